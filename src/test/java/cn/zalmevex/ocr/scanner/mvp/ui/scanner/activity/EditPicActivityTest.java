/*
 * Builds a one-page document, opens it through the Files tab and the page viewer, and edits the
 * page in the editor. The steps are: the sketch filter, a left 90-degree rotation, filter 4, then
 * submit. The page's database row is then checked for the filter, the processed file, the crop
 * points and the image's shape and colour. The Rx io and main-thread schedulers are swapped for
 * trampoline, so background work runs inline and each idleMainLooper call sees the result.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import com.blankj.utilcode.util.ImageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.DbTestBase;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.FromStart;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.ImageDetailActivity;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The page viewer's "edit": rotate the page, pick another filter, finish; the page's processed
 * image, filter and crop points change in its row.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPicActivityTest extends DbTestBase {

    private long documentId;

    @Before
    public void aDocumentOfOnePage() throws Exception {
        // Trampoline runs each task at once on the calling thread, so image work finishes before
        // the next line; the @After method restores the defaults.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        long folder = DBFolderUtils.insertDefFolder(1);
        documentId = DBDocumentUtils.inster("合同", folder, "");
        // The 300 × 400 page is filled with a brownish colour and has a black box at 40..140 by
        // 60..160, drawn with the default paint.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 180, 160));
        new Canvas(bitmap).drawRect(40, 60, 140, 160, new Paint());
        File file = new File(Environment.getExternalStorageDirectory(), "page.jpg");
        ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG);
        // Only the source image path is given; the processed path and crop JSON start empty, which
        // the final assertions rely on to see a change.
        DBFileUtils.inster(file.getPath(), "", "", 0, documentId, 0);
    }

    @After
    public void resetSchedulers() {
        // Resets the schedulers so later tests do not inherit trampoline execution.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void rotatesAndFiltersThePageFromTheViewer() {
        // Files tab, the document, its page
        ImageDetailActivity viewer = FromStart.page(FromStart.document(0).get(), 0);
        viewer.findViewById(R.id.ll_container_edit).performClick();
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(EditPicActivity.class.getName(), edit.getComponent().getClassName());
        // The viewer's edit button sends 14 as KEY_FROM.
        assertEquals(14, edit.getIntExtra(EditPicActivity.KEY_FROM, 0));

        EditPicActivity editor = Robolectric.buildActivity(EditPicActivity.class, edit).setup().get();
        // Lets the editor finish loading its posted image before a filter is chosen.
        ShadowLooper.idleMainLooper();
        // 素描 (sketch): dark lines on white, the black box only its outline
        editor.selectFilter(5);
        ShadowLooper.idleMainLooper();
        // Pixel (150, 300) lies outside the box and (90, 110) inside it, and both must be near
        // white, while (40, 110) lies on the box's left edge and must be dark.
        assertTrue(Color.red(editor.currentBitmap.getPixel(150, 300)) > 240);
        assertTrue(Color.red(editor.currentBitmap.getPixel(90, 110)) > 240);
        assertTrue(Color.red(editor.currentBitmap.getPixel(40, 110)) < 100);
        editor.findViewById(R.id.ll_container_left90).performClick();
        ShadowLooper.idleMainLooper();
        editor.selectFilter(4);
        ShadowLooper.idleMainLooper();
        // Without this reset, the submit tap could fall within the debounce window and be ignored.
        editor.lastClickTime = 0; // the screen ignores a second tap within 300 ms
        editor.findViewById(R.id.ll_container_submit).performClick();
        ShadowLooper.idleMainLooper();

        FileBean row = DBFileUtils.queryFileBeanList(documentId).get(0);
        assertEquals(4, row.getFilter());
        assertTrue(new File(row.getOpImgPath()).exists());
        // After editing, the crop points are no longer the empty string that the page row started
        // with.
        assertNotEquals("", row.getCrop4PointsJson());
        // rotated by 90 degrees: the page is now wider than high
        Bitmap out = android.graphics.BitmapFactory.decodeFile(row.getOpImgPath());
        assertTrue(out.getWidth() > out.getHeight());
        // filter 4 is grey: the brownish page now has equal red and blue
        int c = out.getPixel(out.getWidth() / 2, out.getHeight() / 2);
        // A tolerance of 3 allows for rounding in the JPEG round trip.
        assertTrue(Math.abs(Color.red(c) - Color.blue(c)) <= 3);
    }
}
