/*
 * Relays finish events from the app-wide event bus to a text-input view. attachView subscribes
 * once the view is set, and each FinishActyEvent's string is passed to showText on the Android
 * main thread. The subscription is registered through addDisposable, so it sits in the presenter's
 * disposable set.
 */
package app.document;

import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;

import app.contract2.TextInputContract;
import app.ui.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.common.EventBus;

public class ActivityFinishPresenter
    extends BasePresenter<TextInputContract.TextInputView>
    implements TextInputContract.TextInputPresenter {

    @Override
    public void attachView(TextInputContract.TextInputView textInputView) {
        super.attachView(textInputView);
        subscribeFinishEvents();
    }

    public final void subscribeFinishEvents() {
        addDisposable(EventBus.getDefault()
            .toObservable(FinishActyEvent.class)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(event -> handleFinishEvent(event)));
    }

    /**
     * observeOn above delivers each event on the main thread, so the view is called from the main
     * thread here.
     */
    private void handleFinishEvent(FinishActyEvent event) throws Exception {
        view.showText(event.getActyStr());
    }
}
