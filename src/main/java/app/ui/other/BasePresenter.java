package app.ui.other;

import app.view.PhotoScanView;

import io.reactivex.disposables.Disposable;

/**
 * The presenter side of every MVP contract: a view is attached and detached, and the
 * subscriptions made for it are bound to it.
 */
public interface BasePresenter<T extends PhotoScanView> {

    /**
     * BaseActivity calls this in onCreate and calls detachView in onDestroy.
     */
    void attachView(T view);

    void detachView();

    void bindDisposable(Disposable disposable);
}
