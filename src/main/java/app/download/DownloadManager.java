/*
 * Holds one eagerly made instance; setup passes the application context so no Activity is kept,
 * and create redirects the URL before making the task.
 */
package app.download;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

import app.api.RequestFactory;
import okhttp3.HttpUrl;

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
        HttpUrl server = HttpUrl.parse(RequestFactory.SERVER_URL);
        HttpUrl given = HttpUrl.parse(url);
        // If scanner.server.url parses, the URL keeps its path and query but takes that server's
        // scheme, host and port, as RequestFactory does for API calls; an empty setting parses to
        // null and leaves the URL as given.
        if (server != null && given != null) {
            url = given.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
        }
        return new DownloadTask(FileDownloader.getImpl().create(url));
    }
}
