package app.export;

import android.os.Environment;

import java.io.File;

/**
 * Folder the finished photo-function images are downloaded to (ends with a separator).
 */
public class StoragePaths {

    /**
     * Read once when the class loads. The value ends with a separator, so a file name can be
     * appended directly.
     */
    public static String IMAGE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getAbsolutePath() + File.separator + "Scan" + File.separator;
}
