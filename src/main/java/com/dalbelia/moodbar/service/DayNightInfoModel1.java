package com.dalbelia.moodbar.service;

import com.dalbelia.moodbar.model.MoodImgInfoModel;

import java.util.List;

/**
 * A group of mood stickers: title is the label shown on the group tab, subtitle a second string
 * (the editors look it up as the tab's drawable name) and items the stickers of the group.
 */
public class DayNightInfoModel1 {
    public String title;
    public String subtitle;
    private List<MoodImgInfoModel> items;

    public DayNightInfoModel1(String title, String subtitle, List<MoodImgInfoModel> items) {
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
    }

    public List<MoodImgInfoModel> getItems() {
        return items;
    }
}
