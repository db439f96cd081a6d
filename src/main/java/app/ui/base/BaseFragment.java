/*
 * Base for presenter-backed fragments that act as the PhotoScanView, mapping most view callbacks
 * to a toast, a loading dialog, a progress dialog or nothing. In onViewCreated the subclass's
 * createPresenter must assign presenter, which is then attached to this fragment, and the two
 * standard loading dialogs are built. onDestroyView detaches the presenter and onDestroy drops the
 * reference. Most show and dismiss calls check isAdded() and a null dialog, so calls arriving
 * before the dialogs exist or after removal do nothing. isFastClick offers a time-based guard
 * against repeated taps.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.dialog.WheelProgressDialog;
import app.ui.fragment.SimpleFragment;
import app.ui.other.BasePresenter;
import app.util4.ToastUtils;
import app.view.PhotoScanView;
import app.widget.LoadingDialog;

public abstract class BaseFragment<T extends BasePresenter> extends SimpleFragment implements PhotoScanView {

    /**
     * Default interval in milliseconds for the no-argument isFastClick.
     */
    public static final int CLICK_INTERVAL = 300;

    public T presenter;
    public LoadingDialog loadingDialog;
    public LoadingDialog loadingDialogNoCancelable;
    public LoadingDialog loadingCustomDialog;
    public LoadingDialog loadingCustomMsgDialogNoCancelable;

    public String logTag = "打印--BaseFragment";

    /**
     * Time of the last click isFastClick accepted; 0 means none yet, so the first check never
     * counts as fast.
     */
    public long lastClickTime = 0;
    public WheelProgressDialog wheelProgressDialog;

    /**
     * Returns true when less than clickInterval ms have passed since the last accepted click,
     * leaving lastClickTime as is; otherwise records now and returns false. Example: last accepted
     * at 1000 with interval 300, a call at 1200 gives true, and one at 1400 gives false and moves
     * the mark to 1400.
     */
    public boolean isFastClick(int clickInterval) {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((System.currentTimeMillis() - lastClickTime) < clickInterval) {
            flag = true;
        } else {
            lastClickTime = currentClickTime;
            flag = false;
        }
        return flag;
    }

    /**
     * Same check with CLICK_INTERVAL; both overloads share lastClickTime, so a click accepted by
     * one counts for the other.
     */
    public boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((System.currentTimeMillis() - lastClickTime) < CLICK_INTERVAL) {
            flag = true;
        } else {
            lastClickTime = currentClickTime;
            flag = false;
        }
        return flag;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public Activity getViewContext() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // is only usable while attached.
        return requireActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // createPresenter has to run first and set presenter; if it leaves it null, attaching is
        // skipped.
        createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        // Both standard dialogs are rebuilt each time the view is created, replacing earlier
        // instances.
        createLoadingDialog();
        createLoadingDialogNoCancelable();

    }

    public final void createLoadingDialog() {
        loadingDialog = new LoadingDialog.Builder(requireActivity())
                .setStyle(1)
                .setMessage("正在加载")
                .create();
    }

    public final void createLoadingDialogNoCancelable() {
        loadingDialogNoCancelable = new LoadingDialog.Builder(requireActivity())
                .setStyle(1)
                .setMessage("正在加载")
                .create(false);
    }

    public final void createLoadingCustomMsgDialogNoCancelable(String tipDesc) {
        loadingCustomMsgDialogNoCancelable = new LoadingDialog.Builder(requireActivity())
                .setStyle(1)
                .setMessage(tipDesc)
                .create(false);
    }

    public abstract void createPresenter();


    @Override
    public void onDestroyView() {
        // Detach runs before super, while the view hierarchy still exists.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter = null;
    }

    public void openActivity(Class<?> pClass) {
        startActivity(new Intent(requireActivity(), pClass));
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), pClass);
        // A null bundle just starts the activity with no extras.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }


    @Override
    public void showErrorMsg(String errorMsg) {
        // Toasts go through the activity's UI thread, so presenters may call this from background
        // threads. They are skipped when isAdded() is false.
        if (isAdded()) requireActivity().runOnUiThread(() -> showErrorToast(errorMsg));
    }

    @Override
    public void showNormal() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void reload() {
    }

    @Override
    public void showLoadingDialog() {
        // loadingDialog stays null until onViewCreated, so an earlier call does nothing.
        if (isAdded()) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void showLoadingDialogOfNoCancelable() {
        if (isAdded()) {
            if (loadingDialogNoCancelable != null) {
                loadingDialogNoCancelable.show();
            }
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (isAdded()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void dismissLoadingDialogOfNoCancelable() {
        if (isAdded()) {
            if (loadingDialogNoCancelable != null) {
                loadingDialogNoCancelable.dismiss();
            }
        }
    }

    @Override
    public void showLoadingCustomMsgDialog(String msg) {
        if (isAdded()) {
            // A new dialog is built on every call and replaces the field, so
            // dismissLoadingCustomDialog only reaches the most recent one.
            loadingCustomDialog = new LoadingDialog.Builder(requireActivity())
                    .setStyle(1)
                    .setMessage(msg)
                    .create();
            loadingCustomDialog.show();
        }
    }

    @Override
    public void dismissLoadingCustomMsgDialogOfNoCancelable() {
        if (isAdded()) {
            if (loadingCustomMsgDialogNoCancelable != null) {
                loadingCustomMsgDialogNoCancelable.dismiss();
            }
        }
    }

    @Override
    public void showLoadingCustomMsgDialogOfNoCancelable(String msg) {
        // Unlike the other show methods, this one does not check isAdded() before creating and showing.
        createLoadingCustomMsgDialogNoCancelable(msg);
        // Each call replaces loadingCustomMsgDialogNoCancelable, so the matching dismiss method
        // only reaches the latest dialog.
        loadingCustomMsgDialogNoCancelable.show();
    }

    @Override
    public void dismissLoadingCustomDialog() {
        if (isAdded()) {
            if (loadingCustomDialog != null) {
                loadingCustomDialog.dismiss();
            }
        }
    }

    @Override
    public void showLoginView() {

    }

    @Override
    public void showLogoutView() {

    }


    @Override
    public void showToast(final String msg) {
        // Same UI-thread route as showErrorMsg, ending in showToastMessage.
        if (isAdded()) requireActivity()
                .runOnUiThread(() -> showToastMessage(msg));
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




    @Override
    public void showWheelProgressDialog(int progress, String message) {
        if (isAdded()) {
            // The dialog is built once and reused: the first call creates it non-cancelable and
            // shows it, later calls re-show it if hidden, and while visible only message and
            // progress change. Progress is always set after the message.
            if (wheelProgressDialog == null) {
                wheelProgressDialog = new WheelProgressDialog(requireActivity());
                wheelProgressDialog.setCancelable(false);
                wheelProgressDialog.setMessage(message).show();
                wheelProgressDialog.setProgress(progress);
            } else if (!wheelProgressDialog.isShowing()) {
                wheelProgressDialog.setMessage(message).show();
                wheelProgressDialog.setProgress(progress);
            } else {
                wheelProgressDialog.setMessage(message);
                wheelProgressDialog.setProgress(progress);
            }
        }
    }

    @Override
    public void closeWheelProgressDialog() {
        if (isAdded() && wheelProgressDialog != null) {
            // Only dismisses; the instance is kept, so the next showWheelProgressDialog shows it
            // again.
            wheelProgressDialog.dismiss();
        }
    }

    /**
     * Both toast helpers are static and identical, passing the text to ToastUtils.showToast.
     */
    public static void showToastMessage(final String msg) {

        ToastUtils.showToast(msg);
    }

    public static void showErrorToast(final String msg) {

        ToastUtils.showToast(msg);
    }

}
