package com.dalbelia.moodbar.model;

import java.util.List;

public class ScheduleMonthDataModel {
    /**
     * Public, unlike week and list, so it can be read or written without the getter.
     */
    public String date;
    String week;
    List<TodoDataRecord> list;

    public String getDate() {
        return date;
    }

    /**
     * Returns the held list itself; null until setList is called.
     */
    public List<TodoDataRecord> getList() {
        return list;
    }

    public String getWeek() {
        return week;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setList(List<TodoDataRecord> list) {
        this.list = list;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    @Override
    public String toString() {
        return "ScheduleMonthDataModel{" +
                "date='" + date + '\'' +
                ", week='" + week + '\'' +
                ", list=" + list +
                '}';
    }
}
