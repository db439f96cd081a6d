/*
 * Serializes versioned objects into an Android Parcel as framed fields. When writing,
 * setOutputField starts each field with a placeholder size and the field id, and closeField later
 * backfills the size. When reading, readField walks those headers from nextFieldOffset until it
 * finds the wanted id. createSubParcel opens a nested reader over the same parcel that ends where
 * the current field ends, sharing the method and class caches. Primitive reads and writes map one
 * to one onto Parcel calls and must run in the same order on both sides.
 */
package parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.RestrictTo;
import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

/**
 * VersionedParcel implementation backed by a {@link Parcel}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ParcelBackedParcel extends VersionedParcel {
    public static final boolean DEBUG = false;
    public static final String TAG = "VersionedParcelParcel";

    /**
     * Maps each output field id to the parcel position of its size header, so closeField knows
     * where to backfill.
     */
    public final SparseIntArray positions;
    public final Parcel parcel;
    public final int startPosition;
    /**
     * This is an absolute end offset, compared directly against nextFieldOffset, not a length from
     * startPosition.
     */
    public final int dataSize;
    public final String indent;

    /**
     * -1 means no field is open, which makes closeField do nothing.
     */
    public int currentFieldId;
    /**
     * This is the absolute offset of the next unread field header.
     */
    public int nextFieldOffset;
    public int peekedFieldId;

    public ParcelBackedParcel(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "", new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelBackedParcel(Parcel parcel, int start, int size, String indent,
            ArrayMap<String, Method> readCache,
            ArrayMap<String, Method> writeCache,
            ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.positions = new SparseIntArray();
        this.currentFieldId = -1;
        this.nextFieldOffset = 0;
        this.peekedFieldId = -1;
        this.parcel = parcel;
        this.startPosition = start;
        this.dataSize = size;
        this.nextFieldOffset = this.startPosition;
        this.indent = indent;
    }

    @Override
    public void closeField() {
        if (currentFieldId >= 0) {
            int position = positions.get(currentFieldId);
            int currentPosition = parcel.dataPosition();
            parcel.setDataPosition(position);
            // The stored size includes the 8-byte header. A field opened at 100 whose payload ends
            // at 120 records 20, so header offset plus size lands on the next header.
            parcel.writeInt(currentPosition - position);
            parcel.setDataPosition(currentPosition);
        }
    }

    @Override
    public VersionedParcel createSubParcel() {
        return new ParcelBackedParcel(parcel, parcel.dataPosition(),
                nextFieldOffset == startPosition ? dataSize : nextFieldOffset, indent + "  ",
                mReadCache, mWriteCache, mParcelizerCache);
    }

    @Override
    public boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    @Override
    public Bundle readBundle() {
        return parcel.readBundle(getClass().getClassLoader());
    }

    @Override
    public byte[] readByteArray() {
        int len = parcel.readInt();
        // A negative length is the null marker written by writeByteArray.
        if (len < 0) {
            return null;
        }
        byte[] result = new byte[len];
        parcel.readByteArray(result);
        return result;
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public double readDouble() {
        return parcel.readDouble();
    }

    @Override
    public float readFloat() {
        return parcel.readFloat();
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public long readLong() {
        return parcel.readLong();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public IBinder readStrongBinder() {
        return parcel.readStrongBinder();
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public void writeBoolean(boolean val) {
        parcel.writeInt(val ? 1 : 0);
    }

    @Override
    public void writeBundle(Bundle val) {
        parcel.writeBundle(val);
    }

    @Override
    public void writeByteArray(byte[] b) {
        if (b != null) {
            parcel.writeInt(b.length);
            parcel.writeByteArray(b);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeByteArray(byte[] b, int offset, int len) {
        if (b != null) {
            // Only len is stored as the prefix, so readByteArray reads back exactly the len bytes
            // taken from offset.
            parcel.writeInt(len);
            parcel.writeByteArray(b, offset, len);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeCharSequence(CharSequence val) {
        TextUtils.writeToParcel(val, parcel, 0);
    }

    @Override
    public void writeDouble(double val) {
        parcel.writeDouble(val);
    }

    @Override
    public void writeFloat(float val) {
        parcel.writeFloat(val);
    }

    @Override
    public void writeInt(int val) {
        parcel.writeInt(val);
    }

    @Override
    public void writeLong(long val) {
        parcel.writeLong(val);
    }

    @Override
    public void writeParcelable(Parcelable p) {
        parcel.writeParcelable(p, 0);
    }

    @Override
    public void writeStrongBinder(IBinder val) {
        parcel.writeStrongBinder(val);
    }

    @Override
    public void writeString(String val) {
        parcel.writeString(val);
    }

    @Override
    public void writeStrongInterface(IInterface val) {
        parcel.writeStrongInterface(val);
    }

    @Override
    public void setOutputField(int fieldId) {
        // Closing first backfills the previous field's size before this field's header is written.
        closeField();
        currentFieldId = fieldId;
        positions.put(currentFieldId, parcel.dataPosition());
        // This is a placeholder for the size, overwritten by closeField.
        writeInt(0);
        writeInt(fieldId);
    }

    @Override
    public boolean readField(int fieldId) {
        // Each pass reads one header and advances nextFieldOffset by its stored size. When a
        // header read here matches, the parcel sits just past it, at the payload. Looking for 12
        // while the peeked id is 3 stops, because "3" sorts after "12".
        while (nextFieldOffset < dataSize) {
            if (peekedFieldId == fieldId) {
                return true;
            }
            // field ids are compared by their decimal string form
            if (String.valueOf(peekedFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            parcel.setDataPosition(nextFieldOffset);
            int fieldSize = parcel.readInt();
            peekedFieldId = parcel.readInt();
            nextFieldOffset += fieldSize;
        }
        return peekedFieldId == fieldId;
    }
}
