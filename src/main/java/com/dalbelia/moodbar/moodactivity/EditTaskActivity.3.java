package com.dalbelia.moodbar.moodactivity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodHalfBean;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.ScheduleNoticeEvent;
import com.dalbelia.moodbar.model.SleepNoticeEvent;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.TodoNoticeEvent;
import com.dalbelia.moodbar.test.ReboundScrollView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for creating a task or editing an existing one. Writes go to the repeat table (Re2 "重复")
 * or the single-task table (Re2 "普通任务" or "重复任务") through MoodDao, always off the UI thread.
 */
public class EditTaskActivity extends SwipeActivity implements DatePicker.OnDateChangedListener {
    public TextView startTimeText;
    public TextView endTimeText;
    public TextView remindText;
    public TextView repeatText;
    public RelativeLayout timeSettingLayout;
    public TextView endDateView;
    public long remindTime;
    public long endMillis;
    public long dateMillis;
    public RecyclerView moodRecyclerView;
    public List<MoodHalfBean> moodBeans;
    public int moodIndex;
    public Intent sourceIntent;
    public int sourcePosition;
    public long addTime;
    public String selectedDate;
    public MoodDao moodDao;
    public String draftTitle;
    public EditText descriptionEdit;
    public int repeatPosition;
    public boolean isRepeatTask;
    public ReboundScrollView scrollView;
    public TextView dateText;
    public TextView timeText;
    public TextView tagText;
    public TextView moodText;
    /**
     * Chosen day in epoch milliseconds. Set back to addTime after saving, or to midnight of the
     * edited day when a series is split.
     */
    public long selectedDate2 = 0L;
    /**
     * The record being edited. Code below may mutate it in place through aliases.
     */
    public TodoDataRecord todoRecord = new TodoDataRecord();
    public boolean firstShow = true;
    public boolean hasTimeRange = false;
    public int tagIndex = 0;
    /**
     * The default 4 lies outside the repeat indexes 0 to 3, so a new task is a single task unless
     * a repeat is chosen.
     */
    public int repeatType = 4;
    public boolean defaultEnabled = true;
    public int startHour = 7;
    public int startMinute = 0;
    public int endHour = 23;
    public int remindHour = 7;
    public int remindMinute = 0;
    public int defaultStartMinute = 0;
    public int defaultEndMinute = 0;
    public int savedRepeatType = 4;
    public String repeatLabel = "无";
    public boolean dateChanged = false;
    /**
     * Current window dim level. It ranges from 1.0 (no dim) down to about 0.7 while the popup is
     * shown.
     */
    public float windowAlpha = 1.0F;
    public boolean keyboardVisible = false;
    public List hourList = new ArrayList<>();
    public List minuteList = new ArrayList<>();
    public List weekDayList = new ArrayList<>();
    public List monthDayList = new ArrayList<>();
    public List monthList = new ArrayList<>();
    public List yearDayList = new ArrayList<>();
    public List tagList = new ArrayList<>();
    public String customRepeatText = "";
    public String customLabel = "自定义";
    /**
     * Day-only format. Every parse yields local midnight, and every format drops the time of day.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private void addNewTask() {/*添加新的任务*/

        Log.i("快速同步4444", sp.getRepeatContent());
        Log.i("快速同步5555", String.valueOf(sp.getCurrentRepeatPosition()));
        if (draftTitle == null) {
            // Database work runs on a worker thread. finish() at line 271 is called without
            // waiting for it, so the thread reads views and fields of an activity that is already
            // finishing.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long time = System.currentTimeMillis();
                    // selectedDate2 is the chosen day in epoch milliseconds. date is its
                    // yyyy-MM-dd form, used both for the record and in the "addnew" event name.
                    String date = dateFormat.format(Long.valueOf(selectedDate2));
                    RepeatDataRecord repeatDataRecord = new RepeatDataRecord();
                    switch (newTaskRepeatTypePrefs(EditTaskActivity.this).getCurrentRepeatPosition()) {
                        case 0:
                            repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                            repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                            repeatDataRecord.setAddnewtime(String.valueOf(System.currentTimeMillis()));
                            repeatDataRecord.setAddTaskTime(String.valueOf(selectedDate2));
                            repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                            repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                            repeatDataRecord.setMoodid(String.valueOf(newTaskDailyMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                            // Moodreserve2 packs two longs joined by "-", for example endMillis 5
                            // and dateMillis 9 give "5-9". Readers have to split on the first "-".
                            repeatDataRecord.setMoodreserve2(endMillis + "-" + dateMillis);
                            repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                            repeatDataRecord.setTaskMode(selectedDate);
                            repeatDataRecord.setTaskStatus("1");
                            repeatDataRecord.setDate(date);
                            repeatDataRecord.setCurrentRepeatPosition(String.valueOf(newTaskDailyPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                            repeatDataRecord.setRe2("重复");
                            // Re4 packs the time-range flag and the default end minute, for
                            // example "true-30" or "false-0".
                            repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                            try {
                                String endTime = endDateView.getText().toString();
                                // Text without "-" is not a yyyy-MM-dd date. It is swapped for
                                // "0", and if parsing that throws, the exception is only printed
                                // and Moodreserve1 stays unset.
                                if (!endTime.contains("-")) {
                                    endTime = "0";
                                }
                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endTime).getTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Moodimg holds the creation time, taken once at the top of run(), so
                            // all fields that use time agree.
                            repeatDataRecord.setMoodimg(String.valueOf(time));
                            repeatDataRecord.setAddTaskTime(String.valueOf(selectedDate2));
                            Log.i("lsllf243433", repeatDataRecord.toString());
                            moodDao.insertRepeatDataRecord(repeatDataRecord);
                            break;
                        case 1:
                            repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                            repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                            repeatDataRecord.setAddnewtime(String.valueOf(System.currentTimeMillis()));
                            repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                            repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                            repeatDataRecord.setMoodid(String.valueOf(newTaskWeeklyMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                            repeatDataRecord.setMoodreserve2(endMillis + "-" + dateMillis);
                            repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                            repeatDataRecord.setRepeatContent(newTaskWeeklyContentPrefs(EditTaskActivity.this).getWeekRepeatContent());
                            repeatDataRecord.setTaskMode(selectedDate);
                            repeatDataRecord.setTaskStatus("1");
                            repeatDataRecord.setDate(date);
                            repeatDataRecord.setCurrentRepeatPosition(String.valueOf(newTaskWeeklyPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                            repeatDataRecord.setRe2("重复");
                            repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                            try {
                                // Weekly, monthly and yearly new series parse the end date
                                // directly, so they need endDateView to hold a yyyy-MM-dd value.
                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            repeatDataRecord.setMoodimg(String.valueOf(time));
                            repeatDataRecord.setAddTaskTime(String.valueOf(selectedDate2));
                            moodDao.insertRepeatDataRecord(repeatDataRecord);
                            break;
                        case 2:
                            repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                            repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                            repeatDataRecord.setAddnewtime(String.valueOf(System.currentTimeMillis()));
                            repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                            repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                            repeatDataRecord.setMoodid(String.valueOf(newTaskMonthlyMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                            repeatDataRecord.setMoodreserve2(endMillis + "-" + dateMillis);
                            repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                            repeatDataRecord.setRepeatContent(newTaskMonthlyContentPrefs(EditTaskActivity.this).getMonthRepeatContent());
                            repeatDataRecord.setTaskMode(selectedDate);
                            repeatDataRecord.setTaskStatus("1");
                            repeatDataRecord.setDate(date);
                            repeatDataRecord.setCurrentRepeatPosition(String.valueOf(newTaskMonthlyPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                            repeatDataRecord.setRe2("重复");
                            repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                            try {
                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            repeatDataRecord.setMoodimg(String.valueOf(time));
                            repeatDataRecord.setAddTaskTime(String.valueOf(selectedDate2));
                            moodDao.insertRepeatDataRecord(repeatDataRecord);
                            break;
                        case 3:
                            repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                            repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                            repeatDataRecord.setAddnewtime(String.valueOf(System.currentTimeMillis()));
                            repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                            repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                            repeatDataRecord.setMoodid(String.valueOf(newTaskYearlyMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                            repeatDataRecord.setMoodreserve2(endMillis + "-" + dateMillis);
                            repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                            try {
                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            repeatDataRecord.setTaskMode(selectedDate);
                            repeatDataRecord.setTaskStatus("1");
                            repeatDataRecord.setDate(date);
                            repeatDataRecord.setCurrentRepeatPosition(String.valueOf(newTaskYearlyPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                            repeatDataRecord.setRe2("重复");
                            repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                            try {
                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            repeatDataRecord.setMoodimg(String.valueOf(time));
                            repeatDataRecord.setAddTaskTime(String.valueOf(selectedDate2));
                            moodDao.insertRepeatDataRecord(repeatDataRecord);
                            break;
                        default:
//                          无重复
                            TodoDataRecord todoDataRecord2 = new TodoDataRecord();
                            todoDataRecord2.setMonthandyear(String.valueOf(selectedDate2));
                            todoDataRecord2.setMonthandweek(String.valueOf(selectedDate2));
                            todoDataRecord2.setAddnewtime(String.valueOf(System.currentTimeMillis()));
                            todoDataRecord2.setModifytime(moodBeans.get(moodIndex).getImageId());
                            todoDataRecord2.setMooddescribe(descriptionEdit.getText().toString());
                            todoDataRecord2.setRe4(hasTimeRange + "-" + defaultEndMinute);
                            todoDataRecord2.setMoodid(String.valueOf(newTaskSingleMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                            todoDataRecord2.setMoodreserve2(endMillis + "-" + dateMillis);
                            todoDataRecord2.setMoodreserve3(String.valueOf(remindTime));
                            todoDataRecord2.setDate(date);
                            todoDataRecord2.setRe2("普通任务");
                            /*周期时间结束*/
                            try {
                                String endTime1 = endDateView.getText().toString();
                                // A missing end date becomes a far-future day, so a single task
                                // always gets a parseable end time.
                                if (!endTime1.contains("-")) {
                                    endTime1 = "2099-01-01";
                                }
                                Log.i("parseparseparse", endTime1);
                                todoDataRecord2.setMoodnowtime(String.valueOf(dateFormat.parse(endTime1).getTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            todoDataRecord2.setTaskStatus("1");
                            todoDataRecord2.setTaskMode(selectedDate);
                            todoDataRecord2.setMoodimg(String.valueOf(time));
                            todoDataRecord2.setAddTaskTime(String.valueOf(selectedDate2));
                            Log.i("parseparseparse11", todoDataRecord2.toString());
                            moodDao.insertTodoDataRecord(todoDataRecord2);
                            break;
                    }
                    // The preferences are updated before the widget refresh so that the widgets
                    // read the new state.
                    newTaskRefreshPrefs(EditTaskActivity.this).setCurrentRepeatPosition(10);
                    // The event name carries the day, for example "addnew" plus the yyyy-MM-dd
                    // date, so listeners can tell which day changed.
                    EventBus.getDefault().post(new MoodNoticeEvent("addnew" + date));
                    newTaskDatePrefs(EditTaskActivity.this).setWidgetNewDate(date);
                    // Clears the add-task flag once the record is stored.
                    newTaskFlagPrefs(EditTaskActivity.this).setWidgetStatus(false);
                    EventBus.getDefault().post(new ScheduleNoticeEvent("updateSchedule24"));
                    // Restores the selected day to addTime after the insert. This runs on the
                    // worker thread, after finish() has been called.
                    selectedDate2 = addTime;
                    invokeInitDataWidget(EditTaskActivity.this);

                    // One explicit broadcast per widget size. Setting the component targets each
                    // provider class in this package directly.
                    Intent intent = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                    intent.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyRemoteAppWidget"));
                    sendBroadcast(intent);

                    Intent intent2 = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                    intent2.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyMediumRemoteAppWidget"));
                    sendBroadcast(intent2);

                    Intent intent4 = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                    intent4.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyLargeRemoteAppWidget"));
                    sendBroadcast(intent4);
                }
            }).start();
            hideKeyBoard();
            finish();
            return;
        }

        // Edit path: the keyboard is hidden before either the popup or the background update
        // below.
        hideKeyBoard();
        /*当为重复任务时弹出弹窗*/

        if (todoRecord.getRe2().equals("重复")|todoRecord.getRe2().equals("重复任务")) {
            Log.i("deletemnow", todoRecord.toString());
            View view = getLayoutInflater().inflate(R.layout.set_popup_edit, null);
            RelativeLayout relativeLayout = view.findViewById(R.id.more_select_rl_edit);
            relativeLayout.setVisibility(View.VISIBLE);
            // Passing true as the last argument makes the popup focusable, so it takes touches and
            // back presses while shown.
            PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            TextView edit_all = view.findViewById(R.id.edit_all);
            TextView cancel_edit = view.findViewById(R.id.cancel_edit);
            TextView edit_now = view.findViewById(R.id.edit_now);
            edit_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("todoDataRecord994444", todoRecord.toString());
                            // "重复" marks the row that defines a repeat series. Editing "only this
                            // one" excludes the day from the series and inserts an edited single
                            // task for it.
                            if (todoRecord.getRe2().equals("重复")) {
                                RepeatDataRecord repeatDataRecord = new RepeatDataRecord();
                                // This rebuilds the repeat record field by field from the edited
                                // row with the same id. updateRepeatDataRecord then overwrites the
                                // series with identical data apart from Moodimg and the exclusion
                                // list in Re1.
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
                                repeatDataRecord.setMoodreserve4(todoRecord.getMoodreserve4());
                                repeatDataRecord.setMoodreserve5(todoRecord.getMoodreserve5());
                                repeatDataRecord.setDate(todoRecord.getDate());
                                repeatDataRecord.setRepeatContent(todoRecord.getRepeatContent());
                                repeatDataRecord.setTaskStatus(todoRecord.getTaskStatus());
                                repeatDataRecord.setTaskMode(todoRecord.getTaskMode());
                                repeatDataRecord.setCurrentRepeatPosition(todoRecord.getCurrentRepeatPosition());
                                repeatDataRecord.setAddTaskTime(todoRecord.getAddTaskTime());
                                repeatDataRecord.setRepeatDate(todoRecord.getRepeatDate());
                                repeatDataRecord.setRe2(todoRecord.getRe2());
                                repeatDataRecord.setRe3(todoRecord.getRe3());
                                repeatDataRecord.setRe4(todoRecord.getRe4());
                                repeatDataRecord.setRe5(todoRecord.getRe5());
                                repeatDataRecord.setSubTag(todoRecord.getSubTag());

                                /*排除*/
                                // Convert the string to a List<String> object
                                List<String> stringArrayList = new ArrayList<>();
                                String value = todoRecord.getRe1();
                                /*如果已经排除过了，则不再添加*/
                                int position = 0;
                                // Re1 holds the repeat series' excluded dates as a JSON string
                                // array, for example ["d1"]. A null Re1 starts a new one-element
                                // list.
                                if (todoRecord.getRe1() != null) {
                                    // Any Re1 shorter than 5 characters, including "" and "[]", is
                                    // not parsed. It is replaced by a list holding only the date
                                    // read from the preferences, so whatever it held is discarded.
                                    if (todoRecord.getRe1().length() < 5) {
                                        stringArrayList.add(excludeShortListPrefs(EditTaskActivity.this).getSelectDate());
                                    } else {
                                        // For a longer Re1 the stored list is parsed and the date
                                        // is appended only when it is not already present. For
                                        // example, ["d1"] plus d2 gives ["d1","d2"], and ["d1"]
                                        // plus d1 stays ["d1"].
                                        stringArrayList = JSON.parseArray(value).toJavaList(String.class);
                                        // The append happens inside the loop, after the last
                                        // element has been compared. An empty parsed list never
                                        // enters the loop, so nothing is added in that case.
                                        for (String s : stringArrayList) {
                                            if (s.equals(excludeMatchPrefs(EditTaskActivity.this).getSelectDate())) {
                                                break;
                                            }
                                            position++;
                                            // This is reached only when no element matched. The
                                            // break right after the add stops the for-each from
                                            // advancing over the list it just grew.
                                            if (position == stringArrayList.size()) {
                                                stringArrayList.add(excludeAppendPrefs(EditTaskActivity.this).getSelectDate());
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    stringArrayList.add(excludeEmptyListPrefs(EditTaskActivity.this).getSelectDate());
                                }
                                // The list is written back as JSON. The updated repeat record then
                                // hides this one day, while the single copy inserted below stands
                                // in for it.
                                String jsonString = JSON.toJSONString(stringArrayList);

                                Log.i("zeroTime14444", String.valueOf(jsonString));

                                repeatDataRecord.setRe1(jsonString);

                                moodDao.updateRepeatDataRecord(repeatDataRecord);

                                /*添加编辑任务的操作*/
                                selectedDate2 = addTime;

                                TodoDataRecord todoDataRecord2 = todoRecord;
                                todoDataRecord2.setAddnewtime(String.valueOf(selectedDate2));
                                todoDataRecord2.setMonthandweek(String.valueOf(selectedDate2));
                                todoDataRecord2.setMonthandyear(String.valueOf(selectedDate2));
                                todoDataRecord2.setMoodnowtime(String.valueOf(selectedDate2));
                                // s is the yyyy-MM-dd form of addTime, which becomes the single
                                // task's date.
                                String s = dateFormat.format(Long.valueOf(selectedDate2));
                                todoDataRecord2.setModifytime(moodBeans.get(moodIndex).getImageId());
                                todoDataRecord2.setDate(s);
                                todoDataRecord2.setRe2("普通任务");
                                // A single task belongs to no repeat position and has no exclusion
                                // list.
                                todoDataRecord2.setCurrentRepeatPosition(null);
                                todoDataRecord2.setRe1(null);
                                todoDataRecord2.setMooddescribe(descriptionEdit.getText().toString());
                                // With the id reset to 0, the insert below writes a new
                                // single-task row. The repeat record keeps its own id and now
                                // lists this day in Re1.
                                todoDataRecord2.setId(0);
                                Log.i("每天重复每天重复3", todoRecord.toString());

                                /*将当前数据保存到数据库*/
                                moodDao.insertTodoDataRecord(todoDataRecord2);
                            }


                            selectedDate2 = addTime;

                            Log.i("todoDataRecord9911", todoRecord.toString());
                            if (todoRecord.getRe2().equals("重复任务")) {

                                TodoDataRecord todoDataRecord2 = todoRecord;
                                todoDataRecord2.setAddnewtime(String.valueOf(selectedDate2));
                                todoDataRecord2.setMonthandweek(String.valueOf(selectedDate2));
                                todoDataRecord2.setMonthandyear(String.valueOf(selectedDate2));
                                todoDataRecord2.setMoodnowtime(String.valueOf(selectedDate2));
                                String s = dateFormat.format(Long.valueOf(selectedDate2));
                                todoDataRecord2.setModifytime(moodBeans.get(moodIndex).getImageId());
                                todoDataRecord2.setDate(s);
                                todoDataRecord2.setRe2("普通任务");
                                todoDataRecord2.setMooddescribe(descriptionEdit.getText().toString());
                                /*清除排除点*/
                                todoDataRecord2.setRe1(null);

                                moodDao.updateTodo(todoDataRecord2);

                                Log.i("每天重复每天重复2", todoDataRecord2.toString());

                            }
                            /*发送广播*/
                            EventBus.getDefault().post(new MoodNoticeEvent("update" + todoRecord.getDate()));
                            EventBus.getDefault().post(new MoodNoticeEvent("updateMonthTask"));
                            EventBus.getDefault().post(new TodoNoticeEvent("updateMonthTask"));
                            EventBus.getDefault().post(new SleepNoticeEvent("updateMonthTask"));
                            EventBus.getDefault().post(new ScheduleNoticeEvent("updateSchedule25"));


                        }
                    }).start();

                    // The activity finishes right away while the thread keeps running. dismiss()
                    // comes after finish(), and the dismiss listener still runs.
                    hideKeyBoard();
                    finish();
                    popupWindow.dismiss();
                }
            });

            edit_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Whole-series edit, on a worker thread for the same reason as the other
                    // writes.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            Log.i("todoDataRecord9988", String.valueOf(todoRecord.toString()));
                            // Both sides are formatted to yyyy-MM-dd, so only the calendar day
                            // counts. Two timestamps on the same day compare equal whatever their
                            // time of day.
                            String dateNow = dateFormat.format(Long.valueOf(addTime));
                            // Addnewtime must be a decimal epoch-millisecond string. parseLong
                            // throws on anything else and ends this thread.
                            String dateAdd = dateFormat.format(Long.parseLong(todoRecord.getAddnewtime()));

                            Log.i("todoDataRecord99123", String.valueOf(todoRecord.getDate()));
                            /*如果到了当天就更新重复任务*/

                            if (todoRecord.getRe2().equals("重复任务")) {
                                // This decides between editing the series in place, when the edit
                                // is made on the series' first day, and splitting it at the edited
                                // day.
                                if (dateAdd.equals(dateNow)) {
                                    Log.i("todoDataRecord99555333", todoRecord.toString());
                                    // The series is looked up by the Addnewtime that its generated
                                    // instances share. Every instance found by findByTime with the
                                    // same value is updated in the loop below.
                                    RepeatDataRecord repeatDataRecord = moodDao.findByRTime(todoRecord.getAddnewtime());
                                    repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                    repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                    repeatDataRecord.setCurrentRepeatPosition(String.valueOf(taskSameDayPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                    repeatDataRecord.setMoodid(String.valueOf(taskSameDayMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                    // Indexes 1 and 2 carry weekly or monthly repeat content.
                                    // Daily, yearly and any other index clear it to null.
                                    switch (taskSameDayRepeatTypePrefs(EditTaskActivity.this).getCurrentRepeatPosition()) {
                                        case 0:
                                            repeatDataRecord.setRepeatContent(null);
                                            break;
                                        case 1:

                                            repeatDataRecord.setRepeatContent(taskSameDayWeeklyContentPrefs(EditTaskActivity.this).getWeekRepeatContent());
                                            break;
                                        case 2:

                                            repeatDataRecord.setRepeatContent(taskSameDayMonthlyContentPrefs(EditTaskActivity.this).getMonthRepeatContent());
                                            break;
                                        case 3:

                                            repeatDataRecord.setRepeatContent(null);
                                            break;
                                        default:
                                            repeatDataRecord.setRepeatContent(null);
                                            break;
                                    }
                                    moodDao.updateRepeatDataRecord(repeatDataRecord);

                                    Log.i("todoDataRecord7788", String.valueOf(repeatDataRecord.toString()));
                                    // Instances of a series share its Addnewtime, so this returns
                                    // every generated row that belongs to it.
                                    List<TodoDataRecord> todoDataRecord2List = moodDao.findByTime(todoRecord.getAddnewtime());
                                    for (TodoDataRecord todoDataRecord2 : todoDataRecord2List) {
                                        selectedDate2 = addTime;
                                        Log.i("todoDataRecord9911", todoRecord.toString());
                                        todoDataRecord2.setMooddescribe(descriptionEdit.getText().toString());
                                        todoDataRecord2.setCurrentRepeatPosition(String.valueOf(taskSameDayTodoPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                        todoDataRecord2.setMoodid(String.valueOf(taskSameDayTodoMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                        switch (taskSameDayTodoRepeatTypePrefs(EditTaskActivity.this).getCurrentRepeatPosition()) {
                                            case 0:
                                                todoDataRecord2.setRepeatContent(null);
                                                break;
                                            case 1:
                                                todoDataRecord2.setRepeatContent(taskSameDayTodoWeeklyContentPrefs(EditTaskActivity.this).getWeekRepeatContent());
                                                break;
                                            case 2:
                                                todoDataRecord2.setRepeatContent(taskSameDayTodoMonthlyContentPrefs(EditTaskActivity.this).getMonthRepeatContent());
                                                break;
                                            case 3:
                                                todoDataRecord2.setRepeatContent(null);
                                                break;
                                            default:
                                                todoDataRecord2.setRepeatContent(null);
                                                break;
                                        }


                                        moodDao.updateTodo(todoDataRecord2);
                                    }
                                    Log.i("todoDataRecord665", repeatDataRecord.toString());


                                } else {
                                    /*从当天起拆分出新的任务*/
                                    Log.i("todoDataRecord99008", String.valueOf(dateNow));
                                    String dateStr = dateNow;
                                    Calendar calendar = Calendar.getInstance();
                                    long timeStamp;
                                    try {
                                        // Parsing a yyyy-MM-dd string yields midnight local time.
                                        // timeStamp is therefore the start of the addTime day, for
                                        // example midnight of day D for any time during D.
                                        calendar.setTime(dateFormat.parse(dateStr));
                                        timeStamp = calendar.getTimeInMillis();
                                    } catch (ParseException e) {
                                        // Unlike the end-date parses, a failure here aborts the
                                        // whole thread, because every record below depends on
                                        // timeStamp.
                                        throw new RuntimeException(e);
                                    }
                                    selectedDate2 = timeStamp;
                                    // The new series inherits the old task mode instead of
                                    // whatever selectedDate held in the editor.
                                    selectedDate = todoRecord.getTaskMode();

                                    // The replacement record is filled by the switch below. The
                                    // default case stores a single task instead and leaves this
                                    // object unused.
                                    RepeatDataRecord repeatDataRecord = new RepeatDataRecord();

                                    /*插入查询日期的重复任务*/
                                    switch (taskSplitRepeatTypePrefs(EditTaskActivity.this).getCurrentRepeatPosition()) {
                                        case 0:
                                            repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                                            repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                                            // On the split path Addnewtime is the midnight
                                            // timestamp, not the current time. Instances of the
                                            // new series are keyed by this value, separate from
                                            // the old series.
                                            repeatDataRecord.setAddnewtime(String.valueOf(selectedDate2));
                                            repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                            repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                            repeatDataRecord.setMoodid(String.valueOf(taskSplitDailyMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                                            repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                                            repeatDataRecord.setTaskMode(selectedDate);
                                            repeatDataRecord.setTaskStatus("1");
                                            repeatDataRecord.setDate(dateNow);
                                            repeatDataRecord.setCurrentRepeatPosition(String.valueOf(taskSplitDailyPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            repeatDataRecord.setRe2("重复");
                                            repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                            try {
                                                String endTime11 = endDateView.getText().toString();
                                                // An end date without "-" is read as "no end date"
                                                // and replaced by a far-future date so that parse
                                                // still succeeds.
                                                if (!endTime11.contains("-")) {
                                                    endTime11 = "2099-01-01";
                                                }
                                                long timeInMillis2 = dateFormat.parse(endTime11).getTime();
                                                String mmm2 = String.valueOf(timeInMillis2);
                                                repeatDataRecord.setMoodreserve1(mmm2);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            repeatDataRecord.setMoodimg(String.valueOf(timeStamp));
                                            repeatDataRecord.setAddTaskTime(String.valueOf(timeStamp));
                                            Log.i("lsllf243433", repeatDataRecord.toString());
                                            moodDao.insertRepeatDataRecord(repeatDataRecord);
                                            break;
                                        case 1:
                                            repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                                            repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                                            repeatDataRecord.setAddnewtime(String.valueOf(selectedDate2));
                                            repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                            repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                            repeatDataRecord.setMoodid(String.valueOf(taskSplitWeeklyMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                                            repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                                            repeatDataRecord.setRepeatContent(taskSplitWeeklyContentPrefs(EditTaskActivity.this).getWeekRepeatContent());
                                            repeatDataRecord.setTaskMode(selectedDate);
                                            repeatDataRecord.setTaskStatus("1");
                                            repeatDataRecord.setDate(dateNow);
                                            repeatDataRecord.setCurrentRepeatPosition(String.valueOf(taskSplitWeeklyPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            repeatDataRecord.setRe2("重复");
                                            repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                            try {
                                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            repeatDataRecord.setMoodimg(String.valueOf(timeStamp));
                                            repeatDataRecord.setAddTaskTime(String.valueOf(timeStamp));
                                            moodDao.insertRepeatDataRecord(repeatDataRecord);
                                            break;
                                        case 2:
                                            repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                                            repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                                            repeatDataRecord.setAddnewtime(String.valueOf(selectedDate2));
                                            repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                            repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                            repeatDataRecord.setMoodid(String.valueOf(taskSplitMonthlyMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                                            repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                                            repeatDataRecord.setRepeatContent(taskSplitMonthlyContentPrefs(EditTaskActivity.this).getMonthRepeatContent());
                                            repeatDataRecord.setTaskMode(selectedDate);
                                            repeatDataRecord.setTaskStatus("1");
                                            repeatDataRecord.setDate(dateNow);
                                            repeatDataRecord.setCurrentRepeatPosition(String.valueOf(taskSplitMonthlyPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            repeatDataRecord.setRe2("重复");
                                            repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                            try {
                                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            repeatDataRecord.setMoodimg(String.valueOf(timeStamp));
                                            repeatDataRecord.setAddTaskTime(String.valueOf(timeStamp));
                                            moodDao.insertRepeatDataRecord(repeatDataRecord);
                                            break;
                                        case 3:
                                            repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                                            repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                                            repeatDataRecord.setAddnewtime(String.valueOf(selectedDate2));
                                            repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                            repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                            repeatDataRecord.setMoodid(String.valueOf(taskSplitYearlyMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                                            repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                                            try {
                                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            repeatDataRecord.setTaskMode(selectedDate);
                                            repeatDataRecord.setTaskStatus("1");
                                            repeatDataRecord.setDate(dateNow);
                                            repeatDataRecord.setCurrentRepeatPosition(String.valueOf(taskSplitYearlyPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            repeatDataRecord.setRe2("重复");
                                            repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                            try {
                                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            repeatDataRecord.setMoodimg(String.valueOf(timeStamp));
                                            repeatDataRecord.setAddTaskTime(String.valueOf(timeStamp));
                                            moodDao.insertRepeatDataRecord(repeatDataRecord);
                                            break;
                                        default:
//                                          无重复
                                            TodoDataRecord todoDataRecord2 = new TodoDataRecord();

                                            todoDataRecord2.setMonthandyear(String.valueOf(selectedDate2));
                                            todoDataRecord2.setMonthandweek(String.valueOf(selectedDate2));
                                            todoDataRecord2.setAddnewtime(String.valueOf(selectedDate2));
                                            todoDataRecord2.setModifytime(moodBeans.get(moodIndex).getImageId());
                                            todoDataRecord2.setMooddescribe(descriptionEdit.getText().toString());
                                            todoDataRecord2.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                            todoDataRecord2.setMoodid(String.valueOf(taskSplitSingleMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            todoDataRecord2.setMoodreserve2(endMillis+"-"+dateMillis);
                                            todoDataRecord2.setMoodreserve3(String.valueOf(remindTime));
                                            todoDataRecord2.setDate(dateNow);
                                            todoDataRecord2.setRe2("普通任务");
                                            /*周期时间结束*/
                                            try {
                                                String endTime1 = endDateView.getText().toString();
                                                if (!endTime1.contains("-")) {
                                                    endTime1 = "2099-01-01";
                                                }
                                                long timeInMillis1 = dateFormat.parse(endTime1).getTime();
                                                String mmm1 = String.valueOf(timeInMillis1);
                                                todoDataRecord2.setMoodnowtime(mmm1);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            todoDataRecord2.setTaskStatus("1");
                                            todoDataRecord2.setTaskMode(selectedDate);
                                            todoDataRecord2.setMoodimg(String.valueOf(timeStamp));
                                            todoDataRecord2.setAddTaskTime(String.valueOf(timeStamp));
                                            moodDao.insertTodoDataRecord(todoDataRecord2);
                                            break;
                                    }
                                    /*更新静态数据表：原重复任务结束于前一天*/
                                    RepeatDataRecord dataRecord = moodDao.findByRTime(todoRecord.getAddnewtime());
                                    // 86400000 ms is 24 × 60 × 60 × 1000, so the old series now
                                    // ends at midnight of the previous day. For example, splitting
                                    // at midnight of D sets the end to midnight of D−1.
                                    dataRecord.setMoodreserve1(String.valueOf(timeStamp - 86400000L));
                                    moodDao.updateRepeatDataRecord(dataRecord);
                                    Log.i("todoDataRecord993333", dataRecord.toString());


                                    /*更新动态表*/
                                    List<TodoDataRecord> todoDataRecord2List = moodDao.findByTime(todoRecord.getAddnewtime());
                                    for (TodoDataRecord todoDataRecord2 : todoDataRecord2List) {
                                        TodoDataRecord[] todoDataRecords = new TodoDataRecord[1];
                                        todoDataRecords[0] = todoDataRecord2;
                                        Log.i("todoDataRecord995555", todoDataRecords[0].toString());
                                        todoDataRecords[0].setMoodreserve1(String.valueOf(timeStamp));
                                        moodDao.updateTodo(todoDataRecords[0]);
                                    }


                                    // Sets the refresh code to 10, the same value the new-task
                                    // path writes at line 249.
                                    taskSplitRefreshPrefs(EditTaskActivity.this).setCurrentRepeatPosition(10);

                                }
                            } else {
                                // A "重复" row edited on its first day is rewritten in place.
                                // Otherwise it takes the same split path as "重复任务", with a
                                // separate set of preference readers.
                                if (todoRecord.getRe2().equals("重复")) {
                                    if (dateAdd.equals(dateNow)) {
                                        RepeatDataRecord repeatDataRecord = new RepeatDataRecord();
                                        repeatDataRecord.setId(todoRecord.getId());
                                        repeatDataRecord.setAddnewtime(todoRecord.getAddnewtime());
                                        repeatDataRecord.setImgInfoModels(todoRecord.getImgInfoModels());
                                        repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                        repeatDataRecord.setMonthandweek(todoRecord.getMonthandweek());
                                        repeatDataRecord.setMonthandyear(todoRecord.getMonthandyear());
                                        repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                        repeatDataRecord.setMoodffheight(todoRecord.getMoodffheight());
                                        repeatDataRecord.setMoodid(String.valueOf(repeatSameDayMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                        repeatDataRecord.setMoodimg("TODOCONTENT");
                                        repeatDataRecord.setMoodnowtime(todoRecord.getMoodnowtime());
                                        // Here the end date is parsed as typed, with no fallback
                                        // for text lacking "-". A ParseException is only printed,
                                        // and the record keeps no Moodreserve1.
                                        try {
                                            repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        repeatDataRecord.setMoodreserve2(todoRecord.getMoodreserve2());
                                        repeatDataRecord.setMoodreserve3(todoRecord.getMoodreserve3());
                                        repeatDataRecord.setMoodreserve4(todoRecord.getMoodreserve4());
                                        repeatDataRecord.setMoodreserve5(todoRecord.getMoodreserve5());
                                        repeatDataRecord.setDate(todoRecord.getDate());
                                        switch (repeatSameDayRepeatTypePrefs(EditTaskActivity.this).getCurrentRepeatPosition()) {
                                            case 0:
                                                repeatDataRecord.setRepeatContent(null);
                                                break;
                                            case 1:

                                                repeatDataRecord.setRepeatContent(repeatSameDayWeeklyContentPrefs(EditTaskActivity.this).getWeekRepeatContent());
                                                break;
                                            case 2:

                                                repeatDataRecord.setRepeatContent(repeatSameDayMonthlyContentPrefs(EditTaskActivity.this).getMonthRepeatContent());
                                                break;
                                            case 3:

                                                repeatDataRecord.setRepeatContent(null);
                                                break;
                                            default:
                                                repeatDataRecord.setRepeatContent(null);
                                                break;
                                        }

                                        repeatDataRecord.setTaskStatus(todoRecord.getTaskStatus());
                                        repeatDataRecord.setTaskMode(todoRecord.getTaskMode());
                                        repeatDataRecord.setCurrentRepeatPosition(String.valueOf(repeatSameDayPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                        repeatDataRecord.setAddTaskTime(todoRecord.getAddTaskTime());
                                        repeatDataRecord.setRepeatDate(todoRecord.getRepeatDate());
                                        // The exclusion list is carried over unchanged, so days
                                        // excluded earlier stay excluded after the whole series is
                                        // edited.
                                        repeatDataRecord.setRe1(todoRecord.getRe1());
                                        repeatDataRecord.setRe2(todoRecord.getRe2());
                                        repeatDataRecord.setRe3(todoRecord.getRe3());
                                        repeatDataRecord.setRe4(todoRecord.getRe4());
                                        repeatDataRecord.setRe5(todoRecord.getRe5());
                                        repeatDataRecord.setSubTag(todoRecord.getSubTag());
                                        moodDao.updateRepeatDataRecord(repeatDataRecord);

                                        // Generated instances get only the new description. Mood
                                        // and repeat settings stay on the series record.
                                        List<TodoDataRecord> todoDataRecordList = moodDao.findByTime(repeatDataRecord.getAddnewtime());
                                        for (TodoDataRecord todoDataRecord2 : todoDataRecordList) {
                                            TodoDataRecord[] todoDataRecords = {todoDataRecord2};
                                            selectedDate2 = addTime;
                                            Log.i("todoDataRecord9911", todoRecord.toString());
                                            todoDataRecord2.setMooddescribe(descriptionEdit.getText().toString());
                                            moodDao.updateTodo(todoDataRecords[0]);
                                        }
                                        Log.i("每天重复每天重复2", repeatDataRecord.toString());
                                    } else {
                                        /*从当天起拆分出新的任务*/
                                        String dateStr = dateNow;
                                        Calendar calendar = Calendar.getInstance();
                                        long timeStamp;
                                        try {
                                            calendar.setTime(dateFormat.parse(dateStr));
                                            timeStamp = calendar.getTimeInMillis();
                                        } catch (ParseException e) {
                                            throw new RuntimeException(e);
                                        }
                                        RepeatDataRecord repeatDataRecord = new RepeatDataRecord();

                                        selectedDate2 = timeStamp;

                                        selectedDate = todoRecord.getTaskMode();

                                        /*插入查询日期的重复任务*/
                                        switch (repeatSplitRepeatTypePrefs(EditTaskActivity.this).getCurrentRepeatPosition()) {
                                            case 0:
                                                repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                                                repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                                                repeatDataRecord.setAddnewtime(String.valueOf(selectedDate2));
                                                repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                                repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                                repeatDataRecord.setMoodid(String.valueOf(repeatSplitDailyMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                                                repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                                                repeatDataRecord.setTaskMode(selectedDate);
                                                repeatDataRecord.setTaskStatus("1");
                                                repeatDataRecord.setDate(dateNow);
                                                repeatDataRecord.setCurrentRepeatPosition(String.valueOf(repeatSplitDailyPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                repeatDataRecord.setRe2("重复");
                                                repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                                try {
                                                    String endTime11 = endDateView.getText().toString();
                                                    if (!endTime11.contains("-")) {
                                                        endTime11 = "2099-01-01";
                                                    }
                                                    long timeInMillis2 = dateFormat.parse(endTime11).getTime();
                                                    String mmm2 = String.valueOf(timeInMillis2);
                                                    repeatDataRecord.setMoodreserve1(mmm2);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                repeatDataRecord.setMoodimg(String.valueOf(timeStamp));
                                                repeatDataRecord.setAddTaskTime(String.valueOf(timeStamp));
                                                Log.i("lsllf243433", repeatDataRecord.toString());
                                                moodDao.insertRepeatDataRecord(repeatDataRecord);
                                                break;
                                            case 1:
                                                repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                                                repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                                                repeatDataRecord.setAddnewtime(String.valueOf(selectedDate2));
                                                repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                                repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                                repeatDataRecord.setMoodid(String.valueOf(repeatSplitWeeklyMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                                                repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                                                repeatDataRecord.setRepeatContent(repeatSplitWeeklyContentPrefs(EditTaskActivity.this).getWeekRepeatContent());
                                                repeatDataRecord.setTaskMode(selectedDate);
                                                repeatDataRecord.setTaskStatus("1");
                                                repeatDataRecord.setDate(dateNow);
                                                repeatDataRecord.setCurrentRepeatPosition(String.valueOf(repeatSplitWeeklyPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                repeatDataRecord.setRe2("重复");
                                                repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                                try {
                                                    repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                repeatDataRecord.setMoodimg(String.valueOf(timeStamp));
                                                repeatDataRecord.setAddTaskTime(String.valueOf(timeStamp));
                                                moodDao.insertRepeatDataRecord(repeatDataRecord);
                                                break;
                                            case 2:
                                                repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                                                repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                                                repeatDataRecord.setAddnewtime(String.valueOf(selectedDate2));
                                                repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                                repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                                repeatDataRecord.setMoodid(String.valueOf(repeatSplitMonthlyMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                                                repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                                                repeatDataRecord.setRepeatContent(repeatSplitMonthlyContentPrefs(EditTaskActivity.this).getMonthRepeatContent());
                                                repeatDataRecord.setTaskMode(selectedDate);
                                                repeatDataRecord.setTaskStatus("1");
                                                repeatDataRecord.setDate(dateNow);
                                                repeatDataRecord.setCurrentRepeatPosition(String.valueOf(repeatSplitMonthlyPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                repeatDataRecord.setRe2("重复");
                                                repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                                try {
                                                    repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                repeatDataRecord.setMoodimg(String.valueOf(timeStamp));
                                                repeatDataRecord.setAddTaskTime(String.valueOf(timeStamp));
                                                moodDao.insertRepeatDataRecord(repeatDataRecord);
                                                break;
                                            case 3:
                                                repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                                                repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                                                repeatDataRecord.setAddnewtime(String.valueOf(selectedDate2));
                                                repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                                repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                                repeatDataRecord.setMoodid(String.valueOf(repeatSplitYearlyMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                                                repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                                                try {
                                                    repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                repeatDataRecord.setTaskMode(selectedDate);
                                                repeatDataRecord.setTaskStatus("1");
                                                repeatDataRecord.setDate(dateNow);
                                                repeatDataRecord.setCurrentRepeatPosition(String.valueOf(repeatSplitYearlyPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                repeatDataRecord.setRe2("重复");
                                                repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                                try {
                                                    repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                repeatDataRecord.setMoodimg(String.valueOf(timeStamp));
                                                repeatDataRecord.setAddTaskTime(String.valueOf(timeStamp));
                                                moodDao.insertRepeatDataRecord(repeatDataRecord);
                                                break;
                                            default:
//                                              无重复
                                                TodoDataRecord todoDataRecord2 = new TodoDataRecord();

                                                todoDataRecord2.setMonthandyear(String.valueOf(selectedDate2));
                                                todoDataRecord2.setMonthandweek(String.valueOf(selectedDate2));
                                                todoDataRecord2.setAddnewtime(String.valueOf(selectedDate2));
                                                todoDataRecord2.setModifytime(moodBeans.get(moodIndex).getImageId());
                                                todoDataRecord2.setMooddescribe(descriptionEdit.getText().toString());
                                                todoDataRecord2.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                                todoDataRecord2.setMoodid(String.valueOf(repeatSplitSingleMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                todoDataRecord2.setMoodreserve2(endMillis+"-"+dateMillis);
                                                todoDataRecord2.setMoodreserve3(String.valueOf(remindTime));
                                                todoDataRecord2.setDate(dateNow);
                                                todoDataRecord2.setRe2("普通任务");
                                                /*周期时间结束*/
                                                try {
                                                    String endTime1 = endDateView.getText().toString();
                                                    if (!endTime1.contains("-")) {
                                                        endTime1 = "2099-01-01";
                                                    }
                                                    long timeInMillis1 = dateFormat.parse(endTime1).getTime();
                                                    String mmm1 = String.valueOf(timeInMillis1);
                                                    todoDataRecord2.setMoodnowtime(mmm1);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }

                                                todoDataRecord2.setTaskStatus("1");
                                                todoDataRecord2.setTaskMode(selectedDate);
                                                todoDataRecord2.setMoodimg(String.valueOf(timeStamp));
                                                todoDataRecord2.setAddTaskTime(String.valueOf(timeStamp));
                                                moodDao.insertTodoDataRecord(todoDataRecord2);
                                                break;
                                        }
                                        /*更新静态数据表：原重复任务结束于前一天*/
                                        RepeatDataRecord dataRecord = moodDao.findByRTime(todoRecord.getAddnewtime());
                                        // Cut the old series off at the day before the split, as
                                        // in the "重复任务" branch.
                                        dataRecord.setMoodreserve1(String.valueOf(timeStamp - 86400000L));
                                        moodDao.updateRepeatDataRecord(dataRecord);
                                        Log.i("todoDataRecord993333", dataRecord.toString());

                                        /*更新动态表*/
                                        List<TodoDataRecord> todoDataRecord2List = moodDao.findByTime(todoRecord.getAddnewtime());
                                        for (TodoDataRecord todoDataRecord2 : todoDataRecord2List) {
                                            TodoDataRecord[] todoDataRecords = new TodoDataRecord[1];
                                            todoDataRecords[0] = todoDataRecord2;
                                            Log.i("todoDataRecord995555", todoDataRecords[0].toString());
                                            todoDataRecords[0].setMoodreserve1(String.valueOf(timeStamp));
                                            moodDao.updateTodo(todoDataRecords[0]);
                                        }

                                    }
                                }
                            }
                            /*发送广播*/
                            EventBus.getDefault().post(new MoodNoticeEvent("update" + todoRecord.getDate()));
                            EventBus.getDefault().post(new MoodNoticeEvent("updateMonthTask"));
                            EventBus.getDefault().post(new TodoNoticeEvent("updateMonthTask"));
                            EventBus.getDefault().post(new SleepNoticeEvent("updateMonthTask"));
                            EventBus.getDefault().post(new ScheduleNoticeEvent("updateSchedule26"));
                        }
                    }).start();
                    hideKeyBoard();
                    finish();
                    popupWindow.dismiss();
                }
            });
            // Cancel saves nothing and still closes the editor.
            cancel_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    hideKeyBoard();
                    finish();
                }
            });


            // The popup's show and dismiss animation comes from this style.
            popupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            // Dims the window behind the popup in steps of 0.1 every 3 ms. Starting from 1.0 it
            // sends about 0.9, 0.8 and 0.7, then stops because the value is no longer above 0.75.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (windowAlpha > 0.75f) {
                        try {
                            Thread.sleep(3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // windowAlpha is changed on this thread. alphaHandler receives each new
                        // value in message.obj as a boxed Float under what = 1.
                        Message message = alphaHandler.obtainMessage();
                        message.what = 1;
                        message.obj = (windowAlpha -= 0.1f);
                        Log.i("backgroundAlpha1", String.valueOf(windowAlpha));
                        alphaHandler.sendMessage(message);
                    }
                }
            }).start();


            // Shown at the bottom of the screen, full width, as set in the constructor.
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // This loop runs in the dismiss callback on the calling thread. It raises
                    // alpha in steps of 0.01 every 3 ms, about 30 steps from 0.7 back to 1.0,
                    // queueing one message per step.
                    while (windowAlpha < 1.0f) {
                        try {
                            Thread.sleep(3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.d("HeadPortrait2", "alpha:" + windowAlpha);
                        Message message = alphaHandler.obtainMessage();
                        message.what = 1;
                        message.obj = (windowAlpha += 0.01f);
                        alphaHandler.sendMessage(message);
                    }
                }
            });
            // Repeat rows are fully handled by the popup buttons. The direct update below is only
            // for single tasks.
            return;
        }

        // Editing a single task: indexes 0 to 3 turn it into a repeat series, and any other index
        // updates it in place.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("moodselectLi", todoRecord.toString());

                RepeatDataRecord repeatDataRecord = new RepeatDataRecord();
                long time = System.currentTimeMillis();
                switch (updateRepeatTypePrefs(EditTaskActivity.this).getCurrentRepeatPosition()) {
                    case 0:
                        // The single-task row is deleted first and a repeat record is then
                        // inserted with the same Addnewtime. The task keeps its key but moves to
                        // the repeat table.
                        moodDao.deleteByTodoId(todoRecord.getId());
                        repeatDataRecord.setMonthandyear(todoRecord.getMonthandyear());
                        repeatDataRecord.setMonthandweek(todoRecord.getMonthandweek());
                        repeatDataRecord.setAddnewtime(todoRecord.getAddnewtime());
                        repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                        repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                        repeatDataRecord.setMoodid(String.valueOf(updateDailyMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                        repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                        repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                        repeatDataRecord.setTaskMode(todoRecord.getTaskMode());
                        repeatDataRecord.setTaskStatus(todoRecord.getTaskStatus());
                        repeatDataRecord.setDate(todoRecord.getDate());
                        repeatDataRecord.setCurrentRepeatPosition(String.valueOf(updateDailyPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                        repeatDataRecord.setRe2("重复");
                        repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                        try {
                            repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        repeatDataRecord.setMoodimg(String.valueOf(time));
                        // AddTaskTime is set to now, not to the original add time, when a task
                        // becomes a series.
                        repeatDataRecord.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                        moodDao.insertRepeatDataRecord(repeatDataRecord);
                        break;
                    case 1:
                        moodDao.deleteByTodoId(todoRecord.getId());
                        repeatDataRecord.setMonthandyear(todoRecord.getMonthandyear());
                        repeatDataRecord.setMonthandweek(todoRecord.getMonthandweek());
                        repeatDataRecord.setAddnewtime(todoRecord.getAddnewtime());
                        repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                        repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                        repeatDataRecord.setMoodid(String.valueOf(updateWeeklyMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                        repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                        repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                        repeatDataRecord.setRepeatContent(updateWeeklyContentPrefs(EditTaskActivity.this).getWeekRepeatContent());
                        repeatDataRecord.setTaskMode(todoRecord.getTaskMode());
                        repeatDataRecord.setTaskStatus(todoRecord.getTaskStatus());
                        repeatDataRecord.setDate(todoRecord.getDate());
                        repeatDataRecord.setCurrentRepeatPosition(String.valueOf(updateWeeklyPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                        repeatDataRecord.setRe2("重复");
                        repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                        try {
                            repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        repeatDataRecord.setMoodimg(String.valueOf(time));
                        repeatDataRecord.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                        moodDao.insertRepeatDataRecord(repeatDataRecord);
                        break;
                    case 2:
                        moodDao.deleteByTodoId(todoRecord.getId());
                        repeatDataRecord.setMonthandyear(todoRecord.getMonthandyear());
                        repeatDataRecord.setMonthandweek(todoRecord.getMonthandweek());
                        repeatDataRecord.setAddnewtime(todoRecord.getAddnewtime());
                        repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                        repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                        repeatDataRecord.setMoodid(String.valueOf(updateMonthlyMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                        repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                        repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                        repeatDataRecord.setRepeatContent(updateMonthlyContentPrefs(EditTaskActivity.this).getMonthRepeatContent());
                        repeatDataRecord.setTaskMode(todoRecord.getTaskMode());
                        repeatDataRecord.setTaskStatus(todoRecord.getTaskStatus());
                        repeatDataRecord.setDate(todoRecord.getDate());
                        repeatDataRecord.setCurrentRepeatPosition(String.valueOf(updateMonthlyPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                        repeatDataRecord.setRe2("重复");
                        repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);

                        try {
                            repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        repeatDataRecord.setMoodimg(String.valueOf(time));
                        repeatDataRecord.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                        moodDao.insertRepeatDataRecord(repeatDataRecord);
                        break;
                    case 3:
                        moodDao.deleteByTodoId(todoRecord.getId());
                        repeatDataRecord.setMonthandyear(todoRecord.getMonthandyear());
                        repeatDataRecord.setMonthandweek(todoRecord.getMonthandweek());
                        repeatDataRecord.setAddnewtime(todoRecord.getAddnewtime());
                        repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                        repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                        repeatDataRecord.setMoodid(String.valueOf(updateYearlyMoodIdPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                        repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                        repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                        try {
                            repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        repeatDataRecord.setTaskMode(todoRecord.getTaskMode());
                        repeatDataRecord.setTaskStatus(todoRecord.getTaskStatus());
                        repeatDataRecord.setDate(todoRecord.getDate());
                        repeatDataRecord.setCurrentRepeatPosition(String.valueOf(updateYearlyPositionPrefs(EditTaskActivity.this).getCurrentRepeatPosition()));
                        repeatDataRecord.setRe2("重复");
                        repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                        try {
                            repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        repeatDataRecord.setMoodimg(String.valueOf(time));
                        repeatDataRecord.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                        moodDao.insertRepeatDataRecord(repeatDataRecord);
                        break;
                    default:
                        Log.i("删除当前3333", todoRecord.toString());
                        System.currentTimeMillis();

                        TodoDataRecord todoDataRecord2 = new TodoDataRecord();
                        todoDataRecord2.setId(todoRecord.getId());
                        todoDataRecord2.setAddnewtime(todoRecord.getAddnewtime());
                        todoDataRecord2.setImgInfoModels(todoRecord.getImgInfoModels());
                        todoDataRecord2.setModifytime(moodBeans.get(moodIndex).getImageId());
                        todoDataRecord2.setMonthandweek(todoRecord.getMonthandweek());
                        todoDataRecord2.setMonthandyear(todoRecord.getMonthandyear());
                        todoDataRecord2.setMooddescribe(descriptionEdit.getText().toString());
                        todoDataRecord2.setMoodffheight(todoRecord.getMoodffheight());
                        todoDataRecord2.setMoodid(todoRecord.getMoodid());
                        todoDataRecord2.setMoodimg(todoRecord.getMoodimg());
                        todoDataRecord2.setMoodnowtime(todoRecord.getMoodnowtime());
                        todoDataRecord2.setMoodreserve1(todoRecord.getMoodreserve1());
                        Log.i("nowTime---", String.valueOf(endMillis));
                        // When defaultEnabled is false the time range is cleared, and Moodreserve3
                        // is not set on this copy.
                        if (!defaultEnabled) {
                            todoDataRecord2.setMoodreserve2(null);
                        } else {
                            // An endMillis or remindTime of 0 means nothing was picked in this
                            // session, so the stored value is kept. Otherwise the new one replaces
                            // it, for example endMillis 5 and dateMillis 9 give "5-9".
                            if (endMillis==0) {
                                todoDataRecord2.setMoodreserve2(todoRecord.getMoodreserve2());
                            } else {
                                todoDataRecord2.setMoodreserve2(endMillis + "-" + dateMillis);
                            } if(remindTime==0) {
                                todoDataRecord2.setMoodreserve3(todoRecord.getMoodreserve3());
                            } else {
                                todoDataRecord2.setMoodreserve3(String.valueOf(remindTime));
                            }
                        }
                        todoDataRecord2.setMoodreserve4(todoRecord.getMoodreserve4());
                        todoDataRecord2.setMoodreserve5(todoRecord.getMoodreserve5());
                        todoDataRecord2.setDate(todoRecord.getDate());
                        todoDataRecord2.setRepeatContent(todoRecord.getRepeatContent());
                        todoDataRecord2.setTaskStatus(todoRecord.getTaskStatus());
                        todoDataRecord2.setTaskMode(todoRecord.getTaskMode());
                        todoDataRecord2.setCurrentRepeatPosition(todoRecord.getCurrentRepeatPosition());
                        todoDataRecord2.setAddTaskTime(todoRecord.getAddTaskTime());
                        todoDataRecord2.setRepeatDate(todoRecord.getRepeatDate());
                        todoDataRecord2.setRe1(todoRecord.getRe1());
                        // The row stays a single task whatever Re2 it had.
                        todoDataRecord2.setRe2("普通任务");
                        todoDataRecord2.setRe3(todoRecord.getRe3());
                        todoDataRecord2.setRe4(hasTimeRange + "-" + defaultEndMinute);
                        todoDataRecord2.setRe5(todoRecord.getRe5());
                        todoDataRecord2.setSubTag(todoRecord.getSubTag());
                        Log.i("todoD11111111", todoDataRecord2.toString());
                        moodDao.updateTodo(todoDataRecord2);
                        break;
                }
                // The event uses the task's own date, so only that day's views need to reload.
                EventBus.getDefault().post(new MoodNoticeEvent("update" + todoRecord.getDate()));
                EventBus.getDefault().post(new ScheduleNoticeEvent("updateSchedule27"));
                // The saved draft title, content and time are cleared only after a single-task
                // edit has been written.
                clearDraftTitlePrefs(EditTaskActivity.this).setDraftTitle("");
                clearDraftContentPrefs(EditTaskActivity.this).setDraftContent("");
                clearDraftTimePrefs(EditTaskActivity.this).setDraftTime("");

                // Widgets are refreshed after the write, in the same order as on the new-task
                // path.
                invokeInitDataWidget(EditTaskActivity.this);

                Intent intent = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                intent.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyRemoteAppWidget"));
                sendBroadcast(intent);

                Intent intent2 = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                intent2.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyMediumRemoteAppWidget"));
                sendBroadcast(intent2);

                Intent intent4 = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                intent4.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyLargeRemoteAppWidget"));
                sendBroadcast(intent4);

            }
        }).start();
        // As on the other paths, the activity closes without waiting for the background write.
        hideKeyBoard();
        finish();
    }
}
