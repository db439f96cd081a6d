/*
 * Catches a LifecycleCallback up with its owner's lifecycle by replaying create, start, resume,
 * stop and destroy in that order, each only when ActivityLifecycleHolder.getState reaches its
 * threshold.
 */
package lifecycle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class LifecycleActivityTask
implements Runnable
{
	public final ActivityLifecycleHolder owner;
	public final LifecycleCallback callback;
	public final String bundleKey;
	
	public LifecycleActivityTask(ActivityLifecycleHolder owner, LifecycleCallback callback, String key)
	{
		 this.owner = owner;
		 this.callback = callback;
		 this.bundleKey = key;
	}
	
	@Override
	public final void run()
	{
		// State is re-read before each step; e.g. state 3 gives onCreate with the bundle under
		// bundleKey (null when there is no bundle holder), then onStart and onResume, and nothing
		// more.
		if (ActivityLifecycleHolder.getState(owner) > 0) callback.onCreate(ActivityLifecycleHolder.getBundleHolder(owner) != null ? ActivityLifecycleHolder.getBundleHolder(owner).getBundle(this.bundleKey) : null);
		if (ActivityLifecycleHolder.getState(owner) >= 2) callback.onStart();
		if (ActivityLifecycleHolder.getState(owner) >= 3) callback.onResume();
		if (ActivityLifecycleHolder.getState(owner) >= 4) callback.onStop();
		if (ActivityLifecycleHolder.getState(owner) >= 5) callback.onDestroy();
	}
}
