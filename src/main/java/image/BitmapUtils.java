/*
 * Static helpers for Android bitmaps: uniform scaling, reading image size and EXIF rotation
 * without decoding pixels, choosing a decode sample size, cropping, clamping corner points to
 * image bounds, making near-white pixels transparent, PNG encoding, and size and recycle
 * bookkeeping. Most methods stand alone and return null for a null or recycled bitmap instead of
 * throwing. decodeSampledBitmap chains the others: it reads bounds, passes them through
 * computeAlignedSampleSize and computeSampleSize, then decodes at that sample size.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public final static String TAG = "BitmapUtils";

    public static Bitmap scaleToFit(Bitmap bm, double width, double height) {
        if (bm == null) {
            return null;
        }

        if (bm.isRecycled()) {
            return null;
        }

        if (width <= 0 && height <= 0) {
            return null;
        }

        int bmWidth = bm.getWidth();
        int bmHeight = bm.getHeight();

        float widthScale = (float) width / (float) bmWidth;
        float heightScale = (float) height / (float) bmHeight;
        // The larger ratio makes the result cover both targets, so one side can overshoot. For
        // example, a 400x200 bitmap with target 100x100 gives ratios 0.25 and 0.5, so the scale is
        // 0.5 and the result is 200x100.
        float scale = Math.max(widthScale, heightScale);

        final Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // The input bitmap is not recycled here, and the caller still owns it.
        bm = Bitmap.createBitmap(bm, 0, 0, bmWidth, bmHeight, matrix, true);
        return bm;
    }

    public static Bitmap scaleToWidth(Bitmap bm, double width) {
        if (bm == null) {
            return null;
        }

        if (bm.isRecycled()) {
            return null;
        }

        int bmWidth = bm.getWidth();
        int bmHeight = bm.getHeight();

        // Height uses the same factor, so the aspect ratio holds: width 300 on a 600x400 bitmap
        // gives 0.5 and a 300x200 result.
        float widthScale = (float) width / (float) bmWidth;
        float scale = widthScale;
        final Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        bm = Bitmap.createBitmap(bm, 0, 0, bmWidth, bmHeight, matrix, true);
        return bm;
    }

    /**
     * 图片帮助类,获取图片bound方法
     *
     * @param imagePath 图片路径
     * @return 图片高宽，如果出错则返回null
     */
    public static int[] getImageBounds(String imagePath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        // BitmapFactory sets both to -1 when the file cannot be decoded, and the check below turns
        // that into null.
        opt.inJustDecodeBounds = true;
        opt.inSampleSize = 1;

        BitmapFactory.decodeFile(imagePath, opt);

        if (opt.mCancel || opt.outWidth == -1 || opt.outHeight == -1) {
            return null;
        }
        return new int[]{opt.outWidth, opt.outHeight};
    }

    /**
     * 将每一个像素的透明度进行改变，高于阈值的全部填充alpha=0
     */
    public static Bitmap removeBackground(Bitmap bitmap, int threshold) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        int bias = 100;
        int pixel;
        int a;
        int r;
        int g;
        int b;
        // The per-channel cutoff rises 12 per threshold step from 100. Threshold 10 gives 220, so
        // only pixels whose red, green and blue are all at least 220 turn transparent. A threshold
        // of 13 or more puts the cutoff past 255, so no pixel matches.
        int margin = threshold * 12 + bias; //阈值
        // The result is a new ARGB_4444 bitmap with 4 bits per channel, and the input is only
        // read.
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int x = 0;
        int y = 0;
        for (y = 0; y < height; y++) {
            for (x = 0; x < width; x++) {
                pixel = bitmap.getPixel(x, y);
                g = Color.green(pixel);
                r = Color.red(pixel);
                b = Color.blue(pixel);
                a = Color.alpha(pixel);

                if (g >= margin && r >= margin && b >= margin) {
                    a = 0;
                }
                resultBitmap.setPixel(x, y, Color.argb(a, r, g, b));
            }
        }

        return resultBitmap;
    }

    /**
     * bitmap to bytes
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recyle) {
        if (bitmap == null) {
            return null;
        }

        if (bitmap.isRecycled()) {
            return null;
        }

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        // Recycling comes after compress has written every byte to the stream, so the returned
        // array is unaffected. When recyle is true, the caller must not use the bitmap afterwards.
        if (recyle) {
            bitmap.recycle();
        }

        byte[] result = os.toByteArray();

        try {
            os.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 根据原点坐标和高宽裁剪图片
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        if( bitmap == null){
            return null;
        }

        // A null matrix with no filtering copies the region unscaled. x plus width and y plus
        // height must stay inside the bitmap, or createBitmap throws.
        return Bitmap.createBitmap(bitmap, x, y, width, height, null, false);
    }

    /**
     * bounds is {width, height}, and points holds four x,y pairs in at least 8 ints. With null
     * points, it returns the full image rectangle: top-left, top-right, bottom-right, bottom-left.
     * Otherwise it clamps a copy, so the caller's array is unchanged. For example, with bounds
     * {100, 50} the pair (-5, 60) becomes (0, 50).
     */
    public static int[] clampCorners(int[] bounds, int[] points) {
        if (bounds == null) {
            return null;
        }
        if (points == null) {
            points = new int[]{
                    0, 0,
                    bounds[0], 0,
                    bounds[0], bounds[1],
                    0, bounds[1]
            };
            return points;
        } else {
            int[] copy = new int[8];

            for (int i = 0; i < 8; i++) {
                copy[i] = points[i];
            }

            //把所有坐标都转换为0～bounds范围的坐标
            for (int i = 0; i < 4; i++) {
                int cxIndex = 2 * i;
                int cyIndex = cxIndex + 1;

                //校正范围
                if (copy[cxIndex] < 0) {
                    copy[cxIndex] = 0;
                }

                if (copy[cyIndex] < 0) {
                    copy[cyIndex] = 0;
                }

                if (copy[cxIndex] > bounds[0]) {
                    copy[cxIndex] = bounds[0];
                }

                if (copy[cyIndex] > bounds[1]) {
                    copy[cyIndex] = bounds[1];
                }
            }

            return copy;
        }
    }

    public static int getExifRotation(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            if (ori != ExifInterface.ORIENTATION_UNDEFINED) {
                if (ori == ExifInterface.ORIENTATION_ROTATE_90) {
                    return 90;
                } else if (ori == ExifInterface.ORIENTATION_ROTATE_180) {
                    return 180;
                } else if (ori == ExifInterface.ORIENTATION_ROTATE_270) {
                    return 270;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int[] getImageBoundsFromBytes(byte[] data) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        opt.inSampleSize = 1;

        // data must be non-null because its length is read directly. Undecodable bytes leave a
        // side at -1 and give null.
        BitmapFactory.decodeByteArray(data, 0, data.length, opt);


        if (opt.mCancel || opt.outWidth == -1 || opt.outHeight == -1) {
            return null;
        }

        return new int[]{opt.outWidth, opt.outHeight};
    }

    /**
     * 获取图片的缩放比例
     */
    public static int computeAlignedSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Sizes up to 8 round up to a power of two, and larger ones round up to a multiple of 8: 3
        // gives 4, 5 gives 8, 10 gives 16. The loop starts at 1, so the result is never below 1.
        if (initialSize <= 8) {
            for(roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1) {
                ;
            }
        } else {
            //按8对齐
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * lowerBound is the smallest factor keeping w*h within maxNumOfPixels. upperBound is the
     * largest factor keeping both sides at least minSideLength. -1 disables either limit, and if
     * they conflict the pixel budget wins. For example, 4000x3000 with minSideLength 1000 and no
     * budget gives lower 1 and upper min(4, 3) = 3, so 3 is returned.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = (double) options.outWidth;
        double h = (double) options.outHeight;
        int lowerBound;
        int upperBound;

        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            lowerBound = (int) Math.ceil(Math.sqrt(w * h / (double) maxNumOfPixels));
        }

        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor(w / (double) minSideLength), Math.floor(h / (double) minSideLength));
        }

        if (upperBound < lowerBound) {
            return lowerBound;
        } else {
            if (maxNumOfPixels == -1 && minSideLength == -1) {
                return 1;
            } else {
                return minSideLength == -1 ? lowerBound : upperBound;
            }
        }
    }

    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        // Newer APIs report the bytes actually allocated, which can exceed the pixel data when a
        // larger buffer is reused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycleImageViewBitmap(ImageView image) {
        if( image == null ){
            return ;
        }

        // The cast expects the view to hold a BitmapDrawable or nothing.
        BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
        if (drawable == null) {
            return ;
        }

        Bitmap bp = drawable.getBitmap();
        // The view is cleared before recycling so it no longer references or draws the recycled
        // bitmap.
        image.setImageBitmap(null);
        recycleBitmap(bp);

    }


    public static Bitmap decodeSampledBitmap(String path, int widthHint) {
        Bitmap result = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // widthHint is passed as the minimum side length, not a pixel budget; -1 gives a sample size of 1.
        options.inSampleSize = computeAlignedSampleSize(options, widthHint, -1);
        // Turning bounds-only mode off makes this second decode allocate pixels at the chosen
        // sample size. A failed decode or a caught exception yields null.
        options.inJustDecodeBounds = false;
        try {
            result = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }
}
