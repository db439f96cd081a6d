/*
 * Defines a photo result view that shows the photo result and saved file, reacts to
 * write-permission success with the android.view.View involved, and hides progress; the presenter
 * adds nothing to BasePresenter.
 */
package app.contract;

import android.view.View;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoResultBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface PhotoResultViewContract {
    interface View2 extends PhotoScanView {
        void showSavedFile(FileBean data);

        void showPhotoResult(PhotoResultBean data);

        void showRegisterWritePermissionsSuccess(View viewV);

        void hideProgress();

    }

    /**
     * Adds no methods beyond BasePresenter.
     */
    interface Presenter extends BasePresenter<View2> {

    }

}
