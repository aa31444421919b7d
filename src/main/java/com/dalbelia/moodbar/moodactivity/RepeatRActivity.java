/*
 * Shows a tabbed ViewPager of pages from RepeatFragmentAdapter, with tab titles from the
 * repeat_title_tab array, and opens on the page saved in preferences. onPageSelected keeps
 * currentPage in step with the pager. The confirm button stores currentPage, posts a
 * RepeatNoticeEvent and closes, while the close button finishes without saving.
 */
package com.dalbelia.moodbar.moodactivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.adapter.RepeatFragmentAdapter;
import com.dalbelia.moodbar.model.RepeatNoticeEvent;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class RepeatRActivity extends SwipeActivity {
    public RepeatFragmentAdapter fragmentAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public SharedPreferencesUtil sharedPrefsUtil;
    /**
     * Starts as the saved position, which can be the value 10 that onCreate shows as page 0, until
     * a page selection replaces it.
     */
    public int currentPage = 0;

@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_r);
        sharedPrefsUtil = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());
        String[] titles = getResources().getStringArray(R.array.repeat_title_tab);

        fragmentAdapter = new RepeatFragmentAdapter(this,getSupportFragmentManager(), Arrays.asList(titles));
        currentPage = sharedPrefsUtil.getCurrentRepeatPosition();
        // initViews must run before the pager calls because it assigns viewPager and tabLayout.
        // The adapter is set before setupWithViewPager so that the tabs are built from its pages.
        initViews();
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Up to four pages on each side of the current one stay alive, instead of the default of
        // one.
        viewPager.setOffscreenPageLimit(4);

        Log.i("setCurrentItem11",String.valueOf(sharedPrefsUtil.getCurrentRepeatPosition()));
        // 位置为 10 时显示第 0 页
        if(sharedPrefsUtil.getCurrentRepeatPosition() == 10){
            viewPager.setCurrentItem(0);
        }else{
            viewPager.setCurrentItem(sharedPrefsUtil.getCurrentRepeatPosition());
        }

    }



    public final void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab_player);
        viewPager = (ViewPager) findViewById(R.id.vp_player);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                Log.i("onPageSelected",String.valueOf(i));
                currentPage = i;

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        RelativeLayout closed_repeat_img = (RelativeLayout) findViewById(R.id.closed_repeat_img);
        RelativeLayout right_repeat_img = (RelativeLayout) findViewById(R.id.right_repeat_img);
        closed_repeat_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        right_repeat_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentPage still holds a stored 10 if no page selection replaced it, so 10 is
                // saved as 0, which matches the page onCreate showed.
                if(currentPage ==10){
                    sharedPrefsUtil.setCurrentRepeatPosition(0);
                }else{
                    sharedPrefsUtil.setCurrentRepeatPosition(currentPage);
                }
                Log.i("重复任3233232",String.valueOf(sharedPrefsUtil.getCurrentRepeatPosition()));
                EventBus.getDefault().post(new RepeatNoticeEvent("RepeatNoticeEvent"));
                finish();
            }
        });

    }

}
