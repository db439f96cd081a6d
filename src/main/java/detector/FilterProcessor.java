package detector;

import com.fanghezi.ixlevel.GscannerHelp;

import image.GkScanner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * File filter over the native scanner (GscannerHelp): an image handle is made from a file, the
 * filter level is set on it, the file is loaded with the JPEG quality to write back at, and
 * applyImage filters it and writes it over the same file.
 */
public class FilterProcessor {

    /** Per image handle: the work thread and level (setParam), the path and quality (loadWithRotation). */
    private final Map<Integer, int[]> params = new ConcurrentHashMap<>();
    /**
     * Filled only by loadWithRotation; applyImage needs an entry here as well as in params.
     */
    private final Map<Integer, String> paths = new ConcurrentHashMap<>();

    public int createThread() {
        return GscannerHelp.createGKImgThread();
    }

    /** Reads the file into a new image handle; a negative handle when it is not an image. */
    public int createImage(String path) {
        return GscannerHelp.scanImage(GkScanner.readFileBytes(path));
    }

    public void setParam(int thread, int image, int level) {
        // The quality starts at 100 until loadWithRotation sets it. A second call for the same
        // handle replaces the thread and level.
        params.put(image, new int[]{thread, level, 100});
    }

    /** The third argument is the JPEG quality the filtered image is written with. */
    public void loadWithRotation(int image, String path, int quality) {
        int[] p = params.get(image);
        // Without setParam first, the call is ignored and applyImage later returns -1.
        if (p == null) {
            return;
        }
        p[2] = quality;
        paths.put(image, path);
    }

    /** Filters the image by the level set for it and writes it over its file; the handle is released. */
    public int applyImage(int image) {
        // Both entries are removed up front, so the handle leaves nothing behind in the maps, even
        // when it fails.
        int[] p = params.remove(image);
        String path = paths.remove(image);
        if (p == null || path == null) {
            // The handle is released even when it was never set up.
            GscannerHelp.recyclerImage(image);
            return -1;
        }
        int result = GscannerHelp.fliterLoadImg(p[0], image, p[1]);
        // A negative filter result skips the save and is returned as is.
        if (result >= 0) {
            result = GscannerHelp.saveImg2Path(image, path, p[2], false);
        }
        GscannerHelp.recyclerImage(image);
        return result;
    }

    public void releaseThread(int thread) {
        GscannerHelp.destroyGKImageThread(thread);
    }
}
