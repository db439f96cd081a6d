package cn.daltaro.zldkj.baselibrary.scaner.core.event.auth;

/**
 * 退出
 */
public class LogoutEvent {
}
