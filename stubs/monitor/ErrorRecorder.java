/*
 * Stand-in for the Alipay SDK's error monitor, under the name app.pay.ResultParser imports
 * (monitor.ErrorRecorder; the Alipay SDK is not rebuilt here). recordException writes the
 * exception to the log under its category and name; nothing is sent anywhere.
 */
package monitor;

import android.util.Log;

public final class ErrorRecorder {

    private ErrorRecorder() {
    }

    public static void recordException(String category, String name, Throwable throwable) {
        Log.w("ErrorRecorder", category + "/" + name, throwable);
    }
}
