package tasks;

import com.google.android.gms.tasks.Task;

import androidx.annotation.RecentlyNonNull;

/**
 * Turns a finished task into the next value; exceptions thrown here fail the derived task.
 */
public interface Continuation<TResult, TContinuationResult> {

    /**
     * @param task The {@link Task} provided to this Continuation when it is scheduled to be run.
     *             This {@link Task} is already complete before the Continuation is run. You
     *             must not wait or block on this {@link Task}.
     * @return A value, or {@code null}.
     * @throws Exception if the continuation fails; the resulting task is completed with it.
     */
    @RecentlyNonNull
    TContinuationResult then(@RecentlyNonNull Task<TResult> task)
            throws Exception;
}
