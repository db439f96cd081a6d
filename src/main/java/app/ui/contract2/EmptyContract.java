/*
 * Declares a view with no members and a presenter bound to it through generics.
 */
package app.ui.contract2;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

public interface EmptyContract {

    interface EmptyView extends PhotoScanView {
    }

    interface EmptyPresenter extends BasePresenter<EmptyView> {
    }
}
