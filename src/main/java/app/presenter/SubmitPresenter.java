/*
 * Submits the user's feedback text and nickname and reports the outcome to the view. The loading
 * dialog is shown before the request and closed in both callbacks. The response status decides
 * whether the click is recorded in preferences and onSubmitSuccess is called, while the server
 * message is shown as a toast either way.
 */
package app.presenter;

import app.contract.SubmitContract;
import app.prefs.AppPrefs;
import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

public class SubmitPresenter extends BasePresenter<SubmitContract.View> implements SubmitContract.Presenter {
    /**
     * Nickname is passed before content to submitFeedback, the same order FeedbackPresenter uses
     * for its call.
     */
    @Override
    public void submitInput(String content, String nickname) {
        view.showLoadingDialog();
        addDisposable(
                dataManager.submitFeedback(nickname, content).compose(RxResponseTransformers.ioMainTransformer())
                        .subscribeWith(new ErrorHandlingObserver<BaseResponse>(view) {
                            @Override
                            public void onNext(BaseResponse submitFeedbackRes) {
                                view.dismissLoadingDialog();
                                // No baseResponseTransformer is applied, so a non-success
                                // BaseResponse still arrives in onNext. Its status picks the
                                // branch here: only success records the click and notifies the
                                // view.
                                if (submitFeedbackRes.getStatus() == BaseResponse.SUCCESS) {
                                    new StringBuilder().append("SUCCESS").append(System.currentTimeMillis());
                                    AppPrefs.recordClickFeedback();
                                    view.showToast(submitFeedbackRes.getMsg());
                                    view.onSubmitSuccess();
                                } else {
                                    new StringBuilder().append("Fail").append(System.currentTimeMillis());
                                    view.showToast(submitFeedbackRes.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A network or parsing failure closes the dialog without a toast
                                // from this method and leaves the form as it was.
                                super.onError(e);
                                view.dismissLoadingDialog();
                                e.printStackTrace();
                            }
                        })
        );
    }
}
