/*
 * Queued on a task, this listener runs its continuation on the executor through
 * ChainedTaskRunnable once the task finishes. The continuation yields a further task, and the
 * runnable subscribes this listener to it. The success, failure and cancel callbacks then copy
 * that task's outcome into taskSource, which is the task the caller sees. The static getters give
 * the runnable access to the continuation and the source.
 */
package tasks;

import java.util.concurrent.Executor;

import androidx.annotation.NonNull;

public final class ChainedTaskListener<TResult, TContinuationResult> implements
        OnSuccessListener<TContinuationResult>, OnFailureListener, OnCanceledListener,
        TaskListener<TResult> {

    /**
     * The executor to run the Continuation.
     */
    public final Executor executor;

    /**
     * The Continuation that produces the next task.
     */
    public final Continuation<TResult, Task<TContinuationResult>> continuation;

    /**
     * The TaskCompletionSource completed with the outcome of the next task.
     */
    public final TaskCompletionSource<TContinuationResult> taskSource;

    public ChainedTaskListener(
            @NonNull Executor executor,
            @NonNull Continuation<TResult, Task<TContinuationResult>> continuation,
            @NonNull TaskCompletionSource<TContinuationResult> taskSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = taskSource;
    }

    @Override
    public final void cancel() {
        // Cancelling is unsupported, so once queued the entry cannot be detached, and a call
        // throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void dispatch(@NonNull Task<TResult> task) {
        // Where the continuation runs is decided entirely by the executor.
        executor.execute(new ChainedTaskRunnable(this, task));
    }

    @Override
    public final void onCanceled() {
        taskSource.setCanceled();
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        taskSource.setException(e);
    }

    @Override
    public final void onSuccess(TContinuationResult tContinuationResult) {
        taskSource.setResult(tContinuationResult);
    }

    public static TaskCompletionSource getTaskSource(ChainedTaskListener listener) {
        return listener.taskSource;
    }

    public static Continuation getContinuation(ChainedTaskListener listener) {
        return listener.continuation;
    }
}
