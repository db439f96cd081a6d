/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter, a filter of the GPU renderer
 * (see GPUImage): grey edges, the Sobel gradient's magnitude on the luminance (0.2125 R + 0.7154 G +
 * 0.0721 B) inverted, so edges are dark lines on white.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class GPUImageSketchFilter extends GPUImageFilter {

    public GPUImageSketchFilter() {
    }

    @Override
    public Bitmap applyTo(Bitmap bitmap) {
        return GPUImage.drawPixelByPixel(bitmap, (p, row, x, up, down, left, right) -> {
            float gx = grey(p[up + right]) + 2 * grey(p[row + right]) + grey(p[down + right])
                    - grey(p[up + left]) - 2 * grey(p[row + left]) - grey(p[down + left]);
            float gy = grey(p[down + left]) + 2 * grey(p[down + x]) + grey(p[down + right])
                    - grey(p[up + left]) - 2 * grey(p[up + x]) - grey(p[up + right]);
            int v = 255 - (int) Math.min(255, Math.sqrt(gx * gx + gy * gy));
            return Color.argb(Color.alpha(p[row + x]), v, v, v);
        });
    }

    private static float grey(int c) {
        return 0.2125f * Color.red(c) + 0.7154f * Color.green(c) + 0.0721f * Color.blue(c);
    }
}
