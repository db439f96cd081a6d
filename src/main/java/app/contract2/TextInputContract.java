/*
 * Pairs a view that receives one text string with a presenter that adds no members.
 */
package app.contract2;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

public interface TextInputContract {
    interface TextInputView extends PhotoScanView {
        void showText(String text);
    }

    interface TextInputPresenter extends BasePresenter<TextInputView> {
    }
}
