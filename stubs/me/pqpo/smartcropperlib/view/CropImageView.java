// Stand-in for SmartCropper's me.pqpo.smartcropperlib.view.CropImageView (not served by any
// registry here): shows the image with a four-point crop frame (left-top, right-top,
// right-bottom, left-bottom, in image pixels; the image's bounds until set) whose corners can be
// dragged; crop() straightens the framed quadrilateral onto a new bitmap by a perspective
// transform. Without a native detector, auto scan also frames the whole image.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap mBitmap;
    private Point[] mCropPoints;
    private boolean mAutoScanEnable = true;
    private int mDragIndex = -1;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library's civ* XML attributes (line colour, mask, guide lines, magnifier) are not
        // read here, so colours and sizes are fixed.
        mDensity = context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * mDensity);
        mLinePaint.setColor(Color.rgb(0x00, 0xFF, 0xFF));
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setColor(Color.WHITE);
    }

    /** Whether setImageToCrop looks for the document's corners; here the frame is then the whole image. */
    public void setAutoScanEnable(boolean autoScanEnable) {
        mAutoScanEnable = autoScanEnable;
    }

    /** Shows bitmap and frames all of it. */
    public void setImageToCrop(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        mCropPoints = fullImagePoints();
        invalidate();
    }

    /** The frame's four corners in image pixels: left-top, right-top, right-bottom, left-bottom. */
    public void setCropPoints(Point[] cropPoints) {
        if (cropPoints != null && cropPoints.length == 4) {
            mCropPoints = new Point[4];
            for (int i = 0; i < 4; i++) {
                mCropPoints[i] = new Point(cropPoints[i]);
            }
        } else {
            mCropPoints = fullImagePoints();
        }
        invalidate();
    }

    public Point[] getCropPoints() {
        return mCropPoints;
    }

    /**
     * The framed part of the image, straightened: the frame's corners go to the corners of a
     * bitmap as wide as the longer of its top and bottom edges and as high as the longer of its
     * left and right edges.
     */
    public Bitmap crop() {
        if (mBitmap == null) {
            return null;
        }
        Point[] p = mCropPoints != null ? mCropPoints : fullImagePoints();
        int width = (int) Math.max(distance(p[0], p[1]), distance(p[3], p[2]));
        int height = (int) Math.max(distance(p[0], p[3]), distance(p[1], p[2]));
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        float[] src = {p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        if (!matrix.setPolyToPoly(src, 0, dst, 0, 4)) {
            // the corners are on one line: nothing to straighten, take the bounding box
            int left = Math.max(0, Math.min(Math.min(p[0].x, p[1].x), Math.min(p[2].x, p[3].x)));
            int top = Math.max(0, Math.min(Math.min(p[0].y, p[1].y), Math.min(p[2].y, p[3].y)));
            matrix.setTranslate(-left, -top);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(mBitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /**
     * Only the frame and its corner handles are drawn here. The library's view can also draw guide
     * lines, a mask outside the frame, edge mid-point handles and a magnifier.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix toView = imageToView();
        if (toView == null || mCropPoints == null) {
            return;
        }
        float[] pts = viewPoints(toView);
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 1; i < 4; i++) {
            path.lineTo(pts[2 * i], pts[2 * i + 1]);
        }
        path.close();
        canvas.drawPath(path, mLinePaint);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(pts[2 * i], pts[2 * i + 1], 8 * mDensity, mPointPaint);
            canvas.drawCircle(pts[2 * i], pts[2 * i + 1], 8 * mDensity, mLinePaint);
        }
    }

    /** Dragging near a corner moves that corner, kept inside the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Matrix toView = imageToView();
        if (toView == null || mCropPoints == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] pts = viewPoints(toView);
                float reach = 24 * mDensity;
                mDragIndex = -1;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(pts[2 * i] - event.getX(), pts[2 * i + 1] - event.getY());
                    if (d <= reach) {
                        reach = d;
                        mDragIndex = i;
                    }
                }
                if (mDragIndex < 0) {
                    return super.onTouchEvent(event);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mDragIndex < 0) {
                    return super.onTouchEvent(event);
                }
                Matrix toImage = new Matrix();
                if (toView.invert(toImage)) {
                    float[] pt = {event.getX(), event.getY()};
                    toImage.mapPoints(pt);
                    int x = Math.round(Math.max(0, Math.min(pt[0], mBitmap.getWidth())));
                    int y = Math.round(Math.max(0, Math.min(pt[1], mBitmap.getHeight())));
                    mCropPoints[mDragIndex] = new Point(x, y);
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragIndex >= 0) {
                    mDragIndex = -1;
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    private Point[] fullImagePoints() {
        if (mBitmap == null) {
            return null;
        }
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }

    /** Image pixels to view coordinates: bitmap to drawable size, the image matrix, then the padding. */
    private Matrix imageToView() {
        Drawable drawable = getDrawable();
        if (mBitmap == null || drawable == null || mBitmap.getWidth() == 0 || mBitmap.getHeight() == 0) {
            return null;
        }
        Matrix m = new Matrix();
        m.setScale((float) drawable.getIntrinsicWidth() / mBitmap.getWidth(),
                (float) drawable.getIntrinsicHeight() / mBitmap.getHeight());
        m.postConcat(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    private float[] viewPoints(Matrix toView) {
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[2 * i] = mCropPoints[i].x;
            pts[2 * i + 1] = mCropPoints[i].y;
        }
        toView.mapPoints(pts);
        return pts;
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
