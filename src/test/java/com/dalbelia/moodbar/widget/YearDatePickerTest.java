package com.dalbelia.moodbar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.YearDateData.TaskIndicatorStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The marks the year picker puts on days: stored to-dos by their state, and repeat rules
 * expanded into the days they fall on (end date and skipped days included).
 */
@RunWith(RobolectricTestRunner.class)
public class YearDatePickerTest {

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    private static long day(String date) {
        try {
            return DAY.parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static TodoDataRecord todo(String date, String status) {
        TodoDataRecord r = new TodoDataRecord();
        r.setMonthandweek(String.valueOf(day(date) + 9 * 3600000L));
        r.setAddnewtime(r.getMonthandweek());
        r.setDate(date);
        r.setMooddescribe("todo " + date);
        r.setTaskStatus(status);
        r.setTaskMode("task");
        r.setRe2("普通任务");
        return r;
    }

    private static RepeatDataRecord repeat(String rule, String content) {
        RepeatDataRecord r = new RepeatDataRecord();
        r.setMonthandweek(String.valueOf(day("2025-03-10") + 10 * 3600000L)); // a Monday
        r.setAddnewtime(r.getMonthandweek());
        r.setDate("2025-03-10");
        r.setCurrentRepeatPosition(rule);
        r.setRepeatContent(content);
        r.setMooddescribe("rule " + rule);
        r.setTaskStatus("1");
        r.setTaskMode("task");
        r.setRe2("重复");
        return r;
    }

    @Test
    public void daysAreMarkedByTheirTodosAndRepeatRules() throws Exception {
        MoodDao dao = AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getMoodDao();
        String future = (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-01-08";
        RepeatDataRecord daily = repeat("0", null);
        daily.setMoodreserve1(String.valueOf(day("2025-03-20"))); // ends on the 20th
        daily.setRe1("[\"2025-03-14\"]");                       // skipped once
        RepeatDataRecord monthly = repeat("2", "[\"15\",\"lastday\"]"); // the 15th and the last day
        monthly.setRe1("[\"2025-05-31\"]");                                 // done once
        Map<String, TaskIndicatorStatus> marks = new HashMap<>(), later = new HashMap<>();
        Thread worker = new Thread(() -> {
            dao.insertTodoDataRecord(todo("2025-01-06", "1"));
            dao.insertTodoDataRecord(todo("2025-01-07", "2"));
            dao.insertTodoDataRecord(todo(future, "1"));
            dao.insertRepeatDataRecord(daily);
            dao.insertRepeatDataRecord(repeat("1", "[0,2]"));                // Mondays and Wednesdays
            dao.insertRepeatDataRecord(monthly);
            dao.insertRepeatDataRecord(repeat("3", null));                   // days 0, 1, 3, 6, 14, then every 14
            marks.putAll(YearDatePicker.loadTaskStatusMap(RuntimeEnvironment.getApplication(), 2025));
            later.putAll(YearDatePicker.loadTaskStatusMap(RuntimeEnvironment.getApplication(), 2027));
        });
        worker.start();
        worker.join();

        // To-dos: open and past red, done green, open and ahead black.
        assertEquals(TaskIndicatorStatus.HAS_PENDING, marks.get("2025-01-06"));
        assertEquals(TaskIndicatorStatus.ALL_COMPLETED, marks.get("2025-01-07"));
        assertEquals(TaskIndicatorStatus.FUTURE_TASK, marks.get(future));
        // Daily from the 10th to its end on the 20th, except the skipped 14th.
        assertEquals(TaskIndicatorStatus.HAS_PENDING, marks.get("2025-03-11"));
        assertEquals(TaskIndicatorStatus.HAS_PENDING, marks.get("2025-03-20"));
        assertNull(marks.get("2025-03-14"));
        assertNull(marks.get("2025-03-21"));
        assertNull(marks.get("2025-03-09"));
        // Weekly on Mondays and Wednesdays.
        assertEquals(TaskIndicatorStatus.HAS_PENDING, marks.get("2025-03-26"));
        assertNull(marks.get("2025-03-25"));
        // Spaced: day 14 and day 28 after the start.
        assertEquals(TaskIndicatorStatus.HAS_PENDING, marks.get("2025-03-24"));
        assertEquals(TaskIndicatorStatus.HAS_PENDING, marks.get("2025-04-07"));
        assertNull(marks.get("2025-03-27"));
        // Monthly on the 15th and on each month's last day, whatever its length.
        assertEquals(TaskIndicatorStatus.HAS_PENDING, marks.get("2025-05-15"));
        assertEquals(TaskIndicatorStatus.HAS_PENDING, marks.get("2025-09-30"));
        assertEquals(TaskIndicatorStatus.HAS_PENDING, marks.get("2025-11-30"));
        assertEquals(TaskIndicatorStatus.HAS_PENDING, marks.get("2026-02-28"));
        assertNull(marks.get("2025-10-30"));
        assertNull(marks.get("2025-05-31"));
        // A rule still running two years on marks its days in the year shown.
        assertNotNull(later.get("2027-06-07"));
    }

    @Test
    public void spacedReviewDaysKeepTheirPlaceAcrossAClockChange() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")); // clocks go back on 2025-11-02
        try {
            RepeatDataRecord spaced = repeat("3", null);
            spaced.setMonthandweek(String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse("2025-10-28").getTime() + 10 * 3600000L));
            spaced.setDate("2025-10-28");
            Map<String, TaskIndicatorStatus> marks = new HashMap<>();
            Thread worker = new Thread(() -> {
                AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getMoodDao().insertRepeatDataRecord(spaced);
                marks.putAll(YearDatePicker.loadTaskStatusMap(RuntimeEnvironment.getApplication(), 2025));
            });
            worker.start();
            worker.join();
            // Day 6 after the start, the first after the change.
            assertEquals(TaskIndicatorStatus.HAS_PENDING, marks.get("2025-11-03"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
