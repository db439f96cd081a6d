/*
 * Runs the camera-permission flow for a view and also loads a random comment.
 * showCameraPermissionDialog either sends the user straight to app settings or shows a reusable
 * PermissionDialog. Confirming that dialog calls requestCameraPermission, whose result goes one of
 * three ways: the view's success callback, denial flags saved through ConfigManager, or a
 * go-to-settings dialog. attachView also subscribes to two EventBus event types and forwards them
 * to the view on the Android main thread. The two dialog fields are built on first use and kept,
 * and each show installs a fresh listener on them.
 */
package app.idphoto;

import android.Manifest;

import app.common.EventBus;
import app.config.ConfigManager;
import app.contract.CameraPermissionContract;
import app.dialog.MessageDialog;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.permission.PermissionDialog;
import app.permission.PermissionHelper;
import app.ui.base.BasePresenter;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.GetCommentRandomBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.tbruyelle.rxpermissions2.Permission;

/**
 * 相机权限处理Presenter
 */
public class CameraPermissionPresenter extends BasePresenter<CameraPermissionContract.View2>
        implements CameraPermissionContract.Presenter {

    /**
     * Built on the first showCameraPermissionDialog call and reused afterwards. Every result
     * delivered to requestCameraPermission's onNext dismisses it, whether the permission was
     * granted or not.
     */
    public PermissionDialog cameraDialog;
    /**
     * Built on the first showRationaleDialog call with "取消" as the left button and "好的" as the
     * right one, then reused.
     */
    public MessageDialog rationaleDialog;

    @Override
    public void attachView(CameraPermissionContract.View2 view) {
        super.attachView(view);
        // Subscriptions are added on every attach, and their handlers call view, so events are
        // only forwarded while this presenter has been attached.
        subscribeEvents();
    }

    /**
     * 请求相机权限
     */
    public final void requestCameraPermission() {
        // requestEach emits one Permission for each requested name. Only CAMERA is requested here,
        // so onNext runs once per request.
        addDisposable(rxPermissions.requestEach(Manifest.permission.CAMERA)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {

                        // 根据请求结果显示不同的提示信息
                        if (cameraDialog != null)
                            cameraDialog.dismiss();
                        // There are three outcomes. Granted calls the success callback. A denial
                        // that may still be asked again resets the counter to 1 and saves the
                        // refusal flag. A permanent "don't ask again" denial increments the
                        // counter and opens the settings dialog.
                        if (permission.granted) {
                            //请求相机权限成功
                            view.showRegisterCameraPermissionsSuccess();

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // This stores 1 rather than incrementing, so a stored count of 3
                            // becomes 1 after a rationale-type denial.
                            ConfigManager.putSpValue("permission_camera_granted", 1);
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                        } else {
                            //记录用户的权限拒绝次数
                            int camera_permission_granted = (int) ConfigManager.getSpValue("permission_camera_granted", 0);
                            // A missing key reads as the default 0 and is stored as 1. A stored 2
                            // becomes 3.
                            camera_permission_granted = camera_permission_granted + 1;
                            ConfigManager.putSpValue("permission_camera_granted", camera_permission_granted);
                            // 若不再提示的选项被勾选，需要跳转应用设置界面打开相机权限
                            LinkUtils.showGoSettingDialog(view.getViewContext(),
                                    view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the base observer handles the error, the view is asked to refresh
                        // so it does not stay in a waiting state.
                        view.onRefresh();
                    }
                }));
    }

    /**
     * 订阅事件
     */
    public final void subscribeEvents() {
        // 订阅关闭Activity事件
        addDisposable(EventBus.getDefault().toObservable(FinishActyEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onActyFinished));

        // 订阅用户信息更新事件
        addDisposable(EventBus.getDefault().toObservable(UpdataUserInfoEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onUserInfoUpdated));
    }

    /**
     * 处理Activity关闭事件
     */
    private void onActyFinished(FinishActyEvent event) throws Exception {
        String actyStr = event.getActyStr();
        // The event's activity string is passed unchanged, and the view decides what to do with
        // it.
        view.onFinishRequest(actyStr);
    }

    /**
     * 处理用户信息更新事件
     */
    private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
        // The event's contents are not read. Any user-info update simply triggers
        // showPermissionDenied.
        view.showPermissionDenied();
    }

    public void showCameraPermissionDialog() {
        boolean is_refuse_camera_permission = (boolean) ConfigManager.getSpValue("is_refuse_camera_permission", false);
        boolean permission_write_granted = rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        // If the camera is not granted and the stored flag is true, only the settings dialog
        // appears and no runtime request is made.
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA) && is_refuse_camera_permission) {
            // 若不再提示的选项被勾选，需要跳转应用设置界面打开相机权限
            LinkUtils.showGoSettingDialog(view.getViewContext(),
                    view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
            return;
        }
        if (cameraDialog == null)
            cameraDialog = new PermissionDialog(view.getViewContext(),
                    PermissionHelper.getCameraPermissionTip());
        // The listener is replaced on each call. Confirm starts the runtime request, and cancel
        // does nothing here.
        cameraDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                requestCameraPermission();
            }

            @Override
            public void onCancel() {
            }
        });
        cameraDialog.show();
    }

    public void showRationaleDialog() {
        if (rationaleDialog == null)
            rationaleDialog = new MessageDialog(view.getViewContext(),
                    view.getViewContext().getString(R.string.permission_camera),
                    "取消",
                    "好的");

        // The right button dismisses the dialog before requesting, so the system prompt does not
        // open over it. The left button only dismisses.
        rationaleDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                rationaleDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                rationaleDialog.dismiss();
                requestCameraPermission();
            }
        });

        rationaleDialog.show();
    }

    @Override
    public void onPermissionGranted() {
        // If the permission is already held, the view gets the success callback directly.
        // Otherwise control goes through showCameraPermissionDialog, which may redirect to
        // settings instead of prompting.
        if (PermissionHelper.hasCameraPermission()) {
            view.showRegisterCameraPermissionsSuccess();
        } else {
            showCameraPermissionDialog();
        }
    }

    public void loadRandomComment() {
        addDisposable(dataManager.getRandomComment()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<GetCommentRandomBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<GetCommentRandomBean>(null) {
                    @Override
                    public void onNext(GetCommentRandomBean commentRandomBean) {
                        // The comment text goes to showPath, followed by a toast confirming that
                        // it was copied.
                        view.showPath(commentRandomBean.getContent());
                        view.showToast(AppInit.getApplication().getString(R.string.toast_copy_comment_suc));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the view receives an empty string, so showPath is still
                        // called once whatever the outcome.
                        view.showPath("");
                    }
                }));
    }
}
