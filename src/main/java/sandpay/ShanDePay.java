package sandpay;

import android.content.Context;

/**
 * SandPay entry. The SandPay wallet/cashier is not installed here, so every order is answered
 * unpaid through onError; nothing here ever reports a paid order.
 */
public class ShanDePay {

    public static void pay(Context context, String orderJson, String productCode, PayCallback callback) {
        // Without a callback the call does nothing.
        if (callback != null) {
            callback.onError("杉德支付不可用，订单未支付");
        }
    }
}
