package cn.daltaro.zldkj.baselibrary.scaner.widget.piceditor.functions.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.canvas.ImageItem;
import app.canvas.Marker;

import geometry.Point2;

import sticker.OnStickerUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer over the picture that holds the signature stickers: drag a sticker to move it, drag its
 * marker 3 (bottom right) to scale and rotate it around its centre, tap a marker to run its
 * {@link sticker.PointStore} (e.g. {@link EasyMenuHandler#DELETE_STICKER}). Coordinates are this
 * view's pixels. The listener hears onRelease after each touch ends and after a sticker is removed.
 */
public class StickerDrawOverlay extends View {

    /**
     * Index of the marker whose drag scales and rotates; other markers only react to taps.
     */
    public static final int MARKER_CONTROL = 3;
    /** A marker drawable without a size of its own is shown this many pixels wide. */
    public static final int DEFAULT_MARKER_SIZE = 48;

    /**
     * Later entries are drawn over earlier ones, and hit tests run from the end, so the top-most
     * sticker is found first.
     */
    public List<ImageItem> stickers = new ArrayList<>();
    public OnStickerUpdateListener onStickerUpdateListener;

    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // the touch in progress
    public ImageItem touchItem;
    public Marker touchMarker;
    public boolean moved;
    public float lastX, lastY;

    public StickerDrawOverlay(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // 2 pixels, not scaled for density.
        framePaint.setStrokeWidth(2);
        framePaint.setShadowLayer(2, 0, 0, Color.GRAY);
    }

    public List<ImageItem> getStickers() {
        return stickers;
    }

    public void setOnStickerUpdataListener(OnStickerUpdateListener listener) {
        this.onStickerUpdateListener = listener;
    }

    /**
     * Puts the item's bitmap centred on its pivot at its scale, on top of the others.
     *
     * @param keepSelection false: the new sticker becomes the only selected one
     */
    public void addSticker(ImageItem item, boolean keepSelection) {
        if (!keepSelection) {
            for (ImageItem sticker : stickers) {
                sticker.setSelected(false);
            }
        }
        // The item must already hold its bitmap, whose unscaled size sets the placement.
        float width = item.getBitmap().getWidth();
        float height = item.getBitmap().getHeight();
        // Reset, so an item added again does not keep an earlier transform.
        item.getMatrix().reset();
        // The translate puts the bitmap's centre on the pivot, then the scale works around the
        // pivot. A 200x100 bitmap at pivot (300,300) with scale 0.5 spans 250..350 by 275..325.
        item.getMatrix().postTranslate(item.getPivotX() - width / 2, item.getPivotY() - height / 2);
        item.getMatrix().postScale(item.getScale(), item.getScale(), item.getPivotX(), item.getPivotY());
        // Points follow the matrix; the frame, the markers and the hit tests use them.
        item.updatePoints();
        item.setReady(true);
        item.startTiming();
        // Added last, so it is drawn on top and hit first.
        stickers.add(item);
        invalidate();
        // Adding counts as a change for the listener, the same as the end of a touch.
        notifyRelease();
    }

    public void removeSticker(ImageItem item) {
        stickers.remove(item);
        invalidate();
        notifyRelease();
    }

    public void notifyRelease() {
        if (onStickerUpdateListener != null) {
            onStickerUpdateListener.onRelease();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ImageItem item : stickers) {
            // Set for each item, so one item's filter does not carry over to the next.
            bitmapPaint.setColorFilter(item.getColorFilter());
            canvas.drawBitmap(item.getBitmap(), item.getMatrix(), bitmapPaint);
            if (!item.isSelected()) {
                continue;
            }
            Point2[] pts = item.getPointArray();
            for (int i = 0; i < pts.length; i++) {
                Point2 a = pts[i];
                // Wraps to the first point, which closes the frame.
                Point2 b = pts[(i + 1) % pts.length];
                canvas.drawLine(a.x, a.y, b.x, b.y, framePaint);
            }
            for (Marker marker : item.getMarkerArray()) {
                // Marker bounds follow the current points before each draw.
                updateMarker(marker);
                marker.getDrawable().draw(canvas);
            }
        }
    }

    /** Bounds of the marker around its corner; a drawable of no size gets DEFAULT_MARKER_SIZE. */
    public void updateMarker(Marker marker) {
        // A marker with a size lays itself out. Otherwise it gets a DEFAULT_MARKER_SIZE square
        // centred on its corner, so a corner at (100,100) gives 76..124.
        if (marker.getWidth() > 0 && marker.getHeight() > 0) {
            marker.updateBounds();
        } else {
            Point2 p = marker.owner.getPoints().get(marker.getIndex());
            int half = DEFAULT_MARKER_SIZE / 2;
            marker.bounds.set((int) p.x - half, (int) p.y - half, (int) p.x + half, (int) p.y + half);
            marker.getDrawable().setBounds(marker.bounds);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears whatever the last touch left behind.
                touchItem = null;
                touchMarker = null;
                moved = false;
                // markers of the selected sticker first, then the top-most sticker under the finger
                for (int i = stickers.size() - 1; i >= 0 && touchMarker == null; i--) {
                    ImageItem item = stickers.get(i);
                    if (!item.isSelected()) {
                        continue;
                    }
                    // Points are refreshed before the hit test, so a marker is matched where it is
                    // drawn.
                    item.updatePoints();
                    for (Marker marker : item.getMarkerArray()) {
                        updateMarker(marker);
                        if (marker.hitTest(x, y)) {
                            touchItem = item;
                            touchMarker = marker;
                            break;
                        }
                    }
                }
                if (touchItem == null) {
                    for (int i = stickers.size() - 1; i >= 0; i--) {
                        ImageItem item = stickers.get(i);
                        // Locked stickers cannot be picked by their body, but a selected locked
                        // sticker still answers its markers.
                        if (!item.isLocked() && item.containsPoint(x, y)) {
                            touchItem = item;
                            break;
                        }
                    }
                }
                for (ImageItem item : stickers) {
                    // Selection follows the touch; a touch on no sticker deselects them all.
                    item.setSelected(item == touchItem);
                }
                if (touchItem != null) {
                    // the touched sticker is drawn on top
                    stickers.remove(touchItem);
                    stickers.add(touchItem);
                }
                lastX = x;
                lastY = y;
                invalidate();
                // a touch beside every sticker goes on to the picture below
                return touchItem != null;
            case MotionEvent.ACTION_MOVE:
                if (touchItem == null) {
                    // No sticker was picked, so the move is not taken.
                    return false;
                }
                // 4 px of slop. Smaller moves leave the touch a tap, so UP can run the marker's
                // action; once past the slop, every move counts.
                if (!moved && Math.hypot(x - lastX, y - lastY) < 4) {
                    return true;
                }
                moved = true;
                // Dragging any other marker does nothing.
                if (touchMarker != null && touchMarker.getIndex() == MARKER_CONTROL) {
                    scaleAndRotate(touchItem, lastX, lastY, x, y);
                } else if (touchMarker == null) {
                    // A body drag moves by the finger's change since the last event.
                    touchItem.getMatrix().postTranslate(x - lastX, y - lastY);
                }
                touchItem.updatePoints();
                // Deltas are taken per event, so the last point is updated on every move.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A marker pressed and released within the slop runs its PointStore, which may
                // remove the sticker.
                if (touchItem != null && touchMarker != null && !moved && touchMarker.getPoints() != null) {
                    touchMarker.getPoints().onMenuClick(this, touchItem, touchMarker);
                }
                touchItem = null;
                touchMarker = null;
                invalidate();
                // onRelease is heard after every UP, even when nothing moved.
                notifyRelease();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // CANCEL clears the touch without calling onRelease; a dragged sticker stays where
                // it was left.
                touchItem = null;
                touchMarker = null;
                return true;
            default:
                // Other actions, such as a second finger, are claimed only while a sticker is
                // being handled.
                return touchItem != null;
        }
    }

    /**
     * The corner follows the finger: the sticker is scaled by the change of the finger's distance
     * from the centre (within the item's limits) and turned by the change of its angle.
     */
    public void scaleAndRotate(ImageItem item, float fromX, float fromY, float toX, float toY) {
        // The centre is taken once, so scaling and rotation turn around the same point.
        RectF bounds = item.getMappedBounds();
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        double before = Math.hypot(fromX - cx, fromY - cy);
        double after = Math.hypot(toX - cx, toY - cy);
        // A finger exactly on the centre is skipped; the ratio would divide by zero and the angle
        // would be undefined.
        if (before > 0 && after > 0) {
            // Going from 100 px to 120 px from the centre gives 1.2.
            float s = (float) (after / before);
            item.updatePoints();
            // A scale outside the item's limits is skipped, but the rotation below still applies.
            if (item.isScaleAllowed(s)) {
                item.getMatrix().postScale(s, s, cx, cy);
            }
            // Moving from (cx+100, cy) to (cx, cy+100) gives +90, clockwise on screen because y
            // grows downward.
            float degrees = (float) Math.toDegrees(Math.atan2(toY - cy, toX - cx) - Math.atan2(fromY - cy, fromX - cx));
            item.getMatrix().postRotate(degrees, cx, cy);
        }
    }
}
