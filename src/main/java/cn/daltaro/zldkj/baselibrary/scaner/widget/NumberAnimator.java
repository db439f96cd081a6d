/*
 * Contract for a counting animation: int or float range, duration, end listener, then start.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget;

/**
 * 计数动画接口
 */
public interface NumberAnimator {
    void setRange(int start, int end);

    void setFloatRange(float start, float end);

    void setDuration(long moment);

    void setOnEndListener(RiseNumberTextView.OnEndListener onEndListener);

    void start();
}
