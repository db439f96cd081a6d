package cn.daltaro.zldkj.baselibrary.scaner.core.event.file;

/**
 * 文件夹切换事件
 */
public class FolderSwitchEvent {
    /**
     * 我的文件夹内列表
     */
    private int fromType = 0;

    /**
     * 获取 fromType
     *
     * @return the fromType
     */
    public int getFromType() {
        return fromType;
    }

    /**
     * 设置 fromType
     *
     * @param fromType the fromType to set
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * 设置 folderId
     *
     * @param folderId the folderId to set
     */
    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    /**
     *  获取 folderId
     */
    public long getFolderId() {
        return folderId;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }
    /**
     * The constructor fills these fields; the setters can replace them after the event is built.
     */
    private long folderId;
    private String folderName;
    /**
     * A fromType of 0 marks the list inside my folders; folderId and folderName are stored as
     * given, with no lookup or null check.
     */
    public FolderSwitchEvent(int fromType, long folderId, String folderName) {
        this.fromType = fromType;
        this.folderId = folderId;
        this.folderName = folderName;
    }
}
