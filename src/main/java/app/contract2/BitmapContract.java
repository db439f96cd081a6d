/*
 * Pairs a PhotoScanView-based view with a BasePresenter typed on it; the presenter receives a
 * Bitmap to save.
 */
package app.contract2;

import android.graphics.Bitmap;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

public interface BitmapContract {
    interface BitmapView extends PhotoScanView {

        void showBitmapSaved();

    }

    interface BitmapPresenter extends BasePresenter<BitmapView> {
        void saveBitmap(Bitmap autoContourBitmap);
    }
}
