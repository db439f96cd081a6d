/*
 * Checks that the manual-retouch tile on Home follows the server's "is_close_manual_repair_photo"
 * setting. home() sets the value, fetches and saves the common config as the start screen would,
 * then builds MainActivity. With "2" the tile shows and opens ArtificialRepairActivity, whose web
 * view loads the server's repair page. The test calls the page's JavaScript bridge directly and
 * checks the clipboard and hint dialog. With "1" the tile stays gone, and the @After puts "1"
 * back.
 */
package com.rentaren.module.photofunction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.config.ConfigManager;
import app.network.ApiClient;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import testsupport.AppTestBase;

/**
 * Manual retouch: the Home tile shows when the server's config opens it; it opens the
 * retouch web page, whose copy button copies the WeChat id and shows the hint dialog.
 */
public class ArtificialRepairActivityTest extends AppTestBase {

    @After
    public void closeTheTileAgain() {
        // Restores the closed value, so a later test that reads the config does not start with the
        // tile open.
        server().setConfigValue("is_close_manual_repair_photo", "1");
    }

    /** What the start screen does with api/common/commonList, then the main screen. */
    private MainActivity home(String manualRepair) {
        server().setConfigValue("is_close_manual_repair_photo", manualRepair);
        // blockingFirst waits for the config reply, so the saved config is in place before the
        // main screen is built and decides the tile's visibility.
        ConfigManager.saveCommonConfigs(ApiClient.getInstance().getCommonList().blockingFirst().getData());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void theRetouchPageCopiesTheWechatIdAndShowsTheHint() throws Exception {
        MainActivity main = home("2");
        View tile = main.homeFragment.llContainerPaiter;
        assertEquals(View.VISIBLE, tile.getVisibility());
        tile.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ArtificialRepairActivity.class.getName(), intent.getComponent().getClassName());

        ArtificialRepairActivity page = Robolectric.buildActivity(ArtificialRepairActivity.class, intent).setup().get();
        assertEquals("人工精修老照片", page.tvNavigationBarCenter.getText().toString());
        // The web view's last loaded url is the server's base url plus the repair path.
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertEquals(server().getBaseUrl() + "index/index/repair", url);
        // Fetches the real page and checks that it calls copy_wechat_event on the object named
        // "android", which is the name the bridge is looked up by below.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("android.copy_wechat_event()"));
        }

        // the page's copy button
        ArtificialRepairActivity.JsInterface js =
                (ArtificialRepairActivity.JsInterface) shadowOf(page.webView).getJavascriptInterface("android");
        // Robolectric's WebView runs no JavaScript, so the bridge method is called directly in
        // place of the page's button.
        js.copy_wechat_event();
        // Runs any main-thread work the bridge posted before the clipboard and dialog are checked.
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx_support_demo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        // The dialog's left button closes the hint.
        hint.findViewById(R.id.tv_dialog_left_btn).performClick();
        assertTrue(!hint.isShowing());
    }

    @Test
    public void theTileStaysHiddenWhileTheServerKeepsRetouchClosed() {
        MainActivity main = home("1");
        assertEquals(View.GONE, main.homeFragment.llContainerPaiter.getVisibility());
    }
}
