/*
 * Holds one CardScanBean from the constructor; the getter returns the bean last stored, which the
 * setter may swap for another.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.main;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;

public class ReMakeA4Event {
    private CardScanBean cardScanBean;

    public ReMakeA4Event(CardScanBean cardScanBean) {
        this.cardScanBean = cardScanBean;
    }

    public CardScanBean getCardScanBean() {
        return cardScanBean;
    }

    public void setCardScanBean(CardScanBean cardScanBean) {
        this.cardScanBean = cardScanBean;
    }
}
