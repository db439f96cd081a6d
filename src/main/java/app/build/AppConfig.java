/*
 * Compile-time constants for a release, non-debug build: application id, build type, flavor, and
 * version name and code.
 */
package app.build;

public final class AppConfig {

    public static final boolean debug = false;

    public static final String applicationId = "com.lihang";

    public static final String buildType = "release";

    public static final String flavor = "";

    public static final String versionName = "1.0";

    public static final int versionCode = 1;
}
