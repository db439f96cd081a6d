/*
 * Runs the home screen's presenter: it fetches ads, photo colours, photo sizes, size
 * classifications and function resources from dataManager and hands each list to the view, walks
 * the camera and storage permission flow, downloads files, and imports picked album images into a
 * new document. attachView must run first, because it builds the shared rxPermissions that every
 * permission path uses and registers the event-bus listeners. A permission request goes from a
 * check, to an explanatory dialog, to rxPermissions, and then to a view callback or a
 * go-to-settings dialog. Refusals are stored in ConfigManager flags that later checks read.
 */
package app.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.ui.base.BasePresenter;
import app.common.EventBus;
import app.config.ConfigManager;
import app.ocr.FileConstants;
import app.ui.contract2.SizeColorContract;
import app.dialog.MessageDialog;
import app.download.DownloadStatus;
import app.download.RxDownload;
import app.permission.PermissionDialog;
import app.permission.PermissionHelper;
import app.prefs.AppPrefs;
import io.reactivex.Observable;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util4.BitmapUtil;
import app.util4.DateUtils;
import app.util4.FilePathUtils;
import app.util4.ImagePathResolver;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;
import app.util4.StringUtils;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetAdBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.FnResourseBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoColorBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.SizeClassificationBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.adevent.HomeFragmentAdDislikeEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.LoginEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.LogoutEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.UpdateServiceConfigEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the size/colour contract's presenter, and the view field inherited from BasePresenter
 * is the only route back to the UI.
 */
public class HomePresenter extends BasePresenter<SizeColorContract.SizeColorView> implements SizeColorContract.SizeColorPresenter {

    /**
     * Created in attachView from the view's context; any permission method called before
     * attachView would find it null.
     */
    public RxPermissions rxPermissions;
    /**
     * One dialog is shared by the camera and storage flows. Each new prompt dismisses the old
     * instance and replaces it, and each request callback dismisses it.
     */
    public  PermissionDialog  permissionDialog;
    /**
     * Created lazily on the first showPermissionDialog call and then reused, with only its content
     * and listener replaced each time.
     */
    public MessageDialog confirmDialog;

    /**
     * The cast means the view's context must be a FragmentActivity. Otherwise creating
     * RxPermissions throws before the event subscriptions are made.
     */
    @Override
    public void attachView(SizeColorContract.SizeColorView view) {
        super.attachView(view);
        rxPermissions = new RxPermissions((FragmentActivity) view.getViewContext());
        subscribeEvents();
    }

    @Override
    public void loadPhotos() {
        // Requests the ad list with a fixed argument. If the request fails, the error is still
        // passed to the base observer, but the view then gets the one-item default list, so
        // showAds is called on both success and failure.
        addDisposable(
                dataManager.getAdList("2")
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .compose(RxResponseTransformers.baseResponseTransformer())
                        .subscribeWith(new ErrorHandlingObserver<List<GetAdBean>>(null) {
                            @Override
                            public void onNext(List<GetAdBean> ads) {
                                view.showAds(ads);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                view.showAds(getDefaultAdList());
                            }
                        })
        );
    }


    /**
     * Registers five event-bus listeners, each delivered on the Android main thread and kept
     * through addDisposable in the same way as the network requests here.
     */
    public final void subscribeEvents() {
        addDisposable(EventBus.getDefault().observe(LogoutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLogout));

        addDisposable(EventBus.getDefault().observe(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLogin));

        addDisposable(EventBus.getDefault().observe(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserInfoUpdated));


        addDisposable(EventBus.getDefault().observe(HomeFragmentAdDislikeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAdDislike));

        addDisposable(EventBus.getDefault().observe(UpdateServiceConfigEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateServiceConfig));
    }

    /**
     * A service-config update makes the view re-run its photo-selected handling; the event's
     * contents are not read.
     */
    private void onUpdateServiceConfig(UpdateServiceConfigEvent updateServiceConfigEvent) throws Exception {
        view.onPhotoSelected();
    }


    /**
     * Login, logout and user-info updates all lead to the same result, hiding the menu; none of
     * the three handlers reads its event.
     */
    private void onLogin(LoginEvent loginEvent) throws Exception {
        view.hideMenu();
    }

    private void onLogout(LogoutEvent loginEvent) throws Exception {
        view.hideMenu();
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent loginEvent) throws Exception {
        view.hideMenu();
    }

    /**
     * Disliking an ad clears the view's current selection.
     */
    private void onAdDislike(HomeFragmentAdDislikeEvent event) throws Exception {
        view.clearSelection();
    }

    // 广告请求失败时使用的默认横幅
    public final List<GetAdBean> getDefaultAdList() {
        // Builds a fresh list on every call, holding one ad with id "1", type 4, a fixed banner
        // image and an empty jump URL.
        List<GetAdBean> adList = new ArrayList<>();
        GetAdBean ad = new GetAdBean();
        ad.setId("1");
        ad.setType(4);
        ad.setPic_url("http://res.example/company/demo/pictext/images/banner/banner1.png");
        ad.setJump_url("");
        adList.add(ad);
        return adList;
    }

    /**
     * There is no onError override here, so a failed request reaches only ErrorHandlingObserver's
     * own handling and showColors is not called.
     */
    public void loadPhotoColors() {
        addDisposable(
                dataManager.getPhotoColors()
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .compose(RxResponseTransformers.baseResponseTransformer())
                        .subscribeWith(new ErrorHandlingObserver<List<PhotoColorBean>>(null) {
                            @Override
                            public void onNext(List<PhotoColorBean> colors) {
                                view.showColors(colors);
                            }
                        })
        );
    }

    /**
     * On failure, the base handling runs and the stack trace is printed; the view gets no list and
     * no fallback.
     */
    public void loadPhotoSizes() {
        addDisposable(
                dataManager.getExamplePhotos()
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .compose(RxResponseTransformers.baseResponseTransformer())
                        .subscribeWith(new ErrorHandlingObserver<List<PhotoSizeBean>>(null) {
                            @Override
                            public void onNext(List<PhotoSizeBean> sizes) {
                                view.showSizes(sizes);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                t.printStackTrace();
                            }
                        })
        );
    }

    /**
     * Follows the same pattern as loadPhotoSizes: a successful result goes to showClassifications,
     * and a failure is only passed to the base handler and printed.
     */
    public void loadSizeClassifications() {
        addDisposable(
                dataManager.getSizeClassifications()
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .compose(RxResponseTransformers.baseResponseTransformer())
                        .subscribeWith(new ErrorHandlingObserver<List<SizeClassificationBean>>(null) {
                            @Override
                            public void onNext(List<SizeClassificationBean> classifications) {
                                view.showClassifications(classifications);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                t.printStackTrace();
                            }
                        })
        );
    }

    /**
     * Function resources go to showFunctions; as with colours, a failure does not call the view.
     */
    public void loadFnResources() {
        addDisposable(
                dataManager.getFunctionResources()
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .compose(RxResponseTransformers.baseResponseTransformer())
                        .subscribeWith(new ErrorHandlingObserver<List<FnResourseBean>>(null) {
                            @Override
                            public void onNext(List<FnResourseBean> resources) {
                                view.showFunctions(resources);
                            }
                        })
        );
    }

    /**
     * If storage access is already allowed, the success callback fires at once with the same View;
     * otherwise the explanatory-dialog path decides whether to ask again or send the user to
     * settings.
     */
    public void checkWritePermission(View view) {
        if (PermissionHelper.hasStoragePermission()) {
            this.view.showRegisterWritePermissionsSuccess(view);
        } else {
            showWritePermissionDialog(view);
        }
    }

    /**
     * 询问写存储卡权限
     */
    public final void requestWritePermission(View view) {
        // The parameter `view` is the clicked widget and hides the presenter's field, so the
        // callbacks below reach the presenter's view through HomePresenter.this.view. With a
        // single permission passed to requestEach, onNext gets one Permission result.
        addDisposable(
                rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .subscribeWith(new ErrorHandlingObserver<Permission>(this.view) {
                            @Override
                            public void onNext(Permission permission) {
                                // The explanatory dialog is closed whatever the answer, so it
                                // never stays over the system prompt's result.
                                if (permissionDialog != null) {
                                    permissionDialog.dismiss();
                                }
                                if (permission.granted) {
                                    HomePresenter.this.view.showRegisterWritePermissionsSuccess(view);
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // Denied with the prompt still allowed: only the refusal flag
                                    // is stored, so the next showWritePermissionDialog goes
                                    // straight to the settings dialog while read access is not
                                    // granted.
                                    ConfigManager.putSpValue("is_refuse_write_permission", true);
                                } else {
                                    //点击不再询问过后会走这里
                                    ConfigManager.putSpValue("is_refuse_write_permission", true);
                                    // Permanent denial: the flag is stored and the user is pointed
                                    // to system settings, because a new request would not show a
                                    // prompt.
                                    LinkUtils.showGoSettingDialog(HomePresenter.this.view.getViewContext(), HomePresenter.this.view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                // A failed request reports an error to the view instead of the
                                // success callback.
                                HomePresenter.this.view.showRegisterWritePermissionsErro(view);
                            }
                        })
        );
    }

    /**
     * 询问使用摄像权限
     */
    @Override
    public void onTakePhoto(View view) {
        // Mirrors checkWritePermission for the camera: if the camera is already allowed, the
        // success callback fires at once; otherwise the explanatory dialog is shown.
        if (PermissionHelper.hasCameraPermission()) {
            this.view.showRegisterCameraPermissionsSuccess(view);
        } else {
            showCameraPermissionDialog(view);
        }
    }

    /**
     * 询问使用摄像权限
     */
    public final void requestCameraPermission(View view) {
        //使用rxpermissions申请摄像头权限
        addDisposable(
                rxPermissions.requestEach(Manifest.permission.CAMERA)
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .subscribeWith(new ErrorHandlingObserver<Permission>(this.view) {
                            @Override
                            public void onNext(Permission permission) {
                                // As in the storage flow, the shared explanatory dialog is closed
                                // before the result is handled.
                                if (permissionDialog != null) {
                                    permissionDialog.dismiss();
                                }
                                if (permission.granted) {
                                    HomePresenter.this.view.showRegisterCameraPermissionsSuccess(view);
                                } else if (permission.shouldShowRequestPermissionRationale) { //只有从未选择过“不再询问”的情况下用户拒绝了你的请求，下次申请权限时shouldShowRequestPermissionRationale()返回true
                                    // A rationale-denial resets the counter to 1, whatever value
                                    // it held before.
                                    ConfigManager.putSpValue("permission_camera_granted", 1);
                                    ConfigManager.putSpValue("is_refuse_camera_permission", true);
                                } else {
                                    //点击不再询问过后会走这里
                                    int nums = (int) ConfigManager.getSpValue("permission_camera_granted", 0);
                                    nums = nums + 1;
                                    ConfigManager.putSpValue("permission_camera_granted", nums);
                                    ConfigManager.putSpValue("is_refuse_camera_permission", true);
                                    LinkUtils.showGoSettingDialog(HomePresenter.this.view.getViewContext(), HomePresenter.this.view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                // On error the view's menu is shown again for the same widget, not
                                // an error callback.
                                HomePresenter.this.view.showMenu(view);
                            }
                        })
        );
    }


    @Override
    public void pickPhotoPath(String path) {
        // The local target is the download directory plus the file name taken from the path.
        String fileName = StringUtils.getFileName(path);
        String savepath = FileConstants.downloadDirPath + fileName;
        // Any file already at the target is deleted before downloading, so an old copy is not
        // mistaken for the new one.
        if (FileUtils.isFileExists(savepath)) {
            FileUtils.delete(savepath);
        }
        //下载
        view.showToast("正在下载...");
        // Every progress update goes to onDownloadResult with the same fileName, and any error
        // goes to onDownloadError.
        addDisposable(
                RxDownload.download(path)
                        .compose(RxResponseTransformers.maybeSchedulersTransformer())
                        .subscribe(
                                (downloadProgress) -> onDownloadResult(fileName, downloadProgress),
                                (throwable) -> onDownloadError(throwable)
                        )
        );
    }

    @Override
    public void processAlbumFiles(ArrayList<AlbumFile> resultList, String groupName) {
        // 多选
        view.showLoadingCustomMsgDialog("请稍等，正在导入中...");
        // Wraps the import in an Observable so the database and file work runs through
        // ioMainTransformer. The resulting document id reaches onNext, or the loading dialog is
        // closed on error.
        addDisposable(
                Observable.just(resultList)
                        .map((files) -> importAlbumFiles(groupName, resultList, files))
                        .compose(RxResponseTransformers.ioMainTransformer())
                        .subscribeWith(new ErrorHandlingObserver<Long>(view, "执行失败") {
                            @Override
                            public void onNext(Long documentId) {
                                // The dialog is closed first; then a list-refresh event is posted,
                                // and the new document id is passed to the view.
                                view.dismissLoadingCustomDialog();
                                EventBus.getDefault().post(new UpdataDocumentListEvent(true));
                                view.onPhotoDeleted(documentId);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                view.dismissLoadingCustomDialog();
                            }
                        })
        );
    }

    /**
     * Any download failure gives only a toast; a partial file is left as it is.
     */
    private void onDownloadError(Throwable throwable) throws Exception {
        view.showToast("下载失败");

    }

    private void onDownloadResult(String fileName, DownloadStatus downloadProgress) throws Exception {
        // Completion is detected when the downloaded size equals the total, so the toast and the
        // install check run only on that update.
        if (downloadProgress.getDownloadedSize() == downloadProgress.getTotalSize()) {
            view.showToast("下载完成");
            String path = StringUtils.getSimpleName(fileName);
            // Install is started only when StringUtils.getSimpleName returns exactly "apk"; any
            // other file is only downloaded.
            if (path.equals("apk")) {
                //安装apk
                openApk(fileName);
            }
        }
    }

    public void openApk(String fileName) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri dataUri = null;
        String path = FileConstants.downloadDirPath;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(path + fileName);
            dataUri = FileProvider.getUriForFile(view.getViewContext(), AppInit.getApplication().getPackageName() + ".fileprovider", file);
            // setFlags replaces all flags, so it has to come before addFlags, or the read grant
            // would be lost.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dataUri = Uri.parse("file://" + path + fileName);
        }
        install.setDataAndType(dataUri, "application/vnd.android.package-archive");
        view.getViewContext().startActivity(install);
    }

    /**
     * Creates one document record, then stores each picked image as a file row under its id and
     * returns that id. The files argument is not read; only resultList is.
     */
    private Long importAlbumFiles(String groupName, ArrayList<AlbumFile> resultList, ArrayList<AlbumFile> files) throws Exception {
        // The document name is groupName followed by the current time formatted by DateUtils, and
        // the folder id comes from AppPrefs.
        long scanId = DBDocumentUtils.inster(groupName + DateUtils.formatShortDateTime(System.currentTimeMillis()), AppPrefs.getSaveFolderId(), "");
        for (int i = 0; i < resultList.size(); i++) {
            //处理图片旋转角度问题
            String  imagePath;
            // A non-zero EXIF rotation means the image is decoded, rotated about its centre by
            // that many degrees, and saved as a new JPEG, so the stored copy displays upright.
            int degree = BitmapUtil.readExifRotation(resultList.get(i).getPath());
            if (degree != 0) {
                Bitmap bitmap = ImageUtils.getBitmap(resultList.get(i).getPath());
                Bitmap rotateBitmap = ImageUtils.rotate(bitmap, degree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                imagePath = FilePathUtils.getCameraImagePath();
                ImageUtils.save(rotateBitmap, imagePath, Bitmap.CompressFormat.JPEG);
                // Both bitmaps are recycled once the JPEG is written, to free their memory inside
                // the loop.
                BitmapUtil.recycleBitmap(rotateBitmap);
                BitmapUtil.recycleBitmap(bitmap);
            } else {
                try {
                    // An unrotated image is copied to a path resolved in the camera directory. If
                    // resolving or copying throws, that image is skipped and gets no database row.
                    imagePath = ImagePathResolver.resolve(view.getViewContext(), resultList.get(i).getPath(), FilePathUtils.getCameraDir(), FilePathUtils.generateImageName());
                    FileUtils.copy(resultList.get(i).getPath(), imagePath);
                } catch (Exception e) {
                    continue;
                }

            }
            // The row links the image path to the document created above; the other arguments are
            // fixed values.
            DBFileUtils.inster(imagePath, "", "", 0, scanId, 0);
            // Only index 0 sets the document thumbnail, so if the first image is skipped, this
            // loop sets no thumbnail.
            if (i == 0) {
                DBDocumentUtils.updataDocumentThumb(scanId, imagePath);
            }
        }
        return scanId;
    }


    /**
     * 权限询问前弹窗处理
     */
    public void showCameraPermissionDialog(View view) {
        // Reads the stored camera refusal flag, which is set in requestCameraPermission's denial
        // branches.
        boolean isRefuseCamera = (boolean) ConfigManager.getSpValue("is_refuse_camera_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):").append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));

        // When the camera is still not granted and a refusal was recorded, asking again would not
        // help, so the settings dialog is shown and no explanatory dialog is built.
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA) && isRefuseCamera) {
            LinkUtils.showGoSettingDialog(this.view.getViewContext(), this.view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
            return;
        }
        // Dismissing any open instance first keeps only one permission dialog on screen, because
        // the field is shared with the storage flow.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        permissionDialog = new PermissionDialog(this.view.getViewContext(), PermissionHelper.getCameraPermissionTip());
        permissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                // The real system request starts only when the user confirms; cancelling does
                // nothing.
                requestCameraPermission(view);
            }

            @Override
            public void onCancel() {

            }
        });

        permissionDialog.show();

    }


    public void showWritePermissionDialog(View view) {
        // Reads the storage refusal flag, even though the local variable's name refers to the
        // camera.
        boolean isRefuseCamera = (boolean) ConfigManager.getSpValue("is_refuse_write_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):").append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));

        // This check tests READ_EXTERNAL_STORAGE together with the stored write refusal flag; when
        // both hold, the user goes to settings.
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isRefuseCamera) {
            LinkUtils.showGoSettingDialog(this.view.getViewContext(), this.view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
            return;
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        permissionDialog = new PermissionDialog(this.view.getViewContext(), PermissionHelper.getStoragePermissionTip());
        permissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                // Confirming starts the storage request with the same clicked View.
                requestWritePermission(view);
            }

            @Override
            public void onCancel() {

            }
        });

        permissionDialog.show();

    }

    /**
     * Shows a two-button confirm dialog in place of PermissionDialog. A permissionType of 0 means
     * camera, and any other value means storage.
     */
    public void showPermissionDialog(View view, final int permissionType) {
        if (confirmDialog == null)
            confirmDialog = new MessageDialog(this.view.getViewContext(), this.view.getViewContext().getString
                    (R.string.permission_camera), "取消", "好的");

        // The content is reset on every call because the dialog is reused, and it would otherwise
        // keep the text from an earlier type.
        if (permissionType == 0) {
            confirmDialog.setContent(this.view.getViewContext().getString(R.string.permission_camera));
        } else {
            confirmDialog.setContent(this.view.getViewContext().getString(R.string.permission_write_and_read));
        }

        // The listener is replaced on each call, so the right button asks for the permission
        // chosen by this call's permissionType.
        confirmDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                confirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                confirmDialog.dismiss();
                if (permissionType == 0) {
                    requestCameraPermission(view);
                } else {
                    requestWritePermission(view);
                }


            }
        });
        confirmDialog.show();

    }
}
