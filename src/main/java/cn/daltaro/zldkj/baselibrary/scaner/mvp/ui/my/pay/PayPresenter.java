/*
 * Drives the payment confirmation screen by polling the backend for an order's pay status and,
 * once the order reports status 2, refreshing the stored user profile. queryOrderStatus is the
 * entry point. On any other status, or on a request error, it schedules itself again after 3
 * seconds, up to 10 retries counted in pollCount. On status 2 it clears the saved order number,
 * posts the pay-success and service-config events, and hands off to fetchUserInfo. That method
 * saves the fetched user, notifies the view, and re-requests every 3 seconds while AppPrefs does
 * not report VIP, up to 5 times counted in count. Every request and timer is registered through
 * addDisposable.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.my.pay;

import app.config.UserPrefs;
import app.common.EventBus;
import app.prefs.AppPrefs;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.PaySuccessEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.GetServiceConfigEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class PayPresenter extends BasePresenter<PayConfirmContract.PayConfirmView>
        implements PayConfirmContract.PayConfirmPresenter {
    /**
     * These codes are passed through to the view unchanged. Codes 1, 2 and 3 make the blocking
     * loading dialog appear before a query and close when the flow ends; 0 or any other value
     * skips the dialog entirely.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_PAID = 2;
    public static final int STATE_FAILED = 3;

    /**
     * Counts the order-status retries done so far. It is reset to 0 only when the failure path
     * ends, either after 10 retries or when a retry timer errors; a paid result leaves it at its
     * current value for the next query on this presenter.
     */
    public int pollCount = 0;
    /**
     * Counts the user-info re-fetches scheduled by fetchUserInfo. Nothing in this class resets it,
     * so the cap of 5 applies across all calls on the same presenter instance.
     */
    public int count = 0;

    public PayPresenter() {
    }

    /**
     * This is called only after an order reports status 2. result and state are carried unchanged
     * through every retry, so the view always receives the same order.
     */
    public void fetchUserInfo(CallbackGetOrderDetailBean result, int state) {
        addDisposable(dataManager.getUserDetail()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<UserDetailBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean userDetail) {
                        // The profile is persisted before the event is posted, so any subscriber
                        // that reacts by reading the saved user sees this fetch.
                        UserPrefs.saveUser(userDetail);
                        EventBus.getDefault().post(new UpdataUserInfoEvent());

                        if (STATE_PENDING == state || STATE_PAID == state || STATE_FAILED == state) {
                            view.dismissLoadingDialogOfNoCancelable();
                        }
                        // This runs on every successful fetch. On a fresh presenter with a user
                        // who never becomes VIP, the view therefore receives the same result up to
                        // 6 times: the first fetch plus 5 retries.
                        view.onOrderDetail(result, state);

                        // refresh the user info again every 3 seconds, at most 5 times, until it shows VIP
                        if (!AppPrefs.isVip() && count < 5) {
                            Disposable disposable = Observable.timer(3, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> {
                                        count++;
                                        fetchUserInfo(result, state);
                                    }, throwable -> {
                                    });
                            // The timer is registered the same way as the network calls, so
                            // whatever clears the presenter's disposables also cancels a pending
                            // retry.
                            addDisposable(disposable);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the dialog is closed but onOrderDetail is not called, so the
                        // view only learns of the order if a later retry succeeds.
                        if (STATE_PENDING == state || STATE_PAID == state || STATE_FAILED == state) {
                            view.dismissLoadingDialogOfNoCancelable();
                        }

                        // This is the same 3-second retry as the success path and shares the count
                        // field, so failed and successful fetches draw from one budget of 5.
                        if (!AppPrefs.isVip() && count < 5) {
                            Disposable disposable = Observable.timer(3, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> {
                                        count++;
                                        fetchUserInfo(result, state);
                                    }, throwable -> {
                                    });
                            addDisposable(disposable);
                        }
                    }
                }));
    }

    @Override
    public void queryOrderStatus(String orderSn, int state) {
        // Each retry re-enters this method, so this show call repeats on every poll while the
        // dialog is already up.
        if (STATE_PENDING == state||STATE_PAID == state||STATE_FAILED == state) {
            view.showLoadingDialogOfNoCancelable();
        }

        addDisposable(dataManager.queryCallbackOrder(orderSn)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<CallbackGetOrderDetailBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<CallbackGetOrderDetailBean>(view) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean result) {
                        // Status 2 takes the paid branch; every other value is treated as not yet
                        // paid and polled again.
                        if (2 == result.getPay_status()) {
                            AppPrefs.clearPayOrderSn();
                            // The loading dialog is left open here; fetchUserInfo is what closes
                            // it and delivers the result to the view.
                            fetchUserInfo(result, state);
                            EventBus.getDefault().post(new PaySuccessEvent());
                            EventBus.getDefault().post(new GetServiceConfigEvent());
                        } else {
                            // poll the order again every 3 seconds, at most 10 times
                            if (pollCount < 10) {
                                // pollCount starts at 0, so retries are scheduled at counts 0
                                // through 9. That allows up to 10 extra queries, roughly 30
                                // seconds, after the first one before the failure toast appears.
                                Disposable disposable = Observable.timer(3, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(aLong -> {
                                            pollCount++;
                                            queryOrderStatus(orderSn, state);
                                        }, throwable -> {
                                            // If the timer itself errors, the loop ends the same
                                            // way as exhaustion: the dialog closes, the last
                                            // unpaid result is shown, the failure toast appears
                                            // and the counter resets.
                                            if (STATE_PENDING == state||STATE_PAID == state||STATE_FAILED == state) {
                                                view.dismissLoadingDialogOfNoCancelable();
                                            }
                                            view.onOrderDetail(result, state);

                                            view.showToast("支付失败");
                                            pollCount = 0;
                                        });
                                addDisposable(disposable);
                            } else {
                                // After 10 retries the view receives the last unpaid result, and
                                // pollCount returns to 0 so that a new query starts with a full
                                // budget.
                                if (STATE_PENDING == state||STATE_PAID == state||STATE_FAILED == state) {
                                    view.dismissLoadingDialogOfNoCancelable();
                                }
                                view.onOrderDetail(result, state);

                                view.showToast("支付失败");
                                pollCount = 0;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError runs first; the same 10-retry budget then applies as for
                        // an unpaid status.
                        super.onError(t);
                        if (pollCount < 10) {
                            Disposable disposable = Observable.timer(3, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> {
                                        pollCount++;
                                        queryOrderStatus(orderSn, state);
                                    }, throwable -> {
                                        if (STATE_PENDING == state||STATE_PAID == state||STATE_FAILED == state) {
                                            view.dismissLoadingDialogOfNoCancelable();
                                        }

                                        view.showToast("支付失败");
                                        pollCount = 0;
                                    });
                            addDisposable(disposable);
                        } else {
                            // Unlike the unpaid branch, the error path never calls onOrderDetail,
                            // since no order result is available to pass on.
                            if (STATE_PENDING == state||STATE_PAID == state||STATE_FAILED == state) {
                                view.dismissLoadingDialogOfNoCancelable();
                            }

                            view.showToast("支付失败");
                            pollCount = 0;
                        }
                    }
                }));
    }
}
