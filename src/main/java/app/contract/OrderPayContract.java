package app.contract;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.MakeOrderBean;

import android.app.Activity;

/**
 * Contract of a VIP plan page (GoldVipComboFragment) and OrderPayPresenter: plans, the order, the
 * pay channel and the order-result query.
 */
public interface OrderPayContract {

    interface View extends PhotoScanView {
        /** The plans of api/goods/goodsList. */
        void showGoodList(GoodListBean bean);

        /** The order made by api/pay.vip.pay/makeOrder and its pay channel. */
        void showMakeOrder(MakeOrderBean makeOrderEntity, String payType);

        /** A WeChat pay result code. */
        void showCount(int errCode);

        /** The raw Alipay result string. */
        void showNotice(String result);

        /** Time to query the order. */
        void showProgress();

        /** The user has logged in or the user data changed. */
        void hideProgress();

        void showOrderDetail(CallbackGetOrderDetailBean result);

        void showUserDetail(UserDetailBean userDetailEntity);

        /** A random comment text ("" when none). */
        void showError7(String content);
    }

    /**
     * Each method starts one step of the plan, order and pay flow, and its results come back
     * through View.
     */
    interface Presenter extends BasePresenter<View> {
        void loadData();

        void submitPay(String goodsId, String payChannel);

        void startH5Pay(Activity activity, String orderInfo);

        void onPaySuccess();

        /**
         * orderSn is the order number whose payment result is queried.
         */
        void queryOrder(String orderSn);

        void loadOrderDetail();
    }
}
