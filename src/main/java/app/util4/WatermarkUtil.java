package app.util4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Tiled text watermark over a whole picture (the long image's "save with watermark" and the page viewer's watermark).
 */
public class WatermarkUtil {

    /**
     * Returns a copy of bitmap with text drawn in grey, turned -30 degrees, in rows and columns over
     * the whole picture. The text size is 1/20 of the shorter side (at least 12 px).
     */
    public static Bitmap applyWatermark(Context context, Bitmap bitmap, String text) {
        // A mutable ARGB_8888 copy, so the input bitmap is left unchanged.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 110 of 255 is about 43% opaque.
        paint.setColor(Color.argb(110, 128, 128, 128));
        // A 1080x1920 image gives 1080/20 = 54 px text.
        paint.setTextSize(Math.max(12f, Math.min(out.getWidth(), out.getHeight()) / 20f));
        float textWidth = paint.measureText(text);
        float stepX = textWidth + paint.getTextSize() * 2;
        float stepY = paint.getTextSize() * 4;
        canvas.save();
        canvas.rotate(-30, out.getWidth() / 2f, out.getHeight() / 2f);
        // Drawing from -diagonal to twice the diagonal still covers every corner after the
        // rotation, whatever the aspect ratio.
        int diagonal = (int) Math.hypot(out.getWidth(), out.getHeight());
        for (float y = -diagonal; y < diagonal * 2; y += stepY) {
            for (float x = -diagonal; x < diagonal * 2; x += stepX) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
        return out;
    }
}
