/*
 * Executes one continuation step. A canceled input task cancels taskSource without calling the
 * continuation. Otherwise the continuation's return value, null included, becomes the source's
 * result, and any exception it throws becomes the source's failure.
 */
package tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

public final class ContinuationRunnable implements Runnable {
    public final ContinuationListener owner;
    public final Task task;

    public ContinuationRunnable(ContinuationListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        // Checked first so a canceled input never reaches the continuation, while a failed input
        // still does.
        if (task.isCanceled()) {
            ContinuationListener.getTaskSource(owner).setCanceled();
            return;
        }

        Object result;
        try {
            result = ContinuationListener.getContinuation(owner).then(task);
        } catch (RuntimeExecutionException e) {
            // Fail with the wrapped cause when it is an Exception.
            if (e.getCause() instanceof Exception) {
                ContinuationListener.getTaskSource(owner).setException((Exception) e.getCause());
            } else {
                ContinuationListener.getTaskSource(owner).setException(e);
            }
            return;
        } catch (Exception e) {
            ContinuationListener.getTaskSource(owner).setException(e);
            return;
        }
        ContinuationListener.getTaskSource(owner).setResult(result);
    }
}
