/*
 * String helpers for empty and blank checks, plus a compiled pattern for ${...} placeholders.
 */
package app.util3;

import android.text.TextUtils;

import androidx.annotation.RecentlyNullable;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import androidx.annotation.Keep;

@Keep
@InternalApi
public class StringUtils {
    /**
     * The reluctant .*? stops at the first closing brace, so "${a}${b}" yields group 1 values a,
     * then b.
     */
    public static final Pattern PLACEHOLDER_PATTERN =
            Pattern.compile("\\$\\{(.*?)\\}");

    private StringUtils() {

    }

    @Keep
    @RecentlyNullable
    public static String nullIfEmpty(@Nullable String in) {
        return TextUtils.isEmpty(in) ? null : in;
    }

    @Keep
    public static boolean isBlank(@Nullable String in) {
        // trim removes leading and trailing characters up to U+0020, so whitespace-only input
        // counts as blank.
        return (in == null || in.trim().isEmpty());
    }
}
