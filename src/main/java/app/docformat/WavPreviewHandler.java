/*
 * Recognises WAV data in a raw disk scan. matchFormat checks a four-byte signature and a subtype
 * at bytes 8–11. detect sets the size from the little-endian length at byte 4. describe reports
 * that size with a fixed note that no preview is possible.
 */
package app.docformat;

import android.os.Bundle;

import cn.zalmevex.ocr.scanner.R;
import app.scanner.ScanResult;
import disk.scan.DiskReader;

import java.util.Locale;

public class WavPreviewHandler extends FormatProbe {
    public WavPreviewHandler() {
        formats.add(new MediaFormat(this, 3, true, false, 10000, true, R.drawable.ic_launcher_background, "WAV", "Wave audio recordings.", "audio/wav"));
    }

    @Override
    public void detect(DiskReader reader, ScanResult res) {
        int size = parseWavLength(reader, res.getOffset());
        res.setSizeBytes(size);
        return;
    }

    public int parseWavLength(DiskReader reader, long offset) {
        // Stays 0 when the read fails; otherwise, for example, a stored length of 36,000 gives
        // 36,008.
        int size = 0;
        try {
            reader.setPosition(offset);
            // Only 16 bytes are read; the length field occupies bytes 4–7.
            reader.readInto(scratchBuffer, 0, 16);
            // RIFF chunk size plus the 8-byte chunk header
            size = (int) readIntLE(scratchBuffer, 4) + 8;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public Bundle describe(DiskReader diskReader, ScanResult res) {
        Bundle outState = new Bundle();
        String info = "File size: " +
                Long.toString(res.getSizeBytes()) + " bytes";

        try {
            decodeStreamPreview(null);
            synchronized (diskReader) {
                try {
                    // Appends a fixed note; nothing is decoded.
                    info = info + "\n(Cannot preview audio/video files)";
                } catch (Exception e) {
                    clearPreviewBitmap();
                } catch (Throwable e) {
                    try {
                        throw e;
                    } catch (Throwable b) {
                        b.printStackTrace();
                        info = null;
                    }
                }
            }

        } catch (Exception e) {
        }
        outState.putString("info", info);
        return outState;
    }

    @Override
    public MediaFormat matchFormat(byte[] buffer, DiskReader reader, long offset) {

        // buffer must hold at least 12 bytes: four signature bytes, then bytes 8–11 read as the
        // subtype.
        if (buffer[0] == 82 && buffer[1] == 73 && buffer[2] == 70 && buffer[3] == 70) {
            try {
                String subtype = "";

                subtype = new String(buffer, 8, 4, "ASCII");
                // Trimming lets a space-padded subtype match, and lowering the case makes the test
                // case-insensitive; only "wave" returns a format.
                subtype = subtype.trim();
                subtype = subtype.toLowerCase(Locale.ENGLISH);
                if (subtype.equals("wave")) {
                    return formats.get(0);
                } else if (subtype.equals("avi")) {
                    return null;
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
