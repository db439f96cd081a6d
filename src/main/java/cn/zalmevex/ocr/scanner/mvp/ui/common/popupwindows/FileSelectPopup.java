/*
 * Shows a bottom popup that offers three sources of document images: the photo album, a file list
 * screen and the camera. Album picks are copied into new paths, turned upright when their EXIF
 * rotation is set, and handed to the OnFileSelectedListener as FileBean entries. The file list and
 * TakePictureActivity screens are started for result, and their returned list reaches the same
 * listener through handleActivityResult. Album and camera clicks check permission first; when it
 * is missing, a rationale dialog leads to an RxPermissions request, and a grant re-clicks the same
 * button so the interrupted flow runs again. Denials are remembered through ConfigManager so that
 * later attempts go straight to a settings prompt, and takeFrom, title and maxCount shape the
 * extras sent to the camera screens when the camera button is tapped.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import login.ui.AnimationFactory;

import app.config.ConfigManager;

import app.dialog.MessageDialog;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.FileSelectActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.TakePictureActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.rentaren.module.commom.activity.PicTakePictureActivity;
import com.yanzhenjie.album.AlbumFile;

import com.yanzhenjie.album.Album;

import java.util.ArrayList;
import java.util.List;

import app.permission.PermissionDialog;
import app.permission.PermissionHelper;

import razerdp.basepopup.BasePopupWindow;

import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

/**
 * 选择文件弹框
 */
public class FileSelectPopup extends BasePopupWindow {

    /**
     * These values are compared against takeFrom; only MODE_ONE and MODE_TWO change routing in
     * openCamera, sending the camera button to PicTakePictureActivity instead of
     * TakePictureActivity.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    /**
     * 最大选择数量
     */
    public int maxCount = 9;

    /**
     * openRecentFiles passes maxCount to FileSelectActivity under this extra key; openCamera
     * writes the same literal "max_count" directly.
     */
    public static final String KEY_MAX_COUNT = "max_count";

    /**
     * 拍摄来源，-1 表示未指定
     */
    public int takeFrom = -1;

    /**
     * 标题
     */
    public String title;

    /**
     * The constructor finds these views; after a permission grant, storageButton and cameraButton
     * are also clicked in code so the flow that was stopped resumes.
     */
    public TextView titleView, storageButton, recentButton, cameraButton;

    /**
     * showPermissionDialog builds this dialog on first use and reuses it, swapping its text on
     * each call.
     */
    public MessageDialog permissionDialog;

    /**
     * Each dialog is created on first use and reused; both permission result handlers dismiss both
     * dialogs, whichever one was open.
     */
    public PermissionDialog cameraPermissionDialog;
    public PermissionDialog storagePermissionDialog;

    public BaseActivity activity;
    public View contentView;
    public OnFileSelectedListener fileSelectedListener;

    /**
     * The same request code is used for both the file list launch and the TakePictureActivity
     * launch.
     */
    public static final int REQUEST_CODE_SELECT_FILE = 101;

    /**
     * Sets the selection limit to 9 by default.
     */
    public FileSelectPopup(BaseActivity activity) {
        this(activity, 9);
    }


    /**
     * The lookups below read contentView. It is set only in onCreateContentView(), which the
     * constructor calls first, before these findViewById calls.
     */
    public FileSelectPopup(BaseActivity activity, int max_count) {
        super(activity);
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.BOTTOM);

        this.activity = activity;
        // maxCount is stored after setContentView, but nothing during construction reads it; the
        // button handlers read it when clicked.
        this.maxCount = max_count;

        titleView = (TextView) findViewById(R.id.tv_title);
        storageButton = contentView.findViewById(R.id.tv_xcdr);
        recentButton = contentView.findViewById(R.id.tv_wddr);
        cameraButton = contentView.findViewById(R.id.tv_xjpz);

        // Each lambda captures the activity argument of the constructor, which is the same object
        // stored in the activity field.
        storageButton.setOnClickListener(view -> pickFileFromStorage(activity, view));
        recentButton.setOnClickListener(view -> openRecentFiles(activity, view));
        cameraButton.setOnClickListener(view -> openCamera(activity, view));
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(view -> onCancelClick(view));
    }

    /**
     * The album's cancel callback lands here and does nothing, so cancelling the album leaves the
     * popup dismissed.
     */
    public static void onPathSelected(String path) {

    }

    /**
     * 图片加载
     */
    private void convertAlbumFiles(BaseActivity activity, ArrayList<AlbumFile> files) {

        /**
         * 校验选中图片是否合法
         */
        boolean isImageFile = FileUtils.isFileExists(files.get(0).getPath());
        // Only the first selected file is checked for existence; if it is missing, a toast is
        // shown and nothing from the selection is delivered.
        if (!isImageFile) {
            activity.showToast("图片异常");
            return;
        }

        // Without a listener no files are copied, and the selection is dropped.
        if (fileSelectedListener != null) {

            List<FileBean> list = new ArrayList<>();

            // Each album file becomes one FileBean, in selection order, pointing at a fresh copy
            // rather than the original path.
            for (AlbumFile file : files) {

                FileBean fileBean = new FileBean();

                // 拷贝文件
                String imgPath = FilePathUtils.getCameraImagePath();

                // A nonzero EXIF rotation means the pixels must be turned to show upright, so the
                // image is decoded, rotated and re-encoded at quality 100. For example, a value of
                // 90 writes a rotated copy, while 0 takes the plain byte copy below.
                int degree = BitmapUtil.readExifRotation(file.getPath());
                if (degree != 0) { //照片角度有值，矫正图片
                    Bitmap bitmap = BitmapUtil.decodeBitmapFile(file.getPath());
                    Bitmap newBitmap = BitmapUtil.rotateBitmap(degree, bitmap);
                    BitmapUtil.saveBitmapToPath(newBitmap, imgPath, 100);
                    // Both bitmaps are recycled right after saving so their pixel memory is freed
                    // inside the loop, which runs once per selected file, up to maxCount times.
                    BitmapUtil.recycleBitmap(bitmap);
                    BitmapUtil.recycleBitmap(newBitmap);
                } else { //照片角度没值
                    FileUtils.copy(file.getPath(), imgPath);
                }

                fileBean.setSrcImgPath(imgPath);
                // Each copy starts with filter 0, takes its creation time from the album's add
                // date, and takes its title from the album's bucket name.
                fileBean.setFilter(0);
                fileBean.setCreateTime(file.getAddDate());
                fileBean.setFileTitle(file.getBucketName());
                list.add(fileBean);
            }

            // The listener is called once with the whole list, after every file has been copied.
            fileSelectedListener.onFilesSelected(list);

        }
    }

    /**
     * 从本地选择
     */
    private void pickFileFromStorage(BaseActivity activity, View view) {

        // The write permission gates the album. Without it the popup stays open and the permission
        // flow starts; after a grant, storageButton is clicked again and control returns here.
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            checkStoragePermission();
            return;
        }

        // The popup closes before the album opens, so a later album cancel does not bring it back.
        dismiss();

        // 相册多选（不带相机，3 列，最多 maxCount 张），选择结果转换为文件列表
        Album.image(activity)
                .multipleChoice()
                .camera(false)
                .columnCount(3)
                .selectCount(maxCount)
                .onResult(result -> convertAlbumFiles(activity, result))
                .onCancel(result -> onPathSelected(result))
                .start();
    }

    /**
     * 打开文件选择页
     */
    private void openRecentFiles(BaseActivity activity, View view) {
        // No permission check happens here; the selection limit travels in the bundle under
        // KEY_MAX_COUNT.
        dismiss();
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, FileSelectActivity.class);
        bundle.putInt(KEY_MAX_COUNT, maxCount);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * 打开相机
     */
    private void openCamera(BaseActivity activity, View view) {

        // This works like the storage gate: a missing camera permission starts the permission
        // flow, and a grant re-clicks cameraButton.
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            checkCameraPermission();
            return;
        }


        dismiss();
        // MODE_ONE and MODE_TWO open PicTakePictureActivity with startActivity, so no result comes
        // back through handleActivityResult for them. Every other takeFrom value opens
        // TakePictureActivity for result.
        if (takeFrom == MODE_ONE || MODE_TWO == takeFrom) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_take_form", takeFrom);
            bundle.putString("key_title", title);
            Intent intent = new Intent(activity, PicTakePictureActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            /**
             * 打开拍摄页
             */
            Bundle bundle = new Bundle();
            // An explicit takeFrom is forwarded unchanged. When it is still -1, the value sent
            // depends on maxCount: a maxCount of 9 sends 5, and a maxCount of 1 sends 6.
            if (takeFrom != -1) {
                bundle.putInt("KEY_TAKE_FROM", takeFrom);
            } else {
                /**
                 * 未指定拍摄来源时，根据最大选择数量决定
                 */
                bundle.putInt("KEY_TAKE_FROM", maxCount > 1 ? 5 : 6);
            }

            // 传递标题
            bundle.putString("key_title", title);
            bundle.putInt("key_document_id", -1);
            bundle.putInt("max_count", maxCount);

            Intent intent = new Intent(activity, TakePictureActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * The inflated view is also stored in contentView, which the constructor lookups and both
     * animators rely on.
     */
    public View onCreateContentView() {
        return contentView = createPopupById(R.layout.popup_file_select);
    }

    @Override
    public Animator onCreateShowAnimator() {
        // The popup slides contentView up on show and back down on dismiss, which matches its
        // bottom gravity.
        return AnimationFactory.createSlideUpAnimator(contentView);
    }

    @Override
    public Animator onCreateDismissAnimator() {
        return AnimationFactory.createSlideDownAnimator(contentView);
    }

    /**
     * The serializable "data" extra is cast to a FileBean list without checking its type and
     * forwarded; when no listener is set, the result is ignored.
     */
    public void handleActivityResult(int requestCode, Intent data) {
        if (fileSelectedListener != null) {
            List<FileBean> list = (List<FileBean>) data.getSerializableExtra("data");
            fileSelectedListener.onFilesSelected(list);
        }
    }

    /**
     * 校验拍照权限
     */
    public void checkCameraPermission() {
        // The rationale dialog opens only while PermissionHelper reports the permission as
        // missing; if the permission is held, nothing happens.
        if (!PermissionHelper.hasCameraPermission()) {
            showCameraPermissionDialog();
        }
    }


    /**
     * 申请相机权限
     */
    public final void requestCameraPermission() {
        io.reactivex.disposables.CompositeDisposable mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(activity);
        mCompositeDisposable.add(rxPermissions
                .requestEach(Manifest.permission.CAMERA)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<com.tbruyelle.rxpermissions2.Permission>(null) {
                    @Override
                    public void onNext(com.tbruyelle.rxpermissions2.Permission permission) {
                        // Both rationale dialogs are closed before the result is acted on.
                        if (null != storagePermissionDialog) {
                            storagePermissionDialog.dismiss();
                        }
                        if (null != cameraPermissionDialog) {
                            cameraPermissionDialog.dismiss();
                        }
                        // A grant replays the camera click, so openCamera runs again with the
                        // permission in place. Both kinds of denial set the refusal flag, so the
                        // next showCameraPermissionDialog call goes straight to the settings
                        // prompt while the permission is still missing.
                        if (permission.granted) {
                            cameraButton.performClick();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 已经拒绝，但没有勾选禁止后续提示
                            ConfigManager.putSpValue("is_refuse_camera_permission", true);
                        } else {
                            // 禁止后续提示，提示跳转权限设置页面
                            ConfigManager.putSpValue("is_refuse_camera_permission", true);
                            // Only a denial with no further prompts allowed shows the settings
                            // prompt right away.
                            LinkUtils.showGoSettingDialog(activity, activity.getResources().getString(R.string.permission_refuse_camera));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }


    public void checkStoragePermission() {
        // The storage rationale dialog is shown only while PermissionHelper reports storage access
        // as missing.
        if (!PermissionHelper.hasStoragePermission()) {
            showStoragePermissionDialog();
        }
    }

    /**
     * 申请存储权限
     */
    public final void requestStoragePermission() {
        io.reactivex.disposables.CompositeDisposable mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(activity);
        mCompositeDisposable.add(rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<com.tbruyelle.rxpermissions2.Permission>(null) {
                    @Override
                    public void onNext(com.tbruyelle.rxpermissions2.Permission permission) {
                        if (null != storagePermissionDialog) {
                            storagePermissionDialog.dismiss();
                        }
                        if (null != cameraPermissionDialog) {
                            cameraPermissionDialog.dismiss();
                        }
                        // This follows the camera handler, but for write access: a grant re-clicks
                        // storageButton into pickFileFromStorage, and either kind of denial sets
                        // is_refuse_write_permission.
                        if (permission.granted) {
                            storageButton.performClick();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 已经拒绝，但没有勾选禁止后续提示
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                        } else {
                            // 禁止后续提示，提示跳转权限设置页面
                            ConfigManager.putSpValue("is_refuse_write_permission", true);
                            LinkUtils.showGoSettingDialog(activity, activity.getResources().getString(R.string.permission_refuse_write_and_read));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**************************************
     * set/get方法
     **************************************/
    public void hideRecentButton() {
        // GONE hides the file list option and also removes its space from the layout.
        recentButton.setVisibility(View.GONE);
    }

    public String getTitle() {
        return title;
    }

    public int getTakeFrom() {
        return takeFrom;
    }

    public void setFileSelectedListener(OnFileSelectedListener fileSelectedListener) {
        this.fileSelectedListener = fileSelectedListener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTakeFrom(int takeFrom) {
        this.takeFrom = takeFrom;
    }

    /**
     * Only the visible heading changes here; the title field sent to the camera screens is set
     * separately through setTitle.
     */
    public void setTitleText(String str) {
        titleView.setText(str);
    }


    /**
     * 显示相机权限申请弹窗
     */
    public void showCameraPermissionDialog() {
        // Once a refusal has been stored and the permission is still not granted, the rationale
        // dialog is skipped and the settings prompt is shown instead.
        boolean refuseCameraPermission = (boolean) ConfigManager.getSpValue("is_refuse_camera_permission", false);
        boolean granted = new com.tbruyelle.rxpermissions2.RxPermissions(activity).isGranted(Manifest.permission.CAMERA);
        if (!granted && refuseCameraPermission) {
            LinkUtils.showGoSettingDialog(activity, activity.getResources().getString(R.string.permission_refuse_camera));
            return;
        }
        if (cameraPermissionDialog == null) {
            cameraPermissionDialog = new PermissionDialog(activity, PermissionHelper.getCameraPermissionTip());
        }
        // The listener is attached again on every show; confirming starts the system permission
        // request, and the cancel handler is empty.
        cameraPermissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                requestCameraPermission();
            }

            @Override
            public void onCancel() {

            }
        });
        cameraPermissionDialog.show();
    }


    /**
     * 显示存储权限申请弹窗
     */
    public void showStoragePermissionDialog() {

        boolean refuseStoragePermission = (boolean) ConfigManager.getSpValue("is_refuse_write_permission", false);
        // Here, skipping the prompt depends on READ_EXTERNAL_STORAGE, while the album gate and the
        // request use WRITE_EXTERNAL_STORAGE.
        boolean granted = new com.tbruyelle.rxpermissions2.RxPermissions(activity).isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);

        if (!granted && refuseStoragePermission) {
            LinkUtils.showGoSettingDialog(activity, activity.getResources().getString(R.string.permission_refuse_write_and_read));
            return;
        }
        if (storagePermissionDialog == null) {
            storagePermissionDialog = new PermissionDialog(activity, PermissionHelper.getStoragePermissionTip());
        }

        storagePermissionDialog.setOnDialogClickListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                requestStoragePermission();
            }

            @Override
            public void onCancel() {

            }
        });
        storagePermissionDialog.show();
    }

    /**
     * A type of 0 means camera and any other value means storage; the type picks both the message
     * and which request the right button starts.
     */
    public void showPermissionDialog(int type) {

        if (permissionDialog == null) {
            // The dialog is built once with the camera text, and setContent below replaces that
            // text on each call.
            permissionDialog = new MessageDialog(activity, activity.getString(R.string.permission_camera), "取消", "好的");
        }
        if (type == 0) {
            permissionDialog.setContent(activity.getString(R.string.permission_camera));
        } else {
            permissionDialog.setContent(activity.getString(R.string.permission_write_and_read));
        }

        permissionDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                permissionDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // The right button closes the dialog and then starts the matching request, while
                // the left button only closes it.
                permissionDialog.dismiss();
                // 申请权限
                if (type == 0) {
                    requestCameraPermission();
                } else {
                    requestStoragePermission();
                }
            }

        });

        permissionDialog.show();

    }

    /**
     * 回调接口
     */
    public interface OnFileSelectedListener {
        /**
         * Called with the FileBean list from either an album pick or an activity result.
         */
        void onFilesSelected(List<FileBean> list);
    }

}
