package com.rentaren.module.piccommoncreate;

import android.Manifest;

import app.common.EventBus;
import app.permission.PermissionHelper;
import app.config.UserPrefs;
import app.ui.base.BasePresenter;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.CheckStandardBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Presenter of the common create page (photo repair, colourise and the other photo functions):
 * the storage permission before picking, the server's qualification check for the function's
 * fn_type, and the user refresh.
 */
public class PicCommonCreatePresenter extends BasePresenter<PicCommonCreateContract.View> implements PicCommonCreateContract.Presenter {

    @Override
    public void attachView(PicCommonCreateContract.View view) {
        super.attachView(view);
        // Every FinishActyEvent is passed on with its screen name. The view decides whether that
        // name is its own.
        addDisposable(EventBus.getDefault().ofType(FinishActyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> this.view.closeByName(event.getActyStr())));
        // Any user-info change reloads the user, so the page's counts follow it.
        addDisposable(EventBus.getDefault().ofType(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> loadUserInfo()));
    }

    @Override
    public void onTryDialogShown() {
        view.onDismiss();
    }

    /**
     * The picked photo is read from storage, so the storage permission comes first; the page then
     * goes on through showRegisterCameraPermissionsSuccess.
     */
    @Override
    public void submitPic() {
        // Already granted: go straight on without prompting.
        if (PermissionHelper.hasStoragePermission()) {
            view.showRegisterCameraPermissionsSuccess();
            return;
        }
        // Read and write are asked together and answered with one flag. Refusal only shows the
        // tip.
        addDisposable(rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        view.showRegisterCameraPermissionsSuccess();
                    } else {
                        view.showToast(PermissionHelper.getStoragePermissionTip());
                    }
                }));
    }

    /**
     * Asks api/handleimg/checkUseQualifications for the function's fn_type. Status 1: the user may
     * use it (VIP, or a trial use left today); status -99: not VIP and no trial left. Both carry the
     * dialog texts.
     */
    @Override
    public void queryPicType(String action) {
        // Dismissed in both onNext and onError, so the dialog never stays up after the call ends.
        view.showLoadingDialog();
        addDisposable(dataManager.checkStandard(action)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<BaseResponse<CheckStandardBean>>(view) {
                    @Override
                    public void onNext(BaseResponse<CheckStandardBean> bean) {
                        view.dismissLoadingDialog();
                        if (bean.getStatus() == 1) {
                            view.handleStandardCheck(bean.getData());
                        } else if (bean.getStatus() == -99 && bean.getData() != null) {
                            view.handleStandardCheckFallback(bean.getData());
                        } else {
                            view.showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error itself. The dialog still has to be
                        // dismissed here.
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Reloads the user (VIP state, counts) and tells the page to read its counts again.
     */
    @Override
    public void loadUserInfo() {
        addDisposable(dataManager.getUserDetail()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<UserDetailBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<UserDetailBean>(view) {
                    @Override
                    public void onNext(UserDetailBean value) {
                        // Saved before onConfigReady, so the page reads the new counts.
                        UserPrefs.saveUser(value);
                        view.onConfigReady();
                    }
                }));
    }
}
