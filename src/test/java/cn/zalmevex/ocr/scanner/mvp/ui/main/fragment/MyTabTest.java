/*
 * Drives the My tab of the main screen as reached from the program's start and checks what it
 * shows against the stored preferences and the server's records. Each test logs in or changes
 * server state first, then builds MainActivity through ProgramStart and reaches its MyFragment, so
 * what the fragment renders on creation reflects that state. The update test changes the server's
 * update settings and puts the previous pair back in a finally block, so later tests see the
 * original values even when an assertion fails. updateDialog finds whichever alert dialog is on
 * screen at each step.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.prefs.AppPrefs;
import app.prefs.OcrUsage;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.NumberUsedActivity;
import testsupport.AppTestBase;
import testsupport.ProgramStart;

/**
 * The My tab from the program's start: the user, VIP state, today's free count and the uid, and the update check behind the version row.
 */
public class MyTabTest extends AppTestBase {

    @Test
    public void showsTheUserVipStateAndFreeCountCopiesTheUidAndListsTheRemainingCounts() {
        // Logging in must come before the main screen is built, because the fragment reads the
        // name, uid and counts when it is created.
        logIn("hanna", "pw-hanna");
        MyFragment my = ProgramStart.myTab(ProgramStart.main(app).get());

        assertEquals("hanna", my.tvName.getText().toString());
        // the uid shown is the server's display code of the user (user_id_authcode)
        String uid = AppPrefs.getUserId();
        // The uid is read from AppPrefs after login; it must be exactly eight characters, and the
        // row must show it after the full-width colon prefix.
        assertEquals(8, uid.length());
        assertEquals("uid：" + uid, my.tvUid.getText().toString());
        assertEquals("开通会员", my.tvCardTitle.getText().toString());
        // A positive total is required first so that the next check compares a real
        // remaining/total pair, for example 3 left of 5 giving "3/5", rather than a zero default.
        assertTrue(AppPrefs.getTodayFreeTotalNum() > 0);
        assertEquals(AppPrefs.getTodayFreeCanNum() + "/" + AppPrefs.getTodayFreeTotalNum(), my.tvNum.getText().toString());

        // Tapping the copy control must put the same uid on the system clipboard as the first item
        // of the primary clip.
        ProgramStart.tap(my, R.id.tv_uid_copy);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uid, cm.getPrimaryClip().getItemAt(0).getText().toString());

        // The detail row starts NumberUsedActivity; ProgramStart.next picks up the started intent
        // and ProgramStart.open builds the screen from it.
        ProgramStart.tap(my, R.id.ll_container_detail);
        NumberUsedActivity usage = ProgramStart.open(ProgramStart.next(my.getActivity()));
        RecyclerView list = usage.findViewById(R.id.recycler_view);
        // The usage list must hold exactly five rows, and the normal OCR count stored for the
        // logged-in user must be positive.
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(OcrUsage.getNormalOcrCount() > 0);
    }

    @Test
    public void aRefundRecordedForTheUserShowsItsProgress() {
        // The refund is recorded on the server, with the argument 1, for the account that logIn
        // returns, and this happens before the main screen exists, so the tab picks it up on
        // creation and shows the refund row.
        server().recordRefund(logIn("rita", "pw-rita"), 1);
        MyFragment my = ProgramStart.myTab(ProgramStart.main(app).get());

        assertEquals(View.VISIBLE, my.ll_item_refund_status.getVisibility());
        assertEquals("退款进度：处理中", my.tv_refund_status.getText().toString());
    }

    /**
     * Walks the shown dialogs from newest to oldest and returns the first AlertDialog that is
     * still showing, or null if none is; searching backwards lets the dialog opened by the latest
     * tap win over older ones left in the list.
     */
    private static AlertDialog updateDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    @Test
    public void versionRowShowsTheNewVersionAndAForcedUpdateCannotBeSkipped() {
        // setSoftUpdate returns the previous pair, which old keeps for the finally block; with 1.0
        // as the second value the running app is not forced, so the offer can be declined.
        String[] old = server().setSoftUpdate("9.0.0", "1.0");
        try {
            MainActivity main = ProgramStart.main(app).get();
            // the start's own check offers the update; "later" keeps the app open
            AlertDialog offered = updateDialog();
            assertNotNull(offered);
            assertEquals("1. 修复已知问题", ((TextView) offered.findViewById(android.R.id.message)).getText().toString());
            // Declining and then idling the main looper runs any queued work, so the isFinishing
            // check would catch an optional update that still closed the app.
            offered.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(main.isFinishing());

            MyFragment my = ProgramStart.myTab(main);
            // Because a newer version was reported at start, the tab marks the version row with
            // its red dot.
            assertEquals(View.VISIBLE, my.ivUpdateRed.getVisibility());
            ProgramStart.tap(my, R.id.ll_item_version);
            // The positive button must start a view intent for the market details page of this
            // package, and the activity must stay open.
            updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent market = ProgramStart.next(main);
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
            assertFalse(main.isFinishing());

            // this version is now below the oldest allowed one: either button closes the app
            server().setSoftUpdate("9.0.0", "2.0");
            ProgramStart.tap(my, R.id.ll_item_version);
            AlertDialog forced = updateDialog();
            // The forced dialog swallows Back and stays showing; only a button ends it, and even
            // the negative button finishes the activity once the looper has run.
            forced.onBackPressed();
            assertTrue(forced.isShowing());
            forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(main.isFinishing());
        } finally {
            // Restoring the saved pair keeps the raised update settings from leaking into other
            // tests.
            server().setSoftUpdate(old[0], old[1]);
        }
    }
}
