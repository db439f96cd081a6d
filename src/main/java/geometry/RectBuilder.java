/*
 * Builds a list of weighted rectangles from a seed point or rectangle, clipped to the image
 * bounds, that can be re-mapped and read out heaviest first. Every static factory funnels into
 * build, which can add an enlarged copy and clips each entry with WeightedRect.clipToSize.
 * transform returns a new builder of mapped copies, and topRects sorts the shared list in place
 * before converting its leading entries with a Mapper.
 */
package geometry;

import android.graphics.PointF;
import android.graphics.RectF;

import annotations.Internal;
import androidx.annotation.NonNull;
import imaging.ImageSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RectBuilder {
    public static final float EXPAND_FACTOR = 1.5f;
    @Internal
    public static final float SECONDARY_SCALE = 0.1f;
    public static final float SEED_SCALE = 0.05f;
    @Internal
    public final List<WeightedRect> candidates;

    public RectBuilder(@NonNull List<WeightedRect> list) {
        this.candidates = list;
    }

    @NonNull
    public static RectBuilder fromPoint(@NonNull ImageSize imageSize, @NonNull PointF pointF, int weight) {
        // A point seed becomes a box 5% of the image width by 5% of its height, plus the expanded
        // copy; e.g. a 1000x800 image and point (500,400) give (475,380,525,420) at weight w and a
        // 75x60 box at round(w*0.1).
        return build(imageSize, rectAround(pointF, 0.05f * imageSize.width(), SEED_SCALE * imageSize.height()), weight, true);
    }

    @NonNull
    public static RectF rectAround(@NonNull PointF pointF, float width, float height) {
        return new RectF(pointF.x - (width / 2.0f), pointF.y - (height / 2.0f), pointF.x + (width / 2.0f), pointF.y + (height / 2.0f));
    }

    @NonNull
    public static RectBuilder fromRect(@NonNull ImageSize imageSize, @NonNull RectF rectF, int weight) {
        return build(imageSize, rectF, weight, false);
    }

    @NonNull
    public static RectBuilder fromRectDefault(@NonNull ImageSize imageSize, @NonNull RectF rectF) {
        // The default weight is 1000, and the fromRect path never adds the expanded rect.
        return fromRect(imageSize, rectF, 1000);
    }

    // With expand set, also adds a larger rect around the same center at a tenth of the weight.
    @NonNull
    public static RectBuilder build(@NonNull ImageSize imageSize, @NonNull RectF rectF, int weight, boolean expand) {
        ArrayList<WeightedRect> arrayList = new ArrayList<>();
        PointF pointF = new PointF(rectF.centerX(), rectF.centerY());
        float width = rectF.width();
        float height = rectF.height();
        arrayList.add(new WeightedRect(rectF, weight));
        if (expand) {
            // Math.round on weight*0.1, so 1000 gives 100 and 4 gives 0.
            arrayList.add(new WeightedRect(rectAround(pointF, EXPAND_FACTOR * width, EXPAND_FACTOR * height), Math.round(weight * SECONDARY_SCALE)));
        }
        ArrayList<WeightedRect> arrayList2 = new ArrayList<>();
        for (WeightedRect weightedRect : arrayList) {
            // Clipping runs after expansion, so the enlarged rect also stays within the image; a
            // seed wholly outside the image is kept as an inverted rect, not dropped.
            arrayList2.add(weightedRect.clipToSize(imageSize));
        }
        return new RectBuilder(arrayList2);
    }

    @NonNull
    public static RectBuilder fromPointDefault(@NonNull ImageSize imageSize, @NonNull PointF pointF) {
        return fromPoint(imageSize, pointF, 1000);
    }

    @NonNull
    public <T> List<T> topRects(int count, @NonNull Mapper<T> mapper) {
        ArrayList arrayList = new ArrayList();
        // Sorts the builder's own list in place, so the new order persists after the call; equal
        // weights keep their order because Collections.sort is stable.
        Collections.sort(this.candidates);
        for (WeightedRect weightedRect : this.candidates) {
            arrayList.add(mapper.build(weightedRect.rect, weightedRect.weight));
        }
        // A count above the list size returns every entry, and a negative count makes subList
        // throw.
        return arrayList.subList(0, Math.min(count, arrayList.size()));
    }

    @NonNull
    public RectBuilder transform(@NonNull Mapper mapper) {
        ArrayList arrayList = new ArrayList();
        for (WeightedRect weightedRect : this.candidates) {
            // Each rect becomes the bounding box of its mapped corners with the same weight; the
            // results are not clipped to the image again.
            arrayList.add(weightedRect.transform(mapper));
        }
        return new RectBuilder(arrayList);
    }
}
