/*
 * Stand-in for com.umeng.socialize.UMShareAPI (Umeng OAuth, not served here and not rebuilt).
 * getPlatformInfo and deleteOauth report that the platform is not available (onStart, then
 * onError), unless a test has handed in a profile for that platform with setTestProfile: then
 * getPlatformInfo completes with a copy of that profile and deleteOauth completes empty.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> testProfiles = new ConcurrentHashMap<>();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests only: the profile that platform's login returns; null removes it. */
    public static void setTestProfile(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            testProfiles.remove(platform);
        } else {
            testProfiles.put(platform, new HashMap<>(profile));
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_DELETE, listener);
    }

    /** No platform screen is ever opened here, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        Map<String, String> profile = platform == null ? null : testProfiles.get(platform);
        if (profile == null) {
            listener.onError(platform, action, new UnsupportedOperationException("login platform not available: " + platform));
        } else if (action == ACTION_GET_PROFILE) {
            listener.onComplete(platform, action, new HashMap<>(profile));
        } else {
            listener.onComplete(platform, action, new HashMap<>());
        }
    }
}
