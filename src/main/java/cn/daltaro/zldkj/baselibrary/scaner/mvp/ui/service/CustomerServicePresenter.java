/*
 * Presents the customer-service screen: attaching a view subscribes to UpdateServiceConfigEvent on
 * the shared event bus, and each event calls onDataReady on the main thread. requestServiceConfig
 * calls dataManager.submitFeedback with the token first and the user id second, and reports the
 * response message as a toast. requestHelpList fetches help entries and hands the unwrapped list
 * to the view. Both requests show the loading dialog first and dismiss it on a result or an error.
 * Every subscription goes through addDisposable, so BasePresenter holds it alongside the others.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.service;

import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.HelpListPageBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.UpdateServiceConfigEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import app.common.EventBus;

public class CustomerServicePresenter extends BasePresenter<CustomerServiceContract.CustomerServiceView> implements CustomerServiceContract.Presenter {

    @Override
    public void attachView(CustomerServiceContract.CustomerServiceView view) {
        // The view must be attached before subscribing, because the event handler dereferences
        // view.
        super.attachView(view);
        subscribeEvents();
    }


    /**
     * Each call adds one more subscription, so calling it again outside attachView would make
     * every event trigger onDataReady once per subscription.
     */
    public final void subscribeEvents() {
        addDisposable(EventBus.getDefault()
                .toObservable(UpdateServiceConfigEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onServiceConfigUpdated));
    }

    /**
     * Runs on the Android main thread because of observeOn above, so it can touch the view
     * directly.
     */
    private void onServiceConfigUpdated(UpdateServiceConfigEvent event) throws Exception {
        view.onDataReady();
    }

    @Override
    public void requestServiceConfig(String userId, String token) {
        view.showLoadingDialog();
        addDisposable(dataManager.submitFeedback(token,userId)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        view.dismissLoadingDialog();
                        // Both branches show the server message. Only a SUCCESS status also hides
                        // the loading state, so a failed status leaves it visible.
                        if (baseResponse.getStatus()==BaseResponse.SUCCESS) {
                            view.showToast(baseResponse.getMsg());
                            view.hideLoading();
                        }else{
                            view.showToast(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base observer handles the error with the view first, and the dialog
                        // is then dismissed so it does not stay on screen after a failed call.
                        super.onError(throwable);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void requestHelpList(String pagesize, String helpname) {
        view.showLoadingDialog();
        addDisposable(dataManager.getHelpList(pagesize,helpname)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<HelpListPageBean>>(view) {
                    @Override
                    public void onNext(List<HelpListPageBean> helpListPageBeans) {
                        view.dismissLoadingDialog();
                        view.showHelpList(helpListPageBeans);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.dismissLoadingDialog();
                    }
                }));
    }
}
