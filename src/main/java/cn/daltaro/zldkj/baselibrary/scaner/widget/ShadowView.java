/*
 * Draws a dimmed overlay with a clear window in the middle and blue marks at the window's corners.
 * The window's width is widthRatio of the view width, and its height is that width times
 * heightRatio. applyScale sets both values from a page spec and redraws. onSizeChanged stores the
 * view size; getShadowRegionRect and drawCorners each work out the same rectangle from it, so the
 * two must be changed together.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import app.ocr.PageSizeConfig;

/**
 * 差集的方式 绘制遮罩层
 */
public class ShadowView extends View {

    /**
     * Zero until onSizeChanged runs; before then the window and the dimmed area are empty.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    public float widthRatio = 0.7f;
    /**
     * With the defaults, a view 1000 px wide gets a window 700 px wide and 1112 px tall.
     */
    public float heightRatio = 1.5894f;
    public int cornerLength = 50;          // 四角标记线的长度
    public Paint paint;
    public String printLabel = "打印--";

    public ShadowView(Context context) {
        this(context, null);
    }

    /**
     * 根据页面规格调整中间透明区域的宽度比例和宽高比
     */
    public void applyScale(int index) {
        // Entry 5 gives the width fraction and entry 4 the ratio, and entry 6 chooses how the
        // ratio is applied.
        float[] pageSpec = PageSizeConfig.getPageSpec(index);
        float width_mm = pageSpec[0];
        float height_mm = pageSpec[1];
        float rotationDegree = pageSpec[2];
        float thurtestRatio = pageSpec[3];
        float ratio = pageSpec[4];
        float widthRatio = pageSpec[5];
        int isRatioDirectionLand = (int) pageSpec[6];
        this.widthRatio = widthRatio;
        {
            // A nonzero flag multiplies width by ratio; with flag 0 and ratio 2, heightRatio is
            // 0.5, so the window is twice as wide as it is tall.
            if (isRatioDirectionLand != 0) {
                heightRatio = ratio;
            } else {
                heightRatio = 1 / ratio;
            }
        }
        invalidate();
    }

    public ShadowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    // 以控件中心为中心的透明区域
    private Rect getShadowRegionRect() {
        int w = (int) (viewWidth * widthRatio);
        // Height follows the width, not the view height, so a tall ratio can run past the view and
        // be cut off by the clip.
        int h = (int) (w * heightRatio);

        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;
        // Half sizes use integer division, so an odd width or height loses one pixel.
        Rect rect = new Rect(centerX - (w / 2), centerY - (h / 2), centerX + (w / 2), centerY + (h / 2));

        return rect;
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#4C94FF"));
        paint.setStrokeWidth(8);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // region差集
        canvas.clipRect(0, 0, viewWidth, viewHeight);
        // DIFFERENCE takes the window out of the clip, so the next fill darkens only the area
        // around it with translucent black.
        canvas.clipRect(getShadowRegionRect(), Region.Op.DIFFERENCE);
        canvas.drawColor(0x60000000);

        drawCorners(canvas);

        canvas.save();
        canvas.restore();
    }

    public final void drawCorners(Canvas canvas) {
        int w = viewWidth;
        int h = viewHeight;

        // Same arithmetic as getShadowRegionRect, so the marks land on the window's edges.
        w = (int) (w * widthRatio);
        h = (int) (w * heightRatio);

        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;
        int shadowLeft = centerX - (w / 2);
        int shadowTop = centerY - (h / 2);
        int shadowRight = centerX + (w / 2);
        int shadowBottom = centerY + (h / 2);

        // 左上角
        canvas.drawPoint(shadowLeft, shadowTop, paint);
        canvas.drawLine(shadowLeft, shadowTop, shadowLeft, shadowTop + cornerLength, paint);
        canvas.drawLine(shadowLeft, shadowTop, shadowLeft + cornerLength, shadowTop, paint);
        // 右上角
        canvas.drawPoint(shadowRight, shadowTop, paint);
        canvas.drawLine(shadowRight, shadowTop, shadowRight, shadowTop + cornerLength, paint);
        canvas.drawLine(shadowRight, shadowTop, shadowRight - cornerLength, shadowTop, paint);
        // 右下角
        canvas.drawPoint(shadowRight, shadowBottom, paint);
        canvas.drawLine(shadowRight, shadowBottom, shadowRight - cornerLength, shadowBottom, paint);
        canvas.drawLine(shadowRight, shadowBottom, shadowRight, shadowBottom - cornerLength, paint);
        // 左下角
        canvas.drawPoint(shadowLeft, shadowBottom, paint);
        canvas.drawLine(shadowLeft, shadowBottom, shadowLeft + cornerLength, shadowBottom, paint);
        canvas.drawLine(shadowLeft, shadowBottom, shadowLeft, shadowBottom - cornerLength, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for the next draw; onDraw reads these values rather than getWidth and getHeight.
        viewWidth = w;
        viewHeight = h;
    }
}
