/*
 * Records a selection inside a grouped list: groupPos names the group, and each OperateMarkBean in
 * list holds a child position and a checked flag. Only storage is done here; nothing keeps
 * positions unique or in range.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

import java.util.List;

public class OperateBean {
    private int groupPos;
    private List<OperateMarkBean> list;

    public void setGroupPos(int groupPos) {
        this.groupPos = groupPos;
    }

    public int getGroupPos() {
        return this.groupPos;
    }

    public void setList(List<OperateMarkBean> list) {
        this.list = list;
    }

    public List<OperateMarkBean> getList() {
        return this.list;
    }

    /**
     * New marks start at childPos 0 and unchecked; until setChildPos runs, a mark cannot be told
     * apart from one that really refers to the first child.
     */
    public static class OperateMarkBean {
        private int childPos = 0;
        private boolean isChecked = false;

        public void setChildPos(int childPos) {
            this.childPos = childPos;
        }

        public int getChildPos() {
            return this.childPos;
        }

        /**
         * Writes the field isChecked; the setter and getter are named setChecked/isChecked, not
         * after the field.
         */
        public void setChecked(boolean checked) {
            this.isChecked = checked;
        }

        public boolean isChecked() {
            return this.isChecked;
        }
    }
}
