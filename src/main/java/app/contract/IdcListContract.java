/*
 * Defines an ID-photo list screen. The view shows the list, an order detail, status text, empty
 * and retry states and write-permission success. The presenter refreshes, saves photos for a list
 * with a path and size, and accepts a picked file string.
 */
package app.contract;

import android.view.View;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdcBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.IdcOrdeDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

import java.util.List;

public interface IdcListContract {
    interface View2 extends PhotoScanView {


        //显示证件照列表
        void showIdcList(List<IdcBean> data);

        //显示订单
        void showIdcOrderDetail(IdcOrdeDetailBean data);

        /**
         * Free-form status text, separate from the empty and retry states below.
         */
        void showStatusText(String text);

        //重试
        void onRetry();

        void onFinish();

        void navigateBack();

        void showEmptyState();

        void showRetry();

        /**
         * Takes the android.view.View involved in the write-permission success.
         */
        void showRegisterWritePermissionsSuccess(View viewV);
    }

    interface Presenter extends BasePresenter<View2> {

        //刷新
        void onRefresh();

        //保存图片
        void savePhoto(List<IdcBean> list, String imagePath, PhotoSizeBean photoSizeBean, boolean b);

        /**
         * Takes one string from the caller; its meaning is set by the implementation.
         */
        void onFilePicked(String stringExtra);
    }

}
