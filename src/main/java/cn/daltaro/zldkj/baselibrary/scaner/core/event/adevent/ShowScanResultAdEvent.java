/*
 * Carries an ad location, a content string, a hint string and the Activity for a scan-result ad
 * request. getContext and setContext read and write the activity field.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.adevent;

import android.app.Activity;

/**
 * 扫描结果 中间 轮播广告
 */
public class ShowScanResultAdEvent {

    public int ad_location = -1;
    private String content;
    public Activity activity;
    private String hint;

    /**
     * Parameters come in the order location, content, activity, hint; content and hint are both
     * Strings, so passing them swapped still compiles.
     */
    public ShowScanResultAdEvent(int ad_location, String content, Activity activity, String hint) {
        this.ad_location = ad_location;
        this.activity = activity;
        this.content = content;
        this.hint = hint;
    }

    public int getAdLocation() {
        return ad_location;
    }

    public void setAdLocation(int ad_location) {
        this.ad_location = ad_location;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Activity getContext() {
        return activity;
    }

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
