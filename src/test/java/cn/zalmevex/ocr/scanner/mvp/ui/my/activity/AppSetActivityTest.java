/*
 * Opens the settings screen through the My tab's gear and drives its rows, checking the effects on
 * the server, the stored token, the cache directory and the screens each row starts. openSettings
 * builds the main screen afresh each time and turns the intent started by the gear tap into a
 * running AppSetActivity, so every test begins on that screen. Server effects are found by noting
 * the request log size before an action and reading only the entries added after it. Web pages are
 * checked through the URL their WebView last loaded, and webView finds that view by a depth-first
 * search of the page's container.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.network.ApiClient;
import app.prefs.AppPrefs;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.other.CommonWebviewActivity;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.permissionset.PermissionSettingActivity;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.fragment.MyFragment;
import testsupport.AppTestBase;
import testsupport.ProgramStart;

/**
 * The settings screen from the My tab's gear: log out, delete the account, clear
 * the cache and open the agreement, licence and permission pages.
 */
public class AppSetActivityTest extends AppTestBase {

    private AppSetActivity openSettings() {
        MyFragment my = ProgramStart.myTab(ProgramStart.main(app).get());
        ProgramStart.tap(my, R.id.iv_set);
        return ProgramStart.open(ProgramStart.next(my.getActivity()));
    }

    /**
     * Returns the log entries from index from to the end; passing the size taken before an action
     * yields just that action's requests, and an unchanged log gives an empty list.
     */
    private List<String> requestsSince(int from) {
        List<String> log = server().getRequestLog();
        return log.subList(from, log.size());
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndHere() {
        logIn("carol", "pw-carol");
        AppSetActivity settings = openSettings();
        // The log size is taken after the screen is open, so requests made while opening it are
        // left out.
        int from = server().getRequestLog().size();

        ProgramStart.tap(settings.findViewById(R.id.btn_logout));
        // The logout button only opens a confirmation dialog; the dialog's right button carries
        // out the logout.
        ProgramStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right_btn));

        // Logging out must send the logout request, drop the stored token and close the settings
        // screen.
        assertTrue(requestsSince(from).contains("POST api/login/logout"));
        assertFalse(AppPrefs.hasToken());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() {
        logIn("dave", "pw-dave");
        AppSetActivity settings = openSettings();
        ProgramStart.tap(settings.findViewById(R.id.ll_item_unsubscribe));
        DelUserActivity delete = ProgramStart.open(ProgramStart.next(settings));

        // Submitting on the delete screen also asks for confirmation in a dialog before anything
        // happens.
        ProgramStart.tap(delete.findViewById(R.id.btn_submit));
        ProgramStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right_btn));

        assertFalse(AppPrefs.hasToken());
        assertEquals(MainActivity.class.getName(), ProgramStart.next(delete).getComponent().getClassName());
        // A later login check for the same credentials, made directly through ApiClient, must
        // report status -1, so the account is rejected by the server and not only signed out here.
        assertEquals(-1, ApiClient.getInstance().getLoginAudit("dave", "pw-dave").blockingFirst().getStatus());
    }

    /**
     * Searches the view tree depth first, children in order, and returns the view itself if it is
     * a WebView, otherwise the first WebView found below it, or null if there is none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Opens a settings row's page and returns the URL its web view loaded. */
    private String pageOf(AppSetActivity settings, int row, String title) {
        ProgramStart.tap(settings.findViewById(row));
        Intent intent = ProgramStart.next(settings);
        // The title extra is checked before the page is built, so a row that opens the wrong page
        // fails on its title.
        assertEquals(title, intent.getStringExtra(CommonWebviewActivity.KEY_TITLE));
        CommonWebviewActivity page = ProgramStart.open(intent);
        return shadowOf(webView(page.flContainerWebView)).getLastLoadedUrl();
    }

    @Test
    public void clearsTheCacheAndOpensTheAgreementLicenceAndPermissionPages() throws Exception {
        AppSetActivity settings = openSettings();
        // The file sits in a subdirectory of the cache directory, so the test shows that clearing
        // removes nested content and not only top-level files.
        File cached = new File(settings.getCacheDir(), "pages/p1.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{1, 2, 3});
        }

        ProgramStart.tap(settings.findViewById(R.id.ll_item_clear));
        assertFalse(cached.exists());

        String base = server().getBaseUrl();
        // The agreement URL carries query parameters, so only its prefix is compared; the other
        // two pages are compared in full.
        assertTrue(pageOf(settings, R.id.ll_item_useragreement, "用户协议").startsWith(base + "index/help/registerProtocol?"));
        assertEquals(base + "common/image2text/open_source_license.html", pageOf(settings, R.id.ll_item_open_source, "开源许可"));
        assertEquals(base + "common/image2text/permission_intr.html", pageOf(settings, R.id.ll_item_limits_intr, "权限说明"));

        ProgramStart.tap(settings.findViewById(R.id.ll_item_permission_set));
        // The permission row is checked only by the class named in the intent it starts.
        assertEquals(PermissionSettingActivity.class.getName(), ProgramStart.next(settings).getComponent().getClassName());
    }
}
