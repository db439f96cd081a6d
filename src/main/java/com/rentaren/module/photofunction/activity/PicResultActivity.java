/*
 * Confirms that a processed photo was saved. The title and hint text come from the key_from extra,
 * and the back arrow and the back-home button share one click handler.
 */
package com.rentaren.module.photofunction.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.contract.PresenterContract;
import app.idphoto.PhotoEditPresenter;
import app.util4.StatusBarUtil;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.zalmevex.ocr.scanner.R;

/**
 * Shown after PicResultPreviewActivity saved the result to the album (extra key_from: 0 scan,
 * 1 repair, 2 colourise). Both buttons go back.
 */
public class PicResultActivity extends BaseActivity<PhotoEditPresenter> implements PresenterContract.View2, View.OnClickListener {

    public static final String KEY_FROM = "key_from";

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_result;
    }

    @Override
    public void inject() {
        // A presenter is only created when none exists yet, so one set earlier is kept; this
        // screen itself calls none of its methods.
        if (mPresenter == null) {
            mPresenter = new PhotoEditPresenter();
        }
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
    }

    @Override
    public void initEventAndData() {
        Bundle bundle = getIntent().getExtras();
        // Missing extras count as 0. Any value other than 1 or 2, for example 5, also falls
        // through to the scan label.
        int from = bundle == null ? 0 : bundle.getInt(KEY_FROM);
        String label = from == 1 ? "照片修复" : from == 2 ? "照片上色" : "照片扫描";
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText(label);
        ((TextView) findViewById(R.id.tv_result_hint)).setText(label + "结果已保存至相册");
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.btn_back_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every registered view lands here, so no id check is needed; it only finishes this
        // screen.
        finish();
    }
}
