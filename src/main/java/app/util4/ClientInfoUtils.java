package app.util4;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.init2.AppInit;

/**
 * The client description LinkUtils sends as "c5" with the customer-service chat links: phone
 * brand and model, Android version and the app's version, URL-encoded.
 */
public class ClientInfoUtils {

    public static String getClientInfo() {
        String info = Build.BRAND + " " + Build.MODEL + ";Android " + Build.VERSION.RELEASE;
        PackageInfo app = PackageUtils.getPackageInfo(AppInit.getApplication(), AppInit.getApplication().getPackageName());
        if (app != null) {
            // The version is left off when the package info cannot be read.
            info += ";" + app.versionName;
        }
        try {
            // Spaces become "+" and ";" becomes "%3B", so the whole text travels as one query
            // value. UTF-8 is always supported, so the catch does not run in practice.
            return URLEncoder.encode(info, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
