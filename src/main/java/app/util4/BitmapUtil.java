/*
 * Holds static bitmap helpers for a document scanner: decoding from files, raw resources, byte
 * arrays and Base64, reading EXIF rotation and turning images upright, scaling, compressing to a
 * size budget and saving as JPEG. The splice methods join several pages into one long strip,
 * horizontally or vertically, and append a white footer with a QR code and a work number whenever
 * AppPrefs.isVip() is false. Filter methods map the index from ScannerSettings either to
 * FilterEngine or to a GPUImage filter. The class keeps no state between calls. The file-based
 * splice methods rely on getFilePath, getRotatedSize, decodeBitmapFile and scaleBitmapTo.
 */
package app.util4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.ixlevel.filter.FilterEngine;
import cn.zalmevex.ocr.scanner.R;
import app.prefs.AppPrefs;
import app.prefs.ScannerSettings;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Only static methods and no fields, so calls do not depend on one another except through the
 * files they read and write.
 */
public class BitmapUtil {
    /**
     * Scales every bitmap to one shared height and places them left to right. The shared height is
     * the tallest input, capped at 4000. Example: inputs of 1000x2000 and 3000x1500 give a shared
     * height of 2000 and widths of 1000 and 4000, so the strip is 5000 wide before any footer.
     * Every input bitmap is recycled, so callers must not draw them afterwards. An empty list
     * leaves the height at 0, which Bitmap.createBitmap rejects.
     */
    @SuppressLint("SuspiciousIndentation")
    public static Bitmap spliceBitmapsHorizontal(Context context, List<Bitmap> bitmaps, String
            workNo, String qrcodePath) {
        // The cap limits the memory of the ARGB_8888 result, which takes 4 bytes per pixel.
        int maxHeight = 0, maxHeightLimit = 4000;
        for (Bitmap bmp : bitmaps) {
            if (maxHeight < bmp.getHeight())
                maxHeight = bmp.getHeight();
        }
        if (maxHeight > maxHeightLimit)
            maxHeight = maxHeightLimit;
        Paint paint=new Paint();
        paint.setColor(context.getResources().getColor(R.color.white));
        int totalWidth = 0;
        for (Bitmap bmp : bitmaps) {
            // Integer division rounds each page width down. The widths are summed here so the
            // canvas can be allocated before anything is drawn.
            totalWidth += bmp.getWidth() * maxHeight / bmp.getHeight();
        }

        // The QR file is decoded even for VIP users. The decoded result must not be null, because
        // its width is read on the next line.
        Bitmap qrcode0 = decodeBitmapFile(qrcodePath);
         // The QR code shrinks to 3/5 of its file size; a 500x500 file becomes 300x300.
         Bitmap qrcode = scaleBitmapTo(qrcode0, qrcode0.getWidth() * 3 / 5, qrcode0.getHeight() * 3 / 5);
      // The footer column is the QR width plus 15 px padding on each side.
      if(!AppPrefs.isVip())
        totalWidth+=qrcode.getWidth()+30;
        Bitmap splicingBitmap = Bitmap.createBitmap(totalWidth, maxHeight, Bitmap.Config.ARGB_8888);
        // height1 is the running x offset where the next page starts.
        int height1=0;
        Canvas canvas = new Canvas(splicingBitmap);
        for (Bitmap bmp : bitmaps) {
            Matrix matrix = new Matrix();
            float scaleFactor = (float) maxHeight / bmp.getHeight();
            matrix.postScale(scaleFactor, scaleFactor);
            // Bitmap.createBitmap with the scale matrix makes a new bitmap of the scaled size;
            // filter false means nearest-pixel sampling.
            Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
            canvas.drawBitmap(scaledBitmap, height1, 0, null);
            height1+= scaledBitmap.getWidth();
            bmp.recycle();
        }
        if (!AppPrefs.isVip()){
            // A new ARGB_8888 bitmap starts transparent, so the footer column is filled white
            // before the QR code and text are drawn on it.
            canvas.drawRect(height1,0,totalWidth,maxHeight,paint);
            height1+=15;
            // The QR code sits 15 px in from the column's left edge and 15 px above the bottom.
            canvas.drawBitmap(qrcode, height1, maxHeight-qrcode.getHeight()- 15, null);
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.parseColor("#000000"));
            // The text size and the wrap width are both one third of the QR width; a 300 px QR
            // code gives a 100 px text size wrapped at 100 px.
            textPaint.setTextSize(qrcode.getWidth()/3f);
            new StringBuilder("qrcode.getWidth()/3f:").append(qrcode.getWidth()/3f);

            StaticLayout staticHayout = new StaticLayout(workNo, textPaint, (int) (qrcode.getWidth()/3f),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            // The layout width equals the wrap width, so the x offset (qrWidth - textWidth) / 2
            // centres the text block over the QR code. With a 300 px QR code the offset is 100.
            float textWidth = (float) staticHayout.getWidth();
            float textHeight = (float) staticHayout.getHeight();
            // save and restore keep the translate from moving anything drawn on this canvas later.
            canvas.save();
            // The QR top is at maxHeight - qrHeight - 15, so subtracting textHeight and 30 puts
            // the text block's bottom 15 px above the QR code.
            canvas.translate(height1 + (qrcode.getWidth() - textWidth) / 2,  maxHeight-qrcode.getHeight()- textHeight - 30);
            staticHayout.draw(canvas);
            canvas.restore();
        }
        for (Bitmap bmp : bitmaps) {
            bmp.recycle();
        }
        return splicingBitmap;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: 0, 90, 180 or 270. Normal, mirrored and
     * transposed orientations, a missing tag, and an IOException while reading the file all give
     * 0.
     */
    public static int readExifRotation(String fileName) {
        int exifRotation = 0;
        try {
            ExifInterface exif = new ExifInterface(fileName);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface
                    .ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifRotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException ignored) {
        }
        return exifRotation;
    }

    /**
     * Returns [width, height] as the image appears after EXIF rotation. Example: a 4032x3024 file
     * tagged 90 reports [3024, 4032]; a 180 tag keeps the order.
     */
    private static int[] getRotatedSize(String path) {
        int[] wh = ImageUtils.getSize(path);
        int rotation = readExifRotation(path);
        if (rotation == 90 || rotation == 270) return new int[]{wh[1], wh[0]};
        return wh;
    }

    /**
     * Splices files instead of in-memory bitmaps. The shared height is the tallest upright page,
     * capped at 1920. Every file is read three times: twice for its size and once for full pixels.
     * The QR code is a square one eighth of the shared height; 1920 gives 240x240 and an 80 px
     * text size. The footer layout is the same as in spliceBitmapsHorizontal.
     */
    @SuppressLint("SuspiciousIndentation")
    public static Bitmap spliceFilesHorizontal(Context context,List<FileBean> filelists, String workNo,
                                               String qrcodePath) {
        int maxHeight = 0, maxHeightLimit = 1920;
        int[] wh;
        for (FileBean f : filelists) {
            // Index 0 is used as width and 1 as height, swapped for a 90 or 270 file as the drawn
            // image below is rotated.
            wh = getRotatedSize(getFilePath(f));
            if (maxHeight < wh[1]) maxHeight = wh[1];
        }
        if (maxHeight > maxHeightLimit) maxHeight = maxHeightLimit;
        Paint paint=new Paint();
        paint.setColor(context.getResources().getColor(R.color.white));
        int totalWidth = 0;
        for (FileBean f : filelists) {
            wh = getRotatedSize(getFilePath(f));
            // Example: a page that is 3024x4032 upright, with a shared height of 1920, adds
            // 3024*1920/4032 = 1440 to the width.
            totalWidth += wh[0] * maxHeight / wh[1];
        }

        Bitmap qrcode0 = decodeBitmapFile(qrcodePath);
        // Both sides come from maxHeight, so the QR code is forced square whatever its file shape.
        Bitmap qrcode = scaleBitmapTo(qrcode0, maxHeight / 8, maxHeight / 8);
        if (!AppPrefs.isVip()){
            totalWidth+=qrcode.getWidth()+30;
        }
        Bitmap splicingBitmap = Bitmap.createBitmap(totalWidth, maxHeight, Bitmap.Config.ARGB_8888);
        int height1=0;
        Canvas canvas = new Canvas(splicingBitmap);
        for (FileBean f : filelists) {
            Bitmap bmp = ImageUtils.getBitmap(getFilePath(f));
            int rotation = readExifRotation(getFilePath(f));
            // A 180 rotation keeps the size but must still be applied, or the page is drawn upside
            // down.
            if (rotation == 90 || rotation == 180 || rotation == 270) {
                bmp = ImageUtils.rotate(bmp, rotation, bmp.getWidth() / 2f, bmp.getHeight() / 2f);
            }
            Matrix matrix = new Matrix();
            // The scale uses the height after rotation, so it matches the upright height used in
            // the width sum above.
            float scaleFactor = (float) maxHeight / bmp.getHeight();
            matrix.postScale(scaleFactor, scaleFactor);
            Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
            canvas.drawBitmap(scaledBitmap, height1, 0, null);
            height1+= scaledBitmap.getWidth();
            // Recycling both bitmaps after each draw keeps only about one page's pixels alive at a
            // time, apart from the result.
            bmp.recycle();
            scaledBitmap.recycle();
        }
        // Footer steps as in spliceBitmapsHorizontal: white column, QR code 15 px from the bottom,
        // and the work number centred 15 px above it.
        if (!AppPrefs.isVip()){
            canvas.drawRect(height1,0,totalWidth,maxHeight,paint);
            height1+=15;
            canvas.drawBitmap(qrcode, height1, maxHeight-qrcode.getHeight()- 15, null);
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.parseColor("#000000"));
            textPaint.setTextSize(qrcode.getWidth()/3f);
            new StringBuilder("qrcode.getWidth()/3f:").append(qrcode.getWidth()/3f);

            StaticLayout staticHayout = new StaticLayout(workNo, textPaint, (int) (qrcode.getWidth()/3f),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            float textWidth = (float) staticHayout.getWidth();
            float textHeight = (float) staticHayout.getHeight();
            canvas.save();
            canvas.translate(height1 + (qrcode.getWidth() - textWidth) / 2,  maxHeight-qrcode.getHeight()- textHeight - 30);
            staticHayout.draw(canvas);
            canvas.restore();
        }
        return splicingBitmap;
    }

    /**
     * Renders any Drawable into a Bitmap. A BitmapDrawable yields its own bitmap, so recycling the
     * result also affects the drawable. Other drawables are drawn at their intrinsic size, with 50
     * px used on any side whose intrinsic size is not positive. Gives null for null input or when
     * allocation runs out of memory.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                bitmap = Bitmap.createBitmap(intrinsicWidth > 0 ? intrinsicWidth : 50, intrinsicHeight > 0 ? intrinsicHeight : 50, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // setBounds must cover the whole canvas, or the drawable draws at whatever bounds
                // it held before.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is caught here.
     * Bytes that are not an image make decodeByteArray give null. Both cases end in a null return.
     */
    public static Bitmap decodeBase64Bitmap(String base64) {

        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Re-encodes as JPEG, lowering quality by 10 each pass until the encoded size in whole
     * kilobytes is at most maxSizeKb or quality 0 has been used, then decodes the result back
     * into a new Bitmap. The input bitmap is not recycled. Example: a 100-quality encode of
     * 900 KB with maxSizeKb 300 is retried at 90, 80, 70 and so on until it fits.
     */
    public static Bitmap compressBitmapToSize(Bitmap bitmap, int maxSizeKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩到100（不压缩），把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Quality 100 has already been tried once above, so the retries start at 90.
        int options = 90;
        // Integer division floors the size to whole kilobytes, so 300.9 KB counts as 300. After
        // the pass at quality 0, options drops to -10 and the loop ends even if the data is still
        // too large.
        while (baos.toByteArray().length / 1024 > maxSizeKb && options >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        // The result is a new bitmap decoded from JPEG, so it carries compression artefacts and no
        // alpha.
        Bitmap newBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        new StringBuilder("压缩后: ").append(getBitmapSize(newBitmap));
        return newBitmap;

    }

    /**
     * 加载本地资源的图片
     */
    public static Bitmap decodeResourceBitmap(@NonNull Context context, int resources) {
        // RGB_565 uses 2 bytes per pixel and drops alpha, so transparent areas in the resource do
        // not survive. decodeStream applies no density scaling, so the bitmap keeps the resource
        // file's pixel size.
        Bitmap sourceBitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置色彩模式，默认ARGB8888，其实默认的时候rgb比较合适
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        //是否设置图片可以被回收，创建Bitmap用于存储Pixel的内存空间在系统内存不足时可以被回收
        options.inPurgeable = true;
        //设置设否深拷贝，与purgeable一起使用，inInputShareable 为true时，
        // 使用解码importBitmap的 byte[]、Bitmap、文件描述符创建的Drawable将共享一个InputStream
        // 为false时，解码importBitmap时会先把源数据深拷贝一份再进行解码
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resources);
        sourceBitmap = BitmapFactory.decodeStream(is, null, options);
        try {
            // A failure to close the stream only builds a message that is never used; the decoded
            // bitmap is still returned.
            is.close();
        } catch (IOException e) {
            (new StringBuilder("资源图输入流关闭失败")).append(e.toString());
        }
        return sourceBitmap;
    }

    /**
     * Same RGB_565 options as decodeResourceBitmap. Returns null when the file is missing or not a
     * decodable image, and the splice and scale helpers read sizes from this result without a null
     * check.
     */
    public static Bitmap decodeBitmapFile(@NonNull String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Vertical form of spliceBitmapsHorizontal: pages share the widest input's width, capped at
     * 2000, and stack top to bottom. Example: inputs of 1000x1500 and 2000x1000 give a width of
     * 2000 and heights of 3000 and 1000, so 4000 before the footer. All inputs are recycled. An
     * empty list leaves the width at 0, which createBitmap rejects.
     */
    @SuppressLint("SuspiciousIndentation")
    public static Bitmap spliceBitmapsVertical(Context context, List<Bitmap> bitmaps, String
            workNo, String qrcodePath) {
        int maxWidth = 0, maxWidthLimit = 2000;
        for (Bitmap bmp : bitmaps) {
            if (maxWidth < bmp.getWidth())
                maxWidth = bmp.getWidth();
        }
        if (maxWidth > maxWidthLimit)
            maxWidth = maxWidthLimit;
        Paint paint=new Paint();
        paint.setColor(context.getResources().getColor(R.color.white));

        int totalHeight = 0;
        for (Bitmap bmp : bitmaps) {
            totalHeight += bmp.getHeight() * maxWidth / bmp.getWidth();
        }

        Bitmap qrcode0 = decodeBitmapFile(qrcodePath);
        Bitmap qrcode = scaleBitmapTo(qrcode0, qrcode0.getWidth() * 3 / 5, qrcode0.getHeight() * 3 / 5);
        if (!AppPrefs.isVip()){
            // The footer band is the QR height plus 15 px above and below.
            totalHeight+=qrcode.getHeight()+30;
        }
        Bitmap splicingBitmap = Bitmap.createBitmap(maxWidth, totalHeight, Bitmap.Config.ARGB_8888);
        int height=0;
        Canvas canvas = new Canvas(splicingBitmap);
        for (Bitmap bmp : bitmaps) {
            Matrix matrix = new Matrix();
            float scaleFactor = (float) maxWidth / bmp.getWidth();
            matrix.postScale(scaleFactor, scaleFactor);
            Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
            canvas.drawBitmap(scaledBitmap, 0, height, null);
            height+= scaledBitmap.getHeight();
            bmp.recycle();
        }
        if (!AppPrefs.isVip()){
            canvas.drawRect(0,height,maxWidth,totalHeight,paint);
         // The QR code is right-aligned, 15 px from the right edge and 15 px below the last page.
         float qrcodex = ((float) maxWidth - qrcode.getWidth()- 15);
            height+=15;
            float qrcodey = (float)height;
            canvas.drawBitmap(qrcode, qrcodex, qrcodey, null);
            Paint textPaint = new Paint();
            textPaint.setColor(Color.parseColor("#000000"));
            textPaint.setTextSize(qrcode.getWidth()/3f);
            float textSize = textPaint.measureText(workNo);
             float textSize1 = (qrcode.getWidth()/3f);
            new StringBuilder("splicingBitmap: ").append(textSize).append(":").append(textSize1).append(":");
            new StringBuilder("splicingBitmap: ").append((float) maxWidth -textSize - qrcode.getWidth()-30);
            new StringBuilder("splicingBitmap: ").append(qrcodey +(qrcode.getHeight()-textSize1)/2);
            // The text's right end sits 15 px left of the QR code. Its baseline is placed at
            // totalHeight - 15 - (qrHeight - textSize) / 2. With a 300 px QR code the text size is
            // 100 and the baseline lies 100 px above the QR bottom, so the text is roughly centred
            // beside it.
            canvas.drawText(workNo,((float) maxWidth -textSize - qrcode.getWidth()-30),totalHeight-15-((qrcode.getHeight()-textSize1)/2),textPaint);
        }
        for (Bitmap bmp : bitmaps) {
            bmp.recycle();
        }
        return splicingBitmap;
    }

    /**
     * 已知图片的路径, 保存图片, 并获取图片的返回路径
     */
    public static String saveBitmapToFile(Bitmap bitmap, String folder, String name,int compress) {
        // Creates the folder when needed and writes the bitmap as JPEG at quality compress, from 0
        // to 100. Returns the absolute path, or null when folder is null, the file cannot be
        // opened, or flushing or closing fails. An existing file with the same name is
        // overwritten.
        if (folder == null) {
            return null;
        }
        File file = new File(folder);
        if (!file.exists()) {
            file.mkdirs();
        }
        // If mkdirs failed, opening this file throws FileNotFoundException and the method returns
        // null.
        file = new File(folder, name);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, compress, fileOutputStream);
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Decodes the resource exactly as decodeResourceBitmap does, then wraps it in a BitmapDrawable
     * tied to the context's resources. The wrapper therefore uses the display density when the
     * drawable is drawn.
     */
    public static Drawable loadResourceDrawable(@DrawableRes int resources, @NonNull Context context) {
        Bitmap backgroundBitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置色彩模式，默认ARGB8888，其实默认的时候rgb比较合适
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        //是否设置图片可以被回收，创建Bitmap用于存储Pixel的内存空间在系统内存不足时可以被回收
        options.inPurgeable = true;
        //设置设否深拷贝，与purgeable一起使用，inInputShareable 为true时，
        // 使用解码importBitmap的 byte[]、Bitmap、文件描述符创建的Drawable将共享一个InputStream
        // 为false时，解码importBitmap时会先把源数据深拷贝一份再进行解码
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resources);
        backgroundBitmap = BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (IOException e) {
            (new StringBuilder("资源图输入流关闭失败")).append(e.toString());
        }
        return new BitmapDrawable(context.getResources(), backgroundBitmap);
    }

    /**
     * Subsamples a large image file, turns it upright using EXIF, and saves it at quality 100
     * under folder/fileName. Returns the saved path or null. The source file is left unchanged.
     */
    public static String scaleAndSaveFile(@NonNull String filePath, @NonNull String folder, @NonNull String fileName, int MaxLong, int MaxShort) {
        Bitmap lowerBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; //只加载图片大小，不加载pixel值
        // This first decode reads only outWidth and outHeight and returns no pixels. Example: a
        // 4000x3000 file with MaxLong 1920 and MaxShort 1080 gives max(2, 2) = 2. An image within
        // both limits gives 0, which is replaced by 1. The decoder uses a power of two for
        // inSampleSize, rounding other values down.
        lowerBitmap = BitmapFactory.decodeFile(filePath, options);
        // 计算缩放比
        int sampleSize = Math.max(options.outWidth / MaxLong, options.outHeight / MaxShort);
        //等比缩放
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;
        lowerBitmap = BitmapFactory.decodeFile(filePath, options);
        // Rotation runs after subsampling, so it works on the smaller bitmap. MaxLong is compared
        // with the stored width, before rotation.
        lowerBitmap = rotateBitmap(readExifRotation(filePath), lowerBitmap);
        return saveBitmapToFile(lowerBitmap, folder, fileName, 100);
    }

    // Scales the decoded image by one factor so that it fits inside maxWidth x maxHeight, then saves it
    public static String scaleToFitAndSave(String filePath, String folder, String fileName, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        float width = options.outWidth;
        float height = options.outHeight;
        Matrix matrix = new Matrix();
        // The smaller ratio makes both sides fit. Example: 4000x3000 into 2000x2000 gives min(0.5,
        // 0.667) = 0.5, so 2000x1500. A scale above 1 enlarges small images.
        float scale = Math.min(maxWidth / width, maxHeight / height);
        matrix.postScale(scale, scale);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The whole file is decoded at full resolution in RGB_565 before the filtered scaled copy
        // is made. No EXIF rotation is applied.
        return saveBitmapToFile(Bitmap.createBitmap(BitmapFactory.decodeFile(filePath, options), 0, 0, (int) width,
                (int) height, matrix, true), folder, fileName, 100);
    }

    /**
     * Draws the view onto an opaque white background, so its transparent areas come out white. The
     * layout call forces the view's current size onto it. The view must already have a non-zero
     * width and height, or createBitmap throws.
     */
    public static Bitmap captureViewOnWhite(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Unlike captureViewOnWhite, this keeps transparent areas and does not lay the view out again.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Returns a rotated copy and leaves the input as it is. For 90 or 270 the width and height
     * swap; angles that are not right angles grow the bounds to fit, with transparent corners
     * where the config supports alpha.
     */
    public static Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
        // 下面的方法主要作用是把图片转一个角度，也可以放大缩小等
        Matrix m = new Matrix();
        m.postRotate(rotate);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), m, true);
        return bitmap;
    }

    /**
     * 计算缩放值
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Doubles the factor until both sides fit within the request, so the result is always a
        // power of two. Example: 4000x3000 with a request of 1000x1000 goes 1, 2, 4, giving
        // 1000x750. A request of 0 or less would never fit, which is why decodeSampledBytes swaps
        // such values for Integer.MAX_VALUE.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            while ((height / inSampleSize) > reqHeight
                    || (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 缩放图片
     *
     * @param newWidth  缩放后宽度
     * @param newHeight 缩放后高度
     */
    public static Bitmap scaleBitmapTo(
            Bitmap bm, int newWidth, int newHeight) {
        // Scales x and y separately, so the aspect ratio changes when the target's does. Filter
        // false samples the nearest pixel. The source is not recycled.
        if (bm == null)
            return null;
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 设置想要的大小
        int newWidth0 = newWidth;
        int newHeight0 = newHeight;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth0) / width;
        float scaleHeight = ((float) newHeight0) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }

    public static Bitmap compressBytesIfLarger(byte[] bytes, int size_kb) {
        // Data smaller than size_kb * 1024 bytes is decoded as it is. Example: size_kb 200 gives a
        // limit of 204800 bytes, so 150000 bytes skips compression and 500000 bytes goes through
        // compressBitmapToSize. Null gives null, and an empty array decodes to null.
        if (bytes == null || bytes.length <= 0 || bytes.length < size_kb * 1024) {
            Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null, null);
   return bitmap;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null, null);
      new StringBuilder("压缩前: ").append(getBitmapSize(bitmap));
   return compressBitmapToSize(bitmap, size_kb);
    }

    /**
     * The bounds are measured from the text's origin on the baseline, so top is usually negative.
     * This returns the tight ink box, not the advance width that measureText gives.
     */
    public static Rect measureTextBounds(Paint paint, String text) {
        Rect mBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), mBounds);
        return mBounds;
    }

    /**
     * Decodes in RGB_565 and turns the result upright using EXIF. The file must decode, because
     * rotateBitmap reads the width of a null result.
     */
    public static Bitmap decodeFileRotated(@NonNull String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置色彩模式，默认ARGB8888，其实默认的时候rgb比较合适
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        //是否设置图片可以被回收，创建Bitmap用于存储Pixel的内存空间在系统内存不足时可以被回收
        options.inPurgeable = true;
        //设置设否深拷贝，与purgeable一起使用，inInputShareable 为true时，
        // 使用解码importBitmap的 byte[]、Bitmap、文件描述符创建的Drawable将共享一个InputStream
        // 为false时，解码importBitmap时会先把源数据深拷贝一份再进行解码
        options.inInputShareable = true;
        Bitmap bt = BitmapFactory.decodeFile(filePath, options);
        return rotateBitmap(readExifRotation(filePath), bt);
    }

    public static boolean isBitmapEmpty(Bitmap bt){
        return bt ==null||bt.getWidth()==0||bt.getHeight()==0;
    }

    /**
     * 底部图片覆盖加
     */
    public static Bitmap overlayBitmaps(Bitmap bt, Bitmap waterMark, Bitmap waterMark1, int waterMarkX, int waterMarkY, int waterMark1X, int waterMark1Y,int alpha,boolean shouldBottomOneRecycled) {
        // Returns a mutable copy of bt with the watermarks drawn on it at the given alpha, from 0
        // to 255. waterMark1 is drawn only when waterMark is not empty. bt is recycled only when
        // shouldBottomOneRecycled is true. An empty bt returns null without recycling anything.
        if (isBitmapEmpty(bt))return null;
        Bitmap bitmap=bt.copy(bt.getConfig(), true);
        if (!isBitmapEmpty(waterMark)){
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Canvas canvas = new Canvas(bitmap);
            paint.setAlpha(alpha);
            canvas.drawBitmap(waterMark, waterMarkX, waterMarkY, paint);
            if (waterMark1!=null)
                canvas.drawBitmap(waterMark1, waterMark1X, waterMark1Y,paint);
        }
        if (shouldBottomOneRecycled)
            if (!bt.isRecycled())
                bt.recycle();
        return bitmap;
    }

    /**
     * The 4x5 matrix sets red, green and blue to zero plus the offsets scaleR, scaleG and scaleB.
     * Alpha becomes the source alpha times scaleA/255. Every visible pixel therefore takes the one
     * colour while keeping its shape; scaleA 255 keeps alpha unchanged and 128 about halves it.
     */
    public static void setImageColorMatrix(ImageView imageView, int scaleR, int scaleG, int
            scaleB, int scaleA) {
        float m[] = new float[]{0, 0, 0, 0, scaleR, 0, 0, 0, 0, scaleG, 0, 0, 0, 0, scaleB, 0, 0,
                0, scaleA / 255f, 0};
        imageView.setColorFilter(new ColorMatrixColorFilter(m));
    }

    /**
     * height holds the source width and width holds the source height, so scaleWidth is still
     * newWidth over the source width. Unlike scaleBitmapTo, this uses filtering and does not
     * accept null.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getWidth();
        int width = origin.getHeight();
        float scaleWidth = ((float) newWidth) / height;
        float scaleHeight = ((float) newHeight) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, height, width, matrix, true);
    }

    /**
     * Step function with upper bounds that are not included: 899 gives 0.85, 900 gives 0.6, 2047
     * gives 0.44 and anything from 3275 up gives 0.4. Larger sizes get smaller ratios.
     */
    public static double getCompressionRatio(long size){
        if (size < 900L) {
            return 0.85;
        } else if (size < 2047L) {
            return 0.6;
        } else if (size < 3275L) {
            return 0.44;
        } else {
            return 0.4;
        }
    }

    /**
     * Creates or truncates the file at pathName. A missing parent directory prints a
     * FileNotFoundException and writes nothing; other IOExceptions are dropped, so callers get no
     * sign of failure.
     */
    public static void writeBytesToFile(byte[] bytes,String pathName){
        try {
            OutputStream outputStream = new FileOutputStream(pathName);
            outputStream.write(bytes, 0, bytes.length);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){

        }
    }

    /**
     * The unit depends on the API level. From API 19 the allocation in bytes is divided by
     * 1024*1024*8; a 3000x4000 RGB_565 bitmap of 24000000 bytes gives 2. Older levels return plain
     * byte counts.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    //API 19
            return bitmap.getAllocationByteCount() / (1024 * 1024 * 8);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) { //API 12
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();                //earlier version
    }

    /**
     * Limits the longer side to 799 when it is 800 or more. Example: 4000x3000 gives a scale of
     * 0.19975 and 799x599. Smaller images keep scale 1 but are still copied. The file must decode,
     * and the decoded original is not recycled.
     */
    public static Bitmap scaleFileTo800(String filePath){
        Bitmap origin_bitmap = decodeBitmapFile(filePath);
        float scale;
        int max_size = 799;
        int length = origin_bitmap.getWidth() > origin_bitmap.getHeight() ? origin_bitmap.getWidth() : origin_bitmap
                .getHeight();
        if (length >= 800) {
            scale = (float) max_size / length;
        } else {
            scale = 1;
        }
     new StringBuilder("scale:").append(scale);
     return  scaleBitmapTo(origin_bitmap, (int) (origin_bitmap.getWidth() * scale), (int) (origin_bitmap.getHeight
                () * scale));
    }

    /**
     * Accepts null and already recycled bitmaps, so it can be called more than once on the same
     * reference.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * A target of 0 or less on one axis removes the limit on that axis; with both unlimited the
     * bytes are decoded at full size. Example: 4000x3000 with a target of 1000x0 gives a sample
     * size of 4 and about 1000x750. bytes must not be null.
     */
    public static Bitmap decodeSampledBytes(byte[] bytes,int targetWidth,int targetHeight){
         if (targetWidth<=0) targetWidth=Integer.MAX_VALUE;
        if (targetHeight<=0) targetHeight=Integer.MAX_VALUE;
        if (targetWidth>=Integer.MAX_VALUE&&targetHeight>=Integer.MAX_VALUE)
            return BitmapFactory.decodeByteArray(bytes,0,bytes.length);
        final BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeByteArray(bytes,0,bytes.length,options);
        int height = options.outHeight;
        options.inSampleSize=calculateInSampleSize(options.outWidth,height,targetWidth,targetHeight);
        options.inJustDecodeBounds=false;
        return BitmapFactory.decodeByteArray(bytes,0,bytes.length,options);
    }

    /**
     * Encoding at quality 100 as JPEG still drops alpha. The output is usually larger than a
     * lower-quality encode.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
       return baos.toByteArray();
    }

    /**
     * Same as scaleFileTo800 with a 1279 limit. Example: 1280x720 scales by 1279/1280, giving
     * 1279x719.
     */
    public static Bitmap scaleFileTo1280(String filePath) {
        Bitmap origin_bitmap = decodeBitmapFile(filePath);
        float scale;
        int max_size = 1279;
        int length = (origin_bitmap.getWidth() > origin_bitmap.getHeight() ? origin_bitmap.getWidth() : origin_bitmap.getHeight());
        if (length >= 1280) {
            scale = (float) max_size / length;
        } else {
            scale = 1;
        }
     new StringBuilder("scale:").append(scale);
     return scaleBitmapTo(origin_bitmap, (int) (origin_bitmap.getWidth() * scale), (int) (origin_bitmap.getHeight() * scale));
    }

    /**
     * File-based vertical splice. The shared width is the widest upright page, capped at 1080.
     * Example: a 4032x3024 file tagged 90 is 3024x4032 upright, so it adds 4032*1080/3024 = 1440
     * to the height. The QR code is a square of maxWidth/7, 154 px at 1080. The footer layout
     * matches spliceBitmapsVertical.
     */
    public static Bitmap spliceFilesVertical(Context context,List<FileBean> filelists, String
            workNo, String qrcodePath) {
        int maxWidth = 0, maxWidthLimit = 1080;
        int[] wh;
        for (FileBean f : filelists) {
            wh = getRotatedSize(getFilePath(f));
            if (maxWidth < wh[0]) maxWidth = wh[0];
        }
        if (maxWidth > maxWidthLimit) maxWidth = maxWidthLimit;
        Paint paint=new Paint();
        paint.setColor(context.getResources().getColor(R.color.white));

        int totalHeight = 0;
        for (FileBean f : filelists) {
            wh = getRotatedSize(getFilePath(f));
            // The height is read from index 1 of the rotated size, as in spliceFilesHorizontal.
            totalHeight += wh[1] * maxWidth / wh[0];
        }

        Bitmap qrcode0 = decodeBitmapFile(qrcodePath);
        Bitmap qrcode = scaleBitmapTo(qrcode0, maxWidth / 7, maxWidth / 7);
        if (!AppPrefs.isVip()){
            totalHeight+=qrcode.getHeight()+30;
        }
        Bitmap splicingBitmap = Bitmap.createBitmap(maxWidth, totalHeight, Bitmap.Config.ARGB_8888);
        int height=0;
        Canvas canvas = new Canvas(splicingBitmap);
        for (FileBean f : filelists) {
            Bitmap bmp = ImageUtils.getBitmap(getFilePath(f));
            int rotation = readExifRotation(getFilePath(f));
            if (rotation == 90 || rotation == 180 || rotation == 270) {
                // Rotated pixels must match the upright sizes used to size the canvas, or the
                // pages would not line up with the space set aside for them.
                bmp = ImageUtils.rotate(bmp, rotation, bmp.getWidth() / 2f, bmp.getHeight() / 2f);
            }
            Matrix matrix = new Matrix();
            float scaleFactor = (float) maxWidth / bmp.getWidth();
            matrix.postScale(scaleFactor, scaleFactor);
            Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
            canvas.drawBitmap(scaledBitmap, 0, height, null);
            height+= scaledBitmap.getHeight();
            // Each page is released before the next file is decoded, to limit peak memory.
            bmp.recycle();
            scaledBitmap.recycle();
        }
        // Footer as in spliceBitmapsVertical: right-aligned QR code, with the work number to its
        // left.
        if (!AppPrefs.isVip()){
            canvas.drawRect(0,height,maxWidth,totalHeight,paint);
            float qrcodex = ((float) maxWidth - qrcode.getWidth()- 15);
            height+=15;
            float qrcodey = (float)height;
            canvas.drawBitmap(qrcode, qrcodex, qrcodey, null);
            Paint textPaint = new Paint();
            textPaint.setColor(Color.parseColor("#000000"));
            textPaint.setTextSize(qrcode.getWidth()/3f);
            float textSize = textPaint.measureText(workNo);
            float textSize1 = (qrcode.getWidth()/3f);
            new StringBuilder("splicingBitmap: ").append(textSize).append(":").append(textSize1).append(":");
            new StringBuilder("splicingBitmap: ").append((float) maxWidth -textSize - qrcode.getWidth()-30);
            new StringBuilder("splicingBitmap: ").append(qrcodey +(qrcode.getHeight()-textSize1)/2);
            canvas.drawText(workNo,((float) maxWidth -textSize - qrcode.getWidth()-30),totalHeight-15-((qrcode.getHeight()-textSize1)/2),textPaint);
        }
        return splicingBitmap;
    }

    /**
     * Applies the filter chosen in ScannerSettings to the file in place and returns the same path.
     */
    public static String applyDefaultFilter(Context context, String filePath) {
        int index = ScannerSettings.getDefaultFilters();
        return applyFilterToFile(context, filePath, index);
    }

    /**
     * Index 0 leaves the file unchanged. Indexes 1 and 2 pass the path to
     * FilterEngine.processWithRotation with 1 or 16. Any other index builds a GPUImage filter via
     * FilterApplier and rewrites the file as JPEG. Every branch returns filePath.
     */
    public static String applyFilterToFile(Context context, String filePath, int filterIndex) {
        if (filterIndex == 0) {
            return filePath;
        } else if (filterIndex == 1) {
            FilterEngine.getInstance().processWithRotation(filePath, 1);
            return filePath;
        } else if (filterIndex == 2) {
            FilterEngine.getInstance().processWithRotation(filePath, 16);
            return filePath;
        } else {
            GPUImage image = new GPUImage(context);
            FilterApplier.applyGpuFilter(image, filterIndex);
            // The filtered bitmap is produced before the delete, so the source is fully read
            // before the file is removed and rewritten at the same path.
            Bitmap bitmap = image.getBitmapWithFilterApplied(ImageUtils.getBitmap(filePath));
            FileUtils.delete(filePath);
            ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.JPEG);
            recycleBitmap(bitmap);
            return filePath;
        }
    }

    /**
     * Uses the opImgPath when it is non-empty and falls back to the srcImgPath otherwise. Every
     * file-based splice and size lookup goes through this choice.
     */
    public static String getFilePath(FileBean fileBean) {
        if (!TextUtils.isEmpty(fileBean.getOpImgPath())) return fileBean.getOpImgPath();
        else return fileBean.getSrcImgPath();
    }

    /**
     * Draws the source at full opacity over a canvas of solid fill_color and the same size, so
     * transparent areas take the fill colour. The source is not changed.
     */
    public static Bitmap fillBitmapWithColor(Bitmap srcBitmap, int fill_color) {
        Bitmap result = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap
                .Config.ARGB_8888);
        result.eraseColor(fill_color);
        return ImageUtils.addImageWatermark(result, srcBitmap, 0, 0, 255);
    }

    /**
     * Tiles the same bitmap in 4 columns and 2 rows on white, with 40 px margins and 20 px gaps.
     * Example: a 100x150 bitmap gives 4*100+3*20+2*40 = 540 by 2*150+2*40+20 = 400. Column c
     * starts at 40 + (c-1)*(w+20).
     */
    public static Bitmap makeGridPreview(Context context, Bitmap lowBitmap) {
        int margin_horizontal = 40;
        int margin_vertical = 40;

        int w = lowBitmap.getWidth();
        int h = lowBitmap.getHeight();

        int griggapx = 20;

        Bitmap result = Bitmap.createBitmap(w*4+3*griggapx+margin_horizontal*2, 2*h+margin_vertical*2+griggapx,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.bg_gray_999999));
        paint.setStrokeWidth(3);
        canvas.drawColor(context.getResources().getColor(R.color.white));

        Paint paint_a = new Paint();
        Rect srcRect = new Rect(0, 0, lowBitmap.getWidth(), lowBitmap.getHeight());

        for (int c = 1; c <= 4; c++) {
            int dst_left = margin_horizontal+(c - 1)*w+griggapx*(c-1);
            Rect dstRect = new Rect(dst_left,
                    margin_vertical, dst_left + w, margin_vertical + h);
            canvas.drawBitmap(lowBitmap, srcRect, dstRect, paint_a);
        }

        for (int c = 1; c <= 4; c++) {
            int dst_left = margin_horizontal+(c - 1)*w+griggapx*(c-1);
            Rect dstRect = new Rect(dst_left,
                    margin_vertical+ h+griggapx,
                    dst_left + w, margin_vertical + h+h+griggapx);
            canvas.drawBitmap(lowBitmap, srcRect, dstRect, paint_a);
        }

        return result;
    }

    /**
     * Same 4x2 grid as makeGridPreview, but the cell size comes from the pixel size text when
     * present, and the bitmap is stretched to fill each cell. Example: "295*413 px" becomes cells
     * of 295x413. Text with no '*' or with non-numeric parts throws.
     */
    public static Bitmap makeIdPhotoPreview(Context context, Bitmap lowBitmap, PhotoSizeBean
            photoSizeBean) {
        int margin_horizontal = 40;
        int margin_vertical = 40;

        int w = lowBitmap.getWidth();
        int h = lowBitmap.getHeight();

        if (!TextUtils.isEmpty(photoSizeBean.getPixel_size())) {
            // The text must have the form width*height, with an optional " px" suffix.
            String[] tmp_size = photoSizeBean.getPixel_size().replace(" px", "").split("\\*");
            w = Integer.valueOf(tmp_size[0]);
            h = Integer.valueOf(tmp_size[1]);
        }

        int griggapx = 20;

        Bitmap result = Bitmap.createBitmap(w*4+3*griggapx+margin_horizontal*2, 2*h+margin_vertical*2+griggapx,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.bg_gray_999999));
        paint.setStrokeWidth(3);
        canvas.drawColor(context.getResources().getColor(R.color.white));

        Paint paint_a = new Paint();
        Rect srcRect = new Rect(0, 0, lowBitmap.getWidth(), lowBitmap.getHeight());

        for (int c = 1; c <= 4; c++) {
            int dst_left = margin_horizontal+(c - 1)*w+griggapx*(c-1);
            Rect dstRect = new Rect(dst_left,
                    margin_vertical, dst_left + w, margin_vertical + h);
            canvas.drawBitmap(lowBitmap, srcRect, dstRect, paint_a);
        }

        for (int c = 1; c <= 4; c++) {
            int dst_left = margin_horizontal+(c - 1)*w+griggapx*(c-1);
            Rect dstRect = new Rect(dst_left,
                    margin_vertical+ h+griggapx,
                    dst_left + w, margin_vertical + h+h+griggapx);
            canvas.drawBitmap(lowBitmap, srcRect, dstRect, paint_a);
        }

        return result;
    }

    /**
     * Synchronized on BitmapUtil.class, so concurrent callers pass one at a time through the
     * write, filter, read and delete steps at imagePath. The bitmap is always written to that path
     * first. Indexes 1 and 2 filter the file, decode it back in RGB_565 and delete it. Index 0
     * returns the input, and other indexes filter the in-memory bitmap with GPUImage. The input
     * bitmap is never recycled here.
     */
    public static synchronized Bitmap applySelectedFilter(Context context,
                                                          Bitmap bitmap) {
        int filterIndex = ScannerSettings.getDefaultFilters();

        String imagePath = FilePathUtils.getCameraImagePath();
        saveBitmapToPath(bitmap, imagePath, 100);
        new StringBuilder("defpicFilterIndex:").append(filterIndex);
        if (filterIndex == 0) {
        } else if (filterIndex == 1) {
            FilterEngine.getInstance().processWithRotation(imagePath, 1);
            bitmap = BitmapUtil.decodeBitmapFile(imagePath);
            FileUtils.delete(imagePath);
        } else if (filterIndex == 2) {
            FilterEngine.getInstance().processWithRotation(imagePath, 16);
            bitmap = BitmapUtil.decodeBitmapFile(imagePath);
            FileUtils.delete(imagePath);
        } else {
            GPUImage gpuImage = new GPUImage(context);
            FilterApplier.applyGpuFilter(gpuImage, filterIndex);
            bitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
        }

        return bitmap;
    }

    /**
     * Unlike saveBitmapToFile, folder is the full file path and no directories are created, so a
     * missing parent gives null. Otherwise it returns the absolute path of the JPEG.
     */
    public static String saveBitmapToPath(Bitmap bitmap, String folder, int compress) {
        if (folder == null) {
            return null;
        }
        File file = new File(folder);

        file = new File(folder);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, compress, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Crops a square and masks it to a circle. Wide images lose equal amounts on the left and
     * right. Tall images keep their top square. Example: 400x300 gives a radius of 150 and a
     * source of x 50 to 350, so the output is 300x300. Corners are transparent in the ARGB_8888
     * output, and the input is not recycled.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;

            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;

            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int)
                dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);
        // Clearing to transparent first means only the circle drawn next has any alpha. SRC_IN
        // then keeps bitmap pixels only inside it. The grey colour matters only for its full
        // alpha.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }
}
