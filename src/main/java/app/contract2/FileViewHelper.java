/*
 * Gets a SelectionView's FragmentActivity and returns it as its Activity supertype.
 */
package app.contract2;

import android.app.Activity;

public final class FileViewHelper {

    public static Activity getActivity(final SelectionContract.SelectionView view) {
        return view.getFragmentActivity();
    }
}
