/*
 * Carries an order's pay_status and pay_time as primitives, so an unset instance reports 0 for
 * each rather than null.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.order;

public class CallbackGetOrderDetailBean {
    private int pay_status;
    private long pay_time;

    public int getPay_status() {
        return pay_status;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }
}
