package cn.daltaro.zldkj.baselibrary.scaner.core.event.other;

/**
 * 选择地址
 */
public class AddressSelectEvent {
}
