/*
 * Sizes AMR audio at a scan hit by walking its frames. matchFormat accepts an offset that starts
 * with the magic bytes. detect then calls scanFrames, which counts the header plus each frame
 * until the mode changes or a frame header is invalid, and stores that count as the hit's size.
 * describe reports only that size. scanFrames reads through the shared scratchBuffer and moves the
 * reader's position.
 */
package app.docformat;

import android.os.Bundle;

import cn.zalmevex.ocr.scanner.R;
import disk.scan.DiskReader;
import app.scanner.ScanResult;

import java.util.ArrayList;
import java.util.List;

public class AmrProbe extends FormatProbe {

    /**
     * The loop stops once total exceeds this, so a result can pass it by at most one frame.
     */
    public int maxScanBytes = 50000000;

    /**
     * Payload bytes per 4-bit mode, not counting the one-byte frame header that scanFrames adds
     * itself; a negative entry ends the scan. frameSizesWb replaces this table when the wideband
     * header is found.
     */
    public int[] frameSizesNb = {12, 13, 15, 17, 19, 20, 26, 31, 5, 6, 5, 5, -1, -1, -1, 0};

    public int[] frameSizesWb = {18, 23, 33, 37, 41, 47, 51, 59, 61, 6, -1, -1, -1, -1, 0, 0};

    public AmrProbe() {
        this.formats.add(new MediaFormat(this, 3, true, false, 0, true, R.drawable.ic_launcher_background, "AMR", "AMR recordings.", "audio/3gpp"));
    }

    @Override
    public void detect(DiskReader source, ScanResult file) {
        file.setSizeBytes(scanFrames(source, file.getOffset(), new ArrayList<>()));
    }

    @Override
    public Bundle describe(DiskReader source, ScanResult file) {
        Bundle ret = new Bundle();
        String info = "File size: " + Long.toString(file.getSizeBytes()) + " bytes";
        try {
            decodeStreamPreview(null);
            synchronized (source) {
                try {
                    info = info + "\n(Cannot preview audio/video files)";
                } catch (Exception e) {
                    clearPreviewBitmap();
                } catch (Throwable error) {
                    throw error;
                }
            }
        } catch (Throwable error) {
        }
        ret.putString("info", info);
        return ret;
    }

    public int scanFrames(DiskReader source, long position, List<String> list) {
        try {
            source.setPosition(position);
            byte[] buffer = scratchBuffer;
            source.readInto(buffer, 0, 16);
            // the offset of the newline ending the magic header tells the header length and variant
            int headerLength;
            int multiChannel;
            int wideband;
            // A newline at index 5 gives a 6-byte narrowband header and one at 8 a 9-byte wideband
            // one; at 11 or 14 it gives the multichannel forms of 12 or 15 bytes. With none of
            // these, frames are read from the hit offset itself.
            if (buffer[5] != 10) {
                if (buffer[8] == 10) {
                    headerLength = 9;
                    multiChannel = 0;
                    wideband = 1;
                } else if (buffer[11] == 10) {
                    headerLength = 12;
                    multiChannel = 1;
                    wideband = 0;
                } else if (buffer[14] != 10) {
                    headerLength = 0;
                    multiChannel = 0;
                    wideband = 0;
                } else {
                    headerLength = 15;
                    multiChannel = 1;
                    wideband = 1;
                }
            } else {
                headerLength = 6;
                multiChannel = 0;
                wideband = 0;
            }
            source.setPosition(position);
            source.advance(headerLength);
            int total = headerLength;
            if (multiChannel != 0) {
                try {
                    source.readInto(buffer, 0, 4);
                    total += 4;
                    readIntBE(buffer, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return total;
                }
            }
            int firstMode = -1;
            do {
                source.readInto(buffer, 0, 1);
                // the padding bits of a frame header must be zero
                if ((buffer[0] & 0x83) != 0) {
                    return total;
                }
                // Bit 7 was rejected above, so the signed shift yields 0..15. Example: byte 0x3C
                // gives mode 7 and a 31-byte narrowband payload, and adds 32 to total, so a 6-byte
                // header plus one such frame reports 38.
                int mode = buffer[0] >> 3 & 0xf;
                int frameSize;
                if (wideband != 0) {
                    frameSize = frameSizesWb[mode];
                } else {
                    frameSize = frameSizesNb[mode];
                }
                if (firstMode == -1 && mode < 8) {
                    firstMode = mode;
                }
                // Only modes below 8 set or break the reference mode. When the scan ends here, the
                // byte just read is not counted.
                if (firstMode != -1 && mode != firstMode && mode < 8 || frameSize < 0) {
                    return total;
                }
                source.advance(frameSize);
                frameSize++;
                total += frameSize;
            } while (total <= maxScanBytes);
            return total;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public MediaFormat matchFormat(byte[] header, DiskReader reader, long position) {
        // "#!AMR" magic
        if (header[0] == 35 && header[1] == 33 && header[2] == 65 && header[3] == 77 && header[4] == 82) {
            return this.formats.get(0);
        }
        return null;
    }
}
