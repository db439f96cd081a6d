/*
 * Holds an int result code; WXPAY_SUCCESS is 0 and WXPAY_ERROR is -1, though the constructor and
 * setter store any int unchecked.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.my;

/**
 * 网页微信支付
 */
public class H5WxPayEvent {
    public static final int WXPAY_SUCCESS = 0;
    public static final int WXPAY_ERROR = -1;

    private int backResult;

    public H5WxPayEvent(int backResult) {
        this.backResult = backResult;
    }

    public int getBackResult() {
        return backResult;
    }

    public void setBackResult(int backResult) {
        this.backResult = backResult;
    }
}
