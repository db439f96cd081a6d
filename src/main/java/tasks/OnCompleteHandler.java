/*
 * Listener entry that forwards every finished task, whatever its outcome, to an OnCompleteListener
 * on a chosen executor through CompleteRunnable. cancel clears the listener under lock, and
 * dispatch skips posting once it is cleared. CompleteRunnable checks again under the same lock
 * before calling it, and the static getters expose the lock and listener to that runnable.
 */
package tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import androidx.annotation.NonNull;

public final class OnCompleteHandler<TResult> implements TaskListener<TResult> {

    public final Executor executor;

    public final Object lock = new Object();

    @Nullable
    @GuardedBy("mLock")
    public OnCompleteListener<TResult> listener;

    public OnCompleteHandler(@NonNull Executor executor,
                             @NonNull OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public final void dispatch(@NonNull Task<TResult> task) {
        // There is no outcome filter: successful, failed and canceled tasks all pass.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new CompleteRunnable(this, task));
    }

    public static Object getLock(OnCompleteHandler handler) {
        return handler.lock;
    }

    public static OnCompleteListener getListener(OnCompleteHandler handler) {
        return handler.listener;
    }
}
