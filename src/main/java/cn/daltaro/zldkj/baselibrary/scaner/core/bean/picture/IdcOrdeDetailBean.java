/*
 * Holds the detail view of one order as plain fields with getters and setters, and does no
 * validation or conversion. Compared with IdcOrdeListBean it also has file_size,
 * photo_specification_id, resolution and select_bg_color, but it has no is_expire or
 * process_status. There is no explicit constructor, so before any setter runs the ints and
 * create_time are 0 and every reference, including photo_url, is null. Callers should therefore
 * null-check photo_url before iterating over it.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdcBean;

import java.util.List;

public class IdcOrdeDetailBean {

    private int bg_type;
    /**
     * Kept as a long. A value in milliseconds would overflow an int.
     */
    private long create_time;//时间戳
    private String file_size;//文件大小
    private String final_photo_url_single;
    private int goods_type;
    /**
     * The id is a String here, while PrintOrdeListBean and PrintOrderDetailBean store theirs as an
     * int.
     */
    private String id;
    /**
     * Kept as a String, so any arithmetic on it needs parsing first. For example, "12.50" has to
     * be converted to a number before it can be added to anything.
     */
    private String order_money;
    private String order_sn;
    private int order_type;//订单类型
    private int pay_status;
    private String photo_specification_id;//尺寸id
    /**
     * Holds a list of IdcBean objects, not a single URL string.
     */
    private List<IdcBean> photo_url;
    private String pixel_size;
    private String print_size;
    private String resolution;
    private String select_bg_color;//所选的色值
    private String title;
    private int user_type;

    public int getBg_type() {
        return bg_type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getFile_size() {
        return file_size;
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

    public String getPhoto_specification_id() {
        return photo_specification_id;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this bean's
     * list.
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

    public String getResolution() {
        return resolution;
    }

    public String getSelect_bg_color() {
        return select_bg_color;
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

    public void setFile_size(String file_size) {
        this.file_size = file_size;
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

    public void setPhoto_specification_id(String photo_specification_id) {
        this.photo_specification_id = photo_specification_id;
    }

    /**
     * Stores the caller's list reference without copying it, so the caller and this bean share the
     * same list.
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

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSelect_bg_color(String select_bg_color) {
        this.select_bg_color = select_bg_color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }
}
