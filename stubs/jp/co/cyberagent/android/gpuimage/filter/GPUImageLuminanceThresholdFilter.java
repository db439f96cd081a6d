/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter, a filter of the GPU renderer
 * (see GPUImage): pixels whose luminance reaches the threshold (0..1) become white, the others black
 * (a steep colour matrix on the luminance, clamped).
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageLuminanceThresholdFilter extends GPUImageFilter {

    private final float threshold;

    public GPUImageLuminanceThresholdFilter(float threshold) {
        this.threshold = threshold;
    }

    @Override
    protected ColorMatrix colorMatrix() {
        float r = 0.2125f * 255, g = 0.7154f * 255, b = 0.0721f * 255;
        float shift = 255 - threshold * 255 * 255;
        return new ColorMatrix(new float[]{
                r, g, b, 0, shift,
                r, g, b, 0, shift,
                r, g, b, 0, shift,
                0, 0, 0, 1, 0});
    }
}
