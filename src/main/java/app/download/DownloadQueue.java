/*
 * Wraps a FileDownloadQueueSet that reports every task to the one listener's adapter; the setters
 * return this so a queue is configured, given its tasks and started in one chain.
 */
package app.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Several downloads reported to one listener: all at once (downloadTogether) or one after the
 * other in list order (downloadSequentially), then start().
 */
public class DownloadQueue {

    private final FileDownloadQueueSet queueSet;

    public DownloadQueue(DownloadListener listener) {
        queueSet = new FileDownloadQueueSet(listener.adapter);
    }

    public DownloadQueue disableCallbackProgress() {
        // Progress callbacks are not delivered for the queued tasks, leaving the other callbacks.
        queueSet.disableCallbackProgressTimes();
        return this;
    }

    public DownloadQueue setAutoRetryTimes(int times) {
        queueSet.setAutoRetryTimes(times);
        return this;
    }

    public DownloadQueue downloadTogether(List<DownloadTask> tasks) {
        queueSet.downloadTogether(unwrap(tasks));
        return this;
    }

    public DownloadQueue downloadSequentially(List<DownloadTask> tasks) {
        queueSet.downloadSequentially(unwrap(tasks));
        return this;
    }

    public void start() {
        queueSet.start();
    }

    /**
     * Pulls out the library tasks in list order, which downloadSequentially follows; an empty list
     * yields an empty list.
     */
    private static List<BaseDownloadTask> unwrap(List<DownloadTask> tasks) {
        List<BaseDownloadTask> list = new ArrayList<>();
        for (DownloadTask task : tasks) {
            list.add(task.task);
        }
        return list;
    }
}
