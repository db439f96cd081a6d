/*
 * Declares a view and its presenter with no members beyond their supertypes.
 */
package app.contract2;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

public interface EmptyContract {
    interface EmptyView extends PhotoScanView {
    }

    interface EmptyPresenter extends BasePresenter<EmptyView> {
    }
}
