/*
 * Defines an order screen. Presenter is declared before View2 yet names it, which Java nested
 * types allow. The presenter handles address choice, loaded ID-photo lists, cancel, refresh, order
 * creation, payment with an Activity, submission and back. The view shows goods, user, status,
 * price, count, dates and ID photos, plus created-order, success, error, retry and failed-load
 * states.
 */
package app.contract;

import android.app.Activity;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdcBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.MakeOrderBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

import java.util.List;

public interface OrderContract {

    interface Presenter extends BasePresenter<View2> {

        /**
         * Takes the selected address as a result id string.
         */
        void onAddressSelected(String resultId);

        /**
         * Hands the presenter an already loaded list of IdcBean.
         */
        void onIdcListLoaded(List<IdcBean> list);

        void onCancel();

        void onRefresh();

        void onCreateOrder();

        /**
         * Payment needs the calling Activity plus one string argument, named bean even though it
         * is a String.
         */
        void startPayment(Activity activity, String bean);

        /**
         * Takes four unnamed strings whose order is fixed by the implementation.
         */
        void submitOrder(String s, String s1, String s2, String s3);

        void onBack();
    }

    interface View2 extends PhotoScanView {

        // 显示获取商品列表数据
        void showGoodList(GoodListBean data);

        void showUserDetail(UserDetailBean data);

        void showStatus(String data);

        void showCount(int count);

        void showPrice(String price);

        /**
         * Lets the view save without going through payment.
         */
        void saveWithoutPay();

        /**
         * Pairs the created order with its image path.
         */
        void showOrderCreated(MakeOrderBean makeOrderBean, String imagePath);

        //成功
        void showSuccess();

        void showTitle(String title);

        /**
         * Shows a date string; the parameter is named title.
         */
        void showDate(String title);

        void showIdcs(List<IdcBean> data);

        void showEmpty();

        void showNote(String note);

        void showRetry();

        void clearCart();

        void onFinishRequest(String message);

        void navigateBack();

        void showOrderDetail(CallbackGetOrderDetailBean data);

        void onRetry();

        void showGoodDetail(GoodListBean data);

        void showOrderError(String message);

        void showLoadingFailed();
    }

}
