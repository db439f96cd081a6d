package com.rentaren.module.identificationphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import testsupport.AppTestBase;

public class IdcOrderListActivityTest extends AppTestBase {

    @Test
    public void myOrdersAsksTheServerAndShowsTheEmptyPlaceholder() {
        logIn("idc_orders_" + System.nanoTime(), "pw");
        int from = server().getRequestLog().size();

        IdcOrderListActivity activity = Robolectric.buildActivity(IdcOrderListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        List<String> log = server().getRequestLog();
        boolean asked = false;
        for (String line : log.subList(from, log.size())) {
            asked |= line.toLowerCase().contains("getordercumspecificationlist");
        }
        assertTrue(asked);
        assertEquals(View.VISIBLE, activity.llContainerEmpty.getVisibility());
        assertEquals("暂无订单~", activity.tvHit.getText().toString());
    }
}
