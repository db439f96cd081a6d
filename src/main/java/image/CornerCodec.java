/*
 * Runs the native scanner's corner detection and clipping on images held as byte arrays or files.
 * Each method follows the same order: open an image thread, load the image to get a handle, work
 * on that handle, then recycle the handle and destroy the thread. Decode methods pass the found
 * corners with the image bounds through BitmapUtils.clampCorners and return four Points, while
 * encode methods clip to four given corners and save with the shared quality, or write the image
 * out unchanged when corners are missing.
 */
package image;

import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

public class CornerCodec {


    public  static final int CODE_START = 2479;
    public  static final int CODE_END = 3508;
    /**
     * Static and mutable, so a change here applies to every later save from any caller.
     */
    public static int quality = 80;

    public static void encodeCorners(GkScanner scanner, boolean isEmpty,
                                     Point[] points, byte[] bytes, String target) {
        int threadId = scanner.createImageThread();
        int handle = scanner.scanBytes(bytes);
        int[] rect = new int[8];
        // rect holds 8 ints: the first 4 points fill it and any further point is not read.
        if (!isEmpty && points != null && points.length >= 4) {
            for (int i = 0; i < 4; i++) {
                rect[2 * i] = points[i].x;
                rect[2 * i + 1] = points[i].y;
            }
            scanner.clipImage(threadId, handle, rect, CODE_END);
            scanner.saveImage(handle, target, quality);
        } else {
            // When there are no usable points, no clipping happens and bytes go to target through
            // FileIOUtils.writeFileFromBytesByStream.
            FileIOUtils.writeFileFromBytesByStream(target, bytes);
        }
        // Recycle and destroy run on both branches, including the one where the image was loaded
        // but never clipped.
        scanner.recycleImage(handle);
        scanner.destroyImageThread(threadId);
    }

    public static Point[] decodeCorners(GkScanner scanner, byte[] bytes) {
        int threadId = scanner.createImageThread();
        int handle = scanner.scanBytes(bytes);
        int[] outPutStringArray = null;
        int[] corr = BitmapUtils.getImageBoundsFromBytes(bytes);
        // A zero handle means nothing was loaded; findImage is skipped, outPutStringArray stays
        // null, and pointsFromArray turns that into a null result.
        if (handle != 0) {
            outPutStringArray = scanner.findImage(threadId, handle);
            outPutStringArray = BitmapUtils.clampCorners(corr, outPutStringArray);
        }
        scanner.recycleImage(handle);
        scanner.destroyImageThread(threadId);
        // pointsFromArray reads the first eight ints as x,y pairs of four corners and returns null
        // for a null or shorter array.
        return CropPointRotator.pointsFromArray(outPutStringArray);
    }

    public static void encodeCornersToFile(GkScanner scanner, boolean isEmpty,
                                           Point[] points, String src, String target) {
        int threadId = scanner.createImageThread();
        int handle = scanner.scanFile(src);
        int[] rect = new int[8];
        if (!isEmpty && points != null && points.length >= 4) {
            for (int i = 0; i < 4; i++) {
                rect[2 * i] = points[i].x;
                rect[2 * i + 1] = points[i].y;
            }
            scanner.clipImage(threadId, handle, rect, CODE_END);
            scanner.saveImage(handle, target, quality);
        } else {
            // When there are no usable points, no clipping happens and src goes to target through
            // FileUtils.copy.
            FileUtils.copy(src, target);
        }
        scanner.recycleImage(handle);
        scanner.destroyImageThread(threadId);
    }

    public static Point[] decodeCornersFromFile(GkScanner scanner, String src) {
        int threadId = scanner.createImageThread();
        int handle = scanner.scanFile(src);
        int[] outPutStringArray = null;
        int[] corr = BitmapUtils.getImageBounds(src);
        if (handle != 0) {
            outPutStringArray = scanner.findImage(threadId, handle);
            outPutStringArray = BitmapUtils.clampCorners(corr, outPutStringArray);
        }
        scanner.recycleImage(handle);
        scanner.destroyImageThread(threadId);
        return CropPointRotator.pointsFromArray(outPutStringArray);
    }

    public static void applyFlagAndWrite(GkScanner scanner, int index, String src, String target) {
        int threadId = scanner.createImageThread();
        int handle = scanner.scanFile(src);
        scanner.loadFilteredImage(threadId, handle, index);
        scanner.saveImage(handle, target, quality);
        scanner.recycleImage(handle);
        scanner.destroyImageThread(threadId);
    }

    /**
     * Checks whether the corners are exactly the full-image rectangle in order top-left,
     * top-right, bottom-right, bottom-left, decoding only the header for the size. For a 1000x800
     * image, (0,0),(1000,0),(1000,800),(0,800) gives true; any corner one pixel in gives false.
     * corners needs at least four entries.
     */
    public final boolean isAlignedToImage(Point[] corners, String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        return corners[0].x == 0 && corners[0].y == 0
                && corners[1].x == options.outWidth && corners[1].y == 0
                && corners[2].x == options.outWidth && corners[2].y == options.outHeight
                && corners[3].x == 0 && corners[3].y == options.outHeight;
    }

}
