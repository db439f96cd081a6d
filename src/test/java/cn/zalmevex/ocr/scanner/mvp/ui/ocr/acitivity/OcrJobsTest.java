/*
 * Runs each OCR job end to end through the app's screens. A photo is drawn and encoded in the
 * test, handed to the camera view as if it had been shot, and each intent that follows is built
 * into the next screen, up to the result screen. The checks then read the saved pages through the
 * database helpers, the server's request log from a noted start index, and the usage counters in
 * OcrUsage. setUp grants camera and storage and inserts a default folder before every test. Before
 * closely spaced taps, the helpers set the recorded last-click times to zero, so each tap is
 * measured from zero rather than from the previous one.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.ocr.acitivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.otaliastudios.cameraview.CameraPictures;

import org.apache.poi.hwpf.extractor.WordExtractor;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import app.config.ConfigManager;
import app.config.AccountQuota;
import app.prefs.OcrUsage;
import app.util4.FilePathUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.FileDetailActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.PluralOCRResultesActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.SingleOCRResultActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.TranslateActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.other.WelActivity;
import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The OCR jobs, each started from the Home tile (or the screen) where the user starts it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrJobsTest extends AppTestBase {

    /**
     * Id of the default folder created in setUp; tests that insert documents directly put them
     * here, and the quota test checks that it stays empty.
     */
    private long folderId;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The default folder is inserted with argument 1 after the camera and storage permissions
        // are granted, so the screens can write pages under it.
        folderId = DBFolderUtils.insertDefFolder(1);
    }

    /** A guest's photo from Home 文字识别 is recognised and saved as a page holding its text. */
    @Test
    public void generalOcrOfOnePhotoSavesAndShowsTheText() {
        // Home's general tile opens the camera, and one shot on the default tab leads straight to
        // the single-picture preview.
        OcrTakePictureActivity camera = open(home(), R.id.ll_container_base_ocr, OcrTakePictureActivity.class);
        OcrSinglePicPreviewActivity preview = capture(camera, photo("HELLO SCANNER"), OcrSinglePicPreviewActivity.class);

        SingleOCRResultActivity result = open(preview, R.id.ll_container_submit, SingleOCRResultActivity.class);

        // The result screen's fileId names the saved page, whose text must contain the drawn line
        // and equal what the screen shows.
        FileBean page = DBFileUtils.queryFileBeanByFileId(result.fileId);
        assertTrue(page.getContent(), page.getContent().contains("HELLO SCANNER"));
        assertEquals(page.getContent(), result.tvContent.getText().toString());
        // After one general recognition as a guest, the guest's general counter must read 2.
        assertEquals(2, OcrUsage.getUnloginNormalOcrNum());
    }

    /** Two photos on the batch tab become one document, recognised page by page; the use is reported. */
    @Test
    public void batchOcrOfTwoPhotosMakesOneDocumentAndReportsTheUses() {
        logIn("ocr-batch", "pw");
        OcrTakePictureActivity camera = open(home(), R.id.ll_container_base_ocr, OcrTakePictureActivity.class);
        // The quota is read after login and before any recognition, so the later check expects one
        // use per page: two pages take it from n to n - 2.
        int quota = OcrUsage.getNormalOcrCount();
        ((CommonNavigator) camera.magicIndicator.getChildAt(0)).getTitleContainer().getChildAt(1).performClick();
        // Selecting the second indicator title switches to batch mode, where shots are collected
        // on the camera screen; a null screen builds nothing, and tvPicNum counts the shots.
        capture(camera, photo("FIRST PAGE"), null);
        capture(camera, photo("SECOND PAGE"), null);
        assertEquals("2", camera.tvPicNum.getText().toString());
        int from = server().getRequestLog().size();

        // Both the activity's own last-click time and the shared static one are zeroed, so the OK
        // tap and the dialog's button tap each register.
        camera.lastClickTime = 0;
        camera.findViewById(R.id.tv_ok).performClick();
        DebouncedClickListener.lastClickTime = 0;
        camera.batchConfirmDialog.tvRightBtn.performClick();
        // The confirmed batch starts the plural results screen, whose documentId names the new
        // document; its pages keep the order of the shots.
        PluralOCRResultesActivity result = build(camera, PluralOCRResultesActivity.class);

        List<FileBean> pages = DBFileUtils.queryFileBeanList(result.documentId);
        assertEquals(2, pages.size());
        assertTrue(pages.get(0).getContent(), pages.get(0).getContent().contains("FIRST PAGE"));
        assertTrue(pages.get(1).getContent(), pages.get(1).getContent().contains("SECOND PAGE"));
        // The combined text heads each page with its number, so the second page's line follows its
        // heading and a newline.
        assertTrue(result.edContent.getText().toString().contains("第2页内容：\nSECOND PAGE"));
        // requests joins the new entries into one string, so contains matches the usage report's
        // path inside any entry.
        assertTrue(requests(from).contains("api/user/addUserAppNum"));
        assertEquals(quota - 2, OcrUsage.getNormalOcrCount());
    }

    /** A guest's bank card from Home 银行卡 is read by the card endpoint; its fields are the page text. */
    @Test
    public void bankCardOcrStoresTheCardFieldsAsThePageText() {
        OcrTakePictureActivity camera = open(home(), R.id.ll_container_bank_ocr, OcrTakePictureActivity.class);
        // The bank tile reuses the camera screen with its own title.
        assertEquals("银行卡识别", camera.tvNavigationBarCenter.getText().toString());
        OcrSinglePicPreviewActivity preview = capture(camera, photo("6222 0212 3456 7890"), OcrSinglePicPreviewActivity.class);
        int from = server().getRequestLog().size();

        SingleOCRResultActivity result = open(preview, R.id.ll_container_submit, SingleOCRResultActivity.class);

        // Recognition must go to the bank card endpoint, and the stored text must hold the card
        // fields, with the number after its label.
        assertTrue(requests(from).contains("rest/2.0/ocr/v1/bankcard"));
        String text = DBFileUtils.queryFileBeanByFileId(result.fileId).getContent();
        assertTrue(text, text.contains("卡号：6222 0212 3456"));
        // Reading a card counts on the guest's other-OCR counter, which must read 1 after this
        // single use.
        assertEquals(1, OcrUsage.getUnloginOtherOcrNum());
    }

    /** Home 拍照翻译 recognises and translates the photo, saves the translation, and the result screen translates the text, and again as the user edited it. */
    @Test
    public void photoTranslateSavesTheTranslationAndTheTextTranslatesAgain() {
        logIn("ocr-trans", "pw");
        OcrTakePictureActivity camera = open(home(), R.id.ll_container_trans, OcrTakePictureActivity.class);
        OcrSinglePicPreviewActivity preview = capture(camera, photo("GOOD MORNING"), OcrSinglePicPreviewActivity.class);
        // The translation quota is read after the capture and before submitting, so the submit
        // must charge exactly one use, taking it from n to n - 1.
        int quota = OcrUsage.getTakephotoTransOcrCount();
        int from = server().getRequestLog().size();

        SingleOCRResultActivity result = open(preview, R.id.ll_container_submit, SingleOCRResultActivity.class);

        String requests = requests(from);
        // Both the translation request and the usage report must be among the requests made by the
        // submit.
        assertTrue(requests, requests.contains("api/trans/vip/translate") && requests.contains("api/user/addUserAppNum"));
        assertTrue(result.tvContent.getText().toString().contains("GOOD MORNING"));
        assertEquals(quota - 1, OcrUsage.getTakephotoTransOcrCount());

        // On the translate screen each submit needs its confirm dialog; after the edit, the second
        // translation must show exactly the edited text plus a newline, so it came from the edited
        // field and not from the saved text.
        TranslateActivity translate = open(result, R.id.ll_container_trans, TranslateActivity.class);
        translate.findViewById(R.id.btn_submit).performClick();
        translate.confirmDialog.tvRightBtn.performClick();
        assertTrue(translate.tvContent2.getText().toString().contains("GOOD MORNING"));
        translate.edContent1.setText("GOOD EVENING");
        translate.lastClickTime = 0;
        DebouncedClickListener.lastClickTime = 0;
        translate.findViewById(R.id.btn_submit).performClick();
        translate.confirmDialog.tvRightBtn.performClick();
        assertEquals("GOOD EVENING\n", translate.tvContent2.getText().toString());
    }

    /** A document's ⋮ 批量识别 recognises its pages; each page keeps its text and the results screen shows them. */
    @Test
    public void ocrOfAnExistingDocumentStoresEachPagesText() throws Exception {
        // home() runs only for the start sequence's side effects; the document and its page are
        // then inserted directly in the database.
        home();
        long documentId = DBDocumentUtils.inster("合同", folderId, "");
        // The page file holds the drawn JPEG, so recognition has real text to read.
        File page = new File(app.getExternalFilesDir(null), "page.jpg");
        try (FileOutputStream out = new FileOutputStream(page)) {
            out.write(photo("CONTRACT TERMS"));
        }
        long fileId = DBFileUtils.inster(page.getPath(), "", "", 0, documentId, 0, 0);
        FileDetailActivity detail = Robolectric.buildActivity(FileDetailActivity.class,
                new Intent().putExtra(FileDetailActivity.EXTRA_DOCUMENT_ID, documentId)).setup().get();
        // Idling the looper lets the detail screen finish loading its pages before the menu is
        // used.
        ShadowLooper.idleMainLooper();

        detail.findViewById(R.id.iv_navigation_bar_right).performClick();
        detail.navMorePopup.findViewById(R.id.ll_menu_ocr).performClick();
        DebouncedClickListener.lastClickTime = 0;
        // The menu's OCR entry opens a confirmation dialog, and its right button starts the batch.
        detail.ocrDialog.tvRightBtn.performClick();
        PluralOCRResultesActivity result = build(detail, PluralOCRResultesActivity.class);

        FileBean recognised = DBFileUtils.queryFileBeanByFileId(fileId);
        assertTrue(recognised.getContent(), recognised.getContent().contains("CONTRACT TERMS"));
        // After the run the page must hold the recognised text and an OCR status of 1.
        assertEquals(1, recognised.getOcrStatus());
        assertTrue(result.edContent.getText().toString().contains("CONTRACT TERMS"));
        assertEquals(2, OcrUsage.getUnloginNormalOcrNum());
    }

    /** 批量识别 on a 3-page document with one page already recognised recognises and charges only the other two. */
    @Test
    public void ocrOfADocumentSkipsItsAlreadyRecognisedPage() throws Exception {
        home();
        long documentId = DBDocumentUtils.inster("合同", folderId, "");
        long[] ids = new long[3];
        for (int i = 0; i < 3; i++) {
            File page = new File(app.getExternalFilesDir(null), "page" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(page)) {
                out.write(photo("PAGE " + i));
            }
            // The middle page is inserted through the overload that takes content, with text
            // already set, while the others use the overload with numeric arguments.
            ids[i] = i == 1 ? DBFileUtils.inster(page.getPath(), "", "", documentId, "已识别")
                    : DBFileUtils.inster(page.getPath(), "", "", 0, documentId, 0, 0);
        }
        FileDetailActivity detail = Robolectric.buildActivity(FileDetailActivity.class,
                new Intent().putExtra(FileDetailActivity.EXTRA_DOCUMENT_ID, documentId)).setup().get();
        ShadowLooper.idleMainLooper();

        detail.findViewById(R.id.iv_navigation_bar_right).performClick();
        detail.navMorePopup.findViewById(R.id.ll_menu_ocr).performClick();
        String asked = detail.ocrDialog.tvContent.getText().toString();
        // The confirmation must mention two pages: three pages minus the one already recognised
        // gives 2.
        assertTrue(asked, asked.contains("其中2页"));
        DebouncedClickListener.lastClickTime = 0;
        detail.ocrDialog.tvRightBtn.performClick();
        build(detail, PluralOCRResultesActivity.class);

        // The middle page must keep its text unchanged, while the third must gain its drawn line.
        assertEquals("已识别", DBFileUtils.queryFileBeanByFileId(ids[1]).getContent());
        assertTrue(DBFileUtils.queryFileBeanByFileId(ids[2]).getContent().contains("PAGE 2"));
        assertEquals(1, OcrUsage.getUnloginNormalOcrNum());
    }

    /** On the result screen a user edits and saves the text, removes and restores its line breaks, upper-cases it, exports DOC and TXT, and shares it to QQ and through 更多. */
    @Test
    public void resultTextIsEditedConvertedExportedAndShared() throws Exception {
        logIn("ocr-text", "pw");
        long documentId = DBDocumentUtils.inster("合同", folderId, "");
        long fileId = DBFileUtils.inster("", "", "", documentId, "Helo world\nline two\n");
        // The result screen is built straight from an intent holding the file id and a back type
        // of 1, which skips the camera flow.
        SingleOCRResultActivity result = Robolectric.buildActivity(SingleOCRResultActivity.class, new Intent()
                .putExtra("key_file_id", fileId).putExtra("key_extra_back_type", 1)).setup().get();

        // The first tap on the right bar button and the second around the edit enter and save it;
        // the saved text loses its trailing newline, as the check shows.
        click(result, R.id.tv_navigation_bar_right);
        result.edContent.setText("Hello world\nline two\n");
        click(result, R.id.tv_navigation_bar_right);
        assertEquals("Hello world\nline two", DBFileUtils.queryFileBeanByFileId(fileId).getContent());
        // 不换行 and then 换行 bring back the saved edit, not the text first loaded
        click(result, R.id.ll_container_more);
        // The line-feed entry toggles: the first use joins the lines and saves, and the second
        // restores the breaks from the saved edit.
        result.detailMorePopup.findViewById(R.id.ll_more_lineFeed).performClick();
        assertEquals("Hello worldline two", DBFileUtils.queryFileBeanByFileId(fileId).getContent());
        click(result, R.id.ll_container_more);
        result.detailMorePopup.findViewById(R.id.ll_more_lineFeed).performClick();
        assertEquals("Hello world\nline two", DBFileUtils.queryFileBeanByFileId(fileId).getContent());

        click(result, R.id.ll_container_more);
        // The upper-cased text is saved as well, and every later export and share carries it.
        result.detailMorePopup.findViewById(R.id.ll_more_toBig).performClick();
        assertEquals("HELLO WORLD\nLINE TWO", DBFileUtils.queryFileBeanByFileId(fileId).getContent());

        click(result, R.id.ll_container_word);
        // The Word export writes a .doc named through the rename dialog into the output directory,
        // and POI's WordExtractor reads it back.
        result.renameDialog.getEditText().setText("ocr-export");
        result.renameDialog.rightButton.performClick();
        File doc = new File(FilePathUtils.getOutPathDir() + "ocr-export.doc");
        try (FileInputStream in = new FileInputStream(doc)) {
            assertTrue(new WordExtractor(in).getText().contains("HELLO WORLD"));
        }
        click(result, R.id.ll_container_more);
        result.detailMorePopup.findViewById(R.id.ll_more_txt).performClick();
        // Accepting the rename dialog without a change names the text file after the document.
        result.renameDialog.rightButton.performClick();
        assertEquals("HELLO WORLD\nLINE TWO", new String(Files.readAllBytes(new File(FilePathUtils.getOutPathDir() + "合同.txt").toPath())));

        // Installing the share target's package in the shadow package manager lets the share row
        // find it; the started intent must name that package and carry the text as EXTRA_TEXT.
        shadowOf(app.getPackageManager()).installPackage(qq());
        click(result, R.id.ll_container_share);
        result.sharePopup.findViewById(R.id.ll_qq).performClick();
        Intent share = next(result);
        assertEquals("com.tencent.mobileqq", share.getComponent().getPackageName());
        assertEquals("HELLO WORLD\nLINE TWO", share.getStringExtra(Intent.EXTRA_TEXT));

        click(result, R.id.ll_container_share);
        result.sharePopup.findViewById(R.id.ll_more).performClick();
        // The more entry wraps an ACTION_SEND intent in a chooser, and the test reads the inner
        // intent back from EXTRA_INTENT.
        Intent chooser = next(result);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertEquals("HELLO WORLD\nLINE TWO", more.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Builds a minimal package info, with the package name set on both the package and its
     * application info, for the shadow package manager to list as installed.
     */
    private static PackageInfo qq() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mobileqq";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        return info;
    }

    /**
     * Zeroes both click times, clicks, then runs the main looper so that popups and dialogs exist
     * before the next step.
     */
    private static void click(SingleOCRResultActivity activity, int id) {
        activity.lastClickTime = 0;
        DebouncedClickListener.lastClickTime = 0;
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Rule: a logged-in non-VIP user whose daily OCR count is spent gets the VIP offer; nothing is sent or saved. */
    @Test
    public void spentDailyQuotaOffersVipInsteadOfRecognising() throws Exception {
        logIn("ocr-spent", "pw");
        // Setting the normal OCR preference to 0 after login spends the day's count, so submitting
        // must show the VIP dialog instead of recognising.
        AccountQuota.putPreference(AccountQuota.OCR_NORMAL_KEY, 0);
        File picture = new File(app.getExternalFilesDir(null), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(photo("HELLO"));
        }
        // The preview is built directly from an intent holding the file path and the normal type.
        OcrSinglePicPreviewActivity preview = Robolectric.buildActivity(OcrSinglePicPreviewActivity.class, new Intent()
                .putExtra("key_path", picture.getPath()).putExtra("key_ocr_type", "normal")).setup().get();
        int from = server().getRequestLog().size();

        preview.findViewById(R.id.ll_container_submit).performClick();
        assertTrue(preview.vipDialog.dialog.isShowing());
        DebouncedClickListener.lastClickTime = 0;
        preview.vipDialog.tvRightBtn.performClick();

        assertEquals(ComboActivity.class.getName(), next(preview).getComponent().getClassName());
        // The dialog's button must only start ComboActivity: no OCR request may be sent, and no
        // document may appear in the default folder.
        assertFalse(requests(from).contains("rest/2.0/ocr"));
        assertTrue(DBDocumentUtils.queryDocumentByFolderId(folderId).isEmpty());
    }

    /** The program's start: the welcome screen (consent given before) opens MainActivity on the Home tab. */
    private MainActivity home() {
        // Consent is stored first, then the welcome screen is launched as from the launcher, and
        // the intent it starts is built as MainActivity.
        ConfigManager.putSpValue("is_agree_privacy", true);
        WelActivity wel = Robolectric.buildActivity(WelActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, WelActivity.class)).setup().get();
        return Robolectric.buildActivity(MainActivity.class, next(wel)).setup().get();
    }

    /** Clicks the view and builds the screen it starts. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        return build(from, screen);
    }

    /**
     * Takes the next started intent, fails unless it names the expected class, and builds and sets
     * up that screen.
     */
    private static <T extends Activity> T build(Activity from, Class<T> screen) {
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the new log entries as one string from List.toString, so checks match substrings
     * within any of the entries.
     */
    private static String requests(int from) {
        List<String> log = server().getRequestLog();
        return log.subList(from, log.size()).toString();
    }

    /**
     * Runs pending and delayed UI tasks first, so that intents started by posted work are
     * recorded, then returns the next started intent, or null if there is none.
     */
    private static Intent next(Activity from) {
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return shadowOf(from).getNextStartedActivity();
    }

    /** The shutter, with the camera's picture handed to the CameraView's listener. */
    private static <T extends Activity> T capture(OcrTakePictureActivity camera, byte[] jpeg, Class<T> screen) {
        camera.lastClickTime = 0;
        camera.findViewById(R.id.iv_btn_take_photo).performClick();
        CameraPictures.deliver(camera.cameraView, jpeg, 0, 0);
        ShadowLooper.idleMainLooper();
        return screen == null ? null : build(camera, screen);
    }

    /** Black lines of text on a white sheet, as a JPEG. */
    static byte[] photo(String... lines) {
        // The height is a 200-pixel base plus 110 per line, and the baselines sit at 160 + 110i;
        // for two lines the sheet is 1400 by 420, with baselines at 160 and 270.
        Bitmap bitmap = Bitmap.createBitmap(1400, 200 + 110 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(72);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 60, 160 + 110 * i, paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The sheet is compressed at quality 95 into the byte array that capture and the page
        // files use as the picture.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }
}
