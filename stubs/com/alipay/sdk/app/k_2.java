/*
 * Stand-in for the Alipay SDK's result-status enum, under the name the app's own helpers import
 * (com.alipay.sdk.app.k_2; the Alipay SDK is not rebuilt here). a() is the status code,
 * b() its memo text, b(int) the status for a code (an unknown code counts as cancelled).
 */
package com.alipay.sdk.app;

/**
 * Two statuses only; the real SDK has more.
 */
public enum k_2 {
    SUCCEEDED(9000, "处理成功"),
    CANCELED(6001, "用户取消");

    private final int code;
    private final String memo;

    k_2(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    public static k_2 b(int code) {
        for (k_2 status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return CANCELED;
    }

    public int a() {
        return code;
    }

    public String b() {
        return memo;
    }
}
