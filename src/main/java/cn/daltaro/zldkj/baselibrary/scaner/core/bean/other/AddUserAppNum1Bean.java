/*
 * Carries four int counters: today's and the current month's maximum and use. The class only
 * stores and returns them; nothing here compares use with max or keeps use at or below max.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

public class AddUserAppNum1Bean {
    private int currentmonth_max;
    private int currentmonth_use;
    /**
     * The remaining allowance is not stored and must be derived by the caller, for example
     * today_max 10 and today_use 3 leave 7.
     */
    private int today_max;
    private int today_use;

    public int getToday_max() {
        return this.today_max;
    }

    public void setToday_max(int today_max) {
        this.today_max = today_max;
    }

    public int getToday_use() {
        return this.today_use;
    }

    public void setToday_use(int today_use) {
        this.today_use = today_use;
    }

    public int getCurrentmonth_max() {
        return this.currentmonth_max;
    }

    public void setCurrentmonth_max(int currentmonth_max) {
        this.currentmonth_max = currentmonth_max;
    }

    public int getCurrentmonth_use() {
        return this.currentmonth_use;
    }

    public void setCurrentmonth_use(int currentmonth_use) {
        this.currentmonth_use = currentmonth_use;
    }
}
