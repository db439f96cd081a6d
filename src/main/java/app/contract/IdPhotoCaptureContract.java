/*
 * Defines an ID-photo capture screen. The presenter takes camera frames through onFrameCaptured,
 * and the view receives sizes, first and second-stage ID-photo results, saved files and an image
 * path. It can also dismiss the making step and reset its state.
 */
package app.contract;

import android.view.View;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoV2Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

import java.util.List;

public interface IdPhotoCaptureContract {
    interface View2 extends PhotoScanView {
        //刷新
        void onRefresh();

        void showPhotoSizes(List<PhotoSizeBean> data);

        /**
         * First-stage result; the second-stage result arrives separately through showIdPhotoV2.
         */
        void showIdPhoto(IdPhotoBean data);

        //显示证件照二次加工结果数据
        void showIdPhotoV2(IdPhotoV2Bean data);

        //显示保存过程
        void showSavedFile(FileBean data);

        void showRegisterCameraPermissionsSuccess(View viewV);

        void dismissIdPhotoMaking();

        void showImagePath(String path);

        void resetState();
    }

    interface Presenter extends BasePresenter<View2> {

        /**
         * Receives one frame as raw bytes plus its width and a mirror flag; height is not a
         * parameter, so it is not supplied through this call.
         */
        void onFrameCaptured(byte[] image, int imageWidth, boolean mirror);
    }

}
