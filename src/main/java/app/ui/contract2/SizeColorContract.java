/*
 * Uses the same four presenter methods as PhotoPickContract, with a view that also shows function
 * entries, sizes, colors and size classifications. The presenter loads photos, takes one path, a
 * capture trigger from a View, or album files with a path. The view reacts with a menu, an empty
 * state, deletions, ads, selection changes and permission results.
 */
package app.ui.contract2;

import android.view.View;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetAdBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.FnResourseBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoColorBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.SizeClassificationBean;

import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

public interface SizeColorContract {

    /**
     * Holds every PhotoPickView method with the same signature plus three list methods, yet does
     * not extend it, so neither view type can stand in for the other.
     */
    interface SizeColorView extends PhotoScanView {
        /** 设置/展示功能入口列表 */
        void showFunctions(List<FnResourseBean> functions);

        /** 显示尺寸 */
        void showSizes(List<PhotoSizeBean> sizes);

        /** 显示颜色 */
        void showColors(List<PhotoColorBean> colors);

        /** 显示尺寸分类 */
        void showClassifications(List<SizeClassificationBean> classifications);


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

    interface SizeColorPresenter extends BasePresenter<SizeColorView> {


        void pickPhotoPath(String photoPath);

        void loadPhotos();

        void onTakePhoto(View view);

        void processAlbumFiles(ArrayList<AlbumFile> result, String path);
    }
}
