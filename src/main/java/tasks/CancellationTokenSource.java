/*
 * Owns one CancellationTokenImpl, exposes it as a CancellationToken, and forwards cancel to it.
 */
package tasks;

import androidx.annotation.NonNull;

public class CancellationTokenSource {

    public final CancellationTokenImpl token = new CancellationTokenImpl();

    public void cancel() {
        token.cancel();
    }

    @NonNull
    public CancellationToken getToken() {
        return token;
    }
}
