package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.zalmevex.ocr.scanner.R;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import testsupport.AppTestBase;
import testsupport.ProgramStart;

/**
 * The README's start command: {@code mvn -B test -Dtest=StartApp}. Starts the stand-in server (AppTestBase points
 * the app's server settings at it), launches the manifest's MAIN/LAUNCHER activity through its intent as the phone's
 * launcher does, agrees to the privacy dialog as a first-time user, and writes the screen it reaches to
 * target/start-screen.png. It runs on the app's own schedulers and main looper, as a phone does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Undoes the trampolines AppTestBase sets before each test, so io() and main work run on
        // the app's own threads and looper.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first launcher activity of the package; get(0) throws when the manifest declares
        // none.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(info.activityInfo.name), intent).setup().get();

        // Only a first start shows the privacy dialog; with no dialog shown, getLatestDialog gives
        // null and this throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_agree).performClick();
        // Each screen runs until it opens the next; the last one five seconds, for the last replies and the banner.
        ProgramStart.await(5000, screen::isFinishing);
        // Follows each screen the last one started, until one starts none.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            screen = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            ProgramStart.await(5000, screen::isFinishing);
        }

        View root = screen.getWindow().getDecorView();
        // The decor view must have been laid out: createBitmap throws for a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: " + info.activityInfo.name + " -> " + screen.getClass().getName() + ", screen in " + png.getAbsolutePath());
    }
}
