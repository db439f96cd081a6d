/*
 * Wraps an Activity host and hands it out typed as Activity or FragmentActivity; the
 * ContextWrapper constructor throws, so every helper that gets built holds an Activity.
 */
package lifecycle;

import android.app.Activity;
import android.content.ContextWrapper;

import androidx.annotation.RecentlyNonNull;
import androidx.fragment.app.FragmentActivity;

import androidx.annotation.NonNull;

import androidx.annotation.Keep;

import app.client.Preconditions;

@Keep
public class LifecycleHelper
{
	public final Object host;

	public LifecycleHelper(@RecentlyNonNull Activity activity)
	{
		Preconditions.checkNotNull(activity, "Activity must not be null");
		this.host = activity;
	}

	@Keep
	public LifecycleHelper(@RecentlyNonNull ContextWrapper contextWrapper)
	{
		throw new UnsupportedOperationException();
	}
	
	@Keep
	public boolean isBaseHost()
	{
		return false;
	}
	
	public final boolean isActivityHost()
	{
		return this.host instanceof Activity;
	}
	
	@NonNull
	@Keep
	public Activity getActivity()
	{
		// Only the Activity constructor completes, so host is always an Activity and this cast
		// holds.
		return (Activity)this.host;
	}
	
	@Keep
	public boolean isFragmentActivity()
	{
		return this.host instanceof FragmentActivity;
	}
	
	@NonNull
	@Keep
	public FragmentActivity getFragmentActivity()
	{
		// Call only when isFragmentActivity is true; otherwise this cast throws
		// ClassCastException.
		return (FragmentActivity) this.host;
	}
	

	@NonNull
	@Keep
	public Object getHost()
	{
	    return this.host;
	}

}
