/*
 * Pairs a rectangle with an integer weight and orders instances heaviest first. intersect,
 * clipToSize and transform each return a new instance carrying the same weight. transform pushes
 * the four corners through a Mapper and grows an empty box around them with expandTo.
 */
package geometry;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import imaging.ImageSize;

public class WeightedRect implements Comparable<WeightedRect> {
    public static final int DEFAULT_LIMIT = 1000;
    public final RectF rect;
    public final int weight;

    public WeightedRect(@NonNull RectF rect, int weight) {
        this.rect = rect;
        this.weight = weight;
    }

    @NonNull
    public WeightedRect intersect(@NonNull RectF rectF) {
        RectF rectF2 = new RectF();
        // Disjoint rects are not checked for: (0,0,10,10) against (20,20,30,30) yields
        // (20,20,10,10), with left past right.
        rectF2.set(Math.max(rectF.left, this.rect.left), Math.max(rectF.top, this.rect.top), Math.min(rectF.right, this.rect.right), Math.min(rectF.bottom, this.rect.bottom));
        return new WeightedRect(rectF2, this.weight);
    }

    // Higher weights sort first.
    @Override
    public int compareTo(@NonNull WeightedRect weightedRect) {
        // Negating the Integer comparison reverses its ascending order.
        return -Integer.valueOf(this.weight).compareTo(Integer.valueOf(weightedRect.weight));
    }

    @NonNull
    public WeightedRect clipToSize(@NonNull ImageSize imageSize) {
        return intersect(new RectF(0.0f, 0.0f, imageSize.width(), imageSize.height()));
    }

    /**
     * Grows rectF in place just enough to contain the point.
     */
    public final void expandTo(@NonNull RectF rectF, @NonNull PointF pointF) {
        rectF.left = Math.min(rectF.left, pointF.x);
        rectF.top = Math.min(rectF.top, pointF.y);
        rectF.right = Math.max(rectF.right, pointF.x);
        rectF.bottom = Math.max(rectF.bottom, pointF.y);
    }

    // Maps all four corners and returns their bounding box.
    @NonNull
    public WeightedRect transform(@NonNull Mapper mapper) {
        // Starting inverted at plus and minus Float.MAX_VALUE makes the first expandTo set every
        // edge to the first mapped corner.
        RectF rectF = new RectF(3.4028235E38f, 3.4028235E38f, -3.4028235E38f, -3.4028235E38f);
        PointF pointF = new PointF();
        pointF.set(this.rect.left, this.rect.top);
        PointF map = mapper.map(pointF);
        expandTo(rectF, map);
        // The point that map returned is reused as the next input, which works whether the Mapper
        // returns its argument or a new point.
        map.set(this.rect.right, this.rect.top);
        PointF map2 = mapper.map(map);
        expandTo(rectF, map2);
        map2.set(this.rect.right, this.rect.bottom);
        PointF map3 = mapper.map(map2);
        expandTo(rectF, map3);
        map3.set(this.rect.left, this.rect.bottom);
        expandTo(rectF, mapper.map(map3));
        return new WeightedRect(rectF, this.weight);
    }
}
