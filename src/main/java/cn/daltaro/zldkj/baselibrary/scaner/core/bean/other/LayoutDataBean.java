/*
 * Describes a layout with three lists of icon-and-title entries (block, block_a_right, block_b)
 * and one buy_text string. The lists are stored and returned as given, so null or empty lists
 * reach the caller unchanged.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

import java.util.List;

public class LayoutDataBean {
    private List<ConfigBean> block;
    private List<ConfigBean> block_a_right;
    private List<ConfigBean> block_b;
    private String buy_text;

    public List<ConfigBean> getBlock() {
        return this.block;
    }

    public void setBlock(List<ConfigBean> block) {
        this.block = block;
    }

    public List<ConfigBean> getBlock_a_right() {
        return this.block_a_right;
    }

    public void setBlock_a_right(List<ConfigBean> block_a_right) {
        this.block_a_right = block_a_right;
    }

    public List<ConfigBean> getBlock_b() {
        return this.block_b;
    }

    public void setBlock_b(List<ConfigBean> block_b) {
        this.block_b = block_b;
    }

    public String getBuy_text() {
        return this.buy_text;
    }

    public void setBuy_text(String buy_text) {
        this.buy_text = buy_text;
    }

    /**
     * Static nested and separate from BusinessConfigBean.ConfigBean despite the same simple name;
     * here it carries only icon and title strings.
     */
    public static class ConfigBean {
        /**
         * Stored as a plain string; nothing here checks whether it is a path, a URL or empty.
         */
        private String icon;
        private String title;

        public String getIcon() {
            return this.icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
