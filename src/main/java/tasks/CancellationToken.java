/*
 * Abstract cancellation signal: callers can poll isCancellationRequested or register a Completable
 * to run once cancellation is requested.
 */
package tasks;

import androidx.annotation.RecentlyNonNull;

import androidx.annotation.NonNull;

public abstract class CancellationToken {

    public abstract boolean isCancellationRequested();

    @NonNull
    public abstract CancellationToken onCanceledRequested(
            @RecentlyNonNull Completable callback);
}
