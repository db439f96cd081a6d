/*
 * Runs one chain step for a ChainedTaskListener: passes the finished task itself to the listener's
 * continuation and subscribes the listener to the task it returns. That task's outcome then
 * reaches the listener's taskSource. Exceptions thrown by the continuation fail the source
 * directly.
 */
package tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

public final class ChainedTaskRunnable implements Runnable {
    public final ChainedTaskListener owner;
    public final Task task;

    public ChainedTaskRunnable(ChainedTaskListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        Task continuationTask;
        try {
            // The whole task is passed in, so a failed or canceled input still reaches the
            // continuation, which decides what the next task is.
            continuationTask =
                    (Task) ChainedTaskListener.getContinuation(owner).then(task);
        } catch (RuntimeExecutionException e) {
            // Fail with the wrapped cause when it is an Exception.
            if (e.getCause() instanceof Exception) {
                ChainedTaskListener.getTaskSource(owner).setException((Exception) e.getCause());
            } else {
                ChainedTaskListener.getTaskSource(owner).setException(e);
            }
            return;
        } catch (Exception e) {
            ChainedTaskListener.getTaskSource(owner).setException(e);
            return;
        }

        // A null Task from the Continuation fails the chain with a NullPointerException.
        if (continuationTask == null) {
            // This goes through the owner's onFailure, which sets the same taskSource that the
            // catches above use.
            owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }

        continuationTask.addOnSuccessListener(TaskExecutors.DIRECT,
                owner);
        continuationTask.addOnFailureListener(TaskExecutors.DIRECT,
                owner);
        continuationTask.addOnCanceledListener(TaskExecutors.DIRECT,
                owner);
    }
}
