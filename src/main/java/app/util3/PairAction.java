/*
 * Callback interface taking two arguments and returning nothing.
 */
package app.util3;

import androidx.annotation.RecentlyNonNull;

@androidx.annotation.Keep
public interface PairAction<T,U> {
    @androidx.annotation.Keep
    void accept(@RecentlyNonNull T t, @RecentlyNonNull U u);
}
