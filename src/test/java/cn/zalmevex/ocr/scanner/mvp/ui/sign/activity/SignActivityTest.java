/*
 * Drives the signature screen from a picked picture to a stamped result, under Robolectric with
 * native graphics so bitmaps are really drawn and decoded. Each test stores one signature template
 * in the database, writes a white picture to disk, opens SignActivity on it and taps the first
 * template to place one sticker. The tests then save and confirm, and check that the next screen
 * gets a document id whose only page is the stamped picture. They also share through the popup to
 * a chooser, save with no sticker, and cancel the album pick.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.sign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.DbTestBase;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBSignatureTemplateUtils;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.FromStart;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.ImageDetailActivity;
import com.yanzhenjie.album.app.album.AlbumActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** From the Home signature tile, pick a picture, stamp a signature on it, keep it as a document or share it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignActivityTest extends DbTestBase {

    @Before
    public void ioOnTheTestThread() {
        // Rx IO work now runs synchronously on the calling thread, so the save's database and file
        // writes are finished by the time the looper is idled and the assertions read them.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void restoreSchedulers() {
        // reset clears every RxJava hook, so later tests in the same JVM get the real IO scheduler
        // back.
        RxJavaPlugins.reset();
    }

    private File picture() throws Exception {
        // A 600x800 white picture lets the assertions check that the output keeps its size and
        // that a corner away from the sticker stays near white; JPEG quality 95 keeps the white
        // close to 255.
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        File file = new File(app.getFilesDir(), "gallery/photo.jpg");
        // FileOutputStream fails when the parent folder is missing, so the "gallery" folder is
        // created first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private void template() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // A black bar from (20,60) to (380,140) on a transparent 400x200 bitmap; PNG keeps the
        // alpha, so only the bar leaves ink. The bar covers the template's centre (200,100), which
        // is why the picture's centre pixel turns dark once the sticker is centred.
        new Canvas(bitmap).drawRect(20, 60, 380, 140, paint);
        File file = new File(app.getFilesDir(), "sign.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // inster returns true when the template row is stored; every test calls this before
        // opening the screen, so the template list has an item at position 0.
        assertTrue(DBSignatureTemplateUtils.inster(file.getPath()));
    }

    private SignActivity openWithPickedPicture(File picture) {
        return FromStart.signScreen(picture);
    }

    private static void stampFirstTemplate(SignActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at a fixed 1000x300 before position 0 is looked up; without this
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 300);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // One tap on a template adds exactly one sticker, and the save tests depend on that count.
        assertEquals(1, activity.stickerOverlay.getStickers().size());
    }

    @Test
    public void stampedPictureIsSavedAsANewDocument() throws Exception {
        template();
        File picture = picture();
        SignActivity activity = openWithPickedPicture(picture);
        stampFirstTemplate(activity);

        activity.findViewById(R.id.tv_save).performClick();
        // DebouncedClickListener drops a tap that comes too soon after the last one; zeroing its
        // static time lets the dialog's confirm button go through right after the save tap.
        DebouncedClickListener.lastClickTime = 0;
        activity.saveDialog.tvRightBtn.performClick();
        // Idling runs the main-thread work that the save posted, including starting the next
        // screen.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), next.getComponent().getClassName());
        // -1 is only the fallback; if the extra were missing, the page query would run for id -1
        // and the size check below would fail.
        long documentId = next.getLongExtra("key_document_id", -1);
        List<FileBean> pages = DBFileUtils.queryFileBeanList(documentId);
        assertEquals(1, pages.size());
        Bitmap signed = BitmapFactory.decodeFile(pages.get(0).getOpImgPath());
        // The stamped page keeps the picked picture's 600x800 size.
        assertEquals(600, signed.getWidth());
        assertEquals(800, signed.getHeight());
        // the sticker starts in the middle of the picture: the middle is ink now, a corner is not
        assertTrue(Color.red(signed.getPixel(300, 400)) < 60);
        assertTrue(Color.red(signed.getPixel(5, 5)) > 200);
        // the user's own picture stays where it was
        assertTrue(picture.isFile());
        // After handing off to the detail screen, the signature screen closes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stampedPictureIsSharedThroughTheShareSheet() throws Exception {
        template();
        SignActivity activity = openWithPickedPicture(picture());
        stampFirstTemplate(activity);

        activity.findViewById(R.id.iv_share).performClick();
        // The share popup is built by posted work, so the looper is idled before sharePopup is
        // read.
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.sharePopup);
        DebouncedClickListener.lastClickTime = 0;
        activity.sharePopup.moreButton.performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void nothingIsSavedWithoutASignature() throws Exception {
        template();
        SignActivity activity = openWithPickedPicture(picture());

        activity.findViewById(R.id.tv_save).performClick();
        ShadowLooper.idleMainLooper();

        // With no sticker placed, save neither creates the confirm dialog nor starts a screen;
        // String.valueOf(started) is the failure message, so a wrongly started intent is printed.
        assertTrue(activity.saveDialog == null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(started), started == null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelledPickClosesTheScreen() {
        SignActivity activity = FromStart.homeTile(R.id.ll_container_sign, SignActivity.class).get();
        // Calls the album's static cancel action as the album does when the user backs out of the
        // pick.
        AlbumActivity.sCancel.onAction("cancel");

        assertTrue(activity.isFinishing());
        // stickerOverlay staying null shows the editing view was never set up for a picture.
        assertTrue(activity.stickerOverlay == null);
    }
}
