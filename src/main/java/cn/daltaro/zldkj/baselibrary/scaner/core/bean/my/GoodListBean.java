/*
 * Holds one goods list as plain fields with getters and setters and no logic of its own. The outer
 * object carries the price tiers, one group of privilege rows, the notice lines and the settings
 * for special words inside those notices, and each nested static class gives the shape of one of
 * those parts. The snake_case field names mirror the keys of the reply. On a price tier, selec is
 * the one field the screen sets itself. Every getter hands back the stored reference, so a list
 * taken from it and then changed is changed here too.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.my;

import java.util.List;

/**
 * Goods list of one goods type: the price tiers, the privilege descriptions, the notices and the
 * notice words that link to a popup or a page. Prices are strings, e.g. 9.00.
 */
public class GoodListBean {

    /**
     * Stays null until set, so callers that walk the tiers must check for null and for an empty
     * list before picking one.
     */
    private List<GoodsPriceArrayBean> goods_price_array;
    /**
     * A single wrapper object rather than a list; the privilege rows sit in its describe_array
     * list, so reaching a row takes two null checks.
     */
    private GoodsDescribeArrayBean goods_describe_array;
    /**
     * Plain notice lines; the words to colour and link inside them are not marked here but are
     * found by the match_txt of each goods_notice_special_config entry.
     */
    private List<String> goods_notice_array;
    private List<GoodsNoticeSpecialConfig> goods_notice_special_config;
    /**
     * One notice string held apart from goods_notice_array; nothing in this class ties the two
     * together.
     */
    private String goods_notice;

    public List<GoodsPriceArrayBean> getGoods_price_array() {
        return goods_price_array;
    }

    public void setGoods_price_array(List<GoodsPriceArrayBean> goods_price_array) {
        this.goods_price_array = goods_price_array;
    }

    public GoodsDescribeArrayBean getGoods_describe_array() {
        return goods_describe_array;
    }

    public void setGoods_describe_array(GoodsDescribeArrayBean goods_describe_array) {
        this.goods_describe_array = goods_describe_array;
    }

    public List<String> getGoods_notice_array() {
        return goods_notice_array;
    }

    public void setGoods_notice_array(List<String> goods_notice_array) {
        this.goods_notice_array = goods_notice_array;
    }

    public List<GoodsNoticeSpecialConfig> getGoods_notice_special_config() {
        return goods_notice_special_config;
    }

    public void setGoods_notice_special_config(List<GoodsNoticeSpecialConfig> goods_notice_special_config) {
        this.goods_notice_special_config = goods_notice_special_config;
    }

    public String getGoods_notice() {
        return goods_notice;
    }

    public void setGoods_notice(String goods_notice) {
        this.goods_notice = goods_notice;
    }

    /**
     * One price tier. selec is the screen's selection state, not sent by the server.
     */
    public static class GoodsPriceArrayBean {
        private String goods_id;
        private String goods_name;
        private String goods_name_second;
        /**
         * Both prices are strings such as 9.00, so any comparison or sum has to parse them first,
         * and a null or malformed value fails at that parse rather than here.
         */
        private String goods_price;
        private String goods_true_price;
        private String goods_price_detail;
        private String goods_marketing_label;
        /**
         * The left and right texts each carry their own colour, weight and size through
         * GoodsNameBean, and either one stays null when it is never set.
         */
        private GoodsNameBean goods_name_left;
        private GoodsNameBean goods_name_right;
        /**
         * is_hot and pay_discount_channel are ints that stay 0 when never set, so a missing key
         * and an explicit 0 look the same.
         */
        private int is_hot;
        private int pay_discount_channel;
        private String pay_discount_explanation;
        /**
         * Defaults to false; the flag lives only in this object, so setting it on one tier leaves
         * every other tier's flag unchanged.
         */
        private boolean selec;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_name_second() {
            return goods_name_second;
        }

        public void setGoods_name_second(String goods_name_second) {
            this.goods_name_second = goods_name_second;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_true_price() {
            return goods_true_price;
        }

        public void setGoods_true_price(String goods_true_price) {
            this.goods_true_price = goods_true_price;
        }

        public String getGoods_price_detail() {
            return goods_price_detail;
        }

        public void setGoods_price_detail(String goods_price_detail) {
            this.goods_price_detail = goods_price_detail;
        }

        public String getGoods_marketing_label() {
            return goods_marketing_label;
        }

        public void setGoods_marketing_label(String goods_marketing_label) {
            this.goods_marketing_label = goods_marketing_label;
        }

        public GoodsNameBean getGoods_name_left() {
            return goods_name_left;
        }

        public void setGoods_name_left(GoodsNameBean goods_name_left) {
            this.goods_name_left = goods_name_left;
        }

        public GoodsNameBean getGoods_name_right() {
            return goods_name_right;
        }

        public void setGoods_name_right(GoodsNameBean goods_name_right) {
            this.goods_name_right = goods_name_right;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(int is_hot) {
            this.is_hot = is_hot;
        }

        public int getPay_discount_channel() {
            return pay_discount_channel;
        }

        public void setPay_discount_channel(int pay_discount_channel) {
            this.pay_discount_channel = pay_discount_channel;
        }

        public String getPay_discount_explanation() {
            return pay_discount_explanation;
        }

        public void setPay_discount_explanation(String pay_discount_explanation) {
            this.pay_discount_explanation = pay_discount_explanation;
        }

        public boolean isSelec() {
            return selec;
        }

        /**
         * Flips only this tier; keeping a single selected tier across the list is up to the
         * caller.
         */
        public void setSelec(boolean selec) {
            this.selec = selec;
        }
    }

    /**
     * Styled text on one side of a tier's price: colour like #262626, weight like Regular or
     * Bold, font size in dp.
     */
    public static class GoodsNameBean {
        private String text;
        private String color;
        private String weight;
        /**
         * Size as a float in dp; it is 0 when never set, so a caller cannot tell a missing size
         * from zero.
         */
        private float font;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public float getFont() {
            return font;
        }

        public void setFont(float font) {
            this.font = font;
        }
    }

    /**
     * Wraps the privilege rows under one key, matching a reply where they arrive inside an object
     * rather than as a bare array.
     */
    public static class GoodsDescribeArrayBean {
        private List<DescribeArrayBean> describe_array;

        public List<DescribeArrayBean> getDescribe_array() {
            return describe_array;
        }

        public void setDescribe_array(List<DescribeArrayBean> describe_array) {
            this.describe_array = describe_array;
        }

        /**
         * One privilege row: title, icon and an optional mark text.
         */
        public static class DescribeArrayBean {
            private String title;
            private String icon_url;
            private String text_mark;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            public String getText_mark() {
                return text_mark;
            }

            public void setText_mark(String text_mark) {
                this.text_mark = text_mark;
            }
        }
    }

    /**
     * A word in the notices (match_txt) shown in colour; type 1 opens a popup with title and
     * value, any other type opens value as a web page.
     */
    public static class GoodsNoticeSpecialConfig {
        /**
         * Only the text to look for is kept, with no position in any notice line.
         */
        private String match_txt;
        /**
         * Only 1 selects the popup; the 0 of an unset type, like any other value, takes the
         * web-page branch with value as the address.
         */
        private int type;
        private String title;
        /**
         * Does double duty: the popup body when type is 1 and the page address otherwise, so the
         * form it must take depends on type.
         */
        private String value;
        private String color;

        public String getMatch_txt() {
            return match_txt;
        }

        public void setMatch_txt(String match_txt) {
            this.match_txt = match_txt;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
