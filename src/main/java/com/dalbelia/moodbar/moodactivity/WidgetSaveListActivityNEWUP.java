/*
 * Hosts a widget list fragment under a transparent action bar with an up button, and clears the
 * new-widget counter when opened. onCreate registers the activity with EventBus and adds the
 * fragment to fragment_container. It then sets the counter to zero through the inherited sp helper
 * and posts a "widgetCount" WidgetNoticeEvent so listeners can react to the reset count.
 */
package com.dalbelia.moodbar.moodactivity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BaseActivity;
import com.dalbelia.moodbar.fragment.WidgetAllListSSaveFragmentNewUP;
import com.dalbelia.moodbar.model.MoodSelectEvent;
import com.dalbelia.moodbar.model.WidgetNoticeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WidgetSaveListActivityNEWUP extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_widget_save_list);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true); //设置返回键可用
            actionBar.setDisplayHomeAsUpEnabled(true); //设置返回键样式
            // A fully transparent colour, so the layout behind the action bar shows through.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setTitle(getString(R.string.my_widget));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        WidgetAllListSSaveFragmentNewUP widgetAllListSSaveFragment = new WidgetAllListSSaveFragmentNewUP();
        transaction.add(R.id.fragment_container, widgetAllListSSaveFragment);
        transaction.commit();

        // The counter is reset before the event is posted, so subscribers handling it read zero.
        sp.setWidgetNewCount(0);
        EventBus.getDefault().post(new WidgetNoticeEvent("widgetCount"));
    }

    /**
     * Main-thread subscriber. Because it is sticky, it also gets the last MoodSelectEvent posted
     * before this activity registered. The body does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getMoodNoticeImg(MoodSelectEvent event) {
    }
}
