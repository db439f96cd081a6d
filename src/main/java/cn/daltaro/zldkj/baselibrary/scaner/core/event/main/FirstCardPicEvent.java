/*
 * Wraps a single PicBean, supplied to the constructor and afterwards readable through the getter
 * or replaceable through the setter.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.main;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;

public class FirstCardPicEvent {
    private PicBean picBean;

    public FirstCardPicEvent(PicBean picBean) {
        this.picBean = picBean;
    }

    public PicBean getPicBean() {
        return picBean;
    }

    public void setPicBean(PicBean picBean) {
        this.picBean = picBean;
    }
}
