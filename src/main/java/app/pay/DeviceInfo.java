/*
 * Collects the device's IMEI, IMSI and Wi-Fi MAC once, through a lazily created shared instance,
 * and normalises each so callers get non-empty strings. The constructor reads the system services
 * and passes raw values through setters that pad or sanitise them. Getters fill in all-zero
 * defaults lazily. getDeviceInfo joins IMEI and IMSI into one string, which getShortDeviceInfo
 * truncates. Static helpers also report the locale and the active network type.
 */
package app.pay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alipay.sdk.util.d_2;

/**
 * 终端设备信息类
 */

public class DeviceInfo {

    public static final String DEFAULT_MAC = "00:00:00:00:00:00";

    /**
     * Created by the first getInstance call and reused afterwards, so a context passed on later
     * calls is ignored.
     */
    public static DeviceInfo instance;
    public String imsi;
    public String imei;
    public String mac;

    public DeviceInfo(Context context) {

        // A failure, such as a missing service, skips the remaining reads; fields left null are
        // defaulted by the finally block or by the getters.
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

            setImei(tm.getDeviceId());
            setImsi(tm.getSubscriberId());

            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mac = wifi.getConnectionInfo().getMacAddress();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, so mac is never left null or empty.
            if (TextUtils.isEmpty(mac)) {
                mac = "00:00:00:00:00:00";
            }
        }
    }

    public static String getLocale(Context context) {
        if (context == null) {
            return "";
        }
        String s;
        try {
            s = context.getResources().getConfiguration().locale.toString();
        } catch (Throwable throwable) {
            s = "";
        }
        return s;
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /**
     * 获取短的设备 id
     */
    public static String getShortDeviceInfo(Context context) {
        // Takes the first 8 characters of getDeviceInfo, which are always IMEI digits because the
        // IMEI part is always 15 characters.
        return getInstance(context).getDeviceInfo().substring(0, 8);
    }

    public static d_2 getNetworkType(Context context) {
        ConnectivityManager connectivitymanager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        NetworkInfo networkinfo;
        d_2 networkType;
        try {
            networkinfo = connectivitymanager.getActiveNetworkInfo();
            // Type 0 is mobile data, whose subtype is passed on to d_2.a; type 1 is Wi-Fi; no
            // active network, another type or an exception gives NONE.
            if (networkinfo != null && networkinfo.getType() == 0)
                return d_2.a(networkinfo.getSubtype());
            if (networkinfo != null && networkinfo.getType() == 1)
                networkType = d_2.WIFI;
            else
                networkType = d_2.NONE;
        } catch (Exception e) {
            networkType = d_2.NONE;
        }
        return networkType;
    }

    public void setImei(String s) {
        boolean flag;
        if (s != null) {
            flag = true;
        } else {
            flag = false;
        }
        if (flag) {
            // Replaces each byte outside ASCII '0'..'9' with '0', pads with zeros and keeps 15
            // characters, e.g. "35-12" becomes "350120000000000"; null stays null until getImei
            // defaults it.
            byte bytes[] = s.getBytes();
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] < 48 || bytes[i] > 57) {
                    bytes[i] = 48;
                }
            }
            s = (new StringBuilder()).append(new String(bytes)).append("000000000000000").toString().substring(0, 15);
        }
        imei = s;
    }

    public String getDeviceInfo() {
        // Result is IMEI, a bar, then IMSI, e.g. 31 characters when both parts are 15 long.
        String s = (new StringBuilder()).append(getImei()).append("|").toString();
        String s1 = getImsi();
        if (!TextUtils.isEmpty(s1))
            s = (new StringBuilder()).append(s).append(s1).toString();
        else
            s = (new StringBuilder()).append(s).append("000000000000000").toString();
        return s;
    }

    public void setImsi(String s) {
        if (s != null)
            s = (new StringBuilder()).append(s).append("000000000000000").toString().substring(0, 15);
        imsi = s;
    }

    public String getImsi() {
        if (TextUtils.isEmpty(imsi))
            imsi = "000000000000000";
        return imsi;
    }

    public String getMac() {
        return mac;
    }

    public String getImei() {
        if (TextUtils.isEmpty(imei))
            imei = "000000000000000";
        return imei;
    }
}
