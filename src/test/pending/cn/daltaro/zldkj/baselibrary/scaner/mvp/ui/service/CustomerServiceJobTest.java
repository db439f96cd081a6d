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
import testsupport.AppTestBase;

/**
 * Job 2: the customer-service screen lists the help entries (FAQ) from the server and offers the
 * ways the customer_service config lists: online chat page, copy the WeChat id, dial the phone,
 * feedback.
 */
public class CustomerServiceJobTest extends AppTestBase {

    /** The customer_service config as the startup stores it (positions 1 chat, 2 WeChat, 4 feedback, 5 phone). */
    private static final String CONFIG = "{\"entry\":[],\"way\":["
            + "{\"position\":1,\"is_show\":true,\"text\":\"在线客服\",\"realize\":\"http://service.example/chat\",\"other_text\":\"工作日 9:00-18:00\"},"
            + "{\"position\":2,\"is_show\":true,\"text\":\"微信客服\",\"realize\":\"scanner_service\"},"
            + "{\"position\":4,\"is_show\":true,\"text\":\"意见反馈\",\"realize\":\"\"},"
            + "{\"position\":5,\"is_show\":true,\"text\":\"电话客服\",\"realize\":\"400-000-0000\"}]}";

    private static void click(View v) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void helpListAndTheConfiguredContactWays() {
        ConfigManager.putSpValue("customer_service", CONFIG);
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class,
                new Intent(app, CustomerServiceActivity.class)
                        .putExtras(CustomerServiceActivity.createBundle("wx-app", "corp"))).setup().get();

        // FAQ: page 1 of the server's help list, three entries with their answers
        assertEquals(3, activity.problemAdapter.getData().size());
        assertEquals("如何扫描文档？", activity.problemAdapter.getData().get(0).getTitle());
        assertTrue(activity.problemAdapter.getData().get(0).getContent().contains("点击拍照"));
        assertEquals(View.VISIBLE, activity.wxLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.phoneLayout.getVisibility());

        // copy the WeChat id
        click(activity.wxText);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("scanner_service", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功（打开微信加好友）", ToastUtils.toastTextView.getText().toString());

        // dial the phone number
        click(activity.phoneLayout);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // the chat page opens in the web screen
        click(activity.onlineText);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebviewActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra(CommonWebviewActivity.KEY_LINK).startsWith("http://service.example/chat"));
        assertEquals("在线客服", chat.getStringExtra(CommonWebviewActivity.KEY_TITLE));

        // feedback goes to the main screen's handler, which opens ServiceFeedBackActivity
        List<Object> events = new ArrayList<>();
        Disposable d = EventBus.getDefault().toObservable(FeedBackEvent.class).subscribe(events::add);
        click(activity.feedbackLayout);
        d.dispose();
        assertEquals(1, events.size());
    }

    @Test
    public void withoutAnyConfiguredWayTheOfficialChatPageOpensInstead() {
        ConfigManager.putSpValue("customer_service", "");
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("官方客服", next.getStringExtra(CommonWebviewActivity.KEY_TITLE));
        assertTrue(activity.isFinishing());
    }
}
