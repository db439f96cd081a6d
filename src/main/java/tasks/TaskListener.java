/*
 * Queued listener entry: dispatch receives the finished task, and cancel detaches the entry.
 */
package tasks;

import com.google.android.gms.tasks.Task;

import androidx.annotation.NonNull;

public interface TaskListener<TResult> {

    void cancel();

    void dispatch(@NonNull Task<TResult> task);
}
