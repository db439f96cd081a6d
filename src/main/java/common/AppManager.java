package common;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Closes the app's screens (OnlyLookActivity's quit dialog).
 */
public class AppManager {

    /**
     * One shared instance for the whole process; it holds no state of its own.
     */
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Finishes every open activity of the app, not only the caller.
     */
    public void exitApp() {
        ActivityUtils.finishAllActivities();
    }
}
