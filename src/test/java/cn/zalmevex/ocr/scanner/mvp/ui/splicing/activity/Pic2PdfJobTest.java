package cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity;

import static cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.blankj.utilcode.util.ImageUtils;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.PDFPreviewActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import testsupport.AppTestBase;

/**
 * Issue 10 job 2: Home "图片转PDF" -> FileSelectPopup -> pages of a stored document (FileSelectActivity) ->
 * Pic2PdfActivity -> reorder (PicsSortActivity) -> "生成PDF" -> the PDF, previewed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Pic2PdfJobTest extends AppTestBase {

    /** Width of the one picture on the PDF page. */
    private static int pictureWidth(PdfReader reader, int page) {
        PdfDictionary images = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        PRStream image = (PRStream) images.getAsStream(images.getKeys().iterator().next());
        return image.getAsNumber(PdfName.WIDTH).intValue();
    }

    @Test
    public void picturesFromHomeAreOrderedAndWrittenAsOnePdf() throws Exception {
        Steps.document("相册", 300, 400, 500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        tap(main.homeFragment, main.findViewById(R.id.ll_container_pdf));
        tap(main, main.homeFragment.pdfSelectPopup.recentButton);
        Steps.pickPages(main, 3);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Pic2PdfActivity.class.getName(), next.getComponent().getClassName());
        Pic2PdfActivity pic2pdf = Robolectric.buildActivity(Pic2PdfActivity.class, next).setup().get();
        assertEquals(3, pic2pdf.adapter.getData().size());
        int[] picked = new int[3];
        for (int i = 0; i < 3; i++) picked[i] = ImageUtils.getSize(pic2pdf.fileBeans.get(i).getSrcImgPath())[0];

        tap(pic2pdf, pic2pdf.findViewById(R.id.ll_container_edit));
        Steps.moveLastToTop(pic2pdf);
        tap(pic2pdf, pic2pdf.findViewById(R.id.ll_container_save));

        Intent preview = shadowOf(pic2pdf).getNextStartedActivity();
        assertEquals(PDFPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(-1L, preview.getLongExtra(PDFPreviewActivity.documentIdExtraKey, 0));
        PdfReader reader = new PdfReader(preview.getStringExtra(PDFPreviewActivity.pathExtraKey));
        assertEquals(3, reader.getNumberOfPages());
        assertEquals(595f, reader.getPageSize(1).getWidth(), 1f);
        // one page per picture, the one picked last moved to the top
        assertEquals(picked[2], pictureWidth(reader, 1));
        assertEquals(picked[0], pictureWidth(reader, 2));
        assertEquals(picked[1], pictureWidth(reader, 3));
        reader.close();
    }
}
