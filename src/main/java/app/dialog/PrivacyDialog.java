/*
 * Presents the consent dialog for the user agreement and privacy policy, with agree, cancel and
 * disagree buttons and two tappable titles in its text that open those documents. The constructor
 * also keeps the context as a BaseActivity, which the link handlers hand to LinkUtils, and then
 * initView builds the views and the AlertDialog. show returns without showing when the stored
 * "is_agree_privacy" preference is true, so the dialog appears only until consent is recorded.
 * Nothing in this class writes that preference.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;

import app.config.ConfigManager;
import cn.zalmevex.ocr.scanner.R;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import app.util4.LinkUtils;

public class PrivacyDialog {

    public AlertDialog dialog;
    public Context context;
    public PrivacyDialogListener listener;
    public TextView disagreeButton;
    /**
     * Defaults to false, unlike the other dialogs, so outside taps do not close this one unless
     * the flag is changed.
     */
    public boolean canceledOnTouchOutside = false;
    public boolean disagreeVisible = true; // 默认显示不同意按钮

    public BaseActivity activity;

    public PrivacyDialog(Context context) {
        this.context = context;
        // The context must be a BaseActivity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (BaseActivity) context;
        initView();
    }

    public final void initView() {
        // 使用builder构建对话框实例
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // 加载自定义的对话框布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);

        // 找到布局中的各个视图元素
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvCancel = view.findViewById(R.id.tv_btn_cansel);
        TextView tvOkButton = view.findViewById(R.id.tv_btn_agree);
        // Kept as a field so setDisagreeVisible can hide or show the button later.
        disagreeButton = view.findViewById(R.id.tv_btn_notagree_use);

        // 应用链接点击和前景色
        applyLinkSpans(tvContent);

        // 设置取消按钮的点击监听
        tvCancel.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // The cancel and agree handlers call the listener without a null check, so a
                // listener must be set before the user can tap.
                listener.onCancel();
            }
        });

        // 设置确认按钮的点击监听
        tvOkButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                listener.onAgree();
            }
        });

        // 设置不同意按钮的点击监听
        disagreeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onDisagree();
                }
            }
        });
        // 将自定义布局应用到builder
        builder.setView(view);

        // 创建对话框实例
        dialog = builder.create();

        // 设置对话框的背景为透明
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    /**
     * 应用超链接前景色
     */
    public final void applyLinkSpans(TextView tvContent) {
        final SpannableStringBuilder richText = new SpannableStringBuilder();
        // The span offsets below index into this exact text: 《用户协议》 covers indexes 19 to 24 and
        // 《隐私政策》 covers 26 to 31, so changing any character before or inside them means moving the
        // offsets too.
        final String hintString = "在使用本产品之前，请您阅读本产品相关的《用户协议》和《隐私政策》，点击同意表示您已经完全清楚并接受各条款。";

        richText.append(hintString);
        ClickableSpan agreementClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LinkUtils.openUserAgreement(activity);
            }
        };
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LinkUtils.openPrivacyPage(activity);
            }
        };
        // End offsets are exclusive: 19..25 covers the six characters of the first bracketed title
        // and 26..32 the second, so the 和 at index 25 stays plain.
        richText.setSpan(agreementClick, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        richText.setSpan(privacyClick, 26, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(richText);

        // Two separate span objects are needed because attaching the same span object again would
        // move it instead of adding a second range.
        final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        final ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        richText.setSpan(foregroundColorSpan, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        richText.setSpan(foregroundColorSpan1, 26, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod makes the ClickableSpans respond to taps; without it the titles would
        // only be colored.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Set again after the color spans are added, so the view gets the builder with both link
        // and color spans.
        tvContent.setText(richText);
    }

    // 关闭对话框
    public void dismiss() {
        dialog.dismiss();
    }

    // 自定义对话框的监听接口
    public interface PrivacyDialogListener {
        void onCancel();

        void onDisagree();

        void onAgree();
    }

    public void setDisagreeVisible(boolean visible) {
        this.disagreeVisible = visible;
        // Needs initView to have run, since disagreeButton is assigned there; GONE also frees the
        // space the button took.
        disagreeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setmOnDialogClickListener(PrivacyDialogListener l) {
        listener = l;
    }

    /**
     * 显示对话框，已同意隐私政策时不显示
     */
    public void show() {
        // The stored value is cast to boolean, and false is the default when nothing is stored.
        boolean isAgreePrivacy = (boolean) ConfigManager.getSpValue("is_agree_privacy", false);
        if (isAgreePrivacy) {
            return;
        }
        dialog.show();

        // 获取屏幕宽度
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // 获取窗口属性并设置对话框宽度为屏幕宽度的80%
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (screenWidth * 0.8);

        // 设置对话框是否可以通过点击外部关闭
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        // 应用更新后的窗口属性
        dialog.getWindow().setAttributes(params);
    }

    public void setCancelable(boolean cancelable) {
        // Outside this method the class never calls setCancelable, so the dialog's default applies
        // until this is called.
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

}
