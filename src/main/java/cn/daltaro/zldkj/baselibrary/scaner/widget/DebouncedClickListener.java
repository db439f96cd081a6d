package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.view.View;

/**
 * 点击事件的防抖动处理
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    
    public static final int CLICK_INTERVAL_MS = 300; // 300ms as the click interval threshold
    /**
     * This is static, so the 300 ms window is shared by every instance. A click on one button
     * suppresses clicks on every other one.
     */
    public static long lastClickTime;
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < CLICK_INTERVAL_MS) {
            return; // If the click is within the interval, ignore it
        }

        lastClickTime = currentTime;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);

}
