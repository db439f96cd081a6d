package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bm.library.PhotoView;

/**
 * The page under the signature stickers: a zoomable PhotoView that reports where its picture is
 * shown ({@link #getInfo()}), so stickers placed in view pixels can be mapped onto the picture.
 */
public class MyPhotoView extends PhotoView {

    public MyPhotoView(Context context) {
        super(context);
    }

    public MyPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Zooming on, at the fitted, unzoomed state. */
    public void setupMatrix() {
        enable();
    }

    /** Back to the fitted, unzoomed state. */
    public void reset() {
        enable();
    }

    /**
     * mImgRect is the picture's rect in view pixels as drawn now; mBaseRect the same unzoomed
     * (fitted in the view); mScale the zoom between them (1 when not zoomed). Without a picture
     * both rects are the view's own.
     */
    public PhotoViewInfo getInfo() {
        // Content size inside the padding; the rects are worked out in it and shifted by the
        // padding at the end.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        RectF widget = new RectF(0, 0, getWidth(), getHeight());
        RectF base = new RectF(0, 0, w, h);
        RectF image = new RectF(base);
        // A copy, so the view's own matrix is not changed here.
        Matrix matrix = new Matrix(getImageMatrix());
        Drawable drawable = getDrawable();
        // With no drawable, a drawable of no intrinsic size, or before layout, both rects stay the
        // content area and the scale is 1.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && w > 0 && h > 0) {
            RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Matrix fit = new Matrix();
            fit.setRectToRect(bounds, base, Matrix.ScaleToFit.CENTER);
            // base becomes the fit-centre rect. A 1000x500 picture in a 500x500 content area gives
            // 500x250 with top 125.
            fit.mapRect(base, bounds);
            // image is where the current matrix puts the picture.
            matrix.mapRect(image, bounds);
        }
        base.offset(getPaddingLeft(), getPaddingTop());
        image.offset(getPaddingLeft(), getPaddingTop());
        // Zoom as a width ratio: fitted 500 wide and shown 1000 wide gives 2.
        float scale = base.width() > 0 ? image.width() / base.width() : 1f;
        return new PhotoViewInfo(widget, image, widget, base,
                new PointF(getWidth() / 2f, getHeight() / 2f), scale, 0, getScaleType(),
                image.left - base.left, image.top - base.top, matrix);
    }
}
