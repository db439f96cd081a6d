/*
 * Drives the batch manage screen under Robolectric. A test ticks document rows in its expandable
 * list, presses copy or move, picks a target in the folder dialog, and then checks the database
 * and the toast text. The setup builds a default folder holding two one-page documents and an
 * empty second folder. It also runs RxJava io and main-thread work inline so each database step is
 * done before the assertions. The teardown resets the schedulers. Folder dialog position 1 is the
 * target both copy and move tests expect to be workFolder, which their assertions confirm.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util4.ToastUtils;

import java.io.File;
import java.util.List;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.DbTestBase;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.zalmevex.ocr.scanner.R;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import testsupport.AppTestBase;

/** Batch manage — tick documents, then copy or move them (delete: FileFragmentTest, from the Files tab). */
public class ManageFileActivityTest extends DbTestBase {

    /**
     * Ids from the setup. The tests query documents by folder id to see where they ended up, and
     * by document id to read a single document's folder.
     */
    private long defaultFolder;
    private long workFolder;
    private long contract;
    private long invoice;

    @Before
    public void twoFoldersTwoDocuments() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        defaultFolder = DBFolderUtils.insertDefFolder(1);
        // The empty target folder for copy and move.
        workFolder = DBFolderUtils.insertNewFolder("工作");
        // Both documents start in the default folder, so it holds 2 before any test acts.
        contract = document("合同", defaultFolder, "contract.jpg");
        invoice = document("发票", defaultFolder, "invoice.jpg");
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Passes the same image path to the document insert and to its single page row, so each
     * document has exactly one page file on disk.
     */
    private long document(String name, long folderId, String page) throws Exception {
        File image = image(page);
        long id = DBDocumentUtils.inster(name, folderId, image.getPath());
        DBFileUtils.inster(image.getPath(), "", "", 0, id, 0);
        return id;
    }

    /**
     * Ticks children of group 0 at the given positions; with no arguments nothing is ticked. The
     * row views come straight from the adapter's getChildView with no convertView, so the list
     * needs no layout first.
     */
    private ManageFileActivity openAndTick(int... documents) {
        ManageFileActivity activity = Robolectric.buildActivity(ManageFileActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (int child : documents) {
            tap(activity.fileAdapter.getChildView(0, child, false, null, activity.expandedListview));
        }
        return activity;
    }

    /** The app's toast (ToastUtils: one Toast with its own text view). */
    private static String shownToast() {
        // The identity check proves the latest toast is the app's single ToastUtils instance. Only
        // then does reading its text view give the text that was shown.
        assertTrue(ShadowToast.getLatestToast() == ToastUtils.toast);
        return ToastUtils.toastTextView.getText().toString();
    }

    private static void pickFolder(ManageFileActivity activity, int position) {
        // folderSelectDialog is set only once copy or move is pressed with something ticked. The
        // last test shows it stays null otherwise.
        RecyclerView list = activity.folderSelectDialog.recyclerView;
        // A fixed 800 x 800 layout makes the dialog list create view holders, so position lookups
        // return rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void copiesTheTickedDocumentIntoTheChosenFolder() {
        ManageFileActivity activity = openAndTick(0);
        // The name is read before copying so the copy can be matched to the ticked row.
        String ticked = activity.fileAdapter.getChild(0, 0).getDocumentName();

        tap(activity.findViewById(R.id.ll_container_copy));
        pickFolder(activity, 1);

        // A copy adds one document with the same name to workFolder. It has its own page row,
        // whose file exists, while the default folder still holds both originals.
        List<DocumentBean> copies = DBDocumentUtils.queryDocumentByFolderId(workFolder);
        assertEquals(1, copies.size());
        assertEquals(ticked, copies.get(0).getDocumentName());
        List<FileBean> pages = DBFileUtils.queryFileBeanList(copies.get(0).getDocumentId());
        assertEquals(1, pages.size());
        assertTrue(new File(pages.get(0).getSrcImgPath()).exists());
        assertEquals(2, DBDocumentUtils.queryDocumentByFolderId(defaultFolder).size());
        assertEquals("复制成功", shownToast());
    }

    @Test
    public void movesBothTickedDocuments() {
        ManageFileActivity activity = openAndTick(0, 1);

        tap(activity.findViewById(R.id.ll_container_move));
        pickFolder(activity, 1);

        // A move leaves the default folder empty and rewrites the contract document's folder id to
        // workFolder.
        assertEquals(0, DBDocumentUtils.queryDocumentByFolderId(defaultFolder).size());
        assertEquals(2, DBDocumentUtils.queryDocumentByFolderId(workFolder).size());
        // The cast makes both arguments long, so the primitive assertEquals overload compares the
        // values.
        assertEquals(workFolder, (long) DBDocumentUtils.queryDocumentBeanById(contract).getFolderId());
    }

    @Test
    public void nothingTickedAsksForASelection() {
        ManageFileActivity activity = openAndTick();

        tap(activity.findViewById(R.id.ll_container_move));

        // Moving with nothing ticked only shows a prompt; no folder dialog is ever created.
        assertEquals("请选中需要移动的文档", shownToast());
        assertEquals(null, activity.folderSelectDialog);
    }

    /** A tap well apart from the last one: the app's click guards drop taps that follow within 300 ms. */
    static void tap(View view) {
        AppTestBase.allowNextClick();
        view.performClick();
    }
}
