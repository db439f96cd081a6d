/*
 * Carries an ad location plus an optional Activity and file type to whoever handles the ad
 * request. Each constructor sets the location, and any field it does not take stays null.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.adevent;

import android.app.Activity;

/**
 * 通用广告调起位置 :
 */
public class ShowAdEvent {
    public static final int AD_TYPE_SP = 0x001;//通用浏览广告点位  默认奖励点位 传递此位置即可
    public static final int AD_TYPE_F_INTER = 0x002;//扫描完成后频触弹窗插屏广告
    /**
     * Every constructor takes a location, so this -1 initial value is always overwritten.
     */
    private int adLocation = -1;
    private Activity activity;
    private String fileType;

    public ShowAdEvent(int adLocation) {
        this.adLocation = adLocation;
    }

    public ShowAdEvent(int adLocation, Activity activity) {
        this.adLocation = adLocation;
        this.activity = activity;
    }


    public ShowAdEvent(int adLocation, String fileType) {
        this.adLocation = adLocation;
        this.fileType = fileType;
    }

    public ShowAdEvent(int adLocation, Activity activity, String fileType) {
        this.adLocation = adLocation;
        this.activity = activity;
        this.fileType = fileType;
    }

    public int getAdLocation() {
        return adLocation;
    }

    public void setAdLocation(int adLocation) {
        this.adLocation = adLocation;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * This String overload stores fileType and leaves adLocation unchanged.
     */
    public void setAdLocation(String fileType) {
        this.fileType = fileType;
    }
}
