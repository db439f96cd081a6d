/*
 * Mutable holder for a payment result's status and memo strings, read and written through plain
 * accessors without validation.
 */
package app.pay;

/**
 * 支付宝返回结果
 */
public class PayResult {

    public String status;
    public String memo;

    public PayResult() {
        super();
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
