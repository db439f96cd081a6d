/*
 * Camera-permission pair like the other permission contracts, except that the view closes through
 * finishPage(msg) instead of onFinishRequest.
 */
package app.contract;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface ImportPermissionContract {
    interface View2 extends PhotoScanView {
        void showPermissionDenied();
        void showPath(String path);
        void showRegisterCameraPermissionsSuccess();

        //刷新
        void onRefresh();
        //关闭页面
        void finishPage(String msg);
    }

    interface Presenter extends BasePresenter<View2> {

        /**
         * The only presenter-side method, for the granted case.
         */
        void onPermissionGranted();
    }

}
