package cn.daltaro.zldkj.baselibrary.scaner.core.event.my;

/**
 * 更新用户信息
 */

public class UpdataUserInfoEvent {
}
