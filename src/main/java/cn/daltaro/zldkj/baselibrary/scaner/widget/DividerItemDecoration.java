/*
 * Draws separators between the children of a linear RecyclerView. getItemOffsets reserves
 * dividerSize pixels after each child (below it in a vertical list, to its right in a horizontal
 * one), and onDraw paints into that gap. The divider drawable defaults to the theme's listDivider.
 * The color constructor also adds a Paint, so a drawable and a filled rectangle can both be
 * painted into the same gap. Orientation is checked and fixed when the decoration is built, and it
 * picks both the offset side and the draw routine.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

/**
 * ------------- Description -------------
 * recyclerViewLinear 间隔样式
 * -------------  END  -------------
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public int orientation;
    public Drawable divider;
    public Paint paint;
    /**
     * 默认间隔尺寸为2
     */
    public int dividerSize = 2;

    /**
     * @param orientation {@link LinearLayout#VERTICAL} or {@link LinearLayout#HORIZONTAL}
     */
    public DividerItemDecoration(Context context, int orientation) {
        // Only the two LinearLayout constants are accepted; any other value throws before any
        // attribute is read.
        if (orientation != LinearLayout.VERTICAL && orientation != LinearLayout.HORIZONTAL) {
            throw new IllegalArgumentException("参数错误");
        }
        this.orientation = orientation;
        // Reads the theme's listDivider attribute into divider; recycle returns the TypedArray to
        // its pool, so it must come after the drawable is taken out.
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        this.divider = ta.getDrawable(0);
        ta.recycle();
    }

    /**
     * The theme divider set by the delegated constructor stays in place, so onDraw paints that
     * drawable and then the colored rectangle over it in the same bounds.
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize, int color) {
        this(context, orientation);
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param dividerDrawableRes 离散分割区域样式图标
     */
    public DividerItemDecoration(Context context, int orientation, int dividerDrawableRes) {
        this(context, orientation);
        this.divider = ContextCompat.getDrawable(context, dividerDrawableRes);
        // The gap size comes from the drawable's intrinsic height and is also used as the gap
        // width in horizontal lists.
        this.dividerSize = divider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every child gets the gap, the last one included; with the default size 2 in a vertical
        // list, each child has 2 px of space below it.
        if (orientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // A vertical list stacks its children, so its separators are horizontal bars, drawn by
        // drawHorizontal.
        if (orientation == LinearLayout.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * Each bar spans the parent's padded height and starts at the child's right edge plus its
     * right margin; a child ending at 300 with margin 10 and size 2 gets the strip from 310 to
     * 312.
     */
    public final void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;
            // When both are set, the drawable is drawn first and the paint rectangle covers it.
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * Each bar spans the parent's padded width below a child; bottom 500, margin 0 and size 2 give
     * the strip from 500 to 502.
     */
    public final void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
