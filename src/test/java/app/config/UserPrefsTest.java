/*
 * Checks, under Robolectric, how UserPrefs.saveUser turns a user's VIP end time into the VIP state
 * read through AppPrefs and into the isAllLiftVip preference. It also checks how logout clears the
 * token and VIP and sends the user id back to the guest key. Each case saves a user built by
 * user() and then reads the preferences back.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ocr.FileConstants;
import app.prefs.AppPrefs;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    /**
     * Builds a user that carries only a nickname and the given VIP end time, which is all saveUser
     * needs here.
     */
    private static UserDetailBean user(long vipEndTime) {
        UserDetailBean bean = new UserDetailBean();
        bean.setNickname("tester");
        bean.setVip_end_time(vipEndTime);
        return bean;
    }

    @Test
    public void vipFollowsTheEndTime() {
        // An end time 3600 past FileConstants.lastUpdateTime is VIP, yet isAllLiftVip reads 0, not
        // the -1 default, so saveUser writes it explicitly.
        UserPrefs.saveUser(user(FileConstants.lastUpdateTime + 3600));
        assertTrue(AppPrefs.isVip());
        assertEquals(0, (int) UserPrefs.getPreference(UserPrefs.isAllLiftVip, -1));

        // The large end time sets isAllLiftVip to 1 as well as VIP.
        UserPrefs.saveUser(user(32503651200L));
        assertTrue(AppPrefs.isVip());
        assertEquals(1, (int) UserPrefs.getPreference(UserPrefs.isAllLiftVip, -1));

        // One second before lastUpdateTime is no longer VIP, so the end time is compared with that
        // value.
        UserPrefs.saveUser(user(FileConstants.lastUpdateTime - 1));
        assertFalse(AppPrefs.isVip());
    }

    @Test
    public void logoutClearsTheTokenAndVipAndFallsBackToTheGuest() {
        // Token and user id are written directly, then a user with the large end time is saved, so
        // every state logout must clear is set.
        UserPrefs.putValue(UserPrefs.token, "t-1");
        UserPrefs.putValue(UserPrefs.userId, "42");
        UserPrefs.saveUser(user(32503651200L));
        assertTrue(AppPrefs.hasToken());

        UserPrefs.logout();

        assertFalse(AppPrefs.hasToken());
        assertFalse(AppPrefs.isVip());
        // After logout, the user id falls back to UserPrefs.tmpKey rather than the stored 42.
        assertEquals(UserPrefs.tmpKey, AppPrefs.getUserIdOrDefault());
    }
}
