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
import testsupport.AppTestBase;

/** The feedback screen reached from customer service asks for a mobile number as contact. */
public class ServiceFeedbackTest extends AppTestBase {

    private static void click(View v) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void serviceFeedbackNeedsAMobileNumberAsContact() {
        logIn("feedback_service", "pw1");
        ServiceFeedBackActivity activity = Robolectric.buildActivity(ServiceFeedBackActivity.class).setup().get();

        click(activity.findViewById(R.id.ll_container_add));
        activity.feedbackDialog.getDetailEdit().setText("客服页打不开");
        activity.feedbackDialog.getRelationEdit().setText("qq12345");
        click(activity.feedbackDialog.submitButton);

        assertEquals("请输入正确的手机号码", ToastUtils.toastTextView.getText().toString());
        assertTrue(activity.feedbackDialog.dialog.isShowing());
        assertEquals(0, activity.adapter.getData().size());
    }

}
