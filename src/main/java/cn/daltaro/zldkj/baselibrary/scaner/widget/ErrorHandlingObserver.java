/*
 * Base RxJava observer that turns a stream's failure into feedback on a PhotoScanView; subclasses
 * supply onNext. onError first checks for a ServerException code that logs the user out, then
 * picks the message: errorMessage when it is set, otherwise one chosen by exception type. After
 * that it may call showError. onComplete does nothing.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.text.TextUtils;

import app.config.UserPrefs;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.BaiduServerException;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.ServerException;

import io.reactivex.observers.DisposableObserver;

import retrofit2.HttpException;

/**
 * RxJava 通用 错误 处理
 */
public abstract class ErrorHandlingObserver<T> extends DisposableObserver<T> {

    /**
     * May be null; then only the logout branch does work and nothing is shown.
     */
    private PhotoScanView view;
    public String errorMessage;
    public boolean showErrorDialog = true;

    public ErrorHandlingObserver(PhotoScanView view) {
        this.view = view;
    }

    public ErrorHandlingObserver(PhotoScanView view, String errorMessage) {
        this.view = view;
        this.errorMessage = errorMessage;
    }

    public ErrorHandlingObserver(PhotoScanView view, boolean showErrorDialog) {
        this.view = view;
        this.showErrorDialog = showErrorDialog;
    }

    public ErrorHandlingObserver(PhotoScanView view, String errorMessage, boolean showErrorDialog) {
        this.view = view;
        this.errorMessage = errorMessage;
        this.showErrorDialog = showErrorDialog;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // 登录失效，需要重新登录
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            // Code -10022 logs the user out and shows the login-expired text, then returns before
            // the custom message and the error dialog.
            if (serverException.getCode() == -10022 || serverException.getCode() == -10022) {
                UserPrefs.logout();

                if (view != null) {
                    view.showErrorMsg("登录失效");
                }

                return;
            }
        }

        if (view == null) {
            return;
        }

        // A non-empty errorMessage overrides the text of any exception.
        if (errorMessage != null && !TextUtils.isEmpty(errorMessage)) {
            view.showErrorMsg(errorMessage);
        } else {
            if (e instanceof ServerException) {
                view.showErrorMsg(e.getMessage());
            } else if (e instanceof LocalDisposeException) {
                LocalDisposeException exBusineess = (LocalDisposeException) e;
                // A LocalDisposeException with any other code shows no message, but showError
                // still runs when it is enabled.
                if (exBusineess.getCode() == -10) {
                    view.showErrorMsg(e.getMessage());
                }
            } else if (e instanceof BaiduServerException) {                  // 百度服务器
                // 百度服务端错误
                view.showErrorMsg(e.getMessage());
            } else if (e instanceof HttpException) {
                // A Retrofit HttpException gets the generic network text from resources, and any
                // type not handled above gets the unknown-error text.
                view.showErrorMsg(AppInit.getApplication().getString(R.string.http_error));
            } else {
                view.showErrorMsg(AppInit.getApplication().getString(R.string.unKnown_error));
            }
        }

        // Runs after the message; it is on unless a constructor turned it off.
        if (showErrorDialog) {
            view.showError();
        }
    }
}
