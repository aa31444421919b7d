package com.dalbelia.moodbar.utils;

import static org.robolectric.Shadows.shadowOf;

import com.dalbelia.moodbar.dao.AppDataBase;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of ProjectApplication for each test, so that each test begins
 * as a fresh install: the worker threads the previous test's screens started are let finish and
 * what they posted to the main thread runs against that test's state, and the app's singletons,
 * which keep the previous test's context, are cleared.
 */
public class TestProjectApplication extends ProjectApplication {

    @Override
    public void onCreate() {
        long end = System.currentTimeMillis() + 3000;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-") && thread != Thread.currentThread()) {
                try {
                    thread.join(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        try {
            shadowOf(getMainLooper()).idle();
        } catch (RuntimeException e) {
            // It failed in the previous test's screens, which are gone.
        }
        SharedPreferencesUtil.instance = null;
        UserMsgSetting.instance = null;
        AutoStartPermissionManager.instance = null;
        WidgetStatusManager.instance = null;
        TaskStatusManager.instance = null;
        AppDataBase.instance = null;
        try {
            // The previous test's screens stay subscribed to the default bus.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
