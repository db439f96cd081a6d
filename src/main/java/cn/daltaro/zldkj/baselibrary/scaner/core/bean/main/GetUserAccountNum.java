/*
 * Reports usage counters for one account type: today's use and limit, and the current month's use
 * and limit, all as ints with plain getters and setters. Nothing here ties a use value to its max,
 * so a use above its max is stored as given. Any remaining count, for example today_max 5 minus
 * today_use 3 giving 2, has to be worked out by the caller.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.main;

public class GetUserAccountNum {

    /**
     * type : 2
     * today_use : 0
     * today_max : 0
     * currentmonth_use : 0
     * currentmonth_max : 0
     */

    private int type;
    /**
     * All five counters read 0 when never set, just like the sample values, so a missing value and
     * a real zero look the same.
     */
    private int today_use;
    private int today_max;
    private int currentmonth_use;
    private int currentmonth_max;

    public int getCurrentmonth_max() {
        return currentmonth_max;
    }

    public int getCurrentmonth_use() {
        return currentmonth_use;
    }

    public int getToday_max() {
        return today_max;
    }

    public int getToday_use() {
        return today_use;
    }

    public int getType() {
        return type;
    }

    public void setCurrentmonth_max(int currentmonth_max) {
        this.currentmonth_max = currentmonth_max;
    }

    public void setCurrentmonth_use(int currentmonth_use) {
        this.currentmonth_use = currentmonth_use;
    }

    public void setToday_max(int today_max) {
        this.today_max = today_max;
    }

    public void setToday_use(int today_use) {
        this.today_use = today_use;
    }

    public void setType(int type) {
        this.type = type;
    }
}
