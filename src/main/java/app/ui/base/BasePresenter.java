/*
 * Default presenter that holds the attached view, the shared ApiClient instance and an
 * RxPermissions bound to the view's activity. It collects RxJava subscriptions so they can be
 * ended together. attachView must come before permission requests, and detachView clears the view
 * and disposes every collected subscription.
 */
package app.ui.base;

import androidx.fragment.app.FragmentActivity;

import app.network.ApiClient;
import com.tbruyelle.rxpermissions2.RxPermissions;
import app.view.PhotoScanView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<T extends PhotoScanView> implements app.ui.other.BasePresenter<T> {

    public String logTag = "打印--Presenter";
    public ApiClient dataManager;

    public T view;
    public RxPermissions rxPermissions;
    public CompositeDisposable compositeDisposable;

    public BasePresenter() {
        this.dataManager = ApiClient.getInstance();
    }

    @Override
    public void attachView(T mvpView) {
        this.view = mvpView;
        // The view's context must be a FragmentActivity; any other Activity makes this cast throw
        // ClassCastException.
        rxPermissions = new RxPermissions((FragmentActivity) mvpView.getViewContext());
    }

    public void addDisposable(Disposable disposable) {
        // Created lazily on the first add, so detachView skips disposing when nothing was ever
        // added.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    @Override
    public void detachView() {
        view = null;
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void bindDisposable(Disposable disposable) {
        addDisposable(disposable);
    }


}
