/*
 * Confirmation dialog configured through chained with* setters. onCreate runs when the dialog is
 * first created: it applies the window style, inflates the layout and copies the stored title,
 * content and button text into the views. The setters must run before show, because later calls
 * change only the fields. The single button dismisses and then notifies the listener.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.zalmevex.ocr.scanner.R;

public class ConfirmDialog extends AlertDialog {
    /**
     * These view references stay null until onCreate runs on first show.
     */
    public TextView titleView;
    public TextView contentView;
    public TextView confirmButton;
    public String title;
    public String content;
    public String buttonText;
    public OnConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context);
    }


    /**
     * Returns this so the setters can be chained; no view is touched here.
     */
    public ConfirmDialog withTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog withContent(String content) {
        this.content = content;
        return this;
    }

    public ConfirmDialog withButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public ConfirmDialog withListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.tv_dialog_right_btn);
        titleView.setText(title);
        contentView.setText(content);
        confirmButton.setText(buttonText);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        // Dismisses before notifying the listener, so the callback runs with the dialog already
        // closing. Without a listener the dialog is only dismissed.
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }


    public interface OnConfirmListener {
        void onConfirm();
    }
}
