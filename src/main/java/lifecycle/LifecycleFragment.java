/*
 * Contract for a host that keeps LifecycleCallback objects under string tags, reports whether it
 * is created or stopped, launches activities for a result and exposes its Activity.
 */
package lifecycle;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import androidx.annotation.Keep;

@Keep
public abstract interface LifecycleFragment
{
  /**
   * The result is nullable, so callers must check it before use.
   */
  @RecentlyNullable
  @Keep
  public abstract <T extends LifecycleCallback> T getCallbackOrNull(@RecentlyNonNull String tag, @RecentlyNonNull Class<T> callbackType);
  
  @Keep
  public abstract void addCallback(@RecentlyNonNull String tag, @RecentlyNonNull LifecycleCallback callback);
 
  @Keep
  public abstract boolean isCreated();
  
  @Keep
  public abstract boolean isStopped();
  
  @Keep
  public abstract void startActivityForResult(@RecentlyNonNull Intent intent, int requestCode);
  
  @RecentlyNonNull
  @Keep
  public abstract Activity getActivity();
}
