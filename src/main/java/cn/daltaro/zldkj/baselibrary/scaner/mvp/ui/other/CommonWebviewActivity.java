/*
 * Hosts a web page given by link and title extras in an AgentWeb-managed WebView, with a toolbar
 * whose back arrow walks the page history before closing. The page can call into the activity
 * through a JavaScript bridge named "android", which sets selectFileMode. When the page asks for a
 * file, FileChooserClient either opens the system content picker, answered in onActivityResult, or
 * asks UpdatePresenter for permissions, whose success callbacks open a single-image album picker.
 * Both paths store the WebView's pending upload callback in a field and must answer it, with null
 * on cancel or failure. Downloads go to the presenter unless the previous navigation was handed to
 * an external app.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.other;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.ShowCustomServiceEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.just.agentweb.AgentWeb;

import app.common.EventBus;

import app.ads.view.PermissionContract.UpdateView;

import androidx.annotation.NonNull;

import app.listener.LanguageListener;

import app.home.presenter.UpdatePresenter;

import cn.zalmevex.ocr.scanner.R;

import app.util4.AppConfigHelper;
import app.util4.StatusBarUtil;
import app.util4.LinkUtils;

import java.io.File;
import java.util.Locale;

public class CommonWebviewActivity extends BaseActivity<UpdatePresenter> implements UpdateView {

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_LINK = "key_link";

    private String title;
    private String link;
    private AgentWeb mAgentWeb;
    /**
     * Starts true; shouldOverrideUrlLoading clears it after launching an external app, and the
     * download listener resets it, so exactly the next download event after such a launch is
     * skipped.
     */
    private boolean mIsDownload = true;

    public ImageView ivNavigationBarLeft;
    public TextView tvNavigationBarLeftClose;
    public TextView tvNavigationBarCenter;
    public FrameLayout flContainerWebView;
    private LinearLayout ll_service;


    /**
     * Assumes the launching intent carries extras built like setParms; with no extras, bundle is
     * null and the first get throws.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        this.title = (String) bundle.get(KEY_TITLE);
        this.link = (String) bundle.get(KEY_LINK);
    }

    /**
     * If AgentWeb steps back in the page history, the close text appears so the user can leave
     * without walking back through every page; when there is no history left, the activity
     * finishes.
     */
    private void onBack() {
        if (mAgentWeb.back()) {
            tvNavigationBarLeftClose.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * Builds the extras bundle that getBundleData later reads back under KEY_LINK and KEY_TITLE.
     */
    public static Bundle setParms(String link, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LINK, link);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_common_webview;
    }

    @Override
    public void initEventAndData() {
        /**
         * 1. 设置语言
         */
        com.yanzhenjie.album.Album.initialize(com.yanzhenjie.album.AlbumConfig.newBuilder(getApplicationContext())
                .setAlbumLoader(new LanguageListener())
                .setLocale(Locale.getDefault())
                .build());

        // Attaches the WebView inside flContainerWebView, so initToolbar must already have bound
        // that view; the page loads the link passed through LinkUtils.onServer.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(flContainerWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getResources().getColor(R.color.translucent), 0)
                .setMainFrameErrorView(R.layout.layout_webview_error, R.id.error_reload_tv)
                .createAgentWeb()
                .ready()
                .go(LinkUtils.onServer(link));


        WebView webView = mAgentWeb.getWebCreator().getWebView();
        WebSettings ws = webView.getSettings();

        // JavaScript must be enabled for the page to reach the bridge registered under the name
        // "android".
        ws.setJavaScriptEnabled(true);
        // JSBridge 中的方法是在子线程中执行，并不在UI线程中执行，因此操作UI的代码，需要转到UI线程中运行
        webView.addJavascriptInterface(new JsBridge(), "android");


        //开启允许WebView使用缩放功能
        ws.setSupportZoom(true);
        //设置是否使用内置的缩放机制
        ws.setBuiltInZoomControls(true);
        //缩放操作时否显示缩放按钮
        ws.setDisplayZoomControls(false);

        //扩大比例的缩放
        ws.setUseWideViewPort(true);

        //自适应屏幕
        ws.setLoadWithOverviewMode(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Local file access stays on, while pages loaded from file URLs may not read other files
        // or other origins.
        ws.setAllowFileAccess(true);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);


        // An SSL error cancels the request rather than proceeding, so pages with bad certificates
        // do not load.
        webView.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError
                                             error) {
                                         handler.cancel();  //证书错误时挂起连接

                                     }

                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         // Any scheme not starting with "http" (for example "tel:"
                                         // or an app scheme) is handed to the system as an
                                         // ACTION_VIEW intent and consumed by returning true; http
                                         // and https pages stay in the WebView.
                                         if (!url.startsWith("http")) {
                                             try {
                                                 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                 mActivity.startActivity(intent);
                                                 // Stops the download listener from also treating
                                                 // this hand-off as an APK download.
                                                 mIsDownload = false;
                                             } catch (Exception e) {
                                                 e.printStackTrace();
                                             }
                                             return true;
                                         }
                                         return false;
                                     }
                                 }
        );
        webView.setWebChromeClient(new FileChooserClient());
        // Only forwards the URL to the presenter when mIsDownload is true; the flag is then reset,
        // so one suppressed event does not block later downloads.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            if (mIsDownload) {
                mPresenter.downloadApk(url);
            }
            mIsDownload = true;
        });
    }


    @Override
    public void initToolbar() {
        // Reads the extras first, because title is needed for the toolbar text and for the check
        // below.
        getBundleData();

        /*状态栏字体颜色设置*/
        StatusBarUtil.setLightNavigationBar(this, getWindow());

        ivNavigationBarLeft = findViewById(R.id.iv_navigation_bar_left);
        tvNavigationBarLeftClose = findViewById(R.id.tv_navigation_bar_left_close);
        tvNavigationBarCenter = findViewById(R.id.tv_navigation_bar_center);
        flContainerWebView = findViewById(R.id.fl_container_web_view);

        tvNavigationBarCenter.setText(title);

        tvNavigationBarLeftClose.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        ivNavigationBarLeft.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                onBack();
            }
        });


        // The customer service entry exists only on the page whose title matches this literal; its
        // visibility and text both come from AppConfigHelper entry 3.
        if (title.equals("帮助中心")) {
            ll_service = findViewById(R.id.ll_service);
            ll_service.setVisibility(AppConfigHelper.isCustomerServiceShow(3) ? View.VISIBLE : View.GONE);
            ll_service.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    EventBus.getDefault().post(new ShowCustomServiceEvent(CommonWebviewActivity.this, AppConfigHelper.getCustomerServiceEntry(3).getShow_text()));

                }
            });
        }

    }


    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new UpdatePresenter();
        }
    }

    /**
     * Request code checked in onActivityResult to recognise the result of the system content
     * picker.
     */
    private final static int FILE_SELECT_CODE = 0;
    /**
     * Pending upload callbacks from the WebView: the single-Uri form is filled by the
     * openFileChooser overloads, the array form by onShowFileChooser; each is answered once and
     * then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * 1 means the system content picker; any other value, set from page script through JsBridge,
     * routes through the presenter's camera permission check to the album picker.
     */
    private int selectFileMode = 1;


    /**
     * Every file request first stores its callback in the activity field, because the answer
     * arrives later in onActivityResult or the album picker's result.
     */
    public class FileChooserClient extends WebChromeClient {

        /**
         * These overloads carry no override annotation and are matched by name; the one-argument
         * and three-argument forms ask for images, the two-argument form for any type.
         */
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            if (selectFileMode == 1) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_SELECT_CODE);
            } else {
                mPresenter.checkCameraPermission();
            }
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            if (selectFileMode == 1) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILE_SELECT_CODE);
            } else {
                mPresenter.checkCameraPermission();
            }

        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            if (selectFileMode == 1) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_SELECT_CODE);
            } else {
                mPresenter.checkCameraPermission();
            }
        }

        // For Lollipop 5.0+ Devices
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams
                fileChooserParams) {
            // Stores the array callback before starting the picker so onActivityResult or
            // openAlbum can answer it.
            mUploadCallbackAboveL = filePathCallback;
            if (selectFileMode == 1) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILE_SELECT_CODE);
            } else {
                mPresenter.checkCameraPermission();
            }
            // Returning true tells the WebView this client will deliver the result through
            // filePathCallback.
            return true;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick still answers both callbacks with null; otherwise the page's
        // file input would wait forever and not open again.
        if (resultCode != RESULT_OK) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            return;
        }
        if (requestCode == FILE_SELECT_CODE) {
            // Picks which stored callback to answer by SDK level: Lollipop and above use the array
            // callback from onShowFileChooser, wrapping the single chosen Uri in a one-element
            // array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri[] uris = new Uri[]{data.getData()};
                mUploadCallbackAboveL.onReceiveValue(uris);
            }else {
                Uri result = data.getData();
                mUploadMessage.onReceiveValue(result);
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    public class JsBridge {
        @JavascriptInterface
        public void setSelectFileMode(int mode) {
            // Called from page script; the new mode applies to the next file request that
            // FileChooserClient receives.
            CommonWebviewActivity.this.selectFileMode = mode;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb sees key events first, so the back key navigates the page history; only when it
        // does not consume the key does the activity's default handling run.
        return mAgentWeb.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Pauses the web content before the activity itself pauses; onResume resumes it in the
        // same order.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public FragmentActivity getViewContext() {
        return mActivity;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return mActivity;
    }

    /**
     * After the camera permission check succeeds, the pick is served by the album picker rather
     * than the system chooser.
     */
    @Override
    public void showRegisterCameraPermissionsSuccess() {
        openAlbum();
    }

    @Override
    public void showRegisterReadWritePermissionsFail() {
        // A refused permission answers both pending callbacks with null so the page's file input
        // is released.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        openAlbum();
    }

    private void openAlbum() {
        // Opens the album picker in multiple-choice mode but limited to one image, with no camera
        // entry and four columns.
        com.yanzhenjie.album.Album.image(this)
                .multipleChoice()
                .camera(false)
                .columnCount(4)
                .selectCount(1)
                .onResult((songs) -> {
                    // No selection is handled like a cancel: both callbacks receive null and are
                    // cleared.
                    if (songs == null || songs.size() == 0) {
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                        return;
                    }
                    // Only the first item is used, matching selectCount(1).
                    String path = songs.get(0).getPath();
                    if (!FileUtils.isFileExists(path)) {
                        ToastUtils.showShort("图片异常");
                        return;
                    }
                    // Converts the file path to a Uri and answers whichever callback matches the
                    // SDK level, as in onActivityResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Uri[] uris = new Uri[]{UriUtils.file2Uri(new File(path))};
                        mUploadCallbackAboveL.onReceiveValue(uris);
                    }else {
                        Uri uri = UriUtils.file2Uri(new File(path));
                        mUploadMessage.onReceiveValue(uri);
                    }
                })
                .onCancel(new com.yanzhenjie.album.Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                    }
                }).start();
    }
}
