package parcel;

/**
 * Interface for versioned and parcelable objects.
 */
public interface VersionedObject {}
