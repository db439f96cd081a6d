package cn.zalmevex.ocr.scanner.mvp.ui.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.network.ApiClient;
import app.prefs.AppPrefs;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.my.fragment.GoldVipComboFragment;
import cn.zalmevex.ocr.scanner.mvp.ui.main.fragment.MyFragment;
import testsupport.AppTestBase;
import testsupport.ProgramStart;

/**
 * Job 5: the gold VIP plans come from the server; paying goes through the channel popup; WeChat is
 * not installed, Alipay answers unpaid, so the order stays unpaid and VIP stays off.
 */
public class ComboActivityTest extends AppTestBase {

    @Test
    public void planIsOrderedButStaysUnpaid() {
        logIn("gina", "pw-gina");
        // the My tab's VIP card
        MyFragment my = ProgramStart.myTab(ProgramStart.main(app).get());
        ProgramStart.tap(my, R.id.iv_go_vip);
        ComboActivity activity = ProgramStart.open(ProgramStart.next(my.getActivity()));
        ShadowLooper.idleMainLooper();
        GoldVipComboFragment gold = null;
        for (Fragment f : activity.fragments) {
            if (f instanceof GoldVipComboFragment) gold = (GoldVipComboFragment) f;
        }
        assertNotNull(gold);
        assertEquals(3, gold.goodsPriceList.size());
        assertEquals(3, gold.rvCombo.getAdapter().getItemCount());

        activity.findViewById(R.id.ll_container_pay).performClick();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNotNull(gold.payPopup);

        gold.payPopup.findViewById(R.id.ll_wetchat).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains("未安装微信"));

        DebouncedClickListener.lastClickTime = 0;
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
}
