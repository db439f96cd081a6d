/*
 * Stand-in for the Alipay SDK's network-type enum, under the name the app's own helpers import
 * (com.alipay.sdk.util.d_2; the Alipay SDK is not rebuilt here). a(subtype) is the type for a
 * mobile network of that TelephonyManager subtype.
 */
package com.alipay.sdk.util;

public enum d_2 {
    NONE,
    WIFI,
    MOBILE;

    /**
     * Subtype is ignored, unlike the SDK.
     */
    public static d_2 a(int subtype) {
        return MOBILE;
    }
}
