/*
 * Groups two PicBean references with a String path so they travel as one object. Objects are built
 * only through the three-argument constructor, and afterwards any part can be replaced on its own
 * through its setter.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;

public class CardScanBean {

    private PicBean firstPicBean;
    private PicBean secondPicBean;
    private String a4CardPath;

    /**
     * Stores the three arguments as given, with no null check. A null argument is kept as null and
     * later returned as null by its getter.
     */
    public CardScanBean(PicBean firstPicBean, PicBean secondPicBean, String a4CardPath) {
        this.firstPicBean = firstPicBean;
        this.secondPicBean = secondPicBean;
        this.a4CardPath = a4CardPath;
    }

    public String getA4CardPath() {
        return a4CardPath;
    }

    public PicBean getFirstPicBean() {
        return firstPicBean;
    }

    public PicBean getSecondPicBean() {
        return secondPicBean;
    }

    public void setA4CardPath(String a4CardPath) {
        this.a4CardPath = a4CardPath;
    }

    public void setFirstPicBean(PicBean firstPicBean) {
        this.firstPicBean = firstPicBean;
    }

    public void setSecondPicBean(PicBean secondPicBean) {
        this.secondPicBean = secondPicBean;
    }
}
