/*
 * Defines a photo size screen whose view shows size classifications, the sizes and a message. Its
 * presenter is typed on PhotoSizeContract.View2, which is the same type as the View2 here.
 */
package app.contract;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.SizeClassificationBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

import java.util.List;

public interface PhotoSizeContract {
    interface View2 extends PhotoScanView {
        // 显示尺寸分类
        void showSizeClassifications(List<SizeClassificationBean> data);

        void showPhotoSizes(List<PhotoSizeBean> data);

        void showMessage(String msg);
    }


    interface Presenter extends BasePresenter<PhotoSizeContract.View2> {
        /**
         * Takes the final path of a saved photo.
         */
        void onPhotoSaved(String finalPath);
    }

}
