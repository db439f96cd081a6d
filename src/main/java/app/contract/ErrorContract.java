/*
 * Couples a view that reports a finish message and an album save path with a presenter that adds
 * nothing beyond BasePresenter.
 */
package app.contract;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface ErrorContract {
    interface View2 extends PhotoScanView {

        void onFinishRequest(String msg);
        void onSavedToAlbum(String path);
    }

    interface Presenter extends BasePresenter<View2> {

    }

}
