package cn.daltaro.zldkj.baselibrary.scaner.core.event.adevent;

/**
 * 我的 fragment 广告 dislike窗口 消除后的更新 消息
 */
public class MyFragmentAdDislikeEvent {
    /**
     * Carries no data; the event type alone is the signal.
     */
    public MyFragmentAdDislikeEvent() {

    }
}
