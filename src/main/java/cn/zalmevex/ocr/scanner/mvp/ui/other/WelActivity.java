/*
 * Runs the startup screen, which holds the app until the user has agreed to the privacy terms and
 * then hands over to MainActivity. initEventAndData checks the stored consent flag. Without
 * consent it shows the privacy dialog; with consent it goes straight to loadStartupData, which
 * asks the HomePresenter for ad and token data. The presenter answers through the
 * AdContract.HomeView callbacks, and most of them end in enterMainActivity or a direct start of
 * MainActivity. The two dialogs and the canJump flag are the only state shared between the
 * callbacks.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.other;

import android.os.Handler;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.ad.GetAdTimePeriodConfigBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.GetAdTypeRateBean;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.other.OnlyLookActivity;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.app.MshdApp;
import cn.zalmevex.ocr.scanner.mvp.ui.main.activity.MainActivity;

import app.ads.view.AdContract;
import app.config.ConfigManager;
import app.dialog.MessageDialog;
import app.dialog.PrivacyDialog;
import app.home.presenter.HomePresenter;
import app.prefs.AppPrefs;
import app.util4.FilePathUtils;

import com.blankj.utilcode.util.FileUtils;

import java.util.List;

public class WelActivity extends BaseActivity<HomePresenter> implements AdContract.HomeView {
    /**
     * Both dialogs are built on first use and then reused. A new click listener is attached every
     * time one is shown.
     */
    public MessageDialog quitDialog;
    public PrivacyDialog privacyDialog;
    /**
     * Set to true at the end of each onResume and cleared by each onPause, so it tells whether a
     * pause has happened since the last resume.
     */
    public boolean canJump = false;

    @BindView(R.id.ad_container)
    public FrameLayout adContainer;

    @Override
    public void showAdLoading() {
    }

    @Override
    public void showAdContent() {
        // In check mode, or when a token exists and ads are closed, the presenter is told the ad
        // is finished and the screen does not move on by itself here.
        if (AppPrefs.isCheckMode()) {
            mPresenter.onAdFinished();
            return;
        }
        if (AppPrefs.hasToken() && AppPrefs.isCloseAd()) {
            mPresenter.onAdFinished();
            return;
        }

        // Every other case goes on to the main screen through setAdEnabled.
        setAdEnabled(true);
    }

    @Override
    public void showAdEmpty() {
        // No ad to show, so go straight on. Going through enterMainActivity also writes the
        // first-install key.
        enterMainActivity();
    }

    @Override
    public void showAdError() {
        // The SDK setup and every startup load run again, exactly as after agreeing to the privacy
        // terms.
        MshdApp.getInstance().initThirdPartySdk();
        loadStartupData();
    }

    @Override
    public void hideAdLoading() {
        mPresenter.onAdFinished();
    }

    @Override
    public void showAdRetry() {
        // If the screen is already closing, return early so a second MainActivity is not started.
        if (isFinishing()) {
            return;
        }

        // This path does not write the first-install key the way enterMainActivity does.
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    public void setAdEnabled(boolean adEnabled) {
        // On first install, main is entered 700 ms later through delayedEnterMain. On later
        // launches it is entered at once. Both paths end in enterMainActivity.
        if (AppPrefs.isFirstInstallApp()) {
            // on first install the main screen is opened after a short delay
            new Handler().postDelayed(this::delayedEnterMain, 700);
        } else {
            skipToMain();
        }
    }

    @Override
    public void refreshAfterInit() {
        // Consent stored on the browse-only screen: go on as this screen's own agree does.
        privacyDialog.dismiss();
        MshdApp.getInstance().initThirdPartySdk();
        loadStartupData();
    }

    public final void skipToMain() {
        enterMainActivity();
    }

    @Override
    public void initToolbar() {
    }

    @Override
    public void showAdTypeRate(GetAdTypeRateBean list) {

    }

    @Override
    public void showAdTimePeriods(List<GetAdTimePeriodConfigBean> list) {
    }

    private void delayedEnterMain() {
        skipToMain();
    }

    @Override
    public void inject() {
        // The presenter is only created when none exists, so calling inject again keeps the same
        // instance.
        if (null == mPresenter) {
            mPresenter = new HomePresenter();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initEventAndData() {
        // The stored value is cast to boolean and defaults to false, so a fresh install shows the
        // privacy dialog.
        boolean isAgreePrivacy = (boolean) ConfigManager.getSpValue("is_agree_privacy", false);
        if (!isAgreePrivacy) {
            showPrivacyDialog();
        } else {
            loadStartupData();
        }
    }

    public final void loadStartupData() {
        // Creates the directory returned by FilePathUtils.getIdcTmpDir() if it is missing, before
        // any presenter load starts.
        FileUtils.createOrExistsDir(FilePathUtils.getIdcTmpDir());
        mPresenter.loadAdTypeRate();
        mPresenter.loadOcrToken(2);
        mPresenter.loadOcrToken(3);
        mPresenter.loadQrcode("http://cdn.example/company/scanner/pictext/images/qrcode/qrcode.png");
        mPresenter.loadAdConfig();
        mPresenter.loadAdTimePeriods();
    }

    public final void showPrivacyDialog() {
        if (privacyDialog == null) {
            privacyDialog = new PrivacyDialog(this);
            // Touching outside the dialog or pressing back cannot dismiss it, so the user has to
            // pick one of its buttons.
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.setCancelable(false);
        }
        privacyDialog.setmOnDialogClickListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onCancel() {
                privacyDialog.dismiss();
                // Cancel writes false explicitly, so the dialog appears again on the next launch
                // unless the user agrees later.
                ConfigManager.putSpValue("is_agree_privacy", false);
                showQuitDialog();
            }

            @Override
            public void onDisagree() {
                // The privacy dialog stays up underneath the browse-only screen. Consent given
                // there comes back through refreshAfterInit.
                startActivity(OnlyLookActivity.class);
            }

            @Override
            public void onAgree() {
                privacyDialog.dismiss();
                // The order matters: consent is stored first, third-party SDKs are set up only
                // after that, and then the startup data loads.
                ConfigManager.putSpValue("is_agree_privacy", true);
                MshdApp.getInstance().initThirdPartySdk();
                loadStartupData();
            }
        });
        privacyDialog.show();
    }

    public final void showQuitDialog() {
        if (null == quitDialog) {
            quitDialog = new MessageDialog(mActivity, "\u6211\u4eec\u975e\u5e38\u91cd\u89c6\u5bf9\u60a8\u4e2a\u4eba\u4fe1\u606f\u7684\u4fdd\u62a4\uff0c\u627f\u8bfa\u4e25\u683c\u6309\u7167\u9690\u79c1\u653f\u7b56\u4fdd\u62a4\u53ca\u5904\u7406\u60a8\u7684\u4fe1\u606f\uff0c\u5982\u4e0d\u540c\u610f\u8be5\u653f\u7b56\uff0c\u5f88\u9057\u61be\u6211\u4eec\u5c06\u65e0\u6cd5\u63d0\u4f9b\u670d\u52a1", "\u9000\u51fa\u5e94\u7528", "\u518d\u6b21\u67e5\u770b");
            quitDialog.setRightButtonColor(2);
            // Like the privacy dialog, this one cannot be dismissed without pressing a button.
            quitDialog.setCanceledOnTouchOutside(false);
            quitDialog.setCancelable(false);
        }
        quitDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                quitDialog.dismiss();
                // The left button closes this screen without opening MainActivity.
                finish();
            }

            @Override
            public void onRightClick() {
                quitDialog.dismiss();
                // The right button reopens the privacy dialog with a freshly attached listener.
                showPrivacyDialog();
            }
        });
        quitDialog.show();
    }

    public final void enterMainActivity() {
        // Writes 0 under the first-install key, then finishes so that back from MainActivity does
        // not return here.
        ConfigManager.putSpValue("is_first_install_app", 0);
        startActivity(MainActivity.class);
        finish();
    }

    /**
     * Back and home keys are swallowed on this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed here; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the flag so the next onResume does not jump.
        canJump = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The jump only happens if canJump is still true here. Because onPause clears it, a normal
        // pause and resume pair never jumps; it takes a second resume with no pause in between, or
        // other code setting the public field.
        if (canJump) {
            enterMainActivity();
        }
        canJump = true;
    }
}
