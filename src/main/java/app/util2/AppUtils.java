/*
 * Holds no members and cannot be instantiated because of its private constructor.
 */
package app.util2;

public final class AppUtils {

    private AppUtils() {
    }

}
