/*
 * Declares the view and presenter pair for a screen built around user details, goods and orders.
 * The view gets progress, notice and error callbacks, and shows a UserDetailBean, a GoodListBean,
 * an order detail, a count, or a MakeOrderBean with a string. The presenter is bound to this view
 * and opens a URL from an Activity, submits, loads and cancels orders, refreshes the cart and
 * searches goods by a key. NewContract declares the same members, except that its error callback
 * is showError6.
 */
package app.contract3;

import android.app.Activity;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.MakeOrderBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface ElseContract {
    interface ElseView extends PhotoScanView {

        void showProgress();

        void hideProgress();

        void showUserDetail(UserDetailBean userDetailBean);

        void showNotice(String ha);

        void showError7(String msg);

        void showGoodList(GoodListBean goodListBean);

        void showOrderDetail(CallbackGetOrderDetailBean detailBean);

        void showCount(int i);

        void showMakeOrder(MakeOrderBean makeOrderBean, String s);
    }

    interface ElsePresenter extends BasePresenter<ElseView> {

        void openPage(Activity mActivity, String url);

        void submitOrder(String showId, String str);

        void loadOrderDetail();

        void refreshCart();

        void cancelOrder();

        void queryGood(String searchKey);
    }
}
