/*
 * Pairs a view interface that adds no members with a presenter typed to that view.
 */
package app.ui.contract2;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

public interface BlankContract {

    interface BlankView extends PhotoScanView {
    }

    interface BlankPresenter extends BasePresenter<BlankView> {
    }
}
