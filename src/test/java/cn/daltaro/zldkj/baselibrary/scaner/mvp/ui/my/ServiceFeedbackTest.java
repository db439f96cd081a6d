/*
 * Drives the feedback screen from the main screen through customer service, fills the feedback
 * dialog with a contact that is not a mobile number, and checks that submitting it is refused: a
 * toast appears, the dialog stays open and no entry is added. Every tap goes through click, so no
 * tap is lost and the work it posts runs before the next step.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.util4.ToastUtils;
import cn.zalmevex.ocr.scanner.R;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.service.CustomerServiceActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import testsupport.AppTestBase;
import testsupport.ProgramStart;

/**
 * The feedback screen reached from Home's 意见反馈 button (through customer service) asks for a
 * mobile number as contact.
 */
public class ServiceFeedbackTest extends AppTestBase {

    private static void click(View v) {
        // Zeroing the shared last-click time and moving the clock on 400 ms keeps this tap from
        // being measured against the previous one; idling the main looper then runs the work the
        // tap posted.
        cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener.lastClickTime = 0;
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void serviceFeedbackNeedsAMobileNumberAsContact() {
        logIn("feedback_service", "pw1");
        // Home's floating 意见反馈 button -> customer service -> its feedback way -> this screen
        MainActivity main = ProgramStart.main(app).get();
        click(main.homeFragment.rl_customer_service);
        CustomerServiceActivity service = ProgramStart.open(ProgramStart.next(main));
        click(service.feedbackLayout);
        ServiceFeedBackActivity activity = ProgramStart.open(ProgramStart.next(main));

        click(activity.findViewById(R.id.ll_container_add));
        activity.feedbackDialog.getDetailEdit().setText("客服页打不开");
        activity.feedbackDialog.getRelationEdit().setText("qq12345");
        click(activity.feedbackDialog.submitButton);

        assertEquals("请输入正确的手机号码", ToastUtils.toastTextView.getText().toString());
        assertTrue(activity.feedbackDialog.dialog.isShowing());
        // Zero rows, because the refused submit adds nothing to the screen's list.
        assertEquals(0, activity.adapter.getData().size());
    }

}
