package lifecycle;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;

import androidx.annotation.Keep;

/**
 * Turns a failed Status into the exception reported to callers.
 */
@Keep
public interface StatusExceptionFactory {

	/**
	 * @param status The Status to create the exception from.
	 * @return A non-null Exception.
	 */
	@RecentlyNonNull
	@Keep
	Exception createException(@RecentlyNonNull Status status);
}
