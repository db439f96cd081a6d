package cn.daltaro.zldkj.baselibrary.scaner.core.event.other;

/**
 * 刷新选择
 */
public class SelectRelaodingEvent {
}
