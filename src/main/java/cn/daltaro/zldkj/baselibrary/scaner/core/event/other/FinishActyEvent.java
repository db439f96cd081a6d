/*
 * Holds one String actyStr from the constructor, readable through the getter and replaceable
 * through the setter.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.other;

public class FinishActyEvent {

    private String actyStr;

    public FinishActyEvent(String actyStr) {
        this.actyStr = actyStr;
    }

    public String getActyStr() {
        return actyStr;
    }

    public void setActyStr(String actyStr) {
        this.actyStr = actyStr;
    }
}
