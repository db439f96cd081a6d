/*
 * Robolectric tests of the Files tab, each reaching it through MainActivity and tapping rows and
 * popup menus as a user would. Setup puts two documents in the guest's default folder: older with
 * one page and newer with two, each page a small JPEG, with the first page set as the thumbnail.
 * open starts the main screen, drops the intents it started itself and switches to the tab; tap
 * zeroes the host's and the fragment's click timestamps before every click; more opens a row's
 * menu and picks an entry. Results are read from the database, the adapter, toasts, written files,
 * the test server's request log and the next started intent.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.zalmevex.ocr.scanner.mvp.ui.files.activity.FromStart.row;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.config.UserPrefs;
import app.export.AppConstants;
import app.util4.ToastUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.FileDetailActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.ManageFileActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import app.ocr.FileConstants;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.PDFPreviewActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import app.config.AccountQuota;
import app.config.ConfigManager;
import app.network.ApiClient;
import app.prefs.AppPrefs;
import app.prefs.OcrUsage;
import app.util4.RxResponseTransformers;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.BaiduOCRTokenBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetAccountBean;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.PluralOCRResultesActivity;
import org.robolectric.annotation.GraphicsMode;
import testsupport.AppTestBase;

/** The Files tab's jobs, started from MainActivity's 文件 tab as the user gets there. */
public class FileFragmentTest extends AppTestBase {

    /**
     * Folder id returned by insertDefFolder(1); both setup documents belong to it.
     */
    private long defaultFolder;
    /**
     * Document with one page. It is inserted first, so it is row 1 under the default order.
     */
    private long older;
    /**
     * Document with two pages. It is inserted last, so it is row 0 under the default order.
     */
    private long newer;

    @Before
    public void oneFolderTwoDocuments() throws Exception {
        defaultFolder = DBFolderUtils.insertDefFolder(1);
        older = document("旧合同", defaultFolder, 1);
        // The pause gives the two documents different creation times, which the newest-first and
        // oldest-first checks rely on.
        Thread.sleep(5);
        newer = document("新发票", defaultFolder, 2);
    }

    /**
     * Inserts a document with the given number of pages, each an 8x8 JPEG named after the document
     * and page index; for 旧合同 with one page that is 旧合同0.jpg. The first page's path becomes the
     * thumbnail, and the document id is returned.
     */
    private long document(String name, long folderId, int pages) throws Exception {
        long id = DBDocumentUtils.inster(name, folderId, "");
        for (int i = 0; i < pages; i++) {
            File page = new File(app.getFilesDir(), name + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(page)) {
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            DBFileUtils.inster(page.getPath(), "", "", 0, id, 0);
            if (i == 0) DBDocumentUtils.updataDocumentThumb(id, page.getPath());
        }
        return id;
    }

    /**
     * The activity from the latest open(). It is null before that, and tap then skips the guard
     * reset.
     */
    private MainActivity host;

    /** The program's main screen, then a tap on its 文件 tab. */
    private FileFragment open() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Drains the started-activity queue so that later getNextStartedActivity calls return only
        // what the test's own taps started.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // screens the main screen itself started
        }
        tap(host.llTabFile);
        ShadowLooper.idleMainLooper();
        // The fragment the host shows for the tab, read after the tap.
        return host.fileFragment;
    }

    /** A tap well apart from the last one (the app drops taps within 300 ms of each other). */
    private void tap(View view) {
        AppTestBase.allowNextClick();
        if (host != null) {
            // Each guard keeps its own timestamp, so both must be zeroed or either one could drop
            // the tap.
            host.lastClickTime = 0;
            host.fileFragment.lastClickTime2 = 0;
        }
        view.performClick();
    }

    private static String toast() {
        // An identity check: the latest toast must be the shared ToastUtils toast, so its text
        // view holds the message read next.
        assertTrue(ShadowToast.getLatestToast() == ToastUtils.toast);
        return ToastUtils.toastTextView.getText().toString();
    }

    /**
     * document is the row position in the list, and menuRow is the view id of the entry in that
     * row's more popup.
     */
    private void more(FileFragment fragment, int document, int menuRow) {
        tap(row(fragment.recyclerView, document).findViewById(R.id.iv_more));
        tap(fragment.fileMorePopup.getContentView().findViewById(menuRow));
        ShadowLooper.idleMainLooper();
    }


    @Test
    public void listsTheFoldersDocumentsNewestFirstWithPageCounts() {
        FileFragment fragment = open();

        // Row 0 is newer with a page count of 2, and its cover path is its first page's source
        // image path.
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
        View first = row(fragment.recyclerView, 0);
        assertEquals("新发票", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("旧合同", fragment.documentAdapter.getItem(1).getDocumentName());
        assertEquals(DBFileUtils.queryFileBeanList(newer).get(0).getSrcImgPath(),
                fragment.documentAdapter.getItem(0).getPicPath());
    }

    @Test
    public void tappingADocumentOpensItsDetailScreen() {
        FileFragment fragment = open();

        tap(row(fragment.recyclerView, 1));

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FileDetailActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 is older, and its id travels as the document_id extra.
        assertEquals(older, next.getLongExtra("document_id", -1));
    }

    @Test
    public void switchingFolderListsThatFoldersDocuments() throws Exception {
        // With user id tmp set, the folder inserted next appears as row 1 of the folder popup,
        // after the default folder.
        UserPrefs.putValue(UserPrefs.userId, "tmp");
        long work = DBFolderUtils.insertNewFolder("工作");
        document("周报", work, 1);
        FileFragment fragment = open();

        tap(fragment.tvFolderName);
        // Picking row 1, the 工作 folder, relists the documents from that folder.
        tap(row(fragment.folderListPopup.recyclerView, 1));
        ShadowLooper.idleMainLooper();

        assertEquals("工作", fragment.tvFolderName.getText().toString());
        assertEquals(1, fragment.documentAdapter.getData().size());
        assertEquals("周报", fragment.documentAdapter.getItem(0).getDocumentName());
    }


    @Test
    public void aGuestLogsInToCreateAFolderThenRenamesAndDeletesIt() {
        server().createAccount("folders", "pw");
        FileFragment fragment = open();

        // As a guest, asking for a new folder sends the user to login instead of opening the
        // dialog.
        tap(fragment.ivNavMore);
        tap(fragment.navMorePopup.getContentView().findViewById(R.id.ll_menu_new_folder));
        ShadowLooper.idleMainLooper();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        logIn(login, "folders", "pw");
        // the guest's default folder, with its documents, is now the user's
        assertEquals(defaultFolder, (long) DBFolderUtils.queryFolderByUserId().get(0).getFolderId());

        tap(fragment.ivNavMore);
        tap(fragment.navMorePopup.getContentView().findViewById(R.id.ll_menu_new_folder));
        ShadowLooper.idleMainLooper();
        // The edit text drops the comma on setText, so 发,票 reads back as 发票.
        fragment.addFolderDialog.getEditText().setText("发,票");
        assertEquals("发票", fragment.addFolderDialog.getEditText().getText().toString());
        fragment.addFolderDialog.getEditText().setText("发票夹");
        tap(fragment.addFolderDialog.rightButton);
        ShadowLooper.idleMainLooper();
        List<FolderBean> folders = DBFolderUtils.queryFolderByUserId();
        assertEquals(2, folders.size());
        // The new folder is listed after the default one.
        assertEquals("发票夹", folders.get(1).getFolderName());

        tap(fragment.tvFolderName);
        // Row 1's edit button opens the rename dialog, where the same comma rule applies.
        tap(row(fragment.folderListPopup.recyclerView, 1).findViewById(R.id.tv_edit));
        fragment.folderListPopup.renameDialog.getEditText().setText("票,据");
        assertEquals("票据", fragment.folderListPopup.renameDialog.getEditText().getText().toString());
        fragment.folderListPopup.renameDialog.getEditText().setText("票据");
        tap(fragment.folderListPopup.renameDialog.rightButton);
        ShadowLooper.idleMainLooper();
        assertEquals("票据", DBFolderUtils.query(folders.get(1).getFolderId()).getFolderName());

        // The renamed folder is empty, so delete opens the confirm dialog and removes the folder,
        // leaving only the default folder.
        tap(row(fragment.folderListPopup.recyclerView, 1).findViewById(R.id.tv_del));
        tap(fragment.folderListPopup.deleteDialog.tvRightBtn);
        ShadowLooper.idleMainLooper();
        assertEquals(1, DBFolderUtils.queryFolderByUserId().size());
    }

    @Test
    public void aFolderWithDocumentsIsNotDeleted() {
        FileFragment fragment = open();

        tap(fragment.tvFolderName);
        // Row 0 is the default folder, which holds both documents, so delete is refused with a
        // toast and no dialog is created.
        tap(row(fragment.folderListPopup.recyclerView, 0).findViewById(R.id.tv_del));

        assertEquals(app.getString(R.string.toast_cannot_del), toast());
        assertNull(fragment.folderListPopup.deleteDialog);
        assertNotNull(DBFolderUtils.query(defaultFolder));
    }


    @Test
    public void renamesADocument() {
        FileFragment fragment = open();

        // Row 0 is newer; the new name reaches both the database and the shown row.
        more(fragment, 0, R.id.ll_more_rename);
        fragment.renameDialog.getEditText().setText("报销单");
        tap(fragment.renameDialog.rightButton);
        ShadowLooper.idleMainLooper();

        assertEquals("报销单", DBDocumentUtils.queryDocumentNameById(newer));
        assertEquals("报销单", fragment.documentAdapter.getItem(0).getDocumentName());
    }

    @Test
    public void deletesADocument() {
        FileFragment fragment = open();

        // Deleting row 1 removes older and leaves newer in the folder and in the list.
        more(fragment, 1, R.id.ll_more_del);
        tap(fragment.deleteDialog.tvRightBtn);
        ShadowLooper.idleMainLooper();

        List<DocumentBean> left = DBDocumentUtils.queryDocumentByFolderId(defaultFolder);
        assertEquals(1, left.size());
        assertEquals(newer, (long) left.get(0).getDocumentId());
        assertEquals(1, fragment.documentAdapter.getData().size());
    }

    @Test
    public void movesAndCopiesADocumentToAnotherFolder() throws Exception {
        UserPrefs.putValue(UserPrefs.userId, "tmp");
        long work = DBFolderUtils.insertNewFolder("工作");
        FileFragment fragment = open();

        // Moving older to 工作, row 1 of the chooser, takes it out of this folder's list.
        more(fragment, 1, R.id.ll_more_move);
        tap(row(fragment.folderChoosePopup.recyclerView, 1));
        ShadowLooper.idleMainLooper();
        assertEquals(work, (long) DBDocumentUtils.queryDocumentBeanById(older).getFolderId());
        assertEquals(1, fragment.documentAdapter.getData().size());

        // After the move, newer is the only row. Copying it adds a two-page 新发票 to 工作, while newer
        // keeps its own id.
        more(fragment, 0, R.id.ll_more_copy);
        tap(row(fragment.folderChoosePopup.recyclerView, 1));
        ShadowLooper.idleMainLooper();
        // 工作 now holds the moved older document and the copy, with the copy listed first.
        List<DocumentBean> inWork = DBDocumentUtils.queryDocumentByFolderId(work);
        assertEquals(2, inWork.size());
        assertEquals("新发票", inWork.get(0).getDocumentName());
        assertEquals(2, inWork.get(0).getFileNum());
        assertEquals(newer, (long) DBDocumentUtils.queryDocumentBeanById(newer).getDocumentId());
    }

    @Test
    public void exportsAPdfAndOpensItsPreview() {
        FileFragment fragment = open();

        more(fragment, 0, R.id.ll_more_pdf);
        tap(fragment.generatePdfDialog.tvRightBtn);
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PDFPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newer, next.getLongExtra(PDFPreviewActivity.documentIdExtraKey, -1));
        // The PDF path carried in the intent points at a non-empty file.
        assertTrue(new File(next.getStringExtra(PDFPreviewActivity.pathExtraKey)).length() > 0);
    }

    @Test
    public void savesTheDocumentsPagesToTheAlbum() {
        FileFragment fragment = open();
        // Points the app's camera folder at a directory under external files, so the count below
        // sees only the files from this save.
        String album = app.getExternalFilesDir("album").getPath() + "/";
        AppConstants.dcimCameraDir = album;

        more(fragment, 0, R.id.ll_more_save);
        tap(fragment.batchSaveDialog.tvRightBtn);
        ShadowLooper.idleMainLooper();

        // One file for each of newer's two pages.
        assertEquals(2, new File(album).list().length);
        assertEquals("保存相册成功", toast());
    }

    @Test
    public void sharesTheDocumentAsAZip() {
        FileFragment fragment = open();

        more(fragment, 0, R.id.ll_more_share);
        // The zip option asks for a name first, and the name 发票 gives 发票.zip in the zip folder.
        tap(fragment.shareWaySelectPopup.zipContainer);
        fragment.shareNameDialog.getEditText().setText("发票");
        tap(fragment.shareNameDialog.rightButton);
        ShadowLooper.idleMainLooper();

        File zip = new File(app.getExternalFilesDir("/zip"), "发票.zip");
        assertTrue(zip.length() > 0);
        // The share chooser is started once the zip has been written.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertNotNull(chooser);
    }

    @Test
    public void sharesAGuestsPdfStampedWithTheQrImageFromTheServer() {
        // Points the QR image path into external files, so the download has a writable target that
        // is checked below.
        FileConstants.qrcodeFilePath = app.getExternalFilesDir("qrcode").getPath() + "/qrcode.png";
        // Request count taken before the tab opens, so only later requests are searched.
        int from = server().getRequestLog().size();
        FileFragment fragment = open();

        more(fragment, 0, R.id.ll_more_share);
        tap(fragment.shareWaySelectPopup.pdfContainer);
        fragment.shareNameDialog.getEditText().setText("发票");
        tap(fragment.shareNameDialog.rightButton);
        ShadowLooper.idleMainLooper();

        List<String> log = server().getRequestLog();
        // The assert message is the list of new requests, which is shown if the download is
        // missing.
        assertTrue(log.subList(from, log.size()).toString(), log.subList(from, log.size()).contains("GET images/qrcode/qrcode.png"));
        assertTrue(new File(FileConstants.qrcodeFilePath).length() > 0);
        assertTrue(new File(app.getExternalFilesDir("outPath"), "发票.pdf").length() > 0);
        assertNotNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void sharesAOnePageDocumentAsJpgThroughTheShareSheet() {
        FileFragment fragment = open();

        // Row 1 is older with its single page; sharing it as JPG opens the share popup.
        more(fragment, 1, R.id.ll_more_share);
        tap(fragment.shareWaySelectPopup.jpgContainer);
        ShadowLooper.idleMainLooper();

        assertTrue(fragment.sharePopup.isShowing());
    }

    /** The Baidu OCR token as the app fetches it at start (HomePresenter.loadOcrToken(1)). */
    private static void fetchOcrToken() {
        // Two blocking calls: the account keys for type "1", then a token made from those keys,
        // which is stored in config under baidu_token.
        GetAccountBean keys = ApiClient.getInstance().getAccountInfo("1")
                .compose(RxResponseTransformers.<GetAccountBean>baseResponseTransformer()).blockingFirst();
        BaiduOCRTokenBean token = ApiClient.getInstance().getBaiduOcrToken(keys.getApp_key(), keys.getApp_secret())
                .blockingFirst().getData();
        ConfigManager.putSpValue("baidu_token", token.getAccess_token());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recognizesTheDocumentsPagesThroughTheOcrServer() throws Exception {
        fetchOcrToken();
        FileBean page = DBFileUtils.queryFileBeanList(older).get(0);
        // Draws black text at size 90 on a white 900x240 image, so recognition has words to find.
        android.graphics.Bitmap text = android.graphics.Bitmap.createBitmap(900, 240, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(text);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(android.graphics.Color.BLACK);
        paint.setTextSize(90);
        canvas.drawText("INVOICE 42", 40, 150, paint);
        // Overwrites the page's source file in place, so the database row stays unchanged while
        // its image now holds the text.
        try (FileOutputStream out = new FileOutputStream(page.getSrcImgPath())) {
            text.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out);
        }
        FileFragment fragment = open();

        more(fragment, 1, R.id.ll_more_ocr);
        tap(fragment.ocrConfirmDialog.tvRightBtn);
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PluralOCRResultesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(older, next.getLongExtra("document_id", -1));
        // The recognized text is written into the page's content field.
        assertTrue(DBFileUtils.queryFileBeanByFileId(page.getFileId()).getContent().contains("INVOICE"));
        // The guest's recognition counter reads 2 after this one-page run.
        assertEquals(2, OcrUsage.getUnloginNormalOcrNum());
    }

    @Test
    public void aGuestWithoutEnoughFreeRecognitionsIsSentToLogin() {
        // One free recognition left is fewer than newer's two pages, so the menu sends the guest
        // to login without creating a confirm dialog.
        AccountQuota.putPreference("unlogin_normal_ocr_num", 1);
        FileFragment fragment = open();

        more(fragment, 0, R.id.ll_more_ocr);

        assertEquals(app.getString(R.string.toast_login), toast());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(fragment.ocrConfirmDialog);
    }

    /**
     * Depth-first search for the first TextView whose text, as a String, equals the given text;
     * returns null when there is none.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Logs in on the login screen the intent opens, with account and password in its login popup. */
    private static void logIn(Intent login, String userName, String password) {
        // The login screen is built from the given intent, so it runs with whatever extras that
        // intent carries.
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // Zeroed so the guard does not drop the tap that opens the popup.
        loginScreen.lastClickTime = 0;
        loginScreen.findViewById(R.id.ll_loin_dialog).performClick();
        loginScreen.loginPopup.userNameEdit.setText(userName);
        loginScreen.loginPopup.passwordEdit.setText(password);
        // The agreement box is ticked before submitting, because login is refused without it.
        loginScreen.loginPopup.agreementCheckBox.setChecked(true);
        loginScreen.loginPopup.dialog.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();
    }


    @Test
    public void batchManageFromTheMenuDeletesTheTickedDocument() {
        // the guest's documents stay theirs after logging in
        server().createAccount("batch", "pw");
        FileFragment fragment = open();
        // A fresh login intent is used here rather than one the app started; the fragment stays
        // open during the login.
        logIn(new Intent(app, LoginActivity.class), "batch", "pw");

        tap(fragment.ivNavMore);
        tap(fragment.navMorePopup.getContentView().findViewById(R.id.ll_menu_batch));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ManageFileActivity.class.getName(), next.getComponent().getClassName());
        ManageFileActivity manage = Robolectric.buildActivity(ManageFileActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // Child 1 of group 0 in the expandable list; its id is kept to show that the other
        // document is the one left.
        long ticked = manage.fileAdapter.getChild(0, 1).getDocumentId();
        // The child view is built from the adapter and tapped to tick it.
        tap(manage.fileAdapter.getChildView(0, 1, false, null, manage.expandedListview));
        tap(manage.findViewById(R.id.ll_container_del));
        tap(manage.confirmDialog.tvRightBtn);
        ShadowLooper.idleMainLooper();

        List<DocumentBean> left = DBDocumentUtils.queryDocumentByFolderId(defaultFolder);
        assertEquals(1, left.size());
        assertTrue(ticked != left.get(0).getDocumentId());
        // The Files tab's adapter also drops the deleted document.
        assertEquals(1, fragment.documentAdapter.getData().size());
    }

    @Test
    public void sortingByOldestFirstReordersTheList() {
        FileFragment fragment = open();

        tap(fragment.ivNavMore);
        tap(fragment.navMorePopup.getContentView().findViewById(R.id.ll_menu_sort));
        ShadowLooper.idleMainLooper();
        android.app.Dialog sortDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View ascending = withText(sortDialog.getWindow().getDecorView(), "按创建时间升序");
        // the row holding the text takes the tap
        ((View) ascending.getParent()).performClick();
        ShadowLooper.idleMainLooper();

        // Ascending order by creation time is stored as sort type 1, and older moves up to row 0.
        assertEquals(1, AppPrefs.getSortType());
        assertEquals("旧合同", fragment.documentAdapter.getItem(0).getDocumentName());
        assertEquals("新发票", fragment.documentAdapter.getItem(1).getDocumentName());
    }
}
