/*
 * Runs each runnable immediately on the calling thread, before execute returns.
 */
package tasks;

import java.util.concurrent.Executor;

import androidx.annotation.NonNull;

public final class DirectExecutor implements Executor {

    @Override
    public final void execute(@NonNull Runnable runnable) {
        runnable.run();
    }
}
