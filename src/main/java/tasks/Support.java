/*
 * Holds no members, and the private constructor prevents any instance from being created.
 */
package tasks;

public final class Support {
    private Support() {
    }
}
