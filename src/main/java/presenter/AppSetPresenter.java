package presenter;

import app.config.UserPrefs;
import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;

import com.blankj.utilcode.util.FileUtils;

import contract.AppSetContract;

/**
 * Settings actions: clearing the app's cache directories and logging out (api/login/logout, then
 * the local logout).
 */
public class AppSetPresenter extends BasePresenter<AppSetContract.AppSetView> {

    /**
     * Empties the internal and external cache directories; the directories themselves stay.
     */
    public void clear() {
        boolean cleared = FileUtils.deleteAllInDir(view.getViewContext().getCacheDir());
        // getExternalCacheDir returns null when external storage is unavailable; then only the
        // internal cache is cleared.
        if (view.getViewContext().getExternalCacheDir() != null) {
            // The delete runs before the &&, so it happens even after an internal failure, and
            // cleared stays false once either fails.
            cleared = FileUtils.deleteAllInDir(view.getViewContext().getExternalCacheDir()) && cleared;
        }
        view.showToast(cleared ? "清除缓存成功" : "清除缓存失败");
    }

    /**
     * The local logout runs whether or not the server answered, so the user is always logged out
     * on this device.
     */
    public void logout() {
        view.showLoadingDialog();
        addDisposable(dataManager.logout()
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribe(this::onLogoutResponse, this::onLogoutError));
    }

    /**
     * The response body is not looked at; any answer ends the same way.
     */
    private void onLogoutResponse(BaseResponse response) {
        finishLogout();
    }

    private void onLogoutError(Throwable throwable) {
        finishLogout();
    }

    public final void finishLogout() {
        // Runs before the view check, so the device is logged out even when the screen is gone.
        UserPrefs.logout();
        if (view != null) {
            view.dismissLoadingDialog();
            view.showResult();
        }
    }
}
