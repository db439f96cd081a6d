package tasks;

import com.google.android.gms.tasks.Task;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

import androidx.annotation.NonNull;

/**
 * Thread safe queue of TaskListener items.
 *
 */
public final class ListenerQueue<TResult> {

    /**
     * Created lazily; null means no listener was ever added.
     */
    @GuardedBy("mLock")
    public Queue<TaskListener<TResult>> listeners;

    @GuardedBy("mLock")
    public boolean running;

    public final Object lock = new Object();

    public final void enqueue(@NonNull TaskListener<TResult> listener) {
        synchronized (lock) {
            if (listeners == null) {
                listeners = new ArrayDeque<>();
            }
            listeners.add(listener);
        }
    }

    /**
     * Hands the task to each queued listener until the queue is empty. Does nothing if
     * no listener was ever queued or another drain is already running.
     */
    public final void drain(@NonNull Task<TResult> task) {
        synchronized (lock) {
            if (listeners == null || running) {
                return;
            }
            // Only one thread drains at a time; others return and their listeners are taken by
            // this loop.
            running = true;
        }
        while (true) {
            TaskListener<TResult> listener;
            synchronized (lock) {
                // Polling under the lock lets listeners enqueued mid-drain still be delivered in
                // this loop.
                listener = listeners.poll();
                if (listener == null) {
                    running = false;
                    return;
                }
            }
            // Dispatched outside the lock so a listener that enqueues or drains cannot deadlock.
            listener.dispatch(task);
        }
    }
}
