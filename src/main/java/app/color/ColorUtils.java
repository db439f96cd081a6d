package app.color;

/**
 * ID-photo background colours by the server's bg_color_id (api/photo/getBgColorMap).
 */
public class ColorUtils {

    public static String getColorById(String bgColorId) {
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
