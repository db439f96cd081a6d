package app.util4;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.blankj.utilcode.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.ocr.FileConstants;

/**
 * Copies of picked or captured images in the app's folders, small enough for recognition, and
 * bitmap files.
 */
public class ImagePathResolver {

    /** Longest side the recognition services take. */
    static final int MAX_SIDE = 4096;
    /**
     * Target longest side of getThumbnail results.
     */
    private static final int THUMB_SIDE = 150;

    /**
     * Writes a copy of the image at srcPath to dir + name and returns that path. The copy is
     * scaled down to at most MAX_SIDE pixels on its longest side and saved as JPEG, with the
     * quality lowered step by step while it is larger than FileConstants.fileSizeMinBytes. A file
     * that does not decode as an image is copied unchanged. Returns null when nothing could be
     * written.
     */
    public static String resolve(Context context, String srcPath, String dir, String name) {
        // The name is appended directly, so dir must end with a separator.
        FileUtils.createOrExistsDir(dir);
        String destPath = dir + name;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size and no pixels, so even a huge image costs no memory here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // The size stays non-positive when the file does not decode as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return FileUtils.copy(srcPath, destPath) ? destPath : null;
        }
        int sampleSize = 1;
        // Powers of two only. A 9000 px side needs 4, because 9000/2 = 4500 is over 4096 and
        // 9000/4 = 2250 is not.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // Fresh options, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return FileUtils.copy(srcPath, destPath) ? destPath : null;
        }
        long limit = FileConstants.fileSizeMinBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Qualities tried are 90, 75, 60, 45 and 30. The loop stops at 30 even if the output is
        // still over the limit.
        while (out.size() > limit && quality > 30) {
            quality -= 15;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The bytes are already in memory, and this bitmap was made here, so nothing else holds
        // it.
        bitmap.recycle();
        try (OutputStream file = new FileOutputStream(destPath)) {
            out.writeTo(file);
        } catch (IOException e) {
            return null;
        }
        return destPath;
    }

    /**
     * Writes the bitmap to file (parent folders are created). With notifyAlbum the media scanner
     * is told about the file, so it shows in the gallery. The bitmap is not recycled.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean notifyAlbum) {
        // createOrExistsFile also makes the parent folders. A false result means the file cannot
        // be made.
        if (bitmap == null || !FileUtils.createOrExistsFile(file)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality of 100 is ignored for PNG, which is lossless.
            if (!bitmap.compress(format, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        if (notifyAlbum) {
            // Uses the application context, so no Context parameter is needed.
            com.blankj.utilcode.util.Utils.getApp().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return true;
    }

    /** A share thumbnail of the image file, at most THUMB_SIDE pixels on its longest side. */
    public static Bitmap getThumbnail(Context context, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // Keeps the decoded side at THUMB_SIDE or more. For a 1000 px side, 1000/8 = 125 stops the
        // loop at 4, so the decode is 250 px.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= THUMB_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A non-image file decodes to null, and its size stays negative, so sampleSize stays 1.
        if (bitmap == null) {
            return null;
        }
        // Scale never exceeds 1, so an image at THUMB_SIDE or smaller is not enlarged.
        float scale = Math.min(1f, (float) THUMB_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale == 1f) {
            return bitmap;
        }
        // Math.max(1, …) keeps a thin image at least 1 px, since createScaledBitmap rejects a size
        // of 0.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        bitmap.recycle();
        return thumb;
    }
}
