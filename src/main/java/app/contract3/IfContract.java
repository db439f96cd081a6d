/*
 * Pairs a view that has one showResult callback with a presenter that clears, loads a page by URL,
 * saves a setting by OCR type and id, and refreshes data.
 */
package app.contract3;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface IfContract {


    public interface IfView extends PhotoScanView {

        void showResult();
    }

    public interface IfPresenter extends BasePresenter<IfView> {
        void clear();
        void loadPage(String url);
        void saveSetting(String type_zh, int ocr_type, String title, int ocr_id);
        void refreshData();
    }
}
