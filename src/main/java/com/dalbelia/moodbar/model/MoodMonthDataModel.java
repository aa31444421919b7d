package com.dalbelia.moodbar.model;

import java.util.List;

/**
 * Groups a list of MoodDataRecord rows under a date string and a week string. date is public while
 * list and week are package-private, and getList returns the stored list itself, not a copy.
 */
public class MoodMonthDataModel {
    public String date;
    List<MoodDataRecord> list;
    String week;

    public String getDate() {
        return date;
    }

    public List<MoodDataRecord> getList() {
        return list;
    }

    public String getWeek() {
        return week;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setList(List<MoodDataRecord> list) {
        this.list = list;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
