/*
 * Declares the contract between an album screen and its presenter. AlbumView takes pictures,
 * picture lists, card scans, paths, text and timed messages to display. AlbumPresenter is bound to
 * AlbumView through BasePresenter and takes events such as uploaded picture lists, captured,
 * processed or saved image bytes, swapped pictures and album selections, most with an int type.
 * Both only declare methods, and they fix no call order.
 */
package app.ui.contract;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

public interface AlbumContract {
    public interface AlbumView extends PhotoScanView {
        void showMessage(String message);

        void showTimedMessage(long time, String message);

        void showPic(PicBean picBean);

        void showPics(List<PicBean> pics, int type);

        void showCardScan(CardScanBean cardScanBean);

        void showPicItemAt(PicBean picBean, int position);

        void showPicItem(int position, PicBean picBean);

        void showPath(String path);

        void showPicList(List<PicBean> pics);

        void showCardItem(CardScanBean cardScanBean);

        void showPicDetail(PicBean picBean);

        void showText(String text);

        void hideLoading();

        void showPicSaved(PicBean picBean);
        /**
         * Overrides the getViewContext declared in a supertype, here returning an Activity.
         */
        @Override
        public Activity getViewContext();
        /**
         * AlbumViewUtils.getViewActivity returns this value.
         */
        public FragmentActivity getFragmentActivity();

        void showRegisterWritePermissionsSuccess(View v);
    }

    public interface AlbumPresenter extends BasePresenter<AlbumView> {
        void onPicsUploaded(List<PicBean> pics, String url, long time, int type);

        void onBytesForPic(byte[] bytes, int size, PicBean pic);

        void onPicItemClicked(PicBean picBean, int position);

        void onPicsTimed(List<PicBean> pics, long time, int type);

        void onPicSwapped(PicBean first, PicBean second, int type);

        void onImageProcessed(byte[] bytes, int size);

        void onImageSaved(byte[] bytes, int size);

        void onImageCaptured(byte[] bytes, int size);

        void onBytesCaptured(byte[] bytes, int size);

        void onPathResult(String path, int type);

        void onAlbumSelected(List<AlbumFile> files, int type);

        void onAlbumFilesResult(ArrayList<AlbumFile> list, int type);
    }
}
