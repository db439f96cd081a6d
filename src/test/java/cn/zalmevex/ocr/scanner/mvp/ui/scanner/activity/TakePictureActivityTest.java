package cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.otaliastudios.cameraview.CameraPictures;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.List;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.FileDetailActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give real pixels for decoding, cropping and sampling.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePictureActivityTest extends AppTestBase {

    private long folderId;

    @Before
    public void setUp() {
        logIn("scan-user", "scan-pass");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the default folder the app makes at its first start; it is also the save folder
        folderId = DBFolderUtils.insertDefFolder(1);
    }

    /**
     * Two pages captured from Home's 文档扫描 tile become a new document in the save folder;
     * the document's screen opens and has its pages cropped and filtered on the app's job queue; its camera
     * button adds a page to it.
     */
    @Test
    public void capturedPagesBecomeANewDocumentThatOpensAndIsFiltered() throws Exception {
        Intent intent = tapHomeTile(R.id.ll_container_scan);
        // The document tile opens the camera with KEY_TAKE_FROM 3.
        assertEquals(3, intent.getIntExtra("KEY_TAKE_FROM", 0));
        TakePictureActivity activity = Robolectric.buildActivity(TakePictureActivity.class, intent).setup().get();

        // One landscape and one portrait capture; both must come out upright below.
        capture(activity, page(640, 480));
        capture(activity, page(480, 640));
        assertEquals("2", activity.tvPicNum.getText().toString());

        click(activity, R.id.tv_ok);

        List<DocumentBean> documents = DBDocumentUtils.queryDocumentByFolderId(folderId);
        assertEquals(1, documents.size());
        long documentId = documents.get(0).getDocumentId();
        List<FileBean> pages = DBFileUtils.queryFileBeanList(documentId);
        assertEquals(2, pages.size());
        for (FileBean p : pages) {
            // saved upright, waiting for the background crop and filter
            Bitmap saved = BitmapFactory.decodeFile(p.getSrcImgPath());
            assertTrue(saved.getHeight() >= saved.getWidth());
            assertEquals(2, p.getScanStatus());
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(documentId, next.getLongExtra("document_id", -1));
        assertTrue(activity.isFinishing());

        // the document's screen queues its waiting pages off the main thread: real io() and main schedulers
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        FileDetailActivity detail = Robolectric.buildActivity(FileDetailActivity.class, next).setup().get();
        // The loop pumps the main looper so results posted from io threads are delivered, and
        // sleeps so the jobs can run. After 30 s the asserts below fail instead of the loop
        // hanging.
        long deadline = System.currentTimeMillis() + 30000;
        // until the screen has shown both pages done (each job saves its page, then tells the screen)
        while ((detail.fileList.size() < 2 || detail.fileList.stream().anyMatch(p -> p.getScanStatus() != 0))
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        for (FileBean p : DBFileUtils.queryFileBeanList(documentId)) {
            assertEquals(0, p.getScanStatus());
            // the sheet (360 x 480 of the 480 x 640 photo) is cut out: no grey desk at its corners
            Bitmap op = BitmapFactory.decodeFile(p.getOpImgPath());
            assertEquals(360, op.getWidth(), 4);
            assertEquals(480, op.getHeight(), 4);
            int w = op.getWidth() - 1, h = op.getHeight() - 1;
            for (int c : new int[]{op.getPixel(0, 0), op.getPixel(w, 0), op.getPixel(w, h), op.getPixel(0, h)}) {
                // Color.GRAY has red 136, so a red above 220 means white sheet, not desk.
                assertTrue(Color.red(c) > 220);
            }
        }
        // the screen shows the filtered pages
        assertEquals(2, detail.adapter.getItemCount());
        for (FileBean p : detail.fileList) {
            assertFalse(p.getOpImgPath().isEmpty());
        }

        // the document's camera button: one more page goes into this document
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        detail.findViewById(R.id.iv_take_pictures).performClick();
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals(documentId, more.getLongExtra("key_document_id", -1));
        TakePictureActivity camera = Robolectric.buildActivity(TakePictureActivity.class, more).setup().get();
        capture(camera, page(640, 480));
        click(camera, R.id.tv_ok);
        // The new page goes into the existing document: still one document, now three pages.
        assertEquals(1, DBDocumentUtils.queryDocumentByFolderId(folderId).size());
        assertEquals(3, DBFileUtils.queryFileBeanList(documentId).size());
        assertEquals(documentId, shadowOf(camera).getNextStartedActivity().getLongExtra("document_id", -1));
    }

    /** Builds the main screen as the start screen opens it, taps a Home tile and returns the screen it starts. */
    static Intent tapHomeTile(int tileId) {
        // Idles after setup so Home's tiles exist, and after the click so the start is recorded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(tileId).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    static void capture(TakePictureActivity activity, byte[] jpeg) {
        // The shutter tap comes first, then the JPEG is handed to the camera view as the taken
        // picture.
        click(activity, R.id.iv_btn_take_photo);
        CameraPictures.deliver(activity.cameraView, jpeg, 0, 0);
        ShadowLooper.idleMainLooper();
    }

    static void click(TakePictureActivity activity, int id) {
        // Resets the screen's debounce, so clicks made in quick succession by the test are not
        // dropped.
        activity.lastClickTime = 0;
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A white sheet with a dark frame on grey, as a JPEG. */
    static byte[] page(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(width / 8f, height / 8f, width * 7 / 8f, height * 7 / 8f, paint);
        paint.setColor(Color.BLACK);
        canvas.drawRect(width / 4f, height / 4f, width * 3 / 4f, height / 4f + 10, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
