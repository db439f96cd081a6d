/*
 * Handles JPEG files found during a disk scan. detect fills in the size from the File at the
 * result's path, and extractPreview decodes a scaled Bitmap. describe builds an info Bundle and
 * adds dimensions when a decode succeeds. Both decoding paths skip files of 10,000,000 bytes or
 * more and catch decoding failures.
 */
package app.docformat;

import android.graphics.Bitmap;
import android.os.Bundle;

import cn.zalmevex.ocr.scanner.R;
import app.scanner.ScanResult;
import disk.scan.DiskReader;

import java.io.File;

public class JpegPreviewHandler extends FormatProbe {
    public JpegPreviewHandler() {
        // Registers one MediaFormat, with this handler as owner and the image/jpeg MIME type.
        formats.add(new MediaFormat(this, 256, true, true, 100,
                false, R.drawable.ic_launcher_background,
                "JPG", "Images from digital cameras and the web.", "image/jpeg"));
    }

    @Override
    public Bitmap extractPreview(DiskReader diskReader, ScanResult res) {
        Bitmap result = null;
        try {
            // Files of 10,000,000 bytes or more return null without being decoded.
            if (res.getSizeBytes() < 10000000L) {
                result = decodeScaledBitmap(new File(res.getPath()), 0L);
            }

        } catch (Throwable e) {
            // Throwable, not Exception, is caught, so an Error such as OutOfMemoryError while
            // decoding also yields a null preview.
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    @Override
    public void detect(DiskReader reader, ScanResult res) {
        try {
            // Resetting first leaves the size at 0 if the File calls below throw.
            res.setSizeBytes(0L);
            File f = new File(res.getPath());
            res.setSizeBytes(f.length());
            res.setThumbSize(f.lastModified());

        } catch (Exception e) {
        }
    }

    @Override
    public Bundle describe(DiskReader reader, ScanResult res) {
        Bundle outState = new Bundle();
        String path = res.getPath();
        String info = "File name: " + path + "\nFile size: " +
                Long.toString(res.getSizeBytes()) + " bytes";
        try {
            decodeStreamPreview(null);
            try {
                if (res.getSizeBytes() < 10000000L) {
                    File f = new File(res.getPath());
                    String dims = decodePreviewFile(f, 0L);
                    // Dimensions are added only when the decode returns a non-empty string and a
                    // preview bitmap is present.
                    if (dims.length() > 0 && getPreviewBitmap() != null) {
                        info += "\nDimensions: " + dims;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // A failed decode clears the preview bitmap, and info keeps only the name and
                // size.
                clearPreviewBitmap();
            }
        } catch (Exception e) {
        }
        outState.putString("info", info);
        return outState;
    }

    @Override
    public MediaFormat matchFormat(byte[] buffer, DiskReader diskReader, long offset) {
        return null;
    }
}
