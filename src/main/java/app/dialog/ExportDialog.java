/*
 * Shows a non-cancelable message dialog with a single button that closes it without any callback.
 * The text is given at construction and can be replaced later through setContent. Back press and
 * outside touches do not close it, so the button or dismiss() are the only ways to close it.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import cn.zalmevex.ocr.scanner.R;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class ExportDialog {
    public Context context;
    public AlertDialog dialog;
    public TextView contentText;
    public String content;

    public ExportDialog(Context context, String content) {
        this.context = context;
        this.content = content;
        initView();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Updates both the stored string and the visible label, so it takes effect at once even while
     * the dialog is showing.
     */
    public void setContent(String content) {
        this.content = content;
        contentText.setText(content);
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_export, null);
        contentText = view.findViewById(R.id.tv_dialog_content);
        // Only the left-button id from the layout is wired; it serves as the OK button.
        TextView tvOk = view.findViewById(R.id.tv_dialog_left_btn);
        contentText.setText(content);
        tvOk.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                ExportDialog.this.dismiss();
            }
        });
        // Blocks the back press here; show additionally blocks outside touches.
        builder.setCancelable(false);
        builder.setView(view);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void show() {
        dialog.show();
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // On a 720-pixel-wide screen, 720 × 0.8 gives 576 pixels.
        p.width = (int) (widthPixels * 0.8);   //宽度设置为屏幕宽度的0.8
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(p);     //设置生效
    }
}
