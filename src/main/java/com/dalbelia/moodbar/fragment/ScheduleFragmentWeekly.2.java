/*
 * Builds a week view of to-dos for a RecyclerView. When the handler gets any message, it keeps
 * only the one-off records that fall inside the week containing viewWeek. A background task then
 * builds each day's list from those records plus the repeat rules that fire on that day. Records
 * are grouped under header rows, with subtasks placed after their parents, and everything is
 * flattened into one list with a date row per day. That list is finally bound to the view on the
 * main thread. The per-day models and the flat list are shared across threads and touched under
 * getDataLock.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.ScheduleMonthDataModel;
import com.dalbelia.moodbar.model.TodoDataRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class ScheduleFragmentWeekly extends Fragment {

    /**
     * Per-day results, one model per entry of weekDays in that order; cleared on the main thread
     * and filled by the background task, always under getDataLock.
     */
    List<ScheduleMonthDataModel> scheduleMonthDataModelLists = new ArrayList<>();

    /**
     * One-off records loaded for display; handleMessage narrows this list in place to the viewed
     * week before it is read by the background task.
     */
    List<TodoDataRecord> scheduleDataRecordLists = new ArrayList<>();

    List<RepeatDataRecord> repeatDataRecords = new ArrayList<>();

    /**
     * Shared yyyy-MM-dd formatter; because the pattern is fixed-width and zero-padded, formatted
     * strings sort in date order, which the week filter relies on.
     */
    SimpleDateFormat dateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * A yyyy-MM-dd date inside the week to show; parsed for the week bounds and passed to
     * getFweekDayLists.
     */
    String viewWeek;

    imgAdapter adapter;



    /**
     * Single-thread executor, so tasks submitted to it run one at a time in submission order.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();



    /**
     * The message content is never read: any message rebuilds the whole week from the current
     * fields.
     */
    @SuppressLint("HandlerLeak")
    public Handler handlerI = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("lofs22ff", "loffffsddfs----" + scheduleDataRecordLists.size());

            // The week filter runs only if one of the two lists has data; with both empty, the
            // later loops simply produce days without rows.
            if (!scheduleDataRecordLists.isEmpty() || !repeatDataRecords.isEmpty()) {
                String mondayOfWeek = "";
                String sundayOfWeek = "";
                try {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(dateFormatYYYYMMDD.parse(viewWeek));
                    // Setting DAY_OF_WEEK moves within the calendar's current week, so the Monday
                    // reached depends on the default locale's first day of week; Sunday is then
                    // found by adding 6 days.
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    mondayOfWeek = dateFormatYYYYMMDD.format(cal.getTime());
                    cal.add(Calendar.DAY_OF_MONTH, 6);
                    sundayOfWeek = dateFormatYYYYMMDD.format(cal.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String finalMondayOfWeek = mondayOfWeek;
                String finalSundayOfWeek = sundayOfWeek;
                List<TodoDataRecord> scheduleDataRecordLists1 = scheduleDataRecordLists.stream()
                        .filter(scheduleDataRecordList -> {
                            // Records without a monthandweek timestamp are dropped here, so the
                            // background loop can parse that field without meeting null from this
                            // list.
                            if (scheduleDataRecordList.getMonthandweek() != null) {
                                String formattedDate = dateFormatYYYYMMDD.format(Long.parseLong(scheduleDataRecordList.getMonthandweek()));
                                // Plain string comparison works because both sides share the
                                // yyyy-MM-dd format, making the range check inclusive of Monday
                                // and Sunday.
                                return formattedDate.compareTo(finalMondayOfWeek) >= 0 && formattedDate.compareTo(finalSundayOfWeek) <= 0;
                            } else {
                                return false;
                            }
                        }).collect(Collectors.toList());
                // The list is refilled rather than replaced, so every holder of this list object
                // sees the filtered contents.
                scheduleDataRecordLists.clear();
                scheduleDataRecordLists.addAll(scheduleDataRecordLists1);
            }
            List<String> weekDays = getFweekDayLists(viewWeek);
            Log.i("lofff", "lofff----" +weekDays.toString());
            // Clearing under the lock keeps the old days from mixing with the days the new task
            // appends.
            synchronized (getDataLock(ScheduleFragmentWeekly.this)) {
                scheduleMonthDataModelLists.clear();
            }
            getExecutorService(ScheduleFragmentWeekly.this).execute(() -> {
                for (String day : weekDays) {
                    ScheduleMonthDataModel scheduleMonthDataModel = new ScheduleMonthDataModel();
                    List<TodoDataRecord> list = new ArrayList<>();
                    List<TodoDataRecord> list2 = new ArrayList<>();
                    // One-off records are matched by formatting their millisecond timestamp to a
                    // day string and comparing it with the day being built.
                    for (TodoDataRecord scheduleDataRecord : scheduleDataRecordLists) {
                        long addtime = Long.parseLong(scheduleDataRecord.getMonthandweek());
                        String dateFormat = dateFormatYYYYMMDD.format(addtime);
                        if (dateFormat.equals(day)) {
                            list.add(scheduleDataRecord);
                        }
                    }
                    try {
                        Calendar currentCal = Calendar.getInstance();
                        // The parsed day is midnight in the default time zone, so currentDate and
                        // dayStart are that day's first millisecond.
                        Date currentDate = dateFormatYYYYMMDD.parse(day);
                        currentCal.setTime(currentDate);
                        int dayOfWeek = currentCal.get(Calendar.DAY_OF_WEEK);
                        int dayOfMonth = currentCal.get(Calendar.DAY_OF_MONTH);
                        int daysInMonth = currentCal.getActualMaximum(Calendar.DAY_OF_MONTH);
                        long dayStart = currentCal.getTimeInMillis();

                        for (RepeatDataRecord repeatDataRecord : repeatDataRecords) {
                            // Rules without a repeat position can never fire and are skipped
                            // before any parsing.
                            if (repeatDataRecord.getCurrentRepeatPosition() == null) continue;
                            boolean isMatch = true;
                            if (repeatDataRecord.getMoodreserve1() != null) {
                                // moodreserve1 holds an end time in milliseconds; any day whose
                                // midnight is later than it is excluded.
                                long endTime = Long.parseLong(repeatDataRecord.getMoodreserve1());
                                if (currentDate.getTime() > endTime) {
                                    isMatch = false;
                                }
                            }
                            List<String> disDates = new ArrayList<>();
                            // re1 holds a JSON array of yyyy-MM-dd strings; a day equal to any of
                            // them is excluded for this rule.
                            if (repeatDataRecord.getRe1() != null) {
                                disDates = JSON.parseArray(repeatDataRecord.getRe1()).toJavaList(String.class);
                            }
                            Log.i("repeatDataRecord222", disDates.toString());
                            for (String disDate : disDates) {
                                if (Objects.equals(day, disDate)) {
                                    isMatch = false;
                                    break;
                                }
                            }

                            long startTime = Long.parseLong(repeatDataRecord.getMonthandweek());

                            if (isMatch) {
                                TodoDataRecord todoDataRecord;
                                switch (repeatDataRecord.getCurrentRepeatPosition()) {
                                    // Position "0" fires on every day from the start onward,
                                    // subject to the end time and excluded dates above.
                                    case "0":

                                        // The start is pulled back by 86,400,000 ms, one day, so
                                        // the rule fires from its start day onward: a start at
                                        // 15:00 gives a threshold of 15:00 the previous day, which
                                        // that day's midnight passes and the previous day's
                                        // midnight does not.
                                        if ((startTime - 24 * 60 * 60 * 1000) <= currentDate.getTime()) {
                                            list.add(toTodoDataRecord(repeatDataRecord));
                                        }
                                        break;
                                    case "1":

                                        if ((startTime - 24 * 60 * 60 * 1000) <= currentDate.getTime()) {
                                            List<Integer> selectedDays = new ArrayList<>();
                                            if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty()) {
                                                // repeatContent is parsed as a JSON array of
                                                // integers and handed to isWeekDayMatch together
                                                // with Calendar's DAY_OF_WEEK value for this day.
                                                selectedDays = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(Integer.class);
                                            }
                                            if (isWeekDayMatch(selectedDays, dayOfWeek)) {
                                                todoDataRecord = toTodoDataRecord(repeatDataRecord);
                                                list.add(todoDataRecord);
                                            }
                                        }
                                        break;
                                    case "2":

                                        if ((startTime - 24 * 60 * 60 * 1000) <= currentDate.getTime()) {
                                            List<String> dayItems = new ArrayList<>();
                                            if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty()) {
                                                dayItems = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(String.class);
                                            }
                                            boolean isDayMatched = false;
                                            for (String dayItem : dayItems) {
                                                // Entries are day-of-month numbers or "lastday",
                                                // which maps to the month's length; in a 30-day
                                                // month "lastday" matches day 30. A non-numeric
                                                // entry other than "lastday" makes parseInt throw.
                                                int targetDay = dayItem.equals("lastday") ? daysInMonth : Integer.parseInt(dayItem);
                                                if (targetDay == dayOfMonth) {
                                                    isDayMatched = true;
                                                    break;
                                                }
                                            }
                                            if (isDayMatched) {
                                                todoDataRecord = toTodoDataRecord(repeatDataRecord);
                                                list.add(todoDataRecord);
                                            }
                                        }
                                        break;
                                    case "3":

                                        if ((startTime - 24 * 60 * 60 * 1000) <= currentDate.getTime()) {
                                            // The start timestamp is cut to local midnight so
                                            // isDateMatch compares a whole start day with the
                                            // current day's midnight.
                                            Calendar startCal = Calendar.getInstance();
                                            startCal.setTime(new Date(startTime));
                                            startCal.set(Calendar.SECOND, 0);
                                            startCal.set(Calendar.MINUTE, 0);
                                            startCal.set(Calendar.HOUR_OF_DAY, 0);
                                            startCal.set(Calendar.MILLISECOND, 0);

                                            if (ScheduleFragmentWeekly.isDateMatch(startCal, dayStart)) {
                                                list.add(toTodoDataRecord(repeatDataRecord));
                                            }
                                        }
                                        // Any other repeat position matches no case and adds
                                        // nothing for this day.
                                        break;
                                }
                            }
                        }
                    } catch (ParseException e) {
                        // A day string that fails to parse ends the task with an unchecked
                        // exception, so the remaining days and the UI post are never reached.
                        throw new RuntimeException(e);
                    }
                    List<TodoDataRecord> list1 = new ArrayList<>();
                    for (TodoDataRecord scheduleDataRecord : list) {
                        Log.i("treeItem当前点击122", "替换前" + scheduleDataRecord.getId() + " " + scheduleDataRecord.getMooddescribe() + " " + scheduleDataRecord.getAddnewtime() + " " + scheduleDataRecord.getMonthandweek());
                        String moodimg = scheduleDataRecord.getModifytime();
                        if (moodimg == null) {
                            scheduleDataRecord.setModifytime("TO DO");
                        } else if ("TODO".equals(moodimg)) {
                            scheduleDataRecord.setModifytime("TO DO");
                        }
                        list1.add(scheduleDataRecord);
                    }
                    scheduleMonthDataModel.setDate(day);
                    // groupingBy builds a HashMap, so the order of the groups within a day is not
                    // fixed; only the order inside each group is sorted.
                    Map<String, List<TodoDataRecord>> groupedByModifyTime = list1.stream()
                            .collect(Collectors.groupingBy(TodoDataRecord::getModifytime));
                    for (Map.Entry<String, List<TodoDataRecord>> entry : groupedByModifyTime.entrySet()) {
                        List<TodoDataRecord> group = entry.getValue();
                        if (group == null || group.isEmpty()) continue;
                        TodoDataRecord parentHeader = new TodoDataRecord();
                        parentHeader.setModifytime("TODOTITLE" + entry.getKey());
                        parentHeader.setId(group.get(0).getId());
                        list2.add(parentHeader);

                        List<TodoDataRecord> sortedGroup = new ArrayList<>(group);
                        for (TodoDataRecord item : sortedGroup) {
                            item.setMoodimg("TODOCONTENT");
                        }
                        // Rows are ordered by addnewtime read as a long, oldest first; a null or
                        // non-numeric value makes this sort throw.
                        sortedGroup.sort((a, b) -> Long.compare(Long.parseLong(a.getAddnewtime()), Long.parseLong(b.getAddnewtime())));
                        list2.addAll(sortedGroup);
                    }
                    List<TodoDataRecord> mergedSubtasks = new ArrayList<>();
                    for (TodoDataRecord item : list2) {
                        mergedSubtasks.add(item);
                        // moodreserve4 holds a JSON array of subtasks, inserted right after their
                        // parent with the parent's group label; header rows never set it, so only
                        // content rows expand.
                        if (item.getMoodreserve4() != null) {
                            JSON.parseArray(item.getMoodreserve4())
                                    .toJavaList(TodoDataRecord.class).stream()
                                    .peek(subTask -> {
                                        subTask.setModifytime(item.getModifytime());
                                        subTask.setMoodimg("TODOCONTENT");
                                    })
                                    .forEach(mergedSubtasks::add);
                        }
                    }
                    // list2 is refilled in place so the model holds the expanded order of headers,
                    // parents and subtasks.
                    list2.clear();
                    list2.addAll(mergedSubtasks);
                    scheduleMonthDataModel.setList(list2);
                    Log.i("ScheduleFrag323", String.valueOf(list2.size()));

                    synchronized (getDataLock(ScheduleFragmentWeekly.this)) {
                        scheduleMonthDataModelLists.add(scheduleMonthDataModel);
                    }
                }

                synchronized (getDataLock(ScheduleFragmentWeekly.this)) {
                    Log.i("ScheduleFragmentWeekly", "数据加载完成，共 " + scheduleMonthDataModelLists.size() + " 天的数据");
                }

                // The flat list gets one date marker row per day, tagged "DATE_ITEM" in
                // moodreserve5, followed by that day's rows in order.
                getWeekDisplayRecords(ScheduleFragmentWeekly.this).clear();
                synchronized (getDataLock(ScheduleFragmentWeekly.this)) {
                    for (ScheduleMonthDataModel model : scheduleMonthDataModelLists) {
                        TodoDataRecord dateItem = new TodoDataRecord();
                        dateItem.setDate(model.getDate());
                        dateItem.setMoodreserve5("DATE_ITEM");
                        getWeekDisplayRecords(ScheduleFragmentWeekly.this).add(dateItem);
                        if (model.getList() != null && !model.getList().isEmpty()) {
                            for (TodoDataRecord todo : model.getList()) {
                                // Rows without a date inherit the day they were placed under, so
                                // every row after a marker carries that marker's date.
                                if (todo.getDate() == null) {
                                    todo.setDate(model.getDate());
                                }
                                getWeekDisplayRecords(ScheduleFragmentWeekly.this).add(todo);
                            }
                        }
                    }
                }
                Log.i("ScheduleFragmentWeekly", "扁平化数据列表构建完成，weekDisplayList大小: " + getWeekDisplayRecords(ScheduleFragmentWeekly.this).size());
                // View work is posted to the main looper because this code runs on the executor
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The fragment may have been detached while the task ran; in that case the
                    // posted work does nothing.
                    if (getActivity() == null || isDetached() || !isAdded()) {
                        Log.w("ScheduleFragmentWeekly", "Fragment已无效，跳过UI更新");
                        return;
                    }
                    int dataSize;
                    synchronized (getDataLock(ScheduleFragmentWeekly.this)) {
                        dataSize = scheduleMonthDataModelLists.size();
                    }
                    Log.i("ScheduleFragmentWeekly", "数据加载完成，scheduleMonthDataModelLists大小: " + dataSize +
                            ", weekDisplayList大小: " + getWeekDisplayRecords(ScheduleFragmentWeekly.this).size());

                    if (getMoodRvImgShop(ScheduleFragmentWeekly.this) != null) {
                        // A span count of 1 lays the grid out as a single column.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                        getMoodRvImgShop(ScheduleFragmentWeekly.this).setLayoutManager(gridLayoutManager);

                        // A new adapter is created on every rebuild and set before
                        // runInitDragHelper is called.
                        adapter = new imgAdapter();

                        Log.i("ScheduleFragmentWeekly", "创建Adapter，weekDisplayList大小: " + getWeekDisplayRecords(ScheduleFragmentWeekly.this).size());
                        getMoodRvImgShop(ScheduleFragmentWeekly.this).setAdapter(adapter);
                        getMoodRvImgShop(ScheduleFragmentWeekly.this).setItemAnimator(null);
                        adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView parent, View view, int position) {

                            }
                        });
                        runInitDragHelper(ScheduleFragmentWeekly.this);
                    } else {
                        Log.w("ScheduleFragmentWeekly", "mood_rv_img_shop为null，无法设置Adapter");
                    }

                    // The eight-grid data loads only when that mode is on and its view exists,
                    // after the main list has been bound.
                    if (isEightGridModeOf(ScheduleFragmentWeekly.this) && getRvEightGridWeekly(ScheduleFragmentWeekly.this) != null) {
                        loadEightGridData();
                    }
                });
            });
        }
    };

    private final List<TodoDataRecord> iconlist = new ArrayList<>();

    /**
     * Public static wrappers that forward to helpers, so each keeps the same result as the method
     * it calls.
     */
    public static TodoDataRecord toTodoDataRecord(RepeatDataRecord record) {
        return getTodoDataRecord1(record);
    }

    public static boolean isDateMatch(Calendar calendar, long timeInMillis) {
        return isAiB(calendar, timeInMillis);
    }

    public static boolean isWeekDayMatch(List list, int weekDay) {
        return isWeekB(list, weekDay);
    }

    // Returns the Monday (ISO week rules) of the given week of the given year as yyyy-MM-dd.
    private String computeWeekStartDate(int year, int week) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.clear();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setMinimalDaysInFirstWeek(4);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.WEEK_OF_YEAR, week);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return dateFormatYYYYMMDD.format(cal.getTime());
    }

    /**
     * Synchronized so that concurrent callers cannot both replace the executor; a missing or
     * shut-down executor is swapped for a new single-thread one.
     */
    private synchronized void ensureExecutor() {
        ExecutorService executorService = this.executorService;
        if (executorService == null || executorService.isShutdown()) {
            this.executorService = Executors.newSingleThreadExecutor();
        }
    }

    @NonNull
    private static TodoDataRecord getTodoDataRecord1(RepeatDataRecord repeatDataRecord) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();
        todoDataRecord.setId(repeatDataRecord.getId());
        todoDataRecord.setAddnewtime(repeatDataRecord.getAddnewtime());
        todoDataRecord.setImgInfoModels(repeatDataRecord.getImgInfoModels());
        todoDataRecord.setModifytime(repeatDataRecord.getModifytime());
        todoDataRecord.setMonthandweek(repeatDataRecord.getMonthandweek());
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

}
