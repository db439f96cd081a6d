/*
 * Shows a membership purchase screen with one pager page per plan tier, plus a header that
 * summarizes the user's VIP state for the tier on screen. getBundleData reads the extras (goods
 * id, tier code, back flag). initEventAndData then builds the parallel titles and fragments lists,
 * binds the tab indicator to the pager and opens the page for the requested tier; every later page
 * change reruns updateVipStatus. Back and the left arrow both go through handleExit, which may
 * show a praise dialog instead of closing. The bottom pay bar forwards its tap to the pay view
 * inside the current fragment.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import butterknife.BindView;
import butterknife.OnClick;

import app.config.ConfigManager;
import app.config.UserPrefs;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.base.BaseServiceActivity;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.service.CustomerServiceActivity;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.my.fragment.DiamondVipComboFragment;
import cn.zalmevex.ocr.scanner.mvp.ui.my.fragment.GoldVipComboFragment;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.umeng.analytics.MobclickAgent;

import presenter.ComboPresenter;

import java.util.ArrayList;
import java.util.List;

import app.dialog.HuaweiPraiseDialog;
import app.dialog.PraiseDialog;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import app.util4.AppConfigHelper;
import app.util4.StatusBarUtil;
import app.util4.DateUtils;
import app.util4.LinkUtils;
import app.util4.FragmentPagerHelper;
import app.util4.ListUtils;

import contract.ComboContract;

import app.prefs.AppPrefs;

import adapter.TitleAdapter;
import app.util4.AgreementPageOpener;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import app.ui.base.BasePresenter;

/**
 * 套餐页面
 */
public class ComboActivity extends BaseServiceActivity<ComboPresenter> implements ComboContract.ComboView {

    /**
     * Intent extra keys read by getBundleData; keyType carries a tier code such as "1" or "3", and
     * isBackKey is the flag written by createArgs.
     */
    public static final String keyType = "key_type";
    public static final String isBackKey = "is_back";
    public static final String goodIdKey = "key_for_good_id";
    @BindView(R.id.magicIndicator)
    public MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.iv_navigation_bar_right)
    public ImageView ivNavigationBarRight;
    @BindView(R.id.rl_topBar)
    public RelativeLayout rlTopBar;
    @BindView(R.id.iv_header)
    public QMUIRadiusImageView ivHeader;
    @BindView(R.id.tv_nilkname)
    public TextView tvNilkname;
    @BindView(R.id.iv_vip_mark_diamond)
    public ImageView ivVipMarkDiamond;
    @BindView(R.id.iv_vip_mark_gold)
    public ImageView ivVipMarkGold;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.rl_container_userinfo)
    public RelativeLayout rlContainerUserinfo;
    @BindView(R.id.ll_magicIndicator)
    public LinearLayout llMagicIndicator;
    @BindView(R.id.scrollview)
    public NestedScrollView scrollview;
    @BindView(R.id.tv_btn_submit)
    public TextView tvBtnSubmit;
    @BindView(R.id.tv_submit_price)
    public TextView tvSubmitPrice;
    @BindView(R.id.ll_container_pay)
    public LinearLayout llContainerPay;
    /**
     * Tier code of the page to open first; initFragments maps "1" to the gold page and "3" to the
     * diamond page.
     */
    public String vipType = "3";
    /**
     * When true, hideProgress closes the screen as soon as AppPrefs reports the user as VIP.
     */
    public boolean isBack = false;
    /**
     * titles and fragments are parallel lists, and index i in each is pager page i; initFragments
     * replaces both lists.
     */
    public List<String> titles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Both dialogs are created lazily and then reused by showExperienceDialog and showVipDialog.
     */
    public PraiseDialog experienceDialog;
    public HuaweiPraiseDialog vipDialog;
    public String goodId;
    /**
     * Time in milliseconds of the last left-arrow tap that was accepted, used by the 300 ms guard.
     */
    public long lastClickTime = 0L;

    /**
     * Only the back flag is set, so getBundleData leaves goodId null and falls back to tier "3".
     */
    public static Bundle createArgs(boolean isBack) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ComboActivity.isBackKey, isBack);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_vip_combo;
    }

    @Override
    public void inject() {
        // Creates the presenter only once, so repeated calls keep the same instance.
        if (mPresenter == null) mPresenter = new ComboPresenter();
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setDefaultStatusBarAlpha(this);
        getBundleData();
        MobclickAgent.onEvent(this, "acty_buy_combo");
    }

    public final void getBundleData() {
        // With no extras at all, the fields keep their defaults: vipType "3", isBack false and
        // goodId null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goodId = bundle.getString(goodIdKey);
            vipType = bundle.getString(keyType);
            isBack = bundle.getBoolean(isBackKey, false);
            // getString returns null when the key is absent; resetting to "3" keeps
            // findPageIndex's vipType.equals from throwing.
            if (vipType == null) {
                vipType = "3";
            }
        }
    }

    @Override
    public void initEventAndData() {
        // The lists must exist before the pager and the title adapter are bound, because both read
        // them.
        initFragments();
        FragmentPagerHelper.bindFragments(viewPager, fragments, getSupportFragmentManager());
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new TitleAdapter(mActivity, viewPager, titles));
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        int pageIndex = findPageIndex(vipType);
        // The page listener is added only after this call, so this first selection does not run
        // refreshVipStatus; loadUserInfo below sets the header for logged-in users.
        viewPager.setCurrentItem(pageIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Header text, badges and button label depend on which tier page is showing.
                refreshVipStatus(ComboActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // When logged out, the header shows guest texts and the pay bar is forced visible; no VIP
        // status is read.
        if (AppPrefs.hasToken()) {
            loadUserInfo();
        } else {
            llContainerPay.setVisibility(View.VISIBLE);
            tvNilkname.setText("游客模式");
            tvDate.setText("登录可体验");
            tvBtnSubmit.setText("立即开通");
        }
    }

    @OnClick(R.id.iv_navigation_bar_left)
    public void onViewClicked() {
        // Taps less than 300 ms after the last accepted one are dropped; for example, taps at 1000
        // ms and 1200 ms run handleExit only once.
        if (System.currentTimeMillis() - lastClickTime < 300) return;
        lastClickTime = System.currentTimeMillis();
        handleExit();
    }

    public final void handleExit() {
        // Any one of these flags closes the screen at once; otherwise the praise dialog opens, and
        // the screen closes only from its cancel button.
        if (AppPrefs.isPraiseClosed() || AppPrefs.isCheckMode() || AppPrefs.isTryFiveStarted() || AppPrefs.isSvip() || AppPrefs.isVip()) {
            finish();
            return;
        }
        showExperienceDialog();
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * 查询当前VIP类型下标
     */
    public final int findPageIndex(String vipType) {
        // Returns the last matching position, or 0 when nothing matches; for example, ranks
        // {"1","3"} with vipType "3" give 1. vipType must not be null.
        String[] vipList = AppPrefs.getGoodsTypeRankNums();
        int index = 0;
        for (int i = 0; i < vipList.length; i++) {
            if (vipType.equals(vipList[i])) {
                index = i;
            }
        }
        return index;
    }


    public final void initFragments() {
        // Codes other than "1" and "3" are skipped, so the page count is the number of recognised
        // codes.
        String[] vipList = AppPrefs.getGoodsTypeRankNums();
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        for (int i = 0; i < vipList.length; i++) {
            if (vipList[i].equals("1")) {
                titles.add("黄金会员");
                GoldVipComboFragment goldVipFragment = GoldVipComboFragment.newInstance();
                fragments.add(goldVipFragment);
            } else if (vipList[i].equals("3")) {
                titles.add("钻石会员");
                DiamondVipComboFragment diamondVipFragment = DiamondVipComboFragment.newInstance();
                fragments.add(diamondVipFragment);
            }
        }
        // If no code was recognised, the gold then diamond pages are added, so the pager always
        // has at least one page.
        if (ListUtils.isListEmpty(titles) || ListUtils.isListEmpty(fragments)) {
            String[] vipList2 = {"1", "3"};
            for (int i = 0; i < vipList2.length; i++) {
                if (vipList2[i].equals("1")) {
                    titles.add("黄金会员");
                    GoldVipComboFragment goldVipFragment = GoldVipComboFragment.newInstance();
                    fragments.add(goldVipFragment);
                } else if (vipList2[i].equals("3")) {
                    titles.add("钻石会员");
                    DiamondVipComboFragment diamondVipFragment = DiamondVipComboFragment.newInstance();
                    fragments.add(diamondVipFragment);
                }
            }
        }
    }

    public final boolean isGoldPageSelected() {
        // Compares the simple class name, so renaming the gold fragment class would make this
        // return false.
        String className = fragments.get(viewPager.getCurrentItem()).getClass().getSimpleName();
        return className.equals("GoldVipComboFragment");
    }

    public final void updateVipStatus() {
        // Reads the current pager index from fragments, which relies on the order built by
        // initFragments.
        Fragment currentPage = fragments.get(viewPager.getCurrentItem());
        if (currentPage instanceof DiamondVipComboFragment) {
            // On the diamond page the gold badge is only ever shown here, never hidden.
            if (AppPrefs.isVip()) {
                ivVipMarkGold.setVisibility(View.VISIBLE);
            }
            if (AppPrefs.isSvip()) {
                ivVipMarkDiamond.setVisibility(View.VISIBLE);
                // A stored value of 1 means a lifetime membership: the date text says permanent
                // and the button label is left unchanged.
                if ((int) UserPrefs.getPreference("is_all_lift_svip", 0) == 1) {
                    tvDate.setText("钻石会员有效期至永久");
                } else {
                    tvBtnSubmit.setText("立即续费");
                    long vipTimeSecond = (long) UserPrefs.getPreference("svip_end_time", 0L);
                    // The end time is stored in seconds and turned into milliseconds for
                    // formatting; for example, 1700000000 becomes 1700000000000.
                    tvDate.setText(DateUtils.formatDateOnly(vipTimeSecond * 1000) + "到期，购买后有效期将顺延");
                }
            } else {
                tvBtnSubmit.setText("立即开通");
                ivVipMarkDiamond.setVisibility(View.GONE);
                tvDate.setText("未获得钻石会员，购买后可享受无限转文字特权");
            }
        } else if (currentPage instanceof GoldVipComboFragment) {
            if (AppPrefs.isVip()) {
                ivVipMarkGold.setVisibility(View.VISIBLE);
                tvBtnSubmit.setText("立即续费");
                if ((int) UserPrefs.getPreference("is_all_lift_vip", 0) == 1) {
                    tvDate.setText("黄金会员有效期至永久");
                } else {
                    long vipTimeSecond = (long) UserPrefs.getPreference("vip_end_time", 0L);
                    tvDate.setText(DateUtils.formatDateOnly(vipTimeSecond * 1000) + "到期，购买后有效期将顺延");
                }
            } else {
                ivVipMarkGold.setVisibility(View.GONE);
                tvBtnSubmit.setText("立即开通");
                tvDate.setText("未获得黄金会员，购买后可享受黄金特权");
            }
            // On the gold page the diamond badge is likewise only ever shown.
            if (AppPrefs.isSvip()) {
                ivVipMarkDiamond.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Records that the trial offer of the praise dialog was taken, and when; nothing grants VIP
     * from these values.
     */
    public static void setClickExperienceVip(boolean clicked) {
        ConfigManager.putSpValue("is_click_experience_vip", clicked);
    }

    /**
     * Stores the epoch milliseconds passed in; the praise flow passes System.currentTimeMillis().
     */
    public static void setClickExperienceVipTime(long time) {
        ConfigManager.putSpValue("click_experience_vip_time", time);
    }

    /**
     * Static accessors used by the anonymous listeners below; getPresenter and
     * getExperiencePresenter both return the same mPresenter.
     */
    public static void refreshVipStatus(ComboActivity activity) {
        activity.updateVipStatus();
    }

    public static HuaweiPraiseDialog getVipDialog(ComboActivity activity) {
        return activity.vipDialog;
    }

    public static BasePresenter getPresenter(ComboActivity activity) {
        return activity.mPresenter;
    }

    public static PraiseDialog getExperienceDialog(ComboActivity activity) {
        return activity.experienceDialog;
    }

    public static BasePresenter getExperiencePresenter(ComboActivity activity) {
        return activity.mPresenter;
    }

    public static BaseActivity getHostActivity(ComboActivity activity) {
        return activity.mActivity;
    }

    @Override
    public void hideProgress() {
        // Reloads the header from stored prefs; a screen opened with isBack then closes once the
        // user is VIP.
        loadUserInfo();
        if (isBack) {
            if (AppPrefs.isVip()) {
                finish();
            }
        }
    }


    @Override
    public void showCount(int count) {
    }

    @Override
    public void showError5(String content) {
        // Empty content just opens the store; otherwise the content is first copied to the
        // clipboard with an empty label.
        if (TextUtils.isEmpty(content)) {
            LinkUtils.openAppStore(mActivity);
            return;
        }
        ClipboardManager systemService = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        systemService.setPrimaryClip(ClipData.newPlainText("", content));
        LinkUtils.openAppStore(mActivity);
    }

    public final void loadUserInfo() {
        // The value under this key is handed to Glide as it is, with "" when no value is stored.
        Object object = UserPrefs.getPreference("iocn_url", "");
        Glide.with(this)
                .load(object)
                .apply(AgreementPageOpener.defaultOptions())
                .into(ivHeader);
        tvNilkname.setText(AppPrefs.getNickname());
        // Runs last so that the header matches the page currently shown.
        updateVipStatus();
    }

    public final void showExperienceDialog() {
        if (experienceDialog == null) {
            experienceDialog = new PraiseDialog(mActivity);
        }
        // The listener is set again on each show, even when the dialog is reused.
        experienceDialog.setOnDialogClickListener(new PraiseDialog.PraiseListener() {

            @Override
            public void onPraise() {
                getExperienceDialog(ComboActivity.this).dismiss();
                // Logged out: a toast, then the login screen. Logged in: a purchase request, the
                // click flag and time are stored, then the store opens.
                if (!AppPrefs.hasToken()) {
                    showToast(getString(R.string.toast_login_send_vip));
                    startActivity(LoginActivity.class);
                } else {
                    ((ComboPresenter) getExperiencePresenter(ComboActivity.this)).requestPurchase();
                    setClickExperienceVip(true);
                    setClickExperienceVipTime(System.currentTimeMillis());
                    LinkUtils.openAppStore(ComboActivity.getHostActivity(ComboActivity.this));
                }

            }

            @Override
            public void onCancel() {
                getExperienceDialog(ComboActivity.this).dismiss();
                // Cancelling closes the screen as well, which is the only way out once handleExit
                // has shown this dialog.
                finish();
            }
        });
        experienceDialog.show();
    }

    public final void showVipDialog() {
        if (vipDialog == null) {
            vipDialog = new HuaweiPraiseDialog(mActivity);
        }
        // Same login check and purchase request as the praise flow, but nothing is stored and the
        // store is not opened.
        vipDialog.setOnDialogClickListener(new HuaweiPraiseDialog.HuaweiPraiseListener() {
            @Override
            public void onPraise() {
                getVipDialog(ComboActivity.this).dismiss();
                if (!AppPrefs.hasToken()) {
                    showToast(getString(R.string.toast_login_send_vip));
                    startActivity(LoginActivity.class);
                } else {
                    ((ComboPresenter) getPresenter(ComboActivity.this)).requestPurchase();
                }
            }
            @Override
            public void onCancel() {
                getVipDialog(ComboActivity.this).dismiss();
                finish();
            }
        });
        vipDialog.show();
    }

    @OnClick({R.id.ll_container_pay, R.id.rl_container_userinfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_container_pay:
                // The runnable handed to the protocol alert finds the view with the same pay id
                // inside the current fragment's layout and clicks it 200 ms later. Any exception,
                // for example a fragment with no view yet, is swallowed, so the tap then does
                // nothing.
                AppConfigHelper.showPayProtocolAlert(this, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            View payView = fragments.get(viewPager.getCurrentItem())
                                    .getView().findViewById(R.id.ll_container_pay);
                            payView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    payView.performClick();
                                }
                            }, 200);
                        } catch (Exception e) {
                        }

                    }
                });
                break;
            case R.id.rl_container_userinfo:
                // Opens login only when logged out; for a logged-in user a tap on the user info
                // does nothing.
                if (!AppPrefs.hasToken()) {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    @Override
    public void showCustomerService() {
        new StringBuilder().append("rl_customer_service==null:").append(customerServiceLayout == null);
        if (customerServiceLayout != null) {
            // Uses customer service entry 2; when there is no entry, the layout is left as it is
            // and no listener is set.
            if (AppConfigHelper.getCustomerServiceEntry(2) == null) return;
            customerServiceLayout.setVisibility(AppConfigHelper.isCustomerServiceShow(2)
                    ? View.VISIBLE : View.GONE);
            customerServiceLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The third argument is the entry's show_text, the same text shown in
                    // customerServiceText below.
                    startActivity(CustomerServiceActivity.class, CustomerServiceActivity.createBundleWithTitle(
                            "YOUR_WECHAT_APP_ID",
                            "YOUR_WECOM_CORP_ID",
                            AppConfigHelper.getCustomerServiceEntry(2).getShow_text()
                    ));
                }
            });
            if (customerServiceText != null) {
                customerServiceText.setText(AppConfigHelper.getCustomerServiceEntry(2).getShow_text());
            }
            updateCustomerServiceView();
        }
    }
}
