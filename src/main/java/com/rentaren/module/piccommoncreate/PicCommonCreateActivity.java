/*
 * Shows one photo-processing feature page: a draggable before/after comparison of example images,
 * optional hint lines, and a start button whose label and quota counts depend on the integer from
 * passed in the launch bundle. initToolbar reads the bundle and finds the views; initEventAndData
 * then loads the per-feature config, wires the comparison drag and fills the texts. Pressing start
 * goes through the presenter, which calls back into the View methods for permission results and
 * quota checks. Those callbacks open the album picker and hand the first chosen file either to the
 * scan page or, when from is 20, to the edit page.
 */
package com.rentaren.module.piccommoncreate;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yanzhenjie.album.Album;

import app.config.AccountQuota;

import app.dialog.MessageDialog;
import app.dialog.OpenVipDialog;
import app.dialog.PraiseDialog;
import app.dialog.VipOpenDialog;

import app.prefs.AppPrefs;

import app.util4.FilePathUtils;
import app.util4.LinkUtils;
import app.util4.ListUtils;
import app.util4.StatisticsHelper;
import app.util4.StatusBarUtil;
import app.util4.ToastUtils;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.CheckStandardBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.widget.CompareImageView;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.EditPicActivity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.rentaren.module.picscanner.PicScanNewActivity;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

/**
 * 通用创建页
 */

public class PicCommonCreateActivity extends BaseActivity<PicCommonCreatePresenter> implements PicCommonCreateContract.View, View.OnClickListener {

    /**
     * Bundle keys shared by the two builders, getBundleData and the bundles sent to the next page,
     * so a renamed key must change in all of them.
     */
    public static final String KEY_FROM = "key_from";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_EG_PIC = "key_eg_pic";
    public static final String KEY_HIT_1 = "key_hit_1";
    public static final String KEY_HIT_2 = "key_hit_2";
    //每行显示几张照片
    public static final String KEY_PIC_LINE_NUMS = "key_pic_line_nums";

    /**
     * Thumbnail positions handled by showExamplePics; onClick passes the literals 1 to 3 rather
     * than these names.
     */
    public static final int EXAMPLE_INDEX_1 = 1;
    public static final int EXAMPLE_INDEX_2 = 2;
    public static final int EXAMPLE_INDEX_3 = 3;

    public ImageView backImageView;
    public TextView titleTextView;
    public CompareImageView compareImageView;
    public TextView submitTextView;
    public TextView beforeTextView;
    public TextView afterTextView;
    public TextView desTextView1;
    public TextView desTextView2;
    public LinearLayout thumbContainer;
    public ImageView arrow1ImageView;
    public ImageView arrow2ImageView;
    public ImageView arrow3ImageView;
    public ImageView thumb1ImageView;
    public ImageView thumb2ImageView;
    public ImageView thumb3ImageView;

    //来源
    public int from = 0;
    //标题
    public String title = "";
    //示例图片
    public ArrayList<Integer> examplePicIds = null;
    //操作名称
    public String actionName = "";
    /**
     * Both counts come from AccountQuota in applyFromConfig, or are fixed at 500 for from 20.
     */
    public int monthPicCount = 0;//单月次数
    public int picCount = 0;//总次数
    public int picLineNums = 3;


    // 埋点
    public String guideName;//引导弹窗名称，用于统计
    /**
     * Each dialog is created on first use and then reused, so the listener set on it on each show
     * replaces the one set before.
     */
    public OpenVipDialog guideDialog;
    public PraiseDialog tipDialog;
    public VipOpenDialog tryDialog;
    public MessageDialog pageDialog;

    // 查询类型时提交的类型码
    public int typeCode = 112;

    /**
     * Optional description lines; refreshTexts hides the matching TextView when one is null or
     * empty.
     */
    public String hit1;
    public String hit2;



    /**
     * Leaves KEY_PIC_LINE_NUMS unset, so getBundleData falls back to 3 picker columns.
     */
    public static Bundle buildBundle(String title, int from,  ArrayList<Integer> examplePicIds, String hit1, String hit2){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putInt(KEY_FROM, from);
        bundle.putIntegerArrayList(KEY_EG_PIC,examplePicIds);
        bundle.putString(KEY_HIT_1,hit1);
        bundle.putString(KEY_HIT_2,hit2);
        return bundle;
    }

    /**
     * Same as buildBundle plus the picker column count used by openPicChooser.
     */
    public static Bundle buildBundleWithLines(String title, int from,  ArrayList<Integer> examplePicIds, String hit1, String hit2,
    int lines){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putInt(KEY_FROM, from);
        bundle.putIntegerArrayList(KEY_EG_PIC,examplePicIds);
        bundle.putString(KEY_HIT_1,hit1);
        bundle.putString(KEY_HIT_2,hit2);
        bundle.putInt(KEY_PIC_LINE_NUMS,lines);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_common_create;
    }

    /**
     * Relies on initToolbar having already read the bundle and found the views, since
     * applyFromConfig switches on from and refreshTexts writes to those TextViews.
     */
    @Override
    public void initEventAndData() {
        applyFromConfig();
        compareImageView.setDragMoveListener((offset) -> {
            updateLabelMargin(offset);
        });
        // Delayed by 200 ms so the comparison view has time to lay out before its width is read
        // for the initial label position.
        afterTextView.postDelayed(() -> {
            resetLabelMargin();
        }, 200);

        refreshTexts();
    }


    /**
     * 更新标签边距
     */
    private void updateLabelMargin(float offset) {
        // Moves the after-label so it follows the drag divider: for an offset of 100 px and
        // dp2px(10) giving 30 px on a 3x screen, the start margin becomes 130 px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) afterTextView.getLayoutParams();
        // The drag offset plus a fixed 10F gap converted through SizeUtils.dp2px. The value is
        // truncated to int.
        params.setMarginStart((int) (offset + SizeUtils.dp2px(10.0F)));
        afterTextView.setLayoutParams(params);
    }

    /**
     * 重置标签边距
     */
    private void resetLabelMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) afterTextView.getLayoutParams();
        // Same 10 dp gap as updateLabelMargin, measured from the value the comparison view reports
        // instead of a drag offset.
        params.setMarginStart(compareImageView.getOldreswith() + SizeUtils.dp2px(10.0F));
        afterTextView.setLayoutParams(params);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PicCommonCreatePresenter();
        }
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
        // Bundle data must be read before initViews and before initEventAndData so that from,
        // title and the example ids are set when they are used.
        getBundleData();
        initViews();
    }

    /**
     * Sets actionName, typeCode, guideName and the two counts for the current from value; a from
     * with no matching case runs only the default quota reads and keeps the earlier label values.
     */
    public final void applyFromConfig() {
        switch (from) {
            case 0://照片扫描
                actionName = "扫描";
                typeCode = 112;
                guideName = "引导弹窗-照片扫描";
                //继续执行默认的次数读取
            default:
                monthPicCount = AccountQuota.getPreference("type_month_pic_scan", 0);
                picCount = AccountQuota.getPreference("type_pic_scan", 0);
                break;
            case 1://照片修复
                actionName = "恢复";
                typeCode = 113;
                guideName = "引导弹窗-照片修复";
                monthPicCount = AccountQuota.getPreference("type_month_pic_repair", 0);
                picCount = AccountQuota.getPreference("type_pic_repair", 0);
                break;
            case 2://照片上色
                actionName = "上色";
                typeCode = 114;
                guideName = "引导弹窗-照片上色";
                monthPicCount = AccountQuota.getPreference("type_month_pic_add_color", 0);
                picCount = AccountQuota.getPreference("type_pic_add_color", 0);
                break;
            case 4://照片去雾
                actionName = "处理";
                typeCode = 115;
                guideName = "引导弹窗-照片去雾";
                monthPicCount = AccountQuota.getPreference("type_month_pic_add_dehaze", 0);
                picCount = AccountQuota.getPreference("type_pic_add_dehaze", 0);
                break;
            case 5://图像对比度增强
                actionName = "处理";
                typeCode = 116;
                guideName = "引导弹窗-图像对比度增强";
                monthPicCount = AccountQuota.getPreference("type_month_pic_add_contrasenhance", 0);
                picCount = AccountQuota.getPreference("type_pic_add_contrasenhance", 0);
                break;
            case 7://拉伸图像恢复
                actionName = "恢复";
                typeCode = 117;
                guideName = "引导弹窗-拉伸图像恢复";
                monthPicCount = AccountQuota.getPreference("type_month_pic_ls_recover", 0);
                picCount = AccountQuota.getPreference("type_type_pic_ls_recover", 0);
                break;
            case 8://照片划痕恢复
                actionName = "恢复";
                typeCode = 118;
                guideName = "引导弹窗-照片划痕恢复";
                monthPicCount = AccountQuota.getPreference("type_month_pic_scratch", 0);
                picCount = AccountQuota.getPreference("type_type_pic_scratch", 0);
                break;
            case 9://夜景去噪
                actionName = "处理";
                typeCode = 119;
                guideName = "引导弹窗-夜景去噪";
                monthPicCount = AccountQuota.getPreference("type_month_pic_night_denoise", 0);
                picCount = AccountQuota.getPreference("type_pic_night_denoise", 0);
                break;
            case 10://超清人脸
                actionName = "恢复";
                typeCode = 120;
                guideName = "引导弹窗-超清人脸";
                monthPicCount = AccountQuota.getPreference("type_month_pic_hd_face", 0);
                picCount = AccountQuota.getPreference("type_pic_hd_face", 0);
                break;
            case 11://图像风格转换
                actionName = "处理";
                typeCode = 121;
                guideName = "引导弹窗-图像风格转换";
                monthPicCount = AccountQuota.getPreference("type_month_pic_style_trans", 0);
                picCount = AccountQuota.getPreference("type_pic_style_trans", 0);
                break;
            case 12://照片漫画风
                actionName = "处理";
                typeCode = 122;
                guideName = "引导弹窗-照片漫画风";
                monthPicCount = AccountQuota.getPreference("type_month_pic_cartoon", 0);
                picCount = AccountQuota.getPreference("type_pic_cartoon", 0);
                break;
            case 14://人像分割
                actionName = "处理";
                guideName = "引导弹窗-人像分割";
                monthPicCount = AccountQuota.getPreference("type_month_pic_portrait", 0);
                picCount = AccountQuota.getPreference("type_pic_portrait", 0);
                break;
            case 15://风景动植物修复
                actionName = "处理";
                typeCode = 125;
                guideName = "引导弹窗-风景动植物修复";
                monthPicCount = AccountQuota.getPreference("type_month_pic_scenery", 0);
                picCount = AccountQuota.getPreference("type_pic_scenery", 0);
                break;
            case 17://美颜
                actionName = "处理";
                typeCode = 126;
                guideName = "引导弹窗-美颜";
                monthPicCount = AccountQuota.getPreference("type_month_pic_beauty", 0);
                picCount = AccountQuota.getPreference("type_pic_beauty", 0);
                break;
            case 18://色彩增强
                actionName = "处理";
                guideName = "引导弹窗-色彩增强";
                monthPicCount = AccountQuota.getPreference("type_month_pic_enhance_color", 0);
                picCount = AccountQuota.getPreference("type_pic_enhance_color", 0);
                break;
            case 19://无损放大
                actionName = "处理";
                typeCode = 128;
                guideName = "引导弹窗-无损放大";
                monthPicCount = AccountQuota.getPreference("type_month_pic_beauty", 0);
                picCount = AccountQuota.getPreference("type_pic_bigger", 0);
                break;
            // The OCR feature uses fixed counts of 500 instead of stored quota values, and it is
            // also the case that skips the login check in onClick.
            case 20://ocr扫描
                actionName = "处理";
                monthPicCount = 500;
                picCount = 500;
                guideName = "引导弹窗-ocr扫描";
                break;
        }
    }

    /**
     * Without extras every field keeps its initial value, so from stays 0 and the page behaves as
     * photo scan.
     */
    public final void getBundleData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle == null){
            return;
        }
        from = bundle.getInt(KEY_FROM);
        title = bundle.getString(KEY_TITLE);
        examplePicIds = bundle.getIntegerArrayList(KEY_EG_PIC);
        hit1 = bundle.getString(KEY_HIT_1);
        hit2 = bundle.getString(KEY_HIT_2);
        // Defaults to 3 when the bundle came from buildBundle, which does not store this key.
        picLineNums = bundle.getInt(KEY_PIC_LINE_NUMS,3);
    }


    /**
     * 初始化控件
     */
    public final void initViews() {
        //标题区域
        titleTextView = findViewById(R.id.tv_navigation_bar_center);
        backImageView = findViewById(R.id.iv_navigation_bar_left);

        //对比区域
        compareImageView = findViewById(R.id.iv_compare);
        afterTextView = findViewById(R.id.tv_after_repair);

        //示例图片区域
        arrow1ImageView = findViewById(R.id.iv_sanjiao1);
        thumbContainer = findViewById(R.id.ll_container_thumb);
        thumb1ImageView = findViewById(R.id.iv_img1);
        arrow2ImageView = findViewById(R.id.iv_sanjiao2);
        thumb2ImageView = findViewById(R.id.iv_img2);
        arrow3ImageView = findViewById(R.id.iv_sanjiao3);
        thumb3ImageView = findViewById(R.id.iv_img3);

        // afterTextView is looked up twice; both lookups use the same id, so the second leaves the
        // reference unchanged.
        submitTextView = findViewById(R.id.btn_submit);
        beforeTextView = findViewById(R.id.tv_before_repair);
        afterTextView = findViewById(R.id.tv_after_repair);
        desTextView1 = findViewById(R.id.tv_des1);
        desTextView2 = findViewById(R.id.tv_des2);

        backImageView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        // The three thumbnail rows are clickable containers; their ids select the example pair in
        // onClick.
        findViewById(R.id.ll_img1).setOnClickListener(this);
        findViewById(R.id.ll_img2).setOnClickListener(this);
        findViewById(R.id.ll_img3).setOnClickListener(this);
    }

    /**
     * 刷新文字
     */
    public final void refreshTexts() {
        // Opens on the first example pair, so thumbnail 1 starts highlighted when thumbnails are
        // shown.
        titleTextView.setText(title);
        showExamplePics(1);
        beforeTextView.setText(actionName + "前");
        afterTextView.setText(actionName + "后");
        submitTextView.setText("开始" + actionName);
        if (!TextUtils.isEmpty(hit1)){
            desTextView1.setText(hit1);
        }else {
            desTextView1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(hit2)){
            desTextView2.setText(hit2);
        }else {
            desTextView2.setVisibility(View.GONE);
        }

    }


    @Override
    public void closeByName(String className) {
        // Finishes only when the given name equals this class's simple name; a null className
        // would throw here.
        if (className.equals(PicCommonCreateActivity.class.getSimpleName()))
            finish();
    }

    /**
     * 显示示例图片
     */
    public final void showExamplePics(int index) {
        // Example ids are stored in pairs: entries 0/1, 2/3 and 4/5 feed the comparison view, and
        // the even entry of each pair is the thumbnail.
        if (ListUtils.isListEmpty(examplePicIds)) {
            return;
        }

        // Two ids mean a single pair, so the thumbnail strip is hidden and index is ignored.
        if (examplePicIds.size() == 2) {
            compareImageView.setImageResources(examplePicIds.get(1), examplePicIds.get(0));
            thumbContainer.setVisibility(View.GONE);
        } else if (examplePicIds.size() == 4) {
            // With four ids any index other than 1 shows the second pair, so index 3 also lands on
            // ids 3 and 2.
            if (index == 1) {
                compareImageView.setImageResources(examplePicIds.get(1), examplePicIds.get(0));
                switchSelectedThumb(arrow1ImageView, thumb1ImageView);
            } else {
                compareImageView.setImageResources(examplePicIds.get(3), examplePicIds.get(2));
                switchSelectedThumb(arrow2ImageView, thumb2ImageView);
            }

            thumbContainer.setVisibility(View.VISIBLE);
            thumb1ImageView.setImageResource(examplePicIds.get(0));
            thumb2ImageView.setImageResource(examplePicIds.get(2));
        } else {
            // Any other size is read as three pairs and needs at least six ids, otherwise get(5)
            // or get(4) throws.
            if (index == 1) {
                compareImageView.setImageResources(examplePicIds.get(1), examplePicIds.get(0));
                switchSelectedThumb(arrow1ImageView, thumb1ImageView);
            } else if (index == 2) {
                compareImageView.setImageResources(examplePicIds.get(3), examplePicIds.get(2));
                switchSelectedThumb(arrow2ImageView, thumb2ImageView);
            } else {
                compareImageView.setImageResources(examplePicIds.get(5), examplePicIds.get(4));
                switchSelectedThumb(arrow3ImageView, thumb3ImageView);
            }

            thumbContainer.setVisibility(View.VISIBLE);
            thumb1ImageView.setImageResource(examplePicIds.get(0));
            thumb2ImageView.setImageResource(examplePicIds.get(2));
            thumb3ImageView.setImageResource(examplePicIds.get(4));
        }
    }


    /**
     * 交换选中示例图
     */
    public final void switchSelectedThumb(ImageView arrowView, ImageView thumbView) {
        // Clears every arrow and highlight first so exactly one thumbnail stays marked after the
        // call.
        arrow1ImageView.setVisibility(View.INVISIBLE);
        arrow2ImageView.setVisibility(View.INVISIBLE);
        arrow3ImageView.setVisibility(View.INVISIBLE);

        thumb1ImageView.setBackgroundResource(R.color.bg_app);
        thumb2ImageView.setBackgroundResource(R.color.bg_app);
        thumb3ImageView.setBackgroundResource(R.color.bg_app);

        arrowView.setVisibility(View.VISIBLE);
        thumbView.setBackgroundResource(R.color.blue);
    }

    public final void resetState() {

    }

    @Override
    public void onConfigReady() {
        // Re-reads the feature values after config arrives; the labels already set by refreshTexts
        // are not updated here.
        applyFromConfig();
    }

    @Override
    public void copyToClipboard(String sccc) {
        // Both branches open the app store; only non-empty text is first placed on the clipboard,
        // under an empty label.
        if (TextUtils.isEmpty(sccc)) {
            LinkUtils.openAppStore(mActivity);
        } else {
            ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            ClipData clipDatas = ClipData.newPlainText("", sccc);
            cm.setPrimaryClip(clipDatas);
            LinkUtils.openAppStore(mActivity);
        }
    }

    @Override
    public void onClick(View v) {

        // Returns early when isFastRepeatClick reports a repeated tap, so one press cannot trigger
        // several submits or page launches.
        if (isFastRepeatClick()) {
            return;
        }


        switch (v.getId()) {
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            case R.id.btn_submit:
                // OCR (from 20) may submit without a login; every other feature sends a user
                // without a token to LoginActivity instead.
                if (from == 20 || AppPrefs.hasToken()) {
                    mPresenter.submitPic();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_img1:
                showExamplePics(1);
                break;
            case R.id.ll_img2:
                showExamplePics(2);
                break;
            case R.id.ll_img3:
                showExamplePics(3);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key on key-down is routed to onBackPressed and consumed, so the base handling
        // for it does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showRegisterCameraPermissionsSuccess() {

        // OCR skips the type query and opens the album directly; other features first ask the
        // presenter to check the feature type, whose result comes back through handleStandardCheck
        // or handleStandardCheckFallback.
        if (from == 20) {
            openAlbum();
        } else {
            if (AppPrefs.hasToken()) {
                mPresenter.queryPicType("" + typeCode);
            } else {
                startActivity(LoginActivity.class);
            }
        }
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        mPresenter.loadUserInfo();
    }

    public final void openPicChooser(){

        // Multiple selection is allowed, but startPicScan uses only the first selected file.
        Album.image(PicCommonCreateActivity.this)
                .multipleChoice()
                .columnCount(picLineNums)
                .onResult(imagePickerResult -> {
                    startPicScan(imagePickerResult);
                })
                .start();
    }


    @Override
    public void handleStandardCheck(CheckStandardBean standardBean) {

        // Opens the picker directly when check mode is on and the app runs under one specific
        // package name; otherwise VIP or SVIP users go straight to the picker and all others get
        // the dialog with the try option enabled.
        if (AppPrefs.isCheckMode() && getPackageName().equals("com.gteam.datarec.recover")) {
            openPicChooser();
        } else if (AppPrefs.isVip() || AppPrefs.isSvip()) {
            openPicChooser();
        } else {
            showVipDialog(true, standardBean);
        }
    }

    @Override
    public void handleStandardCheckFallback(CheckStandardBean standardBean) {
        // Unlike handleStandardCheck, this path has no VIP bypass and shows the dialog with the
        // try option disabled.
        if (AppPrefs.isCheckMode() && getPackageName().equals("com.gteam.datarec.recover")) {

            openPicChooser();
        } else {

            showVipDialog(false, standardBean);
        }
    }


    public final void openAlbum(){
        // Uses a fixed 4 columns instead of picLineNums and leads to the edit page rather than the
        // scan page.
        Album.image(PicCommonCreateActivity.this)
                .multipleChoice()
                .columnCount(4)
                .onResult(imagePickerResult -> {
                    startEditPic(imagePickerResult);
                })
                .start();
    }

    public final void showVipDialog(boolean canTry, CheckStandardBean standardBean){

        if (tryDialog == null) {
            tryDialog = new VipOpenDialog(mActivity);
        }



        // standardBean must not be null, since its hint and button texts fill the dialog.
        tryDialog.updateContent(canTry, standardBean.getTry_hint(),
                standardBean.getVip_hint(),
                standardBean.getTry_btn(),
                standardBean.getOpenvip_btn());

        tryDialog.setOnDialogClickListener(new VipOpenDialog.VipDialogListener() {

            @Override
            public void close() {
                tryDialog.dismiss();
            }

            @Override
            public void onTry() {
                // Trying closes the dialog and opens the same picker VIP users get.
                tryDialog.dismiss();
                openPicChooser();
            }

            @Override
            public void onOpenVip() {
                tryDialog.dismiss();
                startActivity(ComboActivity.class, ComboActivity.createArgs(true));
                // Records which guide the VIP purchase came from, using the guideName set by
                // applyFromConfig.
                StatisticsHelper.onEventWithParam(PicCommonCreateActivity.this, "Um_Event_VipGuide", "Um_Key_ClickPosition", guideName);
            }
        });

        tryDialog.show();

    }

    private void startPicScan(ArrayList<AlbumFile> pics) {
        // Only the first selected file is used; a path whose file is missing shows a toast and
        // starts nothing.
        String src = pics.get(0).getPath();
        if (!FileUtils.isFileExists(src)){
            ToastUtils.showToast("图片异常");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FROM, from);
        // The scan page receives the raw source path together with from, so it can tell which
        // feature launched it.
        bundle.putString("key_path_data", src);
        startActivity(PicScanNewActivity.class, bundle);
    }

    private void startEditPic(ArrayList<AlbumFile> pics) {
        String src = pics.get(0).getPath();
        if (!FileUtils.isFileExists(src)){
            ToastUtils.showToast("图片异常");
            return;
        }
        // Works on a copy in a temporary path so the edit page never changes the user's original
        // file.
        String tmp = FilePathUtils.getImageTmpPath();
        FileUtils.copy(src, tmp);
        Bundle bundle = new Bundle();
        // from is forced to 20 and the document id to -1, and the PicBean is sent as a JSON string
        // using the temporary path for both of its path arguments.
        bundle.putInt(KEY_FROM, 20);
        bundle.putLong("key_document_id", -1L);
        bundle.putString("key_path_data", GsonUtils.toJson(new PicBean(tmp, tmp, null, 1)));
        Intent intent = new Intent(this, EditPicActivity.class);
        intent.putExtras(bundle);
        // Started for a result with request code 1001; no result handling appears in this class.
        startActivityForResult(intent, 1001);
    }

    public final void showRepairGuideDialog() {
        //引导弹窗
        if (guideDialog == null) {
            // Tracked under its own dialog name, while the purchase event uses guideName, so both
            // show the page's feature.
            guideDialog = new OpenVipDialog(mActivity, "引导弹框_照片修复");
        }
        guideDialog.setOnDialogClickListener(new OpenVipDialog.OpenVipListener() {
            @Override
            public void onConfirm() {
                startActivity(ComboActivity.class, ComboActivity.createArgs(true));
                StatisticsHelper.onEventWithParam(PicCommonCreateActivity.this, "Um_Event_VipGuide", "Um_Key_ClickPosition", guideName);
            }

            @Override
            public void cancel() {

            }
        });
        guideDialog.show();
    }


    @Override
    public void onDismiss() {

    }


}
