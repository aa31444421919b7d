package com.dalbelia.moodbar.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalbelia.moodbar.AppRun;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.WeekSettingNoticeEvent;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The planner tab (MoodShowFragment): its daily, weekly and monthly views with their pagers,
 * pickers and calendar dots, the weekly format, the PDF export, the notices other screens post,
 * and the date rules those views rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MoodShowFragmentTest {

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    static TodoDataRecord todo(long dayMillis, String title, String status) {
        TodoDataRecord r = new TodoDataRecord();
        r.setMonthandyear(String.valueOf(dayMillis));
        r.setMonthandweek(String.valueOf(dayMillis));
        r.setAddnewtime(String.valueOf(dayMillis));
        r.setAddTaskTime(String.valueOf(dayMillis));
        r.setModifytime("task");
        r.setMooddescribe(title);
        r.setDate(DAY.format(dayMillis));
        r.setRe2("普通任务");
        r.setTaskStatus(status);
        r.setTaskMode("task");
        return r;
    }

    /** A TextView showing the text is on screen once its list is scrolled to it. */
    static boolean onScreen(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
            return v.getGlobalVisibleRect(new android.graphics.Rect());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (onScreen(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The words a view shows (its TextViews, in order, empty ones left out). */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Room refuses the main thread; the app writes from worker threads too. */
    static void db(Runnable r) {
        Throwable[] failure = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                r.run();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /**
     * A swipe: the finger goes down (the planner's pager listener notes the page it starts on),
     * then the pager flings to the neighbouring page. No surface draws under Robolectric, so the
     * frames that advance the settle are run here.
     */
    static void page(ViewPager pager, int dir) {
        // The pagers drop swipes that come too soon after another and settle back on the page
        // shown; a person then swipes again.
        Fragment before = shown(pager);
        for (int attempt = 0; attempt < 3 && shown(pager) == before; attempt++) {
            apart();
            pager.beginFakeDrag();
            pager.endFakeDrag();
            pager.setCurrentItem(pager.getCurrentItem() + dir, true);
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                pager.computeScroll();
            }
            AppRun.idle();
        }
    }

    /** The back key closes a focusable popup through dismiss(); the window it dimmed comes back. */
    static void backUndims(MainActivity main) {
        AppRun.waitFor(() -> main.getWindow().getAttributes().alpha < 0.8f);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        AppRun.waitFor(() -> main.getWindow().getAttributes().alpha > 0.99f);
    }

    /** The picker's month grids are filled from a worker thread; waits for the month's cells. */
    static RecyclerView monthGrid(android.widget.PopupWindow popup, int month) {
        ViewGroup container = popup.getContentView().findViewById(R.id.calendar_container);
        AppRun.waitFor(() -> container.getChildAt(month) != null && container.getChildAt(month).findViewById(R.id.rv_days) != null
                && ((RecyclerView) container.getChildAt(month).findViewById(R.id.rv_days)).getChildCount() > 27);
        return container.getChildAt(month).findViewById(R.id.rv_days);
    }

    /** A day of the grid's own month (the padding days of other months are drawn white). */
    static View dayCell(RecyclerView grid, int day) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView tv = grid.getChildAt(i).findViewById(R.id.tv_day);
            if (tv.getCurrentTextColor() == android.graphics.Color.BLACK && tv.getText().toString().equals(String.valueOf(day))) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell for day " + day);
    }

    static int bg(View v) {
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static Fragment shown(ViewPager pager) {
        return ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    static String shownTexts(ViewPager pager) {
        AppRun.idle();
        return texts(shown(pager).getView()).toString();
    }

    /** The daily calendar row cell for a date (its day number among the seven cells). */
    static View calendarCell(MainActivity main, long day) {
        RecyclerView row = main.findViewById(R.id.calendar_rv_daily);
        String n = new SimpleDateFormat("d").format(day);
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView name = row.getChildAt(i).findViewById(R.id.calender_name1);
            if (name.getText().toString().equals(n)) return row.getChildAt(i);
        }
        throw new AssertionError("no calendar cell " + n);
    }

    /** Lets the main looper's clock move on (the pages load in steps posted with delays). */
    static boolean later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return true;
    }

    /** The page a pager shows lists the text once its records are loaded. */
    static void showsSoon(ViewPager pager, String text) {
        AppRun.waitFor(() -> later(20) && shownTexts(pager).contains(text));
    }

    /** The planner drops period taps and swipes closer than 300 ms apart (by the wall clock). */
    static void apart() {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        AppRun.idle();
    }

    /** The Monday (yyyy-MM-dd) of the Monday-first week holding the time. */
    static String weekOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTimeInMillis(time);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return DAY.format(c.getTime());
    }

    /** The Monday of the week page the weekly pager shows. */
    static String shownWeek(ViewPager weekly) {
        return ((ScheduleFragmentWeekly) shown(weekly)).viewWeek;
    }

    /** The first day (yyyy-MM-01) of the month page the monthly pager shows. */
    static String shownMonth(ViewPager monthly) {
        android.os.Bundle args = shown(monthly).getArguments();
        return String.format("%04d-%02d-01", args.getInt("arg_year"), args.getInt("arg_month"));
    }

    @Test
    public void plannerShowsTodosThroughViewsPagersAndPickers() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setWeekSettingPosition(0);
        sp.setWeekSettingLastPosition(1);
        // Two to-dos last year, on the Monday and Tuesday of the week holding 11 March: A open, B done.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR) - 1;
        c.clear();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(year, Calendar.MARCH, 11);
        c.getTimeInMillis();
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        long monday = c.getTimeInMillis();
        long tuesday = monday + 86400000L;
        MoodDao dao = AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getMoodDao();
        db(() -> {
            dao.insertTodoDataRecord(todo(monday + 9 * 3600000L, "todo A", "1"));
            dao.insertTodoDataRecord(todo(tuesday + 9 * 3600000L, "todo B", "2"));
        });
        MainActivity main = AppRun.startToMain();
        ViewPager daily = main.findViewById(R.id.homefragment_vp_daily);
        Calendar mc = Calendar.getInstance();
        mc.setTimeInMillis(monday);

        // Daily: the title opens the year picker (the back key closes it and the window comes back);
        // last year's March marks A red (open) and B green.
        TextView title = main.findViewById(R.id.monthandyear_daily);
        title.performClick();
        backUndims(main);
        title.performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_year_prev).performClick();
        RecyclerView march = monthGrid(popup, mc.get(Calendar.MONTH));
        assertEquals(R.drawable.date_bg_red, bg(dayCell(march, mc.get(Calendar.DAY_OF_MONTH)).findViewById(R.id.task_status_indicator)));
        assertEquals(R.drawable.date_bg_green, bg(dayCell(march, mc.get(Calendar.DAY_OF_MONTH) + 1).findViewById(R.id.task_status_indicator)));
        dayCell(march, mc.get(Calendar.DAY_OF_MONTH)).performClick();
        AppRun.idle();
        assertEquals(DAY.format(monday), DAY.format(main.cur));
        assertTrue(title.getText().toString().contains(String.valueOf(year)));
        showsSoon(daily, "todo A");
        System.out.println("Daily " + title.getText() + ": " + shownTexts(daily));
        // The calendar row dots both days: A's open to-do red, B's done one green; Wednesday none.
        assertEquals(R.drawable.date_bg_red, bg(calendarCell(main, monday).findViewById(R.id.calender_count)));
        assertEquals(R.drawable.date_bg_green, bg(calendarCell(main, tuesday).findViewById(R.id.calender_count)));
        assertEquals(View.GONE, calendarCell(main, tuesday + 86400000L).findViewById(R.id.calender_count).getVisibility());
        // The row is the Monday-first week of the day shown.
        RecyclerView row = main.findViewById(R.id.calendar_rv_daily);
        assertEquals(String.valueOf(mc.get(Calendar.DAY_OF_MONTH)), ((TextView) row.getChildAt(0).findViewById(R.id.calender_name1)).getText().toString());
        assertEquals(String.valueOf(mc.get(Calendar.DAY_OF_MONTH) + 6), ((TextView) row.getChildAt(6).findViewById(R.id.calender_name1)).getText().toString());

        // Paging: next day shows B and cur follows; previous comes back to A.
        page(daily, 1);
        assertEquals(DAY.format(tuesday), DAY.format(main.cur));
        showsSoon(daily, "todo B");
        page(daily, -1);
        assertEquals(DAY.format(monday), DAY.format(main.cur));
        showsSoon(daily, "todo A");

        // Weekly: the tab shows a week (Monday first) and curWeek lies in it.
        main.findViewById(R.id.tv_weekly).performClick();
        AppRun.idle();
        ViewPager weekly = main.findViewById(R.id.homefragment_vp_weekly);
        assertEquals(weekOf(main.curWeek), shownWeek(weekly));
        // The week picker (the week header) jumps to the to-dos' week: its Sunday is picked.
        TextView range = main.findViewById(R.id.week_date_range_weekly);
        range.performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_year_prev).performClick();
        dayCell(monthGrid(popup, mc.get(Calendar.MONTH)), mc.get(Calendar.DAY_OF_MONTH) + 6).performClick();
        AppRun.idle();
        assertEquals(DAY.format(monday), shownWeek(weekly));
        assertEquals(DAY.format(monday), weekOf(main.curWeek));
        SimpleDateFormat md = new SimpleDateFormat("M/d");
        assertEquals(md.format(monday) + "-" + md.format(monday + 6 * 86400000L), range.getText().toString());
        showsSoon(weekly, "todo A");
        showsSoon(weekly, "todo B");
        System.out.println("Weekly " + range.getText() + ": " + shownTexts(weekly));
        page(weekly, 1);
        assertEquals(DAY.format(monday + 7 * 86400000L), shownWeek(weekly));
        assertEquals(DAY.format(monday + 7 * 86400000L), weekOf(main.curWeek));
        assertFalse(shownTexts(weekly).contains("todo A"));
        // Back from the day view, curWeek is still in the week shown.
        main.findViewById(R.id.tv_daily).performClick();
        apart();
        main.findViewById(R.id.tv_weekly).performClick();
        AppRun.idle();
        assertEquals(DAY.format(monday + 7 * 86400000L), weekOf(main.curWeek));

        // Monthly: the tab shows the month of the weekly cursor (the to-dos' March) and curMonth
        // is its first day.
        apart();
        main.findViewById(R.id.tv_monthly).performClick();
        AppRun.idle();
        ViewPager monthly = main.findViewById(R.id.homefragment_vp_monthly);
        assertEquals(year + "-03-01", shownMonth(monthly));
        assertEquals(year + "-03-01", DAY.format(main.curMonth));
        showsSoon(monthly, "todo A");
        showsSoon(monthly, "todo B");
        // On screen: the month strip is one row, the month's days below it get the room.
        assertTrue(onScreen(shown(monthly).getView(), "todo A"));
        System.out.println("Monthly " + shownMonth(monthly) + ": " + shownTexts(monthly));
        // The year picker (the year title, centred on the year shown): the next year.
        TextView yearText = main.findViewById(R.id.year_text_monthly);
        yearText.performClick();
        backUndims(main);
        yearText.performClick();
        RecyclerView years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_years);
        years.scrollToPosition(51);
        AppRun.idle();
        RecyclerView.ViewHolder nextYear = years.findViewHolderForAdapterPosition(51);
        assertEquals(String.valueOf(year + 1), ((TextView) nextYear.itemView.findViewById(R.id.tv_year)).getText().toString());
        nextYear.itemView.performClick();
        AppRun.idle();
        assertEquals(String.valueOf(year + 1), yearText.getText().toString());
        assertEquals((year + 1) + "-03-01", shownMonth(monthly));
        assertEquals((year + 1) + "-03-01", DAY.format(main.curMonth));
        assertFalse(shownTexts(monthly).contains("todo A"));
        // The month list: April; then the pager back to March and on to April.
        RecyclerView months = main.findViewById(R.id.month_recycler_view_monthly);
        months.scrollToPosition(3);
        AppRun.idle();
        months.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppRun.idle();
        assertEquals((year + 1) + "-04-01", shownMonth(monthly));
        assertEquals((year + 1) + "-04-01", DAY.format(main.curMonth));
        page(monthly, -1);
        assertEquals((year + 1) + "-03-01", shownMonth(monthly));
        assertEquals((year + 1) + "-03-01", DAY.format(main.curMonth));
        page(monthly, 1);
        assertEquals((year + 1) + "-04-01", shownMonth(monthly));
        assertEquals((year + 1) + "-04-01", DAY.format(main.curMonth));

        // TODAY brings each view back to the present.
        Calendar now = Calendar.getInstance();
        main.findViewById(R.id.viewToday_monthly).performClick();
        AppRun.idle();
        assertEquals(new SimpleDateFormat("yyyy-MM-01").format(now.getTime()), DAY.format(main.curMonth));
        assertEquals(new SimpleDateFormat("yyyy-MM-01").format(now.getTime()), shownMonth(monthly));
        apart();
        main.findViewById(R.id.tv_weekly).performClick();
        main.findViewById(R.id.viewToday_weekly).performClick();
        AppRun.idle();
        assertEquals(weekOf(now.getTimeInMillis()), shownWeek(weekly));
        assertEquals(weekOf(now.getTimeInMillis()), weekOf(main.curWeek));
        apart();
        main.findViewById(R.id.tv_daily).performClick();
        main.findViewById(R.id.viewToday_daily).performClick();
        AppRun.idle();
        assertEquals(DAY.format(now.getTime()), DAY.format(main.cur));
    }

    /**
     * The app shares the PDF through its FileProvider; registers it as the manifest entry would
     * when the merged manifest does not declare it.
     */
    static void fileProvider() {
        String authority = "com.dalbelia.moodbar.fileprovider";
        android.content.Context app = RuntimeEnvironment.getApplication();
        if (app.getPackageManager().resolveContentProvider(authority, android.content.pm.PackageManager.GET_META_DATA) == null) {
            android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
            info.authority = authority;
            info.name = androidx.core.content.FileProvider.class.getName();
            info.packageName = app.getPackageName();
            info.grantUriPermissions = true;
            info.metaData = new android.os.Bundle();
            info.metaData.putInt("android.support.FILE_PROVIDER_PATHS", R.xml.file_paths);
            shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = PdfDocumentStandIn.class)
    public void pdfExportWritesTheDayAndFreeUsersMeetTheLimit() throws Exception {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setMember(false);
        sp.setStrokeSearchCount(2);
        fileProvider();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 9);
        long today = c.getTimeInMillis();
        MoodDao dao = AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getMoodDao();
        db(() -> dao.insertTodoDataRecord(todo(today, "pdf entry", "1")));
        MainActivity main = AppRun.startToMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View dayPage = shown((ViewPager) main.findViewById(R.id.homefragment_vp_daily)).getView();

        // Print -> export: the day is drawn into BUJOdiary.pdf and offered to share.
        dayPage.findViewById(R.id.save_pdf).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.export_pdf).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        java.io.File pdf = new java.io.File(main.getExternalFilesDirs("moodbarImg")[0], "BUJOdiary.pdf");
        String written = new String(java.nio.file.Files.readAllBytes(pdf.toPath()));
        List<String> drawn = texts(main.findViewById(R.id.rv_img_dlALL_daily));
        System.out.println("PDF written: " + pdf.getName() + " (" + pdf.length() + " bytes), page drawn from " + drawn);
        assertTrue(written.startsWith("%PDF"));
        assertTrue(drawn.contains("pdf entry"));
        assertTrue(drawn.contains(new SimpleDateFormat("dd").format(today)));
        // The open to-do's status icon is on the page.
        assertTrue(written.contains("task_incomplete"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(3, sp.getStrokeSearchCount());

        // The third free export was the last: the next one asks to upgrade and writes nothing.
        pdf.delete();
        dayPage.findViewById(R.id.save_pdf).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.export_pdf).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(main.getString(R.string.vip_des), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(pdf.exists());
        assertEquals(3, sp.getStrokeSearchCount());
    }

    @Test
    public void weeklyFormatChosenInWeeklyThemeChangesTheWeeklyView() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setEightGridMode(false);
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tv_weekly).performClick();
        AppRun.idle();
        ViewPager weekly = main.findViewById(R.id.homefragment_vp_weekly);
        View week = shown(weekly).getView();
        assertEquals(View.VISIBLE, week.findViewById(R.id.reboundScrollView).getVisibility());

        main.findViewById(R.id.tv_weekly_theme).performClick();
        Intent request = shadowOf(main).peekNextStartedActivity();
        android.app.Activity theme = AppRun.next(main);
        RecyclerView rows = theme.findViewById(R.id.rv_weekly_theme);
        // The list layout the week shows now is the one marked.
        System.out.println("Weekly formats: " + texts(rows));
        assertEquals(R.drawable.ic_check_hook, shadowOf(((android.widget.ImageView) rows.getChildAt(1).findViewById(R.id.iv_selected)).getDrawable()).getCreatedFromResId());
        rows.getChildAt(0).performClick();
        assertTrue(theme.isFinishing());
        assertEquals(0, shadowOf(theme).getResultIntent().getIntExtra("weekly_display_format", -1));
        shadowOf(main).receiveResult(request, shadowOf(theme).getResultCode(), shadowOf(theme).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, week.findViewById(R.id.reboundScrollView).getVisibility());
        assertEquals(View.VISIBLE, week.findViewById(R.id.reboundScrollView_eight_grid).getVisibility());
        assertTrue(sp.isEightGridMode());
    }

    @Test
    public void noticesFromOtherScreensReloadThePlanner() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setWeekSettingPosition(0);
        sp.setWeekSettingLastPosition(1);
        MainActivity main = AppRun.startToMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        View todayDot = calendarCell(main, today).findViewById(R.id.calender_count);
        assertEquals(View.GONE, todayDot.getVisibility());

        // The task editor stores a to-do for today and posts "addnew" with its date.
        MoodDao dao = AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getMoodDao();
        db(() -> dao.insertTodoDataRecord(todo(today + 9 * 3600000L, "added elsewhere", "1")));
        EventBus.getDefault().post(new MoodNoticeEvent("addnew" + DAY.format(today)));
        AppRun.waitFor(() -> calendarCell(main, today).findViewById(R.id.calender_count).getVisibility() == View.VISIBLE);
        ViewPager daily = main.findViewById(R.id.homefragment_vp_daily);
        showsSoon(daily, "added elsewhere");

        // The settings screen moves the week start to Sunday and posts WeekSettingNoticeEvent.
        sp.setWeekSettingPosition(1);
        sp.setWeekSettingLastPosition(0);
        EventBus.getDefault().post(new WeekSettingNoticeEvent("weekSetting"));
        AppRun.idle();
        RecyclerView header = main.findViewById(R.id.week_rv_daily);
        RecyclerView row = main.findViewById(R.id.calendar_rv_daily);
        c.setFirstDayOfWeek(Calendar.SUNDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        String sunday = new SimpleDateFormat("d").format(c.getTime());
        System.out.println("Week row after the notice: " + texts(header) + " " + texts(row));
        assertEquals(main.getString(R.string.Sunday).substring(0, 1), ((TextView) header.getChildAt(0).findViewById(R.id.tag_group)).getText().toString());
        assertEquals(sunday, ((TextView) row.getChildAt(0).findViewById(R.id.calender_name1)).getText().toString());
        assertEquals(7, row.getChildCount());
    }

    @Test
    public void weeklyPagesAroundNewYearShowTheWeekOfTheDatePicked() {
        // A day at a new year whose Monday-first week (four days in week one) belongs to the other
        // year, e.g. Friday 1 January: it lies in the last week of the year before.
        Calendar c = Calendar.getInstance();
        int thisYear = c.get(Calendar.YEAR);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(4);
        c.clear();
        c.set(thisYear, Calendar.DECEMBER, 29);
        while (c.getWeekYear() == c.get(Calendar.YEAR)) {
            c.add(Calendar.DATE, 1);
        }
        long picked = c.getTimeInMillis();
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tv_weekly).performClick();
        AppRun.idle();
        main.findViewById(R.id.week_date_range_weekly).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (int y = thisYear; y < c.get(Calendar.YEAR); y++) {
            popup.getContentView().findViewById(R.id.btn_year_next).performClick();
        }
        dayCell(monthGrid(popup, c.get(Calendar.MONTH)), c.get(Calendar.DAY_OF_MONTH)).performClick();
        AppRun.idle();
        ViewPager weekly = main.findViewById(R.id.homefragment_vp_weekly);
        System.out.println("Picked " + DAY.format(picked) + ", week shown from " + shownWeek(weekly));
        assertEquals(weekOf(picked), shownWeek(weekly));
        assertEquals(weekOf(picked), weekOf(main.curWeek));
        page(weekly, 1);
        assertEquals(weekOf(picked + 7 * 86400000L), shownWeek(weekly));
    }

    static long day(String date) {
        try {
            return DAY.parse(date).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Test
    public void monthGridPadsToWholeWeeksFromTheStoredWeekStart() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        MoodShowFragment planner = new MoodShowFragment();
        planner.sp = sp;
        // Monday first (stored 0 / list position 1): January 2025 starts on a Wednesday and ends on
        // a Friday, so two December days lead and two February days trail.
        planner.setWeek = 0;
        sp.setWeekSettingLastPosition(1);
        List<String> grid = planner.getMonthFullDayCa(2025, 1);
        assertEquals("2024-12-30", grid.get(0));
        assertEquals("2025-01-01", grid.get(2));
        assertEquals("2025-02-02", grid.get(grid.size() - 1));
        assertEquals(35, grid.size());
        // February 2026 starts on a Sunday: six days lead.
        assertEquals("2026-01-26", planner.getMonthFullDayCa(2026, 2).get(0));
        assertEquals(35, planner.getMonthFullDayCa(2026, 2).size());
        // Sunday first (stored 1 / list position 0): three December days lead, one February day trails.
        planner.setWeek = 1;
        sp.setWeekSettingLastPosition(0);
        grid = planner.getMonthFullDayCa(2025, 1);
        assertEquals("2024-12-29", grid.get(0));
        assertEquals("2025-02-01", grid.get(grid.size() - 1));
        assertEquals(35, grid.size());
        // June 2025 starts on a Sunday: nothing leads; it ends on a Monday, five July days trail.
        grid = planner.getMonthFullDayCa(2025, 6);
        assertEquals("2025-06-01", grid.get(0));
        assertEquals("2025-07-05", grid.get(grid.size() - 1));
        // Tuesday first (stored 6 / list position 2): January 2025 leads with Tuesday 31 December.
        planner.setWeek = 6;
        sp.setWeekSettingLastPosition(2);
        grid = planner.getMonthFullDayCa(2025, 1);
        assertEquals("2024-12-31", grid.get(0));
        assertEquals("2025-02-03", grid.get(grid.size() - 1));
        assertEquals(0, grid.size() % 7);
    }

    static RepeatDataRecord repeat(String title, String rule, String content, long start) {
        RepeatDataRecord r = new RepeatDataRecord();
        r.setMooddescribe(title);
        r.setCurrentRepeatPosition(rule);
        r.setRepeatContent(content);
        r.setMonthandweek(String.valueOf(start));
        r.setAddnewtime(String.valueOf(start));
        r.setDate(DAY.format(start));
        r.setTaskStatus("1");
        r.setTaskMode("task");
        r.setRe2("重复");
        return r;
    }

    @Test
    public void repeatRulesExpandIntoTheirDays() {
        ProjectApplication app = (ProjectApplication) RuntimeEnvironment.getApplication();
        app.moodDao = AppDataBase.getInstance(app).getMoodDao();
        long start = day("2025-03-10") + 10 * 3600000L; // a Monday, 10:00
        RepeatDataRecord daily = repeat("daily", "0", null, start);
        daily.setMoodreserve1(String.valueOf(day("2025-03-20"))); // ends on the 20th
        daily.setRe1("[\"2025-03-14\"]");                       // skipped once
        List<RepeatDataRecord> rules = new ArrayList<>();
        rules.add(daily);
        rules.add(repeat("weekly", "1", "[0,2]", start));                // Mondays and Wednesdays
        rules.add(repeat("monthly", "2", "[\"15\",\"lastday\"]", start)); // the 15th and the last day
        rules.add(repeat("spaced", "3", null, start));                   // days 0, 1, 3, 6, 14, then every 14
        // Stored as the task editor stores them; the app loads them as its widget refresh does.
        db(() -> {
            for (RepeatDataRecord rule : rules) {
                app.moodDao.insertRepeatDataRecord(rule);
            }
            app.repeatRecords = app.moodDao.findAllRepeatRecord();
        });
        String[][] expected = {
                {"2025-03-09"},
                {"2025-03-10", "daily", "weekly", "spaced"},
                {"2025-03-11", "daily", "spaced"},
                {"2025-03-12", "daily", "weekly"},
                {"2025-03-13", "daily", "spaced"},
                {"2025-03-14"},
                {"2025-03-15", "daily", "monthly"},
                {"2025-03-16", "daily", "spaced"},
                {"2025-03-20", "daily"},
                {"2025-03-21"},
                {"2025-03-24", "weekly", "spaced"},
                {"2025-03-31", "weekly", "monthly"},
                {"2025-04-07", "weekly", "spaced"},
                {"2025-04-30", "weekly", "monthly"},
                {"2026-02-28", "monthly"},
        };
        for (String[] row : expected) {
            List<String> titles = new ArrayList<>();
            db(() -> {
                for (TodoDataRecord r : app.queryTodoRecordsForDate(row[0])) {
                    titles.add(r.getMooddescribe());
                }
            });
            java.util.Collections.sort(titles);
            List<String> want = new ArrayList<>(java.util.Arrays.asList(row).subList(1, row.length));
            java.util.Collections.sort(want);
            assertEquals(row[0], want, titles);
        }
        // The weekday numbers of the rules: 0 is Monday ... 6 is Sunday.
        assertTrue(MoodShowFragment.isWeek(java.util.Arrays.asList(0, 6), Calendar.SUNDAY));
        assertFalse(MoodShowFragment.isWeek(java.util.Arrays.asList(0, 6), Calendar.SATURDAY));
    }
}
