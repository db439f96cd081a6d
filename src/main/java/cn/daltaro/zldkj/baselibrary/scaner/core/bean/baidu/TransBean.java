/*
 * Holds a translation reply as a list of pairs; a caller reads trans_result and matches each
 * entry's src with its dst.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu;

import java.util.List;

/**
 * Baidu translation result: one entry per translated paragraph, src the text sent and dst its
 * translation.
 */
public class TransBean {

    /**
     * Entries keep the order of the reply, so index i of the list is the i-th paragraph sent.
     */
    private List<TransResultBean> trans_result;

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public void setTrans_result(List<TransResultBean> trans_result) {
        this.trans_result = trans_result;
    }

    /**
     * Static nested, so entries can be created without an enclosing TransBean.
     */
    public static class TransResultBean {
        private String src;
        private String dst;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getDst() {
            return dst;
        }

        public void setDst(String dst) {
            this.dst = dst;
        }
    }
}
