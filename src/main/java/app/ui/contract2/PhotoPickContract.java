/*
 * Defines a photo picking screen. The presenter loads photos, starts a capture from a View, and
 * takes either a single photo path or a batch of album files with a path. The view shows colors,
 * ads, a menu, an empty state, single deletions, selection changes and permission results, and
 * each permission callback carries the View involved.
 */
package app.ui.contract2;

import android.view.View;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetAdBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoColorBean;

import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

public interface PhotoPickContract {

    interface PhotoPickView extends PhotoScanView {
        /** 显示颜色列表 */
        void showColors(List<PhotoColorBean> photos);
        /** 打开弹出菜单 */
        void showMenu(View view);
        /** 隐藏弹出菜单 */
        void hideMenu();

        /** 显示照片为空 */
        void showPhotoEmpty();

        /** 单张图片删除成功 */
        void onPhotoDeleted(long itemId);

        void showAds(List<GetAdBean> data);

        void clearSelection();

        void showRegisterCameraPermissionsSuccess(View v);// 注册相机权限成功

        void onPhotoSelected();
        /** 注册读写权限错误或取消 */
        void showRegisterWritePermissionsErro(View view);
        /** 注册读写权限成功 */
        void showRegisterWritePermissionsSuccess(View view);
    }

    interface PhotoPickPresenter extends BasePresenter<PhotoPickView> {


        void pickPhotoPath(String photoPath);

        void loadPhotos();

        void onTakePhoto(View view);

        void processAlbumFiles(ArrayList<AlbumFile> result, String path);
    }
}
