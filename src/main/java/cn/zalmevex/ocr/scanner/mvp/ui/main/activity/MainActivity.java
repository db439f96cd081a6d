/*
 * Hosts the main screen: three tab fragments swapped inside one container, plus startup checks, an
 * app-update prompt and a recurring membership offer dialog, driven by results that
 * ScanMainPresenter delivers through the MainContract.MainView callbacks. initEventAndData creates
 * the fragments and starts the presenter calls. Tab changes go through showFragment, which tracks
 * the visible fragment in currentFragment and is used by taps, the back key, switchToTab and
 * onResume. A tab requested with showTabIndex is only stored, then applied at the next onResume.
 * How often the offer dialog appears is controlled by a JSON record kept in ConfigManager under
 * home_permanent_vip.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.base.BaseFragment;
import app.common.EventBus;
import app.config.ConfigManager;
import app.ui.contract2.MainContract;
import app.dialog.ForeverVipDialog;
import app.prefs.AppPrefs;
import app.home.ScanMainPresenter;
import app.util4.DateUtils;
import app.util4.LinkUtils;
import app.util4.StatusBarUtil;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GoodsDetailForeverBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.SoftUpdateBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.AppHaveNewVersionEvent;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.my.ServiceFeedBackActivity;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.service.CustomerServiceActivity;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.login.LoginActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.main.fragment.FileFragment;
import cn.zalmevex.ocr.scanner.mvp.ui.main.fragment.HomeFragment;
import cn.zalmevex.ocr.scanner.mvp.ui.main.fragment.MyFragment;
import cn.zalmevex.ocr.scanner.mvp.ui.my.activity.ComboActivity;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity<ScanMainPresenter> implements MainContract.MainView {

    @BindView(R.id.fl_container)
    public FrameLayout flContainer;
    @BindView(R.id.ll_container_bottom)
    public LinearLayout llContainerBottom;
    @BindView(R.id.ll_container_tab)
    public LinearLayout llContainerTab;
    @BindView(R.id.iv_tab_home)
    public ImageView ivTabHome;
    @BindView(R.id.tv_tab_home)
    public TextView tvTabHome;
    @BindView(R.id.ll_tab_home)
    public LinearLayout llTabHome;
    @BindView(R.id.iv_tab_file)
    public ImageView ivTabFile;
    @BindView(R.id.tv_tab_file)
    public TextView tvTabFile;
    @BindView(R.id.ll_tab_file)
    public LinearLayout llTabFile;
    @BindView(R.id.iv_tab_my)
    public ImageView ivTabMy;
    @BindView(R.id.tv_tab_my)
    public TextView tvTabMy;
    @BindView(R.id.ll_tab_my)
    public LinearLayout llTabMy;

    /**
     * Fragment shown last; showFragment hides it when another fragment comes in, and onKeyDown
     * compares it with homeFragment.
     */
    public BaseFragment currentFragment;
    public HomeFragment homeFragment;
    public FileFragment fileFragment;
    public MyFragment myFragment;
    /**
     * Created on first use and reused for every later offer.
     */
    public ForeverVipDialog homeVipDialog;


    @Override
    public void showSoftUpdate(SoftUpdateBean bean) {
        // Statuses 2, 3 and 4 are stored as they are and any other value is stored as -1; the
        // event below is posted for every status.
        if (bean.getStatus() == 2 || bean.getStatus() == 3 || bean.getStatus() == 4) {
            //设置app更新状态
            ConfigManager.putSpValue("update_status", bean.getStatus());
        } else {
            ConfigManager.putSpValue("update_status", -1);
        }
        //app更新事件
        EventBus.getDefault().post(new AppHaveNewVersionEvent());
        // Only 3 and 4 open the dialog, so 2 is recorded but never prompts; for status 4 either
        // dialog button also finishes this activity.
        if (bean.getStatus() == 3 || bean.getStatus() == 4) {
            showUpdateDialog(mActivity, bean);
        }
    }

    @Override
    public void dismissProgress() {
        startActivity(ServiceFeedBackActivity.class);
    }

    /**
     * Has three outcomes: an added, hidden fragment is shown and the current one hidden; an added
     * fragment that is visible is left alone; a new fragment is added to fl_container, hiding the
     * current one if there is one. currentFragment is updated in every case, so passing the
     * fragment already on screen changes nothing.
     */
    public final void showFragment(BaseFragment f) {
        if (f.isAdded()) {
            if (f.isHidden()) {
                getSupportFragmentManager().beginTransaction().show(f).hide(currentFragment).commit();
            }
        } else {
            // Null only on the first call, from createFragments, when there is nothing to hide
            // yet.
            if (currentFragment == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_container, f).commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_container, f).hide(currentFragment).commit();
            }
        }
        currentFragment = f;
    }

    public final void initPresenterAndFragments() {

        // 创建并初始化Fragment
        createFragments();
        // The camera, update and version calls run only when a token is stored; the ad config,
        // permission and goods calls below run either way.
        if (AppPrefs.hasToken()){
            // 相机权限
            mPresenter.registerCamera();
            // 升级
            mPresenter.checkUpdate();

            //用户版本信息
            mPresenter.checkVersion();
        }
        mPresenter.checkAdConfig(mActivity);

        //权限遍历
        mPresenter.requestPermissions();

        //获取商品详情
        mPresenter.loadGoodsDetail();

    }

    /**
     * Must run before any tab switch, since showFragment, onResume, switchToTab and onKeyDown all
     * use these three fields.
     */
    public final void createFragments() {
        homeFragment = HomeFragment.newInstance();
        fileFragment = FileFragment.newInstance();
        myFragment = MyFragment.newInstance();

        // 默认显示首页
        llTabHome.setSelected(true);
        // Also marks the home tab's children selected, so its icon and label share its selected
        // state.
        setTintColorStateList(llTabHome);
        showFragment(homeFragment);
    }


    /**
     * Tab index waiting for the next onResume; -1 means none, and onResume ignores any value other
     * than 0, 1 and 2.
     */
    public int pendingTabIndex = -1;

    @Override
    public void showTabIndex(int index) {
        pendingTabIndex = index;
    }

    public final void clearTabSelection() {
        // Clears each direct child of the tab bar; View.setSelected on a ViewGroup also passes the
        // state down to that group's own children.
        for (int i=0;i<llContainerTab.getChildCount();i++) {
            llContainerTab.getChildAt(i).setSelected(false);
        }
    }

    // 切换到待显示的标签
    @Override
    public void onResume() {
        super.onResume();


        // Applies a tab requested through showTabIndex while the activity was not in front: for
        // example, showTabIndex(1) followed by a resume shows fileFragment and resets the index to
        // -1.
        switch (pendingTabIndex) {
            case 0:
                clearTabSelection();
                setTintColorStateList(llTabHome);
                showFragment(homeFragment);
                pendingTabIndex = -1;
                break;
            case 1:
                clearTabSelection();
                setTintColorStateList(llTabFile);
                showFragment(fileFragment);
                pendingTabIndex = -1;
                break;
            case 2:
                clearTabSelection();
                setTintColorStateList(llTabMy);
                showFragment(myFragment);
                pendingTabIndex = -1;
                break;
        }
    }

    public void switchToTab(int tabIndex) {
        // The index is stored and then reset to -1 in each valid case, so after 0, 1 or 2 nothing
        // is left pending for onResume; an out-of-range index stays stored, and onResume ignores
        // it as well.
        pendingTabIndex = tabIndex;
        switch (tabIndex) {
            case 0:
                clearTabSelection();
                setTintColorStateList(llTabHome);
                showFragment(homeFragment);
                pendingTabIndex = -1;
                break;
            case 1:
                clearTabSelection();
                setTintColorStateList(llTabFile);
                showFragment(fileFragment);
                pendingTabIndex = -1;
                break;
            case 2:
                clearTabSelection();
                setTintColorStateList(llTabMy);
                showFragment(myFragment);
                pendingTabIndex = -1;
                break;
        }
    }

    /**
     * Time of the last accepted tab tap in milliseconds since the epoch; the start value of 0 lets
     * the first tap through.
     */
    public long lastClickTime = 0;
    @OnClick({R.id.ll_tab_home, R.id.ll_tab_file, R.id.ll_tab_my})
    public void onViewClicked(View v) {
        // 防抖动处理
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        // Only accepted taps update the time, so taps at 0, 200 and 350 ms accept the first and
        // third: 200 is under 300 ms after 0, while 350 is 350 ms after the last accepted tap.
        lastClickTime = System.currentTimeMillis();

        // The cast assumes each bound tab id belongs to a LinearLayout, matching the llTab*
        // fields.
        switch (v.getId()) {
            case R.id.ll_tab_home:
                clearTabSelection();
                setTintColorStateList((LinearLayout) v);
                showFragment(homeFragment);
                break;
            case R.id.ll_tab_file:
                clearTabSelection();
                setTintColorStateList((LinearLayout) v);
                showFragment(fileFragment);
                break;
            case R.id.ll_tab_my:
                clearTabSelection();
                setTintColorStateList((LinearLayout) v);
                showFragment(myFragment);
                break;
        }
    }

    /**
     * Selects the given tab and each of its direct children; callers first clear the other tabs
     * with clearTabSelection, so only one tab stays selected.
     */
    public final void setTintColorStateList(LinearLayout v) {
        v.setSelected(true);
        for (int i=0;i<v.getChildCount();i++) {
            v.getChildAt(i).setSelected(true);
        }

    }


    /**
     * Reuses one dialog and replaces its listener on each call, so the confirm action always uses
     * the bean passed last.
     */
    public final void showHomeForeverVipDialog(GoodsDetailForeverBean bean) {

        new StringBuilder().append("showHomeForeverVipDialog:").append(new Gson().toJson(bean));
        if (homeVipDialog == null) {
            homeVipDialog = new ForeverVipDialog(this);
        }
        homeVipDialog.showGoods(bean);
        homeVipDialog.setListener(new ForeverVipDialog.ForeverVipListener() {
            @Override
            public void onConfirm() {
                Bundle bundle = new Bundle();
                // ComboActivity receives is_back as true and the goods id converted to a string.
                bundle.putBoolean("is_back", true);
                bundle.putString("key_for_good_id", bean.getId() + "");
                startActivity(ComboActivity.class, bundle);
            }
        });
        homeVipDialog.show();

    }

    /**
     * Decides whether to show the offer dialog from the record under home_permanent_vip. In that
     * record, day_one_time is the last popup time, day_two_time is the last save of the record,
     * and all_day_coupon_eject_num counts the popups shown since the count was last reset. A popup
     * needs more than getDay_coupon_eject_time() seconds since the last one and a count below
     * day_coupon_eject_num.
     */
    public final void checkHomeForeverVip(GoodsDetailForeverBean bean) {

        String value = ConfigManager.getSpValue("home_permanent_vip","");
        // With no record yet, the dialog is shown at once, and a record is saved with both times
        // set to now and a count of 1.
        if (value.equals("")){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("day_one_time", System.currentTimeMillis());
                jsonObject.put("day_two_time", System.currentTimeMillis());
                //优惠券过期时间
                jsonObject.put("coupon_all_time", bean.getCoupon_expire_time());
                //获取配置次数
                jsonObject.put("day_coupon_eject_num", bean.getDay_coupon_eject_num());
                //已弹次数
                jsonObject.put("all_day_coupon_eject_num", 1);

                ConfigManager.putSpValue("home_permanent_vip", jsonObject.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            ConfigManager.putSpValue("is_home_xf_dis", true);
            showHomeForeverVipDialog(bean);
        }else {

            try {
                JSONObject jsonObject = new JSONObject(value);
                //上次弹窗时间
                long day_one_time = jsonObject.optLong("day_one_time");
                //上次更新时间
                long day_two_time = jsonObject.optLong("day_two_time");
                //获取配置次数
                int day_coupon_eject_num = jsonObject.optInt("day_coupon_eject_num");
                //已弹次数
                int all_day_coupon_eject_num = jsonObject.optInt("all_day_coupon_eject_num");

                new StringBuilder().append("bean.getDay_coupon_eject_time():").append(bean.getDay_coupon_eject_time());

                // The count drops to 0 when the saved day_two_time and the current time map to
                // different dates through DateUtils.timestampToDate.
                if (!DateUtils.timestampToDate(day_two_time+"")
                        .equals(DateUtils.timestampToDate(System.currentTimeMillis()+""))){
                    all_day_coupon_eject_num = 0;

                }
                new StringBuilder().append("System.currentTimeMillis() - day_one_time:").append(System.currentTimeMillis() - day_one_time);
                new StringBuilder().append("bean.getDay_coupon_eject_time()*1000:").append(bean.getDay_coupon_eject_time()*1000);


                // Example with an eject time of 3600 seconds and a configured count of 2: a check
                // 30 minutes after the last popup gives 1,800,000 <= 3,600,000 and shows nothing.
                // This branch writes no record, so a count reset above is not saved here. Two
                // hours later, with one popup that day, the dialog shows and a count of 2 is
                // saved; after two more hours 2 >= 2 saves the record without showing; a check on
                // a new date resets the count and shows again.
                if (System.currentTimeMillis() - day_one_time <= (bean.getDay_coupon_eject_time()*1000)){
                    //间隔时间内不弹窗
                    ConfigManager.putSpValue("home_permanent_vip_true", true);
                }else {
                    // Once the limit is reached, the record is rewritten with the possibly reset
                    // count and with day_two_time set to now, so the next date comparison starts
                    // from this call.
                    if (all_day_coupon_eject_num>=day_coupon_eject_num){
                        JSONObject jsonObject2 = new JSONObject();
                        // Nothing is shown, so day_one_time keeps the last popup's time.
                        jsonObject2.put("day_one_time", day_one_time);
                        jsonObject2.put("day_two_time", System.currentTimeMillis());
                        //优惠券过期时间
                        jsonObject2.put("coupon_all_time", bean.getCoupon_expire_time());
                        //获取配置次数
                        jsonObject2.put("day_coupon_eject_num", bean.getDay_coupon_eject_num());
                        //已弹次数
                        jsonObject2.put("all_day_coupon_eject_num", all_day_coupon_eject_num);
                        ConfigManager.putSpValue("home_permanent_vip", jsonObject2.toString());

                    }else {

                        try {
                            JSONObject jsonObject2 = new JSONObject();
                            // Both times move to now and the count goes up by one before the
                            // dialog is shown.
                            jsonObject2.put("day_one_time", System.currentTimeMillis());
                            jsonObject2.put("day_two_time", System.currentTimeMillis());
                            //优惠券过期时间
                            jsonObject2.put("coupon_all_time", bean.getCoupon_expire_time());
                            //获取配置次数
                            jsonObject2.put("day_coupon_eject_num", bean.getDay_coupon_eject_num());
                            //已弹次数
                            jsonObject2.put("all_day_coupon_eject_num", all_day_coupon_eject_num+1);

                            ConfigManager.putSpValue("home_permanent_vip", jsonObject2.toString());
                            new StringBuilder().append(all_day_coupon_eject_num + 1).append("==").append(day_coupon_eject_num);
                            showHomeForeverVipDialog(bean);
                            ConfigManager.putSpValue("is_home_xf_dis", true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            } catch (JSONException e) {
                // A stored value that is not valid JSON lands here and is rethrown unchecked, so
                // this method does not recover from it.
                throw new RuntimeException(e);
            }
        }

    }

    @Override
    public void showGoodsDetail(GoodsDetailForeverBean bean) {

        //是否是上架模式
        if (bean!=null && !AppPrefs.isCheckMode()){
            // Reached only for a non-null bean outside check mode; a configured count of 0 turns
            // the offer off and leaves the stored record untouched.
            if (bean.getDay_coupon_eject_num()==0){
                //等于0不弹出优惠券
                return;
            }
            checkHomeForeverVip(bean);

        }

    }

    /**
     * app更新弹出框
     */
    public final void showUpdateDialog(Context context, SoftUpdateBean softUpdateBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CommonAlertDialog);
        // Back presses and outside taps cannot close the dialog, so the user must pick one of the
        // two buttons.
        builder.setCancelable(false);
        builder.setTitle(context.getResources().getString(R.string.dialog_title_appupdate));
        builder.setMessage(softUpdateBean.getRemark());
        builder.setPositiveButton(context.getResources().getString(R.string.dialog_btn_comfirm),
                (dialog, which) -> {
                    dialog.dismiss();
                    // Opens the app store for either status; only status 4 then also finishes this
                    // activity.
                    LinkUtils.openAppStore(mActivity);
                    //强制更新
                    if (softUpdateBean.getStatus() == 4) {
                        finish();
                    }
                }
        );
        builder.setNegativeButton(context.getResources().getString(R.string.dialog_btn_cansel),
                (dialog, which) -> {
                    dialog.dismiss();
                    // Declining a status-3 update only closes the dialog, while declining status 4
                    // finishes the activity.
                    if (softUpdateBean.getStatus() == 4) {
                        finish();
                    }
                }
        );
        builder.create().show();

    }


    @Override
    public void initToolbar() {
        StatusBarUtil.setDefaultStatusBarAlpha(mActivity);
        MobclickAgent.onEvent(this, "acty_main");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initEventAndData() {
        // Runs the fragment setup and presenter calls before the bottom bar is made visible.
        initPresenterAndFragments();
        llContainerBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void inject() {
        // Keeps an existing presenter and creates one only when none is set.
        if (mPresenter == null) {
            mPresenter = new ScanMainPresenter();
        }
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void openUrl(Context context, String url) {
        Bundle bundle = CustomerServiceActivity.createBundleWithTitle("YOUR_WECHAT_APP_ID", "YOUR_WECOM_CORP_ID", url);
        startActivity(CustomerServiceActivity.class, bundle);
    }

    @Override
    public void showRegisterWritePermissionsSuccess(View v) {

    }

    @Override
    public void showLoadingState() {
        mPresenter.checkUpdate();
    }

    @Override
    public void openSettings(Context context) {
        ((BaseActivity)context).startActivity(LoginActivity.class);
    }

    @Override
    public void showRegisterCameraPermissionsSuccess(View v) {

    }

    @Override
    public void setBannerVisible(boolean visible) {
        if (visible) {
            // Below API 23 neither branch changes anything. From 23 on, the visible case uses the
            // fullscreen flag alone, and the other case adds the light status bar flag, which asks
            // for dark status bar icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //全屏，隐藏状态栏
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //全屏，状态栏亮色且黑色字体
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_FULLSCREEN
                );
            }
        }
    }



    //监听返回，退出app
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back on any tab other than home switches to home instead of leaving; the key is consumed
        // in both cases, so the base class never receives it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            new StringBuilder().append("currentFragment!=homePageFragment:").append(currentFragment != homeFragment);
            if (currentFragment!=homeFragment){
                switchToTab(0);
            }else {
                onBackPressed();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result goes on to homeFragment after the base handling, so createFragments must
        // have run before any result arrives.
        super.onActivityResult(requestCode, resultCode, data);

        // 调用首页Fragment处理结果
        homeFragment.onActivityResult(requestCode, resultCode, data);
    }

}
