/*
 * Models cancellation as the completion of a Void TaskCompletionSource. cancel completes it,
 * polling reads whether it is complete, and registered callbacks run on the main thread once it
 * succeeds.
 */
package tasks;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;

public final class CancellationTokenImpl extends CancellationToken {

    public final TaskCompletionSource<Void> source = new TaskCompletionSource<>();

    @Override
    public final boolean isCancellationRequested() {
        return source.getTask().isComplete();
    }

    public final void cancel() {
        // trySetResult leaves an already completed source unchanged, so a second cancel has no
        // further effect.
        source.trySetResult(null);
    }

    @Override
    public final CancellationToken onCanceledRequested(
            @NonNull Completable callback) {
        source.getTask().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new CompleteOnSuccess(this, callback));
        return this;
    }
}
