/*
 * Recognises vCard text in raw disk data and measures it. matchFormat checks fixed bytes at the
 * start of the buffer. parseVcardLength compares selected bytes of beginMarker at offsets 0 to 2,
 * then findPattern scans forward through scratchBuffer for endMarker. describe reports the stored
 * size with a fixed no-preview note.
 */
package app.docformat;

import android.os.Bundle;

import cn.zalmevex.ocr.scanner.R;
import app.scanner.ScanResult;
import disk.scan.DiskReader;

import java.io.IOException;
import java.util.Arrays;

public class VcardPreviewHandler extends FormatProbe {
    public VcardPreviewHandler() {
        formats.add(new MediaFormat(this, 4, true, false, 0,
                true, R.drawable.ic_launcher_background,
                "VCF", "vCard contact information.", "text/vcard"));
    }

    @Override
    public void detect(DiskReader diskReader, ScanResult res) {
        res.setSizeBytes(parseVcardLength(diskReader, res.getOffset()));
    }

    /**
     * When the tag is found in the first three offsets the result is the length up to the end of the
     * closing tag, and otherwise len stays 0.
     */
    public int parseVcardLength(DiskReader diskReader, long offset) {
        int len = 0;
        try {
            diskReader.setPosition(offset);
            byte[] otagbytes = beginMarker.getBytes("UTF-8");
            byte[] ctagbytes = endMarker.getBytes("UTF-8");


            try {
                // Reads 14 bytes, enough for comparisons up to index i + 7 = 9 at the last offset
                // tried.
                diskReader.readInto(scratchBuffer, 0, 14);
                for (int i = 0; i < 3; ++i) {
                    if (scratchBuffer[i] == otagbytes[0] && scratchBuffer[i + 1]
                            == otagbytes[1] && scratchBuffer[i + 2] == otagbytes[2] &&
                            scratchBuffer[i + 5] == otagbytes[5] && scratchBuffer[i + 6]
                            == otagbytes[6] && scratchBuffer[i + 7] == otagbytes[7]) {
                        // Rewinds to the start so that findPattern's result is measured from
                        // offset.
                        diskReader.setPosition(offset);
                        // Integer.MAX_VALUE / 1024 = 2,097,151 blocks of 1024 bytes caps the
                        // search.
                        int end = findPattern(diskReader, ctagbytes, Integer.MAX_VALUE / 1024);
                        if (end >= 0) {
                            // Adds the tag length so the closing tag is included: a match at 200
                            // gives 200 + 9 = 209.
                            len = end + ctagbytes.length;
                        }
                        return len;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return len;
    }

    /**
     * Both markers are encoded as UTF-8 on each parseVcardLength call, and the begin check reads
     * up to byte 7, so beginMarker needs at least 8 bytes.
     */
    public String beginMarker = "BEGIN:VCARD";
    public String endMarker = "END:VCARD";

    /**
     * Slides a 2048-byte window in 1024-byte steps and rewinds the reader to the match, returning
     * its position relative to where the search started, or -1 if it is not found.
     */
    public int findPattern(DiskReader diskReader, byte[] pattern, int numBlocks) throws IOException {
        Arrays.fill(scratchBuffer, (byte) 0); // Clear buffer
        int offset;
        for (int i = 0; i < numBlocks; i++) {
            // Shifts the previous upper half down, then reads the next 1024 bytes into the upper
            // half, so a tag split across two reads is still found.
            System.arraycopy(scratchBuffer, 1024, scratchBuffer, 0, 1024);
            diskReader.readInto(scratchBuffer, 1024, 1024);
            // Starting at 1024 - pattern.length - 1 allows matches that begin in the previous
            // chunk.
            offset = indexOf(scratchBuffer, pattern, 1024 - pattern.length - 1, 2048);
            if (offset >= 0) {
                // The reader sits (i + 1) × 1024 bytes past the start, so rewinding 2048 - offset
                // leaves it at i × 1024 + offset - 1024, the match. Example: i = 0 and offset 1030
                // return 6.
                diskReader.rewind(2048 - offset);
                return i * 1024 + offset - 1024;
            }
        }
        return -1;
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
                    // Only appends a fixed note; no preview is decoded.
                    info = info + "\nNo preview available.";
                } catch (Exception e) {
                    clearPreviewBitmap();
                } catch (Throwable e) {
                    info = null;
                }
            }
        } catch (Exception e) {
        }
        outState.putString("info", info);
        return outState;
    }

    @Override
    public MediaFormat matchFormat(byte[] buffer, DiskReader diskReader, long offset) {
        // Checks buffer bytes 0–2 and 5–7 against fixed values; buffer needs at least 8 bytes.
        if (buffer[0] == 66 && buffer[1] == 69 && buffer[2] == 71) {
            if (buffer[5] == 58 && buffer[6] == 86 && buffer[7] == 67) {
                {
                    return formats.get(0);
                }
            }
        }

        return null;
    }
}
