/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter, a filter of the GPU renderer
 * (see GPUImage): the plain filter, which passes the picture through unchanged.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /** The stand-in's own hook: this filter as a colour matrix, or null when it is none. */
    protected ColorMatrix colorMatrix() {
        return null;
    }

    /** The stand-in's own hook: a new bitmap with this filter applied. */
    public Bitmap applyTo(Bitmap bitmap) {
        return GPUImage.drawWithColorMatrix(bitmap, colorMatrix());
    }
}
