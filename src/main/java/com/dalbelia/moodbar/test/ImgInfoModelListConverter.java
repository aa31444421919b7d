/*
 * Room type converters between a List of ImgInfoModel and its Gson JSON form. A null value maps to
 * null in both directions, and one static Gson instance serves every call.
 */
package com.dalbelia.moodbar.test;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ImgInfoModelListConverter {
    /**
     * Built once and reused by both static converters.
     */
    private static final Gson gson = new Gson();

    @TypeConverter
    public static String fromImgInfoModelList(List<ImgInfoModel> imgInfoModelList) {
        if (imgInfoModelList == null) {
            return null;
        }
        return gson.toJson(imgInfoModelList);
    }

    @TypeConverter
    public static List<ImgInfoModel> toImgInfoModelList(String imgInfoModelListJson) {
        if (imgInfoModelListJson == null) {
            return null;
        }
        //TypeToken keeps the generic element type for Gson
        Type listType = new TypeToken<List<ImgInfoModel>>() {}.getType();
        return gson.fromJson(imgInfoModelListJson, listType);
    }
}
