/*
 * Uses the same typed read and write pattern as the settings helper, but against a separate
 * private file for short-lived values keyed by the constants here.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.init2.AppInit;

public class TempPrefs {
    /**
     * 保存临时SharedPreferences的文件名
     */
    public final static String tmpFileName = "sp_tmp_name";
    /**
     * 身份证照片尝试次数
     */
    public final static String idPhotoTryNum = "id_photo_try_num";

    /**
     * A null or unsupported default returns null. A Long default reads only values saved as long,
     * so an Integer saved under the same key makes the getter throw ClassCastException.
     */
    public static <T> T getPreference(String name, T defObject) {
        SharedPreferences sp = AppInit.getApplication().getSharedPreferences(tmpFileName, Context.MODE_PRIVATE);
        if (defObject instanceof Boolean) {
            return (T) (Object) sp.getBoolean(name, (Boolean) defObject);
        } else if (defObject instanceof Integer) {
            return (T) (Object) sp.getInt(name, (Integer) defObject);
        } else if (defObject instanceof Float) {
            return (T) (Object) sp.getFloat(name, (Float) defObject);
        } else if (defObject instanceof Long) {
            return (T) (Object) sp.getLong(name, (Long) defObject);
        } else if (defObject instanceof String) {
            return (T) (Object) sp.getString(name, (String) defObject);
        }
        return null;

    }

    /**
     * Writes apply asynchronously, and a null or unsupported value leaves the key unchanged.
     */
    public static void putPreference(String name, Object object) {
        SharedPreferences sp = AppInit.getApplication().getSharedPreferences(tmpFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Boolean) {
            editor.putBoolean(name, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(name, (Integer) object);
        } else if (object instanceof Float) {
            editor.putFloat(name, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(name, (Long) object);
        } else if (object instanceof String) {
            editor.putString(name, (String) object);
        }
        editor.apply();
    }
}
