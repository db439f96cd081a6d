/*
 * Runs the camera screen for text recognition: a 3:4 CameraView preview, a shutter button, album
 * import, a torch toggle, grid and level-vial settings, and a two-tab strip for single-picture or
 * batch capture. Picture bytes from the camera and album selections go to OcrImportPresenter,
 * which answers through the AlbumView callbacks. Those callbacks either open a single-picture
 * preview or add to picList. picList is the shared batch state. refreshPicPreview shows its newest
 * picture and its count. The confirm button checks it against login, VIP and quota limits before
 * asking the presenter to save it. The exit and discard dialogs delete its files.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.ocr.acitivity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Outline;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import pager.BasePicPagerAdapter;
import com.otaliastudios.cameraview.CameraListener;
import app.ocr.AppConfig;
import app.config.ConfigPrefs;
import app.picker.mvp.AlbumContract;
import app.dialog.MessageDialog;
import app.prefs.AppPrefs;
import app.prefs.OcrUsage;
import app.prefs.ScannerSettings;
import app.scan.ocr.OcrImportPresenter;
import app.util4.DateUtils;
import app.util4.ListUtils;
import app.util4.StatisticsHelper;
import app.util4.StatusBarUtil;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.CameraTopFlashlightPopup;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.CameraTopMorePopup;
import ui.DisplayUtils;
import cn.daltaro.zldkj.baselibrary.scaner.widget.LevelView;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.PluralOCRResultesActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.PluralEditPicActivity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.shehuan.niv.NiceImageView;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Implements AlbumContract.AlbumView so the presenter can return results here, and
 * SensorEventListener so this activity receives the accelerometer and magnetometer events that
 * drive the level view.
 */
public class OcrTakePictureActivity extends BaseActivity<OcrImportPresenter> implements AlbumContract.AlbumView, SensorEventListener {

    @BindView(R.id.cameraView)
    public CameraView cameraView;

    @BindView(R.id.fl_container)
    public FrameLayout flContainer;

    @BindView(R.id.fl_container_pic)
    public FrameLayout flContainerPic;

    @BindView(R.id.iv_btn_take_photo)
    public ImageView ivBtnTakePhoto;

    @BindView(R.id.iv_flash)
    public ImageView ivFlash;

    @BindView(R.id.iv_pic)
    public NiceImageView ivPic;

    @BindView(R.id.levelView)
    public LevelView levelView;

    @BindView(R.id.ll_container_top)
    public LinearLayout llContainerTop;

    @BindView(R.id.magic_indicator)
    public MagicIndicator magicIndicator;

    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;

    @BindView(R.id.tv_ok)
    public TextView tvOk;

    @BindView(R.id.tv_pic_num)
    public TextView tvPicNum;

    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    /**
     * Both popups are built on first use and then reused, so the click listeners attached at
     * creation stay in force for later shows.
     */
    public CameraTopFlashlightPopup flashPopup;
    public CameraTopMorePopup morePopup;

    /**
     * Looked up again on every onResume before the listener is registered.
     */
    public Sensor magnetometer;
    public Sensor accelerometer;

    public SensorManager sensorManager;

    /**
     * 1 while the torch is on, 0 otherwise; the flash popup and toggleFlash change it, and
     * showFlashPopup passes it to the popup so it shows the current state.
     */
    public int flashState = 0;

    /**
     * 1 when the 3x3 grid is drawn, 0 when it is off; loadSettingStates sets it from
     * ScannerSettings, and the more popup and toggleGrid flip and persist it.
     */
    public int gridState = 0;

    /**
     * 1 when the level view is visible, 0 when it is hidden; handled the same way as gridState.
     */
    public int levelState = 0;

    /**
     * Time of the last accepted click in onViewClicked, used by its 300 ms debounce; rejected
     * clicks do not update it.
     */
    public long lastClickTime = 0L;
    public List<FolderBean> folders = new ArrayList<>();

    public static final String KEY_OCR_TYPE = "ocr_type";
    /**
     * Tab titles; index 0 is the single-picture tab and index 1 the batch tab, matching the values
     * tabIndex takes.
     */
    public static final String[] TITLES = new String[]{"单页识别", "批量识别"};

    /**
     * Recognition type from the launching intent; it picks the title through getOcrTitle and the
     * starting tab in setupTabs, and it is forwarded to the single-picture preview.
     */
    public String ocrType = "normal";

    /**
     * 0 for the single-picture tab, 1 for the batch tab; it decides whether a new picture opens a
     * preview or is appended to picList, whether album import is single or multiple choice, and
     * whether the batch page limit applies.
     */
    public int tabIndex = 0;

    /**
     * Pictures collected in batch mode; each PicBean carries a source path and a processed path,
     * and both files are deleted when the batch is thrown away.
     */
    public List<PicBean> picList = new ArrayList<>();

    /**
     * Set by the shutter click and cleared in onPictureTaken, so further shutter taps are ignored
     * while a capture is pending.
     */
    public boolean capturing = false;

    /**
     * Preview size in pixels, 1080 by 1440 (3:4), unless adjustPreviewSize can read the display
     * metrics.
     */
    public int previewWidth = 1080;

    public int previewHeight = 1440;

    /**
     * Latest reading of each sensor, kept apart because each event carries one sensor's values
     * while the rotation matrix needs both.
     */
    public float[] accelerometerValues = new float[3];

    public float[] magnetometerValues = new float[3];

    /**
     * Filled in place on every sensor event by getRotationMatrix and then getOrientation.
     */
    public float[] rotationMatrix = new float[9];

    public float[] orientationValues = new float[3];

    /**
     * Dialogs are created on first use; a fresh click listener is attached on every show.
     */
    public MessageDialog exitDialog;
    public MessageDialog vipDialog;
    public MessageDialog batchConfirmDialog;
    public MessageDialog batchDiscardDialog;

    /**
     * Reads the recognition type from the intent extras; with no extras ocrType keeps its default
     * "normal". The value has to be set before setupTabs and the title text read it.
     */
    public final void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        this.ocrType = extras.getString(KEY_OCR_TYPE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ocr_take_pictures;
    }

    @Override
    public void inject() {
        // Creates a presenter only when none has been supplied yet.
        if (this.mPresenter == null) {
            this.mPresenter = new OcrImportPresenter();
        }
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setStatusBarAndNavColors(this, getWindow(),
                R.color.bg_camera, R.color.bg_app);
        getBundleData();
        MobclickAgent.onEvent(this, "acty_ocr_take_pictures");
        // The preview size is fixed here, before the camera is configured in initEventAndData.
        adjustPreviewSize();
    }

    /**
     * Sizes the preview to 3:4 and reserves 480 px of screen height for the controls. Example: a
     * 1080x2340 screen leaves 1860 px, enough for 1080 x 1440. A 1080x1800 screen leaves 1320 px,
     * which is less than 1080 x 1.333, so the width shrinks to (int)(1320 / 1.333) = 990 and the
     * height becomes 1320.
     */
    public final void adjustPreviewSize() {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // Without the window service the defaults of 1080x1440 are applied unchanged.
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // Real metrics give the full display size, including the areas used by system bars.
            wm.getDefaultDisplay().getRealMetrics(dm);
            int screenWidth = dm.widthPixels;
            int viewHeight = dm.heightPixels - 480;
            // Keep a 3:4 preview, narrowing it when the remaining height is too short
            if (viewHeight < screenWidth * 1.333) {
                screenWidth = (int) (viewHeight / 1.333);
            }
            previewWidth = screenWidth;
            previewHeight = (int) (previewWidth * 1.3333334f);
        }
        // The cast requires the camera view to sit inside a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
        params.width = previewWidth;
        params.height = previewHeight;
        cameraView.setLayoutParams(params);
    }

    @Override
    public void initEventAndData() {
        mPresenter.onCompleted();
        // sensorManager must be set here because onResume, onPause and onStop use it without a
        // null check.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        tvNavigationBarCenter.setText(getOcrTitle(ocrType));
        // Gives the thumbnail 3 dp rounded corners; setClipToOutline is what makes the drawn image
        // follow that outline.
        ivPic.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        DisplayUtils.dpToPx(mActivity, 3.0f));
            }
        });
        ivPic.setClipToOutline(true);

        // Settings must be loaded before setupCamera, which reads gridState and levelState to set
        // the grid and level view.
        loadSettingStates();
        setupTabs();
        setupCamera();
    }

    public final void loadSettingStates() {
        levelState = ScannerSettings.isLevelVialOn() ? 1 : 0;
        gridState = ScannerSettings.isGridlinesOn() ? 1 : 0;
    }

    public final void setupTabs() {
        // The pager only supplies page positions to the indicator; each page is an empty View.
        viewPager.setAdapter(new BasePicPagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Identity works here because instantiateItem returns the view itself as the page
                // key.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View v = new View(mActivity);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                ColorTransitionPagerTitleView tv = new ColorTransitionPagerTitleView(context);
                tv.setNormalColor(mActivity.getResources().getColor(R.color.bg_white));
                tv.setSelectedColor(mActivity.getResources().getColor(R.color.text_green));
                tv.setText(TITLES[i]);
                // Unit 1 is density-independent pixels, so the title text is 12 dp.
                tv.setTextSize(1, 12f);
                tv.setOnClickListener(v -> switchTab(i, v));
                return tv;
            }

            // A tap on the current tab does nothing. Leaving the batch tab while pictures are held
            // does not switch tabs; it opens the discard dialog, whose confirm deletes the
            // pictures and finishes the activity. Any other change moves the pager and records the
            // new tabIndex.
            private void switchTab(int targetIndex, View v) {
                if (tabIndex == targetIndex) {
                    return;
                }
                boolean hasPics = !ListUtils.isListEmpty(picList);
                if (hasPics && tabIndex == 1) {
                    showBatchDiscardDialog();
                } else {
                    viewPager.setCurrentItem(targetIndex);
                    tabIndex = targetIndex;
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // Fixed 46 dp by 2 dp green line, drawn 28 dp below the top of the strip.
                indicator.setLineWidth(UIUtil.dip2px(context, 46.0D));
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0D));
                indicator.setYOffset(UIUtil.dip2px(context, 28.0D));
                indicator.setColors(mActivity.getResources().getColor(R.color.text_green));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding makes pager page changes move the indicator line.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // "normal" starts on the single-picture tab and "batch" on the batch tab. Any other type
        // hides the strip, keeping its layout space because it is INVISIBLE, and leaves tabIndex
        // at 0, so pictures open the single preview.
        if (ocrType.equals("normal")) {
            magicIndicator.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(0);
            tabIndex = 0;
        } else if (ocrType.equals("batch")) {
            magicIndicator.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(1);
            tabIndex = 1;
        } else {
            magicIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideProgress() {
    }

    /**
     * Appends the presenter's pictures to those already held, unlike showPicsJson, which replaces
     * the whole list.
     */
    @Override
    public void showPics(List<PicBean> paths) {
        picList.addAll(paths);
        refreshPicPreview();
    }

    /**
     * Opens the result screen for the saved document id with back type 1, turns the torch off and
     * closes this screen.
     */
    @Override
    public void showProgress(long docId) {
        Bundle bundle = new Bundle();
        bundle.putLong("document_id", docId);
        bundle.putInt("key_extra_back_type", 1);
        startActivity(PluralOCRResultesActivity.class, bundle);
        cameraView.setFlash(Flash.OFF);
        finish();
    }

    @Override
    public void onDestroy() {
        // The camera is released before the base class tears down the activity.
        cameraView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with pictures held asks before leaving, because leaving through the dialog deletes
        // them. With an empty list the screen closes at once. Returning true stops the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!ListUtils.isListEmpty(picList)) {
                showExitConfirm();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Sensors stop before the base pause runs; the camera closes after it.
        sensorManager.unregisterListener(this);
        super.onPause();
        cameraView.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.open();
        // Types 1 and 2 are the accelerometer and magnetic-field sensors, and rate 3 is the normal
        // sensor delay.
        accelerometer = sensorManager.getDefaultSensor(1);
        magnetometer = sensorManager.getDefaultSensor(2);
        sensorManager.registerListener(this, accelerometer, 3);
        sensorManager.registerListener(this, magnetometer, 3);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                // The values are cloned because the framework may reuse the event's array for
                // later events.
                magnetometerValues = event.values.clone();
                break;
            case Sensor.TYPE_ACCELEROMETER:
                accelerometerValues = event.values.clone();
                break;
        }

        // Feed roll and pitch of the device to the level indicator
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magnetometerValues);
        SensorManager.getOrientation(rotationMatrix, orientationValues);
        float azimuth = orientationValues[0];
        float pitch = orientationValues[1];
        // Roll's sign is flipped before it reaches the level view; pitch is passed as is.
        float roll = -orientationValues[2];
        levelView.updateLevel(roll, pitch);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onStop() {
        // Sensors are also unregistered here, in addition to onPause.
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @OnClick({2131231028, 2131231030, 2131230953, 2131231022, 2131231047, 2131231702})
    public void onViewClicked(View view) {
        // Ignore clicks within 300 ms of the previous one
        if (System.currentTimeMillis() - lastClickTime < 300L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.tv_navigation_bar_right:
                // Without write permission the presenter handles the request, and this tap ends
                // there.
                if (!PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    mPresenter.checkWritePermission(view);
                    return;
                }
                MobclickAgent.onEvent(mActivity, "ocr_camera_import_album");
                pickFromAlbum(tabIndex);
                break;
            case R.id.fl_container_pic:
                // Opens the edit screen with the whole picList as JSON and source code 4.
                Bundle bundle = new Bundle();
                bundle.putInt("key_acty_from", 4);
                bundle.putString("key_data", GsonUtils.toJson(picList));
                startActivity(PluralEditPicActivity.class, bundle);
                break;
            case R.id.iv_btn_take_photo:
                if (!PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    mPresenter.checkWritePermission(view);
                    return;
                }
                // Example: if the limit is 10 and 10 batch pictures are held, the shutter only
                // shows the limit toast. The single-picture tab has no such limit.
                int maxBatch = AppPrefs.getOnceOcrMax();
                boolean inBatchMode = tabIndex == 1;
                if (inBatchMode && picList != null && picList.size() >= maxBatch) {
                    showToast("批量识别单次最大支持" + maxBatch + "页");
                    return;
                }
                // Checked after the limit test, so a rejected tap never sets capturing.
                if (capturing) {
                    return;
                }
                capturing = true;
                // The loading dialog is shown before capture; the picture bytes arrive later in
                // onPictureTaken.
                showLoadingDialog();
                cameraView.takePicture();
                break;
            case R.id.iv_auto_more:
                showMorePopup(view);
                break;
            case R.id.iv_flash:
                showFlashPopup(view);
                break;
            case R.id.iv_btn_gallery:
                if (!PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    mPresenter.checkWritePermission(view);
                    return;
                }
                MobclickAgent.onEvent(mActivity, "ocr_camera_import_album");
                pickFromAlbum(tabIndex);
                break;
            case R.id.tv_ok:
                // Checks run in order: the per-run page limit, then login, then VIP status.
                // Example: a logged-in non-VIP user with 5 pictures and 3 free recognitions sees
                // the VIP dialog for 5 against 3. With 2 pictures, the monthly quota is checked
                // next.
                int picCount = picList.size();
                int batchMax = AppPrefs.getOnceOcrMax();
                if (picList.size() > batchMax) {
                    showToast("未识别共" + picList.size() + "页，单次最大支持" + batchMax + "页，请点击【批量文件操作】后识别。");
                    return;
                } else if (!AppPrefs.hasToken()) {
                    if (OcrUsage.getUnloginNormalOcrNum() < picCount) {
                        showToast(getString(R.string.toast_login));
                        startActivity(LoginActivity.class);
                        return;
                    }
                } else if (!AppPrefs.isVip()) {
                    int freeCount = OcrUsage.getNormalOcrCount();
                    if (picCount > freeCount) {
                        showOcrLimitDialog(picCount, freeCount);
                        return;
                    } else if (OcrUsage.getMonthNormalOcrQuota() < picCount) {
                        showToast(getString(R.string.toast_overnum));
                        return;
                    }
                } else {
                    int vipQuota = OcrUsage.getMonthNormalOcrQuota();
                    if (vipQuota < picCount) {
                        showToast(getString(R.string.toast_overnum));
                        return;
                    }
                }
                // Only reached when every applicable limit allows all the pictures.
                showBatchConfirm(picList);
                break;
        }
    }

    @Override
    public void showTip(String tip) {
        // Closes the screen only when the presenter sends this class's simple name as the tip.
        if (tip.equals(OcrTakePictureActivity.class.getSimpleName())) {
            finish();
        }
    }

    @Override
    public void showRegisterWritePermissionsSuccess(View view) {
    }

    @Override
    public FragmentActivity getViewContext() {
        return mActivity;
    }

    @Override
    public FragmentActivity getFragmentViewContext() {
        return mActivity;
    }

    @Override
    public void showMessage(String path) {
        // Always opens the single-picture preview, whatever the current tab, and turns the torch
        // off.
        Bundle bundle = new Bundle();
        bundle.putString("key_path", path);
        bundle.putString("key_ocr_type", ocrType);
        startActivity(OcrSinglePicPreviewActivity.class, bundle);
        cameraView.setFlash(Flash.OFF);
    }

    @Override
    public void showTitle(String path) {
        // On the single-picture tab each new picture goes straight to the preview. On the batch
        // tab the path is wrapped in a PicBean with empty text fields and 0, added, and the
        // thumbnail refreshes.
        if (tabIndex == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("key_path", path);
            bundle.putString("key_ocr_type", ocrType);
            startActivity(OcrSinglePicPreviewActivity.class, bundle);
            return;
        }
        picList.add(new PicBean(path, "", "", 0));
        refreshPicPreview();
    }

    @Override
    public void showFolders(List<FolderBean> folderBeans) {
        this.folders = folderBeans;
    }

    @Override
    public void showPicsJson(String picJson) {
        // Empty JSON resets the list and hides the thumbnail and confirm button. Otherwise the
        // parsed list replaces picList entirely.
        if (TextUtils.isEmpty(picJson)) {
            picList = new ArrayList<>();
            flContainerPic.setVisibility(View.GONE);
            tvOk.setVisibility(View.GONE);
        } else {
            picList = GsonUtils.fromJson(picJson, new TypeToken<List<PicBean>>() {
            }.getType());
            refreshPicPreview();
        }
    }

    /**
     * Maps a recognition type to its screen title; "writecn" and "writeen" share one title, and
     * unknown types get the default title.
     */
    public static String getOcrTitle(String type) {
        switch (type) {
            case "tax":
                return "增值税发票识别";
            case "taxi":
                return "出租车发票识别";
            case "driving":
                return "驾驶证识别";
            case "bank":
                return "银行卡识别";
            case "idcard":
                return "身份证识别";
            case "passport":
                return "护照识别";
            case "business":
                return "营业执照识别";
            case "writecn":
            case "writeen":
                return "手写识别";
            case "takephoto_trans":
                return "拍照翻译";
            case "business_card":
                return "名片识别";
            default:
                return "文字识别";
        }
    }

    public final void setupCamera() {
        cameraView.setMode(Mode.PICTURE);
        cameraView.setAudio(Audio.OFF);
        // Binds the camera view to this activity's lifecycle, in addition to the explicit open and
        // close calls in onResume and onPause.
        cameraView.setLifecycleOwner(this);
        cameraView.setUseDeviceOrientation(false);
        // Pinch zooms and tap focuses; the grid and level view follow the states loaded earlier.
        cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);

        if (gridState == 1) {
            cameraView.setGrid(Grid.DRAW_3X3);
        } else {
            cameraView.setGrid(Grid.OFF);
        }

        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                byte[] pictureData = result.getData();
                // capturing is cleared before the bytes go to the presenter, so the shutter works
                // again as soon as the picture arrives.
                capturing = false;
                mPresenter.onImageBytes(pictureData);
            }
        });

        if (levelState == 0) {
            levelView.setVisibility(View.GONE);
        } else {
            levelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The batch tab allows multiple choice up to the free slots. Example: with a limit of 10 and 7
     * held, at most 3 can be picked; with 10 held, only the limit toast appears. Other tabs pick
     * one image.
     */
    public final void pickFromAlbum(int tabIdx) {
        if (tabIdx == 1) {
            int maxCount = AppPrefs.getOnceOcrMax();
            int remainSlots = maxCount;
            if (!ListUtils.isListEmpty(picList)) {
                remainSlots = remainSlots - picList.size();
            }
            if (remainSlots <= 0) {
                showToast("批量识别单次最大支持" + maxCount + "页");
            } else {
                // Selected files go to the presenter through handleAlbumList; cancelling does
                // nothing.
                com.yanzhenjie.album.Album.image(this).multipleChoice().camera(false).selectCount(remainSlots).columnCount(3).onResult(this::handleAlbumList).onCancel(OcrTakePictureActivity::ignoreBatchImport).start();
            }
        } else {
            com.yanzhenjie.album.Album.image(this).singleChoice().camera(false).columnCount(3).onResult(this::handleAlbumImage).onCancel(OcrTakePictureActivity::ignoreAlbumImport).start();
        }
    }

    private void handleAlbumList(ArrayList<AlbumFile> files) {
        mPresenter.onAlbumFilesLoaded(files);
    }

    private static void ignoreBatchImport(String msg) {
    }

    private void handleAlbumImage(ArrayList<AlbumFile> files) {
        // Only the first file is used, since the picker runs in single-choice mode. A missing file
        // shows an error toast; otherwise the path goes to the presenter's showError.
        String imagePath = files.get(0).getPath();
        if (!FileUtils.isFileExists(imagePath)) {
            showToast("图片异常");
        } else {
            mPresenter.showError(imagePath);
        }
    }

    private static void ignoreAlbumImport(String msg) {
    }

    /**
     * An empty list hides the thumbnail and confirm button. Otherwise it shows the count and the
     * newest picture, preferring its processed path and falling back to its source path when that
     * is empty.
     */
    public final void refreshPicPreview() {
        if (ListUtils.isListEmpty(picList)) {
            flContainerPic.setVisibility(View.GONE);
            tvOk.setVisibility(View.GONE);
            return;
        }
        tvPicNum.setText(String.valueOf(picList.size()));
        if (picList.size() > 0) {
            flContainerPic.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(picList.get(picList.size() - 1).getOpPicPath())) {
                Glide.with(this).load(picList.get(picList.size() - 1).getOpPicPath()).into(ivPic);
            } else {
                Glide.with(this).load(picList.get(picList.size() - 1).getSrcPicPath()).into(ivPic);
            }
            tvOk.setVisibility(View.VISIBLE);
        }
    }

    public final void showExitConfirm() {
        if (exitDialog == null) {
            exitDialog = new MessageDialog(mActivity, "已拍摄的图片还未保存，确定退出吗？", "取消", "确定");
        }
        // The listener is set on every show, so the confirm always acts on the current picList.
        exitDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                exitDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                exitDialog.dismiss();
                // Both the source and processed file of each picture are deleted before the list
                // is cleared and the screen closes.
                for (int i = 0; i < picList.size(); i++) {
                    PicBean bean = picList.get(i);
                    FileUtils.delete(bean.getSrcPicPath());
                    FileUtils.delete(bean.getOpPicPath());
                }
                picList.clear();
                finish();
            }
        });
        exitDialog.show();
    }

    /**
     * The popup is 170 dp wide with wrap-content height (-2). Choosing an item updates the icon,
     * the torch and flashState together.
     */
    public final void showFlashPopup(View anchor) {
        if (flashPopup == null) {
            flashPopup = new CameraTopFlashlightPopup(this);
            flashPopup.setWidth(DisplayUtils.dpToPx(mActivity, 170.0f));
            flashPopup.setHeight(-2);
            flashPopup.setOnItemClickListener(new CameraTopFlashlightPopup.OnFlashlightClickListener() {
                @Override
                public void onOpenClick() {
                    ivFlash.setImageResource(R.mipmap.open_flash);
                    cameraView.setFlash(Flash.TORCH);
                    flashState = 1;
                }

                @Override
                public void onCloseClick() {
                    ivFlash.setImageResource(R.mipmap.close_flash);
                    cameraView.setFlash(Flash.OFF);
                    flashState = 0;
                }
            });
        }
        // Tells the popup the current torch state before each show.
        flashPopup.setFlashOn(flashState == 1);
        // Shown at the flash icon's x position, 10 px below the anchor's height.
        flashPopup.showPopupWindow((int) ivFlash.getX(), anchor.getHeight() + 10);
    }


    /**
     * Level and grid choices persist through ConfigPrefs and update the state field and the view
     * at the same time.
     */
    public final void showMorePopup(View anchor) {
        if (morePopup == null) {
            morePopup = new CameraTopMorePopup(this);
            morePopup.setWidth(DisplayUtils.dpToPx(mActivity, 240.0f));
            morePopup.setHeight(-2);
            morePopup.setOnItemClickListener(new CameraTopMorePopup.OnMoreClickListener() {
                @Override
                public void onLevelViewClick() {
                    MobclickAgent.onEvent(mActivity, "camera_set_level");
                    if (levelState == 0) {
                        ConfigPrefs.putValue("camera_level_vial", 1);
                        levelState = 1;
                        levelView.setVisibility(View.VISIBLE);
                    } else {
                        ConfigPrefs.putValue("camera_level_vial", 0);
                        levelState = 0;
                        levelView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onGridlineClick() {
                    MobclickAgent.onEvent(mActivity, "camera_set_grid");
                    if (gridState == 0) {
                        ConfigPrefs.putValue("camera_gridlines", 1);
                        gridState = 1;
                        cameraView.setGrid(Grid.DRAW_3X3);
                    } else {
                        ConfigPrefs.putValue("camera_gridlines", 0);
                        gridState = 0;
                        cameraView.setGrid(Grid.OFF);
                    }
                }
            });
        }
        // Puts the 240 dp popup's right edge 20 px inside the top bar. Example: a 1080 px bar at
        // density 3 gives x = 1080 - 720 - 20 = 340.
        int x = llContainerTop.getWidth() - DisplayUtils.dpToPx(mActivity, 240.0f) - 20;
        morePopup.showPopupWindow(x, anchor.getHeight() + 10);
    }

    /**
     * The message is rebuilt on every call. setContent updates a reused dialog, whose constructor
     * message is only used the first time.
     */
    public final void showOcrLimitDialog(int requestCount, int freeQuota) {
        String message = "文字识别次数不足！今日文字识别可用" + freeQuota + "次，此次文字识别共需" + requestCount + "次，需开通VIP后使用。";
        if (vipDialog == null) {
            vipDialog = new MessageDialog(mActivity, message, "没兴趣", "去开通");
        }
        vipDialog.setContent(message);
        vipDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                vipDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                vipDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("key_type", "1");
                startActivity(ComboActivity.class, bundle);
                // Records the VIP-guide click in analytics, with the current user id as the click
                // position value.
                StatisticsHelper.onEventWithParam(getViewContext(),
                        "Um_Event_VipGuide", "Um_Key_ClickPosition",
                        "ocr保存 userId=" + AppPrefs.getUserIdOrDefault());
            }
        });
        vipDialog.show();
    }

    /**
     * The confirm listener captures the given pictures, so the save uses the list passed in at
     * show time.
     */
    public final void showBatchConfirm(List<PicBean> pics) {
        if (batchConfirmDialog == null) {
            batchConfirmDialog = new MessageDialog(mActivity, "确定批量识别吗？", "取消", "确定");
        }

        batchConfirmDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                batchConfirmDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                batchConfirmDialog.dismiss();
                // The document name is a fixed prefix plus the current time in short date-time
                // form.
                String docName = "照片扫描仪" + DateUtils.formatShortDateTime(System.currentTimeMillis());
                mPresenter.savePics(pics, docName, AppPrefs.getSaveFolderId());
            }
        });
        batchConfirmDialog.show();
    }

    /**
     * Rereads the level and grid settings into their state fields, so each label offers the
     * opposite of the current state. It then shows a three-item menu whose items call the toggles
     * below.
     */
    public final void showMoreMenu() {
        String levelLabel;
        String gridLabel;
        String flashLabel;
        if (ScannerSettings.isLevelVialOn()) {
            levelLabel = "关闭水平仪";
            levelState = 1;
        } else {
            levelLabel = "打开水平仪";
            levelState = 0;
        }
        if (ScannerSettings.isGridlinesOn()) {
            gridLabel = "关闭网格线";
            gridState = 1;
        } else {
            gridLabel = "打开网格线";
            gridState = 0;
        }
        if (flashState == 1) {
            flashLabel = "关闭闪光灯";
        } else {
            flashLabel = "打开闪光灯";
        }
        new QMUIDialog.MenuDialogBuilder(this)
                .addItem(levelLabel, (dialog, index) -> toggleLevel(dialog, index))
                .addItem(gridLabel, (dialog, index) -> toggleGrid(dialog, index))
                .addItem(flashLabel, (dialog, index) -> toggleFlash(dialog, index))
                .create(AppConfig.dialogStyleRes)
                .show();
    }

    /**
     * Same toggle as the more popup's level item, reported under a different analytics event.
     */
    private void toggleLevel(DialogInterface dialog, int index) {
        dialog.dismiss();
        MobclickAgent.onEvent(mActivity, "ocr_camera_set_level");
        if (levelState == 0) {
            ConfigPrefs.putValue("camera_level_vial", 1);
            levelState = 1;
            levelView.setVisibility(View.VISIBLE);
        } else {
            ConfigPrefs.putValue("camera_level_vial", 0);
            levelState = 0;
            levelView.setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle as the more popup's gridline item, reported under a different analytics event.
     */
    private void toggleGrid(DialogInterface dialog, int index) {
        dialog.dismiss();
        MobclickAgent.onEvent(mActivity, "ocr_camera_set_grid");
        if (gridState == 0) {
            ConfigPrefs.putValue("camera_gridlines", 1);
            gridState = 1;
            cameraView.setGrid(Grid.DRAW_3X3);
        } else {
            ConfigPrefs.putValue("camera_gridlines", 0);
            gridState = 0;
            cameraView.setGrid(Grid.OFF);
        }
    }

    /**
     * Flips flashState and the torch together.
     */
    private void toggleFlash(DialogInterface dialog, int index) {
        dialog.dismiss();
        MobclickAgent.onEvent(mActivity, "ocr_camera_set_flash");
        if (flashState == 0) {
            flashState = 1;
            cameraView.setFlash(Flash.TORCH);
        } else {
            flashState = 0;
            cameraView.setFlash(Flash.OFF);
        }
    }

    /**
     * The right button color is set only once, when the dialog is created. Confirming deletes
     * every held picture's files, clears picList and finishes the activity.
     */
    public final void showBatchDiscardDialog() {
        if (batchDiscardDialog == null) {
            batchDiscardDialog = new MessageDialog(mActivity, "批量识别已存在图片，确定丢弃吗？", "取消", "丢弃");
            batchDiscardDialog.setRightButtonColor(1);
        }
        batchDiscardDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                batchDiscardDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                batchDiscardDialog.dismiss();
                for (int i = 0; i < picList.size(); i++) {
                    PicBean bean = picList.get(i);
                    FileUtils.delete(bean.getSrcPicPath());
                    FileUtils.delete(bean.getOpPicPath());
                }
                picList.clear();
                finish();
            }
        });
        batchDiscardDialog.show();
    }
}
