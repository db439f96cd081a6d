package app.canvas;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import geometry.Point2;
import sticker.PointStore;

/**
 * 这个类用来描画图片四个顶点处的小圆圈
 *
 */
public class Marker {

    public int index;
    public int scale;

    public PointStore points;
    public Rect bounds;
    public Object tag;
    public Drawable drawable;
    public ImageItem owner;

    /**
     * Creates a new instance with the given index and Drawable.
     *
     * @param index    the marker index
     * @param drawable the marker Drawable
     */
    public Marker(int index, Drawable drawable) {
        init(index, drawable);
    }

    /**
     * Checks whether the specified point is within the last computed bounds
     * of the Marker.
     *
     * @param x x-coordinate of the interaction point
     * @param y y-coordinate of the interaction point
     * @return true if the specified position is within the bounds.
     */
    public boolean hitTest(float x, float y) {
        // Coordinates are truncated to int, and bounds are empty until computeBounds runs, so
        // every hit fails before then.
        return bounds.contains((int) x, (int) y);
    }

    /**
     * @return the Marker index.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the drawable used to display the marker.
     *
     * @param drawable the marker drawable
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Sets the point store to which the Marker refers.
     *
     * @param points the {@link PointStore} of the marker
     */
    public void setPoints(PointStore points) {
        this.points = points;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * @param owner the owning image item
     */
    public void setOwner(ImageItem owner) {
        this.owner = owner;
    }

    /**
     * @return the {@link PointStore} of the marker.
     */
    public PointStore getPoints() {
        return points;
    }

    /**
     * Bounds are computed around the owner's point at this marker's index, so owner must be set
     * and updatePoints run first, or the marker sits on a stale position.
     */
    public void updateBounds() {
        drawable.setBounds(computeBounds());
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Size is the intrinsic size divided by scale in integer arithmetic, centred on the point.
     * Example: a 60 px drawable with scale 2 gives 30 px, from center-15 to center+15; an odd size
     * truncates, so bounds are one pixel short of symmetric.
     */
    public Rect computeBounds() {
        Point2 center = owner.getPoints().get(index);
        bounds.set((int) (center.x - getWidth() / scale / 2),
                (int) (center.y - getHeight() / scale / 2),
                (int) (center.x - getWidth() / scale / 2 + getWidth() / scale),
                (int) (center.y - getHeight() / scale / 2 + getHeight() / scale));
        return bounds;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * scale is fixed at 2 here, so markers draw at half their intrinsic size.
     */
    public void init(int index, Drawable drawable) {
        this.drawable = drawable;
        this.index = index;
        scale = 2;

        bounds = new Rect();
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }
}
