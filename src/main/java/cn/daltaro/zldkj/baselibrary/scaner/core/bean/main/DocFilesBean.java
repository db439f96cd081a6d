/*
 * Pairs a long document id with a single comma-separated string of ids, held in public fields with
 * no accessors.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.main;

public class DocFilesBean {
    /**
     * doctmentid : 1612024998858
     * ids : 1611723428415,1611723363318,1615299842411,1611936350491
     */
    public String ids;
    public long doctmentid;
}
