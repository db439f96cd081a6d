package app.contract;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

/**
 * Contract of app.presenter.SubmitPresenter: sends a feedback text with a nickname.
 */
public interface SubmitContract {

    interface View extends PhotoScanView {

        /**
         * Called once the feedback text has been sent.
         */
        void onSubmitSuccess();
    }

    interface Presenter extends BasePresenter<View> {

        void submitInput(String content, String nickname);
    }
}
