/*
 * Builds a loading dialog whose content is a vertical, centred panel holding a spinner above a
 * message. Builder collects a style and a message, and create() assembles the views, clears the
 * window background and sets the cancel rules. Every create() call builds a new dialog from the
 * builder's current values, so one builder can produce several dialogs.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, shown while work runs.
 */
public class LoadingDialog extends Dialog {

    /**
     * Only creates the bare dialog; Builder.create supplies the content view and the cancel
     * settings.
     */
    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Starts at 0, so a builder that never calls setStyle gives the light panel.
         */
        private int style;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        /** 1: dark panel with light text; any other value: light panel with dark text. */
        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialog create() {
            return create(true);
        }

        /**
         * cancelable only governs dismissal by the back key; a touch outside never closes the
         * dialog, because setCanceledOnTouchOutside(false) is applied whatever is passed.
         */
        public LoadingDialog create(boolean cancelable) {
            LoadingDialog dialog = new LoadingDialog(context);
            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setGravity(Gravity.CENTER);
            // Converts 24 dp to pixels: a density of 2.0 gives 48 px on each side, and the cast
            // drops any fraction, so 2.625 gives 63 px.
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            panel.setPadding(padding, padding, padding, padding);
            // Style 1 takes black with alpha 0xCC, 204 of 255, so the content behind shows faintly
            // through the panel.
            panel.setBackgroundColor(style == 1 ? Color.parseColor("#CC000000") : Color.WHITE);
            panel.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(style == 1 ? Color.WHITE : Color.BLACK);
            panel.addView(text);
            dialog.setContentView(panel);
            // getWindow() can return null, hence the guard; the transparent window lets the
            // panel's own colour be the only backdrop.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
