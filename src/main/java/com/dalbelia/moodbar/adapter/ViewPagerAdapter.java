/*
 * Keeps four parallel lists that addFragment fills one entry at a time, so one index selects a
 * page's fragment, title, icon resource and extra value together. The pager reads its count,
 * fragments and titles from these lists, and the getters cast each raw entry back to its type.
 */
package com.dalbelia.moodbar.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    public final List fragments, titles;
    public final List tabIconResIds, tabExtras;

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
        fragments = new ArrayList();
        titles = new ArrayList();
        tabIconResIds = new ArrayList();
        tabExtras = new ArrayList();
    }

    /**
     * The four lists must grow together; adding to one list directly would shift pages out of line
     * with their titles and icons.
     */
    public void addFragment(Fragment fragment, String title, int iconResId, int extra) {
        fragments.add(fragment);
        titles.add(title);
        tabIconResIds.add(iconResId);
        tabExtras.add(extra);
    }

    public int getTabIconResId(int position) {
        // The int was boxed into the raw list, so the cast unboxes it; an index outside the list
        // throws.
        return (int) tabIconResIds.get(position);
    }

    public int getTabExtra(int position) {
        return (int) tabExtras.get(position);
    }

    // 返回需要的fragment个数
    @Override
    public int getCount() {
        return fragments.size();
    }

    // 按照索引位置返回fragment
    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    // 返回指定位置的fragment的标题
    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }
}
