package app.util4;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.ocr.FileConstants;

/** Pictures sent for recognition are brought within the services' limits (side and file size). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePathResolverTest {

    @Test
    public void aLargePhotoIsCopiedWithinTheRecognitionLimits() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File src = new File(dir, "big.jpg");
        int[] pixels = new int[5000 * 3000];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        Bitmap big = Bitmap.createBitmap(pixels, 5000, 3000, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(src)) {
            big.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        assertTrue(src.length() > FileConstants.fileSizeMinBytes);

        String path = ImagePathResolver.resolve(RuntimeEnvironment.getApplication(), src.getPath(),
                dir.getPath() + File.separator, "small");

        assertNotNull(path);
        assertNotEquals(src.getPath(), path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertTrue(Math.max(options.outWidth, options.outHeight) <= ImagePathResolver.MAX_SIDE);
        assertTrue(new File(path).length() <= FileConstants.fileSizeMinBytes);
        assertTrue(src.exists());
    }
}
