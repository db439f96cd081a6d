/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup, a filter of the GPU renderer
 * (see GPUImage): applies its filters one after the other.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = new ArrayList<>(filters);
    }

    @Override
    public Bitmap applyTo(Bitmap bitmap) {
        Bitmap out = super.applyTo(bitmap);
        for (GPUImageFilter filter : filters) {
            Bitmap next = filter.applyTo(out);
            out.recycle();
            out = next;
        }
        return out;
    }
}
