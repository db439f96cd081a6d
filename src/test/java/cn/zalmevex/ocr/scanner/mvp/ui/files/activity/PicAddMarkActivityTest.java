/*
 * Exercises the signature stamping screen under native graphics. Saved template images are listed,
 * a tap places one as a sticker on the page, touch gestures move, scale, turn or delete it, and
 * saving merges the stickers into a new page image. Each test logs in, writes a white JPEG page
 * and PNG templates to the app's files, and stores the page as the only page of a document. It
 * then reaches the screen the way a user does: Files tab, document, page viewer and the first item
 * of the modify menu. The overlay only appears after the loaded page is laid out, so open polls
 * layout for up to ten seconds. EventBus subscriptions are collected and disposed after each test.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.canvas.ImageItem;
import app.common.EventBus;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFolderUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBSignatureTemplateUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.SignatureMarkSuccessEvent;
import cn.zalmevex.ocr.scanner.R;
import io.reactivex.disposables.Disposable;
import testsupport.AppTestBase;

/** Signature templates placed on a page as stickers, moved, turned, removed and merged into the page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicAddMarkActivityTest extends AppTestBase {

    /**
     * Disposed in restore, so a subscriber added by one test does not outlive it.
     */
    private final List<Disposable> subscriptions = new ArrayList<>();

    /**
     * System.nanoTime makes each test's user name new.
     */
    @Before
    public void loggedIn() {
        // the page viewer's "modify" menu is for logged-in users
        logIn("marker" + System.nanoTime(), "secret1");
    }

    @After
    public void restore() {
        for (Disposable d : subscriptions) {
            d.dispose();
        }
    }

    /** A white page, as the camera leaves one. */
    private File page(int width, int height) throws Exception {
        // The page is plain white, which is why a corner pixel of the merged result must stay
        // light.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // Every call writes the same page.jpg, so a second call overwrites the first.
        File file = new File(app.getFilesDir(), "page.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** A saved template: a black bar on a transparent ground. */
    private File template() throws Exception {
        // The bar covers x 20..380 and y 60..140 of a 400 x 200 image, so the centre (200, 100) is
        // black ink and the rest is transparent.
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawRect(20, 60, 380, 140, paint(Color.BLACK));
        // Every call writes the same sign.png but adds a new template row, so two calls give two
        // rows that share one file.
        File file = new File(app.getFilesDir(), "sign.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(DBSignatureTemplateUtils.inster(file.getPath()));
        return file;
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /**
     * Id of the document open creates; the first test reads it to check the page row after
     * merging.
     */
    private long document;

    /** Files tab, the page's document, the page, "modify" and its option 0 (for a logged-in user). */
    private PicAddMarkActivity open(File page) {
        // One folder, one document and one page row, so FromStart.document(0) and page(..., 0)
        // open this page.
        long folder = DBFolderUtils.insertDefFolder(1);
        document = DBDocumentUtils.inster("合同", folder, "");
        DBFileUtils.inster(page.getPath(), "", "", 0, document, 0);
        ImageDetailActivity viewer = FromStart.page(FromStart.document(0).get(), 0);
        FromStart.tap(viewer.findViewById(R.id.ll_container_updata));
        // The modify button shows a QMUI menu dialog; its item with menu index 0 is found in the
        // dialog's view tree and clicked.
        menuItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0).performClick();
        PicAddMarkActivity activity = FromStart.next(viewer, PicAddMarkActivity.class).get();
        // Each pass runs queued work, asks for a new layout and advances the clock 10 ms, until
        // the overlay appears or ten real seconds pass.
        long end = System.currentTimeMillis() + 10000;
        while (activity.stickerOverlay == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            activity.getWindow().getDecorView().requestLayout();
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertNotNull("the overlay is laid over the loaded page", activity.stickerOverlay);
        return activity;
    }

    /**
     * Depth-first search of the view tree for the QMUIDialogMenuItemView with the given menu
     * index. It returns the first match or null.
     */
    private static View menuItem(View view, int index) {
        if (view instanceof QMUIDialogMenuItemView && ((QMUIDialogMenuItemView) view).getMenuIndex() == index) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) view).getChildAt(i), index);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Sends one gesture, with points 16 ms apart and all sharing the same down time. The first
     * point is DOWN, the last is UP and any between are MOVE. Two points make a tap. A single
     * point would send only DOWN, since the first check wins.
     */
    private static void touch(View view, float[][] points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 16L, action, points[i][0], points[i][1], 0);
            view.dispatchTouchEvent(event);
            // Recycling returns each event to the pool once it has been dispatched.
            event.recycle();
        }
    }

    /**
     * Lays the template list out at 1000 x 300 so a view holder exists at the position, then
     * clicks that row.
     */
    private static void clickTemplate(PicAddMarkActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void placedMovedSignatureIsMergedIntoThePage() throws Exception {
        File page = page(800, 1000);
        template();
        List<SignatureMarkSuccessEvent> events = new ArrayList<>();
        // Subscribing before the screen opens makes sure the event sent on save is captured.
        subscriptions.add(EventBus.getDefault().toObservable(SignatureMarkSuccessEvent.class).subscribe(events::add));
        PicAddMarkActivity activity = open(page);
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.signatureAdapter.getData().size());

        clickTemplate(activity, 0);
        assertEquals(1, activity.stickerOverlay.getStickers().size());
        assertEquals(View.VISIBLE, activity.tvNavigationBarRight.getVisibility());

        ImageItem sticker = activity.stickerOverlay.getStickers().get(0);
        // A copy, so before keeps the bounds from before the drag.
        RectF before = new RectF(sticker.getMappedBounds());
        float cx = before.centerX();
        float cy = before.centerY();
        // Dragging from the centre by (-40, +40), with the last two points equal, should shift
        // left by -40 and top by +40.
        touch(activity.stickerOverlay, new float[][]{{cx, cy}, {cx - 20, cy + 20}, {cx - 40, cy + 40}, {cx - 40, cy + 40}});
        RectF after = new RectF(sticker.getMappedBounds());
        assertEquals(before.left - 40, after.left, 0.5f);
        assertEquals(before.top + 40, after.top, 0.5f);

        activity.findViewById(R.id.tv_navigation_bar_right).performClick();
        ShadowLooper.idleMainLooper();

        // One success event. Its op path is the merged file and its source path is still the
        // original page.
        assertEquals(1, events.size());
        String merged = events.get(0).getPicBean().getOpPicPath();
        assertTrue(new File(merged).isFile());
        assertEquals(page.getPath(), events.get(0).getPicBean().getSrcPicPath());
        Bitmap result = BitmapFactory.decodeFile(merged);
        // The merged image keeps the page's 800 x 1000 size, so stickers are drawn at page
        // resolution, not screen resolution.
        assertEquals(800, result.getWidth());
        assertEquals(1000, result.getHeight());
        // the sticker's centre, mapped from the screen onto the page, is ink; a corner of the page is not
        float toPage = 800f / activity.photoView.getInfo().mImgRect.width();
        RectF info = activity.photoView.getInfo().mImgRect;
        int px = (int) ((after.centerX() - info.left) * toPage);
        int py = (int) ((after.centerY() - info.top) * toPage);
        // A red value below 60 at the sticker centre means black ink. A value above 200 at (5, 5)
        // means the page corner stayed white.
        assertTrue(Color.red(result.getPixel(px, py)) < 60);
        assertTrue(Color.red(result.getPixel(5, 5)) > 200);
        assertTrue(activity.isFinishing());
        // the page viewer stored the merged picture as the page's image
        assertEquals(merged, DBFileUtils.queryFileBeanList(document).get(0).getOpImgPath());
    }

    @Test
    public void cornerHandleScalesAndTurnsTheStickerAndDeleteHandleRemovesIt() throws Exception {
        template();
        PicAddMarkActivity activity = open(page(800, 1000));
        ShadowLooper.idleMainLooper();
        clickTemplate(activity, 0);
        ImageItem sticker = activity.stickerOverlay.getStickers().get(0);
        RectF start = new RectF(sticker.getMappedBounds());

        // marker 3 sits on the bottom-right corner: drag it out and round to the left
        float cx = start.centerX();
        float cy = start.centerY();
        float hx = start.right;
        float hy = start.bottom;
        touch(activity.stickerOverlay, new float[][]{{hx, hy}, {hx + 5, hy + 15}, {cx - 10, hy + 60}, {cx - 10, hy + 60}});
        // Refreshes the corner points from the sticker's matrix before they are read below.
        activity.stickerOverlay.getStickers().get(0).updatePoints();
        float[] m = new float[9];
        sticker.getMatrix().getValues(m);
        // A skew-y value above 0.05 in size means the matrix now holds a rotation.
        assertTrue("turned", Math.abs(m[android.graphics.Matrix.MSKEW_Y]) > 0.05f);
        RectF turned = sticker.getMappedBounds();
        assertEquals(cx, turned.centerX(), 1f);
        assertEquals(cy, turned.centerY(), 1f);
        // The distance from point 0 to point 1 is compared with the starting width to show the
        // sticker grew.
        assertTrue("larger", utils.GeometryUtils.distance(sticker.getPoints().get(0), sticker.getPoints().get(1)) > start.width());

        // a tap on marker 0 (top-left corner) removes the sticker, and with it the save button
        geometry.Point2 del = sticker.getPoints().get(0);
        // Two equal points send DOWN then UP on marker 0, a tap.
        touch(activity.stickerOverlay, new float[][]{{del.x, del.y}, {del.x, del.y}});
        assertTrue(activity.stickerOverlay.getStickers().isEmpty());
        assertEquals(View.GONE, activity.tvNavigationBarRight.getVisibility());
    }

    @Test
    public void templateIsDeletedOnlyAfterConfirming() throws Exception {
        // Two calls give two template rows, which both show in the adapter.
        template();
        template();
        PicAddMarkActivity activity = open(page(600, 600));
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.signatureAdapter.getData().size());
        // The second template should survive deleting the first.
        long kept = activity.templateList.get(1).getSignatureId();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Clicking template 0 places a sticker; its row's delete icon is then pressed.
        clickTemplate(activity, 0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_sign_del).performClick();
        // Zeroing lastClickTime lets the dialog button click that follows right away get past the
        // debounce guard.
        cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener.lastClickTime = 0;
        // The left button closes the dialog without deleting, so both rows remain.
        activity.deleteDialog.tvLeftBtn.performClick();
        assertEquals(2, DBSignatureTemplateUtils.queryByUserId().size());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_sign_del).performClick();
        cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener.lastClickTime = 0;
        // The right button confirms. After the looper runs, the database and the adapter both hold
        // only the kept template.
        activity.deleteDialog.tvRightBtn.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, DBSignatureTemplateUtils.queryByUserId().size());
        assertEquals(kept, (long) DBSignatureTemplateUtils.queryByUserId().get(0).getSignatureId());
        assertEquals(1, activity.signatureAdapter.getData().size());
        assertEquals(kept, (long) activity.signatureAdapter.getData().get(0).getSignatureId());
    }
}
