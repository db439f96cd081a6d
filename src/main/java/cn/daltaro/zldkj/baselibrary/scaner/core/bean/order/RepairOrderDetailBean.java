/*
 * Represents the full detail of one repair order: the fifteen fields of RepairOrderBean with
 * identical names and types, plus order_sn, expire_time, user_remark, select_bg_color, an extra
 * photo_specification_ image address and a list of final image addresses. Each field is plain
 * mutable state behind a getter and setter, with no validation, defaults or derived values.
 * Because it does not extend RepairOrderBean, turning one into the other means copying fields one
 * by one, and a change to a shared field must be made in both classes.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.order;

import java.util.List;

public class RepairOrderDetailBean {

    /**
     * The int and long fields read 0 when never set, so callers cannot tell a real zero id, status
     * or time from a missing one.
     */
    private int id;
    private String final_single_image_url;
    private String photo_specification_print_title;
    private String order_money;
    /**
     * No unit is fixed here for create_time or expire_time; if both use the same one, expire_time
     * 2000 minus create_time 1000 gives 1000 of it, while an unset expire_time of 0 yields a
     * negative span.
     */
    private long create_time;
    /**
     * order_sn also appears in MakeOrderBean with the same String type, and it is the only field
     * the two classes share.
     */
    private String order_sn;
    private int is_all_bg;
    private int user_status;
    private String user_upload_image_url;
    private String photo_specification_pixel_size;
    private long expire_time;
    private String photo_specification_file_size;
    private String photo_specification_artificial_desc;
    private String photo_specification_resolution;
    private String photo_specification_artificial_image_url;
    private String user_remark;
    private String photo_specification_print_size;
    private String goods_name;
    private int make_status;
    /**
     * An int with no range check or mapping in this class; it reads 0 when unset.
     */
    private int select_bg_color;
    /**
     * Stays null until setFinal_all_image_url is called and may be empty, so callers must handle
     * both cases before indexing.
     */
    private List<String> final_all_image_url;

    public long getCreate_time() {
        return create_time;
    }

    public long getExpire_time() {
        return expire_time;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the returned
     * reference alter this bean.
     */
    public List<String> getFinal_all_image_url() {
        return final_all_image_url;
    }

    public String getFinal_single_image_url() {
        return final_single_image_url;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getId() {
        return id;
    }

    public int getIs_all_bg() {
        return is_all_bg;
    }

    public int getMake_status() {
        return make_status;
    }

    public String getOrder_money() {
        return order_money;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPhoto_specification_artificial_desc() {
        return photo_specification_artificial_desc;
    }

    public String getPhoto_specification_artificial_image_url() {
        return photo_specification_artificial_image_url;
    }

    public String getPhoto_specification_file_size() {
        return photo_specification_file_size;
    }

    public String getPhoto_specification_pixel_size() {
        return photo_specification_pixel_size;
    }

    public String getPhoto_specification_print_size() {
        return photo_specification_print_size;
    }

    public String getPhoto_specification_print_title() {
        return photo_specification_print_title;
    }

    public String getPhoto_specification_resolution() {
        return photo_specification_resolution;
    }

    public int getSelect_bg_color() {
        return select_bg_color;
    }

    public String getUser_remark() {
        return user_remark;
    }

    public int getUser_status() {
        return user_status;
    }

    public String getUser_upload_image_url() {
        return user_upload_image_url;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * are seen through getFinal_all_image_url.
     */
    public void setFinal_all_image_url(List<String> final_all_image_url) {
        this.final_all_image_url = final_all_image_url;
    }

    public void setFinal_single_image_url(String final_single_image_url) {
        this.final_single_image_url = final_single_image_url;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_all_bg(int is_all_bg) {
        this.is_all_bg = is_all_bg;
    }

    public void setMake_status(int make_status) {
        this.make_status = make_status;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setPhoto_specification_artificial_desc(String photo_specification_artificial_desc) {
        this.photo_specification_artificial_desc = photo_specification_artificial_desc;
    }

    public void setPhoto_specification_artificial_image_url(String photo_specification_artificial_image_url) {
        this.photo_specification_artificial_image_url = photo_specification_artificial_image_url;
    }

    public void setPhoto_specification_file_size(String photo_specification_file_size) {
        this.photo_specification_file_size = photo_specification_file_size;
    }

    public void setPhoto_specification_pixel_size(String photo_specification_pixel_size) {
        this.photo_specification_pixel_size = photo_specification_pixel_size;
    }

    public void setPhoto_specification_print_size(String photo_specification_print_size) {
        this.photo_specification_print_size = photo_specification_print_size;
    }

    public void setPhoto_specification_print_title(String photo_specification_print_title) {
        this.photo_specification_print_title = photo_specification_print_title;
    }

    public void setPhoto_specification_resolution(String photo_specification_resolution) {
        this.photo_specification_resolution = photo_specification_resolution;
    }

    public void setSelect_bg_color(int select_bg_color) {
        this.select_bg_color = select_bg_color;
    }

    public void setUser_remark(String user_remark) {
        this.user_remark = user_remark;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public void setUser_upload_image_url(String user_upload_image_url) {
        this.user_upload_image_url = user_upload_image_url;
    }
}
