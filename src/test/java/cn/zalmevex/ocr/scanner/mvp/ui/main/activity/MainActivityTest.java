/*
 * Drives MainActivity under Robolectric to check that its tabs switch, that every Home tile starts
 * its screen or a popup, that each banner page starts the screen its type names, and that the
 * marketing offer respects its show gap. Most tests build the screen through start(), which sets
 * the privacy flag and camera and storage grants first, so the start-up path reaches the tabs
 * without a dialog or a permission request. Each click is followed by idleMainLooper so posted
 * work has run before anything is asserted. The last test changes the server's marketing values
 * and restores them in finally, so later tests see the values they had before.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Test;

import io.reactivex.android.plugins.RxAndroidPlugins;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

import app.config.ConfigManager;
import app.prefs.OcrUsage;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.other.CommonWebviewActivity;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.other.WelActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.ocr.acitivity.OcrTakePictureActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.TakePictureActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.sign.activity.SignActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity.PicsSplicingCreateActivity;
import com.rentaren.module.identificationphoto.activity.IdPhotoCreateActivity;
import com.rentaren.module.photofunction.activity.PicScanCreateActivity;
import com.rentaren.module.piccommoncreate.PicCommonCreateActivity;
import testsupport.AppTestBase;

/** The three tabs switch; each Home tile opens its screen or its login gate; the banner acts by its type. */
public class MainActivityTest extends AppTestBase {

    /**
     * Both the flag and the grants must be in place before setup(), which runs the activity up to
     * resumed, so its start-up code already reads them.
     */
    private MainActivity start() {
        ConfigManager.putSpValue("is_agree_privacy", true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the class of the activity the click started, or null when none was started;
     * getNextStartedActivity consumes the intent, so each call sees only what its own click
     * started.
     */
    private static Class<?> clickTile(MainActivity main, int id) throws Exception {
        // Zeroing the fragment's lastClickTime keeps a tile tapped right after the previous one
        // from being measured against that earlier click.
        main.homeFragment.lastClickTime = 0;
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Loading with initialize false gives a Class that can be compared with a class literal
        // without running the target's static initialisers.
        return next == null ? null : Class.forName(next.getComponent().getClassName(), false, main.getClassLoader());
    }

    @Test
    public void tabsSwitchBetweenHomeFilesAndMy() {
        MainActivity main = start();
        // Home is the tab shown right after start.
        assertTrue(main.homeFragment.isVisible());

        main.findViewById(R.id.ll_tab_file).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.fileFragment.isVisible());
        assertFalse(main.homeFragment.isVisible());
        // The second tab tap is handled by the activity itself, so its own click time is zeroed
        // too, or the quick second tap could be dropped.
        main.lastClickTime = 0;
        main.findViewById(R.id.ll_tab_my).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.myFragment.isVisible());
        assertFalse(main.fileFragment.isVisible());
    }

    @Test
    public void eachHomeTileOpensItsScreenAndGuestsMeetTheLoginGate() throws Exception {
        // Two guest OCR uses are recorded before start, so the ID OCR tile, tapped while not
        // logged in, leads to LoginActivity rather than the camera.
        OcrUsage.consumeUnloginOtherOcr();
        OcrUsage.consumeUnloginOtherOcr();
        MainActivity main = start();
        assertEquals(LoginActivity.class, clickTile(main, R.id.ll_container_id_ocr));

        logIn("tiles", "secret1");
        // LinkedHashMap keeps insertion order, so tiles are tapped in a fixed sequence; the
        // assertion message is the resource entry name, which names the failing tile.
        Map<Integer, Class<?>> tiles = new LinkedHashMap<>();
        tiles.put(R.id.ll_container_scan, TakePictureActivity.class);
        tiles.put(R.id.ll_container_scanzj, TakePictureActivity.class);
        tiles.put(R.id.ll_container_base_ocr, OcrTakePictureActivity.class);
        tiles.put(R.id.ll_container_trans, OcrTakePictureActivity.class);
        tiles.put(R.id.ll_container_id_ocr, OcrTakePictureActivity.class);
        tiles.put(R.id.ll_container_writeen_ocr, OcrTakePictureActivity.class);
        tiles.put(R.id.ll_container_tax_ocr, OcrTakePictureActivity.class);
        tiles.put(R.id.ll_container_splicing, PicsSplicingCreateActivity.class);
        tiles.put(R.id.ll_container_sign, SignActivity.class);
        tiles.put(R.id.ll_container_zjzzz, IdPhotoCreateActivity.class);
        tiles.put(R.id.ll_container_zpsm, PicScanCreateActivity.class);
        tiles.put(R.id.ll_container_zpse, PicCommonCreateActivity.class);
        tiles.put(R.id.ll_container_zpxf, PicCommonCreateActivity.class);
        // The navigation bar's right icon is checked with the tiles; it starts the settings
        // screen.
        tiles.put(R.id.iv_navigation_bar_right, MainSetActivity.class);
        for (Map.Entry<Integer, Class<?>> tile : tiles.entrySet()) {
            assertEquals(main.getResources().getResourceEntryName(tile.getKey()), tile.getValue(), clickTile(main, tile.getKey()));
        }

        // The PDF tile starts no activity but shows a popup, so it is checked through
        // pdfSelectPopup instead of clickTile.
        main.homeFragment.lastClickTime = 0;
        main.findViewById(R.id.ll_container_pdf).performClick();
        assertTrue(main.homeFragment.pdfSelectPopup.isShowing());
    }

    @Test
    public void bannerActsByItsType() throws Exception {
        // The banner list arrives after Home's views are set up, as from the network on a phone.
        RxAndroidPlugins.reset();
        // With no main-thread override, the banner list is only delivered when the looper runs,
        // after the views exist.
        MainActivity main = start();
        ShadowLooper.idleMainLooper();
        // The banner's first child holds the pages: page 0 starts the VIP plan screen, page 1 the
        // web screen with its link passed under "key_link".
        ViewGroup pages = (ViewGroup) main.homeFragment.banner.getChildAt(0);
        assertEquals(View.VISIBLE, main.homeFragment.rlAdBanner.getVisibility());

        pages.getChildAt(0).performClick();
        assertEquals(ComboActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        pages.getChildAt(1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server().getBaseUrl() + "help/index.html", web.getStringExtra("key_link"));
    }

    @Test
    public void loggedInStartShowsTheMarketingOffer() throws Exception {
        // Logging in and agreeing to privacy come first, so the launcher screen can run straight
        // through to the main screen.
        logIn("offer", "secret1");
        ConfigManager.putSpValue("is_agree_privacy", true);
        // the offer at most three times a day, an hour apart
        server().setMarketingValue("1", "day_coupon_eject_time", 3600);
        server().setMarketingValue("1", "day_coupon_eject_num", 3);
        try {
            // A later start: the launcher screen loads the server config (check mode off) and opens the main screen.
            WelActivity wel = Robolectric.buildActivity(WelActivity.class).setup().get();
            // Runs the launcher screen's delayed tasks, among them the one that starts
            // MainActivity, whose intent is then read from its shadow.
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(wel).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper();
            assertTrue(main.homeVipDialog.isShowing());

            // an hour after it showed, the next start shows it again; the start after that, within the hour, does not
            JSONObject record = new JSONObject(ConfigManager.getSpValue("home_permanent_vip", ""));
            // Moving the last show back by 3601000 ms, which is 3601 seconds, puts it one second
            // past the 3600-second gap, so the next start may show the offer again.
            record.put("day_one_time", System.currentTimeMillis() - 3601000L);
            ConfigManager.putSpValue("home_permanent_vip", record.toString());
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            assertTrue(again.homeVipDialog.isShowing());
            // Started right after the previous one, with no time moved back, so less than 3600
            // seconds have passed and the dialog field is never set.
            MainActivity soon = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            assertNull(soon.homeVipDialog);
        } finally {
            // Restores a gap of 0 and one show a day, whether or not the assertions passed.
            server().setMarketingValue("1", "day_coupon_eject_time", 0);
            server().setMarketingValue("1", "day_coupon_eject_num", 1);
        }
    }
}
