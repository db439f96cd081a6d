package app.contract;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

/**
 * Contract of app.presenter.EmptyPresenter: no members beyond the base view and presenter.
 */
public interface EmptyContract {

    interface View extends PhotoScanView {
    }

    /**
     * Typed on this contract's View, so the presenter's view has no members beyond PhotoScanView.
     */
    interface Presenter extends BasePresenter<View> {
    }
}
