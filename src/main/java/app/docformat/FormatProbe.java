/*
 * Base for format probes and a set of static helpers they share. A subclass registers its
 * MediaFormat entries in formats, answers matchFormat from a header peek, sizes a hit in detect
 * and builds an info Bundle in describe; probe calls detect by default. The helpers copy byte
 * ranges from a DiskReader or stream, read fixed-width integers and search byte arrays. They also
 * decode bitmaps in two passes, first the bounds and then a power-of-two downsampled image.
 * copyBytes and renderBitmap lock the DiskReader instance while reading it. The two preview
 * decoders replace previewBitmap while holding readBuffer's monitor.
 */
package app.docformat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import disk.scan.DiskReader;
import disk.scan.DiskStream;
import disk.scan.FileUtils;
import app.scanner.ScanResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class FormatProbe {

    /**
     * Shared by every probe and thread. copyBytes and copyStream use a buffer of their own.
     */
    public static final byte[] readBuffer = new byte[65536];

    /**
     * Static, so every probe reads headers into this one array; each read overwrites what the
     * previous caller left there.
     */
    public static final byte[] scratchBuffer = new byte[65536];
    public boolean enabled = true;
    /**
     * Formats this probe can report; the shown matchFormat implementations return entry 0 of this
     * list rather than new objects.
     */
    public List<MediaFormat> formats = new ArrayList<>();

    /**
     * Latest decoded preview, shared by all probes. The two preview decoders recycle the old
     * bitmap before replacing it, while clearPreviewBitmap only drops the reference.
     */
    public static Bitmap previewBitmap = null;

    /**
     * Longest side in pixels that decodeScaledStream and decodeScaledBitmap use to choose a sample
     * size; previewMaxSize plays the same part for the preview decoders.
     */
    public static int thumbnailMaxSize = 200;

    public static int previewMaxSize = 800;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public List<MediaFormat> getFormats() {
        return this.formats;
    }

    /**
     * The default ignores signature and only sizes the hit through detect; a subclass can override
     * it to use the signature.
     */
    public void probe(DiskReader source, ScanResult file, ScanResult signature) {
        detect(source, file);
    }

    public abstract void detect(DiskReader source, ScanResult file);

    public abstract Bundle describe(DiskReader source, ScanResult file);

    public abstract MediaFormat matchFormat(byte[] header, DiskReader reader, long position);

    public Bitmap extractPreview(DiskReader source, ScanResult file) {
        return null;
    }

    public Bitmap createPreview(DiskReader source, ScanResult file) {
        return null;
    }

    /**
     * Full-size bitmap of a hit, for saving: the probe's own createPreview, else the hit decoded
     * at its offset from the file it was found in (folder walk, no reader) or from the disk.
     */
    public Bitmap renderBitmap(DiskReader source, ScanResult file) {
        // A probe-specific bitmap wins. The base createPreview returns null, so probes without one
        // fall through to generic decoding.
        Bitmap bitmap = createPreview(source, file);
        if (bitmap != null) {
            return bitmap;
        }
        try {
            if (source == null) {
                return decodeBitmap(new File(file.getPath()), file.getOffset());
            }
            // The reader lock is held for the whole decode, as copyBytes holds it for a copy, so
            // no other locked user moves the reader mid-image. Any Throwable, including an
            // out-of-memory error, is logged and becomes null.
            synchronized (source) {
                return BitmapFactory.decodeStream(new DiskStream(source, file.getOffset(), file.getSizeBytes()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies size bytes starting at position. An error is thrown on to the caller after a stack
     * trace, as copyStream does.
     */
    public static void copyBytes(DiskReader source, long position, OutputStream out, long size) throws IOException {
        // A local array, unlike readBuffer, is not shared with other calls; the reader lock still
        // serialises copies on the same DiskReader.
        byte[] buffer = new byte[65536];
        try {
            // Holding the lock across setPosition and every read keeps another locked caller from
            // moving the position between chunks.
            synchronized (source) {
                source.setPosition(position);
                while (size > 0) {
                    // The chunk is min(size, 65536); the 2^31 test keeps the int cast from
                    // wrapping, since 3000000000 cast to int is negative. Example: a size of
                    // 100000 copies 65536 bytes, then 34464.
                    int toWrite = size >= 2147483648L ? 65536 : (int) size;
                    if (toWrite > 65536) {
                        toWrite = 65536;
                    }
                    source.readInto(buffer, 0, toWrite);
                    // With out null the bytes are still read, so the call only checks that the
                    // range can be read.
                    if (out != null) {
                        out.write(buffer, 0, toWrite);
                    }
                    size -= toWrite;
                }
            }
            if (out != null) {
                out.flush();
            }
        } catch (Exception e) {
            new StringBuilder("Failed to save file at position ").append(Long.toString(position)).append(":");
            e.printStackTrace();
            throw e;
        }
    }

    public static void copyStream(InputStream source, OutputStream target, long maxBytes) throws IOException {
        byte[] buffer = new byte[65536];
        try {
            while (maxBytes > 0) {
                // Same chunking as copyBytes, but a short read advances only by bytesRead. A read
                // of 0 or -1 ends the copy early without error, so fewer than maxBytes may be
                // written.
                int toRead = maxBytes >= 2147483648L ? 65536 : (int) maxBytes;
                if (toRead > 65536) {
                    toRead = 65536;
                }
                int bytesRead = source.read(buffer, 0, toRead);
                if (bytesRead <= 0) {
                    break;
                }
                if (target != null) {
                    target.write(buffer, 0, bytesRead);
                }
                maxBytes -= bytesRead;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        // The flush happens only after a successful loop; a failure is rethrown before reaching
        // it.
        if (target != null) {
            target.flush();
        }
    }

    /**
     * Reverses the first 2, 4 or 8 bytes in place to flip byte order; any other length leaves the
     * buffer unchanged.
     */
    public static void reverseBytes(byte[] buffer, int length) {
        if (length == 2) {
            byte temp = buffer[0];
            buffer[0] = buffer[1];
            buffer[1] = temp;
            return;
        }
        if (length == 4) {
            byte t1 = buffer[0];
            buffer[0] = buffer[3];
            buffer[3] = t1;
            byte t2 = buffer[1];
            buffer[1] = buffer[2];
            buffer[2] = t2;
            return;
        }
        if (length == 8) {
            byte t1 = buffer[0];
            buffer[0] = buffer[7];
            buffer[7] = t1;
            byte t2 = buffer[1];
            buffer[1] = buffer[6];
            buffer[6] = t2;
            byte t3 = buffer[2];
            buffer[2] = buffer[5];
            buffer[5] = t3;
            byte t4 = buffer[3];
            buffer[3] = buffer[4];
            buffer[4] = t4;
        }
    }

    public static int readShortBE(byte[] buffer, int offset) {
        // Masking with 255 stops sign extension; bytes 0x12 0x34 give 0x1234 here and 0x3412 from
        // readShortLE.
        return (buffer[offset] & 255) << 8 | (buffer[offset + 1] & 255);
    }

    public static int readShortLE(byte[] buffer, int offset) {
        return (buffer[offset + 1] & 255) << 8 | (buffer[offset] & 255);
    }

    /**
     * The top byte is widened to long before the 24-bit shift, so FF 00 00 00 gives 4278190080
     * instead of a negative int; readIntLE does the same for its last byte.
     */
    public static long readIntBE(byte[] buffer, int offset) {
        return (buffer[offset + 3] & 255) | ((long) (buffer[offset] & 255) << 24) | ((buffer[offset + 1] & 255) << 16) | ((buffer[offset + 2] & 255) << 8);
    }

    public static long readIntLE(byte[] buffer, int offset) {
        return (buffer[offset] & 255) | ((buffer[offset + 1] & 255) << 8) | ((buffer[offset + 2] & 255) << 16) | ((long) (buffer[offset + 3] & 255) << 24);
    }

    public static long readLongLE(byte[] buffer, int offset) {
        // All eight bytes are used, so a set top bit in the last byte makes the result negative.
        return (buffer[offset] & 255) | ((long) (buffer[offset + 1] & 255) << 8) | ((long) (buffer[offset + 2] & 255) << 16) | ((long) (buffer[offset + 3] & 255) << 24) | ((long) (buffer[offset + 4] & 255) << 32) | ((long) (buffer[offset + 5] & 255) << 40) | ((long) (buffer[offset + 6] & 255) << 48) | ((long) (buffer[offset + 7] & 255) << 56);
    }

    public static int indexOf(byte[] haystack, byte[] needle, int start, int end) {
        // end is exclusive and the whole needle must fit before it: end 10 with a 4-byte needle
        // tries starts up to 6. end must not exceed haystack.length, and -1 means no match.
        int last = (end - needle.length) + 1;
        for (int i = start; i < last; i++) {
            int j = 0;
            while (j < needle.length && haystack[i + j] == needle[j]) {
                j++;
            }
            if (j == needle.length) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfAscii(byte[] haystack, String needle, int start, int end) {
        try {
            // An encoding failure is reported as -1, the same as no match.
            return indexOf(haystack, needle.getBytes("ASCII"), start, end);
        } catch (Exception e) {
            return -1;
        }
    }

    public static void clearPreviewBitmap() {
        previewBitmap = null;
    }

    public static Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public static byte[] getReadBuffer() {
        return readBuffer;
    }

    public static String decodeStreamPreview(InputStream stream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // readBuffer's monitor guards previewBitmap here and in decodePreviewFile, so the recycle
        // and the replacement happen as one step.
        synchronized (readBuffer) {
            if (previewBitmap != null) {
                previewBitmap.recycle();
            }
            previewBitmap = null;
            // A null stream only clears the preview and returns an empty string, which is how the
            // shown probes' describe methods reset it.
            if (stream == null) {
                return "";
            }
            options.inJustDecodeBounds = true;
            options.inPurgeable = true;
            BitmapFactory.decodeStream(stream, null, options);
            int sampleSize = 1;
            // The sample size is 2 raised to the rounded log2 of longest side over limit. A
            // 3000-pixel side against 800 gives log2 3.75 ≈ 1.91, which rounds to 2, so the sample
            // size is 4 and the result has a 750-pixel side. The rounding can leave a side above
            // the limit: 1100 against 800 rounds to 0, so the sample size is 1.
            if (options.outHeight > previewMaxSize || options.outWidth > previewMaxSize) {
                sampleSize = (int) Math.pow(2.0d, (int) Math.round(Math.log((double) previewMaxSize / Math.max(options.outHeight, options.outWidth)) / Math.log(0.5d)));
            }
            // Unknown dimensions return null and leave no preview.
            if (options.outHeight > 0 && options.outWidth > 0) {
                try {
                    // The second pass needs the stream back at the image start, so the stream must
                    // support mark and reset; a failed reset is ignored.
                    stream.reset();
                } catch (Exception e) {
                }
                BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
                scaledOptions.inSampleSize = sampleSize;
                scaledOptions.inPurgeable = false;
                previewBitmap = BitmapFactory.decodeStream(stream, null, scaledOptions);
                // The text reports the original dimensions, not the downsampled bitmap's.
                return Integer.toString(options.outWidth) + "×" + Integer.toString(options.outHeight);
            }
            return null;
        }
    }

    /**
     * Same two passes as decodeStreamPreview, but each pass opens the file afresh and skips to
     * offset, so no reset is needed. On failure the stream is closed and the error rethrown to the
     * caller.
     */
    public static String decodePreviewFile(File file, long offset) throws Throwable {
        String sizeStr;
        synchronized (readBuffer) {
            if (previewBitmap != null) {
                previewBitmap.recycle();
            }
            previewBitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.Options scaledOptions = null;
            options.inJustDecodeBounds = true;
            options.inPurgeable = true;
            BufferedInputStream inputStream = null;
            try {
                BufferedInputStream boundsStream = new BufferedInputStream(new FileInputStream(file));
                if (offset > 0) {
                    try {
                        boundsStream.skip(offset);
                    } catch (Throwable e) {
                        inputStream = boundsStream;
                        FileUtils.closeQuietly(inputStream);
                        throw e;
                    }
                }
                BitmapFactory.decodeStream(boundsStream, null, options);
                FileUtils.closeQuietly(boundsStream);
                new StringBuilder("options.outWidth:").append(options.outWidth);
                new StringBuilder("options.outHeight:").append(options.outHeight);
                new StringBuilder("f2018e:").append(thumbnailMaxSize);

                int sampleSize = 1;
                if (options.outHeight > previewMaxSize || options.outWidth > previewMaxSize) {
                    sampleSize = (int) Math.pow(2.0d, (int) Math.round(Math.log((double) previewMaxSize / Math.max(options.outHeight, options.outWidth)) / Math.log(0.5d)));
                }
                // When there are no usable dimensions, null is returned with previewBitmap already
                // cleared.
                if (options.outHeight <= 0 || options.outWidth <= 0) {
                    return null;
                }
                scaledOptions = new BitmapFactory.Options();
                scaledOptions.inSampleSize = sampleSize;
                scaledOptions.inPurgeable = false;
                FileInputStream scaledInputStream = new FileInputStream(file);
                if (offset > 0) {
                    try {
                        scaledInputStream.skip(offset);
                    } catch (Throwable e) {
                        FileUtils.closeQuietly(scaledInputStream);
                        throw e;
                    }
                }
                previewBitmap = BitmapFactory.decodeStream(scaledInputStream, null, scaledOptions);
                FileUtils.closeQuietly(scaledInputStream);
                sizeStr = Integer.toString(options.outWidth) + "×" + Integer.toString(options.outHeight);
            } catch (Throwable e) {
                FileUtils.closeQuietly(inputStream);
                throw e;
            }
        }
        return sizeStr;
    }

    /**
     * Thumbnail counterpart of decodeStreamPreview, with the same reset requirement and
     * thumbnailMaxSize as the limit. The bitmap is returned to the caller without touching
     * previewBitmap or taking any lock.
     */
    public static Bitmap decodeScaledStream(InputStream stream) {
        if (stream == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        BitmapFactory.decodeStream(stream, null, options);
        int sampleSize = 1;
        if (options.outHeight > thumbnailMaxSize || options.outWidth > thumbnailMaxSize) {
            sampleSize = (int) Math.pow(2.0d, (int) Math.round(Math.log((double) thumbnailMaxSize / Math.max(options.outHeight, options.outWidth)) / Math.log(0.5d)));
        }
        if (options.outHeight <= 0 || options.outWidth <= 0) {
            return null;
        }
        try {
            stream.reset();
        } catch (Exception e) {
        }
        BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
        scaledOptions.inSampleSize = sampleSize;
        scaledOptions.inPurgeable = false;
        new StringBuilder("i:").append(sampleSize);
        new StringBuilder("options.outWidth:").append(scaledOptions.outWidth);
        new StringBuilder("options.outHeight:").append(scaledOptions.outHeight);
        return BitmapFactory.decodeStream(stream, null, scaledOptions);
    }

    /**
     * Opens the file twice, once for bounds and once for a downsampled decode at offset. Returns
     * the thumbnail, or null when the data has no dimensions.
     */
    public static Bitmap decodeScaledBitmap(File file, long offset) throws Throwable {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        BufferedInputStream inputStream = null;
        try {
            BufferedInputStream boundsStream = new BufferedInputStream(new FileInputStream(file));
            if (offset > 0) {
                try {
                    boundsStream.skip(offset);
                } catch (Throwable e) {
                    inputStream = boundsStream;
                    FileUtils.closeQuietly(inputStream);
                    throw e;
                }
            }
            BitmapFactory.decodeStream(boundsStream, null, options);
            FileUtils.closeQuietly(boundsStream);
            int sampleSize = 1;
            if (options.outHeight > thumbnailMaxSize || options.outWidth > thumbnailMaxSize) {
                sampleSize = (int) Math.pow(2.0d, (int) Math.round(Math.log((double) thumbnailMaxSize / Math.max(options.outHeight, options.outWidth)) / Math.log(0.5d)));
            }
            if (options.outHeight <= 0 || options.outWidth <= 0) {
                return null;
            }
            FileUtils.closeQuietly(boundsStream);
            BitmapFactory.Options sniffOptions = new BitmapFactory.Options();
            sniffOptions.inSampleSize = sampleSize;
            sniffOptions.inPurgeable = false;
            try {
                BufferedInputStream sampleStream = new BufferedInputStream(new FileInputStream(file));
                if (offset > 0) {
                    try {
                        sampleStream.skip(offset);
                    } catch (Throwable e) {
                        FileUtils.closeQuietly(sampleStream);
                        throw e;
                    }
                }
                bitmap = BitmapFactory.decodeStream(sampleStream, null, sniffOptions);
                FileUtils.closeQuietly(sampleStream);
                return bitmap;
            } catch (Throwable e) {
                FileUtils.closeQuietly(inputStream);
                throw e;
            }
        } catch (Throwable e) {
            FileUtils.closeQuietly(inputStream);
            throw e;
        }
    }

    /**
     * Same bounds pass as decodeScaledBitmap, but the second decode sets no inSampleSize, so the
     * bitmap comes back at full resolution. The bounds pass only decides whether to return null.
     */
    public static Bitmap decodeBitmap(File file, long offset) throws Throwable {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        BufferedInputStream inputStream = null;
        try {
            BufferedInputStream boundsStream = new BufferedInputStream(new FileInputStream(file));
            if (offset > 0) {
                try {
                    boundsStream.skip(offset);
                } catch (Throwable e) {
                    inputStream = boundsStream;
                    FileUtils.closeQuietly(inputStream);
                    throw e;
                }
            }
            BitmapFactory.decodeStream(boundsStream, null, options);
            FileUtils.closeQuietly(boundsStream);
            int sampleSize = 1;
            if (options.outHeight > thumbnailMaxSize || options.outWidth > thumbnailMaxSize) {
                sampleSize = (int) Math.pow(2.0d, (int) Math.round(Math.log((double) thumbnailMaxSize / Math.max(options.outHeight, options.outWidth)) / Math.log(0.5d)));
            }
            if (options.outHeight <= 0 || options.outWidth <= 0) {
                return null;
            }
            FileUtils.closeQuietly(boundsStream);
            BitmapFactory.Options sniffOptions = new BitmapFactory.Options();
            sniffOptions.inPurgeable = false;
            try {
                BufferedInputStream sampleStream = new BufferedInputStream(new FileInputStream(file));
                if (offset > 0) {
                    try {
                        sampleStream.skip(offset);
                    } catch (Throwable e) {
                        FileUtils.closeQuietly(sampleStream);
                        throw e;
                    }
                }
                bitmap = BitmapFactory.decodeStream(sampleStream, null, sniffOptions);
                FileUtils.closeQuietly(sampleStream);
                return bitmap;
            } catch (Throwable e) {
                FileUtils.closeQuietly(inputStream);
                throw e;
            }
        } catch (Throwable e) {
            FileUtils.closeQuietly(inputStream);
            throw e;
        }
    }
}
