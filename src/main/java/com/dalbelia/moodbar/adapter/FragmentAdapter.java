/*
 * Supplies a view pager with two kinds of page: a SleepFragment at position 0 and a MoodFragment
 * at every later position. The page count and the tab titles both come from the title list passed
 * in.
 */
package com.dalbelia.moodbar.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbelia.moodbar.fragment.MoodFragment;
import com.dalbelia.moodbar.fragment.SleepFragment;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {

    public List pageTitles;
    public Context context;
    public Activity activity;

    public FragmentAdapter(Activity activity, Context context, FragmentManager fm, List pageTitles) {

        super(fm);
        this.pageTitles = pageTitles;
        this.context = context;
        this.activity = activity;

    }

    @Override
    public int getCount() {
        // The title list alone sets how many pages exist, so two titles give pages 0 and 1.
        return pageTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        Log.i("show getItem", "getItem onCreateView" );
        // A new fragment is built on each call, and every position other than 0 gets a
        // MoodFragment.
        if (position == 0) {

            return new SleepFragment();
        } else {
            return new MoodFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.i("show debug", "Fragment position   " + position);
        // Each title element must be a CharSequence, such as a String, or this cast fails.
        return (CharSequence) this.pageTitles.get(position);
    }

}
