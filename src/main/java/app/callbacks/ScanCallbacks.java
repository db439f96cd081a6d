package app.callbacks;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

/**
 * Interfaces used mainly for reporting the progress of the scan
 */
public interface ScanCallbacks {
    /**
     * Presenter half of the scan callbacks; it reports each found file and is bound to a
     * ScanListener view.
     */
    interface FileListener extends BasePresenter<ScanListener> {
        void onFileFound(int code, String mimeType, String dateString, String filename, String owner, String introduction, String cover, String version);

    }

    /**
     * View half that receives the start, completion, error and cancel events of a scan.
     */
    interface ScanListener extends PhotoScanView {
        void onStarted();
        void onComplete2();
        void onError2(String errorMessage);
        void onCancelled();
    }
}
