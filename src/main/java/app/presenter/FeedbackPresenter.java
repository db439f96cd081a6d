/*
 * Drives the feedback screen: it submits new feedback, loads pages of the user's past feedback and
 * marks all feedback read on the server. Each successful page load calls markAllFeedbackRead, and
 * when that succeeds a FeedBackReadEvent is posted on the app event bus. attachView also
 * subscribes to service-config update events and asks the view to reload its feedback whenever one
 * arrives. That subscription and every request are kept through addDisposable.
 */
package app.presenter;

import app.common.EventBus;
import app.contract3.FeedbackContract;
import app.prefs.AppPrefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.UserFeedbackListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.FeedBackReadEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.UpdateServiceConfigEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import java.util.List;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.FeedbackView> implements FeedbackContract.Presenter {

    @Override
    public void markAllFeedbackRead() {
        addDisposable(
                dataManager.markAllFeedbackRead()
                        .compose(RxResponseTransformers.ioSchedulerTransformer())
                        .subscribeWith(new ErrorHandlingObserver<BaseResponse>(view) {

                            @Override
                            public void onNext(BaseResponse markFeedbackRes) {
                                // Any status other than SUCCESS is ignored, so no read event is
                                // posted and nothing reaches the view.
                                if (markFeedbackRes.getStatus() == BaseResponse.SUCCESS) {
                                    EventBus.getDefault().post(new FeedBackReadEvent());
                                }
                            }

                            // This override is empty and does not call super, so a failed
                            // mark-read request produces no error report and no view change.
                            @Override
                            public void onError(Throwable t) {
                            }
                        })
        );
    }

    @Override
    public void submitFeedback(String content, String nickname) {
        // The dialog shown here is dismissed in both onNext and onError, whatever the response
        // status.
        view.showLoadingDialog();
        addDisposable(
                dataManager.submitFeedback(nickname, content)
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .subscribeWith(new ErrorHandlingObserver<BaseResponse>(view) {
                            @Override
                            public void onNext(BaseResponse submitFeedbackRes) {
                                view.dismissLoadingDialog();
                                // No baseResponseTransformer is applied, so the raw BaseResponse
                                // reaches onNext and its status is checked here. Only success
                                // records the feedback click and calls hideLoading, but the server
                                // message is toasted in both branches.
                                if (submitFeedbackRes.getStatus() == BaseResponse.SUCCESS) {
                                    AppPrefs.recordClickFeedback();
                                    view.showToast(submitFeedbackRes.getMsg());
                                    view.hideLoading();
                                } else {
                                    view.showToast(submitFeedbackRes.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.dismissLoadingDialog();
                            }
                        })
        );
    }

    /**
     * The page number is sent as a string. After each successful page is shown, one extra
     * mark-read request is made, so loading three pages sends three mark-read calls.
     */
    @Override
    public void loadFeedbackPage(int page) {
        addDisposable(
                dataManager.getUserFeedbackList(String.valueOf(page))
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .compose(RxResponseTransformers.baseResponseTransformer())
                        .subscribeWith(new ErrorHandlingObserver<List<UserFeedbackListBean>>(view) {
                            @Override
                            public void onNext(List<UserFeedbackListBean> feedbackBeans) {
                                view.showFeedbackList(feedbackBeans);
                                markAllFeedbackRead();
                            }
                        })
        );
    }

    /**
     * 订阅服务配置更新事件
     */
    public final void subscribeToServiceEvents() {
        // observeOn the main thread makes reloadFeedback run on the Android main thread, whichever
        // thread posted the event.
        addDisposable(
                EventBus.getDefault()
                        .toObservable(UpdateServiceConfigEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onServiceConfigUpdated)
        );
    }

    private void onServiceConfigUpdated(UpdateServiceConfigEvent event) {
        view.reloadFeedback();
    }

    /**
     * The subscription is made after super.attachView on every attach, so attaching the same
     * presenter twice registers two listeners and reloads twice per event.
     */
    @Override
    public void attachView(FeedbackContract.FeedbackView baseView) {
        super.attachView(baseView);
        subscribeToServiceEvents();
    }
}
