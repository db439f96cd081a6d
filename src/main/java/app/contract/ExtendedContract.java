/*
 * Declares a view for denial, a path and a finish message, while its presenter is typed on
 * CameraRetryContract.View2 rather than on the View2 declared here.
 */
package app.contract;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface ExtendedContract {
    interface View2 extends PhotoScanView {
        void showPermissionDenied();
        void showPath(String path);
        void onFinishRequest(String msg);
    }

    interface Presenter extends BasePresenter<CameraRetryContract.View2> {


    }

}
