package app.contract3;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

/**
 * Contract for the account-deletion screen, which deletes the account and opens the main screen.
 */
public interface DelUserContract {


    public interface DelUserView extends PhotoScanView {

        /**
         * Called after the account has been deleted.
         */
        void openMainScreen();
    }

    public interface DelUserPresenter extends BasePresenter<DelUserView> {
        void deleteAccount();
    }
}
