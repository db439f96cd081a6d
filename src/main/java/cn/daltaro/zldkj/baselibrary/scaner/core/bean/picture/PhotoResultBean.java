/*
 * Carries the result of photo processing as six String fields. It implements Serializable so it
 * can be passed along as one object. The fields are public and also have getters and setters, so
 * code can read or write them either way.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture;

import java.io.Serializable;

public class PhotoResultBean implements Serializable {
    /**
     * These fields are public, so they can be changed directly without going through the setters.
     * No method here checks any of them.
     */
    public String url;
    public String photo_order_id;
    public String color_id; //背景颜色id
    public String pic_id;
    public String process_version;
    public String clothes_key;

    public PhotoResultBean() {
    }

    public String getClothes_key() {
        return clothes_key;
    }

    public String getColor_id() {
        return color_id;
    }

    public String getPhoto_order_id() {
        return photo_order_id;
    }

    public String getPic_id() {
        return pic_id;
    }

    public String getProcess_version() {
        return process_version;
    }

    public String getUrl() {
        return url;
    }

    public void setClothes_key(String clothes_key) {
        this.clothes_key = clothes_key;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public void setPhoto_order_id(String photo_order_id) {
        this.photo_order_id = photo_order_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public void setProcess_version(String process_version) {
        this.process_version = process_version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Sets only url. The other five fields stay null.
     */
    public PhotoResultBean(String url) {
        this.url = url;
    }
}
