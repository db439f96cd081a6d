/*
 * Hosts the payment step for an order and then asks the user to confirm the result. The intent's
 * extras are read into `order`, `channel` and `orderSn`. `initView` then picks the payment path
 * from `channel`: a WebView page, an HTML form, an external browser, an in-app ShanDe/WeChat
 * mini-program flow, or nothing. After a delay it shows a non-cancelable `PayCheckoutDialog`. Each
 * dialog button, and every resume after the first, asks the presenter to query the order status
 * with a `from` code. `onOrderDetail` reacts to that code, either recording `paid` or finishing
 * the screen with a toast.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.my.pay;

import android.content.Context;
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
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.MakeOrderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.ShanDeOrderBean;

import com.google.gson.Gson;
import com.pay.paytypelibrary.base.OrderInfo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dialog.PayCheckoutDialog;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import pay.PayCallback;
import pay.PayUtils;
import cn.zalmevex.ocr.scanner.R;
import util.SignUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class H5PayConfirmActivity extends BaseActivity<PayPresenter> implements
    PayConfirmContract.PayConfirmView {

  public WebView webView;
  public ImageView backButton;
  public TextView titleView;
  public String url;
  public String referer;
  public String form;
  public MakeOrderBean order;
  public String channel;
  public String orderSn;
  public PayCheckoutDialog dialog;

  /**
   * Set only by `onOrderDetail` with `from == 0` when the reported pay status is 2. Once true, the
   * dialog buttons finish directly instead of querying the server again.
   */
  public boolean paid = false;
  /**
   * Lets `onResume` skip the status query on the resume that follows creation, so polling starts
   * only when the user comes back from another app or page.
   */
  public boolean firstResume = true;

  public static final String KEY_CHANNEL = "key_channel";
  public static final String KEY_ORDER = "key_order";

  /**
   * Builds the extras this activity reads in `getBundleData`. The order travels as a Serializable
   * under `KEY_ORDER` and the channel as a string under `KEY_CHANNEL`.
   */
  public static Bundle buildArguments(MakeOrderBean order, String channel) {
    Bundle bundle = new Bundle();
    bundle.putString(KEY_CHANNEL, channel);
    bundle.putSerializable(KEY_ORDER, order);
    return bundle;
  }

  /**
   * Handles a status result, where `from` names the trigger that sent the query. 0 (resume) only
   * marks `paid` when the status is 2 and keeps the screen open. 1 (left button) finishes without
   * a toast. 2 (right button after the wait) and 3 (close) toast success for status 2, or failure
   * for anything else, then finish. For example, `from = 3` with status 1 toasts the failure text
   * and closes. Any other `from` value does nothing.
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
   * Fills `order`, `channel` and `orderSn`, which every later step reads. With no extras all three
   * stay null, and `initEventAndData` then stops at its empty-`orderSn` check.
   */
  public final void getBundleData() {
    Bundle bundleExtras = getIntent().getExtras();
    if (bundleExtras != null) {

      order = (MakeOrderBean) bundleExtras.getSerializable(KEY_ORDER);
      channel = bundleExtras.getString(KEY_CHANNEL);
      orderSn = order.getOrder_sn();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_wx_pay_confirm;
  }

  /**
   * Runs only after `orderSn` has been checked. It wires the views, configures the WebView, starts
   * the channel-specific payment and schedules the confirmation dialog.
   */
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

    titleView.setText("订单支付");

    // Channel "6" loads `order.getUrl()`, adding a Referer header only when a referer is present.
    // Nothing loads if the URL is empty, but the dialog is still scheduled.
    if (channel.equals("6")) {

      url = order.getUrl();
      referer = order.getReferer();

      if (!TextUtils.isEmpty(url)) {
        if (!TextUtils.isEmpty(referer)) {
          Map<String, String> extraHeaders = new HashMap<>();
          extraHeaders.put("Referer", referer);
          webView.loadUrl(url, extraHeaders);
        } else {
          webView.loadUrl(url);
        }
      }
    } else if (channel.equals("7")) {
      form = order.getForm();
      if (TextUtils.isEmpty(form)) {
        // An empty form returns before the delayed dialog is posted, so this screen stays open
        // with no confirmation dialog.
        return;
      }
      // A bare `<form` fragment is wrapped in an html/body shell before loading. Any other markup
      // is loaded as a full document.
      if (form.startsWith("<form")) {
        webView.loadData("<html><body>" + form + "</body></html>", "text/html", "UTF-8");
      } else {
        webView.loadData(form, "text/html", "UTF-8");
      }
    } else if (channel.equals("9")) {
      // 渠道9不加载页面，只弹出订单检查对话框
    } else if (channel.equals("10")) {
      // Hands the order URL to whatever app handles VIEW intents, so the payment happens outside
      // this WebView while this screen waits to show the dialog.
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      Uri content_url = Uri.parse(order.getUrl());
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setData(content_url);
      startActivity(intent);
    } else if (channel.equals("11")) {
      submitShanDePay(order.getShandepay());
    } else {
      // Every channel not matched above falls back to loading the order URL in the WebView without
      // extra headers.
      webView.loadUrl(order.getUrl());
    }

    // 延迟后弹出订单检查对话框
    int time = 2000;
    // Channel "9" loads nothing, so the dialog appears after 100 ms instead of the 2000 ms that
    // gives other channels time to open their payment page.
    if (channel.equals("9")) {
      time = 100;
    }

    // The `isFinishing` check stops the dialog from appearing after the screen has closed during
    // the delay. For example, channel "10" finishes early if `launchMiniProgram` has already run.
    new Handler().postDelayed(() -> {
      if (!isFinishing()) {
        checkOrderStatus();
      }
    }, time);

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

      // URLs beginning with "http", which includes https, stay in the WebView by returning false.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http")) {
          return false;
        } else {
          // Any other scheme is opened through the system with a VIEW intent. A failure such as no
          // app handling that scheme is caught and printed, and true is still returned so the
          // WebView does not try to load it.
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

  /**
   * `orderSn` is only filled by `getBundleData`, which `initToolbar` calls. If it is still empty
   * here, a toast is shown and the view is never set up.
   */
  @Override
  public void initEventAndData() {
    if (TextUtils.isEmpty(orderSn)) {
      showToast("订单数据异常");
      return;
    }
    initView();
  }

  @Override
  public void initToolbar() {
    getBundleData();
  }

  /**
   * Creates the presenter once. Every status query in the dialog and in `onResume` goes through
   * it.
   */
  @Override
  public void inject() {
    if (mPresenter == null) {
      mPresenter = new PayPresenter();
    }
  }

  /**
   * Fills in the remaining ShanDe order fields, signs the order, serializes it and passes it to
   * `PayUtils.pay`. A successful result goes on to the WeChat mini-program launch, and an error
   * message is shown as a toast. Only a `JSONException` is caught here.
   */
  public final void submitShanDePay(ShanDeOrderBean shanDeOrder) {
    try {
      ShanDeOrderBean.PayExtraBean payExtra = shanDeOrder.getPay_extra();
      // The WeChat app id comes from the share platform config and is written both into
      // `pay_extra` and into the hand-built `pay_extra_str` below, so the two carry the same
      // value.
      String appId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
      payExtra.setWx_app_id(appId);// 设置微信的第三方APPID
      payExtra.setBuyer_id("");
      payExtra.setOpenid("");
      payExtra.setMer_app_id("");
      // 设置固定参数
      shanDeOrder.setProduct_code("02010005");
      shanDeOrder.setStore_id("000000");
      shanDeOrder.setAccsplit_flag("NO");
      shanDeOrder.setJump_scheme("sandcash:\\/\\/scpay");
      shanDeOrder.setLimit_pay("5");
      shanDeOrder.setClear_cycle("0");

      // This exact string is what gets signed. The same string is later put under `pay_extra` in
      // the request JSON, so the signed value and the sent value match character for character.
      String pay_extra_str = "{\"mer_app_id\":\"\",\"openid\":\"\",\"buyer_id\":\"\",\"wx_app_id\":\""
          + appId
          + "\",\"gh_ori_id\":\""
          + shanDeOrder.getPay_extra().getGh_ori_id()
          + "\",\"path_url\":\"pages\\/zf\\/index?\",\"miniProgramType\":\"0\"}";
      // ---------------------------构建签名字符串--------------------------
      Map<String, String> signMap = new HashMap<>();
      signMap.put("version", shanDeOrder.getVersion());// 协议版本
      signMap.put("mer_no", shanDeOrder.getMer_no());// 商户号
      signMap.put("mer_key", shanDeOrder.getMer_key());// 商户密钥
      signMap.put("mer_order_no", shanDeOrder.getMer_order_no());// 商户订单号
      signMap.put("create_time", shanDeOrder.getCreate_time());// 商户系统订单日期时间
      signMap.put("order_amt", shanDeOrder.getOrder_amt());// 订单交易金额
      signMap.put("notify_url", shanDeOrder.getNotify_url());// 订单异步通知URL
      signMap.put("create_ip", shanDeOrder.getCreate_ip());// 创建订单的IP地址
      signMap.put("store_id", shanDeOrder.getStore_id()); // 门店号
      signMap.put("pay_extra", pay_extra_str); // 支付扩展域
      signMap.put("accsplit_flag", shanDeOrder.getAccsplit_flag()); // 是否分账
      signMap.put("sign_type", shanDeOrder.getSign_type()); // 签名类型
      // The three optional fields join the signature only when non-empty, which keeps empty values
      // out of the signed string.
      if (!TextUtils.isEmpty(shanDeOrder.getActivity_no())) {
        signMap.put("activity_no", shanDeOrder.getActivity_no()); // 优惠活动编号
      }
      if (!TextUtils.isEmpty(shanDeOrder.getBenefit_amount())) {
        signMap.put("benefit_amount", shanDeOrder.getBenefit_amount()); // 优惠金额
      }
      if (!TextUtils.isEmpty(shanDeOrder.getExtend())) {
        signMap.put("extend", shanDeOrder.getExtend()); // 扩展域
      }
      // The string is built as key=value pairs joined with "&", in the order `sortParams` returns.
      // For example, {a=1, b=2} with sign key K gives "a=1&b=2&key=K".
      List<Map.Entry<String, String>> paramsList = SignUtils.sortParams(signMap);
      StringBuilder signStr = new StringBuilder().append("");
      for (Map.Entry<String, String> param : paramsList) {
        signStr.append(param.getKey()).append("=").append(param.getValue()).append("&");
      }
      signStr.append("key").append("=").append(shanDeOrder.getSign_key());

      // The signature is the MD5 of that string, upper-cased, and it is stored on the order before
      // serialization so it is included in the JSON.
      shanDeOrder.setSign(SignUtils.md5(signStr.toString()).toUpperCase());

      // ---------------------------构建签名字符串--------------------------
      // Gson 对象
      Gson gson = new Gson();
      String payJson = gson.toJson(shanDeOrder);
      JSONObject jsonObject = new JSONObject(payJson);
      // Replaces the `pay_extra` object Gson produced with the plain string used for signing, so
      // the field is sent as a string value.
      jsonObject.put("pay_extra", pay_extra_str);

      PayUtils.pay(this, jsonObject.toString(), "02010005", new PayCallback() {
        @Override
        public void onError(String msg) {
          showToast(msg);
        }

        @Override
        public void onSuccess(OrderInfo orderInfo) {
          launchMiniProgram(H5PayConfirmActivity.this, orderInfo);
        }
      });
    } catch (JSONException jsonException) {
      jsonException.printStackTrace();
    }
  }

  /**
   * Registers the app id from the payment result with the WeChat API and asks it to open the
   * mini-program named by the original id. The activity then finishes straight away, so no
   * confirmation dialog is shown after this path.
   */
  public void launchMiniProgram(Context context, OrderInfo orderInfo) {
    String wxAppId = orderInfo.getWxAppId();
    IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, wxAppId);
    iwxapi.registerApp(wxAppId);
    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
    req.userName = orderInfo.getGhOriId(); // 填小程序原始id
    // The path is the returned path URL with "token_id=" and the token appended directly, with no
    // separator added here.
    req.path = orderInfo.getPathUrl() + "token_id=" + orderInfo.getTokenId();
    // `Integer.parseInt` throws `NumberFormatException` if the returned type is not a plain
    // integer string.
    req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());// 可选打开 开发版，体验版和正式版
    iwxapi.sendReq(req);
    finish();
  }

  /**
   * The dialog is created once and cannot be dismissed by touch or back, so only its buttons move
   * the flow on. The listener is set again on every call, and the dialog is shown only while the
   * activity is not finishing.
   */
  public final void showPayDialog() {
    if (dialog == null) {
      dialog = new PayCheckoutDialog(mActivity);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setCancelable(false);
    }

    // Each button checks `paid` first. If the resume poll has already seen status 2, the button
    // closes the screen directly, and otherwise it queries with its own `from` code.
    dialog.setOnDialogClickListener(new PayCheckoutDialog.PayCheckoutListener() {
      @Override
      public void onLeftClick() {
        dialog.dismiss();
        if (!paid) {
          mPresenter.queryOrderStatus(orderSn, 1);
        } else {
          finish();
        }
      }

      @Override
      public void onRightClick() {
        dialog.dismiss();
        if (!paid) {
          // The right button waits 4 seconds behind a non-cancelable loading dialog before
          // querying with `from = 2`, giving the payment time to register.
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
        mPresenter.queryOrderStatus(orderSn, 2);
      }

      // Unlike the other two buttons, close does not dismiss the dialog itself. It relies on the
      // query result finishing the activity.
      @Override
      public void onClose() {
        if (!paid) {
          mPresenter.queryOrderStatus(orderSn, 3);
        } else {
          finish();
        }
      }
    });
    if (!isFinishing()) {
      dialog.show();
    }
  }

  /**
   * Polls the order status with `from = 0` on every resume after the first while unpaid. This is
   * how `paid` can become true before the user presses a button.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (paid == false) {
      if(firstResume){


      }else {
        mPresenter.queryOrderStatus(orderSn, 0);
      }
    }
      // Cleared on every resume, so from then on only `paid` decides whether to poll.
      firstResume = false;
  }

}
