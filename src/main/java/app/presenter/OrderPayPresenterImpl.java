/*
 * Drives a purchase screen: it fetches goods lists, creates orders, launches Alipay payment, and
 * polls order status and user details until a paid state is seen or a retry limit runs out.
 * Network calls go through dataManager and the shared response transformers, then report to the
 * attached view while showing and dismissing loading dialogs. Two counters on the presenter bound
 * the polling loops, because each retry re-enters the same method with a fresh observer that
 * cannot hold the count itself. attachView also subscribes to WeChat pay, user-info and login
 * events from the app event bus.
 */
package app.presenter;

import android.app.Activity;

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

import app.config.UserPrefs;
import app.contract3.NewContract;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.prefs.AppPrefs;
import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import app.common.EventBus;

public class OrderPayPresenterImpl extends BasePresenter<NewContract.NewView> implements NewContract.NewPresenter {


    /**
     * Counts the order-status retries in the current polling round. It is raised just before each
     * re-query and reset to 0 after a final failure or by cancelOrder's timer.
     */
    public int orderDetailRetryCount = 0;
    /**
     * Counts the user-detail reloads so far. It is raised before each reload and reset to 0 only
     * when queryGood sees a paid order, so loadOrderDetail can retry again after a payment.
     */
    public int userInfoRetryCount = 0;

    /**
     * Requests goods of the given type and hands the list to the view. The loading dialog is
     * dismissed on both the success path and the error path.
     */
    public void loadGoodList(String good_type) {
        view.showLoadingDialog();
        addDisposable(dataManager.getGoodsList(good_type)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<GoodListBean>(view) {
                    @Override
                    public void onNext(GoodListBean goodListBean) {
                        view.dismissLoadingDialog();
                        view.showGoodList(goodListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Forwards the result carried by a WeChat pay event to the view's count display.
     */
    private void onWxPayEvent(WXPayEvent event) throws Exception {
        view.showCount(event.getBackResult());
    }

    /**
     * User-info updates and logins (handled below) both end with the view hiding its progress
     * indicator.
     */
    private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
        view.hideProgress();
    }

    private void onLoginEvent(LoginEvent event) throws Exception {
        view.hideProgress();
    }

    /**
     * Subscribes to three event types on the app event bus and observes them on the Android main
     * thread, since each handler touches the view. Every subscription is registered through
     * addDisposable.
     */
    public final void subscribePayEvents() {
        addDisposable(EventBus.getDefault()
                .toObservable(WXPayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWxPayEvent));
        addDisposable(EventBus.getDefault()
                .toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserInfoUpdated));
        addDisposable(EventBus.getDefault()
                .toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginEvent));
    }

    /**
     * PayTask.pay yields a String, so a string result is shown as a notice and any other value
     * falls to the failure toast. The parameter is Object because payWithAlipay uses a raw emitter
     * type.
     */
    private void onPayResult(Object result) throws Exception {
        if(result instanceof String) {
            view.showNotice((String)result);
        } else {
            view.showToast("支付失败");
        }
    }

    private void onPayError(Throwable throwable) throws Exception {
        view.showToast("支付失败");
    }

    /**
     * Runs the Alipay SDK call, which blocks until the payment UI returns, then emits its result
     * string and completes. RxJava 2 turns a null item into an error, so a null result would reach
     * onPayError instead of onPayResult.
     */
    public static void payWithAlipay(Activity activity, String url, ObservableEmitter emitter) throws Exception {
        String payResult = new PayTask(activity).pay(url, true);
        emitter.onNext(payResult);
        emitter.onComplete();
    }

    @Override
    public void openPage(Activity activity, String url) {
        // Wrapping the blocking pay call in Observable.create defers it until subscription, so the
        // composed transformer decides which thread runs it.
        addDisposable(Observable.create(emitter -> payWithAlipay(activity, url, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribe(this::onPayResult, this::onPayError));
    }

    @Override
    public void attachView(NewContract.NewView mvpView) {
        // The view must be attached before subscribing, because every event handler dereferences
        // view.
        super.attachView(mvpView);
        subscribePayEvents();
    }

    @Override
    public void submitOrder(String goodId, String pay_mode) {
        view.showLoadingDialog();
        addDisposable(dataManager.makeOrder(goodId, pay_mode)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<MakeOrderBean>(view) {
                    @Override
                    public void onNext(MakeOrderBean goodListBean) {
                        view.dismissLoadingDialog();
                        view.showMakeOrder(goodListBean, pay_mode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void loadOrderDetail() {
        addDisposable(dataManager.getUserDetail()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean userDetailBean) {
                        UserPrefs.saveUser(userDetailBean);
                        view.showUserDetail(userDetailBean);
                        // Reload the user every 3 seconds, at most 5 times, until VIP is active
                        if (!AppPrefs.isVip() && userInfoRetryCount < 5) {
                            // With the counter at 0 the first call schedules a reload. Each timer
                            // tick raises the counter and reloads, so reloads run at counts 1
                            // through 5 and the call at 5 schedules nothing, giving at most six
                            // requests.
                            addDisposable(Observable.timer(3, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(this::retryUserInfo, this::ignoreRetryError));
                        }
                    }

                    // This method belongs to the anonymous observer, but it raises the presenter's
                    // shared counter and starts a new request with a new observer.
                    private void retryUserInfo(Long aLong) throws Exception {
                        userInfoRetryCount++;
                        loadOrderDetail();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failed requests retry on the same three-second schedule and share the
                        // same counter, so successes and errors together count toward the
                        // five-reload limit.
                        if (!AppPrefs.isVip() && userInfoRetryCount < 5) {
                            addDisposable(Observable.timer(3, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(this::retryUserInfoOnError, this::ignoreRetryErrorOnTimer));
                        }
                    }

                    private void retryUserInfoOnError(Long aLong) throws Exception {
                        userInfoRetryCount++;
                        loadOrderDetail();
                    }

                    // Timer errors are ignored
                    private void ignoreRetryError(Throwable e) throws Exception {
                    }

                    // Like ignoreRetryError, this ends the retry chain quietly without telling the
                    // view.
                    private void ignoreRetryErrorOnTimer(Throwable e) throws Exception {
                    }
                }));
    }

    @Override
    public void refreshCart() {
        view.showLoadingDialog();
        // Uses the same pipeline as loadGoodList, with the goods type fixed at "3".
        addDisposable(dataManager.getGoodsList("3")
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<GoodListBean>(view) {
                    @Override
                    public void onNext(GoodListBean goodListBean) {
                        view.dismissLoadingDialog();
                        view.showGoodList(goodListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Fetches a random comment and passes its text to showError6, followed by a copy-success
     * toast. On failure showError6 gets an empty string, and no loading dialog is shown on either
     * path.
     */
    public void copyRandomComment() {
        addDisposable(dataManager.getRandomComment()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<GetCommentRandomBean>(null) {
                    @Override
                    public void onNext(GetCommentRandomBean getCommentRandomBean) {
                        view.showError6(getCommentRandomBean.getContent());
                        view.showToast(AppInit.getApplication().getString(R.string.toast_copy_comment_suc));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showError6("");
                    }
                }));
    }

    /**
     * Runs after cancelOrder's six-second wait. It resets the retry counter so the next polling
     * round starts from zero, and it leaves the non-cancelable dialog showing.
     */
    private void onOrderWaitTimeout(Long aLong) throws Exception {
        orderDetailRetryCount = 0;
        view.showProgress();
    }

    private void onOrderWaitError(Throwable throwable) throws Exception {
        view.dismissLoadingDialogOfNoCancelable();
    }

    @Override
    public void cancelOrder() {
        view.showLoadingDialogOfNoCancelable();
        // No server request is made here; this only starts a timer.
        addDisposable(Observable.timer(6, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOrderWaitTimeout, this::onOrderWaitError));
    }

    @Override
    public void queryGood(String orderId) {
        addDisposable(dataManager.queryCallbackOrder(orderId)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<CallbackGetOrderDetailBean>(view) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean callbackGetOrderDetailBean) {
                        // Status 2 counts as paid: the dialog closes, the detail and a success
                        // toast are shown, the user-detail counter is cleared, and a
                        // GetServiceConfigEvent is posted.
                        if (callbackGetOrderDetailBean.getPay_status() == 2) {
                            view.dismissLoadingDialogOfNoCancelable();
                            view.showOrderDetail(callbackGetOrderDetailBean);
                            userInfoRetryCount = 0;
                            view.showToast("支付成功");
                            EventBus.getDefault().post(new GetServiceConfigEvent());
                        } else {
                            // Poll the order status every 3 seconds, at most 10 times
                            if (orderDetailRetryCount < 10) {
                                // With the counter at 0, the first unpaid reply schedules a
                                // re-query. Counts 1 through 10 each re-query, and the reply at
                                // count 10 shows the failure, so up to eleven queries run before
                                // polling gives up.
                                addDisposable(Observable.timer(3, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                                count -> retryOrderDetail(orderId, count),
                                                e -> onRetryOrderDetailError(callbackGetOrderDetailBean, e)));
                            } else {
                                view.dismissLoadingDialogOfNoCancelable();
                                view.showOrderDetail(callbackGetOrderDetailBean);
                                view.showToast("支付失败");
                                orderDetailRetryCount = 0;
                            }
                        }
                    }

                    // The re-query builds a new observer that reads and updates the same presenter
                    // counter.
                    private void retryOrderDetail(String orderId, Long count) throws Exception {
                        orderDetailRetryCount++;
                        queryGood(orderId);
                    }

                    // If the timer itself fails, the last unpaid detail is shown with the failure
                    // toast and the counter is reset.
                    private void onRetryOrderDetailError(CallbackGetOrderDetailBean callbackGetOrderDetailBean, Throwable e) throws Exception {
                        view.dismissLoadingDialogOfNoCancelable();
                        view.showOrderDetail(callbackGetOrderDetailBean);
                        view.showToast("支付失败");
                        orderDetailRetryCount = 0;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialogOfNoCancelable();
                        // Network errors share the counter with unpaid replies, so mixed failures
                        // together reach the ten-retry limit. The dialog is already dismissed
                        // before the retry is scheduled.
                        if (orderDetailRetryCount < 10) {
                            addDisposable(Observable.timer(3, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            count -> retryOrderDetailOnError(orderId, count),
                                            this::onOrderDetailRetryError));
                        } else {
                            view.dismissLoadingDialogOfNoCancelable();
                            view.showToast("支付失败");
                            orderDetailRetryCount = 0;
                        }
                    }

                    // A timer failure after a network error ends polling with the failure toast
                    // and a counter reset.
                    private void onOrderDetailRetryError(Throwable e) throws Exception {
                        view.dismissLoadingDialogOfNoCancelable();
                        view.showToast("支付失败");
                        orderDetailRetryCount = 0;
                    }

                    private void retryOrderDetailOnError(String orderId, Long count) throws Exception {
                        orderDetailRetryCount++;
                        queryGood(orderId);
                    }
                }));
    }
}
