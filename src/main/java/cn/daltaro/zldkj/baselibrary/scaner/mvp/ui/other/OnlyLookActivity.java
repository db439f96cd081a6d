/*
 * Shown before the user has accepted the privacy policy and blocks the page behind the policy
 * dialogs. Every finished touch, on ACTION_UP, opens the privacy dialog. Agreeing stores the flag
 * "is_agree_privacy" as true and posts InitAppEvent. Cancelling stores false and shows an exit
 * dialog, which either quits the app or reopens the privacy dialog. Both dialogs are created once,
 * on first use, and reused.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.other;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.InitAppEvent;

import common.AppManager;
import app.common.EventBus;

import app.config.ConfigManager;

import app.dialog.MessageDialog;
import app.dialog.PrivacyDialog;

import app.ui.base.BasePresenter;

import cn.zalmevex.ocr.scanner.R;

import app.util4.StatusBarUtil;

/**
 * 仅仅用于隐私协议未同意之前展示第一个页面
 */
public class OnlyLookActivity extends BaseActivity implements View.OnClickListener {


    public LinearLayout containerLayout;
    public LinearLayout coverLayout;

    public PrivacyDialog privacyDialog;
    public MessageDialog exitDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_only_look;
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setDefaultStatusBarAlpha(this);
        bindViews();
    }

    @Override
    public void inject() {
        // No page-specific presenter is needed, so a plain BasePresenter is supplied.
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        new StringBuilder().append("ev.getAction():").append(ev.getAction());
        // Every touch ends here: ACTION_UP opens the privacy dialog and is consumed, and the other
        // actions return false without being dispatched to child views.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            showPrivacyDialog();
            return true;
        } else {
            return false;
        }
    }

    public final void bindViews() {
        containerLayout = findViewById(R.id.ll_container);
        coverLayout =findViewById(R.id.ll_cover);
        containerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        showPrivacyDialog();
    }

    /**
     * 显示退出对话框
     */
    public final void showExitDialog() {
        // Created on first use and made non-cancellable, so it can only close through one of its
        // two buttons.
        if (exitDialog == null) {
            exitDialog = new MessageDialog(mActivity, "我们非常重视对您个人信息的保护，承诺严格按照隐私政策保护及处理您的信息，如不同意该政策，很遗憾我们将无法提供服务", "退出应用", "再次查看");
            exitDialog.setRightButtonColor(2);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.setCancelable(false);
        }
        // The listener is set again on every show; the right button reopens the privacy dialog,
        // which gives a loop until the user agrees or exits.
        exitDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                exitDialog.dismiss();
                AppManager.getInstance().exitApp();
            }

            @Override
            public void onRightClick() {
                exitDialog.dismiss();
                showPrivacyDialog();
            }
        });
        exitDialog.show();
    }

    /**
     * 显示隐私对话框
     */
    public final void showPrivacyDialog() {
        // Lazily created and reused; it cannot be dismissed by an outside touch or the back key,
        // so one of the listener callbacks always closes it.
        if (privacyDialog == null) {
            privacyDialog = new PrivacyDialog(this);
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.setCancelable(false);
        }
        privacyDialog.setmOnDialogClickListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onAgree() {
                    // Shows the cover layout before the flag is stored and InitAppEvent is posted,
                    // so the page is covered while whatever handles the event starts the app.
                    coverLayout.setVisibility(View.VISIBLE);
                    privacyDialog.dismiss();
                    //设置已经同意协议
                    ConfigManager.putSpValue("is_agree_privacy", true);
                    EventBus.getDefault().post(new InitAppEvent());

            }

            //点击不同意回调
            @Override
            public void onDisagree() {
                // Declining only closes the dialog; nothing is stored, and the next tap on the
                // page opens it again.
                privacyDialog.dismiss();
            }

            @Override
            public void onCancel() {
                privacyDialog.dismiss();
                // Stores an explicit false before offering to exit.
                ConfigManager.putSpValue("is_agree_privacy", false);
                showExitDialog();
            }
        });
        privacyDialog.show();
    }
}
