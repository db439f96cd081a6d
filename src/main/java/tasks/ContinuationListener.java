/*
 * Queued on a task, this listener runs its continuation on the given executor through
 * ContinuationRunnable once the task finishes. The runnable completes taskSource with the
 * continuation's plain return value or its exception. Unlike the chained variant, the continuation
 * returns a value rather than a further task, so no second subscription is made.
 */
package tasks;

import java.util.concurrent.Executor;

import androidx.annotation.NonNull;

public final class ContinuationListener<TResult, TContinuationResult> implements TaskListener<TResult> {

    public final Executor executor;

    public final Continuation<TResult, TContinuationResult> continuation;

    public final TaskCompletionSource<TContinuationResult> taskSource;

    public ContinuationListener(@NonNull Executor executor,
                                @NonNull Continuation<TResult, TContinuationResult> continuation,
                                @NonNull TaskCompletionSource<TContinuationResult> taskSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = taskSource;
    }

    @Override
    public final void cancel() {
        // Cancelling is unsupported, so the continuation cannot be detached once queued.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void dispatch(@NonNull Task<TResult> task) {
        executor.execute(new ContinuationRunnable(this, task));
    }

    public static TaskCompletionSource getTaskSource(ContinuationListener listener) {
        return listener.taskSource;
    }

    public static Continuation getContinuation(ContinuationListener listener) {
        return listener.continuation;
    }
}
