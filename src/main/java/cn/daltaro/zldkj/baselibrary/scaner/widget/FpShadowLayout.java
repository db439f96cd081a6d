/*
 * Paints a fading shadow band just inside chosen edges of a FrameLayout and pads its children
 * inward by the band's thickness on each shadowed side. The constructors read the colour, band
 * thickness (shadowOffset), corner radius (shadowRadius), side bits, corner bits and mode into
 * public fields. onMeasure turns shadowOffset into padding, onSizeChanged copies the size into
 * width and height, and onDraw picks one branch per side-and-corner combination. Each branch calls
 * small helpers that all end in drawGradientRect or drawCornerGradient, which put a new shader on
 * the one shared shadowPaint and draw at once, so shapes are painted strictly in call order.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.zalmevex.ocr.scanner.R;

/**
 * Frame layout that paints a fading shadow band along chosen edges of its own area. Drawing uses
 * the public width and height fields, not the measured view size, so a caller must set them before
 * a draw. If they stay 0, every rectangle collapses and nothing shows.
 */
// Frame layout that sets up the shadow attributes and paints a gradient shadow along its edges and corners.
public class FpShadowLayout extends FrameLayout {
    /**
     * Holds the view width copied in onSizeChanged. Every right-hand coordinate in onDraw and in
     * the helpers is measured back from it: a right band of thickness 10 in a 200 px wide view
     * spans x = 190 to 200. No drawing code here calls getWidth(), so a value written into this
     * field by hand moves the shapes even if the real size differs.
     */
    public int width;
    /**
     * Holds the view height copied in onSizeChanged. Bottom bands, bottom corners and full-height
     * side bands all use it, so with height 100 and thickness 10 the bottom band covers y = 90 to
     * 100.
     */
    public int height;
    /**
     * Shared by every shape. Each helper swaps in its own gradient shader just before drawing, so
     * no shape may rely on the shader another helper left behind. It is reset and made
     * anti-aliased both in initAttributes and at the start of each onDraw. After reset its style
     * is fill, which drawRect and drawArc use to paint whole areas.
     */
    public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Colour at the dark end of every gradient, paired with 0x00ffffff (alpha 0) at the clear end.
     * The transparent default lasts only until initAttributes obtains the attribute array and
     * replaces it with fp_shadowColor or black. setShadowColor changes it later and redraws.
     */
    public int shadowColor = Color.TRANSPARENT;
    /**
     * Thickness in pixels of the visible shadow on each flagged side, and the padding onMeasure
     * gives those sides. It comes from the fp_shadowRadius attribute and from setShadowRadius. In
     * mode 1 it is also the radius of the quarter-circle joins. In mode 0x100 it is the radius of
     * the square joins and the outer, coloured part of every rounded ring.
     */
    public float shadowOffset = 0;
    // 方向位：0x1 左，0x10 上，0x100 右，0x1000 下
    public int shadowSide = 0x1111;
    /**
     * Corner bits, read only in mode 0x100 and ordered differently from the side bits. onDraw
     * pairs 0x1 with the top-left shapes, 0x10 with bottom-left, 0x100 with top-right and 0x1000
     * with bottom-right. Each side combination's branch tests only the bits for corners that one
     * of its flagged sides reaches; right and bottom, for example, never reads 0x1.
     */
    public int roundCorner = 0x1111;
    /**
     * Selects the mode in onDraw's switch. 1 draws straight bands joined by quarter circles of
     * radius shadowOffset. 0x100 draws bands whose chosen corners bend around a radius of
     * shadowRadius. Any other value draws no shadow, while the padding from onMeasure still
     * applies.
     */
    public int shadowPosition = 1;
    /**
     * Inner radius of the rounded corners in mode 0x100. There, every band and ring spans
     * shadowOffset + shadowRadius, and createGradientStops keeps the inner shadowRadius of that
     * span transparent. The 10 here is replaced in initAttributes by the fp_shadowRoundRadius
     * attribute or by dpToPx(0); mode 1 never reads this field.
     */
    public float shadowRadius = 10;

    /**
     * Paints the shadow for the current mode and side bits. All coordinates come from width,
     * height, shadowOffset and shadowRadius. Every shape is filled with a gradient that is darkest
     * on the side facing the content and clear at the view's outer edge.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // View.draw calls onDraw before dispatchDraw, so everything painted here lies underneath
        // the children, and the padding from onMeasure keeps the children clear of the bands.
        super.onDraw(canvas);
        // Clearing the paint drops the shader and flags left from the previous frame, which is why
        // anti-aliasing has to be switched back on right after.
        shadowPaint.reset();// 重置
        shadowPaint.setAntiAlias(true);
        // Two-colour ramp for the plain bands and quarter circles: index 0 is shadowColor, index 1
        // is transparent. Any gradient built from it needs a two-entry stops array, such as the
        // local stops arrays below, because LinearGradient and RadialGradient reject colour and
        // position arrays of different lengths.
        int[] colors = { shadowColor, 0x00ffffff };

        // Only modes 1 and 0x100 have a case, and there is no default branch, so any other
        // shadowPosition leaves the canvas untouched.
        switch (shadowPosition) {
            // Mode 1: each flagged side gets a band shadowOffset thick whose linear gradient runs
            // from full shadowColor on the inner edge to transparent at the view edge. Where two
            // flagged sides meet, both bands stop shadowOffset short of the corner. A
            // quarter-circle wedge centred shadowOffset in from both edges then fills the square
            // they leave, so the outer corner comes out rounded.
            case 1: {
                // 边缘渐变
                float[] stops = { 0, 1 };
                shadowPaint.setStrokeWidth(shadowOffset);
                // Each test below masks one bit and compares it. The fifteen branches therefore
                // cover every non-empty combination of the four side bits exactly once, and a
                // value with none of them set matches no branch and paints nothing.
                int side = shadowSide;
                // Left only: the gradient runs from x = shadowOffset (position 0, shadowColor) to
                // x = 0 (position 1, transparent). With shadowOffset 10, x = 5 gets the colour
                // halfway between the two. The band spans the full height because no top or bottom
                // band needs a corner.
                if ((side & 1) == 1 && (side & 0x10) != 0x10 && (side & 0x100) != 0x100 && (side & 0x1000) != 0x1000) {// 仅左方有阴影
                    drawGradientRect(canvas, shadowOffset, 0, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, 0, shadowOffset, height));
                } else if ((side & 1) != 1 && (side & 0x10) == 0x10 && (side & 0x100) != 0x100 && (side & 0x1000) != 0x1000) {// 仅上方有阴影
                    // Top only: the same ramp turned vertical, from y = shadowOffset up to y = 0,
                    // across the whole width.
                    drawGradientRect(canvas, 0, shadowOffset, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, 0, width, shadowOffset));
                } else if ((side & 1) != 1 && (side & 0x10) != 0x10 && (side & 0x100) == 0x100 && (side & 0x1000) != 0x1000) {// 仅右方有阴影
                    // Right only: the ramp runs outward from x = width - shadowOffset to x =
                    // width. With width 200 and shadowOffset 10 it is dark at x = 190 and clear at
                    // x = 200.
                    drawGradientRect(canvas, width - shadowOffset, 0, width, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(width - shadowOffset, 0, width, height));
                } else if ((side & 1) != 1 && (side & 0x10) != 0x10 && (side & 0x100) != 0x100 && (side & 0x1000) == 0x1000) {// 仅下方有阴影
                    // Bottom only: dark at y = height - shadowOffset and clear at y = height, over
                    // the full width.
                    drawGradientRect(canvas, 0, height - shadowOffset, 0, height, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, height - shadowOffset, width, height));
                } else if ((side & 1) == 1 && (side & 0x10) == 0x10 && (side & 0x100) != 0x100 && (side & 0x1000) != 0x1000) {// 仅左方和上方有阴影
                    // Left and top: the left band starts at y = shadowOffset instead of 0. With
                    // height 100 and shadowOffset 10 it covers (0, 10, 10, 100), leaving the 10 by
                    // 10 corner square empty for the wedge.
                    drawGradientRect(canvas, shadowOffset, 0, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, shadowOffset, shadowOffset, height));
                    // The top band likewise starts at x = shadowOffset and covers (10, 0, 200, 10)
                    // for width 200, so neither band paints into the corner square.
                    drawGradientRect(canvas, 0, shadowOffset, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(shadowOffset, 0, width, shadowOffset));
                    // Quarter circle for the top-left join: the radial gradient is centred at (10,
                    // 10) with radius 10, and the 180 to 270 degree sweep of the oval (0, 0, 20,
                    // 20) is its upper-left quadrant. Along x = 10 the wedge's fraction of the
                    // radius is (10 - y) / 10, the same position the top band's ramp gives at that
                    // y, so the colours meet without a seam.
                    drawCornerGradient(canvas, shadowOffset, shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, 0, shadowOffset * 2, shadowOffset * 2), 180, 90);
                } else if ((side & 1) == 1 && (side & 0x100) == 0x100 && (side & 0x10) != 0x10 && (side & 0x1000) != 0x1000) {// 仅左方和右方有阴影
                    // Left and right: the bands never share a corner, so both run the full height
                    // and no wedge is drawn.
                    drawGradientRect(canvas, shadowOffset, 0, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, 0, shadowOffset, height));
                    drawGradientRect(canvas, width - shadowOffset, 0, width, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(width - shadowOffset, 0, width, height));
                } else if ((side & 1) == 1 && (side & 0x100) != 0x100 && (side & 0x10) != 0x10 && (side & 0x1000) == 0x1000) {// 仅左方和下方有阴影
                    // Left and bottom: the left band stops at y = height - shadowOffset, so the
                    // bottom-left square stays free for the wedge drawn after the bottom band.
                    drawGradientRect(canvas, shadowOffset, 0, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, 0, shadowOffset, height - shadowOffset));
                    drawGradientRect(canvas, 0, height - shadowOffset, 0, height, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(shadowOffset, height - shadowOffset, width, height));
                    // Bottom-left join: centre (shadowOffset, height - shadowOffset) in the oval
                    // (0, height - 2 * shadowOffset, 2 * shadowOffset, height), swept 90 to 180
                    // degrees. That is the lower-left quadrant, because canvas angles start at the
                    // positive x axis and grow clockwise with y pointing down.
                    drawCornerGradient(canvas, shadowOffset, height - shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, height - shadowOffset * 2, shadowOffset * 2, height), 90, 90);
                } else if ((side & 1) == 1 && (side & 0x100) == 0x100 && (side & 0x10) == 0x10 && (side & 0x1000) != 0x1000) {// 除下方外有阴影
                    // Left, top and right: both side bands start at y = shadowOffset and run to
                    // the bottom edge, since there is no bottom band to meet.
                    drawGradientRect(canvas, shadowOffset, 0, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, shadowOffset, shadowOffset, height));
                    // The top band is trimmed at both ends, from x = shadowOffset to width -
                    // shadowOffset (10 to 190 for width 200), leaving one corner square on each
                    // side.
                    drawGradientRect(canvas, 0, shadowOffset, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(shadowOffset, 0, width - shadowOffset, shadowOffset));
                    drawCornerGradient(canvas, shadowOffset, shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, 0, shadowOffset * 2, shadowOffset * 2), 180, 90);
                    // The right band mirrors the left one, from y = shadowOffset down to height.
                    drawGradientRect(canvas, width - shadowOffset, 0, width, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(width - shadowOffset, shadowOffset, width, height));
                    // Top-right join: centre (width - shadowOffset, shadowOffset), swept 270 to
                    // 360 degrees, the upper-right quadrant.
                    drawCornerGradient(canvas, width - shadowOffset, shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(width - shadowOffset * 2, 0, width, shadowOffset * 2), 270, 90);
                } else if ((side & 1) == 1 && (side & 0x100) != 0x100 && (side & 0x10) == 0x10 && (side & 0x1000) == 0x1000) {// 除右方外有阴影
                    // Left, top and bottom: the left band is trimmed at both ends, from y =
                    // shadowOffset to height - shadowOffset, because both of its corners get a
                    // wedge.
                    drawGradientRect(canvas, shadowOffset, 0, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, shadowOffset, shadowOffset, height - shadowOffset));
                    drawGradientRect(canvas, 0, shadowOffset, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(shadowOffset, 0, width, shadowOffset));
                    drawCornerGradient(canvas, shadowOffset, shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, 0, shadowOffset * 2, shadowOffset * 2), 180, 90);
                    // The bottom band runs from x = shadowOffset to the right edge, since there is
                    // no right band to meet.
                    drawGradientRect(canvas, 0, height - shadowOffset, 0, height, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(shadowOffset, height - shadowOffset, width, height));
                    drawCornerGradient(canvas, shadowOffset, height - shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, height - shadowOffset * 2, shadowOffset * 2, height), 90, 90);
                } else if ((side & 1) == 1 && (side & 0x100) == 0x100 && (side & 0x10) != 0x10 && (side & 0x1000) == 0x1000) {// 除上方外有阴影
                    // Left, right and bottom: both side bands run from the top edge down to height
                    // - shadowOffset, and only the two bottom corners get wedges.
                    drawGradientRect(canvas, shadowOffset, 0, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, 0, shadowOffset, height - shadowOffset));
                    drawGradientRect(canvas, width - shadowOffset, 0, width, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(width - shadowOffset, 0, width, height - shadowOffset));
                    // Bottom-right join: centre (width - shadowOffset, height - shadowOffset),
                    // swept 0 to 90 degrees, the lower-right quadrant.
                    drawCornerGradient(canvas, width - shadowOffset, height - shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(width - shadowOffset * 2, height - shadowOffset * 2, width, height), 0, 90);
                    // The bottom band is trimmed at both ends so it sits between the two bottom
                    // wedges.
                    drawGradientRect(canvas, 0, height - shadowOffset, 0, height, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(shadowOffset, height - shadowOffset, width - shadowOffset, height));
                    drawCornerGradient(canvas, shadowOffset, height - shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, height - shadowOffset * 2, shadowOffset * 2, height), 90, 90);
                } else if ((side & 1) != 1 && (side & 0x100) == 0x100 && (side & 0x10) == 0x10 && (side & 0x1000) != 0x1000) {// 仅上和右有阴影
                    // Top and right: the top band runs from x = 0 to width - shadowOffset and the
                    // right band from y = shadowOffset to the bottom. They meet only at the
                    // top-right wedge.
                    drawGradientRect(canvas, 0, shadowOffset, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, 0, width - shadowOffset, shadowOffset));
                    drawGradientRect(canvas, width - shadowOffset, 0, width, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(width - shadowOffset, shadowOffset, width, height));
                    drawCornerGradient(canvas, width - shadowOffset, shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(width - shadowOffset * 2, 0, width, shadowOffset * 2), 270, 90);
                } else if ((side & 1) != 1 && (side & 0x100) != 0x100 && (side & 0x10) == 0x10 && (side & 0x1000) == 0x1000) {// 仅上和下有阴影
                    // Top and bottom: two full-width bands with no shared corner and no wedge.
                    drawGradientRect(canvas, 0, shadowOffset, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, 0, width, shadowOffset));
                    drawGradientRect(canvas, 0, height - shadowOffset, 0, height, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, height - shadowOffset, width, height));
                } else if ((side & 1) != 1 && (side & 0x100) == 0x100 && (side & 0x10) == 0x10 && (side & 0x1000) == 0x1000) {// 除左外有阴影
                    // Top, right and bottom: the top and bottom bands start at x = 0 and end at
                    // width - shadowOffset. The right band is trimmed at both ends, and the two
                    // right-hand corners get wedges.
                    drawGradientRect(canvas, 0, shadowOffset, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, 0, width - shadowOffset, shadowOffset));
                    drawGradientRect(canvas, width - shadowOffset, 0, width, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(width - shadowOffset, shadowOffset, width, height - shadowOffset));
                    drawCornerGradient(canvas, width - shadowOffset, shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(width - shadowOffset * 2, 0, width, shadowOffset * 2), 270, 90);
                    drawGradientRect(canvas, 0, height - shadowOffset, 0, height, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, height - shadowOffset, width - shadowOffset, height));
                    drawCornerGradient(canvas, width - shadowOffset, height - shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(width - shadowOffset * 2, height - shadowOffset * 2, width, height), 0, 90);
                } else if ((side & 1) != 1 && (side & 0x100) == 0x100 && (side & 0x10) != 0x10 && (side & 0x1000) == 0x1000) {// 仅下方和右方有阴影
                    // Right and bottom: the right band stops at height - shadowOffset, the bottom
                    // band stops at width - shadowOffset, and the bottom-right wedge fills the
                    // square between them.
                    drawGradientRect(canvas, width - shadowOffset, 0, width, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(width - shadowOffset, 0, width, height - shadowOffset));
                    drawGradientRect(canvas, 0, height - shadowOffset, 0, height, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, height - shadowOffset, width - shadowOffset, height));
                    drawCornerGradient(canvas, width - shadowOffset, height - shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(width - shadowOffset * 2, height - shadowOffset * 2, width, height), 0, 90);
                } else if ((side & 1) == 1 && (side & 0x100) == 0x100 && (side & 0x10) == 0x10 && (side & 0x1000) == 0x1000) {// 四方全有阴影
                    // All four sides: every band is trimmed by shadowOffset at both ends and all
                    // four corners get wedges. With width 200, height 100 and shadowOffset 10, the
                    // bands are (0,10,10,90), (10,0,190,10), (190,10,200,90) and (10,90,190,100).
                    // The wedges are centred at (10,10), (190,10), (190,90) and (10,90).
                    drawGradientRect(canvas, shadowOffset, 0, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, shadowOffset, shadowOffset, height - shadowOffset));
                    drawGradientRect(canvas, 0, shadowOffset, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(shadowOffset, 0, width - shadowOffset, shadowOffset));
                    drawCornerGradient(canvas, shadowOffset, shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, 0, shadowOffset * 2, shadowOffset * 2), 180, 90);
                    drawGradientRect(canvas, width - shadowOffset, 0, width, 0, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(width - shadowOffset, shadowOffset, width, height - shadowOffset));
                    drawCornerGradient(canvas, width - shadowOffset, shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(width - shadowOffset * 2, 0, width, shadowOffset * 2), 270, 90);
                    drawGradientRect(canvas, 0, height - shadowOffset, 0, height, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(shadowOffset, height - shadowOffset, width - shadowOffset, height));
                    drawCornerGradient(canvas, width - shadowOffset, height - shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(width - shadowOffset * 2, height - shadowOffset * 2, width, height), 0, 90);
                    drawCornerGradient(canvas, shadowOffset, height - shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                            new RectF(0, height - shadowOffset * 2, shadowOffset * 2, height), 90, 90);
                }
                break;
            }
            // Mode 0x100: bands and corner rings are laid out over shadowOffset + shadowRadius.
            // The three-stop ramp from createGradientStops keeps the inner shadowRadius of that
            // span transparent, so the visible shadow is still shadowOffset thick while the
            // corners bend around a radius of shadowRadius. Depending on the branch, a corner
            // whose roundCorner bit is clear gets a square join of radius shadowOffset, or the
            // nearby band simply runs to the edge.
            case 0x100: {
                // 阴影圆角
                float[] stops = { 0, 1 };
                // As in mode 1, every branch below tests all four side bits, so at most one of
                // them runs.
                int side = shadowSide;
                // Left only: just the two left-hand corner bits are consulted, 0x1 for top-left
                // and 0x10 for bottom-left.
                if ((side & 1) == 1 && (side & 0x10) != 0x10 && (side & 0x100) != 0x100 && (side & 0x1000) != 0x1000) {// 仅左方有阴影
                    int corner = roundCorner;
                    if ((corner & 1) == 1 && (corner & 0x10) != 0x10) {
                        // Three-stop ramp over the full shadowOffset + shadowRadius. With
                        // shadowOffset 10 and shadowRadius 20 the stops are {0.667, 0.667, 1}: the
                        // first 20 px from the gradient's start are transparent, the colour jumps
                        // to shadowColor at 20 px, and it fades out over the last 10 px. It must
                        // be paired with the three colours from createCornerColors.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Top-left rounded, bottom-left not: the tapered wedge bends the band
                        // around the top-left corner and thins it to nothing at the top edge,
                        // which has no band of its own. The left band then starts at y =
                        // shadowRadius, where the wedge's centre lies.
                        drawTopLeftCornerBlur(canvas, cl, rst);
                        // Left band (0, shadowRadius, shadowOffset + shadowRadius, height), 30 px
                        // wide in the 10 and 20 example. Only x = 0 to 10 shows colour, because
                        // drawLeftEdge fixes its gradient from x = 30 to x = 0.
                        drawLeftEdge(canvas, cl, rst, 0, shadowRadius, shadowOffset + shadowRadius, height);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Bottom-left rounded only: the band runs from the top edge down to height
                        // - shadowRadius, where drawBottomLeftCornerBlur takes over.
                        drawLeftEdge(canvas, cl, rst, 0, 0, shadowOffset + shadowRadius, height - shadowRadius);
                        drawBottomLeftCornerBlur(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Both left corners rounded: the band is trimmed by shadowRadius at each
                        // end, and the two tapered wedges close it off.
                        drawLeftEdge(canvas, cl, rst, 0, shadowRadius, shadowOffset + shadowRadius, height - shadowRadius);
                        drawBottomLeftCornerBlur(canvas, cl, rst);
                        drawTopLeftCornerBlur(canvas, cl, rst);
                    }
                } else if ((side & 1) != 1 && (side & 0x10) == 0x10 && (side & 0x100) != 0x100 && (side & 0x1000) != 0x1000) {// 仅上方有阴影
                    // Top only: the top-left bit 0x1 and the top-right bit 0x100 are consulted.
                    int corner = roundCorner;
                    if ((corner & 1) == 1 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // drawLeftEdgeAlt fills a rectangle with a ramp running from y =
                        // shadowOffset + shadowRadius up to y = 0, so here it draws the top band.
                        // It spans x = shadowRadius to width - shadowRadius (20 to 180 for width
                        // 200), leaving each end to a corner wedge.
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        // drawTopLeftRoundShadow uses an oval 2 * shadowRadius wide and 2 *
                        // (shadowOffset + shadowRadius) tall, so the band is full thickness at the
                        // top and narrows to nothing at the left edge.
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        // drawTopRightCornerBlur ends the band at the right the same way: full
                        // along the top and thinning to nothing at x = width.
                        drawTopRightCornerBlur(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Top-left rounded only: the top band runs on to x = width, so its right
                        // end simply stops at the view edge.
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width, shadowOffset + shadowRadius);
                        drawTopLeftRoundShadow(canvas, cl, rst);
                    } else if ((corner & 1) != 1 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Top-right rounded only: the band starts at x = 0 and ends at width -
                        // shadowRadius, where the top-right wedge begins.
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawTopRightCornerBlur(canvas, cl, rst);
                    }
                } else if ((side & 1) != 1 && (side & 0x10) != 0x10 && (side & 0x100) == 0x100 && (side & 0x1000) != 0x1000) {// 仅右方有阴影
                    // Right only: the top-right bit 0x100 and the bottom-right bit 0x1000 are
                    // consulted.
                    int corner = roundCorner;
                    if ((corner & 0x100) == 0x100 && (corner & 0x1000) == 0x1000) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // drawTopRightRoundShadow is centred at (width - shadowOffset -
                        // shadowRadius, shadowRadius) with radius shadowOffset + shadowRadius and
                        // an oval only 2 * shadowRadius tall. The band is therefore full at the
                        // right edge and tapers to nothing at the top.
                        drawTopRightRoundShadow(canvas, cl, rst);
                        // drawRightShadow fixes its ramp from x = width - (shadowOffset +
                        // shadowRadius) to x = width, so colour shows only in the outer
                        // shadowOffset. The rectangle here is trimmed by shadowRadius at both ends
                        // to meet the two wedges.
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowRadius, width, height - shadowRadius);
                        drawBottomRightRoundShadow(canvas, cl, rst);
                    } else if ((corner & 0x100) == 0x100 && (corner & 0x1000) != 0x1000) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopRightRoundShadow(canvas, cl, rst);
                        // Only the top-right corner rounded: the right band runs on to the bottom
                        // edge.
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowRadius, width, height);
                    } else if ((corner & 0x100) != 0x100 && (corner & 0x1000) == 0x1000) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawBottomRightRoundShadow(canvas, cl, rst);
                        // Only the bottom-right corner rounded: the band starts at y = 0 and stops
                        // at height - shadowRadius.
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, 0, width, height - shadowRadius);
                    }
                } else if ((side & 1) != 1 && (side & 0x10) != 0x10 && (side & 0x100) != 0x100 && (side & 0x1000) == 0x1000) {// 仅下方有阴影
                    // Bottom only: the bottom-left bit 0x10 and the bottom-right bit 0x1000 are
                    // consulted.
                    int corner = roundCorner;
                    if ((corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // drawBottomLeftShadow is centred at (shadowRadius, height - (shadowOffset
                        // + shadowRadius)) with an oval 2 * shadowRadius wide, so the bottom band
                        // is full at the bottom edge and thins to nothing at x = 0.
                        drawBottomLeftShadow(canvas, cl, rst);
                        // drawBottomEdge fixes its ramp from y = height - (shadowOffset +
                        // shadowRadius) to y = height. With height 100 and the 10 and 20 example,
                        // y = 70 to 90 stays transparent and y = 90 to 100 fades out.
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowOffset - shadowRadius, width - shadowRadius, height);
                        // drawBottomRightCornerBlur ends the band at the right in the same tapered
                        // way.
                        drawBottomRightCornerBlur(canvas, cl, rst);
                    } else if ((corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawBottomLeftShadow(canvas, cl, rst);
                        // Bottom-left rounded only: the band runs on to x = width with a plain
                        // end.
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowOffset - shadowRadius, width, height);
                    } else if ((corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Bottom-right rounded only: the band starts at x = 0 and stops at width -
                        // shadowRadius.
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowOffset - shadowRadius, width - shadowRadius, height);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                    }
                } else if ((side & 1) == 1 && (side & 0x10) == 0x10 && (side & 0x100) != 0x100 && (side & 0x1000) != 0x1000) {// 左方和上方有阴影
                    // Left and top: the top-left corner is the only one both bands reach, so bit
                    // 0x1 chooses between a full ring and a square join there. Bits 0x10 and 0x100
                    // choose tapered ends at the bottom-left and top-right.
                    int corner = roundCorner;
                    if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Left band from y = shadowOffset + shadowRadius to height - shadowRadius
                        // (30 to 80 with height 100), so it meets the full top-left ring above and
                        // the tapered bottom-left wedge below.
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowRadius);
                        // Top band from x = shadowOffset + shadowRadius to width - shadowRadius,
                        // 30 to 180 for width 200.
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius + shadowOffset, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        // drawTopLeftCorner is a full ring: centre (30, 30), radius 30, oval (0,
                        // 0, 60, 60). Distances up to 20 from the centre are transparent and 20 to
                        // 30 fade out, so the shadow curves around a corner of radius shadowRadius
                        // and matches both bands' visible 10 px.
                        drawTopLeftCorner(canvas, cl, rst);
                        drawBottomLeftCornerBlur(canvas, cl, rst);
                        drawTopRightCornerBlur(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x100) != 0x100) {
                        // Top-left rounded only: the three draws below spell out drawLeftEdge,
                        // drawTopLeftCorner and drawLeftEdgeAlt inline. The left band runs to the
                        // bottom edge and the top band to the right edge.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Same ramp as drawLeftEdge, over (0, 30, 30, height) in the 10 and 20
                        // example.
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height));
                        // Same full ring as drawTopLeftCorner.
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, shadowOffset + shadowRadius, shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, 0, (shadowOffset + shadowRadius) * 2, (shadowOffset + shadowRadius) * 2), 180, 90);// 左上圆角
                        // Same ramp as drawLeftEdgeAlt, over (30, 0, width, 30).
                        drawGradientRect(canvas, 0, shadowOffset + shadowRadius, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(shadowOffset + shadowRadius, 0, width, shadowOffset + shadowRadius));
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x100) != 0x100) {
                        // Bottom-left rounded only: the top-left corner is square, so both bands
                        // start shadowOffset in from that corner, and a wedge of radius
                        // shadowOffset fills the 10 by 10 square between them.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // The left band starts at y = shadowOffset rather than shadowOffset +
                        // shadowRadius, because the square join covers only the outer
                        // shadowOffset.
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowRadius);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width, shadowOffset + shadowRadius);
                        drawBottomLeftCornerBlur(canvas, cl, rst);
                        // Two-stop ramp {0.01, 1}, paired with the two colours from
                        // getCornerColors. Everything within 1% of the radius is solid
                        // shadowColor, and the colour then fades to transparent at the rim.
                        float[] rst2 = createGradientPositions();
                        // This call supplies the top-left square join. Its 10 px radius equals the
                        // 10 px of colour each band shows beside it, so the three pieces line up.
                        drawTopRightShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Top-right rounded only: the left band runs from y = shadowOffset to the
                        // bottom. The top band runs from x = shadowOffset to width - shadowRadius,
                        // where the tapered top-right wedge takes over.
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawTopRightCornerBlur(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Both top corners rounded, bottom-left not: the left band runs to the
                        // bottom edge, and the rings and bands are again written out inline.
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, shadowOffset + shadowRadius, shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, 0, (shadowOffset + shadowRadius) * 2, (shadowOffset + shadowRadius) * 2), 180, 90);// 左上圆角
                        // This top-band rectangle is only shadowOffset tall, (30, 0, 180, 10) in
                        // the example. It still holds all of the band's visible colour, because
                        // the ramp fixed from y = 30 to y = 0 is transparent between y = 10 and
                        // 30.
                        drawGradientRect(canvas, 0, shadowOffset + shadowRadius, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(shadowOffset + shadowRadius, 0, width - shadowRadius, shadowOffset));
                        // Tapered top-right end written inline: centre (width - shadowRadius,
                        // shadowOffset + shadowRadius) and oval (width - 2 * shadowRadius, 0,
                        // width, 2 * (shadowOffset + shadowRadius)), the same shape
                        // drawTopRightCornerBlur draws.
                        drawCornerGradient(canvas, width - shadowRadius, shadowOffset + shadowRadius, shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - shadowRadius * 2, 0, width, (shadowOffset + shadowRadius) * 2), 270, 90);// 右上圆角
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Both left corners rounded, top-right not: the left band stops at height
                        // - shadowRadius for the tapered bottom-left wedge, and the top band runs
                        // to the right edge.
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowRadius));
                        // Again only shadowOffset tall, which covers all the colour this ramp
                        // shows.
                        drawGradientRect(canvas, 0, shadowOffset + shadowRadius, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(shadowRadius + shadowOffset, 0, width, shadowOffset));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, shadowOffset + shadowRadius, shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, 0, (shadowOffset + shadowRadius) * 2, (shadowOffset + shadowRadius) * 2), 180, 90);// 左上圆角
                        // Tapered bottom-left end written inline, the same shape as
                        // drawBottomLeftCornerBlur: centre (30, height - 20) and an oval 60 wide
                        // and 40 tall in the example.
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, height - shadowRadius, shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, height - shadowRadius * 2, (shadowOffset + shadowRadius) * 2, height), 90, 90);// 左下圆角
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x100) == 0x100) {
                        // Bottom-left and top-right rounded, top-left square: the bands start
                        // shadowOffset from the top-left corner, tapered wedges end them at the
                        // other two corners, and drawTopRightShadow fills the square top-left
                        // join.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowRadius);
                        drawBottomLeftCornerBlur(canvas, cl, rst);
                        drawTopRightCornerBlur(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightShadow(canvas, getCornerColors(), rst2);
                    } else {
                        // Reached only when none of the bits 0x1, 0x10 and 0x100 is set. The mode
                        // 1 left and top bands and their quarter-circle join are drawn instead,
                        // using the two-colour ramp.
                        drawGradientRect(canvas, shadowOffset, 0, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                                new RectF(0, shadowOffset, shadowOffset, height));
                        drawGradientRect(canvas, 0, shadowOffset, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                                new RectF(shadowOffset, 0, width, shadowOffset));
                        drawCornerGradient(canvas, shadowOffset, shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                                new RectF(0, 0, shadowOffset * 2, shadowOffset * 2), 180, 90);
                    }
                } else if ((side & 1) == 1 && (side & 0x100) == 0x100 && (side & 0x10) != 0x10 && (side & 0x1000) != 0x1000) {// 左方和右方有阴影
                    // Left and right: all four corner bits are consulted. Each bit either adds a
                    // tapered wedge at its corner or lets the nearby band run to the edge.
                    int corner = roundCorner;
                    if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x100) == 0x100 && (corner & 0x1000) == 0x1000) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Left band (0, 20, 30, 80) in the 10 and 20 example, trimmed by
                        // shadowRadius at both ends for the tapered wedges.
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, shadowRadius, shadowOffset + shadowRadius, height - shadowRadius));
                        // Tapered top-left end written inline, matching drawTopLeftCornerBlur.
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP, new RectF(0, 0, (shadowOffset + shadowRadius) * 2, shadowRadius * 2), 180, 90);
                        // Tapered bottom-left end, matching drawBottomLeftCornerBlur.
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, height - shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP,
                                new RectF(0, height - shadowRadius * 2, (shadowOffset + shadowRadius) * 2, height), 90, 90);
                        // Tapered top-right end centred at (width - 30, 20), matching
                        // drawTopRightRoundShadow.
                        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius) * 2, 0, width, shadowRadius * 2), 270, 90);
                        // Right band with the ramp from x = width - 30 to width, the same as
                        // drawRightShadow, over (width - 30, 20, width, height - 20).
                        drawGradientRect(canvas, width - (shadowOffset + shadowRadius), 0, width, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius), shadowRadius, width, height - shadowRadius));
                        // Tapered bottom-right end, matching drawBottomRightRoundShadow.
                        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), height - shadowRadius, shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius) * 2, height - shadowRadius * 2, width, height), 0, 90);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x100) != 0x100 && (corner & 0x1000) != 0x1000) {
                        // Only top-left rounded: the left side curves at the top, while the right
                        // side keeps a plain full-height band built from the two-stop ramp over
                        // shadowOffset.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, shadowRadius, shadowOffset + shadowRadius, height));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP, new RectF(0, 0, (shadowOffset + shadowRadius) * 2, shadowRadius * 2), 180, 90);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        // Plain right band: the ramp runs from x = width - shadowOffset to width.
                        // It is solid for the first 1%, which is 0.1 px when shadowOffset is 10,
                        // and then fades.
                        drawGradientRect(canvas, width - shadowOffset, 0, width, 0, cl2, rst2, Shader.TileMode.CLAMP,
                                new RectF(width - shadowOffset, 0, width, height));
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x100) != 0x100 && (corner & 0x1000) != 0x1000) {
                        // Only bottom-left rounded: the left band runs from the top down to height
                        // - shadowRadius, and the right band is plain, as in the previous branch.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, 0, shadowOffset + shadowRadius, height - shadowRadius));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, height - shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP,
                                new RectF(0, height - shadowRadius * 2, (shadowOffset + shadowRadius) * 2, height), 90, 90);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawGradientRect(canvas, width - shadowOffset, 0, width, 0, cl2, rst2, Shader.TileMode.CLAMP,
                                new RectF(width - shadowOffset, 0, width, height));
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x100) != 0x100 && (corner & 0x1000) != 0x1000) {
                        // Both left corners rounded, right corners square: two tapered wedges on
                        // the left and a plain right band.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, shadowRadius, shadowOffset + shadowRadius, height - shadowRadius));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP, new RectF(0, 0, (shadowOffset + shadowRadius) * 2, shadowRadius * 2), 180, 90);
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, height - shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP,
                                new RectF(0, height - shadowRadius * 2, (shadowOffset + shadowRadius) * 2, height), 90, 90);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawGradientRect(canvas, width - shadowOffset, 0, width, 0, cl2, rst2, Shader.TileMode.CLAMP,
                                new RectF(width - shadowOffset, 0, width, height));
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x100) == 0x100 && (corner & 0x1000) != 0x1000) {
                        // Three corners rounded, bottom-right square: the right band runs from
                        // shadowRadius to the bottom edge, below the tapered top-right wedge.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, shadowRadius, shadowOffset + shadowRadius, height - shadowRadius));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP, new RectF(0, 0, (shadowOffset + shadowRadius) * 2, shadowRadius * 2), 180, 90);
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, height - shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP,
                                new RectF(0, height - shadowRadius * 2, (shadowOffset + shadowRadius) * 2, height), 90, 90);
                        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius) * 2, 0, width, shadowRadius * 2), 270, 90);
                        drawGradientRect(canvas, width - (shadowOffset + shadowRadius), 0, width, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius), shadowRadius, width, height));
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x100) != 0x100 && (corner & 0x1000) == 0x1000) {
                        // Three corners rounded, top-right square: the right band runs from the
                        // top edge to height - shadowRadius, above the tapered bottom-right wedge.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, shadowRadius, shadowOffset + shadowRadius, height - shadowRadius));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP, new RectF(0, 0, (shadowOffset + shadowRadius) * 2, shadowRadius * 2), 180, 90);
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, height - shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP,
                                new RectF(0, height - shadowRadius * 2, (shadowOffset + shadowRadius) * 2, height), 90, 90);
                        drawGradientRect(canvas, width - (shadowOffset + shadowRadius), 0, width, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius), 0, width, height - shadowRadius));
                        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), height - shadowRadius, shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius) * 2, height - shadowRadius * 2, width, height), 0, 90);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x100) != 0x100 && (corner & 0x1000) == 0x1000) {
                        // Only bottom-right rounded: the left side falls back to the mode 1 band
                        // with the two-colour ramp, over (0, 0, shadowOffset, height).
                        drawGradientRect(canvas, shadowOffset, 0, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                                new RectF(0, 0, shadowOffset, height));
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Right band from the top edge to height - shadowRadius, 0 to 80 in the
                        // example.
                        drawGradientRect(canvas, width - (shadowOffset + shadowRadius), 0, width, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius), 0, width, height - shadowRadius));
                        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), height - shadowRadius, shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius) * 2, height - shadowRadius * 2, width, height), 0, 90);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x100) == 0x100 && (corner & 0x1000) != 0x1000) {
                        // Only top-right rounded: a plain left band again, and a right band from
                        // shadowRadius to the bottom.
                        drawGradientRect(canvas, shadowOffset, 0, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                                new RectF(0, 0, shadowOffset, height));
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius) * 2, 0, width, shadowRadius * 2), 270, 90);
                        drawGradientRect(canvas, width - (shadowOffset + shadowRadius), 0, width, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius), shadowRadius, width, height));
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x100) == 0x100 && (corner & 0x1000) == 0x1000) {
                        // Both right corners rounded, left corners square: a plain left band and a
                        // right band trimmed at both ends.
                        drawGradientRect(canvas, shadowOffset, 0, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                                new RectF(0, 0, shadowOffset, height));
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius) * 2, 0, width, shadowRadius * 2), 270, 90);
                        drawGradientRect(canvas, width - (shadowOffset + shadowRadius), 0, width, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius), shadowRadius, width, height - shadowRadius));
                        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), height - shadowRadius, shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius) * 2, height - shadowRadius * 2, width, height), 0, 90);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x100) == 0x100 && (corner & 0x1000) == 0x1000) {
                        // Top-left, top-right and bottom-right rounded: the left band runs from
                        // shadowRadius to the bottom edge, since the bottom-left corner is square.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, shadowRadius, shadowOffset + shadowRadius, height));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP, new RectF(0, 0, (shadowOffset + shadowRadius) * 2, shadowRadius * 2), 180, 90);
                        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius) * 2, 0, width, shadowRadius * 2), 270, 90);
                        drawGradientRect(canvas, width - (shadowOffset + shadowRadius), 0, width, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius), shadowRadius, width, height - shadowRadius));
                        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), height - shadowRadius, shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius) * 2, height - shadowRadius * 2, width, height), 0, 90);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x100) == 0x100 && (corner & 0x1000) == 0x1000) {
                        // Bottom-left, top-right and bottom-right rounded: the left band starts at
                        // the top edge.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, 0, shadowOffset + shadowRadius, height - shadowRadius));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, height - shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP,
                                new RectF(0, height - shadowRadius * 2, (shadowOffset + shadowRadius) * 2, height), 90, 90);
                        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius) * 2, 0, width, shadowRadius * 2), 270, 90);
                        drawGradientRect(canvas, width - (shadowOffset + shadowRadius), 0, width, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius), shadowRadius, width, height - shadowRadius));
                        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), height - shadowRadius, shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius) * 2, height - shadowRadius * 2, width, height), 0, 90);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x100) != 0x100 && (corner & 0x1000) == 0x1000) {
                        // Both bottom corners rounded: the left band starts at the top edge, and
                        // the right band runs from the top edge to height - shadowRadius.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, 0, shadowOffset + shadowRadius, height - shadowRadius));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, height - shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP,
                                new RectF(0, height - shadowRadius * 2, (shadowOffset + shadowRadius) * 2, height), 90, 90);
                        drawGradientRect(canvas, width - (shadowOffset + shadowRadius), 0, width, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius), 0, width, height - shadowRadius));
                        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), height - shadowRadius, shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius) * 2, height - shadowRadius * 2, width, height), 0, 90);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x100) == 0x100 && (corner & 0x1000) != 0x1000) {
                        // Bottom-left and top-right rounded: the left band ends above the
                        // bottom-left wedge, and the right band starts below the top-right wedge.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, 0, shadowOffset + shadowRadius, height - shadowRadius));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, height - shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP,
                                new RectF(0, height - shadowRadius * 2, (shadowOffset + shadowRadius) * 2, height), 90, 90);
                        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius) * 2, 0, width, shadowRadius * 2), 270, 90);
                        drawGradientRect(canvas, width - (shadowOffset + shadowRadius), 0, width, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius), shadowRadius, width, height));
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x100) == 0x100 && (corner & 0x1000) != 0x1000) {
                        // Both top corners rounded: each side band starts at shadowRadius and runs
                        // to the bottom edge.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, shadowRadius, shadowOffset + shadowRadius, height));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP, new RectF(0, 0, (shadowOffset + shadowRadius) * 2, shadowRadius * 2), 180, 90);
                        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius) * 2, 0, width, shadowRadius * 2), 270, 90);
                        drawGradientRect(canvas, width - (shadowOffset + shadowRadius), 0, width, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius), shadowRadius, width, height));
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x100) != 0x100 && (corner & 0x1000) == 0x1000) {
                        // Top-left and bottom-right rounded: a diagonal pair, with each band
                        // trimmed only at its rounded end.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, shadowRadius, shadowOffset + shadowRadius, height));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP, new RectF(0, 0, (shadowOffset + shadowRadius) * 2, shadowRadius * 2), 180, 90);
                        drawGradientRect(canvas, width - (shadowOffset + shadowRadius), 0, width, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius), 0, width, height - shadowRadius));
                        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), height - shadowRadius, shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - (shadowOffset + shadowRadius) * 2, height - shadowRadius * 2, width, height), 0, 90);
                    } else {
                        // Reached only when no corner bit is set: the two mode 1 bands are drawn,
                        // with no wedges.
                        drawGradientRect(canvas, shadowOffset, 0, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                                new RectF(0, 0, shadowOffset, height));
                        drawGradientRect(canvas, width - shadowOffset, 0, width, 0, colors, stops, Shader.TileMode.CLAMP,
                                new RectF(width - shadowOffset, 0, width, height));
                    }
                } else if ((side & 1) == 1 && (side & 0x100) != 0x100 && (side & 0x10) != 0x10 && (side & 0x1000) == 0x1000) {// 左方和下方有阴影
                    // Left and bottom: bit 0x10 chooses between a full bottom-left ring and a
                    // square join. Bits 0x1 and 0x1000 choose tapered ends at the top-left and
                    // bottom-right.
                    int corner = roundCorner;
                    if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Left band (0, 20, 30, 70) in the example: it starts below the tapered
                        // top-left wedge and stops where the full bottom-left ring begins.
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, shadowRadius, shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius)));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP, new RectF(0, 0, (shadowOffset + shadowRadius) * 2, shadowRadius * 2), 180, 90);
                        // Bottom band with the ramp fixed from y = height - 30 to height, over
                        // (30, 70, 180, 100) for width 200 and height 100.
                        drawGradientRect(canvas, 0, height - (shadowOffset + shadowRadius), 0, height, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius), width - shadowRadius, height));
                        // Full bottom-left ring centred at (30, 70) with radius 30. It is written
                        // with a literal oval rather than drawBottomLeftCorner, but covers the
                        // same shape.
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius), shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, height - (shadowOffset + shadowRadius) * 2, (shadowOffset + shadowRadius) * 2, height), 90, 90);
                        // Tapered bottom-right end centred at (width - 20, 70), the same shape as
                        // drawBottomRightCornerBlur.
                        drawCornerGradient(canvas, width - shadowRadius, height - (shadowOffset + shadowRadius), shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - shadowRadius * 2, height - (shadowOffset + shadowRadius) * 2, width, height), 0, 90);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) != 0x1000) {
                        // Top-left rounded only: the bottom-left corner is square, so the left
                        // band runs to height - shadowOffset, and the bottom band and its join use
                        // the two-stop ramp over shadowOffset.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, shadowRadius, shadowOffset + shadowRadius, height - shadowOffset));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP, new RectF(0, 0, (shadowOffset + shadowRadius) * 2, shadowRadius * 2), 180, 90);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        // Bottom band over (10, 90, width, 100): the two-stop ramp runs from y =
                        // 90 to 100.
                        drawGradientRect(canvas, 0, height - shadowOffset, 0, height, cl2, rst2, Shader.TileMode.CLAMP,
                                new RectF(shadowOffset, height - shadowOffset, width, height));
                        // Square bottom-left join of radius shadowOffset, centred at (10, 90).
                        drawCornerGradient(canvas, shadowOffset, height - shadowOffset, shadowOffset, cl2, rst2, Shader.TileMode.CLAMP,
                                new RectF(0, height - shadowOffset * 2, shadowOffset * 2, height), 90, 90);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000) {
                        // Bottom-left rounded only: both bands fall back to the mode 1 ramp but
                        // stop shadowOffset + shadowRadius short of the corner, 30 px here. A full
                        // ring of radius 30 then fills the 30 by 30 square, and the ring's visible
                        // outer 10 px lines up with the bands' 10 px.
                        drawGradientRect(canvas, shadowOffset, 0, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                                new RectF(0, 0, shadowOffset, height - (shadowRadius + shadowOffset)));
                        drawGradientRect(canvas, 0, height - shadowOffset, 0, height, colors, stops, Shader.TileMode.CLAMP,
                                new RectF(shadowRadius + shadowOffset, height - shadowOffset, width, height));
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius), shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, height - (shadowOffset + shadowRadius) * 2, (shadowOffset + shadowRadius) * 2, height), 90, 90);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000) {
                        // Bottom-right rounded only: the mode 1 left band, bottom band and
                        // bottom-left wedge, with the bottom band stopping at width - shadowRadius
                        // for the tapered bottom-right end.
                        drawGradientRect(canvas, shadowOffset, 0, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                                new RectF(0, 0, shadowOffset, height - shadowOffset));
                        drawGradientRect(canvas, 0, height - shadowOffset, 0, height, colors, stops, Shader.TileMode.CLAMP,
                                new RectF(shadowOffset, height - shadowOffset, width - shadowRadius, height));
                        drawCornerGradient(canvas, shadowOffset, height - shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                                new RectF(0, height - shadowOffset * 2, shadowOffset * 2, height), 90, 90);
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawCornerGradient(canvas, width - shadowRadius, height - (shadowOffset + shadowRadius), shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - shadowRadius * 2, height - (shadowOffset + shadowRadius) * 2, width, height), 0, 90);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000) {
                        // Top-left and bottom-right rounded: a tapered top-left end, a square
                        // bottom-left join from the two-stop ramp, and a tapered bottom-right end
                        // built with a freshly made three-stop pair.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, shadowRadius, shadowOffset + shadowRadius, height - shadowOffset));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP, new RectF(0, 0, (shadowOffset + shadowRadius) * 2, shadowRadius * 2), 180, 90);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawGradientRect(canvas, 0, height - shadowOffset, 0, height, cl2, rst2, Shader.TileMode.CLAMP,
                                new RectF(shadowOffset, height - shadowOffset, width - shadowRadius, height));
                        drawCornerGradient(canvas, shadowOffset, height - shadowOffset, shadowOffset, cl2, rst2, Shader.TileMode.CLAMP,
                                new RectF(0, height - shadowOffset * 2, shadowOffset * 2, height), 90, 90);
                        float[] rst3 = createGradientStops();
                        int[] cl3 = createCornerColors();
                        drawCornerGradient(canvas, width - shadowRadius, height - (shadowOffset + shadowRadius), shadowOffset + shadowRadius,
                                cl3, rst3, Shader.TileMode.CLAMP,
                                new RectF(width - shadowRadius * 2, height - (shadowOffset + shadowRadius) * 2, width, height), 0, 90);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000) {
                        // Top-left and bottom-left rounded: the bottom band runs to the right
                        // edge, since the bottom-right corner is square.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, shadowRadius, shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius)));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, shadowRadius, shadowOffset + shadowRadius, cl, rst,
                                Shader.TileMode.CLAMP, new RectF(0, 0, (shadowOffset + shadowRadius) * 2, shadowRadius * 2), 180, 90);
                        drawGradientRect(canvas, 0, height - (shadowOffset + shadowRadius), 0, height, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius), width, height));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius), shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, height - (shadowOffset + shadowRadius) * 2, (shadowOffset + shadowRadius) * 2, height), 90, 90);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000) {
                        // Bottom-left and bottom-right rounded: the left band starts at the top
                        // edge.
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawGradientRect(canvas, shadowOffset + shadowRadius, 0, 0, 0, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, 0, shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius)));
                        drawGradientRect(canvas, 0, height - (shadowOffset + shadowRadius), 0, height, cl, rst, Shader.TileMode.CLAMP,
                                new RectF(shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius), width - shadowRadius, height));
                        drawCornerGradient(canvas, shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius), shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(0, height - (shadowOffset + shadowRadius) * 2, (shadowOffset + shadowRadius) * 2, height), 90, 90);
                        drawCornerGradient(canvas, width - shadowRadius, height - (shadowOffset + shadowRadius), shadowOffset + shadowRadius,
                                cl, rst, Shader.TileMode.CLAMP,
                                new RectF(width - shadowRadius * 2, height - (shadowOffset + shadowRadius) * 2, width, height), 0, 90);
                    } else {
                        // Reached only when none of 0x1, 0x10 and 0x1000 is set: the mode 1 left
                        // and bottom bands with their quarter-circle join.
                        drawGradientRect(canvas, shadowOffset, 0, 0, 0, colors, stops, Shader.TileMode.CLAMP,
                                new RectF(0, 0, shadowOffset, height - shadowOffset));
                        drawGradientRect(canvas, 0, height - shadowOffset, 0, height, colors, stops, Shader.TileMode.CLAMP,
                                new RectF(shadowOffset, height - shadowOffset, width, height));
                        drawCornerGradient(canvas, shadowOffset, height - shadowOffset, shadowOffset, colors, stops, Shader.TileMode.CLAMP,
                                new RectF(0, height - shadowOffset * 2, shadowOffset * 2, height), 90, 90);
                    }
                } else if ((side & 1) != 1 && (side & 0x100) == 0x100 && (side & 0x10) == 0x10 && (side & 0x1000) != 0x1000) {// 上方和右方有阴影
                    // Top and right: bit 0x100 chooses a full top-right ring or a square join.
                    // Bits 0x1 and 0x1000 choose tapered ends at the top-left and bottom-right.
                    int corner = roundCorner;
                    if ((corner & 1) == 1 && (corner & 0x100) == 0x100 && (corner & 0x1000) == 0x1000) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Tapered top-left end: full thickness along the top and nothing at the
                        // left edge, which has no band.
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        // Top band from x = 20 to width - 30 in the example, between the tapered
                        // wedge and the full ring.
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - (shadowOffset + shadowRadius), shadowOffset + shadowRadius);
                        // Full top-right ring centred at (width - 30, 30), radius 30, oval (width
                        // - 60, 0, width, 60).
                        drawTopRightCorner(canvas, cl, rst);
                        // Right band from y = 30 down to height - shadowRadius, above the tapered
                        // bottom-right end.
                        drawRightShadow(canvas, cl, rst, width - (shadowOffset + shadowRadius), shadowOffset + shadowRadius, width, height - shadowRadius);
                        drawBottomRightRoundShadow(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x100) == 0x100 && (corner & 0x1000) != 0x1000) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - (shadowOffset + shadowRadius), shadowOffset + shadowRadius);
                        drawTopRightCorner(canvas, cl, rst);
                        // Bottom-right square: the right band runs on to the bottom edge.
                        drawRightShadow(canvas, cl, rst, width - (shadowOffset + shadowRadius), shadowOffset + shadowRadius, width, height);
                    } else if ((corner & 1) == 1 && (corner & 0x100) != 0x100 && (corner & 0x1000) == 0x1000) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        // Top-right square: the top band runs to width - shadowOffset and the
                        // right band starts at y = shadowOffset, so the square join can fill the
                        // corner.
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - (shadowOffset + shadowRadius), shadowOffset, width, height - shadowRadius);
                        drawBottomRightRoundShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        // Square top-right join written inline: centre (width - shadowOffset,
                        // shadowOffset), radius shadowOffset, upper-right quadrant, the same shape
                        // as drawTopRightSquareShadow.
                        drawCornerGradient(canvas, width - shadowOffset, shadowOffset, shadowOffset, cl2, rst2, Shader.TileMode.CLAMP,
                                new RectF(width - shadowOffset * 2, 0, width, shadowOffset * 2), 270, 90);
                    } else if ((corner & 1) != 1 && (corner & 0x100) == 0x100 && (corner & 0x1000) == 0x1000) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Only top-right and bottom-right rounded: the top band starts at the left
                        // edge.
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width - (shadowOffset + shadowRadius), shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - (shadowOffset + shadowRadius), shadowOffset + shadowRadius, width, height - shadowRadius);
                        drawBottomRightRoundShadow(canvas, cl, rst);
                        drawTopRightCorner(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x100) != 0x100 && (corner & 0x1000) != 0x1000) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        // drawRightShadow here starts at y = shadowOffset and runs to the bottom
                        // edge, with both ends square.
                        drawRightShadow(canvas, cl, rst, width - (shadowRadius + shadowOffset), shadowOffset, width, height);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawCornerGradient(canvas, width - shadowOffset, shadowOffset, shadowOffset, cl2, rst2, Shader.TileMode.CLAMP,
                                new RectF(width - shadowOffset * 2, 0, width, shadowOffset * 2), 270, 90);
                    } else if ((corner & 1) != 1 && (corner & 0x100) == 0x100 && (corner & 0x1000) != 0x1000) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width - (shadowOffset + shadowRadius), shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - (shadowOffset + shadowRadius), shadowOffset + shadowRadius, width, height);
                        drawTopRightCorner(canvas, cl, rst);
                    } else if ((corner & 1) != 1 && (corner & 0x100) != 0x100 && (corner & 0x1000) == 0x1000) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - (shadowOffset + shadowRadius), shadowOffset, width, height - shadowRadius);
                        drawBottomRightRoundShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawCornerGradient(canvas, width - shadowOffset, shadowOffset, shadowOffset, cl2, rst2, Shader.TileMode.CLAMP,
                                new RectF(width - shadowOffset * 2, 0, width, shadowOffset * 2), 270, 90);
                    }
                } else if ((side & 1) != 1 && (side & 0x100) != 0x100 && (side & 0x10) == 0x10 && (side & 0x1000) == 0x1000) {// 上方和下方有阴影
                    // Top and bottom: all four corner bits are consulted, one per corner. A set
                    // bit adds the tapered wedge at that corner, and a clear bit lets the band run
                    // to the edge there.
                    int corner = roundCorner;
                    if ((corner & 1) == 1 && (corner & 0x100) == 0x100 && (corner & 0x1000) == 0x1000 && (corner & 0x10) == 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // A tapered top-left end, then the top band from shadowRadius to width -
                        // shadowRadius, then the tapered top-right end.
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawTopRightCornerBlur(canvas, cl, rst);
                        // drawBottomLeftShadow and drawBottomRightCornerBlur taper the bottom band
                        // at each end. The band spans y = height - 30 to height in the example,
                        // with colour only in the last 10 px.
                        drawBottomLeftShadow(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowRadius - shadowOffset, width - shadowRadius, height);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                    } else if ((corner & 1) != 1 && (corner & 0x100) == 0x100 && (corner & 0x1000) == 0x1000 && (corner & 0x10) == 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Top-left square: the top band starts at x = 0.
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawTopRightCornerBlur(canvas, cl, rst);
                        drawBottomLeftShadow(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowRadius - shadowOffset, width - shadowRadius, height);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x100) != 0x100 && (corner & 0x1000) == 0x1000 && (corner & 0x10) == 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        // Top-right square: the top band runs to x = width.
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width, shadowOffset + shadowRadius);
                        drawBottomLeftShadow(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowRadius - shadowOffset, width - shadowRadius, height);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x100) == 0x100 && (corner & 0x1000) != 0x1000 && (corner & 0x10) == 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawTopRightCornerBlur(canvas, cl, rst);
                        drawBottomLeftShadow(canvas, cl, rst);
                        // Bottom-right square: the bottom band runs to x = width.
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowRadius - shadowOffset, width, height);
                    } else if ((corner & 1) == 1 && (corner & 0x100) == 0x100 && (corner & 0x1000) == 0x1000 && (corner & 0x10) != 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawTopRightCornerBlur(canvas, cl, rst);
                        // Bottom-left square: the bottom band starts at x = 0.
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowRadius - shadowOffset, width - shadowRadius, height);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                    } else if ((corner & 1) != 1 && (corner & 0x100) != 0x100 && (corner & 0x1000) == 0x1000 && (corner & 0x10) == 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Only the two bottom corners rounded: the top band spans the full width
                        // with square ends.
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width, shadowOffset + shadowRadius);
                        drawBottomLeftShadow(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowRadius - shadowOffset, width - shadowRadius, height);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                    } else if ((corner & 1) != 1 && (corner & 0x100) == 0x100 && (corner & 0x1000) != 0x1000 && (corner & 0x10) == 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawTopRightCornerBlur(canvas, cl, rst);
                        drawBottomLeftShadow(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowRadius - shadowOffset, width, height);
                    } else if ((corner & 1) != 1 && (corner & 0x100) == 0x100 && (corner & 0x1000) == 0x1000 && (corner & 0x10) != 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawTopRightCornerBlur(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowRadius - shadowOffset, width - shadowRadius, height);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x100) != 0x100 && (corner & 0x1000) != 0x1000 && (corner & 0x10) == 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width, shadowOffset + shadowRadius);
                        drawBottomLeftShadow(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowRadius - shadowOffset, width, height);
                    } else if ((corner & 1) == 1 && (corner & 0x100) != 0x100 && (corner & 0x1000) == 0x1000 && (corner & 0x10) != 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width, shadowOffset + shadowRadius);
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowRadius - shadowOffset, width - shadowRadius, height);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x100) == 0x100 && (corner & 0x1000) != 0x1000 && (corner & 0x10) != 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawTopRightCornerBlur(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowRadius - shadowOffset, width, height);
                    } else if ((corner & 1) != 1 && (corner & 0x100) != 0x100 && (corner & 0x1000) != 0x1000 && (corner & 0x10) == 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width, shadowOffset + shadowRadius);
                        drawBottomLeftShadow(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowRadius - shadowOffset, width, height);
                    } else if ((corner & 1) != 1 && (corner & 0x100) != 0x100 && (corner & 0x1000) == 0x1000 && (corner & 0x10) != 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width, shadowOffset + shadowRadius);
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowRadius - shadowOffset, width - shadowRadius, height);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x100) != 0x100 && (corner & 0x1000) != 0x1000 && (corner & 0x10) != 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width, shadowOffset + shadowRadius);
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowRadius - shadowOffset, width, height);
                    } else if ((corner & 1) != 1 && (corner & 0x100) == 0x100 && (corner & 0x1000) != 0x1000 && (corner & 0x10) != 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawTopRightCornerBlur(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowRadius - shadowOffset, width, height);
                    }
                } else if ((side & 1) != 1 && (side & 0x100) == 0x100 && (side & 0x10) != 0x10 && (side & 0x1000) == 0x1000) {// 右方和下方有阴影
                    // Right and bottom: 0x1000 chooses a full bottom-right ring or a square join,
                    // while 0x100 and 0x10 choose tapered ends at the top-right and bottom-left.
                    // The top-left bit is not read here.
                    int corner = roundCorner;
                    if ((corner & 0x100) == 0x100 && (corner & 0x1000) == 0x1000 && (corner & 0x10) == 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopRightRoundShadow(canvas, cl, rst);
                        // Right band from y = 20 to height - 30 (20 to 70 with height 100),
                        // between the tapered top-right end and the full bottom-right ring.
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowRadius, width, height - shadowRadius - shadowOffset);
                        // Full bottom-right ring centred at (width - 30, height - 30) with radius
                        // 30.
                        drawBottomRightCorner(canvas, cl, rst);
                        // Bottom band from x = shadowRadius to width - 30, between the tapered
                        // bottom-left end and the ring.
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                        // Tapered bottom-left end centred at (20, height - 30): full at the bottom
                        // edge, vanishing at x = 0.
                        drawBottomLeftShadow(canvas, cl, rst);
                    } else if ((corner & 0x100) == 0x100 && (corner & 0x1000) != 0x1000 && (corner & 0x10) != 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopRightRoundShadow(canvas, cl, rst);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowRadius, width, height - shadowOffset);
                        // Bottom-right square: the bottom band is only shadowOffset tall, which
                        // holds all its visible colour, and it stops at width - shadowOffset for
                        // the square join.
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowOffset, width - shadowOffset, height);
                        float[] rst2 = createGradientPositions();
                        // drawBottomRightSquareShadow fills the square bottom-right corner with
                        // radius shadowOffset, using the two-stop ramp.
                        drawBottomRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 0x100) != 0x100 && (corner & 0x1000) == 0x1000 && (corner & 0x10) != 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Only bottom-right rounded: the right band starts at the top edge and the
                        // bottom band at the left edge.
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, 0, width, height - shadowRadius - shadowOffset);
                        drawBottomRightCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                    } else if ((corner & 0x100) != 0x100 && (corner & 0x1000) != 0x1000 && (corner & 0x10) == 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, 0, width, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawBottomLeftShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawBottomRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 0x100) == 0x100 && (corner & 0x1000) == 0x1000 && (corner & 0x10) != 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopRightRoundShadow(canvas, cl, rst);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowRadius, width, height - shadowRadius - shadowOffset);
                        drawBottomRightCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                    } else if ((corner & 0x100) == 0x100 && (corner & 0x1000) != 0x1000 && (corner & 0x10) == 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopRightRoundShadow(canvas, cl, rst);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowRadius, width, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawBottomLeftShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawBottomRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 0x100) != 0x100 && (corner & 0x1000) == 0x1000 && (corner & 0x10) == 0x10) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, 0, width, height - shadowRadius - shadowOffset);
                        drawBottomRightCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                        drawBottomLeftShadow(canvas, cl, rst);
                    }
                } else if ((side & 1) == 1 && (side & 0x100) == 0x100 && (side & 0x10) == 0x10 && (side & 0x1000) != 0x1000) {// 除下方外有阴影
                    // Left, top and right: all four corner bits are consulted. The two top corners
                    // take full rings or square joins because two bands meet there, while the
                    // bottom corners take tapered ends or nothing.
                    int corner = roundCorner;
                    if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Left band from y = 30 to height - 20 in the example.
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowRadius);
                        drawTopLeftCorner(canvas, cl, rst);
                        // Top band from x = 30 to width - 30, between the two full rings.
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - (shadowOffset + shadowRadius), shadowOffset + shadowRadius);
                        drawBottomLeftCornerBlur(canvas, cl, rst);
                        drawTopRightCorner(canvas, cl, rst);
                        // Right band from y = 30 to height - shadowRadius.
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowRadius);
                        drawBottomRightRoundShadow(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Top-left rounded only: the top band ends at width - shadowOffset and the
                        // right band starts at shadowOffset, so drawTopRightSquareShadow can close
                        // the square top-right join.
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height);
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height);
                        float[] rst2 = createGradientPositions();
                        drawTopRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Bottom-left rounded only: both top corners are square, so the left band
                        // starts at y = shadowOffset and both square joins are needed.
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowRadius);
                        drawBottomLeftCornerBlur(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        // drawTopRightSquareShadow gives the top-right join and drawTopRightShadow
                        // the top-left join; both share the same two-stop pair.
                        drawTopRightSquareShadow(canvas, cl2, rst2);
                        drawTopRightShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowRadius);
                        drawBottomRightRoundShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawTopRightSquareShadow(canvas, cl2, rst2);
                        drawTopRightShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Top-right rounded only: drawTopRightShadow draws the square top-left
                        // join, and the full ring handles the top-right.
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height);
                        drawTopRightCorner(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowRadius);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height);
                        drawTopLeftCorner(canvas, cl, rst);
                        drawBottomLeftCornerBlur(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowRadius);
                        drawTopLeftCorner(canvas, cl, rst);
                        drawBottomRightRoundShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height);
                        drawTopLeftCorner(canvas, cl, rst);
                        drawTopRightCorner(canvas, cl, rst);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowRadius);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowRadius);
                        drawBottomLeftCornerBlur(canvas, cl, rst);
                        drawBottomRightRoundShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawTopRightSquareShadow(canvas, cl2, rst2);
                        drawTopRightShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowRadius);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height);
                        drawBottomLeftCornerBlur(canvas, cl, rst);
                        drawTopRightCorner(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // The left-band rectangle is only shadowOffset wide here. It still holds
                        // all its visible colour, because drawLeftEdge's ramp is transparent
                        // between x = shadowOffset and shadowOffset + shadowRadius.
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset, height);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowRadius);
                        drawTopRightCorner(canvas, cl, rst);
                        drawBottomRightRoundShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowRadius);
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawBottomLeftCornerBlur(canvas, cl, rst);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowRadius);
                        drawBottomRightRoundShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowRadius);
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawBottomLeftCornerBlur(canvas, cl, rst);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height);
                        drawTopRightCorner(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height);
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowRadius);
                        drawTopRightCorner(canvas, cl, rst);
                        drawBottomRightRoundShadow(canvas, cl, rst);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowRadius);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowRadius);
                        drawTopRightCorner(canvas, cl, rst);
                        drawBottomRightRoundShadow(canvas, cl, rst);
                        drawBottomLeftCornerBlur(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightShadow(canvas, getCornerColors(), rst2);
                    }
                } else if ((side & 1) == 1 && (side & 0x100) != 0x100 && (side & 0x10) == 0x10 && (side & 0x1000) == 0x1000) {// 除右方外有阴影
                    // Left, top and bottom: the two left corners take full rings or square joins,
                    // and the two right corners take tapered ends or nothing.
                    int corner = roundCorner;
                    if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Left band from y = 30 to height - 30, between the two full left rings.
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius));
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        // drawBottomLeftCorner delegates to drawBottomLeftCornerAlt, the full ring
                        // centred at (30, height - 30).
                        drawBottomLeftCorner(canvas, cl, rst);
                        // Bottom band from x = 30 to width - 20, ending at the tapered
                        // bottom-right wedge.
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width - shadowRadius, height);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                        drawTopRightCornerBlur(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowOffset);
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width, shadowOffset + shadowRadius);
                        // Bottom-left square: the bottom band is only shadowOffset tall and starts
                        // at x = shadowOffset, next to the square join.
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset, width, height);
                        float[] rst2 = createGradientPositions();
                        // Square bottom-left join of radius shadowOffset, from the two-stop ramp.
                        drawBottomLeftSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Bottom-left rounded, top-left square: the left band starts at y =
                        // shadowOffset, below the square join that drawTopRightShadow adds at the
                        // end.
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width, shadowOffset + shadowRadius);
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width, height);
                        drawBottomLeftCorner(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowOffset);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width, shadowOffset + shadowRadius);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width - shadowRadius, height);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        // drawTopRightShadow supplies the square top-left join and
                        // drawBottomLeftSquareShadow the square bottom-left one, both from the
                        // same two-stop arrays.
                        drawTopRightShadow(canvas, cl2, rst2);
                        drawBottomLeftSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowOffset);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width, height);
                        drawTopRightCornerBlur(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawTopRightShadow(canvas, cl2, rst2);
                        drawBottomLeftSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius));
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width, shadowOffset + shadowRadius);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width, height);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowOffset);
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width, shadowOffset + shadowRadius);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width - shadowRadius, height);
                        float[] rst2 = createGradientPositions();
                        drawBottomLeftSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowOffset);
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width, height);
                        drawTopRightCornerBlur(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawBottomLeftSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width, shadowOffset + shadowRadius);
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width - shadowRadius, height);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width, height);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawTopRightCornerBlur(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowOffset);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width - shadowRadius, height);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                        drawTopRightCornerBlur(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawTopRightShadow(canvas, cl2, rst2);
                        drawBottomLeftSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius));
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width, shadowOffset + shadowRadius);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width - shadowRadius, height);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius));
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width, height);
                        drawTopRightCornerBlur(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowOffset);
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width - shadowRadius, height);
                        drawTopRightCornerBlur(canvas, cl, rst);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawBottomLeftSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowRadius, shadowOffset + shadowRadius);
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width - shadowRadius, height);
                        drawTopRightCornerBlur(canvas, cl, rst);
                        drawBottomRightCornerBlur(canvas, cl, rst);
                        drawBottomLeftCorner(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightShadow(canvas, getCornerColors(), rst2);
                    }
                } else if ((side & 1) == 1 && (side & 0x100) == 0x100 && (side & 0x10) != 0x10 && (side & 0x1000) == 0x1000) {// 除上方外有阴影
                    // Left, right and bottom: the bottom corners take full rings or square joins,
                    // and the top corners take tapered ends or nothing.
                    int corner = roundCorner;
                    if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Left band from y = 20 to height - 30, below the tapered top-left end and
                        // above the full bottom-left ring.
                        drawLeftEdge(canvas, cl, rst, 0, shadowRadius, shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius));
                        drawTopLeftCornerBlur(canvas, cl, rst);
                        drawBottomLeftCorner(canvas, cl, rst);
                        // Bottom band from x = 30 to width - 30, between the two full bottom
                        // rings.
                        drawBottomEdge(canvas, cl, rst, shadowRadius + shadowOffset, height - shadowOffset - shadowRadius, width - shadowRadius - shadowOffset, height);
                        drawTopRightRoundShadow(canvas, cl, rst);
                        // Right band from y = 20 to height - 30.
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowRadius, width, height - shadowRadius - shadowOffset);
                        drawBottomRightCorner(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowRadius, shadowOffset + shadowRadius, height - shadowOffset);
                        drawTopLeftCornerBlur(canvas, cl, rst);
                        // With both bottom corners square, the bottom band spans y = height - 30
                        // to height but starts and stops shadowOffset from the sides. Both square
                        // joins are drawn at the end.
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, 0, width, height - shadowOffset);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawBottomLeftSquareShadow(canvas, cl2, rst2);
                        // Square joins at the bottom-left and bottom-right, sharing one two-stop
                        // pair.
                        drawBottomRightSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, 0, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, 0, width, height - shadowOffset);
                        float[] rst2 = createGradientPositions();
                        drawBottomRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, 0, shadowOffset + shadowRadius, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, 0, width, height - shadowOffset - shadowRadius);
                        drawBottomRightCorner(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawBottomLeftSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, 0, shadowOffset + shadowRadius, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowRadius, width, height - shadowOffset);
                        drawTopRightRoundShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawBottomLeftSquareShadow(canvas, cl2, rst2);
                        drawBottomRightSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowRadius, shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius));
                        drawTopLeftCornerBlur(canvas, cl, rst);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowRadius + shadowOffset, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, 0, width, height - shadowOffset);
                        float[] rst2 = createGradientPositions();
                        drawBottomRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowRadius, shadowOffset + shadowRadius, height - shadowOffset);
                        drawTopLeftCornerBlur(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, 0, width, height - shadowOffset - shadowRadius);
                        drawBottomRightCorner(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawBottomLeftSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowRadius, shadowOffset + shadowRadius, height - shadowOffset);
                        drawTopLeftCornerBlur(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowRadius, width, height - shadowOffset);
                        drawTopRightRoundShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawBottomLeftSquareShadow(canvas, cl2, rst2);
                        drawBottomRightSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, 0, shadowOffset + shadowRadius, height - (shadowRadius + shadowOffset));
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, 0, width, height - shadowOffset - shadowRadius);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawBottomRightCorner(canvas, cl, rst);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, 0, shadowOffset + shadowRadius, height - (shadowRadius + shadowOffset));
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowRadius, width, height - shadowOffset);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawTopRightRoundShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawBottomRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, 0, shadowOffset + shadowRadius, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowRadius, width, height - shadowOffset - shadowRadius);
                        drawTopRightRoundShadow(canvas, cl, rst);
                        drawBottomRightCorner(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawBottomLeftSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowRadius, shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius));
                        drawTopLeftCornerBlur(canvas, cl, rst);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowRadius + shadowOffset, height - shadowOffset - shadowRadius, width - shadowRadius - shadowOffset, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, 0, width, height - shadowRadius - shadowOffset);
                        drawBottomRightCorner(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowRadius, shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius));
                        drawTopLeftCornerBlur(canvas, cl, rst);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowRadius + shadowOffset, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowRadius, width, height - shadowOffset);
                        drawTopRightRoundShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawBottomRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, shadowRadius, shadowOffset + shadowRadius, height - shadowOffset);
                        drawTopLeftCornerBlur(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width - shadowRadius - shadowOffset, height);
                        drawTopRightRoundShadow(canvas, cl, rst);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowRadius, width, height - shadowRadius - shadowOffset);
                        drawBottomRightCorner(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawBottomLeftSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdge(canvas, cl, rst, 0, 0, shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius));
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowRadius + shadowOffset, height - shadowOffset - shadowRadius, width - shadowRadius - shadowOffset, height);
                        drawTopRightRoundShadow(canvas, cl, rst);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowRadius, width, height - shadowRadius - shadowOffset);
                        drawBottomRightCorner(canvas, cl, rst);
                    }
                } else if ((side & 1) != 1 && (side & 0x100) == 0x100 && (side & 0x10) == 0x10 && (side & 0x1000) == 0x1000) {// 除左方外有阴影
                    // Top, right and bottom: the right corners take full rings or square joins,
                    // and the left corners take tapered ends or nothing.
                    int corner = roundCorner;
                    if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // A tapered top-left end, a top band from x = 20 to width - 30, and a
                        // tapered bottom-left end.
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - (shadowOffset + shadowRadius), shadowOffset + shadowRadius);
                        drawBottomLeftShadow(canvas, cl, rst);
                        // A full ring at the top-right, a right band from y = 30 to height - 30,
                        // and a full ring at the bottom-right.
                        drawTopRightCorner(canvas, cl, rst);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowRadius - shadowOffset);
                        drawBottomRightCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowOffset - shadowRadius, width - shadowRadius - shadowOffset, height);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowOffset);
                        // Top-left rounded only: the bottom band starts at x = 0 and ends at width
                        // - shadowOffset, next to the square bottom-right join.
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawBottomRightSquareShadow(canvas, cl2, rst2);
                        // Square joins at both right corners, sharing the two-stop pair.
                        drawTopRightSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawBottomLeftShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawBottomRightSquareShadow(canvas, cl2, rst2);
                        drawTopRightSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowOffset - shadowRadius);
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                        drawBottomRightCorner(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawTopRightCorner(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawBottomRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawBottomLeftShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawBottomRightSquareShadow(canvas, cl2, rst2);
                        drawTopRightSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowOffset - shadowRadius);
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawBottomRightCorner(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawTopRightCorner(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawBottomRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowOffset - shadowRadius);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                        drawBottomRightCorner(canvas, cl, rst);
                        drawBottomLeftShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawTopRightCorner(canvas, cl, rst);
                        drawBottomLeftShadow(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawBottomRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowOffset - shadowRadius);
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                        drawTopRightCorner(canvas, cl, rst);
                        drawBottomRightCorner(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawBottomLeftShadow(canvas, cl, rst);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowRadius - shadowOffset);
                        drawBottomRightCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowOffset - shadowRadius, width - shadowRadius - shadowOffset, height);
                        float[] rst2 = createGradientPositions();
                        drawTopRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - (shadowOffset + shadowRadius), shadowOffset + shadowRadius);
                        drawBottomLeftShadow(canvas, cl, rst);
                        drawTopRightCorner(canvas, cl, rst);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        float[] rst2 = createGradientPositions();
                        drawBottomRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftRoundShadow(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowRadius, 0, width - (shadowOffset + shadowRadius), shadowOffset + shadowRadius);
                        drawTopRightCorner(canvas, cl, rst);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowRadius - shadowOffset);
                        drawBottomRightCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, 0, height - shadowOffset - shadowRadius, width - shadowRadius - shadowOffset, height);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawLeftEdgeAlt(canvas, cl, rst, 0, 0, width - (shadowOffset + shadowRadius), shadowOffset + shadowRadius);
                        drawBottomLeftShadow(canvas, cl, rst);
                        drawTopRightCorner(canvas, cl, rst);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowRadius - shadowOffset);
                        drawBottomRightCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowRadius, height - shadowOffset - shadowRadius, width - shadowRadius - shadowOffset, height);
                    }
                } else if ((side & 1) == 1 && (side & 0x100) == 0x100 && (side & 0x10) == 0x10 && (side & 0x1000) == 0x1000) {// 四方全有阴影
                    // All four sides: each corner takes a full ring when its bit is set and a
                    // square join of radius shadowOffset when it is clear. Every branch below
                    // handles one combination of the four corner bits.
                    int corner = roundCorner;
                    if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // In a 200 by 100 view with the 10 and 20 example, the four rings are
                        // centred at (30,30), (30,70), (170,70) and (170,30). The bands fill
                        // (30,0,170,30), (0,30,30,70), (30,70,170,100) and (170,30,200,70), so
                        // every band ends exactly where a ring's quadrant starts.
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - (shadowOffset + shadowRadius), shadowOffset + shadowRadius);
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width - shadowRadius - shadowOffset, height);
                        drawBottomRightCorner(canvas, cl, rst);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowRadius - shadowOffset);
                        drawTopRightCorner(canvas, cl, rst);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        // Top-left rounded only: the other three corners are square, so the bands
                        // reach to shadowOffset from those corners, and the three square joins are
                        // drawn last with the two-stop pair.
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowOffset);
                        // Bottom band (10, 90, 190, 100): only shadowOffset tall, and trimmed by
                        // shadowOffset at both ends for the two square bottom joins.
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset, width - shadowOffset, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowOffset);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawBottomLeftSquareShadow(canvas, cl2, rst2);
                        drawBottomRightSquareShadow(canvas, cl2, rst2);
                        drawTopRightSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius);
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset, width - shadowOffset, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowOffset);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        // drawTopRightShadow adds the square top-left join, and the other two
                        // calls add the square right-hand joins.
                        drawTopRightShadow(canvas, cl2, rst2);
                        drawBottomRightSquareShadow(canvas, cl2, rst2);
                        drawTopRightSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawBottomRightCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset, width - shadowOffset - shadowRadius, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowOffset - shadowRadius);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawTopRightShadow(canvas, cl2, rst2);
                        drawBottomLeftSquareShadow(canvas, cl2, rst2);
                        drawTopRightSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopRightCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset, width - shadowOffset, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowOffset);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawTopRightShadow(canvas, cl2, rst2);
                        drawBottomLeftSquareShadow(canvas, cl2, rst2);
                        drawBottomRightSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowOffset);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawTopRightSquareShadow(canvas, cl2, rst2);
                        drawBottomRightSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftCorner(canvas, cl, rst);
                        drawBottomRightCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowOffset - shadowRadius);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawTopRightSquareShadow(canvas, cl2, rst2);
                        drawBottomLeftSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftCorner(canvas, cl, rst);
                        drawTopRightCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowOffset);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawBottomRightSquareShadow(canvas, cl2, rst2);
                        drawBottomLeftSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawBottomRightCorner(canvas, cl, rst);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius);
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowOffset - shadowRadius);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawTopRightShadow(canvas, cl2, rst2);
                        drawTopRightSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopRightCorner(canvas, cl, rst);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius);
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowOffset);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawTopRightShadow(canvas, cl2, rst2);
                        drawBottomRightSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopRightCorner(canvas, cl, rst);
                        drawBottomRightCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowOffset - shadowRadius);
                        float[] rst2 = createGradientPositions();
                        int[] cl2 = getCornerColors();
                        drawTopRightShadow(canvas, cl2, rst2);
                        drawBottomLeftSquareShadow(canvas, cl2, rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) != 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowOffset, shadowOffset + shadowRadius);
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width - shadowRadius - shadowOffset, height);
                        drawBottomRightCorner(canvas, cl, rst);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset, width, height - shadowRadius - shadowOffset);
                        float[] rst2 = createGradientPositions();
                        drawTopRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) != 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius);
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowOffset);
                        drawTopRightCorner(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawBottomRightSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) == 1 && (corner & 0x10) != 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawTopLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset + shadowRadius, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset + shadowRadius, shadowOffset + shadowRadius, height - shadowOffset);
                        drawBottomEdge(canvas, cl, rst, shadowOffset, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowOffset - shadowRadius);
                        drawTopRightCorner(canvas, cl, rst);
                        drawBottomRightCorner(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawBottomLeftSquareShadow(canvas, getCornerColors(), rst2);
                    } else if ((corner & 1) != 1 && (corner & 0x10) == 0x10 && (corner & 0x1000) == 0x1000 && (corner & 0x100) == 0x100) {
                        float[] rst = createGradientStops();
                        int[] cl = createCornerColors();
                        drawBottomLeftCorner(canvas, cl, rst);
                        drawLeftEdgeAlt(canvas, cl, rst, shadowOffset, 0, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius);
                        drawLeftEdge(canvas, cl, rst, 0, shadowOffset, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius);
                        drawBottomEdge(canvas, cl, rst, shadowOffset + shadowRadius, height - shadowOffset - shadowRadius, width - shadowOffset - shadowRadius, height);
                        drawRightShadow(canvas, cl, rst, width - shadowOffset - shadowRadius, shadowOffset + shadowRadius, width, height - shadowOffset - shadowRadius);
                        drawTopRightCorner(canvas, cl, rst);
                        drawBottomRightCorner(canvas, cl, rst);
                        float[] rst2 = createGradientPositions();
                        drawTopRightShadow(canvas, getCornerColors(), rst2);
                    }
                }
                break;
            }
        }
    }

    /**
     * Code-only constructor: passes a null attribute set, so unless the theme supplies these
     * attributes, initAttributes gets every value from its defaults: black colour, 0.5 px for both
     * dimensions, all four sides, mode 1 and all four corners.
     */
    public FpShadowLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 0x1111 in decimal: all four side bits together, the same value initAttributes uses as the
     * default for fp_shadowSide.
     */
    public static final int SHADOW_ALL_SIDES = 4369;
    /**
     * Side bits for shadowSide, matching the masks onDraw and onMeasure test: 1 << 4 is 0x10, 1 <<
     * 8 is 0x100 and 1 << 12 is 0x1000.
     */
    public static final int SHADOW_LEFT = 1;
    public static final int SHADOW_TOP = 1 << 4;
    public static final int SHADOW_RIGHT = 1 << 8;
    public static final int SHADOW_BOTTOM = 1 << 12;
    
    /**
     * The same four values and their union as the SHADOW_ constants.
     */
    public static final int DIRECTION_ALL = 4369;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_TOP = 1 << 4;
    public static final int DIRECTION_RIGHT = 1 << 8;
    public static final int DIRECTION_BOTTOM = 1 << 12;
    
    /**
     * The same values as the two shadowPosition cases in onDraw: 1, and 256, which is 0x100.
     */
    public static final int MODE_LEFT = 1;
    public static final int MODE_RIGHT = 256;


    /**
     * The radius here is shadowOffset + shadowRadius. A RadialGradient needs a positive radius, so
     * a zero sum makes this call throw.
     */
    public final void drawBottomLeftCorner(Canvas canvas, int[] colors, float[] position) {
        // Delegates unchanged, so both names draw the same full bottom-left ring, centred at
        // (shadowOffset + shadowRadius, height - (shadowOffset + shadowRadius)).
        drawBottomLeftCornerAlt(canvas, colors, position);
    }

    /**
     * Pie-slice painter behind every corner helper. The radial gradient sets the colour by
     * distance from its centre, while the arc sets the shape. The two can differ, as in the
     * tapered helpers, where the oval is narrower on one axis than the gradient radius.
     */
    public final void drawCornerGradient(Canvas canvas, float centerX, float centerY, float radius, int[] colors, float[] position, Shader.TileMode tileMode,
                                    RectF rectF, float startAngle, float angle) {
        // Colours and positions must be equal in length or the constructor throws. Positions are
        // fractions of the radius measured outward from the centre, and CLAMP holds the end
        // colours beyond the first and last stops.
        RadialGradient radialGradient = new RadialGradient(
                centerX,
                centerY,
                radius,
                colors,
                position,
                tileMode);
        // Replaces whatever shader the previous shape left on the shared paint.
        shadowPaint.setShader(radialGradient);
        // The arc lies on the oval inscribed in rectF and starts at startAngle degrees, measured
        // clockwise from the positive x axis. useCenter true closes it through the oval's centre
        // into a filled wedge.
        canvas.drawArc(rectF, startAngle, angle, true, shadowPaint);
    }

    /**
     * Tapered bottom-left end for a left band with no bottom band. The oval (0, height - 2 *
     * shadowRadius, 2 * (shadowOffset + shadowRadius), height) is wider than tall, so the shaded
     * crescent is shadowOffset thick at x = 0 and shrinks to nothing at the bottom edge, which
     * lies exactly shadowRadius from the centre. Example: height 100 with the 10 and 20 values
     * gives centre (30, 80) and oval (0, 60, 60, 100).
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

    /**
     * Left band helper: the ramp is fixed from x = shadowOffset + shadowRadius to x = 0 whatever
     * rectangle is passed, so the rectangle only clips where it shows. With the three-stop pair in
     * the 10 and 20 example, x = 10 to 30 stays clear and x = 10 down to 0 fades out.
     */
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

    /**
     * Full top-left ring: the centre coordinates and the radius are all shadowOffset +
     * shadowRadius, and the oval is a circle. The shaded part is a quarter annulus between radius
     * shadowRadius and the view's corner edges, matching the left and top bands that end at its
     * quadrant.
     */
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

    /**
     * Full top-right ring centred at (width - (shadowOffset + shadowRadius), shadowOffset +
     * shadowRadius), swept 270 to 360 degrees. With width 200 and the 10 and 20 example it is
     * centred at (170, 30) in the oval (140, 0, 200, 60).
     */
    public final void drawTopRightCorner(Canvas canvas, int[] colors, float[] position) {
        // Like drawBottomLeftCorner, this needs shadowOffset + shadowRadius > 0.
        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), shadowOffset + shadowRadius, shadowOffset + shadowRadius, colors, position, Shader.TileMode.CLAMP,
                new RectF(width - 2 * (shadowOffset + shadowRadius), 0, width, 2 * (shadowOffset + shadowRadius)), 270, 90);
    }

    /**
     * Three colours for the rounded mode: transparent, shadowColor, transparent, to pair with the
     * three stops from createGradientStops. Because the first two stops coincide, the first colour
     * fills only the span before them, which is what keeps the inner shadowRadius clear.
     */
    public final int[] createCornerColors() {
        return new int[]{0x00ffffff, shadowColor, 0x00ffffff};
    }

    /**
     * Bottom band helper: the ramp is fixed from y = height - (shadowOffset + shadowRadius) to y =
     * height regardless of the rectangle. With height 100 and the 10 and 20 example, y = 70 to 90
     * stays clear and y = 90 to 100 fades out.
     */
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

    /**
     * Tapered top-right end for a top band with no right band. The oval is 2 * shadowRadius wide
     * and 2 * (shadowOffset + shadowRadius) tall around centre (width - shadowRadius, shadowOffset
     * + shadowRadius), so the crescent is full at y = 0 and shrinks to nothing at x = width.
     * Example: width 200 gives centre (180, 30) and oval (160, 0, 200, 60).
     */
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
     * Tapered top-left end for a left band with no top band: centre (shadowOffset + shadowRadius,
     * shadowRadius) and oval (0, 0, 2 * (shadowOffset + shadowRadius), 2 * shadowRadius). The
     * crescent is full at x = 0 and vanishes at y = 0, which is exactly shadowRadius above the
     * centre. Example: centre (30, 20), oval (0, 0, 60, 40).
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

    /**
     * Top band helper: the ramp is fixed from y = shadowOffset + shadowRadius up to y = 0 whatever
     * rectangle is passed. Under the three-stop pair, a rectangle shadowOffset tall and one
     * shadowOffset + shadowRadius tall therefore show the same colour.
     */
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

    /**
     * Two colours, shadowColor then transparent, for the square joins and plain bands of the
     * rounded mode; pair them with the two stops from createGradientPositions.
     */
    public final int[] getCornerColors() {
        return new int[]{shadowColor, 0x00ffffff};
    }

    /**
     * Full bottom-left ring: centre (shadowOffset + shadowRadius, height - (shadowOffset +
     * shadowRadius)) in a circular oval of diameter 2 * (shadowOffset + shadowRadius), swept 90 to
     * 180 degrees. Height 100 with the 10 and 20 example gives centre (30, 70) and oval (0, 40,
     * 60, 100).
     */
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
     * The shared first two stops equal shadowRadius / (shadowOffset + shadowRadius): 20 / 30,
     * about 0.667, in the usual example. With shadowRadius 0 the stops become {0, 0, 1}, and the
     * ramp fades from shadowColor right at the start like the mode 1 bands. With both values 0 the
     * division is 0 / 0, which is NaN in float arithmetic.
     */
    public final float[] createGradientStops() {
        return new float[]{
                shadowRadius / (shadowOffset+ shadowRadius),
                shadowRadius / (shadowOffset + shadowRadius),
                1
        };
    }

    /**
     * Full bottom-right ring centred at (width - (shadowOffset + shadowRadius), height -
     * (shadowOffset + shadowRadius)), swept 0 to 90 degrees. For a 200 by 100 view in the usual
     * example that is centre (170, 70) with oval (140, 40, 200, 100).
     */
    public final void drawBottomRightCorner(Canvas canvas, int[] colors, float[] position) {
        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius), height - (shadowOffset + shadowRadius), shadowOffset + shadowRadius, colors, position, Shader.TileMode.CLAMP,
                new RectF(width - (shadowOffset + shadowRadius) * 2, height - (shadowOffset + shadowRadius) * 2, width, height), 0, 90);
    }

    /**
     * Tapered bottom-right end for a bottom band with no right band. The oval is 2 * shadowRadius
     * wide around centre (width - shadowRadius, height - (shadowOffset + shadowRadius)), so the
     * crescent is full at y = height and shrinks to nothing at x = width. Example: centre (180,
     * 70), oval (160, 40, 200, 100).
     */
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

    /**
     * Stops for the two-colour joins and bands. Before 0.01 the ramp holds shadowColor, so a join
     * of radius 10 is solid for its inner 0.1 px and then fades to transparent at its rim.
     */
    public final float[] createGradientPositions() {
        return new float[]{0.01f, 1};
    }



    /**
     * Sets padding from the side bits before measuring, so the children are laid out inside the
     * shadow bands.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These locals hide the width and height fields. Both equal shadowOffset truncated to an
        // int, so 10.9 gives 10 px of padding and the 0.5 px attribute default gives none.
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
        // Replaces any padding from XML or an earlier setPadding on every measure pass, so padding
        // on this layout follows only shadowSide and shadowOffset.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // Measures again with the new padding so the children get the reduced space: an exact 200
        // by 100 size with all four sides flagged and shadowOffset 10 leaves them 180 by 80.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Keeps width and height in step with the laid-out size. onDraw reads only these fields, so
     * the shapes follow each resize.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
    }

    /**
     * Inflation constructor; it adds defStyleAttr 0 and continues to the three-argument form.
     */
    public FpShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initAttributes runs once per instance after the FrameLayout
     * is built. defStyleAttr reaches only the superclass, because initAttributes reads its
     * attributes without it.
     */
    public FpShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Sets the drawing flags and loads the shadow settings from XML attributes into the fields
     * that onMeasure and onDraw read.
     */
    public final void initAttributes(AttributeSet attrs) {

        // Renders this view through a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // A ViewGroup with no background normally skips onDraw; clearing this flag makes the
        // shadow get drawn.
        setWillNotDraw(false);

        //get attributes
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Fp_ShadowLayout);
        // Each get call below falls back to its default when the attribute is absent.
        if (a != null) {
            // Black is used when fp_shadowColor is absent.
            shadowColor = a.getColor(R.styleable.Fp_ShadowLayout_fp_shadowColor, getContext().getResources().getColor(android.R.color.black));
            // Band thickness comes from fp_shadowRadius. The default dpToPx(0) is 0.5 px, not 0,
            // so shadowOffset + shadowRadius stays positive and the radial gradients can be built.
            shadowOffset = a.getDimension(R.styleable.Fp_ShadowLayout_fp_shadowRadius, dpToPx(0));
            // Corner radius comes from fp_shadowRoundRadius, with the same 0.5 px default
            // replacing the field's initial 10.
            shadowRadius = a.getDimension(R.styleable.Fp_ShadowLayout_fp_shadowRoundRadius, dpToPx(0));
            // 4369 is 0x1111: all four sides.
            shadowSide = a.getInt(R.styleable.Fp_ShadowLayout_fp_shadowSide, 4369);
            // fp_shadowShape supplies the mode; the default 1 picks the straight-band case in
            // onDraw.
            shadowPosition = a.getInt(R.styleable.Fp_ShadowLayout_fp_shadowShape, 1);

            // All four corners are rounded by default.
            roundCorner = a.getInt(R.styleable.Fp_ShadowLayout_fp_round_corner, 4369);
            // Hands the TypedArray back for reuse; it must not be read after this call.
            a.recycle();
        }

        // Clears the paint to its defaults and switches anti-aliasing back on, as onDraw does at
        // the start of each frame.
        shadowPaint.reset();
        shadowPaint.setAntiAlias(true);
    }


    /**
     * Quarter wedge of radius shadowOffset centred at (shadowOffset, shadowOffset), swept 180 to
     * 270 degrees: the same shape and call as drawTopRightShadow.
     */
    public final void drawTopLeftShadow(Canvas canvas, int[] colors, float[] ratios) {
        drawCornerGradient(canvas, shadowOffset, shadowOffset,
            (shadowOffset), colors, ratios, Shader.TileMode.CLAMP,
            new RectF(0, 0, shadowOffset * 2, shadowOffset * 2), 180, 90);
    }

    /**
     * onDraw's rounded mode calls this with getCornerColors and createGradientPositions wherever
     * the left and top bands meet at a square corner; both bands then stop shadowOffset short of
     * that corner.
     */
    public final void drawTopRightShadow(Canvas canvas, int[] colors, float[] ratios) {
        // Square top-left join: a quarter arc of radius shadowOffset centred shadowOffset in from
        // both edges, sweeping 180 to 270 degrees.
        drawCornerGradient(canvas, shadowOffset,
            shadowOffset, (shadowOffset),
            colors, ratios, Shader.TileMode.CLAMP,
            new RectF(0, 0, shadowOffset * 2, shadowOffset * 2),
            180,
            90);
    }

    /**
     * Quarter wedge of radius shadowOffset at the bottom-right corner, the same shape as
     * drawBottomRightSquareShadow.
     */
    public final void drawBottomRightShadow(Canvas canvas, int[] colors, float[] ratios) {
        drawCornerGradient(canvas, width - shadowOffset, height - shadowOffset,
            (shadowOffset), colors, ratios, Shader.TileMode.CLAMP,
            new RectF(width - shadowOffset * 2, height - shadowOffset * 2, width, height),
            0, 90);
    }

    /**
     * Tapered bottom-left end for a bottom band with no left band: centre (shadowRadius, height -
     * (shadowOffset + shadowRadius)) with an oval 2 * shadowRadius wide. The crescent is full at y
     * = height and shrinks to nothing at x = 0. Example: centre (20, 70), oval (0, 40, 40, 100).
     */
    public final void drawBottomLeftShadow(Canvas canvas, int[] colors, float[] ratios) {
        drawCornerGradient(canvas, shadowRadius, height - (shadowOffset + shadowRadius),
            (shadowOffset + shadowRadius), colors, ratios, Shader.TileMode.CLAMP,
            new RectF(0, height - (shadowOffset + shadowRadius) * 2, shadowRadius * 2, height),
            90,
            90);
    }

    /**
     * Right band helper: the ramp is fixed from x = width - (shadowOffset + shadowRadius) to x =
     * width whatever rectangle is passed. With width 200 and the usual example, x = 170 to 190
     * stays clear and x = 190 to 200 fades out.
     */
    public final void drawRightShadow(Canvas canvas, int[] colors, float[] ratios, float left, float top, float right, float bottom) {
        drawGradientRect(canvas,
            this.width - (shadowOffset + shadowRadius), 0,
            this.width, 0, colors, ratios, Shader.TileMode.CLAMP,
            new RectF(left, top, right, bottom));
    }

    /**
     * Tapered top-left end for a top band with no left band: centre (shadowRadius, shadowOffset +
     * shadowRadius), oval 2 * shadowRadius wide and 2 * (shadowOffset + shadowRadius) tall. The
     * crescent is full at y = 0 and shrinks to nothing at x = 0. Example: centre (20, 30), oval
     * (0, 0, 40, 60).
     */
    public final void drawTopLeftRoundShadow(Canvas canvas, int[] colors, float[] ratios) {
        drawCornerGradient(canvas, (shadowRadius), shadowOffset + shadowRadius,
            (shadowOffset + shadowRadius), colors, ratios, Shader.TileMode.CLAMP,
            new RectF(0, 0, shadowRadius * 2, (shadowOffset + shadowRadius) * 2), 180, 90);
    }

    /**
     * Tapered top-right end for a right band with no top band: centre (width - (shadowOffset +
     * shadowRadius), shadowRadius) with an oval 2 * shadowRadius tall. The crescent is full at x =
     * width and shrinks to nothing at y = 0. Example: centre (170, 20), oval (140, 0, 200, 40).
     */
    public final void drawTopRightRoundShadow(Canvas canvas, int[] colors, float[] ratios) {
        drawCornerGradient(canvas, width - shadowOffset - shadowRadius, shadowRadius,
            shadowOffset + shadowRadius, colors, ratios, Shader.TileMode.CLAMP,
            new RectF(width - (shadowOffset + shadowRadius) * 2, 0, width, shadowRadius * 2), 270, 90);
    }

    /**
     * Tapered bottom-right end for a right band with no bottom band: centre (width - (shadowOffset
     * + shadowRadius), height - shadowRadius) with an oval 2 * shadowRadius tall. The crescent is
     * full at x = width and vanishes at y = height. Example: centre (170, 80), oval (140, 60, 200,
     * 100).
     */
    public final void drawBottomRightRoundShadow(Canvas canvas, int[] colors, float[] ratios) {
        drawCornerGradient(canvas, width - (shadowOffset + shadowRadius),
            height - shadowRadius, shadowOffset + shadowRadius, colors, ratios, Shader.TileMode.CLAMP,
            new RectF(width - (shadowOffset + shadowRadius) * 2, height - shadowRadius * 2, width, height), 0, 90);
    }

    /**
     * Multiplies by the display density and adds 0.5 without truncating, so the result is a float
     * half a pixel above the exact value: 4 dp at density 2.75 gives 11.5, and 0 dp gives 0.5.
     */
    public final float dpToPx(float dp) {
        float px = dp * getContext().getResources().getDisplayMetrics().density;
        return px + 0.5f;
    }

    /**
     * Linear counterpart of drawCornerGradient. The gradient line from (x0, y0) to (x1, y1) is
     * independent of rectF, so the rectangle decides only which part of the ramp is painted.
     */
    public final void drawGradientRect(Canvas canvas,
                                  float x0, float y0, float x1, float y1,
                                  int[] colors, float[] ratios,
                                  Shader.TileMode tile, RectF rectF) {
        // Colours and ratios must be the same length, as with the radial gradient; CLAMP holds the
        // end colours outside the gradient line.
        LinearGradient shader = new LinearGradient(x0, y0, x1, y1, colors, ratios, tile);
        shadowPaint.setShader(shader);
        canvas.drawRect(rectF, shadowPaint);
    }


    /**
     * Stores the colour that every gradient reads, then asks for a new layout pass and a redraw.
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        requestLayout();
        postInvalidate();
    }

    /**
     * Writes the argument to shadowOffset, the band thickness. requestLayout re-runs onMeasure so
     * the padding follows the new value, and postInvalidate repaints the bands; shadowRadius is
     * left unchanged.
     */
    public void setShadowRadius(float circleRadius) {
        this.shadowOffset = circleRadius;

        requestLayout();
        postInvalidate();
    }

    /**
     * Used with getCornerColors and createGradientPositions where the left and bottom bands meet
     * at a square corner in rounded mode. For height 100 and shadowOffset 10 it is centred at (10,
     * 90) in the oval (0, 80, 20, 100).
     */
    public final void drawBottomLeftSquareShadow(Canvas canvas, int[] colors, float[] ratios) {
        // Square corner of the rounded mode: a quarter arc of radius shadowOffset at the corner.
        drawCornerGradient(canvas, shadowOffset, height - shadowOffset,
            shadowOffset, colors, ratios, Shader.TileMode.CLAMP,
            new RectF(0, height - shadowOffset * 2, shadowOffset * 2, height), 90, 90);
    }

    /**
     * Square top-right join: centre (width - shadowOffset, shadowOffset), radius shadowOffset,
     * swept 270 to 360 degrees. For width 200 that is (190, 10) in the oval (180, 0, 200, 20).
     */
    public final void drawTopRightSquareShadow(Canvas canvas, int[] colors, float[] ratios) {
        drawCornerGradient(canvas, width - shadowOffset, shadowOffset,
            shadowOffset, colors, ratios, Shader.TileMode.CLAMP,
            new RectF(width - shadowOffset * 2, 0, width, shadowOffset * 2), 270, 90);
    }

    /**
     * Square bottom-right join: centre (width - shadowOffset, height - shadowOffset), swept 0 to
     * 90 degrees. For a 200 by 100 view that is (190, 90) in the oval (180, 80, 200, 100).
     */
    public final void drawBottomRightSquareShadow(Canvas canvas, int[] colors, float[] ratios) {
        drawCornerGradient(canvas, width - shadowOffset, height - shadowOffset,
            shadowOffset, colors, ratios, Shader.TileMode.CLAMP,
            new RectF(width - shadowOffset * 2, height - shadowOffset * 2, width, height), 0, 90);
    }
}
