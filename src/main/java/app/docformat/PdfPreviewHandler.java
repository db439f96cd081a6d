/*
 * Recognises PDF data in a raw disk scan and estimates its length. matchFormat claims a buffer by
 * its first five bytes. detect reads a bufferSize window at the result's offset into
 * scratchBuffer. Once a "Linearized" or "Illustrator" entry is found, it takes the length from the
 * number after "/L". It scans forward for the end marker when that number fails to parse or is out
 * of range. describe reports only the stored size.
 */
package app.docformat;

import android.os.Bundle;

import cn.zalmevex.ocr.scanner.R;
import app.scanner.ScanResult;
import disk.scan.DiskReader;

import java.util.Arrays;

public class PdfPreviewHandler extends FormatProbe {
    /**
     * 2048 bytes: this is the header window readMetadata reads, and the end-marker scan fills it
     * in halves; scratchBuffer must hold at least this many bytes.
     */
    public int bufferSize = 1 << 11;

    public PdfPreviewHandler() {
        formats.add(new MediaFormat(this, 4, true, false, 0, true,
                R.drawable.ic_launcher_background, "PDF",
                "Adobe PDF document.", "application/pdf"));
    }

    @Override
    public void detect(DiskReader reader, ScanResult res) {
        readMetadata(reader, res);
    }

    /**
     * The size stays 0 unless the linearization entry or the end-marker scan gives one.
     */
    public void readMetadata(DiskReader reader, ScanResult res) {
        res.setSizeBytes(0);
        try {
            reader.setPosition(res.getOffset());
            byte[] buffer = scratchBuffer;
            Arrays.fill(buffer, (byte) 0);
            reader.readInto(buffer, 0, bufferSize);

            // Searches cover indexes 10 through bufferSize - 32; "Illustrator" is tried only when
            // "Linearized" is absent.
            int firstIndex = indexOfAscii(buffer, "Linearized", 10, bufferSize - 32);
            if (firstIndex == -1)
                firstIndex = indexOfAscii(buffer, "Illustrator", 10, bufferSize - 32);

            if (firstIndex != -1) {
                int secondIndex = indexOfAscii(buffer, "/L", firstIndex + 10, bufferSize - 32);
                if (secondIndex != -1) {
                    int thirdIndex = indexOfAscii(buffer, "/", secondIndex + 2, bufferSize - 32);
                    if (thirdIndex != -1) {
                        int fileSize;
                        boolean needsEofScan;
                        try {
                            // The number is the text between "/L" and the next slash, trimmed, so
                            // "/L 48213/" parses to 48213.
                            String longStr = new String(buffer, secondIndex + 2, thirdIndex - secondIndex - 2);
                            fileSize = Integer.parseInt(longStr.trim());
                            // A value of 0 or less, a value of 50,000,000 or more, or a failed
                            // parse sends the length to the end-marker scan.
                            needsEofScan = fileSize <= 0 || fileSize >= 50000000;
                        } catch (Exception e) {
                            fileSize = 0;
                            needsEofScan = true;
                        }

                        byte[] titleBuffer = scratchBuffer;
                        int titleTag = indexOfAscii(titleBuffer, "/Title(", 0, titleBuffer.length - 100);
                        if (titleTag >= 0) {
                            int titleBeginIndex = titleTag + 7;
                            int titleEndIndex = titleBeginIndex;
                            // Looks at most about 120 bytes past the tag for byte value 41; a
                            // title with no such byte in that span is ignored.
                            while (titleBuffer[titleEndIndex] != 41 && titleEndIndex - titleTag <= 120) {
                                ++titleEndIndex;
                            }
                            if (titleBuffer[titleEndIndex] == 41) {
                                String title = new String(titleBuffer, titleBeginIndex,
                                        titleEndIndex - titleTag - 7);
                                res.setPath(title);
                            }
                        }

                        if (needsEofScan) {
                            // Scan forward in half-buffer steps for the "%EOF" marker
                            reader.setPosition(res.getOffset());
                            Arrays.fill(scratchBuffer, (byte) 0);
                            // Each pass moves the last 1024 bytes to the lower half and reads the
                            // next 1024 into the upper half, so a marker split across two reads is
                            // still found.
                            int half = bufferSize / 2;
                            byte[] eof = new byte[]{(byte) 37, (byte) 69, (byte) 79, (byte) 70};
                            int offset = 0;
                            int retries = 0;
                            while (true) {
                                // Stops after 8192 passes (8192 × 1024 = 8,388,608 bytes) and uses
                                // that scanned length as the size.
                                if (retries >= 8192) {
                                    fileSize = offset;
                                    break;
                                }
                                System.arraycopy(scratchBuffer, half, scratchBuffer, 0, half);
                                reader.readInto(scratchBuffer, half, half);
                                int eofOff = indexOf(scratchBuffer, eof, half - 5, bufferSize);
                                if (eofOff >= 0) {
                                    // eofOff - half is the marker's place in the chunk just read,
                                    // so adding offset gives its distance from the start; 4 marker
                                    // bytes and 2 more are then added. Example: on the first pass,
                                    // eofOff 1100 gives 0 + 76 + 6 = 82.
                                    fileSize = offset + (eofOff - half + 4 + 2);
                                    break;
                                }
                                offset += half;
                                retries++;
                            }
                        }
                        res.setSizeBytes(fileSize);
                    }
                }
            }
            try {
                indexOfAscii(scratchBuffer, "/Title(", 0, scratchBuffer.length - 100);
            } catch (Exception e) {
                e.printStackTrace();
                res.setSizeBytes(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res.setSizeBytes(0);
        }
        return;
    }

    @Override
    public Bundle describe(DiskReader diskReader, ScanResult res) {
        Bundle result = new Bundle();
        String info = "File size: " +
                Long.toString(res.getSizeBytes()) + " bytes";
        try {
            decodeStreamPreview(null);
        } catch (Exception e) {
        }
        result.putString("info", info);
        return result;
    }

    @Override
    public MediaFormat matchFormat(byte[] buffer, DiskReader diskReader, long offset) {
        // Compares the first five bytes with a fixed signature; buffer must hold at least five
        // bytes, and any mismatch returns null.
        if (buffer[0] == 37 && buffer[1] == 80 && buffer[2] == 68
                && buffer[3] == 70 && buffer[4] == 45) {
            return formats.get(0);
        }
        return null;
    }
}
