/*
 * Stores the text of a prompt (title, description, bottom text) with two int switches. The
 * switches are ints, not booleans, and nothing here decides which values mean shown.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

public class AdditionConfigBean {
    private String hit_bottom_txt;
    private String hit_des;
    private String hit_title;
    /**
     * Stays 0 until set, so a prompt read before any data arrives holds the same value as one
     * explicitly set to 0.
     */
    private int is_show;
    private int is_show_checkbox;

    public int getIs_show() {
        return this.is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getHit_title() {
        return this.hit_title;
    }

    public void setHit_title(String hit_title) {
        this.hit_title = hit_title;
    }

    public String getHit_des() {
        return this.hit_des;
    }

    public void setHit_des(String hit_des) {
        this.hit_des = hit_des;
    }

    public String getHit_bottom_txt() {
        return this.hit_bottom_txt;
    }

    public void setHit_bottom_txt(String hit_bottom_txt) {
        this.hit_bottom_txt = hit_bottom_txt;
    }

    public int getIs_show_checkbox() {
        return this.is_show_checkbox;
    }

    public void setIs_show_checkbox(int is_show_checkbox) {
        this.is_show_checkbox = is_show_checkbox;
    }
}
