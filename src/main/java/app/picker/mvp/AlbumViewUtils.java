/*
 * Returns an album view's activity via getFragmentViewContext, not getViewContext.
 */
package app.picker.mvp;

import android.app.Activity;

public final class AlbumViewUtils {
    public static Activity getActivity(AlbumContract.AlbumView view) {
        return view.getFragmentViewContext();
    }
}
