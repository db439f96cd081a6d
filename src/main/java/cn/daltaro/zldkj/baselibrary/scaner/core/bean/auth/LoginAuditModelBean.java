/*
 * Holds an id, openid, user id and token. Only id and openid have setters; user_id and token have
 * getters alone and read null unless assigned some other way.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth;

public class LoginAuditModelBean {
    private int id;
    private String openid;
    private String user_id;
    private String token;

    public int getid() {
        return id;
    }

    public String getopenid() {
        return openid;
    }

    public void setid(int id) {
        this.id = id;
    }

    public void setopenid(String openid) {
        this.openid = openid;
    }

    public String getUser_id() {
        return user_id;
    }
    public String getToken() {
        return token;
    }
}
