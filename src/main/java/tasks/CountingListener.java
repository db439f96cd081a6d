/*
 * Aggregates the outcomes of totalCount tasks into resultSource for whenAll. Each task reports
 * success, failure or cancellation through one of three callbacks, which bump a counter under lock
 * and call checkCompletion. When the counters add up to totalCount, the source is completed once:
 * failure takes precedence over cancellation, and success applies only when neither occurred.
 */
package tasks;

import java.util.concurrent.ExecutionException;

import javax.annotation.concurrent.GuardedBy;

import androidx.annotation.NonNull;

public final class CountingListener implements OnCompleteListener {

    public final int totalCount;

    public final TaskCompletionSource<Void> resultSource;

    public final Object lock = new Object();

    @GuardedBy("mLock")
    public int successCount;

    @GuardedBy("mLock")
    public int failureCount;

    @GuardedBy("mLock")
    public int cancelledCount;

    @GuardedBy("mLock")
    public Exception exception;

    @GuardedBy("mLock")
    public boolean hasCancelled;

    public CountingListener(int totalCount, TaskCompletionSource<Void> resultSource) {
        this.totalCount = totalCount;
        this.resultSource = resultSource;
    }

    @GuardedBy("mLock")
    public final void checkCompletion() {
        // Example: with totalCount 3, one success, one failure and one cancel sum to 3. The source
        // fails with an ExecutionException reading "1 out of 3 underlying tasks failed", carrying
        // the last recorded exception, and the cancel is outranked. The counters only grow, so the
        // sum equals totalCount at most once and the source is never set twice.
        if (successCount + failureCount + cancelledCount == totalCount) {
            if (exception != null) {
                resultSource.setException(new ExecutionException(
                        new StringBuilder(54)
                                .append(failureCount)
                                .append(" out of ")
                                .append(totalCount)
                                .append(" underlying tasks failed")
                                .toString(),
                        exception));
            } else if (hasCancelled) {
                resultSource.setCanceled();
            } else {
                resultSource.setResult(null);
            }
        }
    }

    @Override
    public final void onCanceled() {
        synchronized (lock) {
            ++cancelledCount;
            hasCancelled = true;
            checkCompletion();
        }
    }

    @Override
    public final void onFailure(@NonNull Exception exception) {
        synchronized (lock) {
            ++failureCount;
            this.exception = exception;
            checkCompletion();
        }
    }

    @Override
    public final void onSuccess(Object result) {
        synchronized (lock) {
            ++successCount;
            checkCompletion();
        }
    }
}
