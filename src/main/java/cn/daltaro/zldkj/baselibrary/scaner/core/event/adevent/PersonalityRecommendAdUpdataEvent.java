/*
 * Empty marker event; receiving it is the whole message.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.adevent;

/**
 * 我的界面 推荐工具 信息流广告更新
 */
public class PersonalityRecommendAdUpdataEvent {
    public PersonalityRecommendAdUpdataEvent() {

    }
}
