/*
 * Pairs an image-filter view with a presenter bound to it through BasePresenter. The view shows
 * bitmaps, filtered bitmaps, file paths and names, a time, point arrays, filters and a card in its
 * scanned, cropped and result forms. The presenter takes path changes, detected or cropped points,
 * and bitmaps to filter, process, crop, sync or save with a path, quality and file name.
 */
package app.ui.contract;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import androidx.fragment.app.FragmentActivity;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.PicFilterBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;

import java.util.List;

public interface ImageFilterContract {
    public interface ImageFilterView extends PhotoScanView {
        void showBitmapResult(Bitmap bitmap);

        void showBitmap(Bitmap bitmap);

        /**
         * Gives the view's host as a FragmentActivity.
         */
        FragmentActivity getContext();

        void showFilePath(String path);

        void showPathResult(String path);

        void showFileName(String s);

        void showTime(long settingSaveSize);

        void showCardScanned(CardScanBean cardScanBean);

        void showCardCropped(CardScanBean cardScanBean);

        void showCardResult(CardScanBean cardScanBean);

        void showPoints(Point[] points);

        void showFilteredBitmap(Bitmap bitmap);

        void showFilters(List<PicFilterBean> picFilterBeans);

    }

    /**
     * Apart from onPathChanged and onBitmapReady, every callback here carries an int type value.
     */
    public interface ImageFilterPresenter extends BasePresenter<ImageFilterView> {
        void onPathChanged(String s);

        void onBitmapReady(Bitmap bitmap);

        void onCropPoints(Bitmap bitmap, PicBean picBean, Point[] result, int type);

        void onPointsDetected(Context context, String sourcePath, Point[] points, int type);

        void onPicFiltered(PicBean picBean, int type);

        void onBitmapFiltered(Bitmap bitmap, String path, String filename, int type);

        void onBitmapForPic(Bitmap bitmap, int type, PicBean picBean);

        void onBitmapSynced(Bitmap bitmap, int type);

        void onBitmapProcessed(Bitmap bitmap, int type);

        void onBitmapCropped(Bitmap bitmap, int type);

        void onBitmapSaved(Bitmap bitmap, String path, int quality, String filename, int type);

        void onContextPath(Context context, String path, int type);

    }
}
