/*
 * Runs the camera screen for taking document and ID-card photos, with one tab that collects many
 * document pages and one that collects card shots as one or two sides. Each shot or album pick is
 * handed to the presenter with the current takeMenu code. The presenter answers through the show*
 * callbacks, which fill picBeans (document pages) or currentPic (the first side of a two-sided
 * card) and refresh the thumbnail. All paths share the state takeMenu, takeFrom, picBeans and
 * currentPic. An accelerometer and magnetometer pair, registered in onResume and released in
 * onPause/onStop, feeds the on-screen level.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.contract.AlbumContract;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataFileListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.CameraAutoCutPopup;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.CameraFilterSelectPopup;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.CameraTopFlashlightPopup;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.CameraTopMorePopup;
import ui.DisplayUtils;
import cn.daltaro.zldkj.baselibrary.scaner.widget.LevelView;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ShadowView;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.FileDetailActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.adapter.TakePicturesCardAdapter;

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
import com.shehuan.niv.NiceImageView;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.album.AlbumFile;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import pager.BasePicPagerAdapter;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.yanzhenjie.album.Album;

import app.config.ConfigPrefs;
import app.dialog.MessageDialog;
import app.ocr.AppConfig;
import app.ocr.PageSizeConfig;
import app.prefs.AppPrefs;
import app.prefs.ScannerSettings;
import app.scan.ScanPresenter;
import app.util4.DateUtils;
import app.util4.ListUtils;
import app.util4.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.common.EventBus;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import com.otaliastudios.cameraview.CameraListener;

/**
 * 拍照页
 */
public class TakePictureActivity extends BaseActivity<ScanPresenter> implements AlbumContract.AlbumView, SensorEventListener {

    /**
     * Intent extra keys read by getBundleData; callers must use these exact strings for takeFrom,
     * the target document, the title and the picture limit.
     */
    public static final String KEY_TAKE_FROM_NAME = "KEY_TAKE_FROM";
    public static final String KEY_DOCUMENT_ID_NAME = "key_document_id";
    public static final String KEY_TITLE_NAME = "key_title";
    public static final String KEY_MAX_COUNT_NAME = "max_count";

    /**
     * Entry-mode values, only MODE_DOCUMENT (0) is used here, as the default for takeFrom; 7 is
     * not defined among them.
     */
    public static final int MODE_DOCUMENT = 0;
    public static final int MODE_CARD_1 = 1;
    public static final int MODE_CARD_2 = 2;
    public static final int MODE_CARD_3 = 3;
    public static final int MODE_CARD_4 = 4;
    public static final int MODE_CARD_5 = 5;
    public static final int MODE_CARD_6 = 6;
    public static final int MODE_PASSPORT = 8;

    /**
     * Tab order matters: index 0 and 1 are written straight into takeMenu by the tab click
     * handler, so 0 means document scanning and 1 means the card list.
     */
    public static final String[] TAB_TITLES = {"文件扫描", "证件扫描"};

    @BindView(R.id.cameraView)
    public CameraView cameraView;

    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    @BindView(R.id.tv_pic_num)
    public TextView tvPicNum;

    @BindView(R.id.iv_pic)
    public NiceImageView ivPic;

    @BindView(R.id.tv_ok)
    public TextView tvOk;

    @BindView(R.id.iv_filter)
    public ImageView ivFilter;

    @BindView(R.id.iv_auto_cut)
    public ImageView ivAutoCut;

    @BindView(R.id.iv_auto_more)
    public ImageView ivAutoMore;

    @BindView(R.id.ll_container_top)
    public LinearLayout llContainerTop;

    @BindView(R.id.magic_indicator)
    public MagicIndicator magicIndicator;

    @BindView(R.id.recycler_view_card)
    public RecyclerView recyclerViewCard;

    @BindView(R.id.levelView)
    public LevelView levelView;

    @BindView(R.id.shadow_view)
    public ShadowView shadowView;

    @BindView(R.id.iv_sample_card)
    public ImageView ivSampleCard;

    @BindView(R.id.tv_card_des)
    public TextView tvCardDes;

    @BindView(R.id.tv_gallery)
    public TextView tvGallery;

    @BindView(R.id.iv_btn_take_photo)
    public ImageView ivBtnTakePhoto;

    @BindView(R.id.iv_btn_gallery)
    public ImageView ivBtnGallery;

    @BindView(R.id.ll_container_mark)
    public LinearLayout llContainerMark;

    @BindView(R.id.tv_mark)
    public TextView tvMark;

    @BindView(R.id.tv_mark_type)
    public TextView tvMarkType;

    @BindView(R.id.btn_make)
    public Button btnMake;

    @BindView(R.id.ll_container_card)
    public LinearLayout llContainerCard;

    @BindView(R.id.iv_flash)
    public ImageView ivFlash;

    @BindView(R.id.iv_flash1)
    public ImageView ivFlash1;

    @BindView(R.id.iv_btn_set)
    public ImageView ivBtnSet;

    @BindView(R.id.rl_top_title)
    public RelativeLayout rlTopTitle;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.fl_container)
    public FrameLayout flContainer;

    @BindView(R.id.fl_container_pic)
    public FrameLayout flContainerPic;

    public CameraFilterSelectPopup filterPopup;
    public CameraAutoCutPopup autoCutPopup;

    public CameraTopFlashlightPopup flashlightPopup; // 闪光灯设置弹窗
    public CameraTopMorePopup morePopup; // 更多设置弹窗

    public TakePicturesCardAdapter cardAdapter;

    /**
     * Decides the flow on save and preview: 1 saves into the current folder, 4 opens on the card
     * tab, 5, 6 and 8 return FileBeans to the caller instead of creating a document, and 8 also
     * shows a plain title bar.
     */
    public int takeFrom = 0; // 表示从哪里进入拍照界面
    /**
     * -1 means no target document, so tv_ok creates a new document; any other id makes tv_ok add
     * the pictures to that document.
     */
    public long documentId = -1L; // 目标文档id

    public String title;
    /**
     * 0 means no limit; otherwise capture and album import stop once picBeans.size() equals this
     * value.
     */
    public int maxCount = 0;

    /**
     * Set before cameraView.takePicture() and cleared in onPictureTaken, so a second tap on the
     * shutter is ignored while a shot is pending.
     */
    public boolean capturing = false; // 是否正在拍照
    /**
     * Document pages in capture order; the thumbnail always shows the last one and the count badge
     * shows the size.
     */
    public List<PicBean> picBeans = new ArrayList<>(); // 拍摄的多张图片
    /**
     * First side of a two-sided card (codes 4 to 6), or the first picture restored by showText;
     * non-null means the next shot or pick is the second side.
     */
    public PicBean currentPic = null; // 一张图片

    public SensorManager sensorManager;
    public Sensor accelerometer; // 加速度传感器
    public Sensor magnetometer; // 地磁场传感器
    /**
     * Latest raw readings from each sensor; both are needed together for
     * SensorManager.getRotationMatrix, so each keeps its last value until the other sensor
     * reports.
     */
    public float[] accelerometerValues = new float[3]; // 加速度传感器数组
    public float[] magnetometerValues = new float[3]; // 磁场传感器数组
    public float[] rotationMatrix = new float[9]; // 旋转（加速度+地磁场）矩阵
    public float[] orientationValues = new float[3]; // 计算后的三个方向数值

    /**
     * 0 is document mode, 1 is the card list with no card chosen, 3 to 8 are card codes;
     * updateMenuView(1) immediately moves it on to 3.
     */
    public int takeMenu = 0; // 拍照的类型，0文件，1证件，3-8为具体证件类型
    /**
     * Position in the card list last tapped, used only to ignore repeated taps; -1 after every tab
     * switch so any card tap counts again.
     */
    public int selectedCardIndex = -1; // 被选中的证件类型index

    public int levelState = 1; // 水平仪状态，1-开，0-关
    public int gridState = 0; // 网格线状态，1-开，0-关
    public int flashState = 0; // 闪光灯状态，1-开，0-关
    public int filterIndex = 0; //当前预览页选中的滤镜

    /**
     * Fallback 3:4 preview size used only when the WindowManager cannot be obtained; initToolbar
     * otherwise recomputes both.
     */
    public int previewHeight = 1440;
    public int previewWidth = 1080;

    public MessageDialog discardDialog;
    public MessageDialog exitDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_pictures;
    }

    @Override
    public void initEventAndData() {
        // Only obtains the manager; the sensors themselves are looked up and registered in
        // onResume.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The filter popup opens with this index selected until the user picks another.
        filterIndex = ScannerSettings.getDefaultFilters();
        /*设置边角圆弧*/
        ivPic.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Rounds the thumbnail corners by 3 dp; setClipToOutline below makes the image
                // actually follow this outline.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtils.dpToPx(mActivity, 3));
            }
        });
        ivPic.setClipToOutline(true);

        // initFromSettings must run before setupCamera, because setupCamera reads levelState and
        // gridState to set the grid and level visibility. setupCardList must run before setupTabs,
        // because setupTabs can click the card tab, whose updateMenuView(1) uses cardAdapter.
        initFromSettings();
        setupCamera();
        setupCardList();
        setupTabs();
    }

    @Override
    public void initToolbar() {
        MobclickAgent.onEvent(this, "acty_take_pictures"); //tongji
        // Reads takeFrom, documentId, title and maxCount from the launching intent before the
        // preview is sized.
        getBundleData();//接收传递来的参数

        /*计算预览的宽高、设置到相关控件上*/
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(metrics);
            previewWidth = metrics.widthPixels;

            // Keeps the 3:4 preview within the screen height minus 480 px of controls. On a
            // 720x1280 screen 800 < 959.76, so the width becomes (int)(800 / 1.333) = 600 and the
            // height (int)(600 * 1.3333334) = 800; on 1080x2340, 1860 is not below 1439.6, so the
            // preview stays at 1080x1440.
            if (metrics.heightPixels - 480 < previewWidth * 1.333) {
                previewWidth = (int) ((metrics.heightPixels - 480) / 1.333);
            }

            previewHeight = (int) (previewWidth * 1.3333334F);

        }
        FrameLayout.LayoutParams cameraParams = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
        cameraParams.width = previewWidth;
        cameraParams.height = previewHeight;
        cameraView.setLayoutParams(cameraParams);

        // The shadow overlay gets the exact camera size so the card frame it draws lines up with
        // the preview.
        FrameLayout.LayoutParams shadowParams = (FrameLayout.LayoutParams) shadowView.getLayoutParams();
        shadowParams.width = previewWidth;
        shadowParams.height = previewHeight;
        shadowView.setLayoutParams(shadowParams);

        // The card chooser spans the full width but only the preview height, covering the camera
        // area while a card type is being picked.
        FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) llContainerCard.getLayoutParams();
        cardParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        cardParams.height = previewHeight;
        llContainerCard.setLayoutParams(cardParams);
    }

    @Override
    public void inject() {
        // Creates the presenter only once, so a repeated inject call keeps the existing instance
        // and its state.
        if (null == mPresenter) {
            mPresenter = new ScanPresenter();
        }
    }

    /*更新预览缩略图*/
    public final void refreshPicPreviewUI() {
        // Empty or null list hides both the thumbnail and the OK button, so nothing can be
        // confirmed without a page.
        if (ListUtils.isListEmpty(picBeans)) {
            flContainerPic.setVisibility(View.GONE);
            tvOk.setVisibility(View.GONE);
            return;
        }
        tvPicNum.setText(String.valueOf(picBeans.size()));
        if (picBeans.size() > 0) {
            flContainerPic.setVisibility(View.VISIBLE);
            // Shows the source image of the newest page, the last entry in picBeans.
            Glide.with(this).load(picBeans.get(picBeans.size() - 1).getSrcPicPath()).into(ivPic);

            tvOk.setVisibility(View.VISIBLE);
        }
    }

    /*更新拍照界面UI*/
    public final void updateMenuView(int menu) {
        // 0 shows the camera with shutter and gallery; 1 hides them and shows the card list with
        // the first card preselected; 3 to 8 return to the camera with a card-shaped shadow scaled
        // for that code. Other values change nothing.
        switch (menu) {
            case 0:
                setCaptureButtonsVisible(true);

                updateMarkLabel(menu, false);

                shadowView.setVisibility(View.GONE);
                llContainerCard.setVisibility(View.GONE);
                break;
            case 1:
                setCaptureButtonsVisible(false);

                updateMarkLabel(menu, false);

                shadowView.setVisibility(View.GONE);
                llContainerCard.setVisibility(View.VISIBLE);

                // Preselects list position 0 and the bank-card code 3, so a sample is visible
                // before any tap; selectedCardIndex is not touched here, so the tab handler resets
                // it to -1 afterwards.
                cardAdapter.setSelectedPosition(0);
                takeMenu = 3;
                updateCardSample(takeMenu);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                setCaptureButtonsVisible(true);
                llContainerCard.setVisibility(View.GONE);
                shadowView.setVisibility(View.VISIBLE);
                // The menu code itself selects the frame proportions in ShadowView.
                shadowView.applyScale(menu);

                updateMarkLabel(menu, false);
                break;
        }
    }

    /*更新标记*/
    public final void updateMarkLabel(int menuCode, boolean flag) {
        // flag false labels the first side and true the second, for example code 4 shows 正面 then
        // 反面 once currentPic is set. Codes 3, 4 and 5 rotate the label 90 degrees while 6, 7 and 8
        // keep it upright; any other code hides it.
        switch (menuCode) {
            case 3:
                llContainerMark.setRotation(90);
                llContainerMark.setVisibility(View.VISIBLE);
                tvMark.setText("银行卡");
                tvMarkType.setVisibility(View.GONE);
                break;
            case 4:
                llContainerMark.setRotation(90);
                llContainerMark.setVisibility(View.VISIBLE);
                tvMarkType.setText("（身份证）");
                tvMarkType.setVisibility(View.VISIBLE);

                if (flag) {
                    tvMark.setText("反面");
                } else {
                    tvMark.setText("正面");
                }
                break;
            case 5:
                llContainerMark.setRotation(90);
                llContainerMark.setVisibility(View.VISIBLE);
                tvMarkType.setText("（驾驶证）");
                tvMarkType.setVisibility(View.VISIBLE);

                if (flag) {
                    tvMark.setText("第二张");
                } else {
                    tvMark.setText("第一张");
                }
                break;
            case 6:
                llContainerMark.setRotation(0);
                llContainerMark.setVisibility(View.VISIBLE);
                tvMarkType.setText("（户口本）");
                tvMarkType.setVisibility(View.VISIBLE);

                if (flag) {
                    tvMark.setText("第二张");
                } else {
                    tvMark.setText("第一张");
                }
                break;
            case 7:
                llContainerMark.setRotation(0);
                llContainerMark.setVisibility(View.VISIBLE);
                tvMark.setText("营业执照");
                tvMarkType.setVisibility(View.GONE);
                break;
            case 8:
                llContainerMark.setRotation(0);
                llContainerMark.setVisibility(View.VISIBLE);
                tvMark.setText("护照");
                tvMarkType.setVisibility(View.GONE);
                break;
            default:
                llContainerMark.setVisibility(View.GONE);
                break;
        }
    }

    /*更新范例图*/
    public final void updateCardSample(int code) {
        // Codes outside 3 to 8 leave the previous sample image and text in place.
        switch (code) {
            case 3:
                ivSampleCard.setImageResource(R.mipmap.sample_bankcard);
                tvCardDes.setText("1比1还原证件在A4纸上,方便打印复印");
                break;
            case 4:
                ivSampleCard.setImageResource(R.mipmap.sample_idcard);
                tvCardDes.setText("1比1还原证件在A4纸上,方便打印复印");
                break;
            case 5:
                ivSampleCard.setImageResource(R.mipmap.sample_driver);
                tvCardDes.setText("1比1还原证件在A4纸上,方便打印复印");
                break;
            case 6:
                ivSampleCard.setImageResource(R.mipmap.sample_housecard);
                tvCardDes.setText("1比1还原证件在A4纸上,方便打印复印");
                break;
            case 7:
                ivSampleCard.setImageResource(R.mipmap.sample_biz);
                tvCardDes.setText("1比1还原证件在A4纸上,方便打印复印");
                break;
            case 8:
                ivSampleCard.setImageResource(R.mipmap.sample_passport);
                tvCardDes.setText("1比1还原证件在A4纸上,方便打印复印");
                break;
        }
    }

    /*拍照、相册按钮显示/隐藏*/
    public final void setCaptureButtonsVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the bottom bar's layout unchanged while the card list
        // is showing.
        if (visible) {
            ivBtnTakePhoto.setVisibility(View.VISIBLE);
            ivBtnGallery.setVisibility(View.VISIBLE);
            tvGallery.setVisibility(View.VISIBLE);
        } else {
            ivBtnTakePhoto.setVisibility(View.INVISIBLE);
            ivBtnGallery.setVisibility(View.INVISIBLE);
            tvGallery.setVisibility(View.INVISIBLE);
        }
    }
    /*初始化相机*/
    public final void setupCamera() {
        // Photo-only mode with audio off; the lifecycle owner ties camera open and close to this
        // activity, and orientation is locked so frames do not follow device rotation.
        cameraView.setMode(Mode.PICTURE);
        cameraView.setAudio(Audio.OFF);
        cameraView.setLifecycleOwner(this);
        cameraView.setUseDeviceOrientation(false); //方向锁定
        cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM); //双指缩放手势
        cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS); //单指AF手势

        // gridState comes from initFromSettings, which is why that call precedes this one.
        if (gridState ==1){
            cameraView.setGrid(Grid.DRAW_3X3); //设置网格线为3X3
        }else {
            cameraView.setGrid(Grid.OFF);
        }
        cameraView.addCameraListener(new CameraListener(){
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                byte[] pictureData = result.getData();

                // Clears the capture lock before routing, so the next shot is allowed as soon as
                // this result arrives.
                capturing = false; //解锁拍照并发
                // Routes the JPEG bytes by menu: document pages go to onImageSaved with takeFrom,
                // single-shot cards 3, 7 and 8 go to onImageProcessed, and two-sided cards 4 to 6
                // send the first side alone and the second side together with currentPic.
                if (takeMenu == 0) { //文档模式
                    mPresenter.onImageSaved(pictureData, takeFrom);
                } else if (takeMenu == 2) {
                    mPresenter.onImageCaptured(pictureData, takeMenu);
                } else if (takeMenu == 3 ||
                        takeMenu == 7 ||
                        takeMenu == 8) { //单张证件照
                    mPresenter.onImageProcessed(pictureData, takeMenu);
                } else if (takeMenu == 4 ||
                        takeMenu == 5 ||
                        takeMenu == 6) { //拼接证件照
                    if (currentPic == null) {
                        mPresenter.onBytesCaptured(pictureData, takeMenu);
                    } else {
                        mPresenter.onBytesForPic(pictureData, takeMenu, currentPic);
                    }
                } else {
                    mPresenter.onImageSaved(pictureData, takeFrom);
                }
            }
        });

        // levelState also comes from initFromSettings; later toggles in the more popup switch the
        // view directly.
        if (levelState ==0){
            levelView.setVisibility(View.GONE);
        }else {
            levelView.setVisibility(View.VISIBLE);
        }
    }
    /*初始化选卡*/
    public final void setupTabs() {
        // The pager holds one empty view per tab; it exists only so ViewPagerHelper can drive the
        // indicator line and selection colours.
        viewPager.setAdapter(new BasePicPagerAdapter() {
            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = new View(mActivity);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(mActivity.getResources().getColor(R.color.bg_white));
                colorTransitionPagerTitleView.setSelectedColor(mActivity.getResources().getColor(R.color.text_green));
                colorTransitionPagerTitleView.setText(TAB_TITLES[index]);
                colorTransitionPagerTitleView.setTextSize(1, 12);
                colorTransitionPagerTitleView.setOnClickListener(view -> {
                    // Ignores a tap on the tab already active, except when takeMenu is 1, so
                    // tapping the card tab again while on a specific card (say 4) still returns to
                    // the card list.
                    if (takeMenu != 1 && takeMenu == index) return;

                    // Switching tabs would discard unsaved work, so pages or a stored first side
                    // open the discard dialog; the switch then happens only from that dialog.
                    if (!ListUtils.isListEmpty(picBeans)) { //文档有图片
                        showDiscardTabDialog(index, "文件扫描有图片未保存，确定丢弃吗？");
                        return;
                    }

                    if (currentPic != null) { // 证件有图片
                        showDiscardTabDialog(index, "证件扫描有图片未保存，确定丢弃吗？");
                        return;
                    }

                    viewPager.setCurrentItem(index);
                    // The tab index becomes the menu code directly, which relies on TAB_TITLES
                    // order.
                    takeMenu = index;
                    updateMenuView(takeMenu);

                    // Reset so the first tap on any card in the list is not swallowed by the
                    // repeat check.
                    selectedCardIndex = -1;
                    // Auto-cut and filter settings only apply to document scanning, so they are
                    // hidden on the card tab; INVISIBLE keeps the top bar spacing.
                    if (index == 0) {
                        ivAutoCut.setVisibility(View.VISIBLE);
                        ivFilter.setVisibility(View.VISIBLE);
                    } else if (index == 1) {
                        ivAutoCut.setVisibility(View.INVISIBLE);
                        ivFilter.setVisibility(View.INVISIBLE);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 46));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setYOffset(UIUtil.dip2px(context, 28));
                indicator.setColors(mActivity.getResources().getColor(R.color.text_green));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Selects the starting tab by simulating a title click. takeMenu is still 0 at this point,
        // so the click on tab 0 returns at the guard and only the card-tab case (takeFrom 4)
        // changes any state.
        if (takeFrom == 4) {
            commonNavigator.getTitleContainer().getChildAt(1).performClick();
        } else {
            commonNavigator.getTitleContainer().getChildAt(0).performClick();
        }

        // These entry modes hide the tab strip and the album button, so only the camera can add
        // pictures.
        if (takeFrom == 5 ||
                takeFrom == 6) {
            magicIndicator.setVisibility(View.INVISIBLE);
            ivBtnGallery.setVisibility(View.INVISIBLE);
            tvGallery.setVisibility(View.INVISIBLE);
        }

        // Replaces the camera top bar with a title bar showing the title passed in the intent.
        if (takeFrom == 8) {
            magicIndicator.setVisibility(View.INVISIBLE);
            llContainerTop.setVisibility(View.GONE);
            rlTopTitle.setVisibility(View.VISIBLE);

            tvTitle.setText(title);
        }
    }
    /*初始化下方证件照片类型列表*/
    public final void setupCardList() {
        // The list items come from PageSizeConfig.pageNames, and a tap maps its position through
        // PageSizeConfig.pageSpecCodes, so both arrays must stay in the same order.
        cardAdapter = new TakePicturesCardAdapter(R.layout.item_take_pictures_card, Arrays.asList(PageSizeConfig.pageNames));
        LinearLayoutManager priceManager = new LinearLayoutManager(mActivity);
        priceManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewCard.setLayoutManager(priceManager);
        recyclerViewCard.setAdapter(cardAdapter);

        cardAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A repeat tap on the selected card does nothing; after a tab switch selectedCardIndex
            // is -1, so the first tap always applies.
            if (position == selectedCardIndex) return;
            selectedCardIndex = position;
            cardAdapter.setSelectedPosition(position);

            // Only the sample picture changes here; the camera appears when btn_make calls
            // updateMenuView with this code.
            takeMenu = PageSizeConfig.pageSpecCodes[selectedCardIndex];
            updateCardSample(takeMenu);
        });
    }

    /**
     * Copies the stored level and grid switches into levelState and gridState and sets the
     * auto-cut icon; the flags are read later by setupCamera.
     */
    public final void initFromSettings(){
        if (ScannerSettings.isLevelVialOn()){
            levelState = 1;
        }else {
            levelState = 0;
        }
        if (ScannerSettings.isGridlinesOn()){
            gridState = 1;
        }else {
            gridState = 0;
        }
        if (ScannerSettings.isAutoCut()){
            ivAutoCut.setImageResource(R.mipmap.top_cut);
        }else {
            ivAutoCut.setImageResource(R.mipmap.top_nocut);
        }
    }

    @Override
    public void showPicItemAt(PicBean picBean, int position) {
        // The position values 6, 7 and 8 are the albumMode codes given to pickAlbumWithLimit: 6 is
        // a single-shot card, 7 the first side of a two-sided card (kept as currentPic with the
        // second-side label shown), and 8 the second side, sent with currentPic to be combined.
        if (position == 6) {
            mPresenter.onPicItemClicked(picBean, takeMenu);
        } else if (position == 7) {
            currentPic = picBean;
            flContainerPic.setVisibility(View.VISIBLE);
            tvPicNum.setText("1");
            Glide.with(this).load(currentPic.getSrcPicPath()).into(ivPic);
            updateMarkLabel(takeMenu, true);
        } else if (position == 8) {
            mPresenter.onPicSwapped(currentPic, picBean, takeMenu);
        }
    }

    @Override
    public void showMessage(String src) {
        // An empty string resets to an empty list and hides the thumbnail; otherwise the JSON list
        // of PicBean replaces picBeans completely.
        if (TextUtils.isEmpty(src)) {
            picBeans = new ArrayList<>();
            flContainerPic.setVisibility(View.GONE);
            tvOk.setVisibility(View.GONE);
            return;
        }
        picBeans = GsonUtils.fromJson(src, GsonUtils.getListType(PicBean.class));
        refreshPicPreviewUI();
    }

    @Override
    public void onDestroy() {
        // Releases the camera before the base class tears the activity down.
        cameraView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Sensors are released before super.onPause so no reading updates the level after the
        // screen leaves the foreground; onResume registers them again.
        sensorManager.unregisterListener(this);
        super.onPause();
        cameraView.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.open();

        // Both sensors are looked up on every resume and registered at normal rate, so orientation
        // only updates while the screen is visible.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER: // 加速传感器数据
                // Each array is cloned because the framework may reuse the event's values array
                // after this callback returns.
                accelerometerValues = event.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD: // 地磁场传感器数据
                magnetometerValues = event.values.clone();
                break;
        }


        // 计算外部设备的方向
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magnetometerValues);
        // Combines the latest readings from both sensors into a rotation matrix and turns it into
        // azimuth, pitch and roll in radians; until both sensors have reported, the other array is
        // still zeros.
        SensorManager.getOrientation(rotationMatrix, orientationValues);

        float azimuth = orientationValues[0]; // 获取手机的偏转角度
        float pitch = orientationValues[1]; // 获取手机的倾斜角度
        // Roll is negated before it reaches the level, so its tilt sign is flipped relative to the
        // raw reading; azimuth is read but not passed on.
        float roll =  - orientationValues[2]; // 获取手机的旋转角度

        levelView.setAngle(roll, pitch);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onStop() {
        // Unregistering again here is harmless, since the listener is already removed in onPause.
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key: it exits at once only when there are no pages and no stored first
        // side, otherwise it asks before discarding.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (ListUtils.isListEmpty(picBeans) && currentPic == null) {
                finish();
            } else {
                showExitConfirm();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Time of the last accepted click, used by onViewClicked to ignore taps within 300 ms of each
     * other.
     */
    public long lastClickTime = 0L;
    @OnClick({R.id.fl_container_pic,
            R.id.tv_navigation_bar_right,
            R.id.iv_btn_take_photo,
            R.id.iv_btn_gallery,
            R.id.tv_ok,
            R.id.iv_filter,
            R.id.btn_make,
            R.id.iv_auto_cut,
            R.id.iv_auto_more,
            R.id.iv_flash,
            R.id.iv_flash1})
    public void onViewClicked(View view) {
        // Debounce: a second tap within 300 ms is dropped, for example taps at 1000 and 1250 ms
        // run only the first.
        if (System.currentTimeMillis() - lastClickTime < 300) return;
        lastClickTime = System.currentTimeMillis();

        switch (view.getId()) {
            case R.id.iv_flash:
            case R.id.iv_flash1:
                showFlashPopup(view);
                break;
            case R.id.iv_auto_cut:
                showAutoCutPopup(view);
                break;
            case R.id.iv_auto_more:
                showMorePopup(view);
                break;
            case R.id.fl_container_pic: // 查看已拍摄的图片
                // For these entry modes the thumbnail always opens the multi-picture editor with
                // all pages, whatever the menu.
                if (takeFrom == 5 ||
                        takeFrom == 6 ||
                        takeFrom == 8) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_data", GsonUtils.toJson(picBeans));
                    startActivity(PluralEditPicActivity.class, bundle);
                    break;
                }

                // For a two-sided card with its first side taken, only that single picture is
                // edited, flagged as coming from this screen with the card code.
                if ((takeMenu == 4 ||
                        takeMenu == 5 ||
                        takeMenu == 6) && currentPic != null) {

                    List<PicBean> list = new ArrayList<>();
                    list.add(currentPic);

                    Bundle bundle = new Bundle();
                    bundle.putInt("key_acty_from", 2);
                    bundle.putInt("key_take_menu", takeMenu);
                    bundle.putString("key_data", GsonUtils.toJson(list));
                    startActivity(PluralEditPicActivity.class, bundle);
                    break;
                }

                if (takeMenu == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_acty_from", 3);
                    bundle.putString("key_data", GsonUtils.toJson(picBeans));
                    startActivity(PluralEditPicActivity.class, bundle);
                    break;
                }

                Bundle bundle = new Bundle();
                bundle.putLong("key_document_id", documentId);
                bundle.putString("key_data", GsonUtils.toJson(picBeans));
                bundle.putInt("key_take_pictures_menu", takeMenu);

                if (takeMenu == 0) {
                    bundle.putInt("key_from", 3);
                } else if (takeMenu == 2) {
                    bundle.putInt("key_from", 4);
                }
                startActivity(PluralPicsPreviewActivity.class, bundle);
                break;
            case R.id.iv_btn_gallery:
            case R.id.tv_navigation_bar_right: // 打开相册
                // Without write permission the presenter handles the request and the album is not
                // opened.
                if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mPresenter.onWritePermissionClick(view);
                    return;
                }
                // Only equality is checked, so the limit applies once the list has reached
                // maxCount exactly.
                if (maxCount != 0 && picBeans.size() == maxCount) {
                    showToast("最多只能选择" + maxCount + "张");
                    break;
                }
                MobclickAgent.onEvent(mActivity, "camera_import_album"); //tongji
                // Single-shot cards allow one picture (mode 6); two-sided cards allow two at once
                // before the first side exists (mode 7), then one (mode 8); documents allow any
                // number.
                if ((takeMenu == 3 ||
                        takeMenu == 7 ||
                        takeMenu == 8)) {
                    pickAlbumWithLimit(1, 6);
                } else if (takeMenu == 4 ||
                        takeMenu == 5 ||
                        takeMenu == 6 ) {
                    if (currentPic == null) {
                        pickAlbumWithLimit(2, 7);
                    } else {
                        pickAlbumWithLimit(1, 8);
                    }
                } else {
                    pickAlbumFromGallery();
                }
                break;
            case R.id.iv_btn_take_photo: // 点击拍照
                if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mPresenter.onWritePermissionClick(view);
                    return;
                }
                if (capturing) return; // 正在拍照时不重复拍
                if (maxCount != 0 && picBeans.size() == maxCount) {
                    showToast("最多只能选择" + maxCount + "张");
                    break;
                }
                // The loading dialog stays up until the presenter's callback handles the saved
                // result; capturing is cleared in onPictureTaken.
                capturing = true;
                showLoadingDialog();
                cameraView.takePicture();
                break;
            case R.id.iv_filter: // 设置滤镜
                showFilterPopup(view);
                break;
            case R.id.tv_ok:
                // In these entry modes each page becomes a FileBean with a name taken from its
                // path, the current time, both image paths, crop points and the default filter,
                // and the list goes back to the caller as the "data" result extra.
                if (takeFrom == 5 ||
                        takeFrom == 6 ||
                        takeFrom == 8) {
                    Intent intent = getIntent();
                    List<FileBean> fileEntityList = new ArrayList<>();
                    for (PicBean p : picBeans) {
                        FileBean fileEntity = new FileBean();
                        fileEntity.setFileTitle(StringUtils.getFileName(p.getSrcPicPath()));
                        fileEntity.setCreateTime(new Date().getTime());
                        fileEntity.setSrcImgPath(p.getSrcPicPath());
                        fileEntity.setOpImgPath(p.getOpPicPath());
                        fileEntity.setCrop4PointsJson(p.getCropPic4PonitJson());
                        fileEntity.setFilter(ScannerSettings.getDefaultFilters());
                        fileEntityList.add(fileEntity);
                    }
                    intent.putExtra("data", (ArrayList) fileEntityList);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }

                // With no target document a new one is created in the current folder (takeFrom 1)
                // or the save folder, named the app name plus a short timestamp; otherwise the
                // pages are added to documentId.
                if (documentId == -1) {
                    long saveFolderId = takeFrom == 1 ? AppPrefs.getCurFolderId() : AppPrefs.getSaveFolderId();
                    String docName = getString(R.string.app_name) + DateUtils.formatShortDateTime(System.currentTimeMillis());

                    mPresenter.onPicsUploaded(picBeans, docName, saveFolderId, takeMenu);
                } else {
                    mPresenter.onPicsTimed(picBeans, documentId, takeMenu);
                }
                break;
            case R.id.btn_make:
                // Confirms the chosen card: with takeMenu at a card code this hides the list and
                // shows the camera with the matching frame.
                updateMenuView(takeMenu);
                break;
        }
    }

    /*显示自动切边设置弹窗*/
    public final void showAutoCutPopup(View v) {
        // The popup is built once and reused; its listeners store the choice and update the icon
        // directly.
        if (null == autoCutPopup) {
            autoCutPopup = new CameraAutoCutPopup(this);
            autoCutPopup.setWidth(DisplayUtils.dpToPx(mActivity, 180));
            autoCutPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            autoCutPopup.adjustIconPadding();
            autoCutPopup.setOnItemClickListener(new CameraAutoCutPopup.OnCutClickListener() {
                @Override
                public void onOpenClick() {
                    ConfigPrefs.putValue("scanner_auto_cut", 1);
                    ivAutoCut.setImageResource(R.mipmap.top_cut);
                    showToast("自动裁边：已开启");
                }
                @Override
                public void onCloseClick() {
                    ConfigPrefs.putValue("scanner_auto_cut", 0);
                    ivAutoCut.setImageResource(R.mipmap.top_nocut);
                    showToast("自动裁边：已关闭");
                }
            });
        }
        // Refreshes the popup's on/off state from settings each time before showing it.
        autoCutPopup.setFlashOn(ScannerSettings.isAutoCut());
        // Positioned at the icon's x offset and just below the tapped view (its height plus 10
        // px).
        autoCutPopup.showPopupWindow((int)ivAutoCut.getX(), v.getHeight() + 10);
    }

    /*显示滤镜弹窗*/
    public final void showFilterPopup(View v) {
        if (null == filterPopup) {
            filterPopup = new CameraFilterSelectPopup(this);
            filterPopup.setWidth(DisplayUtils.dpToPx(mActivity, 150));
            filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            filterPopup.setFilterNames(AppConfig.imageFilterNames);
            filterPopup.setListener(new CameraFilterSelectPopup.OnFilterSelectListener() {
                @Override
                public void onFilterSelected(int filterIndex) {
                    // Updates the field the popup reads on its next opening and stores the choice
                    // as the default filter.
                    TakePictureActivity.this.filterIndex = filterIndex; //记录滤镜选中的值
                    ConfigPrefs.putValue("scanner_def_filters", filterIndex);
                }
            });
        }
        // Re-syncs the popup with the current filterIndex on every opening.
        filterPopup.selectFilter(filterIndex); //对应选中index
        filterPopup.showPopupWindow((int) ivFilter.getX(), v.getHeight() + 10);
    }

    /*显示闪关灯弹窗*/
    public final void showFlashPopup(View v){
        if (null == flashlightPopup) {
            flashlightPopup = new CameraTopFlashlightPopup(this);
            flashlightPopup.setWidth(DisplayUtils.dpToPx(mActivity, 170));
            flashlightPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            flashlightPopup.setOnItemClickListener(new CameraTopFlashlightPopup.OnFlashlightClickListener() {
                @Override
                public void onOpenClick() {
                    ivFlash.setImageResource(R.mipmap.open_flash);
                    ivFlash1.setImageResource(R.mipmap.open_flash);
                    // TORCH keeps the light on continuously during the preview, not only at the
                    // moment of capture; flashState is in memory only and starts off on each
                    // launch.
                    cameraView.setFlash(Flash.TORCH); //打开闪关灯
                    flashState = 1;
                }
                @Override
                public void onCloseClick() {
                    ivFlash.setImageResource(R.mipmap.close_flash);
                    ivFlash1.setImageResource(R.mipmap.close_flash);
                    cameraView.setFlash(Flash.OFF);//关闭闪光灯
                    flashState = 0;
                }
            });
        }
        // The popup mirrors flashState, because the camera's flash setting is not read back.
        flashlightPopup.setFlashOn(flashState == 1);
        flashlightPopup.showPopupWindow((int) ivFlash.getX(), v.getHeight() + 10);
    }

    /*显示更多设置弹窗*/
    public final void showMorePopup(View v){
        if (null == morePopup){
            morePopup = new CameraTopMorePopup(this);
            morePopup.setWidth(DisplayUtils.dpToPx(mActivity, 240));
            morePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopup.setOnItemClickListener(new CameraTopMorePopup.OnMoreClickListener() {
                @Override
                public void onLevelViewClick() {
                    MobclickAgent.onEvent(mActivity, "camera_set_level"); //tongji
                    // Flips the level on or off, stores the new value and applies it to the view
                    // at once, so setupCamera's startup check is not needed again.
                    if (levelState ==0){
                        ConfigPrefs.putValue("camera_level_vial", 1);
                        levelState = 1;
                        levelView.setVisibility(View.VISIBLE);
                    }else {
                        ConfigPrefs.putValue("camera_level_vial", 0);
                        levelState = 0;
                        levelView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onGridlineClick() {
                    MobclickAgent.onEvent(mActivity, "camera_set_grid"); //tongji
                    // Grid changes apply to the live preview immediately and are stored for the
                    // next launch.
                    if (gridState ==0){
                        ConfigPrefs.putValue("camera_gridlines", 1);
                        gridState = 1;
                        cameraView.setGrid(Grid.DRAW_3X3);
                    }else {
                        ConfigPrefs.putValue("camera_gridlines", 0);
                        gridState = 0;
                        cameraView.setGrid(Grid.OFF);
                    }
                }
            });
        }
        // Aligns the 240 dp popup to the right edge of the top bar with a 20 px margin.
        int showX = llContainerTop.getWidth() - DisplayUtils.dpToPx(mActivity, 240) - 20;
        morePopup.showPopupWindow(showX, v.getHeight() + 10);
    }

    @Override
    public void showTimedMessage(long docId, String message) {
        Bundle b = new Bundle();
        b.putLong("document_id", docId);
        startActivity(FileDetailActivity.class, b);

        cameraView.setFlash(Flash.OFF); //保证关闭闪光灯
        EventBus.getDefault().post(new UpdataFileListEvent());
        EventBus.getDefault().post(new UpdataDocumentListEvent(false));
        finish();
    }

    @Override
    public void showPic(PicBean picBean) {
        // Stores the presenter's first-side picture so the next capture or pick is treated as the
        // second side, shown by the second-side label.
        currentPic = picBean;
        flContainerPic.setVisibility(View.VISIBLE);
        tvPicNum.setText("1");
        Glide.with(this).load(currentPic.getSrcPicPath()).into(ivPic);
        updateMarkLabel(takeMenu, true);
    }

    @Override
    public void showPics(List<PicBean> picBeans, int albumMode) {
        // Empty results do nothing. Two pictures are combined as first and second side at once.
        // Mode 6 is a single-shot card. Otherwise one picture is either stored as the first side
        // or paired with currentPic.
        if (ListUtils.isListEmpty(picBeans)) { //避免空
            return;
        }
        if (picBeans.size() > 1) { // 选择了两张图片
            mPresenter.onPicSwapped(picBeans.get(0), picBeans.get(1), takeMenu);
            return;
        }
        if (albumMode == 6) {
            mPresenter.onPicItemClicked(picBeans.get(0), takeMenu);
            return;
        }
        if (currentPic == null) {
            currentPic = picBeans.get(0);
            flContainerPic.setVisibility(View.VISIBLE);
            tvPicNum.setText("1");
            Glide.with(this).load(currentPic.getSrcPicPath()).into(ivPic);
            updateMarkLabel(takeMenu, true);
        } else {
            mPresenter.onPicSwapped(currentPic, picBeans.get(0), takeMenu);
        }
    }

    @Override
    public void showCardScan(CardScanBean cardScanBean) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_document_id", documentId);
        bundle.putString("key_scan_info_json", GsonUtils.toJson(cardScanBean));
        bundle.putInt("key_take_menu", takeMenu);
        startActivity(A4PreviewActivity.class, bundle);
        finish();
    }

    @Override
    public void showCardItem(CardScanBean cardScanBean) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_document_id", documentId);
        bundle.putString("key_scan_info_json", GsonUtils.toJson(cardScanBean));
        bundle.putInt("key_take_menu", takeMenu);
        startActivity(A4PreviewActivity.class, bundle);
        finish();
    }

    @Override
    public void showPicItem(int index, PicBean picBean) {
        // Replaces the page at index in place; the index must already exist in picBeans.
        picBeans.set(index, picBean); //赋传索引的值
    }

    @Override
    public void showPicList(List<PicBean> list) {
        // Entry mode 8 keeps only the newest batch; other modes append to the existing pages.
        if (takeFrom == 8) {
            picBeans.clear();
        }
        picBeans.addAll(list);
        refreshPicPreviewUI();
    }

    @Override
    public void showPicDetail(PicBean picBean) {
        picBeans.add(picBean);
        refreshPicPreviewUI();
    }

    @Override
    public void showPicSaved(PicBean picBean) {
        // Entry modes 6 and 8 keep only one picture, so each new save replaces the previous one.
        if (takeFrom == 6 || takeFrom == 8) {
            picBeans.clear();
        }
        picBeans.add(picBean);
        refreshPicPreviewUI();
    }
    /* 从相册多选图片 */
    public final void pickAlbumFromGallery() {
        // Multiple choice with no count limit, no in-album camera and three columns; the whole
        // result goes to the presenter with the current menu, and cancel is ignored.
        Album.image(this).multipleChoice().camera(false).columnCount(3)
                .onResult(result -> mPresenter.onAlbumFilesResult(result, takeMenu))
                .onCancel(result -> {
                }).start();
    }

    /* 从相册选取限定张数的图片 */
    public final void pickAlbumWithLimit(int limitCount, int albumMode) {
        Album.image(this).multipleChoice().selectCount(limitCount).camera(false).columnCount(3)
                .onResult(result -> {
                    // An empty selection shows an error toast; otherwise albumMode (6, 7 or 8)
                    // tells the presenter which card step the pictures belong to.
                    if (ListUtils.isListEmpty(result)){
                        showToast("图片异常");
                        return;
                    }
                    mPresenter.onAlbumSelected(result, albumMode);
                })
                .onCancel(result -> {
                }).start();
    }

    public final void pickAlbumImage(int albumMode) { //进入相册
        // Single-choice pick that sends the file path to the presenter only if the file exists on
        // disk; otherwise it shows an error toast.
        Album.image(this).singleChoice().camera(false).columnCount(3)
                .onResult(result -> {
                    AlbumFile albumFile = result.get(0);
                    String s = albumFile.getPath();
                    if (!FileUtils.isFileExists(s)) {
                        showToast("图片异常");
                        return;
                    }
                    mPresenter.onPathResult(s, albumMode);
                })
                .onCancel(result -> {
                }).start();
    }

    @Override
    public void showRegisterWritePermissionsSuccess(View v) {

    }
    @Override
    public void showPath(String path) {
        // The presenter asks this screen to close by sending the simple class name,
        // "TakePictureActivity".
        if (path.equals(TakePictureActivity.class.getSimpleName())){
            finish();
        }
    }

    public final void getBundleData() { //接收穿过来的值
        Bundle bundle = getIntent().getExtras();
        // With no extras every field keeps its initial value: document entry, no target document,
        // null title and no limit.
        if (bundle == null) return;
        takeFrom = bundle.getInt(KEY_TAKE_FROM_NAME, MODE_DOCUMENT);
        documentId = bundle.getLong(KEY_DOCUMENT_ID_NAME, -1);
        title = bundle.getString(KEY_TITLE_NAME, "");
        maxCount = bundle.getInt(KEY_MAX_COUNT_NAME, 0);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return mActivity;
    }

    @Override
    public void hideLoading() {
    }

    public final void showExitConfirm() {
        // The dialog is created once, but the listener is set again on each call.
        if (exitDialog == null) {
            exitDialog = new MessageDialog(mActivity, "已拍摄的图片还未保存，确定退出吗？", "取消", "确定");
        }
        exitDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() { //取消
                exitDialog.dismiss();
            }

            @Override
            public void onRightClick() { //丢弃
                // Discarding deletes both the source and processed files of every page and of a
                // stored first side before closing, so nothing unsaved is left on disk.
                exitDialog.dismiss();
                if (!ListUtils.isListEmpty(picBeans)) {
                    for (int i = 0; i < picBeans.size(); i++) {
                        FileUtils.delete(picBeans.get(i).getSrcPicPath());
                        FileUtils.delete(picBeans.get(i).getOpPicPath());
                    }
                    picBeans.clear();
                }
                if (currentPic != null) {
                    FileUtils.delete(currentPic.getSrcPicPath());
                    FileUtils.delete(currentPic.getOpPicPath());
                }
                finish();
            }
        });

        exitDialog.show();
    }
    public final void showDiscardTabDialog(int newTakeMenu, String des) {
        // Created once with the first message; setContent below swaps in the right text on every
        // call, and the listener is rebuilt so it switches to this call's newTakeMenu.
        if (discardDialog == null) {
            discardDialog = new MessageDialog(mActivity, des, "取消", "丢弃");
            discardDialog.setRightButtonColor(1);
        }

        discardDialog.setContent(des);
        discardDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() { // 取消
                discardDialog.dismiss();
            }

            @Override
            public void onRightClick() { // 丢弃
                discardDialog.dismiss();
                // Performs the same switch as a direct tab tap, then deletes every page's files
                // and clears both picBeans and currentPic; refreshPicPreviewUI with the empty list
                // hides the thumbnail and OK button.
                viewPager.setCurrentItem(newTakeMenu);
                takeMenu = newTakeMenu;
                updateMenuView(takeMenu);

                // 清除已拍摄的图片
                for (int i = 0; i < picBeans.size(); i++) {
                    FileUtils.delete(picBeans.get(i).getSrcPicPath());
                    FileUtils.delete(picBeans.get(i).getOpPicPath());
                }
                picBeans.clear();
                currentPic = null;
                refreshPicPreviewUI();

                // Mirrors the tab handler: resets the card-list repeat check and shows the
                // document-only tools just for tab 0.
                selectedCardIndex = -1;
                if (newTakeMenu == 0) {
                    ivAutoCut.setVisibility(View.VISIBLE);
                    ivFilter.setVisibility(View.VISIBLE);
                } else if (newTakeMenu == 1) {
                    ivAutoCut.setVisibility(View.INVISIBLE);
                    ivFilter.setVisibility(View.INVISIBLE);
                }
            }
        });

        discardDialog.show();
    }
    @Override
    public void showText(String src) {
        // Restores pages from JSON and treats the first as a stored first side; empty input clears
        // everything instead.
        if (TextUtils.isEmpty(src)) {
            picBeans = new ArrayList<>();
            flContainerPic.setVisibility(View.GONE);
            tvOk.setVisibility(View.GONE);
            return;
        }
        picBeans = GsonUtils.fromJson(src, new TypeToken<List<PicBean>>() {
        }.getType());
        currentPic = picBeans.get(0);

        // Entry mode 8 restores the data but keeps the thumbnail and side label unchanged.
        if (takeFrom == 8) return;

        flContainerPic.setVisibility(View.VISIBLE);
        tvPicNum.setText("1");
        Glide.with(this).load(currentPic.getSrcPicPath()).into(ivPic);
        updateMarkLabel(takeMenu, true);
    }


}
