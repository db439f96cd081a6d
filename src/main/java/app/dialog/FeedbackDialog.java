/*
 * Feedback form dialog with a detail field and a contact field. The constructor inflates the
 * layout and creates the dialog. Submit hands both texts to the listener but does not close the
 * dialog, so the caller dismisses it, for example after checking the fields through the getters.
 * The close icon dismisses. Touch-outside cancelling follows the cancelable field, which show
 * reapplies on each call.
 */
package app.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import cn.zalmevex.ocr.scanner.R;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class FeedbackDialog {
    public Context context;
    /**
     * Controls only touch-outside cancelling and defaults to true; setCancelable does not change
     * it.
     */
    public boolean cancelable = true;

    public interface OnSubmitListener {
        void onSubmit(String detail,String relation);
    }

    public AlertDialog dialog;
    public ImageView closeButton;
    public Button submitButton;
    public EditText detailEdit,relationEdit;
    public OnSubmitListener listener;
    public FeedbackDialog(Context context) {
        this.context = context;
        initView();
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder( context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_feedback, null);
        closeButton =  view.findViewById(R.id.iv_btn_);
        detailEdit =  view.findViewById(R.id.ed_detail);
        relationEdit =  view.findViewById(R.id.ed_relation);
        submitButton =  view.findViewById(R.id.btn_submit);
        closeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Both texts are read at tap time and may be empty strings; the dialog stays open
                // after the callback.
                if (listener != null) listener.onSubmit(detailEdit.getText().toString(),relationEdit.getText().toString());
            }
        });
        builder.setView(view);
        dialog = builder.create();
        //设置对话框背景为透明以解决显示为矩形的问题
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setCancelable(boolean cancelable) {
        // Applied to the dialog directly and not stored, unlike setCanceledOnTouchOutside.
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (d.widthPixels * 0.8);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.getWindow().setAttributes(p);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDialogClickListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        this.cancelable = flag;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(flag);
        }
    }

    public EditText getDetailEdit() {
        return detailEdit;
    }
    public EditText getRelationEdit() {
        return relationEdit;
    }
}
