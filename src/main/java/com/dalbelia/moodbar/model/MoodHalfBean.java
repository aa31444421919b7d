package com.dalbelia.moodbar.model;

/**
 * A task tag: imageId holds the tag text shown to the user (e.g. "TO DO") and name a short code.
 * Stored as JSON with fastjson, so it keeps a no-argument constructor and setters.
 */
public class MoodHalfBean {
    private String name;
    private String imageId;

    public MoodHalfBean() {
    }

    public MoodHalfBean(String name, String imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    @Override
    public String toString() {
        return "MoodHalfBean{" +
                "name='" + name + '\'' +
                ", imageId='" + imageId + '\'' +
                '}';
    }
}
