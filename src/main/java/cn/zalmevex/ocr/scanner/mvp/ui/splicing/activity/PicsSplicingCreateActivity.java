/*
 * Lets the user choose a vertical or horizontal splice direction, then pick images, and starts
 * PicsSplicingActivity with them. Taps on the direction icons or labels update orientation and
 * swap the check marks. The submit button opens a file-selection popup whose callback launches the
 * next screen with the chosen files and the current orientation. The popup is created once and
 * reused, and results reaching onActivityResult are forwarded to it; the presenter's text callback
 * can close the screen.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows.FileSelectPopup;

import app.document.ActivityFinishPresenter;

import app.contract2.TextInputContract;

import java.io.Serializable;
import java.util.List;

import app.util4.StatusBarUtil;

/**
 * 制作长图（界面）
 *
 */
public class PicsSplicingCreateActivity extends BaseActivity<ActivityFinishPresenter> implements TextInputContract.TextInputView  {

    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;

    @BindView(R.id.iv_ver)
    public ImageView ivVer;
    @BindView(R.id.iv_hor)
    public ImageView ivHor;

    /**
     * Null until the first submit, then kept for later submits and for forwarding results in
     * onActivityResult.
     */
    public FileSelectPopup fileSelectPopup;

    public int orientation = 0;  // 默认竖向拼图（0 竖向，1 横向）


    /**
     * 文件选择器
     */
    public final void showFileSelector() {
        if (fileSelectPopup == null) {
            fileSelectPopup = new FileSelectPopup(PicsSplicingCreateActivity.this);
            fileSelectPopup.setTitleText("请选择拼接的图片");
        }

        // The limit and listener are set again on every call, so each opening allows up to nine
        // files.
        fileSelectPopup.setMaxCount(9);
        fileSelectPopup.setFileSelectedListener(new FileSelectPopup.OnFileSelectedListener() {
            @Override
            public void onFilesSelected(List<FileBean> selectedList) {
                // orientation is read when the selection arrives, and is sent with the files under
                // the "type" key next to "data".
                Intent intent = new Intent(PicsSplicingCreateActivity.this, PicsSplicingActivity.class);
                intent.putExtra("data", (Serializable) selectedList);
                intent.putExtra("type", orientation);
                startActivity(intent);
            }
        });
        fileSelectPopup.showPopupWindow();
    }


    @OnClick({R.id.iv_navigation_bar_left, R.id.iv_ver, R.id.iv_hor, R.id.tv_ver, R.id.tv_hor, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Taps inside the base class's fast-repeat window are ignored before any branch runs.
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            // Icon and label share a branch so tapping either selects the direction; each branch
            // sets one icon checked and the other unchecked, so exactly one shows as selected.
            case R.id.iv_ver:
            case R.id.tv_ver:
                ivVer.setImageResource(R.mipmap.checked);
                ivHor.setImageResource(R.mipmap.unchecked);
                orientation = 0;
                break;
            case R.id.iv_hor:
            case R.id.tv_hor:
                ivHor.setImageResource(R.mipmap.checked);
                ivVer.setImageResource(R.mipmap.unchecked);
                orientation = 1;
                break;
            case R.id.btn_submit:
                showFileSelector();
                break;
            default:
                break;
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_pics_splicing_create;
    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public void showText(String text) {
        // Only this exact string, spelled as it stands, closes the screen; any other text is
        // ignored.
        if (text.equals("PicsSplicingCreatActivity")){
            PicsSplicingCreateActivity.this.finish();
        }
    }


    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("多图拼长图");
    }

    @Override
    public void inject() {
        // Guarded so a repeated inject keeps the existing presenter instead of replacing it.
        if (mPresenter == null) {
            mPresenter = new ActivityFinishPresenter();
        }
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results, other request codes, and results arriving before any popup exists are
        // dropped.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FileSelectPopup.REQUEST_CODE_SELECT_FILE && fileSelectPopup != null) {
                fileSelectPopup.handleActivityResult(requestCode, data);
            }
        }
    }

}
