/*
 * Defines a layout detail screen's view. It shows note, price, count, layout, photo sizes, goods
 * detail and ads, and it gets an order result paired with an image path. It also handles empty,
 * loaded and retry states, clearing, and write-permission success or failure; the presenter adds
 * nothing to BasePresenter.
 */
package app.contract;

import android.view.View;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetAdBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.MakeOrderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.LayoutBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

import java.util.List;

public interface LayoutDetailContract {
    interface View2 extends PhotoScanView {
        void showNote(String note);

        void showEmpty();

        void showPrice(String price);

        void showCount(int count);

        /**
         * Failure counterpart of showRegisterWritePermissionsSuccess; both take the
         * android.view.View involved.
         */
        void showRegisterWritePermissionsErro(View viewV);

        void showRegisterWritePermissionsSuccess(View viewV);

        void showLayout(LayoutBean data);

        void showPhotoSizes(List<PhotoSizeBean> data);

        void showGoodDetail(GoodListBean data);

        //显示广告集合
        void showAds(List<GetAdBean> data);

        /**
         * Delivers the created order together with the image path it belongs to.
         */
        void showOrderResult(MakeOrderBean data, String imagePath);

        /**
         * Clears what the view currently holds.
         */
        void clearData();

        //显示加载完成的状态
        void onLoaded();

        //重试
        void onRetry();
    }

    interface Presenter extends BasePresenter<View2> {

    }

}
