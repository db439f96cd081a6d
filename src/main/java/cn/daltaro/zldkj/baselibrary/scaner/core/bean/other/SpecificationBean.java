/*
 * Holds size and format limits as plain fields: width and height minimum and maximum, a maximum
 * memory size, a width-to-height ratio and a format string. Nothing here compares the pairs or
 * checks an image against them.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

public class SpecificationBean {
    private String format;
    /**
     * The min/max pairs are independent ints, so a height_min above height_max is stored without
     * complaint.
     */
    private int height_max;
    private int height_min;
    private int memory_size_max;
    /**
     * An int, so a ratio such as 1.5 cannot be held; 3 divided by 2 in integer arithmetic would
     * already give 1.
     */
    private int width_height_ratio;
    private int width_max;
    private int width_min;

    public int getWidth_max() {
        return this.width_max;
    }

    public void setWidth_max(int width_max) {
        this.width_max = width_max;
    }

    public int getWidth_min() {
        return this.width_min;
    }

    public void setWidth_min(int width_min) {
        this.width_min = width_min;
    }

    public int getHeight_max() {
        return this.height_max;
    }

    public void setHeight_max(int height_max) {
        this.height_max = height_max;
    }

    public int getHeight_min() {
        return this.height_min;
    }

    public void setHeight_min(int height_min) {
        this.height_min = height_min;
    }

    public int getMemory_size_max() {
        return this.memory_size_max;
    }

    public void setMemory_size_max(int memory_size_max) {
        this.memory_size_max = memory_size_max;
    }

    public String getFormat() {
        return this.format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getWidth_height_ratio() {
        return this.width_height_ratio;
    }

    public void setWidth_height_ratio(int width_height_ratio) {
        this.width_height_ratio = width_height_ratio;
    }
}
