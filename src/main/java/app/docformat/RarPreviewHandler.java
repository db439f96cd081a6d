/*
 * Recognises RAR data by a seven-byte signature and measures it by walking block headers from the
 * result's offset. Each 7-byte header gives a type, flags and a size. The walk adds each block's
 * length and skips its body. It stops at an end-of-archive block, an unknown type, a size smaller
 * than the bytes already read, or a read failure.
 */
package app.docformat;

import android.os.Bundle;

import cn.zalmevex.ocr.scanner.R;
import app.scanner.ScanResult;
import disk.scan.DiskReader;

public class RarPreviewHandler extends FormatProbe {
    public RarPreviewHandler() {
        formats.add(new MediaFormat(this, 4, true, false, 0,
                true, R.drawable.ic_launcher_background,
                "RAR", "RAR archives.", "application/x-rar-compressed"));
    }

    @Override
    public void detect(DiskReader reader, ScanResult res) {
        int size = parseRarLength(reader, res.getOffset());
        res.setSizeBytes(size);
        return;
    }

    public int parseRarLength(DiskReader reader, long offset) {
        int size = 0;
        try {
            reader.setPosition(offset);
            int offset2 = 0;
            try {
                while (true) {
                    int retries = 0;
                    reader.readInto(scratchBuffer, 0, 7);
                    // Header fields are little-endian: a 2-byte CRC at 0, the type byte at 2,
                    // 2-byte flags at 3 and a 2-byte header size at 5.
                    int crc = readShortLE(scratchBuffer, 0);
                    int header_type = scratchBuffer[2];
                    int flags = readShortLE(scratchBuffer, 3);
                    long headersize = readShortLE(scratchBuffer, 5);
                    // End-of-archive block
                    if (header_type == 0x7B && crc == 0x3DC4) {
                        // Includes this final 7-byte block in the returned length.
                        size = offset2 + 7;
                        return size;
                    }
                    switch (header_type) {
                        case 0x72:
                        case 0x73:
                        case 0x74:
                        case 0x75:
                        case 0x76:
                        case 0x77:
                        case 0x78:
                            break;
                        // Any type outside 0x72–0x78 ends the walk and returns the length of the
                        // blocks already passed.
                        default:
                            return offset2;
                    }
                    // Block carries an extra 4-byte data size
                    if ((flags & 0x8000) != 0) {
                        // The 4-byte little-endian value read here is added to the block size, and
                        // retries counts it so those bytes are not skipped twice.
                        reader.readInto(scratchBuffer, 0, 4);
                        headersize += readIntLE(scratchBuffer, 0);
                        ++retries;
                    }
                    offset2 += headersize;
                    // What remains to skip is the block size less the 7 (or 11) header bytes
                    // already read. Example: a size of 13 plus 1000 of data gives offset2 += 1013
                    // and a skip of 1002.
                    headersize -= 7 + retries * 4;
                    // A size smaller than the bytes already read cannot be skipped, so the walk
                    // stops there.
                    if (headersize < 0) {
                        return offset2;
                    } else {
                        reader.advance(headersize);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A read failure mid-walk keeps the length of the blocks completed so far.
                size = offset2;
            }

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
            info = info + "\n(Preview unavailable)";
        } catch (Exception e) {
        }
        outState.putString("info", info);
        return outState;
    }

    @Override
    public MediaFormat matchFormat(byte[] buffer, DiskReader reader, long offset) {
        if (buffer[0] == 82 && buffer[1] == 97 && buffer[2] == 114
                && buffer[3] == 33 && buffer[4] == (byte) 26 &&
                buffer[5] == 7 && buffer[6] == 0) {
            return formats.get(0);
        }
        return null;
    }
}
