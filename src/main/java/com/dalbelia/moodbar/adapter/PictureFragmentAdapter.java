/*
 * Feeds a tabbed pager with one page per entry in titles, using each entry as its tab label.
 * Position 0 gets a new WidgetFragment and every other position a new wallPaperFragment.
 */
package com.dalbelia.moodbar.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbelia.moodbar.fragment.WidgetFragment;
import com.dalbelia.moodbar.fragment.wallPaperFragment;

import java.util.List;

public class PictureFragmentAdapter extends FragmentStatePagerAdapter {

    public List<String> titles;

    public PictureFragmentAdapter(Context ctx, FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }



    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // getItem builds a new fragment on each call. FragmentStatePagerAdapter decides when to
        // call it and saves the state of any page it drops.
        if (position == 0){
            return new WidgetFragment();
        }
        return new wallPaperFragment();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
