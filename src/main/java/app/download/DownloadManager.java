package app.download;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * Entry to the downloads, over FileDownloader: setup once with a context, then create tasks.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static void setup(Context context) {
        FileDownloader.setup(context.getApplicationContext());
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public DownloadTask create(String url) {
        return new DownloadTask(FileDownloader.getImpl().create(url));
    }
}
