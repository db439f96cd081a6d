/*
 * Static guard methods that throw unless a condition holds: nullness, non-empty strings, non-zero
 * ints and longs, boolean argument and state checks, and thread checks against the main thread or
 * a Handler's Looper. Argument failures throw IllegalArgumentException, state and thread failures
 * throw IllegalStateException, and null checks throw NullPointerException. Methods that check a
 * value return it, so a call can sit inside an assignment. Messages are built or formatted only
 * when a check fails.
 */
package app.client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RecentlyNonNull;

import androidx.annotation.Keep;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util3.PlatformChecks;

import java.util.Objects;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;

@Keep
public final class Preconditions {
    private Preconditions() {
        // Throwing here makes even reflective construction fail, so the class stays a static-only
        // holder.
        throw new AssertionError("Uninstantiable");
    }

    @Keep
    public static void checkNotMainThread(@RecentlyNonNull String message) {
        if (PlatformChecks.isMainThread()) {
            throw new IllegalStateException(message);
        }
    }

    @Keep
    public static void checkMainThread(@RecentlyNonNull String message) {
        if (!PlatformChecks.isMainThread()) {
            throw new IllegalStateException(message);
        }
    }

    @EnsuresNonNull(value = "#1")
    @NonNull
    @Keep
    public static <T> T requireNonNull(@Nullable T t) {
        // Unlike checkNotNull, the message is fixed to "null reference" and the check is delegated
        // to Objects.requireNonNull, which throws NullPointerException.
        return Objects.requireNonNull(t, "null reference");
    }

    @EnsuresNonNull(value = "#1")
    @NonNull
    @Keep
    public static <T> T checkNotNull(@RecentlyNonNull T t, @RecentlyNonNull Object message) {
        // The message goes through String.valueOf, so a null message gives the text "null" rather
        // than a second failure.
        if (t == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return t;
    }

    @Keep
    public static int checkNonZero(int val) {
        if (val == 0) {
            throw new IllegalArgumentException("Given Integer is zero");
        }
        return val;
    }

    @Keep
    public static void checkArgument(boolean b) {
        if (!b) {
            throw new IllegalArgumentException();
        }
    }

    @EnsuresNonNull(value = "#1")
    @RecentlyNonNull
    @Keep
    public static String checkNotEmpty(@Nullable String string) {
        // TextUtils.isEmpty is true only for null or length zero, so a whitespace string such as "
        // " passes and is returned unchanged.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }

    @Keep
    public static int checkNonZeroMessage(int n, @RecentlyNonNull Object message) {
        if (n == 0) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return n;
    }

    @Keep
    public static void checkArgumentFormatted(boolean b, @RecentlyNonNull String format, @RecentlyNonNull Object... args) {
        if (!b) {
            // String.format runs only on failure, so the normal path pays nothing for formatting
            // the arguments.
            throw new IllegalArgumentException(String.format(format, args));
        }
    }

    @EnsuresNonNull(value = "#1")
    @RecentlyNonNull
    @Keep
    public static String checkNotEmptyMessage(@Nullable String string, @RecentlyNonNull Object message) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return string;
    }

    @Keep
    public static void checkArgumentMessage(boolean b, @RecentlyNonNull Object message) {
        if (!b) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    @Keep
    public static void checkState(boolean b, @RecentlyNonNull Object message) {
        if (!b) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    @Keep
    public static void checkStateFormatted(boolean b, @RecentlyNonNull String format, @RecentlyNonNull Object... args) {
        if (!b) {
            throw new IllegalStateException(String.format(format, args));
        }
    }

    @Keep
    public static void checkHandlerThread(@RecentlyNonNull Handler handler) {
        // Compares Looper identity. On a thread without a Looper, myLooper is null and never
        // equals the handler's Looper, so the check fails there.
        Looper myLooper = Looper.myLooper();
        Looper looper = handler.getLooper();
        if (myLooper != looper) {
            String str = myLooper != null
                    ? myLooper.getThread().getName()
                    : "null current looper";

            // The initial capacity of 36 covers the fixed text: 18 for "Must be called on ", 17
            // for " thread, but got " and 1 for the period. For a handler on "main" called from a
            // thread with no Looper, the message is "Must be called on main thread, but got null
            // current looper.".
            throw new IllegalStateException(new StringBuilder(36 + String.valueOf(handler.getLooper().getThread().getName()).length() + String.valueOf(str).length()).append("Must be called on ").append(handler.getLooper().getThread().getName()).append(" thread, but got ").append(str).append(".").toString());
        }
    }

    @Keep
    public static long checkNonZeroLong(long val) {
        if (val == 0L) {
            throw new IllegalArgumentException("Given Long is zero");
        }
        return val;
    }

    @Keep
    public static void checkNotMainThreadDefault() {
        checkNotMainThread("Must not be called on the main application thread");
    }

    @Keep
    public static long checkNonZeroLongMessage(long j, @RecentlyNonNull Object message) {
        if (j == 0L) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return j;
    }

    @Keep
    public static void checkHandlerThreadMessage(@RecentlyNonNull Handler handler, @RecentlyNonNull String message) {
        Looper myLooper = Looper.myLooper();
        Looper looper = handler.getLooper();

        // Same Looper comparison as checkHandlerThread, but it throws the caller's message and
        // includes no thread names.
        if (myLooper != looper) {
            throw new IllegalStateException(message);
        }
    }

    @Keep
    public static void checkStateTrue(boolean flag) {
        if (!flag) {
            throw new IllegalStateException();
        }
    }
}
