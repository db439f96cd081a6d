/*
 * Gives dialog fragments a shared setup: subclasses supply a layout id and an initView hook, and
 * the public fields choose size, gravity and cancel behaviour. onCreateDialog reads those fields
 * once, when the dialog is built. It strips the title, makes the window background transparent
 * with no decor padding, applies width, height and gravity, and blocks key events while the dialog
 * is not cancelable. onCreateView then inflates the subclass layout and hands it to initView. The
 * setters only store values, so they take effect only if called before the dialog is created.
 */
package app.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayoutId();

    public abstract void initView(View root);


    /**
     * Window size in pixels or a ViewGroup.LayoutParams constant; the defaults give a full-width
     * window as tall as its content.
     */
    public int width = ViewGroup.LayoutParams.MATCH_PARENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int gravity = Gravity.CENTER;
    /**
     * Both cancel flags default to false, so without a setter call the dialog is closed neither by
     * back nor by an outside touch.
     */
    public boolean cancelable = false;
    public boolean canceledOnTouchOutside = false;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams attributes = window.getAttributes();
                int screenWidth = requireContext().getResources().getDisplayMetrics().widthPixels;
                attributes.width = width;
                attributes.height = height;
                attributes.gravity = gravity;
                // Uses the platform's input-method window animation for showing and hiding.
                attributes.windowAnimations = android.R.style.Animation_InputMethod;
                window.setAttributes(attributes);
            }
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes every key, back included, while cancelable is false;
                    // when it is true the key goes on to the dialog's default handling.
                    return !BaseDialogFragment.this.cancelable;
                }
            });
        }
        return dialog;
    }

    /**
     * Stores the flag without calling super; it reaches the dialog only through onCreateDialog.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        initView(root);
        return root;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
