/*
 * Pairs a camera-permission screen's view with its presenter: the view reports denial, a path,
 * permission success and a finish message, and the presenter adds only the granted-permission
 * entry point.
 */
package app.contract;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface CameraPermissionContract {
    interface View2 extends PhotoScanView {
        void showPermissionDenied();
        void showPath(String path);
        void showRegisterCameraPermissionsSuccess();

        //刷新
        void onRefresh();
        void onFinishRequest(String msg);
    }

    interface Presenter extends BasePresenter<View2> {

        /**
         * Only the granted case has a presenter method; denial is surfaced solely through the
         * view's showPermissionDenied.
         */
        void onPermissionGranted();
    }

}
