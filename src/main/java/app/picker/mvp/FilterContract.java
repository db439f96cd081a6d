/*
 * MVP contract for the filter screen: the presenter filters the image at a path, given a Context,
 * and receives finished bitmaps. The view lists available filters and is given a resulting image
 * path.
 */
package app.picker.mvp;

import android.content.Context;
import android.graphics.Bitmap;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.PicFilterBean;

import java.util.List;

public interface FilterContract {

    interface FilterPresenter extends BasePresenter<FilterView> {
        void applyFilterTo(Context ctx, String path);

        void onBitmapReady(Bitmap bitmap);
    }

    interface FilterView extends PhotoScanView {
        void showFilterList(List<PicFilterBean> filterBeans);

        void showFilterPath(String path);

    }
}
