/*
 * Shows the widget-install tutorial layout under a transparent action bar that has an up button
 * and a localized title.
 */
package com.dalbelia.moodbar.moodactivity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BaseActivity;

/**
 * 小组件添加教程页面，按步骤展示如何把小组件放到桌面
 */
public class WidgetTutorialActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_tutorial);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true); //设置返回键可用
            actionBar.setDisplayHomeAsUpEnabled(true); //设置返回键样式
            // "#00000000" has zero alpha, so the bar itself draws nothing and the layout shows
            // through behind it.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setTitle(getString(R.string.title_how_to_install_widget));
    }
}
