/*
 * Shows the diamond membership plans, lets the user pick one and places an order for it through
 * OrderPayPresenterImpl, then reacts to the presenter's results through the NewContract.NewView
 * callbacks. initView sets up the three adapters over priceList, describeList and noticeList and
 * fills the header from AppPrefs. initData asks the presenter for the goods, and showGoodList
 * swaps in the returned lists and selects a plan. selectCombo keeps selectedIndex, goodsId and
 * truePrice in step with the highlighted item, and the pay area opens a PayPopup whose choices
 * call submitOrder with a pay-type code. showMakeOrder then sends the created order to the WeChat
 * SDK, to presenter.openPage or to H5PayConfirmActivity, depending on that code.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.fragment;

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
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.config.UserPrefs;
import app.contract3.NewContract;
import app.dialog.HitListDialog;
import app.dialog.TransitDialog;
import app.common.EventBus;
import alipay.PayResult;
import app.prefs.AppPrefs;
import app.presenter.OrderPayPresenterImpl;
import app.ui.base.BaseFragment;
import app.util4.LinkUtils;
import app.util4.ListUtils;
import app.util4.StringUtils;
import app.util4.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that lists the diamond membership plans, tracks the selected plan and starts an order
 * through the presenter; the hosting activity must be a ComboActivity, because the code casts requireActivity()
 * to it.
 */
public class DiamondVipComboFragment extends BaseFragment<OrderPayPresenterImpl> implements NewContract.NewView {

    @BindView(R.id.iv_header)
    public QMUIRadiusImageView ivHeader;
    @BindView(R.id.tv_nilkname)
    public TextView tvNilkname;
    @BindView(R.id.iv_vip_mark_gold)
    public ImageView ivVipMarkGold;
    @BindView(R.id.iv_vip_mark_diamond)
    public ImageView ivVipMarkDiamond;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.rv_combo)
    public RecyclerView rvCombo;
    @BindView(R.id.rv_privilege)
    public RecyclerView rvPrivilege;
    @BindView(R.id.rv_hit)
    public RecyclerView rvHit;
    @BindView(R.id.ll_container_pay)
    public LinearLayout llContainerPay;
    @BindView(R.id.tv_btn_submit)
    public TextView tvBtnSubmit;
    @BindView(R.id.ll_container_hit)
    public LinearLayout llContainerHit;
    @BindView(R.id.tv_type_title)
    public TextView tvTypeTitle;
    @BindView(R.id.tv_privilege_title)
    public TextView tvPrivilegeTitle;

    /**
     * Created once in initAdapters; showGoodList later gives them new data through replaceData
     * instead of building new adapters.
     */
    public ComboVIPAdapter vipAdapter;
    public ComboDesAdapter desAdapter;
    public ComboHitAdapter hitAdapter;

    /**
     * Set only by invokeWeChatPay and cleared by every showCount call; while it is set, a
     * showCount of 0 makes the presenter cancel the order.
     */
    public boolean payPending = false;
    /**
     * Starts empty so the adapters have a list before data arrives; showGoodList replaces the
     * reference with the server lists, and selectCombo, selectComboByGoodsId and showPayPopup all
     * read whichever list is current.
     */
    public List<GoodListBean.GoodsPriceArrayBean> priceList = new ArrayList<>();
    public List<GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean> describeList = new ArrayList<>();
    public List<String> noticeList = new ArrayList<>();
    public PayPopup payPopup;
    /**
     * goodsId and truePrice follow the plan chosen in selectCombo; orderSn comes from the last
     * showMakeOrder and is read again by showProgress.
     */
    public String goodsId, truePrice, orderSn;
    @BindView(R.id.tv_submit_price)
    public TextView tvSubmitPrice;
    @BindView(R.id.iv_notice)
    public ImageView ivNotice;
    @BindView(R.id.tv_special_hit2)
    public TextView tvSpecialHit2;
    /**
     * Built on the first showNoticePopup call and reused after that.
     */
    public HitListDialog noticePopup;
    /**
     * Becomes true once the host activity's goodId has been used for selection, so later
     * showGoodList calls select the first plan instead.
     */
    public boolean couponApplied = false;
    /**
     * showPayPopup reads this to pick the discount hint, so it must index an existing entry of
     * priceList; it stays 0 until selectCombo runs.
     */
    public int selectedIndex = 0; // 当前选中项索引
    /**
     * Time in milliseconds of the last click that onViewClicked accepted.
     */
    public long lastClickTime3 = 0;

    public static DiamondVipComboFragment newInstance() {
        return new DiamondVipComboFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_combo_vip;
    }

    @Override
    public void createPresenter() {
        // The guard keeps an existing presenter if this is called again.
        if (presenter == null) {
            presenter = new OrderPayPresenterImpl();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟页面统计
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same class-name key as onPageStart in onResume, so the start and end calls pair
        // up.
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void initView() {
        super.initView();

        // 初始化适配器
        initAdapters();

        // Created here because requireActivity() is needed as the context.
        progressDialog=new TransitDialog(requireActivity());
        // The notice block starts hidden; showGoodList shows it only when the notice list is
        // non-empty.
        llContainerHit.setVisibility(View.GONE);
        tvTypeTitle.setText("钻石会员套餐");
        tvPrivilegeTitle.setText("钻石会员特权");
        // With a token, the header shows the stored avatar, nickname and VIP state. Without one,
        // the pay area is shown at once and the texts invite login, and tapping pay then opens
        // LoginActivity.
        if (AppPrefs.hasToken()) {
            Glide.with(requireActivity())
                    .load(AppPrefs.getIconUrl())
                    .into(ivHeader);
            tvNilkname.setText(AppPrefs.getNickname());
            refreshVipStatus();
        } else {
            llContainerPay.setVisibility(View.VISIBLE);
            tvNilkname.setText("游客模式");
            tvDate.setText("登录可体验");
        }
    }

    /**
     * Sets the badges, date line and button text from AppPrefs and UserPrefs; it runs from
     * initView and again from hideProgress. The gold badge is only ever made visible here, while
     * the diamond badge is turned on or off.
     */
    public final void refreshVipStatus() {
        if (AppPrefs.isVip()) {
            ivVipMarkGold.setVisibility(View.VISIBLE);
        }
        if (AppPrefs.isSvip()) {
            ivVipMarkDiamond.setVisibility(View.VISIBLE);
            // A stored is_all_lift_svip of 1 shows no end date and leaves the button text
            // unchanged; any other value shows the end date and renewal text.
            if ((int) UserPrefs.getPreference("is_all_lift_svip",0) == 1) {
                // 判断钻石用户是否为终身用户
                tvDate.setText("钻石会员有效期至永久");
            } else {
                tvBtnSubmit.setText("立即续费");
                // svip_end_time is stored in seconds and multiplied by 1000 to get milliseconds;
                // for example, a stored 86400 becomes 86400000 ms before formatting.
                tvDate.setText(DateUtils.formatDateOnly(((long) UserPrefs.getPreference("svip_end_time", 0L)) * (long) 1000) + "到期，购买后有效期将顺延");
            }
        } else {
            tvBtnSubmit.setText("立即开通");
            ivVipMarkDiamond.setVisibility(View.GONE);
            tvDate.setText("未获得钻石会员，购买后可享受无限转文字特权");
        }
    }

    @Override
    public void initData() {
        // Starts the goods request; its result arrives in showGoodList.
        presenter.refreshCart();
    }

    /**
     * Branches on the pay-type code chosen in showPayPopup: "1" goes to invokeWeChatPay, "2"
     * passes the bean's url to presenter.openPage, and every other code opens H5PayConfirmActivity
     * with the bean and code.
     */
    @Override
    public void showMakeOrder(MakeOrderBean bean, String payType) {
        // Saved before branching so showProgress can query this order later.
        orderSn = bean.getOrder_sn();
        // 微信支付
        if (payType.equals("1")) {
            String url = bean.getUrl();
            invokeWeChatPay(url);
        } else if (payType.equals("2")) { // 支付宝
            String body = bean.getUrl();
            presenter.openPage(requireActivity(), body);
        }else {
            // Stored under pay_order_sn only on the H5 and mini-program branches, not for codes
            // "1" and "2".
            UserPrefs.putValue("pay_order_sn",orderSn);
            openActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.buildArguments(bean,payType));
            // Code "9" also launches the release build of a WeChat mini program. The app id
            // registered with PlatformConfig, and the user name and page path from the order bean,
            // are used for this.
            if(payType.equals("9")){
                String APP_ID = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                // 通过WXAPIFactory工厂，获取IWXAPI的实例
                IWXAPI api = WXAPIFactory.createWXAPI(requireActivity(), APP_ID);
                WXLaunchMiniProgram.Req wxMiniProgramReq = new WXLaunchMiniProgram.Req();
                wxMiniProgramReq.userName = bean.getAppid();
                // 拉起小程序页面的路径
                wxMiniProgramReq.path = bean.getUrl();
                // 打开正式版
                wxMiniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(wxMiniProgramReq);
            }
        }

    }

    // ==================== 适配器和事件处理 ====================
    public final void initAdapters() {
        // 套餐适配器
        vipAdapter = new ComboVIPAdapter(R.layout.item_vip_combo, priceList);
        // Plans are laid out three per row, privileges four per row and notices as a vertical
        // list.
        rvCombo.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
        rvCombo.setAdapter(vipAdapter);
        // Tapping an item only selects a plan; ordering starts from the pay container click.
        vipAdapter.setOnItemClickListener(this::onComboItemClick);

        // 特权适配器
        desAdapter = new ComboDesAdapter(R.layout.item_vip_privilege, describeList);
        rvPrivilege.setLayoutManager(new GridLayoutManager(requireActivity(), 4));
        rvPrivilege.setAdapter(desAdapter);

        // 提示适配器
        hitAdapter = new ComboHitAdapter(R.layout.item_vip_hit, noticeList);
        rvHit.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rvHit.setAdapter(hitAdapter);
    }

    private void onComboItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectCombo(position);
    }

    /**
     * 选中的套餐
     * @param position 当前被选中的位置
     */
    public void selectCombo(int position) {
        selectedIndex = position; // 记录当前选中项
        // With an empty list, only selectedIndex changes; otherwise position must be a valid index
        // of priceList.
        if (priceList != null && priceList.size() > 0) {
            // Exactly one item ends up flagged; for example, position 1 in a list of three gives
            // false, true, false, and the adapter then redraws.
            for (int i = 0; i < priceList.size(); i++) {
                if (position == i) {
                    priceList.get(i).setSelec(true);
                } else {
                    priceList.get(i).setSelec(false);
                }
            }
            vipAdapter.replaceData(priceList);
            goodsId = priceList.get(position).getGoods_id();
            truePrice = priceList.get(position).getGoods_true_price();
            // For example, a truePrice of "30" becomes the yen sign followed by 30, wrapped in
            // full-width brackets with inner spaces.
            final String priceStr = "（ " + StringUtils.getYenSign() + truePrice + " ）";
            // The host activity's price label gets the same text right after this one.
            tvSubmitPrice.setText(priceStr);
            ((ComboActivity)requireActivity()).tvSubmitPrice.setText(priceStr);
        }
    }

    // 在数据加载完成后调用
    public void selectComboByGoodsId(String goodsId, String couponId) {
        new StringBuilder().append("mcoupon_id:").append(couponId).append("==mgoods_id:").append(goodsId);
        // Selects the first plan whose goods_id matches. If goodsId is empty or nothing matches,
        // the current selection and selectedIndex stay unchanged.
        if (!TextUtils.isEmpty(goodsId)) {
            for (int i = 0; i < priceList.size(); i++) {
                if (priceList.get(i).getGoods_id().equals(goodsId)) {
                    selectCombo(i);
                    break;
                }
            }
        }
    }

    @OnClick({R.id.iv_notice, R.id.ll_container_pay,R.id.tv_vip_agreement})
    public void onViewClicked(View view) {
        // Clicks within 300 ms of the last accepted one are dropped; these same views also pass
        // through the binding's DebouncingOnClickListener first.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime3 < 300) {
            return;
        }
        lastClickTime3 = currentTime;
        switch (view.getId()) {
            case R.id.iv_notice:
                showNoticePopup();
                break;
            case R.id.tv_vip_agreement:
                LinkUtils.openMemberAgreement(requireActivity());
                break;
            case R.id.ll_container_pay:
                // Without a token the user goes to login; with one, the pay popup opens for the
                // current goodsId.
                if (!AppPrefs.hasToken()) {
                    openActivity(LoginActivity.class);
                } else {
                    showPayPopup(goodsId);
                }
                break;
        }
    }

    public final void showNoticePopup() {
        // The dialog is created once, but each call passes noticeList again because showGoodList
        // may have replaced that list reference since.
        if (noticePopup == null) {
            noticePopup = new HitListDialog(requireActivity());
            noticePopup.setData(noticeList);
        } else {
            // 更新数据
            noticePopup.setData(noticeList);
        }
        noticePopup.show();
    }

    // 显示支付方式选择框
    public final void showPayPopup(String productId){
        // The popup and its channel flags are built on first use only; later calls reuse it even
        // if AppPrefs reports other channels.
        if(payPopup==null) {
            Boolean[] showPayChannels = AppPrefs.getShowPayChannels();
            payPopup = new PayPopup(requireActivity(),showPayChannels);
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }
        // The discount channel and explanation come from the plan at selectedIndex, so priceList
        // must not be empty here.
        int pay_discount_channel=priceList.get(selectedIndex).getPay_discount_channel();
        String pay_discount_explanation=priceList.get(selectedIndex).getPay_discount_explanation();
        payPopup.showRecommendation(pay_discount_channel, pay_discount_explanation);
        // The listener is replaced on each call so it captures this call's productId. Codes sent
        // by method are: onWechatPay 1, onWechatH5Pay 6, onWechatMiniPay 9, onWechatShandePay 10,
        // onAliPay 2, onAliH5Pay 7 and onAliScanPay 11.
        payPopup.setOnPayClickListener(new PayPopup.PayClickListener() {
            @Override
            public void onWechatPay() {
                presenter.submitOrder(productId, "1");
            }
            @Override
            public void onWechatH5Pay() {
                presenter.submitOrder(productId, "6");
            }
            @Override
            public void onWechatMiniPay() {
                presenter.submitOrder(productId, "9");
            }
            @Override
            public void onWechatShandePay() {
                presenter.submitOrder(productId, "10");
            }
            @Override
            public void onAliPay() {
                presenter.submitOrder(productId, "2");
            }
            @Override
            public void onAliH5Pay() {
                presenter.submitOrder(productId, "7");
            }
            @Override
            public void onAliScanPay() {
                presenter.submitOrder(productId, "11");
            }
        });
        payPopup.showPopupWindow();
    }

    @Override
    public void showError6(String errorMessage) {
    }

    @Override
    public void showProgress() {
        // Asks the presenter to query the order stored in orderSn, which showMakeOrder must have
        // set first.
        presenter.queryGood(orderSn);
    }

    @Override
    public void hideProgress() {
        // Redraws the membership state from the stored preferences.
        refreshVipStatus();
    }

    @Override
    public void showUserDetail(UserDetailBean userDetailBean) {
        // Posts an UpdataUserInfoEvent so subscribers can reload user data; nothing on this screen
        // changes here directly.
        EventBus.getDefault().post(new UpdataUserInfoEvent());
    }

    @Override
    public void showGoodList(GoodListBean goodListBean) {
        // A null result leaves the screen as it was.
        if (goodListBean == null) {
            return;
        }
        // For lifetime members this line leaves the pay area's visibility as it was, instead of
        // showing it.
        if ((int) UserPrefs.getPreference("is_all_lift_svip",0) != 1) {
            llContainerPay.setVisibility(View.VISIBLE);
        }
        // The fields now point to the server lists, and the adapters receive them through
        // replaceData below.
        priceList = goodListBean.getGoods_price_array();
        // Assumes getGoods_describe_array() returns an object here.
        describeList = goodListBean.getGoods_describe_array().getDescribe_array();
        noticeList = goodListBean.getGoods_notice_array();

        // 更新适配器数据
        vipAdapter.replaceData(priceList);
        desAdapter.replaceData(describeList);
        // The extra notice text is shown whenever it is non-empty, but it is not hidden again on a
        // later load.
        if (!TextUtils.isEmpty(goodListBean.getGoods_notice())) {
            tvSpecialHit2.setVisibility(View.VISIBLE);
            tvSpecialHit2.setText(goodListBean.getGoods_notice());
        }
        if (ListUtils.isListEmpty(noticeList)) {
            ivNotice.setVisibility(View.GONE);
            llContainerHit.setVisibility(View.GONE);
        } else {
            ivNotice.setVisibility(View.VISIBLE);
            llContainerHit.setVisibility(View.VISIBLE);
            // The special configs are set before replaceData, so the redraw already uses them.
            hitAdapter.setSpecialConfigs(goodListBean.getGoods_notice_special_config());
            hitAdapter.replaceData(noticeList);
        }
        // 首次加载时按页面传入的商品 id 选中套餐
        if(!couponApplied && !TextUtils.isEmpty(((ComboActivity)requireActivity()).goodId)){
            // The host's goodId is used only on the first load. If it matches no plan, nothing is
            // highlighted and selectedIndex keeps its old value.
            selectComboByGoodsId(((ComboActivity)requireActivity()).goodId, "");
            couponApplied = true;
        }else{
            // 确保选中状态正确
            selectCombo(0);
        }
    }

    @Override
    public void showNotice(String msg) {
        // Parses msg with PayResult and acts on its status: 9000 calls presenter.cancelOrder,
        // 4000, 4001 and 6002 each show a toast, and 6001 or any other status shows nothing.
        PayResult payResult =new PayResult(msg);
        String resultStatus = payResult.getResultStatus();
        if(resultStatus.equals("9000")){
            presenter.cancelOrder();
        }else if(resultStatus.equals("4000")){
            showToast(getString(R.string.toast_no_alipay));
        }else if(resultStatus.equals("4001")){
            showToast(getString(R.string.toast_alipay_erro));
        }else if(resultStatus.equals("6001")){
            // 不提示
        }else if(resultStatus.equals("6002")){
            showToast(getString(R.string.toast_network));
        }
    }

    @Override
    public void showCount(int count) {
        // Acts only just after invokeWeChatPay: a count of 0 then triggers cancelOrder. The flag
        // is cleared either way, so one result is handled once.
        if (payPending) {
            if (count == 0) {
                presenter.cancelOrder();
            }
        }
        payPending = false;
    }

    public TransitDialog progressDialog;

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean orderDetailBean) {
        // The bean is not read; the presenter is asked to load the order detail itself.
        presenter.loadOrderDetail();
    }

    /**
     * Reads url as key=value pairs joined by "&" and fills a PayReq from them. For example,
     * "appid=a&prepayid=b" gives the map {appid=a, prepayid=b}.
     */
    public final void invokeWeChatPay(String url) {
        // Set before the request is sent, so the next showCount knows a payment was started.
        payPending = true;
        String[] params = url.split("&");

        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i++) {
            // Pairs with an empty key are skipped, and a repeated key keeps its last value.
            String[] keyValue = params[i].split("=");
            if (!TextUtils.isEmpty(keyValue[0])) {
                map.put(keyValue[0], keyValue[1]);
            }
        }
        // 获取相关参数
        if (map.size() > 0) {
            // The SDK instance is created with the appid taken from the url itself, not from
            // PlatformConfig.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(requireActivity(), (String)map.get("appid"));

            PayReq req = new PayReq();
            req.appId = (String)map.get("appid");
            req.partnerId = (String)map.get("partnerid");
            req.prepayId = (String)map.get("prepayid");
            req.packageValue = (String)map.get("package");
            req.nonceStr = (String)map.get("noncestr");
            req.timeStamp = (String)map.get("timestamp");
            req.sign = (String)map.get("sign");
            wxapi.sendReq(req);
        }
    }
}
