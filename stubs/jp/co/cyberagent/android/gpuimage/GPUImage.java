/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImage (GPUImage 2.1.0), the OpenGL ES (EGL) renderer,
 * which cannot run here: the filter is drawn on a Canvas instead. A filter that is a colour matrix is
 * applied with android.graphics.ColorMatrix; any other filter gives a copy of the picture.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {

    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return filter.applyTo(bitmap);
    }

    /** Draws the picture through a colour matrix onto a copy of it. */
    public static Bitmap drawWithColorMatrix(Bitmap bitmap, android.graphics.ColorMatrix matrix) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (matrix != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        }
        return out;
    }
}
