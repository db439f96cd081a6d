/*
 * Groups a title with a list of ReloadingTypeBean and a selection flag. The flag is both a public
 * field and a pair of accessors, so writes through either path show up in the other.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture;

import java.util.List;

public class ReloadingTypeDataBean {
    private String title;
    private List<ReloadingTypeBean> list;
    /**
     * Public and false by default. Code may set it directly, bypassing setSelect.
     */
    public boolean isSelect;

    public List<ReloadingTypeBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setList(List<ReloadingTypeBean> list) {
        this.list = list;
    }

    /**
     * The parameter is named select, so the assignment needs no "this." prefix to reach the
     * isSelect field.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
