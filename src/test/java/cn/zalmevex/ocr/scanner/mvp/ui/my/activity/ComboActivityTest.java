/*
 * Tests the VIP plan screen reached from the My tab's VIP card: tabs and plans loaded from the
 * server, the payment channel popup, order creation through Alipay, and an Alipay H5 page whose
 * order the test itself marks paid. Screens are opened with the ProgramStart helpers, and the
 * server's request log and order state are read to check what the app sent. Both tests log in
 * first; the second changes show_pay_channel and puts it back in finally so later tests see the
 * usual channels.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.network.ApiClient;
import app.prefs.AppPrefs;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import cn.zalmevex.ocr.scanner.R;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.my.pay.H5PayConfirmActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.fragment.DiamondVipComboFragment;
import cn.zalmevex.ocr.scanner.mvp.ui.my.fragment.GoldVipComboFragment;
import cn.zalmevex.ocr.scanner.mvp.ui.main.fragment.MyFragment;
import testsupport.AppTestBase;
import testsupport.ProgramStart;

/**
 * The gold and diamond VIP plans come from the server; paying goes through the channel popup;
 * WeChat is not installed, Alipay answers unpaid, so the order stays unpaid and VIP stays off until a
 * test's own setOrderPaid.
 */
public class ComboActivityTest extends AppTestBase {

    @Test
    public void planIsOrderedButStaysUnpaid() {
        // The log-in comes first, so the VIP card opens the plan screen and an order can be made
        // for this user.
        logIn("gina", "pw-gina");
        // the My tab's VIP card
        MyFragment my = ProgramStart.myTab(ProgramStart.main(app).get());
        ProgramStart.tap(my, R.id.iv_go_vip);
        ComboActivity activity = ProgramStart.open(ProgramStart.next(my.getActivity()));
        // Runs the posted work that loads the plans, so both tab fragments hold their lists before
        // the counts are read.
        ShadowLooper.idleMainLooper();
        // goods_type_ranknum "1,3": a gold and a diamond tab, each with its plans
        assertEquals(java.util.Arrays.asList("黄金会员", "钻石会员"), activity.titles);
        // The diamond tab lists two plans; the gold tab has three in both its data list and its
        // adapter.
        assertEquals(2, ((DiamondVipComboFragment) activity.fragments.get(1)).rvCombo.getAdapter().getItemCount());
        GoldVipComboFragment gold = (GoldVipComboFragment) activity.fragments.get(0);
        assertEquals(3, gold.goodsPriceList.size());
        assertEquals(3, gold.rvCombo.getAdapter().getItemCount());

        activity.findViewById(R.id.ll_container_pay).performClick();
        // Runs tasks due within half a second, enough for the pay popup to be created before it is
        // checked.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNotNull(gold.payPopup);

        gold.payPopup.findViewById(R.id.ll_wetchat).performClick();
        ShadowLooper.idleMainLooper();
        // The toast text is also the failure message, so a mismatch shows what was actually shown.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains("未安装微信"));

        // The Alipay tap follows the WeChat tap at once, so the shared debounce time is zeroed or
        // the second tap could be dropped.
        DebouncedClickListener.lastClickTime = 0;
        // Marks where the log stands, so only requests made after the Alipay tap are searched.
        int from = server().getRequestLog().size();
        gold.payPopup.findViewById(R.id.ll_ali).performClick();
        ShadowLooper.idleMainLooper();

        java.util.List<String> log = server().getRequestLog();
        assertTrue(log.subList(from, log.size()).contains("POST api/pay.vip.pay/makeOrder"));
        assertNotNull(gold.orderSn);
        assertFalse(AppPrefs.isVip());
        // the server's order detail: not paid (only pay_status 2 counts as paid)
        assertNotEquals(2, ApiClient.getInstance().queryCallbackOrder(gold.orderSn).blockingFirst().getData().getPay_status());
    }

    @Test
    public void aliH5OrderPaidByTheTestsCallShowsVipOnTheMyTab() {
        logIn("vera", "pw-vera");
        // With this channel list the popup offers the ll_ali_h5 row tapped below.
        server().setConfigValue("show_pay_channel", "2,7");
        try {
            MyFragment my = ProgramStart.myTab(ProgramStart.main(app).get());
            ProgramStart.tap(my, R.id.iv_go_vip);
            ComboActivity activity = ProgramStart.open(ProgramStart.next(my.getActivity()));
            GoldVipComboFragment gold = (GoldVipComboFragment) activity.fragments.get(0);
            // a pay page left at once shows no order check when its delay ends
            ProgramStart.tap(activity.findViewById(R.id.ll_container_pay));
            ProgramStart.tap(gold.payPopup.findViewById(R.id.ll_ali_h5));
            H5PayConfirmActivity left = ProgramStart.open(ProgramStart.next(activity));
            ProgramStart.tap(left.findViewById(R.id.iv_back));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(left.isFinishing());
            assertNull(left.dialog);

            ProgramStart.tap(activity.findViewById(R.id.ll_container_pay));
            ProgramStart.tap(gold.payPopup.findViewById(R.id.ll_ali_h5));
            H5PayConfirmActivity pay = ProgramStart.open(ProgramStart.next(activity));
            // the Alipay H5 form shows the order, which stays unpaid until the test's own call
            assertTrue(shadowOf(pay.webView).getLastLoadData().data.contains(gold.orderSn));
            assertFalse(AppPrefs.isVip());
            // Only this call marks the order paid on the server; the app is not VIP before it.
            server().setOrderPaid(gold.orderSn);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            ProgramStart.tap(pay.dialog.btnRight);
            // Four seconds let the order check and the user refresh finish, after which the pay
            // page closes and the My tab's card shows the gold title.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

            assertTrue(pay.isFinishing());
            assertEquals("黄金会员", my.tvCardTitle.getText().toString());
        } finally {
            // Puts back the default channel list even when an assertion failed.
            server().setConfigValue("show_pay_channel", "1,2");
        }
    }
}
