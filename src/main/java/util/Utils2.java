/*
 * Holds no members, and its private constructor prevents instantiation.
 */
package util;

public final class Utils2 {

    private Utils2() {}
}
