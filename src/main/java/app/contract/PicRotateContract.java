/*
 * Defines a rotate screen's view. It shows a path, rotation data, the original and rotated
 * pictures, crop points as an array of android.graphics.Point and a finish message; the presenter
 * adds nothing to BasePresenter.
 */
package app.contract;

import android.graphics.Point;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.RotateBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface PicRotateContract {
    interface View2 extends PhotoScanView {

        void showPath(String path);

        void showRotate(RotateBean data);

        void showPicture(PicBean data);

        /**
         * Crop corners come as a Point array, not as a PicBean.
         */
        void showCropPoints(Point[] data);

        void showRotatedPicture(PicBean data);
        void onFinishRequest(String msg);
    }

    interface Presenter extends BasePresenter<View2> {

    }

}
