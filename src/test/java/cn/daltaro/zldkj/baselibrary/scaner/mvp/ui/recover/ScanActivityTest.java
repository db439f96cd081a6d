/*
 * Builds a folder tree holding a JPEG, a PNG in a subfolder, a JPEG buried 1000 bytes into a cache
 * file, and a text file. It then runs the recovery screen's scan on that tree and waits for the
 * scanner to finish. The test checks that the three pictures are found with their offsets and
 * signature names, then taps two of them and confirms each save, which lands in AlbumProvider
 * registered as the media store. Finally it decodes the saved files to check their sizes and
 * colour.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.recover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.scanner.ScanResult;
import app.scanner.ThumbScanner;
import cn.zalmevex.ocr.scanner.R;

/** The photo recovery job: scan a folder tree by file signatures, list the images, save picks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns the encoded bytes of a solid-colour bitmap; quality 90 matters only for JPEG, since
     * PNG is lossless.
     */
    private static byte[] image(int width, int height, int color, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    /**
     * Writes the parts back to back into one file, creating parent folders first.
     */
    private static void write(File file, byte[]... parts) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (byte[] part : parts) {
                out.write(part);
            }
        }
    }

    @Test
    public void scansTheFolderTreeListsTheImagesAndSavesTheTappedOnes() throws Exception {
        File root = folder.newFolder("lost");
        write(new File(root, "a.jpg"), image(40, 30, Color.RED, Bitmap.CompressFormat.JPEG));
        write(new File(root, "photos/b.png"), image(32, 48, Color.BLUE, Bitmap.CompressFormat.PNG));
        // A thumbnail cache: a small JPEG 1000 bytes into a file of other bytes.
        byte[] junk = new byte[1000];
        Arrays.fill(junk, (byte) 0x5A);
        // The embedded JPEG starts right after the first 1000 filler bytes, which is the offset
        // the scan must report for it.
        write(new File(root, "photos/.thumbnails/.thumbdata3"), junk, image(20, 12, Color.GREEN, Bitmap.CompressFormat.JPEG), junk);
        // This file has no image signature, so it must not be counted.
        write(new File(root, "notes.txt"), "not a picture\n".getBytes(StandardCharsets.UTF_8));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The media store authority now points at AlbumProvider, so the screen's saves are
        // recorded in its files list.
        Robolectric.setupContentProvider(AlbumProvider.class, MediaStore.AUTHORITY);

        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class,
                new Intent(app, ScanActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.ed_input)).setText(root.getAbsolutePath());
        activity.findViewById(R.id.tv_startscan).performClick();

        // The scan runs off the main thread. This loop polls for up to 30 seconds, idling the main
        // looper so that results posted back are delivered, and one more idle after the loop runs
        // whatever was posted last.
        long deadline = System.currentTimeMillis() + 30000;
        while (ThumbScanner.getInstance().hasScanTask() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();

        List<String> found = new ArrayList<>();
        for (ScanResult hit : activity.photoAdapter.getData()) {
            // Each hit becomes "name@offset signature", for example ".thumbdata3@1000 JPG", so the
            // order of the list does not matter.
            found.add(new File(hit.getPath()).getName() + "@" + hit.getOffset() + " " + hit.getSignature().getName());
        }
        assertEquals(3, found.size());
        assertTrue(found.toString(), found.contains("a.jpg@0 JPG"));
        assertTrue(found.toString(), found.contains("b.png@0 PNG"));
        assertTrue(found.toString(), found.contains(".thumbdata3@1000 JPG"));
        assertEquals("已找到 3 张图片", ((TextView) activity.findViewById(R.id.tv_nums)).getText().toString());
        assertEquals("扫描完成", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());

        // Tap the PNG and the thumbnail, and confirm each save.
        RecyclerView list = activity.findViewById(R.id.rv_photo);
        for (String name : new String[]{"b.png", ".thumbdata3"}) {
            int position = 0;
            // The list order is not fixed, so the row is found by the end of its path.
            while (!activity.photoAdapter.getData().get(position).getPath().endsWith(name)) {
                position++;
            }
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            ShadowLooper.idleMainLooper();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        }

        // The two saves are stored in tap order: index 0 is the PNG and index 1 is the thumbnail.
        assertEquals(2, AlbumProvider.files.size());
        BitmapFactory.Options png = new BitmapFactory.Options();
        // Reading bounds only gives the size without decoding any pixels.
        png.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(AlbumProvider.files.get(0).getPath(), png);
        assertEquals(32, png.outWidth);
        assertEquals(48, png.outHeight);
        Bitmap thumb = BitmapFactory.decodeFile(AlbumProvider.files.get(1).getPath());
        assertEquals(20, thumb.getWidth());
        assertEquals(12, thumb.getHeight());
        // The centre pixel of the 20 by 12 picture is green, so the saved file holds the embedded
        // picture rather than the filler around it.
        assertTrue(Color.green(thumb.getPixel(10, 6)) > 200 && Color.red(thumb.getPixel(10, 6)) < 50);
    }
}
