/*
 * Passes app-wide events and one network call on to the plans screen. Login and user-data events
 * both end in hideProgress, and WeChat pay results are passed on as their code through showCount.
 * requestPurchase loads a random comment and hands it to showError5. attachView registers the
 * event subscriptions with addDisposable.
 */
package presenter;

import app.common.EventBus;
import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.GetCommentRandomBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.LoginEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.WXPayEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import contract.ComboContract;

/**
 * Presenter of ComboActivity: refreshes the user header on login and user-data events, and fetches
 * the random comment (api/common/getCommentRandom) for the praise dialog. The plans, the order and
 * the payment are the page fragments' (OrderPayPresenter).
 */
public class ComboPresenter extends BasePresenter<ComboContract.ComboView> {

    @Override
    public void attachView(ComboContract.ComboView view) {
        super.attachView(view);
        // Login and user-data changes share onUserChanged, which ignores what the event carries.
        addDisposable(EventBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserChanged));
        addDisposable(EventBus.getDefault().toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserChanged));
        addDisposable(EventBus.getDefault().toObservable(WXPayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWxPayResult));
    }

    private void onUserChanged(Object event) {
        view.hideProgress();
    }

    private void onWxPayResult(WXPayEvent event) {
        // Passes only the result code from the pay event; the view decides what each code means.
        view.showCount(event.getBackResult());
    }

    /**
     * Only fetches a comment. On success its content goes to the view, and on any error an empty
     * string does, so the view hears back either way while it is attached.
     */
    public void requestPurchase() {
        addDisposable(dataManager.getRandomComment()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<GetCommentRandomBean>(null) {
                    @Override
                    public void onNext(GetCommentRandomBean data) {
                        showComment(data.getContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first, then the empty comment is shown.
                        super.onError(e);
                        showComment("");
                    }
                }));
    }

    public final void showComment(String content) {
        // Skips the call when no view is attached.
        if (view != null) {
            view.showError5(content);
        }
    }
}
