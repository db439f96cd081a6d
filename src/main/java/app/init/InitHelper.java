/*
 * initialize only calls prepare, whose body is empty; loading the class reads Unbinder.EMPTY.
 */
package app.init;

import butterknife.Unbinder;

public final class InitHelper {

    static {
        Unbinder unbinder = Unbinder.EMPTY;
    }

    public static void initialize() {
        prepare();
    }

    public static void prepare() {
        
    }
}
