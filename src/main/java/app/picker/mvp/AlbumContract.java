/*
 * MVP contract for picking photos from the album. The presenter is fed loaded album files or raw
 * image bytes and error messages. It saves chosen pictures with a bucket name and a duration
 * value, then signals completion. The view shows progress for a total count, tips, messages, a
 * title, folders and pictures, or the picture list as a JSON string. It exposes both a plain
 * Activity and a FragmentActivity.
 */
package app.picker.mvp;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;

import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

public interface AlbumContract {
    interface AlbumPresenter extends BasePresenter<AlbumView> {
        void savePics(List<PicBean> pics, String bucketName, long duration);

        void onCompleted();

        void onImageBytes(byte[] originalBytes);

        /**
         * @param albumFiles 图集列表
         */
        void onAlbumFilesLoaded(ArrayList<AlbumFile> albumFiles);

        void showError(String message);


    }

    interface AlbumView extends PhotoScanView {
        void showProgress(long total);

        void showTip(String tip);

        void hideProgress();

        void showMessage(String message);

        void showRegisterWritePermissionsSuccess(View v);
        void showTitle(String title);

        @Override
        Activity getViewContext();

        void showFolders(List<FolderBean> folderList);

        void showPics(List<PicBean> picList);
        /**
         * AlbumViewUtils reads this accessor rather than getViewContext to obtain the activity.
         */
        FragmentActivity getFragmentViewContext();
        void showPicsJson(String _s);
    }
}
