/*
 * Returns a file selection view's context as an Activity, with no cast.
 */
package app.ui.contract2;

import android.app.Activity;

public final class ViewContextHelper {

    public static Activity getActivity(FileSelectContract.FileSelectView view) {
        return view.getViewContext();
    }
}
