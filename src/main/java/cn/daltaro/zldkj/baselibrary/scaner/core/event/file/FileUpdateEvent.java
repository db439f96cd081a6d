/*
 * Pairs a FileBean with an int status; the four constants give the status codes 0 to 3, each
 * offset from UPDATE_STATUS_START.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.file;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

/**
 * 更新列表
 */
public class FileUpdateEvent {
    public static final int UPDATE_STATUS_START = 0;
    public static final int UPDATE_STATUS_SACNNING = UPDATE_STATUS_START + 1;
    public static final int UPDATE_STATUS_COMPLETE = UPDATE_STATUS_START + 2;
    public static final int UPDATE_STATUS_ERROR = UPDATE_STATUS_START + 3;
    public FileBean fileBean;
    public int status;

    /**
     * The status is stored without checks, so a value outside 0 to 3 is kept exactly as given.
     */
    public FileUpdateEvent(FileBean fileBean, int status) {
        //状态说明  0 开始   2  结束    1 扫描中
        this.fileBean = fileBean;
        this.status = status;
    }

}
