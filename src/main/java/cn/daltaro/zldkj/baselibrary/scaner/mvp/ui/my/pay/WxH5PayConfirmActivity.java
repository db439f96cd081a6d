/*
 * Shows a WeChat H5 payment page in a WebView and then asks the user to confirm the result. The
 * link, order number and referer come from the intent extras, and the page is loaded with that
 * referer as its Referer header. After 2 seconds a non-cancelable `PayCheckoutDialog` appears. Its
 * buttons, and every resume while unpaid, ask the presenter to query the order with a `from` code.
 * `onOrderDetail` either records `paid` or finishes the screen with a toast.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.my.pay;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;

import java.util.HashMap;
import java.util.Map;

import app.dialog.PayCheckoutDialog;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import cn.zalmevex.ocr.scanner.R;

public class WxH5PayConfirmActivity extends BaseActivity<WxH5PayPresenter> implements
    WxPayConfirmContract.WxPayConfirmView {

  public WebView webView;
  public ImageView backButton;
  public TextView titleView;

  public String link;
  public String wxReferer;
  public String orderNo;
  public PayCheckoutDialog dialog;

  /**
   * Becomes true only through `onOrderDetail` with `from == 0` and pay status 2. After that the
   * dialog buttons close the screen without another query.
   */
  public boolean paid = false;

  public static final String KEY_ORDER_NO = "key_order_no";
  public static final String KEY_LINK = "key_link";
  public static final String KEY_WX_REFERER = "key_wx_referer";

  /**
   * Packs the three strings that `getBundleData` reads back. `initEventAndData` refuses to
   * continue if any of them is empty.
   */
  public static Bundle buildArguments(String link, String orderNo, String wxReferer) {
    Bundle bundle = new Bundle();
    bundle.putString(KEY_LINK, link);
    bundle.putString(KEY_ORDER_NO, orderNo);
    bundle.putString(KEY_WX_REFERER, wxReferer);
    return bundle;
  }

  /**
   * `from` identifies the trigger: 0 is a resume poll, 1 the left button, 2 the right button after
   * its wait, and 3 close. Only 0 keeps the screen open. For codes 2 and 3, status 2 toasts
   * success and any other status toasts failure, then the screen finishes.
   */
  @Override
  public void onOrderDetail(CallbackGetOrderDetailBean entity, int from) {
    if (from == 0) {
      int payStatus = entity.getPay_status();
      if (payStatus == 2) {
        paid = true;
      }
    } else if (from == 1) { // 点击取消支付
      finish();
    } else if (from == 2 || from == 3) { // 点击完成支付或者支付失败/取消支付
      int payStatus = entity.getPay_status();
      if (payStatus == 2) {
        showToast("支付成功");
      } else {
        showToast("支付失败/取消");
      }
      finish();
    }
  }

  /**
   * Reads the extras without a null check, so this activity expects to be started with a bundle
   * from `buildArguments`.
   */
  public final void getBundleData() {
    Bundle bundleExtras = getIntent().getExtras();
    orderNo = bundleExtras.getString(KEY_ORDER_NO);
    link = bundleExtras.getString(KEY_LINK);
    wxReferer = bundleExtras.getString(KEY_WX_REFERER);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_wx_pay_confirm;
  }

  public final void initView() {
    backButton = findViewById(R.id.iv_back);
    titleView = findViewById(R.id.tv_title);
    webView = findViewById(R.id.webView);

    initWebSettings();

    backButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onViewClick(View view) {
        finish();
      }
    });

    titleView.setText("微信支付");

    // The referer is always sent as a header here, and the empty check in `initEventAndData`
    // guarantees it has a value.
    Map<String, String> extraHeaders = new HashMap<>();
    extraHeaders.put("Referer", wxReferer);

    webView.loadUrl(link, extraHeaders);

    // 延迟后弹出订单检查对话框
    new Handler().postDelayed(() -> {
      if (!isFinishing()) {
        checkOrderStatus();
      }
    }, 2000);

  }

  private void checkOrderStatus() {
    showPayDialog();
  }

  public void initWebSettings() {
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);                 //设置js可用
    settings.setSupportZoom(true);                       //设置可以支持缩放
    settings.setBuiltInZoomControls(true);       //设置出现缩放工具
    settings.setDisplayZoomControls(false);    //不显示webview缩放按钮
    settings.setUseWideViewPort(true);                  // 打开页面时， 自适应屏幕
    settings.setLoadWithOverviewMode(true);       // 打开页面时， 自适应屏幕
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);     //单列布局
    settings.setAllowFileAccess(true);                //设置webView的内容允许访问本地文件
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);
    // 证书错误时取消加载；非http链接交给系统打开
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
      }

      // URLs beginning with "http" stay in the WebView. Other schemes are handed to the system,
      // with failures caught and printed, and true is returned so the WebView does not load them.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http")) {
          return false;
        } else {
          try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          } catch (Exception e) {
            e.printStackTrace();
          }
          return true;
        }
      }
    });
    webView.setWebChromeClient(new WebChromeClient());
  }

  @Override
  public void initEventAndData() {
    // All three extras must be non-empty. Otherwise a toast is shown and no page or dialog is set
    // up.
    if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(link) || TextUtils.isEmpty(wxReferer)) {
      showToast("订单数据异常");
      return;
    }
    initView();
  }

  @Override
  public void initToolbar() {
    getBundleData();
  }

  @Override
  public void inject() {
    if (mPresenter == null) {
      mPresenter = new WxH5PayPresenter();
    }
  }

  /**
   * Builds the dialog once with touch and back cancelling turned off, and sets the listener again
   * on each call. The dialog is shown without checking whether the activity is finishing.
   */
  public final void showPayDialog() {
    if (dialog == null) {
      dialog = new PayCheckoutDialog(mActivity);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setCancelable(false);
    }

    dialog.setOnDialogClickListener(new PayCheckoutDialog.PayCheckoutListener() {
      @Override
      public void onLeftClick() {
        dialog.dismiss();
        if (!paid) {
          mPresenter.queryOrderStatus(orderNo, 1);
        } else {
          finish();
        }
      }

      @Override
      public void onRightClick() {
        dialog.dismiss();
        if (!paid) {
          showLoadingCustomMsgDialogOfNoCancelable("正在检查订单...");
          new Handler().postDelayed(() -> {
            recheckOrder();
          }, 4000);
        } else {
          showToast("支付成功");
          finish();
        }
      }

      private void recheckOrder() {
        dismissLoadingCustomMsgDialogOfNoCancelable();
        mPresenter.queryOrderStatus(orderNo, 2);
      }

      @Override
      public void onClose() {
        if (!paid) {
          mPresenter.queryOrderStatus(orderNo, 3);
        } else {
          finish();
        }
      }
    });
    dialog.show();
  }

  /**
   * Queries with `from = 0` on every resume while unpaid, including the first one. This lets the
   * result of the payment page set `paid` before the user touches the dialog.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (paid == false) {
      mPresenter.queryOrderStatus(orderNo, 0);
    }
  }

}
