/*
 * A Robolectric test that starts the page-picking screen with one page picked from a two-page
 * source document, taps a target document's row, confirms the dialog and then checks the database.
 * Setup routes RxJava's io and main-thread schedulers to trampoline so that database work finishes
 * inside each tap. Teardown resets both plugins so other tests get the normal schedulers back.
 * start builds the intent and lays out the list by hand, rowOf finds the target's row by its id,
 * and tap clears the click guard before every click.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.DbTestBase;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import testsupport.AppTestBase;

/** Pages picked in a document are copied (9) or moved (10) into another document chosen here. */
public class SelecFileActivityTest extends DbTestBase {

    /**
     * The document the picked page comes from. It holds two pages, so a move leaves one page
     * behind and a copy leaves two.
     */
    private long source;
    /**
     * An empty document that receives the picked page.
     */
    private long target;
    /**
     * File id of the first page, which is the only id passed in KEY_FILE_IDS.
     */
    private long page;

    @Before
    public void twoDocuments() throws Exception {
        // Trampoline runs work on the calling thread when it is subscribed, so database writes
        // have finished by the time performClick returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        long folder = DBFolderUtils.insertDefFolder(1);
        source = DBDocumentUtils.inster("合同", folder, "");
        // Only this page's id is kept; the second page stays unpicked, so the source's page count
        // shows whether the page was moved or copied.
        page = DBFileUtils.inster(image("p1.jpg").getPath(), "", "", 0, source, 0);
        DBFileUtils.inster(image("p2.jpg").getPath(), "", "", 0, source, 0);
        target = DBDocumentUtils.inster("发票", folder, "");
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private SelecFileActivity start(int fromType) {
        // KEY_FILE_IDS takes the ids as an array string, so a page id of 5 is sent as "[5]".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelecFileActivity.class)
                .putExtra(SelecFileActivity.KEY_OLD_DOCUMENT_ID, source)
                .putExtra(SelecFileActivity.KEY_FROM_TYPE, fromType)
                .putExtra(SelecFileActivity.KEY_FILE_IDS, "[" + page + "]");
        SelecFileActivity activity = Robolectric.buildActivity(SelecFileActivity.class, intent).setup().get();
        // Runs the messages posted during setup before the list is measured.
        ShadowLooper.idleMainLooper();
        // Robolectric does no real layout pass, so the RecyclerView is measured and laid out at
        // 1080x1920 by hand; without this, findViewHolderForAdapterPosition finds no holder.
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 1080, 1920);
        return activity;
    }

    /**
     * Walks the adapter rows in order and returns the first row with the given document id, so the
     * test does not depend on how the list is ordered. It throws AssertionError when no row has
     * that id.
     */
    private static int rowOf(SelecFileActivity activity, long documentId) {
        for (int i = 0; i < activity.adapter.getData().size(); i++) {
            if (activity.adapter.getItem(i).getDocumentId() == documentId) return i;
        }
        throw new AssertionError("no row for " + documentId);
    }

    @Test
    public void movesThePickedPageIntoTheChosenDocument() {
        SelecFileActivity activity = start(10);

        // Tapping the target's row opens a confirm dialog, and its right button carries out the
        // transfer.
        tap(activity.recyclerView.findViewHolderForAdapterPosition(rowOf(activity, target)).itemView);
        tap(activity.dialog.tvRightBtn);
        // Flushes the main looper so the follow-up work runs and the next-activity intent is
        // recorded.
        ShadowLooper.idleMainLooper();

        // After a move, the target holds the page and the source keeps only p2. The same file id
        // now points at the target, so the row was reassigned rather than duplicated.
        assertEquals(1, DBFileUtils.queryFileBeanList(target).size());
        assertEquals(1, DBFileUtils.queryFileBeanList(source).size());
        assertEquals(target, (long) DBFileUtils.queryFileBeanByFileId(page).getDocumentId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void copiesThePickedPageIntoTheChosenDocument() {
        SelecFileActivity activity = start(9);

        tap(activity.recyclerView.findViewHolderForAdapterPosition(rowOf(activity, target)).itemView);
        tap(activity.dialog.tvRightBtn);
        ShadowLooper.idleMainLooper();

        assertEquals(1, DBFileUtils.queryFileBeanList(target).size());
        // After a copy, the source keeps both of its pages while the target gains a page of its
        // own.
        assertEquals(2, DBFileUtils.queryFileBeanList(source).size());
    }

    /** A tap well apart from the last one: the app's click guards drop taps that follow within 300 ms. */
    static void tap(View view) {
        AppTestBase.allowNextClick();
        view.performClick();
    }
}
