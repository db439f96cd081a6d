/*
 * Checks an order's payment status once and reports it to the view, with no polling.
 * queryOrderStatus shows a blocking dialog for states 1 to 3 and then fetches the order. For pay
 * status 2 it either finishes directly by posting H5WxPayEvent, when the app's package name
 * matches one specific value, or defers to fetchUserInfo. fetchUserInfo saves the refreshed user,
 * posts UpdataUserInfoEvent, then closes the dialog and forwards the result. Any other status, or
 * an error, closes the dialog straight away.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.my.pay;

import app.config.UserPrefs;
import app.common.EventBus;
import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.H5WxPayEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

public class WxH5PayPresenter extends BasePresenter<WxPayConfirmContract.WxPayConfirmView>
        implements WxPayConfirmContract.WxPayConfirmPresenter {
    /**
     * These are the same codes as in PayPresenter: only 1, 2 and 3 cause the blocking dialog to be
     * shown and dismissed.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_PAID = 2;
    public static final int STATE_FAILED = 3;

    public WxH5PayPresenter() {
    }

    /**
     * Unlike PayPresenter.fetchUserInfo, this makes a single request with no retry. The view
     * either gets the result once or, on error, only has its dialog closed.
     */
    public void fetchUserInfo(CallbackGetOrderDetailBean result, int state) {
        addDisposable(dataManager.getUserDetail()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<UserDetailBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean userDetail) {
                        // The user is saved before the event is posted, so subscribers that read
                        // the stored user see this fetch.
                        UserPrefs.saveUser(userDetail);
                        EventBus.getDefault().post(new UpdataUserInfoEvent());

                        if (STATE_PENDING == state || STATE_PAID == state || STATE_FAILED == state) {
                            view.dismissLoadingDialogOfNoCancelable();
                        }
                        view.onOrderDetail(result, state);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On error the order result is dropped: only the dialog is closed, and
                        // onOrderDetail is not called.
                        if (STATE_PENDING == state || STATE_PAID == state || STATE_FAILED == state) {
                            view.dismissLoadingDialogOfNoCancelable();
                        }
                    }
                }));
    }

    @Override
    public void queryOrderStatus(String orderSn, int state) {
        // The dialog is shown before the request. For states 1 to 3, every outcome path below
        // closes it, including the two callbacks in fetchUserInfo.
        if (STATE_PENDING == state || STATE_PAID == state || STATE_FAILED == state) {
            view.showLoadingDialogOfNoCancelable();
        }

        addDisposable(dataManager.queryCallbackOrder(orderSn)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<CallbackGetOrderDetailBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<CallbackGetOrderDetailBean>(view) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean result) {
                        if (2 == result.getPay_status()) {

                            // For one specific package name the paid result skips the user
                            // refresh. The view is updated immediately, and H5WxPayEvent carries
                            // the pay status, which here is always 2. With state 0 or any other
                            // code, this branch sends nothing to the view or the event bus.
                            if(view.getViewContext().getPackageName().equals("cn.zhilianda.identification.photo")){
                                if (STATE_PENDING == state || STATE_PAID == state || STATE_FAILED == state) {
                                    view.dismissLoadingDialogOfNoCancelable();
                                    view.onOrderDetail(result, state);
                                    EventBus.getDefault().post(new H5WxPayEvent(result.getPay_status()));
                                }
                            }else{
                                // Other packages refresh the user first, and the dialog and
                                // onOrderDetail are handled in fetchUserInfo's callbacks. If that
                                // fetch fails, the view never receives the order result.
                                fetchUserInfo(result, state);
                            }
                        } else {
                            // A not-yet-paid order is reported once with no polling; the status is
                            // only checked again if queryOrderStatus is called again.
                            if (STATE_PENDING == state || STATE_PAID == state || STATE_FAILED == state) {
                                view.dismissLoadingDialogOfNoCancelable();
                            }
                            view.onOrderDetail(result, state);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError runs before the dialog is dismissed, and no retry follows.
                        super.onError(t);
                        if (STATE_PENDING == state || STATE_PAID == state || STATE_FAILED == state) {
                            view.dismissLoadingDialogOfNoCancelable();
                        }
                    }
                }));
    }
}
