/*
 * Carries an ad location and the Activity to an event subscriber; both are public fields and are
 * also reachable through getters and setters named with Context.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.adevent;

import android.app.Activity;

/**
 * 扫描结果 界面底部 推荐广告 信息流广告
 */
public class InitScanResultAdEvent {
    /**
     * Defaults to -1, but the only constructor overwrites it.
     */
    public int ad_location = -1;

    public Activity activity;


    public InitScanResultAdEvent(int ad_location, Activity activity) {
        this.ad_location = ad_location;
        this.activity = activity;
    }

    public int getAdLocation() {
        return ad_location;
    }

    public void setAdLocation(int ad_location) {
        this.ad_location = ad_location;
    }

    public Activity getContext() {
        return activity;
    }

    public void setContext(Activity activity) {
        this.activity = activity;
    }


}
