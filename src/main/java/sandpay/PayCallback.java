package sandpay;

import com.pay.paytypelibrary.base.OrderInfo;

/**
 * Answer of ShanDePay.pay: an error message, or the order to finish in the WeChat mini program.
 */
public interface PayCallback {
    void onError(String msg);

    /**
     * ShanDePay.pay never calls this; every order ends in onError.
     */
    void onSuccess(OrderInfo orderInfo);
}
