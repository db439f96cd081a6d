/*
 * Presenter for an ID-photo screen. It turns a captured JPEG into a rotated, size-capped file. It
 * uploads a local image to object storage with temporary STS credentials, then asks for a
 * generated ID photo for a chosen specification. It also fetches photo size lists, specification
 * checks and ads for the bound view. Network calls come from dataManager observables composed with
 * the shared io/main and base-response transformers, and every subscription is passed to
 * addDisposable. Camera and storage access go through an explain-first dialog and then an
 * RxPermissions request, and a refusal is saved in preferences so later attempts jump to the
 * system-settings prompt.
 */
package app.idphoto;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.BaseResponse;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoV2Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetAdBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.oss.GetStsAccountBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.CheckStandardBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.PhotoSizeUpdateEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.ImageUtils;
import com.google.gson.Gson;

import app.config.ConfigManager;
import app.contract.PhotoCheckContract;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.prefs.AppPrefs;
import app.setup.OssClientSetup;
import app.ui.base.BasePresenter;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

import app.common.EventBus;

import app.dialog.MessageDialog;

import com.alibaba.sdk.android.oss.OSSClient;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.permission.PermissionDialog;
import app.permission.PermissionHelper;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class IdPhotoPresenter4 extends BasePresenter<PhotoCheckContract.View2> implements PhotoCheckContract.Presenter {

    /**
     * Created on the first showCameraPermissionDialog call and reused after that.
     * requestCameraPermission dismisses it when a result arrives, but it can still be null,
     * because showCameraTipDialog starts the request without ever creating it.
     */
    public PermissionDialog cameraDialog;
    /**
     * Created on the first showCameraTipDialog call and reused, with its listener replaced on
     * every call.
     */
    public MessageDialog tipDialog;
    /**
     * Storage counterpart of cameraDialog: created lazily in showWritePermissionDialog and
     * dismissed in requestWritePermission's onNext.
     */
    public PermissionDialog storageDialog;

    // ==================== 事件订阅 ====================

    private void onPhotoSizeUpdate(PhotoSizeUpdateEvent event) throws Exception {
        // Runs on the main thread because subscribeEvents adds observeOn(mainThread) before
        // subscribing, so the view may be touched directly.
        view.showPhotoSize(event.getSizeBean());
    }

    private void onFinishActy(FinishActyEvent event) throws Exception {
        // Passes the event's activity string to the view, which decides what to do with it.
        view.onFinishRequest(event.getActyStr());
    }

    private void onUserInfoUpdate(UpdataUserInfoEvent event) throws Exception {
        // Any user-info update event puts the view back into its empty state.
        view.showEmptyView();
    }

    // ==================== OSS上传 ====================

    public static Observable<String> uploadImage(String imgPath, GetStsAccountBean bean) throws Exception {
        // A new client is built on every call from the STS bean's endpoint, temporary key pair and
        // security token. putObject is the SDK's synchronous upload, so this method blocks its
        // caller until the upload finishes or throws.
        OSSClient ossClient = new OSSClient(
                AppInit.getApplication(),
                bean.getEndpoint(),
                OssClientSetup.createCredentialProvider(
                        bean.getAccesskey(),
                        bean.getAccesskeysecret(),
                        bean.getSecuritytoken()),
                OssClientSetup.createOptions()
        );
        // The object key is file_dir joined directly to the generated name, with no separator
        // added. For example, dir "idphoto/" and name "abc.jpg" give "idphoto/abc.jpg", but dir
        // "idphoto" would give "idphotoabc.jpg".
        String fileName = LinkUtils.generateRequestId() + ".jpg";
        String dir = bean.getFile_dir();
        String objectKey = dir + fileName;
        ossClient.putObject(new PutObjectRequest(bean.getBucketname(), objectKey, imgPath));
        // An upload failure throws before this line, which inside loadIdPhoto's flatMap becomes
        // onError. On success the returned URL is res_base_url joined directly to the same object
        // key.
        return Observable.just(bean.getRes_base_url() + objectKey);
    }

    @Override
    public void onPathSelected(String path) {
        // Requests the size list for the chosen path with fixed "1" and "1000" arguments. The
        // observer gets null rather than view, and only onNext is overridden.
        addDisposable(dataManager.getPhotoSizesFiltered(path, "1", "1000")
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<PhotoSizeBean>>(null) {
                    @Override
                    public void onNext(List<PhotoSizeBean> list) {
                        view.showSizeList(list);
                    }
                }));
    }

    public void makeIdPhoto(String specificationId, String imgUrl) {
        // Called by loadIdPhoto with the uploaded image URL. Both handlers call hideProgress, so
        // the progress indicator closes whether generation succeeds or fails.
        addDisposable(dataManager.getIdPhotoV2ByKey(specificationId, imgUrl)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<IdPhotoV2Bean>(view) {
                    @Override
                    public void onNext(IdPhotoV2Bean result) {
                        view.hideProgress();
                        view.showIdPhotoV2(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                        String tag = IdPhotoPresenter4.this.logTag;
                        new StringBuilder().append("onError: ").append(e.getMessage());

                        // In check mode every failure shows the same message saying no valid face
                        // was found and asking for the whole head and shoulders to show. Otherwise
                        // the toast adds the exception's own message.
                        if (AppPrefs.isCheckMode()) {
                            view.showToast("制作失败：未检测到有效的人脸！请确保露出完整的头部和肩部");
                            return;
                        }
                        view.showToast("制作失败：" + e.getMessage());
                    }
                }));
    }

    // ==================== 权限 ====================

    public final void requestCameraPermission(View src) {
        // requestEach emits one Permission per requested name, so with only CAMERA this onNext
        // runs once per request. There are three outcomes: granted calls the view back with the
        // clicked view, denied-with-rationale only records the refusal, and permanent denial
        // records it and opens the go-to-settings dialog.
        addDisposable(
                rxPermissions.requestEach(Manifest.permission.CAMERA)
            .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {
                        // The explain dialog is closed first so it does not stay on screen over
                        // the result. The null check covers requests started from
                        // showCameraTipDialog, which never creates it.
                        if (cameraDialog != null) cameraDialog.dismiss();
                        if(permission.granted){
                            view.showRegisterCameraPermissionsSuccess(src);
                        }else if(permission.shouldShowRequestPermissionRationale){
                            // Both denial branches set this flag. After that,
                            // showCameraPermissionDialog skips the explain dialog while the
                            // permission is still missing.
                            ConfigManager.putSpValue("is_refuse_camera_permission", true);
                        }else{
                            ConfigManager.putSpValue("is_refuse_camera_permission", true);
                            LinkUtils.showGoSettingDialog(view.getViewContext(),
                                    view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The base observer handles the error first, then the view is told to
                        // refresh.
                        view.onRefresh();
                    }
                }));
    }

    /**
     * Same flow as requestCameraPermission, but for WRITE_EXTERNAL_STORAGE. It records
     * is_refuse_write_permission and uses the read-and-write settings message.
     */
    public final void requestWritePermission(View src) {
        addDisposable(
                rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .compose(RxResponseTransformers.ioMainTransformer())
            .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                @Override
                public void onNext(Permission permission) {
                    if (storageDialog != null) storageDialog.dismiss();
                    if(permission.granted){
                        view.showRegisterWritePermissionsSuccess(src);
                    }else if(permission.shouldShowRequestPermissionRationale){
                        ConfigManager.putSpValue("is_refuse_write_permission", true);
                    }else{
                        ConfigManager.putSpValue("is_refuse_write_permission", true);
                        LinkUtils.showGoSettingDialog(view.getViewContext(),
                                view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            }));
    }

    public void showCameraPermissionDialog(View src) {
        // This flag is written by requestCameraPermission whenever the camera request is denied.
        boolean isRefuse = ConfigManager.getSpValue("is_refuse_camera_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):")
                .append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        // The settings prompt opens only when the camera is not granted and a refusal was
        // recorded. For example, a first request with the flag false shows the explain dialog,
        // while a later attempt after a denial goes straight to settings.
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA) && isRefuse) {
            LinkUtils.showGoSettingDialog(view.getViewContext(),
                    view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
        } else {
            // The dialog is reused, but its listener is set again on every call so that onConfirm
            // uses the src from this call.
            if (cameraDialog == null) {
                cameraDialog = new PermissionDialog(view.getViewContext(),PermissionHelper.getCameraPermissionTip());
            }
            cameraDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
                @Override
                public void onConfirm() {
                    // Confirming starts the real system request. Cancel does nothing in this
                    // listener.
                    requestCameraPermission(src);
                }

                @Override
                public void onCancel() {
                }
            });
            cameraDialog.show();
        }
    }

    public void showWritePermissionDialog(View src) {
        boolean isRefuseWrite = ConfigManager.getSpValue("is_refuse_write_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):")
                .append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Goes to settings only when READ_EXTERNAL_STORAGE is not granted and a write refusal was
        // recorded. Otherwise it shows the storage explain dialog.
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isRefuseWrite) {
            LinkUtils.showGoSettingDialog(view.getViewContext(),
                    view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
        } else {
            // Same lazy creation and listener reset as cameraDialog, so onConfirm requests write
            // permission for the current src.
            if (storageDialog == null) {
                storageDialog = new PermissionDialog(view.getViewContext(), PermissionHelper.getStoragePermissionTip());
            }
            storageDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
                @Override
                public void onConfirm() {
                    requestWritePermission(src);
                }

                @Override
                public void onCancel() {
                }
            });
            storageDialog.show();
        }
    }

    public void showCameraTipDialog(View clickedView) {
        // The message dialog uses the camera permission text, with the left button cancelling and
        // the right button confirming.
        if (tipDialog == null) {
            tipDialog = new MessageDialog(view.getViewContext(),
                    view.getViewContext().getString(R.string.permission_camera), "取消", "好的");
        }
        tipDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                tipDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // The right button dismisses the tip and requests camera permission directly,
                // without going through cameraDialog.
                tipDialog.dismiss();
                requestCameraPermission(clickedView);
            }
        });
        tipDialog.show();
    }

    public void loadIdPhoto( String specificationId, String filePath) {
        // Step order: fetch STS credentials, unwrap them, upload the file, then pass the resulting
        // URL to makeIdPhoto, which starts a second, separate subscription. Only the error path
        // dismisses the loading dialog here; on success, closing the progress UI is left to
        // makeIdPhoto's handlers.
        addDisposable(dataManager.getStsAccount("124")
                .compose(RxResponseTransformers.baseResponseTransformer())
                .flatMap(stsBean -> uploadImage(filePath, stsBean))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String s) {
                        makeIdPhoto(specificationId, s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onSizeChanged(String filePath, int operatorId, int speId) {
        // The loading dialog opens before the request, and both onNext and onError close it.
        view.showLoadingDialog();
        // The int ids become strings by concatenation, for example operatorId 3 gives "3".
        addDisposable(dataManager.getPhotoSizesFiltered(filePath, operatorId + "", speId + "")
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<PhotoSizeBean>>(null) {
                    @Override
                    public void onNext(List<PhotoSizeBean> list) {
                        view.dismissLoadingDialog();
                        view.showSizeList(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }));
    }

    public void cropAndSave(byte[] jpgBytes, int rotatedAngle) {
        // Wrapping the bytes in just and doing the work in flatMap keeps decoding and saving
        // inside the stream. An exception thrown by cropAndCompress therefore reaches onError,
        // which closes the loading dialog.
        addDisposable(Observable.just(jpgBytes).flatMap(bytes ->
                        cropAndCompress(rotatedAngle, bytes))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<FileBean>(view) {
                    @Override
                    public void onNext(FileBean fileBean) {
                        view.dismissLoadingDialog();
                        view.showSavedFile(fileBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    public static Observable<FileBean> cropAndCompress(int rotatedAngle, byte[] jpgBytes) throws Exception {
        // The pipeline is decode, rotate by the given angle, compress with BitmapUtil's 2048
        // limit, then write a JPEG to a new camera image path.
        Bitmap ncBitmap = ImageUtils.getBitmap(jpgBytes, 0);
        Bitmap rotateBitmap = ImageUtils.rotate(ncBitmap, rotatedAngle, 0, 0);
        new StringBuilder().append("tmpBitmap.getByteCount():").append(rotateBitmap.getAllocationByteCount());
        Bitmap bitmap = BitmapUtil.compressBitmapToSize(rotateBitmap, 2048);
        new StringBuilder().append("tmpBitmap.getByteCount():").append(bitmap.getAllocationByteCount());

        String savedPath = FilePathUtils.getCameraImagePath();
        // The last argument false asks ImageUtils not to recycle the bitmap during save; it is
        // recycled explicitly further down.
        boolean saved = ImageUtils.save(bitmap, savedPath, Bitmap.CompressFormat.JPEG, false);
        // Runs whatever the save result, so the path exists as a file before the success check.
        com.blankj.utilcode.util.FileUtils.createOrExistsFile(savedPath);
        if (!saved) {
            // A failed save is returned as an error observable carrying code -10 and a save-failed
            // message instead of being thrown, and subscribers receive it through onError.
            return Observable.error(new LocalDisposeException("图片保存失败",-10));
        }
        FileBean fileBean = new FileBean();
        fileBean.setSrcImgPath(savedPath);
        // An empty JSON string is stored because this path records no crop corner points.
        fileBean.setCrop4PointsJson("");
        BitmapUtil.recycleBitmap(ncBitmap);
        BitmapUtil.recycleBitmap(bitmap);
        return Observable.just(fileBean);
    }

    @Override
    public void onViewClick(View src) {
        // If the permission is already granted, the view is told at once and no dialog is shown.
        if (PermissionHelper.hasCameraPermission()) {
            view.showRegisterCameraPermissionsSuccess(src);
        } else {
            showCameraPermissionDialog(src);
        }
    }

    public void checkWritePermission(View src) {
        // Storage counterpart of onViewClick, falling back to showWritePermissionDialog when
        // access is missing.
        if (PermissionHelper.hasStoragePermission()) {
            view.showRegisterWritePermissionsSuccess(src);
        } else {
            showWritePermissionDialog(src);
        }
    }

    @Override
    public void onCountChanged(int speId) {
        view.showLoadingDialog();
        // Sizes are looked up by the specification id as a string, and only the first entry of the
        // result is shown.
        addDisposable(dataManager.getPhotoSizesByName(String.valueOf(speId))
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<PhotoSizeBean>>(view) {
                    @Override
                    public void onNext(List<PhotoSizeBean> list) {
                        // An empty list is sent to onError as an IllegalStateException saying no
                        // size info was received. That way the dialog closes and the failure is
                        // reported in the same way as a network error.
                        if (list.isEmpty()) {
                            onError(new IllegalStateException("未获取到尺寸信息"));
                            return;
                        }
                        view.dismissLoadingDialog();
                        view.showSelectedSize(list.get(0));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    public void loadAds() {
        // Requests the ad list with the fixed "5" argument. If it fails, the view gets the single
        // built-in default ad instead, so showAds is called on both paths.
        addDisposable(dataManager.getAdList("5")
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<GetAdBean>>(null) {
                    @Override
                    public void onNext(List<GetAdBean> list) {
                        view.showAds(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showAds(createDefaultAds());
                    }
                }));
    }

    public void checkSpecification(String speId) {
        view.showLoadingDialog();
        // The stored specification is cleared before the request, so a failed call or an unmatched
        // status does not leave an earlier value in place.
        ConfigManager.putSpValue("specification", "");

        // baseResponseTransformer is not composed here, so the raw BaseResponse and its status
        // reach onNext.
        addDisposable(dataManager.checkStandard(speId)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse bean) {
                        view.dismissLoadingDialog();
                        // Status -99 shows the standard and status 1 shows the check result, and
                        // both first store the specification as Gson JSON. Any other status only
                        // shows the server message. Each branch casts getData to
                        // CheckStandardBean.
                        if (bean.getStatus() == -99) {
                            CheckStandardBean checkBean = (CheckStandardBean) bean.getData();
                            ConfigManager.putSpValue("specification",
                                    new Gson().toJson(checkBean.getSpecification()));
                            view.showStandard(checkBean);
                        } else if (bean.getStatus() == 1) {
                            CheckStandardBean checkBean = (CheckStandardBean) (bean.getData());
                            ConfigManager.putSpValue("specification",
                                    new Gson().toJson(checkBean.getSpecification()));
                            view.showCheckResult(checkBean);
                        } else {
                            view.showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    // ==================== 生命周期 ====================

    @Override
    public void attachView(PhotoCheckContract.View2 view) {
        super.attachView(view);
        // Subscriptions start after super.attachView, so the view is set before any event arrives. Each
        // bind adds a new set of subscriptions.
        this.subscribeEvents();
    }

    public final void subscribeEvents() {
        // ofType filters the shared bus by class, so each handler receives only its own event
        // type. All three subscriptions go into the presenter's disposables.
        addDisposable(EventBus.getDefault().ofType(PhotoSizeUpdateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onPhotoSizeUpdate(event)));

        addDisposable(EventBus.getDefault().ofType(FinishActyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onFinishActy(event)));

        addDisposable(EventBus.getDefault().ofType(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onUserInfoUpdate(event)));
    }

    public final List<GetAdBean> createDefaultAds() {
        // Builds a new one-item list on every call: id "1", type 4, a fixed banner image URL and
        // an empty jump URL.
        List<GetAdBean> defaultAds = new ArrayList<>();
        GetAdBean defaultAdBean = new GetAdBean();
        defaultAdBean.setId("1");
        defaultAdBean.setType(4);
        defaultAdBean.setPic_url("http://res.example/pictext/images/banner/banner1.png");
        defaultAdBean.setJump_url("");
        defaultAds.add(defaultAdBean);
        return defaultAds;
    }
}
