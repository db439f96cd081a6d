/*
 * Follows two picture-to-PDF paths from the main screen. The first path stores a three-page
 * document, picks all three pages through the file picker, moves the last page to the top on the
 * sort screen and generates the PDF. It then reads the PDF with iText's PdfReader to check the
 * page count, page width and the order of the images. The second path feeds an album result
 * through AlbumActivity.sResult and checks that Pic2PdfActivity gets a copied file. It then checks
 * that the camera button asks TakePictureActivity for up to 20 shots. Steps.tap clears the tap
 * debounce and idles the looper after every tap.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity;

import static cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.PDFPreviewActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.TakePictureActivity;
import testsupport.AppTestBase;

/**
 * Home "图片转PDF" -> FileSelectPopup -> pages of a stored document (FileSelectActivity) ->
 * Pic2PdfActivity -> reorder (PicsSortActivity) -> "生成PDF" -> the PDF, previewed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Pic2PdfJobTest extends AppTestBase {

    /** Width of the one picture on the PDF page. */
    private static int pictureWidth(PdfReader reader, int page) {
        // The page dictionary leads to Resources and then to the XObject dictionary; only the
        // first key is read, so this expects exactly one image per page.
        PdfDictionary images = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        PRStream image = (PRStream) images.getAsStream(images.getKeys().iterator().next());
        // /Width is the image's pixel width, not its size on the page, so it can be compared with
        // the source pictures' pixel widths.
        return image.getAsNumber(PdfName.WIDTH).intValue();
    }

    @Test
    public void picturesFromHomeAreOrderedAndWrittenAsOnePdf() throws Exception {
        // The pages are 300, 400 and 500 px wide, so each PDF page can be told apart by its
        // image's width alone.
        Steps.document("相册", 300, 400, 500);
        // setup() runs create, start and resume; idling then flushes the work they posted before
        // the tiles are tapped.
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
        // getSize returns {width, height}; this records the widths in the order the screen holds
        // the pages, for example {300, 400, 500}.
        for (int i = 0; i < 3; i++) picked[i] = ImageUtils.getSize(pic2pdf.fileBeans.get(i).getSrcImgPath())[0];

        tap(pic2pdf, pic2pdf.findViewById(R.id.ll_container_edit));
        // After the move the order is picked[2], picked[0], picked[1], for example 500, 300, 400,
        // which the page checks below expect.
        Steps.moveLastToTop(pic2pdf);
        tap(pic2pdf, pic2pdf.findViewById(R.id.ll_container_save));

        Intent preview = shadowOf(pic2pdf).getNextStartedActivity();
        assertEquals(PDFPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The default 0 differs from -1, so the check proves the preview was explicitly told there
        // is no stored document.
        assertEquals(-1L, preview.getLongExtra(PDFPreviewActivity.documentIdExtraKey, 0));
        PdfReader reader = new PdfReader(preview.getStringExtra(PDFPreviewActivity.pathExtraKey));
        assertEquals(3, reader.getNumberOfPages());
        // Pages are about 595 points wide, give or take 1, whatever the picture's width.
        assertEquals(595f, reader.getPageSize(1).getWidth(), 1f);
        // one page per picture, the one picked last moved to the top
        assertEquals(picked[2], pictureWidth(reader, 1));
        assertEquals(picked[0], pictureWidth(reader, 2));
        assertEquals(picked[1], pictureWidth(reader, 3));
        reader.close();
    }

    @Test
    public void albumPicturesAreCopiedForPic2PdfAndTheCameraIsAskedForUpToTwenty() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Grants both permissions on the shadow application, so the storage and camera buttons
        // find them already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File photo = new File(app.getExternalCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A 300x200 JPEG outside the app's document store, standing for a photo in the user's
        // album.
        ImageUtils.save(bitmap, photo, Bitmap.CompressFormat.JPEG);

        tap(main.homeFragment, main.findViewById(R.id.ll_container_pdf));
        tap(main, main.homeFragment.pdfSelectPopup.storageButton);
        assertEquals(AlbumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the album's answer, as AlbumActivity hands it to the caller's Action
        AlbumFile picked = new AlbumFile();
        picked.setPath(photo.getPath());
        // sResult is the album's static result action; the test calls it with a one-item
        // ArrayList, the way the album hands back a pick.
        AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(picked)));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Pic2PdfActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<FileBean> pictures = (List<FileBean>) next.getSerializableExtra("data");
        assertEquals(1, pictures.size());
        // A different path with the same 300 px width shows the picture was copied rather than
        // used in place.
        assertNotEquals(photo.getPath(), pictures.get(0).getSrcImgPath());
        assertEquals(300, ImageUtils.getSize(pictures.get(0).getSrcImgPath())[0]);

        tap(main.homeFragment, main.findViewById(R.id.ll_container_pdf));
        tap(main, main.homeFragment.pdfSelectPopup.cameraButton);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TakePictureActivity.class.getName(), camera.getComponent().getClassName());
        // The camera is started for a result with source code 5 and a cap of 20 shots.
        assertEquals(5, camera.getIntExtra("KEY_TAKE_FROM", 0));
        assertEquals(20, camera.getIntExtra("max_count", 0));
    }
}
