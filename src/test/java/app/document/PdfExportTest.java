package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import app.contract2.PdfContract;
import app.ocr.FileConstants;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import testsupport.AppTestBase;

/**
 * Jobs 1 and 2 of the PDF area: pages to one PDF (one A4 page per picture, as the document screens
 * export it) and the pictures-to-PDF export of Pic2PdfActivity through its presenter. The PDFs are read back with iText's PdfReader.
 */
@RunWith(AppTestBase.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfExportTest extends AppTestBase {

    /** Calls on a view are recorded as "name:firstArg". */
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <V> V view(Class<V> type) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            calls.add(m.getName() + ":" + (args == null ? "" : args[0]));
            return null;
        });
    }

    private String last(String method) {
        String found = null;
        for (String c : calls) if (c.startsWith(method + ":")) found = c.substring(method.length() + 1);
        return found;
    }

    static File picture(File dir, String name, int w, int h, int color) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bmp).drawColor(color);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    static FileBean bean(File f) {
        FileBean b = new FileBean();
        b.setSrcImgPath(f.getPath());
        return b;
    }

    /** The QR image the stamp uses is cached at FileConstants.qrcodeFilePath; a local one is put there. */
    static void qrcode() throws Exception {
        File qr = new File(FileConstants.qrcodeFilePath);
        qr.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        new Canvas(bmp).drawColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(qr)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static int images(PdfReader reader, int page) {
        PdfDictionary xobjects = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        return xobjects == null ? 0 : xobjects.size();
    }

    @Test
    public void pagesBecomeOnePdfOfOneA4PagePerPicture() throws Exception {
        File dir = app.getCacheDir();
        List<FileBean> pages = Arrays.asList(
                bean(picture(dir, "p1.jpg", 1240, 1754, Color.RED)),
                bean(picture(dir, "p2.jpg", 1600, 900, Color.BLUE)));
        String source = new File(dir, "doc.pdf").getPath();
        assertTrue(pdf.export.PdfUtils.imagesToPdf(source, pages));

        PdfReader reader = new PdfReader(source);
        assertEquals(2, reader.getNumberOfPages());
        for (int i = 1; i <= 2; i++) {
            Rectangle size = reader.getPageSize(i);
            assertEquals(595f, size.getWidth(), 1f);
            assertEquals(842f, size.getHeight(), 1f);
            assertEquals(1, images(reader, i));
        }
        reader.close();

    }

    @Test
    public void picturesFromHomeBecomeAPdfOfOnePagePerPicture() throws Exception {
        File dir = app.getCacheDir();
        List<FileBean> picked = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            picked.add(bean(picture(dir, "pick" + i + ".jpg", 600 + 100 * i, 800, Color.GREEN)));
        }
        FileListExportPresenter presenter = new FileListExportPresenter();
        presenter.attachView(view(PdfContract.PdfView.class));
        presenter.exportFileListToView(picked);

        String path = last("showTitle");
        assertNotNull(calls.toString(), path);
        PdfReader reader = new PdfReader(path);
        assertEquals(3, reader.getNumberOfPages());
        assertEquals(842f, reader.getPageSize(3).getHeight(), 1f);
        reader.close();
    }

    /** PDFPreviewActivity loads file:///android_asset/pdfjs/web/viewer.html, which loads ../build/pdf.js. */
    @Test
    public void thePreviewViewerAndPdfJsAreInTheAppAssets() throws Exception {
        String page;
        try (java.io.InputStream in = app.getAssets().open("pdfjs/web/viewer.html")) {
            page = new String(in.readAllBytes(), "UTF-8");
        }
        assertTrue(page.contains("../build/pdf.js"));
        try (java.io.InputStream in = app.getAssets().open("pdfjs/build/pdf.js")) {
            assertTrue(new String(in.readNBytes(4096), "UTF-8").contains("pdfjs"));
        }
        try (java.io.InputStream in = app.getAssets().open("pdfjs/build/pdf.worker.js")) {
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void anUnreadablePictureWritesNoPdf() throws Exception {
        File dir = app.getCacheDir();
        File broken = new File(dir, "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[]{1, 2, 3});
        }
        assertFalse(pdf.export.PdfUtils.imagesToPdf(new File(dir, "x.pdf").getPath(), Arrays.asList(bean(broken))));
    }
}
