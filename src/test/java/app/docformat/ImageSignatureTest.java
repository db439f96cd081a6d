/*
 * Feeds hand-built 512-byte header blocks to the scan's format matchers and checks which blocks
 * match and which are refused. It covers JPEG start markers, the PNG and GIF signatures, and TIFF
 * byte-order headers that refine into raw camera kinds. Each matchFormat call gets the block plus
 * null and 0 for its other arguments. A match returns a format whose name or description is
 * compared, and a miss returns null. JPEG is also checked through JpegBasicType's positional
 * search.
 */
package app.docformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import cn.daltaro.zldkj.baselibrary.scaner.recover.FileType.FileTypeTiff;
import cn.daltaro.zldkj.baselibrary.scaner.recover.FileType.JpegBasicType;
import cn.daltaro.zldkj.baselibrary.scaner.recover.FileType.JpegExifType;

/** The header rules the scan uses to tell an image from other bytes. */
@RunWith(RobolectricTestRunner.class)
public class ImageSignatureTest {

    /**
     * Builds a zero-filled block whose first bytes are the given ints, each cast to byte so values
     * such as 0xFF fit. The rest stays zero.
     */
    private static byte[] head(int... bytes) {
        byte[] block = new byte[512];
        for (int i = 0; i < bytes.length; i++) {
            block[i] = (byte) bytes[i];
        }
        return block;
    }

    /**
     * The same block, starting with text; ISO-8859-1 maps each character to exactly one byte.
     */
    private static byte[] headAscii(String start) {
        byte[] block = new byte[512];
        byte[] text = start.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(text, 0, block, 0, text.length);
        return block;
    }

    @Test
    public void jpegNeedsStartOfImageFollowedByAppOrCommentMarker() {
        JpegExifType jpeg = new JpegExifType();
        // Start-of-image FF D8 matches only when it is followed by FF E0, FF E1 or FF FE.
        assertSame(jpeg.getFormats().get(0), jpeg.matchFormat(head(0xFF, 0xD8, 0xFF, 0xE0), null, 0));
        assertSame(jpeg.getFormats().get(0), jpeg.matchFormat(head(0xFF, 0xD8, 0xFF, 0xE1), null, 0));
        assertSame(jpeg.getFormats().get(0), jpeg.matchFormat(head(0xFF, 0xD8, 0xFF, 0xFE), null, 0));
        // FF DB right after the start marker is refused, even though the first three bytes agree.
        assertNull(jpeg.matchFormat(head(0xFF, 0xD8, 0xFF, 0xDB), null, 0));
        // The same valid header shifted by one byte fails, so the match is anchored at offset 0.
        assertNull(jpeg.matchFormat(head(0x00, 0xFF, 0xD8, 0xFF, 0xE0), null, 0));

        // The byte search inside files applies the same rule at any position.
        byte[] data = head(0x41, 0x42, 0xFF, 0xD8, 0xFF, 0xE1, 0x00);
        JpegBasicType search = new JpegBasicType();
        // The marker starts at index 2 of data, so index 2 matches while 1 and 3, one byte off
        // either way, do not.
        assertTrue(search.isJpegHeaderAt(data, 2));
        assertFalse(search.isJpegHeaderAt(data, 1));
        assertFalse(search.isJpegHeaderAt(data, 3));
    }

    @Test
    public void pngAndGifSignatures() {
        PngPreviewer png = new PngPreviewer();
        // The full eight-byte binary signature is needed; the letters PNG at the start are not
        // enough.
        assertEquals("PNG", png.matchFormat(head(0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A), null, 0).getName());
        assertNull(png.matchFormat(headAscii("PNG image"), null, 0));

        GifPreviewer gif = new GifPreviewer();
        // Both versions 87a and 89a match, while a wrong final letter or a non-digit in the
        // version fails.
        assertEquals("GIF", gif.matchFormat(headAscii("GIF89a"), null, 0).getName());
        assertEquals("GIF", gif.matchFormat(headAscii("GIF87a"), null, 0).getName());
        assertNull(gif.matchFormat(headAscii("GIF89b"), null, 0));
        assertNull(gif.matchFormat(headAscii("GIF-8a"), null, 0));
    }

    @Test
    public void tiffByteOrderMarksAndTheRawKindsTheyRefineTo() {
        FileTypeTiff tiff = new FileTypeTiff();
        // II with 42 stored low byte first, or MM with 42 stored high byte first, gives plain
        // TIFF.
        assertEquals("TIFF images.", tiff.matchFormat(head('I', 'I', 42, 0, 8, 0, 0, 0), null, 0).getDescription());
        assertEquals("TIFF images.", tiff.matchFormat(head('M', 'M', 0, 42, 0, 0, 0, 8), null, 0).getDescription());
        // An II header followed by C, R, 2, 0 at offset 8 refines to Canon raw.
        assertEquals("Canon raw images.",
                tiff.matchFormat(head('I', 'I', 42, 0, 16, 0, 0, 0, 'C', 'R', 2, 0), null, 0).getDescription());

        // An MM header with the maker string written at offset 100 refines to Nikon raw.
        byte[] nikon = head('M', 'M', 0, 42, 0, 0, 0, 8);
        System.arraycopy("NIKON CORPORATION".getBytes(StandardCharsets.US_ASCII), 0, nikon, 100, 17);
        assertEquals("Nikon raw images.", tiff.matchFormat(nikon, null, 0).getDescription());

        // DNGVersion tag 50706 (0xC612) of type BYTE in an Intel-order directory entry.
        byte[] dng = head('I', 'I', 42, 0, 8, 0, 0, 0, 1, 0, 0x12, 0xC6, 0x01, 0x00, 4, 0, 0, 0, 1, 4, 0, 0);
        // The directory at offset 8 holds one entry; after the tag and type come the count 4 and
        // the value bytes, and the tag alone lifts the match to DNG.
        assertEquals("Adobe Digital Negative images.", tiff.matchFormat(dng, null, 0).getDescription());

        // IIRO has no 42 after the byte-order mark, yet it matches as Olympus raw.
        assertEquals("Olympus raw images.", tiff.matchFormat(headAscii("IIRO"), null, 0).getDescription());
        // The magic must be exactly 42, and both byte-order letters must agree.
        assertNull(tiff.matchFormat(head('I', 'I', 43, 0), null, 0));
        assertNull(tiff.matchFormat(head('M', 'I', 0, 42), null, 0));
    }
}
