/*
 * Drives the feedback screens through the app. From the My tab, a logged-in user opens
 * FeedBackActivity, sends an entry through its dialog and sees it listed as awaiting a reply.
 * After server() answers, resuming MainActivity shows the unread badge, and opening the list again
 * shows the reply and clears both the server's unread count and the badge. Further tests check
 * that empty content is refused with no send request, and that a logged-out tap on add posts a
 * GoLoginEvent instead of opening the dialog.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.EventBus;
import app.network.ApiClient;
import app.util4.ToastUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.UserFeedbackListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.GoLoginEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.FeedBackReadEvent;
import cn.zalmevex.ocr.scanner.R;
import io.reactivex.disposables.Disposable;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.fragment.MyFragment;
import org.robolectric.android.controller.ActivityController;
import testsupport.AppTestBase;
import testsupport.ProgramStart;

/**
 * Send feedback with content and contact, see my feedback list with the reply, and the
 * unread count that reading the list clears.
 */
public class FeedbackJobTest extends AppTestBase {

    private static void click(View v) {
        // DebouncedClickListener drops a click within 300 ms of the last one; its static time may
        // come from an earlier test's clock.
        cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener.lastClickTime = 0;
        // 400 ms is past the 300 ms window, so the click is not dropped.
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        v.performClick();
        // Runs the work the click posted to the main thread before the test reads the result.
        ShadowLooper.idleMainLooper();
    }

    private static int unreadCount() {
        // Asks the server directly, so the count reflects the server's state rather than the
        // badge.
        return ApiClient.getInstance().getUnreadFeedbackCount().blockingFirst().getData()
                .getUser_unread_feedback_count();
    }

    private static void layOut(RecyclerView rv) {
        // An exact 1080x1920 measure and layout make the RecyclerView create its rows, so
        // getChildAt(0) is not null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void feedbackIsSentListedWithItsReplyAndReadingClearsTheUnreadBadge() {
        // logIn returns the user id that replyToFeedback needs further down.
        String uid = logIn("feedback_user", "pw1");
        ActivityController<MainActivity> main = ProgramStart.main(app);
        MyFragment my = ProgramStart.myTab(main.get());
        ProgramStart.tap(my, R.id.ll_item_feedback);
        FeedBackActivity activity = ProgramStart.open(ProgramStart.next(main.get()));
        // Nothing has been sent yet, so the list starts empty.
        assertEquals(0, activity.adapter.getData().size());

        click(activity.findViewById(R.id.ll_container_add));
        activity.feedbackDialog.getDetailEdit().setText("导出的 PDF 页序颠倒");
        activity.feedbackDialog.getRelationEdit().setText("13800138000");
        click(activity.feedbackDialog.submitButton);

        // the list reloads after the send and shows the new entry, not yet answered
        List<UserFeedbackListBean> list = activity.adapter.getData();
        assertEquals(1, list.size());
        assertEquals("导出的 PDF 页序颠倒", list.get(0).getContent());
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        layOut(rv);
        // tv_a shows the reply, or "待回复" until there is one.
        assertEquals("待回复", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_a)).getText().toString());

        // the service answers; back on the My tab the unread badge shows
        server().replyToFeedback(uid, "已修复，请更新到最新版本");
        // Pausing and resuming MainActivity brings the My tab's badge up to date with the server's
        // reply.
        main.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, my.tvFeedbackNewmsg.getVisibility());

        // reading the list shows the reply, marks it read on the server and clears the badge
        ProgramStart.tap(my, R.id.ll_item_feedback);
        FeedBackActivity again = ProgramStart.open(ProgramStart.next(main.get()));
        rv = again.findViewById(R.id.recycler_view);
        layOut(rv);
        assertEquals("已修复，请更新到最新版本",
                ((TextView) rv.getChildAt(0).findViewById(R.id.tv_a)).getText().toString());
        // Opening the list marked the reply as read on the server.
        assertEquals(0, unreadCount());
        assertEquals(View.GONE, my.tvFeedbackNewmsg.getVisibility());
    }

    @Test
    public void emptyContentIsRefusedAndNothingIsSent() {
        logIn("feedback_empty", "pw1");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        int before = server().getRequestLog().size();

        click(activity.findViewById(R.id.ll_container_add));
        activity.feedbackDialog.getRelationEdit().setText("13800138000");
        click(activity.feedbackDialog.submitButton);

        assertEquals("反馈内容不能为空", ToastUtils.toastTextView.getText().toString());
        assertTrue(activity.feedbackDialog.dialog.isShowing());
        // Only requests logged after the count taken before the dialog opened are checked, so none
        // made during this test may name feedBackAdd.
        for (String request : server().getRequestLog().subList(before, server().getRequestLog().size())) {
            assertFalse(request, request.contains("feedBackAdd"));
        }
    }

    @Test
    public void withoutLoginTheListIsEmptyAndAddingAsksForLogin() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // With no login, the list shows its empty view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_container_empty).getVisibility());

        List<Object> events = new ArrayList<>();
        Disposable d = EventBus.getDefault().toObservable(GoLoginEvent.class).subscribe(events::add);
        click(activity.findViewById(R.id.ll_container_add));
        d.dispose();

        // There is exactly one login event and no dialog: the add tap stops before the dialog is
        // built.
        assertEquals(1, events.size());
        assertEquals(null, activity.feedbackDialog);
    }
}
