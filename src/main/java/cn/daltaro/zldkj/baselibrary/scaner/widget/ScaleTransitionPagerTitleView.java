/*
 * Adds scaling to a pager title: it grows from minScale to full size as it is entered and shrinks
 * back as it is left, on top of whatever the parent's onEnter and onLeave do.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    public float minScale = 0.9f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public float getMinScale() {
        return minScale;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear from minScale at enterPercent 0 to 1 at enterPercent 1; with minScale 0.9 and
        // enterPercent 0.5 the scale is 0.95.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The reverse of onEnter: leavePercent 0 keeps the scale at 1, and leavePercent 1 reaches
        // minScale.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
