/*
 * Drives the launch screen through its privacy dialog: agreeing, declining into the browse-only
 * screen, cancelling into a quit prompt, and a later start once consent is stored. Each test
 * builds the screen with start(), clicks buttons on the latest dialog, and reads the next started
 * screen with nextScreen(). Tests that depend on network or background loading reset the Rx
 * plugins so the app's own schedulers run, then poll with ProgramStart.await. Request-log
 * assertions first record the log size so they look only at requests sent after that point.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import app.config.AccountQuota;
import app.config.ConfigManager;
import app.ocr.FileConstants;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.other.OnlyLookActivity;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.fragment.MyFragment;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import testsupport.AppTestBase;
import testsupport.ProgramStart;

/** The first start's privacy dialog, and later starts. */
public class WelActivityTest extends AppTestBase {

    /**
     * The MAIN/LAUNCHER intent makes this a launcher start, and setup() runs create, start and
     * resume, so on a first start the privacy dialog is already showing when this returns.
     */
    private WelActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, WelActivity.class);
        return Robolectric.buildActivity(WelActivity.class, launcher).setup().get();
    }

    /**
     * Pending and delayed UI-thread tasks run first, so navigation the screen posts with a delay
     * is caught; the result is null when nothing was started.
     */
    private static Intent nextScreen(WelActivity activity) {
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The empty default stands for a missing key; the cast assumes the stored value is a String.
     */
    private static boolean stored(String key) {
        return !((String) ConfigManager.getSpValue(key, "")).isEmpty();
    }

    @Test
    public void firstStartAgreeStoresConsentLoadsStartupDataAndOpensMain() {
        // the app's own schedulers, as on a phone
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        // This count is taken before the launch, so the later subList covers only requests made
        // from this point on.
        int from = server().getRequestLog().size();
        WelActivity activity = start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Nothing is opened while the dialog waits for an answer.
        assertNull(shadowOf(activity).getNextStartedActivity());

        privacy.findViewById(R.id.tv_btn_agree).performClick();
        // Loading runs on real schedulers, so this polls for up to 10000 ms until the screen is
        // finishing, both token keys are stored and the QR code file has content.
        ProgramStart.await(10000, () -> activity.isFinishing() && stored("baidu_token") && stored("tx_yzf_token")
                && new File(FileConstants.qrcodeFilePath).length() > 0);

        assertEquals(true, ConfigManager.getSpValue("is_agree_privacy", false));
        List<String> log = server().getRequestLog();
        String requests = log.subList(from, log.size()).toString();
        // The request list is also the failure message, so a failed run shows what was actually
        // sent.
        assertTrue(requests, requests.contains("api/common/commonList") && requests.contains("api/ad/getAdBusinessRule"));
        assertTrue(stored("baidu_token") && stored("tx_yzf_token"));
        assertTrue(new File(FileConstants.qrcodeFilePath).length() > 0);
        assertEquals(MainActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void firstStartDisagreeOpensBrowseOnlyScreen() {
        WelActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_notagree_use).performClick();

        assertEquals(OnlyLookActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertEquals(false, ConfigManager.getSpValue("is_agree_privacy", false));
    }

    @Test
    public void agreeOnBrowseOnlyScreenLoadsStartupDataAndOpensMain() {
        int from = server().getRequestLog().size();
        WelActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_notagree_use).performClick();
        // The browse-only screen is opened from the intent that the start screen fired, and
        // tapping its content brings up a dialog whose agree button is pressed next.
        OnlyLookActivity look = ProgramStart.open(nextScreen(activity));
        ProgramStart.tap(look.containerLayout);
        ProgramStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_agree));

        List<String> log = server().getRequestLog();
        assertTrue(log.subList(from, log.size()).toString().contains("api/common/commonList"));
        assertTrue(stored("baidu_token"));
        assertEquals(MainActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void firstStartCancelAsksToQuitAndQuitCloses() {
        WelActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_cansel).performClick();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());

        // The debounce time is a static field, so it is reset here; otherwise this click, coming
        // right after the cancel click, could be ignored.
        DebouncedClickListener.lastClickTime = 0;
        quit.findViewById(R.id.tv_dialog_left_btn).performClick();

        assertTrue(activity.isFinishing());
        // Quitting only finishes the screen and opens nothing else.
        assertNull(nextScreen(activity));
    }

    @Test
    public void laterStartOfALoggedInUserOpensMainAndShowsTheUser() {
        logIn("lena", "pw-lena");
        // Consent is already stored, so no privacy dialog should appear.
        ConfigManager.putSpValue("is_agree_privacy", true);
        // the app's own schedulers, as on a phone
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        WelActivity activity = start();
        // Waits up to 5000 ms for the start screen to hand over and finish.
        ProgramStart.await(5000, activity::isFinishing);
        int from = server().getRequestLog().size();
        // the user is on the My tab before the main screen's replies come back
        server().holdReplies();
        MyFragment my;
        try {
            // The finally block ensures held replies are released even if opening the main screen
            // or the My tab throws.
            my = ProgramStart.myTab(ProgramStart.open(nextScreen(activity)));
        } finally {
            server().releaseReplies();
        }

        // the quota reply handled (its UpdataUserInfoEvent reaches the My tab), then a moment more
        ProgramStart.await(10000, () -> AccountQuota.getPreference(AccountQuota.OCR_NORMAL_KEY, -1) != -1);
        // The condition is never true, so this simply lets the loopers run for about 300 ms while
        // the event updates the My tab.
        ProgramStart.await(300, () -> false);
        List<String> log = server().getRequestLog();
        assertTrue(log.subList(from, log.size()).toString().contains("api/Account/getUserAccountNumList"));
        assertEquals("lena", my.tvName.getText().toString());
    }
}
