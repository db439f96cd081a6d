/*
 * Parses up to 16 hex digits into a long, reading a full 16-digit string as a raw 64-bit pattern.
 */
package app.util3;

import androidx.annotation.RecentlyNonNull;

@androidx.annotation.Keep
@InternalApi
public class HexLongParser {
    private HexLongParser() {
    }

    @androidx.annotation.Keep
    public static long parseHexLong(@RecentlyNonNull String in) {
        long out = 0;

        if (in.length() > 16) {
            throw new NumberFormatException("Invalid input: " + in + " exceeds 16 characters");
        }
        else if (in.length() == 16) {
            // Long.parseLong rejects 16-digit values above Long.MAX_VALUE, so the two 8-digit
            // halves are parsed apart and joined; "ffffffffffffffff" gives -1.
            long lowbits = Long.parseLong(in.substring(8), 16);
            long highbits = Long.parseLong(in.substring(0, 8), 16);
            out = (highbits << 32) | lowbits;
        } else {
            out = Long.parseLong(in, 16);
        }
        return out;
    }
}
