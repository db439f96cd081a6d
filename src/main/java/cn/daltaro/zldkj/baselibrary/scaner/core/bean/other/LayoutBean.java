/*
 * Holds a single image URL string with a getter and a setter.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

public class LayoutBean {
    /**
     * Public, so it can be assigned directly without the setter.
     */
    public String detail_bg_image_url;

    public String getDetail_bg_image_url() {
        return this.detail_bg_image_url;
    }

    public void setDetail_bg_image_url(String detail_bg_image_url) {
        this.detail_bg_image_url = detail_bg_image_url;
    }
}
