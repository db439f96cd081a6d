/*
 * Shows a non-cancelable upsell dialog built around a looping Lottie animation that acts as the
 * confirm button, plus a close text button for cancel. An optional message set through setMessage
 * is written into a text view at show time. With no message, an empty spacer view takes its place.
 * Both controls dismiss the dialog first and then call the matching OpenVipListener method.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import cn.zalmevex.ocr.scanner.R;
import com.airbnb.lottie.LottieAnimationView;

public class OpenVipDialog {
    public Context context;
    public AlertDialog dialog;
    public String title;
    public OpenVipListener listener;
    public TextView contentText, closeButton;
    public View emptyView;
    public String message;
    public LottieAnimationView animationView;

    public OpenVipDialog(Context context, String title) {
        this.context = context;
        this.title = title;
        initView();
    }

    /**
     * Dismisses before notifying, so the listener runs with this dialog already closed.
     */
    private void onConfirmClick(View view) {
        dismiss();
        if (listener != null) listener.onConfirm();
    }

    private void onCancelClick(View view) {
        dismiss();
        if (listener != null) listener.cancel();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Only stores the text; it reaches the screen on the next show() call made while the dialog is
     * hidden.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_open_vip, null);
        contentText = view.findViewById(R.id.tv_dialog_content);
        emptyView = view.findViewById(R.id.view_isEmpty);
        contentText.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        closeButton = view.findViewById(R.id.tv_dialog_close);
        animationView = view.findViewById(R.id.animationView_submit);
        // Animation images are read from the images folder of the app assets, and the JSON from
        // the assets root.
        animationView.setImageAssetsFolder("images");
        animationView.setAnimation("dialog_openvip_anim.json");
        animationView.loop(true);
        closeButton.setOnClickListener(view1 -> onCancelClick(view1));
        animationView.setOnClickListener(view1 -> onConfirmClick(view1));
        builder.setView(view);
        dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    public void setOnDialogClickListener(OpenVipListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Content is refreshed only when the dialog is not already showing; a repeat call while
        // visible only reapplies the size and flags. For example, setMessage("x") followed by show
        // displays x and hides emptyView, while a null or empty message does the reverse.
        if (!dialog.isShowing()) {
            if (!TextUtils.isEmpty(message)) {
                emptyView.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(message);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);
            }
            dialog.show();
        }
        int width = -1;
        if (context != null) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (width * 0.8);   //宽度设置为屏幕宽度的0.8
        dialog.setCanceledOnTouchOutside(false);
        // Back press and outside touch are disabled on each show, leaving the two controls or
        // dismiss() as the ways to close the dialog.
        dialog.setCancelable(false);
        dialog.getWindow().setAttributes(p);     //设置生效
    }


    public interface OpenVipListener {
        void onConfirm();

        void cancel();
    }
}
