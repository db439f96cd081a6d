// Stand-in for SmartCropper's me.pqpo.smartcropperlib.SmartCropper (not served by any registry
// here). There is no native edge detector here, so building it has nothing to do.
package me.pqpo.smartcropperlib;

import android.content.Context;

public class SmartCropper {

    public static void buildImageDetector(Context context) {
    }
}
