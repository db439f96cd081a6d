/*
 * Posts each runnable to a Handler on the main Looper, so it runs later on the main thread even
 * when called from it.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import androidx.annotation.NonNull;

public final class MainThreadExecutor implements Executor {

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(@NonNull Runnable runnable) {
        handler.post(runnable);
    }
}
