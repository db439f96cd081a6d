/*
 * Holds one row of a print order list as plain fields with getters and setters. Its only extra
 * behavior is toString, which prints a fixed set of fields in a fixed order. There is no explicit
 * constructor, so the ints and create_time start at 0 and the references start as null. Unlike the
 * Idc order beans, it carries contact and express fields, and its id is an int.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdcBean;

import java.util.List;

public class PrintOrdeListBean {

    private String contact_address;
    private String contact_name;
    private String contact_phone;
    /**
     * Kept as a long, while express_time below is an int. Code that compares the two must widen
     * express_time to a long.
     */
    private long create_time;
    private String express_company;
    private String express_sn;
    private int express_status;//快递状态
    /**
     * Stored as an int, unlike the long create_time. A value larger than Integer.MAX_VALUE cannot
     * be stored here.
     */
    private int express_time;
    private String final_photo_url_single;
    private String goods_name;
    private int id;
    private String order_money;
    private String order_sn;
    /**
     * Holds a list of IdcBean objects, which stays null until setPhoto_url is called.
     */
    private List<IdcBean> photo_url;
    private String pixel_size;
    private String print_size;

    private String resolution;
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

    public int getExpress_time() {
        return express_time;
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

    public String getOrder_sn() {
        return order_sn;
    }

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

    public void setExpress_time(int express_time) {
        this.express_time = express_time;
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

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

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

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds the text by concatenation in a fixed order, starting with id and ending with
     * photo_url. It does not include final_photo_url_single, pixel_size, print_size or resolution,
     * so those never show up in log output from this method.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are not. For example, id 5 with
        // order_money "9.9" gives "PrintOrdeListBean{id=5, express_time=0, order_money='9.9',
        // ...". A null String shows as 'null', and photo_url is printed through List.toString,
        // which calls IdcBean's toString for each element.
        return "PrintOrdeListBean{" +
                "id=" + id +
                ", express_time=" + express_time +
                ", order_money='" + order_money + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", express_sn='" + express_sn + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", contact_address='" + contact_address + '\'' +
                ", contact_phone='" + contact_phone + '\'' +
                ", contact_name='" + contact_name + '\'' +
                ", express_company='" + express_company + '\'' +
                ", express_status=" + express_status +
                ", create_time=" + create_time +
                ", title='" + title + '\'' +
                ", photo_url=" + photo_url +
                '}';
    }
}
