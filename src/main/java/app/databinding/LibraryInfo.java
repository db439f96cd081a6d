/*
 * Constants for a release, non-debug library build; the deprecated package name holds the same
 * value as applicationId.
 */
package app.databinding;

public final class LibraryInfo {

    public static final boolean debug = false;

    public static final String applicationId = "com.chad.library";

    public static final String buildType = "release";

    public static final String flavor = "unspecified";

    public static final String versionName = "";

    @Deprecated
    public static final String libraryPackageName = "com.chad.library";
    public static final int versionCode = 3;
}
