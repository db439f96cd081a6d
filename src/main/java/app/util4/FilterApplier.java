package app.util4;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

/**
 * Sets the GPUImage filter of a filter type, numbered as AppConfig.imageFilterNames: 1 sharpen,
 * 2 black and white, 3 ink saving, 4 grey, 5 sketch, 6 invert. Any other type (0 = original)
 * sets the plain pass-through filter.
 */
public class FilterApplier {

    public static void applyGpuFilter(GPUImage gpuImage, int type) {
        gpuImage.setFilter(createFilter(type));
    }

    /**
     * Returns a new filter on every call, and each type always has the same fixed strength.
     */
    static GPUImageFilter createFilter(int type) {
        switch (type) {
            case 1:
                return new GPUImageSharpenFilter(2.0f);
            case 2:
                // Pixels with luminance above 0.5 turn white and the rest turn black.
                return new GPUImageLuminanceThresholdFilter(0.5f);
            // The order matters: grey first, then brightness and contrast on the grey tones.
            case 3:
                // Grey with a lifted, high-contrast background, so light areas print as white.
                return new GPUImageFilterGroup(Arrays.asList(new GPUImageGrayscaleFilter(),
                        new GPUImageBrightnessFilter(0.15f), new GPUImageContrastFilter(1.6f)));
            case 4:
                return new GPUImageGrayscaleFilter();
            case 5:
                return new GPUImageSketchFilter();
            case 6:
                return new GPUImageColorInvertFilter();
            default:
                // Unknown types, 0 included, get the identity filter instead of an error.
                return new GPUImageFilter();
        }
    }
}
