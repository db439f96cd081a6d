package app.setup;

import options.ScanOptions;
import service.ScanService;
import service.ScannerImpl;

/**
 * Builds scan options with fixed limits: 60000 for both timeouts, 20 threads and 2 retries.
 */
public class ScanSetup {
    public static ScanOptions createOptions() {
        ScanOptions scanOptions = new ScanOptions();
        scanOptions.setTimeout(60000);
        scanOptions.setReadTimeout(60000);
        scanOptions.setMaxThreads(20);
        scanOptions.setRetryCount(2);
        return scanOptions;
    }

    /**
     * Returns a ScannerImpl built from the given key and credentials, typed as the ScanService
     * interface.
     */
    public static ScanService createService(String encodedPublicKey, String userName, String password) {
        ScanService scanService = new ScannerImpl(encodedPublicKey, userName, password);
        return scanService;
    }
}
