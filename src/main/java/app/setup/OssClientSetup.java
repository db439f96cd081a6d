package app.setup;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;

/**
 * Builds OSS client options with fixed limits: 60000 for both timeouts, 20 threads and 2 retries.
 */
public class OssClientSetup {
    public static ClientConfiguration createOptions() {
        ClientConfiguration configuration = new ClientConfiguration();
        // Both timeouts are in milliseconds, so each is 60 seconds.
        configuration.setConnectionTimeout(60000);
        configuration.setSocketTimeout(60000);
        configuration.setMaxConcurrentRequest(20);
        // A failed request is retried at most twice.
        configuration.setMaxErrorRetry(2);
        return configuration;
    }

    /**
     * Returns a OSSStsTokenCredentialProvider built from the given STS access key ID, access key secret and
     * security token, typed as the OSSCredentialProvider interface.
     */
    public static OSSCredentialProvider createCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
        // Each call builds a new provider; the three STS values come from one grant and must be
        // passed together.
        return new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
    }
}
