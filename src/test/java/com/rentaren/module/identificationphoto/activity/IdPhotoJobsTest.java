/*
 * Runs the ID photo jobs end to end: from the Home tile through size search, camera, colour and
 * clothes choice, price, the VIP gate and saving to the album, and from the My tab's order list
 * through deleting, opening a paid order and saving its photos. Native graphics mode gives Bitmaps
 * real pixels, so saved photos can be decoded and their colours and sizes checked. The helpers
 * chain screens: start() checks that an intent targets the expected class and builds it, click()
 * clears the debounce times, row() lays out a list to reach a row view, and waitForNext() polls
 * while background work runs. Some steps reset the Rx plugins and hold server replies, so a tap
 * lands before the data it would act on.
 */
package com.rentaren.module.identificationphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.otaliastudios.cameraview.CameraPictures;
import com.rentaren.module.commom.activity.PicTakePictureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.ConfigManager;
import app.export.AppConstants;
import app.network.ApiClient;
import app.util4.RxResponseTransformers;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoV2Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.MakeOrderBean;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import testsupport.AppTestBase;
import testsupport.ProgramStart;

/** ID photos (from the Home tile) and their orders (from the My tab). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdPhotoJobsTest extends AppTestBase {

    @Test
    public void homeTileSizeSearchCameraColourClothesPriceVipSave() throws Exception {
        // A nanoTime suffix gives a new user on every run, so it starts with no orders and no VIP.
        String uid = logIn("idphoto_" + System.nanoTime(), "pw");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The downloader's in-process service is started by hand before any download is asked for.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 0);
        // Marks the request log, so the later check covers only this test's requests.
        int from = server().getRequestLog().size();

        MainActivity main = startProgram();
        View tile = main.findViewById(R.id.ll_container_zjzzz);
        // Check mode is off here, so the tile shows.
        assertEquals(View.VISIBLE, tile.getVisibility()); // hidden only in check mode
        click(tile);
        IdPhotoCreateActivity create = start(IdPhotoCreateActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("一寸", create.photoSizeAdapter.getItem(0).getTitle());

        // search: 二寸, then 制作 on the row
        click(create.findViewById(R.id.tv_search));
        IdPhotoSizeListActivity search = start(IdPhotoSizeListActivity.class, shadowOf(create).getNextStartedActivity());
        search.etSearch.setText("二寸");
        // Sends the search key's action to the field, as the keyboard would, which runs the
        // search.
        search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        assertEquals(1, search.photoSizeAdapter.getData().size());
        // The make button closes the search screen; the camera is then started by the create
        // screen, so its intent is read from create.
        click(row(search.rvSize, 0).findViewById(R.id.tv_make));
        assertTrue(search.isFinishing());

        // the camera in its ID-photo form: a picture at the camera boundary
        PicTakePictureActivity camera = start(PicTakePictureActivity.class, shadowOf(create).getNextStartedActivity());
        assertEquals(PicTakePictureActivity.FORM_ID_PHOTO, camera.takeForm);
        assertEquals("二寸", camera.tvTitle.getText().toString());
        click(camera.findViewById(R.id.iv_btn_take_photo));
        // Hands the 600x800 portrait JPEG to the camera view as if it had just been taken.
        CameraPictures.deliver(camera.cameraView, portrait(), 600, 800);
        // The preview is started only after background work on the picture ends, so its intent is
        // polled for.
        IdPhotoPreviewActivity preview = start(IdPhotoPreviewActivity.class, waitForNext(camera));

        // the server's cut-out in its three colours; blue, then the first clothes
        assertEquals(3, preview.colorList.size());
        // Row 1 is blue, so currentIndex becomes 1.
        click(row(preview.rvColor, 1).findViewById(R.id.rl_color));
        assertEquals(1, preview.currentIndex);
        click(((ViewGroup) preview.findViewById(R.id.ll_clothes)).getChildAt(0));
        click(preview.tvNavigationBarRight);
        Intent toResult = waitForNext(preview);
        IdPhotoResultActivity result = start(IdPhotoResultActivity.class, toResult);
        assertEquals("¥5.00", result.tvPrice.getText().toString());
        assertEquals("413*579", result.tvPx.getText().toString());

        // not VIP: saving leads to the VIP screen and writes nothing
        List<String> before = photos();
        click(result.tvSave);
        assertEquals(ComboActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, photos());

        // VIP (set on the server), the screen refreshes the user, then the save goes through
        server().setVipEndTime(uid, System.currentTimeMillis() / 1000 + 86400);
        // Reloads the user, so the screen sees VIP before the second save.
        result.mPresenter.onRefresh();
        click(result.tvSave);
        IdPhotoFinalActivity done = start(IdPhotoFinalActivity.class, waitForNext(result));

        List<String> saved = photos();
        // Removing the earlier names leaves only the files this save wrote.
        saved.removeAll(before);
        assertEquals(2, saved.size()); // the photo and its print sheet
        Bitmap photo = null;
        for (String name : saved) {
            Bitmap b = BitmapFactory.decodeFile(AppConstants.dcimCameraDir + name);
            // The photo is told from its print sheet by its 413x579 size.
            if (b.getWidth() == 413 && b.getHeight() == 579) {
                photo = b;
            }
        }
        assertNotNull(saved.toString(), photo);
        // the uploaded picture, sized to 413x579: its grey backdrop cut out to blue, the face kept
        assertEquals(Color.rgb(0x43, 0x8E, 0xDB), photo.getPixel(2, 2) | 0xFF000000);
        assertEquals(Color.rgb(0x43, 0x8E, 0xDB), photo.getPixel(21, 83) | 0xFF000000);
        int face = photo.getPixel(206, 241);
        // A point inside the drawn face must stay within 25 of (230, 190, 160) in each channel,
        // leaving room for JPEG and resizing changes.
        assertTrue(Integer.toHexString(face), Math.abs(Color.red(face) - 230) < 25 && Math.abs(Color.green(face) - 190) < 25 && Math.abs(Color.blue(face) - 160) < 25);
        assertTrue(((android.widget.TextView) done.findViewById(R.id.tv_path)).getText().toString().startsWith("已保存到相册"));

        List<String> log = server().getRequestLog();
        // Lower-casing the log lets each path match whatever case the requests were logged in.
        String asked = log.subList(from, log.size()).toString().toLowerCase();
        for (String path : new String[]{"api/photo/getphotospecifications", "put standin-bucket/", "api/handleimg/inchphotoprocess",
                "api/handleimg/inchphotoprocessclothes", "api/goods/goodslist", "api/photo/ordereffective"}) {
            assertTrue(path + " in " + asked, asked.contains(path));
        }

        // the result screen again, on the app's own schedulers: its full-set option tapped before
        // the prices come back is ticked, and the label waits for the prices
        RxJavaPlugins.reset();
        // With both plugins reset, work runs on the app's own schedulers, and with replies held
        // the tap below comes before the prices arrive.
        RxAndroidPlugins.reset();
        server().holdReplies();
        try {
            IdPhotoResultActivity early = start(IdPhotoResultActivity.class, toResult);
            assertEquals(View.VISIBLE, early.findViewById(R.id.ll_container_all_idc).getVisibility());
            click(early.findViewById(R.id.ll_container_all_idc));
            assertTrue(early.isSelectAllBg);
        } finally {
            // Released in finally, so later requests are not held when an assertion fails.
            server().releaseReplies();
        }
    }

    @Test
    public void myOrdersListDeleteOpenPaidAndSave() throws Exception {
        logIn("idc_orders_" + System.nanoTime(), "pw");
        // Saving a paid order needs only storage, not the camera.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 0);
        // two photos made earlier (一寸), the first one paid: the test's own call sets it paid
        String face = server().putFile("seed/face" + System.nanoTime() + ".jpg", portrait());
        // The first photo lookup gives the photo order that is then ordered and marked paid
        // through the API.
        IdPhotoV2Bean paid = ApiClient.getInstance().getIdPhotoV2ByKey("1", face)
                .compose(RxResponseTransformers.<IdPhotoV2Bean>baseResponseTransformer()).blockingFirst();
        MakeOrderBean order = ApiClient.getInstance().makeOrderWithDetails("81", "2", "1", face, "" + paid.getPhoto_order_id(), "1", "white", "", "")
                .compose(RxResponseTransformers.<MakeOrderBean>baseResponseTransformer()).blockingFirst();
        server().setOrderPaid(order.getOrder_sn());
        // A second lookup for the same picture after paying; the list then holds two entries, the
        // newest unpaid.
        ApiClient.getInstance().getIdPhotoV2ByKey("1", face)
                .compose(RxResponseTransformers.<IdPhotoV2Bean>baseResponseTransformer()).blockingFirst();

        MainActivity main = startProgram();
        click(main.findViewById(R.id.ll_tab_my));
        click(main.findViewById(R.id.ll_item_order));
        IdcOrderListActivity list = start(IdcOrderListActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(2, list.adapter.getData().size());
        // Only pay_status 2 counts as paid, so the newest entry is the unpaid one.
        assertNotEquals(2, list.adapter.getItem(0).getPay_status()); // newest first: the unpaid one

        // delete the unpaid one (confirm in the dialog); the list reloads from the server
        click(row(list.recyclerView, 0).findViewById(R.id.iv_del));
        // The dialog's right button confirms the delete.
        click(list.dialog.tvRightBtn);
        assertEquals(1, list.adapter.getData().size());
        // The entry left is the paid one, its id being the photo order id as a string.
        assertEquals(String.valueOf(paid.getPhoto_order_id()), list.adapter.getItem(0).getId());

        // open the paid one (on the app's own schedulers) and tap 保存到相册 before its detail comes back:
        // nothing happens; then the detail shows, and saving puts its photos in the album
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        // The tap happens before replies are held, so the list screen can start the detail screen.
        click(row(list.recyclerView, 0));
        server().holdReplies();
        IdcOrderDetailActivity detail;
        try {
            detail = start(IdcOrderDetailActivity.class, shadowOf(list).getNextStartedActivity());
            click(detail.tvBtnAll);
        } finally {
            server().releaseReplies();
        }
        // Waits up to 10000 ms for the detail to fill in its status text.
        ProgramStart.await(10000, () -> detail.tvStatus.getText().length() > 0);
        assertEquals("支付成功", detail.tvStatus.getText().toString());
        long end = System.nanoTime() + 30_000_000_000L;
        // Polls for up to 30 seconds while the loading view shows, running delayed UI tasks each
        // time.
        while (detail.tvLoading.getVisibility() == View.VISIBLE && System.nanoTime() < end) {
            Thread.sleep(50);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
        assertEquals(3, detail.photoList.size()); // white, blue, red
        // Registers a provider under the MediaStore authority, so the album inserts made by saving
        // land in its files list.
        MediaStoreOnDisk album = Robolectric.setupContentProvider(MediaStoreOnDisk.class, MediaStore.AUTHORITY);
        click(detail.tvBtnAll);
        start(IdPhotoFinalActivity.class, waitForNext(detail));
        // Three saved files, each decoded at 295x413 from the camera folder path.
        assertEquals(3, album.files.size());
        for (File file : album.files) {
            assertTrue(file.getPath(), file.getPath().contains("DCIM/Camera/"));
            Bitmap b = BitmapFactory.decodeFile(file.getPath());
            assertEquals(295, b.getWidth());
            assertEquals(413, b.getHeight());
        }
    }

    @Test
    public void checkModeHidesTheHomeTile() {
        // Check mode set before the screen starts, which hides the ID photo tile.
        ConfigManager.putSpValue(ConfigManager.checkMode, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, main.findViewById(R.id.ll_container_zjzzz).getVisibility());
    }

    /** Launches the program as the phone does (launcher intent, privacy dialog agreed) up to its main screen. */
    @SuppressWarnings("unchecked")
    private MainActivity startProgram() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity the package manager resolves for the launcher intent.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(info.activityInfo.name), intent).setup().get();
        // Taps agree on the privacy dialog, then runs the delayed tasks that lead on to the next
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_agree).performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        // Follows each screen that starts another until none does; the last one is cast to
        // MainActivity and fails if the chain ends elsewhere.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            screen = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
        return (MainActivity) screen;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull(intent);
        // The failure message shows the intent and its extras, to tell which screen was started
        // without a component.
        assertNotNull(intent.toString() + intent.getExtras(), intent.getComponent());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void click(View view) {
        // Both the shared debounce time and the screen's own click time are zeroed, so taps in
        // quick succession are not dropped.
        DebouncedClickListener.lastClickTime = 0;
        if (view.getContext() instanceof cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity) {
            ((cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity<?>) view.getContext()).lastClickTime = 0;
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080x1920 makes the list bind its rows; before layout no
        // view holder would be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the screen's background work (uploads, downloads) to start the next screen. */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        // Polls every 50 ms for up to 30 seconds; on timeout it returns null, which start()
        // rejects.
        long end = System.nanoTime() + 30_000_000_000L;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.nanoTime() < end) {
            Thread.sleep(50);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
        return next;
    }

    private static List<String> photos() {
        // list() returns null when the folder does not exist yet, which counts as no photos.
        String[] names = new File(AppConstants.dcimCameraDir).list();
        return names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
    }

    /** A head and shoulders on grey, as the camera's JPEG. */
    private static byte[] portrait() {
        // A 600x800 light grey image with a skin-coloured circle of radius 150 centred at (300,
        // 330) and a dark grey block from (120, 520) to (480, 800), saved as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(230, 190, 160));
        canvas.drawCircle(300, 330, 150, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(120, 520, 480, 800, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
