/*
 * Holds no members; the private constructor blocks creating instances.
 */
package app.util;

public final class Utils2 {
    private Utils2(){}

}
