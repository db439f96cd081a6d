package app.download;

import app.init2.AppInit;
import app.ocr.FileConstants;
import app.util4.StringUtils;
import io.reactivex.Maybe;

/**
 * Downloads a URL into FileConstants.downloadDirPath under the URL's file name, as a Maybe that
 * gives the final status once the file is complete, or the download error.
 */
public class RxDownload {

    public static Maybe<DownloadStatus> download(String url) {
        // Nothing downloads until subscribed, and each subscription starts a new download.
        return Maybe.create(emitter -> {
            // Setup runs before create on every subscription, because create goes through
            // FileDownloader.getImpl.
            DownloadManager.setup(AppInit.getApplication());
            // Two URLs with the same file name write to the same path.
            DownloadManager.getInstance().create(url)
                    .setPath(FileConstants.downloadDirPath + StringUtils.getFileName(url))
                    .setListener(new DownloadListener() {
                        @Override
                        public void completed(DownloadTask task) {
                            emitter.onSuccess(new DownloadStatus(task.task.getLargeFileSoFarBytes(),
                                    task.task.getLargeFileTotalBytes()));
                        }

                        @Override
                        public void error(DownloadTask task, Throwable e) {
                            emitter.onError(e);
                        }
                    })
                    .start();
        });
    }
}
