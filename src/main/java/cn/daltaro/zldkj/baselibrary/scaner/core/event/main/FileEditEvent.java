package cn.daltaro.zldkj.baselibrary.scaner.core.event.main;

/**
 * The file list entered (edit true) or left (edit false) its edit mode.
 */
public class FileEditEvent {

    /**
     * True on entering edit mode, false on leaving it.
     */
    private boolean edit;

    public FileEditEvent(boolean edit) {
        this.edit = edit;
    }

    public boolean isEdit() {
        return edit;
    }
}
