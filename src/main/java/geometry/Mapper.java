/*
 * Lets callers turn a weighted rectangle into a result of type T and map single points.
 */
package geometry;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public interface Mapper<T> {
    @NonNull
    T build(@NonNull RectF rectF, int weight);

    @NonNull
    PointF map(@NonNull PointF pointF);
}
