/*
 * Runs FilterEngine.processWithRotation on files in the cache directory and decodes or reads them
 * back. It checks that a light grey page is rewritten in place and that a file holding no image
 * stays byte for byte the same.
 */
package app.ixlevel.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import testsupport.AppTestBase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterEngineTest extends AppTestBase {

    /** The file filter works in place: black and white, same size and orientation (90 is the JPEG quality). */
    @Test
    public void blackAndWhiteFilterRewritesTheFileUpright() throws Exception {
        // A 120 by 200 portrait page of grey 180; level 16 must keep the size and push the grey to
        // white.
        File file = jpeg("page.jpg", 120, 200, Color.rgb(180, 180, 180));

        FilterEngine.getInstance().processWithRotation(file.getAbsolutePath(), GkFilterHelper.FILTER_LEVEL_16);

        Bitmap out = BitmapFactory.decodeFile(file.getAbsolutePath());
        assertEquals(120, out.getWidth());
        assertEquals(200, out.getHeight());
        int c = out.getPixel(60, 100);
        // The centre pixel must be within 8 of 255 in red and blue, which allows for JPEG loss.
        assertEquals(255, Color.red(c), 8);
        assertEquals(255, Color.blue(c), 8);
    }

    /** A file that is no image is left as it is. */
    @Test
    public void fileThatIsNoImageIsLeftAlone() throws Exception {
        File file = new File(app.getCacheDir(), "notes.jpg");
        byte[] text = "not a picture".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text);
        }

        // Level 1 is applied to plain text bytes, and the readAllBytes comparison proves nothing
        // was written.
        FilterEngine.getInstance().processWithRotation(file.getAbsolutePath(), GkFilterHelper.FILTER_LEVEL_1);

        assertArrayEquals(text, Files.readAllBytes(file.toPath()));
    }

    /**
     * Writes a solid-colour JPEG at quality 95 in the cache directory for the filter to read.
     */
    private File jpeg(String name, int width, int height, int color) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
