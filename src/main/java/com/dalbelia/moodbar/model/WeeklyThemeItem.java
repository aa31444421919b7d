package com.dalbelia.moodbar.model;

/**
 * One row of the weekly theme list: a name, a short description and an icon drawable id.
 */
public class WeeklyThemeItem {
    private String name;
    private String description;
    private int iconRes;

    public WeeklyThemeItem(String name, String description, int iconRes) {
        this.name = name;
        this.description = description;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }
}
