/*
 * Defines a photo check screen. The view shows check standards and results, photo sizes and the
 * selected size, ads, saved files, the second-stage ID-photo result, an empty view and progress.
 * The presenter receives a chosen path, view clicks, count changes and size changes, and these
 * drive what the view is later told to show.
 */
package app.contract;

import android.view.View;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoV2Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetAdBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.CheckStandardBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

import java.util.List;

public interface PhotoCheckContract {
    interface View2 extends PhotoScanView {
        // 显示检测标准数据
        void showStandard(CheckStandardBean data);

        //刷新
        void onRefresh();

        /**
         * Shows one size, while showSizeList shows the full list.
         */
        void showPhotoSize(PhotoSizeBean photoSize);

        /**
         * Uses the same CheckStandardBean type as showStandard, here for a check result.
         */
        void showCheckResult(CheckStandardBean data);

        //显示尺寸列表数据
        void showSizeList(List<PhotoSizeBean> data);

        /**
         * Camera and write permission successes arrive through separate callbacks, each with the
         * android.view.View involved.
         */
        void showRegisterWritePermissionsSuccess(View viewV);

        void showRegisterCameraPermissionsSuccess(View viewV);

        //显示选中尺寸
        void showSelectedSize(PhotoSizeBean photoSize);

        //显示广告集合
        void showAds(List<GetAdBean> data);

        void onFinishRequest(String msg);

        //显示存储过程数据
        void showSavedFile(FileBean data);

        //显示证件照二次加工结果数据
        void showIdPhotoV2(IdPhotoV2Bean data);

        //显示空视图
        void showEmptyView();

        void hideProgress();
    }

    interface Presenter extends BasePresenter<View2> {
        //路径选中
        void onPathSelected(String path);

        //View的点击调度
        void onViewClick(View v);

        //数量改变
        void onCountChanged(int count);

        //尺寸改变
        void onSizeChanged(String name, int width, int height);
    }

}
