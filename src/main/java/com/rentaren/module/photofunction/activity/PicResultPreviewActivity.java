/*
 * Loads the source and processed images whose paths arrive in a PicBean extra, shows the processed
 * one, and swaps in the source while the right navigation text is touched. Tip texts from the
 * stored "ai_fn" config decide whether tvAiResultTag is captured and stamped onto the bottom-right
 * corner before saving or sharing. Saves go through AlbumSavePresenter, and its onSavedToAlbum
 * callback reads pendingShare to either share the saved file or open PicResultActivity. Leaving
 * before any save asks for confirmation. onDestroy recycles both bitmaps and deletes both image
 * files.
 */
package com.rentaren.module.photofunction.activity;

import app.contract.ErrorContract;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.SharePopup;
import cn.zalmevex.ocr.scanner.R;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.idphoto.AlbumSavePresenter;
import app.config.ConfigManager;
import app.dialog.MessageDialog;
import app.export.AppConstants;
import app.export.StoragePaths;
import app.prefs.AppPrefs;
import app.util4.BitmapUtil;
import app.util4.ShareUtils;
import app.util4.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows the processed picture against its source, then saves it to the album or shares it. The
 * presenter reports a finished save through onSavedToAlbum and a finish request through onFinishRequest.
 */
public class PicResultPreviewActivity extends BaseActivity<AlbumSavePresenter> implements ErrorContract.View2 {
    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;


    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_navigation_bar_right)
    public TextView tvNavigationBarRight;
    @BindView(R.id.rl_navigation_bar)
    public RelativeLayout rlNavigationBar;
    @BindView(R.id.tv_tag)
    public TextView tvTag;
    @BindView(R.id.iv_crop)
    public ImageView ivCrop;
    @BindView(R.id.iv_left90)
    public ImageView ivLeft90;
    @BindView(R.id.ll_container_share)
    public LinearLayout llContainerShare;
    @BindView(R.id.iv_cut)
    public ImageView ivCut;
    @BindView(R.id.tv_cut)
    public TextView tvCut;
    @BindView(R.id.ll_container_save)
    public LinearLayout llContainerSave;
    @BindView(R.id.ll_container_edit_pic)
    public LinearLayout llContainerEditPic;

    /**
     * 照片路径数据
     */
    public static final String KEY_PATH_DATA = "key_path_data";

    /**
     * Holds the source and processed file paths. Set in getBundleData; both files are deleted in
     * onDestroy.
     */
    public PicBean picBean;
    /**
     * Int extra choosing the source label. It is also reported through addUserAppNum and forwarded
     * to PicResultActivity.
     */
    public static final String KEY_FROM = "key_from";
    public int from = 0;
    public String sourceLabel = "";
    /**
     * srcBitmap is rescaled against opBitmap in initEventAndData. Both are recycled in onDestroy.
     */
    public Bitmap srcBitmap, opBitmap;
    /**
     * Set only by onSavedToAlbum. Once true, the back arrow and the back key finish without the
     * exit dialog.
     */
    public boolean saved = false;

    public TextView tvAiHit, tvAiResultTag;
    /**
     * Both stay empty when the config is missing or malformed. That hides both tip views and makes
     * save and share use the processed file unchanged.
     */
    public String tipText1 = "";
    public String tipText2 = "";
    /**
     * Each dialog is created once and reused; its listener is reassigned on every show.
     */
    public MessageDialog exitDialog;
    public MessageDialog saveDialog;

    public SharePopup sharePopup;
    /**
     * Records whether the save started by the share button or by the save dialog, so onSavedToAlbum
     * shares the file or opens the next screen accordingly.
     */
    public boolean pendingShare = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_result_preview;
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setStatusBarAndNavColors(mActivity, getWindow(), R.color.bg_camera, R.color.bg_app);
        // Fills picBean, from and sourceLabel, which initEventAndData reads.
        getBundleData();
    }

    public final void getBundleData() {
        // Requires the launching Intent to carry extras. A missing KEY_FROM reads as 0, which
        // selects the first label.
        Bundle bundle = getIntent().getExtras();
        from = bundle.getInt(KEY_FROM);
        picBean = (PicBean) bundle.getSerializable(KEY_PATH_DATA);
        // Any other value leaves sourceLabel empty, so the tag shows only its suffix.
        switch (from) {
            case 0://扫描
                sourceLabel = "扫描";
                break;
            case 1://修复
                sourceLabel = "修复";
                break;
            case 2://上色
                sourceLabel = "上色";
                break;
            default:
                break;
        }

    }

    @Override
    public void initEventAndData() {
        tvAiResultTag = findViewById(R.id.tv_ai_result_tag);
        tvAiHit = findViewById(R.id.tv_ai_hit);

        srcBitmap = ImageUtils.getBitmap(picBean.getSrcPicPath());
        opBitmap = ImageUtils.getBitmap(picBean.getOpPicPath());
        // Passes opBitmap's width and height to scaleBitmapTo, so the source shown during the
        // touch preview is sized against the processed image. opBitmap must have loaded here.
        srcBitmap = BitmapUtil.scaleBitmapTo(srcBitmap, opBitmap.getWidth(), opBitmap.getHeight());
        ivCrop.setImageBitmap(opBitmap);
        tvTag.setText(sourceLabel + "后");
        // Touches on the right navigation text drive the before/after preview in onPreviewTouch.
        tvNavigationBarRight.setOnTouchListener((view, event) -> onPreviewTouch(view, event));

        mPresenter.addUserAppNum(from, 1);
        try {
            // Expects a JSON object holding a "tip_text" object. An empty value fails in the
            // JSONObject constructor, and a missing "tip_text" fails at optString. Both failures
            // land in the catch and leave the tips empty.
            String s1 = ConfigManager.getSpValue("ai_fn", "");

            JSONObject jsonObject11 = new JSONObject(s1);

            JSONObject tip_text = jsonObject11.optJSONObject("tip_text");

            // Check mode reads the "_auditmodel" variants of both keys.
            tipText1 = tip_text.optString(AppPrefs.isCheckMode() ? "p1_auditmodel" : "p1", "");
            tipText2 = tip_text.optString(AppPrefs.isCheckMode() ? "p2_auditmodel" : "p2", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvAiHit.setText(tipText1);
        tvAiResultTag.setText(tipText2);
        // Hides whichever tip view has empty text.
        updateTipVisibility();
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.ll_container_share, R.id.ll_container_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                // Same exit rule as onKeyDown.
                if (!saved) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.ll_container_share:
                // With no tipText2, the processed file is shared as-is, without saving. Otherwise
                // the stamped image is saved first, and onSavedToAlbum shares the saved path
                // because pendingShare is true.
                if (TextUtils.isEmpty(tipText2)) {
                    showShareDialog(new File(picBean.getOpPicPath()));
                } else {
                    pendingShare = true;
                    prepareShareImage();
                }
                break;
            case R.id.ll_container_save:
                // Cleared here so that a save after an earlier share still leads to
                // PicResultActivity.
                pendingShare = false;
                showSaveDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Captures tvAiResultTag, scales it to one eighth of the processed width while keeping its
     * aspect ratio, and overlays it at the bottom-right corner. Example: opBitmap 1600 wide and a
     * 400x120 capture give reWidth 200 and reHeight 200*120/400 = 60, placed at x 1400 and 60
     * pixels above the bottom. Integer division truncates.
     */
    public final void prepareShareImage() {
        Bitmap bitmap = BitmapUtil.captureView(tvAiResultTag);

        //重置宽高
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        int reWidth = opBitmap.getWidth() / 8;
        int reHeight = reWidth * originHeight / originWidth;
        bitmap = ImageUtils.scale(bitmap, reWidth, reHeight, true);

        // These offsets align the badge's right and bottom edges with the processed image's.
        bitmap = BitmapUtil.overlayBitmaps(opBitmap, bitmap, null,
                opBitmap.getWidth() - reWidth,
                opBitmap.getHeight() - reHeight, 0, 0, 255, false);
        // Completion arrives through onSavedToAlbum.
        mPresenter.saveAlbumBitmap(bitmap, AppConstants.dcimCameraDir);
    }
    /**
     * ACTION_DOWN falls to default, so the source image appears only once the finger moves.
     * Returning true consumes every event, so the later MOVE and UP events keep arriving.
     */
    private boolean onPreviewTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                tvTag.setText(sourceLabel + "后");
                tvTag.setTextColor(getResources().getColor(R.color.yellow_ffc600));
                ivCrop.setImageBitmap(opBitmap);
                updateTipVisibility();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_BUTTON_PRESS:
                tvTag.setText(sourceLabel + "前");
                tvTag.setTextColor(getResources().getColor(R.color.white));
                ivCrop.setImageBitmap(srcBitmap);
                tvAiResultTag.setVisibility(View.GONE);
                // INVISIBLE keeps tvAiHit's layout space, while tvAiResultTag is removed with
                // GONE. updateTipVisibility restores both on ACTION_UP.
                if (tvAiHit.getVisibility()==View.VISIBLE){
                    tvAiHit.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
        return true;
    };
    @Override
    public void onFinishRequest(String msg) {
        // Finishes only when the message equals this class's simple name; any other message is
        // ignored.
        if (msg.equals("PicResultPreviewActivity")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // 资源回收，防止内存溢出
        if (picBean != null) {
            // After this runs, the PicBean paths no longer name existing files.
            srcBitmap.recycle();
            opBitmap.recycle();
            FileUtils.delete(picBean.getSrcPicPath());
            FileUtils.delete(picBean.getOpPicPath());
        }
        super.onDestroy();
    }

    @Override
    public void inject() {
        // The presenter is created only once.
        if (mPresenter == null) {
            mPresenter = new AlbumSavePresenter();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the key-down of back is handled. Returning true stops the default back handling
            // from finishing the activity.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!saved) {
                    showExitDialog();
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Each tip view is shown exactly when its text is non-empty.
     */
    public final void updateTipVisibility() {

        if (TextUtils.isEmpty(tipText1)) {
            tvAiHit.setVisibility(View.GONE);
        } else {
            tvAiHit.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(tipText2)) {
            tvAiResultTag.setVisibility(View.GONE);
        } else {
            tvAiResultTag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSavedToAlbum(String path) {
        saved = true;
        // The media-scan broadcast lets the gallery index the newly saved file.
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        showToast("保存至相册成功");
        // The share path returns early and keeps this screen open, with saved now true.
        if (pendingShare) {
            ShareUtils.shareImage(this, path);
            return;
        }
        Bundle bundle = new Bundle();
        // Forwards the same source value, then closes this screen.
        bundle.putInt(KEY_FROM, from);
        Intent intent = new Intent(PicResultPreviewActivity.this, PicResultActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * 退出对话框
     */
    public final void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new MessageDialog(mActivity, "照片还未保存，确认退出吗？", "取消", "确认");
        }
        exitDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                exitDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // Confirming exits without saving.
                exitDialog.dismiss();
                finish();
            }
        });
        exitDialog.show();
    }

    /**
     * 保存
     */
    public final void showSaveDialog() {
        if (saveDialog == null) {
            saveDialog = new MessageDialog(mActivity, "确认保存照片至相册吗？", "取消", "确认");
        }
        saveDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {

            @Override
            public void onLeftClick() {
                saveDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                saveDialog.dismiss();
                // Same branch as the share button: copy the processed file directly, or stamp the
                // badge exactly as prepareShareImage does.
                if (TextUtils.isEmpty(tipText2)) {
                    mPresenter.saveFileToAlbum(picBean.getOpPicPath(), AppConstants.dcimCameraDir);
                } else {
                    Bitmap bitmap = BitmapUtil.captureView(tvAiResultTag);

                    //重置宽高
                    int originWidth = bitmap.getWidth();
                    int originHeight = bitmap.getHeight();
                    int reWidth = opBitmap.getWidth() / 8;
                    int reHeight = reWidth * originHeight / originWidth;
                    bitmap = ImageUtils.scale(bitmap, reWidth, reHeight, true);


                    bitmap = BitmapUtil.overlayBitmaps(opBitmap, bitmap, null,
                            opBitmap.getWidth() - reWidth,
                            opBitmap.getHeight() - reHeight, 0, 0, 255, false);
                    mPresenter.saveAlbumBitmap(bitmap, AppConstants.dcimCameraDir);
                }

            }
        });
        saveDialog.show();
    }
    public final void showShareDialog(final File file) {
        // Created once with bottom gravity. The listener is rebound on each call, so every option
        // shares the file passed in.
        if (sharePopup == null) {
            sharePopup = new SharePopup(mActivity);
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }
        sharePopup.setOnShareClickListener(new SharePopup.ShareClickListener() {
            @Override
            public void onWechatShare() {
                sharePopup.dismiss();
                //分享到微信
                ShareUtils.shareImageWithThumb(mActivity, SHARE_MEDIA.WEIXIN, file);
            }

            @Override
            public void onCircleShare() {
                sharePopup.dismiss();
                //分享到朋友圈
                ShareUtils.shareImageWithThumb(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, file);
            }

            @Override
            public void onQqShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb(mActivity, SHARE_MEDIA.QQ, file);

            }

            @Override
            public void onZoomShare() {
                sharePopup.dismiss();
                ShareUtils.shareImageWithThumb(mActivity, SHARE_MEDIA.QZONE, file);
            }

            @Override
            public void onMoreShare() {
                sharePopup.dismiss();
                // Wraps the single file in a list, as shareFiles expects.
                List<File> files = new ArrayList<>();
                files.add(file);
                ShareUtils.shareFiles(mActivity, files);
            }
        });
        sharePopup.showPopupWindow();
    }

}
