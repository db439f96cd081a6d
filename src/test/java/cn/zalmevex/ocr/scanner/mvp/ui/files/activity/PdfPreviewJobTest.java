/*
 * Runs the PDF export path against the test server. A document made by Steps is opened on the
 * document screen, its PDF dialog is confirmed, and PDFPreviewActivity is built from the intent
 * that screen started. The first test uses a logged-in regular user and checks the stamped PDF,
 * the pdf.js viewer URL, saving through the media store, sharing through a chooser and
 * watermarking. The second checks that saving while logged out opens login and that removing the
 * logo opens the combo screen. The third makes the user a VIP and checks that the preview shows
 * the source PDF with no stamp. Native graphics mode lets page bitmaps really decode and draw.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import static cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity.Steps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import app.config.UserPrefs;
import app.network.ApiClient;
import app.ocr.FileConstants;
import app.util4.RxResponseTransformers;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity.Steps;
import testsupport.AppTestBase;

/**
 * A document's pages -> "生成PDF" on the document screen -> PDFPreviewActivity (stamped
 * for a non-VIP user, shown by the pdf.js viewer of the assets) -> save to Documents, share, watermark.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfPreviewJobTest extends AppTestBase {

    /**
     * The detail screen gets the document id as an extra. The nav icon tap creates pdfDialog,
     * whose right button starts the preview. Robolectric only records started activities, so the
     * preview is built by hand from the recorded intent, which keeps its extras. The looper is
     * then idled so the work it posts is done.
     */
    private PDFPreviewActivity exportFromTheDocumentScreen(long document) {
        FileDetailActivity detail = Robolectric.buildActivity(FileDetailActivity.class,
                new Intent().putExtra(FileDetailActivity.EXTRA_DOCUMENT_ID, document)).setup().get();
        ShadowLooper.idleMainLooper();
        tap(detail, detail.findViewById(R.id.iv_navigation_bar_right2));
        tap(detail, detail.pdfDialog.tvRightBtn);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PDFPreviewActivity.class.getName(), next.getComponent().getClassName());
        PDFPreviewActivity preview = Robolectric.buildActivity(PDFPreviewActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return preview;
    }

    /**
     * Reads a bundled asset as UTF-8 text, so the test can check that the viewer files exist and
     * refer to each other.
     */
    private static String asset(String path) throws Exception {
        try (InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void aDocumentBecomesAStampedPdfThatIsPreviewedSavedSharedAndWatermarked() throws Exception {
        // A logged-in user who is not a VIP gets the stamped PDF and may save.
        logIn("pdf-user", "pw");
        long document = Steps.document("合同", 300, 500);
        // Deleting the cached QR file forces the export to fetch it again, which makes the request
        // show up in the server log.
        new File(FileConstants.qrcodeFilePath).delete();
        // Marks the log length, so only requests made by this export are searched.
        int from = server().getRequestLog().size();

        PDFPreviewActivity preview = exportFromTheDocumentScreen(document);

        // one A4 page per page; the QR (fetched through the server setting) and the logo text stamped on
        List<String> log = server().getRequestLog();
        assertTrue(log.subList(from, log.size()).toString().contains("pictext/images/qrcode/qrcode.png"));
        // For a non-VIP user currentPdfPath is the stamped file. The third test shows that a VIP's
        // currentPdfPath equals sourcePdfPath.
        String stamped = preview.currentPdfPath;
        PdfReader reader = new PdfReader(stamped);
        assertEquals(2, reader.getNumberOfPages());
        // Page 2's height must be within 1 point of 842, the A4 height in PDF points.
        assertEquals(842f, reader.getPageSize(2).getHeight(), 1f);
        assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).contains(app.getString(R.string.app_logo_text)));
        reader.close();
        // the pdf.js viewer page of the assets shows it
        String url = shadowOf(preview.webView).getLastLoadedUrl();
        // Uri.encode with "/" allowed leaves the path's slashes unescaped after file=, so the
        // expected URL is built the same way.
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(stamped, "/"), url);
        // The viewer page loads ../build/pdf.js, a path relative to pdfjs/web that resolves to the
        // pdf.js file checked next. The worker file must not be empty.
        assertTrue(asset("pdfjs/web/viewer.html").contains("../build/pdf.js"));
        assertTrue(asset("pdfjs/build/pdf.js").contains("pdfjs"));
        assertTrue(asset("pdfjs/build/pdf.worker.js").length() > 0);

        // save to Documents/Scan through the media store
        ShadowContentResolver media = shadowOf(app.getContentResolver());
        // With the id counter set to 0, the save's insert is expected at .../1, where the output
        // stream is registered to capture the bytes written.
        media.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        media.registerOutputStream(Uri.parse(MediaStore.Files.getContentUri("external") + "/1"), saved);
        tap(preview, preview.findViewById(R.id.ll_container_save));
        // The export dialog starts with the document name; the test replaces it.
        assertEquals("合同", preview.exportDialog.getInputEdit().getText().toString());
        preview.exportDialog.getInputEdit().setText("合同扫描");
        tap(preview, preview.exportDialog.rightButton);
        List<ShadowContentResolver.InsertStatement> inserts = media.getInsertStatements();
        // The last insert is the save. The display name gets ".pdf" appended, and the relative
        // path ends in Documents/Scan/.
        ContentValues values = inserts.get(inserts.size() - 1).getContentValues();
        assertEquals("合同扫描.pdf", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertTrue(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).endsWith("Documents/Scan/"));
        // The saved bytes equal the stamped file, so saving writes the current PDF unchanged.
        assertArrayEquals(Files.readAllBytes(new File(stamped).toPath()), saved.toByteArray());

        // share: a copy under the chosen name goes to the system share sheet
        tap(preview, preview.findViewById(R.id.ll_container_share));
        preview.shareDialog.getEditText().setText("合同分享");
        tap(preview, preview.shareDialog.rightButton);
        // Sharing starts a chooser that wraps the send intent. The stream URI's last segment is
        // the typed name plus ".pdf".
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("合同分享.pdf", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        // watermark: a tiled text copy is shown, "还原" appears
        tap(preview, preview.findViewById(R.id.ll_container_addMark));
        preview.watermarkDialog.getEditText().setText("内部资料");
        tap(preview, preview.watermarkDialog.rightButton);
        // A watermark produces a new file in currentPdfPath, and the viewer is reloaded with it.
        String marked = preview.currentPdfPath;
        reader = new PdfReader(marked);
        assertEquals(2, reader.getNumberOfPages());
        assertTrue(PdfTextExtractor.getTextFromPage(reader, 2).contains("内部资料"));
        reader.close();
        assertEquals(marked, Uri.parse(shadowOf(preview.webView).getLastLoadedUrl()).getQueryParameter("file"));
        assertEquals(View.VISIBLE, preview.tvNavigationBarRight.getVisibility());
    }

    @Test
    public void savingNeedsLoginAndRemovingTheLogoNeedsVip() {
        // No login happens before this export, so the preview is built for a logged-out user.
        long document = Steps.document("发票", 300);
        PDFPreviewActivity preview = exportFromTheDocumentScreen(document);

        tap(preview, preview.findViewById(R.id.ll_container_save));
        // Saving while logged out opens LoginActivity instead of the export dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        // The login happens on the already open preview. The remove-logo tap then goes to the
        // combo screen, not login, so the login state is read at tap time.
        logIn("pdf-no-vip", "pw");
        tap(preview, preview.llContainerRemoveLogo);
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(ComboActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("key_type"));
    }

    @Test
    public void aVipSeesThePdfAsWrittenWithoutTheStamp() throws Exception {
        String userId = logIn("pdf-vip", "pw");
        // Sets a VIP end time on the test server. The next line fetches the user detail and saves
        // it, because the app reads the user saved in UserPrefs. blockingFirst waits for that
        // fetch.
        server().setVipEndTime(userId, 4102444800L);
        UserPrefs.saveUser(ApiClient.getInstance().getUserDetail()
                .compose(RxResponseTransformers.<UserDetailBean>baseResponseTransformer()).blockingFirst());
        long document = Steps.document("证书", 300);

        PDFPreviewActivity preview = exportFromTheDocumentScreen(document);

        // For a VIP no stamped copy is made. The current path stays the source, the remove-logo
        // entry is hidden, and the viewer loads the source file.
        assertEquals(preview.sourcePdfPath, preview.currentPdfPath);
        assertEquals(View.GONE, preview.llContainerRemoveLogo.getVisibility());
        assertEquals(preview.sourcePdfPath, Uri.parse(shadowOf(preview.webView).getLastLoadedUrl()).getQueryParameter("file"));
        PdfReader reader = new PdfReader(preview.sourcePdfPath);
        // The source PDF has no logo text, so in the first test that text can only have come from
        // the stamp.
        assertFalse(PdfTextExtractor.getTextFromPage(reader, 1).contains(app.getString(R.string.app_logo_text)));
        reader.close();
    }
}
