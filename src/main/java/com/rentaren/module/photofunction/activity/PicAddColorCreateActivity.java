/*
 * Runs the photo-colorize screen. Three thumbnail rows each load a fixed before/after pair into
 * the compare view and mark that row as selected. Submit checks login, VIP status and two
 * AccountQuota counters, then either opens the file picker, shows a toast, shows the VIP dialog or
 * sends the user to login. The picker hands its selection to openScanWithPaths. The compare view's
 * drag callback and a delayed post both position the after-repair label beside the drag position.
 */
package com.rentaren.module.photofunction.activity;

import app.config.AccountQuota;
import app.contract.CameraPermissionContract;
import app.dialog.MessageDialog;
import app.dialog.PraiseDialog;
import app.idphoto.CameraPermissionPresenter;
import app.prefs.AppPrefs;
import app.util4.AppEnvUtils;
import app.util4.LinkUtils;
import app.util4.ListUtils;
import app.util4.StatisticsHelper;
import app.util4.StatusBarUtil;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.annotation.Nullable;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.widget.CompareImageView;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows.FileSelectPopup;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import com.rentaren.module.picscanner.PicScanNewActivity;

import java.io.Serializable;
import java.util.List;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

/**
 * Photo-colorize entry screen: picks one of three sample before/after pairs for the compare view,
 * gates the submit button on login and quota, then passes one chosen image path on to
 * PicScanNewActivity.
 */
public class PicAddColorCreateActivity extends BaseActivity<CameraPermissionPresenter> implements CameraPermissionContract.View2 {

    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_navigation_bar_right)
    public TextView tvNavigationBarRight;
    @BindView(R.id.rl_navigation_bar)
    public RelativeLayout rlNavigationBar;
    @BindView(R.id.iv_compare)
    public CompareImageView ivCompare;
    @BindView(R.id.btn_submit)
    public TextView btnSubmit;
    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.iv_sanjiao1)
    public ImageView ivSanjiao1;
    @BindView(R.id.iv_img1)
    public ImageView ivImg1;
    @BindView(R.id.iv_sanjiao2)
    public ImageView ivSanjiao2;
    @BindView(R.id.iv_img2)
    public ImageView ivImg2;
    @BindView(R.id.iv_sanjiao3)
    public ImageView ivSanjiao3;
    @BindView(R.id.iv_img3)
    public ImageView ivImg3;
    @BindView(R.id.tv_after_repair)
    public TextView tvAfterRepair;
    /**
     * These three are created on first use and then reused, but each show call attaches its
     * listener again.
     */
    public PraiseDialog loginDialog;
    public MessageDialog vipDialog;
    public FileSelectPopup fileSelectPopup;
    /**
     * Both permission outcomes from the contract are ignored on this screen.
     */
    @Override
    public void showRegisterCameraPermissionsSuccess() {

    }


    @Override
    public void showPermissionDenied() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_add_color;
    }

    /**
     * The app store is opened in both branches; a non-empty path is first copied to the clipboard
     * as plain text with an empty label.
     */
    @Override
    public void showPath(final String mPath) {
        if (TextUtils.isEmpty(mPath)) {
            LinkUtils.openAppStore(mActivity);
        } else {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", mPath);
            clipboard.setPrimaryClip(clip);
            LinkUtils.openAppStore(mActivity);
        }
    }



    /**
     * Setup is registered in two ways: each drag passes its translation to
     * alignAfterRepairLabelAt, and a run 200 ms later places the label from the compare view's
     * stored getOldreswith value.
     */
    @Override
    public void initEventAndData() {
        ivCompare.setDragMoveListener(this::alignAfterRepairLabelAt);
        tvAfterRepair.postDelayed(this::alignAfterRepairLabel, 200);
    }

    private void alignAfterRepairLabel() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvAfterRepair.getLayoutParams();
        // The margin is the stored value plus 10 dp, cast to int, which truncates; for example
        // 300.7 px plus 30 px at 3x density gives 330.
        params.setMarginStart((int )(ivCompare.getOldreswith()+AppEnvUtils.dp2pxWithAppContext(10)));
        tvAfterRepair.setLayoutParams(params);
    }

    /**
     * Uses the same 10 dp offset as alignAfterRepairLabel, but it is measured from the translation
     * the drag listener reports instead of the stored value.
     */
    private void alignAfterRepairLabelAt(float translateX) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvAfterRepair.getLayoutParams();
        params.setMarginStart((int )(translateX+ AppEnvUtils.dp2pxWithAppContext(10)));
        tvAfterRepair.setLayoutParams(params);

    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("照片上色");
    }

    /**
     * The presenter is created only when none is set, so repeated calls keep the first instance.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new CameraPermissionPresenter();
        }
    }

    /**
     * Closes this screen only when the string equals "PicRepairCreateActivity"; any other value is
     * ignored.
     */
    @Override
    public void onFinishRequest(String mPath) {
        if (mPath.equals("PicRepairCreateActivity")) {
            finish();
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * All three markers and backgrounds are reset before the chosen pair is marked, so an earlier
     * selection never stays highlighted.
     */
    public final void highlightSelected(ImageView selectedSanjiao, ImageView selectedImg) {
        // 隐藏所有角标
        ivSanjiao1.setVisibility(View.INVISIBLE);
        ivSanjiao2.setVisibility(View.INVISIBLE);
        ivSanjiao3.setVisibility(View.INVISIBLE);

        // 重置所有图片背景
        ivImg1.setBackgroundResource(R.color.bg_app);
        ivImg2.setBackgroundResource(R.color.bg_app);
        ivImg3.setBackgroundResource(R.color.bg_app);

        // 显示选中角标，背景设为绿色
        selectedSanjiao.setVisibility(View.VISIBLE);
        selectedImg.setBackgroundResource(R.color.green_00C188);
    }


    @OnClick({R.id.btn_submit,
            R.id.iv_navigation_bar_left,R.id.ll_img1,R.id.ll_img2,R.id.ll_img3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // With no token the user goes to login. A VIP only needs the monthly counter above
            // zero. A non-VIP needs at least one free use, or else gets the VIP dialog, and also
            // needs the monthly counter above zero. For example, a non-VIP with 2 free uses and a
            // monthly counter of 0 gets the over-limit toast.
            case R.id.btn_submit:
                if (AppPrefs.hasToken()) {
                    // Both counters default to 0 when unset, so a missing key takes the same
                    // branch as exhausted quota.
                    int picmothesNums= (int) AccountQuota.getPreference("type_month_pic_add_color", 0);
                    int picNums= (int) AccountQuota.getPreference("type_pic_add_color", 0);
                    if (AppPrefs.isVip() ){

                        if (picmothesNums>0) {
                            showFileSelectPopup();
                        }else{
                            showToast(getString(R.string.toast_overnum));

                        }

                    }else{
                        if (picNums<1){
                            showVipDialog();

                        }else{
                            if (picmothesNums>0) {
                                showFileSelectPopup();

                            }else{
                                showToast(getString(R.string.toast_overnum));

                            }
                        }
                    }
                } else {
                    startActivity(LoginActivity.class);
                }

                break;
            case R.id.iv_navigation_bar_left:
                this.finish();
                break;
            // Each row maps to one fixed resource pair; row 2 shows addcolor5/6 and row 3 shows
            // addcolor3/4.
            case R.id.ll_img1:
                ivCompare.setCompareImages(R.mipmap.ic_addcolor1, R.mipmap.ic_addcolor2);
                highlightSelected(ivSanjiao1, ivImg1);
                break;
            case R.id.ll_img2:
                ivCompare.setCompareImages(R.mipmap.ic_addcolor5, R.mipmap.ic_addcolor6);
                highlightSelected(ivSanjiao2, ivImg2);
                break;
            case R.id.ll_img3:
                ivCompare.setCompareImages(R.mipmap.ic_addcolor3, R.mipmap.ic_addcolor4);
                highlightSelected(ivSanjiao3, ivImg3);
                break;
        }
    }
    public final void showVipDialog() {

        // The dialog text is fixed at creation, while the listener below is replaced on every
        // call.
        if (vipDialog == null) {
            vipDialog = new MessageDialog(mActivity, "照片免费上色次数不足，需开通VIP后使用。", "没兴趣", "去开通");
        }
        vipDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                vipDialog.dismiss();
                // The praise dialog is offered only when none of these five flags is set.
                if (!AppPrefs.isPraiseClosed() && !AppPrefs.isCheckMode() && !AppPrefs.isTryFiveStarted() && !AppPrefs.isSvip()&& !AppPrefs.isVip()) {
                    showLoginDialog();
                }
            }

            @Override
            public void onRightClick() {
                vipDialog.dismiss();
                Bundle bundle = new Bundle();
                // ComboActivity receives key_type "1" and is_back true, and the analytics event
                // records the user id next to the feature label.
                bundle.putString("key_type", "1");
                bundle.putBoolean("is_back", true);
                startActivity(ComboActivity.class, bundle);
                StatisticsHelper.onEventWithParam(getViewContext(), "Um_Event_VipGuide", "Um_Key_ClickPosition", "照片上色 userId=" + AppPrefs.getUserIdOrDefault());

            }
        });
        vipDialog.show();
    }

    /**
     * 显示文件选择弹窗
     */
    public final void showFileSelectPopup() {
        // The title, hidden recent button and take-from value are set only when the popup is first
        // created. The listener is set on every show, so each selection reaches openScanWithPaths.
        if (fileSelectPopup == null) {
            fileSelectPopup = new FileSelectPopup(this, 1);
            fileSelectPopup.setTitleText("请选择要上色的图片");
            fileSelectPopup.hideRecentButton();
            fileSelectPopup.setTakeFrom(2);
            fileSelectPopup.setTitle("照片上色");
        }
        fileSelectPopup.setFileSelectedListener(this::openScanWithPaths);
        fileSelectPopup.showPopupWindow();
    }
    public final void showLoginDialog() {
        // The dialog is reused once created, and its listener is replaced each time it is shown.
        if (loginDialog == null) {
            loginDialog = new PraiseDialog(mActivity);
        }

        loginDialog.setOnDialogClickListener(new PraiseDialog.PraiseListener() {
            @Override
            public void onPraise() {
                loginDialog.dismiss();
                // Without a token the user gets a toast and goes to login; nothing is recorded.
                if (!AppPrefs.hasToken()) {
                    showToast(getString(R.string.toast_login_send_vip));
                    PicAddColorCreateActivity.this.startActivity(LoginActivity.class);
                    return;
                }
                PicAddColorCreateActivity.this.mPresenter.loadRandomComment();
                // Before the app store opens, the presenter is asked for a random comment and
                // ComboActivity records the experience-VIP click flag with the current time.
                ComboActivity.setClickExperienceVip(true);
                ComboActivity.setClickExperienceVipTime(System.currentTimeMillis());
                LinkUtils.openAppStore(mActivity);
            }

            @Override
            public void onCancel() {
                loginDialog.dismiss();
                // Cancelling also closes this whole screen, not just the dialog.
                finish();
            }
        });
        loginDialog.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This dereferences fileSelectPopup, which showFileSelectPopup creates, so a RESULT_OK
        // result is expected only after the popup has been shown.
        if (resultCode == Activity.RESULT_OK) {
            fileSelectPopup.handleActivityResult(requestCode, data);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void openScanWithPaths(List<FileBean> paths) {
        // An empty selection returns without navigating.
        if (ListUtils.isListEmpty(paths)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("key_from", 2);
        // Only the first entry's source path is sent under key_path_data with key_from 2; any
        // further selections are dropped.
        bundle.putSerializable("key_path_data", (Serializable) paths.get(0).getSrcImgPath());

        startActivity(PicScanNewActivity.class, bundle);
    }
}
