/*
 * Serializes values into an Android Parcel as a run of tagged fields, each led by a header int
 * that carries a field id and a payload length. Fixed-size values (4 or 8 bytes) use writeHeader,
 * which packs the length into the header's upper 16 bits. Variable-size values use beginHeader,
 * which writes an all-ones marker plus a zero length slot, and then finishSizedHeader, which
 * overwrites that slot with the byte count written since. A whole object uses the same pair:
 * beginObjectHeader opens it, the field writers append inside it, and finishHeader with the
 * returned position closes it. All state lives in the Parcel's data position, so each begin must
 * be matched by a finish with its own returned position once that payload is fully written.
 */
package app.parcel;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import androidx.annotation.RecentlyNonNull;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

public class ParcelWriter
{
    /**
     * No instances: every member is static and works only on the Parcel passed in.
     */
    private ParcelWriter() {}

    /**
     * Returns the position just after the length slot; hand it to finishHeader once every field is
     * written, so the slot receives the total byte size of all fields in between.
     */
    public static int beginObjectHeader(@RecentlyNonNull final Parcel parcel)
    {
        // fixed field id that marks the header of the whole object
        return beginHeader(parcel, 20293);
    }

    public static void writeBigDecimal(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull BigDecimal value,
            boolean optional)
    {
        // When optional is false, null writes nothing at all, so the stream simply has no field
        // with this id; when optional is true, it writes a header of length 0 with no payload.
        if (value == null)
        {
            if (!optional)
                return;

            // Produces the single int fieldId | 0, whose upper 16 bits (the length) are zero, so
            // no payload follows.
            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Stores the unscaled integer as two's-complement big-endian bytes, followed by the scale;
        // for 12.34 that is the bytes of 1234, then the int 2.
        out.writeByteArray(value.unscaledValue().toByteArray());
        out.writeInt(value.scale());

        // Backpatches the length slot left by beginHeader with the size of the byte array plus the
        // scale int.
        finishSizedHeader(out, start);
    }

    public static void writeBigDecimalArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull BigDecimal[] value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Writes the element count, then the same unscaled-bytes-plus-scale pair as
        // writeBigDecimal for each element; elements must be non-null, because unscaledValue is
        // called on each.
        int size = value.length;
        out.writeInt(size);
        for(BigDecimal i : value)
        {
            out.writeByteArray(i.unscaledValue().toByteArray());
            out.writeInt(i.scale());
        }

        finishSizedHeader(out, start);
    }

    public static void writeBigInteger(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull BigInteger value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Two's-complement bytes keep the sign, so 255 becomes the two bytes 0x00 0xFF, and
        // Parcel.writeByteArray puts their length before them.
        out.writeByteArray(value.toByteArray());

        finishSizedHeader(out, start);
    }

    public static void writeBigIntegerArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull BigInteger[] value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Count first, then each element as its own length-prefixed byte array, so elements of
        // different widths can be told apart.
        int size = value.length;
        out.writeInt(size);
        for(BigInteger i : value)
        {
            out.writeByteArray(i.toByteArray());
        }

        finishSizedHeader(out, start);
    }

    public static void writeBinderArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull IBinder[] value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Parcel's own binder-array encoding carries its own element count; the header size spans
        // that count and every entry.
        out.writeBinderArray(value);

        finishSizedHeader(out, start);
    }

    public static void writeBinderList(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull List<IBinder> value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Delegates to Parcel's list encoding; the backpatched size covers whatever that encoding
        // emits.
        out.writeBinderList(value);

        finishSizedHeader(out, start);
    }

    public static void writeBoolean(
            @RecentlyNonNull Parcel out,
            int fieldId,
            boolean value)
    {
        // Fixed-size field: one packed header int whose upper 16 bits hold 4, then the value as an
        // int, 1 for true and 0 for false; for field 5 the header is 0x00040005.
        writeHeader(out, fieldId, 4);
        out.writeInt(value ? 1 : 0);
    }

    public static void writeBooleanArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull boolean[] value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Parcel's boolean-array encoding includes its own length, so the outer size and the inner
        // count are both present.
        out.writeBooleanArray(value);

        finishSizedHeader(out, start);
    }

    public static void writeBooleanList(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull List<Boolean> value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Each Boolean is unboxed when written, so elements must be non-null; a null element
        // throws NullPointerException partway through the field.
        int size = value.size();
        out.writeInt(size);
        for(Boolean i : value)
        {
            out.writeInt(i ? 1 : 0);
        }

        finishSizedHeader(out, start);
    }

    public static void writeBooleanNullable(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull Boolean value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        // Once the value is known to be present, the layout is identical to writeBoolean, so a
        // reader cannot tell the two apart.
        writeHeader(out, fieldId, 4);
        out.writeInt(value ? 1 : 0);
    }

    public static void writeBundle(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull Bundle value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // A Bundle's encoded size depends on its contents, so the sized header is needed rather
        // than a fixed length.
        out.writeBundle(value);

        finishSizedHeader(out, start);
    }

    public static void writeByte(
            @RecentlyNonNull Parcel out,
            int fieldId,
            byte value)
    {
        writeHeader(out, fieldId, 4);
        // A byte still takes a full 4-byte int slot; it is sign-extended, so -1 is stored as
        // 0xFFFFFFFF.
        out.writeInt(value);
    }

    public static void writeByteArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull byte[] value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        out.writeByteArray(value);

        finishSizedHeader(out, start);
    }

    public static void writeByteArrays(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull byte[][] value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        int size = value.length;
        out.writeInt(size);
        // Each inner array goes through Parcel.writeByteArray, which records its own length, so
        // inner arrays of different lengths stay separable.
        for(byte[] i : value)
        {
            out.writeByteArray(i);
        }

        finishSizedHeader(out, start);
    }

    public static void writeInt(
            @RecentlyNonNull Parcel out,
            int fieldId,
            int value)
    {
        // For field 3 and value 7, this writes 0x00040003 and then 7, eight bytes in all.
        writeHeader(out, fieldId, 4);
        out.writeInt(value);
    }

    public static void writeChar(
            @RecentlyNonNull Parcel out,
            int fieldId,
            char value)
    {
        writeHeader(out, fieldId, 4);
        // The char is stored as its UTF-16 code unit in an int slot; 'A' becomes 65.
        out.writeInt((int)value);
    }

    public static void writeCharArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull char[] value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        out.writeCharArray(value);

        finishSizedHeader(out, start);
    }

    public static void writeDouble(
            @RecentlyNonNull Parcel out,
            int fieldId,
            double value)
    {
        // Doubles need 8 bytes, so the header's upper half holds 8, for example 0x00080003 for
        // field 3.
        writeHeader(out, fieldId, 8);
        out.writeDouble(value);
    }

    public static void writeDoubleArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull double[] value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Delegates to Parcel's double-array encoding, which has its own length prefix inside this
        // field's payload.
        out.writeDoubleArray(value);

        finishSizedHeader(out, start);
    }

    public static void writeDoubleList(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull List<Double> value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        int size = value.size();
        out.writeInt(size);
        // Count, then each value unboxed to 8 bytes; a null element throws NullPointerException.
        for(Double i : value)
        {
            out.writeDouble(i);
        }

        finishSizedHeader(out, start);
    }

    public static void writeDoubleNullable(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull Double value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        // Same 8-byte layout as writeDouble when a value is present.
        writeHeader(out, fieldId, 8);
        out.writeDouble(value);
    }

    /**
     * Closes a header opened by beginObjectHeader or beginHeader; headerPosition must be the value
     * those returned, or the wrong slot is overwritten.
     */
    public static void finishHeader(
            @RecentlyNonNull Parcel parcel,
            int headerPosition)
    {
        finishSizedHeader(parcel, headerPosition);
    }

    public static void writeFloat(
            @RecentlyNonNull Parcel out,
            int fieldId,
            float value)
    {
        // A float fills exactly one 4-byte slot, so the header declares length 4.
        writeHeader(out, fieldId, 4);
        out.writeFloat(value);
    }

    public static void writeFloatArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull float[] value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Parcel's float-array encoding supplies the inner count; the outer size wraps it.
        out.writeFloatArray(value);

        finishSizedHeader(out, start);
    }

    public static void writeFloatList(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull List<Float> value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Count, then each value unboxed to 4 bytes; elements must be non-null.
        int size = value.size();
        out.writeInt(size);
        for(Float i : value)
        {
            out.writeFloat(i);
        }

        finishSizedHeader(out, start);
    }

    public static void writeFloatNullable(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull Float value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        // Same layout as writeFloat when present.
        writeHeader(out, fieldId, 4);
        out.writeFloat(value);
    }

    public static void writeIntArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull int[] value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Delegates to Parcel's int-array encoding; the outer size equals that encoding's byte
        // length.
        out.writeIntArray(value);

        finishSizedHeader(out, start);
    }

    public static void writeIntegerList(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull List<Integer> value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Count, then one int per element after unboxing; a null element throws
        // NullPointerException.
        int size = value.size();
        out.writeInt(size);
        for(Integer i : value)
        {
            out.writeInt(i);
        }

        finishSizedHeader(out, start);
    }

    public static void writeIntegerNullable(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull Integer value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        // Same layout as writeInt when present.
        writeHeader(out, fieldId, 4);
        out.writeInt(value);
    }

    public static void writeList(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull List value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Parcel.writeList uses the generic value encoding, which tags each element with its type,
        // so mixed element types are allowed.
        out.writeList(value);

        finishSizedHeader(out, start);
    }

    public static void writeLong(
            @RecentlyNonNull Parcel out,
            int fieldId,
            long value)
    {
        // 8-byte header, then the long.
        writeHeader(out, fieldId, 8);
        out.writeLong(value);
    }

    public static void writeLongArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull long[] value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Delegates to Parcel's long-array encoding inside the sized field.
        out.writeLongArray(value);

        finishSizedHeader(out, start);
    }

    public static void writeLongList(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull List<Long> value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Count, then each unboxed long; elements must be non-null.
        int size = value.size();
        out.writeInt(size);
        for(Long i : value)
        {
            out.writeLong(i);
        }

        finishSizedHeader(out, start);
    }

    public static void writeLongNullable(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull Long value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        // Same layout as writeLong when present.
        writeHeader(out, fieldId, 8);
        out.writeLong(value);
    }

    public static void writeParcelable(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull Parcelable value,
            int flags,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // The Parcelable writes straight into this field's payload with flags passed through; its
        // size is only known after it returns, which is why the slot is backpatched.
        value.writeToParcel(out, flags);

        finishSizedHeader(out, start);
    }

    public static <T extends Parcelable> void writeParcelableArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull T[] value,
            int flags,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Count, then for each element either a lone 0 for null or a byte count followed by that
        // element's serialized form.
        int size = value.length;
        out.writeInt(size);
        for(T i : value)
        {
            if (i == null)
                out.writeInt(0);
            else
                ParcelWriter.writeParcelableWithSize(out, i, flags);
        }

        finishSizedHeader(out, start);
    }

    public static <T extends Parcelable> void writeParcelableList(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull List<T> value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Same element layout as writeParcelableArray, but every element is written with flags 0
        // instead of a caller-supplied value.
        int size = value.size();
        out.writeInt(size);
        for(T i : value)
        {
            if (i == null)
                out.writeInt(0);
            else
                ParcelWriter.writeParcelableWithSize(out, i, 0);
        }

        finishSizedHeader(out, start);
    }

    public static void writeParcelArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull Parcel[] value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        int size = value.length;
        out.writeInt(size);
        for(Parcel i : value)
        {
            if (i == null)
                out.writeInt(0);
            else
            {
                // Copies the source Parcel's bytes from offset 0 to its dataSize, regardless of
                // its current data position, after an int giving that byte count; a null entry is
                // just a 0.
                out.writeInt(i.dataSize());
                out.appendFrom(i, 0, i.dataSize());
            }
        }

        finishSizedHeader(out, start);
    }

    public static void writeParcelList(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull List<Parcel> value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Same per-element layout as writeParcelArray: a byte count and the raw bytes, or 0 for
        // null.
        int size = value.size();
        out.writeInt(size);
        for(Parcel i : value)
        {
            if (i == null)
                out.writeInt(0);
            else
            {
                out.writeInt(i.dataSize());
                out.appendFrom(i, 0, i.dataSize());
            }
        }

        finishSizedHeader(out, start);
    }

    public static void writeParcelNullable(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull Parcel value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // The raw bytes are appended with no inner length; the header's size is the only record of
        // how many there are.
        out.appendFrom(value, 0, value.dataSize());

        finishSizedHeader(out, start);
    }

    public static void writePendingIntent(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull PendingIntent value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // The value is non-null here, so the or-null encoding always takes its non-null path.
        PendingIntent.writePendingIntentOrNullToParcel(value, out);

        finishSizedHeader(out, start);
    }

    public static void writeShort(
            @RecentlyNonNull Parcel out,
            int fieldId,
            short value)
    {
        writeHeader(out, fieldId, 4);
        // A short is widened, with sign extension, to a 4-byte int slot.
        out.writeInt(value);
    }

    public static void writeSparseBinderArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull SparseArray<IBinder> value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Count, then key/value pairs in index order; SparseArray keeps its keys sorted, so the
        // keys come out in ascending order.
        int size = value.size();
        out.writeInt(size);
        for(int i = 0; i < size; i++)
        {
            out.writeInt(value.keyAt(i));
            out.writeStrongBinder(value.valueAt(i));
        }

        finishSizedHeader(out, start);
    }

    public static void writeSparseBooleanArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull SparseBooleanArray value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Parcel's own sparse-boolean encoding supplies the pair count and entries.
        out.writeSparseBooleanArray(value);

        finishSizedHeader(out, start);
    }

    public static void writeSparseByteArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull SparseArray<byte[]> value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Each entry is its int key followed by a length-prefixed byte array from
        // Parcel.writeByteArray.
        int size = value.size();
        out.writeInt(size);
        for(int i = 0; i < size; i++)
        {
            out.writeInt(value.keyAt(i));
            out.writeByteArray(value.valueAt(i));
        }

        finishSizedHeader(out, start);
    }

    public static void writeSparseDoubleArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull SparseArray<Double> value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        int size = value.size();
        out.writeInt(size);
        // Each entry is its key and then its Double unboxed to 8 bytes; a null value throws
        // NullPointerException.
        for(int i = 0; i < size; i++)
        {
            out.writeInt(value.keyAt(i));
            out.writeDouble(value.valueAt(i));
        }

        finishSizedHeader(out, start);
    }

    public static void writeSparseFloatArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull SparseArray<Float> value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        int size = value.size();
        out.writeInt(size);
        // Each entry is its key and then its Float unboxed to 4 bytes; values must be non-null.
        for(int i = 0; i < size; i++)
        {
            out.writeInt(value.keyAt(i));
            out.writeFloat(value.valueAt(i));
        }

        finishSizedHeader(out, start);
    }

    public static void writeSparseIntArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull SparseIntArray value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        int size = value.size();
        out.writeInt(size);
        // Both the key and the value are plain ints, so each entry takes exactly 8 bytes; three
        // entries make a payload of 4 + 24 = 28 bytes.
        for(int i = 0; i < size; i++)
        {
            out.writeInt(value.keyAt(i));
            out.writeInt(value.valueAt(i));
        }

        finishSizedHeader(out, start);
    }

    public static void writeSparseLongArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull SparseLongArray value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        int size = value.size();
        out.writeInt(size);
        // Each entry is an int key and a long value, 12 bytes per entry after the count.
        for(int i = 0; i < size; i++)
        {
            out.writeInt(value.keyAt(i));
            out.writeLong(value.valueAt(i));
        }

        finishSizedHeader(out, start);
    }

    public static <T extends Parcelable> void writeSparseParcelableArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull SparseArray<T> value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        int size = value.size();
        out.writeInt(size);
        for(int i = 0; i < size; i++)
        {
            out.writeInt(value.keyAt(i));
            // After each key comes either a 0 for a null value or a byte count with the serialized
            // Parcelable, written with flags 0.
            T item = value.valueAt(i);
            if (item == null)
                out.writeInt(0);
            else
                ParcelWriter.writeParcelableWithSize(out, item, 0);
        }

        finishSizedHeader(out, start);
    }

    public static void writeSparseParcelArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull SparseArray<Parcel> value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        int size = value.size();
        out.writeInt(size);
        for(int i = 0; i < size; i++)
        {
            out.writeInt(value.keyAt(i));
            Parcel item = value.valueAt(i);
            // After each key comes either a 0 for null or the Parcel's dataSize followed by its
            // raw bytes from offset 0.
            if (item == null)
                out.writeInt(0);
            else
            {
                out.writeInt(item.dataSize());
                out.appendFrom(item, 0, item.dataSize());
            }
        }

        finishSizedHeader(out, start);
    }

    public static void writeSparseStringArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull SparseArray<String> value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        int size = value.size();
        out.writeInt(size);
        for(int i = 0; i < size; i++)
        {
            out.writeInt(value.keyAt(i));
            // Key, then Parcel's string encoding for the value.
            out.writeString(value.valueAt(i));
        }

        finishSizedHeader(out, start);
    }

    public static void writeString(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull String value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // The string's encoded length varies, so a sized header wraps Parcel's string encoding.
        out.writeString(value);

        finishSizedHeader(out, start);
    }

    public static void writeStringArray(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull String[] value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Parcel's string-array encoding carries its own count and per-string data.
        out.writeStringArray(value);

        finishSizedHeader(out, start);
    }

    public static void writeStringList(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull List<String> value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // Parcel's string-list encoding supplies the count and each string.
        out.writeStringList(value);

        finishSizedHeader(out, start);
    }

    public static void writeStrongBinder(
            @RecentlyNonNull Parcel out,
            int fieldId,
            @RecentlyNonNull IBinder value,
            boolean optional)
    {
        if (value == null)
        {
            if (!optional)
                return;

            ParcelWriter.writeHeader(out, fieldId, 0);
            return;
        }

        int start = beginHeader(out, fieldId);
        // A single binder still goes through a sized header, so the payload length is whatever
        // Parcel's binder encoding takes.
        out.writeStrongBinder(value);

        finishSizedHeader(out, start);
    }

    /**
     * Writes a marker int with an all-ones upper half, meaning the real length sits in the next
     * int, then a 0 placeholder for that length, and returns where the payload starts. At position
     * 0 with field 3, it writes 0xFFFF0003 and 0, then returns 8.
     */
    public static int beginHeader(
            Parcel parcel,
            int fieldId)
    {
        // fieldId must fit in the low 16 bits; any higher bits merge into the all-ones marker and
        // are lost.
        parcel.writeInt(0xffff0000 | fieldId);
        parcel.writeInt(0); // size of the following data (fill later)

        return parcel.dataPosition();
    }

    public static void finishSizedHeader(
            Parcel parcel,
            int startPosition)
    {
        // Continuing the example, if the payload ends at 20, this seeks to 4, writes 12, and
        // returns to 20.
        int endPosition = parcel.dataPosition();
        // startPosition - 4 is the placeholder slot, which sits directly before the payload start
        // returned by beginHeader.
        parcel.setDataPosition(startPosition - 4);
        parcel.writeInt(endPosition - startPosition); // size of the following data
        // Restoring the end position is required; without it, the next write would overwrite the
        // payload just after the length slot.
        parcel.setDataPosition(endPosition);
    }

    /**
     * Writes an int byte count followed by the value's serialized form, with no field header; the
     * array, list and sparse writers use it for each non-null element.
     */
    public static <T extends Parcelable> void writeParcelableWithSize(
            Parcel parcel,
            T value,
            int flags)
    {
        int startPosition = parcel.dataPosition();

        // The placeholder is always overwritten below, so its value never remains in the output.
        parcel.writeInt(1); // size of the following data (fill later)
        int startDataPosition = parcel.dataPosition();
        value.writeToParcel(parcel, flags);

        int endDataPosition = parcel.dataPosition();
        parcel.setDataPosition(startPosition);
        // The size excludes the 4-byte count itself: a count at 40 with data from 44 to 60 records
        // 16.
        int size = endDataPosition - startDataPosition;
        parcel.writeInt(size); // size of the following data
        parcel.setDataPosition(endDataPosition);
    }

    /**
     * Packs fieldId into the low 16 bits and the length into the high 16 bits of one int; every
     * call in this class passes 0, 4 or 8, so field 9 with length 8 gives 0x00080009.
     */
    public static void writeHeader(
            Parcel parcel,
            int fieldId,
            int length)
    {
        // The length must stay below 0xFFFF, since an all-ones upper half is the marker that
        // beginHeader writes to mean a separate length int follows.
        parcel.writeInt(fieldId | (length << 16));
    }
}
