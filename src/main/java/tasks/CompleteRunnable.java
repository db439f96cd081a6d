/*
 * Delivers a finished task to an OnCompleteHandler's listener on the handler's executor. The
 * listener is re-read under the handler's lock, so a cancel after dispatch suppresses delivery,
 * and cancel waits while onComplete runs.
 */
package tasks;

import com.google.android.gms.tasks.Task;

public final class CompleteRunnable implements Runnable {
    public final OnCompleteHandler owner;
    public final Task task;

    public CompleteRunnable(OnCompleteHandler owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (OnCompleteHandler.getLock(owner)) {
            if (OnCompleteHandler.getListener(owner) != null) {
                OnCompleteHandler.getListener(owner).onComplete(task);
            }
        }
    }
}
