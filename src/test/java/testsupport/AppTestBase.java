package testsupport;

import android.app.Application;
import android.os.Environment;

import com.blankj.utilcode.util.Utils;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.lang.reflect.Field;

import app.common.EventBus;
import app.config.UserPrefs;
import app.export.AppConstants;
import app.network.ApiClient;
import app.util4.RxResponseTransformers;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.LoginAuditModelBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import app.init2.AppInit;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.greendao.GreenDaoManager;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import standin.server.StandInServer;

/**
 * Base of the tests that run the app with its network: the manifest's application, one stand-in
 * server for the whole JVM (the app's server settings point at it), fresh process-wide singletons
 * for each test, and Rx io()/main work run on the test's thread.
 * <p>
 * Use {@link #server()} to seed the server, {@link #logIn(String, String)} to log a user in
 * through the app's own login request.
 */
@RunWith(AppTestBase.Runner.class)
public abstract class AppTestBase {

    /**
     * Server and app get the same pair, the app through the system properties set in Shared.
     */
    public static final String API_KEY = "test-aes-key-016";
    public static final String API_IV = "test-aes-iv-0016";

    protected Application app;

    @Before
    public void resetAppSingletons() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AppInit.setApplication keeps the first application of the same class: the last test's.
        AppInit.application = app;
        Utils.init(app);
        // Cleared so that a singleton made in an earlier test, on that test's application, is not
        // used again.
        setStatic(GreenDaoManager.class, "instance", null);
        ApiClient.instance = null;
        // FileProvider keeps each authority's roots in a static cache: the roots of the first test
        // that shared a file, whose data directory is not this test's.
        setStatic(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        // The public folders are fixed once per process; each test has its own external storage.
        AppConstants.dcimCameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/";
        AppConstants.documentsScanDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Scan/";
        // The app's event bus outlives the test: the last tests' screens would still hear this test's events.
        Field bus = EventBus.class.getField("bus");
        bus.setAccessible(true);
        // toSerialized lets several threads post events at once, which a bare PublishProcessor
        // does not allow.
        bus.set(EventBus.getDefault(), PublishProcessor.create().toSerialized());
        // The last test's click would swallow this test's first one.
        allowNextClick();
        // Trampoline runs scheduled work at once on the calling thread, so a request finishes
        // before the call that made it returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        // Back to RxJava's own schedulers, so the next test does not inherit the trampolines.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** The stand-in server the app talks to (seeding: createAccount, setVipEndTime, ...). */
    protected static StandInServer server() {
        return Shared.server();
    }

    /**
     * Creates the account on the server and logs in through api/sh.user/login, then stores what
     * the app's login flow stores: user id and token, and the user's details (api/user/userDetail).
     * Returns the user id.
     */
    protected static String logIn(String userName, String password) {
        server().createAccount(userName, password);
        // blockingFirst throws any error the stream ends with, failing the calling test here.
        LoginAuditModelBean login = ApiClient.getInstance().getLoginAudit(userName, password)
                .compose(RxResponseTransformers.<LoginAuditModelBean>baseResponseTransformer())
                .blockingFirst();
        UserPrefs.putValue(UserPrefs.userId, login.getUser_id());
        UserPrefs.putValue(UserPrefs.token, login.getToken());
        UserDetailBean user = ApiClient.getInstance().getUserDetail()
                .compose(RxResponseTransformers.<UserDetailBean>baseResponseTransformer())
                .blockingFirst();
        UserPrefs.saveUser(user);
        return login.getUser_id();
    }

    /**
     * Lets the next click through both of the app's static click debounces, as a pause between two
     * taps would: the app's own keeps one time for every button, and ButterKnife's re-enables itself
     * through a main-looper post that a test may leave unrun.
     */
    public static void allowNextClick() {
        try {
            // The checked reflection exceptions become an AssertionError, since this method
            // declares none.
            setStatic(DebouncingOnClickListener.class, "enabled", true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // A last click at time 0 is long past for any real clock.
        DebouncedClickListener.lastClickTime = 0;
    }

    /**
     * Only a field declared by type itself is found, not an inherited one; the null target works
     * for static fields only.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Holds the server outside Robolectric's sandboxes (its class is not acquired by them), so
     * tests in different sandboxes share the one server and the settings that point at it.
     */
    public static final class Shared {
        /**
         * Read and written only under the Shared class lock that server() holds.
         */
        private static StandInServer server;

        public static synchronized StandInServer server() {
            if (server == null) {
                StandInServer s = new StandInServer(API_KEY, API_IV);
                try {
                    s.start(0);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                // Nothing else stops the server; the hook does so when the JVM exits.
                Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
                // The properties are set only after a successful start; a failed start throws and
                // leaves server null, so the next call tries again.
                System.setProperty("scanner.server.url", s.getBaseUrl());
                System.setProperty("scanner.api.key", API_KEY);
                System.setProperty("scanner.api.iv", API_IV);
                server = s;
            }
            return server;
        }
    }

    /** RobolectricTestRunner that starts the server before any sandbox loads RequestFactory. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            // Called before any test runs, so the properties exist before a sandbox loads classes
            // that read them.
            Shared.server();
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Classes kept out of the sandbox come from the runner's own class loader, so every
            // sandbox sees the same static server field.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("standin.server")
                    .doNotAcquireClass(Shared.class.getName())
                    .build();
        }
    }
}
