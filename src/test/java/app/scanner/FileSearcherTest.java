/*
 * Checks that FileSearcher.searchFile finds JPEG headers split across the 512 KB chunk boundary
 * and inside the short final chunk, and records each hit in the ThumbScanner with its file offset
 * and path.
 */
package app.scanner;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** The search for JPEG headers inside any file, read in 512 KB chunks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileSearcherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void findsHeadersAcrossTheChunkBoundaryAndInTheLastPartialChunkAtTheirFileOffsets() throws Exception {
        // The plain 24x16 image compresses small; it must stay under 50000 bytes so that the copy
        // at 650000 fits in the 700000-byte buffer.
        Bitmap bitmap = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] image = jpeg.toByteArray();

        // Header bytes 524286..524289 straddle the first 512 KB chunk; the second copy lies in
        // the short last chunk. Bytes 1..3 of a header with a wrong marker are no hit.
        byte[] data = new byte[700000];
        // The first chunk ends at 524288 (512 x 1024), so two header bytes fall on each side of
        // the boundary.
        System.arraycopy(image, 0, data, 524286, image.length);
        // The last chunk holds bytes 524288 to 699999, which is only 175712 bytes of a full
        // 524288.
        System.arraycopy(image, 0, data, 650000, image.length);
        data[100] = (byte) 0xFF;
        data[101] = (byte) 0xD8;
        data[102] = (byte) 0xFF;
        data[103] = (byte) 0xDB;
        File cache = folder.newFile("imgcache.0");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(data);
        }

        ThumbScanner scanner = ThumbScanner.createInstance();
        scanner.init(RuntimeEnvironment.getApplication());
        int found = FileSearcher.searchFile(cache, scanner, scanner.new FolderScanTask());

        // The count is two, not three, because the byte run at offset 100 is passed over.
        assertEquals(2, found);
        assertEquals(2, scanner.getImages().size());
        assertEquals(524286L, scanner.getImages().get(0).getOffset());
        assertEquals(650000L, scanner.getImages().get(1).getOffset());
        assertEquals(cache.getAbsolutePath(), scanner.getImages().get(1).getPath());
    }
}
