package contract;

import app.view.PhotoScanView;

/**
 * Scanner settings screen: the screen writes each setting to preferences itself, so its view and
 * presenter need nothing beyond the base ones.
 */
public interface MainSetContract {

    /**
     * Adds nothing to PhotoScanView; MainSetPresenter is typed by it alone.
     */
    interface View extends PhotoScanView {
    }
}
