/*
 * Gives a pager one page per title, building a new save fragment for each position, and returns
 * the matching title for each tab.
 */
package com.dalbelia.moodbar.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbelia.moodbar.fragment.WidgetLargeSaveFragmentNEWUPI;
import com.dalbelia.moodbar.fragment.WidgetMediumSaveFragmentNEWUPI;
import com.dalbelia.moodbar.fragment.WidgetTrumpetSaveFragmentNEWUPI;

import java.util.List;

public class WidgetFragmentSaveAdapterNewUP extends FragmentStatePagerAdapter {
    public final List<String> titles;
    public Context context;

    public WidgetFragmentSaveAdapterNewUP(Context context, FragmentManager fm, List<String> titles) {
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
        // Position 0 maps to the trumpet save page, 1 to the medium one and any higher index to
        // the large one, so four titles give two large pages.
        if (position == 0) {
            return new WidgetTrumpetSaveFragmentNEWUPI();
        } else if (position == 1) {
            return new WidgetMediumSaveFragmentNEWUPI();
        } else {
            // The context field is never read here; the page count comes only from titles.size().
            return new WidgetLargeSaveFragmentNEWUPI();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
