/*
 * Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng share, not served here):
 * the platforms the app shares to and logs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
