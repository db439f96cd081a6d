/*
 * Builds a two-button message dialog from a custom layout and passes button taps to a listener.
 * The constructor stores the texts and then calls initView, which inflates the layout, fills it
 * and creates the AlertDialog, so every later setter works on views and a dialog that already
 * exist. Each click handler reads the listener at tap time, so it may be set any time before the
 * user taps. Neither button closes the dialog by itself, so the listener has to call dismiss.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.zalmevex.ocr.scanner.R;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class MessageDialog {

    public AlertDialog dialog;
    public Context context;
    public String leftText = null;
    public String rightText = null;
    public String content;

    public MessageDialogListener listener;
    public TextView tvContent, tvRightBtn, tvLeftBtn;
    public boolean canceledOnTouchOutside = true;

    public MessageDialog(Context context, String content, String leftText, String rightText) {
        this.context = context;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        // initView reads content, leftText and rightText, so these fields must be assigned before
        // this call.
        initView();
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base, null);
        tvContent = view.findViewById(R.id.tv_dialog_content);
        tvLeftBtn = view.findViewById(R.id.tv_dialog_left_btn);
        tvRightBtn = view.findViewById(R.id.tv_dialog_right_btn);
        tvContent.setText(content);
        // A null or empty label keeps whatever text the layout gives the button; the same holds
        // for the right button.
        if (!TextUtils.isEmpty(leftText)) {
            tvLeftBtn.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            tvRightBtn.setText(rightText);
        }
        tvRightBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        tvLeftBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        builder.setView(view);
        dialog = builder.create();
        // The transparent window background means only the inflated layout is drawn, without the
        // default dialog background.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 对话框内容
     */
    public void setContent(String content) {
        // Null or empty content is ignored, so the text set earlier stays.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

    /**
     * 确认按钮样式
     */
    public void setRightButtonColor(int type) {
        // Only the value 1 selects red; every other value, including 0, selects blue.
        if (type == 1) {
            tvRightBtn.setTextColor(context.getResources().getColor(R.color.text_red_FA2222));
        } else {
            tvRightBtn.setTextColor(context.getResources().getColor(R.color.text_blue_1E90FF));
        }

    }

    public void show() {
        dialog.show();
        // The window is sized after show at 80% of the screen width: a screen 1080 px wide gives
        // (int) 864.0 = 864 px.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (screenWidth * 0.8);
        // Applies the stored flag, which defaults to true unless setCanceledOnTouchOutside changed
        // it.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.getWindow().setAttributes(params);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }


    public void setOnDialogClickListener(MessageDialogListener l) {
        listener = l;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        // The dialog is created in the constructor, so the flag takes effect at once here and is
        // applied again on the next show.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public interface MessageDialogListener {
        /*** 左侧按钮 * */
        void onLeftClick();
        /*** 右侧按钮 * */
        void onRightClick();
    }


}
