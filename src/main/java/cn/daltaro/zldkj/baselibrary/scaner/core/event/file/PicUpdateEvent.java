/*
 * Pairs an int position with a PicBean item in public fields, both assigned by the constructor.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.file;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;

/**
 * 更新
 */
public class PicUpdateEvent {
    public int postion;
    public PicBean item;

    public PicUpdateEvent(int postion, PicBean item) {
        this.postion = postion;
        this.item = item;
    }
}
