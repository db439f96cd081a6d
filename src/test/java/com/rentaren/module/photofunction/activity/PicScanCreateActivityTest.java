/*
 * Drives the photo-scan screens end to end under Robolectric, building each activity from the
 * intent the screen before it started and idling the main looper after each click so posted work
 * runs. One test covers a full scan through upload, server processing, quota counting, sharing and
 * saving. Another covers the offer shown when the free scan is already used, and a third covers an
 * oversized photo refused with a toast. Each test logs in a fresh user, copies the server's counts
 * into AccountQuota and grants permissions before the first screen opens.
 */
package com.rentaren.module.photofunction.activity;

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

import com.blankj.utilcode.util.ImageUtils;
import com.rentaren.module.commom.activity.PicTakePictureActivity;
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
import java.util.Collections;
import java.util.List;

import app.config.AccountQuota;
import app.export.AppConstants;
import app.network.ApiClient;
import app.util4.ToastUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetUserAccountNum;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import testsupport.AppTestBase;
import testsupport.ProgramStart;

/**
 * Photo scanner: Home tile -> PicScanCreateActivity -> camera page (album) -> PicScanNewActivity
 * (STS, OSS upload, image task 112 on the stand-in server) -> PicResultPreviewActivity (counted,
 * saved to the album, shared) -> PicResultActivity.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicScanCreateActivityTest extends AppTestBase {

    @Test
    public void aPrintIsScannedProcessedSavedAndShared() throws Exception {
        // The nanoTime suffix keeps the account name unique, because the one server is shared by
        // every test in the JVM.
        logIn("photo_scan_" + System.nanoTime(), "pw");
        // Fills AccountQuota from the server's counts before any screen reads them, as the main
        // screen would after login.
        loadQuotaLikeTheMainScreen();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Remembers the log size so that later checks look only at requests made from here on.
        int from = server().getRequestLog().size();
        File print = dullPrint();

        PicScanCreateActivity create = Robolectric.buildActivity(PicScanCreateActivity.class, new Intent()).setup().get();
        // Submit starts the camera page for a result, so it is read back with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        create.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(PicTakePictureActivity.class.getName(), camera.getComponent().getClassName());

        // the camera page's gallery button: the app's album picker, whose answer is handed back
        PicTakePictureActivity take = Robolectric.buildActivity(PicTakePictureActivity.class, camera).setup().get();
        // The gallery button starts AlbumActivity; no picker runs here, so its answer is delivered
        // by calling the static sResult callback directly.
        take.findViewById(R.id.ll_gallery).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AlbumActivity.class.getName(), shadowOf(take).getNextStartedActivity().getComponent().getClassName());
        AlbumFile picked = new AlbumFile();
        picked.setPath(print.getAbsolutePath());
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        AlbumActivity.sResult.onAction(result);
        ShadowLooper.idleMainLooper();
        Intent scan = shadowOf(take).getNextStartedActivity();
        assertEquals(PicScanNewActivity.class.getName(), scan.getComponent().getClassName());
        // key_from is 0 on this path, where the repair and colourise tests expect 1 and 2.
        assertEquals(0, scan.getIntExtra("key_from", -1));

        PicScanNewActivity scanPage = Robolectric.buildActivity(PicScanNewActivity.class, scan).setup().get();
        ShadowLooper.idleMainLooper();
        // Clears the app's shared debounce time so this click is not dropped as a repeat of the
        // gallery tap.
        DebouncedClickListener.lastClickTime = 0;
        scanPage.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        // AppTestBase puts io and main work on the trampoline scheduler, so the upload and the
        // server task finish inside the click and one idle is enough for the preview to be
        // started.
        Intent preview = shadowOf(scanPage).getNextStartedActivity();
        assertNotNull(preview);
        assertEquals(PicResultPreviewActivity.class.getName(), preview.getComponent().getClassName());
        PicBean picBean = (PicBean) preview.getSerializableExtra("key_path_data");
        // the server's scan stretched the dull print's levels: its darkest grey became black
        Bitmap processed = BitmapFactory.decodeFile(picBean.getOpPicPath());
        // x = 60 at mid height lies inside dullPrint's darker block (x 20 to 120), which started
        // at grey 135; below 40 shows it was pushed towards black. The red channel stands for all
        // three because the print is grey.
        assertTrue(Color.red(processed.getPixel(60, processed.getHeight() / 2)) < 40);
        // subList takes only the entries added since `from`.
        List<String> log = server().getRequestLog().subList(from, server().getRequestLog().size());
        // contains matches substrings, so an upload under the uploads/ prefix counts whatever file
        // name follows.
        assertTrue(log.toString(), contains(log, "PUT standin-bucket/uploads/"));
        assertTrue(log.toString(), contains(log, "api/handleimg/handleimg"));

        PicResultPreviewActivity previewPage = Robolectric.buildActivity(PicResultPreviewActivity.class, preview).setup().get();
        ShadowLooper.idleMainLooper();
        // the scan is counted: no free scan left today
        assertEquals(0, (int) AccountQuota.getPreference(AccountQuota.PIC_SCAN_KEY, -1));

        // share: the system share sheet gets the processed photo
        DebouncedClickListener.lastClickTime = 0;
        // Share opens a popup whose more button launches the chooser; the debounce is cleared
        // before each of the two taps.
        previewPage.findViewById(R.id.ll_container_share).performClick();
        DebouncedClickListener.lastClickTime = 0;
        previewPage.sharePopup.moreButton.performClick();
        // The chooser wraps the real send intent in EXTRA_INTENT. startsWith accepts both
        // ACTION_SEND and ACTION_SEND_MULTIPLE.
        Intent share = shadowOf(previewPage).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getAction().startsWith(Intent.ACTION_SEND));
        ShadowLooper.idleMainLooper();

        // save: a copy in the album, then the done screen
        File albumDir = new File(AppConstants.dcimCameraDir);
        // listFiles returns null while the folder does not exist yet, and that case is counted as
        // zero. AppTestBase points dcimCameraDir at this test's own external storage.
        int before = albumDir.listFiles() == null ? 0 : albumDir.listFiles().length;
        DebouncedClickListener.lastClickTime = 0;
        previewPage.findViewById(R.id.ll_container_save).performClick();
        // Saving waits for confirmation in saveDialog; its right button confirms.
        previewPage.saveDialog.tvRightBtn.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(previewPage.saved);
        Intent done = shadowOf(previewPage).getNextStartedActivity();
        assertEquals(PicResultActivity.class.getName(), done.getComponent().getClassName());
        // Exactly one new file: the saved copy.
        assertEquals(before + 1, albumDir.listFiles().length);
    }

    /**
     * Records one use of "112" on the server before the quota is loaded, so the create screen
     * finds no free scan and shows scanLimitDialog instead of the camera; its right button leads
     * to ComboActivity.
     */
    @Test
    public void withNoFreeScanLeftTheVipOfferIsShownInsteadOfTheCamera() {
        logIn("photo_scan_used_" + System.nanoTime(), "pw");
        // The test requires status 1 from the count request before going on.
        assertEquals(1, ApiClient.getInstance().addUserAppNumCount("112", 1).blockingFirst().getStatus());
        loadQuotaLikeTheMainScreen();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        PicScanCreateActivity create = Robolectric.buildActivity(PicScanCreateActivity.class, new Intent()).setup().get();
        create.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(create.scanLimitDialog.dialog.isShowing());
        create.scanLimitDialog.tvRightBtn.performClick();
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(ComboActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The user scans a plain 5000x1000 photo: the app says its long side is too long and does not crash. */
    @Test
    public void aPhotoTooLongIsRefusedWithTheSizeError() throws Exception {
        logIn("photo_scan_long_" + System.nanoTime(), "pw");
        loadQuotaLikeTheMainScreen();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The bitmap is exactly 5000 pixels on its long side, the figure in the asserted toast.
        // RGB_565 keeps this large bitmap at two bytes per pixel.
        Bitmap wide = Bitmap.createBitmap(5000, 1000, Bitmap.Config.RGB_565);
        wide.eraseColor(Color.GRAY);
        File photo = new File(app.getExternalCacheDir(), "wide.jpg");
        ImageUtils.save(wide, photo, Bitmap.CompressFormat.JPEG);

        PicScanCreateActivity create = Robolectric.buildActivity(PicScanCreateActivity.class, new Intent()).setup().get();
        create.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
        PicTakePictureActivity take = Robolectric.buildActivity(PicTakePictureActivity.class, camera).setup().get();
        take.findViewById(R.id.ll_gallery).performClick();
        ShadowLooper.idleMainLooper();
        AlbumFile picked = new AlbumFile();
        picked.setPath(photo.getAbsolutePath());
        // The single pick is copied into an ArrayList, the same type the first test hands to
        // onAction.
        AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(picked)));
        ShadowLooper.idleMainLooper();
        PicScanNewActivity scanPage = Robolectric.buildActivity(PicScanNewActivity.class, shadowOf(take).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        // the app's own schedulers, as on a phone
        RxJavaPlugins.reset();
        // Undoes AppTestBase's trampoline handlers, so the submit work runs on real background
        // threads and has to be waited for instead of finishing inside the click.
        RxAndroidPlugins.reset();
        DebouncedClickListener.lastClickTime = 0;
        scanPage.findViewById(R.id.btn_submit).performClick();
        // Polls for up to 30 seconds until the loading dialog closes, which marks the end of the
        // submit work.
        ProgramStart.await(30000, () -> !scanPage.loadingDialogNoCancelable.isShowing());
        // then a moment more: a crash of the app's io thread would come just after
        ProgramStart.await(300, () -> false);
        // ToastUtils.toastTextView holds the text of the last toast shown, which is compared word
        // for word.
        assertEquals("请上传正常的图片（图片最大边必须小于5000像素）", ToastUtils.toastTextView.getText().toString());
    }

    /**
     * Substring search across the log lines, unlike List.contains, which would need a whole line
     * to match.
     */
    private static boolean contains(List<String> log, String part) {
        for (String line : log) {
            if (line.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** What the main screen does after login: the server's use counts into AccountQuota. */
    private static void loadQuotaLikeTheMainScreen() {
        // blockingFirst waits for the reply on the test thread; getData holds the per-function use
        // counts.
        List<GetUserAccountNum> nums = ApiClient.getInstance().getUserAccountNumList().blockingFirst().getData();
        AccountQuota.saveAllQuota(nums);
    }

    /**
     * A grey, low-contrast print filling the picture (greys 135..160: no page stands out, so the
     * page finder keeps the whole photo) with a darker block on the left.
     */
    private File dullPrint() throws Exception {
        // 400x300 background at grey 160 with a grey 135 block from x 20 to 120 and y 20 to 280.
        // JPEG quality 95 keeps the two greys close to these values.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(160, 160, 160));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(135, 135, 135));
        canvas.drawRect(20, 20, 120, 280, paint);
        // The nanoTime in the name gives each call its own file in the external cache.
        File file = new File(app.getExternalCacheDir(), "print_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
