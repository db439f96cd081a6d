/*
 * Draws two bitmaps, each scaled to fit the view with its aspect ratio kept and centred in the
 * same rectangle. It then clips the "before" image to the span from 0 to the divider and the
 * "after" image to the span from the divider to the width. Touches move the divider, clamp it to
 * the view, report it to the listener and redraw. A resize moves the divider back to the centre.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Before/after view: the "before" image left of a draggable divider, the "after" image right of
 * it, both fitted into the same centred rectangle. The divider starts in the middle.
 */
public class CompareImageView extends View {

    /**
     * A null bitmap leaves its side of the divider blank, because drawPart returns early.
     */
    public Bitmap beforeBitmap, afterBitmap;
    /** Divider x in pixels; -1 until the view has a width. */
    public float dividerX = -1;
    public DragMoveListener dragMoveListener;
    /**
     * FILTER_BITMAP smooths the bitmaps when they are scaled to fit.
     */
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CompareImageView(Context context) {
        this(context, null);
    }

    public CompareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        // The line is 3 dp wide: at density 2 it is 6 px.
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setImageResources(int beforeRes, int afterRes) {
        setImageBitmaps(BitmapFactory.decodeResource(getResources(), beforeRes),
                BitmapFactory.decodeResource(getResources(), afterRes));
    }

    /**
     * Same as setImageResources. Both decode the resources on the calling thread.
     */
    public void setCompareImages(int beforeRes, int afterRes) {
        setImageResources(beforeRes, afterRes);
    }

    public void setImageBitmaps(Bitmap before, Bitmap after) {
        beforeBitmap = before;
        afterBitmap = after;
        invalidate();
    }

    public void setDragMoveListener(DragMoveListener listener) {
        dragMoveListener = listener;
    }

    /** The divider's x in pixels (the middle before the first layout pass ends). */
    public int getOldreswith() {
        // Before the first size change this is the middle; on a 1080 px view that returns 540.
        return (int) (dividerX < 0 ? getWidth() / 2f : dividerX);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change puts the divider back in the middle, so a dragged position does not
        // survive a resize.
        dividerX = w / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from taking over the gesture, for example a scrolling
                // container. DOWN then falls through to MOVE, so the divider jumps to the finger
                // at once.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                // Clamped to the view: on a 1080 px view, x −20 becomes 0 and x 1200 becomes 1080.
                dividerX = Math.max(0, Math.min(getWidth(), event.getX()));
                if (dragMoveListener != null) {
                    dragMoveListener.onDragMove(dividerX);
                }
                invalidate();
                // Consuming DOWN is what makes the following MOVE events arrive here.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = dividerX < 0 ? getWidth() / 2f : dividerX;
        // The two parts meet at x, and the divider line is drawn over the seam last so it stays on
        // top.
        drawPart(canvas, beforeBitmap, 0, x);
        drawPart(canvas, afterBitmap, x, getWidth());
        canvas.drawLine(x, 0, x, getHeight(), linePaint);
    }

    private void drawPart(Canvas canvas, Bitmap bitmap, float left, float right) {
        // An empty span is skipped. With the divider at 0, only the "after" image is drawn.
        if (bitmap == null || right <= left) {
            return;
        }
        // Fit scale: a 2160×1440 bitmap in a 1080×1440 view gives min(0.5, 1) = 0.5, so it is
        // drawn 1080×720 with its top at y 360.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        RectF dst = new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.save();
        // Both images use the same centred rectangle, and only this clip differs, so the two stay
        // aligned across the divider.
        canvas.clipRect(left, 0, right, getHeight());
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst, bitmapPaint);
        canvas.restore();
    }

    public interface DragMoveListener {
        /**
         * translateX is the divider's x in pixels after clamping.
         */
        void onDragMove(float translateX);
    }
}
