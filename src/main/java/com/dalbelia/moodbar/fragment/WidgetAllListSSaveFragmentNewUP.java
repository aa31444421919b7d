/*
 * Shows the saved widgets as a tabbed pager with the same tab titles as the main widget list,
 * opening on the tab stored as the widget save id. Unlike the main list, each onCreateView
 * inflates a fresh view and rebuilds the pager. It calls initConentView and then initData, in that
 * order, because initData uses the views found first.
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
import com.dalbelia.moodbar.adapter.WidgetFragmentSaveAdapterNewUP;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class WidgetAllListSSaveFragmentNewUP extends Fragment {

    protected SharedPreferencesUtil sp;
    private ViewPager vp_player;
    private TabLayout tab_player;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.v("show debug", "PictureFragment onCreateView");
        View viewContent = inflater.inflate(R.layout.fragment_list_widget_save_newup, container, false);
        //找到组件
        initConentView(viewContent);
        initData();
        return viewContent;
    }

    private void initConentView(View viewContent) {
        tab_player = viewContent.findViewById(R.id.tab_player);
        vp_player = viewContent.findViewById(R.id.vp_player);
    }

    private void initData() {
        // sp is assigned here rather than in onCreateView, so it stays null until initData runs.
        sp = SharedPreferencesUtil.getInstance(getContext());
        String[] widget_title_tab = getResources().getStringArray(R.array.widget_title_tab);
        WidgetFragmentSaveAdapterNewUP widgetFragmentAdapter = new WidgetFragmentSaveAdapterNewUP(getContext(), getChildFragmentManager(),
                Arrays.asList(widget_title_tab));
        vp_player.setAdapter(widgetFragmentAdapter);
        tab_player.setupWithViewPager(vp_player);
        // This follows setAdapter because ViewPager ignores page changes without an adapter.
        // Out-of-range ids are clamped: with three tabs a stored 5 opens index 2, and a negative
        // id opens index 0.
        vp_player.setCurrentItem(sp.getWidgetSaveId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
