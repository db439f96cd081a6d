/*
 * Builds the "my" tab: a user card, membership and free-quota display, settings rows, refund rows,
 * update check and share popup. It is driven by MinePresenter, which calls back into the view
 * methods here. initData, onResume and onHiddenChanged start loads, and the callbacks then redraw
 * views from the results and from values in AppPrefs, UserPrefs and ConfigManager. There are two
 * card states: the logged-in state set up by setNoMore through hideGoodsMenu, and the logged-out
 * state set by showGoodsLoading. refundList, the stored update_status and the stored notice id are
 * read back by later callbacks to pick which rows, dots and icons are visible.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.main.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import app.config.ConfigManager;
import app.config.UserPrefs;
import app.home.MinePresenter;
import app.prefs.AppPrefs;
import app.ui.base.BaseFragment;
import app.ui.contract2.GoodsListContract;
import app.util4.AppConfigHelper;
import app.util4.AppEnvUtils;
import app.util4.LinkUtils;
import app.util4.ListUtils;
import app.util4.NumberUtils;
import app.util4.StatisticsHelper;
import app.util4.DateUtils;

import app.util4.AgreementPageOpener;

import app.common.EventBus;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.UserRefundNumBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.RefundConfigBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.SoftUpdateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.VipGuideConfigBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.StatusBarIconEvent;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup.UserCenterSharePopup;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.my.FeedBackActivity;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.other.CommonWebviewActivity;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.service.CustomerServiceActivity;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.AppSetActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.NumberUsedActivity;

import com.rentaren.module.identificationphoto.activity.IdcOrderListActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose view contract callbacks each redraw one part of the page; the bound fields below
 * are filled from fragment_my_page by ButterKnife and exist only after the view is bound.
 */
public class MyFragment extends BaseFragment<MinePresenter> implements GoodsListContract.GoodsListView {

    @BindView(R.id.iv_header)
    public ImageView ivHeader;
    @BindView(R.id.tv_uid)
    public TextView tvUid;
    @BindView(R.id.tv_logout)
    public TextView tvLogout;
    @BindView(R.id.iv_update_red)
    public ImageView ivUpdateRed;
    @BindView(R.id.ll_item_zan)
    public LinearLayout llItemZan;
    @BindView(R.id.line_appeal)
    public View lineAppeal;
    @BindView(R.id.ll_item_appeal)
    public LinearLayout llItemAppeal;
    @BindView(R.id.ll_item_version)
    public LinearLayout llItemVersion;
    @BindView(R.id.tv_item_appeal)
    public TextView tvItemAppeal;
    @BindView(R.id.tv_num)
    public TextView tvNum;
    @BindView(R.id.tv_feedback_newmsg)
    public TextView tvFeedbackNewmsg;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.tv_rmb)
    public TextView tvRmb;
    @BindView(R.id.tv_oldPrice)
    public TextView tvOldPrice;
    @BindView(R.id.ll_container_detail)
    public LinearLayout llContainerDetail;
    @BindView(R.id.iv_mark)
    public ImageView ivMark;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.iv_set)
    public ImageView ivSet;
    @BindView(R.id.rl_go_login)
    public RelativeLayout rlGoLogin;
    @BindView(R.id.tv_card_title)
    public TextView tvCardTitle;
    @BindView(R.id.iv_go_vip)
    public ImageView ivGoVip;
    @BindView(R.id.tv_vip_endtime1)
    public TextView tvGoldVipEndtime1;
    @BindView(R.id.tv_gold_vip_endtime)
    public TextView tvGoldVipEndtime;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_unit)
    public TextView tvUnit;
    @BindView(R.id.progress_num)
    public ProgressBar progressNum;
    @BindView(R.id.tv_refund)
    public TextView tv_refund;
    @BindView(R.id.tv_refund_status)
    public TextView tv_refund_status;
    @BindView(R.id.iv_vip_mark_gold)
    public ImageView ivVipMarkGold;
    @BindView(R.id.iv_notice)
    public ImageView ivNotice;
    @BindView(R.id.ll_item_refound)
    public LinearLayout llItemRefound;
    @BindView(R.id.tv_item_refound)
    public TextView tvItemRefound;
    @BindView(R.id.line_refound)
    public View lineRefound;
    @BindView(R.id.iv_vip_mark_diamond)
    public ImageView ivVipMarkDiamond;
    @BindView(R.id.rl_container_recommend)
    public RelativeLayout rlContainerRecommend;
    @BindView(R.id.ll_container_vip_card)
    public LinearLayout llContainerVipCard;
    @BindView(R.id.ll_container_login)
    public LinearLayout llContainerLogin;
    @BindView(R.id.line_refund)
    public View line_refund;
    @BindView(R.id.ll_item_refund)
    public LinearLayout ll_item_refund;
    @BindView(R.id.line_refund_status)
    public View line_refund_status;
    @BindView(R.id.ll_item_refund_status)
    public LinearLayout ll_item_refund_status;
    /**
     * True until the first onResume with a token, which then tells the presenter not to auto
     * refresh; every later logged-in resume passes true.
     */
    public boolean firstLoad = true;

    /**
     * Created lazily by showSharePopup and reused for every later share click.
     */
    public UserCenterSharePopup sharePopup;
    /**
     * Last notice id received in showGoodsError, compared against the id stored in ConfigManager.
     */
    public String lastNoticeId;

    public static MyFragment newInstance(){
        return new MyFragment();
    }

    /**
     * Keeps an existing presenter, so calling this again does not replace one that already has
     * loads in flight.
     */
    @Override
    public void createPresenter() {
        if (presenter == null) {
            presenter = new MinePresenter();
        }
    }

    /**
     * Empty: the contract requires this method, but the page draws everything in the other
     * callbacks.
     */
    @Override
    public void notifyDataChanged() {

    }

    /**
     * Only stops the pull-to-refresh spinner. The isAdded check skips the view when the fragment
     * is detached and the callback arrives late.
     */
    @Override
    public void showGoodsEmpty() {
        if (!isAdded()) return;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Any menu request from the presenter opens the same share popup as the share row.
     */
    @Override
    public void showGoodsMenu(View view) {
        showSharePopup();
    }

    /**
     * Shows the new-message badge for any positive count; zero or negative hides it.
     */
    @Override
    public void showGoodsCount(int count) {
        if (count > 0) {
            tvFeedbackNewmsg.setVisibility(View.VISIBLE);
        } else {
            tvFeedbackNewmsg.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the page once the view is bound: the version label, the update dot, the rows that
     * depend on check mode, the card state for logged in or logged out, and the first loads.
     */
    @Override
    public void initData() {
        MobclickAgent.onEvent(getActivity(), "fgt_my");
        EventBus.getDefault().post(new StatusBarIconEvent(true));
        MobclickAgent.onEvent(getActivity(), "fgt_my");
        tvVersion.setText("版本号 v" + AppEnvUtils.getVersionName());
        // Any stored value other than -1 means showSoftUpdate last saw status 2, 3 or 4, so the
        // red dot stays visible until a check stores -1.
        Integer update_status = ConfigManager.getSpValue("update_status", -1);
        if (update_status != -1) {
            ivUpdateRed.setVisibility(View.VISIBLE);
        } else {
            ivUpdateRed.setVisibility(View.INVISIBLE);
        }
        if (AppPrefs.isCheckMode()) {
            llItemZan.setVisibility(View.GONE);
        } else {
            llItemZan.setVisibility(View.VISIBLE);
        }

        // With a token, the card is filled at once from stored prefs through setNoMore, and
        // loadMore then fetches fresh data. Without a token, the logged-out layout is applied
        // instead.
        if (AppPrefs.hasToken()) {
            setNoMore();
            presenter.loadMore();
        } else {
            showGoodsLoading();
        }

        // The listener must be attached before the user can pull. Swiping still works only after
        // setNoMore has enabled it.
        initSwipeRefresh();
        presenter.loadUserGoods();

        tvItemAppeal.setText(AppPrefs.getAppealTitle());
        tvItemRefound.setText(AppPrefs.getRefundTitle());

        // The appeal and refund rows and their divider lines appear only in check mode, and then
        // each only when its own flag is on. Outside check mode all four stay hidden.
        if (AppPrefs.isCheckMode()) {
            llItemAppeal.setVisibility(AppPrefs.isAppealOn() ? View.VISIBLE : View.GONE);
            llItemRefound.setVisibility(AppPrefs.isRefundOn() ? View.VISIBLE : View.GONE);
            lineAppeal.setVisibility(AppPrefs.isAppealOn() ? View.VISIBLE : View.GONE);
            lineRefound.setVisibility(AppPrefs.isRefundOn() ? View.VISIBLE : View.GONE);
        } else {
            llItemAppeal.setVisibility(View.GONE);
            llItemRefound.setVisibility(View.GONE);
            lineAppeal.setVisibility(View.GONE);
            lineRefound.setVisibility(View.GONE);
        }
        // The VIP guide card uses guide config 1. It is hidden when that config is missing or its
        // is_show is anything but 1.
        VipGuideConfigBean vipGuideConfigBean = AppConfigHelper.getVipGuideConfig(1);
        if (vipGuideConfigBean == null || vipGuideConfigBean.getIs_show() != 1) {
            llContainerVipCard.setVisibility(View.GONE);
        } else {
            llContainerVipCard.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Pull-to-refresh handler: it reruns the same three loads that onResume and initData spread
     * across their calls.
     */
    private void refreshData() {
        presenter.loadMore();
        presenter.loadUserGoods();
        presenter.loadRecentGoods();
    }

    /**
     * The spinner color comes from a color resource; the lambda sends each pull to refreshData.
     */
    public final void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.bg_op_bottom_blue));
        swipeRefreshLayout.setOnRefreshListener(() -> refreshData());
    }

    /**
     * Fills the logged-in card: avatar, uid, nickname and either membership details or today's
     * free quota. It is reached through setNoMore, so the logout link and the go-login banner are
     * hidden here.
     */
    @Override
    public void hideGoodsMenu() {
        Glide.with(getActivity()).load(UserPrefs.getPreference("iocn_url", "")).apply(AgreementPageOpener.getRequestOptions()).into(ivHeader);
        tvUid.setText("uid：" + AppPrefs.getUserId());
        tvLogout.setVisibility(View.GONE);
        String userName = UserPrefs.getPreference("nickname", "");
        if (!TextUtils.isEmpty(userName)) {
            tvName.setText(userName);
        } else {
            // An empty or missing nickname pref falls back to a fixed label rather than leaving
            // the view blank.
            tvName.setText("Unknown");
        }
        rlGoLogin.setVisibility(View.GONE);
        // VIP users get the gold mark, a renew button and two expiry labels. Non-VIP users get the
        // open-membership prompt and the quota progress block.
        if (AppPrefs.isVip()) {
            ivVipMarkGold.setVisibility(View.VISIBLE);
            tvCardTitle.setText("黄金会员");
            ivGoVip.setImageResource(R.mipmap.btn_go_renew);
            tvGoldVipEndtime.setVisibility(View.VISIBLE);
            tvGoldVipEndtime1.setVisibility(View.VISIBLE);
            rlContainerRecommend.setVisibility(View.GONE);
            tvRmb.setVisibility(View.GONE);
            llContainerDetail.setVisibility(View.GONE);
            // The stored end time is in seconds and is multiplied by 1000 for milliseconds, so
            // 1,700,000,000 becomes 1,700,000,000,000. A missing pref gives 0L, which formats as
            // the epoch start.
            tvGoldVipEndtime.setText("黄金会员有效期至:" + DateUtils.formatDateOnly(((Long) UserPrefs.getPreference("vip_end_time", 0L)) * 1000L));
            tvGoldVipEndtime1.setText("到期时间:" + DateUtils.formatDateOnly(((Long) UserPrefs.getPreference("vip_end_time", 0L)) * 1000L));
        } else {
            ivVipMarkGold.setVisibility(View.GONE);
            tvCardTitle.setText("开通会员");
            ivGoVip.setImageResource(R.mipmap.btn_go_vip);
            tvGoldVipEndtime.setVisibility(View.VISIBLE);
            tvGoldVipEndtime.setText("享所有会员权益");
            tvGoldVipEndtime1.setVisibility(View.GONE);
            rlContainerRecommend.setVisibility(View.GONE);
            tvRmb.setVisibility(View.GONE);
            llContainerDetail.setVisibility(View.VISIBLE);
            // Shows remaining over total free uses; 3 left of 10 prints "3/10".
            long todayFreeCanNum = AppPrefs.getTodayFreeCanNum();
            long todayFreeTotalNum = AppPrefs.getTodayFreeTotalNum();
            tvNum.setText(todayFreeCanNum + "/" + todayFreeTotalNum);
            int mProgress;
            // A total of zero or less skips the division and shows a full bar. Otherwise 3 of 10
            // gives 0.3, which NumberUtils.truncateToTwo passes on before it is scaled by 100 to
            // about 30.
            if (todayFreeTotalNum <= 0) {
                mProgress = 100;
            } else {
                float cb = (float) todayFreeCanNum / (float) todayFreeTotalNum;
                mProgress = (int) (NumberUtils.truncateToTwo(cb) * 100);
            }
            progressNum.setProgress(mProgress);
        }
    }

    /**
     * Receives the latest notice id and shows the notice dot when it differs from the stored one.
     * For example, stored "0" against received "5" shows the dot.
     */
    @Override
    public void showGoodsError(String tx_yzf_last_id) {
        lastNoticeId = tx_yzf_last_id;
        // The key is "tx_yzf_last_id_1", and it defaults to "0" when nothing is stored. equals is
        // called on the stored value, so a null id from the presenter compares unequal and shows
        // the dot.
        Object last_server_id = ConfigManager.getSpValue("tx_yzf_last_id_" + 1, "0");
        if (!last_server_id.equals(lastNoticeId)) {
            ivNotice.setVisibility(View.VISIBLE);
        } else {
            ivNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the page in the logged-out state. Pull-to-refresh is disabled, the login banner and
     * link are shown, the card reverts to the open-membership prompt, and the avatar resets to the
     * default image.
     */
    @Override
    public void showGoodsLoading() {
        swipeRefreshLayout.setEnabled(false);
        llContainerLogin.setVisibility(View.GONE);
        tvLogout.setVisibility(View.VISIBLE);
        rlGoLogin.setVisibility(View.VISIBLE);
        tvCardTitle.setText("开通会员");
        ivGoVip.setImageResource(R.mipmap.btn_go_vip);
        tvGoldVipEndtime1.setVisibility(View.GONE);
        tvGoldVipEndtime.setVisibility(View.VISIBLE);
        tvGoldVipEndtime.setText("享所有会员权益");
        rlContainerRecommend.setVisibility(View.GONE);
        tvRmb.setVisibility(View.GONE);
        ivHeader.setImageResource(R.mipmap.def_header);
        // Clearing the refund list before redrawing hides the refund status row, so no earlier
        // user's refund progress stays on screen.
        refundList.clear();
        refreshRefundViews();
    }

    @OnClick({R.id.iv_header, R.id.iv_set, R.id.ll_item_order, R.id.ll_item_share, R.id.ll_item_service, R.id.ll_item_zan, R.id.ll_item_feedback, R.id.ll_item_version, R.id.ll_item_appeal
            , R.id.ll_item_help, R.id.ll_item_privacy_policy, R.id.rl_go_login, R.id.ll_container_detail, R.id.ll_item_refound, R.id.tv_uid, R.id.tv_logout, R.id.tv_uid_copy, R.id.iv_back, R.id.ll_item_refund, R.id.ll_item_refund_status, R.id.iv_go_vip, R.id.ll_container_vip_card})
    public void onViewClicked(View view) {
        // Repeated taps within the fast-click window are dropped so an activity is not opened
        // twice.
        if (isFastClick()) {
            return;
        }
        Bundle bundle = null;
        switch (view.getId()) {
            // Both the VIP card and its button open the package screen with key_type "1" and log
            // the same two analytics events.
            case R.id.ll_container_vip_card:
            case R.id.iv_go_vip:
                bundle = new Bundle();
                bundle.putString("key_type", "1");
                openActivity(ComboActivity.class, bundle);
                MobclickAgent.onEvent(getActivity(), "my_menu_go_combo");
                StatisticsHelper.onEventWithParam(getViewContext(), "Um_Event_VipGuide", "Um_Key_ClickPosition", "我的 手动触发");
                break;
            // This cast assumes the fragment is hosted in MainActivity; tab 0 is selected when
            // back is tapped.
            case R.id.iv_back:
                ((MainActivity) getActivity()).switchToTab(0);
                break;
            case R.id.iv_header:
                // The avatar opens login only while there is no token; for a logged-in user the
                // tap does nothing.
                if (!AppPrefs.hasToken()) {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.iv_set:
                openActivity(AppSetActivity.class);
                break;
            case R.id.ll_container_detail:
                openActivity(NumberUsedActivity.class);
                break;
            case R.id.ll_item_appeal:
                openActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(LinkUtils.getAppealUrl(), AppPrefs.getAppealTitle()));
                break;
            case R.id.ll_item_refound:
                openActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(LinkUtils.getRefundUrl(), AppPrefs.getRefundTitle()));
                break;
            case R.id.ll_item_refund:
                // The user query params are appended straight after the configured refund URL, so
                // that URL must already be in a form that accepts them.
                RefundConfigBean refundConfigBean = AppConfigHelper.getMyRefundConfig();
                String refund_url = refundConfigBean.getUrl();
                String add_params = LinkUtils.getUserQueryParams();
                openActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(refund_url + add_params, refundConfigBean.getTitle()));
                break;
            case R.id.ll_item_refund_status:
                openActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(LinkUtils.getRefundListUrl(), "退款申请"));
                break;
            case R.id.ll_item_help:
                MobclickAgent.onEvent(getActivity(), "my_menu_help");
                bundle = new Bundle();
                bundle.putString("key_title", "帮助中心");
                bundle.putString("key_link", "http://docs.example/index/help/helpList");
                openActivity(CommonWebviewActivity.class, bundle);
                break;

            case R.id.ll_item_privacy_policy:
                MobclickAgent.onEvent(getActivity(), "my_menu_privacy");
                AgreementPageOpener.openPrivacyPolicy(getActivity());
                break;
            // Tapping the version row asks the presenter to check again; the result comes back
            // through showSoftUpdate.
            case R.id.ll_item_version:
                MobclickAgent.onEvent(getActivity(), "my_menu_updata");
                presenter.refreshGoods();
                break;
            case R.id.ll_item_feedback:
                openActivity(FeedBackActivity.class);
                MobclickAgent.onEvent(getActivity(), "my_menu_feedback");
                break;
            case R.id.ll_item_share:
                showSharePopup();
                break;
            case R.id.ll_item_service:
                // The title comes from customer service entry 1, and the notice dot is hidden as
                // soon as service is opened.
                Bundle parms = CustomerServiceActivity.createBundleWithTitle("YOUR_WX_APP_ID", "YOUR_WORK_WX_CORP_ID", AppConfigHelper.getCustomerServiceEntry(1).getShow_text());
                openActivity(CustomerServiceActivity.class, parms);
                ivNotice.setVisibility(View.GONE);
                break;
            case R.id.ll_item_order:
                // Without a token the order list is not opened; login is opened and a toast
                // explains why.
                if (!AppPrefs.hasToken()) {
                    openActivity(LoginActivity.class);
                    showToast("请先登录");
                } else {
                    openActivity(IdcOrderListActivity.class);
                }
                break;
            case R.id.ll_item_zan:
                MobclickAgent.onEvent(getActivity(), "my_menu_zan");
                LinkUtils.openAppStore((BaseActivity) this.getActivity());
                break;
            case R.id.tv_logout:
            case R.id.rl_go_login:
                openActivity(LoginActivity.class);
                break;
            // The uid label and its copy button both put the raw user id on the clipboard with an
            // empty label.
            case R.id.tv_uid_copy:
            case R.id.tv_uid:
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("", AppPrefs.getUserId()));
                showToast("复制成功");
                break;


        }
    }

    /**
     * Builds the popup on first use with the app icon and display name anchored at the bottom,
     * then shows that same instance on every call.
     */
    public final void showSharePopup() {
        if (sharePopup == null) {
            sharePopup = new UserCenterSharePopup(getActivity(), R.mipmap.icon_rec_128, getString(R.string.app_name_show));
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }
        sharePopup.showPopupWindow();
    }

    /**
     * Positive button: it opens the app store. Status 4 also closes the host activity, so the user
     * cannot go on without updating.
     */
    private void onUpdateConfirmed(SoftUpdateBean bean, DialogInterface dialog, int which) {
        dialog.dismiss();
        LinkUtils.openAppStore((BaseActivity) this.getActivity());
        if (bean.getStatus() == 4) {
            getActivity().finish();
        }
    }

    /**
     * Negative button: it only dismisses the dialog, except that status 4 also finishes the host
     * activity, so either choice leaves the app for a status 4 update.
     */
    private void onUpdateCancelled(SoftUpdateBean bean, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (bean.getStatus() == 4) {
            getActivity().finish();
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so it only closes through one of its
     * two buttons. The message is the update's remark.
     */
    public final void showUpdateDialog(Context context, SoftUpdateBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CommonAlertDialog);
        builder.setCancelable(false);
        builder.setTitle(context.getResources().getString(R.string.dialog_title_appupdate));
        builder.setMessage(bean.getRemark());
        builder.setPositiveButton(context.getResources().getString(R.string.dialog_btn_comfirm), (dialog, which) -> onUpdateConfirmed(bean, dialog, which));
        builder.setNegativeButton(context.getResources().getString(R.string.dialog_btn_cansel), (dialog, which) -> onUpdateCancelled(bean, dialog, which));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Latest refund records from the presenter. showGoodsLoading and showGoodsFooter clear it when
     * there is no token, and refreshRefundViews reads only its first entry.
     */
    public List<UserRefundNumBean> refundList = new ArrayList<>();

    /**
     * Redraws the two refund rows. The status row follows refundList; the apply row follows the
     * refund config and does not depend on the list.
     */
    public final void refreshRefundViews() {
        //处理退款状态列表
        if (!ListUtils.isListEmpty(refundList)) {
            // Only the first record decides the text: status 2 reads as refunded, and any other
            // value as in progress.
            int refundStatus = refundList.get(0).getStatus();
            String refundStatusContent = refundStatus == 2 ? "退款进度：已退款" : "退款进度：处理中";
            ll_item_refund_status.setVisibility(View.VISIBLE);
            line_refund_status.setVisibility(View.VISIBLE);
            tv_refund_status.setText(refundStatusContent);
        } else {
            ll_item_refund_status.setVisibility(View.GONE);
            line_refund_status.setVisibility(View.GONE);
        }
        //处理退款按钮
        RefundConfigBean refundBean = AppConfigHelper.getMyRefundConfig();
        // A missing config or is_show of 0 hides the apply row and its line. Otherwise the row
        // shows with the configured title.
        if (refundBean == null || refundBean.getIs_show() == 0) {
            ll_item_refund.setVisibility(View.GONE);
            line_refund.setVisibility(View.GONE);
        } else {
            tv_refund.setText(refundBean.getTitle());
            ll_item_refund.setVisibility(View.VISIBLE);
            line_refund.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the list reference rather than copying entries, then redraws the refund rows.
     */
    @Override
    public void showRefundCount(List<UserRefundNumBean> refundNum) {
        refundList = refundNum;

        refreshRefundViews();
    }

    /**
     * Statuses 2, 3 and 4 are stored and open the update dialog. Any other status stores -1, which
     * clears the red dot on the next read, and reports that the app is current.
     */
    @Override
    public void showSoftUpdate(SoftUpdateBean bean) {
        if (bean.getStatus() == 2 || bean.getStatus() == 3 || bean.getStatus() == 4) {
            ConfigManager.putSpValue("update_status", bean.getStatus());
            showUpdateDialog(getActivity(), bean);
        } else {
            ConfigManager.putSpValue("update_status", -1);
            showToast("您当前是最新版本");
        }
    }

    /**
     * Empty: the contract requires it, but nothing on this page needs clearing here.
     */
    @Override
    public void clearGoods() {

    }

    /**
     * With no token the refund rows are reset locally. With a token the refund records are
     * fetched, and the result arrives in showRefundCount.
     */
    @Override
    public void showGoodsFooter() {
        if (!AppPrefs.hasToken()) {
            refundList.clear();
            refreshRefundViews();
        } else {
            presenter.loadRefundNumbers();
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_page;
    }

    /**
     * Rereads the stored update status to sync the red dot, using the same rule as initData.
     */
    @Override
    public void hideRefreshing() {
        Integer update_status = ConfigManager.getSpValue("update_status", -1);
        if (update_status != -1) {
            ivUpdateRed.setVisibility(View.VISIBLE);
        } else {
            ivUpdateRed.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Fills the price labels from the goods price list. A null bean or an empty list returns early
     * and leaves the labels as they were.
     */
    @Override
    public void showGoodsDetail(GoodListBean goodListBean) {
        if (goodListBean == null) {
            return;
        }
        List<GoodListBean.GoodsPriceArrayBean> lists = goodListBean.getGoods_price_array();
        if (ListUtils.isListEmpty(lists)) {
            return;
        }
        String gprice;
        String sprice;

        //初始化默认
        gprice = lists.get(0).getGoods_price();
        sprice = lists.get(0).getGoods_true_price();

        // The loop does not stop at a match, so the last entry with is_hot 2 wins. With hot
        // entries at indexes 1 and 2, index 2 is shown.
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getIs_hot() == 2) {
                gprice = lists.get(i).getGoods_price();
                sprice = lists.get(i).getGoods_true_price();
            }
        }
        //设置价格
        tvPrice.setText(sprice);
        tvOldPrice.setText(gprice);
    }

    /**
     * Puts the page in the logged-in state. Pull-to-refresh is enabled, the user block is shown,
     * and the card is filled from stored prefs.
     */
    @Override
    public void setNoMore() {
        swipeRefreshLayout.setEnabled(true);
        llContainerLogin.setVisibility(View.VISIBLE);
        hideGoodsMenu();
    }

    @Override
    public void finishLoading() {
    }

    /**
     * Each resume with a token reloads recent data and refund records. firstLoad makes only the
     * first of these resumes pass false to setAutoRefresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppPrefs.hasToken()) {
            presenter.loadRecentGoods();
            if (firstLoad) {
                presenter.setAutoRefresh(false);
                firstLoad = false;
            } else {
                presenter.setAutoRefresh(true);
            }
            presenter.loadRefundNumbers();

        }
    }

    /**
     * On becoming visible again it restores the status bar icon style and, with a token, reloads
     * recent data and refunds. Here setAutoRefresh always receives false.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            EventBus.getDefault().post(new StatusBarIconEvent(true));
            if (AppPrefs.hasToken()) {
                presenter.loadRecentGoods();
                presenter.setAutoRefresh(false);
                presenter.loadRefundNumbers();
            }
        }
    }
}
