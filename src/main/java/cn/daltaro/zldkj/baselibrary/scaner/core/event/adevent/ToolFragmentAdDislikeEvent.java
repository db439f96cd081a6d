package cn.daltaro.zldkj.baselibrary.scaner.core.event.adevent;

/**
 * 工具 fragment 广告 dislike窗口 消除后的更新 消息
 */
public class ToolFragmentAdDislikeEvent {
    /**
     * Carries no data; the event type alone is the signal.
     */
    public ToolFragmentAdDislikeEvent() {
    }
}
