package com.dalbelia.moodbar.activity;

import android.os.Bundle;

import com.dalbelia.moodbar.R;

/**
 * The main screen that hosts the planner, the calendars and the widgets.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
