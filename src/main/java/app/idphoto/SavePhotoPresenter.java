/*
 * Saves and processes ID photos in several chained pipelines. saveCroppedImage rotates a JPEG,
 * compresses it to at most 2 MiB and saves it as a FileBean. fetchStsAndLoadPhoto gets STS
 * credentials, uploads the photo to OSS, then passes the returned URL to loadPhotoResult for
 * server-side processing. saveAlbum downloads a result URL to a temporary file, and
 * saveFileToAlbum then copies it into a gallery folder, through MediaStore from Android 11 on.
 * Callback-based download and copy work is bridged into RxJava through ObservableEmitter. The
 * storage-permission methods follow the same dialog, request and settings pattern as the camera
 * flow.
 */
package app.idphoto;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import app.config.ConfigManager;
import app.contract.FileSaveContract;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.permission.PermissionDialog;
import app.permission.PermissionHelper;
import app.setup.OssClientSetup;
import app.ui.base.BasePresenter;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.oss.GetStsAccountBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoResultBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileIOUtils;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 存储相关 P实现类
 */
public class SavePhotoPresenter extends BasePresenter<FileSaveContract.View2> implements FileSaveContract.Presenter {

    /**
     * Built on the first showWritePermissionDialog call, reused afterwards, and dismissed whenever
     * a permission result arrives.
     */
    public PermissionDialog storageDialog;


    public void saveCroppedImage(byte[] jpeg, int rotation) {
        // compressAndSaveImage runs inside flatMap, so a failed save comes back as an error
        // emission and ends in onError.
        addDisposable(Observable.just(jpeg)
                .flatMap(param -> compressAndSaveImage(rotation, param))
                .compose(RxResponseTransformers.<FileBean>ioMainTransformer())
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
                })
        );
    }

    public void loadPhotoResult(String path, int bgColorIndex, int backType, int formatIndex) {
        // All four arguments are passed unchanged to dataManager.processPhotoWithSize. The path is
        // normally the OSS URL from fetchStsAndLoadPhoto.
        addDisposable(dataManager.processPhotoWithSize(path, bgColorIndex, backType, formatIndex)
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.<PhotoResultBean>baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<PhotoResultBean>(view) {
                    @Override
                    public void onNext(PhotoResultBean resultBean) {
                        view.showCapturedPhoto(resultBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError is not called here, so the base observer's handling is
                        // skipped. The view only hides progress and toasts the exception message.
                        view.hideProgress();
                        view.showToast(e.getMessage());
                    }
                })
        );
    }

    public void saveAlbum(String path, String folderPath) {
        // FileDownloader must be set up before compressImageFile calls FileDownloader.getImpl.
        com.liulishuo.filedownloader.FileDownloader.setup(view.getViewContext());
        // Observable.create is used because the path is emitted later, from the download listener,
        // and not when compressImageFile returns.
        addDisposable(Observable.create(emitter -> compressImageFile(path, emitter))
                .compose(RxResponseTransformers.<Object>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {
                    @Override
                    public void onNext(Object path) {
                        // Only a String is handled: the downloaded temporary path is shown, then
                        // the second stage copies it into the gallery folder.
                        if (path instanceof String) {
                            view.showSavedPath((String) path);
                            saveFileToAlbum((String) path, folderPath);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                        view.showToast("保存相册失败");
                    }
                })
        );
    }

    public void saveFileToAlbum(String oldPath, String folderPath) {
        // writeImageToFile emits the destination path when the source exists, then emits true.
        // onNext therefore first shows the path and then, for the Boolean, hides progress and
        // navigates back. If the source is missing, only true arrives.
        addDisposable(Observable.create(emitter -> writeImageToFile(folderPath, oldPath, emitter))
                .compose(RxResponseTransformers.<Object>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {
                    @Override
                    public void onNext(Object path) {
                        if (path instanceof String) {
                            view.showSavedPath((String) path);
                        } else {
                            view.hideProgress();
                            view.navigateBack();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        view.showToast("保存失败");
                    }
                })
        );
    }

    /**
     * 检查写入权限并执行相应操作
     */
    public void checkWritePermissionAndSave(View anchorView) {
        if (PermissionHelper.hasStoragePermission()) {
            // If storage is already permitted, the view is notified at once and no dialog or
            // request is shown.
            view.showRegisterWritePermissionsSuccess(anchorView);
        } else {
            showWritePermissionDialog(anchorView);
        }
    }

    /**
     * 请求写入权限
     */
    public final void requestWritePermission(View anchorView) {
        // requestEach emits a single Permission for WRITE_EXTERNAL_STORAGE, carrying the anchor
        // view through to the success callback.
        addDisposable(rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxResponseTransformers.<Permission>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {
                        if (storageDialog != null)
                            storageDialog.dismiss();
                        // Both denial branches set the refusal flag, but only the "don't ask
                        // again" branch also opens the settings dialog.
                        if (permission.granted) {
                            view.showRegisterWritePermissionsSuccess(anchorView);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                        } else {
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

    public void showWritePermissionDialog(View anchorView) {
        // Both denial branches of requestWritePermission set this flag. After any refusal, a later
        // call goes to settings while READ_EXTERNAL_STORAGE is still not granted.
        boolean is_refuse_write_permission = (boolean) ConfigManager.getSpValue("is_refuse_write_permission", false);
        boolean permission_write_granted = rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && is_refuse_write_permission) {
            // 若不再提示的选项被勾选，需要跳转应用设置界面打开存储权限
            LinkUtils.showGoSettingDialog(view.getViewContext(),
                    view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
            return;
        }
        if (storageDialog == null)
            storageDialog = new PermissionDialog(view.getViewContext(),
                    PermissionHelper.getStoragePermissionTip());

        // The listener is replaced on each call, so onConfirm always carries the anchor view from
        // the latest call. Cancel does nothing.
        storageDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                requestWritePermission(anchorView);
            }

            @Override
            public void onCancel() {
            }
        });
        storageDialog.show();
    }

    public void fetchStsAndLoadPhoto(String path, int bgColorIndex, int backType, int formatIndex) {
        // The STS response is unwrapped first, then uploadImageToOss runs in flatMap and turns the
        // credentials into the uploaded image's URL.
        addDisposable(dataManager.getStsAccount("124")
                .compose(RxResponseTransformers.<GetStsAccountBean>baseResponseTransformer())
                .flatMap(bean -> uploadImageToOss(path, bean))
                .compose(RxResponseTransformers.<String>ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String filePath) {
                        // A successful upload starts a second, separate subscription that asks the
                        // server to process the URL with the given options.
                        loadPhotoResult(filePath, bgColorIndex, backType, formatIndex);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                })
        );
    }

    /**
     * 将图片保存到目标文件夹，Android 11 及以上通过 MediaStore 写入，使其在相册中可用
     */
    private void writeImageToFile(String dstfolderPath, String oldPath, ObservableEmitter<Object> emitter) throws Exception {
        // The folder is created if needed. It is used by the plain-copy branch, and dstPath is
        // built from it in both branches.
        FileUtils.createOrExistsDir(dstfolderPath);
        if (FileUtils.isFileExists(oldPath)) {
            String name = FilePathUtils.generateJpgName();
            // Plain concatenation, so dstfolderPath must end with a separator: "…/DCIM/Photos/"
            // plus the generated name gives the full file path.
            String dstPath = dstfolderPath + name;
            // VERSION_CODES.R is API 30 (Android 11). From there on, the file is written through
            // MediaStore instead of copied directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                ContentValues contentValues = new ContentValues();
                String dcimPath = Environment.getExternalStorageDirectory() + File.separator;
                // For example, with external storage at "/storage/emulated/0/" and the folder
                // "/storage/emulated/0/DCIM/Photos/", this step yields "DCIM/Photos/". The
                // substring that follows drops the trailing slash to give "DCIM/Photos".
                String folder = dstfolderPath.replace(dcimPath, "");
                // The folder must not be empty here, since length() - 1 would then be -1 and
                // substring would throw.
                String relativePath = folder.substring(0, folder.length() - 1);
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                ContentResolver resolver = view.getViewContext().getContentResolver();
                // A new image row is inserted into the external images collection, and its file is
                // placed at RELATIVE_PATH/DISPLAY_NAME.
                Uri insert = resolver.insert(collection, contentValues);

                OutputStream outputStream = resolver.openOutputStream(insert); //获取流
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                // The whole source file is read into memory and written in one call. Closing the
                // buffered stream flushes it and closes the MediaStore stream underneath.
                byte[] bytes = FileIOUtils.readFile2BytesByStream(oldPath);
                bufferedOutputStream.write(bytes);
                bufferedOutputStream.close(); //关闭
            } else {
                // Before Android 11 a direct file copy is used. On failure the error is emitted
                // and the method returns, so neither the path nor true is sent.
                boolean isSuccess = FileUtils.copy(oldPath, dstPath);
                if (!isSuccess) {
                    emitter.onError(new LocalDisposeException("保存失败"));
                    return;
                }
            }
            // The path is emitted even if the MediaStore write did not succeed, because its result
            // is not checked here.
            emitter.onNext(dstPath);
        }
        // true is emitted whether or not the source existed. saveFileToAlbum's observer uses it as
        // the signal to hide progress and leave the screen.
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * 下载图片文件到临时目录
     *
     * @param path
     * @param emitter
     */
    private void compressImageFile(String path, ObservableEmitter<Object> emitter) throws Exception {
        // The queue API takes a list, so even this single download is wrapped in one.
        List<com.liulishuo.filedownloader.BaseDownloadTask> tasks = new ArrayList<>();
        // The download target is a freshly named JPEG in the temporary directory, so repeated
        // saves do not overwrite each other.
        String filePath = FilePathUtils.getIdcTmpDir() + FilePathUtils.generateJpgName();
        com.liulishuo.filedownloader.BaseDownloadTask task = com.liulishuo.filedownloader.FileDownloader.getImpl()
                .create(path)
                .setPath(filePath)
                .setTag(1);
        tasks.add(task);
        // 创建下载回调监听
        com.liulishuo.filedownloader.FileDownloadListener listener2 = new com.liulishuo.filedownloader.FileDownloadListener() {
            @Override
            public void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {
            }

            @Override
            public void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
                // 下载完成，发出文件路径
                int tag = (Integer) task.getTag();
                String path = task.getPath();
                // The downloaded file's path is emitted and the stream completed. saveAlbum's
                // observer then passes that path on to saveFileToAlbum.
                emitter.onNext(task.getPath());
                emitter.onComplete();
            }

            @Override
            public void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
                // 下载失败
                e.printStackTrace();
                // The download error is reported as a generic "保存失败" error, and saveAlbum's
                // onError shows its own toast.
                emitter.onError(new LocalDisposeException("保存失败"));
                emitter.onComplete();
            }

            @Override
            public void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int current, int total) {
            }

            @Override
            public void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int current, int total) {
            }

            @Override
            public void paused(com.liulishuo.filedownloader.BaseDownloadTask task, int current, int total) {
            }
        };
        // 创建下载队列，配置后开始下载
        com.liulishuo.filedownloader.FileDownloadQueueSet queueSet = new com.liulishuo.filedownloader.FileDownloadQueueSet(listener2);
        // Progress callbacks are turned off and one automatic retry is allowed before error is
        // called.
        queueSet.disableCallbackProgressTimes();
        queueSet.setAutoRetryTimes(1);
        queueSet.downloadTogether(tasks);
        // start returns straight away. Results arrive later through listener2, which is why the
        // emitter is passed in and not returned.
        queueSet.start();
    }


    /**
     * 压缩图片，并同时保存到本地
     */
    public static ObservableSource<FileBean> compressAndSaveImage(int rotation, byte[] jpeg) throws Exception {
        //旋转矫正
        Bitmap oldBitmap = ImageUtils.getBitmap(jpeg, 0);
        // The rotation is applied even when it is 0, so rotaBitmap is always produced by
        // ImageUtils.rotate.
        Bitmap rotaBitmap = ImageUtils.rotate(oldBitmap, rotation, 0.0f, 0.0f);
        //质量压缩
        byte[] compressB = ImageUtils.compressByQuality(rotaBitmap, 2097152L);
        // The compressed bytes are decoded again, so the file saved below is written from the
        // reduced-quality image.
        Bitmap newBitmap = ImageUtils.getBitmap(compressB, 0);
        //将压缩后的图片存入文件
        String dstPath = FilePathUtils.getCameraImagePath();
        boolean result = ImageUtils.save(newBitmap, dstPath, Bitmap.CompressFormat.JPEG, false);
        FileUtils.createOrExistsFile(dstPath);
        // Save failure becomes an error emission with code -10. On success the FileBean carries
        // only the saved path and an empty corner JSON, because no crop was done.
        if (!result) return Observable.error(new LocalDisposeException("图片保存失败", -10));
        FileBean fileBean = new FileBean();
        fileBean.setSrcImgPath(dstPath);
        fileBean.setCrop4PointsJson("");
        BitmapUtil.recycleBitmap(oldBitmap);
        BitmapUtil.recycleBitmap(newBitmap);
        return Observable.just(fileBean);
    }


    /**
     * 上传图片到 OSS，返回图片访问地址
     */
    public static ObservableSource<String> uploadImageToOss(String path, GetStsAccountBean bean) throws Exception {
        // A new OSS client is built for each upload from the endpoint and temporary STS
        // credentials in the bean.
        com.alibaba.sdk.android.oss.OSSClient client = new com.alibaba.sdk.android.oss.OSSClient(AppInit.getApplication(), bean.getEndpoint(),
                OssClientSetup.createCredentialProvider(bean.getAccesskey(), bean.getAccesskeysecret(), bean.getSecuritytoken()),
                OssClientSetup.createOptions());
        String dstPath = LinkUtils.generateRequestId() + ".jpg";
        // The object key is the bean's file_dir followed by a generated request id and ".jpg".
        String objectKey = bean.getFile_dir() + dstPath;
        com.alibaba.sdk.android.oss.model.PutObjectRequest request = new com.alibaba.sdk.android.oss.model.PutObjectRequest(bean.getBucketname(), objectKey, path);
        // putObject runs synchronously on the current thread. Any exception it throws ends the
        // flatMap with onError.
        client.putObject(request);
        // The returned URL is res_base_url followed by the object key, which loadPhotoResult then
        // sends for processing.
        return Observable.just(bean.getRes_base_url() + objectKey);
    }


}
