/*
 * Holds the fields of a payment order request as strings, plus a nested PayExtraBean for extra
 * parameters. Unlike the other beans, every String field starts with a value: version with "10",
 * sign_type with "MD5", and the rest with empty strings, so getters return non-null values until a
 * setter stores null. Nothing here computes sign or any other field from the rest; each value
 * changes only through its setter. Both classes implement Serializable so the bean can be written
 * inside a serialized MakeOrderBean.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.order;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so renaming, adding or retyping a field changes the derived
 * serial version, and older serialized copies stop deserializing.
 */
public class ShanDeOrderBean implements Serializable {

    /**
     * These two are the only defaults other than the empty string, so a caller that never sets
     * them reads version "10" and sign_type "MD5".
     */
    private String version = "10";
    private String sign_type = "MD5";
    private String sign_key = "";
    private String mer_no = "";
    private String mer_key = "";
    private String mer_order_no = "";
    private String create_time = "";
    private String expire_time = "";
    /**
     * Amounts such as order_amt and benefit_amount are strings; no parsing or format check happens
     * here, so a malformed amount is only caught by whatever code reads it.
     */
    private String order_amt = "";
    private String notify_url = "";
    private String return_url = "";
    private String create_ip = "";
    private String goods_name = "";
    private String store_id = "";
    private String product_code = "";
    private String clear_cycle = "";
    private String accsplit_flag = "";
    private String jump_scheme = "";
    private String activity_no = "";
    private String benefit_amount = "";
    private String extend = "";
    private String limit_pay = "";
    /**
     * Starts empty and is never derived here from the other fields; it holds only what setSign
     * last stored.
     */
    private String sign = "";

    /**
     * The one field without an initializer, so it is null until setPay_extra is called, and
     * readers of getPay_extra must check for null.
     */
    private PayExtraBean pay_extra;

    public String getAccsplit_flag() {
        return accsplit_flag;
    }

    public String getActivity_no() {
        return activity_no;
    }

    public String getBenefit_amount() {
        return benefit_amount;
    }

    public String getClear_cycle() {
        return clear_cycle;
    }

    public String getCreate_ip() {
        return create_ip;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getExtend() {
        return extend;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getJump_scheme() {
        return jump_scheme;
    }

    public String getLimit_pay() {
        return limit_pay;
    }

    public String getMer_key() {
        return mer_key;
    }

    public String getMer_no() {
        return mer_no;
    }

    public String getMer_order_no() {
        return mer_order_no;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOrder_amt() {
        return order_amt;
    }

    public PayExtraBean getPay_extra() {
        return pay_extra;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getReturn_url() {
        return return_url;
    }

    public String getSign() {
        return sign;
    }

    public String getSign_key() {
        return sign_key;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getVersion() {
        return version;
    }

    public void setAccsplit_flag(String accsplit_flag) {
        this.accsplit_flag = accsplit_flag;
    }

    public void setActivity_no(String activity_no) {
        this.activity_no = activity_no;
    }

    public void setBenefit_amount(String benefit_amount) {
        this.benefit_amount = benefit_amount;
    }

    public void setClear_cycle(String clear_cycle) {
        this.clear_cycle = clear_cycle;
    }

    public void setCreate_ip(String create_ip) {
        this.create_ip = create_ip;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setJump_scheme(String jump_scheme) {
        this.jump_scheme = jump_scheme;
    }

    public void setLimit_pay(String limit_pay) {
        this.limit_pay = limit_pay;
    }

    public void setMer_key(String mer_key) {
        this.mer_key = mer_key;
    }

    public void setMer_no(String mer_no) {
        this.mer_no = mer_no;
    }

    public void setMer_order_no(String mer_order_no) {
        this.mer_order_no = mer_order_no;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setOrder_amt(String order_amt) {
        this.order_amt = order_amt;
    }

    public void setPay_extra(PayExtraBean pay_extra) {
        this.pay_extra = pay_extra;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSign_key(String sign_key) {
        this.sign_key = sign_key;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to the ShanDeOrderBean
     * it was created from and must be built as outer.new PayExtraBean(); serializing a
     * PayExtraBean therefore also serializes that enclosing bean.
     */
    public class PayExtraBean implements Serializable {
        /**
         * All seven fields start as empty strings, so a freshly built PayExtraBean returns ""
         * rather than null from every getter.
         */
        private String gh_ori_id = "";
        private String wx_app_id = "";
        private String path_url = "";
        /**
         * The only camelCase field name in this class, and its accessors follow that spelling;
         * renaming it to match the others changes the property name that reflection-based tools
         * see.
         */
        private String miniProgramType = "";
        private String mer_app_id = "";
        private String buyer_id = "";
        private String openid = "";

        public String getBuyer_id() {
            return buyer_id;
        }

        public String getGh_ori_id() {
            return gh_ori_id;
        }

        public String getMer_app_id() {
            return mer_app_id;
        }

        public String getMiniProgramType() {
            return miniProgramType;
        }

        public String getOpenid() {
            return openid;
        }

        public String getPath_url() {
            return path_url;
        }

        public String getWx_app_id() {
            return wx_app_id;
        }

        public void setBuyer_id(String buyer_id) {
            this.buyer_id = buyer_id;
        }

        public void setGh_ori_id(String gh_ori_id) {
            this.gh_ori_id = gh_ori_id;
        }

        public void setMer_app_id(String mer_app_id) {
            this.mer_app_id = mer_app_id;
        }

        public void setMiniProgramType(String miniProgramType) {
            this.miniProgramType = miniProgramType;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setPath_url(String path_url) {
            this.path_url = path_url;
        }

        public void setWx_app_id(String wx_app_id) {
            this.wx_app_id = wx_app_id;
        }
    }


}
