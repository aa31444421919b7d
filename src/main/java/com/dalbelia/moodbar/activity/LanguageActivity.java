/*
 * Lists the languages from the language_name array (LanguageLocale.languageNames) with the current
 * one checked. A tap is handled by LanguageListAdapter: it stores the index as KEY_LANGUAGE through
 * LanguageLocale.setLanguage, tells the widgets and open screens, and finishes this screen. Every
 * BaseActivity created afterwards reads KEY_LANGUAGE in attachBaseContext, and SettingActivity,
 * which opened this screen, recreates itself on resume when the stored language changed.
 */
package com.dalbelia.moodbar.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.adapter.LanguageListAdapter;
import com.dalbelia.moodbar.utils.LanguageLocale;

/**
 * 语言设置
 */
public class LanguageActivity extends SwipeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        setSwipeAnyWhere(true);

        //透明actionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setTitle(R.string.language);

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter finishes this activity on a tap, so it gets the activity as its context.
        LanguageListAdapter adapter = new LanguageListAdapter(this);
        rv.setAdapter(adapter);
        adapter.updateLanguages(LanguageLocale.languageNames, LanguageLocale.getLanguageIndex());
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
