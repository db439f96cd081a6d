/*
 * Stand-in for com.umeng.socialize.PlatformConfig (Umeng share, not served here): the app keys of
 * the share platforms. Nothing configures one here, so each platform's app id is empty.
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
