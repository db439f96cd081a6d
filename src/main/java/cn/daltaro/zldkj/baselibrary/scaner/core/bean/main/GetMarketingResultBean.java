/*
 * Wraps a single int flag, is_praise, with one getter and one setter; when never set it reads 0.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.main;

public class GetMarketingResultBean {

    /**
     * is_praise : 0
     */

    private int is_praise;

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }
}
