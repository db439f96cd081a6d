/*
 * Listener entry that forwards only failures to an OnFailureListener on a chosen executor through
 * FailureRunnable. cancel clears the listener under lock, and dispatch posts nothing once it is
 * cleared. FailureRunnable checks again under the same lock before passing on the exception, and
 * the static getters expose the lock and listener to that runnable.
 */
package tasks;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import androidx.annotation.NonNull;

public final class OnFailureHandler<TResult> implements TaskListener<TResult> {

    public final Executor executor;

    public final Object lock = new Object();

    @Nullable
    @GuardedBy("mLock")
    public OnFailureListener listener;

    public OnFailureHandler(@NonNull Executor executor,
                            @NonNull OnFailureListener listener) {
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
        // Cancellation is excluded explicitly, so a canceled task reaches only cancel listeners,
        // not failure ones.
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new FailureRunnable(this, task));
    }

    public static Object getLock(OnFailureHandler handler) {
        return handler.lock;
    }

    public static OnFailureListener getListener(OnFailureHandler handler) {
        return handler.listener;
    }
}
