/*
 * Tells whether the calling thread is the one running the main looper.
 */
package app.util3;

import android.os.Looper;

/** Thread checks that app.client.Preconditions needs. */
public final class PlatformChecks {
    private PlatformChecks() {
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
