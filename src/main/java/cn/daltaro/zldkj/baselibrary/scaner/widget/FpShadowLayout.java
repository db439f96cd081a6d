package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class FpShadowLayout extends FrameLayout {

    public FpShadowLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 4369 is 0x1111, the union of the four side flags below (1 | 16 | 256 | 4096), so each side
     * can be tested with a bitwise AND.
     */
    public static final int SHADOW_ALL_SIDES = 4369;
    public static final int SHADOW_LEFT = 1;
    public static final int SHADOW_TOP = 1 << 4;
    public static final int SHADOW_RIGHT = 1 << 8;
    public static final int SHADOW_BOTTOM = 1 << 12;
    
    /**
     * Same value and bit layout as the SHADOW_* flags, so masks from either set can be mixed.
     */
    public static final int DIRECTION_ALL = 4369;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_TOP = 1 << 4;
    public static final int DIRECTION_RIGHT = 1 << 8;
    public static final int DIRECTION_BOTTOM = 1 << 12;
    
    public static final int MODE_LEFT = 1;
    /**
     * 256 equals SHADOW_RIGHT and DIRECTION_RIGHT, and MODE_LEFT equals their left flags.
     */
    public static final int MODE_RIGHT = 256;

    /**
     * Every draw method below reads width and height, so they must hold the current view size
     * before any drawing.
     */
    public int width;
    public int height;
    /**
     * One paint is shared by all draw calls, and each call replaces its shader, so draws must not
     * overlap.
     */
    public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int shadowColor = 0x00000000;
    public float shadowOffset = 0;
    public int shadowSide = DIRECTION_ALL;
    public int roundCorner = DIRECTION_ALL;
    public int shadowPosition = SHADOW_LEFT;

    public float shadowRadius = 10.f;

    /**
     * The radius here is shadowOffset alone. A RadialGradient needs a positive radius, so a zero
     * offset makes this call throw.
     */
    public final void drawBottomLeftCorner(Canvas canvas, int[] colors, float[] position) {
        drawCornerGradient(canvas, shadowOffset, height - shadowOffset, shadowOffset, colors, position, Shader.TileMode.CLAMP,
                new RectF(0, height - 2 * shadowOffset, 2 * shadowOffset, height), 90, 90);
    }

    /**
     * drawArc with useCenter true fills a pie wedge. Android angles run clockwise from the
     * positive x axis: 0 is bottom-right, 90 bottom-left, 180 top-left, 270 top-right. The colors
     * and position arrays must be the same length.
     */
    public final void drawCornerGradient(Canvas canvas, float centerX, float centerY, float radius, int[] colors, float[] position, Shader.TileMode tileMode,
                                    RectF rectF, float startAngle, float angle) {
        RadialGradient radialGradient = new RadialGradient(
                centerX,
                centerY,
                radius,
                colors,
                position,
                tileMode);
        shadowPaint.setShader(radialGradient);
        canvas.drawArc(rectF, startAngle, angle, true, shadowPaint);
    }

    /**
     * The oval is 2*shadowRadius tall but 2*(offset+radius) wide, so the wedge is elliptical while
     * the gradient stays circular.
     */
    public final void drawBottomLeftCornerBlur(Canvas canvas, int[] colors, float[] position) {
        RectF rectF1 = new RectF(0,
                height - 2 * shadowRadius,
                2 * (shadowOffset + shadowRadius),
                height);
        drawCornerGradient(canvas,
                shadowOffset + shadowRadius,
                height - shadowRadius,
                shadowOffset + shadowRadius,
                colors,
                position,
                Shader.TileMode.CLAMP,
                rectF1, 90, 90);
    }

    public final void drawLeftEdge(Canvas canvas, int[] colors, float[] position,
                              float left, float top, float right, float bottom) {
        RectF rectF3 = new RectF(left, top, right, bottom);

        drawGradientRect(canvas,
                shadowOffset + shadowRadius,
                0,
                0,
                0,
                colors,
                position,
                Shader.TileMode.CLAMP,
                rectF3);
    }

    public final void drawTopLeftCorner(Canvas canvas, int[] colors, float[] position) {
        RectF rectF2 = new RectF(0, 0, 2 * (shadowOffset + shadowRadius), 2 * (shadowOffset + shadowRadius));
        drawCornerGradient(canvas,
                shadowOffset + shadowRadius,
                shadowOffset + shadowRadius,
                shadowOffset + shadowRadius,
                colors,
                position,
                Shader.TileMode.CLAMP,
                rectF2, 180, 90);
    }

    public final void drawTopRightCorner(Canvas canvas, int[] colors, float[] position) {
        // Like drawBottomLeftCorner, this needs shadowOffset > 0.
        drawCornerGradient(canvas, width - shadowOffset, shadowOffset, shadowOffset, colors, position, Shader.TileMode.CLAMP,
                new RectF(width - 2 * shadowOffset, 0, width, 2 * shadowOffset), 270, 90);
    }

    public final int[] createCornerColors() {
        // This has three colors, so it pairs with the three stops of createGradientStops, not with
        // createGradientPositions.
        return new int[]{0x00ffffff, shadowColor, 0x00ffffff};
    }

    public final void drawBottomEdge(Canvas canvas, int[] colors, float[] position,
                                float left, float top, float right, float bottom) {
        RectF rectF = new RectF(left, top, right, bottom);

        drawGradientRect(
                canvas,
                0,
                height - (shadowOffset + shadowRadius),
                0,
                height,
                colors,
                position,
                Shader.TileMode.CLAMP,
                rectF
        );
    }

    public final void drawTopRightCornerBlur(Canvas canvas, int[] colors, float[] position) {
        RectF rectF1 = new RectF(
                width - 2 * shadowRadius, 0,
                width, 2 * (shadowOffset + shadowRadius));

        drawCornerGradient(canvas,
                width - shadowRadius,
                shadowOffset + shadowRadius,
                shadowOffset + shadowRadius,
                colors,
                position,
                Shader.TileMode.CLAMP,
                rectF1, 270, 90);
    }

    /**
     * This is the vertical mirror of drawBottomLeftCornerBlur. The oval is only 2*shadowRadius
     * tall.
     */
    public final void drawTopLeftCornerBlur(Canvas canvas, int[] colors, float[] position) {
        RectF rectF1 = new RectF(0, 0,
                2 * (shadowOffset + shadowRadius),
                2 * shadowRadius);
        drawCornerGradient(canvas,
                shadowOffset + shadowRadius,
                shadowRadius,
                shadowOffset + shadowRadius,
                colors,
                position,
                Shader.TileMode.CLAMP,
                rectF1, 180, 90);
    }

    public final void drawLeftEdgeAlt(Canvas canvas, int[] colors, float[] position,
                                 float left, float top, float right, float bottom) {
        RectF rectF3 = new RectF(
                left,
                top,
                right,
                bottom);
        drawGradientRect(
                canvas,
                0,
                shadowOffset + shadowRadius,
                0,
                0,
                colors,
                position,
                Shader.TileMode.CLAMP,
                rectF3);
    }

    public final int[] createSideColors() {
        // This has two colors and pairs with the two stops of createGradientPositions.
        return new int[]{shadowColor, 0x00ffffff};
    }

    public final void drawBottomLeftCornerAlt(Canvas canvas, int[] colors, float[] position) {
        RectF rectF1 = new RectF(
                0,
                height - (shadowOffset + shadowRadius) * 2,
                (shadowOffset + shadowRadius) * 2,
                height);
        drawCornerGradient(canvas,
                shadowOffset + shadowRadius,
                height - (shadowOffset + shadowRadius),
                shadowOffset + shadowRadius,
                colors,
                position,
                Shader.TileMode.CLAMP,
                rectF1, 90, 90);
    }

    /**
     * The first two stops are equal, so the gradient jumps from transparent straight to
     * shadowColor with no fade, then fades out to the edge. For example, offset 5 and radius 10
     * give stops {0.667, 0.667, 1}, and offset 0 gives {1, 1, 1}. If offset + radius is 0, the
     * float division yields NaN.
     */
    public final float[] createGradientStops() {
        return new float[]{
                shadowRadius / (shadowOffset+ shadowRadius),
                shadowRadius / (shadowOffset + shadowRadius),
                1
        };
    }

    public final void drawBottomRightCorner(Canvas canvas, int[] colors, float[] position) {
        // The wedge fills the whole (offset+radius) square at the bottom-right, sweeping from 0 to
        // 90 degrees.
        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), height - (shadowOffset + shadowRadius), shadowOffset + shadowRadius, colors, position, Shader.TileMode.CLAMP,
                new RectF(width - (shadowOffset + shadowRadius) * 2, height - (shadowOffset + shadowRadius) * 2, width, height), 0, 90);
    }

    public final void drawBottomRightCornerBlur(Canvas canvas, int[] colors, float[] position) {
        RectF rectF1 = new RectF(
                width - 2 * shadowRadius,
                height - 2 * (shadowOffset + shadowRadius),
                width,
                height);
        drawCornerGradient(canvas,
                width - shadowRadius,
                height - (shadowOffset + shadowRadius),
                shadowOffset + shadowRadius,
                colors,
                position,
                Shader.TileMode.CLAMP,
                rectF1, 0, 90);
    }

    public final float[] createGradientPositions() {
        // The shadow color holds only at the start; from 1% of the span it fades linearly to
        // transparent at the far edge.
        return new float[]{0.01f, 1};
    }
}
