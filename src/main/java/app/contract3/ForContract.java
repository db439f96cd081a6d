/*
 * Declares a view that shows a count or an error message and hides progress, and a presenter whose
 * one request of its own is loadList.
 */
package app.contract3;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface ForContract {


    public interface ForView extends PhotoScanView {

        void showCount(int count);

        void showError5(String msg);

        void hideProgress();
    }

    public interface ForPresenter extends BasePresenter<ForView> {
        void loadList();
    }
}
