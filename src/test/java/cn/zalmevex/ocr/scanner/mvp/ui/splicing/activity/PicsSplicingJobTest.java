package cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity;

import static cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.ImageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.export.AppConstants;
import app.ocr.FileConstants;
import app.util4.LinkUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.EditPicActivity;
import testsupport.AppTestBase;

/**
 * Home "拼长图" -> PicsSplicingCreateActivity (vertical) -> FileSelectPopup -> pages of a
 * stored document -> PicsSplicingActivity: reorder, edit one, save to the album (a non-VIP image carries
 * the QR/logo band), a custom text watermark, share.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicsSplicingJobTest extends AppTestBase {

    /**
     * The file a page is drawn from: its processed copy once it has one, otherwise the source. A
     * null or empty op path both fall back.
     */
    private static String path(FileBean f) {
        return TextUtils.isEmpty(f.getOpImgPath()) ? f.getSrcImgPath() : f.getOpImgPath();
    }

    @Test
    public void picturesFromHomeBecomeOneLongImageSavedWatermarkedAndShared() throws Exception {
        // the QR image of the logo band, fetched at the app's start (WelActivity) through the server setting
        LinkUtils.saveImageFromUrl("http://cdn.example/company/scanner/pictext/images/qrcode/qrcode.png", FileConstants.qrcodeFilePath);
        // Two pages, 400 and 800 px wide and both 400 high.
        Steps.document("拼图", 400, 800);
        File album = app.getExternalFilesDir("album");
        AppConstants.dcimCameraDir = album.getPath() + "/";

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        tap(main.homeFragment, main.findViewById(R.id.ll_container_splicing));
        Intent next = shadowOf(main).getNextStartedActivity();
        PicsSplicingCreateActivity create = Robolectric.buildActivity(PicsSplicingCreateActivity.class, next).setup().get();
        tap(create, create.ivVer);
        tap(create, create.findViewById(R.id.btn_submit));
        // Splicing accepts at most nine pictures.
        assertEquals(9, create.fileSelectPopup.maxCount);
        tap(create, create.fileSelectPopup.recentButton);
        Steps.pickPages(create, 2);

        next = shadowOf(create).getNextStartedActivity();
        assertEquals(PicsSplicingActivity.class.getName(), next.getComponent().getClassName());
        // The vertical choice (ivVer) arrives as type 0.
        assertEquals(0, next.getIntExtra("type", -1));
        PicsSplicingActivity splicing = Robolectric.buildActivity(PicsSplicingActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, splicing.adapter.getData().size());
        // Recorded before the reorder, to show it reaches index 0.
        String pickedLast = splicing.fileBeans.get(1).getSrcImgPath();

        // reorder: the last picture to the top
        tap(splicing, splicing.findViewById(R.id.ll_container_edit));
        Steps.moveLastToTop(splicing);
        assertEquals(pickedLast, splicing.fileBeans.get(0).getSrcImgPath());

        // edit one: the second picture goes to the editor; its answer (a turned copy) replaces it in the list.
        // (EditPicActivity itself does not open under Robolectric: its GPUImage filter previews need EGL,
        // see EditPicActivityTest; the answer is what its showPathResult returns for key_from 17.)
        Steps.layout(splicing.rvPics);
        tap(splicing, splicing.rvPics.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_edit));
        Intent edit = shadowOf(splicing).getNextStartedActivityForResult().intent;
        assertEquals(EditPicActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(17, edit.getIntExtra("key_from", 0));
        String source = splicing.fileBeans.get(1).getSrcImgPath();
        // Only the file name is checked, not the whole path.
        assertTrue(edit.getStringExtra("key_path_data").contains(new File(source).getName()));
        String edited = new File(app.getCacheDir(), "edited.jpg").getPath();
        ImageUtils.save(ImageUtils.rotate(ImageUtils.getBitmap(source), 90, 0, 0), edited, Bitmap.CompressFormat.JPEG);
        // Stands in for the editor's answer: its copy, filter and corner points come back as
        // RESULT_OK.
        shadowOf(splicing).receiveResult(edit, android.app.Activity.RESULT_OK,
                new Intent().putExtra("oppath", edited).putExtra("filter", 4).putExtra("points", "[]"));
        assertEquals(edited, splicing.fileBeans.get(1).getOpImgPath());
        assertEquals(4, splicing.fileBeans.get(1).getFilter());

        // save to the album: the pictures one under the other at the widest width, then the QR band
        tap(splicing, splicing.findViewById(R.id.ll_container_save));
        tap(splicing, splicing.saveDialog.tvRightBtn);
        File[] saved = album.listFiles();
        // The directory was empty before, so this one file is the save.
        assertEquals(1, saved.length);
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        int width = 0, height = 0;
        for (FileBean f : splicing.fileBeans) width = Math.max(width, ImageUtils.getSize(path(f))[0]);
        for (FileBean f : splicing.fileBeans) {
            int[] size = ImageUtils.getSize(path(f));
            // Each page is scaled to the common width by integer division. Here the width is 800:
            // the 800x400 page stays 400 high and the 400x400 page becomes 800, so the height is
            // 1200.
            height += size[1] * width / size[0];
        }
        // The QR side is a seventh of the width, with 15 px above and below it, so the band is qr
        // + 30 high. With 800 px that is 114, giving 1200 + 144 = 1344.
        int qr = width / 7;
        assertEquals(width, out.getWidth());
        assertEquals(height + qr + 30, out.getHeight());
        // the centre of the QR code's top-left finder square (dark)
        int qrPixel = out.getPixel(width - 15 - qr + qr / 6, height + 15 + qr / 6);
        assertTrue(Color.red(qrPixel) < 80 && Color.green(qrPixel) < 80 && Color.blue(qrPixel) < 80);
        // 5 px into the band, left of the QR, the band must be near white.
        int band = out.getPixel(5, height + 5);
        assertTrue(Color.red(band) > 240 && Color.green(band) > 240 && Color.blue(band) > 240);

        // a custom text watermark is drawn on each picture
        tap(splicing, splicing.findViewById(R.id.ll_container_save_mark));
        splicing.watermarkDialog.getEditText().setText("仅供办理业务使用");
        tap(splicing, splicing.watermarkDialog.rightButton);
        assertEquals("仅供办理业务使用", splicing.watermarkText);
        for (FileBean f : splicing.fileBeans) {
            // Each page now has its own processed copy, apart from its source.
            assertNotEquals(f.getSrcImgPath(), f.getOpImgPath());
            assertTrue(new File(f.getOpImgPath()).exists());
        }
        // The editor's copy is no longer on disk once the watermarked copy replaces it.
        assertTrue(!new File(edited).exists());

        // share: the long image under the chosen name, through "更多" to the system share sheet
        tap(splicing, splicing.findViewById(R.id.ll_container_share));
        // The name typed here becomes the shared file's name, with ".jpg" added.
        splicing.shareDialog.getEditText().setText("长图");
        tap(splicing, splicing.shareDialog.rightButton);
        assertTrue(splicing.sharePopup.isShowing());
        tap(splicing, splicing.sharePopup.moreButton);
        Intent chooser = shadowOf(splicing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("长图.jpg", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        // removing the logo band is a VIP right: the VIP dialog leads to the plans
        tap(splicing, splicing.tvNavigationBarRight);
        tap(splicing, splicing.vipDialog.tvRightBtn);
        next = shadowOf(splicing).getNextStartedActivity();
        assertEquals(ComboActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("key_type"));
    }

    /** The user splices a photo stored turned (EXIF 6): it comes out upright and whole; with its files deleted the pick still opens. */
    @Test
    public void aTurnedPhotoIsSplicedUprightAndAPageWhoseFileIsGoneStillShows() throws Exception {
        LinkUtils.saveImageFromUrl("http://cdn.example/company/scanner/pictext/images/qrcode/qrcode.png", FileConstants.qrcodeFilePath);
        // A single page, 800 wide and 400 high.
        Steps.document("竖拍", 800);
        // Steps.document names its files name + index + ".jpg" in external storage, so this is
        // page 0.
        ExifInterface exif = new ExifInterface(new File(Environment.getExternalStorageDirectory(), "竖拍0.jpg").getPath());
        // Only the EXIF tag changes; the stored pixels stay 800x400.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        File album = app.getExternalFilesDir("album");
        AppConstants.dcimCameraDir = album.getPath() + "/";

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        tap(main.homeFragment, main.findViewById(R.id.ll_container_splicing));
        PicsSplicingCreateActivity create = Robolectric.buildActivity(PicsSplicingCreateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        tap(create, create.ivVer);
        tap(create, create.findViewById(R.id.btn_submit));
        tap(create, create.fileSelectPopup.recentButton);
        Steps.pickPages(create, 1);
        Intent next = shadowOf(create).getNextStartedActivity();
        PicsSplicingActivity splicing = Robolectric.buildActivity(PicsSplicingActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        // saved: the 800x400 photo stands upright as 400x800, then the QR band
        tap(splicing, splicing.findViewById(R.id.ll_container_save));
        tap(splicing, splicing.saveDialog.tvRightBtn);
        Bitmap out = BitmapFactory.decodeFile(album.listFiles()[0].getPath());
        assertEquals(400, out.getWidth());
        // 800 + 57 + 30 = 887: the QR side is 400 / 7 = 57 by integer division.
        assertEquals(800 + 400 / 7 + 30, out.getHeight());

        // the picked page's files are deleted from the phone, then the same pick is opened again: no crash
        FileBean page = splicing.fileBeans.get(0);
        // Both files must exist and be deleted; by this point the page has a processed copy.
        assertTrue(new File(page.getSrcImgPath()).delete() && new File(page.getOpImgPath()).delete());
        // The same intent as before, now pointing at files that are gone.
        PicsSplicingActivity again = Robolectric.buildActivity(PicsSplicingActivity.class, next).setup().get();
        // Laid out so the row binds against the missing files.
        Steps.layout(again.rvPics);
        ShadowLooper.idleMainLooper();
        assertEquals(1, again.adapter.getData().size());
        assertFalse(again.isFinishing());
    }
}
