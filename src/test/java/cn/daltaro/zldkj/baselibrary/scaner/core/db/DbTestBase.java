package cn.daltaro.zldkj.baselibrary.scaner.core.db;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import app.config.UserPrefs;
import app.init2.AppInit;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao.DaoSession;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao.GreenDaoManager;

/**
 * Each test gets its own application (a plain Application, so the app's start-up modules stay
 * out of it), its own data directory and so an empty database opened by GreenDaoManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class DbTestBase {

    protected Application app;

    @Before
    public void openEmptyDatabase() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a new application, so the static holders are pointed at this one before
        // any database or prefs code runs.
        AppInit.application = app;
        Utils.init(app);
        // The manager is a process-wide singleton; drop the one opened on the last test's files.
        Field instance = GreenDaoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the field null, the next getInstance opens a fresh manager on this test's data
        // directory.
        instance.set(null, null);
        // FileProvider's static cache holds the roots of the first test that shared a file.
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        // An empty map makes the next share rebuild its roots from this test's directories.
        roots.set(null, new java.util.HashMap<>());
    }

    /**
     * A new session on every call, so reads are not served from an earlier session's cached
     * entities.
     */
    protected static DaoSession db() {
        return GreenDaoManager.getInstance().getNewSession();
    }

    /**
     * Only the stored user id is set; there is no token and no server call.
     */
    protected static void logIn(String userId) {
        UserPrefs.putValue(UserPrefs.userId, userId);
    }

    /** A small image file on disk, as the camera leaves one. */
    protected File image(String name) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are not an image; tests only check that the file exists or has been
            // deleted.
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }
}
