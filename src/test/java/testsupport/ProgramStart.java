package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.config.ConfigManager;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.fragment.MyFragment;
import cn.zalmevex.ocr.scanner.mvp.ui.other.WelActivity;

/**
 * The program's start for the account and help tests: the launcher screen (privacy agreed on an
 * earlier start) loads the startup data from the stand-in server and opens the main screen.
 */
public final class ProgramStart {

    private ProgramStart() {
    }

    /** Launcher -> startup data (config, customer-service ways) -> MainActivity, built from its intent. */
    public static ActivityController<MainActivity> main(Application app) {
        // Stands for the agreement of an earlier start, so the launcher goes straight on to its
        // startup data.
        ConfigManager.putSpValue("is_agree_privacy", true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, WelActivity.class);
        WelActivity wel = Robolectric.buildActivity(WelActivity.class, launcher).setup().get();
        Intent main = next(wel);
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** The My tab of the main screen. */
    public static MyFragment myTab(MainActivity main) {
        // The activity keeps its own click time; a recent tap would swallow this one.
        main.lastClickTime = 0;
        main.findViewById(R.id.ll_tab_my).performClick();
        ShadowLooper.idleMainLooper();
        return main.myFragment;
    }

    /** Clicks a view of the My tab (the fragment keeps its own click time). */
    public static void tap(MyFragment my, int id) {
        my.lastClickTime = 0;
        tap(my.getView().findViewById(id));
    }

    /** Clicks a view as a user would, past the app's click debounces. */
    public static void tap(View v) {
        DebouncedClickListener.lastClickTime = 0;
        // Only the view's own context is reset; a wrapper around the activity is not unwrapped.
        resetClickTimes(v.getContext());
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Screens keep their own click times (fields named lastClickTime, some hiding the base's). */
    private static void resetClickTimes(Object screen) {
        // Walks up to Object, since a subclass field named lastClickTime hides the base's but does
        // not replace it.
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField("lastClickTime");
                f.setAccessible(true);
                // A class without the field, or with one that is not a long, is skipped.
                f.setLong(screen, 0L);
            } catch (ReflectiveOperationException | IllegalArgumentException ignored) {
            }
        }
    }

    /** The screen the activity started last (after its pending main-thread work). */
    public static Intent next(Activity activity) {
        // Delayed tasks run too, so a start the launcher schedules for later is already seen here.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        // Each call takes one intent off Robolectric's list; the next call gives the one after, or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs the main looper as a phone's runs, on the app's own schedulers: short sleeps, after each
     * the looper's clock moves on as much and runs what is due, until done holds or the time is up.
     * An exception on the main thread or any of the app's threads fails (RxJava hands it to the
     * thread's handler, which on a phone ends the app).
     */
    public static void await(long millis, BooleanSupplier done) {
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler phone = main.getUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler others = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> elsewhere = new AtomicReference<>();
        // With no RxJava error handler set, RxJava calls this handler itself for errors it cannot
        // deliver, so the AssertionError reaches the code that raised them.
        main.setUncaughtExceptionHandler((t, e) -> {
            throw new AssertionError("exception on the main thread", e);
        });
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> elsewhere.compareAndSet(null, e));
        try {
            // done is checked before the first sleep, so work already done returns at once.
            for (long end = System.currentTimeMillis() + millis; elsewhere.get() == null && !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
                LockSupport.parkNanos(20_000_000);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            }
            if (elsewhere.get() != null) {
                // Running out of time is no failure: await returns, and the caller checks its own
                // state.
                throw new AssertionError("exception on an app thread", elsewhere.get());
            }
        } finally {
            main.setUncaughtExceptionHandler(phone);
            Thread.setDefaultUncaughtExceptionHandler(others);
        }
    }

    /** Builds the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
