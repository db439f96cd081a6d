/*
 * Pairs a view that has one loading callback, showLoading5, with a presenter that submits an
 * operation type plus a JSON string.
 */
package app.contract3;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface TryContract {


    public interface TryView extends PhotoScanView {

        void showLoading5();
    }

    public interface TryPresenter extends BasePresenter<TryView> {

        void submitInput(String opType, String jsonString);
    }
}
