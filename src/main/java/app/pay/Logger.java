/*
 * Logging facade whose output methods all have empty bodies, so calls write nothing; DEBUG is
 * fixed at false.
 */
package app.pay;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志打印
 */
public class Logger {

    public static final boolean DEBUG = false;
    public static final String TAG = "mspstd";

    public static void logText(String str) {
        logWithTag(TAG, str);
    }

    public static void logInfo(String str, String str1) {

    }
    
    /**
     * Renders a throwable's full stack trace into a string; a null argument throws
     * NullPointerException.
     */
    public static String getStackTraceString(Throwable tx) {
        StringWriter sw = new StringWriter();
        tx.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
    
    public static void logWarning(String str, String str1) {

    }

    public static void logError(String str, String str1) {

    }

    public static void logException(String str, Throwable tx) {

    }

    public static void logObject(Object object) {
        boolean isException = object instanceof Exception;
    }

    public static void logDebug(String str, String str1) {

    }

    public static void logWithTag(String str, String str1) {

    }

    public static void logMessage(String str) {

    }
}
