/*
 * Shows a tabbed pager of child fragments. onCreateView inflates the layout, bindViews finds the
 * TabLayout and ViewPager, and setupViewPager attaches a PictureFragmentAdapter built from the
 * picture_title_tab string array.
 */
package com.dalbelia.moodbar.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.adapter.PictureFragmentAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

public class PictureFragment extends Fragment {
    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public final void bindViews(View rootView) {
        tabLayout = rootView.findViewById(R.id.tb_vp);
        viewPager = rootView.findViewById(R.id.viewpager);
    }

    /**
     * Must run after bindViews, since it uses both view fields; the child fragment manager ties
     * the pages to this fragment.
     */
    public final void setupViewPager() {
        PictureFragmentAdapter adapter = new PictureFragmentAdapter(getContext(),getChildFragmentManager(),
            Arrays.asList(getResources().getStringArray(R.array.picture_title_tab)));
        viewPager.setAdapter(adapter);
        // Tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.v("show debug","PictureFragment onCreateView");
        rootView = inflater.inflate(R.layout.fragment_picture, container, false);

        bindViews(rootView);
        setupViewPager();

        return rootView;
    }
}
