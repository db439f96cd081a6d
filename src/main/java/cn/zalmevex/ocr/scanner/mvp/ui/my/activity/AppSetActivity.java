/*
 * Builds the app settings screen and routes each of its taps. initEventAndData decides what is
 * visible. The logout button and unsubscribe row appear only when AppPrefs holds a token. The
 * appeal and refund rows, with their divider lines, appear only outside check mode and when their
 * flags are on. The ICP row is hidden when no ICP text is configured. Every bound click goes
 * through onViewClicked, which drops rapid repeats and dispatches by view id. Confirming logout
 * deletes WeChat and QQ authorization through UMShareAPI, then hands off to the presenter's
 * logout; showResult closes the screen.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.other.CommonWebviewActivity;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.permissionset.PermissionSettingActivity;
import cn.zalmevex.ocr.scanner.R;

import com.blankj.utilcode.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import presenter.AppSetPresenter;

import app.dialog.MessageDialog;

import app.config.ConfigManager;

import contract.AppSetContract;

import app.prefs.AppPrefs;

import app.util4.LinkUtils;
import app.util4.StatusBarUtil;

import app.util4.AgreementPageOpener;

import java.util.Map;

/**
 * View side of AppSetContract. mPresenter, mActivity, startActivity and showToast are inherited
 * from BaseActivity, which is typed with AppSetPresenter.
 */
public class AppSetActivity extends BaseActivity<AppSetPresenter> implements AppSetContract.AppSetView {
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;

    /**
     * Shown or hidden together with btnLogout, depending on whether AppPrefs has a token.
     */
    @BindView(R.id.ll_item_unsubscribe)
    public LinearLayout llItemUnsubscribe;
    @BindView(R.id.btn_logout)
    public Button btnLogout;

    @BindView(R.id.ll_item_open_source)
    public LinearLayout llItemOpenSource;
    @BindView(R.id.ll_item_limits_intr)
    public LinearLayout llItemLimitsIntr;

    //线
    @BindView(R.id.v_line_open_source)
    public View vLineOpenSource;
    @BindView(R.id.v_line_limits_intr)
    public View vLineLimitsIntr;

    /**
     * The appeal and refund rows each toggle in step with their divider views, lineAppeal and
     * lineRefound, so a hidden row leaves no stray line behind.
     */
    @BindView(R.id.ll_item_appeal)
    public LinearLayout llItemAppeal;
    @BindView(R.id.ll_item_refound)
    public LinearLayout llItemRefound;
    @BindView(R.id.line_refound)
    public View lineRefound;
    @BindView(R.id.line_appeal)
    public View lineAppeal;
    @BindView(R.id.tv_item_appeal)
    public TextView tvItemAppeal;
    @BindView(R.id.tv_item_refound)
    public TextView tvItemRefound;
    @BindView(R.id.tv_icp)
    public TextView tv_icp;


    //防止快速点击
    public long lastClickTime = 0L;

    /**
     * Created on the first showLogoutDialog call and reused afterwards, so its listener is
     * attached only once.
     */
    public MessageDialog logoutDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_set;
    }

    /**
     * Creates a presenter only when none is set, so repeated calls keep the same instance.
     */
    @Override
    public void inject() {
        if(mPresenter == null)
            mPresenter = new AppSetPresenter();
    }

    @Override
    public void initEventAndData() {

        MobclickAgent.onEvent(this, "acty_app_set");

        // Both visibilities are set in either branch, so the result depends only on the stored
        // token and not on the layout defaults.
        if(AppPrefs.hasToken()){
            btnLogout.setVisibility(View.VISIBLE);
            llItemUnsubscribe.setVisibility(View.VISIBLE);
        }else{
            btnLogout.setVisibility(View.GONE);
            llItemUnsubscribe.setVisibility(View.GONE);
        }

        // Titles are set before the visibility checks, so the text is in place whenever a row is
        // shown. The same titles are reused as web page titles on click.
        tvItemAppeal.setText(AppPrefs.getAppealTitle());
        tvItemRefound.setText(AppPrefs.getRefundTitle());
        // Check mode overrides the appeal and refund flags and hides both rows and both lines.
        // Outside check mode each row and its line follow their own flag independently.
        if(!AppPrefs.isCheckMode()){
            llItemAppeal.setVisibility(AppPrefs.isAppealOn() ? View.VISIBLE :View.GONE);
            llItemRefound.setVisibility(AppPrefs.isRefundOn() ? View.VISIBLE :View.GONE);
            lineAppeal.setVisibility(AppPrefs.isAppealOn() ? View.VISIBLE :View.GONE);
            lineRefound.setVisibility(AppPrefs.isRefundOn() ? View.VISIBLE :View.GONE);
        }else{
            llItemAppeal.setVisibility(View.GONE);
            llItemRefound.setVisibility(View.GONE);
            lineAppeal.setVisibility(View.GONE);
            lineRefound.setVisibility(View.GONE);
        }

        // An empty default means a missing config value hides the row. For example, the value "X"
        // displays as "ICP备案号：X >", while "" sets the text but leaves the view GONE.
        String icpShowText = ConfigManager.getSpValue("icp_show_text", "");
        tv_icp.setText("ICP备案号：" + icpShowText + " >");
        tv_icp.setVisibility(TextUtils.isEmpty(icpShowText) ? View.GONE : View.VISIBLE);

    }

    /**
     * 初始化标题
     */
    @Override
    public void initToolbar() {
        // Uses the same colour resource for both system bars so they match the page background.
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("App设置");

        MobclickAgent.onEvent(this, "acty_app_set");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @OnClick({R.id.iv_navigation_bar_left,R.id.tv_icp, R.id.ll_item_refound, R.id.ll_item_permission_set,
            R.id.ll_item_personal, R.id.ll_item_clear, R.id.ll_item_about_me, R.id.ll_item_useragreement,
            R.id.ll_item_open_source, R.id.ll_item_limits_intr, R.id.ll_item_appeal, R.id.ll_item_unsubscribe,
            R.id.btn_logout})
    public void onViewClicked(View view){
        // Ignores taps under 300 ms after the last accepted one, and a rejected tap does not reset
        // the clock. With lastClickTime at 1000, a tap at 1250 is dropped (250 < 300). A tap at
        // 1300 is handled and becomes the new lastClickTime. This runs on top of the debouncing
        // listener installed by the view binding.
        if (System.currentTimeMillis() - lastClickTime < 300)
            return;
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()){
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            case R.id.tv_icp: //ICP跳转
                // The ICP URL is read from config at click time with an empty default, and the
                // page title is passed as empty.
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(ConfigManager.getSpValue("icp_url", ""), ""));
                break;
            case R.id.ll_item_about_me: //关于我们
                MobclickAgent.onEvent(mActivity, "my_menu_aboutme");
                startActivity(AboutUsActivity.class);
                break;
            case R.id.ll_item_useragreement: //用户协议
                MobclickAgent.onEvent(mActivity, "my_menu_user_agreement");
                AgreementPageOpener.openUserAgreement(mActivity);
                break;
            case R.id.ll_item_clear: //清空缓存
                // Clearing is delegated to the presenter. The analytics event is sent after the
                // call returns.
                mPresenter.clear();
                MobclickAgent.onEvent(mActivity, "my_menu_clear");
                break;
            case R.id.ll_item_permission_set: //权限修改
                startActivity(PermissionSettingActivity.class);
                break;
            case R.id.btn_logout: // 退出按钮
                showLogoutDialog();
                break;
            case R.id.ll_item_open_source: //开源许可
                // Opens the page only when NetworkUtils reports a connection, and otherwise shows
                // a toast. The analytics event below is sent in both cases.
                if(NetworkUtils.isConnected())
                    startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms("https://res.example/common/image2text/open_source_license.html", "开源许可"));
                else
                    showToast("网络异常");
                MobclickAgent.onEvent(mActivity, "my_menu_open_source");
                break;
            case R.id.ll_item_limits_intr: //权限说明
                if(NetworkUtils.isConnected())
                    startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms("https://res.example/common/image2text/permission_intr.html", "权限说明"));
                else
                    showToast("网络异常");
                MobclickAgent.onEvent(mActivity, "my_menu_permission");
                break;
            case R.id.ll_item_appeal: //申诉

                // Target URL comes from LinkUtils and the page title from AppPrefs, the same title
                // shown on the row.
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(LinkUtils.getAppealUrl(), AppPrefs.getAppealTitle()));

                break;
            case R.id.ll_item_refound: //退款申请
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(LinkUtils.getRefundUrl(), AppPrefs.getRefundTitle()));

                break;
            case R.id.ll_item_unsubscribe: //注销用户
                startActivity(DelUserActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the confirmation dialog, building it and its listener only on the first call.
     */
    public final void showLogoutDialog() {
        if(logoutDialog == null){
            logoutDialog = new MessageDialog(mActivity, "确定退出登录吗？", "取消", "确定");
            logoutDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
                @Override
                public void onLeftClick() {
                    logoutDialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    // Dismisses first, so the dialog is closed before the authorization deletions
                    // and the logout request start.
                    logoutDialog.dismiss();
                    //删除微信授权信息
                    UMShareAPI.get(mActivity).deleteOauth(mActivity, SHARE_MEDIA.WEIXIN, authListener);
                    //删除qq授权信息
                    UMShareAPI.get(mActivity).deleteOauth(mActivity, SHARE_MEDIA.QQ, authListener);
                    // authListener's callbacks are empty, so the outcome of either deletion has no
                    // effect on this logout call.
                    mPresenter.logout();
                }
            });
        }
        logoutDialog.show();
    }

    @Override
    public void showResult() {
        // View callback from the contract; closes this activity.
        finish();
    }

    /**
     * Passed to both deleteOauth calls. All four callbacks are empty, so start, success, error and
     * cancel of an authorization deletion are ignored.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }


        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

}
