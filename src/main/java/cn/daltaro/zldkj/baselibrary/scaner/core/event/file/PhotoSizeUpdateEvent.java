/*
 * Wraps one PhotoSizeBean, given at construction and replaceable through the setter, so a holder
 * can read or swap it.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.file;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;

public class PhotoSizeUpdateEvent {

    private PhotoSizeBean sizeBean;

    public PhotoSizeUpdateEvent(PhotoSizeBean sizeBean) {
        this.sizeBean = sizeBean;
    }

    public PhotoSizeBean getSizeBean() {
        return sizeBean;
    }

    public void setSizeBean(PhotoSizeBean sizeBean) {
        this.sizeBean = sizeBean;
    }
}
