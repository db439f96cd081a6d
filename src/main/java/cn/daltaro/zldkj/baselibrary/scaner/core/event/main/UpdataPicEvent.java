/*
 * Wraps one PicBean from the constructor; setPicBean swaps it and getPicBean returns the latest
 * value.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.main;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;

public class UpdataPicEvent {
    private PicBean picBean;
    public UpdataPicEvent(PicBean picBean){
        this.picBean =picBean;
    }

    public PicBean getPicBean() {
        return picBean;
    }

    public void setPicBean(PicBean bean) {
        picBean = bean;
    }
}
