/*
 * Downloads an APK update and opens the system installer for it, and runs the camera and storage
 * permission flows for an UpdateView. downloadApk clears any earlier file of the same name and
 * subscribes to RxDownload. The progress event whose downloaded size equals the total size hands
 * the file name to installApk. Each permission check either reports success at once or shows a
 * reusable PermissionDialog, and confirming that dialog starts an rxPermissions request. A denial
 * stores a refusal flag in ConfigManager, and while that flag is set and the permission is still
 * missing, the next check opens a settings dialog instead of asking again.
 */
package app.home.presenter;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

import app.ui.base.BasePresenter;

import app.download.RxDownload;
import app.download.DownloadStatus;

import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;
import app.util4.StringUtils;

import app.ads.view.PermissionContract.UpdateContract;
import app.ads.view.PermissionContract.UpdateView;

import app.config.ConfigManager;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.ocr.FileConstants;

import app.permission.PermissionDialog;
import app.permission.PermissionHelper;

import com.tbruyelle.rxpermissions2.Permission;

/**
 * 请求更新Presenter
 */
public class UpdatePresenter extends BasePresenter<UpdateView> implements UpdateContract {
    /**
     * Each dialog is created on its first show and reused afterwards, and the request observers
     * dismiss it when a result arrives.
     */
    public PermissionDialog cameraPermissionDialog, storagePermissionDialog;

    /**
     * 下载进度回调,下载完成时安装apk
     */
    private void onDownloadFinished(String url, DownloadStatus downloadProgress) throws Exception {
        // This runs on every progress emission, but only the one where the downloaded size equals
        // the total counts as finished: 5 of 5 MB installs, 3 of 5 MB does not. The url parameter
        // actually receives the bare file name passed by downloadApk.
        if (downloadProgress.getDownloadedSize() == downloadProgress.getTotalSize()) {
            view.showToast("下载完成");
            String suffix = StringUtils.getSimpleName(url);
            // Only a name for which StringUtils.getSimpleName returns "apk" is installed; any
            // other finished download only shows the toast.
            if (suffix.equals("apk")) {
                UpdatePresenter.this.installApk(url);
            }
        }
    }


    /**
     * 下载失败
     */
    private void onDownloadError(Throwable throwable) throws Exception {
        // The throwable is not passed on, so the user sees the same fixed message whatever the
        // cause.
        view.showToast("下载失败");
    }

    @Override
    public void downloadApk(String url) {
        // installApk later opens downloadDirPath plus this same name, so both places must build
        // the path the same way.
        String fileName = StringUtils.getFileName(url);
        if (FileUtils.isFileExists(FileConstants.downloadDirPath + fileName)) {
            FileUtils.delete(FileConstants.downloadDirPath + fileName);
        }
        view.showToast("正在下载...");
        // The subscription is registered through addDisposable, and the success callback forwards
        // fileName rather than the full URL.
        addDisposable(RxDownload
                .download(url)
                .compose(RxResponseTransformers.maybeSchedulersTransformer())
                .subscribe(downloadProgress -> UpdatePresenter.this.onDownloadFinished(fileName, downloadProgress), error -> UpdatePresenter.this.onDownloadError(error)));
    }

    /**
     * 检查拍照权限
     */
    public void checkCameraPermission() {
        if (PermissionHelper.hasCameraPermission()) {
            view.showRegisterCameraPermissionsSuccess();
        } else {
            showCameraPermissionDialog();
        }
    }

    /**
     * 安装包
     */
    public void installApk(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        String path = FileConstants.downloadDirPath;
        if (Build.VERSION.SDK_INT >= 24) {
            File file = new File(path + url);
            uri = FileProvider.getUriForFile(view.getViewContext(), AppInit.getApplication().getPackageName() + ".fileprovider", file);
            // setFlags replaces any existing flags, so the read grant has to be added after it,
            // not before.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The directory and the name are joined with no separator, so downloadDirPath is
            // expected to end with one.
            uri = Uri.parse("file://" + path + url);
        }
        // The package-archive MIME type is what routes this view intent to the system installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        view.getViewContext().startActivity(intent);
    }

    /**
     * 检查存储权限
     */
    public void checkStoragePermission() {
        if (PermissionHelper.hasStoragePermission()) {
            view.showRegisterReadWritePermissionsSuccess();
        } else {
            showStoragePermissionDialog();
        }
    }

    public void showCameraPermissionDialog() {
        // The request observer sets this flag after a denial, and it defaults to false when it has
        // never been stored.
        boolean isRefuse = (boolean) ConfigManager.getSpValue("is_refuse_camera_permission", Boolean.FALSE);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):")
                .append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Only a missing permission that was refused before goes straight to the settings dialog
        // and returns; in every other case the explanation dialog is shown.
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA) && isRefuse) {
            LinkUtils.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
            view.showRegisterReadWritePermissionsFail();
            return;
        }
        if (cameraPermissionDialog == null) {
            cameraPermissionDialog = new PermissionDialog(view.getViewContext(), PermissionHelper.getCameraPermissionTip());
        }
        // The listener is set again on every call, so the cached dialog always calls back into
        // this presenter's current view.
        cameraPermissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                requestCameraPermission();
            }

            @Override
            public void onCancel() {
                view.showRegisterReadWritePermissionsFail();
            }
        });
        cameraPermissionDialog.show();
    }

    public void showStoragePermissionDialog() {
        boolean isRefuse = (boolean) ConfigManager.getSpValue("is_refuse_write_permission", Boolean.FALSE);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):")
                .append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Only the read permission is tested here, although the request asks for both read and
        // write.
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isRefuse) {
            LinkUtils.showGoSettingDialog(view.getViewContext(),
                    view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
            view.showRegisterReadWritePermissionsFail();
            return;
        }
        if (storagePermissionDialog == null) {
            storagePermissionDialog = new PermissionDialog(view.getViewContext(), PermissionHelper.getStoragePermissionTip());
        }
        storagePermissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                requestStoragePermission();
            }

            @Override
            public void onCancel() {
                view.showRegisterReadWritePermissionsFail();
            }
        });
        storagePermissionDialog.show();
    }

    public final void requestStoragePermission() {
        // requestEach emits one Permission per name, so onNext can run twice. For example, read
        // granted and write denied produces a success callback followed by a fail callback.
        addDisposable(rxPermissions.requestEach(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {
                        if (storagePermissionDialog != null) {
                            storagePermissionDialog.dismiss();
                        }
                        // A rationale flag of true means the user denied but can still be asked.
                        // The refusal is recorded anyway, so the next showStoragePermissionDialog
                        // goes to settings while the permission is missing.
                        if (permission.granted) {
                            view.showRegisterReadWritePermissionsSuccess();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ConfigManager.putSpValue("is_refuse_write_permission", Boolean.TRUE);
                            view.showRegisterReadWritePermissionsFail();
                        } else {
                            LinkUtils.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                            ConfigManager.putSpValue("is_refuse_write_permission", Boolean.TRUE);
                            view.showRegisterReadWritePermissionsFail();
                        }
                    }

                    // The empty override means a failed request produces no view callback at all.
                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    public final void requestCameraPermission() {
        // With a single permission name, onNext runs once per request.
        addDisposable(rxPermissions.requestEach(Manifest.permission.CAMERA)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {
                        if (cameraPermissionDialog != null) {
                            cameraPermissionDialog.dismiss();
                        }
                        if (permission.granted) {
                            view.showRegisterCameraPermissionsSuccess();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ConfigManager.putSpValue("is_refuse_camera_permission", Boolean.TRUE);
                            view.showRegisterReadWritePermissionsFail();
                        } else {
                            LinkUtils.showGoSettingDialog(view.getViewContext(),
                                    view
                                            .getViewContext()
                                            .getResources()
                                            .getString(R.string.permission_refuse_camera));
                            ConfigManager.putSpValue("is_refuse_camera_permission", Boolean.TRUE);
                            view.showRegisterReadWritePermissionsFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }
}
