/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter, a filter of the GPU renderer
 * (see GPUImage): each colour becomes its negative.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageColorInvertFilter extends GPUImageFilter {

    public GPUImageColorInvertFilter() {
    }

    @Override
    protected ColorMatrix colorMatrix() {
        return new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }
}
