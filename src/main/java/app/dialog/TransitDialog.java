/*
 * A plain platform Dialog with its own style and layout that cannot be closed by back press or
 * outside touch; display and close wrap show and dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.zalmevex.ocr.scanner.R;

public class TransitDialog extends Dialog {
    public Context context;

    public TransitDialog(Context context) {
        super(context, R.style.transit_dialog);
        this.context = context;
    }

    public void display() {
        show();
    }

    public void close() {
        // Only the constructor sets context, so this early return applies only when null was
        // passed in.
        if (this.context == null)
            return;

        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_transit);
        configure();
    }

    public final void configure() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
