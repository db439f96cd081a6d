/*
 * A bottom popup that offers five share targets, each with a debounced click handler that calls a
 * ShareClickListener method. The handlers for the first four targets check that a required app
 * package is installed and report a missing one through the activity's showToast. The more row
 * calls its method with no check. Unlike PayPopup, target clicks do not dismiss the popup; only
 * cancel does.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalmevex.ocr.scanner.R;
import app.util4.AppEnvUtils;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;

import login.ui.AnimationFactory;

import razerdp.basepopup.BasePopupWindow;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class SharePopup extends BasePopupWindow {
    public ShareClickListener shareListener;
    public View contentView;
    public LinearLayout wechatButton;
    public LinearLayout circleButton;
    public LinearLayout qqButton;
    public LinearLayout zoomButton;
    public LinearLayout moreButton;
    public TextView cancelButton;

    /**
     * contentView is read right after setContentView(onCreateContentView()), which assigns it;
     * otherwise these lookups throw.
     */
    public SharePopup(BaseActivity activity) {
        super(activity);
        setContentView(onCreateContentView());
        wechatButton = contentView.findViewById(R.id.ll_wetchat);
        circleButton = contentView.findViewById(R.id.ll_circle);
        qqButton = contentView.findViewById(R.id.ll_qq);
        zoomButton = contentView.findViewById(R.id.ll_zoom);
        moreButton = contentView.findViewById(R.id.ll_more);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });

        // Both of the first two rows need com.tencent.mm. If it is missing, the listener is not
        // called and the popup stays open.
        wechatButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                boolean installed = AppEnvUtils.isAppInstalled(activity, "com.tencent.mm");
                if (!installed) {
                    activity.showToast("你未安装微信APP，暂无法分享。");
                } else {
                    if (shareListener != null) {
                        shareListener.onWechatShare();
                    }
                }
            }
        });

        circleButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                boolean installed = AppEnvUtils.isAppInstalled(activity, "com.tencent.mm");
                if (!installed) {
                    activity.showToast("你未安装微信APP，暂无法分享。");
                } else {
                    if (shareListener != null) {
                        shareListener.onCircleShare();
                    }
                }
            }
        });

        qqButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                // Passes when either com.tencent.mobileqq or com.tencent.tim is installed; the
                // toast shows only when both are absent.
                if (!AppEnvUtils.isAppInstalled(activity, "com.tencent.mobileqq") && !AppEnvUtils.isAppInstalled(activity, "com.tencent.tim")) {
                    activity.showToast("你未安装QQ或者TIM，暂无法分享。");
                } else {
                    if (shareListener != null) {
                        shareListener.onQqShare();
                    }
                }
            }
        });

        zoomButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                if (!AppEnvUtils.isAppInstalled(activity, "com.tencent.mobileqq") && !AppEnvUtils.isAppInstalled(activity, "com.tencent.tim")) {
                    activity.showToast("你未安装QQ或者TIM，暂无法分享。");
                } else {
                    if (shareListener != null) {
                        shareListener.onZoomShare();
                    }
                }
            }
        });

        // No install check: onMoreShare is called whenever a listener is set.
        moreButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {

                if (shareListener != null) {
                    shareListener.onMoreShare();
                }

            }
        });

    }

    /**
     * Call after construction. GONE removes the row from the layout rather than leaving an empty
     * space.
     */
    public void setMoreVisible(boolean visible) {
        if (visible) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }


    /**
     * Handlers read shareListener when a click happens, so it can be set after construction. While
     * it is null, target clicks do nothing beyond the install toasts.
     */
    public void setOnShareClickListener(ShareClickListener listener) {
        shareListener = listener;
    }

    /**
     * Stores the inflated root in contentView, which the constructor's lookups and both animators
     * use.
     */
    public View onCreateContentView() {
        contentView = createPopupById(R.layout.popup_share);
        return contentView;
    }

    @Override
    public Animator onCreateShowAnimator() {
        return AnimationFactory.createSlideUpAnimator(contentView);
    }

    @Override
    public Animator onCreateDismissAnimator() {
        return AnimationFactory.createSlideDownAnimator(contentView);
    }

    /**
     * One method per target. None of them follows a dismiss, so the implementer decides whether to
     * close the popup.
     */
    public interface ShareClickListener {
        void onWechatShare();

        void onCircleShare();

        void onQqShare();

        void onZoomShare();

        void onMoreShare();
    }
}
