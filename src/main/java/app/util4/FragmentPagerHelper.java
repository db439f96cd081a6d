/*
 * Binds a fixed list of fragments to a ViewPager through an anonymous FragmentPagerAdapter that
 * shows and hides pages rather than removing them. The offscreen limit equals the list size, so
 * every page stays created once it has been reached.
 */
package app.util4;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class FragmentPagerHelper {

    public static void bindFragments(ViewPager viewPager, final List<Fragment> fragments, final FragmentManager fragmentManager) {
        
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup viewGroup, int position) {
                // super attaches or adds the fragment. The extra show transaction undoes an
                // earlier hide from destroyItem, and a failed commit is only printed.
                Fragment fragment = (Fragment) super.instantiateItem(viewGroup, position);
                try {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.show(fragment).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                return fragment;
            }


            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Hides instead of calling super, so the fragment keeps its view and state in the
                // FragmentManager.
                Fragment fragment = fragments.get(position);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.hide(fragment).commit();
            }
        });
        
        viewPager.setOffscreenPageLimit(fragments.size());
    }
}
