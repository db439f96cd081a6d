/*
 * Builds a reusable contact dialog from the dialog_wx_cs layout, showing a code string plus a
 * title and content that callers set. The constructor inflates the layout and creates the dialog
 * at once, so setTitle, setContent and setCallback work right after construction and before
 * show(). The cancel view dismisses the dialog. The confirm view only forwards to the current
 * OnConfirmListener.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.service;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.zalmevex.ocr.scanner.R;

import cn.daltaro.zldkj.baselibrary.scaner.widget.RiseNumberTextView;

public class ContactDialog {
    /**
     * Callback for the confirm view. The dialog does not dismiss itself when it fires, so the
     * listener decides whether to close it.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
    public Context context;
    public OnConfirmListener callback;
    public AlertDialog dialog;
    public TextView titleText;
    public TextView contentText;
    public String code;

    public ContactDialog(Context context, String code) {
        this.context = context;
        this.code = code;
        buildDialog();
    }

    /**
     * Runs once, from the constructor. It stores titleText and contentText so that the setters can
     * reach them later. The code text is fixed here, and no setter changes it afterwards.
     */
    public final void buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wx_cs, null);
        builder.setView(view);
        TextView tv_code = view.findViewById(R.id.tv_code);
        tv_code.setText(code);
        TextView cancel = view.findViewById(R.id.tv_dis);
        TextView confirm = view.findViewById(R.id.tv_tj);
        titleText = view.findViewById(R.id.tv_title);
        contentText = view.findViewById(R.id.tv_content);

        view.findViewById(R.id.tv_dis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With no callback set, a tap on confirm does nothing and the dialog stays open.
        view.findViewById(R.id.tv_tj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        dialog = builder.create();
        // Outside taps are ignored, so the dialog closes only through the cancel view or
        // dismiss().
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    /**
     * Starts the number animation on the given view, passing end and then start to setRange, and
     * runs it for 1500 ms.
     */
    public void animateNumber(RiseNumberTextView textView, int start, int end) {
        textView.setRange(end, start);
        textView.setDuration(1500L);
        textView.start();
    }

    public OnConfirmListener getCallback() {
        return callback;
    }

    public void setCallback(OnConfirmListener callback) {
        this.callback = callback;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Window sizing is applied after show(), so the new width takes effect on the window that is
     * already displayed.
     */
    public void show() {
        dialog.show();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is three quarters of the screen width, so a 1080 px wide screen gives 810 px.
        params.width = (int) (screenWidth * 0.75);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(params);
        // An empty ColorDrawable draws nothing, so only the inflated layout's own background is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
    }
}
