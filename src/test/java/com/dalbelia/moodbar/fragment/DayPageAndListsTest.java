/*
 * Robolectric tests that fill the app's Room database with to-dos, repeat rules, text notes and
 * plans, start MainActivity through AppRun, and read the planner's day pages, month list and week
 * list to check which rows show on which day. Database work goes through db(), which runs each
 * callable on a one-off worker thread. View work stays on the main looper and moves forward
 * through settle(), and AppRun.waitFor polls conditions that depend on both. dayRows and listRows
 * flatten rows to strings ("@date", "#tag", text), and section and only narrow them, so each test
 * compares just the rows carrying its own nanoTime tag in a database that earlier tests in the JVM
 * may already have filled. Drags start with a long press sent as MotionEvents, then call the
 * ItemTouchHelper callback's onMove and clearView directly, the callback being read by reflection.
 */
package com.dalbelia.moodbar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.AppRun;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodDataRecordALL;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TextDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.TodoMonthDataRecord;
import com.dalbelia.moodbar.model.TodoWeekDataRecord;
import com.dalbelia.moodbar.moodactivity.EditTaskActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateTextActivity;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The planner's day page, month list and week list over to-dos stored the way the task editor
 * stores them: what each shows on which day, tapping and dragging tasks, and the plan pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DayPageAndListsTest {

    /**
     * Milliseconds in 24 hours (24 × 3,600,000), used to step from one midnight to the same clock
     * time a whole number of days later.
     */
    private static final long DAY = 86400000L;
    /**
     * Renders millis as yyyy-MM-dd in the default time zone; the same form is written into each
     * record's date field and appears in the lists' date rows, so the two compare directly.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

    // ---- records as EditTaskActivity.addNewTask stores them ----

    private TodoDataRecord todo(String text, long at) {
        // Every time field gets the same decimal millis, so the task's day and time of day both
        // come from `at`; later checks read monthandweek and addnewtime to see that a moved task
        // kept its time of day.
        TodoDataRecord r = new TodoDataRecord();
        r.setMonthandyear(String.valueOf(at));
        r.setMonthandweek(String.valueOf(at));
        r.setAddnewtime(String.valueOf(at));
        // The group the pages show as the title row "#TO DO"; the grouping test sets "Work"
        // instead to get a second title row.
        r.setModifytime("TO DO");
        r.setMooddescribe(text);
        r.setRe4("false-0");
        r.setMoodid("10");
        r.setMoodreserve2("0-0");
        r.setMoodreserve3("0");
        // The stored day the drag tests compare against after a move, e.g. waiting for getDate()
        // to equal the target day.
        r.setDate(day.format(at));
        r.setRe2("普通任务");
        r.setMoodnowtime("4070908800000");
        // "1" is the open status; tapping the status icon is expected to turn it into "2".
        r.setTaskStatus("1");
        r.setTaskMode("task");
        r.setMoodimg(String.valueOf(System.currentTimeMillis()));
        r.setAddTaskTime(String.valueOf(at));
        return r;
    }

    /** A repeat rule: position "1" weekly (content: weekday indexes, 0 = Monday), "3" every 2 weeks. */
    private RepeatDataRecord repeat(String text, long start, String position, String content, long endDay) {
        // A rule carries the to-do fields plus rule fields: the position goes into both moodid and
        // currentRepeatPosition, the weekday list into repeatContent, and the end day as millis
        // into moodreserve1.
        RepeatDataRecord r = new RepeatDataRecord();
        r.setMonthandyear(String.valueOf(start));
        r.setMonthandweek(String.valueOf(start));
        r.setAddnewtime(String.valueOf(start));
        r.setModifytime("TO DO");
        r.setMooddescribe(text);
        r.setMoodid(position);
        r.setMoodreserve2("0-0");
        r.setMoodreserve3("0");
        r.setRepeatContent(content);
        r.setTaskMode("task");
        r.setTaskStatus("1");
        r.setDate(day.format(start));
        r.setCurrentRepeatPosition(position);
        r.setRe2("重复");
        r.setRe4("false-0");
        // End of the rule as millis; the ended-rule test passes yesterday's midnight, so that rule
        // must show on no day from today on.
        r.setMoodreserve1(String.valueOf(endDay));
        r.setMoodimg(String.valueOf(System.currentTimeMillis()));
        r.setAddTaskTime(String.valueOf(start));
        return r;
    }

    // ---- helpers ----

    private static MoodDao dao() {
        // Looks the DAO up through AppDataBase.getInstance for the Robolectric application on each
        // call.
        return AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getMoodDao();
    }

    /** Room refuses the main thread (the test's own), so database work runs on a worker. */
    private static <T> T db(Callable<T> work) {
        // A new single-thread executor per call; get() blocks the test thread until the work is
        // done, so the caller's next line sees the work's writes.
        ExecutorService ex = Executors.newSingleThreadExecutor();
        try {
            return ex.submit(work).get();
        } catch (Exception e) {
            // Covers interruption and an exception thrown inside the work (arriving as an
            // ExecutionException), so the lambdas in the tests need no throws clause.
            throw new IllegalStateException(e);
        } finally {
            // Shut down in every case so no worker thread outlives the call.
            ex.shutdown();
        }
    }

    /**
     * First to-do whose text equals the given one, or null when none is stored; tests read null as
     * "nested away from the to-do table" and non-null as "a to-do of its own".
     */
    private static TodoDataRecord stored(String text) {
        return db(() -> {
            for (TodoDataRecord r : dao().findAllTodoDataRecord()) {
                if (text.equals(r.getMooddescribe())) return r;
            }
            return null;
        });
    }

    /** Midnight of today plus the given days, plus the given hours. */
    private static long at(int days, int hours) {
        // Clears the clock fields to midnight before adding, so at(1, 9) is tomorrow at 09:00 and
        // at(-1, 10) yesterday at 10:00, whatever the time of the run.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        // Hours are added after days, so at(0, 9) + 1,800,000 ms in the first test lands at 09:30
        // the same day.
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c.getTimeInMillis();
    }

    /** 0 = Monday .. 6 = Sunday, as the repeat rules store weekdays. */
    private static int weekdayIndex(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        // Calendar counts Sunday = 1 .. Saturday = 7; adding 5 and taking the result mod 7 maps
        // Monday (2) to 0, Saturday (7) to 5 and Sunday (1) to 6.
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /**
     * Lets posted and delayed main-thread work run (loads post with delays of up to 500 ms), the
     * clock moving with real time so that background loads keep pace.
     */
    private static void settle() {
        // Six rounds of 40 ms real sleep and 100 ms of looper time give 600 ms of posted-work
        // time, past the 500 ms delays; the sleeps let worker threads finish the reads whose
        // results they post back.
        for (int i = 0; i < 6; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared, so the test thread's state is
                // kept.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Starts the app and lets its start-up work (some of it delayed by up to 800 ms) run. The
     * selected date is set first: pages left registered by an earlier test in this JVM read it
     * when the start posts its notices.
     */
    private static MainActivity start() {
        // Robolectric hands every broadcast to one instance of each widget provider, whose worker
        // threads then share its lists (a device makes one per broadcast). These tests place no widget.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Each registered receiver that is a widget provider is unregistered before the app
        // starts.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof android.appwidget.AppWidgetProvider) {
                app.unregisterReceiver(w.broadcastReceiver);
            }
        }
        // Set before AppRun.startToMain so the pages this start opens and any left from earlier
        // tests all take today as the selected day.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setSelectDate(new SimpleDateFormat("yyyy-MM-dd").format(at(0, 0)));
        MainActivity main = AppRun.startToMain();
        // Two rounds give 1.2 s of looper time, more than the 800 ms start-up delay.
        settle();
        settle();
        return main;
    }

    /**
     * The planner tab is found by type among the activity's attached fragments; a missing tab
     * fails the test at once rather than causing a null dereference later.
     */
    private static MoodShowFragment planner(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoodShowFragment) return (MoodShowFragment) f;
        }
        throw new AssertionError("planner tab missing");
    }

    /** Switches the planner's period (its tab buttons ignore taps closer than 300 ms). */
    private static void tap(View v) throws InterruptedException {
        // 350 ms of real time keeps consecutive taps more than 300 ms apart; settle afterwards
        // lets the newly shown pages load.
        Thread.sleep(350);
        v.performClick();
        settle();
    }

    /** Day page rows: "#tag" for a title row, else the text. */
    private static List<String> dayRows(MoodShowFragmentSimple page) {
        List<String> rows = new ArrayList<>();
        // Reads the page's backing record list rather than its views, so rows scrolled off screen
        // count too, and list indexes equal adapter positions.
        for (MoodDataRecordALL r : MoodShowFragmentSimple.getMoodRecords(page)) {
            String m = r.getModifytime();
            rows.add(m != null && m.startsWith("TODOTITLE") ? "#" + m.substring(9) : r.getMooddescribe());
        }
        return rows;
    }

    /** List rows: "@yyyy-MM-dd" for a date row, "#tag" for a title row, else the text. */
    private static List<String> listRows(List<TodoDataRecord> list) {
        List<String> rows = new ArrayList<>();
        for (TodoDataRecord r : list) {
            String m = r.getModifytime();
            // Date rows are told by moodreserve5 "DATE_ITEM" and tested first, so a date row is
            // never read as a title or task row.
            if ("DATE_ITEM".equals(r.getMoodreserve5())) rows.add("@" + r.getDate());
            else if (m != null && m.startsWith("TODOTITLE")) rows.add("#" + m.substring(9));
            else rows.add(r.getMooddescribe());
        }
        return rows;
    }

    /** The rows under one day's date row, up to the next date row. */
    private static List<String> section(List<String> rows, String date) {
        // Returns null when the date has no row, which monthOf's wait takes as "not loaded yet";
        // an empty list means the date row is shown with nothing under it.
        int i = rows.indexOf("@" + date);
        List<String> out = new ArrayList<>();
        if (i < 0) return null;
        // Copies rows until the next string beginning with "@", the following date row, or the end
        // of the list.
        for (int k = i + 1; k < rows.size() && !rows.get(k).startsWith("@"); k++) out.add(rows.get(k));
        return out;
    }

    /** The list fragment among three pages whose days include the given date, once it has loaded it. */
    private static ScheduleFragment monthOf(MoodShowFragment p, String date) {
        // Walks the planner's month pages and returns the first whose viewMonth starts with the
        // date's yyyy-MM, once that page has loaded.
        for (Fragment f : p.moodShowFragmentMonthlyList) {
            ScheduleFragment m = (ScheduleFragment) f;
            // substring(0, 7) keeps the "yyyy-MM" part of viewMonth, so any day of that month
            // matches.
            if (date.startsWith(m.viewMonth.substring(0, 7))) {
                // The month loads a few days at a time; the wait asks for the date's row and for
                // the loaded-day count to reach the month's day count, so sections later in the
                // month are not read half filled.
                AppRun.waitFor(() -> {
                    settle();
                    return section(listRows(ScheduleFragment.getMonthDisplayList(m)), date) != null
                            && ScheduleFragment.getCurrentLoadedDays(m) == ScheduleFragment.getAllMonthDaysList(m).size();
                });
                return m;
            }
        }
        throw new AssertionError("no month page for " + date);
    }

    /**
     * Returns the week page whose seven days contain the date, once its display list has at least
     * seven rows; a caller that needs particular task rows waits again for them, as the weekly
     * drag test does.
     */
    private static ScheduleFragmentWeekly weekOf(MoodShowFragment p, String date) {
        for (Fragment f : p.moodShowFragmentWeeklyList) {
            ScheduleFragmentWeekly w = (ScheduleFragmentWeekly) f;
            if (w.getFweekDayLists(w.viewWeek).contains(date)) {
                AppRun.waitFor(() -> {
                    settle();
                    return w.getWeekDisplayList().size() >= 7;
                });
                return w;
            }
        }
        throw new AssertionError("no week page for " + date);
    }

    private static ItemTouchHelper.Callback callbackOf(ItemTouchHelper helper) throws Exception {
        // ItemTouchHelper keeps its Callback in the private field mCallback with no getter, so
        // reflection reads it; the tests call onMove and clearView on it directly instead of
        // playing a whole gesture.
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        return (ItemTouchHelper.Callback) f.get(helper);
    }

    /** Presses on a row until the long press fires, as a finger starting a drag. */
    private static RecyclerView.ViewHolder longPress(RecyclerView rv, int position) {
        // The row must be laid out and have a view holder; otherwise the assertion fails with the
        // position it was asked for.
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", vh);
        // Touch point 5 px inside the row's left edge, at its vertical centre; dragAcross measures
        // its sideways move from the same x.
        float x = vh.itemView.getLeft() + 5, y = vh.itemView.getTop() + vh.itemView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving the looper 100 ms past the long-press timeout lets the pending long press fire,
        // which ItemTouchHelper takes as the start of a drag when long-press dragging is on; no
        // ACTION_UP follows, and clearView ends the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        return vh;
    }

    // ---- tests ----

    @Test
    public void threeTodosShowOnTheirDaysAndADragMovesOneToAnotherDay() throws Exception {
        // The nanoTime tag keeps this run's texts apart from rows other tests left in the shared
        // database, and only() filters by it.
        String tag = "job" + System.nanoTime();
        String a = tag + "-A", b = tag + "-B", r = tag + "-R";
        String today = day.format(at(0, 0)), tomorrow = day.format(at(1, 0)), nextWeek = day.format(at(7, 0));
        db(() -> {
            dao().insertTodoDataRecord(todo(a, at(0, 9)));
            dao().insertTodoDataRecord(todo(b, at(1, 10)));
            // A weekly rule on today's weekday starting at 09:30, 1,800,000 ms after A, and ending
            // in 60 days: it is due today and a week from today, not tomorrow.
            dao().insertRepeatDataRecord(repeat(r, at(0, 9) + 1800000L, "1", "[" + weekdayIndex(at(0, 0)) + "]", at(60, 0)));
            TextDataRecord note = new TextDataRecord();
            note.setMooddescribe(tag + "-text");
            note.setMonthandyear(String.valueOf(at(0, 12)));
            note.setMonthandweek(String.valueOf(at(0, 12)));
            note.setAddnewtime(String.valueOf(at(0, 12)));
            // Dated today at noon, so the text card appears on today's page beside the tasks.
            note.setMoodreserve5("1");
            note.setDate(today);
            dao().insertTextDataRecord(note);
            return null;
        });

        MainActivity main = start();
        MoodShowFragment p = planner(main);
        // Index 1 of the day pages holds today (asserted below through dateIndex) and index 2 is
        // used as tomorrow.
        MoodShowFragmentSimple todayPage = p.moodShowFragmentSimpleList.get(1);
        MoodShowFragmentSimple tomorrowPage = p.moodShowFragmentSimpleList.get(2);
        AppRun.waitFor(() -> dayRows(todayPage).contains(a) && dayRows(tomorrowPage).contains(b));
        List<String> rows = dayRows(todayPage);
        System.out.println("Day page " + todayPage.dateIndex + ": " + rows);
        assertEquals(today, todayPage.dateIndex);
        // The title row comes before A, the rule's occurrence shows today, and B, dated tomorrow,
        // does not.
        assertTrue(rows.indexOf("#TO DO") < rows.indexOf(a) && rows.contains(r) && !rows.contains(b));
        assertFalse(dayRows(tomorrowPage).contains(a) || dayRows(tomorrowPage).contains(r));

        // The day's text card opens the text editor.
        RecyclerView inner = todayPage.imgAdapterDlALl_2.rv_img_Dl;
        // Positions in the record list serve as adapter positions of the page's inner list, since
        // both come from the same records.
        inner.findViewHolderForAdapterPosition(rows.indexOf(tag + "-text")).itemView.findViewById(R.id.content_TEXT).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only
        // activities started after this one.
        assertEquals(EditUpdateTextActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Tapping the task's text offers to edit it, which opens its editor; tapping its status
        // icon completes it.
        RecyclerView.ViewHolder rowA = inner.findViewHolderForAdapterPosition(rows.indexOf(a));
        rowA.itemView.findViewById(R.id.content_TODO).performClick();
        settle();
        // Tapping the task text opens a dialog; its edit entry starts EditTaskActivity with the
        // record's id in the "editId" extra, and -1 stands for "absent" in the check.
        ShadowDialog.getLatestDialog().findViewById(R.id.more_select_rl_edit).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditTaskActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(stored(a).getId(), edit.getIntExtra("editId", -1));
        rowA.itemView.findViewById(R.id.task_img_item_TODO).performClick();
        // The status icon writes status "2" off the main thread, so the test polls the database
        // rather than asserting at once.
        AppRun.waitFor(() -> "2".equals(stored(a).getTaskStatus()));

        // A drag ending on the day page refreshes the widgets' week of to-dos and tells them.
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(main);
        // A's position is read again because completing it may reorder the page.
        int posA = dayRows(todayPage).indexOf(a);
        RecyclerView.ViewHolder held = longPress(inner, posA);
        // clearView ends the drag the long press began; on the day page that end refreshes the
        // widgets' stored day lists and sends the data-update broadcast checked below.
        callbackOf(MoodShowFragmentSimple.getItemTouchHelper(todayPage)).clearView(inner, held);
        settle();
        int slot = weekdayIndex(at(0, 0));
        // Widget day lists are stored per weekday slot 0..6 behind getters
        // getMListLarge0..getMListLarge6; reflection picks today's slot, e.g. getMListLarge2 on a
        // Wednesday.
        String widgetDay = (String) SharedPreferencesUtil.class.getMethod("getMListLarge" + slot).invoke(sp);
        System.out.println("Widget list for today: " + widgetDay);
        assertTrue(widgetDay.contains(a) && widgetDay.contains(r));
        boolean told = false;
        // The broadcast list is copied first, so iterating it is not disturbed if the app sends
        // more broadcasts meanwhile.
        for (Intent i : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
            told |= "com.skywang.test.DATA_UPDATE_ACTION".equals(i.getAction());
        }
        assertTrue(told);

        // The month list: each day's tasks under its title row, the weekly rule on its weekday.
        tap(p.tvMonthly);
        ScheduleFragment month = monthOf(p, today);
        List<String> mrows = listRows(ScheduleFragment.getMonthDisplayList(month));
        System.out.println("Month list " + today + ": " + section(mrows, today));
        // only() keeps each group's title row before its first tagged row, so today reads title,
        // A, then the rule at 09:30.
        assertEquals(List.of("#TO DO", a, r), only(section(mrows, today), tag));
        assertEquals(List.of("#TO DO", b), only(section(listRows(ScheduleFragment.getMonthDisplayList(monthOf(p, tomorrow))), tomorrow), tag));
        // A week from today is the rule's next weekday within its 60 days, so it appears there
        // alone under its title.
        assertEquals(List.of("#TO DO", r), only(section(listRows(ScheduleFragment.getMonthDisplayList(monthOf(p, nextWeek))), nextWeek), tag));

        // The week list and its days.
        tap(p.tvWeekly);
        List<String> wrows = listRows(weekOf(p, today).getWeekDisplayList());
        System.out.println("Week list " + today + ": " + section(wrows, today));
        assertEquals(List.of("#TO DO", a, r), only(section(wrows, today), tag));
        assertEquals(List.of("#TO DO", b), only(section(listRows(weekOf(p, tomorrow).getWeekDisplayList()), tomorrow), tag));

        // Dragging A in the month list onto another day's date row moves it there in the database.
        tap(p.tvMonthly);
        // The target is yesterday, or the 3rd when today is the 1st, so it always lies in today's
        // month and on neither today nor tomorrow.
        String target = day.format(at(today.endsWith("-01") ? 2 : -1, 0));
        ScheduleFragment m = monthOf(p, target);
        RecyclerView rv = ScheduleFragment.getMoodRvImgShop(m);
        List<TodoDataRecord> shown = ScheduleFragment.getMonthDisplayList(m);
        // Both indexes come from the same display list the adapter shows, so they serve as adapter
        // positions.
        int from = listRows(shown).indexOf(a), to = listRows(shown).indexOf("@" + target);
        RecyclerView.ViewHolder dragged = longPress(rv, from);
        ItemTouchHelper.Callback cb = callbackOf(ScheduleFragment.getItemTouchHelper(m));
        // onMove returning true means the list accepted the drop onto the date row.
        assertTrue(cb.onMove(rv, dragged, rv.findViewHolderForAdapterPosition(to)));
        cb.clearView(rv, dragged);
        AppRun.waitFor(() -> target.equals(stored(a).getDate()));
        TodoDataRecord moved = stored(a);
        System.out.println("Moved " + a + " to " + moved.getDate() + " at " + moved.getMonthandweek());
        // A stood at 09:00, so after the move it should hold the target's local midnight plus 9 ×
        // 3,600,000 ms in both time fields.
        long nine = day.parse(target).getTime() + 9 * 3600000L;
        assertEquals(String.valueOf(nine), moved.getMonthandweek());
        assertEquals(String.valueOf(nine), moved.getAddnewtime());
        // The list reloads after the move; the wait ends once A sits in the target's section and
        // no longer in today's.
        AppRun.waitFor(() -> {
            settle();
            List<String> now = listRows(ScheduleFragment.getMonthDisplayList(m));
            return only(section(now, target), tag).contains(a) && !only(section(now, today), tag).contains(a);
        });
    }

    /** Midnight of the first day of next month. */
    private static long nextMonthStart() {
        // Today's midnight set to the 1st and then one month on: any day in a month gives the 1st
        // of the next month at 00:00.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at(0, 0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis();
    }

    /** Midnight of next week's Monday. */
    private static long nextMonday() {
        // A week ahead minus its weekday index: on a Wednesday, at(7, 0) is next Wednesday (index
        // 2), and 2 days back is next Monday.
        long t = at(7, 0);
        return t - weekdayIndex(t) * DAY;
    }

    /** The days of one list (every date row) on which a task with this text shows. */
    private static List<String> daysOf(List<String> rows, String text) {
        // Each match records the latest date row above it; a match before any date row is recorded
        // as null.
        List<String> days = new ArrayList<>();
        String current = null;
        for (String s : rows) {
            if (s != null && s.startsWith("@")) current = s.substring(1);
            else if (text.equals(s)) days.add(current);
        }
        return days;
    }

    /**
     * Seeds rules next month and next week and checks the exact days each occupies in the month
     * and week lists, with the ended rule shown on none.
     */
    @Test
    public void repeatRulesShowOnTheirWeekdaysUntilTheirEndButNotOnSkippedDays() throws Exception {
        String tag = "rep" + System.nanoTime();
        String ended = tag + "-ended", weekly = tag + "-monThu", fortnight = tag + "-fortnight", week = tag + "-tue";
        String sinceYesterday = tag + "-fortnightSinceYesterday";
        long f = nextMonthStart(), nw = nextMonday();
        // Days from the 1st forward to its first Thursday (index 3): if the 1st is a Saturday (5),
        // (3 - 5 + 7) % 7 = 5, giving the 6th.
        long firstThursday = f + ((3 - weekdayIndex(f) + 7) % 7) * DAY;
        String skipped = day.format(firstThursday);
        db(() -> {
            // A rule that ended yesterday comes first: it must hide nothing else.
            dao().insertRepeatDataRecord(repeat(ended, Math.min(f, nw) - 40 * DAY, "1", "[0,1,2,3,4,5,6]", at(-1, 0)));
            // Monday and Thursday (indexes 0 and 3) from the 1st at 08:00 until the 21st, f + 20
            // days, with re1 listing the first Thursday as a skipped day in a JSON string array.
            RepeatDataRecord monThu = repeat(weekly, f + 8 * 3600000L, "1", "[0,3]", f + 20 * DAY);
            monThu.setRe1("[\"" + skipped + "\"]");
            dao().insertRepeatDataRecord(monThu);
            // Position "3" with no weekday list, from the 1st at 09:00, for 60 days.
            dao().insertRepeatDataRecord(repeat(fortnight, f + 9 * 3600000L, "3", null, f + 60 * DAY));
            // Next week's Tuesday only (index 1), ending on its Sunday.
            dao().insertRepeatDataRecord(repeat(week, nw + 8 * 3600000L, "1", "[1]", nw + 6 * DAY));
            dao().insertRepeatDataRecord(repeat(sinceYesterday, at(-1, 9), "3", null, at(60, 0)));
            return null;
        });
        List<String> wantWeekly = new ArrayList<>(), wantFortnight = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(f);
        int monthDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < monthDays; i++) {
            long d = f + i * DAY;
            int wd = weekdayIndex(d);
            // Expected days for the Monday-Thursday rule: those weekdays among the first 21 days
            // (i ≤ 20, matching its end) except the skipped Thursday.
            if ((wd == 0 || wd == 3) && i <= 20 && d != firstThursday) wantWeekly.add(day.format(d));
            // Expected days for the position "3" rule as offsets from its start day; offset 1
            // agrees with the day-page check below that a rule started yesterday is due today.
            if (i == 0 || i == 1 || i == 3 || i == 6 || i == 14 || i == 28) wantFortnight.add(day.format(d));
        }

        MoodShowFragment p = planner(start());
        // The day page: a two-week rule started yesterday is due today, one day after its start.
        MoodShowFragmentSimple todayPage = p.moodShowFragmentSimpleList.get(1);
        AppRun.waitFor(() -> dayRows(todayPage).contains(sinceYesterday));

        tap(p.tvMonthly);
        List<String> month = listRows(ScheduleFragment.getMonthDisplayList(monthOf(p, day.format(f))));
        System.out.println("Next month: " + daysOf(month, weekly) + " / " + daysOf(month, fortnight));
        assertEquals(wantWeekly, daysOf(month, weekly));
        assertEquals(wantFortnight, daysOf(month, fortnight));
        // The rule ended yesterday must not appear anywhere in next month.
        assertTrue(daysOf(month, ended).isEmpty());

        tap(p.tvWeekly);
        List<String> weekRows = listRows(weekOf(p, day.format(nw)).getWeekDisplayList());
        System.out.println("Next week: " + daysOf(weekRows, week));
        // The Tuesday rule shows on next week's Tuesday only, nw + DAY.
        assertEquals(List.of(day.format(nw + DAY)), daysOf(weekRows, week));
        assertTrue(daysOf(weekRows, ended).isEmpty());
    }

    /**
     * On one day of next month, tasks are grouped under their title rows, a sub-task follows its
     * parent, and the next day's task stays in its own section.
     */
    @Test
    public void monthListGroupsEachDaysTasksUnderTheirTitleRowsInTimeOrder() throws Exception {
        String tag = "grp" + System.nanoTime();
        // The 3rd of next month, so the day is in a single month page.
        long d = nextMonthStart() + 2 * DAY;
        db(() -> {
            dao().insertTodoDataRecord(todo(tag + "-late", d + 11 * 3600000L));
            TodoDataRecord early = todo(tag + "-early", d + 9 * 3600000L);
            // Early's sub-task (12:00) is later than late (11:00) yet is expected right after its
            // parent, ahead of late.
            early.setMoodreserve4("[{\"mooddescribe\":\"" + tag + "-early-sub\",\"addnewtime\":\"" + (d + 12 * 3600000L)
                    + "\",\"subTag\":\"sub\",\"taskMode\":\"task\",\"taskStatus\":\"1\"}]");
            dao().insertTodoDataRecord(early);
            TodoDataRecord work = todo(tag + "-work", d + 10 * 3600000L);
            work.setModifytime("Work");
            dao().insertTodoDataRecord(work);
            dao().insertTodoDataRecord(todo(tag + "-nextDay", d + DAY + 9 * 3600000L));
            return null;
        });

        MoodShowFragment p = planner(start());
        tap(p.tvMonthly);
        List<String> rows = listRows(ScheduleFragment.getMonthDisplayList(monthOf(p, day.format(d))));
        List<String> shown = only(section(rows, day.format(d)), tag);
        System.out.println("Month list " + day.format(d) + ": " + shown);
        // Both title rows must be in the section, with TO DO holding early, its sub-task and late
        // in that order.
        int todo = shown.indexOf("#TO DO"), work = shown.indexOf("#Work");
        assertTrue(todo >= 0 && work >= 0);
        assertEquals(List.of(tag + "-early", tag + "-early-sub", tag + "-late"), shown.subList(todo + 1, todo + 4));
        assertEquals(tag + "-work", shown.get(work + 1));
        // Exactly six rows: "#TO DO", the three under it, "#Work" and work.
        assertEquals(6, shown.size());
        assertEquals(List.of("#TO DO", tag + "-nextDay"), only(section(rows, day.format(d + DAY)), tag));
    }

    /**
     * In the week list a one-off task dropped on another day moves there, and a rule's day dropped
     * elsewhere becomes a to-do while the rule skips that day.
     */
    @Test
    public void weekListDragToAnotherDayMovesATaskOrOneDayOfARule() throws Exception {
        String tag = "mov" + System.nanoTime();
        String once = tag + "-once", rule = tag + "-rule";
        long nw = nextMonday();
        String tue = day.format(nw + DAY), wed = day.format(nw + 2 * DAY), thu = day.format(nw + 3 * DAY);
        db(() -> {
            // Tuesday at 14:30, i.e. 14 × 3,600,000 + 30 × 60,000 = 52,200,000 ms after midnight.
            dao().insertTodoDataRecord(todo(once, nw + DAY + 14 * 3600000L + 30 * 60000L));
            dao().insertRepeatDataRecord(repeat(rule, nw + 8 * 3600000L, "1", "[1]", nw + 6 * DAY));
            return null;
        });

        MoodShowFragment p = planner(start());
        tap(p.tvWeekly);
        ScheduleFragmentWeekly w = weekOf(p, tue);
        // Tuesday must hold three rows of this test: the title row, the one-off task and the
        // rule's occurrence.
        AppRun.waitFor(() -> {
            settle();
            return only(section(listRows(w.getWeekDisplayList()), tue), tag).size() == 3;
        });

        // A one-off task dropped on Thursday's date row moves there and keeps its time of day.
        drag(w, once, thu);
        AppRun.waitFor(() -> thu.equals(stored(once).getDate()));
        // Thursday's midnight plus the same 52,200,000 ms: the day changed, the time of day did
        // not.
        assertEquals(String.valueOf(day.parse(thu).getTime() + 14 * 3600000L + 30 * 60000L), stored(once).getMonthandweek());
        assertEquals(stored(once).getMonthandweek(), stored(once).getAddnewtime());
        AppRun.waitFor(() -> {
            settle();
            return daysOf(listRows(w.getWeekDisplayList()), once).equals(List.of(thu));
        });

        // One day of a weekly rule dropped on Wednesday: the rule skips Tuesday, Wednesday gets a copy.
        drag(w, rule, wed);
        // The rule's day becomes a to-do carrying the rule's text, so the to-do table gains a row
        // with it.
        AppRun.waitFor(() -> stored(rule) != null);
        TodoDataRecord copy = stored(rule);
        assertEquals(wed, copy.getDate());
        assertEquals(String.valueOf(day.parse(wed).getTime() + 8 * 3600000L), copy.getMonthandweek());
        RepeatDataRecord kept = db(() -> {
            for (RepeatDataRecord r : dao().findAllRepeatRecord()) if (rule.equals(r.getMooddescribe())) return r;
            return null;
        });
        // The rule's re1 now names Tuesday as a skipped day.
        assertTrue(kept.getRe1().contains(tue));
        AppRun.waitFor(() -> {
            settle();
            return daysOf(listRows(w.getWeekDisplayList()), rule).equals(List.of(wed));
        });
        System.out.println("Week list after the moves: " + only(listRows(w.getWeekDisplayList()), tag));

        // In the month list, the task (now alone on Thursday) dropped on a later day's date row.
        String later = day.format(nw + (weekdayIndex(at(0, 0)) == 4 ? 5 : 4) * DAY);
        // The month part needs Thursday and the later day in one month page; when they fall in
        // different months the test ends here.
        if (!later.startsWith(thu.substring(0, 7))) return;
        tap(p.tvMonthly);
        ScheduleFragment m = monthOf(p, thu);
        RecyclerView rv = ScheduleFragment.getMoodRvImgShop(m);
        List<String> rows = listRows(ScheduleFragment.getMonthDisplayList(m));
        RecyclerView.ViewHolder held = longPress(rv, rows.indexOf(once));
        ItemTouchHelper.Callback cb = callbackOf(ScheduleFragment.getItemTouchHelper(m));
        assertTrue(cb.onMove(rv, held, rv.findViewHolderForAdapterPosition(rows.indexOf("@" + later))));
        cb.clearView(rv, held);
        AppRun.waitFor(() -> later.equals(stored(once).getDate()));
        assertEquals(String.valueOf(day.parse(later).getTime() + 14 * 3600000L + 30 * 60000L), stored(once).getMonthandweek());
    }

    /**
     * Month and week plan pages list a plan saved for next month or next week, show the empty view
     * where none exist, and fall back to it after the last plan is deleted.
     */
    @Test
    public void plansListTheirRecordsAndShowTheEmptyViewWhenNoneAreLeft() throws Exception {
        String tag = "plan" + System.nanoTime();
        long f = nextMonthStart(), nw = nextMonday();
        db(() -> {
            // A month plan keyed to next month's 1st through monthandyear and date.
            TodoMonthDataRecord month = new TodoMonthDataRecord();
            month.setMonthandyear(String.valueOf(f));
            month.setMonthandweek(String.valueOf(System.currentTimeMillis()));
            month.setDate(day.format(f));
            month.setMooddescribe(tag + "-month");
            month.setTaskStatus("1");
            dao().insertTodoMonthDataRecord(month);
            // A week plan keyed to next Monday through addnewtime and date.
            TodoWeekDataRecord week = new TodoWeekDataRecord();
            week.setAddnewtime(String.valueOf(nw));
            week.setMonthandweek(String.valueOf(System.currentTimeMillis()));
            week.setDate(day.format(nw));
            week.setMooddescribe(tag + "-week");
            week.setTaskStatus("1");
            dao().insertTodoWeekDataRecord(week);
            return null;
        });

        MainActivity main = start();
        MoodShowFragment p = planner(main);
        tap(p.tvMonthly);
        tap(p.getView().findViewById(R.id.todo_bt));
        // Index 0 is checked empty and index 2 must show next month's plan.
        Fragment before = p.moodShowFragmentMonthlyListTodo.get(0), next = p.moodShowFragmentMonthlyListTodo.get(2);
        AppRun.waitFor(() -> {
            settle();
            return shows(next, tag + "-month");
        });
        System.out.println("Monthly plans of next month: " + texts(next));
        assertTrue(emptyShown(before));

        // Deleting the plan from its dialog leaves the month empty.
        rowOf(next, tag + "-month").findViewById(R.id.mood_img).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_now).performClick();
        AppRun.waitFor(() -> {
            settle();
            // Waits until the plan is gone and the empty view's state matches whether any rows
            // remain, so the final check is not read mid-update.
            return !shows(next, tag + "-month") && emptyShown(next) == texts(next).isEmpty();
        });
        assertTrue(emptyShown(next));

        tap(p.tvWeekly);
        // The same pair of checks for week plans: next week shows its plan and the earlier page
        // shows the empty view.
        tap(p.getView().findViewById(R.id.btn_show_week_plan));
        Fragment lastWeek = p.moodShowFragmentWeeklyPlanList.get(0), nextWeek = p.moodShowFragmentWeeklyPlanList.get(2);
        AppRun.waitFor(() -> {
            settle();
            return shows(nextWeek, tag + "-week");
        });
        System.out.println("Weekly plans of next week: " + texts(nextWeek));
        assertTrue(emptyShown(lastWeek));
    }

    /**
     * The plan page's list, laid out at a phone's height: on Robolectric's small screen the
     * planner's month calendar leaves the page no height at all.
     */
    private static RecyclerView planList(Fragment plans) {
        // Measuring and laying out at exactly 320 × 800 px makes the list create child views for
        // its rows, which texts() and rowOf() then read.
        RecyclerView rv = plans.getView().findViewById(R.id.mood_rv_img_shop);
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 800);
        return rv;
    }

    /** A plan page's shown rows (its list is shown and the empty view hidden). */
    private static List<String> texts(Fragment plans) {
        List<String> out = new ArrayList<>();
        View v = plans.getView();
        // With no view yet, or the content area hidden, there are no shown rows and the list comes
        // back empty.
        if (v == null || v.findViewById(R.id.content_ll).getVisibility() != View.VISIBLE) return out;
        RecyclerView rv = planList(plans);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each row's text sits in its mood_img TextView.
            out.add(((android.widget.TextView) rv.getChildAt(i).findViewById(R.id.mood_img)).getText().toString());
        }
        return out;
    }

    private static boolean shows(Fragment plans, String text) {
        return texts(plans).contains(text);
    }

    private static boolean emptyShown(Fragment plans) {
        View v = plans.getView();
        // Empty means both conditions: the empty view visible and the content area not visible.
        return v.findViewById(R.id.cap_view_rl).getVisibility() == View.VISIBLE
                && v.findViewById(R.id.content_ll).getVisibility() != View.VISIBLE;
    }

    private static View rowOf(Fragment plans, String text) {
        RecyclerView rv = planList(plans);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // The first row whose text matches exactly; no match fails the test naming the text.
            if (text.equals(((android.widget.TextView) row.findViewById(R.id.mood_img)).getText().toString())) return row;
        }
        throw new AssertionError(text + " not shown");
    }

    /**
     * On tomorrow's page, dragging a task to the right nests it under the row above, and with
     * membership off a parent that already has three sub-tasks refuses a fourth and shows the
     * upgrade offer.
     */
    @Test
    public void dayPageDragToTheRightNestsATaskUnderTheOneAboveUpToTheLimit() throws Exception {
        String tag = "nest" + System.nanoTime();
        String parent = tag + "-parent", child = tag + "-child", full = tag + "-full", extra = tag + "-extra";
        db(() -> {
            // Four to-dos tomorrow at 07:00, 08:00, 20:00 and 21:00, so parent sits right above
            // child and full right above extra.
            dao().insertTodoDataRecord(todo(parent, at(1, 7)));
            dao().insertTodoDataRecord(todo(child, at(1, 8)));
            dao().insertTodoDataRecord(todo(full, at(1, 20)));
            dao().insertTodoDataRecord(todo(extra, at(1, 21)));
            return null;
        });
        // Three sub-tasks as nesting stores them: in the parent's moodreserve4, with its id.
        TodoDataRecord three = stored(full);
        StringBuilder subs = new StringBuilder("[");
        for (int i = 1; i <= 3; i++) {
            // Each sub-task carries the parent's id in both id and re3, and addnewtime the
            // parent's time plus 1, 2 or 3 ms, so they keep that order.
            subs.append(i > 1 ? "," : "").append("{\"id\":").append(three.getId()).append(",\"re3\":\"").append(three.getId())
                    .append("\",\"mooddescribe\":\"").append(full).append("-sub").append(i).append("\",\"addnewtime\":\"")
                    .append(at(1, 20) + i).append("\",\"subTag\":\"sub\",\"taskMode\":\"task\",\"taskStatus\":\"1\"}");
        }
        three.setMoodreserve4(subs.append("]").toString());
        db(() -> {
            dao().updateTodo(three);
            return null;
        });
        MainActivity main = start();
        // Membership off, so the three-sub-task limit applies.
        SharedPreferencesUtil.getInstance(main).setMember(false);
        MoodShowFragmentSimple page = planner(main).moodShowFragmentSimpleList.get(2);
        AppRun.waitFor(() -> dayRows(page).contains(extra));
        System.out.println("Day page " + page.dateIndex + ": " + only(dayRows(page), tag));

        // The child dragged up onto the parent's row and to the right becomes its sub-task.
        dragAcross(page, child, 200, parent);
        AppRun.waitFor(() -> {
            settle();
            String nested = stored(parent).getMoodreserve4();
            // Nesting moves the child into the parent's moodreserve4 and removes it from the to-do
            // table.
            return nested != null && nested.contains(child) && stored(child) == null;
        });
        AppRun.waitFor(() -> {
            settle();
            List<MoodDataRecordALL> shown = MoodShowFragmentSimple.getMoodRecords(page);
            int i = dayRows(page).indexOf(child);
            // On the page the child now sits right below its parent, marked with subTag "sub".
            return i > 0 && "sub".equals(shown.get(i).getSubTag()) && dayRows(page).get(i - 1).equals(parent);
        });
        System.out.println("Day page after nesting: " + only(dayRows(page), tag));

        // A parent with three sub-tasks takes no fourth without membership: the upgrade offer shows.
        dragAcross(page, extra, 200, full + "-sub3");
        AppRun.waitFor(() -> {
            settle();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // The refused drop leaves the parent at three sub-tasks and extra a to-do of its own.
        assertEquals(3, com.alibaba.fastjson.JSON.parseArray(stored(full).getMoodreserve4()).size());
        assertNotNull(stored(extra));
    }

    /**
     * On a daily rule, the status icon for tomorrow and "delete only this day" for today each act
     * on their own day through the rule's skip list.
     */
    @Test
    public void statusIconAndDeleteOnADayOfARepeatingTaskActOnThatDay() throws Exception {
        String tag = "feed" + System.nanoTime();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(at(0, 0)), tomorrow = day.format(at(1, 0));
        db(() -> {
            // Position "0", from today at 09:00 for 30 days, so today and tomorrow both show it.
            dao().insertRepeatDataRecord(repeat(tag, at(0, 9), "0", null, at(30, 0)));
            return null;
        });
        // Reads the rule's re1 afresh from the database on each call; findFirst().get() throws if
        // the rule is gone.
        java.util.function.Supplier<String> skips = () -> db(() -> dao().findAllRepeatRecord().stream()
                .filter(r -> tag.equals(r.getMooddescribe())).findFirst().get().getRe1());
        MainActivity main = start();
        MoodShowFragmentSimple todayPage = planner(main).moodShowFragmentSimpleList.get(1);
        MoodShowFragmentSimple next = planner(main).moodShowFragmentSimpleList.get(2);
        AppRun.waitFor(() -> dayRows(next).contains(tag) && dayRows(todayPage).contains(tag));

        // Tomorrow's status icon: tomorrow becomes a done to-do of its own and leaves the rule.
        next.imgAdapterDlALl_2.rv_img_Dl.findViewHolderForAdapterPosition(dayRows(next).indexOf(tag))
                .itemView.findViewById(R.id.task_img_item_TODO).performClick();
        AppRun.waitFor(() -> {
            settle();
            return stored(tag) != null;
        });
        TodoDataRecord done = stored(tag);
        assertEquals(tomorrow, done.getDate());
        assertEquals("2", done.getTaskStatus());
        assertEquals("重复任务", done.getRe2());
        // Tomorrow becomes a done to-do dated tomorrow, and the rule's re1 becomes a one-element
        // JSON array naming that day.
        assertEquals("[\"" + tomorrow + "\"]", skips.get());

        // Today's row, delete, only this day: the rule skips today too, and the done copy stays.
        todayPage.imgAdapterDlALl_2.rv_img_Dl.findViewHolderForAdapterPosition(dayRows(todayPage).indexOf(tag))
                .itemView.findViewById(R.id.content_TODO).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.more_select_rl_delete).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_now).performClick();
        AppRun.waitFor(() -> {
            settle();
            return skips.get().contains(today);
        });
        // Today is appended after tomorrow, so re1 keeps the order the days were skipped in.
        assertEquals("[\"" + tomorrow + "\",\"" + today + "\"]", skips.get());
        // Deleting today's occurrence leaves the done copy from tomorrow as it was.
        assertEquals("2", stored(tag).getTaskStatus());
    }

    /**
     * Nesting next to rules whose ids equal to-do ids: the dragged task goes under the right row
     * and comes back out, on yesterday's, today's and tomorrow's pages.
     */
    @Test
    public void nestingBesideARepeatingTaskGoesUnderTheRowAboveAndBack() throws Exception {
        String tag = "rin" + System.nanoTime();
        String alpha = tag + "-Alpha", bravo = tag + "-Bravo", charlie = tag + "-Charlie", rinse = tag + "-Rinse";
        String delta = tag + "-Delta", echo = tag + "-Echo", golf = tag + "-Golf", hotel = tag + "-Hotel", india = tag + "-India";
        db(() -> {
            // A daily rule whose id equals Alpha's (the two tables count ids apart).
            dao().insertTodoDataRecord(todo(alpha, at(0, 7)));
            dao().insertRepeatDataRecord(repeat(rinse, at(0, 10), "0", null, at(30, 0)));
            dao().insertTodoDataRecord(todo(bravo, at(0, 8)));
            dao().insertTodoDataRecord(todo(charlie, at(0, 9)));
            // Tomorrow a daily rule right above a to-do, with the to-do's id.
            dao().insertTodoDataRecord(todo(delta, at(1, 12)));
            RepeatDataRecord r = repeat(echo, at(1, 11), "0", null, at(30, 0));
            // Echo takes Delta's id explicitly; at 11:00 it sits right above Delta at 12:00.
            r.setId(stored(delta).getId());
            dao().insertRepeatDataRecord(r);
            // Yesterday a to-do with a sub-task, under it a weekly rule with the to-do's id.
            TodoDataRecord g = todo(golf, at(-1, 8));
            dao().insertTodoDataRecord(g);
            int id = stored(golf).getId();
            g = stored(golf);
            // Golf gets Hotel as its sub-task, stored with Golf's id in id and re3.
            g.setMoodreserve4("[{\"id\":" + id + ",\"re3\":\"" + id + "\",\"mooddescribe\":\"" + hotel + "\",\"addnewtime\":\""
                    + (at(-1, 8) + 1) + "\",\"subTag\":\"sub\",\"taskMode\":\"task\",\"taskStatus\":\"1\"}]");
            dao().updateTodo(g);
            // A weekly rule on yesterday's weekday at 09:00 with Golf's id, so Hotel's row lies
            // right above it.
            r = repeat(india, at(-1, 9), "1", "[" + weekdayIndex(at(-1, 0)) + "]", at(30, 0));
            r.setId(id);
            dao().insertRepeatDataRecord(r);
            dao().insertTodoDataRecord(todo(tag + "-Juliet", at(-1, 10)));
            return null;
        });
        String today = day.format(at(0, 0));
        MainActivity main = start();
        MoodShowFragmentSimple page = planner(main).moodShowFragmentSimpleList.get(1);
        AppRun.waitFor(() -> dayRows(page).contains(rinse) && dayRows(page).contains(charlie));

        // Bravo dragged straight right goes under Alpha, the row above it.
        dragAcross(page, bravo, 200, null);
        AppRun.waitFor(() -> {
            settle();
            return stored(bravo) == null && String.valueOf(stored(alpha).getMoodreserve4()).contains(bravo);
        });
        AppRun.waitFor(() -> {
            settle();
            return dayRows(page).indexOf(bravo) == dayRows(page).indexOf(alpha) + 1;
        });
        System.out.println("Day page after nesting: " + only(dayRows(page), tag));
        // The rule at 10:00 still shows once after the nesting.
        assertEquals(1, java.util.Collections.frequency(dayRows(page), rinse));
        // No empty string ("\"\"") may enter the rule's skip list.
        assertFalse(db(() -> dao().findAllRepeatRecord().stream().filter(r -> rinse.equals(r.getMooddescribe()))
                .findFirst().get().getRe1()).contains("\"\""));

        // Dragged back left it is a to-do of its own again; Alpha and Charlie keep their text.
        dragAcross(page, bravo, -200, null);
        AppRun.waitFor(() -> {
            settle();
            return stored(bravo) != null && stored(alpha).getMoodreserve4() == null;
        });
        assertNotNull(stored(alpha));
        // Charlie's stored time is still 09:00 after the nest and un-nest.
        assertEquals(at(0, 9), Long.parseLong(stored(charlie).getAddnewtime()));
        System.out.println("Day page after un-nesting: " + only(dayRows(page), tag));
        // Loading today's to-dos through the application's query returns a result after the moves.
        assertNotNull(db(() -> ((com.dalbelia.moodbar.utils.ProjectApplication) RuntimeEnvironment.getApplication())
                .queryTodoRecordsForDate(today)));

        // Tomorrow Delta dragged straight right goes under Echo's day, though their ids are equal, and back.
        MoodShowFragmentSimple next = planner(main).moodShowFragmentSimpleList.get(2);
        // Delta must sit right below Echo before the drag, so a straight-right move puts it under
        // Echo's day.
        AppRun.waitFor(() -> dayRows(next).indexOf(delta) == dayRows(next).indexOf(echo) + 1);
        dragAcross(next, delta, 200, null);
        AppRun.waitFor(() -> {
            settle();
            return stored(delta) == null && String.valueOf(stored(echo).getMoodreserve4()).contains(delta);
        });
        dragAcross(next, delta, -200, null);
        AppRun.waitFor(() -> {
            settle();
            return stored(delta) != null && stored(echo).getMoodreserve4() == null;
        });

        // Yesterday a sub-task dragged down one row, under a weekly rule with its parent's id, goes under the rule's day.
        MoodShowFragmentSimple before = planner(main).moodShowFragmentSimpleList.get(0);
        AppRun.waitFor(() -> dayRows(before).indexOf(india) == dayRows(before).indexOf(hotel) + 1);
        // Down one row onto India's row with a 20 px move; the sub-task should end up in the
        // rule's record, not stay in Golf's.
        dragAcross(before, hotel, 20, india);
        AppRun.waitFor(() -> {
            settle();
            return stored(india) != null && String.valueOf(stored(india).getMoodreserve4()).contains(hotel);
        });
        assertFalse(String.valueOf(stored(golf).getMoodreserve4()).contains(hotel));
    }

    /**
     * A sub-task dragged out beside a rule sharing its parent's id becomes a to-do, the rule
     * itself skips today, and no rule is made from the parent's data.
     */
    @Test
    public void aSubTaskDraggedOutBesideARuleWithItsParentsIdLeavesTheRuleItsOwnAndSkipsToday() throws Exception {
        String tag = "out" + System.nanoTime();
        String papa = tag + "-Papa", charlie = tag + "-Charlie", romeo = tag + "-Romeo";
        db(() -> {
            // Today a to-do with a sub-task (stored as nesting stores it), and a daily rule with the to-do's id.
            dao().insertTodoDataRecord(todo(papa, at(0, 7)));
            TodoDataRecord p = stored(papa);
            TodoDataRecord c = todo(charlie, at(0, 8));
            // Charlie is stored as nesting stores a sub-task: the parent's id in id and re3, and
            // subTag "sub".
            c.setId(p.getId());
            c.setRe3(String.valueOf(p.getId()));
            c.setSubTag("sub");
            // fastjson writes the one-element list into Papa's moodreserve4.
            p.setMoodreserve4(com.alibaba.fastjson.JSON.toJSONString(java.util.Collections.singletonList(c)));
            dao().updateTodo(p);
            RepeatDataRecord r = repeat(romeo, at(0, 10), "0", null, at(30, 0));
            // The daily rule takes Papa's id, so both tables have a row with that id.
            r.setId(p.getId());
            dao().insertRepeatDataRecord(r);
            return null;
        });
        String today = day.format(at(0, 0));
        MoodShowFragmentSimple page = planner(start()).moodShowFragmentSimpleList.get(1);
        AppRun.waitFor(() -> dayRows(page).contains(charlie) && dayRows(page).contains(romeo));

        // Charlie dragged left becomes a to-do of its own; the rule's day is copied out as a
        // to-do, and the rule itself (not the parent's data under its id) skips today.
        dragAcross(page, charlie, -200, null);
        AppRun.waitFor(() -> {
            settle();
            return stored(charlie) != null;
        });
        List<RepeatDataRecord> rules = db(() -> dao().findAllRepeatRecord());
        RepeatDataRecord rule = rules.stream().filter(r -> romeo.equals(r.getMooddescribe())).findFirst().orElse(null);
        assertNotNull(rule);
        // The rule named Romeo, not a record built from Papa, carries today in its skip list.
        assertTrue(rule.getRe1().contains(today));
        // No rule may have Papa's text, so the parent's data was not copied into the rule table.
        assertFalse(rules.stream().anyMatch(r -> papa.equals(r.getMooddescribe())));
    }

    /**
     * A task dragged one row down keeps its new place when the day is loaded again in a fresh
     * activity.
     */
    @Test
    public void aTaskDraggedDownOneRowKeepsItsNewPlaceAfterTheDayIsOpenedAgain() throws Exception {
        String tag = "ord" + System.nanoTime();
        db(() -> {
            // Four to-dos today at 08:00 to 11:00: A, B, C and Z.
            for (int i = 0; i < 4; i++) dao().insertTodoDataRecord(todo(tag + "-" + "ABCZ".charAt(i), at(0, 8 + i)));
            return null;
        });
        MoodShowFragmentSimple page = planner(start()).moodShowFragmentSimpleList.get(1);
        AppRun.waitFor(() -> dayRows(page).contains(tag + "-Z"));
        dragAcross(page, tag + "-A", 20, tag + "-B");
        // The move is saved by giving B an earlier time than A, which the new page then loads in
        // that order.
        AppRun.waitFor(() -> Long.parseLong(stored(tag + "-B").getAddnewtime()) < Long.parseLong(stored(tag + "-A").getAddnewtime()));
        // A fresh start through AppRun's launcher, so the page is built again from the database
        // rather than from the old adapter.
        MoodShowFragmentSimple again = planner(AppRun.next(AppRun.start(AppRun.launcher()))).moodShowFragmentSimpleList.get(1);
        AppRun.waitFor(() -> only(dayRows(again), tag).contains(tag + "-Z"));
        assertEquals(java.util.Arrays.asList("#TO DO", tag + "-B", tag + "-A", tag + "-C", tag + "-Z"), only(dayRows(again), tag));
    }


    /**
     * Long-presses the task, moves it sideways by dx pixels (onto the row of another, when one is
     * named), and lets go.
     */
    private static void dragAcross(MoodShowFragmentSimple page, String text, int dx, String onto) throws Exception {
        // Rows are read before the drag, so the indexes used for text and onto come from the same
        // list.
        List<String> rows = dayRows(page);
        RecyclerView inner = page.imgAdapterDlALl_2.rv_img_Dl;
        RecyclerView.ViewHolder held = longPress(inner, rows.indexOf(text));
        long t = SystemClock.uptimeMillis();
        float y = held.itemView.getTop() + held.itemView.getHeight() / 2f;
        // One move event offset by dx from the touch-down point gives ItemTouchHelper the sideways
        // distance that clearView then acts on.
        inner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, held.itemView.getLeft() + 5 + dx, y, 0));
        ItemTouchHelper.Callback cb = callbackOf(MoodShowFragmentSimple.getItemTouchHelper(page));
        // onMove is called only when a row is named; otherwise the drag stays on its own row.
        if (onto != null) {
            cb.onMove(inner, held, inner.findViewHolderForAdapterPosition(rows.indexOf(onto)));
        }
        cb.clearView(inner, held);
    }

    /** Long-presses the task's row, moves it onto the day's date row and lets go. */
    private static void drag(ScheduleFragmentWeekly w, String text, String toDay) throws Exception {
        RecyclerView rv = w.getView().findViewById(R.id.mood_rv_img_shop);
        List<String> rows = listRows(w.getWeekDisplayList());
        RecyclerView.ViewHolder held = longPress(rv, rows.indexOf(text));
        // ScheduleFragmentWeekly keeps its helper in the private field mItemTouchHelper, read by
        // reflection and then unwrapped like the others.
        Field f = ScheduleFragmentWeekly.class.getDeclaredField("mItemTouchHelper");
        f.setAccessible(true);
        ItemTouchHelper.Callback cb = callbackOf((ItemTouchHelper) f.get(w));
        // Dropping on the day's date row must be accepted, or the test fails before clearView.
        assertTrue(cb.onMove(rv, held, rv.findViewHolderForAdapterPosition(rows.indexOf("@" + toDay))));
        cb.clearView(rv, held);
    }

    /** This test's own rows, each group's title row before the first of them. */
    private static List<String> only(List<String> rows, String tag) {
        List<String> out = new ArrayList<>();
        String title = null;
        // A null list (a section() with no date row) is taken as empty, giving an empty result.
        for (String s : rows == null ? new ArrayList<String>() : rows) {
            if (s != null && s.startsWith("#")) {
                // A title row is held back until a tagged row follows, then emitted once and
                // cleared; e.g. ["#TO DO", "x", "t-A", "#Work", "t-B"] with tag "t" gives ["#TO
                // DO", "t-A", "#Work", "t-B"], and titles with no tagged rows are dropped.
                title = s;
            } else if (s != null && s.startsWith(tag)) {
                if (title != null) out.add(title);
                title = null;
                out.add(s);
            }
        }
        return out;
    }
}
