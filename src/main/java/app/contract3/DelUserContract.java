package app.contract3;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

/**
 * Contract for the account-deletion screen, which deletes the account and shows a status.
 */
public interface DelUserContract {


    public interface DelUserView extends PhotoScanView {

        void showStatus();
    }

    public interface DelUserPresenter extends BasePresenter<DelUserView> {
        void deleteAccount();
    }
}
