/*
 * Presenter for a PhotoPickView that gates camera and storage actions on runtime permissions,
 * imports album images as a new stored document, downloads a URL and can open the result as an
 * APK, and loads photo colors and ads into the view. attachView builds the RxPermissions helper
 * from the view's activity and subscribes to app events, so it must run before any permission
 * method. Each check method either sends the user to settings after a refusal recorded in
 * preferences, or shows an explanation dialog whose confirm button starts the RxPermissions
 * request. The request callbacks write the preference flags that the check methods read next time.
 * Every Rx chain here is registered with addDisposable.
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

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetAdBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoColorBean;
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

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.config.ConfigManager;
import app.dialog.MessageDialog;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.ocr.FileConstants;
import app.prefs.AppPrefs;
import app.ui.base.BasePresenter;
import app.ui.contract2.PhotoPickContract;
import app.util4.BitmapUtil;
import app.util4.DateUtils;
import app.util4.FilePathUtils;
import app.util4.ImagePathResolver;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;
import app.util4.StringUtils;

import app.common.EventBus;

import app.download.DownloadStatus;
import app.download.RxDownload;

import app.permission.PermissionDialog;
import app.permission.PermissionHelper;

public class ImportPresenter extends BasePresenter<PhotoPickContract.PhotoPickView> implements PhotoPickContract.PhotoPickPresenter {

    /**
     * Built in attachView. The check and request methods dereference it, so they depend on
     * attachView having run.
     */
    public RxPermissions rxPermissions;
    /**
     * Rationale dialog, created lazily by showPermissionRationale and reused; its content is
     * overwritten on every call.
     */
    public MessageDialog permissionDialog;
    /**
     * Created on the first camera check and reused. Both request callbacks dismiss it, together
     * with writeDialog, once a result arrives.
     */
    public PermissionDialog cameraDialog;
    /**
     * Storage explanation dialog, created lazily in checkWritePermission and dismissed by either
     * request callback.
     */
    public PermissionDialog writeDialog;

    @Override
    public void attachView(PhotoPickContract.PhotoPickView view) {
        super.attachView(view);
        // The cast throws ClassCastException if the view context is not a FragmentActivity.
        rxPermissions = new RxPermissions((FragmentActivity) view.getViewContext());
        // Each attach adds another full set of event subscriptions.
        subscribeEvents();
    }

    /**
     * Runs when camera permission is missing. It reads a refusal flag that requestCameraPermission
     * stores in preferences, and then either shows a dialog pointing to system settings or shows
     * the explanation dialog whose confirm button runs the real request.
     */
    public void checkCameraPermission(View view) {
        boolean refused = (boolean)ConfigManager.getSpValue("is_refuse_camera_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):")
                .append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Both conditions are required. A stored refusal is ignored once the permission is
        // granted, for example through system settings.
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA) && refused) {
            LinkUtils.showGoSettingDialog(this.view.getViewContext(),this.view.getViewContext().getResources()
                    .getString(R.string.permission_refuse_camera) );
            return;
        }
        // Built once with PermissionHelper's camera tip and kept for later calls.
        if (cameraDialog == null) {
            cameraDialog = new PermissionDialog(this.view.getViewContext(),PermissionHelper.getCameraPermissionTip());
        }
        // The listener is set again on every call, so onConfirm captures the View passed this
        // time. Cancel does nothing.
        cameraDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                requestCameraPermission(view);
            }

            @Override
            public void onCancel() {
              
            }
        });
        cameraDialog.show();
    }
    /**
     * Storage counterpart of checkCameraPermission, driven by the is_refuse_write_permission flag.
     */
    public void checkWritePermission(View view) {
        boolean refused = (boolean)ConfigManager.getSpValue("is_refuse_write_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):")
                .append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        // The grant is tested on READ_EXTERNAL_STORAGE, while the request started on confirm asks
        // for WRITE_EXTERNAL_STORAGE.
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && refused) {
            LinkUtils.showGoSettingDialog(this.view.getViewContext(),this.view.getViewContext().getResources()
                    .getString(R.string.permission_refuse_write_and_read));
            return;
        }
        if (writeDialog == null) {
            writeDialog = new PermissionDialog(this.view.getViewContext(), PermissionHelper.getStoragePermissionTip());
        }
        writeDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                requestWritePermission(view);
            }

            @Override
            public void onCancel() {
            }
        });
        writeDialog.show();
    }
    /**
     * Shows one shared MessageDialog explaining a permission. Type 0 means camera and any other
     * value means storage; the same type decides which request the right button starts.
     */
    public void showPermissionRationale(View view, int type) {
        if (permissionDialog == null) {
            // Created with the camera text as its initial content; the setContent calls below
            // replace it on every call.
            permissionDialog = new MessageDialog(this.view.getViewContext(),
                    this.view.getViewContext().getString(R.string.permission_camera)
                    , "取消", "好的"
            );
        }
        if (type == 0) {
            permissionDialog.setContent(this.view.getViewContext().getString(R.string.permission_camera));
        } else {
            permissionDialog.setContent(this.view.getViewContext().getString(R.string.permission_write_and_read));
        }
        permissionDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                permissionDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // The dialog is dismissed before the request chain starts, so it is not left on
                // screen behind the system prompt.
                permissionDialog.dismiss();
                if (type == 0) {
                    requestCameraPermission(view);
                } else {
                    requestWritePermission(view);
                }
            }
        });
        permissionDialog.show();
    }
    @Override
    public void onTakePhoto(View v) {
        // check permission first
        if (PermissionHelper.hasCameraPermission()) {
            view.showRegisterCameraPermissionsSuccess(v);
        } else {
            checkCameraPermission(v);
        }

    }

    @Override
    public void pickPhotoPath(String url) {
        String fileName = StringUtils.getFileName(url);
        String targetDir = FileConstants.downloadDirPath;
        // An empty name, or one like "../x.apk", fails here, so nothing outside the directory is
        // deleted.
        if (!isFileInDir(targetDir, fileName)) {
            view.showToast("下载失败");
            return;
        }
        if (FileUtils.isFileExists(targetDir + fileName)) {
            FileUtils.delete(targetDir + fileName);
        }
        view.showToast("正在下载...");
        addDisposable(
                RxDownload.download(url)
                        .compose(RxResponseTransformers.maybeSchedulersTransformer())
                        .subscribe(downloadStatus -> onDownloadFinished(fileName, downloadStatus),
                                error -> onDownloadError(error))
        );
    }

    /**
     * Returns true only when dir + fileName canonicalizes to a path strictly inside dir; canonical
     * paths resolve "." and "..", so the prefix test sees the real location. The name is appended
     * with no separator, so dir must end with one. With dir "/d/dl/", the name "a.apk" gives
     * "/d/dl/a.apk" and passes, while "../a.apk" gives "/d/a.apk" and fails. A null or empty name,
     * or an IOException, gives false.
     */
    private static boolean isFileInDir(String dir, String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return false;
        }
        try {
            String base = new File(dir == null || dir.isEmpty() ? "." : dir).getCanonicalPath();
            String target = new File((dir == null ? "" : dir) + fileName).getCanonicalPath();
            // Adding the separator stops a sibling like "/d/dl2/x" from matching the base "/d/dl".
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Inserts one document record named fileName plus the current short timestamp in the
     * configured save folder. It then stores each album image in the camera directory and links it
     * to that document. Images with a nonzero EXIF rotation are decoded, rotated and saved again
     * as JPEG; the others are copied byte for byte. Returns the new document id.
     */
    private Long addFilesAsDocument(String fileName, ArrayList<AlbumFile> albumFiles, ArrayList<AlbumFile> selectAlbumFiles) throws Exception {
        long documentId = DBDocumentUtils.inster(fileName + DateUtils.formatShortDateTime(System.currentTimeMillis()),
                AppPrefs.getSaveFolderId(), "");
        for (int i = 0; i < albumFiles.size(); i++) {
            int degree = BitmapUtil.readExifRotation(albumFiles.get(i).getPath());
            String targetFile;
            if (degree != 0) {
                Bitmap bitmap = ImageUtils.getBitmap(albumFiles.get(i).getPath());
                // Rotation pivots on the bitmap centre: a 4000x3000 image tagged 90 rotates about
                // (2000.0, 1500.0).
                Bitmap rotatedBitmap = ImageUtils.rotate(bitmap, degree, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
                targetFile = FilePathUtils.getCameraImagePath();
                ImageUtils.save(rotatedBitmap, targetFile, Bitmap.CompressFormat.JPEG);
                // Both bitmaps are recycled after saving, which frees their pixel memory before
                // the next image is decoded.
                BitmapUtil.recycleBitmap(rotatedBitmap);
                BitmapUtil.recycleBitmap(bitmap);
            } else {
                try {
                    // Copy the image into the private directory
                    targetFile = ImagePathResolver.resolve(view.getViewContext(), albumFiles.get(i).getPath(), FilePathUtils.getCameraDir(), FilePathUtils.generateImageName());
                    FileUtils.copy(albumFiles.get(i).getPath(), targetFile);
                } catch (Exception e) {
                    // A file that cannot be resolved or copied is skipped with no file record. If
                    // it is the first one, the i == 0 cover step is skipped too, and this loop
                    // sets no thumbnail.
                    continue;
                }
            }
            DBFileUtils.inster(targetFile, "", "", 0, documentId, 0);
            //使用第一张作为文档封面
            if (i == 0) {
                DBDocumentUtils.updataDocumentThumb(documentId, targetFile);
            }
        }
        return documentId;
    }

    /**
     * A status counts as complete only when the downloaded size equals the total size; any other
     * status is ignored. A finished file whose name StringUtils.getSimpleName maps to "apk" is
     * passed to installApk.
     */
    private void onDownloadFinished(String fileName, DownloadStatus downloadStatus) throws Exception {
        // 下载完成
        if (downloadStatus.getDownloadedSize() == downloadStatus.getTotalSize()) {
            view.showToast("下载完成");
            if (StringUtils.getSimpleName(fileName).equals("apk")) {
               installApk(fileName);
            }
        }
    }

    /**
     * Every download error ends in the same failure toast, whatever the throwable.
     */
    private void onDownloadError(Throwable error) throws Exception {
        view.showToast("下载失败");
    }

    @Override
    public void processAlbumFiles(ArrayList<AlbumFile> albumFiles, String fileName) {
        view.showLoadingCustomMsgDialog("请稍等，正在导入中...");
        addDisposable(Observable.just(albumFiles)
                .map(selected -> addFilesAsDocument(fileName, albumFiles, selected))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Long>(view, "执行失败") {
                    @Override
                    public void onNext(Long document) {
                        view.dismissLoadingCustomDialog();
                        //刷新文档列表
                        EventBus.getDefault().post(new UpdataDocumentListEvent(true));
                        view.onPhotoDeleted(document);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingCustomDialog();
                    }
                }));

    }

    /**
     * Fetches photo colors, unwraps them with baseResponseTransformer and passes the list to
     * view.showColors. The observer gets a null view, and errors get only ErrorHandlingObserver's
     * own handling.
     */
    public void loadPhotoColors() {
        addDisposable(dataManager.getPhotoColors()
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<PhotoColorBean>>(null) {
                    @Override
                    public void onNext(List<PhotoColorBean> colors) {
                        view.showColors(colors);
                    }
                }));
    }

    @Override
    public void loadPhotos() {
            addDisposable(dataManager.getAdList("2")
                .compose(RxResponseTransformers.ioMainTransformer())
                .compose(RxResponseTransformers.baseResponseTransformer())
                .subscribeWith(new ErrorHandlingObserver<List<GetAdBean>>(null) {
                    @Override
                    public void onNext(List<GetAdBean> ads) {
                        view.showAds(ads);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showAds(createBannerList());
                    }
                }));

    }

    /**
     * Builds a new one-item fallback list on each call: id "1", type 4, a fixed image URL and an
     * empty jump URL.
     */
    public final List<GetAdBean> createBannerList() {
        List<GetAdBean>  banners = new ArrayList<>();
        GetAdBean picBa = new GetAdBean();
        picBa.setId("1");
        picBa.setType(4);
        picBa.setPic_url("http://cdn.example/images/banner/banner1.png");
        picBa.setJump_url("");
        banners.add(picBa);
        return banners;
    }

    public void installApk(String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String filePath = FileConstants.downloadDirPath;
        if (!isFileInDir(filePath, fileName)) {
            return;
        }
        Uri apkUri ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通过FileProvider创建一个content类型的Uri
            File apkFile = new File(filePath + fileName);
            apkUri = FileProvider.getUriForFile( view.getViewContext(), AppInit.getApplication().getPackageName() + ".fileprovider", apkFile);
            // setFlags replaces any flags already on the intent, so it must come before addFlags
            // adds the read grant.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            apkUri = Uri.parse("file://" + filePath + fileName);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        view.getViewContext().startActivity(intent);
    }


    /**
     * Storage counterpart of onTakePhoto: proceeds at once when PermissionHelper reports storage
     * access, and otherwise starts checkWritePermission.
     */
    public void onWriteClick(View v) {
        if (PermissionHelper.hasStoragePermission()) {
            view.showRegisterWritePermissionsSuccess(v);
        } else {
            checkWritePermission(v);
        }
    }

    /**
     * Asks the system for CAMERA and handles the single Permission emitted for it. Both
     * explanation dialogs are dismissed first. A grant lets the view proceed with v. A denial sets
     * the flag that checkCameraPermission reads, so later checks go straight to the settings
     * dialog. Errors go to the base observer and then to view.showMenu(v).
     */
    public final void requestCameraPermission(View v) {
        addDisposable(rxPermissions.requestEach(Manifest.permission.CAMERA)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {
                        if (cameraDialog != null) {
                            cameraDialog.dismiss();
                        }
                        if (writeDialog != null) {
                            writeDialog.dismiss();
                        }
                        if (permission.granted) {
                            // Camera permission is granted.
                            view.showRegisterCameraPermissionsSuccess(v);
                        } else {
                                // A rationale flag means the prompt can still appear again;
                                // without it the user has chosen not to be asked, and only
                                // settings can grant the permission.
                                if(permission.shouldShowRequestPermissionRationale) {
                                    // Refused, but may be asked again
                                    ConfigManager.putSpValue("permission_camera_granted", 1);
                                    ConfigManager.putSpValue("is_refuse_camera_permission", true);
                                }else {
                                    // The counter defaults to 0 and grows by one for each denial
                                    // without rationale, for example 1 to 2; a denial with
                                    // rationale resets it to 1.
                                    int nums = (int)ConfigManager.getSpValue("permission_camera_granted", 0);
                                    ConfigManager.putSpValue("permission_camera_granted", ++nums);
                                    ConfigManager.putSpValue("is_refuse_camera_permission", true);
                                    LinkUtils.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources()
                                            .getString(R.string.permission_refuse_camera) );
                                }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showMenu(v);

                    }
                }));
    }

    /**
     * Same flow for WRITE_EXTERNAL_STORAGE, except that any denial sets is_refuse_write_permission
     * and no counter is kept. Only a denial without rationale shows the settings dialog right
     * away. Errors end in view.showRegisterWritePermissionsErro(v).
     */
    public final void requestWritePermission(View v) {
        addDisposable(rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {
                        if (cameraDialog != null) {
                            cameraDialog.dismiss();
                        }
                        if (writeDialog != null) {
                            writeDialog.dismiss();
                        }
                        if (permission.granted) {
                            // External storage permission is granted.
                            view.showRegisterWritePermissionsSuccess(v);
                        } else {
                            if (permission.shouldShowRequestPermissionRationale) {
                                // Refused, but may be asked again
                                ConfigManager.putSpValue("is_refuse_write_permission", true);
                            } else {
                                ConfigManager.putSpValue("is_refuse_write_permission", true);
                                LinkUtils.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources()
                                        .getString(R.string.permission_refuse_write_and_read));

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showRegisterWritePermissionsErro(v);
                    }
                }));
    }
    

    /**
     * Subscribes to five event types, handled on the main thread and disposed with the presenter's
     * other work. Logout, login and user-info updates hide the menu; an ad dislike clears the
     * selection; a service config update calls view.onPhotoSelected.
     */
    public final void subscribeEvents() {
        addDisposable(EventBus.getDefault().toObservable(LogoutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onLogout(event)));
        addDisposable(EventBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onLogin(event)));
        addDisposable(EventBus.getDefault().toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onUserInfoUpdated(event)));
        addDisposable(EventBus.getDefault().toObservable(HomeFragmentAdDislikeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onAdDisliked(event)));
        addDisposable(EventBus.getDefault().toObservable(UpdateServiceConfigEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onServiceConfigUpdated(event)));

    }

    private void onLogout(LogoutEvent event) throws Exception {
        view.hideMenu();
    }

    private void onLogin(LoginEvent event) throws Exception {
        view.hideMenu();
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
        view.hideMenu();
    }

    private void onAdDisliked(HomeFragmentAdDislikeEvent event) throws Exception {
        view.clearSelection();
    }

    private void onServiceConfigUpdated(UpdateServiceConfigEvent event) throws Exception {
        view.onPhotoSelected();
    }
}
