/*
 * Plain holder for one settings entry: a title, a subtitle and an int imgIg, with getters, setters
 * and a toString for logging.
 */
package com.dalbelia.moodbar.model;

public class SettingsModel {
    private String titleText,subTitleText;
    /**
     * Package-private int, 0 until setImgIg is called; the class never interprets it.
     */
    int imgIg;

    public int getImgIg() {
        return imgIg;
    }

    public String getSubTitleText() {
        return subTitleText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setImgIg(int imgIg) {
        this.imgIg = imgIg;
    }

    public void setSubTitleText(String subTitleText) {
        this.subTitleText = subTitleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    @Override
    public String toString() {
        // Prints nulls for unset titles and 0 for an unset imgIg.
        return "SettingsModel{" +
                "titleText='" + titleText + '\'' +
                ", subTitleText='" + subTitleText + '\'' +
                ", imgIg=" + imgIg +
                '}';
    }
}
