/*
 * Holds two public int positions, set by the constructor and readable or writable directly
 * afterward.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.file;

/**
 * 文件选择
 */
public class FileSelectEvent {
    public int parentpostion;
    public int postion;

    public FileSelectEvent(int parentpostion, int postion) {
        this.parentpostion = parentpostion;
        this.postion = postion;
    }
}
