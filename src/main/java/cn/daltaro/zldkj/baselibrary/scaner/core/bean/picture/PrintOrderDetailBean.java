/*
 * Holds the detail of one print order as plain fields with getters and setters, with no validation
 * and no toString. Compared with PrintOrdeListBean it adds order_reason, price and receipt_time,
 * but it has no express_time, pixel_size, print_size or resolution. With no explicit constructor,
 * every int and long starts at 0 and every reference starts as null.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdcBean;

import java.util.List;

public class PrintOrderDetailBean {

    private String contact_address;
    private String contact_name;
    private String contact_phone;
    private long create_time;
    private String express_company;
    private String express_sn;
    private int express_status;
    private String final_photo_url_single;
    private String goods_name;
    /**
     * This id is an int, while IdcOrdeDetailBean stores its id as a String.
     */
    private int id;
    private String order_money;
    private String order_reason;
    private String order_sn;
    private List<IdcBean> photo_url;
    /**
     * Stored as a String, like order_money, so it must be parsed before any calculation.
     */
    private String price;
    /**
     * Kept as a long, the same type as create_time. It is 0 until set.
     */
    private long receipt_time;
    private String title;

    public String getContact_address() {
        return contact_address;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getExpress_company() {
        return express_company;
    }

    public String getExpress_sn() {
        return express_sn;
    }

    public int getExpress_status() {
        return express_status;
    }

    public String getFinal_photo_url_single() {
        return final_photo_url_single;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getId() {
        return id;
    }

    public String getOrder_money() {
        return order_money;
    }

    public String getOrder_reason() {
        return order_reason;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    /**
     * Returns the stored list itself. It is null until setPhoto_url is called.
     */
    public List<IdcBean> getPhoto_url() {
        return photo_url;
    }

    public String getPrice() {
        return price;
    }

    public long getReceipt_time() {
        return receipt_time;
    }

    public String getTitle() {
        return title;
    }

    public void setContact_address(String contact_address) {
        this.contact_address = contact_address;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setExpress_company(String express_company) {
        this.express_company = express_company;
    }

    public void setExpress_sn(String express_sn) {
        this.express_sn = express_sn;
    }

    public void setExpress_status(int express_status) {
        this.express_status = express_status;
    }

    public void setFinal_photo_url_single(String final_photo_url_single) {
        this.final_photo_url_single = final_photo_url_single;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public void setOrder_reason(String order_reason) {
        this.order_reason = order_reason;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    /**
     * Keeps the reference it is given without copying it, so the caller and this bean share the
     * list.
     */
    public void setPhoto_url(List<IdcBean> photo_url) {
        this.photo_url = photo_url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReceipt_time(long receipt_time) {
        this.receipt_time = receipt_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
