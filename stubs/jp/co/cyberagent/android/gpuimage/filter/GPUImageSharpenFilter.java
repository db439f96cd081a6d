/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter, a filter of the GPU renderer
 * (see GPUImage): a 3x3 kernel on each colour, the pixel times 1 + 4 x sharpness less sharpness times each of
 * the four pixels beside, above and below it.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class GPUImageSharpenFilter extends GPUImageFilter {

    private final float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public Bitmap applyTo(Bitmap bitmap) {
        return GPUImage.drawPixelByPixel(bitmap, (p, row, x, up, down, left, right) -> {
            int c = p[row + x];
            int[] around = {p[up + x], p[down + x], p[row + left], p[row + right]};
            return Color.argb(Color.alpha(c), sharpen(c, around, 16), sharpen(c, around, 8), sharpen(c, around, 0));
        });
    }

    /** The colour at the bit shift (16 red, 8 green, 0 blue), sharpened. */
    private int sharpen(int c, int[] around, int shift) {
        int sum = 0;
        for (int a : around) {
            sum += (a >> shift) & 0xff;
        }
        int v = Math.round((1 + 4 * sharpness) * ((c >> shift) & 0xff) - sharpness * sum);
        return Math.max(0, Math.min(255, v));
    }
}
