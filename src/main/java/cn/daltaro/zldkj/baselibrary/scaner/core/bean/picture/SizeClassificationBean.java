/*
 * Holds one category entry: an id, a display name and two icon URLs, one for light and one for
 * dark. All four values are Strings that can be read or written either through the public fields
 * or through the getters and setters, which touch the same fields.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture;

/**
 * 分类项
 */
public class SizeClassificationBean {


    public SizeClassificationBean() {
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getIcon_dark_url() {
        return icon_dark_url;
    }

    public String getIcon_light_url() {
        return icon_light_url;
    }

    public String getName() {
        return name;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setIcon_dark_url(String icon_dark_url) {
        this.icon_dark_url = icon_dark_url;
    }

    public void setIcon_light_url(String icon_light_url) {
        this.icon_light_url = icon_light_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * cate_id : 0
     * name : 表格
     */

    public String cate_id;
    public String name;
    public String icon_light_url;
    public String icon_dark_url;

    /**
     * Arguments go in the order id, name, light icon, dark icon. Since all four are Strings, a
     * swapped pair still compiles.
     */
    public SizeClassificationBean(String cate_id, String name, String icon_light_url, String icon_dark_url)
    {
        this.cate_id = cate_id;
        this.name = name;
        this.icon_light_url = icon_light_url;
        this.icon_dark_url = icon_dark_url;
    }
}
