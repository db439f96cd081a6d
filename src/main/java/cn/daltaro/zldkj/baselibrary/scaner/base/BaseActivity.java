/*
 * Adds the presenter-facing view callbacks to the base activity: toasts go to the UI thread,
 * loading dialogs come cancelable or not and with a fixed or caller-given message, and one
 * progress dialog is made lazily and reused. The presenter is attached after the views are bound
 * and detached before they are unbound, so presenter callbacks between those points find live
 * views. The two shared loading dialogs exist only from the end of onCreate's setup onwards. Many
 * view callbacks do nothing here and are left to subclasses.
 */
package cn.daltaro.zldkj.baselibrary.scaner.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.dialog.WheelProgressDialog;
import app.ui.other.BasePresenter;
import app.util4.ToastUtils;
import app.view.PhotoScanView;
import app.widget.LoadingDialog;

/**
 * Base screen: lays out getLayoutId(), binds its views, creates the presenter in inject() and
 * attaches it, then runs initToolbar() and initEventAndData(); it owns the loading and progress
 * dialogs and click throttling.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements PhotoScanView {

    /**
     * In milliseconds, and compared against wall-clock time from System.currentTimeMillis.
     */
    public static final int CLICK_INTERVAL = 300;

    public T mPresenter;
    /**
     * Set to this in onCreate, typed as the raw base class.
     */
    public BaseActivity mActivity;
    public Unbinder mUnBinder;
    public LoadingDialog loadingDialog;
    /**
     * Built in onCreate like loadingDialog, but with back-key cancelling turned off.
     */
    public LoadingDialog loadingDialogNoCancelable;
    /**
     * Replaced by a new dialog on each showLoadingCustomMsgDialog call, so the dismiss method
     * reaches only the most recently built one.
     */
    public LoadingDialog loadingCustomDialog;
    public LoadingDialog loadingCustomMsgDialogNoCancelable;
    public WheelProgressDialog wheelProgressDialog;
    /**
     * Starts at 0, so the first click is far more than 300 ms after it and is accepted.
     */
    public long lastClickTime = 0;

    public abstract int getLayoutId();

    public abstract void inject();

    public abstract void initToolbar();

    public abstract void initEventAndData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Must come before ButterKnife.bind, which looks up the views of the layout set here.
        setContentView(getLayoutId());
        mUnBinder = ButterKnife.bind(this);
        // inject() is where mPresenter gets assigned; when it stays null, both attachView here and
        // detachView in onDestroy are skipped.
        inject();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // Built after attachView but before initToolbar and initEventAndData, so those two may
        // show the shared dialogs.
        loadingDialog = new LoadingDialog.Builder(this).setStyle(1).setMessage("正在加载").create();
        loadingDialogNoCancelable = new LoadingDialog.Builder(this).setStyle(1).setMessage("正在加载").create(false);
        initToolbar();
        initEventAndData();
    }

    @Override
    protected void onDestroy() {
        // Detaches first, then unbinds the views, then lets the platform finish destruction.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        super.onDestroy();
    }

    /** True for a click within 300 ms of the last accepted one. */
    public boolean isFastRepeatClick() {
        // A rejected click leaves lastClickTime alone: last accepted at 1000, a click at 1250
        // gives 250 < 300 and returns true; a click at 1300 gives 300, which is not less, so it is
        // accepted and becomes the new mark.
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    public void startActivity(Class<?> pClass) {
        startActivity(new Intent(this, pClass));
    }

    public void startActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        // A null bundle simply starts the activity with no extras.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /** Dark status-bar icons for a light bar when dark is true. */
    public void changStatusDark(boolean dark) {
        View decor = getWindow().getDecorView();
        // Reads the current flags so that only the light-status-bar bit is set or cleared and
        // every other bit is kept.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public Activity getViewContext() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        // Posts to the UI thread, so a presenter may call this from a background thread.
        runOnUiThread(() -> ToastUtils.showToast(msg));
    }

    @Override
    public void showErrorMsg(String message) {
        showToast(message);
    }

    @Override
    public void showLoadingDialog() {
        // Shows nothing once the activity is finishing; dismissLoadingDialog has no such check.
        if (!isFinishing()) loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    @Override
    public void showLoadingDialogOfNoCancelable() {
        if (!isFinishing()) loadingDialogNoCancelable.show();
    }

    @Override
    public void dismissLoadingDialogOfNoCancelable() {
        loadingDialogNoCancelable.dismiss();
    }

    @Override
    public void showLoadingCustomMsgDialog(String msg) {
        // A fresh builder on every call uses the current msg with style 1, and create() leaves
        // back-key cancelling on.
        loadingCustomDialog = new LoadingDialog.Builder(this).setStyle(1).setMessage(msg).create();
        if (!isFinishing()) loadingCustomDialog.show();
    }

    @Override
    public void dismissLoadingCustomDialog() {
        // Null until the first showLoadingCustomMsgDialog call, so dismissing first does nothing.
        if (loadingCustomDialog != null) loadingCustomDialog.dismiss();
    }

    @Override
    public void showLoadingCustomMsgDialogOfNoCancelable(String msg) {
        // Same as the cancelable variant but built with create(false), so the back key cannot
        // close it.
        loadingCustomMsgDialogNoCancelable = new LoadingDialog.Builder(this).setStyle(1).setMessage(msg).create(false);
        if (!isFinishing()) loadingCustomMsgDialogNoCancelable.show();
    }

    @Override
    public void dismissLoadingCustomMsgDialogOfNoCancelable() {
        if (loadingCustomMsgDialogNoCancelable != null) loadingCustomMsgDialogNoCancelable.dismiss();
    }

    @Override
    public void showWheelProgressDialog(int progress, String message) {
        // Created on first use as non-cancelable and then kept; later calls only update the
        // message and progress.
        if (wheelProgressDialog == null) {
            wheelProgressDialog = new WheelProgressDialog(this);
            wheelProgressDialog.setCancelable(false);
        }
        wheelProgressDialog.setMessage(message);
        // Shown only while hidden, so a stream of progress updates does not call show again each
        // time.
        if (!wheelProgressDialog.isShowing()) wheelProgressDialog.show();
        wheelProgressDialog.setProgress(progress);
    }

    @Override
    public void closeWheelProgressDialog() {
        // Null means the progress dialog was never shown, so there is nothing to close.
        if (wheelProgressDialog != null) wheelProgressDialog.dismiss();
    }

    /**
     * This callback and the ones after it down to useNightMode do nothing in this class; a
     * subclass overrides the ones it needs.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void showNormal() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showLoginView() {
    }

    @Override
    public void showLogoutView() {
    }

    @Override
    public void reload() {
    }

    @Override
    public void showCollectSuccess() {
    }

    @Override
    public void showCancelCollectSuccess() {
    }

    @Override
    public void useNightMode(boolean isNight) {
    }
}
