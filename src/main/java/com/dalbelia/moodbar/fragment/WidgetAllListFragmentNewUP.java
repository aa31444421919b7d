/*
 * Hosts a tabbed pager of widget lists, a badge counting new widgets, a tutorial button and a
 * saved-list button. onCreateView builds the view once and keeps it in viewContent. It fills the
 * badge from SharedPreferencesUtil, wires both buttons, builds the pager through initData and only
 * then subscribes to EventBus. On the main thread, events with message "widgetCount" refresh the
 * badge from the stored count, and "widgetCommonPage0" to "widgetCommonPage2" switch the pager
 * page. onDestroy ends the subscription.
 */
package com.dalbelia.moodbar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.adapter.WidgetFragmentAdapterNewUP;
import com.dalbelia.moodbar.model.WidgetNoticeEvent;
import com.dalbelia.moodbar.moodactivity.WidgetSaveListActivityNEWUP;
import com.dalbelia.moodbar.moodactivity.WidgetTutorialActivity;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WidgetAllListFragmentNewUP extends Fragment {

    protected SharedPreferencesUtil sp;
    private ViewPager vp_player;
    private TabLayout tab_player;
    View viewContent;
    TextView text_widget_count;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.v("show debug", "PictureFragment onCreateView");
        // viewContent is non-null after the first call, so later calls return the same view
        // without rebuilding it, rewiring listeners or registering again.
        if (viewContent == null) {
            viewContent = inflater.inflate(R.layout.fragment_list_widget_newup, container, false);
            // sp is set before anything reads it, including the event handler, which relies on it
            // being ready.
            sp = SharedPreferencesUtil.getInstance(getContext());
            //找到组件
            initConentView(viewContent);
            ImageView widget_save_list = (ImageView) viewContent.findViewById(R.id.widget_save_list);
            text_widget_count = (TextView) viewContent.findViewById(R.id.text_widget_count);
            // A stored count of 3 shows "3"; zero or a negative count hides the badge and frees
            // its layout space.
            if (sp.getWidgetNewCount() > 0) {
                text_widget_count.setText(String.valueOf(sp.getWidgetNewCount()));
                text_widget_count.setVisibility(View.VISIBLE);
            } else {
                text_widget_count.setVisibility(View.GONE);
            }
            ImageView widget_video = (ImageView) viewContent.findViewById(R.id.widget_video);
            widget_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WidgetTutorialActivity.class);
                    startActivity(intent);
                }
            });
            widget_save_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WidgetSaveListActivityNEWUP.class);
                    // WidgetAllListSSaveFragmentNewUP opens its pager at getWidgetSaveId, so
                    // resetting the id to 0 makes that pager start on its first tab.
                    sp.setWidgetSaveId(0);
                    startActivity(intent);
                    // Only the stored count is cleared here; the visible badge changes on the next
                    // "widgetCount" event or a freshly built view.
                    sp.setWidgetNewCount(0);
                }
            });
            initData();
            // Registered once the badge and pager are set, since a sticky event is delivered
            // during register.
            //在使用EventBus之前需要调用这个方法
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);// 注册
            }
        }
        return viewContent;
    }

    private void initConentView(View viewContent) {
        tab_player = viewContent.findViewById(R.id.tab_player);
        vp_player = viewContent.findViewById(R.id.vp_player);
    }

    private void initData() {
        // The tab titles come from the widget_title_tab array, which is passed to the adapter as a
        // fixed-size list backed by that array.
        String[] widget_title_tab = getResources().getStringArray(R.array.widget_title_tab);
        WidgetFragmentAdapterNewUP widgetFragmentAdapter = new WidgetFragmentAdapterNewUP(getContext(), getChildFragmentManager(),
                Arrays.asList(widget_title_tab));
        vp_player.setAdapter(widgetFragmentAdapter);
        // This runs after setAdapter so that the tabs are built from the adapter's page titles and
        // stay synced with swipes.
        tab_player.setupWithViewPager(vp_player);
    }

    // 设置接收消息的机制
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWidgetNoticeImg(WidgetNoticeEvent exchangeEvent) {
        Log.i("setWidgetList32323", exchangeEvent.getExchangeEventMsg());
        // Messages are matched exactly and any other message is ignored. The checks are
        // independent, but the strings are distinct, so at most one branch runs per event.
        if (exchangeEvent.getExchangeEventMsg().equals("widgetCount")) {
            if (sp.getWidgetNewCount() > 0) {
                text_widget_count.setText(String.valueOf(sp.getWidgetNewCount()));
                text_widget_count.setVisibility(View.VISIBLE);
            } else {
                text_widget_count.setVisibility(View.GONE);
            }
        }
        if (exchangeEvent.getExchangeEventMsg().equals("widgetCommonPage0")) {
            // ViewPager clamps out-of-range indexes, so with fewer pages a request for a higher
            // page lands on the last one.
            vp_player.setCurrentItem(0);
        }
        if (exchangeEvent.getExchangeEventMsg().equals("widgetCommonPage1")) {
            vp_player.setCurrentItem(1);
        }
        if (exchangeEvent.getExchangeEventMsg().equals("widgetCommonPage2")) {
            vp_player.setCurrentItem(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onDestroyView keeps the subscription for as long
        // as the cached view lives.
        EventBus.getDefault().unregister(this);
    }
}
