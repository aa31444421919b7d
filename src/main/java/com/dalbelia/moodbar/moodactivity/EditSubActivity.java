/*
 * Adds a sub item to a to-do record, or edits the text of an existing one, then refreshes the week
 * data the home-screen widgets draw. onCreate reads ids and modes from the Intent. A background
 * thread then loads the parent record and the sub items kept as a JSON array in its moodreserve4,
 * and in edit mode a Handler message fills the form. addNewTask saves on another thread: it either
 * rewrites that array or, for one day of a repeat, inserts a standalone record and marks the day
 * skipped in re1. It then rebuilds each weekday through initDataWidget and initData, redraws count
 * images and broadcasts to three widget providers.
 */
package com.dalbelia.moodbar.moodactivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.BitmapModel;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.ScheduleNoticeEvent;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.ProjectApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class EditSubActivity extends SwipeActivity {
    public ImageView taskImg;
    public TextView taskText;
    /**
     * Editor for a new sub item's text in add mode. Both add branches of addNewTask read it into
     * mooddescribe, and showSoftKeyboard targets it whenever editActivityMode is null.
     */
    public EditText taskEditText;
    /**
     * Editor for the existing sub item's text in edit mode. messageHandler fills it from
     * editingRecord, and the edit branch of addNewTask copies its text back into that record.
     */
    public EditText taskSubEditText;
    //时间搓
    public long selectedTime = 0;
    public Intent intent;
    public MoodDao moodDao;
    /**
     * Id of the parent record. It is looked up with findRepeatById when repeatMode is "重复",
     * otherwise with findToDoById. It falls back to 1 when the Intent has no "editId" extra, and
     * it is also written as text into re3 of a new sub item in the "普通任务"/"重复任务" branch.
     */
    public int editId;
    /**
     * Null means add mode and any non-null value means edit mode. Only the null test is made, so
     * the string's content has no effect.
     */
    public String editActivityMode;

    /**
     * Millisecond timestamp from the Intent, 0 when absent. It becomes selectedTime, the instant
     * from which a new sub item or standalone record takes its yyyy-MM-dd date.
     */
    public long addTime;
    /**
     * Stored unchanged as monthandweek of each new sub item built in addNewTask.
     */
    public String descTime;
    /**
     * Key of the sub item being edited. The loader picks the parsed entry whose addnewtime equals
     * it, and the edit branch of addNewTask replaces the list entry with the same addnewtime.
     */
    public String addNewTime;
    /**
     * Stored unchanged as modifytime of each new sub item.
     */
    public String groupId;
    /**
     * Kind of a new sub item, written with setTaskMode. It holds "task", "event", "note" or
     * "reservation" from the tabs, or whatever string the Intent sends.
     */
    public String taskMode;
    public String repeatMode;

    /**
     * Parent record the sub item belongs to. The loader thread either fills this instance from a
     * RepeatDataRecord or replaces it with the row from findToDoById, and addNewTask later writes
     * its moodreserve4 back.
     */
    public TodoDataRecord todoRecord = new TodoDataRecord();
    /**
     * Sub items parsed from the parent's moodreserve4 JSON array. The loader appends to it in both
     * modes, and the add branches of addNewTask clear it before rebuilding.
     */
    public List<TodoDataRecord> todoRecords = new ArrayList<>();
    /**
     * Sub item being edited. If no parsed entry's addnewtime equals addNewTime, it stays this
     * blank instance and messageHandler shows empty text.
     */
    public TodoDataRecord editingRecord = new TodoDataRecord();
    //初始化桌面小部件数据
    public List<TodoDataRecord> mondayRecords = new ArrayList<>();
    public List<TodoDataRecord> tuesdayRecords = new ArrayList<>();
    public List<TodoDataRecord> wednesdayRecords = new ArrayList<>();
    public List<TodoDataRecord> thursdayRecords = new ArrayList<>();
    public List<TodoDataRecord> fridayRecords = new ArrayList<>();
    public List<TodoDataRecord> saturdayRecords = new ArrayList<>();
    public List<TodoDataRecord> sundayRecords = new ArrayList<>();
    /**
     * Seven yyyy-MM-dd strings for the current week, filled once in onCreate. initDataWidget reads
     * them later from the save thread.
     */
    public List<String> weekDates = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sub);
        setSwipeAnyWhere(true);
        // DAO taken from the application context and used by the loader and save threads. initData
        // fetches its own instance the same way.
        moodDao = AppDataBase.getInstance(ProjectApplication.getAppContext()).getMoodDao();

        // weekDates gets seven yyyy-MM-dd strings, Monday first, on every API level. initDataWidget
        // reads indexes 0 to 6 from it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate today = LocalDate.now();
            DayOfWeek dayOfWeek = today.getDayOfWeek();
            // getValue runs from 1 for Monday to 7 for Sunday. A Thursday (4) steps back 3 days, a
            // Monday steps back 0 and a Sunday (7) steps back 6, so every day lands on the Monday
            // of its week.
            LocalDate startOfWeek = today.minusDays(dayOfWeek.getValue() - DayOfWeek.MONDAY.getValue());
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            for (int i = 0; i < 7; i++) {
                String date = startOfWeek.format(formatter);
                weekDates.add(date);
                startOfWeek = startOfWeek.plusDays(1);
            }
        } else {
            Calendar weekCal = Calendar.getInstance();
            // DAY_OF_WEEK is Sunday 1 through Saturday 7, so this steps back to this week's Monday.
            weekCal.add(Calendar.DAY_OF_MONTH, -((weekCal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            SimpleDateFormat weekFormat = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < 7; i++) {
                weekDates.add(weekFormat.format(weekCal.getTime()));
                weekCal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // The four tabs form a single-choice group: a click paints its own tab yellow, paints the
        // other three gray and sets taskMode. Only the add branches store taskMode, so a tab
        // tapped in edit mode changes nothing that is saved.
        TextView textView1 = findViewById(R.id.date_1);
        TextView textView2 = findViewById(R.id.date_2);
        TextView textView3 = findViewById(R.id.date_3);
        TextView textView4 = findViewById(R.id.date_4);

        textView1.setOnClickListener(v -> {
            textView1.setBackgroundResource(R.drawable.shape_corner_png_yellow);
            textView2.setBackgroundResource(R.drawable.shape_corner_png_gray);
            textView3.setBackgroundResource(R.drawable.shape_corner_png_gray);
            textView4.setBackgroundResource(R.drawable.shape_corner_png_gray);
            textView1.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            textView2.setTextColor(getResources().getColor(R.color.gray70));
            textView3.setTextColor(getResources().getColor(R.color.gray70));
            textView4.setTextColor(getResources().getColor(R.color.gray70));
            taskMode = "task";
        });
        textView2.setOnClickListener(v -> {
            textView1.setBackgroundResource(R.drawable.shape_corner_png_gray);
            textView2.setBackgroundResource(R.drawable.shape_corner_png_yellow);
            textView3.setBackgroundResource(R.drawable.shape_corner_png_gray);
            textView4.setBackgroundResource(R.drawable.shape_corner_png_gray);
            textView1.setTextColor(getResources().getColor(R.color.gray70));
            textView2.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            textView3.setTextColor(getResources().getColor(R.color.gray70));
            textView4.setTextColor(getResources().getColor(R.color.gray70));
            taskMode = "event";
        });
        textView3.setOnClickListener(v -> {
            textView1.setBackgroundResource(R.drawable.shape_corner_png_gray);
            textView2.setBackgroundResource(R.drawable.shape_corner_png_gray);
            textView3.setBackgroundResource(R.drawable.shape_corner_png_yellow);
            textView4.setBackgroundResource(R.drawable.shape_corner_png_gray);
            textView1.setTextColor(getResources().getColor(R.color.gray70));
            textView2.setTextColor(getResources().getColor(R.color.gray70));
            textView3.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            textView4.setTextColor(getResources().getColor(R.color.gray70));
            taskMode = "note";
        });

        textView4.setOnClickListener(v -> {
            textView1.setBackgroundResource(R.drawable.shape_corner_png_gray);
            textView2.setBackgroundResource(R.drawable.shape_corner_png_gray);
            textView3.setBackgroundResource(R.drawable.shape_corner_png_gray);
            textView4.setBackgroundResource(R.drawable.shape_corner_png_yellow);
            textView1.setTextColor(getResources().getColor(R.color.gray70));
            textView2.setTextColor(getResources().getColor(R.color.gray70));
            textView3.setTextColor(getResources().getColor(R.color.gray70));
            textView4.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            taskMode = "reservation";
        });


        TextView subTitle = (TextView) findViewById(R.id.sub_title);

        // Two header areas: add_new_sub_title_rl is shown in add mode and edit_sub_dialog_rl in
        // edit mode. The choice is made below, once editActivityMode has been read from the
        // Intent.
        RelativeLayout editDialogRl = (RelativeLayout) findViewById(R.id.edit_sub_dialog_rl);
        RelativeLayout newSubTitleRightRl = (RelativeLayout) findViewById(R.id.add_new_sub_title_rl);
        taskImg = (ImageView) findViewById(R.id.task_img);
        taskText = (TextView) findViewById(R.id.task_text);
        taskEditText = (EditText) findViewById(R.id.task_edit_text);
        taskSubEditText = (EditText) findViewById(R.id.task_sub_edit_text);

        //接收意图
        intent = getIntent();
        editId = intent.getIntExtra("editId", 1);
        editActivityMode = intent.getStringExtra("editActivityMode");
        addTime = intent.getLongExtra("addTime", 0);
        descTime = intent.getStringExtra("descTime");
        addNewTime = intent.getStringExtra("addNewTime");
        groupId = intent.getStringExtra("groupId");
        taskMode = intent.getStringExtra("taskMode");
        repeatMode = intent.getStringExtra("repeatMode");
        // A taskMode from the Intent takes precedence over the tabs. Without one, the default is
        // "task", the same value the first tab sets.
        if (taskMode == null) {
            taskMode = "task";
        }

        // Registered before any keyboard call so softKeyboardVisible stays current for
        // hideKeyBoard, which only toggles the keyboard when that flag is true.
        addOnSoftKeyBoardVisibleListener();

        // 获取数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (repeatMode.equals("重复")) {
                    RepeatDataRecord repeatDataRecord = moodDao.findRepeatById(editId);
                    todoRecord.setId(repeatDataRecord.getId());
                    todoRecord.setAddnewtime(repeatDataRecord.getAddnewtime());
                    todoRecord.setImgInfoModels(repeatDataRecord.getImgInfoModels());
                    todoRecord.setMonthandweek(repeatDataRecord.getMonthandweek());
                    todoRecord.setMonthandyear(repeatDataRecord.getMonthandyear());
                    todoRecord.setMooddescribe(repeatDataRecord.getMooddescribe());
                    todoRecord.setMoodffheight(repeatDataRecord.getMoodffheight());
                    todoRecord.setMoodid(repeatDataRecord.getMoodid());
                    todoRecord.setMoodnowtime(repeatDataRecord.getMoodnowtime());
                    todoRecord.setMoodreserve1(repeatDataRecord.getMoodreserve1());
                    todoRecord.setMoodreserve2(repeatDataRecord.getMoodreserve2());
                    todoRecord.setMoodreserve3(repeatDataRecord.getMoodreserve3());
                    todoRecord.setMoodreserve4(repeatDataRecord.getMoodreserve4());
                    todoRecord.setMoodreserve5(repeatDataRecord.getMoodreserve5());
                    todoRecord.setDate(repeatDataRecord.getDate());
                    todoRecord.setRepeatContent(repeatDataRecord.getRepeatContent());
                    todoRecord.setTaskStatus(repeatDataRecord.getTaskStatus());
                    todoRecord.setTaskMode(repeatDataRecord.getTaskMode());
                    todoRecord.setCurrentRepeatPosition(repeatDataRecord.getCurrentRepeatPosition());
                    todoRecord.setAddTaskTime(repeatDataRecord.getAddTaskTime());
                    todoRecord.setRepeatDate(repeatDataRecord.getRepeatDate());
                    todoRecord.setRe1(repeatDataRecord.getRe1());
                    todoRecord.setRe2(repeatDataRecord.getRe2());
                    todoRecord.setRe3(repeatDataRecord.getRe3());
                    todoRecord.setRe4(repeatDataRecord.getRe4());
                    todoRecord.setRe5(repeatDataRecord.getRe5());
                    todoRecord.setSubTag(repeatDataRecord.getSubTag());
                } else {
                    todoRecord = moodDao.findToDoById(editId);
                }
                Log.i("升级1346", String.valueOf(editId));
                // The message's empty Bundle carries no data. messageHandler reads editingRecord
                // directly, and the loader has already set it by the time the message is sent.
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                message.setData(bundle);
                Log.i("升级1344444", String.valueOf(todoRecord.toString()));
                if (todoRecord.getMoodreserve4() != null) {
                    String taskJson = todoRecord.getMoodreserve4();
                    List<TodoDataRecord> todoRecords1 = JSON.parseArray(taskJson).toJavaList(TodoDataRecord.class);
                    todoRecords.addAll(todoRecords1);
                    for (TodoDataRecord r : todoRecords1) {
                        // Each parsed entry needs a non-null addnewtime at this point. The first
                        // entry matching addNewTime is taken and any later duplicate is ignored.
                        if (r.getAddnewtime().equals(addNewTime)) {
                            editingRecord = r;
                            break;
                        }
                    }
                    Log.i("升级13", String.valueOf(editingRecord.toString()));
                }

                // Only edit mode has a form to fill, so add mode sends no message and leaves the
                // loaded records for addNewTask.
                if (editActivityMode != null) {
                    messageHandler.sendMessage(message);
                }
            }
        }).start();

        // 初始化UI状态
        if (editActivityMode == null) {
            // 新增子任务模式
            selectedTime = addTime;
            // Add mode: the new item will be dated at addTime, the add header is shown and the
            // editor starts empty.
            subTitle.setText(getResources().getString(R.string.add_sub));
            newSubTitleRightRl.setVisibility(View.VISIBLE);
            editDialogRl.setVisibility(View.GONE);
            
            // 清空编辑框内容
            taskEditText.setText("");
            
            // 延迟显示软键盘
            new Handler().postDelayed(() -> {
                Log.i("EditSubActivity", "新增模式 - 设置输入框焦点");
                // 确保输入框可见且获得焦点
                if (taskEditText.getVisibility() != View.VISIBLE) {
                    taskEditText.setVisibility(View.VISIBLE);
                    Log.i("EditSubActivity", "设置输入框可见");
                }
                // This posted block runs on the main thread 200 ms after onCreate queued it. The
                // editor is made visible and focused, the cursor goes after its text, and
                // showSoftKeyboard asks for the keyboard.
                taskEditText.requestFocus();
                taskEditText.setSelection(taskEditText.getText().length());
                showSoftKeyboard(EditSubActivity.this);
                Log.i("EditSubActivity", "新增模式 - 软键盘显示完成");
            }, 200);
        } else {
            // 编辑模式
            subTitle.setText(getResources().getString(R.string.edit));
            // Edit mode: the sub item's icon, label and text are filled in later by
            // messageHandler, once the loader thread has finished.
            newSubTitleRightRl.setVisibility(View.GONE);
            editDialogRl.setVisibility(View.VISIBLE);
        }

        RelativeLayout backRl = (RelativeLayout) findViewById(R.id.closed_img);
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before finish, while softKeyboardVisible still reflects
                // the current layout.
                hideKeyBoard();
                finish();
            }
        });
        RelativeLayout rightRl = (RelativeLayout) findViewById(R.id.right_img);
        rightRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // addNewTask only starts a thread and returns, so finish runs straight away while
                // the save continues. That thread reads the editors' text and the loaded records
                // after the screen has begun closing.
                addNewTask();
                hideKeyBoard();
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("EditSubActivity", "onResume - Activity已恢复");
        
        // 在Activity恢复时检查并显示软键盘
        if (editActivityMode == null && taskEditText != null) {
            // Runs on every resume, including the first one after onCreate, where it can fire
            // before the 200 ms post queued there. The 100 ms post only acts when the add-mode
            // editor has no focus: it then focuses the editor, moves the cursor to the end and
            // asks for the keyboard.
            Log.i("EditSubActivity", "onResume - 新增模式，检查软键盘状态");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!taskEditText.hasFocus()) {
                        Log.i("EditSubActivity", "onResume - 输入框没有焦点，重新设置");
                        taskEditText.requestFocus();
                        taskEditText.setSelection(taskEditText.getText().length());
                        showSoftKeyboard(EditSubActivity.this);
                    }
                }
            }, 100);
        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it
     * uses the main thread's Looper and handleMessage may touch views. In edit mode it receives
     * the single message the loader sends after editingRecord is set.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The icon and label follow the sub item's moodffheight, not its taskMode. A null or
            // unlisted value leaves both as the layout defines them.
            if (editingRecord.getMoodffheight() != null) {
                switch (editingRecord.getMoodffheight()) {
                    case "task":
                        taskImg.setBackgroundResource(R.drawable.task_incomplete);
                        taskText.setText(R.string.task);
                        break;
                    case "event":
                        taskImg.setBackgroundResource(R.drawable.event_incomplete);
                        taskText.setText(R.string.event);
                        break;
                    case "note":
                        taskImg.setBackgroundResource(R.drawable.note);
                        taskText.setText(R.string.note);
                        break;
                    case "reservation":
                        taskImg.setBackgroundResource(R.drawable.appointment_incomplete);
                        taskText.setText(getResources().getString(R.string.appointment));
                        break;
                    default:
                        break;


                }
            }
            // The sub item's current text goes into the editor that the edit branch of addNewTask
            // reads back.
            taskSubEditText.setText(editingRecord.getMooddescribe());
            
            // 为编辑模式延迟显示软键盘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    taskSubEditText.requestFocus();
                    taskSubEditText.setSelection(taskSubEditText.getText().length());
                    showSoftKeyboard(EditSubActivity.this);
                }
            }, 100);
        }
    };

    /**
     * Saves on a new thread and returns at once. Edit mode rewrites the parent's sub-item array.
     * Add mode either splits one day off a repeating parent or appends a sub item to a plain
     * parent, as repeatMode decides. Every path then posts a ScheduleNoticeEvent, rebuilds the
     * week's widget data and broadcasts to the widgets.
     */
    public final void addNewTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String gson;
                if (editActivityMode != null) {
                    //edit
                    for (int i = 0; i < todoRecords.size(); i++) {
                        if (todoRecords.get(i).getAddnewtime().equals(addNewTime)) {
                            editingRecord.setMooddescribe(taskSubEditText.getText().toString());
                            todoRecords.set(i, editingRecord);
                            break;
                        }
                    }
                    // The whole array is serialized back into the parent's moodreserve4 and saved
                    // with updateTodo. This branch calls updateTodo whatever repeatMode is.
                    gson = JSON.toJSONString(todoRecords);
                    todoRecord.setMoodreserve4(gson);

                    moodDao.updateTodo(todoRecord);
                    // Subscribers receive "update" followed by the parent's date field.
                    EventBus.getDefault().post(new MoodNoticeEvent("update" + todoRecord.getDate()));

                } else {
                    //add
                    switch (repeatMode) {
                        // One day of a repeating parent. A standalone copy dated at selectedTime
                        // is inserted carrying the new sub item. That day is then added to the
                        // repeat record's skipped dates, so initData stops showing the repeat on
                        // it.
                        case "重复": {
                            //重复转为普通
                            TodoDataRecord todoDataRecord = new TodoDataRecord();
                            todoDataRecord.setAddnewtime(todoRecord.getAddnewtime());
                            todoDataRecord.setMonthandweek(String.valueOf(selectedTime));
                            todoDataRecord.setMonthandyear(String.valueOf(selectedTime));
                            todoDataRecord.setMoodnowtime(String.valueOf(selectedTime));
                            todoDataRecord.setImgInfoModels(todoRecord.getImgInfoModels());
                            todoDataRecord.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                            todoDataRecord.setMooddescribe(todoRecord.getMooddescribe());
                            todoDataRecord.setMoodffheight(todoRecord.getMoodffheight());
                            todoDataRecord.setMoodid(todoRecord.getMoodid());

                            todoDataRecord.setMoodnowtime(todoRecord.getMoodnowtime());
                            todoDataRecord.setMoodreserve1(todoRecord.getMoodreserve1());
                            todoDataRecord.setMoodreserve2(todoRecord.getMoodreserve2());

                            todoDataRecord.setMoodreserve3(todoRecord.getMoodreserve3());
                            todoDataRecord.setMoodreserve4(todoRecord.getMoodreserve4());
                            todoDataRecord.setMoodreserve5(todoRecord.getMoodreserve5());
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            todoDataRecord.setDate(sdf.format(selectedTime));
                            todoDataRecord.setRepeatContent(todoRecord.getRepeatContent());
                            todoDataRecord.setTaskStatus(todoRecord.getTaskStatus());
                            todoDataRecord.setTaskMode(todoRecord.getTaskMode());
                            todoDataRecord.setCurrentRepeatPosition(todoRecord.getCurrentRepeatPosition());
                            todoDataRecord.setRepeatDate(todoRecord.getRepeatDate());
                            todoDataRecord.setRe1(todoRecord.getRe1());
                            // re2 marks the copy with "重复任务" and re3 keeps the repeat record's id
                            // as text. re5 gets the current time in milliseconds, which the lookup
                            // after the insert uses to find the row again.
                            todoDataRecord.setRe2("重复任务");
                            todoDataRecord.setRe3(String.valueOf(todoRecord.getId()));
                            todoDataRecord.setRe5(String.valueOf(System.currentTimeMillis()));
                            todoDataRecord.setRe4(todoRecord.getRe4());
                            todoDataRecord.setSubTag(todoRecord.getSubTag());
                            Log.i("todoDataRecord9922", todoDataRecord.toString());

                            Log.i("重复任务8888", todoDataRecord.toString());

                            // Any id the insert produces is not read here. Instead the row is
                            // fetched back by its re5 value to learn its id, so that lookup
                            // depends on re5 matching just this row.
                            moodDao.insertTodoDataRecord(todoDataRecord);
                            //再次获取id来更新gson
                            TodoDataRecord todoDataRecordDao = moodDao.findTODOByNewTime(todoDataRecord.getRe5());
                            todoRecords.clear();
                            //更新gson，id是重复任务的id
                            TodoDataRecord todoDataRecord1 = new TodoDataRecord();
                            long mCurrentTimeMillis = System.currentTimeMillis();
                            // The sub item takes the new row's id in both id and re3. moodreserve2
                            // "0-0", re2 "普通任务" and taskStatus "1" are the same fixed values the
                            // other add branch writes.
                            todoDataRecord1.setId(todoDataRecordDao.getId());
                            todoDataRecord1.setMonthandyear(String.valueOf(selectedTime));
                            todoDataRecord1.setMonthandweek(descTime);
                            todoDataRecord1.setAddnewtime(String.valueOf(mCurrentTimeMillis));
                            todoDataRecord1.setModifytime(groupId);
                            todoDataRecord1.setMooddescribe(taskEditText.getText().toString());
                            todoDataRecord1.setTaskMode(taskMode);
                            todoDataRecord1.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                            todoDataRecord1.setMoodreserve2("0-0");
                            todoDataRecord1.setRe3(String.valueOf(todoDataRecordDao.getId()));
                            todoDataRecord1.setSubTag("sub");
                            todoDataRecord1.setRe2("普通任务");
                            todoDataRecord1.setRe5(String.valueOf(System.currentTimeMillis()));
                            todoDataRecord1.setTaskStatus("1");
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                            todoDataRecord1.setDate(sdf1.format(selectedTime));
                            todoRecords.add(todoDataRecord1);
                            gson = JSON.toJSONString(todoRecords);
                            todoDataRecord.setMoodreserve4(gson);
                            // The looked-up id is set on the copy so updateTodo writes the
                            // sub-item array into the row just inserted. The second lookup below
                            // only feeds the log.
                            todoDataRecord.setId(todoDataRecordDao.getId());
                            Log.i("todoDataRecord995tt11", todoDataRecord.toString());

                            moodDao.updateTodo(todoDataRecord);
                            TodoDataRecord todoDataRecordDao1 = moodDao.findTODOByNewTime(todoDataRecord.getRe5());
                            Log.i("todoDataRecord995tt22", todoDataRecordDao1.toString());
                            // Resets selectedTime to addTime, the value it already holds in add
                            // mode.
                            selectedTime = addTime;

                            Log.i("todoDataRecord9911", todoRecord.toString());

                            RepeatDataRecord repeatDataRecord = new RepeatDataRecord();
                            repeatDataRecord.setId(todoRecord.getId());
                            repeatDataRecord.setAddnewtime(todoRecord.getAddnewtime());
                            repeatDataRecord.setImgInfoModels(todoRecord.getImgInfoModels());
                            repeatDataRecord.setModifytime(todoRecord.getModifytime());
                            repeatDataRecord.setMonthandweek(todoRecord.getMonthandweek());
                            repeatDataRecord.setMonthandyear(todoRecord.getMonthandyear());
                            repeatDataRecord.setMooddescribe(todoRecord.getMooddescribe());
                            repeatDataRecord.setMoodffheight(todoRecord.getMoodffheight());
                            repeatDataRecord.setMoodid(todoRecord.getMoodid());
                            repeatDataRecord.setMoodimg("TODOCONTENT");
                            repeatDataRecord.setMoodnowtime(todoRecord.getMoodnowtime());
                            repeatDataRecord.setMoodreserve1(todoRecord.getMoodreserve1());
                            repeatDataRecord.setMoodreserve2(todoRecord.getMoodreserve2());
                            repeatDataRecord.setMoodreserve3(todoRecord.getMoodreserve3());
                            repeatDataRecord.setMoodreserve5(todoRecord.getMoodreserve5());
                            repeatDataRecord.setDate(todoRecord.getDate());
                            repeatDataRecord.setRepeatContent(todoRecord.getRepeatContent());
                            repeatDataRecord.setTaskStatus(todoRecord.getTaskStatus());
                            repeatDataRecord.setTaskMode(todoRecord.getTaskMode());
                            repeatDataRecord.setCurrentRepeatPosition(todoRecord.getCurrentRepeatPosition());
                            repeatDataRecord.setAddTaskTime(todoRecord.getAddTaskTime());
                            repeatDataRecord.setRepeatDate(todoRecord.getRepeatDate());
                            repeatDataRecord.setRe2("重复");
                            repeatDataRecord.setRe3(todoRecord.getRe3());
                            repeatDataRecord.setRe4(todoRecord.getRe4());
                            repeatDataRecord.setRe5(todoRecord.getRe5());
                            repeatDataRecord.setSubTag(todoRecord.getSubTag());
                            //ignore date
                            List<String> zeroTime = new ArrayList<>();
                            // re1 holds the repeat's skipped dates as a JSON string array.
                            // initData parses each entry as yyyy-MM-dd and hides the repeat on a
                            // matching day. The day added here is sp.getSearchBtwLeftTime(),
                            // compared by string equality.
                            String re1 = todoRecord.getRe1();
                            if (todoRecord.getRe1() != null) {
                                // A value shorter than five characters, such as "[]" (two
                                // characters), is not parsed, and the list starts over with just
                                // this day. A null re1 does the same below.
                                if (todoRecord.getRe1().length() < 5) {
                                    zeroTime.add(sp.getSearchBtwLeftTime());
                                } else {
                                    zeroTime = JSON.parseArray(re1).toJavaList(String.class);
                                    int i = 0;
                                    // i counts entries that did not match. Once i reaches the list
                                    // size, the day is appended and the loop breaks at once, so
                                    // the iterator is not used after the add. Example: ["a","b"]
                                    // with no match gives i = 1, then 2 == size, and the day
                                    // becomes the third entry. A parsed list that is empty never
                                    // enters the loop, so nothing is appended.
                                    for (String date : zeroTime) {
                                        if (date.equals(sp.getSearchBtwLeftTime())) {
                                            break;
                                        }
                                        i++;
                                        if (i == zeroTime.size()) {
                                            zeroTime.add(sp.getSearchBtwLeftTime());
                                            break;
                                        }
                                    }
                                }
                            } else {
                                zeroTime.add(sp.getSearchBtwLeftTime());
                            }
                            // The list is stored back in re1 as a JSON array, and the repeat
                            // record is saved with updateRepeatDataRecord.
                            String zeroTimeString = JSON.toJSONString(zeroTime);
                            Log.i("zeroTime14444", String.valueOf(zeroTimeString));
                            repeatDataRecord.setRe1(zeroTimeString);
                            moodDao.updateRepeatDataRecord(repeatDataRecord);

                            // Subscribers receive "addnew" followed by the standalone copy's
                            // yyyy-MM-dd date.
                            EventBus.getDefault().post(new MoodNoticeEvent("addnew" + todoDataRecord.getDate()));

                            break;
                        }
                        // Plain parent: the new sub item is appended to the parent's own array and
                        // the parent is saved. No new row is created.
                        case "普通任务":
                        case "重复任务": {
                            TodoDataRecord todoDataRecord = new TodoDataRecord();
                            long mCurrentTimeMillis = System.currentTimeMillis();
                            // The sub item carries the parent's id, with editId as text in re3.
                            // Its addnewtime is the current time in milliseconds, the key a later
                            // edit uses to find this entry.
                            todoDataRecord.setId(todoRecord.getId());
                            todoDataRecord.setMonthandyear(String.valueOf(selectedTime));
                            todoDataRecord.setMonthandweek(descTime);
                            todoDataRecord.setAddnewtime(String.valueOf(mCurrentTimeMillis));
                            todoDataRecord.setModifytime(groupId);
                            todoDataRecord.setMooddescribe(taskEditText.getText().toString());
                            todoDataRecord.setTaskMode(taskMode);
                            todoDataRecord.setMoodreserve2("0-0");
                            //id
                            todoDataRecord.setRe3(String.valueOf(editId));
                            todoDataRecord.setSubTag("sub");
                            todoDataRecord.setRe2("普通任务");
                            todoDataRecord.setRe5(String.valueOf(System.currentTimeMillis()));
                            todoDataRecord.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                            todoDataRecord.setTaskStatus("1");
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            todoDataRecord.setDate(sdf.format(selectedTime));
                            todoRecords.clear();

                            if (todoRecord.getMoodreserve4() != null) {
                                List<TodoDataRecord> todoRecordsTemp = JSON.parseArray(todoRecord.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                todoRecords.addAll(todoRecordsTemp);
                            }

                            todoRecords.add(todoDataRecord);
                            gson = JSON.toJSONString(todoRecords);
                            todoRecord.setMoodreserve4(gson);

                            // The parent is saved with updateTodo, and subscribers then get
                            // "addnew" plus the parent's date field.
                            moodDao.updateTodo(todoRecord);
                            Log.i("taskMode2", todoRecord.toString());
                            EventBus.getDefault().post(new MoodNoticeEvent("addnew" + todoRecord.getDate()));
                            selectedTime = addTime;
                            break;
                        }
                        // Any other repeatMode writes nothing, but the event, widget refresh and
                        // broadcasts below still run.
                        default:
                            break;
                    }
                }


                // Posted after every branch, including the default one.
                EventBus.getDefault().post(new ScheduleNoticeEvent("updateSchedule23"));


                // Runs on this save thread, so its database queries and bitmap drawing stay off
                // the main thread. It must come after the writes above so the day counts include
                // the new item.
                initDataWidget();
                Log.i("setWidgetL点点滴滴1", String.valueOf(ProjectApplication.bitmapModelsSmile.size()));

                // Three broadcasts share one action. Each has an explicit component naming one
                // widget provider class in this package, so each reaches only that class. They are
                // sent after initDataWidget has replaced the shared bitmap lists.
                Intent intentAppleGreen = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                intentAppleGreen.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyRemoteAppWidget"));
                sendBroadcast(intentAppleGreen);
                Intent intentMedium = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                intentMedium.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyMediumRemoteAppWidget"));
                sendBroadcast(intentMedium);
                Intent intentLarge = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                intentLarge.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyLargeRemoteAppWidget"));
                sendBroadcast(intentLarge);


            }
        }).start();

    }

    /**
     * Rebuilds widget data for the seven days in weekDates, Monday at index 0. Each day's merged
     * list from initData is passed as JSON to the matching sp setter, setMListLarge0 to
     * setMListLarge6. Each day's record count is then drawn into images for seven colour lists
     * held on ProjectApplication. weekDates must hold seven entries, or get throws.
     */
    public final void initDataWidget() {
        //获取桌面小部件数据
        mondayRecords = initData(weekDates.get(0));
        String gson_monday_stem = JSON.toJSONString(mondayRecords);
        sp.setMListLarge0(gson_monday_stem);

        tuesdayRecords = initData(weekDates.get(1));
        String gson_tuesday_stem = JSON.toJSONString(tuesdayRecords);
        sp.setMListLarge1(gson_tuesday_stem);

        wednesdayRecords = initData(weekDates.get(2));
        String gson_wednesday_stem = JSON.toJSONString(wednesdayRecords);
        sp.setMListLarge2(gson_wednesday_stem);

        thursdayRecords = initData(weekDates.get(3));
        String gson_thursday_stem = JSON.toJSONString(thursdayRecords);
        sp.setMListLarge3(gson_thursday_stem);

        fridayRecords = initData(weekDates.get(4));
        String gson_friday_stem = JSON.toJSONString(fridayRecords);
        sp.setMListLarge4(gson_friday_stem);

        saturdayRecords = initData(weekDates.get(5));
        String gson_saturday_stem = JSON.toJSONString(saturdayRecords);
        sp.setMListLarge5(gson_saturday_stem);

        sundayRecords = initData(weekDates.get(6));
        String gson_sunday_stem = JSON.toJSONString(sundayRecords);
        sp.setMListLarge6(gson_sunday_stem);

        //绘制picture
        //绘制苹果绿
        int color = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.colorAppleGreen);

        // The text is the day's record count, and createBitmapTextBIG leaves a count of 0 blank.
        // sp.getWidgetFont() is passed on as the font argument.
        Bitmap bitmapWidgetAppleGreenMonday = createBitmapTextBIG(color, String.valueOf(mondayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetAppleGreenTuesday = createBitmapTextBIG(color, String.valueOf(tuesdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetAppleGreenWednesday = createBitmapTextBIG(color, String.valueOf(wednesdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetAppleGreenThursday = createBitmapTextBIG(color, String.valueOf(thursdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetAppleGreenFriday = createBitmapTextBIG(color, String.valueOf(fridayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetAppleGreenSaturday = createBitmapTextBIG(color, String.valueOf(saturdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetAppleGreenSunday = createBitmapTextBIG(color, String.valueOf(sundayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());

        // The copy holds every old entry. The static field now points at a fresh list, so a reader
        // still holding the old list keeps its contents while the new one is filled.
        List<BitmapModel> bitmapModelsAppleGreenTemp = new ArrayList<>(ProjectApplication.bitmapModelsAppleGreen);
        ProjectApplication.bitmapModelsAppleGreen = new ArrayList<>();
        // Removing by object and then moving to i+1 skips the entry that slides into the freed
        // slot. One pass therefore removes about half of a run of consecutive "sizePic" entries:
        // seven in a row shrink to 3, then 1, then 0 after three passes. Six passes clear runs of
        // up to 63, and other entries keep their order.
        for (int i = 0; i < bitmapModelsAppleGreenTemp.size(); i++) {
            Log.i("ccbAppleTest11111", String.valueOf(bitmapModelsAppleGreenTemp.get(i)));
            if (bitmapModelsAppleGreenTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsAppleGreenTemp.remove(bitmapModelsAppleGreenTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsAppleGreenTemp.size(); i++) {
            if (bitmapModelsAppleGreenTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsAppleGreenTemp.remove(bitmapModelsAppleGreenTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsAppleGreenTemp.size(); i++) {
            if (bitmapModelsAppleGreenTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsAppleGreenTemp.remove(bitmapModelsAppleGreenTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsAppleGreenTemp.size(); i++) {
            if (bitmapModelsAppleGreenTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsAppleGreenTemp.remove(bitmapModelsAppleGreenTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsAppleGreenTemp.size(); i++) {
            if (bitmapModelsAppleGreenTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsAppleGreenTemp.remove(bitmapModelsAppleGreenTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsAppleGreenTemp.size(); i++) {
            if (bitmapModelsAppleGreenTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsAppleGreenTemp.remove(bitmapModelsAppleGreenTemp.get(i));
            }
        }

        // In this green list the seven new day images go in first and the kept entries follow. The
        // other six colour lists put the kept entries first. The first argument 0 to 6 follows the
        // weekDates index, and the last flag alternates true and false, starting with true.
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(0, bitmapWidgetAppleGreenMonday, "size0", "sizePic", true));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(1, bitmapWidgetAppleGreenTuesday, "size1", "sizePic", false));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(2, bitmapWidgetAppleGreenWednesday, "size2", "sizePic", true));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(3, bitmapWidgetAppleGreenThursday, "size3", "sizePic", false));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(4, bitmapWidgetAppleGreenFriday, "size4", "sizePic", true));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(5, bitmapWidgetAppleGreenSaturday, "size5", "sizePic", false));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(6, bitmapWidgetAppleGreenSunday, "size6", "sizePic", true));
        ProjectApplication.bitmapModelsAppleGreen.addAll(bitmapModelsAppleGreenTemp);
        bitmapModelsAppleGreenTemp.clear();

        int colorDarkBlue = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_dark_blue);

        Bitmap bitmapWidgetDarkBlueMonday = createBitmapTextBIG(colorDarkBlue, String.valueOf(mondayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetDarkBlueTuesday = createBitmapTextBIG(colorDarkBlue, String.valueOf(tuesdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetDarkBlueWednesday = createBitmapTextBIG(colorDarkBlue, String.valueOf(wednesdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetDarkBlueThursday = createBitmapTextBIG(colorDarkBlue, String.valueOf(thursdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetDarkBlueFriday = createBitmapTextBIG(colorDarkBlue, String.valueOf(fridayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetDarkBlueSaturday = createBitmapTextBIG(colorDarkBlue, String.valueOf(saturdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetDarkBlueSunday = createBitmapTextBIG(colorDarkBlue, String.valueOf(sundayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());

        List<BitmapModel> bitmapModelsDarkBlueTemp = new ArrayList<>(ProjectApplication.bitmapModelsDarkBlue);
        ProjectApplication.bitmapModelsDarkBlue = new ArrayList<>();
        for (int i = 0; i < bitmapModelsDarkBlueTemp.size(); i++) {
            if (bitmapModelsDarkBlueTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsDarkBlueTemp.remove(bitmapModelsDarkBlueTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsDarkBlueTemp.size(); i++) {
            if (bitmapModelsDarkBlueTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsDarkBlueTemp.remove(bitmapModelsDarkBlueTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsDarkBlueTemp.size(); i++) {
            if (bitmapModelsDarkBlueTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsDarkBlueTemp.remove(bitmapModelsDarkBlueTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsDarkBlueTemp.size(); i++) {
            if (bitmapModelsDarkBlueTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsDarkBlueTemp.remove(bitmapModelsDarkBlueTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsDarkBlueTemp.size(); i++) {
            if (bitmapModelsDarkBlueTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsDarkBlueTemp.remove(bitmapModelsDarkBlueTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsDarkBlueTemp.size(); i++) {
            if (bitmapModelsDarkBlueTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsDarkBlueTemp.remove(bitmapModelsDarkBlueTemp.get(i));
            }
        }
        // Here the seven new images are appended after the kept entries of the copy. The copy is
        // then moved into the new shared list and cleared, and the black, gray, yellow,
        // dark-yellow and second blue lists below do the same.
        bitmapModelsDarkBlueTemp.add(new BitmapModel(0, bitmapWidgetDarkBlueMonday, "size0", "sizePic", true));
        bitmapModelsDarkBlueTemp.add(new BitmapModel(1, bitmapWidgetDarkBlueTuesday, "size1", "sizePic", false));
        bitmapModelsDarkBlueTemp.add(new BitmapModel(2, bitmapWidgetDarkBlueWednesday, "size2", "sizePic", true));
        bitmapModelsDarkBlueTemp.add(new BitmapModel(3, bitmapWidgetDarkBlueThursday, "size3", "sizePic", false));
        bitmapModelsDarkBlueTemp.add(new BitmapModel(4, bitmapWidgetDarkBlueFriday, "size4", "sizePic", true));
        bitmapModelsDarkBlueTemp.add(new BitmapModel(5, bitmapWidgetDarkBlueSaturday, "size5", "sizePic", false));
        bitmapModelsDarkBlueTemp.add(new BitmapModel(6, bitmapWidgetDarkBlueSunday, "size6", "sizePic", true));
        ProjectApplication.bitmapModelsDarkBlue.addAll(bitmapModelsDarkBlueTemp);
        bitmapModelsDarkBlueTemp.clear();


        //黑
        Bitmap bitmapWidgetBlackMonday = createBitmapTextBIG(Color.BLACK, String.valueOf(mondayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetBlackTuesday = createBitmapTextBIG(Color.BLACK, String.valueOf(tuesdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetBlackWednesday = createBitmapTextBIG(Color.BLACK, String.valueOf(wednesdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetBlackThursday = createBitmapTextBIG(Color.BLACK, String.valueOf(thursdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetBlackFriday = createBitmapTextBIG(Color.BLACK, String.valueOf(fridayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetBlackSaturday = createBitmapTextBIG(Color.BLACK, String.valueOf(saturdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetBlackSunday = createBitmapTextBIG(Color.BLACK, String.valueOf(sundayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());

        List<BitmapModel> bitmapModelsBlackTemp = new ArrayList<>(ProjectApplication.bitmapModelsBlackText);
        ProjectApplication.bitmapModelsBlackText = new ArrayList<>();
        for (int i = 0; i < bitmapModelsBlackTemp.size(); i++) {
            if (bitmapModelsBlackTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsBlackTemp.remove(bitmapModelsBlackTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsBlackTemp.size(); i++) {
            if (bitmapModelsBlackTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsBlackTemp.remove(bitmapModelsBlackTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsBlackTemp.size(); i++) {
            if (bitmapModelsBlackTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsBlackTemp.remove(bitmapModelsBlackTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsBlackTemp.size(); i++) {
            if (bitmapModelsBlackTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsBlackTemp.remove(bitmapModelsBlackTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsBlackTemp.size(); i++) {
            if (bitmapModelsBlackTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsBlackTemp.remove(bitmapModelsBlackTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsBlackTemp.size(); i++) {
            if (bitmapModelsBlackTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsBlackTemp.remove(bitmapModelsBlackTemp.get(i));
            }
        }
        bitmapModelsBlackTemp.add(new BitmapModel(0, bitmapWidgetBlackMonday, "size0", "sizePic", true));
        bitmapModelsBlackTemp.add(new BitmapModel(1, bitmapWidgetBlackTuesday, "size1", "sizePic", false));
        bitmapModelsBlackTemp.add(new BitmapModel(2, bitmapWidgetBlackWednesday, "size2", "sizePic", true));
        bitmapModelsBlackTemp.add(new BitmapModel(3, bitmapWidgetBlackThursday, "size3", "sizePic", false));
        bitmapModelsBlackTemp.add(new BitmapModel(4, bitmapWidgetBlackFriday, "size4", "sizePic", true));
        bitmapModelsBlackTemp.add(new BitmapModel(5, bitmapWidgetBlackSaturday, "size5", "sizePic", false));
        bitmapModelsBlackTemp.add(new BitmapModel(6, bitmapWidgetBlackSunday, "size6", "sizePic", true));
        ProjectApplication.bitmapModelsBlackText.addAll(bitmapModelsBlackTemp);
        bitmapModelsBlackTemp.clear();

        //灰
        int colorGray = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.bg_black);

        // The gray set is drawn in the bg_black colour resource and kept in
        // ProjectApplication.bitmapModelsBgBlack.
        Bitmap bitmapWidgetGrayMonday = createBitmapTextBIG(colorGray, String.valueOf(mondayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetGrayTuesday = createBitmapTextBIG(colorGray, String.valueOf(tuesdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetGrayWednesday = createBitmapTextBIG(colorGray, String.valueOf(wednesdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetGrayThursday = createBitmapTextBIG(colorGray, String.valueOf(thursdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetGrayFriday = createBitmapTextBIG(colorGray, String.valueOf(fridayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetGraySaturday = createBitmapTextBIG(colorGray, String.valueOf(saturdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetGraySunday = createBitmapTextBIG(colorGray, String.valueOf(sundayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());

        List<BitmapModel> bitmapModelsGrayTemp = new ArrayList<>(ProjectApplication.bitmapModelsBgBlack);
        ProjectApplication.bitmapModelsBgBlack = new ArrayList<>();
        for (int i = 0; i < bitmapModelsGrayTemp.size(); i++) {
            if (bitmapModelsGrayTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsGrayTemp.remove(bitmapModelsGrayTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsGrayTemp.size(); i++) {
            if (bitmapModelsGrayTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsGrayTemp.remove(bitmapModelsGrayTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsGrayTemp.size(); i++) {
            if (bitmapModelsGrayTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsGrayTemp.remove(bitmapModelsGrayTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsGrayTemp.size(); i++) {
            if (bitmapModelsGrayTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsGrayTemp.remove(bitmapModelsGrayTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsGrayTemp.size(); i++) {
            if (bitmapModelsGrayTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsGrayTemp.remove(bitmapModelsGrayTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsGrayTemp.size(); i++) {
            if (bitmapModelsGrayTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsGrayTemp.remove(bitmapModelsGrayTemp.get(i));
            }
        }
        bitmapModelsGrayTemp.add(new BitmapModel(0, bitmapWidgetGrayMonday, "size0", "sizePic", true));
        bitmapModelsGrayTemp.add(new BitmapModel(1, bitmapWidgetGrayTuesday, "size1", "sizePic", false));
        bitmapModelsGrayTemp.add(new BitmapModel(2, bitmapWidgetGrayWednesday, "size2", "sizePic", true));
        bitmapModelsGrayTemp.add(new BitmapModel(3, bitmapWidgetGrayThursday, "size3", "sizePic", false));
        bitmapModelsGrayTemp.add(new BitmapModel(4, bitmapWidgetGrayFriday, "size4", "sizePic", true));
        bitmapModelsGrayTemp.add(new BitmapModel(5, bitmapWidgetGraySaturday, "size5", "sizePic", false));
        bitmapModelsGrayTemp.add(new BitmapModel(6, bitmapWidgetGraySunday, "size6", "sizePic", true));
        ProjectApplication.bitmapModelsBgBlack.addAll(bitmapModelsGrayTemp);
        bitmapModelsGrayTemp.clear();

        int colorYellow = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_yellow);

        Bitmap bitmapWidgetYellowMonday = createBitmapTextBIG(colorYellow, String.valueOf(mondayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetYellowTuesday = createBitmapTextBIG(colorYellow, String.valueOf(tuesdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetYellowWednesday = createBitmapTextBIG(colorYellow, String.valueOf(wednesdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetYellowThursday = createBitmapTextBIG(colorYellow, String.valueOf(thursdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetYellowFriday = createBitmapTextBIG(colorYellow, String.valueOf(fridayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetYellowSaturday = createBitmapTextBIG(colorYellow, String.valueOf(saturdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetYellowSunday = createBitmapTextBIG(colorYellow, String.valueOf(sundayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());

        List<BitmapModel> bitmapModelsYellowTemp = new ArrayList<>(ProjectApplication.bitmapModelsYellow);
        ProjectApplication.bitmapModelsYellow = new ArrayList<>();
        for (int i = 0; i < bitmapModelsYellowTemp.size(); i++) {
            if (bitmapModelsYellowTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsYellowTemp.remove(bitmapModelsYellowTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsYellowTemp.size(); i++) {
            if (bitmapModelsYellowTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsYellowTemp.remove(bitmapModelsYellowTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsYellowTemp.size(); i++) {
            if (bitmapModelsYellowTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsYellowTemp.remove(bitmapModelsYellowTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsYellowTemp.size(); i++) {
            if (bitmapModelsYellowTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsYellowTemp.remove(bitmapModelsYellowTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsYellowTemp.size(); i++) {
            if (bitmapModelsYellowTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsYellowTemp.remove(bitmapModelsYellowTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsYellowTemp.size(); i++) {
            if (bitmapModelsYellowTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsYellowTemp.remove(bitmapModelsYellowTemp.get(i));
            }
        }
        bitmapModelsYellowTemp.add(new BitmapModel(0, bitmapWidgetYellowMonday, "size0", "sizePic", true));
        bitmapModelsYellowTemp.add(new BitmapModel(1, bitmapWidgetYellowTuesday, "size1", "sizePic", false));
        bitmapModelsYellowTemp.add(new BitmapModel(2, bitmapWidgetYellowWednesday, "size2", "sizePic", true));
        bitmapModelsYellowTemp.add(new BitmapModel(3, bitmapWidgetYellowThursday, "size3", "sizePic", false));
        bitmapModelsYellowTemp.add(new BitmapModel(4, bitmapWidgetYellowFriday, "size4", "sizePic", true));
        bitmapModelsYellowTemp.add(new BitmapModel(5, bitmapWidgetYellowSaturday, "size5", "sizePic", false));
        bitmapModelsYellowTemp.add(new BitmapModel(6, bitmapWidgetYellowSunday, "size6", "sizePic", true));
        ProjectApplication.bitmapModelsYellow.addAll(bitmapModelsYellowTemp);
        bitmapModelsYellowTemp.clear();


        int colorDarkYellow = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_dark_yellow);

        Bitmap bitmapWidgetDarkYellowMonday = createBitmapTextBIG(colorDarkYellow, String.valueOf(mondayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetDarkYellowTuesday = createBitmapTextBIG(colorDarkYellow, String.valueOf(tuesdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetDarkYellowWednesday = createBitmapTextBIG(colorDarkYellow, String.valueOf(wednesdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetDarkYellowThursday = createBitmapTextBIG(colorDarkYellow, String.valueOf(thursdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetDarkYellowFriday = createBitmapTextBIG(colorDarkYellow, String.valueOf(fridayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetDarkYellowSaturday = createBitmapTextBIG(colorDarkYellow, String.valueOf(saturdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetDarkYellowSunday = createBitmapTextBIG(colorDarkYellow, String.valueOf(sundayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());

        List<BitmapModel> bitmapModelsDarkYellowTemp = new ArrayList<>(ProjectApplication.bitmapModelsDarkYellow);
        ProjectApplication.bitmapModelsDarkYellow = new ArrayList<>();
        for (int i = 0; i < bitmapModelsDarkYellowTemp.size(); i++) {
            if (bitmapModelsDarkYellowTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsDarkYellowTemp.remove(bitmapModelsDarkYellowTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsDarkYellowTemp.size(); i++) {
            if (bitmapModelsDarkYellowTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsDarkYellowTemp.remove(bitmapModelsDarkYellowTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsDarkYellowTemp.size(); i++) {
            if (bitmapModelsDarkYellowTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsDarkYellowTemp.remove(bitmapModelsDarkYellowTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsDarkYellowTemp.size(); i++) {
            if (bitmapModelsDarkYellowTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsDarkYellowTemp.remove(bitmapModelsDarkYellowTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsDarkYellowTemp.size(); i++) {
            if (bitmapModelsDarkYellowTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsDarkYellowTemp.remove(bitmapModelsDarkYellowTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsDarkYellowTemp.size(); i++) {
            if (bitmapModelsDarkYellowTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsDarkYellowTemp.remove(bitmapModelsDarkYellowTemp.get(i));
            }
        }
        bitmapModelsDarkYellowTemp.add(new BitmapModel(0, bitmapWidgetDarkYellowMonday, "size0", "sizePic", true));
        bitmapModelsDarkYellowTemp.add(new BitmapModel(1, bitmapWidgetDarkYellowTuesday, "size1", "sizePic", false));
        bitmapModelsDarkYellowTemp.add(new BitmapModel(2, bitmapWidgetDarkYellowWednesday, "size2", "sizePic", true));
        bitmapModelsDarkYellowTemp.add(new BitmapModel(3, bitmapWidgetDarkYellowThursday, "size3", "sizePic", false));
        bitmapModelsDarkYellowTemp.add(new BitmapModel(4, bitmapWidgetDarkYellowFriday, "size4", "sizePic", true));
        bitmapModelsDarkYellowTemp.add(new BitmapModel(5, bitmapWidgetDarkYellowSaturday, "size5", "sizePic", false));
        bitmapModelsDarkYellowTemp.add(new BitmapModel(6, bitmapWidgetDarkYellowSunday, "size6", "sizePic", true));
        ProjectApplication.bitmapModelsDarkYellow.addAll(bitmapModelsDarkYellowTemp);
        bitmapModelsDarkYellowTemp.clear();

        //blue的代替图
        int colorSmile = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_dark_blue);

        // This set uses the same color_widget_dark_blue resource as the dark-blue set, so its
        // images look alike. They are kept in the separate ProjectApplication.bitmapModelsSmile
        // list.
        Bitmap bitmapWidgetSmileMonday = createBitmapTextBIG(colorSmile, String.valueOf(mondayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetSmileTuesday = createBitmapTextBIG(colorSmile, String.valueOf(tuesdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetSmileWednesday = createBitmapTextBIG(colorSmile, String.valueOf(wednesdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetSmileThursday = createBitmapTextBIG(colorSmile, String.valueOf(thursdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetSmileFriday = createBitmapTextBIG(colorSmile, String.valueOf(fridayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetSmileSaturday = createBitmapTextBIG(colorSmile, String.valueOf(saturdayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmapWidgetSmileSunday = createBitmapTextBIG(colorSmile, String.valueOf(sundayRecords.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());

        List<BitmapModel> bitmapModelsSmileTemp = new ArrayList<>(ProjectApplication.bitmapModelsSmile);
        // The three logs give the list size before stripping, after the seven new images are
        // added, and of the shared list at the end.
        Log.i("endStatus32多少内231", bitmapModelsSmileTemp.size() + "");
        ProjectApplication.bitmapModelsSmile = new ArrayList<>();

        for (int i = 0; i < bitmapModelsSmileTemp.size(); i++) {
            if (bitmapModelsSmileTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsSmileTemp.remove(bitmapModelsSmileTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsSmileTemp.size(); i++) {
            if (bitmapModelsSmileTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsSmileTemp.remove(bitmapModelsSmileTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsSmileTemp.size(); i++) {
            if (bitmapModelsSmileTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsSmileTemp.remove(bitmapModelsSmileTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsSmileTemp.size(); i++) {
            if (bitmapModelsSmileTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsSmileTemp.remove(bitmapModelsSmileTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsSmileTemp.size(); i++) {
            if (bitmapModelsSmileTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsSmileTemp.remove(bitmapModelsSmileTemp.get(i));
            }
        }
        for (int i = 0; i < bitmapModelsSmileTemp.size(); i++) {
            if (bitmapModelsSmileTemp.get(i).getOther().equals("sizePic")) {
                bitmapModelsSmileTemp.remove(bitmapModelsSmileTemp.get(i));
            }
        }
        bitmapModelsSmileTemp.add(new BitmapModel(0, bitmapWidgetSmileMonday, "size0", "sizePic", true));
        bitmapModelsSmileTemp.add(new BitmapModel(1, bitmapWidgetSmileTuesday, "size1", "sizePic", false));
        bitmapModelsSmileTemp.add(new BitmapModel(2, bitmapWidgetSmileWednesday, "size2", "sizePic", true));
        bitmapModelsSmileTemp.add(new BitmapModel(3, bitmapWidgetSmileThursday, "size3", "sizePic", false));
        bitmapModelsSmileTemp.add(new BitmapModel(4, bitmapWidgetSmileFriday, "size4", "sizePic", true));
        bitmapModelsSmileTemp.add(new BitmapModel(5, bitmapWidgetSmileSaturday, "size5", "sizePic", false));
        bitmapModelsSmileTemp.add(new BitmapModel(6, bitmapWidgetSmileSunday, "size6", "sizePic", true));
        Log.i("endStatus32多少内12", bitmapModelsSmileTemp.size() + "");
        ProjectApplication.bitmapModelsSmile.addAll(bitmapModelsSmileTemp);
        bitmapModelsSmileTemp.clear();
        Log.i("endStatus32多少内44", ProjectApplication.bitmapModelsSmile.size() + "");
    }


    /**
     * Tells whether any stored weekday in dayList falls on targetDay, a Calendar.DAY_OF_WEEK value
     * from Sunday 1 to Saturday 7. Stored values are mapped first: 0 becomes Calendar Monday (2)
     * and 6 becomes Sunday (1). Example: [0, 6] with targetDay 1 maps to 2 and 1, so it returns
     * true. An empty list returns false.
     */
    public final boolean isWeekB(List<Integer> dayList, int targetDay) {
        boolean bIsBB = false;
        // keeps the previous mapping for values outside 0-6
        int dayTemp = 0;
        // Every entry is checked even after a match, and the result never turns back to false. An
        // out-of-range value seen before any valid one leaves dayTemp at 0, which no DAY_OF_WEEK
        // equals.
        for (int day : dayList) {
            switch (day) {
                case 0:
                    dayTemp = 2;
                    break;
                case 1:
                    dayTemp = 3;
                    break;
                case 2:
                    dayTemp = 4;
                    break;
                case 3:
                    dayTemp = 5;
                    break;
                case 4:
                    dayTemp = 6;
                    break;
                case 5:
                    dayTemp = 7;
                    break;
                case 6:
                    dayTemp = 1;
                    break;
                default:
                    break;

            }

            if (dayTemp == targetDay) {
                bIsBB = true;
            }
        }
        return bIsBB;


    }

    /**
     * Builds one day's list for selectedDate (yyyy-MM-dd). It takes the plain records stored under
     * that date and adds a getDataRecord copy of each repeat record whose rule falls on the day,
     * then sorts by addnewtime. currentRepeatPosition picks the rule: "0" any day, "1" chosen
     * weekdays, "2" chosen days of the month, "3" a spaced schedule from the start day. All four
     * honour the start in monthandweek and the skipped dates in re1.
     */
    public List initData(String selectedDate) {
        Context context = ProjectApplication.getAppContext();
        AppDataBase appDatabase = AppDataBase.getInstance(context);
        // A separate DAO fetched from the singleton, so this method does not depend on the moodDao
        // field.
        MoodDao moodDao = appDatabase.getMoodDao();
        // Plain records are matched on their stored date string, so selectedDate must use the same
        // yyyy-MM-dd form. Matching repeat records are appended to this same list.
        List<TodoDataRecord> todoDataRecords = moodDao.findAllTodoDataRecordByDATE(selectedDate);
        List<RepeatDataRecord> repeatDataRecords = moodDao.findAllRepeatRecord();

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar c = Calendar.getInstance();
            // Parsed in the default time zone, so date and c both sit at local midnight of
            // selectedDate, and selectedDayTime is that same instant.
            Date date = sdf.parse(selectedDate);
            c.setTime(date);
            int weekFlag;
            int weekOfDays = c.get(Calendar.DAY_OF_WEEK);
            int monthFlag = c.get(Calendar.DAY_OF_MONTH);
            // weekOfDays (Sunday 1 to Saturday 7) feeds isWeekB. monthFlag is the day of the
            // month, and maxDays is the month's length, which stands in for "lastday".
            int maxDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            long selectedDayTime = c.getTimeInMillis();

            for (RepeatDataRecord repeatDataRecord : repeatDataRecords) {
                // When moodreserve1 is present, it is compared as milliseconds with the day's
                // midnight. weekFlag is 1 while that midnight is at or before it, and null means
                // no bound.
                if (repeatDataRecord.getMoodreserve1() != null) {
                    //If backward date, containing the present day
                    if (date.getTime() <= Long.parseLong(repeatDataRecord.getMoodreserve1())) {
                        weekFlag = 1;
                    } else {
                        weekFlag = 0;
                    }
                } else {
                    weekFlag = 1;
                }
                // A null position, or any value other than "0" to "3", adds nothing for this
                // record.
                if (repeatDataRecord.getCurrentRepeatPosition() != null) {
                    switch (repeatDataRecord.getCurrentRepeatPosition()) {
                        // No day test beyond the shared checks: the record shows on every day that
                        // passes the bound, start and skipped-date tests.
                        case "0":
                            List<String> dateList = new ArrayList<>();
                            if (repeatDataRecord.getRe1() != null) {
                                String daily_date = repeatDataRecord.getRe1();
                                dateList = JSON.parseArray(daily_date).toJavaList(String.class);
                            }
                            // dateBoo turns false when a skipped date in re1, parsed as local
                            // midnight, is the same instant as this day. A null re1 leaves the
                            // list empty, so nothing is skipped.
                            boolean dateBoo = true;
                            for (String date_temp : dateList) {
                                if (new SimpleDateFormat("yyyy-MM-dd").parse(date_temp).getTime() == date.getTime()) {
                                    dateBoo = false;
                                    break;
                                }
                            }
                            boolean compoundBool;
                            // monthandweek is read as the start instant in milliseconds, and one
                            // day is taken off so the start day itself counts. Example: a start at
                            // 10:00 on some day gives a limit of 10:00 the day before. That start
                            // day's midnight passes, and the previous day's midnight fails.
                            if (Long.parseLong(repeatDataRecord.getMonthandweek()) - 86400000L <= date.getTime()) {
                                //start date below left date
                                compoundBool = true;
                            } else {
                                compoundBool = false;
                            }
                            // The non-short-circuit & evaluates all three flags, and the result
                            // equals a plain AND.
                            if ((weekFlag == 1) & compoundBool & dateBoo) {
                                todoDataRecords.add(getDataRecord(repeatDataRecord));
                            }
                            break;
                        // Weekday rule: repeatContent is a JSON array of ints 0 to 6, mapped by
                        // isWeekB. Null or empty content means no weekday matches.
                        case "1":
                            List<String> dateList1 = new ArrayList<>();
                            if (repeatDataRecord.getRe1() != null) {
                                String daily_date = repeatDataRecord.getRe1();
                                dateList1 = JSON.parseArray(daily_date).toJavaList(String.class);
                            }
                            boolean dateBoo1 = true;
                            for (String date_temp : dateList1) {
                                if (new SimpleDateFormat("yyyy-MM-dd").parse(date_temp).getTime() == date.getTime()) {
                                    dateBoo1 = false;
                                    break;
                                }
                            }
                            boolean compoundBool1;
                            if (Long.parseLong(repeatDataRecord.getMonthandweek()) - 86400000L <= date.getTime()) {
                                //start date below left date
                                compoundBool1 = true;
                            } else {
                                compoundBool1 = false;
                            }


                            if ((weekFlag == 1) & compoundBool1 &
                                    dateBoo1) {
                                List<Integer> weeksList = new ArrayList<>();
                                if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty()) {
                                    weeksList = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(Integer.class);
                                }
                                if (isWeekB(weeksList, weekOfDays)) {
                                    todoDataRecords.add(getDataRecord(repeatDataRecord));
                                }
                            }
                            break;
                        // Day-of-month rule: repeatContent is a JSON array of strings, each a day
                        // number or "lastday". In a 30-day month "lastday" becomes 30 and matches
                        // only the 30th, and "31" never matches. Any other entry throws
                        // NumberFormatException, which propagates out of initData.
                        case "2":
                            List<String> dateList2 = new ArrayList<>();
                            if (repeatDataRecord.getRe1() != null) {
                                String daily_date = repeatDataRecord.getRe1();
                                dateList2 = JSON.parseArray(daily_date).toJavaList(String.class);
                            }
                            boolean dateBoo2 = true;
                            for (String date_temp : dateList2) {
                                if (new SimpleDateFormat("yyyy-MM-dd").parse(date_temp).getTime() == date.getTime()) {
                                    dateBoo2 = false;
                                    break;
                                }
                            }
                            boolean compoundBool2;
                            if (Long.parseLong(repeatDataRecord.getMonthandweek()) - 86400000L <= date.getTime()) {
                                //start date below left date
                                compoundBool2 = true;
                            } else {
                                compoundBool2 = false;
                            }
                            if ((weekFlag == 1) & compoundBool2 & dateBoo2) {
                                List<String> datesList = new ArrayList<>();
                                if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty()) {
                                    datesList = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(String.class);
                                }
                                boolean compoundBool2Temp = false;
                                for (String date_temp : datesList) {
                                    int day = 0;
                                    if (date_temp.equals("lastday")) {
                                        day = maxDays;
                                    } else {
                                        day = Integer.parseInt(date_temp);
                                    }
                                    if (day == monthFlag) {
                                        compoundBool2Temp = true;
                                    }
                                }
                                if (compoundBool2Temp) {
                                    todoDataRecords.add(getDataRecord(repeatDataRecord));
                                }
                            }
                            break;
                        // Spaced rule counted from the start day. Unlike the other cases, this
                        // condition has no weekFlag, so moodreserve1 does not bound it.
                        case "3":
                            List<String> dateList3 = new ArrayList<>();
                            if (repeatDataRecord.getRe1() != null) {
                                String daily_date = repeatDataRecord.getRe1();
                                dateList3 = JSON.parseArray(daily_date).toJavaList(String.class);
                            }
                            boolean dateBoo3 = true;
                            for (String date_temp : dateList3) {
                                if (new SimpleDateFormat("yyyy-MM-dd").parse(date_temp).getTime() == date.getTime()) {
                                    dateBoo3 = false;
                                    break;
                                }
                            }
                            boolean compoundBool3;
                            if (Long.parseLong(repeatDataRecord.getMonthandweek()) - 86400000L <= date.getTime()) {
                                //start date below left date
                                compoundBool3 = true;
                            } else {
                                compoundBool3 = false;
                            }
                            if (compoundBool3 & dateBoo3) {
                                // The start instant is cut back to local midnight of its day, so
                                // the day differences below come out as whole multiples of
                                // 86400000.
                                Calendar startCalendar = Calendar.getInstance();
                                startCalendar.setTime(new Date(Long.parseLong(repeatDataRecord.getMonthandweek())));
                                startCalendar.set(Calendar.SECOND, 0);
                                startCalendar.set(Calendar.MINUTE, 0);
                                startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                                startCalendar.set(Calendar.MILLISECOND, 0);
                                // Both instants are shifted by their zone offsets so a
                                // daylight-saving change between them does not alter the
                                // whole-day distance.
                                TimeZone tz = startCalendar.getTimeZone();
                                long startTime = startCalendar.getTimeInMillis() + tz.getOffset(startCalendar.getTimeInMillis());
                                long dayTime = selectedDayTime + tz.getOffset(selectedDayTime);
                                // 0, 1, 3, 6 and 14 days after the start day, then every 14 days
                                boolean earlyDay = (startTime == dayTime)
                                        | (startTime == dayTime - 86400000L)
                                        | (startTime == dayTime - 259200000L)
                                        | (startTime == dayTime - 518400000L)
                                        | (startTime == dayTime - 1209600000L);
                                // & binds tighter than |, so this reads (a whole 14-day step AND
                                // more than 14 days after the start) OR earlyDay. Example: 28 days
                                // after gives 28 % 14 == 0 and 28 > 14, so the record shows. 21
                                // days gives 7 and does not. Exactly 14 days fails the first part
                                // but is covered by earlyDay.
                                if (((dayTime - startTime) / 86400000L % 14L == 0L)
                                        & (dayTime - startTime > 1209600000L) | earlyDay) {
                                    todoDataRecords.add(getDataRecord(repeatDataRecord));
                                }
                            }
                            break;
                    }
                }

            }

        } catch (ParseException e) {
            // A skipped date or selectedDate that is not yyyy-MM-dd surfaces as an unchecked
            // RuntimeException. On the save thread it ends addNewTask's run before the broadcasts.
            throw new RuntimeException(e);
        }


        // Sorts ascending by addnewtime read as a long, mixing plain and repeat records. Every
        // entry needs a numeric addnewtime, or parseLong throws.
        Collections.sort(todoDataRecords, new Comparator<TodoDataRecord>() {
            @Override
            public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                return Long.compare(Long.parseLong(o1.getAddnewtime()), Long.parseLong(o2.getAddnewtime()));
            }
        });


        return todoDataRecords;
    }


    public final TodoDataRecord getDataRecord(RepeatDataRecord repeatDataRecord) {


        TodoDataRecord todoDataRecord = new TodoDataRecord();

        todoDataRecord.setId(repeatDataRecord.getId());
        todoDataRecord.setAddnewtime(repeatDataRecord.getAddnewtime());
        todoDataRecord.setImgInfoModels(repeatDataRecord.getImgInfoModels());
        todoDataRecord.setModifytime(repeatDataRecord.getModifytime());
        todoDataRecord.setMonthandweek(repeatDataRecord.getMonthandweek());
        // monthandyear takes the repeat record's monthandweek, the start instant initData compares
        // against, not the record's own monthandyear.
        todoDataRecord.setMonthandyear(repeatDataRecord.getMonthandweek());
        todoDataRecord.setMooddescribe(repeatDataRecord.getMooddescribe());
        todoDataRecord.setMoodffheight(repeatDataRecord.getMoodffheight());
        todoDataRecord.setMoodid(repeatDataRecord.getMoodid());
        todoDataRecord.setMoodimg(repeatDataRecord.getMoodimg());
        todoDataRecord.setMoodnowtime(repeatDataRecord.getMoodnowtime());
        todoDataRecord.setMoodreserve1(repeatDataRecord.getMoodreserve1());
        todoDataRecord.setMoodreserve2(repeatDataRecord.getMoodreserve2());
        todoDataRecord.setMoodreserve3(repeatDataRecord.getMoodreserve3());
        todoDataRecord.setMoodreserve4(repeatDataRecord.getMoodreserve4());
        todoDataRecord.setMoodreserve5(repeatDataRecord.getMoodreserve5());
        todoDataRecord.setDate(repeatDataRecord.getDate());
        todoDataRecord.setRepeatContent(repeatDataRecord.getRepeatContent());
        todoDataRecord.setTaskStatus(repeatDataRecord.getTaskStatus());
        todoDataRecord.setTaskMode(repeatDataRecord.getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(repeatDataRecord.getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(repeatDataRecord.getAddTaskTime());

        todoDataRecord.setRepeatDate(repeatDataRecord.getRepeatDate());
        todoDataRecord.setRe1(repeatDataRecord.getRe1());
        todoDataRecord.setRe2(repeatDataRecord.getRe2());
        todoDataRecord.setRe3(repeatDataRecord.getRe3());
        todoDataRecord.setRe4(repeatDataRecord.getRe4());
        todoDataRecord.setRe5(repeatDataRecord.getRe5());
        todoDataRecord.setSubTag(repeatDataRecord.getSubTag());

        return todoDataRecord;


    }


    /**
     * Opens the keyboard for the current mode's editor: taskEditText when editActivityMode is
     * null, otherwise taskSubEditText. context is used only to look up the InputMethodManager. The
     * editor is focused first if needed, because showSoftInput is aimed at that view.
     */
    public void showSoftKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // 根据当前模式确定目标输入框
                EditText targetEditText = editActivityMode == null ?
                        taskEditText : taskSubEditText;

                Log.i("EditSubActivity", "showSoftKeyboard - 目标输入框: " + (targetEditText == taskEditText ? "task_edit_text" : "task_sub_edit_text"));

                if (targetEditText != null) {
                    // 确保输入框获得焦点
                    Log.i("EditSubActivity", "showSoftKeyboard - 输入框可见性: " + targetEditText.getVisibility());
                    Log.i("EditSubActivity", "showSoftKeyboard - 输入框焦点: " + targetEditText.hasFocus());
                    
                    if (!targetEditText.hasFocus()) {
                        targetEditText.requestFocus();
                        Log.i("EditSubActivity", "showSoftKeyboard - 重新请求焦点");
                    }
                    
                    // SHOW_IMPLICIT asks for the keyboard without forcing it. The boolean result
                    // is only logged.
                    boolean result = imm.showSoftInput(targetEditText, InputMethodManager.SHOW_IMPLICIT);
                    Log.i("EditSubActivity", "showSoftKeyboard - showSoftInput结果: " + result);
                } else {
                    Log.w("EditSubActivity", "showSoftKeyboard - 目标输入框为空");
                }
            } else {
                Log.w("EditSubActivity", "showSoftKeyboard - InputMethodManager为空");
            }
        } catch (Exception e) {
            Log.e("EditSubActivity", "showSoftKeyboard - showSoftInput失败", e);
            // 如果showSoftInput失败，尝试使用toggleSoftInput
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    Log.i("EditSubActivity", "showSoftKeyboard - 尝试使用toggleSoftInput");
                    // If anything above throws, the fallback toggles the keyboard with
                    // SHOW_FORCED, which acts without a target view. A second failure is only
                    // logged.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            } catch (Exception e2) {
                Log.e("EditSubActivity", "showSoftKeyboard - toggleSoftInput也失败", e2);
            }
        }
    }

    /**
     * Draws text centred on a 600 x 300 ARGB_8888 bitmap in the given colour, at a text size of
     * 180 px, using entry 30 of ProjectApplication.typefaces. initDataWidget passes a day's record
     * count as the text.
     */
    public final Bitmap createBitmapTextBIG(int color, String text, Context context, String font) {

        // A count of "0" becomes empty text, so a day with no records gets an image with nothing
        // drawn on it.
        if (text.equals("0")) {
            text = "";
        }

        Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        Typeface typeface = ProjectApplication.typefaces.get(30);

        paint.setColor(color);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(180.0f);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);

        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // getTextBounds gives the size of the drawn glyphs. x centres them horizontally, and y,
        // used as the baseline, roughly centres them vertically. Example: bounds 200 wide and 130
        // tall give x = (600 - 200) / 2 = 200 and y = (300 + 130) / 2 = 215. Empty text gives x =
        // 300 and y = 150.
        int x = (bitmap.getWidth() - rect.width()) / 2;
        int y = (bitmap.getHeight() + rect.height()) / 2;

        // 将文字绘制到Bitmap上
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawText(text, x, y, paint);

        return bitmap;
    }

    /**
     * Hides the keyboard only while softKeyboardVisible is true. toggleSoftInput switches the
     * keyboard's state, so calling it while the keyboard is already hidden would bring it up.
     */
    public void hideKeyBoard() {
        Log.i("隐藏键盘", "隐藏键盘");
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE
        );
        Log.i("隐藏键盘", "隐藏键盘" + softKeyboardVisible);
        if (softKeyboardVisible) {
            imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Written by the layout listener from addOnSoftKeyBoardVisibleListener and read by
     * hideKeyBoard. It stays false until a layout pass reports a shrunken visible frame.
     */
    public boolean softKeyboardVisible = false;

    /**
     * 对软件盘隐藏或者显示的事件做出监听
     */
    public final void addOnSoftKeyBoardVisibleListener() {
        // The listener runs on each global layout of the window, so the flag follows the keyboard
        // as the visible frame shrinks and grows.
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                /**
                 * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
                 * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
                 */
                decorView.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = decorView.getHeight();
                // 可见区域占比低于0.8视为软键盘显示
                double ratio = (double) (r.bottom - r.top) / screenHeight;
                // Example: a decor view 2000 px tall with a visible frame from 0 to 1300 gives
                // 0.65, below 0.8, so the keyboard counts as shown. A frame of 1900 gives 0.95 and
                // counts as hidden. With a height of 0, the double division yields Infinity or
                // NaN, and the flag is set false.
                if (ratio < 0.8) {
                    softKeyboardVisible = true;
                } else {
                    softKeyboardVisible = false;
                }
            }
        });
    }


}
