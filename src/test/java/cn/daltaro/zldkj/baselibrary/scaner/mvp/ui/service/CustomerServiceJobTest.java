package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.EventBus;
import app.config.ConfigManager;
import app.util4.ToastUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FeedBackEvent;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.other.CommonWebviewActivity;
import cn.zalmevex.ocr.scanner.R;
import io.reactivex.disposables.Disposable;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.my.ServiceFeedBackActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import testsupport.AppTestBase;
import testsupport.ProgramStart;

/**
 * The customer-service screen lists the help entries (FAQ) from the server and offers the
 * ways the customer_service config lists: online chat page, copy the WeChat id, dial the phone,
 * feedback.
 */
public class CustomerServiceJobTest extends AppTestBase {

    /**
     * This clears the debounce time and moves the clock 400 ms so the tap is not dropped. Idling
     * afterwards runs the work the click posted.
     */
    private static void click(View v) {
        cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener.lastClickTime = 0;
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void helpListAndTheConfiguredContactWays() {
        // Home's 在线客服 button, with the ways the server's customer_service config lists
        MainActivity main = ProgramStart.main(app).get();
        click(main.homeFragment.ll_service);
        // The service screen is built from the intent the main screen started.
        CustomerServiceActivity activity = ProgramStart.open(ProgramStart.next(main));

        // FAQ: page 1 of the server's help list, three entries with their answers
        assertEquals(3, activity.problemAdapter.getData().size());
        assertEquals("如何扫描文档？", activity.problemAdapter.getData().get(0).getTitle());
        assertTrue(activity.problemAdapter.getData().get(0).getContent().contains("点击拍照"));
        // Both rows show only when the customer_service config in effect lists WeChat and phone.
        assertEquals(View.VISIBLE, activity.wxLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.phoneLayout.getVisibility());

        // copy the WeChat id
        click(activity.wxText);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("scanner_service", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功（打开微信加好友）", ToastUtils.toastTextView.getText().toString());

        // dial the phone number
        click(activity.phoneLayout);
        // getNextStartedActivity takes each started intent once, in order, so each click's intent
        // must be read before the next click.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // the chat page opens in the web screen
        click(activity.onlineText);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebviewActivity.class.getName(), chat.getComponent().getClassName());
        // Only the prefix is checked, so anything after kefu/chat.html is not pinned.
        assertTrue(chat.getStringExtra(CommonWebviewActivity.KEY_LINK).startsWith(server().getBaseUrl() + "kefu/chat.html"));
        assertEquals("在线客服", chat.getStringExtra(CommonWebviewActivity.KEY_TITLE));

        // feedback goes to the main screen's handler, which opens ServiceFeedBackActivity
        click(activity.feedbackLayout);
        // The feedback intent is taken from the main screen, not from the service screen.
        assertEquals(ServiceFeedBackActivity.class.getName(), ProgramStart.next(main).getComponent().getClassName());
    }

    @Test
    public void withoutAnyConfiguredWayTheOfficialChatPageOpensInstead() {
        // An empty config lists no way. During setup the screen starts the web page with the
        // official title and finishes itself.
        ConfigManager.putSpValue("customer_service", "");
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("官方客服", next.getStringExtra(CommonWebviewActivity.KEY_TITLE));
        assertTrue(activity.isFinishing());
    }
}
