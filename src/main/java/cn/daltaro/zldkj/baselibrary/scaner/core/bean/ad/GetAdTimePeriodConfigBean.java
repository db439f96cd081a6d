/*
 * Mutable holder for one ad slot's settings: an integer location, a name, a show type, an on/off
 * string and a nested ExtraDTO carrying further limits.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.ad;

public class GetAdTimePeriodConfigBean {
    /**
     * ad_location : 33
     * ad_name : 首页横幅
     * ad_show_type : SHOW_SWITCH
     * onoff : off
     */

    private int ad_location;
    private String ad_name;
    private String ad_show_type;
    /**
     * Stays null until setExtra runs, so chaining getExtra().getOnoff() on an unset bean throws
     * NullPointerException.
     */
    private ExtraDTO extra;
    /**
     * Stored apart from the onoff inside extra; the two values are independent.
     */
    private String onoff;

    public int getAd_location() {
        return ad_location;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getAd_show_type() {
        return ad_show_type;
    }

    public ExtraDTO getExtra() {
        return extra;
    }

    public String getOnoff() {
        return onoff;
    }

    public void setAd_location(int ad_location) {
        this.ad_location = ad_location;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public void setAd_show_type(String ad_show_type) {
        this.ad_show_type = ad_show_type;
    }

    public void setExtra(ExtraDTO extra) {
        this.extra = extra;
    }

    public void setOnoff(String onoff) {
        this.onoff = onoff;
    }
}
