/*
 * Gets an ImageView2's FragmentActivity and returns it as its Activity supertype.
 */
package app.contract2;

import android.app.Activity;

public final class ImageViewHelper {

    public static Activity getActivity(final ImageContract.ImageView2 view) {
        return view.getFragmentActivity();
    }
}
