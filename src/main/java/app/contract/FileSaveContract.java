/*
 * Defines a file-saving screen's view: it shows the captured photo, the saved FileBean and its
 * path, reacts to write-permission success, and can hide progress or navigate back.
 */
package app.contract;

import android.view.View;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoResultBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface FileSaveContract {
    interface View2 extends PhotoScanView {


        //显示保存过程
        void showSavedFile(FileBean data);

        //显示拍照数据
        void showCapturedPhoto(PhotoResultBean data);

        /**
         * Unlike the other callbacks, permission success carries an android.view.View argument.
         */
        void showRegisterWritePermissionsSuccess(View viewV);

        //保存路径
        void showSavedPath(String path);

        void hideProgress();

        void navigateBack();
    }

    interface Presenter extends BasePresenter<View2> {

    }

}
