/*
 * Pairs BreakView, which adds no methods to PhotoScanView, with a presenter typed to it.
 */
package app.contract3;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface BreakContract {


    public interface BreakView extends PhotoScanView {

    }

    public interface BreakPresenter extends BasePresenter<BreakView> {
    }
}
