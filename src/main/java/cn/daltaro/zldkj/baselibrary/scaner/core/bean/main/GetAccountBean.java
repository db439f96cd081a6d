package cn.daltaro.zldkj.baselibrary.scaner.core.bean.main;

/**
 * Credentials of a third-party service account handed out by the app server: for the Baidu
 * services they are exchanged for a token, for the ID-photo service app_key is the key itself.
 */
public class GetAccountBean {

    private String app_key;
    private String app_secret;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_secret() {
        return app_secret;
    }

    public void setApp_secret(String app_secret) {
        this.app_secret = app_secret;
    }
}
