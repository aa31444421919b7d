/*
 * Builds a year of month calendars eagerly: the constructor creates twelve MonthData objects, and
 * each one fills a 42-cell, Monday-first grid of DayData, padded with the last days of the
 * previous month and the first days of the next. Months use java.util.Calendar's zero-based
 * numbers throughout. DayData's selection and task fields start cleared and change only through
 * setters. Setters for year or month change the stored number only; grids and month names are not
 * rebuilt.
 */
package com.dalbelia.moodbar.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearDateData {
    private int year;
    private List<MonthData> months;

    public YearDateData(int year) {
        this.year = year;
        this.months = new ArrayList<>();
        initYearData();
    }

    private void initYearData() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, Calendar.JANUARY, 1);

        // Indexes 0 to 11 match Calendar.JANUARY to Calendar.DECEMBER, so getMonth takes the same
        // numbers as Calendar.MONTH.
        for (int i = 0; i < 12; i++) {
            MonthData monthData = new MonthData(year, i);
            months.add(monthData);
        }
    }

    public MonthData getMonth(int monthIndex) {
        // An index outside 0 to 11 returns null rather than throwing, so callers must null-check.
        if (monthIndex >= 0 && monthIndex < months.size()) {
            return months.get(monthIndex);
        }
        return null;
    }

    public List<MonthData> getMonths() {
        return months;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public static class MonthData {
        private int year;
        private int month;
        private String monthName;
        private List<DayData> days;

        public MonthData(int year, int month) {
            this.year = year;
            this.month = month;
            this.monthName = getMonthName(month);
            this.days = new ArrayList<>();
            initMonthData();
        }

        /**
         * month must be 0 to 11, or the array lookup throws ArrayIndexOutOfBoundsException; the
         * names are always English, whatever the device locale.
         */
        private String getMonthName(int month) {
            String[] monthNames = {
                    "January", "February", "March", "April", "May", "June",
                    "July", "August", "September", "October", "November", "December"
            };
            return monthNames[month];
        }

        private void initMonthData() {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, 1);

            // Number of leading cells before the 1st in a Monday-first week
            int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so (d + 5) % 7 maps Monday 2
            // to 0, Tuesday 3 to 1 and Sunday 1 to 6; a month whose 1st is a Sunday gets six
            // leading cells.
            int startOffset = (firstDayOfWeek + 5) % 7;

            int daysInCurrentMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            Calendar prevMonthCalendar = Calendar.getInstance();
            // For month 0 this sets month -1, which the default lenient Calendar rolls to December
            // of the previous year, so the YEAR and MONTH read back below are already normalized.
            prevMonthCalendar.set(year, month - 1, 1);
            int daysInPrevMonth = prevMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Counting i down from startOffset - 1 adds the previous month's days in ascending
            // order, ending on its last day: an offset of 3 after a 31-day month gives 29, 30, 31.
            for (int i = startOffset - 1; i >= 0; i--) {
                DayData prevDay = new DayData(prevMonthCalendar.get(Calendar.YEAR),
                        prevMonthCalendar.get(Calendar.MONTH), daysInPrevMonth - i, false);
                days.add(prevDay);
            }

            for (int i = 1; i <= daysInCurrentMonth; i++) {
                DayData day = new DayData(year, month, i, true);
                days.add(day);
            }

            // Fill up to a fixed 6x7 grid with days of the next month
            int remainingCells = 42 - days.size();
            // remainingCells ranges from 5 (six leading cells plus 31 days) to 14 (a 28-day month
            // starting on Monday); month + 1 for December rolls over to January of the next year
            // in the same lenient way.
            Calendar nextMonthCalendar = Calendar.getInstance();
            nextMonthCalendar.set(year, month + 1, 1);
            for (int i = 1; i <= remainingCells; i++) {
                DayData nextDay = new DayData(nextMonthCalendar.get(Calendar.YEAR),
                        nextMonthCalendar.get(Calendar.MONTH), i, false);
                days.add(nextDay);
            }
        }

        public List<DayData> getDays() {
            return days;
        }

        public int getMonth() {
            return month;
        }

        public String getMonthName() {
            return monthName;
        }

        public int getYear() {
            return year;
        }

        public void setDays(List<DayData> days) {
            this.days = days;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setMonthName(String monthName) {
            this.monthName = monthName;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }

    /**
     * Every DayData starts at NONE, and nothing here derives a status from the task flags or
     * count, so callers must set it.
     */
    public enum TaskIndicatorStatus {
        NONE,
        ALL_COMPLETED,
        HAS_PENDING,
        FUTURE_TASK
    }

    public static class DayData {
        private int year;
        private int month;
        private int day;
        private boolean isCurrentMonth;
        private boolean isSelected;
        /**
         * hasTaskCompleted, hasTaskPending, taskCount and taskIndicatorStatus are set
         * independently, so nothing keeps them consistent, and both flags can be true at once.
         */
        private boolean hasTaskCompleted;
        private boolean hasTaskPending;
        private int taskCount;
        private TaskIndicatorStatus taskIndicatorStatus;

        public DayData(int year, int month, int day, boolean isCurrentMonth) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.isCurrentMonth = isCurrentMonth;
            this.isSelected = false;
            this.hasTaskCompleted = false;
            this.hasTaskPending = false;
            this.taskCount = 0;
            this.taskIndicatorStatus = TaskIndicatorStatus.NONE;
        }

        public String getDateString() {
            // month is zero-based, so month 11 and day 5 format as 12-05, while %04d pads the year
            // to four digits.
            return String.format("%04d-%02d-%02d", year, month + 1, day);
        }

        public int getDay() {
            return day;
        }

        public int getMonth() {
            return month;
        }

        public int getTaskCount() {
            return taskCount;
        }

        public TaskIndicatorStatus getTaskIndicatorStatus() {
            return taskIndicatorStatus;
        }

        public int getYear() {
            return year;
        }

        public boolean hasTaskCompleted() {
            return hasTaskCompleted;
        }

        public boolean hasTaskPending() {
            return hasTaskPending;
        }

        public boolean isCurrentMonth() {
            return isCurrentMonth;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Compares against the current time in the default time zone on each call, so the result
         * can change at midnight without any field changing.
         */
        public boolean isToday() {
            Calendar today = Calendar.getInstance();
            return year == today.get(Calendar.YEAR) &&
                    month == today.get(Calendar.MONTH) &&
                    day == today.get(Calendar.DAY_OF_MONTH);
        }

        public void setCurrentMonth(boolean currentMonth) {
            isCurrentMonth = currentMonth;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setHasTaskCompleted(boolean hasTaskCompleted) {
            this.hasTaskCompleted = hasTaskCompleted;
        }

        public void setHasTaskPending(boolean hasTaskPending) {
            this.hasTaskPending = hasTaskPending;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setTaskCount(int taskCount) {
            this.taskCount = taskCount;
        }

        public void setTaskIndicatorStatus(TaskIndicatorStatus taskIndicatorStatus) {
            this.taskIndicatorStatus = taskIndicatorStatus;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }
}
