/*
 * Gets the Activity of a permission view through its FragmentActivity getter.
 */
package app.ads.view;

import android.app.Activity;

public final class ViewContextUtils {

    public static Activity getViewActivity(PermissionContract.UpdateView view) {
        return view.getFragmentActivity();
    }
}
