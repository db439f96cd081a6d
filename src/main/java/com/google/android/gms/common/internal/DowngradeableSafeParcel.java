/*
 * Marks a parcelable value as downgraded or not before it goes into a Bundle, and wraps each read
 * of such values from an Intent or Bundle with a shared static class loader and expected version.
 * Writers call do__10, which asks do__9 whether the value may go in. With no version, do__9 loads
 * the same class through the context's loader and checks it for the NULL marker; otherwise the
 * subclass's do__15 decides. Readers call do__6, do__7 or do__5, which publish the context's
 * loader and version in b and c under lock a, read, then clear both in a finally block.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.lang.reflect.Field;

public abstract class DowngradeableSafeParcel extends AbstractSafeParcelable implements ReflectedParcelable {
    /**
     * Loader and version published for the duration of a read. Both are null outside one, and
     * do__8 sets them together.
     */
    public static ClassLoader b = null;
    public static Integer c = null;
    /**
     * Lock guarding b and c. int__4 hands it out so do__2 can hold it across a whole read.
     */
    public static final Object a = new Object();
    /**
     * Downgrade flag. do__9 sets it true when the receiver's copy of the class lacks the NULL
     * marker, and do__14 reads it.
     */
    public boolean final__2 = false;

    /**
     * Decides for a known expected version whether the value may be written. do__9 returns this
     * result unchanged and leaves the flag alone.
     */
    public abstract boolean do__15(int version);

    // Without an expected version, the receiver's own copy of this class decides the flag.
    private final boolean do__9(Context context, Integer expectedVersion) {
        if (expectedVersion == null) {
            try {
                ClassLoader baseClassLoader = context.getClassLoader();
                String baseNullMarker = getClass().getCanonicalName();
                // If the class cannot be loaded, the exception lands in the catch below. do__9
                // then returns false and the value is not written.
                boolean isNullMarker = do__11(baseClassLoader.loadClass(baseNullMarker));
                do__13(!isNullMarker);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return do__15(expectedVersion.intValue());
    }

    public void do__13(boolean downgraded) {
        this.final__2 = downgraded;
    }

    public boolean do__14() {
        return this.final__2;
    }

    /**
     * Gives true only when the class has a public NULL field whose value equals the marker string.
     * A missing field or denied access gives false.
     */
    public static boolean do__11(Class<?> clazz) {
        try {
            Field field = clazz.getField("NULL");
            Object obj = field.get(null);
            return "SAFE_PARCELABLE_NULL_STRING".equals(obj);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            return false;
        }
    }

    /**
     * Checks a class by name against the loader published for the current read. With no read in
     * progress it answers true without loading anything, and any load failure gives false.
     */
    public static boolean do__12(String className) {
        ClassLoader localClassLoader = if__4();
        if (localClassLoader == null) {
            return true;
        }
        try {
            Class<?> cls = localClassLoader.loadClass(className);
            return do__11(cls);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Puts value under key only when do__9 approves it. For example, a null context with
     * expectedVersion 5 skips class loading and returns do__15(5).
     */
    public static boolean do__10(Bundle bundle, String key, DowngradeableSafeParcel value, Context context, Integer expectedVersion) {
        if (context == null && expectedVersion == null) {
            return false;
        }
        if (value.do__9(context, expectedVersion)) {
            bundle.putParcelable(key, value);
            return true;
        }
        return false;
    }

    public static Integer for__4() {
        Integer num;
        synchronized (a) {
            num = c;
        }
        return num;
    }

    public static ClassLoader if__4() {
        ClassLoader loader;
        synchronized (a) {
            loader = b;
        }
        return loader;
    }

    /**
     * Sets loader and version as one step under the lock; passing null, null clears them.
     */
    public static void do__8(ClassLoader incomingClassLoader, Integer expectedVersion) {
        synchronized (a) {
            b = incomingClassLoader;
            c = expectedVersion;
        }
    }

    /**
     * Publishes the context's loader and version only while the extra is read. The finally block
     * clears them even if reading throws.
     */
    public static <T extends Parcelable> T do__6(Intent baseIntent, String key, Context context, Integer expectedVersion) {
        T t = null;
        if (context != null) {
            try {
                ClassLoader baseClassLoader = context.getClassLoader();
                do__8(baseClassLoader, expectedVersion);
                t = baseIntent.getParcelableExtra(key);
            } finally {
                do__8(null, null);
            }
        } else {
            // Without a context nothing is read and null is returned, yet the shared state is
            // still cleared.
            do__8(null, null);
        }
        return t;
    }

    public static <T extends Parcelable> T do__7(Bundle baseBundle, String key, Context context, Integer expectedVersion) {
        T t = null;
        if (context != null) {
            try {
                ClassLoader baseClassLoader = context.getClassLoader();
                do__8(baseClassLoader, expectedVersion);
                t = (T) baseBundle.getParcelable(key);
            } finally {
                do__8(null, null);
            }
        } else {
            do__8(null, null);
        }
        return t;
    }

    /**
     * Copies all extras into a fresh Bundle within the same publish-and-clear steps. Returns null
     * when there is no context or the intent has no extras.
     */
    public static Bundle do__5(Intent baseIntent, Context context, Integer expectedVersion) {
        Bundle extrasBundle = null;
        if (context != null) {
            try {
                ClassLoader baseClassLoader = context.getClassLoader();
                do__8(baseClassLoader, expectedVersion);
                if (baseIntent.getExtras() != null) {
                    extrasBundle = new Bundle();
                    extrasBundle.putAll(baseIntent.getExtras());
                }
            } finally {
                do__8(null, null);
            }
        } else {
            do__8(null, null);
        }
        return extrasBundle;
    }

    public static Object int__4() {
        return a;
    }

    /**
     * Each read here holds lock a across the whole set-read-clear sequence, so another thread
     * cannot change b and c midway. Java locks are reentrant, so the inner do__8 calls can take
     * the same lock again.
     */
    public static final class do__2 {
        public static Bundle do__5(Intent intent, Context context, Integer cachedVersion) {
            Bundle intentExtras;
            synchronized (DowngradeableSafeParcel.int__4()) {
                intentExtras = DowngradeableSafeParcel.do__5(intent, context, cachedVersion);
            }
            return intentExtras;
        }

        public static <T extends Parcelable> T do__6(Intent intent, String key, Context context, Integer cachedVersion) {
            T t;
            synchronized (DowngradeableSafeParcel.int__4()) {
                t = (T) DowngradeableSafeParcel.do__6(intent, key, context, cachedVersion);
            }
            return t;
        }

        public static <T extends Parcelable> T do__7(Bundle bundle, String key, Context context, Integer cachedVersion) {
            T t;
            synchronized (DowngradeableSafeParcel.int__4()) {
                t = (T) DowngradeableSafeParcel.do__7(bundle, key, context, cachedVersion);
            }
            return t;
        }

        /**
         * Writing does not touch b or c, so this delegates without taking the lock.
         */
        public static boolean do__8(Bundle bundle, String key, DowngradeableSafeParcel value, Context context, Integer cachedVersion) {
            return DowngradeableSafeParcel.do__10(bundle, key, value, context, cachedVersion);
        }
    }
}
