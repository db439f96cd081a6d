/*
 * Robolectric tests of the login screen against the AppTestBase test server. They cover check mode
 * through the plain form, the account-and-password popup, and QQ login through a preset sign-in
 * profile. open starts the screen directly, and click zeroes the activity's lastClickTime so the
 * click guard passes each tap, then drains the main looper. Outcomes are read from the server's
 * request log, the stored prefs and whether the activity is finishing. After each test the
 * check_mode config value is emptied, so the next test starts outside check mode.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.AppPrefs;
import app.util4.AppEnvUtils;
import app.util4.ChannelUtils;
import app.util4.ToastUtils;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.main.fragment.MyFragment;
import testsupport.AppTestBase;
import testsupport.ProgramStart;

/**
 * Logging in from the login screen (reached from the My tab), with account and password and with QQ; the agreement
 * box gates every way.
 */
public class LoginActivityTest extends AppTestBase {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void click(LoginActivity activity, int id) {
        // Zeroing lastClickTime makes the guard treat the previous tap as long past, so a second
        // click soon after the first is not dropped.
        activity.lastClickTime = 0;
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void leaveCheckMode() {
        // Clears the server value that the check-mode test sets, so later tests on the server do
        // not start in check mode.
        server().setConfigValue("check_mode", "");
    }

    /** Check mode (the server lists this channel:version): the form takes only the app's own pair, signed in with its fixed profile. */
    @Test
    public void checkModeFormLogsInOnlyTheFixedPair() {
        server().createAccount("grace", "pw-grace");
        // The value is built from this build's own channel and version name joined by a colon, so
        // it matches whatever values the test build has.
        server().setConfigValue("check_mode", ChannelUtils.getChannel(app) + ":" + AppEnvUtils.getVersionName());
        // Reaches login the way a user does: main screen, then the My tab, then the go-login row.
        MyFragment my = ProgramStart.myTab(ProgramStart.main(app).get());
        ProgramStart.tap(my, R.id.rl_go_login);
        LoginActivity activity = ProgramStart.open(ProgramStart.next(my.getActivity()));
        assertEquals(View.VISIBLE, activity.llContainerCheckMode.getVisibility());
        activity.ckAgree.setChecked(true);
        // Request count taken before submitting, to show that the wrong pair sends nothing.
        int from = server().getRequestLog().size();

        activity.edUserName.setText("grace");
        activity.edKey.setText("pw-grace");
        click(activity, R.id.btn_submit);
        assertEquals("用户名或密码错误", ToastUtils.toastTextView.getText().toString());
        // A real server account is refused on the device: no request is sent and no token is
        // stored.
        assertEquals(from, server().getRequestLog().size());
        assertFalse(AppPrefs.hasToken());

        activity.edUserName.setText("USERNAME_PLACEHOLDER");
        activity.edKey.setText("PASSWORD_PLACEHOLDER");
        click(activity, R.id.btn_submit);
        // The app's own pair does reach the login endpoint, and the nickname stored afterwards is
        // the fixed one.
        assertTrue(server().getRequestLog().contains("POST api/login/login"));
        assertEquals("照片扫描仪", AppPrefs.getNickname());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordPopupLogsInOnTheDefaultStart() {
        String uid = server().createAccount("paula", "pw-paula");
        MyFragment my = ProgramStart.myTab(ProgramStart.main(app).get());
        ProgramStart.tap(my, R.id.rl_go_login);
        LoginActivity activity = ProgramStart.open(ProgramStart.next(my.getActivity()));
        // attachment_param's account_password_login is in effect for this channel and version
        assertEquals(View.VISIBLE, activity.llLoinDialog.getVisibility());
        // The row opens the login popup, and the popup's fields are then filled through its views.
        click(activity, R.id.ll_loin_dialog);
        activity.loginPopup.userNameEdit.setText("paula");
        activity.loginPopup.passwordEdit.setText("pw-paula");
        activity.loginPopup.dialog.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();
        // the agreement box gates the login
        assertFalse(AppPrefs.hasToken());
        activity.loginPopup.agreementCheckBox.setChecked(true);
        activity.loginPopup.dialog.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();

        // The stored user id equals the id createAccount returned, and the My tab shows the
        // account name once the screen finishes.
        assertEquals(uid, AppPrefs.getUserIdOrDefault());
        assertTrue(activity.isFinishing());
        assertEquals("paula", my.tvName.getText().toString());
    }

    @Test
    public void qqLogInThroughTheSignInProfile() {
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "qq-openid-1");
        profile.put("unionid", "qq-union-1");
        profile.put("name", "QQ用户");
        profile.put("gender", "男");
        // The preset profile is what the QQ sign-in hands back, as the nickname assert below
        // shows.
        UMShareAPI.setTestProfile(SHARE_MEDIA.QQ, profile);
        LoginActivity activity = open();
        activity.ckAgree.setChecked(true);

        // One tap on the QQ row runs sign-in and login through to a stored token and a finishing
        // screen.
        click(activity, R.id.ll_container_qq);

        assertTrue(AppPrefs.hasToken());
        assertEquals("QQ用户", AppPrefs.getNickname());
        assertTrue(activity.isFinishing());
    }
}
