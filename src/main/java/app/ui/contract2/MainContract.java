/*
 * Defines the main screen contract. The presenter loads app configuration, checks updates,
 * versions and ad configuration, requests permissions and registers the camera. The view answers
 * with soft update prompts, progress and loading states, tab selection, a no-network notice, goods
 * details, swipe and banner toggles, opening a URL or settings, and permission success callbacks
 * that carry the View involved.
 */
package app.ui.contract2;

import android.content.Context;
import android.view.View;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GoodsDetailForeverBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.SoftUpdateBean;

public interface MainContract {

    interface MainPresenter extends BasePresenter<MainView> {
        /**
         * 加载App配置
         */
        void loadAppConfig();

        /**
         * 检测更新
         */
        void checkUpdate();

        /**
         * 请求权限
         */
        void requestPermissions();

        /**
         * 检测版本
         */
        void checkVersion();
        void registerCamera();

        /**
         * 检测广告配置
         */
        void checkAdConfig(Context context);
    }

    interface MainView extends PhotoScanView {
        /**
         * 显示软更新
         */
        void showSoftUpdate(SoftUpdateBean softUpdateBean);
        /**
         * 隐藏加载动画
         */
        void dismissProgress();
        /**
         * 显示选中的Tab
         */
        void showTabIndex(int position);
        /**
         * 提示网络异常
         */
        void showNoNetwork();
        /**
         * 显示商品详情
         */
        void showGoodsDetail(GoodsDetailForeverBean goodsDetails);
        /**
         * 设置是否可以滑动
         */
        void setSwipeEnabled(boolean isSwipeEnabled);
        /**
         * 显示广告
         */
        void setBannerVisible(boolean isShow);
        /**
         * 打开URL
         */
        void openUrl(Context context, String url);
        /**
         * 注册相机权限成功
         */
        void showRegisterCameraPermissionsSuccess(View view);
        /**
         * 注册读写权限成功
         */
        void showRegisterWritePermissionsSuccess(View view);

        /**
         * Like openUrl, takes the Context to open from instead of relying on the view's own
         * context.
         */
        void openSettings(Context context);

        void showLoadingState();
    }
}
