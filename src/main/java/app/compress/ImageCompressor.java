/*
 * Decodes in two passes: a bounds-only read to pick a power-of-two sample size, then a real
 * decode, followed by an exact scale-down when the sampled bitmap still exceeds the box set
 * through Builder. Builder's defaults of Integer.MAX_VALUE leave images at full size.
 */
package app.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes a picture file scaled down to fit within a maximum width and height (keeping its aspect
 * ratio), as the filter previews of the crop editor (PicProcessPresenter) need it.
 */
public class ImageCompressor {

    public int maxWidth;
    public int maxHeight;

    public ImageCompressor(Builder builder) {
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
    }

    public Bitmap compressToBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Halves again only while both sides stay at or above the limits, so sampling never goes
        // below the box; e.g. 4000x3000 into 1000x1000 stops at sample 2 because 3000/4 is 750.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        // Takes the tighter of the two ratios, capped at 1 so nothing is enlarged; the 2000x1500
        // sample above gives 0.5 and a 1000x750 result, at least 1 pixel per side.
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static class Builder {
        public int maxWidth = Integer.MAX_VALUE;
        public int maxHeight = Integer.MAX_VALUE;

        public Builder(Context context) {
        }

        public Builder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public ImageCompressor build() {
            return new ImageCompressor(this);
        }
    }
}
