/*
 * Stand-in for com.fanghezi.ixlevel.GscannerHelp (a native document-scanner SDK, not served here),
 * in plain Java on android.graphics.
 *
 * Handles: createGKImgThread() gives a work-thread handle; scanImage(bytes) decodes an image and
 * gives an image handle (> 0; a negative number when the bytes are not an image); the other calls
 * work on those handles and answer a negative number for an unknown handle.
 * Corners: findFromLoad finds the page, as x,y pairs in the image's pixels in the order top-left,
 * top-right, bottom-right, bottom-left: on a grey copy (at most 800 pixels long) the Otsu threshold
 * splits the light side from the dark; the desk is what the picture's edge shows, so the page is
 * looked for on the side that most edge pixels are not on (a light sheet on a dark desk, a dark or
 * coloured card on a light one), and the largest connected region there has its extreme points
 * (smallest and largest x+y and x-y) as its corners; when no such region stands out (too little
 * contrast, as in a uniform picture, or a region under 1/20 of it) they are the image's own bounds.
 * clipTheImg cuts the quadrilateral given by four such corners out of the image and straightens it
 * (perspective) into a rectangle.
 * Filter modes (numbers as image/GkScanner and app/ixlevel/filter name them): 16 turns the image
 * black and white (each pixel to black or white by its grey level); 1 ("sharpen" on the filter
 * screen) sharpens it with a plain 3x3 kernel; every other mode (10, 15, 17 "better", ...) leaves
 * the image as given. findBetterFliterMode picks mode 1.
 */
package com.fanghezi.ixlevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class GscannerHelp {
    private static final int MODE_SHARPEN = 1;
    private static final int MODE_BLACK_WHITE = 16;
    /** Page finding works on a copy whose longer side is at most this long. */
    private static final int DETECT_SIZE = 800;
    /** Grey levels between the mean of the light and the dark side, below which no page stands out. */
    private static final int MIN_CONTRAST = 32;
    /** A page covers at least 1/MIN_PAGE_SHARE of the picture. */
    private static final int MIN_PAGE_SHARE = 20;

    private static final AtomicInteger nextHandle = new AtomicInteger(1);
    private static final Set<Integer> threads = ConcurrentHashMap.newKeySet();
    private static final Map<Integer, Bitmap> images = new ConcurrentHashMap<>();

    /** Nothing to load in plain Java: always ready (0). */
    public static int initIxleVel(Context context, String key) {
        return 0;
    }

    public static int createGKImgThread() {
        int handle = nextHandle.getAndIncrement();
        threads.add(handle);
        return handle;
    }

    public static void destroyGKImageThread(int thread) {
        threads.remove(thread);
    }

    /** Decodes the bytes into a new image; -1 when there are none or they are no image. */
    public static int scanImage(byte[] data) {
        if (data == null || data.length == 0) {
            return -1;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return -1;
        }
        int handle = nextHandle.getAndIncrement();
        images.put(handle, bitmap);
        return handle;
    }

    /** Writes the page's four corners into out[0..7]; the image's own bounds when no page stands out. */
    public static int findFromLoad(int thread, int image, int[] out, int flag) {
        Bitmap bitmap = images.get(image);
        if (bitmap == null || out == null || out.length < 8) {
            return -1;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] corners = findPage(bitmap);
        if (corners == null) {
            corners = new int[]{0, 0, w, 0, w, h, 0, h};
        }
        System.arraycopy(corners, 0, out, 0, 8);
        return 0;
    }

    /** Replaces the image by the straightened quadrilateral inside the four corners. */
    public static int clipTheImg(int thread, int image, int[] corners, int flag, int mode) {
        Bitmap bitmap = images.get(image);
        if (bitmap == null || corners == null || corners.length < 8) {
            return -1;
        }
        float[] src = new float[8];
        for (int i = 0; i < 8; i++) {
            src[i] = corners[i];
        }
        int width = (int) Math.round(Math.max(distance(src, 0, 1), distance(src, 3, 2)));
        int height = (int) Math.round(Math.max(distance(src, 0, 3), distance(src, 1, 2)));
        if (width <= 0 || height <= 0) {
            return -1;
        }
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        if (!matrix.setPolyToPoly(src, 0, dst, 0, 4)) {
            return -1;
        }
        Bitmap clipped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(clipped).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        replace(image, clipped);
        return 0;
    }

    public static int findBetterFliterMode(int thread, int image) {
        return MODE_SHARPEN;
    }

    /** Filters the image in place by the mode. */
    public static int fliterLoadImg(int thread, int image, int mode) {
        Bitmap bitmap = images.get(image);
        if (bitmap == null) {
            return -1;
        }
        if (!bitmap.isMutable()) {
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            replace(image, copy);
            bitmap = copy;
        }
        return fliter2Bitmap(thread, bitmap, mode);
    }

    /** Filters a mutable bitmap in place by the mode. */
    public static int fliter2Bitmap(int thread, Bitmap bitmap, int mode) {
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()) {
            return -1;
        }
        if (mode != MODE_SHARPEN && mode != MODE_BLACK_WHITE) {
            return 0;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] result = mode == MODE_BLACK_WHITE ? blackAndWhite(pixels) : sharpen(pixels, w, h);
        bitmap.setPixels(result, 0, w, 0, 0, w, h);
        return 0;
    }

    public static boolean filterBitmap(int thread, Bitmap bitmap, int mode) {
        return fliter2Bitmap(thread, bitmap, mode) >= 0;
    }

    public static void recyclerImage(int image) {
        Bitmap bitmap = images.remove(image);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /** Scales the image by the factor (1 keeps its size). */
    public static int rotateAndScaleTheImg(int thread, int image, float scale) {
        Bitmap bitmap = images.get(image);
        if (bitmap == null || scale <= 0) {
            return -1;
        }
        if (scale == 1f) {
            return 0;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        replace(image, Bitmap.createScaledBitmap(bitmap, width, height, true));
        return 0;
    }

    /** The image as JPEG bytes; null for an unknown handle. */
    public static byte[] readImageBytes(int thread, int image) {
        Bitmap bitmap = images.get(image);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** Writes the image to the path as JPEG of the given quality. */
    public static int saveImg2Path(int image, String path, int quality, boolean flag) {
        Bitmap bitmap = images.get(image);
        if (bitmap == null || path == null) {
            return -1;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg)) {
            return -1;
        }
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            jpeg.writeTo(out);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static void replace(int image, Bitmap bitmap) {
        Bitmap old = images.put(image, bitmap);
        if (old != null && old != bitmap) {
            old.recycle();
        }
    }

    private static double distance(float[] p, int a, int b) {
        return Math.hypot(p[2 * b] - p[2 * a], p[2 * b + 1] - p[2 * a + 1]);
    }

    private static int grey(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /**
     * The corners of the largest connected region on the page's side of the Otsu threshold (the side
     * most of the picture's edge is not on), found on a copy at most DETECT_SIZE pixels long and
     * scaled back; null when no such region stands out.
     */
    private static int[] findPage(Bitmap bitmap) {
        float scale = Math.min(1f, (float) DETECT_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap small = scale < 1f ? Bitmap.createScaledBitmap(bitmap, w, h, true) : bitmap;
        int[] grey = new int[w * h];
        small.getPixels(grey, 0, w, 0, 0, w, h);
        if (small != bitmap) {
            small.recycle();
        }
        int[] histogram = new int[256];
        for (int i = 0; i < grey.length; i++) {
            grey[i] = grey(grey[i]);
            histogram[grey[i]]++;
        }
        // Otsu: the threshold with the largest variance between the dark and the light side
        long total = 0;
        for (int v = 0; v < 256; v++) {
            total += (long) v * histogram[v];
        }
        long darkCount = 0, darkSum = 0;
        double best = 0;
        int threshold = -1, contrast = 0;
        for (int t = 0; t < 255; t++) {
            darkCount += histogram[t];
            darkSum += (long) t * histogram[t];
            long lightCount = grey.length - darkCount;
            if (darkCount == 0 || lightCount == 0) {
                continue;
            }
            double darkMean = (double) darkSum / darkCount, lightMean = (double) (total - darkSum) / lightCount;
            double between = (double) darkCount * lightCount * (lightMean - darkMean) * (lightMean - darkMean);
            if (between > best) {
                best = between;
                threshold = t;
                contrast = (int) (lightMean - darkMean);
            }
        }
        if (threshold < 0 || contrast < MIN_CONTRAST) {
            return null;
        }
        // the desk is what the edge shows: the page lies on the side most edge pixels are not on
        int lightEdge = 0;
        for (int x = 0; x < w; x++) {
            lightEdge += (grey[x] > threshold ? 1 : 0) + (grey[(h - 1) * w + x] > threshold ? 1 : 0);
        }
        for (int y = 0; y < h; y++) {
            lightEdge += (grey[y * w] > threshold ? 1 : 0) + (grey[y * w + w - 1] > threshold ? 1 : 0);
        }
        boolean lightPage = lightEdge <= w + h;
        // the largest 4-connected region on the page's side, and its pixels extreme in x+y and x-y
        int[] region = new int[grey.length];
        int[] stack = new int[grey.length];
        int[] corners = null;
        int largest = 0;
        for (int start = 0; start < grey.length; start++) {
            if ((grey[start] > threshold) != lightPage || region[start] != 0) {
                continue;
            }
            int[] extremes = new int[4];
            int[] reach = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
            int size = 0, top = 0;
            stack[top++] = start;
            region[start] = 1;
            while (top > 0) {
                int i = stack[--top];
                size++;
                int x = i % w, y = i / w;
                int[] score = {-x - y, x - y, x + y, y - x};
                for (int k = 0; k < 4; k++) {
                    if (score[k] > reach[k]) {
                        reach[k] = score[k];
                        extremes[k] = i;
                    }
                }
                int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
                for (int n : next) {
                    if (n >= 0 && region[n] == 0 && (grey[n] > threshold) == lightPage) {
                        region[n] = 1;
                        stack[top++] = n;
                    }
                }
            }
            if (size > largest) {
                largest = size;
                corners = new int[8];
                for (int k = 0; k < 4; k++) {
                    // the pixel's outer corner (TL, TR, BR, BL), back in the image's own scale
                    corners[2 * k] = Math.min(bitmap.getWidth(), Math.round((extremes[k] % w + (k == 1 || k == 2 ? 1 : 0)) / scale));
                    corners[2 * k + 1] = Math.min(bitmap.getHeight(), Math.round((extremes[k] / w + (k >= 2 ? 1 : 0)) / scale));
                }
            }
        }
        return largest * MIN_PAGE_SHARE < grey.length ? null : corners;
    }

    private static int[] blackAndWhite(int[] pixels) {
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int v = grey(c) >= 128 ? 255 : 0;
            out[i] = Color.argb(Color.alpha(c), v, v, v);
        }
        return out;
    }

    /** 3x3 sharpen (centre 5, edge neighbours -1); border pixels stay as they are. */
    private static int[] sharpen(int[] pixels, int w, int h) {
        int[] out = pixels.clone();
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int c = pixels[i];
                int up = pixels[i - w];
                int down = pixels[i + w];
                int left = pixels[i - 1];
                int right = pixels[i + 1];
                int r = 5 * Color.red(c) - Color.red(up) - Color.red(down) - Color.red(left) - Color.red(right);
                int g = 5 * Color.green(c) - Color.green(up) - Color.green(down) - Color.green(left) - Color.green(right);
                int b = 5 * Color.blue(c) - Color.blue(up) - Color.blue(down) - Color.blue(left) - Color.blue(right);
                out[i] = Color.argb(Color.alpha(c), clamp(r), clamp(g), clamp(b));
            }
        }
        return out;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
