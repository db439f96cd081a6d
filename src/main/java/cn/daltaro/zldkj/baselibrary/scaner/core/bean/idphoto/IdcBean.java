/*
 * Carries one background-colour variant of an ID photo as a colour name, an int colour id, two
 * path strings and a URL, with plain getters and setters and no validation. It is Serializable, so
 * instances can be passed whole between components.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto;

import java.io.Serializable;

public class IdcBean implements Serializable {

    private String color;
    private int color_id;
    private String path;
    private String url;
    /**
     * x8path is independent of path, so setting one leaves the other unchanged.
     */
    private String x8path;

    public String getColor() {
        return color;
    }

    public int getColor_id() {
        return color_id;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getX8path() {
        return x8path;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColor_id(int color_id) {
        this.color_id = color_id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setX8path(String x8path) {
        this.x8path = x8path;
    }
}
