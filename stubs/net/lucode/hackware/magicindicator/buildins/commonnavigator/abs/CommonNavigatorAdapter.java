// Stand-in for MagicIndicator's CommonNavigatorAdapter (not served by any registry here): what
// a CommonNavigator asks for its tabs.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * This lacks the library's notifyDataSetChanged.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** The tab at index; the navigator shows it if it is a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator drawn over the tabs, or null for none; shown if it is a View. */
    public abstract IPagerIndicator getIndicator(Context context);
}
