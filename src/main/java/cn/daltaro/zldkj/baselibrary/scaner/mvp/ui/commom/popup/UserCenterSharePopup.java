/*
 * Builds a bottom share sheet with four rows that each share a web link through ShareUtils to a
 * different SHARE_MEDIA target, plus a cancel row that only closes the sheet. The constructor
 * inflates the layout through onCreateContentView, which stores contentView, so the view lookups
 * and both slide animators work on that same view. Title and description are read from
 * ConfigManager once, when the popup is built, while the share URL is read from AppPrefs on each
 * click. Every share row dismisses the sheet, checks that a required app package is installed, and
 * then either shows a toast or shares and logs a MobclickAgent event.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.config.ConfigManager;
import cn.zalmevex.ocr.scanner.R;

import app.prefs.AppPrefs;

import app.util4.AppEnvUtils;
import app.util4.ShareUtils;

import login.ui.AnimationFactory;

import razerdp.basepopup.BasePopupWindow;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

/**
 * 分享
 */

public class UserCenterSharePopup extends BasePopupWindow {

    public BaseActivity activity;
    public View contentView;
    public LinearLayout wechatLayout;
    public LinearLayout circleLayout;
    public LinearLayout qqLayout;
    public LinearLayout zoneLayout;
    public TextView cancelText;

    public UserCenterSharePopup(Context context, int shareType, String shareTitle) {
        super(context);
        // This must run before the lookups below, because onCreateContentView is what assigns
        // contentView; without it, each findViewById call would run on a null view.
        setContentView(onCreateContentView());
        // The context is cast to BaseActivity, so building the popup from any other kind of
        // Context throws ClassCastException.
        activity = (BaseActivity) context;

        wechatLayout = contentView.findViewById(R.id.ll_wetchat);
        circleLayout = contentView.findViewById(R.id.ll_circle);
        qqLayout = contentView.findViewById(R.id.ll_qq);
        zoneLayout = contentView.findViewById(R.id.ll_zoom);
        cancelText = contentView.findViewById(R.id.tv_cancel);

        cancelText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });

        // shareTitle and an empty string are passed as the fallback values, and both strings are
        // captured here, so the click listeners share whatever these two calls returned.
        String title = ConfigManager.getSpValue("share_title", shareTitle);
        String subTitle = ConfigManager.getSpValue("share_des", "");
        wechatLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Dismissing first means the sheet closes in both outcomes: when the share starts
                // and when the toast reports the missing app.
                dismiss();
                if (!AppEnvUtils.isAppInstalled(context, "com.tencent.mm")) {
                    activity.showToast("你未安装微信APP，暂无法分享。");
                } else {
                    ShareUtils.shareWebLink(activity, shareType, title, subTitle, AppPrefs.getShareUrl(), SHARE_MEDIA.WEIXIN);
                    MobclickAgent.onEvent(activity, "share_app_wx");
                }
            }
        });

        circleLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();

                if (!AppEnvUtils.isAppInstalled(context, "com.tencent.mm")) {
                    activity.showToast("你未安装微信APP，暂无法分享。");
                } else {
                    ShareUtils.shareWebLink(activity, shareType, title, subTitle, AppPrefs.getShareUrl(), SHARE_MEDIA.WEIXIN_CIRCLE);
                    MobclickAgent.onEvent(activity, "share_app_wxcircle");
                }
            }
        });

        qqLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();

                // Either package is enough, so the toast appears only when neither
                // com.tencent.mobileqq nor com.tencent.tim is installed.
                if (!AppEnvUtils.isAppInstalled(context, "com.tencent.mobileqq") &&
                        !AppEnvUtils.isAppInstalled(context, "com.tencent.tim")) {
                    activity.showToast("你未安装QQ或者TIM，暂无法分享。");
                } else {
                    ShareUtils.shareWebLink(activity, shareType, title, subTitle, AppPrefs.getShareUrl(), SHARE_MEDIA.QQ);
                    MobclickAgent.onEvent(activity, "share_app_qq");
                }
            }
        });

        zoneLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();

                if (!AppEnvUtils.isAppInstalled(context, "com.tencent.mobileqq") &&
                        !AppEnvUtils.isAppInstalled(context, "com.tencent.tim")) {
                    activity.showToast("你未安装QQ或者TIM，暂无法分享。");
                } else {
                    ShareUtils.shareWebLink(activity, shareType, title, subTitle, AppPrefs.getShareUrl(), SHARE_MEDIA.QZONE);
                    MobclickAgent.onEvent(activity, "share_app_qzone");
                }
            }
        });

    }

    /**
     * Static accessor for the activity captured in the constructor.
     */
    public static BaseActivity getHostActivity(UserCenterSharePopup popup) {
        return popup.activity;
    }

    @Override
    public Animator onCreateShowAnimator() {
        // contentView is set during construction, so it already exists by the time the library
        // asks for show or dismiss animators.
        return AnimationFactory.createSlideUpAnimator(contentView);
    }

    public View onCreateContentView() {
        contentView = createPopupById(R.layout.popup_share);
        return contentView;
    }

    @Override
    public Animator onCreateDismissAnimator() {
        return AnimationFactory.createSlideDownAnimator(contentView);
    }
}
