/*
 * Bundles the text for a check prompt (try and VIP hints, try and open-VIP buttons) with a
 * SpecificationBean of limits. The class only stores references; it does not check any image
 * against the limits in specification.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

public class CheckStandardBean {
    private String openvip_btn;
    /**
     * Stored by reference, so changes made through the returned SpecificationBean are seen by
     * every holder of this CheckStandardBean.
     */
    private SpecificationBean specification;
    private String try_btn;
    private String try_hint;
    private String vip_hint;

    public SpecificationBean getSpecification() {
        return this.specification;
    }

    public void setSpecification(SpecificationBean specification) {
        this.specification = specification;
    }

    public String getTry_btn() {
        return this.try_btn;
    }

    public void setTry_btn(String try_btn) {
        this.try_btn = try_btn;
    }

    public String getOpenvip_btn() {
        return this.openvip_btn;
    }

    public void setOpenvip_btn(String openvip_btn) {
        this.openvip_btn = openvip_btn;
    }

    public String getVip_hint() {
        return this.vip_hint;
    }

    public void setVip_hint(String vip_hint) {
        this.vip_hint = vip_hint;
    }

    public String getTry_hint() {
        return this.try_hint;
    }

    public void setTry_hint(String try_hint) {
        this.try_hint = try_hint;
    }
}
