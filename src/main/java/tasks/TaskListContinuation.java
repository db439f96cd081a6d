/*
 * Continuation used by whenAllTasks. It ignores the awaited task's outcome and returns an already
 * successful task holding a new list, copied from the captured collection when the continuation
 * runs.
 */
package tasks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import androidx.annotation.NonNull;

public final class TaskListContinuation implements Continuation<Void, Task<List<Task<?>>>> {

    public final Collection tasks;

    public TaskListContinuation(Collection tasks) {
        this.tasks = tasks;
    }

    @Override
    public final Task<List<Task<?>>> then(@NonNull Task<Void> task0) throws Exception {
        List<Task<?>> result = new ArrayList<>();
        result.addAll(tasks);
        return Tasks.forResult(result);
    }
}
