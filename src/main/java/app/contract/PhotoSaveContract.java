/*
 * Defines a photo saving screen's view. It shows two size lists, the captured photo, saved file
 * and path, and it reacts to write-permission success, hides progress and navigates back; the
 * presenter adds nothing to BasePresenter.
 */
package app.contract;

import android.view.View;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoResultBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

import java.util.List;

public interface PhotoSaveContract {
    interface View2 extends PhotoScanView {


        //显示证件照尺寸列表
        void showPhotoSizeList(List<PhotoSizeBean> data);

        //显示证件照尺寸列表
        void showSizeOptions(List<PhotoSizeBean> data);

        //显示保存过程
        void showSavedFile(FileBean data);

        //显示拍照数据
        void showCapturedPhoto(PhotoResultBean data);

        /**
         * Takes the android.view.View involved in the permission success.
         */
        void showRegisterWritePermissionsSuccess(View viewV);

        //保存路径
        void showSavedPath(String path);

        void navigateBack();

        void hideProgress();
    }

    interface Presenter extends BasePresenter<View2> {

    }

}
