/*
 * Lets the user pick how the weekly view lays out its week: format 0 is the eight-grid layout,
 * format 1 the list. MoodShowFragment opens this screen with request code 1001 and, on RESULT_OK,
 * reads the chosen format from the result extra weekly_display_format (falling back to the stored
 * preference) and switches its weekly pages, which store the mode as the eight-grid flag. The pick
 * is also stored with SharedPreferencesUtil.setWeeklyDisplayFormat; the row marked is the layout
 * the weekly view shows (the eight-grid flag), which its eight-grid button can change too.
 */
package com.dalbelia.moodbar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.adapter.WeeklyThemeAdapter;
import com.dalbelia.moodbar.model.WeeklyThemeItem;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 周视图显示格式
 */
public class WeeklyThemeActivity extends SwipeActivity {

    /**
     * Result extra read by MoodShowFragment.onActivityResult; 0 selects the eight-grid layout.
     */
    public static final String EXTRA_WEEKLY_DISPLAY_FORMAT = "weekly_display_format";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_theme);
        setSwipeAnyWhere(true);

        //透明actionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setTitle(R.string.week_format);

        final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);

        // The list position is the format value: 0 八宫格, 1 列表
        List<WeeklyThemeItem> items = new ArrayList<>();
        items.add(new WeeklyThemeItem("Eight grid", "Seven days and notes in a grid",
                R.drawable.weekly_log_in_pad_for_portrait3x));
        items.add(new WeeklyThemeItem("List", "Seven days one below the other",
                R.drawable.weekly_log_in_phone_for_list3x));

        RecyclerView rv = findViewById(R.id.rv_weekly_theme);
        rv.setLayoutManager(new LinearLayoutManager(this));
        final WeeklyThemeAdapter adapter = new WeeklyThemeAdapter(this, items, sp.isEightGridMode() ? 0 : 1);
        adapter.setOnItemClickListener(new WeeklyThemeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                sp.setWeeklyDisplayFormat(position);

                Intent data = new Intent();
                data.putExtra(EXTRA_WEEKLY_DISPLAY_FORMAT, position);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
