package cn.daltaro.zldkj.baselibrary.scaner.core.event.other;

/**
 * 获取反馈数据
 */

public class FeedBackEvent {
}
