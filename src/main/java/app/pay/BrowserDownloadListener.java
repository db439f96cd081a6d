/*
 * Opens each download a WebView reports by handing its URL to any activity that can view it,
 * instead of downloading inside the app.
 */
package app.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 监听 webview 下载事件
 */
public final class BrowserDownloadListener implements DownloadListener {
    public final Context context;

    public BrowserDownloadListener(Context context1) {
        context = context1;
    }

    @Override
    public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
        try {
            Uri uri = Uri.parse(s);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // NEW_TASK lets startActivity work from a non-Activity context; any failure, such as
            // no handler for the URL, is swallowed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable throwable) {
        }
    }
}
