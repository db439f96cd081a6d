/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter, a filter of the GPU renderer
 * (see GPUImage): adds the brightness (-1..1) to each colour.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageBrightnessFilter extends GPUImageFilter {

    private final float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected ColorMatrix colorMatrix() {
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, brightness * 255,
                0, 1, 0, 0, brightness * 255,
                0, 0, 1, 0, brightness * 255,
                0, 0, 0, 1, 0});
    }
}
