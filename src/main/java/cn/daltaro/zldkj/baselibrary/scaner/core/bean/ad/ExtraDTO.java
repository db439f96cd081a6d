/*
 * Mutable holder for extra ad settings: a display type, two on/off switches kept as strings, and
 * integer counts and a time value. The field names match the keys in the sample in the class
 * comment, and the accessors only copy values in and out.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.ad;

public class ExtraDTO {
    /**
     * ad_show_type : SHOW_SKIP
     * max_watch_ad_num : 1
     * one_watch_ad_free_export_num : 1
     * onoff : on
     * stay_app_time : 5
     * show_ad_icon : on
     * open_app_num: 6
     * jump_page_num: 3
     */

    private String ad_show_type;
    /**
     * Integer fields default to 0 until they are set, so a missing value cannot be told apart from
     * an explicit 0.
     */
    private int max_watch_ad_num;
    private int one_watch_ad_free_export_num;
    /**
     * Holds a switch as a string rather than a boolean, with lowercase "on" in the sample; it
     * stays null until set, so calling equals on it first throws NullPointerException.
     */
    private String onoff;
    private int stay_app_time;
    /**
     * Uses the same string switch form as onoff.
     */
    private String show_ad_icon;
    private int open_app_num;
    private int jump_page_num;

    public String getAd_show_type() {
        return ad_show_type;
    }

    public int getJump_page_num() {
        return jump_page_num;
    }

    public int getMax_watch_ad_num() {
        return max_watch_ad_num;
    }

    public int getOne_watch_ad_free_export_num() {
        return one_watch_ad_free_export_num;
    }

    public String getOnoff() {
        return onoff;
    }

    public int getOpen_app_num() {
        return open_app_num;
    }

    public String getShow_ad_icon() {
        return show_ad_icon;
    }

    public int getStay_app_time() {
        return stay_app_time;
    }

    public void setAd_show_type(String ad_show_type) {
        this.ad_show_type = ad_show_type;
    }

    public void setJump_page_num(int jump_page_num) {
        this.jump_page_num = jump_page_num;
    }

    public void setMax_watch_ad_num(int max_watch_ad_num) {
        this.max_watch_ad_num = max_watch_ad_num;
    }

    public void setOne_watch_ad_free_export_num(int one_watch_ad_free_export_num) {
        this.one_watch_ad_free_export_num = one_watch_ad_free_export_num;
    }

    public void setOnoff(String onoff) {
        this.onoff = onoff;
    }

    public void setOpen_app_num(int open_app_num) {
        this.open_app_num = open_app_num;
    }

    public void setShow_ad_icon(String show_ad_icon) {
        this.show_ad_icon = show_ad_icon;
    }

    public void setStay_app_time(int stay_app_time) {
        this.stay_app_time = stay_app_time;
    }
}
