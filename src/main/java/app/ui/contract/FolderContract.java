/*
 * Pairs a folder view with a presenter bound to it through BasePresenter. The view shows folders,
 * paths, a file name, a timestamp, filters and a card in its crop, plain and result forms. The
 * presenter takes a done signal, a Context with an absolute path, and a set of bitmap callbacks.
 */
package app.ui.contract;

import android.content.Context;
import android.graphics.Bitmap;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.PicFilterBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;

import java.util.List;

public interface FolderContract  {
    public interface FolderView extends PhotoScanView {
        void showFolders(List<FolderBean> folders);

        void showPath(String path);

        void showFilePath(String s);

        void showFile(String filename);

        void showTimestamp(long sizeInMb);

        void showCardCrop(CardScanBean cardScanBean);

        void showCard(CardScanBean cardScanBean);

        void showFilters(List<PicFilterBean> picFilterBeans);

        void showCardResult(CardScanBean cardScanBean);

    }

    /**
     * Each onBitmap method passes a Bitmap with one or two extra values; the interface fixes no
     * order among them.
     */
    public interface FolderPresenter extends BasePresenter<FolderView> {
        void onDone();

        void onContextPathReady(Context context, String absolutePath);

        void onBitmapSelected(Bitmap bitmap);

        void onBitmapLabeled(Bitmap bitmap, int sz, String filename);

        void onBitmapChecked(Bitmap bitmap, int time);

        void onBitmapTimed(Bitmap bitmap, long sizeInMb);

        void onBitmapIndexed(Bitmap bitmap, int index);

        void onBitmapRotated(Bitmap bitmap, int rotation);

        void onBitmapNamed(Bitmap bitmap, String sizeStr, long sizeInMb);

        void onBitmapLoaded(Bitmap bitmap, int left);

    }
}
