package tasks;

import androidx.annotation.RecentlyNonNull;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.client.Preconditions;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Helper for managing common {@link Task} usage patterns.
 *
 */
public final class Tasks {
    /**
     * Blocks current thread and awaits completion of the given task.
     *
     * <p class="caution"><strong>Caution:</strong> Do not use this method in the UI thread.
     *
     * <p>If the task is not yet complete when the timeout elapses, a {@link
     * TimeoutException} will be thrown.
     *
     * @param task    the task to wait for
     * @param timeout the length of time to wait before timing out
     * @param unit    the units for {@code timeout}
     * @return the result from the completed task
     * @throws ExecutionException   if the task completes unsuccessfully
     * @throws InterruptedException if the current thread is interrupted while waiting
     * @throws TimeoutException     if the task isn't complete when the timeout passes
     */
    @RecentlyNonNull
    public static <TResult> TResult await(@RecentlyNonNull Task<TResult> task, long timeout,
                                          @RecentlyNonNull TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        // Blocking here on the main thread would also block the main-thread callbacks that
        // complete many tasks.
        Preconditions.checkNotMainThreadDefault(); // Ensure the await method is not called from the main thread.
        Preconditions.checkNotNull(task, "Task must not be null");
        Preconditions.checkNotNull(unit, "TimeUnit must not be null");

        // Fast path: a finished task needs no listener and no wait.
        if (task.isComplete()) {
            return getResultOrThrow(task);
        }

        // If not already complete, await timeout or completion.
        BlockingWaiter waiter = new BlockingWaiter(null);
        // Listeners use the direct executor, so the waiter is released on whichever thread
        // completes the task.
        addCompletionListener(task, waiter);

        // False means the timeout passed first; the task may still finish later.
        if (waiter.await(timeout, unit)) {
            return getResultOrThrow(task);
        }

        // Timed out.
        throw new TimeoutException("Timed out waiting for Task");
    }

    /**
     * Creates a {@link Task} that will be completed with the result of the provided
     * {@link java.util.concurrent.Callable}, which is run on {@link TaskExecutors#MAIN_THREAD}.
     *
     * <p>Each call to this method will start a new task. There is always a distinct instance
     * of {@link Task} returned from this method.
     */
    @Deprecated
    @NonNull
    public static <TResult> Task<TResult> call(
            @RecentlyNonNull Callable<TResult> callable) {
        return call(TaskExecutors.MAIN_THREAD, callable);
    }

    /**
     * Creates a {@link Task} that will be completed with the result of the provided
     * {@link java.util.concurrent.Callable}, which is run on the given executor.
     *
     * <p>Each call to this method will start a new task. There is always a distinct instance
     * of {@link Task} returned from this method.
     */
    @Deprecated
    @NonNull
    public static <TResult> Task<TResult> call(
            @RecentlyNonNull Executor executor,
            @RecentlyNonNull Callable<TResult> callable) {
        Preconditions.checkNotNull(executor, "Executor must not be null");
        Preconditions.checkNotNull(callable, "Callback must not be null");
        // The returned source is completed by the runnable once the callable returns or throws.
        TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        executor.execute(new CallableRunnable(tcs, callable));
        return tcs;
    }

    /**
     * Creates a {@link Task} that is already completed successfully with the specified result.
     */
    @NonNull
    public static <TResult> Task<TResult> forResult(@RecentlyNonNull TResult result) {
        TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        tcs.setResult(result);
        return tcs;
    }

    /**
     * Creates a {@link Task} that is already completed with the specified exception.
     */
    @NonNull
    public static <TResult> Task<TResult> forException(@RecentlyNonNull Exception e) {
        TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        tcs.setException(e);
        return tcs;
    }

    /**
     * Creates a {@link Task} that is already completed with a cancellation status.
     */
    @NonNull
    public static <TResult> Task<TResult> forCanceled() {
        TaskCompletionSource<TResult> tcs = new TaskCompletionSource<>();
        tcs.setCanceled();
        return tcs;
    }

    /**
     * Creates a task that is successfully completed when all of the {@link Task}s in the specified
     * collection complete (either successfully or with an exception). If the given collection is
     * empty, the returned task will be immediately complete.
     *
     * <p><b>Important:</b> if the input collection of tasks is modified during a call to this
     * method, the behavior is undefined.
     *
     * @param tasks the collection of tasks to wait on. There are no requirements on the states of
     *              these tasks.
     * @return a {@link Task} that is completed when all of the specified {@link Task}s complete.
     */
    @NonNull
    public static Task<Void> whenAll(@Nullable Collection<? extends Task<?>> tasks) {
        // Null and empty both yield a task already successful with a null result.
        if (tasks == null || tasks.isEmpty()) {
            return forResult(null);
        }
        // All tasks are checked before any listener is attached, so a null entry fails without
        // partial registration.
        for (Task<?> task : tasks) {
            Objects.requireNonNull(task, "null tasks are not accepted");
        }
        TaskCompletionSource<Void> resultSource = new TaskCompletionSource<>();
        // The count is fixed now; adding to the collection afterwards would leave the result never
        // completing.
        CountingListener countingListener = new CountingListener(tasks.size(), resultSource);
        for (Task<?> task : tasks) {
            addCompletionListener(task, countingListener);
        }
        return resultSource;
    }

    /**
     * Creates a task that is successfully completed when all of the {@link Task}s in the specified
     * array complete (either successfully or with an exception). If the given array is empty or
     * {@code null}, the returned task will be immediately complete.
     *
     * @param tasks the array of tasks to wait on. There are no requirements on the states of
     *              these tasks.
     * @return a {@link Task} that is completed when all of the specified {@link Task}s complete.
     */
    @NonNull
    public static Task<Void> whenAll(@Nullable Task<?>... tasks) {
        // Handled here too because Arrays.asList would reject a null array.
        if (tasks == null || tasks.length == 0) {
            return forResult(null);
        }
        return whenAll(Arrays.asList(tasks));
    }

    /**
     * Creates a task that is successfully completed when all of the {@link Task}s in the specified
     * collection complete (either successfully or with an exception). The returned task will
     * complete with the collection of input tasks (pre-populated with their results, if any, at the
     * time of their completion) upon completion of all the input tasks. If the given collection is
     * empty, the returned task will be immediately complete.
     *
     * <p><b>Important:</b> if the input collection of tasks is modified during a call to this
     * method or upon completion, the behavior is undefined.
     *
     * @param tasks the collection of tasks to wait on. There are no requirements on the states of
     *              these tasks.
     * @return a {@link Task} that is completed when all of the specified {@link Task}s complete.
     */
    @NonNull
    public static Task<List<Task<?>>> whenAllTasks(
            @Nullable Collection<? extends Task<?>> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return forResult(Collections.emptyList());
        }
        // The continuation runs even when some inputs failed, since whenAll only settles after all
        // finish.
        Task<Void> whenAll = whenAll(tasks);
        TaskListContinuation continuationResult = new TaskListContinuation(tasks);
        // The list continuation runs on the main thread.
        return whenAll.continueWithTasks(TaskExecutors.MAIN_THREAD, continuationResult);
    }

    @NonNull
    public static Task<List<Task<?>>> whenAllTasks(@Nullable Task<?>... tasks) {
        if (tasks == null || tasks.length == 0) {
            return forResult(Collections.emptyList());
        }
        return whenAllTasks(Arrays.asList(tasks));
    }

    /**
     * Creates a task that is successfully completed when all of the {@link Task}s in the specified
     * collection complete (either successfully or with an exception). The returned task will
     * complete with the collection of the result of each of the input tasks (pre-populated with the
     * each of the results of the tasks at the time of their completion) upon completion of all the
     * input tasks. If the input collection is empty, the returned task will be immediately
     * complete.
     *
     * <p><b>Important:</b> if the input collection of tasks is modified during a call to this
     * method or upon completion, the behavior is undefined.
     *
     * @param tasks the collection of tasks to wait on. There are no requirements on the states of
     *              these tasks.
     * @return a task that is successfully completed when all of the specified tasks complete.
     */
    @NonNull
    public static <TResult> Task<List<TResult>> whenAllResults(
            @Nullable Collection<? extends Task> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return forResult(Collections.emptyList());
        }
        // The result list is built on the main thread after every input task has finished.
        Task<Void> whenAll = whenAll(tasks);
        ResultListContinuation continuationResult = new ResultListContinuation(tasks);
        return whenAll.continueWithResults(TaskExecutors.MAIN_THREAD, continuationResult);
    }

    @NonNull
    public static <TResult> Task<List<TResult>> whenAllResults(@Nullable Task... tasks) {
        if (tasks == null || tasks.length == 0) {
            return forResult(Collections.emptyList());
        }
        return whenAllResults(Arrays.asList(tasks));
    }

    /**
     * Blocks current thread and awaits completion of the given task.
     *
     * <p class="caution"><strong>Caution:</strong> Do not use this method in the UI thread.
     *
     * @param task the task to wait for
     * @return the result from the completed task.
     * @throws ExecutionException   if the task completes unsuccessfully
     * @throws InterruptedException if the current thread is interrupted while waiting
     */
    @RecentlyNonNull
    public static <TResult> TResult await(@RecentlyNonNull Task<TResult> task)
            throws ExecutionException, InterruptedException {
        Preconditions.checkNotMainThreadDefault(); // Ensure the await method is not called from the main thread.
        Preconditions.checkNotNull(task, "Task must not be null");

        if (task.isComplete()) {
            return getResultOrThrow(task);
        }

        // If not already complete, await completion.
        BlockingWaiter waiter = new BlockingWaiter(null);
        addCompletionListener(task, waiter);
        waiter.await();

        return getResultOrThrow(task);
    }

    /**
     * One listener object receives success, failure and cancel, so it fires exactly once per task
     * whatever the outcome.
     */
    public static <T> void addCompletionListener(Task<T> task, OnCompleteListener<? super T> listener) {
        task.addOnSuccessListener(TaskExecutors.DIRECT, listener);
        task.addOnFailureListener(TaskExecutors.DIRECT, listener);
        task.addOnCanceledListener(TaskExecutors.DIRECT, listener);
    }

    /**
     * Cancellation is reported as CancellationException rather than wrapped in ExecutionException.
     */
    public static <TResult> TResult getResultOrThrow(@NonNull Task<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        }
        // Reached only for a failed task, so its exception is the cause.
        throw new ExecutionException(task.getException());
    }

    private Tasks() {
    }
}
