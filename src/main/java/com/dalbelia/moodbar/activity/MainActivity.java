package com.dalbelia.moodbar.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.adapter.ViewPagerAdapter;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.fragment.DateCalenderFragment;
import com.dalbelia.moodbar.fragment.MoodShowFragment;
import com.dalbelia.moodbar.fragment.PictureFragment;
import com.dalbelia.moodbar.fragment.SettingsFragment;
import com.dalbelia.moodbar.fragment.WidgetAllListFragmentNewUP;
import com.dalbelia.moodbar.model.DayNightInfoModelFonts;
import com.dalbelia.moodbar.model.MoodDataRecordALL;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.MoodSelectEvent;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.TodoMonthDataRecord;
import com.dalbelia.moodbar.model.TodoWeekDataRecord;
import com.dalbelia.moodbar.moodactivity.EditSubActivity;
import com.dalbelia.moodbar.moodactivity.EditTaskActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateMoodBookActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdatePhotoActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateSleepActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateTextActivity;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The main screen: tabs for the planner, the mood and sleep calendar, the widget gallery, widgets
 * and wallpapers, and the settings page. It also holds the state the pages share (the shown day,
 * week and month, and the record last tapped) and opens the editors for them.
 */
public class MainActivity extends BaseActivity {

    /** Font choices shown by the widget style screens. */
    public static List<DayNightInfoModelFonts> dnInfos = new ArrayList<>();

    /** The day, week (its Monday) and month (its first day) shown by the planner, as timestamps. */
    public long cur;
    public long curWeek;
    public long curMonth;
    public long newMigrateTime;

    /** "TODO" while a monthly or weekly plan record is the one tapped, "MOOD" otherwise. */
    public String todoMonthMode;
    public String todoWeekMode;
    public String modifyMode;
    public String taskStatus;
    /** "sub" when the tapped task is a sub-task. */
    public String subGroup;

    /** The record that the last tapped card or task stands for. */
    public MoodDataRecordALL moodDataRecordALLa = new MoodDataRecordALL();
    public TodoDataRecord scheduleDataRecordAlla;
    public TodoMonthDataRecord todoMonthDataRecordAlla;
    public TodoWeekDataRecord todoWeekDataRecordAlla;

    public RelativeLayout more_select_rl_pdf;
    public int saveImg;
    public boolean paperCanUse;

    /** The add-task mode of the planner tab, restored when the planner is shown again. */
    private int tab0AddTaskMode;
    private ViewPager viewPager;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Calendar calendar = Calendar.getInstance();
        cur = calendar.getTimeInMillis();
        startOfDay(calendar);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        curMonth = calendar.getTimeInMillis();
        calendar.setTimeInMillis(cur);
        startOfDay(calendar);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        curWeek = calendar.getTimeInMillis();
        tab0AddTaskMode = sp.getAddTaskMode();
        // The pages open on today until one of them selects another date.
        sp.setSelectDate(dateFormat.format(cur));

        viewPager = findViewById(R.id.main_viewpager);
        TabLayout tabs = findViewById(R.id.tabs);
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MoodShowFragment(), getString(R.string.moodbar), R.drawable.tab_home, R.drawable.tab_home_unselect);
        adapter.addFragment(new DateCalenderFragment(), getString(R.string.calendar), R.drawable.tab_calendar, R.drawable.tab_calendar_unselect);
        adapter.addFragment(new WidgetAllListFragmentNewUP(), getString(R.string.widget), R.drawable.tab_bar_widget_3x, R.drawable.tab_bar_widget_unselect_3x);
        adapter.addFragment(new PictureFragment(), getString(R.string.wallpaper), R.drawable.tab_shop, R.drawable.tab_shop_unselect);
        adapter.addFragment(new SettingsFragment(), getString(R.string.me), R.drawable.tab_me, R.drawable.tab_me_unselect);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabs.setupWithViewPager(viewPager);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            ((TextView) tabView.findViewById(R.id.tab_text)).setText(adapter.getPageTitle(i));
            ((ImageView) tabView.findViewById(R.id.tab_icon)).setImageResource(i == 0 ? adapter.getTabIconResId(i) : adapter.getTabExtra(i));
            tabs.getTabAt(i).setCustomView(tabView);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setImageResource(adapter.getTabIconResId(tab.getPosition()));
                if (tab.getPosition() == 0) {
                    // Back on the planner: its add-task mode comes back and it restores its views.
                    sp.setAddTaskMode(tab0AddTaskMode);
                    EventBus.getDefault().post(new MoodNoticeEvent("restoreUIState"));
                } else if (tab.getPosition() == 1) {
                    // The calendar sets the add-task mode of the page it shows (sleep or mood).
                    EventBus.getDefault().post(new MoodNoticeEvent("setAddTaskMode"));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setImageResource(adapter.getTabExtra(tab.getPosition()));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        findViewById(R.id.add_task).setOnClickListener(v -> initTOdoTask());
        EventBus.getDefault().register(this);
        // The wallpaper preview's save button: a wallpaper the user may use goes to the pictures,
        // the others ask for the upgrade.
        findViewById(R.id.save_paper_IMG).setOnClickListener(v -> {
            if (paperCanUse) {
                saveWallpaper();
            } else {
                showUpdate();
            }
        });

        // After registering, the account lives on the settings page.
        if (getIntent().getIntExtra("reconnectFlag", 0) == 1) {
            viewPager.setCurrentItem(adapter.getCount() - 1);
        }
    }

    /** Writes the previewed wallpaper (saveImg) to the shared pictures. */
    private void saveWallpaper() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), saveImg);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "moodbar_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        boolean saved = false;
        try {
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null && bitmap != null) {
                try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                    saved = out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, saved ? R.string.wallpaper_saved : R.string.no_iamge_save_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A language or font chosen in the settings shows on the main screen too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoodSelectEvent(MoodSelectEvent event) {
        if ("language".equals(event.getExchangeEventMsg()) || "fontstyle".equals(event.getExchangeEventMsg())) {
            recreate();
        }
    }

    private static void startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private MoodDao moodDao() {
        return AppDataBase.getInstance(this).getMoodDao();
    }

    public void updateCur(long cur) {
        this.cur = cur;
    }

    public void updateCurWeek(long curWeek) {
        this.curWeek = curWeek;
    }

    public void updateCurMonth(long curMonth) {
        this.curMonth = curMonth;
    }

    /** Records the planner's add-task mode (5 daily, 4 or 6 weekly, 7 or 3 monthly). */
    public void updateTab0AddTaskMode(int mode) {
        tab0AddTaskMode = mode;
        sp.setAddTaskMode(mode);
    }

    /**
     * Adds a record in the current add-task mode: 1 sleep, 2 mood, 3 monthly plan, 6 weekly plan;
     * 4, 5 and 7 open the task editor for the shown week, day or month.
     */
    public void initTOdoTask() {
        int mode = sp.getAddTaskMode();
        if (mode == 1) {
            Intent intent = new Intent(this, EditUpdateSleepActivity.class);
            intent.putExtra("editActivityMode", "NewMoodSelectActivity");
            intent.putExtra("addTime", cur);
            startActivity(intent);
        } else if (mode == 2) {
            addMood();
        } else if (mode == 3 || mode == 6) {
            showPlanDialog(null, null);
        } else if (mode == 5) {
            showAddPopup();
        } else {
            Intent intent = new Intent(this, EditTaskActivity.class);
            intent.putExtra("taskMode", "task");
            intent.putExtra("addTime", mode == 4 ? curWeek : mode == 7 ? curMonth : cur);
            intent.putExtra("nowTime", System.currentTimeMillis());
            startActivity(intent);
        }
    }

    /** The day's add popup: a task, a mood, a text, a photo or a night's sleep for cur. */
    private void showAddPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.set_add_task_popup_window, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        int[] rows = {R.id.task_todo_title, R.id.task_mood_title, R.id.task_text_title, R.id.task_photo_title, R.id.task_sleep_title};
        Class<?>[] editors = {EditTaskActivity.class, EditUpdateMoodBookActivity.class, EditUpdateTextActivity.class,
                EditUpdatePhotoActivity.class, EditUpdateSleepActivity.class};
        for (int i = 0; i < rows.length; i++) {
            final Class<?> editor = editors[i];
            view.findViewById(rows[i]).setOnClickListener(v -> {
                dialog.dismiss();
                if (editor == EditUpdateMoodBookActivity.class) {
                    addMood();
                    return;
                }
                Intent intent = new Intent(this, editor);
                if (editor == EditTaskActivity.class) {
                    intent.putExtra("taskMode", "task");
                    intent.putExtra("nowTime", System.currentTimeMillis());
                } else {
                    intent.putExtra("editActivityMode", "NewMoodSelectActivity");
                }
                intent.putExtra("addTime", cur);
                startActivity(intent);
            });
        }
        dialog.show();
    }

    /** Asks the weekly plan list to reload for the week now shown. */
    public void updateTodoWeekExistence() {
        EventBus.getDefault().post(new MoodNoticeEvent("todoWeekTask"));
    }

    /**
     * Opens the mood editor for a new mood on the chosen day (cur). The editor needs a face to
     * start with ("adapterinnerimgId"): a free one, which the user changes by tapping it.
     */
    public void addMood() {
        Intent intent = new Intent(this, EditUpdateMoodBookActivity.class);
        intent.putExtra("editActivityMode", "NewMoodSelectActivity");
        intent.putExtra("addTime", cur);
        intent.putExtra("adapterinnerimgId", "basic_happy");
        startActivity(intent);
    }

    /** Marks the tapped task or plan done (or open again when it is done) and reloads the lists. */
    public void completeTaskDirect() {
        final String status = "2".equals(taskStatus) ? "1" : "2";
        if ("TODO".equals(todoMonthMode) && todoMonthDataRecordAlla != null) {
            final TodoMonthDataRecord record = todoMonthDataRecordAlla;
            // Handed over once: a later tap on a day's task must not reach this plan again.
            todoMonthMode = "MOOD";
            todoMonthDataRecordAlla = null;
            record.setTaskStatus(status);
            new Thread(() -> {
                moodDao().updateTodoMonth(record);
                EventBus.getDefault().post(new MoodNoticeEvent("TODOupdateMonthTask"));
            }).start();
        } else if ("TODO".equals(todoWeekMode) && todoWeekDataRecordAlla != null) {
            final TodoWeekDataRecord record = todoWeekDataRecordAlla;
            todoWeekMode = "MOOD";
            todoWeekDataRecordAlla = null;
            record.setTaskStatus(status);
            new Thread(() -> {
                moodDao().updateTodoWeek(record);
                EventBus.getDefault().post(new MoodNoticeEvent("updateWeekTask"));
                // The weekly plan list reloads on this one.
                updateTodoWeekExistence();
            }).start();
        } else {
            final MoodDataRecordALL task = moodDataRecordALLa;
            // The day pages hand over the tapped task with its own status (taskStatus is the plans').
            final String taskDone = "2".equals(task.getTaskStatus()) ? "1" : "2";
            new Thread(() -> {
                MoodDao dao = moodDao();
                TodoDataRecord todo = dao.findToDoById(task.getId());
                if ("重复".equals(task.getRe2()) || todo == null || !task.getDate().equals(todo.getDate())) {
                    // A day of a repeating task: that day leaves the rule and is stored as its
                    // own to-do.
                    RepeatDataRecord repeat = dao.findRepeatById(task.getId());
                    if (repeat == null) {
                        return;
                    }
                    skipRepeatDay(repeat, task.getDate());
                    todo = ((ProjectApplication) getApplication()).toTodoRecord(repeat);
                    todo.setId(0);
                    todo.setDate(task.getDate());
                    todo.setRepeatDate(task.getDate());
                    todo.setRe2("重复任务");
                    todo.setTaskStatus(taskDone);
                    dao.insertTodoDataRecord(todo);
                } else {
                    todo.setTaskStatus(taskDone);
                    dao.updateTodo(todo);
                }
                dataChanged(task.getDate());
            }).start();
        }
    }

    /** Opens the tapped record for editing: a plan in its dialog, a task or sub-task in its editor. */
    public void taskTagDataInit() {
        if ("TODO".equals(todoMonthMode) && todoMonthDataRecordAlla != null) {
            todoMonthMode = "MOOD";
            showPlanDialog(todoMonthDataRecordAlla, null);
            todoMonthDataRecordAlla = null;
        } else if ("TODO".equals(todoWeekMode) && todoWeekDataRecordAlla != null) {
            todoWeekMode = "MOOD";
            showPlanDialog(null, todoWeekDataRecordAlla);
            todoWeekDataRecordAlla = null;
        } else {
            final MoodDataRecordALL task = moodDataRecordALLa;
            final boolean sub = "sub".equals(subGroup);
            View view = LayoutInflater.from(this).inflate(R.layout.set_popup, null);
            final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
            view.findViewById(R.id.more_select_rl_edit).setOnClickListener(v -> {
                dialog.dismiss();
                Intent intent = new Intent(this, sub ? EditSubActivity.class : EditTaskActivity.class);
                intent.putExtra("editActivityMode", "update");
                intent.putExtra("editId", task.getId());
                intent.putExtra("groupId", task.getModifytime());
                intent.putExtra("repeatMode", task.getRe2());
                intent.putExtra("taskMode", task.getTaskMode());
                intent.putExtra("addNewTime", task.getAddnewtime());
                intent.putExtra("addTime", cur);
                intent.putExtra("nowTime", System.currentTimeMillis());
                startActivity(intent);
            });
            view.findViewById(R.id.more_select_rl_delete).setOnClickListener(v -> {
                dialog.dismiss();
                deleteTask(task);
            });
            dialog.show();
        }
    }

    /** Rebuilds the widgets' rows, as the task editor does, then tells the widgets and lists. */
    private void dataChanged(String date) {
        ((ProjectApplication) getApplication()).refreshWidgetData(this);
        ((ProjectApplication) getApplication()).notifyDataChanged(date);
    }

    /** Takes one day out of a repeating task's rule (re1 lists the days it skips). */
    private void skipRepeatDay(RepeatDataRecord repeat, String date) {
        List<String> skipped = repeat.getRe1() == null ? new ArrayList<>()
                : JSON.parseArray(repeat.getRe1()).toJavaList(String.class);
        skipped.add(date);
        repeat.setRe1(JSON.toJSONString(skipped));
        moodDao().updateRepeatDataRecord(repeat);
    }

    /**
     * Deletes a to-do; for a day of a repeating task, asks whether that day alone leaves the rule
     * or the whole rule goes.
     */
    private void deleteTask(final MoodDataRecordALL task) {
        if (!"重复".equals(task.getRe2())) {
            new Thread(() -> {
                moodDao().deleteByTodoId(task.getId());
                dataChanged(task.getDate());
            }).start();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.set_popup_delete, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.delete_now).setOnClickListener(v -> {
            dialog.dismiss();
            new Thread(() -> {
                RepeatDataRecord repeat = moodDao().findRepeatById(task.getId());
                if (repeat != null) {
                    skipRepeatDay(repeat, task.getDate());
                }
                dataChanged(task.getDate());
            }).start();
        });
        view.findViewById(R.id.delete_all).setOnClickListener(v -> {
            dialog.dismiss();
            new Thread(() -> {
                moodDao().deleteRepeatsById(String.valueOf(task.getId()));
                dataChanged(task.getDate());
            }).start();
        });
        view.findViewById(R.id.cancel_delete).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** Adds a task on the day tapped in the month list (cur). */
    public void taskDataInitSCHE() {
        Intent intent = new Intent(this, EditTaskActivity.class);
        intent.putExtra("taskMode", "task");
        intent.putExtra("addTime", cur);
        intent.putExtra("nowTime", System.currentTimeMillis());
        startActivity(intent);
    }

    /** Dims the window behind a popup (1 is no dimming). */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Adds or edits a monthly plan (for curMonth) or a weekly plan (for curWeek); with no record
     * given, the add-task mode says which (3 monthly, 6 weekly).
     */
    private void showPlanDialog(final TodoMonthDataRecord monthRecord, final TodoWeekDataRecord weekRecord) {
        final boolean weekly = weekRecord != null || (monthRecord == null && sp.getAddTaskMode() == 6);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_task, null);
        final EditText text = view.findViewById(R.id.task_edit_text);
        if (monthRecord != null) {
            text.setText(monthRecord.getMooddescribe());
        } else if (weekRecord != null) {
            text.setText(weekRecord.getMooddescribe());
        }
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.task_cancel).setOnClickListener(v -> dialog.dismiss());
        View delete = view.findViewById(R.id.delete_now);
        delete.setVisibility(monthRecord != null || weekRecord != null ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            dialog.dismiss();
            new Thread(() -> {
                if (monthRecord != null) {
                    moodDao().deleteTodoMonth(monthRecord);
                } else {
                    moodDao().deleteTodoWeek(weekRecord);
                }
                EventBus.getDefault().post(new MoodNoticeEvent(weekly ? "updateWeekTask" : "TODOupdateMonthTask"));
                if (weekly) {
                    updateTodoWeekExistence();
                }
            }).start();
        });
        view.findViewById(R.id.task_save).setOnClickListener(v -> {
            final String describe = text.getText().toString().trim();
            // A plan needs its text.
            if (describe.isEmpty()) {
                return;
            }
            dialog.dismiss();
            final String now = String.valueOf(System.currentTimeMillis());
            new Thread(() -> {
                MoodDao dao = moodDao();
                if (monthRecord != null) {
                    monthRecord.setMooddescribe(describe);
                    dao.updateTodoMonth(monthRecord);
                    EventBus.getDefault().post(new MoodNoticeEvent("TODOupdateMonthTask"));
                } else if (weekRecord != null) {
                    weekRecord.setMooddescribe(describe);
                    dao.updateTodoWeek(weekRecord);
                    EventBus.getDefault().post(new MoodNoticeEvent("updateWeekTask"));
                    updateTodoWeekExistence();
                } else if (weekly) {
                    TodoWeekDataRecord record = new TodoWeekDataRecord();
                    record.setAddnewtime(String.valueOf(curWeek));
                    record.setMonthandweek(now);
                    record.setDate(dateFormat.format(curWeek));
                    record.setMooddescribe(describe);
                    record.setTaskStatus("1");
                    dao.insertTodoWeekDataRecord(record);
                    EventBus.getDefault().post(new MoodNoticeEvent("addnewWeekTask"));
                } else {
                    TodoMonthDataRecord record = new TodoMonthDataRecord();
                    record.setMonthandyear(String.valueOf(curMonth));
                    record.setMonthandweek(now);
                    record.setDate(dateFormat.format(curMonth));
                    record.setMooddescribe(describe);
                    record.setTaskStatus("1");
                    dao.insertTodoMonthDataRecord(record);
                    EventBus.getDefault().post(new MoodNoticeEvent("addnewMonthTask"));
                }
            }).start();
        });
        dialog.show();
    }
}
