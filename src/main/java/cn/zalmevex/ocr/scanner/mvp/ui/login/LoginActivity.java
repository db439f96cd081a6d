/*
 * Setup chooses which login entry points are visible, using the check-mode flag and a stored
 * config flag, and asks for privacy consent if it was never given. Every click passes through one
 * two-second debounce. It then routes to navigation, the account popup, the agreement pages, or
 * WeChat/QQ authorization through the Umeng share API. Third-party results arrive in authListener,
 * which forwards profile fields to the presenter. The presenter reports back through the LoginView
 * callbacks, where success posts a LoginEvent and closes the screen.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.login;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.auth.LoginEvent;
import cn.zalmevex.ocr.scanner.R;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xw.repo.XEditText;

import presenter.LoginPresenter;

import app.common.EventBus;

import app.util4.AgreementPageOpener;

import androidx.annotation.Nullable;

import app.callbacks.LoginContract;
import app.config.ConfigManager;
import app.dialog.PrivacyDialog;
import app.prefs.AppPrefs;
import app.util4.AppEnvUtils;
import app.util4.LinkUtils;
import app.util4.StatusBarUtil;

import java.util.Map;

import login.ui.LoginPopup;

/**
 * Login screen offering account and password, WeChat and QQ sign-in, all gated on the privacy
 * agreement checkbox; it also receives the presenter's login results through LoginView.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.LoginView {
    @BindView(R.id.ed_userName)
    public XEditText edUserName;
    @BindView(R.id.ed_key)
    public XEditText edKey;
    @BindView(R.id.btn_submit)
    public Button btnSubmit;
    @BindView(R.id.ll_container_wechat)
    public LinearLayout llContainerWechat;
    @BindView(R.id.ll_container_qq)
    public LinearLayout llContainerQq;
    @BindView(R.id.tv_privacy_policy)
    public TextView tvPrivacyPolicy;
    @BindView(R.id.ck_agree)
    public CheckBox ckAgree;
    @BindView(R.id.ll_agreement)
    public LinearLayout llAgreement;
    @BindView(R.id.iv_hint_wx)
    public ImageView ivHintWx;
    @BindView(R.id.iv_hint_qq)
    public ImageView ivHintQq;
    @BindView(R.id.ll_container_check_mode)
    public LinearLayout llContainerCheckMode;
    @BindView(R.id.ll_loin_dialog)
    public LinearLayout llLoinDialog;
    /**
     * Created on first use of the account login entry and reused afterwards; its listener is set
     * again each time the popup opens.
     */
    public LoginPopup loginPopup;
    /**
     * Created lazily by showPrivacyDialog and kept for reuse.
     */
    public PrivacyDialog privacyDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initEventAndData() {
        MobclickAgent.onEvent(this, "acty_login");
        // In check mode, the check-mode container replaces the account login entry. Otherwise that
        // entry appears only when the stored flag account_password_login_on is true, and it stays
        // hidden by default.
        if (AppPrefs.isCheckMode()) {
            llContainerCheckMode.setVisibility(View.VISIBLE);
            llLoinDialog.setVisibility(View.GONE);

        } else {
            llContainerCheckMode.setVisibility(View.GONE);
            Boolean isShow = ConfigManager.getSpValue("account_password_login_on", false);
            llLoinDialog.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        // Consent is read from stored config with a default of false, so a first launch always
        // shows the privacy dialog.
        Boolean isAgreePrivacy = ConfigManager.getSpValue("is_agree_privacy", false);
        if (!isAgreePrivacy) {
            showPrivacyDialog();
        }
    }

    @Override
    public void initToolbar() {
        MobclickAgent.onEvent(this, "acty_login");
        StatusBarUtil.setStatusBarColorForLollipop(getWindow(), getResources().getColor(R.color.bg_app), 1);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.bg_app));
        // On API 23 and later, the layout extends under the status bar, and the light-status-bar
        // flag switches the status bar icons to a dark tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void inject() {
        // Creates the presenter only when none exists, so a repeated call keeps the current one.
        if (mPresenter == null) mPresenter = new LoginPresenter();
    }

    public final void showPrivacyDialog() {
        if (privacyDialog == null) {
            privacyDialog = new PrivacyDialog(this);
        }
        // The listener is attached again on every call, replacing the previous one on the reused
        // dialog.
        privacyDialog.setmOnDialogClickListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onDisagree() {
                // Disagreeing only closes the dialog and leaves the stored flag unchanged, so the
                // dialog returns the next time setup runs.
                privacyDialog.dismiss();
            }

            @Override
            public void onAgree() {
                privacyDialog.dismiss();
                ConfigManager.putSpValue("is_agree_privacy", true);
                privacyDialog.dismiss();
            }

            @Override
            public void onCancel() {
                // Cancelling stores false explicitly and closes the screen, so login cannot
                // continue without consent.
                privacyDialog.dismiss();
                ConfigManager.putSpValue("is_agree_privacy", false);
                finish();
            }
        });
        privacyDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Umeng share API finish the WeChat or QQ authorization
        // started by getPlatformInfo and deliver it to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Time of the last accepted click in milliseconds; starting at 0 lets the first click through.
     */
    public long lastClickTime = 0;

    @OnClick({R.id.iv_navigation_bar_left, R.id.btn_submit, R.id.ll_container_wechat,
            R.id.ll_container_qq, R.id.ll_loin_dialog, R.id.tv_privacy_policy, R.id.tv_agreement})
    public void onViewClicked(View view) {
        // All buttons share this debounce. With lastClickTime at 10000, a click at 11500 differs
        // by 1500 and is dropped without updating the time, while a click at 12000 passes. The
        // time is stored before the consent checks, so a click rejected for missing consent still
        // blocks clicks for the next two seconds.
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left://返回
                finish();
                break;
            case R.id.ll_loin_dialog://登录
                if (loginPopup == null) {
                    loginPopup = new LoginPopup(this);
                }
                // The agreement row is hidden while the popup is open; onClose and onLoginFailed
                // make it visible again.
                llAgreement.setVisibility(View.INVISIBLE);
                // The popup width is the screen width minus 70 dp. For example, on a 1080 px
                // screen where 70 dp is 210 px, the width is 870 px.
                int width = (int) (getResources().getDisplayMetrics().widthPixels - AppEnvUtils.dp2px(this, 70));
                loginPopup.setWidth(width);
                loginPopup.setCanceledOnTouchOutside(false);
                loginPopup.setListener(new LoginPopup.LoginPopupListener() {
                    @Override
                    public void onLogin(String username, String password) {
                        // Credentials from the popup go straight to the presenter, whose result
                        // comes back through onLoginSucceeded or onLoginFailed.
                        mPresenter.login(username, password);
                    }

                    @Override
                    public void onClose() {
                        llAgreement.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAgreementClick() {
                        LinkUtils.openUserAgreement(mActivity);
                    }

                    @Override
                    public void onPrivacyClick() {
                        LinkUtils.openPrivacyPage(mActivity);
                    }
                });
                loginPopup.show();
                break;
            case R.id.tv_agreement:
                AgreementPageOpener.openUserAgreement(mActivity);
                break;
            case R.id.tv_privacy_policy:
                AgreementPageOpener.openPrivacyPolicy(mActivity);
                break;
            case R.id.ll_container_qq:
                // WeChat, QQ and the submit button each require the agreement checkbox. If it is
                // unchecked, a toast asks the user to accept the privacy policy and user
                // agreement, and nothing else happens.
                if (!ckAgree.isChecked()) {
                    showToast("请先阅读并同意《隐私政策》和《用户协议》");
                    return;
                }
                MobclickAgent.onEvent(mActivity, "login_qq");
                // The profile arrives later, asynchronously, in authListener.onComplete.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.btn_submit:
                if (!ckAgree.isChecked()) {
                    showToast("请先阅读并同意《隐私政策》和《用户协议》");
                    return;
                }
                loginWithPassword();
                MobclickAgent.onEvent(mActivity, "login_btn");

                break;
            case R.id.ll_container_wechat:
                if (!ckAgree.isChecked()) {
                    showToast("请先阅读并同意《隐私政策》和《用户协议》");
                    return;
                }
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                MobclickAgent.onEvent(mActivity, "login_wx");
                break;
            default:
                break;
        }
    }

    /**
     * Receives WeChat and QQ authorization results; only onComplete starts a login.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA thirdGovNo) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Keys missing from the map come back as null and are passed on to the presenter as
            // null.
            String userId = data.get("uid");
            String openid = data.get("openid");
            String unionId = data.get("unionid");
            String nickName = data.get("name");
            String gender = data.get("gender");
            String headimgurl = data.get("iconurl");
            String city = data.get("city");
            String province = data.get("province");
            // Creates the presenter if none exists, as inject does, so this callback can still
            // forward the login.
            if (mPresenter == null) {
                mPresenter = new LoginPresenter();
            }
            // The platform is sent as a numeric type, 2 for WeChat and 1 for QQ; any other
            // platform is ignored.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                mPresenter.thirdPartyLogin(2, nickName, gender, headimgurl, province, city, openid, unionId);

            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                mPresenter.thirdPartyLogin(1, nickName, gender, headimgurl, province, city, openid, unionId);

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            new StringBuilder().append("onError: ").append(action).append(t.getMessage()).toString();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoginSucceeded() {
        // The LoginEvent is posted before finish so that subscribers learn of the login.
        EventBus.getDefault().post(new LoginEvent());
        finish();
    }

    @Override
    public void onLoginFailed(String error) {
        // Closes the popup if it was opened and restores the agreement row it hid; an empty error
        // shows no toast.
        if (null != loginPopup) {
            loginPopup.dismiss();
        }
        llAgreement.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }

    }

    @Override
    public void onCancelled() {
        // Revokes the stored authorization for both platforms; noopAuthListener discards the
        // outcomes.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, noopAuthListener);
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, noopAuthListener);
    }
    /**
     * Checks the trimmed inputs in order, username then password, showing a toast and stopping at
     * the first empty one.
     */
    public final void loginWithPassword() {
        String username = edUserName.getTrimmedString();
        String password = edKey.getTrimmedString();
        if (TextUtils.isEmpty(username)) {
            showToast("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        // Only this one fixed pair is accepted. It logs in through the presenter's third-party
        // path with type 2 and fixed profile values. Any other pair gets an error toast and never
        // reaches the presenter.
        if (username.equals("USERNAME_PLACEHOLDER") && password.equals("PASSWORD_PLACEHOLDER")) {
            mPresenter.thirdPartyLogin(2, "照片扫描仪", "男", "https://assets.example/common/pictext/other/header_icon.png", "渝北", "重庆", "demo_openid", "demo_unionid");
        } else {
            showToast("用户名或密码错误");
        }
    }
    /**
     * Callbacks that ignore every result, used when revoking authorization in onCancelled.
     */
    public UMAuthListener noopAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };
}
