/*
 * Runs the camera-permission flow for an attached view and passes event-bus events and a fetched
 * comment on to it. openCamera either sends the user to the settings dialog or shows a lazily
 * built PermissionDialog. Its confirm button calls requestCameraPermission, which dismisses that
 * dialog and then reports success or stores a refusal flag. openCamera reads that flag on later
 * calls. showCameraPermissionDialog is a second entry into the same request that uses a
 * MessageDialog instead. Both dialog fields are built once and reused, and their listeners are
 * replaced on every show.
 */
package app.idphoto;

import app.config.ConfigManager;
import app.contract.ImportPermissionContract;
import app.dialog.MessageDialog;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.ui.base.BasePresenter;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

import android.Manifest;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.GetCommentRandomBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.common.EventBus;

import app.permission.PermissionDialog;
import app.permission.PermissionHelper;

public class CameraPresenter extends BasePresenter<ImportPermissionContract.View2> implements ImportPermissionContract.Presenter{


    public MessageDialog confirmDialog;
    public PermissionDialog dialog;


    @Override
    public void attachView(ImportPermissionContract.View2 view) {
        super.attachView(view);

        // Each attachView call adds two more subscriptions, so attaching twice makes each event
        // reach the view twice.
        registerEvents();
    }


    public final void registerEvents() {
        // Both streams deliver on the main thread because their handlers call into the view.
        addDisposable(EventBus.getDefault().ofType(FinishActyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFinishActy));

        addDisposable(EventBus.getDefault().ofType(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserInfoUpdated));
    }

    private void onFinishActy(FinishActyEvent event) throws Exception {
        view.finishPage(event.getActyStr());

    }

    private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
        // The event's contents are ignored. Any user-info update only makes the view show its
        // permission-denied state.
        view.showPermissionDenied();

    }


    public void openCamera(){
        // The flag defaults to false and is set to true by requestCameraPermission on any denial.
        boolean isRefuseWritePermission = (boolean) ConfigManager.getSpValue("is_refuse_camera_permission",false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):").append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Settings are offered only when both conditions hold. On a first run the flag is false,
        // so the explanation dialog shows even without the grant. Once the permission is granted,
        // the flag is ignored.
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA) && isRefuseWritePermission){
            LinkUtils.showGoSettingDialog(view.getViewContext(),view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
            return;
        }
        if (dialog == null) {
            dialog = new PermissionDialog(view.getViewContext(), PermissionHelper.getCameraPermissionTip());
        }

        // The listener is set again on each call, so only the latest one is ever attached to the
        // reused dialog.
        dialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                requestCameraPermission();
            }

            @Override
            public void onCancel() {

            }


        });

        dialog.show();


    }

    public void showCameraPermissionDialog(){

        if (confirmDialog == null) {
            // The two literal labels become the left and right buttons. Only the right button goes
            // on to request the permission.
            confirmDialog = new MessageDialog(view.getViewContext(), view.getViewContext().getString(R.string.permission_camera), "取消", "好的");
        }

        confirmDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                confirmDialog.dismiss();

            }
            @Override
            public void onRightClick() {
                confirmDialog.dismiss();
                requestCameraPermission();
            }
        });

        confirmDialog.show();
    }




    public final void requestCameraPermission() {
        // requestEach emits one Permission for each name asked for, so exactly one result arrives
        // here for CAMERA.
        addDisposable(rxPermissions.requestEach(Manifest.permission.CAMERA)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {

                        // The null check is needed because the showCameraPermissionDialog path
                        // reaches here without ever creating this dialog.
                        if(null != dialog) dialog.dismiss();
                        if (permission.granted) {
                            view.showRegisterCameraPermissionsSuccess();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            ConfigManager.putSpValue("is_refuse_camera_permission",true);
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            ConfigManager.putSpValue("is_refuse_camera_permission",true);
                            LinkUtils.showGoSettingDialog(view.getViewContext(),view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A failed request asks the view to refresh instead of reporting a result.
                        view.onRefresh();
                    }
                })
        );
    }



    @Override
    public void onPermissionGranted() {
        // This check uses PermissionHelper rather than rxPermissions. When it fails, the whole
        // openCamera flow runs again, including the refusal-flag shortcut.
        if (PermissionHelper.hasCameraPermission()) {
            view.showRegisterCameraPermissionsSuccess();
        } else {
            openCamera();
        }
    }

    public void copyRandomComment() {

        addDisposable(dataManager.getRandomComment()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<GetCommentRandomBean>(null) {
                    @Override
                    public void onNext(GetCommentRandomBean bean) {
                        // The comment content is handed to showPath, and a fixed success toast
                        // follows.
                        view.showPath(bean.getContent());
                        view.showToast(AppInit.getApplication().getString(R.string.toast_copy_comment_suc));

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure, the view still gets a showPath call, with an empty string in
                        // place of comment content.
                        view.showPath("");

                    }
                })

        );

    }





}
