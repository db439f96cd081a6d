/*
 * Shows a full-width, content-height PopupWindow anchored to the hosting Activity's decor view,
 * optionally dimming that Activity's window while it is open. The constructor captures the
 * Activity window once. Each show method sets that window's alpha and then calls showAtLocation.
 * dismiss restores alpha to 1, so closing through it returns the screen to full opacity.
 */
package login.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DimPopupWindow extends PopupWindow {
    public Window window;
    public View contentView;
    public View decorView;
    public Context context;

    /**
     * context must be an Activity, because initWindow casts it; any other Context throws
     * ClassCastException there.
     */
    public DimPopupWindow(Context context, View contentView, int animStyle) {
        this.context = context;
        this.contentView = contentView;
        initWindow(animStyle);
    }

    public final void initWindow(int animStyle) {
        window = ((Activity) context).getWindow();
        decorView = window.getDecorView();

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // A BitmapDrawable built only from Resources has no bitmap, so it draws nothing. Giving
        // the popup a non-null background lets outside taps close it.
        setBackgroundDrawable(new BitmapDrawable(context.getResources()));

        // An animStyle of 0 means no custom animation, and the popup keeps its default style.
        if (animStyle != 0) {
            setAnimationStyle(animStyle);
        }
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);

    }


    public void showCenter() {
        setBackgroundAlpha(1.0f);
        showAtLocation(decorView, Gravity.CENTER, 0, 0);
    }

    /**
     * Alpha 0.5 makes the whole Activity window behind the popup half transparent, including its
     * content.
     */
    public void showAtBottomDimmed() {
        setBackgroundAlpha(0.5f);
        showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }

    public void showAtBottom() {
        setBackgroundAlpha(1f);
        showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }

    public void showCenterDimmed() {
        setBackgroundAlpha(0.5f);
        showAtLocation(decorView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        // The popup closes first and full opacity is restored afterwards, which also covers
        // outside taps because PopupWindow closes through dismiss.
        super.dismiss();
        setBackgroundAlpha(1.0f);
    }

    /**
     * 设置window透明度
     *
     * @param f 透明度取值
     */
    public final void setBackgroundAlpha(float f) {
        // The attributes are read, changed and written back because the new alpha only takes
        // effect through setAttributes. The value runs from 0 (invisible) to 1 (opaque).
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = f;
        window.setAttributes(layoutParams);
    }

}
