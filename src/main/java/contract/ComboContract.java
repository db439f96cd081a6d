package contract;

import app.view.PhotoScanView;

/**
 * Contract of the VIP plans screen (ComboActivity) and ComboPresenter.
 */
public interface ComboContract {

    /**
     * The presenter delivers the login, user and pay events on the main thread.
     */
    interface ComboView extends PhotoScanView {
        /** The user logged in or the user data changed: show the user again. */
        void hideProgress();

        /** A WeChat pay result code. */
        void showCount(int count);

        /** A random praise comment to copy ("" when none). */
        void showError5(String content);
    }
}
