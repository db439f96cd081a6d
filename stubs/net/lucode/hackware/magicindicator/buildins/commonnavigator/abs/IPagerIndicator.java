// Stand-in for MagicIndicator's IPagerIndicator (not served by any registry here): the mark
// under the current tab. Tab bounds come as Rects in the navigator's content coordinates.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The library passes PositionData, not Rect.
     */
    void onPositionDataProvide(List<Rect> dataList);
}
