// Stand-in for MagicIndicator's LinePagerIndicator (not served by any registry here): a line
// under the current tab that slides with the pager, drawn in code.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole tab (the default). */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line is setLineWidth long, centred under the tab. */
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineWidth;
    private float mLineHeight;
    private float mYOffset;
    private List<Integer> mColors = new ArrayList<>();
    private final List<Rect> mPositions = new ArrayList<>();
    private int mPosition;
    private float mPositionOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mArgb = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    /** Distance of the line from the bottom edge. */
    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
        invalidate();
    }

    /** One colour per page, repeated; the line blends between them while scrolling. */
    public void setColors(Integer... colors) {
        mColors = new ArrayList<>(Arrays.asList(colors));
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> dataList) {
        mPositions.clear();
        mPositions.addAll(dataList);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions.isEmpty()) {
            return;
        }
        int current = Math.max(0, Math.min(mPosition, mPositions.size() - 1));
        int next = Math.min(current + 1, mPositions.size() - 1);
        Rect a = mPositions.get(current);
        Rect b = mPositions.get(next);
        float left;
        float right;
        // Mode 1, the library's wrap-content mode, has no case here and draws like
        // MODE_MATCH_EDGE. Both ends move linearly with the offset, without the library's start
        // and end interpolators.
        if (mMode == MODE_EXACTLY) {
            float centre = a.exactCenterX() + (b.exactCenterX() - a.exactCenterX()) * mPositionOffset;
            left = centre - mLineWidth / 2;
            right = centre + mLineWidth / 2;
        } else {
            left = a.left + (b.left - a.left) * mPositionOffset;
            right = a.right + (b.right - a.right) * mPositionOffset;
        }
        if (!mColors.isEmpty()) {
            int from = mColors.get(current % mColors.size());
            int to = mColors.get(next % mColors.size());
            mPaint.setColor((Integer) mArgb.evaluate(mPositionOffset, from, to));
        }
        float bottom = getHeight() - mYOffset;
        // This draws a square-cornered rectangle, whereas the library's line has a settable corner
        // radius.
        canvas.drawRect(left, bottom - mLineHeight, right, bottom, mPaint);
    }
}
