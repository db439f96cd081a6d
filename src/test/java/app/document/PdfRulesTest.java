/*
 * Runs PdfUtils.imagesToPdf and ImageSavePresenter.saveImagesToFile on real JPEG files in the
 * cache directory. Native graphics mode makes bitmaps actually encode and decode, so sizes and
 * pixels read back are real.
 */
package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import app.contract2.FileListContract;
import app.ocr.FileConstants;
import app.util4.LinkUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import testsupport.AppTestBase;

/**
 * Rules under the PDF-area jobs that the screen tests (PdfPreviewJobTest, Pic2PdfJobTest, PicsSplicingJobTest)
 * do not reach: an unreadable picture writes no PDF; a horizontal long image lays the pictures side by side.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfRulesTest extends AppTestBase {

    /**
     * Writes a solid red JPEG of w by h under dir and wraps its path in a FileBean, the form in
     * which both jobs take their pictures.
     */
    private static FileBean picture(File dir, String name, int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        File f = new File(dir, name);
        ImageUtils.save(bmp, f, Bitmap.CompressFormat.JPEG);
        FileBean b = new FileBean();
        b.setSrcImgPath(f.getPath());
        return b;
    }

    @Test
    public void anUnreadablePictureWritesNoPdf() throws Exception {
        // Three arbitrary bytes saved as .jpg cannot be decoded as a picture.
        File broken = new File(app.getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[]{1, 2, 3});
        }
        FileBean bean = new FileBean();
        bean.setSrcImgPath(broken.getPath());
        // imagesToPdf reports false for a list holding that undecodable picture.
        assertFalse(pdf.export.PdfUtils.imagesToPdf(new File(app.getCacheDir(), "x.pdf").getPath(), Arrays.asList(bean)));
    }

    @Test
    public void aHorizontalLongImageKeepsTheTallestHeightAndPutsTheQrBandOnTheRight() {
        // Places the QR image at FileConstants.qrcodeFilePath before the splice that draws the QR
        // band.
        LinkUtils.saveImageFromUrl("http://cdn.example/company/scanner/pictext/images/qrcode/qrcode.png", FileConstants.qrcodeFilePath);
        List<FileBean> pictures = new ArrayList<>(Arrays.asList(
                picture(app.getCacheDir(), "a.jpg", 800, 600), picture(app.getCacheDir(), "b.jpg", 400, 300)));
        List<Object> shown = new ArrayList<>();
        ImageSavePresenter presenter = new ImageSavePresenter();
        // The view is a dynamic proxy that records only showSearchResult's first argument, the
        // path of the written image. Every other view call returns null.
        presenter.attachView((FileListContract.FileListView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FileListContract.FileListView.class}, (p, m, args) -> {
                    if (m.getName().equals("showSearchResult")) shown.add(args[0]);
                    return null;
                }));

        // Mode 1 is the horizontal splice that the test's name describes. The presenter reports
        // the result through showSearchResult, read back below.
        presenter.saveImagesToFile(app, "横图", pictures, 1, "", "由文档扫描生成", "文\n档");

        Bitmap out = BitmapFactory.decodeFile((String) shown.get(0));
        // 800 + 400 * 600 / 300 side by side, then the band: 600 / 8 + 30
        assertEquals(600, out.getHeight());
        // b.jpg (400 by 300) is scaled to the tallest height, 600, which makes it 800 wide. The
        // two pictures give 1600, and the band adds 600 / 8 + 30 = 105, for 1705 in all.
        assertEquals(800 + 800 + 600 / 8 + 30, out.getWidth());
        // x = 1000 falls inside the second, scaled picture, which spans 800 to 1600, so that pixel
        // must still be red.
        assertTrue(Color.red(out.getPixel(1000, 300)) > 200);
    }
}
