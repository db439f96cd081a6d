package app.util3;

import androidx.annotation.RecentlyNonNull;

@annotation.Keep
public interface PairAction<T,U> {
    @annotation.Keep
    void accept(@RecentlyNonNull T t, @RecentlyNonNull U u);
}
