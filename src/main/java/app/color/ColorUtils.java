/*
 * Maps a background colour ID to a hex colour, first from the list the server sent, then from a
 * fixed fallback for IDs 2 and 3, with white for any other ID.
 */
package app.color;

import java.util.List;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoColorBean;

/**
 * ID-photo background colours by the server's bg_color_id (api/photo/getBgColorMap, loaded on
 * Home through setPhotoColors).
 */
public class ColorUtils {

    public static List<PhotoColorBean> photoColors;

    public static void setPhotoColors(List<PhotoColorBean> colors) {
        photoColors = colors;
    }

    public static String getColorById(String bgColorId) {
        if (photoColors != null) {
            for (PhotoColorBean color : photoColors) {
                // The bean's ID is compared as text, so bg_color_id 2 matches "2"; the first match
                // wins.
                if (bgColorId.equals("" + color.getBg_color_id())) {
                    return color.getHex_color();
                }
            }
        }
        switch (bgColorId) {
            case "2":
                return "#438EDB";
            case "3":
                return "#FF0000";
            default:
                return "#ffffff";
        }
    }
}
