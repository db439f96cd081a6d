/*
 * Reads and writes app settings in one private SharedPreferences file, using the constants here as
 * keys. Both helpers open the file through AppInit's application, so it must be available before
 * any call. Each helper picks the typed getter or setter from the runtime type of the value
 * passed.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.init2.AppInit;

/**
 * 由配置文件读取保存相应的参数
 */
public class ConfigPrefs {
    /**
     * 保存设置SharedPreferences的文件名
     */
    public final static String spSetConfigName = "sp_set_config_name";

    /**
     * 相机水平仪
     */
    public final static String cameraLevelVial = "camera_level_vial";

    /**
     * 相机网格线
     */
    public final static String cameraGridlines = "camera_gridlines";

    /**
     * 相机闪光灯
     */
    public final static String cameraFlashlight = "camera_flashlight";

    /**
     * 扫描默认滤镜
     */
    public final static String scannerDefFilters = "scanner_def_filters";

    /**
     * 扫描自动裁剪
     */
    public final static String scannerAutoCut = "scanner_auto_cut";

    /**
     * 扫描语言索引
     */
    public final static String scanLanguageIndex = "scan_language_index";

    public final static String transFromLanguageIndex = "trans_from_language_index";
    public final static String transToLanguageIndex = "trans_to_language_index";




    /**
     * The default's runtime type picks the getter, so a null default or a default of another type
     * returns null without reading the file. A stored value whose type differs from the default
     * makes the SharedPreferences getter throw ClassCastException, for example reading an int key
     * with a false default.
     */
    public static <T> T getPreference(String name, T def) {
        SharedPreferences sp = AppInit.getApplication().getSharedPreferences(spSetConfigName, Context.MODE_PRIVATE);
        if (def instanceof Boolean) {
            return (T) (Object) sp.getBoolean(name, (Boolean) def);
        } else if (def instanceof Integer) {
            return (T) (Object) sp.getInt(name, (Integer) def);
        } else if (def instanceof Float) {
            return (T) (Object) sp.getFloat(name, (Float) def);
        } else if (def instanceof Long) {
            return (T) (Object) sp.getLong(name, (Long) def);
        } else if (def instanceof String) {
            return (T) (Object) sp.getString(name, (String) def);
        }
        return null;

    }

    /**
     * Null or unsupported values are not written, though apply still runs. apply updates the
     * in-memory copy at once and writes to disk in the background.
     */
    public static void putValue(String name, Object object) {
        SharedPreferences sp = AppInit.getApplication().getSharedPreferences(spSetConfigName, Context.MODE_PRIVATE);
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
