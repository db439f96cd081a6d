/*
 * Describes one picture being edited: source and output paths, two point-set JSON strings, a
 * filter int and an isRecod flag. The constructor fills four fields, while allSelec4PonitJson
 * stays null and isRecod stays false until their setters run. The class implements Serializable,
 * so all six fields take part in Java serialization.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

import java.io.Serializable;

public class PicBean implements Serializable {
    /**
     * Not set by the constructor and left out of toString, so it is only reachable through its
     * setter and getter.
     */
    private String allSelec4PonitJson;
    private String cropPic4PonitJson;
    private int filter;
    /**
     * Not set by the constructor and not printed by toString, so a flag set to true does not show
     * up in log output.
     */
    private boolean isRecod = false;
    private String opPicPath;
    private String srcPicPath;

    /**
     * Takes four values in this order: source path, output path, crop JSON, filter. Passing the
     * two paths in the wrong order compiles, because both are Strings.
     */
    public PicBean(String srcPicPath, String opPicPath, String cropPic4PonitJson, int filter) {
        this.srcPicPath = srcPicPath;
        this.opPicPath = opPicPath;
        this.cropPic4PonitJson = cropPic4PonitJson;
        this.filter = filter;
    }

    public void setSrcPicPath(String srcPicPath) {
        this.srcPicPath = srcPicPath;
    }

    public void setOpPicPath(String opPicPath) {
        this.opPicPath = opPicPath;
    }

    public void setCropPic4PonitJson(String cropPic4PonitJson) {
        this.cropPic4PonitJson = cropPic4PonitJson;
    }

    public void setAllSelec4PonitJson(String allSelec4PonitJson) {
        this.allSelec4PonitJson = allSelec4PonitJson;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setRecod(boolean recod) {
        this.isRecod = recod;
    }

    public String getSrcPicPath() {
        return this.srcPicPath;
    }

    public String getOpPicPath() {
        return this.opPicPath;
    }

    public String getCropPic4PonitJson() {
        return this.cropPic4PonitJson;
    }

    public String getAllSelec4PonitJson() {
        return this.allSelec4PonitJson;
    }

    public int getFilter() {
        return this.filter;
    }

    public boolean isRecod() {
        return this.isRecod;
    }

    /**
     * Prints four of the six fields; for example new PicBean("a", "b", "c", 1) gives
     * PicBean{srcPicPath='a', opPicPath='b', cropPic4PonitJson='c', filter=1}, with nulls printed
     * as null.
     */
    public String toString() {
        return "PicBean{srcPicPath='" + this.srcPicPath + "', opPicPath='" + this.opPicPath + "', cropPic4PonitJson='" + this.cropPic4PonitJson + "', filter=" + this.filter + '}';
    }
}
