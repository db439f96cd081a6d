/*
 * Declares a view and presenter pair for querying an order's status by orderNo and receiving the
 * order detail.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.my.pay;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

public interface WxPayConfirmContract {
  interface WxPayConfirmView extends PhotoScanView {

    void onOrderDetail(CallbackGetOrderDetailBean entity,int from);
  }

  interface WxPayConfirmPresenter extends BasePresenter<WxPayConfirmView> {

    /**
     * Its int from parameter mirrors the one onOrderDetail receives.
     */
    void queryOrderStatus(String orderNo, int from);
  }
}
