package com.dalbelia.moodbar.test;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbelia.moodbar.model.TodoDataRecord;

import java.util.List;

public class WidgetDataManager {
    private static final String PREFS_NAME = "widget_data";
    private static final String KEY_ITEMS = "widget_items";

    public static void saveItems(Context context, List<TodoDataRecord> items) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = WidgetDataSerializer.serialize(items);
        // apply writes to disk in the background, but loadItems sees the new value at once.
        prefs.edit().putString(KEY_ITEMS, json).apply();
    }

    public static List<TodoDataRecord> loadItems(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key gives null, which the serializer turns into an empty list.
        String json = prefs.getString(KEY_ITEMS, null);
        return WidgetDataSerializer.deserialize(json);
    }

    public static void clearItems(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().remove(KEY_ITEMS).apply();
    }
}
