package cn.daltaro.zldkj.baselibrary.scaner.core.event.other;

/**
 * 增加用户使用次数
 */
public class AddUserAppNumEvent {
}
