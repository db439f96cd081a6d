/*
 * Gets a picture-list view's Activity by returning its getFragmentActivity result.
 */
package app.ui.contract;

import android.app.Activity;

public final class ListViewUtils {

    public static Activity getViewActivity(final PicListContract.PicListView view) {

        return view.getFragmentActivity();
    }
}
