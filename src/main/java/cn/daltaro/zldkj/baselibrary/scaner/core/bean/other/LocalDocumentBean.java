/*
 * Describes one folder: its name, a boxed id, a stored file count and a list of DocumentBean. The
 * count is a separate field and is never derived from the list.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.bean.other;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;

import java.util.List;

public class LocalDocumentBean {
    /**
     * Not kept in step with list; after setList with 3 items the count still holds whatever
     * setFolderFileNum last stored, or 0 if it was never set.
     */
    private int folderFileNum;
    /**
     * A boxed Long, so it can be null, unlike the int count; unboxing a null id into a long throws
     * a NullPointerException.
     */
    private Long folderId;
    private String folderName;
    private List<DocumentBean> list;

    public String getFolderName() {
        return this.folderName;
    }

    public int getFolderFileNum() {
        return this.folderFileNum;
    }

    public Long getFolderId() {
        return this.folderId;
    }

    public List<DocumentBean> getList() {
        return this.list;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public void setFolderFileNum(int folderFileNum) {
        this.folderFileNum = folderFileNum;
    }

    public void setList(List<DocumentBean> list) {
        this.list = list;
    }
}
