/*
 * Lazily created singleton that takes a FilterProcessor from CornerDetector and passes it to
 * GkFilterHelper, which filters either an in-memory bitmap or an image file in place.
 */
package app.ixlevel.filter;

import android.graphics.Bitmap;

import image.CornerDetector;
import detector.FilterProcessor;

public class FilterEngine {
    public static volatile FilterEngine instance = null;
    public FilterProcessor engine;

    private FilterEngine() {
        FilterProcessor filterEngine = CornerDetector.getInstance().getProcessor();
        engine = filterEngine;
    }

    public static FilterEngine getInstance() {
        if (instance == null) {
            instance = new FilterEngine();
        }
        return instance;
    }

    /**
     * Filters a mutable copy, so the input bitmap is left unchanged. If the engine is null, the
     * helper returns early and the unfiltered copy comes back.
     */
    public Bitmap applyFilter(Bitmap bitmap, int level) {
        Bitmap sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
        GkFilterHelper.filterToBitmap(engine, sourceBitmap, level);
        return sourceBitmap;
    }

    /**
     * The third argument is the JPEG quality the file filter writes with.
     */
    public void processWithSize(String targetPath, int level, int rotation) {
        GkFilterHelper.runFilter(engine, targetPath, level, rotation);
    }

    /**
     * Same file filtering as processWithSize, but GkFilterHelper fixes the write quality at 90.
     */
    public void processWithRotation(String targetPath, int level) {
        GkFilterHelper.runRotatedFilter(engine, targetPath, level);
    }


}
