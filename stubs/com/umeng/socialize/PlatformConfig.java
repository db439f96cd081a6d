/*
 * Stand-in for com.umeng.socialize.PlatformConfig (Umeng share, not served here): the app keys of
 * the share platforms; a platform that the app does not configure has an empty app id.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, Platform> platforms = new EnumMap<>(SHARE_MEDIA.class);

    static {
        for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
            platforms.put(media, new Platform(""));
        }
    }

    /**
     * This stub drops the secret (and setQQZone the key), while Umeng keeps both.
     */
    public static void setWeixin(String appId, String appSecret) {
        platforms.put(SHARE_MEDIA.WEIXIN, new Platform(appId));
        platforms.put(SHARE_MEDIA.WEIXIN_CIRCLE, new Platform(appId));
    }

    public static void setQQZone(String appId, String appKey) {
        platforms.put(SHARE_MEDIA.QQ, new Platform(appId));
        platforms.put(SHARE_MEDIA.QZONE, new Platform(appId));
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        return platforms.get(media);
    }

    public static class Platform {
        private final String appid;

        Platform(String appid) {
            this.appid = appid;
        }

        public String getAppid() {
            return appid;
        }
    }
}
