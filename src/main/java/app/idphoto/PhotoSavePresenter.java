/*
 * Presenter for an ID-photo screen that runs image, storage, permission and upload work on RxJava
 * streams and reports results to the bound view. A camera capture is rotated, compressed and
 * written to a file. An album save first downloads the image to a temporary file, then copies it
 * into a target folder, through MediaStore on Android 11 and later. A write-permission flow
 * records a refusal in a preference that the next permission check reads. Uploads first fetch
 * temporary STS credentials, then put the file into object storage and emit its public URL.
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

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.oss.GetStsAccountBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.http.exception.LocalDisposeException;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileIOUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.tbruyelle.rxpermissions2.Permission;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadQueueSet;

import app.contract.PhotoSaveContract;

import app.config.ConfigManager;

import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;

import app.setup.OssClientSetup;

import app.permission.PermissionDialog;
import app.permission.PermissionHelper;

import app.ui.base.BasePresenter;

import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoSavePresenter extends BasePresenter<PhotoSaveContract.View2> implements PhotoSaveContract.Presenter {
    /**
     * Created on first need in showPermissionDialog and reused afterwards; requestWritePermission
     * dismisses it once a permission result arrives.
     */
    public PermissionDialog permissionDialog;

    public void processImageBytes(byte[] bytes, int rotate) {
        // compressImageToFile runs on the IO scheduler and the view callbacks run on the main
        // thread; the stream is added to the presenter's disposables so it can be cleared with the
        // presenter.
        addDisposable(Observable.just(bytes)
                .flatMap(bytes1 -> compressImageToFile(rotate, bytes1))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<FileBean>(view) {
                    @Override
                    public void onNext(FileBean fileInfoBean) {
                        view.dismissLoadingDialog();
                        view.showSavedFile(fileInfoBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }
    /**
     * rotate is passed as the rotation in degrees around the pivot (0, 0).
     */
    public static ObservableSource<FileBean> compressImageToFile(int rotate, byte[] data) throws Exception {
        // The rotation turns the decoded bitmap about its top-left corner, so a value of 90 turns
        // the capture a quarter turn.
        Bitmap bitmap = ImageUtils.getBitmap(data, 0);
        Bitmap rotateBitmap = ImageUtils.rotate(bitmap, rotate, 0f, 0f);
        // 压缩到2m以内
        byte[] bytes = ImageUtils.compressByQuality(rotateBitmap, 2 * 1024 * 1024L);
        // The compressed bytes are decoded again so that the reduced-quality image, not the
        // rotated original, is what gets written to the camera path.
        Bitmap tempBitmap = ImageUtils.getBitmap(bytes, 0);
        String path = FilePathUtils.getCameraImagePath();
        boolean success = ImageUtils.save(tempBitmap, path, Bitmap.CompressFormat.JPEG, false);
        FileUtils.createOrExistsFile(path);
        // A failed save becomes an error value in the stream rather than a thrown exception, so
        // the observer's onError receives it.
        if (!success) {
            return Observable.error(new LocalDisposeException("图片保存失败", -10));
        } else {
            FileBean object = new FileBean();
            object.setSrcImgPath(path);
            // The crop corner list starts empty because the file is not cropped yet.
            object.setCrop4PointsJson("");
            BitmapUtil.recycleBitmap(bitmap);
            BitmapUtil.recycleBitmap(tempBitmap);
            return Observable.just(object);
        }
    }

    /**
     * folderPath is handed on to saveFileAndNotify after the download succeeds, so it must be a
     * directory path ending in a separator.
     */
    public void saveAlbum(String path, String folderPath) {
        // The downloader must be set up with a context before copyImageFile calls
        // FileDownloader.getImpl.
        FileDownloader.setup(view.getViewContext());
        addDisposable(Observable.create(emitter -> copyImageFile(path, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                        view.dismissLoadingDialog();
                        view.showToast("保存相册失败");
                    }

                    @Override
                    public void onNext(Object result) {
                        // Only the temporary file path emitted by the download completion is acted
                        // on: it is shown, then copied into folderPath.
                        if (result instanceof String) {
                            view.showSavedPath((String) result);
                            saveFileAndNotify((String) result, folderPath);
                        }
                    }

                }));
    }
    /**
     * Returns as soon as the download is queued; the emitter is driven later from the listener
     * callbacks, so the Observable ends only when the download completes or fails.
     */
    private void copyImageFile(String path, ObservableEmitter<Object> emitter) throws Exception {
        List<BaseDownloadTask> downloadTaskList = new ArrayList<>();
        // The temporary copy gets a freshly generated JPG name in the temporary directory.
        String toPath = FilePathUtils.getIdcTmpDir() + FilePathUtils.generateJpgName();
        downloadTaskList.add(FileDownloader.getImpl().create(path).setPath(toPath).setTag(1));
        FileDownloadListener downloadListener = new FileDownloadListener() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void completed(BaseDownloadTask task) {
                // The local path of the finished task is the single value the stream emits.
                emitter.onNext(task.getPath());
                emitter.onComplete();
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                e.printStackTrace();
                // A download failure reaches the observer as a LocalDisposeException carrying a
                // fixed message.
                emitter.onError(new LocalDisposeException("保存失败"));
                emitter.onComplete();
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }
        };
        // With progress callbacks off, one automatic retry and the tasks run together, the
        // listener hears only about completion, errors and warnings.
        FileDownloadQueueSet downloadQueue = new FileDownloadQueueSet(downloadListener);
        downloadQueue.disableCallbackProgressTimes();
        downloadQueue.setAutoRetryTimes(1);
        downloadQueue.downloadTogether(downloadTaskList);
        downloadQueue.start();
    }
    /**
     * 加载相册尺寸
     */
    public void loadPhotoSizeList() {
        // Emits the list of photo size options for the fixed type argument, unwrapped from the
        // base response before it reaches the view.
        addDisposable(dataManager.getPhotoSizesByType("1")
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<PhotoSizeBean>>(view) {
                    @Override
                    public void onNext(List<PhotoSizeBean> folderList) {
                        view.showSizeOptions(folderList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * 加载相册信息
     */
    public void loadPhotos(String folderName) {
        // Unlike loadPhotoSizeList, the observer is given no view, so errors are not routed to the
        // view.
        addDisposable(dataManager.getPhotoSizesFiltered(folderName, "1", "1000")
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<PhotoSizeBean>>(null) {

                    @Override
                    public void onNext(List<PhotoSizeBean> fileInfoBeans) {
                        view.showPhotoSizeList(fileInfoBeans);
                    }

                }));
    }

    /**
     * 保存文件和通知
     */
    public void saveFileAndNotify(String sourcePath, String targetDirectory) {
        // saveImageFile can emit two values: first the target path, then true; the observer uses
        // the first to show the path and the second to leave the screen.
        addDisposable(Observable.create(emitter -> saveImageFile(targetDirectory, sourcePath, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Object>(view) {

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.dismissLoadingDialog();
                        view.showToast("保存失败");
                    }

                    @Override
                    public void onNext(Object result) {
                        // A String is the saved path; any other value is the final true, which
                        // hides progress and navigates back.
                        if (result instanceof String) {
                            view.showSavedPath((String) result);
                        } else {
                            view.hideProgress();
                            view.navigateBack();
                        }
                    }

                }));
    }

    /**
     * targetDirectory is joined directly to the file name and has its last character dropped for
     * the relative path, so it must end in a separator.
     */
    private void saveImageFile(String targetDirectory, String sourcePath, ObservableEmitter<Object> emitter) throws Exception {
        FileUtils.createOrExistsDir(targetDirectory);
        // When the source file is absent no path is emitted and the stream goes straight to true
        // and completion.
        if (FileUtils.isFileExists(sourcePath)) {
            String newFileName = FilePathUtils.generateJpgName();
            String targetPath = targetDirectory + newFileName;
            // On Android 11 and later the image is inserted through MediaStore instead of being
            // copied to a raw file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri insertUri = MediaStore.Images.Media.getContentUri("external");
                ContentValues cv = new ContentValues();
                // Example: with root R, a target of R/Pictures/Id/ becomes Pictures/Id/ here, and
                // the substring below trims it to Pictures/Id for RELATIVE_PATH.
                String subDirectory = targetDirectory.replace(Environment.getExternalStorageDirectory() + File.separator, "");
                cv.put(MediaStore.Images.Media.RELATIVE_PATH, subDirectory.substring(0, subDirectory.length() - 1));
                cv.put(MediaStore.Images.Media.DISPLAY_NAME, newFileName);
                ContentResolver resolver = view.getViewContext().getContentResolver();
                // The resolver creates the media entry, and the bytes of the source file are then
                // written through its output stream.
                Uri insert = resolver.insert(insertUri, cv);
                OutputStream os = resolver.openOutputStream(insert);
                BufferedOutputStream bos = new BufferedOutputStream(os);
                byte[] fileBytes = FileIOUtils.readFile2BytesByStream(sourcePath);
                bos.write(fileBytes);
                bos.close();
            } else {
                FileUtils.copy(sourcePath, targetPath);
            }
            // On the MediaStore branch this is the computed path under the target directory, not
            // the content URI actually written.
            emitter.onNext(targetPath);
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * 检查文件权限后显示
     */
    public void checkWritePermissionThenShow(View anchorView) {
        // With storage permission already held, the success callback runs at once and no dialog is
        // shown.
        if (PermissionHelper.hasStoragePermission()) {
            view.showRegisterWritePermissionsSuccess(anchorView);
        } else {
            showPermissionDialog(anchorView);
        }
    }

    /**
     * 注册文件权限
     */
    public final void requestWritePermission(View anchorView) {
        // requestEach emits one Permission per requested name; only write access is requested, so
        // one result arrives.
        addDisposable(rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {
                        // The explanation dialog is closed whatever the outcome.
                        if (null != permissionDialog) permissionDialog.dismiss();
                        if (permission.granted) {
                            view.showRegisterWritePermissionsSuccess(anchorView);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // The user denied but can still be asked again, so only the refusal
                            // flag is stored.
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                        } else {
                            // Denied with no rationale to show means the system will not prompt
                            // again, so the user is sent to settings.
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                            LinkUtils.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * 获取定浏览权限
     */
    public void showPermissionDialog(View anchorView) {
        // The refusal flag is written by requestWritePermission and defaults to false when never
        // set.
        boolean isRefuse = ConfigManager.getSpValue("is_refuse_write_permission", false);
        boolean readExternalStorage = rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once write access was refused and read access is still missing, the settings dialog
        // replaces the in-app explanation.
        if (!readExternalStorage && isRefuse) {
            LinkUtils.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
            return;
        }
        // The dialog is built once; its listener is replaced on every call so onConfirm uses the
        // current anchor view.
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(view.getViewContext(), PermissionHelper.getStoragePermissionTip());
        }
        permissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                requestWritePermission(anchorView);
            }

            @Override
            public void onCancel() {
            }
        });
        permissionDialog.show();
    }

    /**
     * 上传图片
     */
    public void uploadImage(String imagePath, int maxWidth, int maxHeight, int quality) {
        // STS credentials are requested first, unwrapped by the base response transformer, then
        // passed to uploadToOss.
        addDisposable(dataManager.getStsAccount("124").
                compose(RxResponseTransformers.baseResponseTransformer())
                .flatMap(stsAccountBean -> uploadToOss(imagePath, stsAccountBean))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view) {
                    @Override
                    public void onNext(String path) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Blocks on putObject, so it must run off the main thread; uploadImage calls it inside flatMap
     * ahead of the IO-to-main transformer.
     */
    public static ObservableSource<String> uploadToOss(String uploadFilePath, GetStsAccountBean stsAccountBean) throws Exception {
        // The client authenticates with the temporary key, secret and security token from the STS
        // response.
        OSSClient ossClient = new OSSClient(AppInit.getApplication(), stsAccountBean.getEndpoint(), OssClientSetup.createCredentialProvider(stsAccountBean.getAccesskey(), stsAccountBean.getAccesskeysecret(), stsAccountBean.getSecuritytoken()), OssClientSetup.createOptions());
        // The object name is a newly generated request id with a .jpg suffix, stored under the
        // account's file directory.
        String fileName = LinkUtils.generateRequestId() + ".jpg";
        String uploadLookUrl = stsAccountBean.getFile_dir() + fileName;
        PutObjectRequest uploadRequest = new PutObjectRequest(stsAccountBean.getBucketname(), uploadLookUrl, uploadFilePath);
        ossClient.putObject(uploadRequest);
        // The emitted URL is the resource base URL followed by the object key, for example base
        // plus dir/id.jpg.
        return Observable.just(stsAccountBean.getRes_base_url() + uploadLookUrl);
    }
}
