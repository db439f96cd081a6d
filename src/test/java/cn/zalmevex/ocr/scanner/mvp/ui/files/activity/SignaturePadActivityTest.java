/*
 * Robolectric tests for the signature pad, run in native graphics mode so that bitmaps hold real
 * pixels. The first test reaches the pad from the sign screen with a saved JPEG, draws one stroke
 * with synthetic touch events, submits, and checks the stored template's PNG for width, alpha, ink
 * and transparent pixels. The second test submits an untouched pad and expects no row and an open
 * screen. Before each test the io scheduler is replaced with trampoline, and it is reset after, so
 * the save runs on the test thread.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.DbTestBase;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.SignatureTemplateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBSignatureTemplateUtils;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.sign.activity.SignActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** A signature drawn on the pad is kept as a transparent PNG and a SignatureTemplate row. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignaturePadActivityTest extends DbTestBase {

    @Before
    public void ioOnTheTestThread() {
        // Work the app puts on Schedulers.io() runs on the test thread during the click instead of
        // on a background pool.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void restoreSchedulers() {
        RxJavaPlugins.reset();
    }

    /**
     * Sends one continuous stroke: the first point is ACTION_DOWN, the last is ACTION_UP and every
     * point between is ACTION_MOVE. Each event is 16 ms after the one before, so six points fall
     * at t, t+16, up to t+80. A single point would send only a DOWN event.
     */
    private static void stroke(View pad, float[][] points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares the downTime t, and metaState is 0.
            MotionEvent event = MotionEvent.obtain(t, t + i * 16L, action, points[i][0], points[i][1], 0);
            pad.dispatchTouchEvent(event);
            // Returns the pooled event once it has been dispatched.
            event.recycle();
        }
    }

    /** From Home's 签名 tile, with a picture picked: "+" opens the pad. */
    @Test
    public void drawnSignatureIsSavedAsTransparentPngTemplate() throws Exception {
        // Writes a blank 600x800 JPEG that the sign screen opens as the picked picture.
        File picture = new File(app.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        SignActivity sign = FromStart.signScreen(picture);
        FromStart.tap(sign.findViewById(R.id.ll_container_add));
        SignaturePadActivity activity = FromStart.next(sign, SignaturePadActivity.class).get();
        View pad = activity.findViewById(R.id.signature_pad);
        // The pad is given a 600x400 box by hand because Robolectric lays out no views. The stroke
        // points, x from 100 to 460 and y from 140 to 230, all lie inside it.
        pad.layout(0, 0, 600, 400);
        stroke(pad, new float[][]{{100, 200}, {160, 150}, {220, 230}, {300, 140}, {380, 220}, {460, 160}});

        activity.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();

        // Exactly one row for the current user means exactly one save happened.
        List<SignatureTemplateBean> templates = DBSignatureTemplateUtils.queryByUserId();
        assertEquals(1, templates.size());
        File png = new File(templates.get(0).getSignaturePath());
        assertTrue(png.getName().endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        assertNotNull(saved);
        // hasAlpha shows that the decoded image carries an alpha channel.
        assertTrue(saved.hasAlpha());
        // trimmed to the strokes: narrower than the pad, with ink and transparent background in it
        assertTrue(saved.getWidth() < 600);
        // Counts fully transparent and fully opaque pixels; antialiased edge pixels with partial
        // alpha fall into neither count.
        int ink = 0;
        int clear = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                int alpha = Color.alpha(saved.getPixel(x, y));
                if (alpha == 0) {
                    clear++;
                } else if (alpha == 255) {
                    ink++;
                }
            }
        }
        assertTrue(ink > 0);
        // The background outnumbers the ink because a thin stroke covers little of the trimmed
        // area.
        assertTrue(clear > ink);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyPadSavesNothing() {
        // Started directly rather than through the sign screen, because nothing is drawn.
        SignaturePadActivity activity = Robolectric.buildActivity(SignaturePadActivity.class).setup().get();

        activity.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(DBSignatureTemplateUtils.queryByUserId().isEmpty());
        // The screen stays open when there is nothing to save.
        assertFalse(activity.isFinishing());
    }
}
