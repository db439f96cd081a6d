/*
 * Holds one URL string per background variant of an ID photo, each with a plain getter and setter
 * and no checks, so any field stays null until set. Being Serializable, a filled instance can be
 * passed whole through Java serialization, and toString renders the values on one line.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto;

import java.io.Serializable;

public class IdPhotoBean implements Serializable {

    /**
     * white : 白底url
     * blue : 蓝底url
     * red : 红底url
     * tint : 底色url
     * grey : 透明灰底url
     * gradient : 渐变底
     * dark_blue : 深蓝底
     */

    private String white;
    private String blue;
    private String red;
    private String tint;
    private String grey;
    private String gradient;
    private String dark_blue;
    /**
     * gray and grey are separate fields, each read and written only through its own getter and
     * setter, so a value set on one never shows through the other.
     */
    private String gray;

    public String getBlue() {
        return blue;
    }

    public String getDark_blue() {
        return dark_blue;
    }

    public String getGradient() {
        return gradient;
    }

    public String getGray() {
        return gray;
    }

    public String getGrey() {
        return grey;
    }

    public String getRed() {
        return red;
    }

    public String getTint() {
        return tint;
    }

    public String getWhite() {
        return white;
    }

    public void setBlue(String blue) {
        this.blue = blue;
    }

    public void setDark_blue(String dark_blue) {
        this.dark_blue = dark_blue;
    }

    public void setGradient(String gradient) {
        this.gradient = gradient;
    }

    public void setGray(String gray) {
        this.gray = gray;
    }

    public void setGrey(String grey) {
        this.grey = grey;
    }

    public void setRed(String red) {
        this.red = red;
    }

    public void setTint(String tint) {
        this.tint = tint;
    }

    public void setWhite(String white) {
        this.white = white;
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null instead of throwing, so this
        // works on a partly filled instance.
        return "IdPhotoBean{" +
                "white='" + white + '\'' +
                ", blue='" + blue + '\'' +
                ", red='" + red + '\'' +
                ", tint='" + tint + '\'' +
                ", grey='" + grey + '\'' +
                ", gradient='" + gradient + '\'' +
                ", dark_blue='" + dark_blue + '\'' +
                '}';
    }
}
