/*
 * Declares a view and presenter pair with the same shape as ElseContract: progress, notice and
 * error callbacks, plus display of user details, a goods list, an order detail, a count and a
 * MakeOrderBean with a string. The presenter is typed to this view and opens a URL from an
 * Activity, submits, loads and cancels orders, refreshes the cart and queries goods. The only
 * difference is the error callback's name, showError6 instead of showError7.
 */
package app.contract3;

import android.app.Activity;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.MakeOrderBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

public interface NewContract {
    public interface NewView extends PhotoScanView {
        void showProgress();

        void hideProgress();
        void showUserDetail(UserDetailBean userDetailBean);

        void showNotice(String ha);
        void showError6(String msg);

        void showGoodList(GoodListBean goodListBean);

        void showOrderDetail(CallbackGetOrderDetailBean detailBean);

        void showCount(int i);

        void showMakeOrder(MakeOrderBean makeOrderBean, String s);
    }

    public interface NewPresenter extends BasePresenter<NewView> {

        void openPage(Activity mActivity, String url);

        void submitOrder(String showId,String str);

        void loadOrderDetail();
        void refreshCart();

        void cancelOrder();

        void queryGood(String searchKey);
    }
}
