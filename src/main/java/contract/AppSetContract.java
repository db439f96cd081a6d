package contract;

import app.view.PhotoScanView;

/**
 * Contract of the settings screen: the presenter clears the cache and logs out, the view closes
 * when the logout is done.
 */
public interface AppSetContract {

    interface AppSetView extends PhotoScanView {
        /**
         * Called once the local logout is done, whether or not the server answered.
         */
        void showResult();
    }
}
