package parcel;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.RestrictTo;
import androidx.versionedparcelable.ParcelImpl;
import androidx.versionedparcelable.VersionedParcelStream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for storing versioned objects in bundles and streams.
 */
public class BundleParcels {
    /**
     * Key of the single entry inside the nested Bundle that holds the wrapped object; every reader
     * and writer here uses it.
     */
    public static final String PARCEL_KEY = "a";

    private BundleParcels() {
    }

    /**
     * Inserts a VersionedParcelable value into the mapping of a Bundle, replacing any existing value
     * for the given key. Does nothing if the value is null.
     *
     * @param b the bundle to be updated
     * @param key a String, or null
     * @param val a VersionedParcelable object, or null
     */
    public static void putVersionedParcelable(@NonNull Bundle b, @NonNull String key,
            @Nullable VersionedObject val) {
        // A null value leaves any existing mapping for the key untouched rather than removing it.
        if (val == null) {
            return;
        }
        // The object is wrapped as a Parcelable and stored in its own nested Bundle under the
        // caller's key.
        Bundle tmp = new Bundle();
        tmp.putParcelable(PARCEL_KEY, toParcelable(val));
        b.putParcelable(key, tmp);
    }

    /**
     * Returns the VersionedParcelable value associated with the given key, or null if no mapping
     * of the desired type exists for the given key or a null value is explicitly associated with the
     * key.
     *
     * @param b the bundle to retrieve value from
     * @param key a String, or null
     * @return a VersionedParcelable value, or null
     */
    @Nullable
    public static <T extends VersionedObject> T getVersionedParcelable(@NonNull Bundle b,
            @NonNull String key) {
        try {
            Bundle tmp = b.getParcelable(key);
            if (tmp == null) {
                return null;
            }
            // Sets the class loader on the nested Bundle so the wrapped Parcelable classes can be
            // resolved when it is read.
            tmp.setClassLoader(BundleParcels.class.getClassLoader());
            Parcelable val = tmp.getParcelable(PARCEL_KEY);
            return fromParcelable(val);
        } catch (RuntimeException e) {
            // Any runtime failure while reading, such as a different type stored under the key,
            // returns null.
            return null;
        }
    }

    /**
     * Inserts a List of VersionedParcelable values into the mapping of this Bundle, replacing any
     * existing parcelable list value for the given key.
     *
     * @param b the bundle to be updated
     * @param key a String, or null
     * @param val a List of VersionedParcelable objects
     */
    public static void putVersionedParcelableList(@NonNull Bundle b, @NonNull String key,
            @NonNull List<? extends VersionedObject> val) {
        Bundle tmp = new Bundle();
        ArrayList<Parcelable> list = new ArrayList<>();
        // Elements are wrapped one by one; an empty list still stores a nested Bundle holding an
        // empty list.
        for (VersionedObject e : val) {
            list.add(toParcelable(e));
        }
        tmp.putParcelableArrayList(PARCEL_KEY, list);
        b.putParcelable(key, tmp);
    }

    /**
     * Returns the List of VersionedParcelable values associated with the given key, or null if no
     * mapping of the desired type exists for the given key or a null value is explicitly associated
     * with the key.
     *
     * @param b the bundle to retrieve value from
     * @param key a String, or null
     * @return a VersionedParcelable value list, or null
     */
    @Nullable
    public static <T extends VersionedObject> List<T> getVersionedParcelableList(Bundle b,
            String key) {
        List<T> ret = new ArrayList<>();
        try {
            // An absent key or a nested Bundle without a list ends in the catch below and returns
            // null, not an empty list.
            Bundle tmp = b.getParcelable(key);
            tmp.setClassLoader(BundleParcels.class.getClassLoader());
            ArrayList<Parcelable> list = tmp.getParcelableArrayList(PARCEL_KEY);
            for (Parcelable e : list) {
                ret.add((T) fromParcelable(e));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return ret;
    }

    /**
     * Writes versionend object to a stream instead of a Bundle.
     * @param target object to write.
     * @param stream stream to write the object to.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static void writeToStream(VersionedObject target, OutputStream stream) {
        VersionedParcelStream vp = new VersionedParcelStream(null, stream);
        vp.writeVersionedParcelable(target);
        vp.closeField();
    }

    /**
     * Reads a versioned object from a stream instead of Bundle.
     * @param stream stream to read the object from.
     * @return the object read from the stream.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static <T extends VersionedObject> T readFromStream(InputStream stream) {
        VersionedParcelStream vp = new VersionedParcelStream(stream, null);
        return vp.readVersionedParcelable();
    }

    /**
     * Converts a VersionedParcelable to Parcelable.
     * @param source object to wrap in a Parcelable object.
     * @return Parcelable containing the source object.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static Parcelable toParcelable(VersionedObject source) {
        return new ParcelImpl(source);
    }

    /**
     * Converts a Parcelable to VersionedParcelable.
     * @param source Parcelable containing the object.
     * @return the unwrapped object from the Parecelable object.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @SuppressWarnings("unchecked")
    public static <T extends VersionedObject> T fromParcelable(Parcelable source) {
        // Only ParcelImpl instances carry a versioned object; anything else, including null, is
        // rejected with IllegalArgumentException.
        if (source instanceof ParcelImpl) {
            return (T) ((ParcelImpl) source).getVersionedParcel();
        }
        throw new IllegalArgumentException("Invalid parcel");
    }

}
