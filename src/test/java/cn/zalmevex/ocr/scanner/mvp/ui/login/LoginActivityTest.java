package cn.zalmevex.ocr.scanner.mvp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xw.repo.XEditText;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.AppPrefs;
import cn.zalmevex.ocr.scanner.R;
import testsupport.AppTestBase;

/**
 * Job 1: logging in from the login screen, with account and password and with QQ; the agreement
 * box gates every way.
 */
public class LoginActivityTest extends AppTestBase {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void click(LoginActivity activity, int id) {
        activity.lastClickTime = 0;
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void accountAndPasswordLogInWhenTheAgreementIsTicked() {
        String uid = server().createAccount("frank", "pw-frank");
        LoginActivity activity = open();
        ((XEditText) activity.findViewById(R.id.ed_userName)).setText("frank");
        ((XEditText) activity.findViewById(R.id.ed_key)).setText("pw-frank");

        click(activity, R.id.btn_submit);
        assertFalse(server().getRequestLog().toString(), server().getRequestLog().contains("POST api/sh.user/login"));
        assertFalse(AppPrefs.hasToken());

        activity.ckAgree.setChecked(true);
        click(activity, R.id.btn_submit);

        assertTrue(AppPrefs.hasToken());
        assertEquals(uid, AppPrefs.getUserIdOrDefault());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qqLogInThroughTheSignInProfile() {
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "qq-openid-1");
        profile.put("unionid", "qq-union-1");
        profile.put("name", "QQ用户");
        profile.put("gender", "男");
        UMShareAPI.setTestProfile(SHARE_MEDIA.QQ, profile);
        LoginActivity activity = open();
        activity.ckAgree.setChecked(true);

        click(activity, R.id.ll_container_qq);

        assertTrue(AppPrefs.hasToken());
        assertEquals("QQ用户", AppPrefs.getNickname());
        assertTrue(activity.isFinishing());
    }
}
