package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

/**
 * App update check. status 2, 3 and 4 offer an update (4 forces it: the app closes whichever
 * button is pressed); any other status means the app is current. remark is the dialog's text.
 */
public class SoftUpdateBean {

    /**
     * An absent status parses as 0, which is outside 2 to 4, so such a reply counts as current.
     */
    private int status;
    private String remark;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
