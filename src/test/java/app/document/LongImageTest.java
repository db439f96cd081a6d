package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import app.contract2.FileListContract;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import testsupport.AppTestBase;

/**
 * Job 3 (long image) through ImageSavePresenter, as PicsSplicingActivity calls it: the pictures
 * are joined vertically or horizontally; a non-VIP image gets the QR/logo band; "加水印" puts a
 * custom text watermark on each picture.
 */
@RunWith(AppTestBase.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LongImageTest extends AppTestBase {

    private final List<String> calls = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();

    private FileListContract.FileListView view() {
        return (FileListContract.FileListView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FileListContract.FileListView.class}, (p, m, args) -> {
                    calls.add(m.getName());
                    if (args != null && (m.getName().startsWith("show") && !m.getName().startsWith("showLoading"))) {
                        results.add(args[0]);
                    }
                    return null;
                });
    }

    private List<FileBean> pictures() throws Exception {
        File dir = app.getCacheDir();
        return new ArrayList<>(Arrays.asList(
                PdfExportTest.bean(PdfExportTest.picture(dir, "a.jpg", 800, 600, Color.RED)),
                PdfExportTest.bean(PdfExportTest.picture(dir, "b.jpg", 400, 300, Color.BLUE))));
    }

    @Test
    public void verticalLongImageOfANonVipUserCarriesTheQrBand() throws Exception {
        PdfExportTest.qrcode();
        ImageSavePresenter presenter = new ImageSavePresenter();
        presenter.attachView(view());
        presenter.saveImagesToFile(app, "长图", pictures(), 0, "", "由文档扫描生成", "文\n档");

        assertTrue(calls.toString(), calls.contains("showSearchResult"));
        String path = (String) results.get(results.size() - 1);
        Bitmap out = BitmapFactory.decodeFile(path);
        assertNotNull(out);
        // width of the widest picture (800); heights 600 + 300*800/400; band = 800/7 + 30
        int qr = 800 / 7;
        assertEquals(800, out.getWidth());
        assertEquals(1200 + qr + 30, out.getHeight());
        int top = Color.red(out.getPixel(400, 300));
        assertTrue(top > 200);
        assertTrue(Color.blue(out.getPixel(400, 900)) > 200);
        // the black QR code sits 15 px in from the right edge, 15 px under the pictures
        int qrPixel = out.getPixel(800 - 15 - qr / 2, 1200 + 15 + qr / 2);
        assertTrue(Color.red(qrPixel) < 60 && Color.green(qrPixel) < 60 && Color.blue(qrPixel) < 60);
        // the band around it is white
        int band = out.getPixel(5, 1200 + 5);
        assertTrue(Color.red(band) > 240 && Color.green(band) > 240 && Color.blue(band) > 240);
    }

    @Test
    public void horizontalLongImageKeepsTheTallestPictureHeight() throws Exception {
        PdfExportTest.qrcode();
        ImageSavePresenter presenter = new ImageSavePresenter();
        presenter.attachView(view());
        presenter.saveImagesToFile(app, "横图", pictures(), 1, "", "由文档扫描生成", "文\n档");

        String path = (String) results.get(results.size() - 1);
        Bitmap out = BitmapFactory.decodeFile(path);
        assertNotNull(out);
        assertTrue(out.getWidth() > out.getHeight());
    }

    @Test
    public void customTextWatermarkIsDrawnOnEveryPicture() throws Exception {
        List<FileBean> files = pictures();
        String before = files.get(0).getSrcImgPath();
        ImageSavePresenter presenter = new ImageSavePresenter();
        presenter.attachView(view());
        presenter.saveImages(files, "仅供办理业务使用");

        assertTrue(calls.toString(), calls.contains("showFiles"));
        for (FileBean f : files) {
            assertNotNull(f.getOpImgPath());
            Bitmap marked = BitmapFactory.decodeFile(f.getOpImgPath());
            Bitmap plain = BitmapFactory.decodeFile(f.getSrcImgPath());
            assertEquals(plain.getWidth(), marked.getWidth());
            int changed = 0;
            for (int x = 0; x < marked.getWidth(); x += 7) {
                for (int y = 0; y < marked.getHeight(); y += 7) {
                    if (Math.abs(Color.green(marked.getPixel(x, y)) - Color.green(plain.getPixel(x, y))) > 20) changed++;
                }
            }
            assertTrue("watermark pixels: " + changed, changed > 20);
        }
        assertEquals(before, files.get(0).getSrcImgPath());
        assertNotEquals(files.get(0).getOpImgPath(), files.get(1).getOpImgPath());
    }
}
