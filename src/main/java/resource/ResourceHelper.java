/*
 * Keeps the activity it is given and resolves drawables by resource id against that activity
 * through ContextCompat.
 */
package resource;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Reads the screen's resources.
 */
public class ResourceHelper {
    public Activity activity;

    public ResourceHelper(Activity activity) {
        this.activity = activity;
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(activity, resId);
    }
}
