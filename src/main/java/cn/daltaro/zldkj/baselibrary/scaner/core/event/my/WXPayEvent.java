/*
 * Stores an int result code next to two constants, WXPAY_SUCCESS at 0 and WXPAY_ERROR at -1; the
 * constructor and setter keep any int.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.my;

/**
 * 微信支付
 */
public class WXPayEvent {
    public static final int WXPAY_SUCCESS = 0;
    public static final int WXPAY_ERROR = -1;

    private int backResult;

    public WXPayEvent(int backResult) {
        this.backResult = backResult;
    }

    public int getBackResult() {
        return backResult;
    }

    public void setBackResult(int backResult) {
        this.backResult = backResult;
    }
}
