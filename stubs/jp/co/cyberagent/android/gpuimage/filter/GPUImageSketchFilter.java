/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter, a filter of the GPU renderer
 * (see GPUImage): not a colour matrix, so the picture is passed through as a copy.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSketchFilter extends GPUImageFilter {

    public GPUImageSketchFilter() {
    }
}
