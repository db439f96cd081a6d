/*
 * Shows a checkout dialog with two buttons and a close icon, inflated from its own layout, and
 * turns each tap into one listener callback. The constructor runs initView, which wires the three
 * click handlers and creates the AlertDialog. The content shows the layout's own text until
 * setContent is called. The handlers only call the listener, read at tap time; while it is null,
 * taps do nothing, and closing is left to dismiss.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.zalmevex.ocr.scanner.R;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class PayCheckoutDialog {

    public AlertDialog dialog;
    public Context context;

    public PayCheckoutListener listener;
    public TextView tvContent, btnRight, btnLeft;
    public boolean canceledOnTouchOutside = true;

    public PayCheckoutDialog(Context context) {
        this.context = context;
        initView();
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_checkout, null);
        tvContent = view.findViewById(R.id.tv_dialog_content);
        btnLeft = view.findViewById(R.id.tv_dialog_left_btn);
        btnRight = view.findViewById(R.id.tv_dialog_right_btn);
        // Kept local because the close icon is only needed to wire its click handler to onClose.
        ImageView ivClose = view.findViewById(R.id.iv_close);
        btnRight.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        btnLeft.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        ivClose.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        builder.setView(view);
        dialog = builder.create();
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 对话框内容
     */
    public void setContent(String content) {
        // Null or empty text is skipped, leaving the layout's text or the last value set.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }


    /**
     * 确认按钮样式
     */
    public void setRightButtonColor(int type) {
        // Value 1 gives red and any other value gives blue; the colors are parsed from hex
        // strings, not read from resources.
        if (type == 1) {
            btnRight.setTextColor(Color.parseColor("#FA2222"));
        } else {
            btnRight.setTextColor(Color.parseColor("#1E90FF"));
        }

    }

    public void show() {
        // Because of the isShowing guard, a repeated show call only applies the width and the
        // outside-touch flag again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        //获取屏幕宽度
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 80% of the screen width: a screen 720 px wide gives 576 px.
        params.width = (int) (screenWidth * 0.8);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.getWindow().setAttributes(params);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }


    public void setOnDialogClickListener(PayCheckoutListener l) {
        listener = l;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        // Updates the live dialog now; show applies the stored flag again each time it runs.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public interface PayCheckoutListener {
        /**
         * Called by the close icon, separately from the two buttons.
         */
        void onClose();


        /*** 左侧按钮 * */
        void onLeftClick();

        /*** 右侧按钮 * */
        void onRightClick();
    }
}
