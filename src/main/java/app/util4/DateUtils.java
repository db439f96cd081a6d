package app.util4;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond timestamps for names and lists.
 */
public class DateUtils {

    public static String formatTimestamp(long millis, String pattern) {
        // A new SimpleDateFormat on each call, since the class is not thread-safe. The device's
        // default time zone and locale apply.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** e.g. 2026-12-13 19:30, for document names. */
    public static String formatShortDateTime(long millis) {
        return formatTimestamp(millis, "yyyy-MM-dd HH:mm");
    }

    /** e.g. 12-13 19:30:05, for export and share names. */
    public static String formatMonthDayTime(long millis) {
        return formatTimestamp(millis, "MM-dd HH:mm:ss");
    }

    public static String formatDateTime(long millis) {
        return formatTimestamp(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** The calendar day, e.g. 2026-12-13. */
    public static String formatDateOnly(long millis) {
        return formatTimestamp(millis, "yyyy-MM-dd");
    }

    /** The calendar day of a timestamp given in milliseconds as text. */
    public static String timestampToDate(String millis) {
        // Throws NumberFormatException for null or non-numeric text.
        return formatDateOnly(Long.parseLong(millis));
    }
}
