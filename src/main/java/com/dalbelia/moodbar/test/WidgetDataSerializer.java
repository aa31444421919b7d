package com.dalbelia.moodbar.test;

import com.dalbelia.moodbar.model.TodoDataRecord;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WidgetDataSerializer {
        /**
         * Gson instances are thread-safe, so one static instance serves every call.
         */
        private static final Gson gson = new Gson();

        public static String serialize(List<TodoDataRecord> items) {
            return gson.toJson(items);
        }

        public static List<TodoDataRecord> deserialize(String json) {
            if (json == null || json.isEmpty()) {
                return new ArrayList<>();
            }
            Type listType = new TypeToken<List<TodoDataRecord>>() {}.getType();
            return gson.fromJson(json, listType);
        }
    }
