package cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao;

import com.blankj.utilcode.util.Utils;

/**
 * Holds the one DaoMaster of the app's database. AppInit.initModules creates it right after
 * Utils.init(app), so the helper opens the file on the application context that Utils keeps.
 */
public class GreenDaoManager {

    private static final String DB_NAME = "scanner.db";

    /**
     * Without volatile, another thread could see the reference set before the constructor has
     * finished, since the first check runs outside the lock.
     */
    private static volatile GreenDaoManager instance;

    private final DaoMaster mDaoMaster;

    private GreenDaoManager() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(Utils.getApp(), DB_NAME);
        // The database file is opened on whichever thread first calls getInstance.
        mDaoMaster = new DaoMaster(helper.getWritableDb());
    }

    public static GreenDaoManager getInstance() {
        if (instance == null) {
            synchronized (GreenDaoManager.class) {
                // Checked again under the lock, so two threads racing past the first check build
                // only one manager.
                if (instance == null) {
                    instance = new GreenDaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call starts a session with its own identity scope, so beans read through one session
     * are not the objects another session hands out.
     */
    public DaoSession getNewSession() {
        return mDaoMaster.newSession();
    }
}
