/*
 * Shows a looping Lottie animation with a hint text, a try button and a close icon, and passes
 * taps to a VipDialogListener through three private handlers. initView loads the animation, wires
 * the handlers by method reference and creates the AlertDialog. updateContent then chooses which
 * hint appears and whether the try button is shown. show makes the dialog impossible to close by
 * back press or outside taps, so it closes only through dismiss.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;

import cn.zalmevex.ocr.scanner.R;

public class VipOpenDialog {

    public AlertDialog dialog;
    public Context context;
    public TextView tvHint1, btnOpenVip,btnTry;
    public LottieAnimationView animationView;
    public VipDialogListener listener;

    public VipOpenDialog(Context context) {
        this.context = context;
        initView();
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_repair_open_vip, null);
        tvHint1 = view.findViewById(R.id.tv_hint1);
        btnOpenVip = view.findViewById(R.id.tv_btn_open_vip);
        btnTry = view.findViewById(R.id.tv_btn_try);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        animationView = view.findViewById(R.id.animationView_submit);

        animationView.setImageAssetsFolder("images");
        // Loads the animation JSON from the app assets and looks up its images in the "images"
        // asset folder.
        animationView.setAnimation("dialog_openvip_anim.json");
        animationView.loop(true);
        ivClose.setOnClickListener(this::onCloseClick);
        // The open-VIP callback is wired to the animation view; btnOpenVip only receives its text
        // in updateContent.
        animationView.setOnClickListener(this::onOpenVipClick);
        btnTry.setOnClickListener(this::onTryClick);
        builder.setView(view);
        dialog = builder.create();

        Window window = dialog.getWindow();
        if (window != null) {
            // A color of 0 is fully transparent, so only the inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

    }

    private void onCloseClick(View view) {
        if (listener != null) {
            listener.close();
        }
    }

    private void onOpenVipClick(View view) {
        if (listener != null) {
            listener.onOpenVip();
        }
    }

    private void onTryClick(View view) {
        if (listener != null) {
            listener.onTry();
        }
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        //获取屏幕宽度
        int screenWidth = -1;
        if (context != null) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 70% of the screen width: a screen 1080 px wide gives 756 px.
        params.width = (int) (screenWidth * 0.7);
        dialog.setCanceledOnTouchOutside(false);
        // Both calls run on every show, so a caller cannot keep the dialog cancelable by changing
        // these flags beforehand.
        dialog.setCancelable(false);
        dialog.getWindow().setAttributes(params);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDialogClickListener(VipDialogListener l) {
        listener = l;
    }


    public void updateContent(boolean isVip, String hint1, String hint2, String tryHint, String openVip) {
        // true shows hint1 and the try button with tryHint as its label; false shows hint2 and
        // hides the try button; openVip labels the open button in both cases.
        if (isVip) {
            tvHint1.setText(hint1);
            btnTry.setVisibility(View.VISIBLE);
            btnTry.setText(tryHint);
        } else {
            tvHint1.setText(hint2);
            btnTry.setVisibility(View.GONE);
        }
        btnOpenVip.setText(openVip);
    }


    public interface VipDialogListener {
        void close();

        void onTry();

        void onOpenVip();
    }
}
