package cn.daltaro.zldkj.baselibrary.scaner.core.event.adevent;

/**
 * 首页 fragment 广告 dislike窗口 消除后的更新 消息
 */
public class HomeFragmentAdDislikeEvent {
    /**
     * Carries no data; the event type alone is the signal.
     */
    public HomeFragmentAdDislikeEvent() {
    }
}
