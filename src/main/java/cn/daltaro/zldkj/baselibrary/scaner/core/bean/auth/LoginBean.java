package cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth;

/**
 * Reply of the login request. LoginPresenter keeps its user_id and token; the user's data is
 * fetched afterwards as UserDetailBean.
 */
public class LoginBean {
    /**
     * There are no setters, so only the parsed reply fills these fields.
     */
    private String user_id;
    private String token;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }
}
