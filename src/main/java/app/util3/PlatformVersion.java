package app.util3;

import android.os.Build;

/** Platform level checks that ForegroundDetector needs. */
public final class PlatformVersion {
    private PlatformVersion() {
    }

    /** ActivityManager.getMyMemoryState came with API 16. */
    public static boolean hasMemoryStateApi() {
        // Below 16 the method does not exist, so callers must skip it.
        return Build.VERSION.SDK_INT >= 16;
    }
}
