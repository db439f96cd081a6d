/*
 * Holds one PicBean set at construction; the setter can replace it later, and the getter returns
 * whatever was stored last.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.file;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;

/**
 * 签名已经添加到图片成功
 */
public class SignatureMarkSuccessEvent {

    private PicBean picBean;

    public SignatureMarkSuccessEvent(PicBean picBean) {
        this.picBean = picBean;
    }

    public PicBean getPicBean() {
        return picBean;
    }

    public void setPicBean(PicBean picBean) {
        this.picBean = picBean;
    }
}
