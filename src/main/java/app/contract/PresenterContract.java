/*
 * Minimal pair: both the view and the presenter add nothing to their bases.
 */
package app.contract;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface PresenterContract {
    interface View2 extends PhotoScanView {}
    interface Presenter extends BasePresenter<View2> {}

}
