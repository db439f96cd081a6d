/*
 * Recognizes ZIP archives and the ZIP-based document formats inside them by walking the archive's
 * records from a start offset. The constructor fills the inherited format list in a fixed order,
 * and matchFormat picks entries by those positions. It first looks for mimetype text in the header
 * bytes, then for member names gathered by scanZipEntries. detect stores the walked length as the
 * result size, and describe lists up to eight member names. All record parsing reads through the
 * inherited scratchBuffer, so each header is decoded into locals before the next read reuses that
 * buffer.
 */
package app.docformat;

import android.os.Bundle;

import cn.zalmevex.ocr.scanner.R;
import app.scanner.ScanResult;
import disk.scan.DiskReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZipDocFormat extends FormatProbe{

    public ZipDocFormat(){
        // Positions in this list are fixed: matchFormat reads index 0 as ZIP, 1 to 4 as DOCX,
        // XLSX, PPTX and XPS, 5 to 8 as the OpenDocument types, 9 as APK, 10 as EPUB and 11 as
        // SNB, so inserting or reordering entries changes what is reported.
        formats.add(new MediaFormat(this, 4, true, false, 0, true, R.drawable.ic_launcher_background, "ZIP", "Compressed archives.", "application/zip"));
        int mdocZip_icon=R.drawable.ic_launcher_background;
        formats.add(new MediaFormat(this, 1, true, false, 0, true, mdocZip_icon, "DOCX", "Microsoft Word documents.", "application/msword"));
        formats.add(new MediaFormat(this, 1, true, false, 0, true, mdocZip_icon, "XLSX", "Microsoft Excel spreadsheets.", "application/excel"));
        formats.add(new MediaFormat(this, 1, true, false, 0, true, mdocZip_icon, "PPTX", "Microsoft PowerPoint presentations.", "application/powerpoint"));
        formats.add(new MediaFormat(this, 1, true, false, 0, true,mdocZip_icon, "XPS", "Microsoft XPS documents.", "application/msword"));
        formats.add(new MediaFormat(this, 1, true, false, 0, true, mdocZip_icon, "ODT", "OpenDocument Text.", "application/vnd.oasis.opendocument.text"));
        formats.add(new MediaFormat(this, 1, true, false, 0, true, mdocZip_icon, "ODS", "OpenDocument Spreadsheet.", "application/vnd.oasis.opendocument.spreadsheet"));
        formats.add(new MediaFormat(this, 1, true, false, 0, true, mdocZip_icon, "ODP", "OpenDocument Presentation.", "application/vnd.oasis.opendocument.presentation"));
        formats.add(new MediaFormat(this, 0, true, false, 0, true, mdocZip_icon, "ODG", "OpenDocument Graphics.", "application/vnd.oasis.opendocument.graphics"));
        formats.add(new MediaFormat(this, 4, true, false, 0, true, mdocZip_icon, "APK", "Android application.", "application/vnd.android.package-archive"));
        formats.add(new MediaFormat(this, 1, true, false, 0, true, mdocZip_icon, "EPUB", "Electronic publication.", "application/epub+zip"));
        formats.add(new MediaFormat(this, 1, true, false, 0, true, mdocZip_icon, "SNB", "Exported S-Note file.", "application/snb"));
    }

    @Override
    public void detect(DiskReader reader, ScanResult result) {
        // The size is the byte count of the walked records whenever a central directory header or
        // end record was reached, and 0 otherwise.
        result.setSizeBytes(scanZipEntries(reader, result.getOffset(), null, 0));
    }

    /**
     * Walks the ZIP records starting at the given offset.
     * Returns the number of bytes walked if a central directory header or
     * end of central directory record was seen (and not reset by a later failure), or 0 otherwise.
     * If listFiles is not null, fills it with the local file names, up to maxFiles when maxFiles is positive.
     */
    public int scanZipEntries(DiskReader reader, long offset, List<String> listFiles, int maxFiles) {
        // totalSize counts every byte consumed from offset, each 4-byte signature included;
        // directoryFound decides at the end whether that count is returned at all.
        int totalSize = 0;
        boolean directoryFound = false;
        try {
            reader.setPosition(offset);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        // The outer loop runs once: every break in the inner loop leads to the break after it, and
        // an exception during any read also ends the walk, keeping totalSize and directoryFound as
        // they stood.
        while (true) {
            try {
                while (true) {
                    // Read 4-byte Signature
                    byte[] sigBuf = scratchBuffer;
                    reader.readInto(sigBuf, 0, 4);
                    long sig = readIntLE(sigBuf, 0);

                    if (sig == 0x04034b50L) { // Local File Header
                        byte[] lfh = scratchBuffer;
                        // The 26 bytes after the signature hold flags at offset 2, the compressed
                        // size at 14, and the name and extra lengths at 22 and 24; these are
                        // copied to locals because the name read below overwrites the same buffer.
                        reader.readInto(lfh, 0, 26);
                        totalSize += 4 + 26;

                        int flags = readShortLE(lfh, 2);
                        int fnLen = readShortLE(lfh, 22);
                        int exLen = readShortLE(lfh, 24);
                        long compSize = readIntLE(lfh, 14);

                        // Read Filename
                        if (fnLen > 10000 || fnLen > lfh.length) {
                            // A name longer than the scratch buffer or 10000 bytes counts as a bad
                            // header, and clearing directoryFound makes the call return 0 even if
                            // directory records were already walked.
                            directoryFound = false;
                            break; // Safety check
                        }
                        reader.readInto(lfh, 0, fnLen);
                        totalSize += fnLen;

                        if (listFiles != null) {
                            // The name bytes are decoded with the platform default charset.
                            String fname = new String(lfh, 0, fnLen);
                            listFiles.add(fname);
                            // Stopping here ends the whole walk early, so the returned size is 0
                            // unless directory records were already walked.
                            if (maxFiles > 0 && listFiles.size() >= maxFiles) {
                                break;
                            }
                        }

                        // Skip Extra Field
                        reader.advance(exLen);
                        totalSize += exLen;

                        if (compSize < 0) break;
                        // Skip Compressed Data
                        totalSize += compSize;
                        // An entry written with a data descriptor may carry a compressed size of 0
                        // here, which leaves the reader at the start of its data for the search
                        // below.
                        reader.advance(compSize);

                        // Check for Streaming Data Descriptor (bit 3)
                        if ((flags & 8) != 0) {
                            // findSignature leaves the reader on the descriptor signature, so the
                            // next pass reads it through the data descriptor branch and adds its
                            // 16 bytes; descLen covers only the bytes skipped before it.
                            int descLen = findSignature(reader, new byte[]{0x50, 0x4B, 0x07, 0x08}, 10000);
                            if (descLen >= 0) {
                                totalSize += descLen;
                            } else {
                                directoryFound = false;
                                break;
                            }
                        }
                    } else if (sig == 0x08074b50L) { // Data Descriptor
                        byte[] desc = scratchBuffer;
                        // The 12 bytes are CRC, compressed size and uncompressed size; they are
                        // skipped, not checked.
                        reader.readInto(desc, 0, 12);
                        totalSize += 4 + 12;
                    } else if (sig == 0x02014b50L) { // Central Directory
                        byte[] cdh = scratchBuffer;
                        // Only the name, extra and comment lengths at offsets 24, 26 and 28 of
                        // these 42 bytes are used, to skip the variable part of the record.
                        reader.readInto(cdh, 0, 42);
                        totalSize += 4 + 42;

                        int fnLen = readShortLE(cdh, 24);
                        int exLen = readShortLE(cdh, 26);
                        int cmLen = readShortLE(cdh, 28);

                        reader.advance(fnLen);
                        reader.advance(exLen);
                        reader.advance(cmLen);
                        directoryFound = true;
                        totalSize += fnLen + exLen + cmLen;

                    } else if (sig == 0x06054b50L) { // EOCD
                        byte[] eocd = scratchBuffer;
                        reader.readInto(eocd, 0, 18);
                        totalSize += 4 + 18;
                        // The comment length is in the last two of the 18 bytes; when this record
                        // ends the data, the next signature read fails or sees an unknown value
                        // and the loop stops.
                        int commentLen = readShortLE(eocd, 16);

                        // Skip Comment
                        if (commentLen >= 0) {
                            reader.advance(commentLen);
                            directoryFound = true;
                            totalSize += commentLen;
                        } else break;
                    } else if (sig == 0x06064b50L) { // Zip64 EOCD
                        byte[] z64 = scratchBuffer;
                        reader.readInto(z64, 0, 8);
                        totalSize += 4 + 8;
                        // The first 8 bytes give the size of the rest of the record, so advancing
                        // by it reaches the next signature; a size of 0 or less skips nothing
                        // more.
                        long size = readLongLE(z64, 0);
                        if (size > 0) {
                            reader.advance(size);
                            totalSize += size;
                        }
                    } else if (sig == 0x07064b50L) { // Zip64 Locator
                        byte[] z64Loc = scratchBuffer;
                        reader.readInto(z64Loc, 0, 16);
                        totalSize += 4 + 16;
                    } else if (sig == 0x05054b50L) { // Digital Signature
                        byte[] sigHeader = scratchBuffer;
                        reader.readInto(sigHeader, 0, 2);
                        totalSize += 4 + 2;
                        // The 2-byte length gives the size of the signature data that follows.
                        int dataLen = readShortLE(sigHeader, 0);
                        if (dataLen >= 0) {
                            reader.advance(dataLen);
                            totalSize += dataLen;
                        } else break;
                    } else if (sig == 0x08064b50L) { // Archive Extra Data Record
                        byte[] pso = scratchBuffer;
                        reader.readInto(pso, 0, 4);
                        totalSize += 4 + 4;
                        // The 4-byte length gives the size of the extra data that follows.
                        long size = readIntLE(pso, 0);
                        if (size >= 0) {
                            totalSize += size;
                            reader.advance(size);
                        } else break;
                    } else {
                        // Unknown Signature - stop scanning
                        break;
                    }
                }
                break;
            } catch (Exception e) {
                // Read errors end the scan at the current position
                break;
            }
        }
        // Callers get the byte count once directory records were walked, and 0 rather than a
        // partial length otherwise.
        return directoryFound ? totalSize : 0;
    }

    /**
     * Scans forward for sig in 1024-byte chunks, at most maxChunks of them, and returns the
     * distance from the starting position to the signature, with the reader rewound onto its first
     * byte; -1 means no match and leaves the reader past every chunk read.
     */
    public int findSignature(DiskReader reader, byte[] sig, int maxChunks) throws IOException {
        // Use the static scratch buffer
        Arrays.fill(scratchBuffer, (byte)0);

        // The buffer keeps the previous chunk in its lower half and the new one in the upper half,
        // so it must hold 2048 bytes; zero-filling first leaves the lower half empty on the first
        // chunk.
        int chunkSize = 1024;

        for (int chunk = 0; chunk < maxChunks; chunk++) {
            // Starting the search just below chunkSize lets a signature that straddles two chunks
            // be found.
            byte[] buf = scratchBuffer;

            // Shift previous chunk to start
            System.arraycopy(buf, chunkSize, buf, 0, chunkSize);

            // Read next chunk
            reader.readInto(buf, chunkSize, chunkSize);

            // Search within the combined buffer (2048 bytes)
            int idx = indexOf(buf, sig, chunkSize - sig.length - 1, chunkSize * 2);

            // Example: a match at idx 1100 in chunk 2 lies 2*1024+1100-1024 = 2124 bytes past the
            // start; after three reads the reader is at start+3072, and rewinding 2048-1100 = 948
            // puts it at start+2124.
            if (idx >= 0) {
                // Rewind to align position at start of signature
                reader.rewind((chunkSize * 2) - idx);
                return chunk * chunkSize + idx - chunkSize;
            }
        }
        return -1;
    }

    @Override
    public Bundle describe(DiskReader reader, ScanResult result) {
        Bundle bundle = new Bundle();
        // The info text always begins with the stored size; member names are appended only when
        // the listing finds some.
        String infoStr = "File size: " + Long.toString(result.getSizeBytes()) + " bytes";

        try {
            FormatProbe.decodeStreamPreview(null);

            // The walk seeks and reads on the shared reader, so locking it keeps other code that
            // synchronizes on the same reader from moving its position meanwhile.
            synchronized (reader) {
                List<String> fileList = new ArrayList<>();
                try {
                    // The return value is ignored since only the names are used; up to 16 are
                    // collected but at most the first 8 are shown.
                    scanZipEntries(reader, result.getOffset(), fileList, 16);
                    int limit = (fileList.size() < 8) ? fileList.size() : 8;
                    if (limit > 0) {
                        infoStr += "\nFiles in archive:";
                        for (int i = 0; i < limit; i++) {
                            infoStr += "\n" + fileList.get(i);
                        }
                        if (fileList.size() > limit) {
                        }
                    }
                } catch (Exception e) {
                    // Ignore listing errors
                } catch (Throwable e) {
                    // A Throwable that is not an Exception, such as an Error, drops the whole
                    // description.
                    e.printStackTrace();
                    return null;
                }
            }

            FormatProbe.clearPreviewBitmap();

            bundle.putString("info", infoStr);
            return bundle;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public MediaFormat matchFormat(byte[] head, DiskReader reader, long offset) {
        // Only data starting with a local file header signature is accepted, and head must hold at
        // least 4 bytes.
        if (head[0] != 'P' || head[1] != 'K' || head[2] != 3 || head[3] != 4) return null;

        MediaFormat info = null;
        try {

                // OpenDocument and EPUB files keep an uncompressed mimetype entry first, so its
                // text appears among the header bytes; a position above 0 suffices because
                // position 0 holds the signature.
                if (indexOfAscii(head, "opendocument.text", 0, head.length) > 0)info = formats.get(5);
                else if (indexOfAscii(head, "opendocument.spreadsheet", 0, head.length) > 0)info = formats.get(6);
                else if (indexOfAscii(head, "opendocument.presentation", 0, head.length) > 0)info = formats.get(7);
                else if (indexOfAscii(head, "opendocument.graphics", 0, head.length) > 0)info = formats.get(8);
                else if (indexOfAscii(head, "application/epub", 0, head.length) > 0)info = formats.get(10);

            // Without a mimetype match the result defaults to ZIP, then up to 64 member names are
            // tested in this order and the first hit wins, so an archive holding both
            // AndroidManifest.xml and snote/snote.xml is reported as APK.
            if(info==null) {
                info = formats.get(0);
                ArrayList list = new ArrayList<String>();
                // This walk moves the reader from offset and does not restore its position.
                scanZipEntries(reader, offset, list, 64);
                if (list.contains("word/document.xml")) return formats.get(1);
                if (list.contains("xl/workbook.xml")) return formats.get(2);
                if (list.contains("ppt/presentation.xml")) return formats.get(3);
                if (list.contains("FixedDocSeq.fdseq")) return formats.get(4);
                if (list.contains("AndroidManifest.xml")) return formats.get(9);
                if (list.contains("snote/snote.xml")) return formats.get(11);
            }
        } catch(Exception e) {
        }

        // An exception thrown after the ZIP default was set still returns that generic entry.
        return info;
    }
}
