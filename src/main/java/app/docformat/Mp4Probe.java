/*
 * Recognises MP4-family files by the ftyp box type at bytes 4 to 7 of a hit. detect gives
 * scanBoxes an empty list and the hit offset, and stores the returned count as the size. It then
 * zeroes the size unless the list holds both moov and mdat, counting each such hit in the static
 * incompleteCount. describe reports the size only, after clearing the shared preview bitmap.
 */
package app.docformat;

import android.os.Bundle;

import cn.zalmevex.ocr.scanner.R;
import disk.scan.DiskReader;
import app.scanner.ScanResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Mp4Probe extends FormatProbe {

    /**
     * Static, so it totals rejected hits across every Mp4Probe; resetIncompleteCount sets it back
     * to 0.
     */
    public static int incompleteCount;
    /**
     * Box type names that scanBoxes compares a read type against.
     */
    public String[] boxTypes = {"ftyp", "moov", "mdat", "mvhd", "trak", "udta", "meta", "mdia", "minf", "stbl", "tkhd", "mdhd", "stsd", "stsc", "stts", "ctts", "stco", "co64", "free", "skip", "wide", "stss", "stsz", "chpl", "pdin", "ilst", "auth", "titl", "dscp", "cprt", "text", "tx3g"};

    public static int getIncompleteCount() {
        return incompleteCount;
    }

    public static void resetIncompleteCount() {
        incompleteCount = 0;
    }

    public Mp4Probe() {
        this.formats.add(new MediaFormat(this, 2, true, false, 20000, false, R.drawable.ic_launcher_background, "MP4", "MP4/M4V/M4A/3GP/MOV audio/video.", "video/mp4"));
    }

    public int scanBoxes(DiskReader source, long position, List<String> boxes) {
        try {
            // Any failed seek or read is logged and yields 0.
            source.setPosition(position);
            try {
                byte[] buffer = scratchBuffer;
                // box header: 4-byte big-endian size followed by the 4-byte type
                source.readInto(buffer, 0, 4);
                readIntBE(buffer, 0);
                source.readInto(buffer, 0, 4);
                // The four type bytes become a String in the platform charset, and the loop stops
                // at the first equal entry or the end of boxTypes.
                String type = new String(buffer, 0, 4);
                String[] boxTypes = this.boxTypes;
                int length = boxTypes.length;
                for (int i = 0; i < length && !type.equals(boxTypes[i]); i++) {
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void detect(DiskReader source, ScanResult file) {
        List<String> boxes = new ArrayList<>();
        file.setSizeBytes(scanBoxes(source, file.getOffset(), boxes));
        // Without both boxes the hit counts as incomplete: its size becomes 0 and incompleteCount
        // grows by one.
        if (!boxes.contains("moov") || !boxes.contains("mdat")) {
            file.setSizeBytes(0L);
            incompleteCount++;
        }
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
                    try {
                        throw error;
                    } catch (Throwable caught) {
                        caught.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }
        ret.putString("info", info);
        return ret;
    }

    @Override
    public MediaFormat matchFormat(byte[] header, DiskReader reader, long position) {
        MediaFormat format;
        // "ftyp" box type right after the first box size
        if (header[4] == 102 && header[5] == 116 && header[6] == 121 && header[7] == 112) {
            format = this.formats.get(0);
            try {
                new StringBuilder("Mp4 detected! ftyp: ").append(new String(header, 8, 4, "ASCII").trim().toLowerCase(Locale.ENGLISH));
            } catch (Exception e) {
            }
        } else {
            format = null;
        }
        return format;
    }
}
