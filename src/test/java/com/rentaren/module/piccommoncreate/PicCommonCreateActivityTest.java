/*
 * Drives the repair (type 1) and colourise (type 2) flows from PicCommonCreateActivity through the
 * album pick and PicScanNewActivity to PicResultPreviewActivity, checking the server requests and
 * the processed pixels. The tests cover three cases: a non-VIP user repairing on the day's trial,
 * a VIP colourising with no dialog, and a user whose trial is used being offered only
 * ComboActivity. The helpers open the screen with the bundle the Home tile builds, answer the
 * album picker, draw the test photos and count bright specks to measure the repair.
 */
package com.rentaren.module.piccommoncreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rentaren.module.photofunction.activity.PicResultPreviewActivity;
import com.rentaren.module.picscanner.PicScanNewActivity;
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
import java.util.Random;

import app.config.AccountQuota;
import app.config.UserPrefs;
import app.network.ApiClient;
import app.util4.RxResponseTransformers;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import testsupport.AppTestBase;

/**
 * Repair and colourise: Home tiles -> PicCommonCreateActivity (type 1 / 2) -> login,
 * qualification check (VIP, or the day's trial) -> album -> PicScanNewActivity -> image task on the
 * stand-in server -> PicResultPreviewActivity (before/after, use counted).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicCommonCreateActivityTest extends AppTestBase {

    @Test
    public void aTrialRepairTakesTheScratchesOutAndShowsBeforeAndAfter() throws Exception {
        // A unique name per run, because the server is shared.
        logIn("photo_repair_" + System.nanoTime(), "pw");
        grantStorage();
        // the repair task is polled every 5 s (Observable.timer): run it on the test thread
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Creates and starts FileDownloader's in-process service directly, since nothing under
        // Robolectric starts services on its own.
        Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SharedMainProcessService.class)
                .create().startCommand(0, 0);
        int from = server().getRequestLog().size();
        File old = scratchedPhoto();
        // The drawn photo must start with more than 100 specks, so the later check for fewer than
        // 5 shows that the repair removed them.
        assertTrue(specks(BitmapFactory.decodeFile(old.getAbsolutePath())) > 100);

        PicCommonCreateActivity create = open("照片修复", 1);
        create.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        // not VIP: the day's trial is offered
        assertTrue(create.tryDialog.dialog.isShowing());
        // A visible try button means the trial is still available; the third test expects GONE
        // once it is used.
        assertEquals(View.VISIBLE, create.tryDialog.btnTry.getVisibility());
        create.tryDialog.btnTry.performClick();
        ShadowLooper.idleMainLooper();

        Intent scan = pick(create, old);
        // 1 matches the type passed to open.
        assertEquals(1, scan.getIntExtra("key_from", -1));
        PicScanNewActivity scanPage = Robolectric.buildActivity(PicScanNewActivity.class, scan).setup().get();
        ShadowLooper.idleMainLooper();
        scanPage.findViewById(R.id.btn_submit).performClick();
        // The preview is not started within one idle here. The loop drains main-looper tasks,
        // delayed ones included, every 50 ms until the preview starts or 30 seconds pass; on
        // timeout preview stays null and the next assert fails.
        Intent preview = null;
        long end = System.nanoTime() + 30_000_000_000L;
        while (preview == null && System.nanoTime() < end) {
            Thread.sleep(50);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            preview = shadowOf(scanPage).getNextStartedActivity();
        }
        assertNotNull(preview);
        List<String> log = server().getRequestLog().subList(from, server().getRequestLog().size());
        // List.contains needs the whole log line to match exactly, method and path included.
        assertTrue(log.toString(), log.contains("POST api/handleimg/checkUseQualifications"));
        assertTrue(log.toString(), log.contains("POST api/handleimg/handleimgResult"));
        PicBean picBean = (PicBean) preview.getSerializableExtra("key_path_data");
        // Fewer than 5 specks in the result, against more than 100 in the input.
        assertTrue(specks(BitmapFactory.decodeFile(picBean.getOpPicPath())) < 5);

        PicResultPreviewActivity previewPage = Robolectric.buildActivity(PicResultPreviewActivity.class, preview).setup().get();
        ShadowLooper.idleMainLooper();
        // Before the touch, the tag shows the after label.
        assertEquals("修复后", previewPage.tvTag.getText().toString());
        // Holding the right bar button (MOVE) switches the tag to the before label, and releasing
        // it (UP) switches it back.
        touch(previewPage.tvNavigationBarRight, MotionEvent.ACTION_MOVE);
        assertEquals("修复前", previewPage.tvTag.getText().toString());
        touch(previewPage.tvNavigationBarRight, MotionEvent.ACTION_UP);
        assertEquals("修复后", previewPage.tvTag.getText().toString());
        // the day's free repair is counted
        assertEquals(0, (int) AccountQuota.getPreference(AccountQuota.PIC_REPAIR_KEY, -1));
    }

    @Test
    public void aVipColourisesWithoutTheDialog() throws Exception {
        String uid = logIn("photo_colour_" + System.nanoTime(), "pw");
        // The VIP end time is in seconds, one day ahead. The details that logIn saved predate it,
        // so they are fetched and saved again for the app to see the VIP.
        server().setVipEndTime(uid, System.currentTimeMillis() / 1000 + 86400);
        UserPrefs.saveUser(ApiClient.getInstance().getUserDetail()
                .compose(RxResponseTransformers.<UserDetailBean>baseResponseTransformer()).blockingFirst());
        grantStorage();

        PicCommonCreateActivity create = open("照片上色", 2);
        create.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        // For a VIP the try dialog is never created, so the field stays null.
        assertTrue(create.tryDialog == null);

        Intent scan = pick(create, greyPhoto());
        assertEquals(2, scan.getIntExtra("key_from", -1));
        PicScanNewActivity scanPage = Robolectric.buildActivity(PicScanNewActivity.class, scan).setup().get();
        ShadowLooper.idleMainLooper();
        scanPage.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        Intent preview = shadowOf(scanPage).getNextStartedActivity();
        assertEquals(PicResultPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The type travels on to the preview as key_from.
        assertEquals(2, preview.getIntExtra("key_from", -1));
        // the grey photo came back in colour
        Bitmap coloured = BitmapFactory.decodeFile(((PicBean) preview.getSerializableExtra("key_path_data")).getOpPicPath());
        // The disc is centred at (150, 120), the centre of the 300x240 photo, so the middle pixel
        // started as grey 128 with equal channels. Red exceeding blue by more than 40 shows a
        // colour was added.
        int mid = coloured.getPixel(coloured.getWidth() / 2, coloured.getHeight() / 2);
        assertTrue(Color.red(mid) - Color.blue(mid) > 40);
    }

    @Test
    public void withTheTrialUsedOnlyOpeningVipIsOffered() throws Exception {
        logIn("photo_notrial_" + System.nanoTime(), "pw");
        grantStorage();
        // today's one free colourise is used up (counted as the result screen counts it)
        assertEquals(1, ApiClient.getInstance().addUserAppNumCount("114", 1).blockingFirst().getStatus());

        PicCommonCreateActivity create = open("照片上色", 2);
        create.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(create.tryDialog.dialog.isShowing());
        assertEquals(View.GONE, create.tryDialog.btnTry.getVisibility());
        // With the try button gone, tapping the animation view is the way forward, and it starts
        // ComboActivity.
        create.tryDialog.animationView.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(ComboActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Started as the Home tile starts it. */
    private PicCommonCreateActivity open(String title, int type) {
        // Two example images, as the Home tile passes them.
        ArrayList<Integer> examples = new ArrayList<>();
        examples.add(R.mipmap.ic_example_6);
        examples.add(R.mipmap.ic_example_5);
        Intent intent = new Intent(app, PicCommonCreateActivity.class)
                .putExtras(PicCommonCreateActivity.buildBundle(title, type, examples, "将黑白照片加上色彩，保存珍贵记忆", null));
        return Robolectric.buildActivity(PicCommonCreateActivity.class, intent).setup().get();
    }

    /** The album picker opened; its answer (one photo) is handed back. */
    private Intent pick(PicCommonCreateActivity create, File photo) {
        // The first activity started after submit must be the album picker.
        Intent album = shadowOf(create).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        AlbumFile picked = new AlbumFile();
        picked.setPath(photo.getAbsolutePath());
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        AlbumActivity.sResult.onAction(result);
        ShadowLooper.idleMainLooper();
        Intent scan = shadowOf(create).getNextStartedActivity();
        assertEquals(PicScanNewActivity.class.getName(), scan.getComponent().getClassName());
        // Clears the debounce so the scan page's first submit click is not dropped.
        DebouncedClickListener.lastClickTime = 0;
        return scan;
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        // Down and event time are both now, at (10, 10) inside the view, with meta state 0.
        MotionEvent event = MotionEvent.obtain(t, t, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        // Returns the obtained event to MotionEvent's pool.
        event.recycle();
    }

    /** Pixels far brighter than all four neighbours: dust and scratch specks. */
    private static int specks(Bitmap b) {
        // Counts pixels whose red value beats each of the four neighbours by more than 60,
        // skipping the one-pixel border so every neighbour exists. A white 255 speck on grey 110
        // beats it by 145 and counts; two touching white pixels beat each other by 0, so neither
        // counts.
        int n = 0;
        for (int y = 1; y < b.getHeight() - 1; y++) {
            for (int x = 1; x < b.getWidth() - 1; x++) {
                int v = Color.red(b.getPixel(x, y));
                if (v - Color.red(b.getPixel(x - 1, y)) > 60 && v - Color.red(b.getPixel(x + 1, y)) > 60
                        && v - Color.red(b.getPixel(x, y - 1)) > 60 && v - Color.red(b.getPixel(x, y + 1)) > 60) {
                    n++;
                }
            }
        }
        return n;
    }

    /** An old grey photo filling the picture (a darker part too dull to read as a page) with white dust specks. */
    private File scratchedPhoto() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(110, 110, 110));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(88, 88, 88));
        canvas.drawRect(20, 20, 100, 220, paint);
        // Seed 7 places the same specks on every run. 400 points at x 2 to 297 and y 2 to 237 stay
        // off the border specks() skips, and overlapping or touching points count as fewer, hence
        // the threshold of 100.
        Random random = new Random(7);
        for (int i = 0; i < 400; i++) {
            bitmap.setPixel(2 + random.nextInt(296), 2 + random.nextInt(236), Color.WHITE);
        }
        // PNG is lossless, so the one-pixel specks survive the save exactly.
        return save(bitmap, Bitmap.CompressFormat.PNG, "old_");
    }

    /** A black-and-white photo: a grey disc on a lighter ground. */
    private File greyPhoto() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(200, 200, 200));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(128, 128, 128));
        canvas.drawCircle(150, 120, 80, paint);
        return save(bitmap, Bitmap.CompressFormat.JPEG, "bw_");
    }

    private File save(Bitmap bitmap, Bitmap.CompressFormat format, String prefix) throws Exception {
        // The file extension follows the format: .png for PNG, .jpg otherwise.
        File file = new File(app.getExternalCacheDir(), prefix + System.nanoTime() + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100; PNG compression ignores the quality value.
            bitmap.compress(format, 100, out);
        }
        return file;
    }
}

