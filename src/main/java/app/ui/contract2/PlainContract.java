/*
 * Groups a view and presenter pair that add nothing beyond their base types.
 */
package app.ui.contract2;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

public interface PlainContract {

    interface PlainView extends PhotoScanView {
    }

    interface PlainPresenter extends BasePresenter<PlainView> {
    }
}
