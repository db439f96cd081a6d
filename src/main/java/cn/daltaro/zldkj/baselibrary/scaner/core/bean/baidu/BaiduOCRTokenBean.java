package cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu;

/**
 * Token of the Baidu OCR and image services, got with the account's app key and secret.
 */
public class BaiduOCRTokenBean {

    /**
     * Named as the reply's key, so a renamed field would stay null.
     */
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
