package cn.daltaro.zldkj.baselibrary.scaner.core.event.my;

/**
 * 更新打印订单
 */

public class UpdatePrintOrderEvent {
}
