package cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth;

/**
 * Reply of the login request. No caller reads a field of it; the user's data is fetched
 * afterwards as UserDetailBean.
 */
public class LoginBean {
}
