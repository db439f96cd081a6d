package cn.zalmevex.ocr.scanner.mvp.ui.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AppPrefs;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.my.fragment.GoldVipComboFragment;
import testsupport.AppTestBase;

/**
 * Job 5: the gold VIP plans come from the server; paying goes through the channel popup; WeChat is
 * not installed, Alipay answers unpaid, so the order stays unpaid and VIP stays off.
 */
public class ComboActivityTest extends AppTestBase {

    @Test
    public void planIsOrderedButStaysUnpaid() {
        logIn("gina", "pw-gina");
        Intent intent = new Intent(app, ComboActivity.class).putExtra(ComboActivity.keyType, "1");
        ComboActivity activity = Robolectric.buildActivity(ComboActivity.class, intent).setup().get();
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

        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        gold.payPopup.findViewById(R.id.ll_ali).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(server().getRequestLog().toString(), server().getRequestLog().contains("POST api/pay.vip.pay/makeOrder"));
        assertNotNull(gold.orderSn);
        assertFalse(AppPrefs.isVip());
    }
}
