/*
 * Animates a TextView's text from a start number to an end number with a ValueAnimator, either as
 * whole numbers or formatted through decimalFormat. setRange or setFloatRange choose the values
 * and the mode. start launches the matching animation unless one is already marked as running, and
 * each update writes the current value into the text. When the animated fraction reaches 1, the
 * state returns to STATE_NONE and the end listener is notified.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

@SuppressLint("AppCompatCustomView")
public class RiseNumberTextView extends TextView implements NumberAnimator {

    public float numberEnd;
    public float numberStart;
    public static final int STATE_NONE = 0;
    public static final int MODE_INT = 1;

    public long duration = 1500L;

    /**
     * Non-zero while an animation runs; start writes MODE_INT here as that marker.
     */
    public int state = STATE_NONE;
    public DecimalFormat decimalFormat = new DecimalFormat("##0.00");

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context) {
        super(context);
    }

    // 1: 整数动画, 2: 浮点数动画
    public int mode = 2;
    /**
     * Upper bounds for 1 to 9 digits, with Integer.MAX_VALUE closing the table so the countDigits
     * loop always stops.
     */
    public static final int[] NUMBER_BOUNDS =
            {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};

    public boolean isPlaying() {
        return state == STATE_NONE ? false : true;
    }

    @Override
    public void setOnEndListener(OnEndListener callback) {
        endListener = callback;
    }

    // Animates from start to end
    @Override
    public void setRange(int end, int start) {
        // The argument order is end before start. Values are stored as floats and truncated back
        // to int by animateInt.
        this.numberEnd = end;
        this.numberStart = start;
        mode = MODE_INT;
    }

    @Override
    public void setFloatRange(float end, float start) {
        this.numberEnd = end;
        this.numberStart = start;
        mode = 2;
    }

    /**
     * @param duration milliseconds
     */
    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void start() {
        // A call made while playing is ignored, so a range set in the meantime takes effect only
        // on the next start.
        if (!isPlaying()) {
            state = MODE_INT;
            if (mode == MODE_INT) {
                animateInt();
            } else {

                animateFloat();
            }
        }
    }

    public final void animateInt() {
        // The float fields are cast to int, so fractions are dropped; a start of 2.9 begins the
        // count at 2.
        ValueAnimator animator = ValueAnimator.ofInt((int) numberStart, (int) numberEnd);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                setText(animation.getAnimatedValue().toString());
                // The final update has fraction 1, and the state is cleared there before the end
                // listener runs, so the listener may call start again.
                if (animation.getAnimatedFraction() >= 1) {
                    state = STATE_NONE;
                    if (endListener != null) {
                        endListener.onEnd();
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Recreated after XML inflation; a view built in code skips onFinishInflate and keeps the
        // one set at construction. "##0.00" turns 3.14159 into "3.14" and 0.5 into "0.50".
        decimalFormat = new DecimalFormat("##0.00");
    }

    public final void animateFloat() {

        ValueAnimator animator = ValueAnimator.ofFloat(numberStart, numberEnd);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is turned into a string and parsed back to a float before
                // decimalFormat renders it.
                setText(decimalFormat.format(Float.parseFloat(animation.getAnimatedValue().toString())));
                if (animation.getAnimatedFraction() >= 1) {
                    state = STATE_NONE;
                    if (endListener != null) {
                        endListener.onEnd();
                    }
                }
            }
        });
        animator.start();
    }

    public OnEndListener endListener = null;
    /**
     * Counts decimal digits by finding the first bound not below the value: 12345 passes 9 through
     * 9999 and stops at 99999, giving 5; 0 and any negative value give 1.
     */
    public static int countDigits(int value) {
        int digit = 0;
        while (value > NUMBER_BOUNDS[digit]) {
            digit++;
        }
        return digit + 1;
    }

    public interface OnEndListener {
        void onEnd();
    }
}
