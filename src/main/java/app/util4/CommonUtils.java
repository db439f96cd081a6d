/*
 * Static Android helpers: a random dark colour, toasts, reading a process name from /proc,
 * dp-to-px conversion, null-tolerant equality, a connectivity check and an unchecked cast. Methods
 * that take no Context reach the app through AppInit.getApplication(), so the application must be
 * registered there before they are called.
 */
package app.util4;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;

import app.init2.AppInit;

public class CommonUtils {

    /**
     * Each channel is drawn from 0 to 149, so every colour lies in the darker part of the RGB
     * range. A new Random is made on each call.
     */
    public static int randomColor() {
        Random mRandom = new Random();
        int red = mRandom.nextInt(150);
        int green = mRandom.nextInt(150);
        int blue = mRandom.nextInt(150);
        return Color.rgb(red, green, blue);
    }

    public static void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline, where the kernel stores the arguments separated
     * by NUL bytes. trim() strips NULs at either end, since it treats them as whitespace. An
     * unreadable file, such as one for a process that has exited, is printed and yields null. An
     * empty file also yields null, because readLine returns null.
     */
    public static String readProcessName(int pid) {
        String processName = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return processName;
    }

    public static void showAppToast(Application application, String msg) {
        Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue) {
        float scale = AppInit.getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isEqual(Object o1, Object o2) {
        // Two nulls count as equal. A null on one side only is unequal. Otherwise o1's equals
        // decides.
        return (o1 == null) ? o2 == null : o1.equals(o2);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppInit.getApplication()
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Checks only that an active network entry exists. The entry's isConnected() state is not
        // looked at.
        return activeNetInfo != null;
    }

    public static <T> T castTo(Object object) {
        // The cast is unchecked because of erasure. A wrong type surfaces as ClassCastException
        // where the caller stores the result, not inside this method.
        return (T) object;
    }
}
