package cn.daltaro.zldkj.baselibrary.scaner.core.bean.my;

/**
 * A refund request of the user; the screen reads only its status.
 */
public class UserRefundNumBean {

    /**
     * An absent key parses as 0.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
