/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter, a filter of the GPU renderer
 * (see GPUImage): spreads each colour away from the middle grey by the contrast factor.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageContrastFilter extends GPUImageFilter {

    private final float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected ColorMatrix colorMatrix() {
        float shift = 127.5f * (1 - contrast);
        return new ColorMatrix(new float[]{
                contrast, 0, 0, 0, shift,
                0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift,
                0, 0, 0, 1, 0});
    }
}
