/*
 * Drives the photo import from Home end to end. A real MainActivity is created, the import tile is
 * clicked, and the Album picker's result is delivered by hand. The test then checks the database
 * and the next screen started. The photos are real JPEGs carrying an EXIF orientation tag, so the
 * test proves that turned photos are stored upright as new pages.
 */
package app.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.exifinterface.media.ExifInterface;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.FileDetailActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportPresenterTest extends AppTestBase {

    /**
     * The photos picked in the Album picker that Home's 导入图片 tile opens become a new document
     * with one upright page per photo, and the document's screen opens.
     */
    @Test
    public void galleryPhotosBecomeADocumentOfUprightPages() throws Exception {
        // Creates the default folder that the imported document lands in; its id is used
        // afterwards to find that document.
        long folderId = DBFolderUtils.insertDefFolder(1);
        // The write-storage permission is granted before the click, so the flow runs with it
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks posted during activity setup, so the screen is settled before the click.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.ll_container_import).performClick();
        // The click must start the Album picker, since nothing else has been started in between.
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), picker.getComponent().getClassName());

        // the picker's answer (its Action) with two photos of the gallery
        ArrayList<AlbumFile> picked = new ArrayList<>();
        // A 300 by 200 photo tagged ROTATE_90 must come out 200 by 300, the same as the upright
        // photo.
        picked.add(photo("turned.jpg", 300, 200, ExifInterface.ORIENTATION_ROTATE_90));
        picked.add(photo("upright.jpg", 200, 300, ExifInterface.ORIENTATION_NORMAL));
        // Calling AlbumActivity.sResult directly delivers the picked list as the picker's result.
        // Idling the looper then lets the import finish.
        AlbumActivity.sResult.onAction(picked);
        ShadowLooper.idleMainLooper();

        List<DocumentBean> documents = DBDocumentUtils.queryDocumentByFolderId(folderId);
        // Exactly one document holds both photos, and its name starts with 照片扫描仪.
        assertEquals(1, documents.size());
        assertTrue(documents.get(0).getDocumentName().startsWith("照片扫描仪"));
        List<FileBean> pages = DBFileUtils.queryFileBeanList(documents.get(0).getDocumentId());
        assertEquals(2, pages.size());
        // Each stored page has been rewritten upright, 200 wide and 300 high, whichever
        // orientation tag its photo carried.
        for (FileBean p : pages) {
            Bitmap page = BitmapFactory.decodeFile(p.getSrcImgPath());
            assertEquals(200, page.getWidth());
            assertEquals(300, page.getHeight());
        }
        // The document's screen opens next with its id in the document_id extra. The -1 default
        // makes a missing extra fail the comparison.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FileDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals((long) documents.get(0).getDocumentId(), next.getLongExtra("document_id", -1));
    }

    /**
     * Writes a solid-colour JPEG of width by height to the external cache, then sets its EXIF
     * orientation tag without turning the pixels. The tag alone therefore says how the photo
     * should be shown.
     */
    private AlbumFile photo(String name, int width, int height, int orientation) throws Exception {
        File file = new File(app.getExternalCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        // saveAttributes rewrites the file in place with the new tag.
        exif.saveAttributes();
        AlbumFile albumFile = new AlbumFile();
        albumFile.setPath(file.getAbsolutePath());
        return albumFile;
    }
}
