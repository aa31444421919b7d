/*
 * Mutable holder for a name, an int image id and a fonts string. The constructor sets all three,
 * and each can be replaced later through its setter; no value is checked, so null or empty strings
 * are stored as given.
 */
package com.dalbelia.moodbar.model;

public class DayNightInfoModelFonts {

    private String name;
    private int imageId;
    private String  fonts;

    public DayNightInfoModelFonts(String name, int imageId, String fonts) {
        this.name = name;
        this.imageId = imageId;
        this.fonts = fonts;
    }

    public String getFonts() {
        return fonts;
    }

    public int getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }

    public void setFonts(String fonts) {
        this.fonts = fonts;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setName(String name) {
        this.name = name;
    }

}
