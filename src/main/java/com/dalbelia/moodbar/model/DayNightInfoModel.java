package com.dalbelia.moodbar.model;

/**
 * Pairs a label with a drawable resource id, e.g. one background thumbnail.
 */
public class DayNightInfoModel {
    private String name;
    private int imageId;

    public DayNightInfoModel(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }
}
