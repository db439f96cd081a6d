/*
 * Turns a captured camera frame into a rotated, optionally mirrored JPEG file, renders a sized
 * preview for saving, and asks the backend for ID photos. A photo is requested either by sending
 * the file as Base64 with a size id, or by uploading it to OSS first and passing the resulting URL
 * with a key. Each Rx chain is registered through addDisposable and reports to the attached View2.
 * The storage-permission flows share the permissionDialog field and the
 * "is_refuse_write_permission" preference, which together decide between an in-app dialog and a
 * go-to-settings dialog. attachView also subscribes to user-info events that reset the view.
 */
package app.idphoto;

import app.contract.IdPhotoCaptureContract;
import app.ui.base.BasePresenter;
import app.dialog.MessageDialog;
import app.common.EventBus;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.setup.OssClientSetup;
import app.api.ApiRequester;
import app.config.ConfigManager;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoV2Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.oss.GetStsAccountBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.IdPhotoV5Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileUtils;

import com.alibaba.sdk.android.oss.OSSClient;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;
import java.util.List;

import app.permission.PermissionDialog;
import app.permission.PermissionHelper;

public class IdPhotoMakePresenter extends BasePresenter<IdPhotoCaptureContract.View2> implements IdPhotoCaptureContract.Presenter {

    /**
     * Created lazily by showPermissionDialog and dismissed in both permission-request observers,
     * so each dismiss is guarded by a null check.
     */
    public PermissionDialog permissionDialog;
    /**
     * Created on the first showPermissionTipDialog call and reused afterwards; its click listener
     * is replaced on every call.
     */
    public MessageDialog tipDialog;

    /**
     * Runs inside onFrameCaptured's chain. It decodes the JPEG bytes, rotates by i degrees,
     * mirrors when z is true, passes the bitmap through compressBitmapToSize with 2048, and saves
     * it to a fresh camera path. It emits a FileBean on success, or an error with code -10 when
     * the save fails.
     */
    private ObservableSource<FileBean> buildCroppedFile(int i, boolean z, byte[] bArr) throws Exception {
        Bitmap bitmap = ImageUtils.getBitmap(bArr, 0);
        // Rotation returns a new bitmap, so the decoded original stays separate and is recycled
        // further down.
        Bitmap rotate = ImageUtils.rotate(bitmap, i, 0.0f, 0.0f);
        if (z) {
            // Mirroring comes after rotation, so the flip runs along the horizontal axis of the
            // already rotated image.
            rotate = mirrorBitmap(rotate);
        }
        new StringBuilder().append("tmpBitmap.getByteCount():").append(rotate.getAllocationByteCount());
        Bitmap compressBitmapToSize = BitmapUtil.compressBitmapToSize(rotate, 2048);
        new StringBuilder().append("tmpBitmap.getByteCount():").append(compressBitmapToSize.getAllocationByteCount());
        String cameraImagePath = FilePathUtils.getCameraImagePath();
        // The last argument false keeps compressBitmapToSize usable until it is recycled
        // explicitly below.
        boolean save = ImageUtils.save(compressBitmapToSize, cameraImagePath, Bitmap.CompressFormat.JPEG, false);
        // This runs whether or not the save succeeded; a failed save is still reported by the
        // check that follows.
        FileUtils.createOrExistsFile(cameraImagePath);
        if (!save) {
            // Returned as an Observable error so the subscriber's onError closes the loading
            // dialog rather than onNext showing a file.
            return Observable.error(new LocalDisposeException("图片保存失败", -10));
        }
        FileBean fileBean = new FileBean();
        fileBean.setSrcImgPath(cameraImagePath);
        // Only the source image path is filled; the crop-points JSON starts as an empty string.
        fileBean.setCrop4PointsJson("");
        // Recycling happens only on the success path, after the file has been written.
        BitmapUtil.recycleBitmap(bitmap);
        BitmapUtil.recycleBitmap(compressBitmapToSize);
        return Observable.just(fileBean);
    }

    /**
     * Renders the preview for the chosen PhotoSizeBean through makeIdPhotoPreview and writes it at
     * quality 100 to a new camera path, then emits that path. A null bitmap shows a toast here and
     * emits an empty string, which saveCroppedPhoto's onNext also treats as a failure.
     */
    private ObservableSource<String> saveBitmapToFile(Context context, PhotoSizeBean photoSizeBean, Bitmap bitmap) throws Exception {
        if (bitmap == null) {
            view.showToast("保存失败");
            return Observable.just("");
        }
        Bitmap makeIdPhotoPreview = BitmapUtil.makeIdPhotoPreview(context, bitmap, photoSizeBean);
        String cameraImagePath = FilePathUtils.getCameraImagePath();
        BitmapUtil.saveBitmapToPath(makeIdPhotoPreview, cameraImagePath, 100);
        return Observable.just(cameraImagePath);
    }

    // Uploads the local file with the STS credentials and emits its public URL
    public static ObservableSource<String> uploadToOss(String str, GetStsAccountBean getStsAccountBean) throws Exception {
        // A new client is built for each upload from the STS endpoint and temporary key, secret
        // and token. putObject is the SDK's synchronous upload, so this method blocks whatever
        // thread it runs on.
        OSSClient ossClient = new OSSClient(AppInit.getApplication(), getStsAccountBean.getEndpoint(),
                OssClientSetup.createCredentialProvider(getStsAccountBean.getAccesskey(), getStsAccountBean.getAccesskeysecret(), getStsAccountBean.getSecuritytoken()),
                OssClientSetup.createOptions());
        // The object name is a generated request id plus ".jpg", e.g. id abc gives abc.jpg, and it
        // is placed under the account's file_dir prefix.
        String str2 = LinkUtils.generateRequestId() + ".jpg";
        String str3 = getStsAccountBean.getFile_dir() + str2;
        ossClient.putObject(new PutObjectRequest(getStsAccountBean.getBucketname(), str3, str));
        // The URL is plain concatenation with no separator added, e.g. base B/ and dir d/ give
        // B/d/abc.jpg, so both values must carry their own slashes.
        return Observable.just(getStsAccountBean.getRes_base_url() + str3);
    }

    /**
     * Checks only the storage permission: when it is held, the view is told to go ahead with the
     * camera; otherwise the dialog flow in showPermissionDialog starts.
     */
    public void checkCameraPermission(View view) {
        if (PermissionHelper.hasStoragePermission()) {
            this.view.showRegisterCameraPermissionsSuccess(view);
        } else {
            showPermissionDialog(view);
        }
    }

    /**
     * Requests write-external-storage, and each Permission result first closes the permission
     * dialog. A grant calls the camera-success callback. A denial that can still show a rationale
     * only records the refusal flag, while a permanent denial also opens the settings dialog.
     * Errors refresh the view.
     */
    public final void requestWriteStoragePermission(final View view) {
        addDisposable(rxPermissions.requestEach("android.permission.WRITE_EXTERNAL_STORAGE").compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(this.view) {
                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        IdPhotoMakePresenter.this.view.onRefresh();
                    }

                    @Override
                    public void onNext(Permission permission) {
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                        }
                        if (permission.granted) {
                            IdPhotoMakePresenter.this.view.showRegisterCameraPermissionsSuccess(view);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Recording the refusal makes the next showPermissionDialog call skip
                            // the in-app dialog unless read permission is held.
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                        } else {
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                            LinkUtils.showGoSettingDialog(IdPhotoMakePresenter.this.view.getViewContext(), IdPhotoMakePresenter.this.view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                        }
                    }
                }));
    }

    /**
     * Shows a loading dialog, then renders and saves the preview in the Rx chain. onNext closes
     * the dialog and shows either the saved path or, for an empty path, a failure toast.
     */
    public void saveCroppedPhoto(final Context context, Bitmap bitmap, final PhotoSizeBean photoSizeBean) {
        view.showLoadingDialog();
        addDisposable(Observable.just(bitmap).flatMap(bitmap1 -> saveBitmapToFile(context, photoSizeBean, bitmap1))
                .compose(RxResponseTransformers.ioMainTransformer()).subscribeWith(new ErrorHandlingObserver<String>(null) {
            @Override
            public void onNext(String str) {
                IdPhotoMakePresenter.this.view.dismissLoadingDialog();
                if (!TextUtils.isEmpty(str)) {
                    IdPhotoMakePresenter.this.view.showImagePath(str);
                } else {
                    IdPhotoMakePresenter.this.view.showToast("保存失败");
                }
            }
        }));
    }

    /**
     * Chooses between the in-app permission dialog and the settings route. The dialog is used when
     * read-storage is already granted or no refusal has been recorded. For example, a stored
     * refusal with read not granted goes straight to settings. Confirming the dialog calls
     * requestWriteStoragePermission.
     */
    public void showPermissionDialog(View view) {
        boolean booleanValue = ConfigManager.getSpValue("is_refuse_write_permission", Boolean.FALSE).booleanValue();
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):").append(rxPermissions.isGranted("android.permission.READ_EXTERNAL_STORAGE"));
        if (rxPermissions.isGranted("android.permission.READ_EXTERNAL_STORAGE") || !booleanValue) {
            if (this.permissionDialog == null) {
                this.permissionDialog = new PermissionDialog(this.view.getViewContext(), PermissionHelper.getStoragePermissionTip());
            }
            // The listener is set again on every call so that onConfirm uses the latest view
            // argument, not the one passed when the dialog was first created.
            this.permissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
                @Override // app.permission.PermissionDialog.PermissionDialogListener
                public void onCancel() {
                }

                @Override // app.permission.PermissionDialog.PermissionDialogListener
                public void onConfirm() {
                    requestWriteStoragePermission(view);
                }
            });
            this.permissionDialog.show();
            return;
        }
        LinkUtils.showGoSettingDialog(this.view.getViewContext(), this.view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
    }

    /**
     * A second rationale dialog: the right button dismisses it and requests the permission, and
     * the left button only dismisses it.
     */
    public void showPermissionTipDialog(final View view) {
        if (this.tipDialog == null) {
            this.tipDialog = new MessageDialog(this.view.getViewContext(), this.view.getViewContext().getString(R.string.permission_write_and_read), "取消", "好的");
        }
        this.tipDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override // app.dialog.MessageDialog.MessageDialogListener
            public void onLeftClick() {
                IdPhotoMakePresenter.this.tipDialog.dismiss();
            }

            @Override // app.dialog.MessageDialog.MessageDialogListener
            public void onRightClick() {
                IdPhotoMakePresenter.this.tipDialog.dismiss();
                requestWriteStoragePermission(view);
            }
        });
        this.tipDialog.show();
    }

    /**
     * Fetches STS credentials with the fixed argument "124", uploads the local file at str2, then
     * calls makeIdPhotoV2 with str and the uploaded URL. Only the error path closes the loading
     * dialog here.
     */
    public void uploadImageToOss(final String str, final String str2) {
        // baseResponseTransformer comes before flatMap so that uploadToOss receives the unwrapped
        // GetStsAccountBean.
        addDisposable(dataManager.getStsAccount("124").compose(RxResponseTransformers.baseResponseTransformer())
                .flatMap(bean -> uploadToOss(str2, bean)).compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(this.view) {
                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        IdPhotoMakePresenter.this.view.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(String str3) {
                        makeIdPhotoV2(str, str3);
                    }
                }));
    }

    @Override
    public void onFrameCaptured(byte[] bArr, final int i, final boolean z) {
        Observable<FileBean> flatMap = Observable.just(bArr).flatMap(bytes -> buildCroppedFile(i, z, bytes));
        addDisposable(flatMap.compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<FileBean>(this.view) {
                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        IdPhotoMakePresenter.this.view.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(FileBean fileBean) {
                        IdPhotoMakePresenter.this.view.dismissLoadingDialog();
                        IdPhotoMakePresenter.this.view.showSavedFile(fileBean);
                    }
                }));
    }

    /**
     * Works like requestWriteStoragePermission, but a grant re-enters checkCameraPermission. It
     * also counts denials in "permission_readwrite_granted": a denial that can still show a
     * rationale sets it to 1, and each permanent denial adds 1, e.g. a stored 1 becomes 2.
     */
    public void checkStoragePermission(final View view) {
        addDisposable(rxPermissions.requestEach("android.permission.WRITE_EXTERNAL_STORAGE").compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(this.view) {
                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        IdPhotoMakePresenter.this.view.onRefresh();
                    }

                    @Override
                    public void onNext(Permission permission) {
                        if (permissionDialog != null) {
                            permissionDialog.dismiss();
                        }
                        if (permission.granted) {
                            checkCameraPermission(view);
                            return;
                        }
                        if (permission.shouldShowRequestPermissionRationale) {
                            IdPhotoMakePresenter.this.view.onRefresh();
                            ConfigManager.putSpValue("permission_readwrite_granted", 1);
                            ConfigManager.putSpValue("is_refuse_write_permission", Boolean.TRUE);
                            return;
                        }
                        int intValue = ConfigManager.getSpValue("permission_readwrite_granted", 0).intValue();
                        ConfigManager.putSpValue("permission_readwrite_granted", intValue + 1);
                        LinkUtils.showGoSettingDialog(IdPhotoMakePresenter.this.view.getViewContext(), IdPhotoMakePresenter.this.view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                        ConfigManager.putSpValue("is_refuse_write_permission", Boolean.TRUE);
                    }
                }));
    }

    @Override
    public void attachView(IdPhotoCaptureContract.View2 view) {
        super.attachView(view);
        registerUserInfoListener();
    }

    // Flips the bitmap horizontally
    public Bitmap mirrorBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scaling x by -1 around the origin mirrors the image; createBitmap places the transformed
        // bounds back at 0,0, so the output keeps the same width and height.
        matrix.postScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public void loadPhotoSizes() {
        // Loads the photo sizes for type "1" and passes the unwrapped list to showPhotoSizes.
        addDisposable(dataManager.getPhotoSizesByType("1").compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<PhotoSizeBean>>(this.view) {
                    @Override
                    public void onNext(List<PhotoSizeBean> list) {
                        IdPhotoMakePresenter.this.view.showPhotoSizes(list);
                    }

                    @Override
                    public void onError(Throwable th) {
                        IdPhotoMakePresenter.this.view.dismissIdPhotoMaking();
                        String str = IdPhotoMakePresenter.this.logTag;
                        new StringBuilder().append("onError: ").append(th.getMessage());
                        th.printStackTrace();
                    }
                }));
    }

    public void makeIdPhotoV5(final int i, File file) {
        // fileToBase64 runs synchronously on the calling thread while the argument is built,
        // before the chain is subscribed; the constant 1 is passed unchanged with size id i.
        addDisposable(dataManager.createIdPhotoV5Sized(i, ApiRequester.fileToBase64(file), 1).compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.idPhotoResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<IdPhotoV5Bean>(this.view) {
                    @Override
                    public void onNext(IdPhotoV5Bean idPhotoV5Bean) {
                        IdPhotoMakePresenter.this.view.showIdPhoto(idPhotoV5Bean.getList());
                    }

                    // On failure the making state is closed and the error message is appended to
                    // the toast text.
                    @Override
                    public void onError(Throwable th) {
                        IdPhotoMakePresenter.this.view.dismissIdPhotoMaking();
                        IdPhotoMakePresenter.this.view.showToast("制作失败：" + th.getMessage());
                    }
                }));
    }

    /**
     * Requests an ID photo by key str and image URL str2; uploadImageToOss calls it with the
     * uploaded URL. Success goes to showIdPhotoV2, and failure closes the making state and shows
     * the message in a toast.
     */
    public void makeIdPhotoV2(String str, String str2) {
        addDisposable(dataManager.getIdPhotoV2ByKey(str, str2).compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<IdPhotoV2Bean>(this.view) {
                    @Override
                    public void onNext(IdPhotoV2Bean idPhotoV2Bean) {
                        IdPhotoMakePresenter.this.view.showIdPhotoV2(idPhotoV2Bean);
                    }

                    @Override
                    public void onError(Throwable th) {
                        IdPhotoMakePresenter.this.view.dismissIdPhotoMaking();
                        String str3 = IdPhotoMakePresenter.this.logTag;
                        new StringBuilder().append("onError: ").append(th.getMessage());
                        IdPhotoMakePresenter.this.view.showToast("制作失败：" + th.getMessage());
                    }
                }));
    }

    /**
     * Sends the same request and drives the same view callbacks as makeIdPhotoV5.
     */
    public void makeIdPhotoV5Alt(final int i, File file) {
        addDisposable(dataManager.createIdPhotoV5Sized(i, ApiRequester.fileToBase64(file), 1).compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.idPhotoResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<IdPhotoV5Bean>(this.view) {
                    @Override
                    public void onNext(IdPhotoV5Bean idPhotoV5Bean) {
                        IdPhotoMakePresenter.this.view.showIdPhoto(idPhotoV5Bean.getList());
                    }

                    @Override
                    public void onError(Throwable th) {
                        IdPhotoMakePresenter.this.view.dismissIdPhotoMaking();
                        String str = IdPhotoMakePresenter.this.logTag;
                        new StringBuilder().append("onError: ").append(th.getMessage());
                        IdPhotoMakePresenter.this.view.showToast("制作失败：" + th.getMessage());
                    }
                }));
    }

    /**
     * Listens on the event bus for UpdataUserInfoEvent and resets the view state on the main
     * thread. The subscription is disposed with the presenter's other disposables.
     */
    public final void registerUserInfoListener() {
        addDisposable(EventBus.getDefault().toObservable(UpdataUserInfoEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> onUserInfoUpdated(event)));
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
        view.resetState();
    }
}
