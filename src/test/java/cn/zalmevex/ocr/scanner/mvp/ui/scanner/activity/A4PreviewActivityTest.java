/*
 * Follows an ID card from Home's card tile through the camera in card mode. Two synthetic photos,
 * front then back, are captured, and the resulting A4 preview is saved as a new document. The
 * camera steps reuse the capture, click and tapHomeTile helpers from TakePictureActivityTest. The
 * test then reads the single stored page and checks four things: its A4 shape, the card colours in
 * the upper and lower halves, that almost no desk grey remains, and that the document screen opens
 * with the new id.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.List;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.FileDetailActivity;
import testsupport.AppTestBase;

import static cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.TakePictureActivityTest.capture;
import static cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.TakePictureActivityTest.click;
import static cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity.TakePictureActivityTest.tapHomeTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes drawing, JPEG compression and decoding produce real pixels, and the
 * pixel checks depend on those.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class A4PreviewActivityTest extends AppTestBase {

    /**
     * Front and back get clearly different colours, so each one's position on the page can be
     * checked.
     */
    private static final int RED = Color.rgb(200, 40, 40), BLUE = Color.rgb(40, 60, 200);

    private long folderId;

    @Before
    public void setUp() {
        logIn("card-user", "card-pass");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The returned id is used later to look up the document created by the save.
        folderId = DBFolderUtils.insertDefFolder(1);
    }

    /** An ID card's front and back, from Home's 证件扫描 tile, saved as one A4 page of a new document. */
    @Test
    public void frontAndBackOfAnIdCardBecomeOneA4Page() {
        Intent intent = tapHomeTile(R.id.ll_container_scanzj);
        // The card tile passes 4 as KEY_TAKE_FROM, and the same value is expected in takeMenu
        // after choosing the card type.
        assertEquals(4, intent.getIntExtra("KEY_TAKE_FROM", 0));
        TakePictureActivity camera = Robolectric.buildActivity(TakePictureActivity.class, intent).setup().get();
        // card chooser: 身份证, then 开始拍摄
        camera.recyclerViewCard.measure(1080, 300);
        camera.recyclerViewCard.layout(0, 0, 1080, 300);
        camera.recyclerViewCard.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(4, camera.takeMenu);
        click(camera, R.id.btn_make);

        capture(camera, card(RED));
        // After the first capture the label changes, which shows that the camera is waiting for
        // the second side.
        assertEquals("反面", camera.tvMark.getText().toString());
        capture(camera, card(BLUE));

        Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals(A4PreviewActivity.class.getName(), preview.getComponent().getClassName());
        A4PreviewActivity a4 = Robolectric.buildActivity(A4PreviewActivity.class, preview).setup().get();
        // Resets the preview's debounce time so the save tap is not dropped.
        a4.lastClickTime = 0;
        a4.findViewById(R.id.ll_container_save).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_right_btn).performClick();
        // Runs the work the confirm button posted, so the document and page rows exist before they
        // are queried.
        ShadowLooper.idleMainLooper();

        List<DocumentBean> documents = DBDocumentUtils.queryDocumentByFolderId(folderId);
        assertEquals(1, documents.size());
        List<FileBean> pages = DBFileUtils.queryFileBeanList(documents.get(0).getDocumentId());
        assertEquals(1, pages.size());
        Bitmap a4Page = BitmapFactory.decodeFile(pages.get(0).getSrcImgPath());
        // an A4 sheet (1 : 1.415) wider than the card
        assertEquals(1.415f, a4Page.getHeight() / (float) a4Page.getWidth(), 0.01f);
        // each card cut from its desk: the card's colour in its place, front above, back below
        int w = a4Page.getWidth(), h = a4Page.getHeight();
        // At 3/10 and 7/10 of the height, for example y = 424 and 990 on a 1415-pixel page, the
        // sample points fall in the upper and lower halves.
        assertNear(RED, a4Page.getPixel(w / 2, h * 3 / 10));
        assertNear(BLUE, a4Page.getPixel(w / 2, h * 7 / 10));
        // Counts pixels within 10 per channel of the desk grey (235, 235, 235) that each photo was
        // drawn on.
        int desk = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = a4Page.getPixel(x, y);
                desk += Math.abs(Color.red(c) - 235) < 10 && Math.abs(Color.green(c) - 235) < 10
                        && Math.abs(Color.blue(c) - 235) < 10 ? 1 : 0;
            }
        }
        // Desk grey may cover less than 1% of the page; on a 1000 × 1415 page that is at most
        // 14,149 pixels.
        assertTrue("desk-grey pixels: " + desk, desk * 100 < w * h);
        Intent next = shadowOf(a4).getNextStartedActivity();
        assertEquals(FileDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals((long) documents.get(0).getDocumentId(), next.getLongExtra("document_id", -1));
    }

    /** A card (856 x 540, a white field on it) on a lighter desk, a margin of about 15% around it. */
    private static byte[] card(int color) {
        // The card rectangle spans 184..1040 by 116..656, which is 856 × 540, leaving margins of
        // 184/1224 and 116/772, both about 15%.
        Bitmap photo = Bitmap.createBitmap(1224, 772, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(235, 235, 235));
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(184, 116, 1040, 656, paint);
        paint.setColor(Color.WHITE);
        // An 680 × 80 white field in the card's lower part gives the card some inner detail.
        canvas.drawRect(270, 500, 950, 580, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 adds artefacts, which is why colours are compared with a tolerance
        // rather than exactly.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Passes when each of red, green and blue differs by less than 20; on failure the message is
     * the actual colour in hex.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 20
                && Math.abs(Color.green(expected) - Color.green(actual)) < 20
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 20);
    }
}
