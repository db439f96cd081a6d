/*
 * Shows the gold membership package page and takes the user from choosing a package to paying for
 * it. The presenter loads the goods list into showGoodList, which fills three adapters: price
 * packages, privileges and notices. The user picks a package, then a payment channel in a popup.
 * The channel code goes to presenter.submitPay, and the created order returns through
 * showMakeOrder, which routes it to a payment path. Results come back through showCount and
 * showNotice, and success goes to presenter.onPaySuccess. Shared state is orderSn, isCurFgtPay and
 * the selected index, id and price, which selectGoods must set before showPayPopup reads them.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.fragment;

import com.blankj.utilcode.util.LogUtils;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.auth.UserDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.MakeOrderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.order.ShanDeOrderBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.my.UpdataUserInfoEvent;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.adapter.ComboHitAdapter;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.PayPopup;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.my.pay.H5PayConfirmActivity;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.adapter.ComboDesAdapter;
import cn.zalmevex.ocr.scanner.mvp.ui.my.adapter.ComboVIPAdapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.pay.paytypelibrary.base.OrderInfo;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import alipay.PayResult;
import app.ui.base.BaseFragment;
import app.config.UserPrefs;
import app.contract.OrderPayContract;
import app.dialog.HitListDialog;
import app.common.EventBus;
import app.prefs.AppPrefs;
import app.presenter.OrderPayPresenter;
import sandpay.PayCallback;
import sandpay.ShanDePay;
import app.util4.LinkUtils;
import app.util4.ListUtils;
import util.SignUtils;
import app.util4.StringUtils;
import app.util4.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the presenter's view callbacks, but several of them act differently from their names:
 * showProgress queries the order, hideProgress refreshes the header, and showCount and showNotice
 * handle payment results.
 */
public class GoldVipComboFragment extends BaseFragment<OrderPayPresenter> implements OrderPayContract.View {


    @BindView(R.id.iv_header)
    public QMUIRadiusImageView ivHeader;
    @BindView(R.id.iv_vip_mark_gold)
    public ImageView ivVipMarkGold;
    @BindView(R.id.iv_vip_mark_diamond)
    public ImageView ivVipMarkDiamond;
    @BindView(R.id.tv_nilkname)
    public TextView tvNilkname;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_type_title)
    public TextView tvTypeTitle;
    @BindView(R.id.rv_combo)
    public RecyclerView rvCombo;
    @BindView(R.id.iv_notice)
    public ImageView ivNotice;
    @BindView(R.id.tv_privilege_title)
    public TextView tvPrivilegeTitle;
    @BindView(R.id.rv_privilege)
    public RecyclerView rvPrivilege;
    @BindView(R.id.rv_hit)
    public RecyclerView rvHit;
    @BindView(R.id.tv_special_hit2)
    public TextView tvSpecialHit2;
    @BindView(R.id.ll_container_pay)
    public LinearLayout llContainerPay;
    @BindView(R.id.tv_submit_price)
    public TextView tvSubmitPrice;
    @BindView(R.id.tv_btn_submit)
    public TextView tvBtnSubmit;
    @BindView(R.id.ll_container_hit)
    public LinearLayout llContainerHit;

    /**
     * Each adapter is built on the initial empty list in initAdapters; showGoodList later
     * reassigns the list fields and pushes the new lists in with replaceData.
     */
    public ComboVIPAdapter comboAdapter;//黄金用户套餐
    public List<GoodListBean.GoodsPriceArrayBean> goodsPriceList = new ArrayList<>();
    public ComboDesAdapter privilegeAdapter;//会员特权
    public List<GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean> describeList = new ArrayList<>();
    public ComboHitAdapter hitAdapter;//会员说明
    public List<String> noticeList = new ArrayList<>();

    /**
     * Set to true before native WeChat pay and for channel "11"; showCount only forwards a success
     * while it is true and then clears it, so a WeChat callback meant for another screen does
     * nothing here.
     */
    public boolean isCurFgtPay = false;

    // 页面传入的商品 id 只在首次加载时选中一次
    public boolean couponApplied = false;
    /**
     * Linear search by goods_id that selects the first match. An empty id, or an id with no match,
     * returns without changing the selection. couponId is only logged.
     */
    public void selectGoodsById(String goodsId, String couponId) {
        LogUtils.d("mcoupon_id:" + couponId+"==mgoods_id:"+goodsId);
        if (TextUtils.isEmpty(goodsId)){
            return;
        }
        for (int i = 0; i < goodsPriceList.size(); i++) {
            if (goodsPriceList.get(i).getGoods_id().equals(goodsId)){
                selectGoods(i);
                return;
            }
        }
    }
    @Override
    public void showMakeOrder(MakeOrderBean makeOrderEntity, String payType) {
        try {
            orderSn = makeOrderEntity.getOrder_sn();
            if (payType.equals("1")) {//微信原生支付
                startWxPay(makeOrderEntity.getUrl());
            } else if (payType.equals("2")) {
                presenter.startH5Pay(getViewContext(), makeOrderEntity.getUrl());
            } else {
                UserPrefs.putValue("pay_order_sn", orderSn);
                openActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.buildArguments(makeOrderEntity, payType));
                if (payType.equals("9")) {//微信小程序支付
                    // The WeChat app id comes from the Umeng platform config, while the order's
                    // own appid is used as the mini program's userName.
                    String appId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(getViewContext(), appId);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    // 填小程序原始id
                    req.userName = makeOrderEntity.getAppid();
                    //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                    req.path = makeOrderEntity.getUrl();
                    // 可选打开 开发版  体验版和正式版
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    wxapi.sendReq(req);
                }
                if (payType.equals("11")) {//闪德支付
                    isCurFgtPay = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调起微信小程序支付
     */
    public static void launchWxMiniProgram(Context pContext, OrderInfo pOrderInfo) {
        String appId = pOrderInfo.getWxAppId();
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(pContext, appId);
        iwxapi.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // 填小程序原始id
        req.userName = pOrderInfo.getGhOriId();
        //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.path = pOrderInfo.getPathUrl() + "token_id=" + pOrderInfo.getTokenId();
        // 可选打开 开发版，体验版和正式版
        req.miniprogramType = Integer.parseInt(pOrderInfo.getMiniProgramType());
        iwxapi.sendReq(req);
    }
    public static GoldVipComboFragment newInstance() {
        return new GoldVipComboFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so Umeng measures the time this page is visible.
        MobclickAgent.onPageStart(this.getClass().getName());

    }

    @Override
    public void initData() {
        // The loaded goods arrive asynchronously in showGoodList.
        presenter.loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_combo_vip;
    }




    @Override
    public void initView() {
        super.initView();
        // Adapters must exist before any data arrives, because showGoodList calls replaceData on
        // them.
        initAdapters();
        llContainerHit.setVisibility(View.GONE);
        tvTypeTitle.setText("黄金会员套餐");
        tvPrivilegeTitle.setText("黄金会员特权");
        if (AppPrefs.hasToken()) {
            updateVipInfo();
        } else {
            tvNilkname.setText("游客模式");
            tvDate.setText("登录可体验");
            tvBtnSubmit.setText("立即开通");
            llContainerPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 支付回调
     *
     * @param errCode
     */
    @Override
    public void showCount(int errCode) {
        //微信支付回调
        LogUtils.d("showWxBackResult" + errCode);
        LogUtils.d("isCurFgtPay:" + isCurFgtPay);
        // errCode 0 is WeChat's success code. The flag is cleared whatever the outcome, so only
        // one result is accepted per armed payment.
        if (isCurFgtPay) {
            if (errCode == 0) {
                presenter.onPaySuccess();
            }
        }
        isCurFgtPay = false;
    }

    @Override
    public void showError7(String e) {

    }

    @Override
    public void showProgress() {
        // Queries the order number saved by showMakeOrder; it is null if no order has been made in
        // this fragment yet.
        presenter.queryOrder(orderSn);
    }

    @Override
    public void hideProgress() {
        // Reloads the avatar, nickname and VIP state from AppPrefs, for example after a payment
        // changes membership.
        updateVipInfo();
    }

    @Override
    public void showUserDetail(UserDetailBean userDetailEntity) {
        // The bean is ignored; only an event is posted so other subscribers refresh the user info.
        EventBus.getDefault().post(new UpdataUserInfoEvent());
    }

    public String orderSn;

    @Override
    public void showNotice(String result) {
        // PayResult parses the raw result string. "9000" is treated as success, three other codes
        // show a toast, "6001" shows nothing, and any unlisted status is silently ignored.
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        if (resultStatus.equals("9000")) {
            presenter.onPaySuccess();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6001")) {
        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }

    @Override
    public void createPresenter() {
        // Keeps an existing presenter instead of replacing it on a repeated call.
        if (presenter == null) {
            presenter = new OrderPayPresenter();
        }
    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean result) {
        // The result parameter is ignored; the presenter reloads the order detail itself.
        presenter.loadOrderDetail();
    }

    /**
     * Debounce timestamp. Only accepted clicks update it. With an accepted click at 1000 ms, a
     * click at 1200 ms is dropped (200 < 300), and one at 1350 ms is accepted.
     */
    public long lastClickTime4 = 0;

    @OnClick({R.id.iv_notice, R.id.ll_container_pay, R.id.tv_vip_agreement, R.id.rl_container_userinfo})
    public void onViewClicked(View view) {
        // 通过判断两次点击的间隔，达到防止快速点击的目的
        if (System.currentTimeMillis() - lastClickTime4 < 300L) {
            return;
        }
        lastClickTime4 = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_notice://注意事项
                showNoticeDialog();
                break;
            case R.id.ll_container_pay://支付操作
                // Paying requires a token. The popup then uses selectedGoodsId, which selectGoods
                // has set.
                if (!AppPrefs.hasToken()) {
                    openActivity(LoginActivity.class);
                    return;
                }
                showPayPopup(selectedGoodsId);
                break;
            case R.id.tv_vip_agreement://会员协议
                LinkUtils.openMemberAgreement(getViewContext());
                break;
            case R.id.rl_container_userinfo://用户信息点击
                if (!AppPrefs.hasToken()) {
                    openActivity(LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showGoodList(GoodListBean bean) {
        if (bean == null) {
            return;
        }
        // The pay container shows only when the stored is_all_lift_vip is exactly 1. The cast
        // assumes the preference was stored as an Integer.
        if ((Integer) UserPrefs.getPreference("is_all_lift_vip", 0) == 1) {
            llContainerPay.setVisibility(View.VISIBLE);
        } else {
            llContainerPay.setVisibility(View.GONE);
        }

        // 更新数据
        goodsPriceList = bean.getGoods_price_array();
        describeList = bean.getGoods_describe_array().getDescribe_array();
        noticeList = bean.getGoods_notice_array();

        comboAdapter.replaceData(goodsPriceList);
        privilegeAdapter.replaceData(describeList);
        // An empty or null notice list hides both the notice icon and the notice area.
        if (ListUtils.isListEmpty(noticeList)) {
            ivNotice.setVisibility(View.GONE);
            llContainerHit.setVisibility(View.GONE);
        } else {
            ivNotice.setVisibility(View.VISIBLE);
            llContainerHit.setVisibility(View.VISIBLE);

            List<GoodListBean.GoodsNoticeSpecialConfig> goods_notice_special_config = bean.getGoods_notice_special_config();
            hitAdapter.setSpecialConfigs(goods_notice_special_config);
            hitAdapter.replaceData(noticeList);
        }

        // An empty goods_notice leaves tvSpecialHit2 at whatever visibility it already had.
        if (!TextUtils.isEmpty(bean.getGoods_notice())) {
            tvSpecialHit2.setVisibility(View.VISIBLE);
            tvSpecialHit2.setText(bean.getGoods_notice());
        }

        // On the first load, a non-empty goodId from the host ComboActivity picks that package. If
        // the id matches nothing, no package is marked and the selected fields keep their earlier
        // values. Every other load selects index 0.
        if (!couponApplied && !TextUtils.isEmpty(((ComboActivity) getViewContext()).goodId)) {
            selectGoodsById(((ComboActivity) getViewContext()).goodId, "");
            couponApplied = true;
        } else {
            selectGoods(0);
        }
    }

    /**
     * The price packages use a 3-column grid, the privileges a 4-column grid and the notices a
     * vertical list. Tapping a package routes its position to selectGoods.
     */
    public final void initAdapters() {
        comboAdapter = new ComboVIPAdapter(R.layout.item_vip_combo, goodsPriceList);
        rvCombo.setLayoutManager(new GridLayoutManager(getViewContext(), 3));
        rvCombo.setAdapter(comboAdapter);
        // 设置点击监听器
        comboAdapter.setOnItemClickListener(this::onComboItemClick);

        privilegeAdapter = new ComboDesAdapter(R.layout.item_vip_privilege, describeList);
        rvPrivilege.setLayoutManager(new GridLayoutManager(getViewContext(), 4));
        rvPrivilege.setAdapter(privilegeAdapter);

        hitAdapter = new ComboHitAdapter(R.layout.item_vip_hit, noticeList);
        rvHit.setLayoutManager(new LinearLayoutManager(getViewContext()));
        rvHit.setAdapter(hitAdapter);
    }

    private void onComboItemClick(BaseQuickAdapter<?,?> adapter, View view, int position) {
        selectGoods(position);
    }

    public String selectedGoodsId;
    public String selectedPrice;

    public int selectedIndex = 0;

    /**
     * Marks exactly one item selected and redraws through replaceData. It then records the index,
     * id and true price, and writes the price as "（ " + yen sign + price + " ）" into both this
     * fragment and the host ComboActivity; for example, price "68" shows 68 between the brackets.
     * A null or empty list does nothing. position must be below the list size.
     */
    public void selectGoods(int position) {
        if (goodsPriceList != null && goodsPriceList.size() > 0) {
            for (int i = 0; i < goodsPriceList.size(); i++) {
                if (position == i) {
                    goodsPriceList.get(i).setSelec(true);
                } else {
                    goodsPriceList.get(i).setSelec(false);
                }
            }
            comboAdapter.replaceData(goodsPriceList);


            selectedIndex = position;
            selectedGoodsId = goodsPriceList.get(position).getGoods_id();
            selectedPrice = goodsPriceList.get(position).getGoods_true_price();
            tvSubmitPrice.setText("（ " + StringUtils.getYenSign() + selectedPrice + " ）");
            ((ComboActivity) getViewContext()).tvSubmitPrice.setText("（ " + StringUtils.getYenSign() + selectedPrice + " ）");
        }
    }

    public HitListDialog noticeDialog;//注意事项窗口

    /**
     * The dialog is created once but has its data reset on every show, because showGoodList may
     * have replaced noticeList.
     */
    public final void showNoticeDialog() {
        if (noticeDialog == null) {
            noticeDialog = new HitListDialog(getViewContext());
            noticeDialog.setData(noticeList);
        } else {
            noticeDialog.setData(noticeList);
        }
        noticeDialog.show();
    }


    public PayPopup payPopup;

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());

    }

    public final void showPayPopup(String goodsId) {
        if (payPopup == null) {
            // The popup and its channel flags are read once; later changes to AppPrefs do not
            // reach an existing popup.
            Boolean[] showPayChannels = AppPrefs.getShowPayChannels();
            payPopup = new PayPopup(getViewContext(), showPayChannels);
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }

        // The recommended channel and its explanation come from the package at selectedIndex, so
        // selectGoods must have run.
        int pay_discount_channel = goodsPriceList.get(selectedIndex).getPay_discount_channel();
        String pay_discount_explanation = goodsPriceList.get(selectedIndex).getPay_discount_explanation();
        payPopup.showRecommendation(pay_discount_channel, pay_discount_explanation);
        // The listener is set on every show so the captured goodsId is the current one. Each
        // channel sends its code (1, 6, 9, 7, 2, 10 or 11), which returns as payType in
        // showMakeOrder.
        payPopup.setOnPayClickListener(new PayPopup.PayClickListener() {
            @Override
            public void onWechatPay() {
                presenter.submitPay(goodsId, "1");
            }

            @Override
            public void onWechatH5Pay() {
                presenter.submitPay(goodsId, "6");
            }

            @Override
            public void onWechatMiniPay() {
                presenter.submitPay(goodsId, "9");
            }

            @Override
            public void onAliH5Pay() {
                presenter.submitPay(goodsId, "7");

            }

            @Override
            public void onAliPay() {
                presenter.submitPay(goodsId, "2");
            }

            @Override
            public void onAliScanPay() {
                presenter.submitPay(goodsId, "10");
            }

            @Override
            public void onWechatShandePay() {
                presenter.submitPay(goodsId, "11");

            }
        });

        payPopup.showPopupWindow();
    }

    /**
     * 调用微信支付
     */
    public final void startWxPay(String payInfo) {

        // Armed before the request is sent so the asynchronous showCount callback is accepted.
        isCurFgtPay = true;

        String[] pairs = payInfo.split("&");
        HashMap<String, String> keyMap = new HashMap<>();
        for (int i = 0; i < pairs.length; i++) {
            String[] split = pairs[i].split("=");
            if (!TextUtils.isEmpty(split[0])) {
                keyMap.put(split[0], split[1]);
            }
        }
        // If no pair had a non-empty key, no request is sent and the flag stays set.
        if (keyMap.size() > 0) {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(getViewContext(), keyMap.get("appid"));
            PayReq payReq = new PayReq();
            payReq.appId = keyMap.get("appid");
            payReq.partnerId = keyMap.get("partnerid");
            payReq.prepayId = keyMap.get("prepayid");
            payReq.packageValue = keyMap.get("package");
            payReq.nonceStr = keyMap.get("noncestr");
            payReq.timeStamp = keyMap.get("timestamp");
            payReq.sign = keyMap.get("sign");
            wxApi.sendReq(payReq);
        }

    }

    /**
     * 组装签名参数并发起闪德支付
     *
     * @param bean
     */
    public final void submitShanDePay(ShanDeOrderBean bean) {
        try {
            //附加参数
            bean.getPay_extra()
                    .setWx_app_id("YOUR_WX_APP_ID");
            bean.getPay_extra()
                    .setBuyer_id("");
            bean.getPay_extra()
                    .setOpenid("");
            bean.getPay_extra()
                    .setMer_app_id("");
            bean.setProduct_code("02010005");//数字码
            bean.setStore_id("000000");//商户门店编号
            bean.setAccsplit_flag("NO");//是否是分账交易
            bean.setJump_scheme("sandcash:\\/\\/scpay");
            bean.setLimit_pay("5");//禁止使用的支付方式
            bean.setClear_cycle("0");

            // pay_extra is built as a literal JSON string with the order's gh_ori_id inserted, and
            // the same string is both signed and sent.
            String payExtraJson = "{\"mer_app_id\":\"\",\"openid\":\"\",\"buyer_id\":\"\",\"wx_app_id\":\"YOUR_WX_APP_ID\",\"gh_ori_id\":\""
                    + bean.getPay_extra()
                    .getGh_ori_id()
                    + "\",\"path_url\":\"pages\\/zf\\/index?\",\"miniProgramType\":\"0\"}";

            // 1.小写键名asc排序
            // 2.组成字符串加密
            Map<String, String> params = new HashMap<>();
            // 版本号
            params.put("version", bean.getVersion());
            // 商户号
            params.put("mer_no", bean.getMer_no());
            // 商户密钥
            params.put("mer_key", bean.getMer_key());
            // 商户订单号
            params.put("mer_order_no", bean.getMer_order_no());
            // 创建时间
            params.put("create_time", bean.getCreate_time());

            // 订单金额
            params.put("order_amt", bean.getOrder_amt());
            // 异步通知地址
            params.put("notify_url", bean.getNotify_url());
            // 持卡人ip
            params.put("create_ip", bean.getCreate_ip());
            // 商户门店编号
            params.put("store_id", bean.getStore_id());

            // Because the signature covers this string form, the request must carry exactly the
            // same text; this is why pay_extra is overwritten at the JSON step below.
            params.put("pay_extra", payExtraJson);
            // 是否是分账交易
            params.put("accsplit_flag", bean.getAccsplit_flag());
            //签名方法
            params.put("sign_type", bean.getSign_type());
            // 活动编号
            if (!TextUtils.isEmpty(bean.getActivity_no())) {
                // Optional fields join the signed set only when non-empty, so blank values never
                // appear in the signed string.
                params.put("activity_no", bean.getActivity_no());
            }
            // 贴牌商户的分佣金额
            if (!TextUtils.isEmpty(bean.getBenefit_amount())) {
                params.put("benefit_amount", bean.getBenefit_amount());
            }
            // 拓展字段
            if (!TextUtils.isEmpty(bean.getExtend())) {
                params.put("extend", bean.getExtend());
            }


            /**第一步：原始数据排序*/
            List<Map.Entry<String, String>> infoIds = SignUtils.sortParams(params);
            // Each sorted pair becomes "k=v&", then "key=" and the sign key are appended. For
            // example, {a=1, b=2} with key K gives "a=1&b=2&key=K".
            StringBuilder sf = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                sf.append(item.getKey());
                sf.append("=");
                sf.append(item.getValue());
                sf.append("&");
            }
            sf.append("key");
            sf.append("=");
            sf.append(bean.getSign_key());

            /**第二步：md5加密,统一转为大写*/
            String sign_md5 = SignUtils.md5(sf.toString());
            // The MD5 digest is uppercased before it is stored as the bean's sign.
            bean.setSign(sign_md5.toUpperCase());

            Gson gson = new Gson();
            String requestJson = gson.toJson(bean);

            // The Gson output is parsed again so pay_extra can be replaced by the signed string
            // instead of Gson's nested object.
            JSONObject jsonObject = new JSONObject(requestJson);
            jsonObject.put("pay_extra", payExtraJson);
            jsonObject.toString();

            // The product code passed here matches the one set on the bean above.
            ShanDePay.pay(getViewContext(), jsonObject.toString(), "02010005", new PayCallback() {
                @Override
                public void onError(String msg) {
                    LogUtils.d("onError:" + msg);
                    showToast(msg);
                }

                @Override
                public void onSuccess(OrderInfo orderInfo) {
                    LogUtils.d("orderInfo:" + orderInfo.toString());
                    // The SDK returns the mini program ids and token, and the static launcher
                    // builds the request from them.
                    launchWxMiniProgram(getViewContext(), orderInfo);
                }
            });
        } catch (JSONException e) {
            // Only JSON errors are caught and printed; the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * All values come from AppPrefs and UserPrefs, so a refresh reflects whatever the last login
     * or payment stored.
     */
    public final void updateVipInfo() {
        Glide.with(getViewContext()).load(AppPrefs.getIconUrl()).into(ivHeader);
        tvNilkname.setText(AppPrefs.getNickname());
        if (AppPrefs.isVip()) {
            ivVipMarkGold.setVisibility(View.VISIBLE);
            tvBtnSubmit.setText("立即续费");
            if ((Integer) UserPrefs.getPreference("is_all_lift_vip", 0) == 1) {
                tvDate.setText("黄金会员有效期至永久");
            } else {
                // vip_end_time is stored in seconds and multiplied by 1000 to get the milliseconds
                // that DateUtils expects; for example, 86400 becomes 86400000.
                tvDate.setText(DateUtils.formatDateOnly((Long) UserPrefs.getPreference("vip_end_time", 0L) * 1000L) + "到期，购买后有效期将顺延");
            }
        } else {
            ivVipMarkGold.setVisibility(View.GONE);
            tvBtnSubmit.setText("立即开通");
            tvDate.setText("未获得黄金会员，购买后可享受黄金特权");
        }
        // The diamond mark is only ever made visible here, never hidden.
        if (AppPrefs.isSvip()) {
            ivVipMarkDiamond.setVisibility(View.VISIBLE);
        }
    }

}
