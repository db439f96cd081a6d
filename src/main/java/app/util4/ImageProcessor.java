package app.util4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Text anti-theft watermark of the page viewer (OcrPresenter.addWatermark): the text is drawn
 * semi-transparent, rotated by -30 degrees and repeated over the whole picture, on a copy of it.
 */
public class ImageProcessor {

    public static Bitmap process(Context context, Bitmap bitmap, String text) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(90, 128, 128, 128));
        // Text size follows the picture: one twentieth of its shorter side, at least 12 px.
        paint.setTextSize(Math.max(12, Math.min(result.getWidth(), result.getHeight()) / 20f));
        float textWidth = paint.measureText(text);
        float stepX = textWidth + paint.getTextSize() * 2;
        float stepY = paint.getTextSize() * 4;
        canvas.save();
        canvas.rotate(-30, result.getWidth() / 2f, result.getHeight() / 2f);
        int diagonal = (int) Math.hypot(result.getWidth(), result.getHeight());
        for (float y = -diagonal; y < diagonal * 2; y += stepY) {
            for (float x = -diagonal; x < diagonal * 2; x += stepX) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
        return result;
    }
}
