/*
 * Gathers device and app-environment helpers. Network type and availability checks are built on
 * the active NetworkInfo, and version lookups go through the package manager. It also converts
 * between px, sp and dp, reads the status bar height, checks external storage state and tests
 * whether an app is installed. Several methods take the application from AppInit instead of a
 * context, so AppInit must be set up first. One static Toast is shared by the network warning.
 */
package app.util4;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;

import app.init2.AppInit;

public class AppEnvUtils {

    /**
     * True only when there is an active network and its type is Wi-Fi; no active network gives
     * false.
     */
    public static boolean isWifi(Context context){
        NetworkInfo wifiInfo= getActiveNetworkInfo(context);
        if (wifiInfo != null&&wifiInfo.getType()==ConnectivityManager.TYPE_WIFI) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns the system's current default network, or null when none is active; every caller here
     * treats null as not connected.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();

    }

    /**
     * Falls back to 0, and getVersionName to an empty string, when the package lookup throws.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try{
            Application application=AppInit.getApplication();
            versionCode = application.getPackageManager().getPackageInfo(application.getPackageName(),0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean isNetworkAvailable(Context context){
        NetworkInfo networkInfo= getActiveNetworkInfo(context);
        if(networkInfo!=null){
            return networkInfo.isAvailable();
        }else{
            return false;
        }
    }

    public static boolean isMobileNetwork(Context context){
        NetworkInfo info= getActiveNetworkInfo(context);
        if(info!=null&&info.getType()== ConnectivityManager.TYPE_MOBILE){
            return true;
        }else{
            return false;
        }
    }







    /**
     * Reused across calls, so repeated warnings update one toast's text instead of creating a new
     * toast each time.
     */
    public static Toast toast;

    public static boolean checkNetworkOrToast() {
        boolean available = isNetworkAvailable(AppInit.getApplication());
        if (!available) {
            if (toast == null) {
                
                toast = Toast.makeText(AppInit.getApplication(),"网络异常！", Toast.LENGTH_LONG);
            } else {
                toast.setText("网络异常！");
            }
            
            toast.show();
        }
        return available;
    }


    /**
     * Divides by scaledDensity and rounds half up, e.g. 44px at scaledDensity 3 gives 14.67 + 0.5,
     * truncated to 15.
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * A read-only mount reports a different state string, so only a writable mount counts as
     * mounted.
     */
    public static boolean isSdCardMounted(){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return true;
        }
        return false;
    }

    public static String getVersionName() {
        String versionName="";
        try {
            Application context=AppInit.getApplication();
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }




    /**
     * Rounds to a whole pixel before widening back to float, e.g. 14sp at scaledDensity 3 gives
     * 42.0.
     */
    public static float sp2px(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
    public static float dp2pxWithAppContext(float v){
        Application application=AppInit.getApplication();
        return dp2px(application,v);
    }
    /**
     * No rounding here: 1.5dp at density 2.75 gives 4.125.
     */
    public static float dp2px(Context context, float v){
        float dp = v;
        float scale = context.getResources().getDisplayMetrics().density;
        return  dp * scale;
    }
    /**
     * Looks up the platform's status_bar_height dimension and returns 0 when the resource id is
     * not found.
     */
    public static int getStatusBarHeight(Context context) {

        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;

    }

    public static boolean isAppInstalled(Context context, String uri) {
        
        // Null, empty or whitespace-only names return false without looking up package info.
        if (StringUtils.isSpace(uri)) {
            return false;
        }
        
        PackageInfo info = PackageUtils.getPackageInfo(context, uri);
        return info != null;
    }
}
