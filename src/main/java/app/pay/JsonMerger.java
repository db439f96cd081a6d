/*
 * Builds a new JSON object holding the keys of two sources, leaving both sources unchanged.
 */
package app.pay;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 帮助类
 */
public class JsonMerger {

    /**
     * Copies the first object and then the second, so on a duplicate key the second value wins;
     * null sources are skipped, and on a JSONException the partly merged object is returned.
     */
    public static JSONObject merge(JSONObject jsonobject, JSONObject jsonobject1) {
        JSONObject jsonobject2 = new JSONObject();

        try {
            JSONObject sources[] = (new JSONObject[] { jsonobject, jsonobject1 });
            int i = sources.length;
            for (int j = 0; j < i; j++) {
                JSONObject source = sources[j];
                if (source != null) {
                    Iterator iterator = source.keys();
                    while (iterator.hasNext()) {
                        String s = (String) iterator.next();
                        jsonobject2.put(s, source.get(s));
                    }
                }
            }

        } catch (JSONException jsonexception) {
            Logger.logObject(jsonexception);
        }

        return jsonobject2;
    }

}
