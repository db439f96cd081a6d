/*
 * Makes a GL surface view measure itself to the largest size that keeps a set width-to-height
 * ratio inside the padded space its parent offers. Until setAspectRatio is called, the ratio is
 * 0:0 and the view measures the default way.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget.filter;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLSurfaceCompatView extends GLSurfaceView {

    /**
     * Ratio terms that only onMeasure reads, so a new ratio applies at the next measure pass; zero
     * means no ratio.
     */
    public int aspectWidth = 0, aspectHeight = 0;

    public GLSurfaceCompatView(Context context) {
        super(context);
    }

    public GLSurfaceCompatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int aspectWidth, int aspectHeight) {
        this.aspectWidth = aspectWidth;
        this.aspectHeight = aspectHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
        int calculatedHeight = 0;
        int calculatedWidth = 0;
        int w = this.aspectWidth;
        int h = this.aspectHeight;
        int targetWidth = originalWidth - this.getPaddingLeft() - this.getPaddingRight();
        int targetHeight = originalHeight - this.getPaddingTop() - this.getPaddingBottom();

        float resultHeight = 0;
        float resultWidth = 0;
        // 取宽高两个方向上较小的缩放比例，不能让任何一条边超出原父布局的边界
        float scale = Math.min(targetWidth / (float) w, targetHeight / (float) h);
        // This reduces to w * scale, so the limiting side fills its target and the other side
        // shrinks to match.
        resultWidth = targetWidth - (targetWidth - w * scale);
        resultHeight = targetHeight - (targetHeight - h * scale);

        // Rounds up, so a fractional result still gets its last partial pixel.
        calculatedWidth = (int) Math.ceil(resultWidth);
        calculatedHeight = (int) Math.ceil(resultHeight);
        // With a 0:0 ratio the scale is Infinity or NaN, 0 * scale is NaN, and casting NaN to int
        // gives 0, so this falls back to the default measure.
        if (calculatedWidth == 0 || calculatedHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(calculatedWidth, calculatedHeight);
    }
}
