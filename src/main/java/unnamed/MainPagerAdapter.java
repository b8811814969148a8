/*
 * Keeps pages and titles in two parallel lists filled together by addFragment, so index i of one
 * always matches index i of the other. Pages appear in the pager in the order they were added.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of the main screen: the pages in the order they are added, each with its title.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older paging behaviour, where off-screen pages
        // are resumed and learn their visibility through setUserVisibleHint.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
