/*
 * Shows a fixed about screen with the framework's BaseActivity hooks. It supplies the layout, sets
 * the toolbar title and back action, and fills the app name and version name read from the
 * installed package through AppUtils.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.activity;

import android.widget.TextView;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.zalmevex.ocr.scanner.R;

import com.blankj.utilcode.util.AppUtils;

import app.ui.base.BasePresenter;

/**
 * About screen (from the settings "关于我们" item): the app's name and version.
 */
public class AboutUsActivity extends BaseActivity<BasePresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    /**
     * Left empty: this screen has nothing injected.
     */
    @Override
    public void inject() {
    }

    @Override
    public void initToolbar() {
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText("关于我们");
        // The back arrow finishes the activity and returns to the screen below it.
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(v -> finish());
    }

    /**
     * The version text is the fixed prefix followed by the package's version name.
     */
    @Override
    public void initEventAndData() {
        ((TextView) findViewById(R.id.tv_app_name)).setText(AppUtils.getAppName());
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + AppUtils.getAppVersionName());
    }
}
