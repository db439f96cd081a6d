/*
 * Hint dialog whose right button closes it and opens another installed app as if from the
 * launcher; the left button only closes it. The constructor casts the context to BaseActivity, so
 * it must be given that activity type. The back key and an outside tap cannot cancel it.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;

import cn.zalmevex.ocr.scanner.R;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

/**
 * <p>提示并打开微信的dialog</p>
 */
public class PainterHitDialog {
    public Context context;
    public BaseActivity activity;
    public AlertDialog dialog;

    public PainterHitDialog(Context context) {
        this.context = context;
        // Throws ClassCastException when context is not a BaseActivity; activity is used for the
        // package lookup and for startActivity.
        activity = (BaseActivity)context;
        initView();
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder( context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_contract_painter_hit, null);
        TextView bottomButton = view.findViewById(R.id.tv_dialog_left_btn);
        TextView rightButton = view.findViewById(R.id.tv_dialog_right_btn);
        bottomButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        rightButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                // 以启动器方式打开微信
                Intent myIntent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                // Null when the package is not installed or has no launcher entry; the tap then
                // only dismisses, with no message.
                if (myIntent == null) {
                    return;
                }
                // Builds a fresh MAIN/LAUNCHER intent for the same component so the app opens as
                // from the home screen; NEW_TASK starts it in its own task.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(myIntent.getComponent());
                activity.startActivity(intent);
            }
        });
        builder.setCancelable(false);
        builder.setView(view);
        dialog = builder.create();
        //设置对话框背景为透明以解决显示为矩形的问题
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void show() {
        dialog.show();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (d.widthPixels * 0.8);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(p);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
