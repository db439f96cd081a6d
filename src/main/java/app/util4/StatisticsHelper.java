/*
 * Sends custom analytics events through MobclickAgent, optionally with string key-value
 * attributes, and builds a device description string from ROM, model and SDK level.
 */
package app.util4;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StatisticsHelper {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEventWithParam(Context context, String eventId, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * Equal keys keep only value2, since the second put overwrites the first.
     */
    public static void onEventWithTwoParams(Context context, String eventId, String key1, String value1, String key2, String value2) {
        Map<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void onEventWithParams(Context context, String eventId, String... key) {
        if (key == null) {
            return;
        }
        
        // Arguments are read as key, value pairs; fewer than two or an odd count sends no event at
        // all.
        if (key.length < 2 || key.length % 2 != 0) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        
        int len = key.length;
        // E.g. ("page", "home", "from", "push") records page=home and from=push; a repeated key
        // keeps its last value.
        for (int i = 0; i < len; i = i + 2) {
            map.put(key[i], key[i + 1]);
        }
        MobclickAgent.onEvent(context, eventId, map);
    }

    
    public static String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        // Produces segments joined by "_", each a label followed by the ROM name, ROM version,
        // model or SDK_INT, so the string ends with the API level number.
        sb.append("品牌：")
                .append(RomUtils.getRomInfo().getName())
                .append("_")
                .append("UI版本：")
                .append(RomUtils.getRomInfo().getVersion())
                .append("_")
                .append("设备型号：")
                .append(DeviceUtils.getModel())
                .append("_")
                .append("android版本：")
                .append(Build.VERSION.SDK_INT);
        
        return sb.toString();
    }
}
