/*
 * Describes one photo size option and implements Serializable. Its equals method compares only
 * code_id, so two beans with the same code_id count as equal even when their titles, URLs or
 * selection flags differ.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PhotoSizeBean implements Serializable{

    private int code_id;
    private String title;
    private String url;
    private String print_size;
    private String pixel_size;
    private String resolution;
    private String file_size;
    private String bg_color;//背景色

    private int is_hot;
    private int hot_num;
    /**
     * Identity rests on code_id alone. For example, beans with code_id 3 and titles "A" and "B"
     * are equal, so List.contains or indexOf will find either one when given the other.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        // A null argument fails instanceof, so equals(null) returns false and never throws.
        if (!(obj instanceof PhotoSizeBean)) {
            return false;
        }
        PhotoSizeBean sizeBean = (PhotoSizeBean) obj;
        // Compares two ints, so two beans whose code_id was never set both have 0 and count as
        // equal.
        return this.code_id == sizeBean.code_id;
    }

    /**
     * This is a plain field with no transient modifier, so it is serialized along with the data
     * fields. It plays no part in equals.
     */
    private boolean isSelect;

    public String getBg_color() {
        return bg_color;
    }

    public int getCode_id() {
        return code_id;
    }

    public String getFile_size() {
        return file_size;
    }

    public int getHot_num() {
        return hot_num;
    }

    public int getIs_hot() {
        return is_hot;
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

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setCode_id(int code_id) {
        this.code_id = code_id;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setHot_num(int hot_num) {
        this.hot_num = hot_num;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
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

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
