/*
 * Returns a PicPickerView's activity via getFragmentViewContext, not getViewContext.
 */
package app.picker.mvp;

import android.app.Activity;

public final class FolderViewUtils {
    public static Activity getActivity(PicPickerContract.PicPickerView view) {
        return view.getFragmentViewContext();
    }
}
