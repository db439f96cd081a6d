package lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import androidx.annotation.Nullable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.concurrent.GuardedBy;

import app.util3.PlatformVersion;

/**
 * Process-wide singleton; listener list and registration flag are guarded by the instance monitor.
 */
@Keep
public final class ForegroundDetector
	implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2
{
	public static final ForegroundDetector instance = 
			new ForegroundDetector();
	
	public final AtomicBoolean inBackground = new AtomicBoolean();
	public final AtomicBoolean activityResumed = new AtomicBoolean();
	
	@GuardedBy("sInstance")
	public final ArrayList<ForegroundListener> listeners = new ArrayList();
	
	@GuardedBy("sInstance")
	public boolean registered = false;

	/**
	 * Private constructor.
	 */
	@Keep
	private ForegroundDetector() {}

	/**
	 * Registers the instance of ForegroundDetector with the application, if not already done.
	 * @param application The application.
	 */
	@Keep
	public static void register(@RecentlyNonNull Application application) {
		// Locking on the instance makes repeated or concurrent calls register the callbacks only
		// once.
		synchronized (instance) {
			if (!instance.registered) {
				application.registerActivityLifecycleCallbacks(instance);
				application.registerComponentCallbacks(instance);
				instance.registered = true;
			}
		}
	}
	
	/**
	 * Notify or invoke callback methods on listeners with the given {@code inBackground} state.
	 */
	public final void notifyListeners(boolean isInBackground) {
	    // Listeners run while the lock is held, so a listener calling addListener from the same
	    // thread adds during iteration and the loop throws.
	    synchronized (instance) {
	      for (ForegroundListener foregroundListener : instance.listeners) {
	    	  foregroundListener.onForegroundChanged(isInBackground);
	      }
	    }
	}

	/**
	 * Adds a callback to be invoked when the foreground state changes.
	 * @param listener The callback.
	 */
	@Keep
	public void addListener(@RecentlyNonNull ForegroundListener listener) {
		synchronized (instance) {
			instance.listeners.add(listener);
		}
	}
	
	/**
	 * Gets the current state of the foreground.
	 */
	@Keep
	public boolean isInBackground() {
		return this.inBackground.get();
	}
	
	@Override
	public final void onActivityCreated(@RecentlyNonNull Activity activity, @Nullable Bundle savedInstanceState) {
		// Only the transition from background to foreground notifies; repeated creates or resumes
		// while already in the foreground stay silent.
		boolean wasBackground = this.inBackground.compareAndSet(true, false);
		this.activityResumed.set(true);
		if (wasBackground) notifyListeners(false);
	}

	@Override
	public final void onActivityDestroyed(@RecentlyNonNull Activity activity) {
	}

	@Override
	public final void onActivityPaused(@RecentlyNonNull Activity activity) {
	}

	@Override
	public final void onActivityResumed(@RecentlyNonNull Activity activity) {
		boolean wasBackground = this.inBackground.compareAndSet(true, false);
		this.activityResumed.set(true);
		if (wasBackground) notifyListeners(false);
	}

	@Override
	public final void onActivitySaveInstanceState(@RecentlyNonNull Activity activity,
			@RecentlyNonNull Bundle outState) {
	}

	@Override
	public final void onActivityStarted(@RecentlyNonNull Activity activity) {
	}

	@Override
	public final void onActivityStopped(@RecentlyNonNull Activity activity) {
	}

	@Override
	public final void onConfigurationChanged(@RecentlyNonNull Configuration newConfig) {
	}

	@Override
	public final void onLowMemory() {
	}

	@Override
	public final void onTrimMemory(int level) {
		// Level 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, sent when the UI is no longer
		// visible; compareAndSet keeps repeated calls from notifying twice.
		if ((level == 20) && inBackground.compareAndSet(false, true)) {
			this.activityResumed.set(true);
			notifyListeners(true);
	    }
	}
	
	/**
	 * Returns def only when no lifecycle event has been seen and the memory state API is
	 * unavailable; otherwise the tracked state, first probing the process importance once.
	 */
	@Keep
	@TargetApi(16)
	public boolean checkInBackground(boolean def) {
		if (!this.activityResumed.get()) {
		      if (!PlatformVersion.hasMemoryStateApi()) {
		    	  return def;
		      }
		      ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
			ActivityManager.getMyMemoryState(appProcessInfo);
		      // getAndSet makes only the first caller apply the probe result, so concurrent
		      // callers do not both set the state.
		      boolean activityResumed = this.activityResumed.getAndSet(true);
		      // Importance above 100 (IMPORTANCE_FOREGROUND) means the process is not in the
		      // foreground.
		      if (!activityResumed && appProcessInfo.importance > 100) {
		    	  this.inBackground.set(true);
		      }
		}
		return this.isInBackground();
	}
	

	/**
	 * Gets the instance of ForegroundDetector.
	 */
	@RecentlyNonNull
	@Keep
	public static ForegroundDetector getInstance() {
		return instance;
	}
	

	/**
	 * This listener interface can be registered with ForegroundDetector.addListener to receive
	 * updates about whether the foreground state changes.
	 */
	@Keep
	public static interface ForegroundListener {
	    /**
	     * Called when the foreground state changes.
	     * @param inBackground true if the app is in the background.
	     */
		@Keep
		void onForegroundChanged(boolean inBackground);
	}
}
