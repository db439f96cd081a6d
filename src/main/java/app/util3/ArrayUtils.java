/*
 * Static helpers for arrays: growing, filtering and joining object arrays while keeping a runtime
 * component type, searching, converting between boxed and primitive forms, and writing arrays into
 * a StringBuilder as comma-separated text. removeElements relies on containsElement when more than
 * one value is to be removed. Equality in both goes through Objects.equal, so null entries can be
 * matched. The array- and list-returning helpers allocate a new result and leave their inputs
 * unchanged.
 */
package app.util3;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.Objects;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

@androidx.annotation.Keep
@InternalApi
public final class ArrayUtils {
    private ArrayUtils() {
    }

    @androidx.annotation.Keep
    @RecentlyNonNull
    public static <T> T[] append(@RecentlyNonNull T[] in, @RecentlyNonNull T newElement) {
        T[] result = null;
        // With no source array there is no component type to copy, so the new element's runtime
        // class supplies it, and a null element leaves no class to use. Example: append(null, "x")
        // yields a one-slot String[] holding "x".
        if (in == null)  {
            if (newElement == null) {
                throw new IllegalArgumentException("Cannot generate array of generic type w/o class info");
            }
            result = (T[])Array.newInstance(newElement.getClass(), 1);
        }
        else {
            // Arrays.copyOf keeps the source array's runtime type and leaves the extra last slot
            // null until the next line fills it, so a null element is allowed on this path.
            result = Arrays.copyOf(in, in.length + 1);
        }
        result[result.length - 1] = newElement;
        return result;
    }

    @androidx.annotation.Keep
    @RecentlyNullable
    public static <T> T[] removeElements(@RecentlyNonNull T[] input, @RecentlyNonNull T... removals) {
        // A null input returns null, while null or empty removals still yield a copy rather than
        // the input itself.
        if (input == null) {
            return null;
        }
        else if (removals == null || removals.length == 0) {
            return Arrays.copyOf(input, input.length);
        }
        T[] result = null;
        final int removalSize = removals.length;
        // The scratch array takes its component type from the removals array, not the input, and
        // is sized for the case where nothing is removed.
        final Class<?> clazz = removals.getClass().getComponentType();
        final int inputSize = input.length;
        final T[] tmp = (T[]) Array.newInstance(clazz, inputSize);
        int outputSize = 0;

        // A single removal value is compared directly; several go through containsElement for each
        // input entry, costing input length times removal count comparisons.
        if (removalSize == 1) {
            final T removal = removals[0];
            int i, j;
            for (i = 0, j = 0; i < inputSize; ++i) {
                final T t = input[i];
                // Matching entries are skipped and survivors are packed toward the front, with j
                // counting them. Example: input [a, b, a] with removal a leaves tmp as [b, null,
                // null] and j = 1.
                if (Objects.equal(removal,t)) {
                } else {
                    tmp[j++] = t;
                }
            }
            outputSize = j;
        }
        else {
            int i, j;
            for (i = 0, j = 0; i < inputSize; ++i) {
                final T t = input[i];
                if (containsElement(removals, t)) {
                } else {
                    tmp[j++] = t;
                }
            }
            outputSize = j;
        }

        if (tmp != null) {
            // Trims the scratch array to the survivor count; when nothing matched it already has
            // the right length and is returned without another copy.
            if (outputSize != tmp.length) {
                result = Arrays.copyOf(tmp,outputSize);
            }
            else {
                result = tmp;
            }
        }
        return result;
    }

    @androidx.annotation.Keep
    public static <T> boolean containsElement(@RecentlyNonNull T[] array, @RecentlyNonNull T element) {
        int index;
        // A null array is treated as empty, so the answer is false.
        final int length = array != null ? array.length : 0;
        for (index = 0; index < length; ++index) {
            if (Objects.equal(array[index], element)) {
                break;
            }
        }
        // The loop breaks at the first match, so index stays below length only when the element
        // was found; for [a, b] and b, index ends at 1.
        return index < length;
    }

    @androidx.annotation.Keep
    public static boolean containsInt(@RecentlyNonNull int[] array, int element) {
        if (array == null) {
            return false;
        }
        for (int value : array) {
            if (value == element) {
                return true;
            }
        }
        return false;
    }

    @androidx.annotation.Keep
    @RecentlyNonNull
    public static int[] toIntArray(@RecentlyNonNull Collection<Integer> c) {
        // Null or empty collections give a fresh zero-length array.
        if (c == null || c.size() == 0) {
            return new int[0];
        }

        int index = 0;
        final int[] output = new int[c.size()];
        // Each Integer is unboxed in iteration order, so a null element throws
        // NullPointerException.
        for (final int value : c) {
            output[index++] = value;
        }
        return output;
    }

    @androidx.annotation.Keep
    @RecentlyNonNull
    public static <T> ArrayList<T> asArrayList(@RecentlyNonNull T[] values) {
        // The list is presized to the array length and keeps both order and null entries.
        final int count = values.length;
        ArrayList<T> result = new ArrayList<T>(count);
        for (int i = 0; i < count; ++i) {
            result.add(values[i]);
        }
        return result;
    }

    @androidx.annotation.Keep
    @RecentlyNonNull
    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<T>();
    }

    @androidx.annotation.Keep
    @RecentlyNullable
    public static Integer[] toIntegerArray(@RecentlyNonNull int[] source) {
        // A null source returns null; otherwise each int is boxed into the same position.
        if (source == null) {
            return null;
        }
        final int count = source.length;
        Integer[] result = new Integer[count];
        for (int i = 0; i < count; ++i) {
            result[i] = source[i];
        }
        return result;
    }

    @androidx.annotation.Keep
    @RecentlyNonNull
    public static byte[] concatBytes(@RecentlyNonNull byte[]... arrays) {
        if (arrays.length == 0) {
            return new byte[0];
        }
        else {
            int totalLength = 0;
            for (int i = 0; i < arrays.length; ++i) {
                totalLength += arrays[i].length;
            }
            // The total length is summed first so that one allocation holds everything. copyOf
            // copies the first array and pads it with zeros to that length, and the loop then
            // overwrites the zeros at a running offset. Example: [1, 2], [3], [4, 5] give total 5,
            // start as [1, 2, 0, 0, 0] and end as [1, 2, 3, 4, 5].
            byte[] result = Arrays.copyOf(arrays[0],totalLength);
            int offset = arrays[0].length;
            for (int i = 1; i < arrays.length; ++i) {
                final byte[] t =  arrays[i];
                final int count = t.length;
                System.arraycopy(t,0,result,offset,count);
                offset += count;
            }
            return result;
        }
    }

    @androidx.annotation.Keep
    @RecentlyNonNull
    public static<T> T[] concatArrays(@RecentlyNonNull T[]... arrays) {
        if (arrays.length == 0) {
            // With no arrays passed, the varargs array's type T[][] is unwrapped twice to reach T,
            // so the empty result still has the right component type.
            return (T[])Array.newInstance(arrays.getClass().getComponentType().getComponentType(), 0);
        }
        else {
            int totalLength = 0;
            for (int i = 0; i < arrays.length; ++i) {
                totalLength += arrays[i].length;
            }
            // Same layout as concatBytes; the result's runtime type follows the first array.
            T[] result = Arrays.copyOf(arrays[0],totalLength);
            int offset = arrays[0].length;
            for (int i = 1; i < arrays.length; ++i) {
                final T[] t =  arrays[i];
                final int count = t.length;
                System.arraycopy(t,0,result,offset,count);
                offset += count;
            }
            return result;
        }
    }

    // region Append string builder

    @androidx.annotation.Keep
    public static void appendInts(@RecentlyNonNull StringBuilder sb, @RecentlyNonNull int[] values) {
        // Writes values separated by bare commas, with no brackets or spaces, and an empty array
        // adds nothing. Example: [1, 2, 3] appends 1,2,3. The sibling helpers below follow the
        // same pattern for their types.
        final int count = values.length;
        for (int index = 0; index < count; ++index) {
            if (index != 0) {
                sb.append(",");
            }
            sb.append(Integer.toString(values[index]));
        }
    }

    @androidx.annotation.Keep
    public static void appendBooleans(@RecentlyNonNull StringBuilder sb, @RecentlyNonNull boolean[] values) {
        final int count = values.length;
        for (int index = 0; index < count; ++index) {
            if (index != 0) {
                sb.append(",");
            }
            sb.append(Boolean.toString(values[index]));
        }
    }

    @androidx.annotation.Keep
    public static void appendLongs(@RecentlyNonNull StringBuilder sb, @RecentlyNonNull long[] values) {
        final int count = values.length;
        for (int index = 0; index < count; ++index) {
            if (index != 0) {
                sb.append(",");
            }
            sb.append(Long.toString(values[index]));
        }
    }

    @androidx.annotation.Keep
    public static void appendFloats(@RecentlyNonNull StringBuilder sb, @RecentlyNonNull float[] values) {
        final int count = values.length;
        for (int index = 0; index < count; ++index) {
            if (index != 0) {
                sb.append(",");
            }
            sb.append(Float.toString(values[index]));
        }
    }

    @androidx.annotation.Keep
    public static void appendDoubles(@RecentlyNonNull StringBuilder sb, @RecentlyNonNull double[] values) {
        final int count = values.length;
        for (int index = 0; index < count; ++index) {
            if (index != 0) {
                sb.append(",");
            }
            sb.append(Double.toString(values[index]));
        }
    }

    @androidx.annotation.Keep
    public static <T> void appendObjects(@RecentlyNonNull StringBuilder sb, @RecentlyNonNull T[] values) {
        final int count = values.length;
        for (int index = 0; index < count; ++index) {
            if (index != 0) {
                sb.append(",");
            }
            // append(Object) goes through String.valueOf, so null entries appear as null.
            sb.append(values[index]);
        }
    }

    @androidx.annotation.Keep
    public static void appendQuotedStrings(@RecentlyNonNull StringBuilder sb, @RecentlyNonNull String[] values) {
        final int count = values.length;
        for (int index = 0; index < count; ++index) {
            if (index != 0) {
                sb.append(",");
            }
            // Each value is wrapped in double quotes as written, e.g. [a, b] appends "a","b".
            sb.append("\"");
            sb.append(values[index]);
            sb.append("\"");
        }
    }

    // endregion
}
