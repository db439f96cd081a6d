/*
 * Pairs a PDF view that has title, message, progress and user-info calls with a presenter that
 * adds no members.
 */
package app.contract2;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

public interface PdfContract {
    interface PdfView extends PhotoScanView {
        void showTitle(String title);

        void showMessage(String message);

        void hideProgress();

        void refreshUserInfo();

    }

    interface PdfPresenter extends BasePresenter<PdfView> {
    }
}
