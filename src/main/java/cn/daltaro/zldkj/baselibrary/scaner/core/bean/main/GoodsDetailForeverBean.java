/*
 * Describes one purchasable goods item: a name, three prices, a quantity, marketing text and
 * image, coupon settings, a daily coupon eject time and count, and an int flag named
 * is_forever_vip. Each field has one getter and one setter that store and return the value
 * unchanged, so no pricing or coupon logic happens here. Prices stay as the strings shown in the
 * sample, such as 9.00 and 12.00.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.main;

public class GoodsDetailForeverBean {

    /**
     * id : 370
     * goods_name : 换证视频版 —期限4天
     * goods_price : 9.00
     * goods_num : 10
     * goods_original_price : 9.00
     * goods_true_price : 12.00
     * marketing_text : 换证四天不限制次数和照片数，专业强大万人好评（次数不够买此套餐可一条命令无限次数+无限照片）
     * coupon_goods_id : 0
     * coupon_expire_time : 0
     * coupon_type : 0
     * day_coupon_eject_time : 1604216467
     * day_coupon_eject_num : 3
     * is_forever_vip : 1
     */

    private int id;
    private String goods_name;
    /**
     * All three prices are Strings, so compare them only after parsing: String order puts "12.00"
     * before "9.00" because '1' sorts before '9', while new BigDecimal("9.00") keeps both decimal
     * places.
     */
    private String goods_price;
    private int goods_num;
    private String goods_original_price;
    private String goods_true_price;
    private String marketing_text;
    /**
     * marketing_img_url does not appear in the sample above and stays null unless set.
     */
    private String marketing_img_url;
    /**
     * coupon_goods_id, coupon_expire_time and coupon_type all read 0 in the sample, and they also
     * read 0 when never set.
     */
    private int coupon_goods_id;
    /**
     * These time and count fields are ints, so no value above 2147483647 fits; the sample
     * day_coupon_eject_time of 1604216467 is below that limit.
     */
    private int coupon_expire_time;
    private int coupon_type;
    private int day_coupon_eject_time;
    private int day_coupon_eject_num;
    /**
     * is_forever_vip is an int, not a boolean; the sample holds 1 and an unset value reads 0, so
     * callers must test it against a number.
     */
    private int is_forever_vip;

    public int getCoupon_expire_time() {
        return coupon_expire_time;
    }

    public int getCoupon_goods_id() {
        return coupon_goods_id;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public int getDay_coupon_eject_num() {
        return day_coupon_eject_num;
    }

    public int getDay_coupon_eject_time() {
        return day_coupon_eject_time;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public String getGoods_original_price() {
        return goods_original_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_true_price() {
        return goods_true_price;
    }

    public int getId() {
        return id;
    }

    public int getIs_forever_vip() {
        return is_forever_vip;
    }

    public String getMarketing_img_url() {
        return marketing_img_url;
    }

    public String getMarketing_text() {
        return marketing_text;
    }

    public void setCoupon_expire_time(int coupon_expire_time) {
        this.coupon_expire_time = coupon_expire_time;
    }

    public void setCoupon_goods_id(int coupon_goods_id) {
        this.coupon_goods_id = coupon_goods_id;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }

    public void setDay_coupon_eject_num(int day_coupon_eject_num) {
        this.day_coupon_eject_num = day_coupon_eject_num;
    }

    public void setDay_coupon_eject_time(int day_coupon_eject_time) {
        this.day_coupon_eject_time = day_coupon_eject_time;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public void setGoods_original_price(String goods_original_price) {
        this.goods_original_price = goods_original_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_true_price(String goods_true_price) {
        this.goods_true_price = goods_true_price;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_forever_vip(int is_forever_vip) {
        this.is_forever_vip = is_forever_vip;
    }

    public void setMarketing_img_url(String marketing_img_url) {
        this.marketing_img_url = marketing_img_url;
    }

    public void setMarketing_text(String marketing_text) {
        this.marketing_text = marketing_text;
    }
}
