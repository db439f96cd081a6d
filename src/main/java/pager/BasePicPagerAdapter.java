package pager;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the picture pagers (camera tabs, picture preview, crop editor); subclasses give the
 * pages.
 */
public abstract class BasePicPagerAdapter extends PagerAdapter {
}
