package app.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Explains why a permission is needed before the system asks for it. Confirm asks, cancel does
 * not; either button closes the dialog first.
 */
public class PermissionDialog extends AlertDialog {

    /**
     * May stay null; the buttons then only close the dialog, with no callback.
     */
    private PermissionDialogListener listener;

    public PermissionDialog(Context context, String tip) {
        super(context);
        setTitle("权限申请");
        setMessage(tip);
        // Back presses and outside taps cannot close it, so the dialog ends only through one of
        // the two buttons.
        setCancelable(false);
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        setButton(DialogInterface.BUTTON_POSITIVE, "确定", (dialog, which) -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public void setOnDialogClickListener(PermissionDialogListener listener) {
        this.listener = listener;
    }

    public interface PermissionDialogListener {
        void onConfirm();

        void onCancel();
    }
}
