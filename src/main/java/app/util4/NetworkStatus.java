package app.util4;

import app.init2.AppInit;

/**
 * Whether the device has a usable network now.
 */
public class NetworkStatus {

    public static boolean isNetworkAvailable() {
        // Uses the application context, so it works without an activity.
        return AppEnvUtils.isNetworkAvailable(AppInit.getApplication());
    }
}
