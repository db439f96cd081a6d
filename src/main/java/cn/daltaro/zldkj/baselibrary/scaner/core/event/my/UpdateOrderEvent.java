package cn.daltaro.zldkj.baselibrary.scaner.core.event.my;

/**
 * 更新订单
 *
 */

public class UpdateOrderEvent {
}
