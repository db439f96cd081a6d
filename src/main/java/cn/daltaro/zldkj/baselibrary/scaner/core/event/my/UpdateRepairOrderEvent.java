package cn.daltaro.zldkj.baselibrary.scaner.core.event.my;

/**
 * 更新维修订单
 */

public class UpdateRepairOrderEvent {
}
