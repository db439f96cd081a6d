package app.util4;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Tells the media scanner about a file saved to the album, so the gallery lists it.
 */
public class AlbumUtils {

    public static void notifyAlbum(Context context, String path) {
        // Wrapped as a file URI, so the scanner picks up just this one file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
