/*
 * Holds one row of an order list as plain fields with getters and setters, and does no validation.
 * It repeats most of IdcOrdeDetailBean's fields and adds is_expire and process_status, but it has
 * no file_size, photo_specification_id, resolution or select_bg_color. Since there is no explicit
 * constructor, the int fields and create_time start at 0, the references start as null, and
 * photo_url stays null unless it is set.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdcBean;

import java.util.List;

public class IdcOrdeListBean {

    private int bg_type;
    private long create_time;
    private String final_photo_url_single;
    private int goods_type;
    private String id;
    /**
     * Stored as an int, not a boolean. Any check on it compares numbers, and it is 0 until set.
     */
    private int is_expire;
    private String order_money;
    private String order_sn;
    private int order_type;//订单类型
    private int pay_status;
    private List<IdcBean> photo_url;
    private String pixel_size;
    private String print_size;
    private String title;
    private int user_type;
    /**
     * Declared after the other fields, but it follows the same pattern: its accessors come first
     * in the class and behave like all the others.
     */
    private int process_status;

    public int getProcess_status() {
        return process_status;
    }

    public void setProcess_status(int process_status) {
        this.process_status = process_status;
    }

    public int getBg_type() {
        return bg_type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getFinal_photo_url_single() {
        return final_photo_url_single;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public String getId() {
        return id;
    }

    public int getIs_expire() {
        return is_expire;
    }

    public String getOrder_money() {
        return order_money;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getOrder_type() {
        return order_type;
    }

    public int getPay_status() {
        return pay_status;
    }

    /**
     * Returns the stored list reference itself, not a copy.
     */
    public List<IdcBean> getPhoto_url() {
        return photo_url;
    }

    public String getPixel_size() {
        return pixel_size;
    }

    public String getPrint_size() {
        return print_size;
    }

    public String getTitle() {
        return title;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setBg_type(int bg_type) {
        this.bg_type = bg_type;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setFinal_photo_url_single(String final_photo_url_single) {
        this.final_photo_url_single = final_photo_url_single;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_expire(int is_expire) {
        this.is_expire = is_expire;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    /**
     * Keeps the list it is given as is, so later changes the caller makes to that list show
     * through this bean.
     */
    public void setPhoto_url(List<IdcBean> photo_url) {
        this.photo_url = photo_url;
    }

    public void setPixel_size(String pixel_size) {
        this.pixel_size = pixel_size;
    }

    public void setPrint_size(String print_size) {
        this.print_size = print_size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }
}
