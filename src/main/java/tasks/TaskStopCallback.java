/*
 * Ties task listeners to an Activity's stop. One instance is registered on the activity's
 * LifecycleFragment under the key "TaskOnStopCallback" and is found again by getOrCreate. On
 * onStop it cancels every listener still reachable and then forgets them all. Listeners are held
 * through weak references, so one that is otherwise unreferenced can be collected without being
 * cancelled.
 */
package tasks;

import android.app.Activity;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.annotation.MainThread;
import lifecycle.LifecycleFragment;

public final class TaskStopCallback extends LifecycleCallback {

    public final List<WeakReference<TaskListener<?>>> listeners = new ArrayList<>();

    public TaskStopCallback(LifecycleFragment fragment) {
        super(fragment);
        // Registering from the constructor is what lets getOrCreate find this instance on later
        // calls for the same activity.
        mLifecycleFragment.addCallback("TaskOnStopCallback", this);
    }

    public static TaskStopCallback getOrCreate(Activity activity) {
        LifecycleFragment fragment = LifecycleCallback.getFragment(activity);
        TaskStopCallback callback = fragment.getCallbackOrNull(
                "TaskOnStopCallback", TaskStopCallback.class);
        if (callback == null) {
            callback = new TaskStopCallback(fragment);
        }
        return callback;
    }

    public final <T> void addListener(TaskListener<T> listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<TaskListener<?>>(listener));
        }
    }

    @Override
    @MainThread
    public final void onStop() {
        synchronized (listeners) {
            Iterator<WeakReference<TaskListener<?>>> iteratorWatchers = listeners.iterator();
            while (iteratorWatchers.hasNext()) {
                TaskListener<?> listener = iteratorWatchers.next().get();
                if (listener != null) {
                    listener.cancel();
                }
            }
            listeners.clear();
        }
    }
}
