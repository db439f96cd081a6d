package cn.daltaro.zldkj.baselibrary.scaner.core.event.auth;

/**
 * 登录
 */
public class LoginEvent {
}
