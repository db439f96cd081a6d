// Stand-in for MagicIndicator's CommonNavigator (not served by any registry here): a row of
// tabs from a CommonNavigatorAdapter with its indicator drawn over them; in adjust mode the tabs
// share the width, otherwise the row scrolls to keep the current tab at the scroll pivot.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContent;
    private final LinearLayout mTitleContainer;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private boolean mAdjustMode;
    private float mScrollPivotX = 0.5f;
    private int mCurrentIndex;
    private float mLastPositionSum;
    private final List<Rect> mPositions = new ArrayList<>();

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mContent = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContent.addView(mTitleContainer, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mScrollView.addView(mContent, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only stores the adapter. The tabs are built in onAttachToMagicIndicator, so an adapter set
     * or changed after MagicIndicator.setNavigator shows nothing until setNavigator runs again.
     * The library's navigator instead rebuilds when an adapter is set and when the adapter reports
     * a data change.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    /** true: the tabs share the navigator's width equally and nothing scrolls. */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    /** Where the current tab's centre is scrolled to, as a fraction of the width (0.5: middle). */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    /** Called by MagicIndicator.setNavigator: builds the tabs and the indicator from the adapter. */
    public void onAttachToMagicIndicator() {
        mTitleContainer.removeAllViews();
        if (mIndicator instanceof View) {
            mContent.removeView((View) mIndicator);
        }
        mIndicator = null;
        mPositions.clear();
        if (mAdapter == null) {
            return;
        }
        mScrollView.setFillViewport(mAdjustMode);
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) titleView, lp);
            }
        }
        mTitleContainer.getLayoutParams().width = mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mContent.addView((View) mIndicator, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // the tabs start in the state of the current page
        int total = mTitleContainer.getChildCount();
        for (int i = 0; i < total; i++) {
            IPagerTitleView titleView = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == mCurrentIndex) {
                titleView.onEnter(i, total, 1f, true);
                titleView.onSelected(i, total);
            } else {
                titleView.onLeave(i, total, 1f, true);
                titleView.onDeselected(i, total);
            }
        }
        mLastPositionSum = mCurrentIndex;
        if (mIndicator != null) {
            mIndicator.onPageSelected(mCurrentIndex);
            mIndicator.onPageScrolled(mCurrentIndex, 0f, 0);
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mPositions.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View child = mTitleContainer.getChildAt(i);
            mPositions.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositions);
        }
        scrollToTab(mCurrentIndex, 0f);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int total = mTitleContainer.getChildCount();
        float positionSum = position + positionOffset;
        boolean leftToRight = positionSum >= mLastPositionSum;
        mLastPositionSum = positionSum;
        // There is no skim-over setting here as there is in the library. On every scroll event,
        // each tab other than position and position + 1 is told it has fully left.
        for (int i = 0; i < total; i++) {
            IPagerTitleView titleView = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                titleView.onLeave(i, total, positionOffset, leftToRight);
            } else if (i == position + 1) {
                titleView.onEnter(i, total, positionOffset, leftToRight);
            } else {
                titleView.onLeave(i, total, 1f, leftToRight);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollToTab(position, positionOffset);
    }

    public void onPageSelected(int position) {
        mCurrentIndex = position;
        int total = mTitleContainer.getChildCount();
        for (int i = 0; i < total; i++) {
            IPagerTitleView titleView = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                titleView.onSelected(i, total);
            } else {
                titleView.onDeselected(i, total);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    /** Outside adjust mode, scrolls so the tab centre between position and position + 1 sits at the pivot. */
    private void scrollToTab(int position, float positionOffset) {
        // The row always jumps straight to the pivot on each event. The library's navigator has
        // switches for pivot scrolling and smooth scrolling that this one lacks.
        if (mAdjustMode || mPositions.isEmpty() || getWidth() == 0) {
            return;
        }
        int current = Math.max(0, Math.min(position, mPositions.size() - 1));
        int next = Math.min(current + 1, mPositions.size() - 1);
        float centre = mPositions.get(current).exactCenterX()
                + (mPositions.get(next).exactCenterX() - mPositions.get(current).exactCenterX()) * positionOffset;
        mScrollView.scrollTo((int) (centre - getWidth() * mScrollPivotX), 0);
    }
}
