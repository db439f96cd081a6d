/*
 * Writes a string map into a StringBuilder as a JSON-shaped object, quoting each key and each
 * non-null value.
 */
package app.util3;

import androidx.annotation.RecentlyNonNull;

import java.util.HashMap;

@androidx.annotation.Keep
public class JsonMapWriter {
    @androidx.annotation.Keep
    public static void appendMap(@RecentlyNonNull StringBuilder sb,
                                 @RecentlyNonNull HashMap<String,String> values) {
        sb.append("{");
        boolean first = true;
        // Entries follow the HashMap's iteration order, and the first flag puts commas only
        // between entries, e.g. {"a":"1","b":null}.
        for (String key : values.keySet()) {
            if (!first) {
                sb.append(",");
            }
            String value = values.get(key);

            sb.append("\"");
            sb.append(key);
            sb.append("\":");

            // A null value is written as bare null without quotes.
            if (value == null) {
                sb.append("null");
            }
            else {
                sb.append("\"");
                sb.append(value);
                sb.append("\"");
            }
            first = false;
        }
        sb.append("}");
    }
}
