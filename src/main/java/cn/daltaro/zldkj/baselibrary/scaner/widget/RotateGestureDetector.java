/*
 * Turns two-finger touch events into rotation steps. When a pointer goes down or up, the slope of
 * the line through the first two pointers is stored. Each move compares the angle of the new slope
 * with the stored one and reports the difference and the midpoint to the RotateCallback.
 * handleTouch must get every event of the gesture so that lastSlope stays current.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.view.MotionEvent;

/**
 * 图片旋转手势探测器
 */
public class RotateGestureDetector {

    public static final int MAX_ANGLE_DELTA = 120;     // 最大的角度增量

    public float firstX, firstY,secondX, secondY;
    public float lastSlope, currentSlope;
    public RotateCallback listener;

    public RotateGestureDetector(RotateCallback listener) {
        this.listener = listener;
    }

    // 计算出的斜率
    public final float getSlope(MotionEvent event) {
        // Also stores both points in fields, which handleTouch reads for the pivot; equal X values
        // give an infinite slope, which atan turns into 90 degrees.
        firstX = event.getX(0);
        firstY = event.getY(0);
        secondX = event.getX(1);
        secondY = event.getY(1);
        return (secondY - firstY) / (secondX - firstX);
    }

    /**
     * 多点触摸 获取斜率
     *
     * @param event 触摸事件
     */
    public void handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:// 按下的瞬间
            case MotionEvent.ACTION_POINTER_UP:// 抬起的瞬间
                // The count still includes the pointer that is lifting, so 2 here means two
                // fingers are down or are just dropping to one.
                if (event.getPointerCount() == 2) {
                    // 计算斜率
                    lastSlope = getSlope(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int size = event.getPointerCount();
                if (size > 1) {// 至少要两个手指
                    currentSlope = getSlope(event);
                    // Math.atan(currentSlope) 为弧度，Math.toDegrees(radians) 返回一个角度的近似值，它是弧度的角度测量。
                    double deltaAngle = Math.toDegrees(Math.atan(currentSlope)) - Math.toDegrees(Math.atan(lastSlope));
                    // atan keeps each angle within ±90, so a line turning through vertical jumps
                    // from 89 to -89, a step of -178; that step is dropped, yet lastSlope is still
                    // updated below.
                    if (Math.abs(deltaAngle) <= MAX_ANGLE_DELTA) {// 角度每次增加值不超过最大增加值
                        // 只处理第一、第二个手指
                        listener.onRotate((float) deltaAngle, (firstX + secondX) / 2f, (firstY + secondY) / 2f);
                    }
                    lastSlope = currentSlope;
                }
                break;
        }
    }
}
