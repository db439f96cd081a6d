/*
 * Loads a web page in a WebView under a title, and both come from the launch Bundle built by
 * setParms. Before loading, the scheme, host and port of the link are replaced with those of
 * RequestFactory.SERVER_URL, keeping its path and query. The page's button reaches native code
 * through the JsInterface registered as "android", and a tap on the native container does the same
 * thing. Both copy a fixed text to the clipboard and show a success dialog, while the close text
 * and the back icon both finish the activity.
 */
package com.rentaren.module.photofunction.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import okhttp3.HttpUrl;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.zalmevex.ocr.scanner.R;

import app.api.RequestFactory;
import app.contract.PresenterContract;
import app.dialog.PainterHitDialog;
import app.idphoto.PhotoEditPresenter;
import app.util4.StatusBarUtil;

// 人工修图
public class ArtificialRepairActivity extends BaseActivity<PhotoEditPresenter> implements PresenterContract.View2 {

    /**
     * setParms and getBundleData share these keys, so the link and title written by one are found
     * by the other.
     */
    public static final String KEY_LINK = "key_link";
    public static final String KEY_TITLE = "key_title";
    @BindView(R.id.tv_navigation_bar_left_close)
    public TextView tvNavigationBarLeftClose;
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.webView)
    public WebView webView;
    private String title;
    private String link;
    private PainterHitDialog hitDialog;

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // The intent's extras must not be null, so the activity has to be started with a Bundle
        // such as the one setParms builds; initEventAndData then reads the title and link stored
        // here.
        title = (String) bundle.get(KEY_TITLE);
        link = (String) bundle.get(KEY_LINK);
    }

    public static Bundle setParms(String link, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LINK, link);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    private void showCopeSucHitDialog() {
        // The dialog is created on the first copy and reused for every later one.
        if (hitDialog == null)
            hitDialog = new PainterHitDialog(mActivity);
        hitDialog.show();
    }

    /**
     * js调用这个方法，一键复制微信号，并显示复制成功提示
     */
    public void copyAndOpenWechat() {
        //调用android系统方法，复制到剪贴板
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The constant string is what lands on the clipboard; "Label" is only the clip's
        // description.
        ClipData clipData = ClipData.newPlainText("Label", "wx_support_demo");
        clipboardManager.setPrimaryClip(clipData);
        showCopeSucHitDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_artificial_repair;
    }

    @Override
    public void initToolbar() {
        getBundleData();
        StatusBarUtil.setLightNavigationBar(this, getWindow());

    }

    @Override
    public void initEventAndData() {
        tvNavigationBarCenter.setText(title);
        // clearCache(true) also drops disk-cached files, so the page is fetched fresh.
        webView.clearCache(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Like every request, the page follows the scanner.server.url setting (same path there).
        HttpUrl server = HttpUrl.parse(RequestFactory.SERVER_URL);
        HttpUrl page = HttpUrl.parse(link);
        // HttpUrl.parse returns null for a malformed or non-http(s) URL, and in that case the link
        // is loaded as given. For example, a link with the path /repair?id=7 on any host becomes
        // the server's scheme, host and port followed by /repair?id=7.
        if (server != null && page != null) {
            link = page.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
        }
        webView.loadUrl(link);
        //添加js监听 ，这样html页面的按钮就能调用本地java方法了
        webView.addJavascriptInterface(new JsInterface(), "android");
    }

    @Override
    public void inject() {
        // Keeps a presenter that is already set and creates one only when it is missing.
        if (mPresenter == null) {
            mPresenter = new PhotoEditPresenter();
        }
    }

    @OnClick({R.id.tv_navigation_bar_left_close, R.id.iv_navigation_bar_left, R.id.ll_container_paiter})
    public void onViewClicked(View view) {
        // A tap is ignored whenever isFastRepeatClick reports true, which filters rapid repeats
        // before any branch runs.
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            case R.id.ll_container_paiter:
                copyAndOpenWechat();
                break;
            case R.id.tv_navigation_bar_left_close:
                finish();
                break;
        }
    }

    //Js接口，方法名必须和JS里的方法名保持一致
    public class JsInterface {
        @JavascriptInterface
        public void copy_wechat_event() {
            // WebView calls JavaScript-interface methods on a background thread, so the clipboard
            // write and the dialog are posted to the UI thread.
            ArtificialRepairActivity.this.runOnUiThread(this::performCopy);
        }

        private void performCopy() {
            copyAndOpenWechat();
        }
    }
}
