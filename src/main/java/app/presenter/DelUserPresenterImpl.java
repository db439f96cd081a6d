/*
 * Deletes the signed-in user's account on the server, then clears local login data and reloads the
 * common configuration before sending the view to the main screen. deleteAccount shows the loading
 * dialog and starts the request. Its success handler shows the server message, logs out locally
 * and calls loadCommonList, whose two callbacks both close the dialog and open the main screen. A
 * failed deletion only closes the dialog, so the user stays on the current screen.
 */
package app.presenter;

import app.config.ConfigManager;
import app.config.UserPrefs;
import app.contract3.DelUserContract;
import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.CommonListBean;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import java.util.List;

public class DelUserPresenterImpl extends BasePresenter<DelUserContract.DelUserView> implements DelUserContract.DelUserPresenter {

    /**
     * Both callbacks dismiss a loading dialog that this method never shows, so it relies on the
     * caller having shown one, as deleteAccount does before the delete request.
     */
    public void loadCommonList() {
        // The dialog is dismissed in both callbacks, and openMainScreen runs whether the load
        // succeeded or failed.
        addDisposable(dataManager.getCommonList()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<CommonListBean>>(null) {

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                        view.openMainScreen();
                    }

                    @Override
                    public void onNext(List<CommonListBean> commonListBeans) {
                        view.dismissLoadingDialog();
                        // Configs are saved before openMainScreen so the view reads the new values.
                        ConfigManager.saveCommonConfigs(commonListBeans);
                        view.openMainScreen();
                    }
                }));
    }

    @Override
    public void deleteAccount() {
        view.showLoadingDialog();
        addDisposable(
                dataManager.deleteAccountData()
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .subscribe(this::onCommonResponse, this::onRequestError)
        );
    }

    private void onRequestError(Throwable throwable) {
        view.dismissLoadingDialog();
    }

    private void onCommonResponse(BaseResponse commonResponse) {
        view.showToast(commonResponse.getMsg());
        // Logout comes before the config reload, so the main screen is opened only after local
        // login data has been cleared.
        UserPrefs.logout();
        loadCommonList();
    }

}
