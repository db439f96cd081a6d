// Stand-in for Banner 1.4.x's com.youth.banner.loader.ImageLoaderInterface (not served by any
// registry here): makes each page's view and shows one image (the item given to setImages) in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
