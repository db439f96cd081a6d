/*
 * Holds one configuration entry as plain get/set state. Each value field sits beside a String
 * field whose name ends in _des or _desc: position_des and is_show_des use "_des", while
 * is_click_desc and text_desc use "_desc". The accessor names copy those spellings exactly, so
 * callers must use getIs_show_des but getIs_click_desc. No method checks or converts any value.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

public class VipGuideConfigBean {

    private int position;
    private String position_des;
    private int is_show;
    private String is_show_des;
    private int is_click;
    private String is_click_desc;
    private String text;
    private String text_desc;

    /**
     * Leaves position, is_show and is_click at 0 and every String null until the setters run.
     */
    public VipGuideConfigBean() {
    }

    public int getIs_click() {
        return is_click;
    }

    public String getIs_click_desc() {
        return is_click_desc;
    }

    public int getIs_show() {
        return is_show;
    }

    public String getIs_show_des() {
        return is_show_des;
    }

    public int getPosition() {
        return position;
    }

    public String getPosition_des() {
        return position_des;
    }

    public String getText() {
        return text;
    }

    public String getText_desc() {
        return text_desc;
    }

    public void setIs_click(int is_click) {
        this.is_click = is_click;
    }

    public void setIs_click_desc(String is_click_desc) {
        this.is_click_desc = is_click_desc;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public void setIs_show_des(String is_show_des) {
        this.is_show_des = is_show_des;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPosition_des(String position_des) {
        this.position_des = position_des;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText_desc(String text_desc) {
        this.text_desc = text_desc;
    }

    /**
     * Arguments go in pairs, each value followed by its description: position, then is_show, then
     * is_click, then text. Swapping two int arguments still compiles but puts the values in the
     * wrong fields.
     */
    public VipGuideConfigBean(int position, String position_des, int is_show, String is_show_des, int is_click, String is_click_desc, String text, String text_desc) {
        this.position = position;
        this.position_des = position_des;
        this.is_show = is_show;
        this.is_show_des = is_show_des;
        this.is_click = is_click;
        this.is_click_desc = is_click_desc;
        this.text = text;
        this.text_desc = text_desc;
    }
}
