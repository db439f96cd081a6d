/*
 * Pairs GotoView, which adds no methods to PhotoScanView, with a presenter typed to it.
 */
package app.contract3;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface GotoContract {


    public interface GotoView extends PhotoScanView {

    }

    public interface GotoPresenter extends BasePresenter<GotoView> {
    }
}
