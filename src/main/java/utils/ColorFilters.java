package utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for stickers.
 */
public class ColorFilters {

    /** Paints every opaque pixel in the colour (red, green, blue), keeping its alpha. */
    public static ColorMatrixColorFilter createColorFilter(int red, int green, int blue) {
        // The RGB rows use only the constant column, in 0–255. For example (255, 0, 0) gives pure
        // red at each pixel's own alpha.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                0, 0, 0, 0, red,
                0, 0, 0, 0, green,
                0, 0, 0, 0, blue,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(matrix);
    }
}
