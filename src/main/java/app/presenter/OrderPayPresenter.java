/*
 * Runs the purchase screen. It loads the goods list and creates an order for the view, launches
 * Alipay with the order info, then polls the server until the order is paid. It also reloads the
 * user's details until AppPrefs reports VIP. queryOrder and loadOrderDetail each call themselves
 * again on 3-second timers, limited by orderRetryCount and userRetryCount held on the presenter.
 * attachView subscribes to WeChat pay, user-info and login events from the app event bus, and
 * every request, timer and subscription is kept through addDisposable.
 */
package app.presenter;

import android.app.Activity;

import app.common.EventBus;
import app.config.UserPrefs;
import app.contract.OrderPayContract;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.prefs.AppPrefs;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.GetCommentRandomBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.MakeOrderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.LoginEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.WXPayEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.GetServiceConfigEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.alipay.sdk.app.PayTask;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Counts how many times queryOrder has been re-run by its 3-second polling timer. It is reset to 0
 * whenever polling gives up, so the next payment check starts with a fresh budget of 10.
 */
public class OrderPayPresenter extends BasePresenter<OrderPayContract.View> implements OrderPayContract.Presenter {
    /**
     * The limit is checked before the increment, so a count of 9 still schedules one more query,
     * which raises it to 10. The next pending or failed answer then ends polling.
     */
    public int orderRetryCount = 0;

    /**
     * loadOrderDetail schedules another load only while the user is not VIP and this count is
     * below 5. The counter lives on the presenter, so every call to loadOrderDetail on this
     * instance draws on the same 5 extra loads.
     */
    public int userRetryCount = 0;

    /**
     * 订阅微信支付结果、用户信息更新和登录事件
     */
    public final void subscribeToEvents() {
        addDisposable(
                EventBus.getDefault()
                        .toObservable(WXPayEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onWxPayResult)
        );
        addDisposable(
                EventBus.getDefault()
                        .toObservable(UpdataUserInfoEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onUserInfoUpdated)
        );
        addDisposable(
                EventBus.getDefault()
                        .toObservable(LoginEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onLoginSucceeded)
        );
    }

    private void onWxPayResult(WXPayEvent event) {
        view.showCount(event.getBackResult());
    }

    /**
     * User-info updates and login both only hide the progress indicator that onLoadingTimeout
     * shows.
     */
    private void onUserInfoUpdated(UpdataUserInfoEvent event) {
        view.hideProgress();
    }

    private void onLoginSucceeded(LoginEvent event) {
        view.hideProgress();
    }

    /**
     * PayTask.pay waits for Alipay to finish, so it runs inside Observable.create through
     * ioMainTransformer. Its result string goes to onPayResult, and an exception thrown by pay
     * goes to onPayFailed.
     */
    @Override
    public void startH5Pay(Activity activity, String orderInfo) {
        addDisposable(
                Observable.create(emitter -> startAliPay(activity, orderInfo, emitter))
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .subscribe(this::onPayResult, this::onPayFailed)
        );
    }

    /**
     * A non-cancelable dialog is shown, and after 6 seconds the timer calls view.showProgress. The
     * dialog is closed here only if the timer itself errors; elsewhere in this class, queryOrder's
     * callbacks close the same dialog.
     */
    @Override
    public void onPaySuccess() {
        view.showLoadingDialogOfNoCancelable();
        addDisposable(
                Observable
                        .timer(6, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onLoadingTimeout, this::onLoadingTimeoutError)
        );
    }

    /**
     * Public and static so it can be used as the body of Observable.create. When pay returns, the
     * emitter receives its single result string followed by completion.
     */
    public static void startAliPay(Activity context, String orderInfo, ObservableEmitter emitter) throws Exception {
        PayTask aliPay = new PayTask(context);
        String result = aliPay.pay(orderInfo, true);
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * Observable.create is untyped here, so the value arrives as Object. Only a String result is
     * passed to showNotice; anything else shows the payment-failed toast.
     */
    private void onPayResult(Object object) {
        if (object instanceof String) {
            view.showNotice((String) object);
        } else {
            view.showToast("支付失败");
        }
    }

    private void onPayFailed(Throwable throwable) {
        view.showToast("支付失败");
    }

    private void onLoadingTimeout(Long aLong) {
        view.showProgress();
    }

    private void onLoadingTimeoutError(Throwable throwable) {
        view.dismissLoadingDialogOfNoCancelable();
    }

    /**
     * baseResponseTransformer turns the response into its MakeOrderBean payload. The uid given
     * here is handed back to the view together with the created order.
     */
    @Override
    public void submitPay(String name, String uid) {
        view.showLoadingDialog();
        addDisposable(
                dataManager.makeOrder(name, uid)
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .compose(RxResponseTransformers.baseResponseTransformer())
                        .subscribeWith(new ErrorHandlingObserver<MakeOrderBean>(view) {
                            @Override
                            public void onNext(MakeOrderBean makeOrderBean) {
                                view.dismissLoadingDialog();
                                view.showMakeOrder(makeOrderBean, uid);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                t.printStackTrace();
                                view.dismissLoadingDialog();
                            }

                        })
        );
    }

    @Override
    public void queryOrder(String uid) {
        // This polls the order until pay_status is 2, re-querying every 3 seconds. Each attempt
        // replaces itself through queryOrder, so at most 10 retries after the first call give
        // roughly 30 seconds in total.
        addDisposable(
                dataManager.queryCallbackOrder(uid)
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .compose(RxResponseTransformers.baseResponseTransformer())
                        .subscribeWith(new ErrorHandlingObserver<CallbackGetOrderDetailBean>(view) {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // The non-cancelable dialog is closed on every answer before
                                // deciding whether to poll again.
                                view.dismissLoadingDialogOfNoCancelable();
                                // 每3秒重新查询一次,最多重试10次
                                if (orderRetryCount < 10) {
                                    // If the timer itself fails, finishPayError ends polling the
                                    // same way as running out of retries.
                                    Disposable disposable = Observable.timer(3, TimeUnit.SECONDS)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(aLong -> retryAfterError(uid, aLong), t -> finishPayError(t));
                                    addDisposable(disposable);
                                } else {
                                    view.dismissLoadingDialogOfNoCancelable();
                                    view.showToast("支付失败");
                                    orderRetryCount = 0;
                                }
                            }

                            // Each retry subscribes a new observer, but orderRetryCount belongs to
                            // the presenter, so the count carries across all attempts for this
                            // presenter.
                            private void retryAfterError(String uid, Long aLong) {
                                orderRetryCount++;
                                queryOrder(uid);
                            }

                            private void finishPayError(Throwable throwable) {
                                view.dismissLoadingDialogOfNoCancelable();
                                view.showToast("支付失败");
                                orderRetryCount = 0;
                            }

                            @Override
                            public void onNext(CallbackGetOrderDetailBean getOrderDetailBean) {
                                view.dismissLoadingDialogOfNoCancelable();
                                view.showOrderDetail(getOrderDetailBean);
                                // A pay_status of 2 counts as paid. Polling stops and
                                // GetServiceConfigEvent is posted on the event bus; any other
                                // status is treated as not yet paid.
                                if (getOrderDetailBean.getPay_status() == 2) {
                                    view.showToast("支付成功");
                                    EventBus.getDefault().post(new GetServiceConfigEvent());
                                } else {
                                    // Example: starting at 0, a pending answer schedules a query 3
                                    // seconds later that raises the count to 1. After ten pending
                                    // answers the count is 10, and the eleventh pending answer
                                    // ends polling with the failure toast.
                                    if (orderRetryCount < 10) {
                                        Disposable disposable = Observable.timer(3, TimeUnit.SECONDS)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(aLong -> retryAfterPending(uid, aLong), e -> finishPayFailed(getOrderDetailBean, e));
                                        addDisposable(disposable);
                                    } else {
                                        view.dismissLoadingDialogOfNoCancelable();
                                        view.showOrderDetail(getOrderDetailBean);
                                        view.showToast("支付失败");
                                        orderRetryCount = 0;
                                    }
                                }
                            }

                            private void retryAfterPending(String uid, Long aLong) {
                                orderRetryCount++;
                                queryOrder(uid);
                            }

                            // Used only if the retry timer errors. It shows the last order detail
                            // received before the failure toast.
                            private void finishPayFailed(CallbackGetOrderDetailBean getOrderDetailBean, Throwable throwable) {
                                view.dismissLoadingDialogOfNoCancelable();
                                view.showOrderDetail(getOrderDetailBean);
                                view.showToast("支付失败");
                                orderRetryCount = 0;
                            }
                        })

        );
    }


    /**
     * Fetches the user detail, saves it through UserPrefs and shows it. While AppPrefs reports no
     * VIP, the method reruns itself every 3 seconds.
     */
    @Override
    public void loadOrderDetail() {
        addDisposable(
                dataManager.getUserDetail()
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .compose(RxResponseTransformers.baseResponseTransformer())
                        .subscribeWith(new ErrorHandlingObserver<UserDetailBean>(null) {

                            @Override
                            public void onNext(UserDetailBean userResult) {
                                UserPrefs.saveUser(userResult);
                                view.showUserDetail(userResult);
                                // Example: a non-VIP result at count 0 schedules a reload that
                                // sets the count to 1. The fifth such reload sets it to 5, after
                                // which no more reloads are scheduled.
                                if (!AppPrefs.isVip() && userRetryCount < 5) {
                                    Disposable disposable = Observable.timer(3, TimeUnit.SECONDS)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(aLong -> retryAfterSuccess(aLong), throwable -> ignoreTimerError(throwable));
                                    addDisposable(disposable);
                                }
                            }

                            // Timer failures are dropped, so a failed timer simply ends the retry
                            // chain without telling the view.
                            public void ignoreTimerError(Throwable throwable) throws Exception {
                            }

                            private void retryAfterSuccess(Long aLong) throws Exception {
                                userRetryCount++;
                                loadOrderDetail();
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                // A failed load retries under the same VIP check and count limit
                                // as a successful one, drawing on the same counter.
                                if (!AppPrefs.isVip() && userRetryCount < 5) {
                                    Disposable disposable = Observable.timer(3, TimeUnit.SECONDS)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(aLong -> retryAfterError(aLong), throwable -> ignoreRetryError(throwable));
                                    addDisposable(disposable);
                                }
                            }

                            public void ignoreRetryError(Throwable throwable) throws Exception {
                            }

                            private void retryAfterError(Long aLong) throws Exception {
                                userRetryCount++;
                                loadOrderDetail();
                            }
                        })
        );
    }

    /**
     * No loading dialog is used here. A failure still calls showError7, with an empty string, so
     * the view gets a value either way.
     */
    public void loadCommentRandom() {
        addDisposable(
                dataManager.getRandomComment()
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .compose(RxResponseTransformers.baseResponseTransformer())
                        .subscribeWith(new ErrorHandlingObserver<GetCommentRandomBean>(null) {

                            @Override
                            public void onNext(GetCommentRandomBean getCommentRandomResult) {
                                view.showError7(getCommentRandomResult.getContent());
                                view.showToast(AppInit.getApplication().getString(R.string.toast_copy_comment_suc));
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                view.showError7("");
                            }
                        })
        );
    }

    /**
     * The goods list is always requested with the fixed argument "1", and the dialog shown first
     * is closed in both callbacks.
     */
    @Override
    public void loadData() {
        view.showLoadingDialog();
        addDisposable(
                dataManager.getGoodsList("1")
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .compose(RxResponseTransformers.baseResponseTransformer())
                        .subscribeWith(new ErrorHandlingObserver<GoodListBean>(view) {
                            @Override
                            public void onNext(GoodListBean goodListResult) {
                                view.dismissLoadingDialog();
                                view.showGoodList(goodListResult);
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
     * Event subscriptions are added on each attach, after super.attachView, so attaching again
     * adds a second set of listeners.
     */
    @Override
    public void attachView(OrderPayContract.View orderPayView) {
        super.attachView(orderPayView);
        subscribeToEvents();
    }
}
