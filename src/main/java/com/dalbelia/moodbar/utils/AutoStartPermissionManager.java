/*
 * Stores two yes/no flags in a private preferences file and shares them through one lazily created
 * instance. Both flags read false until set.
 */
package com.dalbelia.moodbar.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AutoStartPermissionManager {

    public static AutoStartPermissionManager instance;
    public SharedPreferences prefs;

    public AutoStartPermissionManager(Context context) {
        prefs = context.getSharedPreferences("auto_start_permission", Context.MODE_PRIVATE);
    }

    /**
     * Only the application context is used, so a passed Activity is not kept. synchronized stops
     * two first callers from building separate instances.
     */
    public static synchronized AutoStartPermissionManager getInstance(Context context) {
        if (instance == null) {
            instance = new AutoStartPermissionManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isAutoStartAgreed() {
        return prefs.getBoolean("auto_start_agreed", false);
    }

    public void setAutoStartAgreed(boolean agreed) {
        // apply writes to disk asynchronously, but the new value is visible to readers at once.
        prefs.edit().putBoolean("auto_start_agreed", agreed).apply();
    }

    public boolean isAutoStartExplained() {
        return prefs.getBoolean("auto_start_explained", false);
    }

    public void setAutoStartExplained(boolean explained) {
        prefs.edit().putBoolean("auto_start_explained", explained).apply();
    }
}
