package app.util4;

/**
 * Name helpers for paths and download URLs.
 */
public class StringUtils {

    /** The last path segment of a path or URL, without query or fragment: ".../a/b.apk?x=1" gives "b.apk". */
    public static String getFileName(String path) {
        // Null gives "" rather than null.
        if (path == null) {
            return "";
        }
        String name = path;
        // The query is cut before the fragment, so a "#" inside the query goes with it.
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        // With no "/", -1 + 1 = 0 returns the whole string. A trailing "/" gives "".
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /** The extension of a file name or URL without the dot ("b.apk" gives "apk"); "" when there is none. */
    public static String getSimpleName(String fileName) {
        String name = getFileName(fileName);
        int dot = name.lastIndexOf('.');
        // A trailing dot gives "", and ".nomedia" gives "nomedia".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getYenSign() {
        return "¥";
    }
}
