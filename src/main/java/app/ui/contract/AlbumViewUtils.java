/*
 * Gets an album view's Activity by returning its getFragmentActivity result.
 */
package app.ui.contract;

import android.app.Activity;

public final class AlbumViewUtils {

    public static Activity getViewActivity(final AlbumContract.AlbumView view) {

        return view.getFragmentActivity();
    }
}
