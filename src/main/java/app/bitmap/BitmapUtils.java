/*
 * Decodes images from files, file descriptors, resources, resource streams, raw streams and byte
 * arrays into bitmaps sized to a box, a width or a height, and reads image dimensions without
 * decoding pixels. Each ScaledTo decoder runs two passes. A bounds-only decode fills outWidth and
 * outHeight, a subsampling factor is derived from them, and a second decode with that factor
 * yields a smaller bitmap. fitBitmap, scaleToWidth or scaleToHeight then brings that bitmap to the
 * exact size. The file-path variants also read the EXIF orientation and pass the angle into the
 * fit or scale step, and stream inputs are buffered into a byte array first because they are
 * decoded twice.
 */
package app.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.util.TypedValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds only static methods and no fields, so calls share no state and may run in any order.
 */
@SuppressWarnings("unused")
public class BitmapUtils {

    /**
     * Rotates around the origin and scales uniformly in one transform, with bilinear filtering;
     * createBitmap sizes the output to the transformed bounds, so a 200x100 bitmap at scale 0.5
     * and 90 degrees comes back 50 wide and 100 tall.
     */
    public static Bitmap rotateAndScale(Bitmap bitmap, float scale, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * True for 90 and any positive multiple of 270, so 90 and 270 pass while 0, 180 and negative
     * angles fail; callers use it to decide when width and height trade places.
     */
    public static boolean isQuarterTurn(int rotation) {
        return rotation > 0 && (rotation == 90 || rotation % 270 == 0);
    }

    /**
     * Bounds-only decode: no pixel memory is allocated, and the pair is {width, height} as
     * BitmapFactory reports it, with -1 entries when the data cannot be decoded.
     */
    public static int[] getResourceBounds(Resources res, int resID) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resID, options);
        return new int[]{options.outWidth, options.outHeight};
    }




    /**
     * Same bounds-only pattern for a file descriptor; outPadding may be null and otherwise
     * receives any nine-patch padding.
     */
    public static int[] getFileDescriptorBounds(FileDescriptor fd, Rect outPadding) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, outPadding, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * The bounds decode reads from is, so the same stream cannot be decoded again from its start
     * unless it is reset or reopened.
     */
    public static int[] getResourceStreamBounds(Resources res, TypedValue value, InputStream is, Rect pad) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResourceStream(res, value, is, pad, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Only the slice from offset for length bytes is examined.
     */
    public static int[] getByteArrayBounds(byte[] data, int offset, int length) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Reads from is to find the bounds, so is is no longer at the image start afterwards.
     */
    public static int[] getStreamBounds(InputStream is, Rect pad) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, pad, options);
        return new int[]{options.outWidth, options.outHeight};
    }






    /**
     * Letterboxes source into a width x height canvas and then rotates the whole canvas. A 400x200
     * source into 100x100 has ratio 2 against 1, so scale is 100/400 = 0.25, the drawn image is
     * 100x50 and dy = (100 - 50) / 2 = 25. A quarter turn makes the result height x width, which
     * is why decodeFileScaledToFitWithOrientation swaps its box first.
     */
    public static Bitmap fitBitmapWithRotation(Bitmap source, int width, int height, int rotation) {
        float srsRatio = source.getWidth() * 1.0f / source.getHeight();
        float dstRatio = width * 1.0f / height;

        float scale = 1.0f;
        float dx = 0;
        float dy = 0;
        // The source is wider than the box, so width limits the fit and the vertical gap is split
        // evenly; equal ratios take the else branch with dx = 0.
        if (srsRatio > dstRatio) {
            scale = width * 1.0f / source.getWidth();
            dy = (height - scale * source.getHeight()) / 2;
        }
        else {
            scale = height * 1.0f / source.getHeight();
            dx = (width - scale * source.getWidth()) / 2;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(dx, dy);
        // The canvas has the exact target size, and the bands outside the drawn image are never
        // painted.
        Bitmap pre = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pre);
        canvas.drawBitmap(source, matrix, null);

        // setRotate replaces the scale and translation used for drawing, so only the rotation acts
        // on pre; with rotation 0 the result stays width x height.
        matrix.setRotate(rotation);
        return Bitmap.createBitmap(pre, 0, 0, pre.getWidth(), pre.getHeight(), matrix, true);
    }
    /**
     * With rotation 0 the result is always exactly width x height.
     */
    public static Bitmap fitBitmap(Bitmap source, int width, int height) {
        return fitBitmapWithRotation(source, width, height, 0);
    }



    /**
     * Scales against the height the image will have after rotation, then rotates and scales in one
     * step. A 400x300 source at rotation 90 with dstHeight 200 treats 400 as the height, so scale
     * is 0.5 and the result is 150 wide and 200 tall.
     */
    public static Bitmap scaleToHeightWithRotation(Bitmap source, int dstHeight, int rotation) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        if (isQuarterTurn(rotation)) {
            srcHeight = source.getWidth();
            srcWidth = source.getHeight();
        }

        float scale = dstHeight * 1.0f / srcHeight;
        return rotateAndScale(source, scale, rotation);
    }

    /**
     * Rotation 0 fails isQuarterTurn, so the scale comes from the stored height.
     */
    public static Bitmap scaleToHeight(Bitmap source, int dstHeight) {
        return scaleToHeightWithRotation(source, dstHeight, 0);
    }



    /**
     * Width counterpart of scaleToHeightWithRotation: a 300x400 source at 90 degrees to dstWidth
     * 200 uses 400 as the width, giving scale 0.5 and a 200x150 result.
     */
    public static Bitmap scaleToWidthWithRotation(Bitmap source, int dstWidth, int rotation) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        if (isQuarterTurn(rotation)) {
            srcHeight = source.getWidth();
            srcWidth = source.getHeight();
        }


        float scale = dstWidth * 1.0f / srcWidth;
        return rotateAndScale(source, scale, rotation);
    }

    /**
     * Rotation 0 keeps the stored width as the basis of the scale.
     */
    public static Bitmap scaleToWidth(Bitmap source, int dstWidth) {
        return scaleToWidthWithRotation(source, dstWidth, 0);
    }





    /**
     * Decodes with sampleSize, treating values below 2 as full size. The bitmap is turned upright
     * only for quarter turns; other angles, including 180, return the bitmap as decoded.
     */
    public static Bitmap decodeFileWithRotation(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (sampleSize > 1) {
            options.inSampleSize = sampleSize;
        }
        else {
            options.inSampleSize = 1;
        }

        int orientation = getExifRotation(path);

        if (isQuarterTurn(orientation)) {
            // Scale 1.0 leaves the sampled size unchanged, so only the rotation is applied.
            return rotateAndScale(BitmapFactory.decodeFile(path, options), 1.0f, orientation);
        }

        return BitmapFactory.decodeFile(path, options);
    }




    /**
     * The factor is the larger of the floored height and width ratios. This keeps the limiting
     * side at or above the target, so fitBitmap only shrinks. A 4000x3000 image into 1000x1000
     * gives max(3, 4) = 4, decodes at 1000x750, and the fit centres it with dy = 125.
     * BitmapFactory rounds a factor such as 3 down to 2, which leaves the image larger still.
     */
    public static Bitmap decodeFileDescriptorScaledToFit(FileDescriptor fd, Rect outPadding, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, outPadding, options);

        int sampleSize = 1;
        // Images already inside the box keep factor 1, and this guard also stops floored ratios
        // below 1 from yielding 0.
        if (options.outHeight > height || options.outWidth > width) {
            sampleSize = Math.max((int) Math.floor(options.outHeight * 1.0f / height),
                    (int) Math.floor(options.outWidth * 1.0f / width));
        }

        options.inSampleSize = sampleSize;
        // The flag must be cleared before the second call, or that call would again return only
        // bounds and no bitmap.
        options.inJustDecodeBounds = false;

        Bitmap out = BitmapFactory.decodeFileDescriptor(fd, outPadding, options);
        return fitBitmap(out, width, height);
    }

    /**
     * The factor is floor(outWidth / width): a 2500-wide image to 1000 gives 2, so 1250 wide is
     * decoded and scaleToWidth scales by 0.8.
     */
    public static Bitmap decodeFileDescriptorScaledToWidth(FileDescriptor fd, Rect outPadding, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, outPadding, options);

        int sampleSize = 1;
        if (options.outWidth > width) {
            sampleSize = (int) Math.floor(options.outWidth * 1.0f / width);
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap out = BitmapFactory.decodeFileDescriptor(fd, outPadding, options);
        return scaleToWidth(out, width);
    }

    /**
     * A 3000-tall image to 800 gives floor(3.75) = 3, which the decoder applies as 2. That decodes
     * 1500 tall, and scaleToHeight brings it to 800.
     */
    public static Bitmap decodeFileDescriptorScaledToHeight(FileDescriptor fd, Rect outPadding, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, outPadding, options);

        int sampleSize = 1;
        if (options.outHeight > height) {
            sampleSize = (int) Math.floor(options.outHeight * 1.0f / height);
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap out = BitmapFactory.decodeFileDescriptor(fd, outPadding, options);
        return scaleToHeight(out, height);
    }

    /**
     * Single pass with a caller-chosen factor; values below 2 mean full size.
     */
    public static Bitmap decodeFileDescriptorWithSampleSize(FileDescriptor fd, Rect outPadding, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (sampleSize > 1) {
            options.inSampleSize = sampleSize;
        }
        else {
            options.inSampleSize = 1;
        }
        return BitmapFactory.decodeFileDescriptor(fd, outPadding, options);
    }



    /**
     * The bounds are those stored in the file, so the fit runs in stored orientation and the final
     * rotation gives a width x height result. A 4000x3000 photo tagged 90 with a 1000x2000 box
     * swaps the box to 2000x1000 and samples by max(3, 2) = 3, applied as 2. It then fits
     * 2000x1500 into 2000x1000 and rotates to 1000x2000. A 180 tag is also applied here, because
     * fitBitmapWithRotation rotates by any angle.
     */
    public static Bitmap decodeFileScaledToFitWithOrientation(String path, int width, int height){

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // A quarter turn swaps the target dimensions before sampling
        int rotation = getExifRotation(path);
        if (isQuarterTurn(rotation)) {
            int tem = width;
            width = height;
            height = tem;
        }

        int sampleSize = 1;
        if (options.outHeight > height || options.outWidth > width) {
            sampleSize = Math.max((int) Math.floor(options.outHeight * 1.0f / height),
                    (int) Math.floor(options.outWidth * 1.0f / width));
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap out = BitmapFactory.decodeFile(path, options);
        return fitBitmapWithRotation(out, width, height, rotation);


    }

    /**
     * Measures the width the image will have once upright, which for a quarter turn is the stored
     * height. A stored 3000x4000 image tagged 90 with target 1000 has srcWidth 4000, factor 4, and
     * decodes at 750x1000. scaleToWidthWithRotation then takes the 1000 side for scale 1.0 and
     * rotates to 1000x750.
     */
    public static Bitmap decodeFileScaledToWidthWithOrientation(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int srcWidth = options.outWidth;
        int rotation = getExifRotation(path);
        if (isQuarterTurn(rotation)) {
            srcWidth = options.outHeight;
        }

        int sampleSize = 1;
        if (srcWidth > width) {
            sampleSize = (int) Math.floor(srcWidth * 1.0f / width);
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        return scaleToWidthWithRotation(BitmapFactory.decodeFile(path, options), width, rotation);
    }

    /**
     * Height counterpart: for a quarter turn the upright height is the stored width, and that
     * value alone sets the factor before the rotating scale.
     */
    public static Bitmap decodeFileScaledToHeightWithOrientation(String path, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int srcHeight = options.outHeight;
        int rotation = getExifRotation(path);
        if (isQuarterTurn(rotation)) {
            srcHeight = options.outWidth;
        }

        int sampleSize = 1;
        if (srcHeight > height) {
            sampleSize = (int) Math.floor(srcHeight * 1.0f / height);
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        return scaleToHeightWithRotation(BitmapFactory.decodeFile(path, options), height, rotation);
    }

    /**
     * Only the plain 90, 180 and 270 rotation tags give a non-zero angle. Normal, undefined,
     * mirrored and transposed tags, a missing tag, and a file that cannot be opened all give 0,
     * with the IOException printed and swallowed.
     */
    public static int getExifRotation(String path) {
        int rotate = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        return rotate;
    }

    /**
     * Returns the stored dimensions, with no EXIF rotation applied.
     */
    public static int[] getFileBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        return new int[]{options.outWidth, options.outHeight};
    }

    // -------------- resource -----------------------

    public static Bitmap decodeResourceWithSampleSize(Context ctx , int resId, int sampleSize) {
        // Sample factors below 2 are treated as 1, and ctx only supplies the Resources that resId
        // is decoded from.
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (sampleSize > 1) {
            options.inSampleSize = sampleSize;
        }
        else {
            options.inSampleSize = 1;
        }

        return BitmapFactory.decodeResource(ctx.getResources(), resId, options);
    }

    /**
     * Same max-of-floored-ratios sampling as the file descriptor fit, with resId decoded from
     * ctx's Resources once for bounds and once for pixels.
     */
    public static Bitmap decodeResourceScaledToFit(Context ctx, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ctx.getResources(), resId, options);

        int sampleSize = 1;
        if (options.outHeight > height || options.outWidth > width) {
            sampleSize = Math.max((int) Math.floor(options.outHeight * 1.0f / height),
                    (int) Math.floor(options.outWidth * 1.0f / width));
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap out = BitmapFactory.decodeResource(ctx.getResources(), resId, options);
        return fitBitmap(out, width, height);
    }

    /**
     * Width-only sampling on a resource, finished by scaleToWidth.
     */
    public static Bitmap decodeResourceScaledToWidth(Context ctx, int resId, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ctx.getResources(), resId, options);

        int sampleSize = 1;
        if (options.outWidth > width) {
            sampleSize = (int) Math.floor(options.outWidth * 1.0f / width);
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap out = BitmapFactory.decodeResource(ctx.getResources(), resId, options);
        return scaleToWidth(out, width);
    }

    /**
     * Height-only sampling on a resource, finished by scaleToHeight.
     */
    public static Bitmap decodeResourceScaledToHeight(Context ctx, int resId, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ctx.getResources(), resId, options);

        int sampleSize = 1;
        if (options.outHeight > height) {
            sampleSize = (int) Math.floor(options.outHeight * 1.0f / height);
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap out = BitmapFactory.decodeResource(ctx.getResources(), resId, options);
        return scaleToHeight(out, height);
    }

    // ----------------- resourece stream ----------------------
    public static Bitmap decodeResourceStreamWithSampleSize(Resources res, TypedValue value, InputStream is,
                                                            Rect pad, int sampleSize) {
        // Decodes the stream once and directly, so unlike the scaled stream variants nothing is
        // buffered.
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (sampleSize > 1) {
            options.inSampleSize = sampleSize;
        }
        else {
            options.inSampleSize = 1;
        }

        return BitmapFactory.decodeResourceStream(res, value, is, pad, options);
    }
    /**
     * The stream is read once into memory and then decoded twice, once for the bounds and once
     * for the pixels.
     */
    public static Bitmap decodeResourceStreamScaledToFit(Resources res, TypedValue value, InputStream is, Rect pad, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A fresh ByteArrayInputStream over the same bytes starts each pass at offset 0; if
        // readFully hits an IOException, only the bytes read so far are decoded.
        byte[] data = readFully(is);
        BitmapFactory.decodeResourceStream(res, value, new ByteArrayInputStream(data), pad, options);

        int sampleSize = 1;
        if (options.outHeight > height || options.outWidth > width) {
            sampleSize = Math.max((int) Math.floor(options.outHeight * 1.0f / height),
                    (int) Math.floor(options.outWidth * 1.0f / width));
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap out = BitmapFactory.decodeResourceStream(res, value, new ByteArrayInputStream(data), pad, options);
        return fitBitmap(out, width, height);
    }

    /**
     * The whole stream stays in memory as data while the sampled bitmap is decoded from it.
     */
    public static Bitmap decodeResourceStreamScaledToWidth(Resources res, TypedValue value, InputStream is, Rect pad, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        byte[] data = readFully(is);
        BitmapFactory.decodeResourceStream(res, value, new ByteArrayInputStream(data), pad, options);

        int sampleSize = 1;
        if (options.outWidth > width) {
            sampleSize = (int) Math.floor(options.outWidth * 1.0f / width);
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap out = BitmapFactory.decodeResourceStream(res, value, new ByteArrayInputStream(data), pad, options);
        return scaleToWidth(out, width);
    }

    /**
     * Height-only sampling over buffered bytes, with the same fresh stream per pass.
     */
    public static Bitmap decodeResourceStreamScaledToHeight(Resources res, TypedValue value, InputStream is, Rect pad, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        byte[] data = readFully(is);
        BitmapFactory.decodeResourceStream(res, value, new ByteArrayInputStream(data), pad, options);

        int sampleSize = 1;
        if (options.outHeight > height) {
            sampleSize = (int) Math.floor(options.outHeight * 1.0f / height);
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap out = BitmapFactory.decodeResourceStream(res, value, new ByteArrayInputStream(data), pad, options);
        return scaleToHeight(out, height);
    }

    // --------------- streams -------------------

    public static Bitmap decodeStreamScaledToFit(InputStream is, Rect pad, int width, int height) {
        // Buffers is through readFully and then applies the same sampling and fit as the
        // resource-stream version, without a TypedValue.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        byte[] data = readFully(is);
        BitmapFactory.decodeStream(new ByteArrayInputStream(data), pad, options);

        int sampleSize = 1;
        if (options.outHeight > height || options.outWidth > width) {
            sampleSize = Math.max((int) Math.floor(options.outHeight * 1.0f / height),
                    (int) Math.floor(options.outWidth * 1.0f / width));
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap out = BitmapFactory.decodeStream(new ByteArrayInputStream(data), pad, options);
        return fitBitmap(out, width, height);
    }

    /**
     * Width-only sampling over the buffered bytes, finished by scaleToWidth.
     */
    public static Bitmap decodeStreamScaledToWidth(InputStream is, Rect pad, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        byte[] data = readFully(is);
        BitmapFactory.decodeStream(new ByteArrayInputStream(data), pad, options);

        int sampleSize = 1;
        if (options.outWidth > width) {
            sampleSize = (int) Math.floor(options.outWidth * 1.0f / width);
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap out = BitmapFactory.decodeStream(new ByteArrayInputStream(data), pad, options);
        return scaleToWidth(out, width);
    }


    /**
     * Height-only sampling over the buffered bytes, finished by scaleToHeight.
     */
    public static Bitmap decodeStreamScaledToHeight(InputStream is, Rect pad, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        byte[] data = readFully(is);
        BitmapFactory.decodeStream(new ByteArrayInputStream(data), pad, options);

        int sampleSize = 1;
        if (options.outHeight > height) {
            sampleSize = (int) Math.floor(options.outHeight * 1.0f / height);
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap out = BitmapFactory.decodeStream(new ByteArrayInputStream(data), pad, options);
        return scaleToHeight(out, height);
    }

    /**
     * Single pass read directly from is; factors below 2 mean full size.
     */
    public static Bitmap decodeStreamWithSampleSize(InputStream is, Rect pad, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (sampleSize > 1) {
            options.inSampleSize = sampleSize;
        }
        else {
            options.inSampleSize = 1;
        }

        return BitmapFactory.decodeStream(is, pad, options);
    }


    //-------------------- arrays -------------------------

    public static Bitmap decodeByteArrayScaledToFit(byte[] data, int offset, int length, int width , int height) {
        // A byte array can be decoded twice without buffering, since each pass reads the same
        // slice from offset for length bytes.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, options);

        int sampleSize = 1;
        int srcHeight = options.outHeight;
        int srcWidth = options.outWidth;
        if (srcHeight > height || srcWidth > width) {
            sampleSize = Math.max((int) Math.floor(options.outHeight * 1.0f / height),
                    (int) Math.floor(options.outWidth * 1.0f / width));
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap out = BitmapFactory.decodeByteArray(data, offset, length, options);
        return fitBitmap(out, width, height);
    }

    /**
     * Width-only sampling on the slice, finished by scaleToWidth.
     */
    public static Bitmap decodeByteArrayScaledToWidth(byte[] data, int offset, int length, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, options);

        int sampleSize = 1;
        int srcWidth = options.outWidth;
        if (srcWidth > width) {
            sampleSize = (int) Math.floor(srcWidth * 1.0f / width);
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap out = BitmapFactory.decodeByteArray(data, offset, length, options);

        return scaleToWidth(out, width);
    }

    /**
     * Height-only sampling on the slice, finished by scaleToHeight.
     */
    public static Bitmap decodeByteArrayScaledToHeight(byte[] data, int offset, int length, int height) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, options);

        int sampleSize = 1;
        int srcHeight = options.outHeight;
        if (srcHeight > height) {
            sampleSize = (int) Math.floor(srcHeight * 1.0f / height);
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap out = BitmapFactory.decodeByteArray(data, offset, length, options);

        return scaleToHeight(out, height);
    }

    /**
     * Single pass on the slice, with factors below 2 meaning full size.
     */
    public static Bitmap decodeByteArrayWithSampleSize(byte[] data, int offset, int length, int sampleSize) {


        BitmapFactory.Options options = new BitmapFactory.Options();
        if (sampleSize > 1) {
            options.inSampleSize = sampleSize;
        }
        else {
            options.inSampleSize = 1;
        }

        return BitmapFactory.decodeByteArray(data, offset, length, options);
    }

    /**
     * Copies the rest of is into memory in 8192-byte chunks until read returns -1. It neither
     * closes nor resets is, so the caller keeps ownership. On IOException the error is printed and
     * the bytes gathered so far are returned, which may be an empty array.
     */
    private static byte[] readFully(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }
}
