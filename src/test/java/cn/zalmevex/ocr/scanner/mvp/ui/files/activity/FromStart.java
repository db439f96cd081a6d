package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.sign.activity.SignActivity;
import testsupport.AppTestBase;

/**
 * The click paths from the program's main screen (MainActivity, as WelActivity opens it): the Files tab, a
 * document of its list, a page of that document, and the Home tab's tiles.
 */
public final class FromStart {

    private FromStart() {
    }

    public static MainActivity main() {
        // Idling runs the work posted at startup before anything is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Files tab, then the document in the given row of its list. */
    public static ActivityController<FileDetailActivity> document(int row) {
        MainActivity main = main();
        tap(main.findViewById(R.id.ll_tab_file));
        ShadowLooper.idleMainLooper();
        tap(row(main.fileFragment.recyclerView, row));
        // Builds the started screen from the intent the main screen actually sent, after checking
        // its class.
        return next(main, FileDetailActivity.class);
    }

    /** A page of an open document: the page viewer. */
    public static ImageDetailActivity page(FileDetailActivity document, int position) {
        tap(row(document.recyclerView, position));
        return next(document, ImageDetailActivity.class).get();
    }

    /** A tile of the Home tab: the screen it starts. */
    public static <T extends Activity> ActivityController<T> homeTile(int tileId, Class<T> screen) {
        MainActivity main = main();
        tap(main.homeFragment.getView().findViewById(tileId));
        return next(main, screen);
    }

    /** Home's 签名 tile: the screen opens the album, which answers with the picture; the screen lays it out. */
    public static SignActivity signScreen(File picture) {
        SignActivity activity = homeTile(R.id.ll_container_sign, SignActivity.class).get();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        AlbumFile picked = new AlbumFile();
        picked.setPath(picture.getPath());
        // AlbumActivity is never built. Its static result callback is called with the picked file,
        // as the album screen would call it.
        AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(picked)));
        // Polls for up to 10 s, requesting layout and advancing the looper 10 ms each round until
        // the screen sets stickerOverlay.
        long end = System.currentTimeMillis() + 10000;
        while (activity.stickerOverlay == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            activity.getWindow().getDecorView().requestLayout();
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertNotNull("the overlay is laid over the picked picture", activity.stickerOverlay);
        return activity;
    }

    /** Builds the screen the given one started last. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // This takes the intent once. A second call for the same start finds nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * The layout is a fixed 1080x1920, so a position outside that height has no view holder and
     * the call fails on null.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap well apart from the last one (the app drops taps within 300 ms of each other). */
    static void tap(View view) {
        // Lets this tap through the app's 300 ms click guards.
        AppTestBase.allowNextClick();
        view.performClick();
    }
}
