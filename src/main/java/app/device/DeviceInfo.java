package app.device;

import android.graphics.Paint;

/**
 * Paint settings for drawing signatures onto a page.
 */
public class DeviceInfo {

    /** Smooth edges and bitmap filtering, so scaled and rotated signatures stay clean. */
    public static void initPaint(Paint paint) {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Dithering reduces colour banding when the target has fewer colours than the source.
        paint.setDither(true);
    }
}
