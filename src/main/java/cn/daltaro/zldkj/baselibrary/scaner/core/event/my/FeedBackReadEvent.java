package cn.daltaro.zldkj.baselibrary.scaner.core.event.my;

/**
 * 获取反馈数据
 */

public class FeedBackReadEvent {
}
