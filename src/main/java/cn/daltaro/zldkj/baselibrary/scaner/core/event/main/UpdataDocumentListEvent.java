/*
 * Holds one boolean flag, readable and writable both directly as a public field and through the
 * accessor pair.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.main;

public class UpdataDocumentListEvent {
    public boolean isRefreshFolder() {
        return isRefreshFolder;
    }

    public void setRefreshFolder(boolean refreshFolder) {
        isRefreshFolder = refreshFolder;
    }
    public boolean isRefreshFolder = false;
    public UpdataDocumentListEvent(boolean isRefreshFolder){
        this.isRefreshFolder =  isRefreshFolder;
    }
}
