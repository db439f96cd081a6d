/*
 * Shows the photo-scanner start screen: an animated GIF and a submit button that leads to the
 * camera and then to the scan editor, after login and quota checks. A submit click goes through a
 * 300 ms debounce, a login check and checks on the monthly and total scan counts. When these
 * checks allow it, control passes to the presenter, and showRegisterCameraPermissionsSuccess opens
 * the camera with request code 101. onActivityResult sends the first returned item to
 * PicScanNewActivity. When a non-VIP user runs out of scans, a quota dialog can lead on to a
 * trial-VIP dialog.
 */
package com.rentaren.module.photofunction.activity;

import app.contract.ImportPermissionContract;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AccountQuota;
import app.dialog.MessageDialog;
import app.dialog.PraiseDialog;
import app.idphoto.CameraPresenter;
import app.prefs.AppPrefs;
import app.util4.LinkUtils;
import app.util4.StatisticsHelper;
import app.util4.StatusBarUtil;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.rentaren.module.commom.activity.PicTakePictureActivity;
import com.rentaren.module.picscanner.PicScanNewActivity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * 照片扫描仪
 */
public class PicScanCreateActivity extends BaseActivity<CameraPresenter> implements ImportPermissionContract.View2 {


    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;

    @BindView(R.id.iv_gif)
    public ImageView ivGif;

    /**
     * Both dialogs are built on first show and reused afterwards.
     */
    public MessageDialog scanLimitDialog;//照片扫描次数不足提示
    public PraiseDialog vipDialog;

    /**
     * Time in milliseconds of the last accepted click, which onViewClicked uses to drop clicks
     * that come within 300 ms of it.
     */
    public long lastClickTime = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_scan_create;
    }

    @Override
    public void showPermissionDenied() {

    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, this.getWindow(), R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("照片扫描仪");
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void finishPage(String method){
        // Closes the page only when the given name equals this class name; any other name leaves
        // it open.
        if(method.equals("PicScanCreateActivity")){
          finish();
        }
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new CameraPresenter();
        }
    }

    public final void openCamera() {
        Bundle bundle = new Bundle();
        bundle.putInt("key_take_form", 0);
        bundle.putString("key_title", "照片扫描仪");
        Intent intent = new Intent(this, PicTakePictureActivity.class);
        intent.putExtras(bundle);
        // Request code 101 is what onActivityResult matches to pick up the captured result.
        startActivityForResult(intent, 101);
    }


    public final void showScanLimitDialog() {
        if (scanLimitDialog == null) {
            scanLimitDialog = new MessageDialog(mActivity, "照片免费扫描次数不足，需开通VIP后使用。", "没兴趣", "去开通");
        }
        // The listener is assigned on every call, even when the dialog instance is reused.
        scanLimitDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                scanLimitDialog.dismiss();
                // The trial-VIP offer follows only when praise is not closed, check mode is off,
                // isTryFiveStarted is false and the user is neither SVIP nor VIP.
                boolean isCanShowVip = !AppPrefs.isPraiseClosed() && !AppPrefs.isCheckMode()
                        && !AppPrefs.isTryFiveStarted() && !AppPrefs.isSvip() && !AppPrefs.isVip();
                if (isCanShowVip) {
                    showExperienceVipDialog();
                }
            }

            @Override
            public void onRightClick() {
                scanLimitDialog.dismiss();
                Bundle bundle = new Bundle();
                // Opens ComboActivity with key_type "1" and is_back set, then logs the VIP-guide
                // click tagged with the user id.
                bundle.putString("key_type", "1");
                bundle.putBoolean("is_back", true);
                startActivity(ComboActivity.class, bundle);
                StatisticsHelper.onEventWithParam(getViewContext(),
                        "Um_Event_VipGuide",
                        "Um_Key_ClickPosition",
                        "照片扫描" + " userId=" + AppPrefs.getUserIdOrDefault());
            }
        });
        scanLimitDialog.show();
    }


    @Override
    public void showPath(String path) {
        // With an empty or null path the app store opens directly; otherwise the path is first
        // copied to the clipboard as plain text with an empty label.
        if (TextUtils.isEmpty(path)) {
            LinkUtils.openAppStore(mActivity);
        } else {
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData myClip;
            String text = "";
            myClip = ClipData.newPlainText(text, path);
            myClipboard.setPrimaryClip(myClip);
            LinkUtils.openAppStore(mActivity);
        }
    }

    @Override
    public void initEventAndData() {
        // Memory and disk caching are both switched off for the GIF, so Glide keeps no cached copy
        // of it.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        //全局有一个生命与Application绑定的RequestManager对象
        //我们使用Activity作为传入的context，所以只有当当前的activity finish 掉的时候，才会结束gif 的load
        Glide.with(PicScanCreateActivity.this)
                .asGif()
                .apply(options)
                .load(R.mipmap.picscan)
                .into(ivGif);
    }

    /**
     * 发出体验会员
     */
    public final void showExperienceVipDialog() {
        if (vipDialog == null) {
            vipDialog = new PraiseDialog(mActivity);
        }
        vipDialog.setOnDialogClickListener(new PraiseDialog.PraiseListener() {
            @Override
            public void onPraise() {
                vipDialog.dismiss();
                // With a login token, the presenter's copyRandomComment is called, the trial click
                // and its timestamp are recorded on ComboActivity, and the app store opens;
                // without a token, a toast shows and the user is sent to log in.
                if (AppPrefs.hasToken()) {
                    mPresenter.copyRandomComment();
                    ComboActivity.setClickExperienceVip(true);
                    ComboActivity.setClickExperienceVipTime(System.currentTimeMillis());
                    LinkUtils.openAppStore(mActivity);
                } else {
                    showToast(getString(R.string.toast_login_send_vip));
                    startActivity(LoginActivity.class);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling the trial offer also closes this screen.
                vipDialog.dismiss();
                finish();
            }
        });
        vipDialog.show();
    }


    @OnClick({R.id.iv_navigation_bar_left, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Example: with lastClickTime at 1000, a click at 1250 is 250 ms later and is dropped
        // without updating lastClickTime; a click at 1300 is accepted.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        int i = view.getId();
        if (i == R.id.iv_navigation_bar_left) {
            finish();
        } else if (i == R.id.btn_submit) {
            if (AppPrefs.hasToken()) {
                // Both quotas are read as ints with a default of 0, so a missing entry counts as
                // no scans left.
                int picmothesNums = (int) AccountQuota.getPreference("type_month_pic_scan", 0);//照片扫描次数 每月
                int picScanNums = (int) AccountQuota.getPreference("type_pic_scan", 0);//照片扫描次数
                // A VIP needs only a positive monthly count; for example, picmothesNums 0 shows
                // the over-limit toast.
                if (AppPrefs.isVip()) {
                    if (picmothesNums > 0) {
                        mPresenter.onPermissionGranted();
                    } else {
                        showToast(getString(R.string.toast_overnum));
                    }
                } else {
                    // A non-VIP needs both counts to be at least 1. The total count is checked
                    // first, so picScanNums 0 shows the limit dialog even when the monthly count
                    // is positive, while picScanNums 3 with picmothesNums 0 shows the toast.
                    if (picScanNums < 1) {//照片扫描次数不够时
                        showScanLimitDialog();
                        return;
                    }
                    if (picmothesNums < 1) {
                        showToast(getString(R.string.toast_overnum));
                        return;
                    }
                    mPresenter.onPermissionGranted();
                }
            } else {
                startActivity(LoginActivity.class);
            }
        }
    }

    @Override
    public void showRegisterCameraPermissionsSuccess() {
        // Runs when camera permission is reported as granted; it starts the capture screen.
        openCamera();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // Expects data to carry a non-empty list under "data"; only its first element is
                // passed on, with key_from set to 0.
                List cropScanParamList = (List) data.getSerializableExtra("data");
                Bundle bundle = new Bundle();
                bundle.putInt("key_from", 0);
                bundle.putSerializable("key_path_data", (Serializable) cropScanParamList.get(0));
                startActivity(PicScanNewActivity.class, bundle);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Glide's disk cache has to be cleared off the main thread, so it runs on a new thread,
        // while clearMemory runs on the calling thread before the activity is torn down.
        new Thread(() -> clearGlideDiskCache()).start();
        Glide.get(this).clearMemory();
        super.onDestroy();
    }


    /**
     * 磁盘缓存
     */
    private void clearGlideDiskCache() {
        Glide.get(this).clearDiskCache();
    }
}
