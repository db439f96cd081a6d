/*
 * A one-shot camera screen: it takes a photo from the live preview or from the album, passes the
 * JPEG bytes to the presenter, and sends the saved file onward based on the launch mode in the
 * intent. setupCamera decides which views to show from takeForm, and getBundleData, called from
 * initToolbar, is what fills that field. onResume opens the camera and registers accelerometer and
 * magnetometer listeners whose readings tilt the level indicator; onPause and onStop unregister
 * them. The presenter reports back through showSavedFile, which opens the scan screen, or, for ID
 * photos, shows a progress popup and uploads the file until showIdPhoto or showIdPhotoV2 opens the
 * preview screen.
 */
package com.rentaren.module.commom.activity;

import app.contract.IdPhotoCaptureContract;

import android.Manifest;
import android.content.Context;
import android.graphics.Outline;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.CameraListener;
import app.idphoto.IdPhotoMakePresenter;
import app.util4.BitmapUtil;
import app.util4.ListUtils;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoV2Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.CameraTopFlashlightPopup;
import ui.DisplayUtils;
import cn.daltaro.zldkj.baselibrary.scaner.widget.LevelView;
import cn.zalmevex.ocr.scanner.R;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.rentaren.module.identificationphoto.activity.IdPhotoPreviewActivity;
import com.rentaren.module.identificationphoto.popup.IdPhotoMakingPopup;
import com.rentaren.module.picscanner.PicScanNewActivity;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.shehuan.niv.NiceImageView;
import com.yanzhenjie.album.AlbumFile;

import com.yanzhenjie.album.Album;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机-拍照-控件
 *
 */
public class PicTakePictureActivity extends BaseActivity<IdPhotoMakePresenter> implements IdPhotoCaptureContract.View2, SensorEventListener {
    /**
     * Intent extra keys read by getBundleData; KEY_DATA is also reused when forwarding the photo
     * size to the ID-photo preview screen.
     */
    public static final String KEY_TAKE_FORM = "key_take_form";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_ID = "key_id";
    public static final String KEY_DATA = "key_data";

    /**
     * Launch modes carried in KEY_TAKE_FORM; the first three all hand the saved file to
     * PicScanNewActivity, while FORM_ID_PHOTO uploads it instead and shows the ID-photo overlay
     * and camera-switch button.
     */
    public static final int FORM_DEFAULT = 0;
    public static final int FORM_ALBUM = 1;
    public static final int FORM_ID_PHOTO_CROP = 2;
    //启动PicTakePictureActivity的时候智能证件照
    public static final int FORM_ID_PHOTO = 3;

    @BindView(R.id.iv_flash1)
    public ImageView ivFlash1;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rl_top_title)
    public RelativeLayout rlTopTitle;
    @BindView(R.id.cameraView)
    public CameraView cameraView;
    @BindView(R.id.levelView)
    public LevelView levelView;
    @BindView(R.id.fl_container)
    public FrameLayout flContainer;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    @BindView(R.id.magic_indicator)
    public MagicIndicator magicIndicator;
    @BindView(R.id.iv_btn_take_photo)
    public ImageView ivBtnTakePhoto;
    @BindView(R.id.iv_btn_set)
    public ImageView ivBtnSet;
    @BindView(R.id.iv_btn_gallery)
    public ImageView ivBtnGallery;
    @BindView(R.id.tv_gallery)
    public TextView tvGallery;
    @BindView(R.id.tv_ok)
    public TextView tvOk;
    @BindView(R.id.iv_pic)
    public NiceImageView ivPic;
    @BindView(R.id.tv_pic_num)
    public TextView tvPicNum;
    @BindView(R.id.fl_container_pic)
    public FrameLayout flContainerPic;
    @BindView(R.id.ll_container_take)
    public RelativeLayout llContainerTake;
    @BindView(R.id.ll_idphoto)
    public LinearLayout llIdphoto;
    @BindView(R.id.ll_gallery)
    public LinearLayout llGallery;
    @BindView(R.id.iv_btn_camera)
    public ImageView ivBtnCamera;
    @BindView(R.id.tv_camera)
    public TextView tvCamera;
    @BindView(R.id.ll_carmera)
    public LinearLayout llCarmera;

    /**
     * Both popups are created lazily on first use and then reused for the life of the activity.
     */
    public CameraTopFlashlightPopup flashlightPopup;
    public IdPhotoMakingPopup makingPopup;

    public int takeForm = FORM_DEFAULT;
    /**
     * Stays 0 when there are no extras at all, but becomes -1 when extras exist without KEY_ID.
     */
    public int photoId = 0;
    /**
     * Defaults form a 3:4 portrait preview (1080 x 1440) and are replaced in initToolbar whenever
     * a WindowManager is available.
     */
    public int previewHeight = 1440;
    public int previewWidth = 1080;
    public String pageTitle;
    /**
     * Flags where 1 means on; this class only reads them, so with these defaults the grid stays
     * off.
     */
    public int showLevel = 1;
    public int showGrid = 0;
    /**
     * 0 means flash off and 1 means torch on; every change also updates ivFlash1's icon so the two
     * match.
     */
    public int flashState = 0;
    public int spareCount = 0;

    // 传感器相关变量
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magnetometer;
    /**
     * Latest accelerometer and magnetometer vectors; each sensor event replaces only its own
     * array, and the rotation matrix is recomputed from whatever pair is current.
     */
    public float[] gravity = new float[3];
    public float[] geomagnetic = new float[3];
    public float[] rotationMatrix = new float[9];
    public float[] orientation = new float[3];

    /**
     * Serializable extra under KEY_DATA; in ID-photo mode it is cast to PhotoSizeBean for the
     * upload and for the preview screen.
     */
    public Object photoSizeData;
    /**
     * Absolute path of the last saved capture, recorded before upload so the ID-photo result
     * callbacks can delete the file.
     */
    public String imagePath;
    public boolean pendingFlag = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_take_photo;
    }

    @Override
    public void initEventAndData() {
        // onResume, onPause and onStop all use sensorManager, so it has to be obtained here before
        // they run.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        ivPic.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Rounds the thumbnail's corners with a 3dp radius; setClipToOutline below makes
                // the image content follow that outline instead of only its shadow.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtils.dpToPx(mActivity, 3.0f));
            }
        });
        ivPic.setClipToOutline(true);

        // 设置摄像头
        setupCamera();
    }

    /**
     * Sets the preview to still pictures with no audio, pinch to zoom and tap to focus, and ties
     * it to this activity's lifecycle. Views that depend on the mode, namely the ID-photo overlay,
     * the camera-switch button and the level indicator, are shown or hidden from takeForm, so
     * getBundleData must have run first. Each picture's JPEG bytes and rotation go to
     * mPresenter.onFrameCaptured, the same entry the album path uses.
     */
    public final void setupCamera() {
        cameraView.setMode(Mode.PICTURE);
        cameraView.setAudio(Audio.OFF);
        cameraView.setLifecycleOwner(this);
        cameraView.setUseDeviceOrientation(false);  // 禁用设备方向检测
        cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);

        if (takeForm == FORM_ID_PHOTO) {
            llIdphoto.setVisibility(View.VISIBLE);
            llCarmera.setVisibility(View.VISIBLE);
        } else {
            llIdphoto.setVisibility(View.GONE);
            llCarmera.setVisibility(View.GONE);
        }
        if (showGrid == 1) {
            cameraView.setGrid(Grid.DRAW_3X3);
        } else {
            cameraView.setGrid(Grid.OFF);
        }
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                byte[] data = result.getData();
                PicTakePictureActivity.this.mPresenter.onFrameCaptured(data, result.getRotation(), false);
            }
        });
        if (showLevel == 0) {
            levelView.setVisibility(View.GONE);
        } else {
            levelView.setVisibility(View.VISIBLE);
        }
        // This check runs after the showLevel one, so the level's final visibility follows the
        // launch mode: hidden for ID photos, shown otherwise.
        if (takeForm == FORM_ID_PHOTO) {
            levelView.setVisibility(View.GONE);
        } else {
            levelView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initToolbar() {
        // Extras are read first because the title below and the mode used by setupCamera come from
        // them.
        getBundleData();

        tvTitle.setText(pageTitle);
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(dm);//包含NavigationBar

            int dmW = dm.widthPixels;
            // 预览区域最多占用屏幕高度减去480像素，按4:3比例缩小宽度
            double maxHeight = dm.heightPixels - 480;
            if (maxHeight < dmW * 1.333) {
                dmW = (int) (maxHeight / 1.333);
            }
            previewWidth = dmW;
            previewHeight = (int) (dmW * (4f / 3f));
        }

        // The ID-photo overlay gets exactly the preview's size so it lines up with the camera
        // image; both casts assume each view sits inside a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
        lp.width = previewWidth;
        lp.height = previewHeight;
        cameraView.setLayoutParams(lp);
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) llIdphoto.getLayoutParams();
        lp2.width = previewWidth;
        lp2.height = previewHeight;
        llIdphoto.setLayoutParams(lp2);
    }

    /**
     * Copies the launch extras into fields; without extras every field keeps its default, and a
     * missing KEY_DATA leaves photoSizeData null.
     */
    public final void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) return;
        takeForm = extras.getInt(KEY_TAKE_FORM, FORM_DEFAULT);
        pageTitle = extras.getString(KEY_TITLE, "");
        photoId = extras.getInt(KEY_ID, -1);
        photoSizeData = extras.getSerializable(KEY_DATA);
    }

    @Override
    public void inject() {
        // A presenter set earlier is kept; only a missing one is created here.
        if (mPresenter == null) {
            mPresenter = new IdPhotoMakePresenter();
        }
    }

    @OnClick({R.id.iv_flash1, R.id.iv_btn_take_photo, R.id.tv_ok, R.id.ll_gallery, R.id.ll_carmera})
    public void onViewClicked(View view) {
        // Guards against rapid taps on top of the debouncing listener that the view binding
        // installs.
        if (isFastRepeatClick()) return;
        switch (view.getId()) {
            case R.id.iv_flash1:
                showFlashPopup(view);
                break;
            case R.id.iv_btn_take_photo:    //拍照
                // Capture and album picking both need storage permission; without it the presenter
                // only runs its permission check, and because showRegisterCameraPermissionsSuccess
                // does nothing, the user has to tap again once permission is granted.
                if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mPresenter.checkCameraPermission(view);
                } else {
                    // The loading dialog stays up until the presenter calls showSavedFile, which
                    // dismisses it.
                    showLoadingCustomMsgDialog("拍照中...");

                    cameraView.takePicture();    //拍摄之后调用onPictureTaken
                }
                break;
            case R.id.ll_carmera:      //切换摄头
                // Every camera switch also resets the flash to off and syncs the popup, the icon
                // and flashState.
                if (cameraView.getFacing() == Facing.BACK) {
                    cameraView.setFacing(Facing.FRONT);
                } else {
                    cameraView.setFacing(Facing.BACK);
                }
                if (flashlightPopup != null) {
                    flashlightPopup.setFlashOn(false);
                }
                ivFlash1.setImageResource(R.mipmap.close_flash);
                cameraView.setFlash(Flash.OFF);
                flashState = 0;
                break;
            case R.id.ll_gallery:
                if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mPresenter.checkCameraPermission(view);
                } else {
                    pickFromGallery();
                }
                break;
        }
    }

    @Override
    public void showRegisterCameraPermissionsSuccess(View view) {
    }

    /**
     * Opens the album picker limited to one image, with no in-picker camera and three columns; the
     * selection goes to onAlbumResult and a cancel goes to logError.
     */
    public final void pickFromGallery() {
        Album.image(this)
                .multipleChoice()
                .selectCount(1)
                .camera(false)
                .columnCount(3)
                .onResult(result -> {
                    PicTakePictureActivity.this.onAlbumResult(result);
                })
                .onCancel(e -> PicTakePictureActivity.logError(e))
                .start();
    }

    private static void logError(String e) {
    }

    /**
     * Decodes the first chosen file, re-encodes it as JPEG and passes its EXIF rotation, so album
     * photos reach the presenter in the same form as camera captures; an empty result only shows a
     * toast.
     */
    private void onAlbumResult(ArrayList result) {
        if (!ListUtils.isListEmpty(result)) {  // Check Result.
            AlbumFile albumFile = (AlbumFile) result.get(0);
            int date = BitmapUtil.readExifRotation(albumFile.getPath());
            mPresenter.onFrameCaptured(BitmapUtil.bitmapToJpegBytes(BitmapUtil.decodeBitmapFile(albumFile.getPath())), BitmapUtil.readExifRotation(albumFile.getPath()), false);
        } else {  // 图片异常.
            showToast("图片异常");
        }
    }

    @Override
    public void showImagePath(String path) {
    }

    //显示证件照制作中的Popup
    public final void showIdPhotoPopup() {
        if (makingPopup == null) {
            makingPopup = new IdPhotoMakingPopup(this);
            makingPopup.setOutSideDismiss(false);
        }
        makingPopup.showPopupWindow();
    }

    /**
     * Sends a saved capture on by takeForm: the three scan modes pass the mode and path to
     * PicScanNewActivity and close this screen, while ID-photo mode keeps it open, shows the
     * progress popup and uploads the file with the photo size's code id as a string. Any other
     * takeForm value leaves the file unhandled. imagePath is recorded first so the later result
     * callbacks can delete the upload source.
     */
    public final void handleCapturedFile(File file) {
        FileBean fileBean = new FileBean();
        fileBean.setSrcImgPath(file.getAbsolutePath());
        fileBean.setCrop4PointsJson("");

        imagePath = file.getAbsolutePath();
        Bundle bundle = new Bundle();
        switch (takeForm) {
            case FORM_DEFAULT:
            case FORM_ALBUM:
            case FORM_ID_PHOTO_CROP:
                bundle.putInt("key_from", takeForm);
                bundle.putString("key_path_data", fileBean.getSrcImgPath());
                startActivity(PicScanNewActivity.class, bundle);
                finish();
                break;
            case FORM_ID_PHOTO:
                // 证件照：显示制作中弹窗并上传图片
                showIdPhotoPopup();
                PhotoSizeBean photoSize = (PhotoSizeBean) (photoSizeData);
                mPresenter.uploadImageToOss("" + photoSize.getCode_id(), file.getPath());
                break;
        }
    }

    /**
     * Creates a 170dp-wide popup once, whose choices switch the flash between TORCH (continuous
     * light) and OFF; each time it is shown, its state is refreshed from flashState, and it is
     * placed at the icon's x, 10px below the tapped view's height.
     */
    public final void showFlashPopup(View view) {
        if (flashlightPopup == null) {
            flashlightPopup = new CameraTopFlashlightPopup(this);
            flashlightPopup.setWidth(DisplayUtils.dpToPx(mActivity, 170.0f));
            flashlightPopup.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
            flashlightPopup.setOnItemClickListener(new CameraTopFlashlightPopup.OnFlashlightClickListener() {
                @Override
                public void onOpenClick() {
                    ivFlash1.setImageResource(R.mipmap.open_flash);
                    cameraView.setFlash(Flash.TORCH);
                    flashState = 1;
                }

                @Override
                public void onCloseClick() {
                    ivFlash1.setImageResource(R.mipmap.close_flash);
                    cameraView.setFlash(Flash.OFF);
                    flashState = 0;
                }
            });
        }
        flashlightPopup.setFlashOn(flashState == 1);
        flashlightPopup.showPopupWindow((int) ivFlash1.getX(), view.getHeight() + 10);
    }

    @Override
    public void onDestroy() {
        // The camera is released before the base class tears the activity down.
        cameraView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // 注销传感器监听
        sensorManager.unregisterListener(this);
        // Sensors are unregistered before the base pause and the camera is closed after it;
        // onResume reverses both.
        super.onPause();
        cameraView.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sensors are looked up again on every resume and registered at normal rate, so readings
        // arrive only while the activity is in the foreground.
        cameraView.open();
        // 注册传感器监听
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Values are cloned because Android may reuse a SensorEvent and its values array
                // for later events.
                gravity = event.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                geomagnetic = event.values.clone();
                break;
        }

        // 计算旋转矩阵和方向角
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        SensorManager.getOrientation(rotationMatrix, orientation);

        // orientation[0]: 方位角 (azimuth)
        // orientation[1]: 俯仰角 (pitch)
        // orientation[2]: 翻滚角 (roll)
        float azimuth = orientation[0];     // -pi ~ pi
        float pitch = orientation[1];       // -pi/2 ~ pi/2
        // Roll is negated before it reaches the level view; only roll and pitch drive the
        // indicator.
        float roll = -orientation[2];        // -pi ~ pi

        // 更新LevelView的显示
        levelView.setAngle(roll, pitch);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onStop() {
        // Unregisters again here, after onPause has already done so.
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void resetState() {

    }

    @Override
    public void dismissIdPhotoMaking() {
        makingPopup.dismiss();
    }

    @Override
    public void showSavedFile(FileBean fileBean) {
        // Presenter callback after a capture has been written to disk: it closes the loading
        // dialog opened at the shutter tap and routes the file.
        dismissLoadingCustomDialog();
        File saveFile = new File(fileBean.getSrcImgPath());
        handleCapturedFile(saveFile);
    }

    @Override
    public void showIdPhoto(IdPhotoBean idPhotoBean) {
        // Closes the progress popup, deletes the uploaded capture, and opens the preview with the
        // result and photo size before closing this screen; showIdPhotoV2 does the same with its
        // V2 bean under the same key.
        makingPopup.dismiss();
        FileUtils.delete(imagePath);
        //证件照展示
        Bundle bundle = new Bundle();
        bundle.putInt("key_from", FORM_ID_PHOTO);
        bundle.putSerializable("key_path_data", idPhotoBean);
        bundle.putSerializable(KEY_DATA, (PhotoSizeBean) photoSizeData);
        startActivity(IdPhotoPreviewActivity.class, bundle);
        finish();
    }

    @Override
    public void showIdPhotoV2(IdPhotoV2Bean idPhotoBean) {
        makingPopup.dismiss();
        FileUtils.delete(imagePath);
        //证件照展示
        Bundle bundle = new Bundle();
        bundle.putInt("key_from", FORM_ID_PHOTO);
        bundle.putSerializable("key_path_data", idPhotoBean);
        bundle.putSerializable(KEY_DATA, (PhotoSizeBean) photoSizeData);
        startActivity(IdPhotoPreviewActivity.class, bundle);
        finish();
    }

    @Override
    public void showPhotoSizes(List<PhotoSizeBean> photoSizes) {

    }
}
