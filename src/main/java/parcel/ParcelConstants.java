/*
 * Holds no members, and the private constructor stops instances being created.
 */
package parcel;

public final class ParcelConstants {
    private ParcelConstants() {
    }
}
