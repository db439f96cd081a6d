/*
 * Describes one background color as an int id, a name and a color string. The class stores
 * hex_color exactly as given and never parses it. It has a no-arg constructor plus one that sets
 * all three fields.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture;

public class PhotoColorBean {
    private int bg_color_id;
    private String name;
    /**
     * Only a String is stored here. A caller that needs a color int must parse this value itself.
     */
    private String hex_color;

    public PhotoColorBean() {
    }

    public int getBg_color_id() {
        return bg_color_id;
    }

    public String getHex_color() {
        return hex_color;
    }

    public String getName() {
        return name;
    }

    public void setBg_color_id(int bg_color_id) {
        this.bg_color_id = bg_color_id;
    }

    public void setHex_color(String hex_color) {
        this.hex_color = hex_color;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Arguments go in the order id, name, color. The two Strings can be swapped without a compile
     * error.
     */
    public PhotoColorBean(int bg_color_id, String name, String hex_color) {
        this.bg_color_id = bg_color_id;
        this.name = name;
        this.hex_color = hex_color;
    }
}
