/*
 * Defines a layout-order screen's view. It shows layout configs, count, price, note, title, goods
 * and ID-photo order details, and it receives the order result, the raw payment result and edit
 * outcomes. It also covers empty, retry, failed-load, clear and back states; the presenter adds
 * nothing to BasePresenter.
 */
package app.contract;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.MakeOrderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.LayoutDataBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.IdcOrdeDetailBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

import java.util.List;

public interface LayoutOrderContract {
    interface View2 extends PhotoScanView {

        // 显示布局排版数据
        void showLayoutConfigs(List<LayoutDataBean.ConfigBean> data);

        /**
         * Hides the view's dialog.
         */
        void hideDialog();

        void showCount(int count);

        void showPrice(String price);

        void showEmpty();

        void showNote(String note);

        void showTitle(String text);

        void onFinishRequest(String msg);

        /**
         * Hands over the Alipay SDK's raw result string, unparsed.
         */
        void showPayResult(String result);

        /**
         * Pairs the created order with the image path it belongs to.
         */
        void showOrderResult(MakeOrderBean data, String imagePath);

        /**
         * Edit outcomes come as two separate callbacks, success and error, each with a message
         * string.
         */
        void showEditSuccess(String msg);

        void showEditError(String msg);

        void onRetry();

        /**
         * Load-failure state, distinct from onRetry and showEmpty.
         */
        void showLoadingFailed();

        void showGoodDetail(GoodListBean data);

        void showIdcOrderDetail(IdcOrdeDetailBean data);

        void navigateBack();

        void clearData();
    }

    interface Presenter extends BasePresenter<View2> {

    }

}
