package cn.daltaro.zldkj.baselibrary.scaner.core.event.my;

/**
 * 支付成功
 */
public class PaySuccessEvent {
}
