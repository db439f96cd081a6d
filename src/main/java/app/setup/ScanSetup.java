package app.setup;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;

/**
 * Builds scan options with fixed limits: 60000 for both timeouts, 20 threads and 2 retries.
 */
public class ScanSetup {
    public static ClientConfiguration createOptions() {
        ClientConfiguration scanOptions = new ClientConfiguration();
        scanOptions.setConnectionTimeout(60000);
        scanOptions.setSocketTimeout(60000);
        scanOptions.setMaxConcurrentRequest(20);
        scanOptions.setMaxErrorRetry(2);
        return scanOptions;
    }

    /**
     * Returns a OSSStsTokenCredentialProvider built from the given key and credentials, typed as the OSSCredentialProvider
     * interface.
     */
    public static OSSCredentialProvider createService(String encodedPublicKey, String userName, String password) {
        OSSCredentialProvider scanService = new OSSStsTokenCredentialProvider(encodedPublicKey, userName, password);
        return scanService;
    }
}
