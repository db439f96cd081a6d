/*
 * Stand-in for com.umeng.socialize.media.UMImage (Umeng share, not served here):
 * holds the image to share (a drawable resource, a file or a bitmap) and its thumbnail.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    private final int resId;
    private final File file;
    private final Bitmap bitmap;
    private UMImage thumb;

    public UMImage(Context context, int resId) {
        this(resId, null, null);
    }

    public UMImage(Context context, File file) {
        this(0, file, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(0, null, bitmap);
    }

    private UMImage(int resId, File file, Bitmap bitmap) {
        this.resId = resId;
        this.file = file;
        this.bitmap = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
