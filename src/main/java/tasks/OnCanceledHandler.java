/*
 * Listener entry that forwards only cancellation to an OnCanceledListener on a chosen executor.
 * dispatch filters out tasks that are not canceled and entries already cancelled, then queues a
 * CanceledDispatchRunnable. cancel clears the listener under lock, and the static getters let the
 * runnable reach the lock and the listener.
 */
package tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import androidx.annotation.NonNull;

public final class OnCanceledHandler<TResult> implements TaskListener<TResult> {

    public final Executor executor;

    public final Object lock = new Object();

    @Nullable
    @GuardedBy("mLock")
    public OnCanceledListener listener;

    public OnCanceledHandler(@NonNull Executor executor,
                             @NonNull OnCanceledListener listener) {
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
        if (!task.isCanceled()) {
            return;
        }
        // The lock is not held across execute, so a cancel can still clear the listener before the
        // queued runnable runs.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new CanceledDispatchRunnable(this));
    }

    public static Object getLock(OnCanceledHandler handler) {
        return handler.lock;
    }

    public static OnCanceledListener getListener(OnCanceledHandler handler) {
        return handler.listener;
    }
}
