/*
 * Shows a progress wheel with a percentage label and a message inside an AlertDialog. The views
 * are created in onCreate, so values given before the dialog is first shown are only stored in
 * fields. show then pushes the stored progress and message into the views.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.daltaro.zldkj.baselibrary.scaner.widget.ProgressWheel;

import cn.zalmevex.ocr.scanner.R;

public class WheelProgressDialog extends AlertDialog {

    public ProgressWheel progressWheel;
    public TextView messageView;
    public String message;
    public int progress;

    public WheelProgressDialog(Context context) {
        super(context);
    }

    public WheelProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress, null);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress);
        messageView = (TextView) view.findViewById(R.id.message);
        // setView must come before super.onCreate, which builds the dialog content from it.
        setView(view);
        progressWheel.setText("0%");
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the scaled value from 0 to 360, not the percentage passed to setProgress.
     */
    public int getProgress() {
        return progress;
    }

    public WheelProgressDialog setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The first show runs onCreate, so the wheel and the message view exist at this point.
        progressWheel.setProgress(progress);
        messageView.setText(message);
    }

    public WheelProgressDialog setProgress(int progress) {

        // Clamped to 0..100 before scaling: 150 becomes 100 and gives 360, while 50 gives 180 and
        // the label "50%".
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        // the wheel takes degrees, so the percentage is scaled to 0..360
        this.progress = progress * 360 / 100;
        if (progressWheel != null) {
            progressWheel.setProgress(this.progress);
            progressWheel.setText(progress + "%");
        }
        return this;
    }

    public WheelProgressDialog setTitleText(String title) {
        setTitle(title);
        return this;
    }

}
