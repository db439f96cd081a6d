/*
 * Pairs DoView, which adds no methods to PhotoScanView, with a presenter typed to it.
 */
package app.contract3;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface DoContract {


    public interface DoView extends PhotoScanView {

    }

    public interface DoPresenter extends BasePresenter<DoView> {
    }
}
