/*
 * Runs one chain step for a ChainedTask by passing the finished task's result to the owner's
 * continuation, which returns the next task. It then subscribes the owner to that task's success,
 * failure and cancellation. Any early outcome goes back through the owner instead: exceptions
 * become failures, a CancellationException becomes a cancel, and a null next task becomes a
 * NullPointerException failure.
 */
package tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;

public final class CancellableChainRunnable implements Runnable {
    public final ChainedTask owner;
    public final Task task;

    public CancellableChainRunnable(ChainedTask owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        Task continuationTask;
        try {
            // The continuation receives task.getResult() rather than the task. Any exception
            // thrown while reading the result therefore lands in the catches below, and the
            // continuation is skipped.
            continuationTask = ChainedTask.getContinuation(owner).then(task.getResult());
        } catch (RuntimeExecutionException e) {
            // Fail with the wrapped cause when it is an Exception.
            if (e.getCause() instanceof Exception) {
                owner.onFailure((Exception) e.getCause());
            } else {
                owner.onFailure(e);
            }
            return;
        } catch (CancellationException e) {
            owner.onCanceled();
            return;
        } catch (Exception e) {
            owner.onFailure(e);
            return;
        }

        // A null Task from the Continuation fails the chain with a NullPointerException.
        if (continuationTask == null) {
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
