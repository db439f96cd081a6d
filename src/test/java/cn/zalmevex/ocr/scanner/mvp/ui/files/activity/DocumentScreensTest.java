package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.export.AppConstants;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.DbTestBase;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity.PicsSortActivity;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The document screen's jobs, each from the program's main screen: Files tab, the document, its pages.
 */
public class DocumentScreensTest extends DbTestBase {

    private long documentId;
    private long otherDocumentId;

    @Before
    public void aDocumentOfThreePages() throws Exception {
        // With trampoline, Rx io and main work runs at once on the calling thread, so results
        // exist right after each click. The @After method undoes this.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        long folder = DBFolderUtils.insertDefFolder(1);
        documentId = DBDocumentUtils.inster("合同", folder, "");
        // Page colours are rgb(0,80,120), rgb(40,80,120) and rgb(80,80,120). Page 0 has red 0,
        // which the watermark test relies on.
        for (int i = 0; i < 3; i++) {
            DBFileUtils.inster(image("p" + i + ".jpg", Color.rgb(40 * i, 80, 120)).getPath(), "", "", 0, documentId, 0);
        }
        // The pause gives 发票 a later creation time, so the newest-first list puts it in row 0 and
        // 合同 in row 1.
        Thread.sleep(5);
        otherDocumentId = DBDocumentUtils.inster("发票", folder, "");
        DBFileUtils.inster(image("o.jpg", Color.RED).getPath(), "", "", 0, otherDocumentId, 0);
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Each page is a 300x400 JPEG under external storage. The watermark test checks the 300 width.
     */
    private static File image(String name, int color) {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG);
        return file;
    }

    /** Files tab, then "合同", the older of the two documents (the list shows the newest first). */
    private ActivityController<FileDetailActivity> open(long id) {
        // This always opens row 1. The assertion fails if row 1 is not the document asked for.
        ActivityController<FileDetailActivity> controller = FromStart.document(1);
        assertEquals(id, controller.get().documentId);
        return controller;
    }

    private List<Long> ids(List<FileBean> files) {
        List<Long> ids = new ArrayList<>();
        for (FileBean f : files) ids.add(f.getFileId());
        return ids;
    }

    /** Pages in their stored order, rename, delete a selected page. */
    @Test
    public void opensRenamesAndDeletesPages() {
        FileDetailActivity activity = open(documentId).get();
        List<Long> stored = ids(DBFileUtils.queryFileBeanList(documentId));
        assertEquals(stored, ids(activity.adapter.getData()));
        assertEquals("合同", activity.tvNavigationBarCenter.getText().toString());

        activity.findViewById(R.id.tv_navigation_bar_center).performClick();
        activity.renameDialog.getEditText().setText("租房合同");
        activity.renameDialog.rightButton.performClick();
        assertEquals("租房合同", DBDocumentUtils.queryDocumentBeanById(documentId).getDocumentName());

        // Lets the rename's posted work finish before select mode starts.
        ShadowLooper.idleMainLooper();
        // Without this reset, the delete tap falls inside the click guard's window after the title
        // tap and is dropped.
        activity.lastClickTime = 0;
        activity.setSelectMode(true);
        // Selects the second page, so stored.get(1) is the one that must be gone.
        activity.adapter.toggleItem(1);
        activity.findViewById(R.id.ll_container_del).performClick();
        activity.deleteDialog.tvRightBtn.performClick();
        ShadowLooper.idleMainLooper();
        List<Long> left = ids(DBFileUtils.queryFileBeanList(documentId));
        assertEquals(2, left.size());
        assertTrue(!left.contains(stored.get(1)));
    }

    /** Move a selected page: the Intent to SelecFileActivity, then its answer (the target document). */
    @Test
    public void movesASelectedPageThroughSelecFileActivity() {
        ActivityController<FileDetailActivity> controller = open(documentId);
        FileDetailActivity activity = controller.get();
        long moved = activity.adapter.getData().get(0).getFileId();
        activity.setSelectMode(true);
        activity.adapter.toggleItem(0);
        activity.findViewById(R.id.ll_container_move).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelecFileActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(10, sent.getIntExtra("key_from_type", 0));
        assertEquals(documentId, sent.getLongExtra("key_old_document_id", 0));
        // The file ids travel as a bracketed list. With one page, that is "[id]".
        assertEquals("[" + moved + "]", sent.getStringExtra("key_file_ids"));

        // SelecFileActivity lists the folder's documents: pick "发票", confirm; it moves the page and reopens
        // the document the page came from
        SelecFileActivity select = Robolectric.buildActivity(SelecFileActivity.class, sent).setup().get();
        ShadowLooper.idleMainLooper();
        // The selection list's order is not pinned, so the row is chosen by document id.
        int row = select.adapter.getData().get(0).getDocumentId() == otherDocumentId ? 0 : 1;
        FromStart.tap(FromStart.row(select.recyclerView, row));
        FromStart.tap(select.dialog.tvRightBtn);
        ShadowLooper.idleMainLooper();
        // the moved page was the cover (the document's first page): the cover is now the first page left
        assertEquals(DBFileUtils.queryFileBeanList(documentId).get(0).getSrcImgPath(), DBDocumentUtils.queryDocumentBeanById(documentId).getPicPath());
        Intent back = shadowOf(select).getNextStartedActivity();
        assertEquals(documentId, back.getLongExtra(FileDetailActivity.EXTRA_DOCUMENT_ID, -1));
        // newIntent delivers to the same controller, so the FileDetailActivity already held
        // reloads its list.
        controller.newIntent(back);
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.adapter.getData().size());
        assertTrue(!ids(activity.adapter.getData()).contains(moved));
        assertTrue(ids(DBFileUtils.queryFileBeanList(otherDocumentId)).contains(moved));
    }

    /** The sort screen's answer is stored as the new page order. */
    @Test
    public void storesTheOrderReturnedBySort() {
        FileDetailActivity activity = open(documentId).get();
        activity.showNavMorePopup();
        activity.navMorePopup.findViewById(R.id.ll_menu_sort).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicsSortActivity.class.getName(), sent.getComponent().getClassName());

        List<Long> before = ids(activity.fileList);
        // on the sort screen the last page is dragged to the top (the drag's onMove), then "完成"
        PicsSortActivity sort = Robolectric.buildActivity(PicsSortActivity.class, sent).setup().get();
        // Lays out the list so view holders for positions 0 and 2 exist.
        FromStart.row(sort.rvFile, 0);
        // Moving position 2 to 0 turns [a, b, c] into [c, a, b], the order asserted below.
        sort.new DragCallback().onMove(sort.rvFile, sort.rvFile.findViewHolderForAdapterPosition(2),
                sort.rvFile.findViewHolderForAdapterPosition(0));
        FromStart.tap(sort.tvNavigationBarRight);
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        // The sort screen's result is handed back by hand, because the two screens were built
        // separately.
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, shadowOf(sort).getResultIntent());
        ShadowLooper.idleMainLooper();
        List<Long> sorted = java.util.Arrays.asList(before.get(2), before.get(0), before.get(1));
        assertEquals(sorted, ids(DBFileUtils.queryFileBeanList(documentId)));
        assertEquals(sorted, ids(activity.adapter.getData()));
    }

    /** Save all pages to the album: copies in DCIM and a media-scan broadcast per copy. */
    @Test
    public void savesThePagesToTheAlbum() {
        FileDetailActivity activity = open(documentId).get();
        // the title bar's "more", then "save to album", then confirm
        FromStart.tap(activity.findViewById(R.id.iv_navigation_bar_right));
        FromStart.tap(activity.navMorePopup.findViewById(R.id.ll_menu_save_album));
        ShadowLooper.idleMainLooper();
        FromStart.tap(activity.saveAlbumDialog.tvRightBtn);
        ShadowLooper.idleMainLooper();
        File[] saved = new File(AppConstants.dcimCameraDir).listFiles();
        // There are three pages, so there are three copies.
        assertEquals(3, saved.length);
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // Only the last broadcast's action is checked.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
    }

    /** Share as ZIP: a zip of the three pages handed to the system share sheet. */
    @Test
    public void sharesThePagesAsZip() {
        FileDetailActivity activity = open(documentId).get();
        // the title bar's "share", then "ZIP", then the name dialog's OK
        FromStart.tap(activity.findViewById(R.id.iv_navigation_bar_right1));
        FromStart.tap(activity.shareWayPopup.findViewById(R.id.ll_container_zipshare));
        ShadowLooper.idleMainLooper();
        FromStart.tap(activity.shareNameDialog.rightButton);
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share sheet wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    /** A text watermark changes the page's image and its row. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void putsATextWatermarkOnAPage() {
        ImageDetailActivity activity = FromStart.page(open(documentId).get(), 0);
        activity.showWatermarkDialog();
        activity.watermarkDialog.getEditText().setText("仅供办理租房使用");
        activity.watermarkDialog.rightButton.performClick();
        ShadowLooper.idleMainLooper();
        FileBean row = DBFileUtils.queryFileBeanList(documentId).get(0);
        assertTrue(new File(row.getOpImgPath()).exists());
        Bitmap after = BitmapFactory.decodeFile(row.getOpImgPath());
        assertEquals(300, after.getWidth());
        // the page is plain rgb(0, 80, 120): the grey text raises the red channel where it lies
        int marked = 0;
        // Samples every third pixel, 100 x 134 = 13,400 points. On page 0's red-0 background, more
        // than 100 points above red 20 means text was drawn.
        for (int x = 0; x < 300; x += 3) {
            for (int y = 0; y < 400; y += 3) {
                if (Color.red(after.getPixel(x, y)) > 20) marked++;
            }
        }
        assertTrue(marked > 100);
    }
}
