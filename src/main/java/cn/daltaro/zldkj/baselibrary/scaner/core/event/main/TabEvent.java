package cn.daltaro.zldkj.baselibrary.scaner.core.event.main;

/**
 * Asks the main screen to show the tab at this index.
 */
public class TabEvent {

    /**
     * Index of the tab to show; it is not range-checked here.
     */
    private int tab;

    public TabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
