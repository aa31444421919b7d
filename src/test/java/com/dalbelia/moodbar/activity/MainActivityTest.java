/*
 * Drives the app's main screen under Robolectric from launch. The tests tap tabs, rows, dialogs
 * and editors as a user would, then check the screens started, the toasts and dialogs shown, and
 * the records stored through MoodDao. Each test begins with start(). Database reads go through
 * read() on a worker thread and are polled with AppRun.waitFor until the expected record lands.
 * row() finds list rows either by position or by their text, and the tests click views inside
 * them. choosePeriod() spaces planner taps apart in wall-clock time.
 */
package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalbelia.moodbar.AppRun;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.adapter.ViewPagerAdapter;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.fragment.DateCalenderFragment;
import com.dalbelia.moodbar.fragment.MoodShowFragment;
import com.dalbelia.moodbar.fragment.PictureFragment;
import com.dalbelia.moodbar.fragment.SettingsFragment;
import com.dalbelia.moodbar.fragment.WidgetAllListFragmentNewUP;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.TodoMonthDataRecord;
import com.dalbelia.moodbar.model.TodoWeekDataRecord;
import com.dalbelia.moodbar.moodactivity.EditTaskActivity;
import com.dalbelia.moodbar.utils.Constants;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * The main screen from the app's start: the planner first, each tab's page, the settings rows,
 * and adding tasks and plans through the real editors and lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MoodDao dao() {
        // Asks AppDataBase.getInstance for the app's database on every call and hands back its
        // MoodDao.
        return AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getMoodDao();
    }

    /** Room refuses the main thread: read on a worker as the app does. */
    private static <T> T read(Function<MoodDao, T> query) {
        try {
            // get() blocks the test until the worker finishes. InterruptedException,
            // ExecutionException and any failure of the query come out as IllegalStateException,
            // so the Function-based lambdas handed to AppRun.waitFor need not declare checked
            // exceptions.
            return Executors.newSingleThreadExecutor().submit(() -> query.apply(dao())).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The main screen from the launcher, given the second its pages take to finish their setup. */
    private static MainActivity start() {
        MainActivity main = AppRun.startToMain();
        // idleFor advances the main looper's clock by one second and runs everything posted within
        // it, delayed posts included, before the first assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    private static boolean shown(View v) {
        // The null check covers a page without the id. isShown() also requires every ancestor to
        // be VISIBLE, so a view on a hidden page fails.
        return v != null && v.isAttachedToWindow() && v.isShown();
    }

    @Test
    public void plannerFirstThenEachTabShowsItsPage() {
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        ViewPagerAdapter adapter = (ViewPagerAdapter) pager.getAdapter();
        assertEquals(0, pager.getCurrentItem());
        assertTrue("planner page attached", shown(adapter.getItem(0).getView().findViewById(R.id.tv_daily)));

        Class<?>[] pages = {MoodShowFragment.class, DateCalenderFragment.class, WidgetAllListFragmentNewUP.class,
                PictureFragment.class, SettingsFragment.class};
        int[] pageViews = {R.id.tv_daily, R.id.monthandyear, R.id.widget_save_list, R.id.tb_vp, R.id.rvSettings};
        TabLayout tabs = main.findViewById(R.id.tabs);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(main);
        // Remembered before the loop, because visiting the calendar tab changes the add-task mode.
        // The last assertion checks that coming back to tab 0 restores this value.
        int plannerMode = sp.getAddTaskMode();
        // Walks the tabs from the last down to 0, so the loop ends on the planner and the final
        // assertion runs with the planner selected.
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs.getTabAt(i).select();
            AppRun.idle();
            Fragment page = adapter.getItem(i);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(pages[i], page.getClass());
            // isResumed() checks the fragment's lifecycle while shown() checks the page's key
            // view; the message names the page class when either fails.
            assertTrue(pages[i].getSimpleName() + " shown", page.isResumed() && shown(page.getView().findViewById(pageViews[i])));
            System.out.println("Tab " + i + " shows " + page.getClass().getSimpleName());
            if (i == 1) {
                // The calendar adds sleep (page 0) or mood (page 1) records.
                ViewPager calendarPages = page.getView().findViewById(R.id.vp_player);
                // The mode follows the calendar's inner pager: inner page 0 gives mode 1 and inner
                // page 1 gives mode 2.
                assertEquals(calendarPages.getCurrentItem() + 1, sp.getAddTaskMode());
            }
        }
        // Back on the planner, its own add-task mode is back.
        assertEquals(plannerMode, sp.getAddTaskMode());
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        MainActivity main = start();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        AppRun.idle();
        RecyclerView rows = main.findViewById(R.id.rvSettings);
        // The membership screen that row 5 opens depends on the static Constants.value. With 0 the
        // test expects ZhifubaoVipMembershipActivity; with any other value it expects
        // ProVersionActivity.
        String pro = (Constants.value == 0 ? ZhifubaoVipMembershipActivity.class : ProVersionActivity.class).getName();
        String[] screens = {SettingActivity.class.getName(), FontsStyleActivity.class.getName(),
                BackgroundActivity.class.getName(), UserInfoActivity.class.getName(),
                AccountAndSecurityActivity.class.getName(), pro, AboutActivity.class.getName()};
        assertEquals(screens.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            // findViewHolderForAdapterPosition returns null for rows not laid out, so each row is
            // scrolled to and the layout pass is run before tapping.
            rows.scrollToPosition(i);
            AppRun.idle();
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the screen its own row started.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertNotNull("row " + i + " opened nothing", started);
            assertEquals(screens[i], started.getComponent().getClassName());
            System.out.println("Settings row " + i + " opens " + started.getComponent().getShortClassName());
        }
    }

    @Test
    public void wallpaperPreviewSavesAFreeWallpaperAndAsksNonMembersToUpgradeForOthers() {
        // Membership is cleared before the activity starts, so the wallpaper screen runs as a
        // non-member from its first bind.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setMember(false);
        MainActivity main = start();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        AppRun.idle();
        ((TabLayout) main.findViewById(R.id.tb_vp)).getTabAt(1).select();
        AppRun.idle();
        ViewPager pictures = main.findViewById(R.id.viewpager);
        RecyclerView papers = pictures.findViewById(R.id.mood_rv_img_shop);
        View preview = main.findViewById(R.id.image_view_big_rl_paper);

        // The first wallpapers are free: saved to the pictures.
        AppRun.waitFor(() -> row(papers, 0) != null);
        row(papers, 0).findViewById(R.id.mood_title_rl).performClick();
        assertTrue("preview shown", preview.isShown());
        main.findViewById(R.id.save_paper_IMG).performClick();
        assertEquals(main.getString(R.string.wallpaper_saved), ShadowToast.getTextOfLatestToast());
        System.out.println("Wallpaper 0: " + ShadowToast.getTextOfLatestToast());

        // A later one asks a non-member for the upgrade.
        preview.performClick();
        row(papers, 2).findViewById(R.id.mood_title_rl).performClick();
        main.findViewById(R.id.save_paper_IMG).performClick();
        // Saving row 2 shows an upgrade dialog instead of a toast. Its positive button leads to
        // the same membership screen, chosen by Constants.value, as in the settings test.
        AlertDialog upgrade = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(upgrade.isShowing());
        upgrade.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        String pro = (Constants.value == 0 ? ZhifubaoVipMembershipActivity.class : ProVersionActivity.class).getName();
        assertEquals(pro, shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailyAddTaskOpensTheEditorAndTheStatusIconMarksTheTaskDone() {
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setCurrentRepeatPosition(10);
        MainActivity main = start();
        choosePeriod(main, R.id.tv_weekly);
        choosePeriod(main, R.id.tv_daily);
        assertEquals(5, SharedPreferencesUtil.getInstance(main).getAddTaskMode());

        main.findViewById(R.id.add_task).performClick();
        AppRun.idle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.task_todo_title).performClick();
        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity.
        Intent editor = shadowOf(main).peekNextStartedActivity();
        assertEquals(EditTaskActivity.class.getName(), editor.getComponent().getClassName());
        // The addTime extra is a millisecond time, with 0 when absent. It is compared with
        // main.cur only to the day, both formatted as yyyy-MM-dd in the default time zone.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(editor.getLongExtra("addTime", 0)));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(main.cur)), day);

        Activity edit = AppRun.next(main);
        // System.nanoTime() makes the title unique, so equals() on the description picks this task
        // even if the day already holds other records.
        String title = "daily task " + System.nanoTime();
        ((EditText) edit.findViewById(R.id.task_edit_text)).setText(title);
        edit.findViewById(R.id.right_img).performClick();
        // A one-element array lets the waitFor lambda store the found record, since a lambda may
        // only capture effectively final locals.
        final TodoDataRecord[] task = new TodoDataRecord[1];
        // Polls the day's records until the saved title appears, since the record may be written
        // after the click returns.
        AppRun.waitFor(() -> {
            for (TodoDataRecord r : read(d -> d.findAllTodoDataRecordByDATE(day))) {
                if (title.equals(r.getMooddescribe())) {
                    task[0] = r;
                }
            }
            return task[0] != null;
        });
        // A freshly saved task has status 1; the steps below expect 2 once it is done and 1 again
        // after the second tap.
        assertEquals("1", task[0].getTaskStatus());
        System.out.println("Task stored: " + task[0].getMooddescribe() + " on " + task[0].getDate());

        // Its status icon on the day page marks it done; once the page shows it done, a second
        // tap opens it again.
        View dayPage = main.findViewById(R.id.daily_layout);
        AppRun.waitFor(() -> row(dayPage, title) != null);
        row(dayPage, title).findViewById(R.id.task_img_item_TODO).performClick();
        AppRun.waitFor(() -> "2".equals(read(d -> d.findToDoById(task[0].getId())).getTaskStatus()));
        System.out.println("Task done: " + title);
        // getCreatedFromResId names the drawable resource the background came from. row() is
        // called again on each poll, so a rebind after the status change is picked up.
        AppRun.waitFor(() -> shadowOf(row(dayPage, title).findViewById(R.id.task_img_item_TODO).getBackground())
                .getCreatedFromResId() == R.drawable.task_complete);
        row(dayPage, title).findViewById(R.id.task_img_item_TODO).performClick();
        AppRun.waitFor(() -> "1".equals(read(d -> d.findToDoById(task[0].getId())).getTaskStatus()));
    }

    @Test
    public void plansAddedThroughTheDialogReachTheirLists() {
        MainActivity main = start();
        choosePeriod(main, R.id.tv_monthly);
        main.findViewById(R.id.todo_bt).performClick();
        AppRun.idle();
        assertEquals(3, SharedPreferencesUtil.getInstance(main).getAddTaskMode());

        String title = "month plan " + System.nanoTime();
        addPlan(main, title);
        final TodoMonthDataRecord[] plan = new TodoMonthDataRecord[1];
        AppRun.waitFor(() -> {
            // MoodDao::findAllTodoMonthDataRecord is passed as the Function itself and reads every
            // month plan on the worker.
            for (TodoMonthDataRecord r : read(MoodDao::findAllTodoMonthDataRecord)) {
                if (title.equals(r.getMooddescribe())) {
                    plan[0] = r;
                }
            }
            return plan[0] != null;
        });
        // The plan is filed under the month the main screen shows: its monthandyear text equals
        // main.curMonth in string form.
        assertEquals(String.valueOf(main.curMonth), plan[0].getMonthandyear());
        System.out.println("Month plan stored: " + plan[0].getMooddescribe() + " for " + plan[0].getDate());

        View monthList = main.findViewById(R.id.homefragment_vp_monthly_todo);
        AppRun.waitFor(() -> row(monthList, title) != null);
        System.out.println("Month list shows: " + title);

        // A weekly plan (mode 6): added for the shown week, marked done by its status icon,
        // deleted from its dialog; its list follows each step.
        choosePeriod(main, R.id.tv_weekly);
        main.findViewById(R.id.btn_show_week_plan).performClick();
        AppRun.idle();
        assertEquals(6, SharedPreferencesUtil.getInstance(main).getAddTaskMode());
        String weekTitle = "week plan " + System.nanoTime();
        addPlan(main, weekTitle);
        // Returns the first week plan with this title, or null. The same function serves to wait
        // for the plan to appear and, after deletion, to vanish.
        Function<MoodDao, TodoWeekDataRecord> weekPlan = d -> d.findAllTodoWeekDataRecord().stream()
                .filter(r -> weekTitle.equals(r.getMooddescribe())).findFirst().orElse(null);
        AppRun.waitFor(() -> read(weekPlan) != null);
        // addnewtime holds the shown week as the string form of main.curWeek.
        assertEquals(String.valueOf(main.curWeek), read(weekPlan).getAddnewtime());
        View weekList = main.findViewById(R.id.homefragment_vp_weekly_plan);
        AppRun.waitFor(() -> row(weekList, weekTitle) != null);
        // Tapping the title marks the plan done (status 2); tapping the image opens the dialog
        // whose delete_now button removes it.
        row(weekList, weekTitle).findViewById(R.id.mood_title).performClick();
        AppRun.waitFor(() -> "2".equals(read(weekPlan).getTaskStatus()));
        row(weekList, weekTitle).findViewById(R.id.mood_img).performClick();
        AppRun.idle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_now).performClick();
        // Deletion is confirmed in both places: the database no longer returns the plan, and no
        // row in the week list shows its title.
        AppRun.waitFor(() -> read(weekPlan) == null && row(weekList, weekTitle) == null);
        System.out.println("Week plan added, done and deleted: " + weekTitle);
    }

    /** The add button in a plan mode: the plan dialog, its text, save. */
    private static void addPlan(MainActivity main, String title) {
        main.findViewById(R.id.add_task).performClick();
        AppRun.idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Checking that the dialog is showing makes the test stop here rather than type into a
        // dialog left from an earlier step.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.task_edit_text)).setText(title);
        // Callers wait for the stored record themselves; the save only starts the write.
        dialog.findViewById(R.id.task_save).performClick();
    }

    /** Taps a period of the planner; the planner ignores taps closer than 300 ms (wall clock) apart. */
    private static void choosePeriod(MainActivity main, int id) {
        try {
            // The looper clock does not move during Thread.sleep, so only the wall clock advances
            // here, past the planner's 300 ms gap.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it.
            Thread.currentThread().interrupt();
        }
        main.findViewById(id).performClick();
        // Then 600 ms of looper time runs the work the tap posted, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The list's row at the position, bound as the list binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Null when the list has no adapter yet or too few items, e.g. position 2 with only 2
        // items. waitFor callers poll on that null.
        if (adapter == null || adapter.getItemCount() <= position) {
            return null;
        }
        // A new holder is created and bound rather than read from the list's children, so this
        // works even when the list shows no children. The view is not attached to the list, but
        // the listeners bound to it run when it is clicked.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * The innermost row showing the text in the lists shown under the view. A list drawn with no
     * height on Robolectric's small screen has no rows: its rows are then bound as it binds them.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(View v, String text) {
        // A GONE or INVISIBLE view and everything under it are skipped, so rows of a hidden list
        // are never matched.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            List<View> rows = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(list.getChildAt(i));
            }
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; rows.isEmpty() && adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                rows.add(holder.itemView);
            }
            // Lists nested inside a row are searched first, so the innermost matching row is
            // returned rather than its outer row. Otherwise the row itself is returned when any
            // view under it has the exact text.
            for (View r : rows) {
                View inner = row(r, text);
                if (inner != null || hasText(r, text)) {
                    return inner != null ? inner : r;
                }
            }
        } else if (v instanceof ViewGroup) {
            // Other groups are searched depth-first in child order, and the first match wins. A
            // view that is neither a list nor a group yields null, so text only counts inside a
            // list's row.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        // Matches the whole text exactly, not a substring, and ignores visibility.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
