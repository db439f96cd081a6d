/*
 * Pairs a crop view that shows a PicBean with a presenter that receives the cropped bytes and a
 * size.
 */
package app.contract;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface PicCropContract {
    interface View2 extends PhotoScanView {
        void showPic(PicBean data);
    }

    interface Presenter extends BasePresenter<View2> {
        /**
         * Takes the cropped image bytes and an int size.
         */
        void onImageCropped(byte[] data, int size);
    }

}
