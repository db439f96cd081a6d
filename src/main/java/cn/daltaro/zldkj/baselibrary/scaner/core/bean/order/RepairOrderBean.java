/*
 * Represents one repair order as fifteen fields: identifiers, status codes, price and timing,
 * image addresses, and a set of photo_specification_ strings describing the requested photo. Each
 * field has a plain getter and setter, none validates or converts, and no value here is computed
 * from another. RepairOrderDetailBean repeats all fifteen fields with the same names and types and
 * adds six more, but the two classes share no supertype, so a field added to one is not picked up
 * by the other.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.order;

public class RepairOrderBean {

    /**
     * id, is_all_bg, user_status and make_status are ints that read 0 until set, and no code here
     * restricts them to particular values.
     */
    private int id;
    /**
     * Image addresses are stored exactly as given, so a null means the setter was never called or
     * was called with null.
     */
    private String final_single_image_url;
    private String photo_specification_print_title;
    /**
     * Money is kept as text, so any arithmetic or comparison needs an explicit parse by the
     * caller, and a malformed value fails there rather than here.
     */
    private String order_money;
    /**
     * A long, so values past the int range fit; this class fixes no unit, and an unset instance
     * reports 0.
     */
    private long create_time;
    private int is_all_bg;
    private int user_status;
    private String user_upload_image_url;
    /**
     * The three size fields and resolution are free-form strings; no code here splits them into
     * numbers or checks their format.
     */
    private String photo_specification_pixel_size;
    private String photo_specification_file_size;
    private int make_status;
    private String photo_specification_artificial_desc;
    private String photo_specification_resolution;
    private String photo_specification_print_size;
    private String goods_name;

    public long getCreate_time() {
        return create_time;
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

    public String getPhoto_specification_artificial_desc() {
        return photo_specification_artificial_desc;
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

    public int getUser_status() {
        return user_status;
    }

    public String getUser_upload_image_url() {
        return user_upload_image_url;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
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

    public void setPhoto_specification_artificial_desc(String photo_specification_artificial_desc) {
        this.photo_specification_artificial_desc = photo_specification_artificial_desc;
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

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public void setUser_upload_image_url(String user_upload_image_url) {
        this.user_upload_image_url = user_upload_image_url;
    }
}
