/*
 * Walks OrderPayPresenter through a logged-in purchase, with a proxy view that records the first
 * argument of each view call by method name. Each step therefore reads what the presenter last
 * showed. The steps run in the order the page needs: load the plans, submit an order for one plan,
 * start the H5 pay, then query the order before and after the server marks it paid.
 */
package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import alipay.PayResult;
import app.contract.OrderPayContract;
import app.prefs.AppPrefs;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.MakeOrderBean;
import testsupport.AppTestBase;

/**
 * The gold VIP page's order flow against the stand-in server: plans, the order, the Alipay channel
 * and the order-result query; the order stays unpaid and VIP off, and counts as paid (pay_status 2)
 * only after the test itself marks it paid on the server.
 */
public class OrderPayPresenterTest extends AppTestBase {

    /**
     * Holds the latest first argument for each view method name. A later call replaces an earlier
     * one, which the second queryOrder relies on.
     */
    private final Map<String, Object> shown = new HashMap<>();

    private OrderPayPresenter presenter(Activity activity) {
        OrderPayPresenter presenter = new OrderPayPresenter();
        presenter.view = (OrderPayContract.View) Proxy.newProxyInstance(OrderPayContract.View.class.getClassLoader(),
                new Class<?>[]{OrderPayContract.View.class}, (proxy, method, args) -> {
                    if (args != null && args.length > 0) {
                        shown.put(method.getName(), args[0]);
                    }
                    // getViewContext returns the real activity; every other view method returns
                    // null.
                    return method.getName().equals("getViewContext") ? activity : null;
                });
        return presenter;
    }

    @Test
    public void orderStaysUnpaidUntilTheServerReportsItPaid() {
        logIn("erin", "pw-erin");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderPayPresenter presenter = presenter(activity);

        presenter.loadData();
        GoodListBean plans = (GoodListBean) shown.get("showGoodList");
        // Three plans come back, and the second plan's goods id is the one ordered.
        assertEquals(3, plans.getGoods_price_array().size());
        String goodsId = plans.getGoods_price_array().get(1).getGoods_id();
        assertNotNull(goodsId);

        presenter.submitPay(goodsId, "2");
        MakeOrderBean order = (MakeOrderBean) shown.get("showMakeOrder");
        // The order number shown by showMakeOrder is what both queries use.
        assertNotNull(order.getOrder_sn());

        presenter.startH5Pay(activity, order.getUrl());
        // The H5 pay ends without payment, and the notice parses as a PayResult with status 6001.
        assertEquals("6001", new PayResult((String) shown.get("showNotice")).getResultStatus());

        presenter.queryOrder(order.getOrder_sn());
        CallbackGetOrderDetailBean detail = (CallbackGetOrderDetailBean) shown.get("showOrderDetail");
        // Before the order is marked paid, pay_status is not 2, no 支付成功 toast is shown and VIP
        // stays off.
        assertNotEquals(2, detail.getPay_status());
        assertNotEquals("支付成功", shown.get("showToast"));
        assertFalse(AppPrefs.isVip());

        // only the test's own call marks the order paid; the app then reports the payment
        server().setOrderPaid(order.getOrder_sn());
        presenter.queryOrder(order.getOrder_sn());
        // After setOrderPaid, the same query reports pay_status 2 and shows the 支付成功 toast.
        assertEquals(2, ((CallbackGetOrderDetailBean) shown.get("showOrderDetail")).getPay_status());
        assertEquals("支付成功", shown.get("showToast"));
        presenter.detachView();
    }
}
