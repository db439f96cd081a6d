/*
 * Listener entry that forwards only successful tasks to an OnSuccessListener on a chosen executor
 * through SuccessDispatchRunnable, which receives both this handler and the task. cancel clears
 * the listener under lock, dispatch posts nothing once it is cleared, and the static getters
 * expose the lock and listener to the runnable.
 */
package tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import androidx.annotation.NonNull;

public final class OnSuccessHandler<TResult> implements TaskListener<TResult> {

    public final Executor executor;

    public final Object lock = new Object();

    @Nullable
    @GuardedBy("mLock")
    public OnSuccessListener<? super TResult> listener;

    public OnSuccessHandler(@NonNull Executor executor,
                            @NonNull OnSuccessListener<? super TResult> listener) {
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
        if (!task.isSuccessful()) {
            return;
        }
        // The lock is released before execute, so a cancel can still clear the listener after this
        // check.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new SuccessDispatchRunnable(this, task));
    }

    public static Object getLock(OnSuccessHandler handler) {
        return handler.lock;
    }

    public static OnSuccessListener getListener(OnSuccessHandler handler) {
        return handler.listener;
    }
}
