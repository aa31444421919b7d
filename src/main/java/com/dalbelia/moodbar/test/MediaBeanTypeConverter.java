/*
 * Room converter that reads a JSON string into a List of ImgInfoModel. It returns null for null
 * input and builds a new Gson on each call.
 */
package com.dalbelia.moodbar.test;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MediaBeanTypeConverter {
    @TypeConverter
    public List<ImgInfoModel> stringToSomeObjectList(String data) {
        if (data == null) {
            return null;
        }

        Gson gson = new Gson();
        Type listType = new TypeToken<List<ImgInfoModel>>() {
        }.getType();

        return gson.fromJson(data, listType);
    }
}
