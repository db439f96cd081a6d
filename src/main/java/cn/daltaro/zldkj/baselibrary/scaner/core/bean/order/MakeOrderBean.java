/*
 * Groups the values of one placed order, including a nested ShanDeOrderBean, as mutable fields
 * with plain getters and setters. It implements Serializable so that Java serialization can write
 * it together with its nested bean.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.order;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field makes previously serialized instances fail to deserialize.
 */
public class MakeOrderBean implements Serializable {

    private String order_sn;
    private String token;
    /**
     * Serialized along with the order; if its pay_extra is set, the PayExtraBean's hidden
     * reference to its enclosing ShanDeOrderBean is written too.
     */
    private ShanDeOrderBean shandepay;
    private String url;
    private String referer;
    private String appid;
    private String pkg_name;
    private String form;
    private String photo_artificial_id;

    public String getAppid() {
        return appid;
    }

    public String getForm() {
        return form;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPhoto_artificial_id() {
        return photo_artificial_id;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public String getReferer() {
        return referer;
    }

    public ShanDeOrderBean getShandepay() {
        return shandepay;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setPhoto_artificial_id(String photo_artificial_id) {
        this.photo_artificial_id = photo_artificial_id;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setShandepay(ShanDeOrderBean shandepay) {
        this.shandepay = shandepay;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
