/*
 * Finds JPEG headers inside one file's bytes and records each as a ScanResult at its position in
 * that file. The file is read in half-buffer chunks, and each chunk is scanned one pass after it
 * is read. Each hit is filled in by the shared detector, and it joins the scanner's images list
 * only when a preview decodes. The task's pause and cancel flags are polled before every byte.
 */
package app.scanner;

import android.graphics.Bitmap;

import cn.daltaro.zldkj.baselibrary.scaner.recover.FileType.JpegBasicType;

import disk.scan.FileUtils;

import java.io.File;
import java.io.FileInputStream;

public class FileSearcher {
    /**
     * Created on the first call together with buffer. Both are static, so every later search
     * reuses them.
     */
    public static JpegBasicType detector = null;
    public static byte[] buffer;

    public static int searchFile(File file, ThumbScanner searchEngine,
                                 ThumbScanner.ScanTask scanTask) {
        // Counts every header handed to the detector, even when no preview decodes. The folder
        // scan treats 0 as no embedded JPEG.
        int count = 0;
        if (detector == null) {
            detector = new JpegBasicType();
            buffer = new byte[1048576];
        }
        int loaded = 0;
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        boolean mainRead0Done = false;
        int length = 0;
        long offset = 0;
        try {
            // len is 524288 bytes. For a 1,300,000-byte file: pass one reads bytes 0 to 524287 and
            // scans nothing, since length is 0. Pass two scans them with bytes 524288 to 1048575
            // behind them. Pass three scans that chunk and makes a short read of 251424 bytes.
            // Pass four scans those and returns.
            int len = buffer.length / 2;
            do {
                // keep the previous chunk in the first half so headers across the boundary are found
                System.arraycopy(buffer, len, buffer, 0, len);
                loaded = inputStream.read(buffer, len, len);
                for (int offset1 = 0; offset1 < length; offset1++) {
                    if (scanTask.isCancelled()) {
                        return count;
                    }
                    // Sleeps in 250 ms steps while paused. An interrupt during the sleep ends the
                    // search with the count so far.
                    for (; scanTask.isPaused() && !scanTask.isCancelled(); ) {
                        try {
                            Thread.sleep(250L);
                        } catch (Exception exception3) {
                            exception3.printStackTrace();
                            return count;
                        }
                    }
                    if (detector.isJpegHeaderAt(buffer, offset1)) {
                        ScanResult mediaFormat = new ScanResult(detector, detector.getFormats().get(0), 0L);
                        mediaFormat.setPath(file.getAbsolutePath());
                        // The file position is the buffer index plus offset, which is the file
                        // position of buffer[0].
                        mediaFormat.setOffset((long) offset1 + offset);
                        (new StringBuilder("Found file within ")).append(file.getAbsolutePath()).append(" at position ").append(mediaFormat.getOffset());
                        detector.detect(searchEngine.getScannerTask(), mediaFormat);
                        count++;
                        try {
                            synchronized (searchEngine.getImages()) {
                                Bitmap result = mediaFormat.getHandler().extractPreview(searchEngine.getScannerTask(), mediaFormat);
                                // Only the ScanResult is kept; the preview bitmap is recycled at
                                // once.
                                if (result != null) {
                                    searchEngine.getImages().add(mediaFormat);
                                    result.recycle();
                                }
                            }
                            // skip the byte following a handled header
                            offset1++;
                        } catch (Exception exception2) {
                            // a failed preview does not stop the search
                        }
                    }
                }
                offset += (long) length;
                // A short read sets this flag one pass early, so the final chunk is still scanned
                // before returning.
                if (mainRead0Done) {
                    return count;
                }
                mainRead0Done = loaded != len;
                length = loaded;
            } while (true);
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return count;
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
        return 0;
    }

    public static final String logTag = "打印";

}
