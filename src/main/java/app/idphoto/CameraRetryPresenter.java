/*
 * Runs a screen's camera-permission flow and relays app-wide events to its view. attachView binds
 * the view and then subscribes to FinishActyEvent and UpdataUserInfoEvent, forwarding each one on
 * the main thread. onPermissionGranted checks the camera permission. If it is missing,
 * showCameraPermissionDialog either opens a go-to-settings dialog or shows an explanation dialog
 * whose confirm button calls requestCameraPermission. That request's result is recorded in
 * ConfigManager keys. loadRandomComment fetches a comment and hands its text to the view. Every
 * subscription is passed to addDisposable.
 */
package app.idphoto;

import app.common.EventBus;
import app.config.ConfigManager;
import app.contract.CameraRetryContract;
import app.dialog.MessageDialog;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.permission.PermissionDialog;
import app.permission.PermissionHelper;
import com.tbruyelle.rxpermissions2.Permission;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ui.base.BasePresenter;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.GetCommentRandomBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

public class CameraRetryPresenter extends BasePresenter<CameraRetryContract.View2> implements CameraRetryContract.Presenter
{

    /**
     * Created on the first showCameraPermissionDialog call and reused after that;
     * requestCameraPermission dismisses it as soon as any permission result arrives.
     */
    public PermissionDialog permissionDialog;
    
    /**
     * Created on the first showCameraDialog call and reused; the click listener is attached again
     * on every call.
     */
    public MessageDialog cameraDialog;

    private void onFinishActyEvent(FinishActyEvent paramFinishActyEvent) throws Exception {
        this.view.onFinishRequest(paramFinishActyEvent.getActyStr());
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent paramUpdataUserInfoEvent) throws Exception {
        this.view.showPermissionDenied();
    }

    /**
     * Both streams switch to the main thread before reaching the view, so the handlers can touch
     * the UI whatever thread posted the event.
     */
    public final void subscribeEvents()
    {
        addDisposable(EventBus.getDefault().ofType(FinishActyEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(evt -> onFinishActyEvent(evt)));
        addDisposable(EventBus.getDefault().ofType(UpdataUserInfoEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(evt -> onUserInfoUpdated(evt)));
    }

    public void loadRandomComment()
    {
        // The observer gets null instead of the view. On failure the override still calls showPath
        // with an empty string, so the view is updated on both outcomes.
        addDisposable(dataManager.getRandomComment().compose(RxResponseTransformers.ioMainTransformer()).compose(RxResponseTransformers.baseResponseTransformer()).subscribeWith(new ErrorHandlingObserver<GetCommentRandomBean>(null) {

            @Override
            public void onError(Throwable paramThrowable)
            {
                super.onError(paramThrowable);
                CameraRetryPresenter.this.view.showPath("");
            }
    
            @Override
            public void onNext(GetCommentRandomBean paramGetCommentRandomBean) {
                CameraRetryPresenter.this.view.showPath(paramGetCommentRandomBean.getContent());
                CameraRetryPresenter.this.view.showToast(AppInit.getApplication().getString(R.string.toast_copy_comment_suc));
            }
            
        }));
    }

    @Override
    public void attachView(CameraRetryContract.View2 paramView)
    {
        // super.attachView must run first so this.view is set before any bus event can reach a
        // handler.
        super.attachView(paramView);
        subscribeEvents();
    }

    @Override
    public void onPermissionGranted()
    {
        // Checks the permission again rather than trusting the callback. With no camera access, it
        // falls back to the dialog path instead of reporting success.
        if (PermissionHelper.hasCameraPermission())
            this.view.showRegisterCameraPermissionsSuccess();
        else
            showCameraPermissionDialog();
    }
    
    public final void requestCameraPermission()
	{
		// Only one permission is requested, so onNext runs once, with three outcomes: granted,
		// denied with rationale, and denied permanently.
		addDisposable(rxPermissions.requestEach("android.permission.CAMERA").compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<Permission>(this.view)
		{
			@Override
			public void onError(Throwable paramThrowable)
			{
				super.onError(paramThrowable);
				CameraRetryPresenter.this.view.onRefresh();
			}

			@Override
			public void onNext(Permission paramPermission) {
				if (CameraRetryPresenter.this.permissionDialog != null)
					CameraRetryPresenter.this.permissionDialog.dismiss();
				if (paramPermission.granted) {
					CameraRetryPresenter.this.view.showRegisterCameraPermissionsSuccess();
				} else if (paramPermission.shouldShowRequestPermissionRationale) {
					// A denial that can still be asked again resets the counter to 1 and sets the
					// refusal flag, without showing any further dialog.
					ConfigManager.putSpValue("permission_camera_granted", Integer.valueOf(1));
					ConfigManager.putSpValue("is_refuse_write_permission", Boolean.valueOf(true));
				} else {
					// permanently denied: count the refusals and point the user to the settings
					int i = ConfigManager.getSpValue("permission_camera_granted", Integer.valueOf(0)).intValue();
					StringBuilder localStringBuilder = new StringBuilder();
					localStringBuilder.append("nums:");
					localStringBuilder.append(i);
					ConfigManager.putSpValue("permission_camera_granted", Integer.valueOf(i + 1));
					LinkUtils.showGoSettingDialog(CameraRetryPresenter.this.view.getViewContext(), CameraRetryPresenter.this.view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
					ConfigManager.putSpValue("is_refuse_write_permission", Boolean.valueOf(true));
				}
			}
		}));
	}
    
    public void showCameraPermissionDialog()
	{
		boolean bool = ConfigManager.getSpValue("is_refuse_camera_permission", Boolean.valueOf(false)).booleanValue();
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):");
		localStringBuilder.append(rxPermissions.isGranted("android.permission.READ_EXTERNAL_STORAGE"));
		// The dialog can no longer help only when the camera is not granted and the stored flag is
		// true. In that case the user is sent to settings; otherwise the explanation dialog is
		// shown.
		if ((!rxPermissions.isGranted("android.permission.CAMERA")) && (bool)) {
			LinkUtils.showGoSettingDialog(this.view.getViewContext(), this.view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
			return;
		}
		if (this.permissionDialog == null)
			this.permissionDialog = new PermissionDialog(this.view.getViewContext(), PermissionHelper.getCameraPermissionTip());
		// The listener is reattached on every call because the dialog instance is reused.
		this.permissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener()
		{
			@Override
			public void onConfirm() {
				CameraRetryPresenter.this.requestCameraPermission();
			}

			@Override
			public void onCancel() {}
		});
		this.permissionDialog.show();
	}
    
    public void showCameraDialog()
	{
		if (this.cameraDialog == null)
			this.cameraDialog = new MessageDialog(this.view.getViewContext(), this.view.getViewContext().getString(R.string.permission_camera), "取消", "好的");
		// The left button only closes the dialog, while the right button closes it and then starts
		// the system permission request.
		this.cameraDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
			@Override
			public void onLeftClick() {
				CameraRetryPresenter.this.cameraDialog.dismiss();
			}

			@Override
			public void onRightClick() {
				CameraRetryPresenter.this.cameraDialog.dismiss();
				CameraRetryPresenter.this.requestCameraPermission();
			}
		});
		this.cameraDialog.show();
	}
    
    
}
