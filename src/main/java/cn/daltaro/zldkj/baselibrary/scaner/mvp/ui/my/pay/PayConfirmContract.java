/*
 * Declares the view and presenter pair for querying an order's status by orderSn and showing the
 * returned order detail.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.my.pay;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

public interface PayConfirmContract {
  interface PayConfirmView extends PhotoScanView {

    void onOrderDetail(CallbackGetOrderDetailBean entity,int from);
  }

  interface PayConfirmPresenter extends BasePresenter<PayConfirmView> {

    /**
     * Takes the same kind of int from value that onOrderDetail receives.
     */
    void queryOrderStatus(String orderSn, int from);
  }
}
