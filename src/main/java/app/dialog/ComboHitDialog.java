/*
 * Builds a prompt dialog from a config bean. The constructor inflates the layout and creates the
 * AlertDialog. bindConfig fills the title, the highlighted text and the button label, and wires
 * the confirm area; show then sizes the window. Confirming calls the listener and dismisses, but
 * when the config asks for the checkbox and it is unchecked, the protocol row shakes instead. The
 * listener field is read at tap time, so setListener may be called before or after bindConfig. The
 * close icon and an outside tap only dismiss.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.AdditionConfigBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.zalmevex.ocr.scanner.R;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class ComboHitDialog {

    public Context context;
    public AlertDialog dialog;
    public TextView bottomButton;
    public TextView contentView;
    public OnConfirmListener listener;
    public TextView titleView;
    public AdditionConfigBean config;
    /**匹配[]包含的内容使用正则 */
    public String bracketRegex = "(\\[(.*?)])";
    public CheckBox agreeCheckBox;
    public LinearLayout protocolLayout;
    public RelativeLayout agreeLayout;

    public ComboHitDialog(Context context) {
        this.context = context;
        initView();
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder( context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_combo_hit_v2, null);
        bottomButton = view.findViewById(R.id.tv_dialog_left_btn);
        contentView = view.findViewById(R.id.tv_content);
        titleView = view.findViewById(R.id.tv_title);
        agreeCheckBox = view.findViewById(R.id.ck_agree);
        agreeLayout = view.findViewById(R.id.rl_agree);
        protocolLayout = view.findViewById(R.id.ll_hit_agree_protocol);
        View closeIcon = view.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        builder.setView(view);
        dialog = builder.create();
        //设置对话框背景为透明以解决显示为矩形的问题
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);

    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void show() {
        dialog.show();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        LayoutParams p = dialog.getWindow().getAttributes();
        // Width is 80% of the display width, truncated to int: a 1080 px display gives 864. It is
        // written to the window attributes after show().
        p.width = (int) (d.widthPixels * 0.8);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(p);
    }

    public void setContent(String msg) {
        // Strips every bracket to get the displayed text, so the spans below are placed on this
        // stripped text, not on msg: "ab[cd]ef" shows "abcdef".
        String content = msg.replaceAll("\\[", "").replaceAll("]", "");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(content);
        //创建一个 样式的Pattern
        Pattern p = Pattern.compile(bracketRegex);
        Matcher matcher = p.matcher(msg);
        while (matcher.find()) {

            String key = matcher.group();
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F4313A"));
            String tmp = key.replaceAll("\\[", "").replaceAll("]", "");
            // Each match is located by its first occurrence in the stripped text: for "ab[cd]ef",
            // tmp is "cd", start 2 and end 4, so "cd" is drawn red.
            int startIndex = content.indexOf(tmp);
            int endIndex = startIndex + tmp.length();
            ssb.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(ssb);
    }

    public void setContentHtml(String msg) {
        // 将[]包含的内容转为红色字体，换行转为<br>
        String tmp = msg.replaceAll("\\[", " <font color=\\\"#F4313A\\\">").replaceAll("]", "</font>");
        // HTML treats raw newlines as spaces, so they are turned into <br> before parsing to keep
        // the line breaks.
        tmp = tmp.replaceAll("\n", "<br>");
        contentView.setText(Html.fromHtml(tmp), TextView.BufferType.SPANNABLE);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void bindConfig(AdditionConfigBean b) {
        this.config = b;
        setTitle(b.getHit_title());
        this.setContentHtml(b.getHit_des());
        bottomButton.setText(b.getHit_bottom_txt());
        // Reset on every bind, so a reused dialog starts unchecked; when is_show_checkbox is not 1
        // the box is hidden and the check below is skipped.
        agreeCheckBox.setChecked(false);
        agreeCheckBox.setVisibility(b.getIs_show_checkbox() == 1 ? View.VISIBLE : View.GONE);
        agreeLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // With the checkbox shown and unchecked, the tap only shakes the protocol row and
                // returns, leaving the dialog open and the listener uncalled.
                if (b.getIs_show_checkbox() == 1 && !agreeCheckBox.isChecked()) {
                    //抖动
                    shake(protocolLayout);
                    return;
                }
                if (listener != null) {
                    listener.onConfirm();
                }
                // The listener runs before dismiss, the reverse of ConfirmDialog's order.
                dismiss();
            }
        });
    }

    /**
     * 控件抖动动画
     */
    public static void shake(View view) {
        // Forces the row visible in case it was hidden, and clears any running animation so a
        // repeated tap restarts the shake.
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        view.setAnimation(createShakeAnimation(5));
    }

    public static Animation createShakeAnimation(int cycles) {
        // Moves up to 5 px right and down; CycleInterpolator(5) swings through 5 sine cycles
        // across the 1000 ms, about 200 ms each.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 5, 0, 5);
        translateAnimation.setInterpolator(new CycleInterpolator(cycles));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
