/*
 * Pages the three repeat settings: position 0 shows EveryDayFragment, 1 EveryWeekFragment, 2
 * MonthRepeatFragment, and any other position EveryDayFragment again. The titles list sets both
 * the page count and each page's tab title.
 */
package com.dalbelia.moodbar.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbelia.moodbar.fragment.EveryDayFragment;
import com.dalbelia.moodbar.fragment.EveryWeekFragment;
import com.dalbelia.moodbar.fragment.MonthRepeatFragment;

import java.util.List;

public class RepeatFragmentAdapter extends FragmentStatePagerAdapter {

    public List titles;

    public Context context;


    public RepeatFragmentAdapter(Context context, FragmentManager supportFragmentManager, List titles) {
        super(supportFragmentManager);
        this.titles = titles;

        this.context = context;

    }


    @Override
    public int getCount() {
        // The page count is the title count, so a list longer than three adds extra daily pages.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment instance is created every time the pager asks for this position.
        if (position == 0) {
            return new EveryDayFragment();
        } else if (position == 1) {
            return new EveryWeekFragment();

        } else if (position == 2) {
            return new MonthRepeatFragment();

        } else {
            return new EveryDayFragment();
        }


    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Elements must be CharSequence or this cast throws.
        return (CharSequence) titles.get(position);
    }

}
