/*
 * Plain holder that groups one day's SleepDataRecord items with that day's date and week text.
 * Unlike ScheduleMonthDataModel it has no toString.
 */
package com.dalbelia.moodbar.model;

import java.util.List;

public class SleepMonthDataModel {
    public String date;
    String week;
    List<SleepDataRecord> list;

    public String getDate() {
        return date;
    }

    /**
     * Returns the held list itself; null until setList is called.
     */
    public List<SleepDataRecord> getList() {
        return list;
    }

    public String getWeek() {
        return week;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setList(List<SleepDataRecord> list) {
        this.list = list;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
