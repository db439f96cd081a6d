/*
 * Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK, not served here and not rebuilt).
 * pay() answers at once, unpaid: the result string carries the "user cancelled" status
 * ("resultStatus={6001};memo={用户取消};result={}"). Only a test's own call to setPaidForTest(true)
 * makes it answer with the success status (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paidForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: whether pay() answers paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Ignores both arguments, unlike the real SDK.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        k_2 status = paidForTest ? k_2.SUCCEEDED : k_2.CANCELED;
        return "resultStatus={" + status.a() + "};memo={" + status.b() + "};result={}";
    }
}
