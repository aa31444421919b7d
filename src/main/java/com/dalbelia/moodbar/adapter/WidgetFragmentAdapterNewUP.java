/*
 * Supplies a pager with one page per title, each page a new fragment chosen by its position, and
 * uses the same title list for the tab labels.
 */
package com.dalbelia.moodbar.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbelia.moodbar.fragment.WidgetLargeFragmentNEWUP;
import com.dalbelia.moodbar.fragment.WidgetMediumFragmentNEWUP;
import com.dalbelia.moodbar.fragment.WidgetTrumpetFragmentNEWUP;

import java.util.List;

public class WidgetFragmentAdapterNewUP extends FragmentStatePagerAdapter {
    public final List<String> titles;
    public Context context;

    public WidgetFragmentAdapterNewUP(Context context, FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the trumpet fragment, 1 the medium one and every other position the
        // large one; a list of five titles makes pages 2, 3 and 4 all large.
        if (position == 0) {
            return new WidgetTrumpetFragmentNEWUP();
        } else if (position == 1) {
            return new WidgetMediumFragmentNEWUP();
        } else {
            // A new fragment is made on each call, and the state adapter restores saved state into
            // it.
            return new WidgetLargeFragmentNEWUP();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
