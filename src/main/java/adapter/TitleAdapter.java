/*
 * Supplies a MagicIndicator navigator with one scaling title per entry of titles and one line
 * indicator under them; the navigator asks getCount, then getTitleView for each index and
 * getIndicator once. Each title's tap moves the viewPager field to that title's index.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import cn.daltaro.zldkj.baselibrary.scaner.widget.ScaleTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.List;

/**
 * Tab titles of a MagicIndicator bound to a ViewPager (the VIP plan pages): a tap on a title
 * selects its page.
 */
public class TitleAdapter extends CommonNavigatorAdapter {
    public Context context;
    public ViewPager viewPager;
    public List<String> titles;

    public TitleAdapter(Context context, ViewPager viewPager, List<String> titles) {
        this.context = context;
        this.viewPager = viewPager;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null titles list gives zero tabs rather than failing.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // Built on the navigator's context passed in, not the field; index is captured, so each
        // title's tap selects its own page, e.g. the third title calls setCurrentItem(2).
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        titleView.setText(titles.get(index));
        titleView.setTextSize(16);
        titleView.setNormalColor(Color.parseColor("#888888"));
        titleView.setSelectedColor(Color.parseColor("#222222"));
        titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // MODE_EXACTLY keeps the line at the indicator's own width instead of stretching it to the
        // title.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setColors(Color.parseColor("#E0B060"));
        return indicator;
    }
}
