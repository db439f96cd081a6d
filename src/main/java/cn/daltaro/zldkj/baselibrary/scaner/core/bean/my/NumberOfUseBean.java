package cn.daltaro.zldkj.baselibrary.scaner.core.bean.my;

/**
 * A row of the usage screen: a feature's name and how often it was used. Built locally, not
 * parsed from the server.
 */
public class NumberOfUseBean {

    private String tilte;
    private int num;

    /**
     * The only way to set the values. There are no setters, so a row is fixed once built.
     */
    public NumberOfUseBean(String tilte, int num) {
        this.tilte = tilte;
        this.num = num;
    }

    public String getTilte() {
        return tilte;
    }

    public int getNum() {
        return num;
    }
}
