/*
 * Same replay as the activity task but against a zzb owner: each step fires only when
 * zzb.if__4(owner) meets its threshold, from above 0 for onCreate up to 5 for onDestroy.
 */
package lifecycle;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zzb;

public final class LifecycleFragmentTask
implements Runnable
{
	public final zzb owner;
	public final LifecycleCallback callback;
	public final String bundleKey;
	
	public LifecycleFragmentTask(zzb owner, LifecycleCallback callback, String bundleKey)
	{
		 this.owner = owner;
		 this.callback = callback;
		 this.bundleKey = bundleKey;
	}
	
	@Override
	public final void run()
	{
		// onCreate receives null when zzb.for__4(owner) is null, else that holder's bundle for
		// bundleKey.
		if (zzb.if__4(owner) > 0) callback.onCreate(zzb.for__4(owner) != null ? zzb.for__4(owner).getBundle(this.bundleKey) : null);
		if (zzb.if__4(owner) >= 2) callback.onStart();
		if (zzb.if__4(owner) >= 3) callback.onResume();
		if (zzb.if__4(owner) >= 4) callback.onStop();
		if (zzb.if__4(owner) >= 5) callback.onDestroy();
	}
}
