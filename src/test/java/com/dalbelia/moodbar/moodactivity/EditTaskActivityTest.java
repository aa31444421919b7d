/*
 * Robolectric tests that drive the task editor and its repeat picker through the running main
 * screen, then read back what was stored through the DAO and what the planner lists for given
 * days. Each test calls startOn first, because it sets the shared main, sp and dao fields that
 * every helper reads. newTask, openRepeat and saveRepeating follow the screens in the order a user
 * would. Every database read goes through db, and waitFor polls until the app's background save
 * has landed. Grid cells are tapped through tap, which lays each RecyclerView out first so its
 * view holders exist.
 */
package com.dalbelia.moodbar.moodactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.AppRun;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** The task editor and its repeat picker, driven from the main screen's add button. */
@RunWith(RobolectricTestRunner.class)
public class EditTaskActivityTest {

    private MainActivity main;
    private SharedPreferencesUtil sp;
    private MoodDao dao;

    /** Starts the app on the planner in daily mode with the given day (yyyy-MM-dd) shown. */
    private void startOn(String day) throws Exception {
        main = AppRun.startToMain();
        // A person looks at the screen a moment: the pages' delayed setup (up to 800 ms) runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sp = SharedPreferencesUtil.getInstance(main);
        dao = AppDataBase.getInstance(main).getMoodDao();
        // Clearing the tag groups, week start and remembered week and month picks gives every test
        // the same start; week start 0 puts Monday in the first weekday cell.
        sp.setTagGroup("");
        sp.setWeekSettingPosition(0);
        sp.setWeekRepeatContent("");
        sp.setMonthRepeatContent("");
        main.updateTab0AddTaskMode(5);
        // Takes 10:00 local time on the given day, so "2030-06-05" becomes 2030-06-05 10:00 in the
        // default time zone.
        main.updateCur(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " 10:00").getTime());
    }

    /**
     * Runs the query on a new thread and blocks on FutureTask.get until it finishes, keeping it
     * off the main looper thread; an exception the query throws arrives wrapped and is rethrown as
     * IllegalStateException.
     */
    private static <T> T db(Callable<T> query) {
        try {
            FutureTask<T> task = new FutureTask<>(query);
            new Thread(task).start();
            return task.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses the main screen's add button and types the title into the editor. */
    private EditTaskActivity newTask(String title) {
        main.findViewById(R.id.add_task).performClick();
        AppRun.choose(R.id.task_todo_title);
        EditTaskActivity editor = AppRun.next(main);
        ((EditText) editor.findViewById(R.id.task_edit_text)).setText(title);
        return editor;
    }

    /**
     * A RecyclerView binds view holders only after measure and layout, so without this
     * findViewHolderForAdapterPosition returns null; height is capped at 1920, so rows that do not
     * fit stay unbound.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Taps the cell at each position of a grid, laying it out again after each tap. */
    private static void tap(RecyclerView grid, int cellId, int... positions) {
        for (int position : positions) {
            // Laying out again before each tap picks up rebinding that the previous tap caused.
            layout(grid);
            grid.findViewHolderForAdapterPosition(position).itemView.findViewById(cellId).performClick();
            AppRun.idle();
        }
    }

    /** Opens the repeat picker from the editor (as its repeat label does) on a page. */
    private RepeatRActivity openRepeat(EditTaskActivity editor, int page) {
        editor.findViewById(R.id.date_2_repeat).performClick();
        RepeatRActivity repeat = AppRun.next(editor);
        // The tests use page 0 for daily, 1 for weekly and 2 for monthly.
        repeat.viewPager.setCurrentItem(page);
        AppRun.idle();
        return repeat;
    }

    private RepeatDataRecord saveRepeating(EditTaskActivity editor, String title) {
        editor.findViewById(R.id.right_img).performClick();
        // A one-slot array lets the lambda store the match, since captured locals must be
        // effectively final.
        final RepeatDataRecord[] found = new RepeatDataRecord[1];
        // Polls until a repeat record with this title exists; with duplicate titles the first in
        // the DAO's order is returned.
        AppRun.waitFor(() -> (found[0] = db(() -> {
            for (RepeatDataRecord r : dao.findAllRepeatRecord()) {
                if (title.equals(r.getMooddescribe())) {
                    return r;
                }
            }
            return null;
        })) != null);
        // Prints the stored repeat page, picks and end value to the test output for diagnosis.
        System.out.println("Stored repeat: " + found[0].getCurrentRepeatPosition() + " "
                + found[0].getRepeatContent() + " end " + found[0].getMoodreserve1());
        return found[0];
    }

    private List<String> plannerDay(String day) {
        ProjectApplication app = (ProjectApplication) main.getApplication();
        return db(() -> {
            // The repeat list is reloaded from the DAO first, so rules saved earlier in the test
            // are part of the day query.
            app.repeatRecords = dao.findAllRepeatRecord();
            List<String> titles = new ArrayList<>();
            for (TodoDataRecord r : app.queryTodoRecordsForDate(day)) {
                titles.add(r.getMooddescribe());
            }
            return titles;
        });
    }

    @Test
    public void createWeeklyAndOneOffThenEditAndComplete() throws Exception {
        startOn("2030-06-05");

        // An empty title saves nothing: the editor stays open.
        EditTaskActivity editor = newTask("");
        // Saving with an empty title must leave the editor open; closed_img then dismisses it
        // before the next task.
        editor.findViewById(R.id.right_img).performClick();
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.closed_img).performClick();

        // One-off task with a new tag group chosen.
        editor = newTask("one-off");
        // Opens the tag panel, adds a group named Work and confirms it; the preference check below
        // proves the group was stored.
        editor.findViewById(R.id.new_tag).performClick();
        editor.findViewById(R.id.tag_add).performClick();
        ((EditText) editor.findViewById(R.id.add_tag_content)).setText("Work");
        editor.findViewById(R.id.add_right_tag_img).performClick();
        editor.findViewById(R.id.right_tag_img).performClick();
        assertTrue(sp.getTagGroup().contains("Work"));
        RecyclerView tags = editor.findViewById(R.id.tag_rv);
        // Position 1 is the cell the new group occupies, as the Work assertion on the saved record
        // shows.
        tap(tags, R.id.fruit_item_ll, 1);
        // Clearing broadcasts first means the widget check below can only match an intent sent by
        // this save.
        shadowOf(main.getApplication()).clearBroadcastIntents();
        editor.findViewById(R.id.right_img).performClick();
        assertTrue(editor.isFinishing());
        final TodoDataRecord[] oneOff = new TodoDataRecord[1];
        AppRun.waitFor(() -> (oneOff[0] = db(() -> {
            for (TodoDataRecord r : dao.findAllTodoDataRecordByDATE("2030-06-05")) {
                if ("one-off".equals(r.getMooddescribe())) {
                    return r;
                }
            }
            return null;
        })) != null);
        // The chosen tag group is stored in the modifytime field.
        assertEquals("Work", oneOff[0].getModifytime());
        assertEquals("普通任务", oneOff[0].getRe2());
        assertEquals("task", oneOff[0].getTaskMode());
        // The home-screen widgets are told to refresh.
        AppRun.waitFor(() -> new ArrayList<>(shadowOf(main.getApplication()).getBroadcastIntents()).stream().anyMatch(i ->
                i.getComponent() != null && i.getComponent().getClassName().endsWith("MyLargeRemoteAppWidget")));

        // Weekly on Monday and Wednesday (Monday first: cells 0 and 2).
        editor = newTask("weekly");
        RepeatRActivity repeat = openRepeat(editor, 1);
        // With week start 0, cell 0 is Monday and cell 2 is Wednesday.
        tap(repeat.findViewById(R.id.week_rv), R.id.fruit_item_ll, 0, 2);
        repeat.findViewById(R.id.right_repeat_img).performClick();
        assertTrue(repeat.isFinishing());
        assertTrue(((TextView) editor.findViewById(R.id.repeat_text)).getText().toString().endsWith("Monday，Wednesday"));
        RepeatDataRecord weekly = saveRepeating(editor, "weekly");
        assertEquals("1", weekly.getCurrentRepeatPosition());
        // Picks are stored as zero-based weekday positions, Monday being 0.
        assertEquals("[0,2]", weekly.getRepeatContent());
        assertEquals("重复", weekly.getRe2());

        // 2030-06-10 is a Monday and 2030-06-11 a Tuesday, and 2030-06-05, the one-off's day, is a
        // Wednesday, so only the first and last days list the weekly task.
        List<String> monday = plannerDay("2030-06-10");
        System.out.println("Planner 2030-06-10: " + monday);
        assertTrue(monday.contains("weekly"));
        assertFalse(plannerDay("2030-06-11").contains("weekly"));
        assertTrue(plannerDay("2030-06-05").containsAll(List.of("weekly", "one-off")));

        // Edit the one-off as the day page does: tapped record, then taskTagDataInit.
        main.todoWeekMode = "MOOD";
        main.todoMonthMode = "MOOD";
        main.subGroup = null;
        main.moodDataRecordALLa.setId(oneOff[0].getId());
        main.moodDataRecordALLa.setModifytime(oneOff[0].getModifytime());
        main.moodDataRecordALLa.setRe2(oneOff[0].getRe2());
        main.moodDataRecordALLa.setTaskMode(oneOff[0].getTaskMode());
        main.moodDataRecordALLa.setDate("2030-06-05");
        main.taskTagDataInit();
        AppRun.choose(R.id.more_select_rl_edit);
        EditTaskActivity edit = AppRun.next(main);
        EditText text = edit.findViewById(R.id.task_edit_text);
        // The editor loads the stored title asynchronously, so the new text is typed only after it
        // appears.
        AppRun.waitFor(() -> "one-off".equals(text.getText().toString()));
        text.setText("one-off edited");
        edit.findViewById(R.id.right_img).performClick();
        int id = oneOff[0].getId();
        AppRun.waitFor(() -> "one-off edited".equals(db(() -> dao.findToDoById(id).getMooddescribe())));
        // Editing the title leaves the stored tag group unchanged.
        assertEquals("Work", db(() -> dao.findToDoById(id).getModifytime()));

        // Complete it from the planner.
        main.taskStatus = "1";
        // With taskStatus "1", completeTaskDirect stores status "2" on the record.
        main.completeTaskDirect();
        AppRun.waitFor(() -> "2".equals(db(() -> dao.findToDoById(id).getTaskStatus())));

        // Delete it from the planner.
        main.taskTagDataInit();
        AppRun.choose(R.id.more_select_rl_delete);
        AppRun.waitFor(() -> db(() -> dao.findToDoById(id)) == null);
    }

    @Test
    public void repeatRulesStoredForDailyMonthlyAndEndDate() throws Exception {
        startOn("2030-07-03");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

        // Daily from today, ending 21 days from now (the end popup's first choice).
        main.updateCur(System.currentTimeMillis());
        EditTaskActivity editor = newTask("daily");
        openRepeat(editor, 0).findViewById(R.id.right_repeat_img).performClick();
        editor.findViewById(R.id.endTime_1_repeat).performClick();
        View popup = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        tap(popup.findViewById(R.id.task_rv), R.id.task_item_rl, 0);
        popup.findViewById(R.id.date_picker_confirm).performClick();
        String end = ((TextView) editor.findViewById(R.id.endTime_1_repeat)).getText().toString();
        RepeatDataRecord daily = saveRepeating(editor, "daily");
        assertEquals("0", daily.getCurrentRepeatPosition());
        // The end is stored as epoch milliseconds in text; formatted, it matches the label the
        // editor showed.
        assertEquals(end, day.format(Long.parseLong(daily.getMoodreserve1())));
        // Adding 36 hours lands on the next calendar day even across a one-hour clock change: an
        // end of 2030-07-24 00:00 gives 2030-07-25 12:00.
        String afterEnd = day.format(day.parse(end).getTime() + 36 * 3600000L);
        assertTrue(plannerDay(end).contains("daily"));
        assertFalse(plannerDay(afterEnd).contains("daily"));

        // Monthly on the 15th and the last day (tap order kept), no end.
        main.updateCur(day.parse("2030-07-03").getTime() + 10 * 3600000L);
        editor = newTask("monthly");
        RepeatRActivity repeat = openRepeat(editor, 2);
        // Position 14 is the 15th; position 31, after the 31 day cells, is the last-day choice;
        // stored order follows tap order.
        tap(repeat.findViewById(R.id.month_repeat_rv), R.id.mood_title_rl, 14, 31);
        repeat.findViewById(R.id.right_repeat_img).performClick();
        RepeatDataRecord monthly = saveRepeating(editor, "monthly");
        assertEquals("2", monthly.getCurrentRepeatPosition());
        assertEquals("[\"15\",\"lastday\"]", monthly.getRepeatContent());
        // No end was chosen, so no end value is stored.
        assertNull(monthly.getMoodreserve1());
        // 2030-07-31 and 2030-09-30 are month ends, while 2030-07-30 is neither the 15th nor a
        // last day.
        assertTrue(plannerDay("2030-07-31").contains("monthly"));
        assertTrue(plannerDay("2030-09-30").contains("monthly"));
        assertFalse(plannerDay("2030-07-30").contains("monthly"));
    }

    @Test
    public void weekStartSettingOrdersTheWeekdays() throws Exception {
        startOn("2030-06-05");
        for (int weekStart = 0; weekStart <= 1; weekStart++) {
            sp.setWeekSettingPosition(weekStart);
            // Clearing stored picks each round keeps the first round's choice out of the second.
            sp.setWeekRepeatContent("");
            EditTaskActivity editor = newTask("order " + weekStart);
            RepeatRActivity repeat = openRepeat(editor, 1);
            RecyclerView grid = repeat.findViewById(R.id.week_rv);
            layout(grid);
            String first = ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tag_group)).getText().toString();
            tap(grid, R.id.fruit_item_ll, 0, 1);
            repeat.findViewById(R.id.right_repeat_img).performClick();
            String shown = ((TextView) editor.findViewById(R.id.repeat_text)).getText().toString();
            System.out.println("Week start " + weekStart + ": first cell " + first + ", " + shown);
            // Week start 1 moves Sunday to cell 0, so cells 0 and 1 are Sunday and Monday, yet
            // they are stored as [0,6], still counted from Monday.
            assertEquals(weekStart == 0 ? "M" : "S", first);
            assertEquals(weekStart == 0 ? "[0,1]" : "[0,6]", sp.getWeekRepeatContent());
            assertTrue(shown.endsWith(weekStart == 0 ? "Monday，Tuesday" : "Sunday，Monday"));
        }
    }

    @Test
    public void untimedThirtyMinuteReminderIsHalfAnHourBeforeTheDay() throws Exception {
        startOn("2030-06-05");
        EditTaskActivity editor = newTask("remind");
        editor.findViewById(R.id.date_2_remind).performClick();
        View popup = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        // Position 1 of the reminder list is the 30-minute choice; for a task without a time, it
        // counts back from the start of 2030-06-05, giving 2030-06-04 23:30.
        tap(popup.findViewById(R.id.task_rv), R.id.task_item_rl, 1);
        popup.findViewById(R.id.date_picker_confirm).performClick();
        assertEquals("2030-06-04 23:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(editor.remindTime));
    }
}
