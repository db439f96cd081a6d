/*
 * Checks, under Robolectric, that the picker for pages of existing documents caps how many pages
 * can be ticked and returns copies of the picked page files rather than the stored ones. The setup
 * stores one document of two pages and makes the RxJava io and Android main schedulers run work
 * inline, so loading ends on the calling thread. The teardown puts the real schedulers back.
 * tapPage lays out the outer list and then the nested page list of the first row before tapping a
 * thumbnail, because RecyclerView only makes view holders for rows that have been laid out.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import app.util4.ToastUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.DbTestBase;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.zalmevex.ocr.scanner.R;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import testsupport.AppTestBase;

/** Picking pages of existing documents (the "existing pages" source of the image pickers). */
public class FileSelectActivityTest extends DbTestBase {

    /**
     * Path of the first stored page, kept so the test can show that the returned page lives at a
     * different path.
     */
    private String firstPage;

    @Before
    public void oneDocumentOfTwoPages() throws Exception {
        // With trampoline schedulers, database work subscribed on io finishes before setup
        // returns. Without them the picker's list could still be empty when tapPage asks for
        // position 0.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // A document needs a folder id, so the folder is inserted first.
        long folder = DBFolderUtils.insertDefFolder(1);
        long document = DBDocumentUtils.inster("合同", folder, "");
        firstPage = image("p1.jpg").getPath();
        DBFileUtils.inster(firstPage, "", "", 0, document, 0);
        DBFileUtils.inster(image("p2.jpg").getPath(), "", "", 0, document, 0);
    }

    @After
    public void resetSchedulers() {
        // Resetting here stops the inline schedulers from leaking into later test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static void layout(View view) {
        // An exact 1080 x 1920 size gives the list room to bind its rows.
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void tapPage(FileSelectActivity activity, int page) {
        layout(activity.rvFile);
        // The pages of the document sit in a nested RecyclerView inside row 0 of the outer
        // adapter. It only exists once the outer list has been laid out.
        RecyclerView pages = (RecyclerView) activity.fileSelectAdapter.getViewByPosition(0, R.id.rv_child);
        layout(pages);
        tap(pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.iv_img));
        // Runs the UI work the tap posted, such as the count label and the toast, before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void returnsCopiesOfThePickedPagesUpToTheMaximum() {
        // With max_count 1 the second tap goes over the limit.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FileSelectActivity.class)
                .putExtra("max_count", 1);
        FileSelectActivity activity = Robolectric.buildActivity(FileSelectActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();

        tapPage(activity, 0);
        // The right button shows the ticked count in brackets before 完成, so "(1)" means one page
        // is ticked.
        assertEquals("(1)完成", activity.tvNavigationBarRight.getText().toString());
        tapPage(activity, 1);
        // The refused tap shows a toast and leaves the count at 1.
        assertEquals("最大选择数为1", ToastUtils.toastTextView.getText().toString());
        assertEquals("(1)完成", activity.tvNavigationBarRight.getText().toString());

        tap(activity.tvNavigationBarRight);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        List<FileBean> picked = (List<FileBean>) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals(1, picked.size());
        // A path different from firstPage, with both the source and op files existing on disk,
        // shows the picker handed back copies.
        assertNotEquals(firstPage, picked.get(0).getSrcImgPath());
        assertTrue(new File(picked.get(0).getSrcImgPath()).exists());
        assertTrue(new File(picked.get(0).getOpImgPath()).exists());
    }

    /** A tap well apart from the last one: the app's click guards drop taps that follow within 300 ms. */
    static void tap(View view) {
        AppTestBase.allowNextClick();
        view.performClick();
    }
}
