package app.contract3;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.UserFeedbackListBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

import java.util.List;

/**
 * Contract for the feedback screen; the presenter loads and submits feedback and the view renders
 * the list.
 */
public interface FeedbackContract {


    interface FeedbackView extends PhotoScanView {

        void showFeedbackList(List<UserFeedbackListBean> userFeedbackListBeans);

        void reloadFeedback();

        void hideLoading();
    }

    interface Presenter extends BasePresenter<FeedbackView> {

        /**
         * Loads the given page of the user's feedback list; no range check is declared here.
         */
        void loadFeedbackPage(int page);

        void submitFeedback(String type, String describe);

        /**
         * The view reloads through reloadFeedback once this completes.
         */
        void markAllFeedbackRead();
    }
}
