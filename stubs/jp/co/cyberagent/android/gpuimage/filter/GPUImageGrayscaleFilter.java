/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter, a filter of the GPU renderer
 * (see GPUImage): each colour becomes its luminance (0.2125 R + 0.7154 G + 0.0721 B).
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageGrayscaleFilter extends GPUImageFilter {

    public GPUImageGrayscaleFilter() {
    }

    @Override
    protected ColorMatrix colorMatrix() {
        return new ColorMatrix(new float[]{
                0.2125f, 0.7154f, 0.0721f, 0, 0,
                0.2125f, 0.7154f, 0.0721f, 0, 0,
                0.2125f, 0.7154f, 0.0721f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
