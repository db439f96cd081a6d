/*
 * Turns FileDownloader's listener into one that hands out DownloadTask wrappers: subclasses
 * override completed and error plus any of the empty hooks, and adapter is what gets registered
 * with the library, forwarding each library callback to the matching method.
 * DownloadTask.setListener and DownloadQueue both register adapter, so one listener can serve a
 * single task or a whole queue.
 */
package app.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * Callbacks of a download (FileDownloader's, with DownloadTask). completed and error must be
 * handled; the others are optional. They arrive on the main thread.
 */
public abstract class DownloadListener {

    public void started(DownloadTask task) {
    }

    public void pending(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    public void retry(DownloadTask task, int retryingTimes, int soFarBytes) {
    }

    public void warn(DownloadTask task) {
    }

    public abstract void completed(DownloadTask task);

    public abstract void error(DownloadTask task, Throwable e);

    /**
     * One adapter per listener, created with it; each callback wraps the library's task in a new
     * DownloadTask, so the same download arrives as different objects and is told apart by its tag
     * or path, not by reference.
     */
    final FileDownloadListener adapter = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DownloadListener.this.pending(new DownloadTask(task), soFarBytes, totalBytes);
        }

        @Override
        protected void started(BaseDownloadTask task) {
            DownloadListener.this.started(new DownloadTask(task));
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DownloadListener.this.progress(new DownloadTask(task), soFarBytes, totalBytes);
        }

        @Override
        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
            // The library's retry exception is not passed on; only the attempt count and bytes so
            // far are.
            DownloadListener.this.retry(new DownloadTask(task), retryingTimes, soFarBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            DownloadListener.this.completed(new DownloadTask(task));
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DownloadListener.this.paused(new DownloadTask(task), soFarBytes, totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            DownloadListener.this.error(new DownloadTask(task), e);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            DownloadListener.this.warn(new DownloadTask(task));
        }
    };
}
