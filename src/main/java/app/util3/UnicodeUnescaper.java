/*
 * Replaces backslash-u escapes having exactly four hex digits with the characters they denote.
 * Null, empty or escape-free input is returned unchanged.
 */
package app.util3;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@InternalApi
public final class UnicodeUnescaper {
    public static final Pattern UNICODE_ESCAPE_PATTERN =
            Pattern.compile("\\\\u[0-9a-fA-F]{4}");

    public static String unescapeUnicode(String input) {
        if (!TextUtils.isEmpty(input)) {
            final Matcher matcher = UNICODE_ESCAPE_PATTERN.matcher(input);
            // The buffer is created only on the first match, so input without escapes comes back
            // as the same object.
            StringBuffer buffer = null;
            while (matcher.find()) {
                if (null == buffer) {
                    buffer = new StringBuffer();
                }
                // Drops the leading backslash-u; "0041" parses to 65, giving A. Four digits cap
                // the value at 0xFFFF, so toChars yields one char.
                final String hex = matcher.group().substring(2);
                final int codePoint = Integer.parseInt(hex, 16);
                // quoteReplacement stops a produced $ or backslash from being read as a group
                // reference or escape.
                matcher.appendReplacement(buffer,
                        Matcher.quoteReplacement(new String(Character.toChars(codePoint))));
            }
            if (null == buffer) {
                return input;
            } else {
                // Copies the text after the last escape.
                matcher.appendTail(buffer);
                return buffer.toString();
            }
        }
        return input;
    }
}
