package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

import java.util.List;

/**
 * Holds two lists of ServiceConfigBean, entry and way, which share one element type. Each element
 * carries display texts, ids, a shown flag and a position. Nothing here sorts the lists by
 * position or filters them by is_show, so callers must do both and must handle null lists.
 */
public class CustomerServiceBean {
    private List<ServiceConfigBean> entry;
    private List<ServiceConfigBean> way;

    public List<ServiceConfigBean> getEntry() {
        return this.entry;
    }

    public void setEntry(List<ServiceConfigBean> entry) {
        this.entry = entry;
    }

    public List<ServiceConfigBean> getWay() {
        return this.way;
    }

    public void setWay(List<ServiceConfigBean> way) {
        this.way = way;
    }

    /**
     * Not static, so an instance needs an enclosing CustomerServiceBean, as in outer.new
     * ServiceConfigBean(); creating it without that instance through the no-arg constructor fails.
     */
    public class ServiceConfigBean {
        private String app_id;
        private String describe;
        private String enterprise_id;
        /**
         * A boolean here, unlike the int is_show used by AdditionConfigBean and RefundConfigBean,
         * and it is read through isIs_show.
         */
        private boolean is_show;
        private String other_text;
        /**
         * A plain int with no bounds check; two entries may share a position, and ordering is left
         * to the caller.
         */
        private int position;
        private String realize;
        private String show_text;
        private String text;

        public ServiceConfigBean() {
        }

        public String getDescribe() {
            return this.describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getRealize() {
            return this.realize;
        }

        public void setRealize(String realize) {
            this.realize = realize;
        }

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getApp_id() {
            return this.app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getEnterprise_id() {
            return this.enterprise_id;
        }

        public void setEnterprise_id(String enterprise_id) {
            this.enterprise_id = enterprise_id;
        }

        public String getOther_text() {
            return this.other_text;
        }

        public void setOther_text(String other_text) {
            this.other_text = other_text;
        }

        public String getShow_text() {
            return this.show_text;
        }

        public void setShow_text(String show_text) {
            this.show_text = show_text;
        }

        /**
         * The boolean getter is named by prefixing the field name is_show with "is", which gives
         * isIs_show.
         */
        public boolean isIs_show() {
            return this.is_show;
        }

        public void setIs_show(boolean is_show) {
            this.is_show = is_show;
        }

        public int getPosition() {
            return this.position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
