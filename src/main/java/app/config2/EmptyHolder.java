/*
 * An empty class in the config2 package with no members and no behavior.
 */
package app.config2;

public class EmptyHolder {
}
