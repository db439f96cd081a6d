/*
 * Tests LoginPresenter against the test server, using a dynamic proxy as its view that records the
 * name of each view method called, with onLoginFailed also recording its first argument. One test
 * checks that a right password stores the token, user id, non-VIP state and today's free counts;
 * the other checks that a wrong password reports failure and stores no token.
 */
package presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.callbacks.LoginContract;
import app.prefs.AppPrefs;
import testsupport.AppTestBase;

/**
 * The account-and-password login against the stand-in server: what it stores, and the refusal of
 * a wrong password.
 */
public class LoginPresenterTest extends AppTestBase {

    /**
     * JUnit makes a new instance for each test, so this list starts empty in each one.
     */
    private final List<String> calls = new ArrayList<>();

    private LoginPresenter presenter() {
        LoginPresenter presenter = new LoginPresenter();
        presenter.view = (LoginContract.LoginView) Proxy.newProxyInstance(
                LoginContract.LoginView.class.getClassLoader(),
                new Class<?>[]{LoginContract.LoginView.class},
                (proxy, method, args) -> {
                    // The proxy returns null for every call, so it fits only view methods that
                    // return void or an object type.
                    calls.add(method.getName() + (method.getName().equals("onLoginFailed") ? ":" + args[0] : ""));
                    return null;
                });
        return presenter;
    }

    @Test
    public void loginStoresTheUserAndTodaysCounts() {
        String uid = server().createAccount("alice", "pw-alice");

        presenter().login("alice", "pw-alice");

        assertTrue(calls.toString(), calls.contains("onLoginSucceeded"));
        assertTrue(AppPrefs.hasToken());
        assertEquals(uid, AppPrefs.getUserIdOrDefault());
        assertFalse(AppPrefs.isVip());
        assertTrue(AppPrefs.getTodayFreeTotalNum() > 0);
        // On a new account the usable free count equals the day's total, since nothing has been
        // spent yet.
        assertEquals(AppPrefs.getTodayFreeTotalNum(), AppPrefs.getTodayFreeCanNum());
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsStored() {
        server().createAccount("bob", "pw-bob");

        presenter().login("bob", "not-the-password");

        assertFalse(calls.toString(), calls.contains("onLoginSucceeded"));
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("onLoginFailed:")));
        assertFalse(AppPrefs.hasToken());
    }
}
