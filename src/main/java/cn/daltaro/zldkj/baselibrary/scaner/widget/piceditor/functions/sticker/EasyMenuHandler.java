package cn.daltaro.zldkj.baselibrary.scaner.widget.piceditor.functions.sticker;

import android.graphics.RectF;

import app.canvas.ImageItem;
import app.canvas.Marker;

import sticker.PointStore;

/**
 * What a tap on a sticker's corner marker does.
 */
public class EasyMenuHandler {

    /** Removes the sticker from the overlay. */
    public static final PointStore DELETE_STICKER = new PointStore() {
        @Override
        public void onMenuClick(StickerDrawOverlay overlay, ImageItem item, Marker marker) {
            // Removing also calls onRelease on the overlay's listener.
            overlay.removeSticker(item);
        }
    };

    /** Mirrors the sticker left to right around its centre (dragging the same marker scales and rotates). */
    public static final PointStore FLIP_SKEW = new PointStore() {
        @Override
        public void onMenuClick(StickerDrawOverlay overlay, ImageItem item, Marker marker) {
            RectF bounds = item.getMappedBounds();
            // postScale acts after the existing transform and around the current centre, so the
            // sticker stays in place; a second tap flips it back.
            item.getMatrix().postScale(-1, 1, bounds.centerX(), bounds.centerY());
            overlay.invalidate();
        }
    };
}
