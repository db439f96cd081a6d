/*
 * Reads scanner and camera preferences from ConfigPrefs, each with a built-in default; the boolean
 * getters treat only a stored 1 as on.
 */
package app.prefs;

import app.config.ConfigPrefs;

public class ScannerSettings {

    public static int getScanLanguageIndex() {
        int languageIndex = ConfigPrefs.getPreference("scan_language_index", 0);

        return languageIndex;
    }

    public static int getTransFromLanguageIndex() {
        int index = ConfigPrefs.getPreference("trans_from_language_index", 0);

        return index;
    }

    public static int getTransToLanguageIndex() {
        int index = ConfigPrefs.getPreference("trans_to_language_index", 0);

        return index;
    }

    /**
     * Returns the raw auto-cut value, default 1; isAutoCut is true only when it equals 1, so any
     * other mode reads as off there.
     */
    public static int getAutoCutMode() {
        return ConfigPrefs.getPreference("scanner_auto_cut", 1);
    }

    public static boolean isAutoCut() {
        int is_auto_cut = ConfigPrefs.getPreference("scanner_auto_cut", 1);

        return is_auto_cut == 1 ? true : false;
    }

    /**
     * The default 1 turns the level vial on when unset, whereas gridlines and flashlight default
     * to 0 and start off.
     */
    public static boolean isLevelVialOn() {
        int vialOn = ConfigPrefs.getPreference("camera_level_vial", 1);

        return vialOn == 1 ? true : false;
    }

    public static boolean isGridlinesOn() {
        int gridlinesOn = ConfigPrefs.getPreference("camera_gridlines", 0);

        return gridlinesOn == 1 ? true : false;
    }

    public static boolean isFlashlightOn() {
        int flashlightOn = ConfigPrefs.getPreference("camera_flashlight", 0);

        return flashlightOn == 1 ? true : false;
    }

    public static int getDefaultFilters() {
        return ConfigPrefs.getPreference("scanner_def_filters", 1);
    }
}
