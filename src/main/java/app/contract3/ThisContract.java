package app.contract3;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

/**
 * Contract for a screen that loads a summary and shows a status.
 */
public interface ThisContract {


    public interface ThisView extends PhotoScanView {

        void showStatus();
    }

    public interface ThisPresenter extends BasePresenter<ThisView> {
        void loadSummary();
    }
}
