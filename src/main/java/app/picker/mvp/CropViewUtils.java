/*
 * Returns a crop view's activity via getFragmentViewContext, not getViewContext.
 */
package app.picker.mvp;

import android.app.Activity;

public final class CropViewUtils {
    public static Activity getActivity(CropContract.CropView view) {
        return view.getFragmentViewContext();
    }
}
