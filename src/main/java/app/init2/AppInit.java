/*
 * Holds the process-wide Application, a channel string and a job queue in static fields, and
 * starts third-party modules. init and getApplication both lead to setApplication, which picks the
 * Application, falls back to ActivityThread through reflection when none is given, and then runs
 * initModules. initModules registers base URLs for every package. For packages other than the one
 * it checks, it also sets up the database, more URLs, the image detector and the job queue.
 */
package app.init2;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao.GreenDaoManager;

import com.blankj.utilcode.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import me.pqpo.smartcropperlib.SmartCropper;

import com.birbit.android.jobqueue.scheduling.Scheduler;
import com.birbit.android.jobqueue.scheduling.SchedulerConstraint;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import app.listener.LanguageListener;

public class AppInit {
    private AppInit() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String channel = "";

    @SuppressLint("StaticFieldLeak")
    public static Application application;

    /**
     * Stays null until initScanner runs, and initModules runs it only when the package name
     * differs from the checked one.
     */
    public static JobManager scanner;

    public static void init(Context context) {
        if (context == null) {
            setApplication(getApplicationReflectively());
        } else {
            setApplication((Application) context.getApplicationContext());
        }

    }

    public static void initScanner(Context context) {
        // Only one consumer thread runs jobs, since the minimum and maximum consumer counts are
        // both 1.
        Configuration scannerConfig = new Configuration.Builder(context)
                .customLogger(new CustomLogger() {
                    // The logger reports debug as enabled, but every log method is empty, so job
                    // queue messages are dropped.
                    @Override
                    public boolean isDebugEnabled() {
                        return true;
                    }

                    @Override
                    public void d(String message, Object... args) {

                    }

                    @Override
                    public void v(String message, Object... args) {

                    }

                    @Override
                    public void e(String message, Object... args) {

                    }

                    @Override
                    public void e(Throwable e, String message, Object... args) {

                    }
                })
                .minConsumerCount(1)
                .maxConsumerCount(1)//线程数量
                .loadFactor(100)
                .consumerKeepAlive(120)
                .scheduler(new Scheduler() {
                    @Override
                    public void cancelAll() {
                    }

                    @Override
                    public void onFinished(SchedulerConstraint result, boolean byTimes) {
                    }

                    @Override
                    public void request(SchedulerConstraint result) {
                    }
                }, true)
                .build();
        scanner=new JobManager(scannerConfig);
    }

    public static void initModules(Application app) {

        Utils.init(app);

        Album.initialize(AlbumConfig.newBuilder(app)
                .setAlbumLoader(new LanguageListener())
                .setLocale(Locale.getDefault())
                .build());

        RetrofitUrlManager.getInstance().putDomain("id_photo", "https://api.idphoto.example/");
        // This block is skipped when the package name equals the checked one; the "id_photo"
        // domain above is registered for every package.
        if (!app.getPackageName().equals("com.example.identification.photo")) {
            //初始化数据库
            GreenDaoManager.getInstance();
            RetrofitUrlManager.getInstance().putDomain("baidu", "https://aip.baidubce.com/");
            RetrofitUrlManager.getInstance().putDomain("baidu_trans", "https://fanyi-api.baidu.com/");//百度翻译域名
            RetrofitUrlManager.getInstance().putDomain("tx_token", "https://yzf.qq.com/xv/"); //腾讯获取token
            SmartCropper.buildImageDetector(app);
            initScanner(app);
        }

    }

    public static Application getApplicationReflectively() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // Same as calling ActivityThread.currentActivityThread().getApplication() on the
            // platform's hidden class.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Object app = activityThreadClass.getMethod("getApplication").invoke(activityThread);
            // A null result and any caught reflection failure both end in a NullPointerException
            // with the same message, so this method never returns null.
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return ((Application) app);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        throw new NullPointerException("u should init first");
    }


    public static void setChannel(String channel2) {
        channel = channel2;
    }

    public static String getChannel() {
        return channel;
    }

    public static Application getApplication() {
        // Once an Application is stored, later calls return it without running initModules; only a
        // call with nothing stored goes through setApplication.
        if (application != null) {
            return application;
        }
        Application app = getApplicationReflectively();
        setApplication(app);
        return app;
    }

    /**
     * initModules runs at the end of every call, not only the first, so each init call starts the
     * modules again.
     */
    public static void setApplication(Application app) {
        // On the first call a null argument is replaced by the reflected Application; later calls
        // replace the stored one only when given a non-null object of a different class, and a
        // null or same-class argument keeps it.
        if (application == null) {
            if (app == null) {
                application = getApplicationReflectively();
            } else {
                application = app;
            }
        } else if (app != null && app.getClass() != application.getClass()) {
            application = app;
        }
        // A null argument hands initModules the application kept before or filled by reflection.
        initModules(app != null ? app : application);
    }

}
