package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int mSpace;

    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The bottom is doubled, so the gap between rows is 2×mSpace, matching the top edge only
        // when combined with the single top inset below.
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace*2;

        // Adding top padding only for the first item to avoid double space between items
        if (parent.getChildAdapterPosition(view) == 0)
            outRect.top = mSpace;
    }
}
