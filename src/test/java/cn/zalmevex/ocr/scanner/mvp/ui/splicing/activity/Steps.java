package cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.FileSelectActivity;
import testsupport.AppTestBase;

/** The user's steps shared by the PDF-area job tests: taps, a stored document, picking its pages. */
public final class Steps {

    private Steps() {
    }

    /** A stored document whose pages are plain pictures of the given widths (400 px high). */
    public static long document(String name, int... widths) {
        long folder = DBFolderUtils.insertDefFolder(1);
        // The new document's id; its pages are linked to it below.
        long id = DBDocumentUtils.inster(name, folder, "");
        for (int i = 0; i < widths.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(widths[i], 400, Bitmap.Config.ARGB_8888);
            // A different solid colour for each page. The green channel 60 * i stays within 0..255
            // for at most five pages.
            bitmap.eraseColor(Color.rgb(200, 60 * i, 40));
            // Files are named by document name and index, so two documents with the same name
            // write to the same files.
            File file = new File(Environment.getExternalStorageDirectory(), name + i + ".jpg");
            ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG);
            DBFileUtils.inster(file.getPath(), "", "", 0, id, 0);
        }
        return id;
    }

    /** A tap well apart from the last one: the app drops taps that follow within 300 ms. */
    public static void tap(Object screen, View view) {
        AppTestBase.allowNextClick();
        // each screen (and some of their subclasses) keeps its own last-tap time
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field last = c.getDeclaredField("lastClickTime");
                if (!java.lang.reflect.Modifier.isStatic(last.getModifiers())) last.setLong(screen, 0);
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
            }
        }
        view.performClick();
        // Work posted by the click runs before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * A fixed 1080x1920 exact measure and layout, so a RecyclerView creates view holders for its
     * visible rows.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * "我的文档" in FileSelectPopup started FileSelectActivity for a result: pick the first pages of the
     * first document there, tap "完成" and hand its answer back to the screen that asked.
     */
    public static void pickPages(Activity caller, int count) {
        Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Fails with the intent that was actually started, instead of a cast or null error further
        // on.
        if (!FileSelectActivity.class.getName().equals(asked.getComponent().getClassName())) {
            throw new AssertionError("started " + asked);
        }
        FileSelectActivity picker = Robolectric.buildActivity(FileSelectActivity.class, asked).setup().get();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < count; i++) {
            // Laid out again on each pass, since a tap can rebind the rows. Pages 0..count-1 of
            // the first document are picked, so count must not exceed the rows laid out.
            layout(picker.rvFile);
            RecyclerView pages = (RecyclerView) picker.fileSelectAdapter.getViewByPosition(0, R.id.rv_child);
            layout(pages);
            tap(picker, pages.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_img));
        }
        tap(picker, picker.tvNavigationBarRight);
        // Robolectric does not pass results between activities built separately, so the picker's
        // result code and intent are handed to the caller here.
        shadowOf(caller).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** PicsSortActivity: drag the last picture to the top (its drag callback's move), then "完成". */
    public static void moveLastToTop(Activity caller) {
        Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        PicsSortActivity sort = Robolectric.buildActivity(PicsSortActivity.class, asked).setup().get();
        layout(sort.rvFile);
        int last = sort.adapter.getItemCount() - 1;
        sort.new DragCallback().onMove(sort.rvFile, sort.rvFile.findViewHolderForAdapterPosition(last),
                sort.rvFile.findViewHolderForAdapterPosition(0));
        tap(sort, sort.tvNavigationBarRight);
        shadowOf(caller).receiveResult(asked, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
