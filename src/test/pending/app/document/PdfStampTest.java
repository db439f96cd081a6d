package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import app.contract2.PathContract;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import testsupport.AppTestBase;

/**
 * Job 1, PDFPreviewActivity's steps through its presenter: a non-VIP user's PDF gets the QR/logo
 * stamp with the logo text (movePath -> showPathB), then "加水印" adds the text watermark
 * (copyPath -> showPathC). (Held: DocumentSavePresenter needs LinkUtils in the build.)
 */
@RunWith(AppTestBase.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfStampTest extends AppTestBase {

    private final List<String> calls = new ArrayList<>();

    private PathContract.PathView view() {
        return (PathContract.PathView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PathContract.PathView.class}, (p, m, args) -> {
                    calls.add(m.getName() + ":" + (args == null ? "" : args[0]));
                    return null;
                });
    }

    private String last(String method) {
        String found = null;
        for (String c : calls) if (c.startsWith(method + ":")) found = c.substring(method.length() + 1);
        return found;
    }

    private static int images(PdfReader reader, int page) {
        PdfDictionary xobjects = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        return xobjects == null ? 0 : xobjects.size();
    }

    @Test
    public void nonVipPdfIsStampedThenWatermarked() throws Exception {
        File dir = app.getCacheDir();
        List<FileBean> pages = Arrays.asList(
                PdfExportTest.bean(PdfExportTest.picture(dir, "p1.jpg", 1240, 1754, Color.RED)),
                PdfExportTest.bean(PdfExportTest.picture(dir, "p2.jpg", 1600, 900, Color.BLUE)));
        String source = new File(dir, "doc.pdf").getPath();
        assertTrue(pdf.export.PdfUtils.imagesToPdf(source, pages));

        // PDFPreviewActivity for a non-VIP user: movePath (QR + logo text) -> showPathB(stamped copy)
        PdfExportTest.qrcode();
        DocumentSavePresenter presenter = new DocumentSavePresenter();
        presenter.attachView(view());
        presenter.movePath(source, "http://127.0.0.1:1/qrcode.png", "由文档扫描生成");
        String stamped = last("showPathB");
        assertNotNull(calls.toString(), stamped);
        PdfReader reader = new PdfReader(stamped);
        assertEquals(2, reader.getNumberOfPages());
        assertEquals(595f, reader.getPageSize(1).getWidth(), 1f);
        assertTrue(images(reader, 1) > 1); // the picture plus the logo stamp
        assertTrue(PdfTextExtractor.getTextFromPage(reader, 2).contains("由文档扫描生成"));
        reader.close();

        // "加水印": copyPath -> showPathC(watermarked copy of the stamped file)
        presenter.copyPath(stamped, "内部资料");
        String marked = last("showPathC");
        assertNotNull(calls.toString(), marked);
        reader = new PdfReader(marked);
        assertEquals(2, reader.getNumberOfPages());
        assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).contains("内部资料"));
        reader.close();
    }
}
