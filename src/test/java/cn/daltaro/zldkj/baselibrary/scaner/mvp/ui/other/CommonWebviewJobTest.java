package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.ocr.FileConstants;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.main.fragment.MyFragment;
import testsupport.AppTestBase;
import testsupport.ProgramStart;

/**
 * A page opens in the app's web screen, and the page's JS bridge "android" reaches the app
 * (setSelectFileMode decides how the page's file input is served).
 */
public class CommonWebviewJobTest extends AppTestBase {

    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private CommonWebviewActivity open(String link, String title) {
        Intent intent = new Intent(app, CommonWebviewActivity.class)
                .putExtras(CommonWebviewActivity.setParms(link, title));
        return Robolectric.buildActivity(CommonWebviewActivity.class, intent).setup().get();
    }

    @Test
    public void pageLoadsAndItsFileInputIsServedByThePickerTheBridgeChose() {
        // the My tab's help row: the help page, fetched from the server the app is pointed at
        MyFragment my = ProgramStart.myTab(ProgramStart.main(app).get());
        ProgramStart.tap(my, R.id.ll_item_help);
        CommonWebviewActivity activity = ProgramStart.open(ProgramStart.next(my.getActivity()));
        WebView webView = findWebView(activity.flContainerWebView);
        assertNotNull(webView);
        assertEquals(server().getBaseUrl() + "index/help/helpList", shadowOf(webView).getLastLoadedUrl());
        assertEquals("帮助中心", activity.tvNavigationBarCenter.getText().toString());

        // the page's file input: mode 1 (default) opens the system file picker
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("*/*", picker.getType());

        // the picked file goes back to the page
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, answers.size());
        assertEquals(picked, answers.get(0)[0]);

        // the page calls android.setSelectFileMode(2): the next file input takes a picture
        // (after the camera permission) instead of any file; without that permission the camera's
        // permission dialog asks first, and cancelling it answers the page with nothing
        CommonWebviewActivity.JsBridge bridge =
                (CommonWebviewActivity.JsBridge) shadowOf(webView).getJavascriptInterface("android");
        bridge.setSelectFileMode(2);
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        ShadowLooper.idleMainLooper();
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_camera), shadowOf(asked).getMessage().toString());
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        ShadowLooper.idleMainLooper();
        // the app's album picker opens for one picture
        Intent albumPicker = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.yanzhenjie.album.app.album.AlbumActivity.class.getName(),
                albumPicker.getComponent().getClassName());
    }

    @Test
    public void aLinkThatIsNotHttpIsHandedToTheSystem() {
        CommonWebviewActivity activity = open(server().getBaseUrl() + "page.html", "页面");
        WebView webView = findWebView(activity.flContainerWebView);
        boolean handled = shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "weixin://dl/business/?t=abc");
        assertEquals(true, handled);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("weixin://dl/business/?t=abc", view.getDataString());
    }

    @Test
    public void aDownloadFromThePageIsSavedAndTheApkHandedToTheInstaller() throws Exception {
        byte[] apk = "PK\u0003\u0004 stand-in apk".getBytes("UTF-8");
        String url = server().putFile("download/update-2.apk", apk);
        // FileConstants keeps the download folder of the first test's application (a static);
        // this test's application has its own temporary folders
        FileConstants.downloadDirPath = app.getExternalFilesDir("download").getAbsolutePath() + File.separator;
        CommonWebviewActivity activity = open(server().getBaseUrl() + "page.html", "页面");
        WebView webView = findWebView(activity.flContainerWebView);

        // FileDownloader's in-process service: Robolectric does not start it on bindService
        Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SharedMainProcessService.class)
                .create().startCommand(0, 0);
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "Mozilla/5.0", "",
                "application/vnd.android.package-archive", apk.length);

        Intent install = null;
        long end = System.nanoTime() + 30_000_000_000L;
        while (install == null && System.nanoTime() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            install = shadowOf(activity).getNextStartedActivity();
        }
        File saved = new File(FileConstants.downloadDirPath + "update-2.apk");
        assertEquals(new String(apk, "UTF-8"), new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
