/*
 * Records whether the large, medium and small widgets are installed, as three booleans in the
 * "widget_status_prefs" preferences file. Each size has one setter, and each setter logs the new
 * value. Access goes through a synchronized singleton bound to the application context.
 */
package com.dalbelia.moodbar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class WidgetStatusManager {
    private static final String PREFS_NAME = "widget_status_prefs";
    private static final String KEY_LARGE_WIDGET_INSTALLED = "large_widget_installed";
    private static final String KEY_MEDIUM_WIDGET_INSTALLED = "medium_widget_installed";
    private static final String KEY_SMALL_WIDGET_INSTALLED = "small_widget_installed";
    
    public static WidgetStatusManager instance;
    public SharedPreferences preferences;
    
    public WidgetStatusManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    
    /**
     * synchronized makes the null check and the creation one step; later calls return the same
     * object and ignore their context.
     */
    public static synchronized WidgetStatusManager getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the long-lived singleton does not keep an Activity
            // alive.
            instance = new WidgetStatusManager(context.getApplicationContext());
        }
        return instance;
    }
    
    // 设置大号小组件安装状态
    public void setLargeWidgetInstalled(boolean installed) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the log line below can run before the value is saved.
        preferences.edit().putBoolean(KEY_LARGE_WIDGET_INSTALLED, installed).apply();
        Log.i("WidgetStatusManager", "大号小组件安装状态设置为: " + installed);
    }
    
    // 设置中号小组件安装状态
    public void setMediumWidgetInstalled(boolean installed) {
        preferences.edit().putBoolean(KEY_MEDIUM_WIDGET_INSTALLED, installed).apply();
        Log.i("WidgetStatusManager", "中号小组件安装状态设置为: " + installed);
    }

    // 设置小号小组件安装状态
    public void setSmallWidgetInstalled(boolean installed) {
        preferences.edit().putBoolean(KEY_SMALL_WIDGET_INSTALLED, installed).apply();
        Log.i("WidgetStatusManager", "小号小组件安装状态设置为: " + installed);
    }
}
