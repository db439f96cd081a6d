package presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.contract3.ThisContract;
import app.prefs.AppPrefs;
import app.presenter.CommonListPresenter;
import contract.AppSetContract;
import testsupport.AppTestBase;

/**
 * Settings actions on a logged-in user: log out, delete the account, clear the cache.
 */
public class AccountActionsTest extends AppTestBase {

    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <V> V recorder(Class<V> type, Activity activity) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args != null && args.length == 1 && args[0] instanceof String ? ":" + args[0] : ""));
                    return method.getName().equals("getViewContext") ? activity : null;
                });
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndHere() {
        logIn("carol", "pw-carol");
        AppSetPresenter presenter = new AppSetPresenter();
        presenter.view = recorder(AppSetContract.AppSetView.class, null);

        presenter.logout();

        assertTrue(calls.contains("showResult"));
        assertFalse(AppPrefs.hasToken());
        assertEquals("tmp", AppPrefs.getUserIdOrDefault());
        assertTrue(server().getRequestLog().contains("POST api/login/logout"));
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() {
        logIn("dave", "pw-dave");
        CommonListPresenter presenter = new CommonListPresenter();
        presenter.view = recorder(ThisContract.ThisView.class, null);

        presenter.loadSummary();

        assertTrue(calls.toString(), calls.contains("showStatus"));
        assertFalse(AppPrefs.hasToken());
        LoginPresenter login = new LoginPresenter();
        login.view = recorder(app.callbacks.ScanCallbacks.ScanListener.class, null);
        login.login("dave", "pw-dave");
        assertFalse(calls.toString(), calls.contains("onComplete2"));
        assertFalse(AppPrefs.hasToken());
    }

    @Test
    public void clearEmptiesTheCacheDirectories() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File cached = new File(activity.getCacheDir(), "pages/p1.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{1, 2, 3});
        }
        AppSetPresenter presenter = new AppSetPresenter();
        presenter.view = recorder(AppSetContract.AppSetView.class, activity);

        presenter.clear();

        assertFalse(cached.exists());
        assertEquals(0, activity.getCacheDir().listFiles().length);
        assertTrue(calls.contains("showToast:清除缓存成功"));
    }
}
