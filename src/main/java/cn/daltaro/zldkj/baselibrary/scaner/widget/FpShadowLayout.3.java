package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.zalmevex.ocr.scanner.R;

// Frame layout that sets up the shadow attributes and paints a gradient shadow along its edges and corners.
public class FpShadowLayout extends FrameLayout {

    /**
     * Stores the width of this view.
     **/
    public int width;
    /**
     * Stores the height of this view.
     **/
    public int height;

    public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Default shadow color is fully transparent.
     */
    public int shadowColor = 0x00000000;

    /**
     * Defines the offset of layer.
     **/
    public float shadowOffset = 0;
    /**
     * Defines corner or side where shadow applied on.
     **/
    public int shadowSide = 4369;

    public int roundCorner = 4369;
    /**
     * Defines shape of the shadow.
     */
    public int shadowPosition = 1;

    /**
     * Defines radius of the round shape.
     */
    public float shadowRadius = 10;


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // First pass measures the children; padding is set from shadowOffset and the view is
        // measured again so the children end up inside the shadow bands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both insets come from shadowOffset truncated to whole pixels, so an offset of 4.7px
        // gives 4px of padding on each flagged side.
        final int width = (int) shadowOffset;
        final int height = (int) shadowOffset;

        // Side flags: 0x1 left, 0x10 top, 0x100 right, 0x1000 bottom.
        int paddingLeft = (shadowSide & 0x1) == 0x1 ?
            width : 0;
        int paddingTop = (shadowSide & 0x10) == 0x10 ?
            height : 0;
        int paddingRight = (shadowSide & 0x100) == 0x100 ?
            width : 0;
        int paddingBottom = (shadowSide & 0x1000) == 0x1000 ?
            height : 0;
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The corner and edge helpers read these cached sizes, so they stay zero until the first
        // layout.
        height = h;
        width = w;
    }

    public FpShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FpShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {

        // Software layer, so the gradient shader paints consistently whatever the hardware
        // acceleration setting.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // FrameLayout skips onDraw by default; this is needed for the shadow to be painted at all.
        setWillNotDraw(false);

        //get attributes
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Fp_ShadowLayout);
        // shadowOffset is read from the fp_shadowRadius attribute and shadowRadius from
        // fp_shadowRoundRadius; the names are crossed, so keep that mapping when editing.
        if (a != null) {
            shadowColor = a.getColor(R.styleable.Fp_ShadowLayout_fp_shadowColor, getContext().getResources().getColor(android.R.color.black));
            shadowOffset = a.getDimension(R.styleable.Fp_ShadowLayout_fp_shadowRadius, dpToPx(0));
            shadowRadius = a.getDimension(R.styleable.Fp_ShadowLayout_fp_shadowRoundRadius, dpToPx(0));
            // The default 4369 is 0x1111, which sets all four side flags (left, top, right,
            // bottom).
            shadowSide = a.getInt(R.styleable.Fp_ShadowLayout_fp_shadowSide, 4369);
            shadowPosition = a.getInt(R.styleable.Fp_ShadowLayout_fp_shadowShape, 1);

            // The same 0x1111 default turns on all four corners.
            roundCorner = a.getInt(R.styleable.Fp_ShadowLayout_fp_round_corner, 4369);
            // The TypedArray must be recycled after the last read and must not be used afterwards.
            a.recycle();
        }

        // reset() also clears ANTI_ALIAS_FLAG set at construction, so anti-aliasing is turned back
        // on straight after.
        shadowPaint.reset();
        shadowPaint.setAntiAlias(true);
    }


    public final void drawTopLeftShadow(Canvas canvas, int[] colors, float[] ratios) {
        // Square corner: the gradient is centred shadowOffset in from both edges and sweeps the
        // 180 to 270 degree quarter arc of a 2 * shadowOffset box.
        drawCornerGradient(canvas, shadowOffset, shadowOffset,
            (shadowOffset), colors, ratios, Shader.TileMode.CLAMP,
            new RectF(0, 0, shadowOffset * 2, shadowOffset * 2), 180, 90);
    }

    public final void drawTopRightShadow(Canvas canvas, int[] colors, float[] ratios) {
        // Round corner: the arc radius grows to shadowOffset + shadowRadius; with offset 4 and
        // radius 10 the box is 28px square at the top right.
        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius),
            shadowOffset + shadowRadius, (shadowOffset + shadowRadius),
            colors, ratios, Shader.TileMode.CLAMP,
            new RectF(width - (shadowOffset + shadowRadius) * 2, 0, width, (shadowOffset + shadowRadius) * 2),
            270,
            90);
    }

    public final void drawBottomRightShadow(Canvas canvas, int[] colors, float[] ratios) {
        drawCornerGradient(canvas, width - shadowOffset, height - shadowOffset,
            (shadowOffset), colors, ratios, Shader.TileMode.CLAMP,
            new RectF(width - shadowOffset * 2, height - shadowOffset * 2, width, height),
            0, 90);
    }

    public final void drawBottomLeftShadow(Canvas canvas, int[] colors, float[] ratios) {
        drawCornerGradient(canvas, shadowRadius, height - (shadowOffset + shadowRadius),
            (shadowOffset + shadowRadius), colors, ratios, Shader.TileMode.CLAMP,
            new RectF(0, height - (shadowOffset + shadowRadius) * 2, shadowRadius * 2, height),
            90,
            90);
    }

    public final void drawRightShadow(Canvas canvas, int[] colors, float[] ratios, float left, float top, float right, float bottom) {
        // The gradient runs horizontally over the last shadowOffset + shadowRadius pixels of the
        // width; the filled area is the rect passed in.
        drawGradientRect(canvas,
            this.width - (shadowOffset + shadowRadius), 0,
            this.width, 0, colors, ratios, Shader.TileMode.CLAMP,
            new RectF(left, top, right, bottom));
    }

    public final void drawTopLeftRoundShadow(Canvas canvas, int[] colors, float[] ratios) {
        drawCornerGradient(canvas, (shadowRadius), shadowOffset + shadowRadius,
            (shadowOffset + shadowRadius), colors, ratios, Shader.TileMode.CLAMP,
            new RectF(0, 0, shadowRadius * 2, (shadowOffset + shadowRadius) * 2), 180, 90);
    }

    public final void drawTopRightRoundShadow(Canvas canvas, int[] colors, float[] ratios) {
        drawCornerGradient(canvas, width - shadowOffset - shadowRadius, shadowRadius,
            shadowOffset + shadowRadius, colors, ratios, Shader.TileMode.CLAMP,
            new RectF(width - (shadowOffset + shadowRadius) * 2, 0, width, shadowRadius * 2), 270, 90);
    }

    public final void drawBottomRightRoundShadow(Canvas canvas, int[] colors, float[] ratios) {
        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius),
            height - shadowRadius, shadowOffset + shadowRadius, colors, ratios, Shader.TileMode.CLAMP,
            new RectF(width - (shadowOffset + shadowRadius) * 2, height - shadowRadius * 2, width, height), 0, 90);
    }

    public final float dpToPx(float dp) {
        float px = dp * getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 so a later int cast rounds to the nearest pixel; even dp 0 returns 0.5.
        return px + 0.5f;
    }

    public final void drawGradientRect(Canvas canvas,
                                  float x0, float y0, float x1, float y1,
                                  int[] colors, float[] ratios,
                                  Shader.TileMode tile, RectF rectF) {
        LinearGradient shader = new LinearGradient(x0, y0, x1, y1, colors, ratios, tile);
        // The shader stays on the shared paint after this call, so each draw must set its own.
        shadowPaint.setShader(shader);
        canvas.drawRect(rectF, shadowPaint);
    }


    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        // Only the relayout updates padding; postInvalidate alone would leave the insets
        // unchanged.
        requestLayout();
        postInvalidate();
    }

    public void setShadowRadius(float circleRadius) {
        // Despite the name, this sets the offset that drives padding and corner size, not
        // shadowRadius.
        this.shadowOffset = circleRadius;

        requestLayout();
        postInvalidate();
    }
}
