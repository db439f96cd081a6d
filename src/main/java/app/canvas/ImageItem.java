/*
 * Holds one bitmap placed on a canvas together with a Matrix that scales and rotates it, and
 * derives the image's outline from that matrix on demand. updatePoints maps the bitmap's four
 * corners into the points array keyed by CornerIndex, and getPointArray, containsPoint,
 * isScaleAllowed and each Marker's bounds all read that array. So the matrix must change first,
 * then points must be refreshed, and only then read. Scaling and rotation pivot on the centre of
 * getMappedBounds, compareTo orders items by timestamp, and equality rests on serial alone.
 */
package app.canvas;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.SparseArray;

import geometry.Point2;
import image.BitmapUtils;
import utils.ColorFilters;
import utils.GeometryUtils;

/**
 * 画布上可缩放旋转的图片项
 */
public class ImageItem implements Comparable<ImageItem> {
    /**
     * Shared by all instances. init takes the current value as the new item's serial and then
     * increments it, so serials run 0, 1, 2 in creation order.
     */
    public static int instanceCount = 0;

    public int serial; // 系列号 Serial Number
    public int maxLimit;// 最大上限
    public int minLimit;// 最小下限
    public long timestamp; // 时间戳
    public float scale = 1;
    public float pivotX; // 枢轴
    public float pivotY;
    public boolean locked; // 是否锁定
    public boolean selected;// 是否被选中

    public Matrix matrix; // 矩阵，用来控制图片的缩放旋转
    public RectF bounds; // 图片经矩阵映射后的矩形框
    public boolean ready;
    public Bitmap bitmap; // 图像
    /**
     * Keys follow CornerIndex: 0 top left, 1 top right, 2 bottom left, 3 bottom right.
     * updatePoints fills them from the bitmap corners (0,0), (w,0), (0,h) and (w,h).
     */
    public SparseArray<Point2> points;// 四个顶点坐标，通过 matrix 计算
    public SparseArray<Marker> markers; // 小圆圈，和points的坐标一样
    public ColorMatrixColorFilter colorFilter; // 颜色过滤器

    public ImageItem(Bitmap bitmap) {
        this.bitmap = bitmap;
        init();
    }


    public ImageItem(Context context) {
        Resources resources = context.getResources();
        // Decodes the platform's default app icon, so the item has a bitmap to size its corners
        // from.
        bitmap = BitmapFactory.decodeResource(resources,
                android.R.mipmap.sym_def_app_icon);
        init();
    }

    public void setScale(float scale) {
        this.scale = scale;
    }


    public float getPivotX() {return pivotX;}

    public ColorMatrixColorFilter getColorFilter() {return colorFilter;}

    public float getPivotY() {return pivotY;}

    public Matrix getMatrix() {return matrix;}

    public SparseArray<Marker> getMarkers() {
        return markers;
    }

    /**
     * 设置pivot的位置
     *
     * @param x
     * @param y
     */
    public void setPivot(float x, float y) {
        pivotX = x;
        pivotY = y;
    }

    public void scaleAroundCenter(float sx, float sy) {
        // The pivot is the centre of the axis-aligned box around the mapped image, so a rotated
        // image scales about the centre of that box.
        RectF bounds = getMappedBounds();
        float py = bounds.centerY();
        float px = bounds.centerX();

        // 改变matrix的缩放系数，与此同时也改变了bitmap和四个顶点的坐标
        getMatrix().postScale(sx, sy, px, py);
    }

    /**
     * 将小圆圈加入进去
     */
    public void addMarkers(Marker... markerArr) {
        // Each marker is keyed by its own index, so a later marker with the same index replaces
        // the earlier one. setOwner lets the marker read this item's points when it computes its
        // bounds.
        for (Marker marker : markerArr) {
            marker.setOwner(this);
            markers.put(marker.getIndex(), marker);
        }
    }

    public SparseArray<Point2> getPoints() {
        return points;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ImageItem item = (ImageItem) o;

        // Two items with different bitmaps but equal serials compare equal.
        return serial == item.serial;

    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Returns the bounds of the
     * {@link ImageItem#setBitmap(Bitmap) bitmap}
     * mapped by the current matrix.
     *
     * @return the mapped bitmap bounds.
     */
    public RectF getMappedBounds() {
        // Reuses the single bounds field, so the returned RectF is overwritten by the next call
        // and must be copied if kept. mapRect gives the axis-aligned box around the transformed
        // rectangle; for example, a 100x50 bitmap rotated 90 degrees yields a 50x100 box.
        bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void startTiming() {
        timestamp = System.currentTimeMillis();
    }

    /**
     * Returns the mapped points for this image item.
     *
     * @return the mapped points.
     */
    public Point2[] getPointArray() {

        // Refreshes points from the matrix, then orders them 0, 1, 3, 2 (top left, top right,
        // bottom right, bottom left), so the corners run round the outline instead of crossing it.
        updatePoints();
        return new Point2[]{points.get(0), points.get(1), points.get(3),
                points.get(2)};
    }

    public void stopTiming() {
        // Negating the time gives a stopped item a negative timestamp, which compareTo places
        // before every item whose timing is running.
        timestamp = -System.currentTimeMillis();
    }

    public boolean isLocked() {
        return locked;
    }

    public void clearColorFilter() {
        colorFilter = null;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int compareTo(ImageItem another) {
        // Sorts ascending by timestamp: stopped items with negative values come first, then
        // running ones by start time, and equal times return 0.
        if (this.timestamp > another.timestamp) {
            return 1;
        } else if (this.timestamp < another.timestamp) {
            return -1;
        } else
            return 0;
    }

    // 给图片加颜色滤镜
    public void applyColorFilter(int red, int green, int blue) {
        // A -1 in any channel clears the filter; only three channels that are all not -1 build a
        // filter through ColorFilters.
        if ((red != -1) && (green != -1) && (blue != -1)) {
            colorFilter = ColorFilters.createColorFilter(red, green, blue);
        } else {
            colorFilter = null;
        }
    }

    public void setReady(boolean readyState) {
        ready = readyState;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Checks whether the scale is allowed or not. It depends on the maximum and
     * minimum allowed limit.
     *
     * @param s scale to check.
     * @return whether the scale is allowed or not.
     */
    public boolean isScaleAllowed(float s) {
        boolean result = false;
        // Uses points as last computed by updatePoints, without refreshing them. Width is the top
        // edge (0 to 1) and height the right edge (1 to 3).
        float width = GeometryUtils.distance(points.get(0), points.get(1));
        float height = GeometryUtils.distance(points.get(1), points.get(3));
        result = true;
        // Growth is refused once the longer side reaches maxLimit, and shrinking once the shorter
        // side reaches minLimit. A limit of 0 or less turns that check off, and s equal to 1
        // always passes. Example: with maxLimit 500 and sides 520 and 300, s of 1.1 gives false
        // while s of 0.9 gives true.
        if (s > 1) {
            if (maxLimit > 0 && Math.max(width, height) >= maxLimit) {
                result = false;
            }
        } else if (s < 1) {
            if (minLimit > 0 && Math.min(width, height) <= minLimit) {
                result = false;
            }
        }
        return result;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * 判断触点是否落在按小圆圈半径向外扩展后的图片四边形内
     *
     * @param x
     * @param y
     * @return
     */
    public boolean containsPoint(float x, float y) {
        Point2[] pts = getPointArray();
        Marker m = markers.get(0);
        // The margin is half of marker 0's intrinsic width, so a width of 40 gives 20; it stays 30
        // when no marker sits at index 0.
        int margin = 30;
        if (m != null) {
            margin = m.getWidth() / 2;
        }
        // Each corner moves outward on both axes (top left up and left, top right up and right,
        // bottom right down and right, bottom left down and left), so a touch on a marker circle
        // just outside the image still counts.
        pts[0].x -= margin;
        pts[0].y -= margin;
        pts[1].x += margin;
        pts[1].y -= margin;
        pts[2].x += margin;
        pts[2].y += margin;
        pts[3].x -= margin;
        pts[3].y += margin;
        return GeometryUtils.pointInQuad(pts[0], pts[1], pts[2], pts[3],
                new Point2(x, y));
    }

    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Updates the mapped points to reflect the current matrix transformations.
     */
    public final void updatePoints() {
        float[] pts = new float[8];
        float[] orig = new float[]{
                0, 0,
                bitmap.getWidth(), 0,
                0, bitmap.getHeight(),
                bitmap.getWidth(), bitmap.getHeight()};
        // mapPoints writes the transformed pairs in the same order as orig, so pts[4] and pts[5]
        // are the mapped bottom left corner, stored under key 2.
        matrix.mapPoints(pts, orig);

        points.get(0).set(pts[0], pts[1]);
        points.get(1).set(pts[2], pts[3]);
        points.get(2).set(pts[4], pts[5]);
        points.get(3).set(pts[6], pts[7]);
    }

    public float getScale() {
        return scale;
    }

    /**
     * @return the markers.
     */
    public Marker[] getMarkerArray() {
        // SparseArray keeps its keys sorted, so the result lists markers by ascending index, not
        // in the order they were added.
        Marker[] result = new Marker[markers.size()];
        for (int i = 0; i < markers.size(); i++) {
            result[i] = markers.valueAt(i);
        }
        return result;
    }

    /**
     * Rotates the current image by degrees.
     *
     * @param delta rotation delta in degrees.
     */
    public void rotate(float delta) {
        // Rotation pivots on the centre of the current mapped box, so the image turns about its
        // visible centre.
        RectF bounds = getMappedBounds();
        float py = bounds.centerY();
        float px = bounds.centerX();
        getMatrix().postRotate(delta, px, py);
    }

    public void recycle() {
        System.gc();
        locked = false;
        ready = true;
        colorFilter = null;
        // Emptying points and markers leaves the corner lookups empty, so updatePoints and the
        // methods that read corners need init to run again before use.
        points.clear();
        markers.clear();
        BitmapUtils.recycleBitmap(bitmap);
    }

    public void setMinLimit(int minLimit) {
        this.minLimit = minLimit;
    }

    public final void init() {
        // Every init call, including one after recycle, draws a fresh serial and resets the matrix
        // to identity.
        this.serial = instanceCount++;
        matrix = new Matrix();
        bounds = new RectF();
        timestamp = System.currentTimeMillis();
        points = new SparseArray<Point2>();
        markers = new SparseArray<Marker>();
        // The Point2 objects are created once here and later changed in place by updatePoints, so
        // references handed out keep following the matrix.
        points.put(0, new Point2());
        points.put(1, new Point2());
        points.put(3, new Point2());
        points.put(2, new Point2());
    }

    @Override
    public int hashCode() {
        // Every item returns the same hash, so hash-based collections tell items apart only
        // through equals and serial.
        return 31;
    }

}
