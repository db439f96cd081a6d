/*
 * Delivers a failed task's exception to an OnFailureHandler's listener on the handler's executor.
 * The listener is re-read under the handler's lock, so a cancel after dispatch suppresses
 * delivery. OnFailureHandler only queues this for tasks that are neither successful nor canceled.
 */
package tasks;

import com.google.android.gms.tasks.Task;
import app.client.Preconditions;

public final class FailureRunnable implements Runnable {
    public final OnFailureHandler owner;
    public final Task task;

    public FailureRunnable(OnFailureHandler owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (OnFailureHandler.getLock(owner)) {
            if (OnFailureHandler.getListener(owner) != null) {
                OnFailureHandler.getListener(owner).onFailure(Preconditions.requireNonNull(task.getException()));
            }
        }
    }
}
