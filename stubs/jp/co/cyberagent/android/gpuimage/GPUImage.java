/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImage (GPUImage 2.1.0), the OpenGL ES (EGL) renderer,
 * which cannot run here: the filter is worked out on the CPU instead. A filter that is a colour matrix is
 * applied with android.graphics.ColorMatrix on a Canvas; sharpen and sketch work on each pixel and the
 * ones around it (drawPixelByPixel); the plain filter gives a copy of the picture.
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

    /**
     * This stub ignores the context, while GPUImage's constructor throws IllegalStateException
     * where OpenGL ES 2.0 is unsupported, which never happens here.
     */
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

    /** A filter worked out pixel by pixel (see drawPixelByPixel). */
    public interface PixelKernel {
        /**
         * The colour of the pixel at pixels[row + x] (the picture's ARGB colours, row by row); up and down
         * are where the rows above and below it start, left and right the columns beside it, each
         * clamped to the picture's edges.
         */
        int color(int[] pixels, int row, int x, int up, int down, int left, int right);
    }

    /** Works out each pixel of a copy of the picture with the kernel. */
    public static Bitmap drawPixelByPixel(Bitmap bitmap, PixelKernel kernel) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[y * w + x] = kernel.color(in, y * w, x, Math.max(y - 1, 0) * w, Math.min(y + 1, h - 1) * w,
                        Math.max(x - 1, 0), Math.min(x + 1, w - 1));
            }
        }
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
