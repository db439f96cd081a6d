package app.callbacks;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

/**
 * Interfaces of the login screen: the view that receives the presenter's login results
 */
public interface LoginContract {
    /**
     * Presenter half of the login contract; it reports each found file and is bound to a
     * LoginView view.
     */
    interface FileListener extends BasePresenter<LoginView> {
        /**
         * Called once per found file with all eight values as received; only code is numeric.
         */
        void onFileFound(int code, String mimeType, String dateString, String filename, String owner, String introduction, String cover, String version);

    }

    /**
     * View half that receives the start, completion, error and cancel events of a login.
     */
    interface LoginView extends PhotoScanView {
        /**
         * onStarted has no data; of the ending events, only onLoginFailed carries a message.
         */
        void onStarted();
        void onLoginSucceeded();
        void onLoginFailed(String errorMessage);
        void onCancelled();
    }
}
