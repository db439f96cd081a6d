package cn.daltaro.zldkj.baselibrary.scaner.core.event.file;

/**
 * 文件夹更新
 * Type codes as FolderListPopup posts them: 1 the current folder was deleted, 2 the save folder,
 * 3 both, 0 neither; 4, 5 and 6 are the same three cases for a rename.
 */
public class FolderUpdateEvent {
    /**
     * Stored as given, with no range check; the meanings are the codes listed above.
     */
    private int type;

    public FolderUpdateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
