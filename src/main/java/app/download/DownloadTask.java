package app.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * One file to download: its URL, the path it is saved to, and a tag the caller reads back in the
 * callbacks.
 */
public class DownloadTask {

    /**
     * Package-private so the queue and RxDownload can reach the wrapped library task. The setters
     * forward to it and return this for chaining.
     */
    final BaseDownloadTask task;

    DownloadTask(BaseDownloadTask task) {
        this.task = task;
    }

    public DownloadTask setPath(String path) {
        task.setPath(path);
        return this;
    }

    public DownloadTask setTag(Object tag) {
        task.setTag(tag);
        return this;
    }

    public Object getTag() {
        return task.getTag();
    }

    /** The path the file is saved to. */
    public String getPath() {
        return task.getTargetFilePath();
    }

    /** For a task started on its own (not through a DownloadQueue). */
    public DownloadTask setListener(DownloadListener listener) {
        task.setListener(listener.adapter);
        return this;
    }

    public void start() {
        task.start();
    }
}
