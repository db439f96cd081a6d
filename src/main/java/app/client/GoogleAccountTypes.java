/*
 * Holds account-type string constants: one primary type and an array of three accepted types. The
 * class cannot be instantiated.
 */
package app.client;

import androidx.annotation.RecentlyNonNull;

import androidx.annotation.Keep;

@Keep
public final class GoogleAccountTypes {
    @RecentlyNonNull
    @Keep
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    @RecentlyNonNull
    public static final String[] GOOGLE_ACCOUNT_TYPES = {"com.google", "com.google.work", "cn.google"};

    private GoogleAccountTypes() {
    }
}
