/*
 * Recognizes TIFF-based images and camera raw files during a disk scan and estimates how many
 * bytes each one spans. matchFormat checks the byte-order header, then searches the first bytes
 * for raw-format markers to pick one of eight registered formats. detect and describe both run
 * computeFileSize over a stream that starts at the hit; it walks the directory chain through
 * parseIfd. parseIfd recurses into sub-directories and maker notes, records decoded tag values,
 * and pushes TiffReadState.endOffset past every directory, out-of-line value, strip, tile and free
 * block it sees. The read helpers decode one entry's values by rewinding and seeking the shared
 * stream, so every caller re-seeks before reading again.
 */
package cn.daltaro.zldkj.baselibrary.scaner.recover.FileType;

import android.os.Bundle;

import app.docformat.FormatProbe;
import app.docformat.MediaFormat;
import cn.zalmevex.ocr.scanner.R;
import app.scanner.ScanResult;
import disk.scan.DiskReader;
import disk.scan.DiskStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Keeps no per-scan fields; all walk state lives in a TiffReadState made for each computeFileSize
 * call, apart from the static scratch buffer of FormatProbe.
 */
public class FileTypeTiff extends FormatProbe {

    /**
     * Marks which maker-note directory a TagValue came from; None covers the main chain and
     * sub-directories, and parseIfd assigns only Fujifilm and NikonType3 besides.
     */
    public enum MakerNoteType {
        None,
        Fujifilm,
        NikonType1,
        NikonType2,
        NikonType3
    }

    /**
     * One decoded entry: value holds up to 128 decoded values joined by single spaces, and ifdId
     * is 0 for the main chain or the pointer tag (330, 34665, 34853, 40965 or 37500) that led to
     * the directory.
     */
    public static class TagValue {
        public int tag;
        public String value;
        public MakerNoteType maker;
        public int ifdId;
    }

    /**
     * Shared by every parseIfd call of one computeFileSize run. nextIfdOffset is both input and
     * output: callers set the directory to read, and parseIfd leaves that directory's next link,
     * or 0 to end the chain. endOffset only grows and becomes the reported size.
     */
    public static class TiffReadState {
        public long nextIfdOffset = 0L;
        public long endOffset = 0L;
        // Directories already read: a pointer back to one of them ends that chain.
        public Set<Long> visitedIfds = new HashSet<>();

        private TiffReadState() {
        }
    }

    /**
     * Raw 12-byte directory entry; valueOffset holds the value itself when it fits in four bytes,
     * otherwise a stream offset already shifted by the directory's offsetFix.
     */
    public static class IfdEntry {
        public int tag;
        public int type;
        public int count;
        public int valueOffset;

        private IfdEntry() {
            tag = 0;
            type = 0;
            count = 0;
            valueOffset = 0;
        }
    }

    // Byte size of one value, indexed by the entry type.
    public static int[] typeSizes = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};

    /**
     * Index order matters: matchFormat returns formats.get(0) to get(7) for TIFF, Canon, Sony,
     * Nikon, Kodak, Pentax, DNG and Olympus, so reordering these lines changes every match.
     */
    public FileTypeTiff() {
        this.formats.add(new MediaFormat(this, 0, true, false, 100000, true, R.drawable.ic_launcher_background, "", "TIFF images.", "image/tiff"));
        this.formats.add(new MediaFormat(this, 0, true, false, 100000, true, R.drawable.ic_launcher_background, "", "Canon raw images.", "image/tiff"));
        this.formats.add(new MediaFormat(this, 0, true, false, 100000, true, R.drawable.ic_launcher_background, "", "Sony raw images.", "image/tiff"));
        this.formats.add(new MediaFormat(this, 0, true, false, 100000, true, R.drawable.ic_launcher_background, "", "Nikon raw images.", "image/tiff"));
        this.formats.add(new MediaFormat(this, 0, true, false, 100000, true, R.drawable.ic_launcher_background, "", "Kodak raw images.", "image/tiff"));
        this.formats.add(new MediaFormat(this, 0, true, false, 100000, true, R.drawable.ic_launcher_background, "", "Pentax raw images.", "image/tiff"));
        this.formats.add(new MediaFormat(this, 0, true, false, 100000, true, R.drawable.ic_launcher_background, "", "Adobe Digital Negative images.", "image/tiff"));
        this.formats.add(new MediaFormat(this, 0, true, false, 100000, true, R.drawable.ic_launcher_background, "", "Olympus raw images.", "image/tiff"));
    }

    @Override
    public MediaFormat matchFormat(byte[] buffer, DiskReader reader, long position) {
        MediaFormat result = null;
        // Runs once; each break leaves the block with the format chosen so far, so the first check
        // that matches wins.
        do {
            // Only the 4-byte TIFF header in either byte order qualifies here; any other buffer
            // falls through to the Olympus check after the loop.
            if (!((buffer[0] == 'I' && buffer[1] == 'I' && buffer[2] == 42 && buffer[3] == 0) || (buffer[0] == 'M' && buffer[1] == 'M' && buffer[2] == 0 && buffer[3] == 42)))
                break;
            try {
                // The plain TIFF format is the default result; if the list has no first entry,
                // nothing is matched.
                result = this.formats.get(0);
            } catch (Exception exception) {
                return null;
            }
            // Failures while refining keep the plain TIFF format.
            try {
                //Canon type2 raw images.
                {
                    // Bytes 8 to 10 follow the 8-byte header, and this marker is tested before
                    // every other refinement.
                    byte[] marker = new byte[]{'C', 'R', 0x02};
                    if (buffer[8] == marker[0] && buffer[9] == marker[1] && buffer[10] == marker[2]) {
                        result = this.formats.get(1);
                        break;
                    }
                }

                // DNGVersion tag (50706, type BYTE) in either byte order.
                if (indexOf(buffer, new byte[]{0x12, (byte) 0xC6, 0x01, 0x00}, 0, 512) >= 0 || indexOf(buffer, new byte[]{(byte) 0xC6, 0x12, 0x00, 0x01}, 0, 512) >= 0) {
                    // Checked before the brand names, so a DNG that also contains a camera brand
                    // string is still reported as DNG.
                    result = this.formats.get(6);
                    break;
                }

                //Look for known brand names.
                {
                    // Only the first 512 bytes are searched, and brands are tried in this fixed
                    // order, so a buffer containing both SONY and NIKON counts as Sony.
                    if (indexOfAscii(buffer, "SONY", 0, 512) >= 0) {
                        result = this.formats.get(2);
                        break;
                    }

                    if (indexOfAscii(buffer, "NIKON", 0, 512) >= 0) {
                        result = this.formats.get(3);
                        break;
                    }

                    if (indexOfAscii(buffer, "KODAK", 0, 512) >= 0) {
                        result = this.formats.get(4);
                        break;
                    }

                    if (indexOfAscii(buffer, "PENTAX", 0, 512) >= 0) {
                        result = this.formats.get(5);
                        break;
                    }
                }
            } catch (Exception exception) {
            }
        } while (false);
        // result is still null only when the TIFF header check failed, so the Olympus signature is
        // tested only for such buffers.
        if (result == null) {
            //Olympus raw images.
            byte[] marker = new byte[]{'I', 'I', 'R', 'O'};
            if (buffer[0] == marker[0] && buffer[1] == marker[1] && buffer[2] == marker[2] && buffer[3] == marker[3])
                result = this.formats.get(7);
        }
        return result;
    }

    @Override
    public void detect(DiskReader reader, ScanResult result) {
        // extract the file size
        try {
            // The stream runs from the hit to the end of the disk, since the file's size is not
            // yet known.
            List<TagValue> tags = new ArrayList<>();
            long size = FileTypeTiff.computeFileSize(new DiskStream(reader, result.getOffset(), reader.getDiskSize() - result.getOffset()), tags);
            // The size is stored before the tag check below, so the exception thrown after it does
            // not undo the size.
            result.setSizeBytes(size);

            // Any parsed tag aborts here; the exception is only logged.
            Iterator<TagValue> iterator = tags.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw new NullPointerException();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public Bundle describe(DiskReader reader, ScanResult result) {
        Bundle resultBundle = new Bundle();
        // info carries only the size found by detect; the tag walk below adds nothing to it.
        String info = "File size: " + Long.toString(result.getSizeBytes()) + " bytes";

        try {
            FormatProbe.decodeStreamPreview(null);
            synchronized (reader) {
                try {
                    List<TagValue> tags = new ArrayList<>();
                    // Parses again over exactly the bytes detect counted, while holding the
                    // reader's monitor for the whole walk.
                    FileTypeTiff.computeFileSize(new DiskStream(reader, result.getOffset(), result.getSizeBytes()), tags);

                    // Any parsed tag aborts here.
                    Iterator<TagValue> iterator = tags.iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                        throw new NullPointerException();
                    }
                } catch (Exception exception) {
                    // Reached on any parse failure and also whenever a tag was parsed, because the
                    // throw above lands here.
                    FormatProbe.clearPreviewBitmap();
                }
            }
        } catch (Exception exception) {
        }
        // Stored even when parsing failed, because info was built before the try.
        resultBundle.putString("info", info);
        return resultBundle;
    }

    public static long computeFileSize(InputStream stream, List<TagValue> tags) throws IOException {
        // extract the file size
        TiffReadState tiffReadState = new TiffReadState();
        // Every offset in the file counts from the stream start, so the stream is rewound first;
        // later seeks rely on reset returning to the hit.
        stream.reset();
        // Shared buffer that every later read overwrites, so the header fields are decoded from it
        // before parseIfd runs.
        byte[] bytes = FormatProbe.scratchBuffer;
        stream.read(bytes, 0, 8);
        boolean bigEndian;
        if (bytes[0] == (byte) 'I' && bytes[1] == (byte) 'I') //little endian (intel byte order)
            bigEndian = false;
        else if (bytes[0] == (byte) 'M' && bytes[1] == (byte) 'M') //big endian (motorola byte order)
            bigEndian = true;
        else
            return tiffReadState.endOffset; //invalid tiff file
        // Bytes 4 to 7 hold the first directory's offset; little-endian bytes 08 00 00 00 give 8,
        // right after the header.
        tiffReadState.nextIfdOffset = (bigEndian ? FormatProbe.readIntBE(bytes, 4) : FormatProbe.readIntLE(bytes, 4));
        // Follows at most 32 directories in the main chain; a 0 left in nextIfdOffset (end of
        // chain, a revisit, too deep or too many entries) stops the loop.
        for (int i = 0; i < 32; i++) {
            parseIfd(stream, tiffReadState, 0, 0, FileTypeTiff.MakerNoteType.None, bigEndian, tags, 0);

            if (tiffReadState.nextIfdOffset == 0)
                break;
        }
        // Tags 513 and 514 hold an embedded data offset and length.
        try {
            int offset = 0;
            int length = 0;

            // If either tag appears in several directories, the last one parsed wins because each
            // match overwrites; e.g. offset 4000 and length 12000 raise endOffset to 16000 when it
            // was smaller.
            for (TagValue item : tags) {
                if (item.tag == 513)
                    offset = Integer.parseInt(item.value);
                else if (item.tag == 514)
                    length = Integer.parseInt(item.value);
            }
            // A value that is not one plain integer, such as a multi-valued "100 200", makes
            // parseInt throw, and the catch leaves endOffset as the directories left it.
            long end = offset + length;
            if (end > tiffReadState.endOffset)
                tiffReadState.endOffset = end;
        } catch (Exception exception) {
        }
        // Ensure the size is an even number of bytes.
        if (tiffReadState.endOffset % 2 != 0)
            tiffReadState.endOffset = tiffReadState.endOffset + 1;
        // Returns 0 for an invalid header or a first directory rejected before its size was
        // counted; an end of 1001 comes back as 1002.
        return tiffReadState.endOffset;
    }


    public static void parseIfd(InputStream stream, TiffReadState tiffReadState, int ifdId, long offsetFix, MakerNoteType makerNoteType, boolean bigEndian, List<TagValue> tags, int depth) throws IOException {
        // Depth counts nesting through sub-directory and maker-note pointers; the main chain runs
        // at depth 0, so nesting stops beyond 8 levels.
        if (depth > 8) {
            //stop recursion if deep.
            tiffReadState.nextIfdOffset = 0;
            return;
        }
        // Set.add returns false for an offset already read; the 0 left behind ends only the
        // caller's current chain loop.
        if (!tiffReadState.visitedIfds.add(tiffReadState.nextIfdOffset)) {
            tiffReadState.nextIfdOffset = 0;
            return;
        }
        stream.reset();
        // Seeks by rewinding and skipping, since the read helpers leave the stream at arbitrary
        // positions.
        stream.skip(tiffReadState.nextIfdOffset);
        byte[] bytes = FormatProbe.scratchBuffer;
        stream.read(bytes, 0, 2);
        int ifdCount = (bigEndian ? FormatProbe.readShortBE(bytes, 0) : FormatProbe.readShortLE(bytes, 0));
        if (ifdCount > 1024) {
            //stop recursion (invalid tiff?)
            tiffReadState.nextIfdOffset = 0;
            return;
        }
        // Counts the directory itself: 2 count bytes, 12 per entry and 4 for the next link, e.g.
        // 10 entries at offset 8 reach 8 + 2 + 120 + 4 = 134.
        if ((tiffReadState.nextIfdOffset + 2 + (ifdCount * 12) + 4) > tiffReadState.endOffset)
            tiffReadState.endOffset = tiffReadState.nextIfdOffset + 2 + (ifdCount * 12) + 4;
        List<IfdEntry> ifdArray = new ArrayList<>();
        // Entries are read back to back, leaving the stream just past the last entry, where the
        // next-link field sits.
        for (int j = 0; j < ifdCount; j++) {
            bytes = FormatProbe.scratchBuffer;
            stream.read(bytes, 0, 12);
            IfdEntry e = new IfdEntry();
            e.tag = (bigEndian ? FormatProbe.readShortBE(bytes, 0) : FormatProbe.readShortLE(bytes, 0));
            e.type = (bigEndian ? FormatProbe.readShortBE(bytes, 2) : FormatProbe.readShortLE(bytes, 2));
            e.count = (int) (bigEndian ? FormatProbe.readIntBE(bytes, 4) : FormatProbe.readIntLE(bytes, 4));
            e.valueOffset = (int) (bigEndian ? FormatProbe.readIntBE(bytes, 8) : FormatProbe.readIntLE(bytes, 8));
            if (e.type < 0 || e.type >= typeSizes.length || e.count < 0) {
                //unknown entry type or invalid count, skip the entry.
                continue;
            }
            ifdArray.add(e);
            //fetch the 12 byte value now. do type conversion later.
            if ((typeSizes[e.type] == 1 && e.count <= 4) || (typeSizes[e.type] == 2 && e.count <= 2) || (typeSizes[e.type] == 4 && e.count == 1)) {
                //do nothing. value is packed within the ifd item
            } else //not packed. do offset fix.
            {
                // offsetFix shifts offsets for maker-note directories whose values count from
                // another origin; it is 0 for the main chain and sub-directories.
                e.valueOffset = (e.valueOffset + (int) (offsetFix));
                // Example: type 3 with count 4 at offset 200 needs 8 bytes, so endOffset becomes
                // at least 208.
                if (typeSizes[e.type] * e.count + e.valueOffset > tiffReadState.endOffset)
                    tiffReadState.endOffset = e.valueOffset + typeSizes[e.type] * e.count;
            }
        }
        bytes = FormatProbe.scratchBuffer;
        stream.read(bytes, 0, 4);  //read 4 bytes (next ifd offset)
        // Applied only after the entries, since sub-directories overwrite the state.
        long nextIfdOffset = (bigEndian ? FormatProbe.readIntBE(bytes, 0) : FormatProbe.readIntLE(bytes, 0));
        // Offset and length lists of each pair are kept apart and only combined after every entry
        // has been handled.
        List<Long> stripOffsets = null;
        List<Long> stripLengths = null;
        List<Long> tileOffsets = null;
        List<Long> tileLengths = null;
        List<Long> freeOffsets = null;
        List<Long> freeLengths = null;
        for (IfdEntry tag : ifdArray) {
            // Every reader below rewinds and seeks the stream, which is why the next link was read
            // before this loop.
            if (tag.tag == 273) //ImageOffset (strip offsets)
                stripOffsets = readUnsignedLongs(tag, stream, bigEndian);
            else if (tag.tag == 279) // StripLengths (StripByteCounts)
                stripLengths = readUnsignedLongs(tag, stream, bigEndian);
            else if (tag.tag == 324) // TileOffset
                tileOffsets = readUnsignedLongs(tag, stream, bigEndian);
            else if (tag.tag == 325) // TileLength
                tileLengths = readUnsignedLongs(tag, stream, bigEndian);
            else if (tag.tag == 288) // FreeOffsets
                freeOffsets = readUnsignedLongs(tag, stream, bigEndian);
            else if (tag.tag == 289) // FreeLengths
                freeLengths = readUnsignedLongs(tag, stream, bigEndian);
            else if (tag.tag == 330 //0x014a //SubIFD Offsets
                    || tag.tag == 34853 //0x8825 //GPSInfo
                    || tag.tag == 40965 //0xa005 //Interoperability
                    || tag.tag == 34665 //0x8769 //ExifOffset
            )
            {
                //go and read subdir here.
                List<Long> subIfdArray = readUnsignedLongs(tag, stream, bigEndian);
                // At most 32 sub-directories per pointer tag, each followed along its own chain of
                // at most 32 links.
                int subIfdCount = subIfdArray.size();
                if (subIfdCount > 32) subIfdCount = 32;
                for (int i = 0; i < subIfdCount; i++) {
                    // The directory to read is passed through the shared state; the recursive call
                    // replaces it with that directory's next link.
                    tiffReadState.nextIfdOffset = subIfdArray.get(i);
                    for (int ii = 0; ii < 32; ii++) {
                        // Sub-directories get the pointer tag as ifdId, no offset fix, and the
                        // current byte order.
                        parseIfd(stream, tiffReadState, tag.tag, 0, FileTypeTiff.MakerNoteType.None, bigEndian, tags, depth + 1);
                        if (tiffReadState.nextIfdOffset == 0)
                            break;
                    }
                }
            } else if (tag.tag == 37500) // MakerNote
            {
                // A bad count gives a 1-byte array, which the length check below then skips.
                byte[] data = readRawBytes(tag, stream, bigEndian);
                if (data.length > 16) {
                    //Fujifilm: "FUJI" followed by an IFD offset at byte 8.
                    if (data[0] == 0x46 && data[1] == 0x55 && data[2] == 0x4A && data[3] == 0x49) {
                        // The offset at byte 8 counts from the start of the maker note, so the
                        // note's own offset is added; a note at 2000 holding 12 puts the directory
                        // at 2012, and the same base is passed as offsetFix for its out-of-line
                        // values.
                        long rawOffsetHere = (bigEndian ? FormatProbe.readIntBE(data, 8) : FormatProbe.readIntLE(data, 8));
                        tiffReadState.nextIfdOffset = (rawOffsetHere + tag.valueOffset); //fix offset
                        // Reads a single directory here, not a chain; the parent restores its own
                        // next link at the end.
                        parseIfd(stream, tiffReadState, tag.tag, 0 + tag.valueOffset, FileTypeTiff.MakerNoteType.Fujifilm, bigEndian, tags, depth + 1);
                    }
                    //Nikon: "Nikon" followed by an embedded TIFF header at byte 10.
                    if (data[0] == 0x4E && data[1] == 0x69 && data[2] == 0x6B && data[3] == 0x6F && data[4] == 0x6E) {
                        // Only notes with bytes 0x00 0x02 after the name are parsed; other layouts
                        // are skipped.
                        if (data[5] == 0x00 && data[6] == 0x02) {
                            boolean isTypeB = false;
                            // Any embedded header other than the big-endian one is treated as
                            // little-endian.
                            if (data[10] == 0x4D && data[11] == 0x4D && data[12] == 0 && data[13] == 42) isTypeB = true;
                            boolean typeBigEndian = isTypeB;
                            long typeOffset = (typeBigEndian ? FormatProbe.readIntBE(data, 14) : FormatProbe.readIntLE(data, 14));
                            // The embedded header starts 10 bytes into the note, so its directory
                            // offset counts from there; a note at 5000 with offset 8 puts the
                            // directory at 5018.
                            tiffReadState.nextIfdOffset = tag.valueOffset + 10 + typeOffset; //fix offset
                            // The nested directory is parsed in the embedded header's byte order,
                            // which can differ from the outer file.
                            parseIfd(stream, tiffReadState, tag.tag, tag.valueOffset + 2 + typeOffset, FileTypeTiff.MakerNoteType.NikonType3, typeBigEndian, tags, depth + 1);
                        }
                    }
                }
            } else {
                //read all other tags here.
                List<Object> finalALl = new ArrayList<>();
                if (tag.type == 2) //ascii interpreted as a (1 byte null terminated string)
                {
                    String tmps = readAsciiString(tag, stream, bigEndian);
                    finalALl.add(tmps);
                } else if (tag.type == 5) //two unsigned longs (numerator, denominator)
                {
                    List<Double> v = readRationals(tag, stream, bigEndian);
                    finalALl.addAll(v);
                } else if (tag.type == 1 || tag.type == 3 || tag.type == 4) //byte (uint8), unsigned short, unsigned long.
                {
                    List<Long> v = readUnsignedLongs(tag, stream, bigEndian);
                    finalALl.addAll(v);
                } else if (tag.type == 6 || tag.type == 8 || tag.type == 9 || tag.type == 7) //signed byte (int8), signed short, signed long, undefined.
                {
                    List<Long> v = readSignedLongs(tag, stream, bigEndian);
                    finalALl.addAll(v);
                } else if (tag.type == 10) //two signed longs (numerator, denominator)
                {
                    List<Double> v = readSignedRationals(tag, stream, bigEndian);
                    finalALl.addAll(v);
                } else if (tag.type == 11) //float
                {
                    List<Double> v = readFloats(tag, stream, bigEndian);
                    finalALl.addAll(v);
                } else if (tag.type == 12) //double
                {
                    List<Double> v = readDoubles(tag, stream, bigEndian);
                    finalALl.addAll(v);
                }
                // Values are joined with single spaces and capped at 128, e.g. a SHORT pair 640
                // and 480 becomes "640 480"; type 0 matches no branch and yields an empty string.
                String line = "";
                int max = finalALl.size();
                if (max > 128) max = 128;

                if (max == 1) {
                    line += finalALl.get(0).toString();
                } else if (max > 1) {
                    for (int i = 0; i < max; i++) {
                        if (i > 0) {
                            try {
                                line += " ";
                            } catch (Exception exception) {
                            }
                        }
                        line += finalALl.get(i).toString();
                    }
                }
                // Every tag not handled above is recorded, maker-note tags included, with the
                // directory and maker type it came from.
                TagValue item = new TagValue();
                item.tag = tag.tag;
                item.value = line;
                item.ifdId = ifdId;
                item.maker = makerNoteType;
                tags.add(item);
            }
        }//for ifd entries.
        // Both lists must be present; the end is the largest offset plus length, e.g. strips at
        // 300 and 5000 with lengths 4700 and 1200 end at 6200.
        if (stripOffsets != null && stripLengths != null) {
            for (int j = 0; j < stripOffsets.size(); j++) {
                long tmp = stripOffsets.get(j) + stripLengths.get(j);
                if (tmp > tiffReadState.endOffset)
                    tiffReadState.endOffset = tmp;

            }
        }
        // Tiles extend the end in the same way as strips.
        if (tileOffsets != null && tileLengths != null) {
            for (int j = 0; j < tileOffsets.size(); j++) {
                long tmp = tileOffsets.get(j) + tileLengths.get(j);
                if (tmp > tiffReadState.endOffset)
                    tiffReadState.endOffset = tmp;
            }
        }
        // Free blocks extend the end in the same way as strips and tiles.
        if (freeOffsets != null && freeLengths != null) {
            for (int j = 0; j < freeOffsets.size(); j++) {
                long tmp = freeOffsets.get(j) + freeLengths.get(j);
                if (tmp > tiffReadState.endOffset)
                    tiffReadState.endOffset = tmp;
            }
        }
        // Set last so the caller's chain loop continues with this directory's own link rather than
        // whatever the nested calls left.
        tiffReadState.nextIfdOffset = nextIfdOffset;
    }

    public static List<Long> readSignedLongs(IfdEntry tag, InputStream stream, boolean bigEndian) throws IOException {
        List<Long> finalALl = new ArrayList();
        if (tag.count > 10000) //avoid processing oversized counts from bad files.
            return finalALl;
        // Rebuilds the four value bytes in file order: putInt writes big-endian, and the reversal
        // undoes a little-endian decode, e.g. file bytes 01 02 03 04 decode to 0x04030201 and come
        // back as 01 02 03 04.
        byte[] vOff = ByteBuffer.allocate(4).putInt(tag.valueOffset).array();
        if (!bigEndian)
            FormatProbe.reverseBytes(vOff, vOff.length);
        if (typeSizes[tag.type] == 1 && tag.count <= 4) //packed byte type.
        {
            // A Java byte widens with its sign, so 0xFF gives -1.
            for (int i = 0; i < tag.count; i++) finalALl.add((long) (vOff[i]));
        } else if (typeSizes[tag.type] == 2 && tag.count <= 2) //packed short type.
        {
            // Inline shorts are decoded from the file-order bytes at positions 0 and 2.
            for (int i = 0; i < tag.count; i++) finalALl.add((long) (bigEndian ? FormatProbe.readShortBE(vOff, i * 2) : FormatProbe.readShortLE(vOff, i * 2)));
        } else if (typeSizes[tag.type] == 4 && tag.count == 1) //packed long type.
            finalALl.add((long) tag.valueOffset);
        else {
            // Out-of-line values start at valueOffset, already shifted by parseIfd's offsetFix.
            stream.reset();
            stream.skip(tag.valueOffset);
            for (int i = 0; i < tag.count; i++) {
                byte[] bytes;
                if (typeSizes[tag.type] == 1) {
                    bytes = FormatProbe.scratchBuffer;
                    stream.read(bytes, 0, 1);
                    finalALl.add((long) (bytes[0]));
                } else if (typeSizes[tag.type] == 2) {
                    bytes = FormatProbe.scratchBuffer;
                    stream.read(bytes, 0, 2);
                    finalALl.add((long) (bigEndian ? FormatProbe.readShortBE(bytes, 0) : FormatProbe.readShortLE(bytes, 0)));
                } else if (typeSizes[tag.type] == 4) //long type.
                {
                    bytes = FormatProbe.scratchBuffer;
                    stream.read(bytes, 0, 4);
                    finalALl.add((bigEndian ? FormatProbe.readIntBE(bytes, 0) : FormatProbe.readIntLE(bytes, 0)));
                }
            }
        }
        return finalALl;
    }

    public static List<Double> readDoubles(IfdEntry tag, InputStream stream, boolean bigEndian) throws IOException {
        List<Double> finalALl = new ArrayList();
        // Doubles take 8 bytes, so this always reads at valueOffset; a count above 1024 gives an
        // empty list.
        if (tag.count > 1024) return finalALl;
        stream.reset();
        stream.skip(tag.valueOffset);
        byte[] bytes;
        for (int i = 0; i < tag.count; i++) {
            bytes = FormatProbe.scratchBuffer;
            stream.read(bytes, 0, 8);
            // ByteBuffer reads big-endian by default, so little-endian bytes are reversed first.
            if (!bigEndian)
                FormatProbe.reverseBytes(bytes, 8);
            finalALl.add(ByteBuffer.wrap(bytes, 0, 8).getDouble());
        }
        return finalALl;
    }

    public static List<Double> readRationals(IfdEntry tag, InputStream stream, boolean bigEndian) throws IOException {
        byte[] vOff;
        List<Double> finalALl = new ArrayList();
        if (tag.count > 1024) return finalALl;
        vOff = ByteBuffer.allocate(4).putInt(tag.valueOffset).array();
        if (!bigEndian)
            FormatProbe.reverseBytes(vOff, vOff.length);
        stream.reset();
        stream.skip(tag.valueOffset);
        byte[] bytes;
        for (int i = 0; i < tag.count; i++) {
            bytes = FormatProbe.scratchBuffer;
            stream.read(bytes, 0, 8);
            // Numerator and denominator are both masked to unsigned 32-bit values.
            long obj = (bigEndian ? FormatProbe.readIntBE(bytes, 0) : FormatProbe.readIntLE(bytes, 0)) & 0xffffffffL;
            long p2 = (bigEndian ? FormatProbe.readIntBE(bytes, 4) : FormatProbe.readIntLE(bytes, 4)) & 0xffffffffL;
            // A zero denominator is treated as 1, so 3/0 yields 3.0 instead of infinity, while
            // 72/1 yields 72.0.
            if (p2 == 0) p2 = 1;
            finalALl.add(((double) obj / (double) p2));
        }
        return finalALl;
    }

    public static List<Long> readUnsignedLongs(IfdEntry tag, InputStream stream, boolean bigEndian) throws IOException {
        List<Long> finalALl = new ArrayList();
        // Also feeds pointer, strip, tile and free lists, so a count above 10000 leaves those
        // lists empty and they add nothing.
        if (tag.count > 10000) return finalALl;
        byte[] vOff = ByteBuffer.allocate(4).putInt(tag.valueOffset).array();
        if (!bigEndian)
            FormatProbe.reverseBytes(vOff, vOff.length);
        if (typeSizes[tag.type] == 1 && tag.count <= 4) //packed byte type.
        {
            for (int i = 0; i < tag.count; i++) finalALl.add(((long) vOff[i] & 0xFFL));
        } else if (typeSizes[tag.type] == 2 && tag.count <= 2) //packed short type.
        {
            // Example: little-endian inline bytes 10 00 20 00 with count 2 yield 16 and 32.
            for (int i = 0; i < tag.count; i++) finalALl.add(((bigEndian ? FormatProbe.readShortBE(vOff, i * 2) : FormatProbe.readShortLE(vOff, i * 2)) & 0xffffL));
        } else if (typeSizes[tag.type] == 4 && tag.count == 1) //packed long type.
        {
            // Masking keeps a field of 0x80000000 or more as a positive offset.
            finalALl.add(tag.valueOffset & 0xffffffffL);
        } else {
            stream.reset();
            stream.skip(tag.valueOffset);
            for (int i = 0; i < tag.count; i++) {
                long obj;
                if (typeSizes[tag.type] == 1) {
                    byte[] bytes = FormatProbe.scratchBuffer;
                    stream.read(bytes, 0, 1);
                    obj = ((long) bytes[0] & 0xFF);
                    finalALl.add(obj);
                } else if (typeSizes[tag.type] == 2) {
                    byte[] bytes = FormatProbe.scratchBuffer;
                    stream.read(bytes, 0, 2);
                    obj = (bigEndian ? FormatProbe.readShortBE(bytes, 0) : FormatProbe.readShortLE(bytes, 0)) & 0xFFFF;
                    finalALl.add(obj);
                } else if (typeSizes[tag.type] == 4) //long type.
                {
                    byte[] bytes = FormatProbe.scratchBuffer;
                    stream.read(bytes, 0, 4);
                    obj = (bigEndian ? FormatProbe.readIntBE(bytes, 0) : FormatProbe.readIntLE(bytes, 0)) & 0xFFFFFFFFL;
                    finalALl.add(obj);
                }
            }
        }
        return finalALl;
    }

    public static List<Double> readSignedRationals(IfdEntry tag, InputStream stream, boolean bigEndian) throws IOException {
        List<Double> finalALl = new ArrayList();
        if (tag.count > 1024) return finalALl;
        byte[] vOff = ByteBuffer.allocate(4).putInt(tag.valueOffset).array();
        if (!bigEndian)
            FormatProbe.reverseBytes(vOff, vOff.length);
        stream.reset();
        stream.skip(tag.valueOffset);
        byte[] bytes;
        for (int i = 0; i < tag.count; i++) {
            bytes = FormatProbe.scratchBuffer;
            stream.read(bytes, 0, 8);
            // Unlike readRationals, neither half is masked here.
            long obj = (bigEndian ? FormatProbe.readIntBE(bytes, 0) : FormatProbe.readIntLE(bytes, 0));
            long p2 = (bigEndian ? FormatProbe.readIntBE(bytes, 4) : FormatProbe.readIntLE(bytes, 4));
            // A zero denominator is treated as 1, as in readRationals.
            if (p2 == 0) p2 = 1;
            finalALl.add(((double) obj / (double) p2));
        }
        return finalALl;
    }

    public static String readAsciiString(IfdEntry tag, InputStream stream, boolean bigEndian) throws IOException {
        if (tag.count <= 0 || tag.count > 4096) {
            //possible bug exploit.
            return "";
        }
        byte[] vOff;
        String line = "";
        if (tag.count <= 4) //four byte count is stored in data
        {
            vOff = ByteBuffer.allocate(4).putInt(tag.valueOffset).array();
            //read directly from data.
            if (!bigEndian)
                FormatProbe.reverseBytes(vOff, vOff.length);
        } else {
            stream.reset();
            stream.skip(tag.valueOffset);
            // Reads exactly count bytes; the string below uses count - 1 of them.
            vOff = new byte[tag.count];
            stream.read(vOff, 0, tag.count);
        }
        // Drops the trailing null terminator.
        line = new String(vOff, 0, tag.count - 1, "ASCII");
        // Example: count 6 holding the bytes of Canon plus a terminator yields "Canon"; count 1
        // yields an empty string.
        return line;
    }


    public static List<Double> readFloats(IfdEntry tag, InputStream stream, boolean bigEndian) throws IOException {
        List<Double> finalALl = new ArrayList();
        if (tag.count > 1024) return finalALl;
        byte[] vOff = ByteBuffer.allocate(4).putInt(tag.valueOffset).array();
        if (!bigEndian)
            FormatProbe.reverseBytes(vOff, vOff.length);
        // A single float fits in the valueOffset field and is taken from it; larger counts are
        // read from the stream.
        if (tag.count == 1) {
            finalALl.add((double) ByteBuffer.wrap(vOff).getFloat());
        } else {
            stream.reset();
            stream.skip(tag.valueOffset);
            byte[] bytes;
            for (int i = 0; i < tag.count; i++) {
                bytes = FormatProbe.scratchBuffer;
                stream.read(bytes, 0, 4);
                // Reversed for little-endian files because ByteBuffer decodes big-endian by
                // default.
                if (!bigEndian)
                    FormatProbe.reverseBytes(bytes, 4);
                finalALl.add((double) ByteBuffer.wrap(bytes, 0, 4).getFloat());
            }
        }
        return finalALl;
    }

    public static byte[] readRawBytes(IfdEntry tag, InputStream stream, boolean bigEndian) throws IOException {
        // Returned unchanged for counts outside 1 to 64000, so callers check the length before
        // indexing.
        byte[] vOff = new byte[1];
        if (tag.count <= 0 || tag.count > 64000) //possible bug exploit.
            return vOff;
        // Counts up to four give a 4-byte array in file order whatever the count.
        if (tag.count <= 4) {
            vOff = ByteBuffer.allocate(4).putInt(tag.valueOffset).array();
            if (!bigEndian)
                FormatProbe.reverseBytes(vOff, vOff.length);
        } else {
            stream.reset();
            stream.skip(tag.valueOffset);
            // Sized as count times the type size, e.g. count 20 of type 7 gives 20 bytes; type 0
            // gives an empty array.
            vOff = new byte[tag.count * typeSizes[tag.type]];
            stream.read(vOff, 0, vOff.length);
        }
        return vOff;
    }
}
