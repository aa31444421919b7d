/*
 * Builds the week view of a to-do schedule. When the handler gets a message, it first narrows the
 * loaded one-off records to the Monday-to-Sunday week around viewWeek. On a single background
 * thread it then walks each day of that week, merging the day's one-off records with the repeat
 * rules that match it, grouping them under title rows by modifytime and inserting the nested items
 * stored as JSON. All day models are flattened into a display list with date header rows, and
 * after each day a task on the main thread installs a fresh adapter and drag helper.
 * scheduleDataRecordLists, repeatDataRecords and viewWeek must be filled before the message is
 * sent.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.ScheduleMonthDataModel;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class ScheduleFragmentWeekly extends Fragment {
    int datePosition = 0;
    MainActivity parentActivity;
    private static final String ARG_WEEK_NUMBER = "arg_week_number";
    private static final String ARG_WEEK_YEAR = "arg_week_year";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView rvEightGridWeekly;
    private RecyclerView mood_rv_img_shop;
    private ItemTouchHelper mItemTouchHelper;
    private static final long CLICK_INTERVAL = 500; // 0.5秒防抖间隔
    private ReboundScrollView reboundScrollView, reboundScrollViewEightGrid;
    private View viewContent;
    private boolean isEightGridMode = false;
    /**
     * Three row kinds, matching the three kinds of rows handleMessage builds: date headers, group
     * titles and task entries.
     */
    private static final int VIEW_TYPE_DATE = 0;
    private static final int VIEW_TYPE_TASK_TITLE = 1;
    private static final int VIEW_TYPE_TASK_CONTENT = 2;
    int ps=0;
    // 防抖相关变量（避免短时间内多次点击）
    private long lastAddTaskClickTime = 0;
    /**
     * volatile, so a value written on one thread is seen by the executor thread without taking a
     * lock.
     */
    private volatile boolean isDestroyed = false;
    /**
     * Must be a yyyy-MM-dd day: null or empty aborts handleMessage, and the week filter runs only
     * when the length is exactly 10.
     */
    String viewWeek;
    /**
     * Formats the millisecond timestamps held in Monthandweek and parses viewWeek and day strings;
     * the fixed, zero-padded layout is what lets plain String compareTo stand in for date order.
     */
    SimpleDateFormat dateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");// 标准格式：yyyy-MM-dd
    /**
     * One model per processed day, appended by the background pass under the data lock; the
     * display list is rebuilt from all of it after every day.
     */
    List<ScheduleMonthDataModel> scheduleMonthDataModelLists = new ArrayList<>();
    /**
     * One-off records whose Monthandweek is a millisecond timestamp stored as a string;
     * handleMessage trims this list in place to the current week.
     */
    List<TodoDataRecord> scheduleDataRecordLists = new ArrayList<>();
    private final List<TodoDataRecord> weekDisplayList = new ArrayList<>();

    private final List<TodoDataRecord> weekDisplayListBackup = new ArrayList<>();
    private int startIndex = 0;
    private final Object dataLock = new Object();
    private boolean isFirstResume = true;
    /**
     * Repeat rules: getCurrentRepeatPosition "0" to "3" selects daily, weekly, monthly or yearly,
     * RepeatContent is a JSON array, Re1 a JSON list of excluded yyyy-MM-dd days, and Moodreserve1
     * an end timestamp in milliseconds.
     */
    List<RepeatDataRecord> repeatDataRecords = new ArrayList<>();
    /**
     * Replaced with a new instance on every main-thread post from the day loop.
     */
    imgAdapter adapter;
    long zeroTime;
    String selectImg = "addnewMonthTask";

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Bails out before reading any state if the fragment is no longer attached to an
            // activity.
            if (getActivity() == null || isDetached() || !isAdded()) {
                Log.w("ScheduleFragmentWeekly", "Fragment已无效，跳过UI更新");
                return;
            }
            // 校验viewWeek是否为空
            if (viewWeek == null || viewWeek.isEmpty()) {
                Log.w("ScheduleFragmentWeekly", "viewWeek为空，跳过UI更新");
                return;
            }

            // Computed on the calling thread before the background work starts; every entry is
            // later parsed with yyyy-MM-dd, so each must use that format.
            List<String> fweekDayLists = getFweekDayLists(viewWeek);
            // The lock here guards only the size read used for logging.
            synchronized (getDataLock(ScheduleFragmentWeekly.this)) {
                Log.i("11微市场", "ll吃好吃是似乎----数据列表大小: " + scheduleMonthDataModelLists.size());
            }
            // 再次校验Fragment有效性
            if (getActivity() == null || isDetached() || !isAdded() || isFragmentDestroyed(ScheduleFragmentWeekly.this)) {
                Log.w("ScheduleFragmentWeekly", "Fragment无效，跳过UI更新");
                return;
            }
            // 过滤当前周内的 scheduleDataRecordLists
            if (!scheduleDataRecordLists.isEmpty() | !repeatDataRecords.isEmpty()) {
                List<TodoDataRecord> filteredRecords = new ArrayList<>();
                for (TodoDataRecord record : scheduleDataRecordLists) {

                    String recordDateStr = dateFormatYYYYMMDD.format(Long.parseLong(record.getMonthandweek()));
                    // A length of 10 is the yyyy-MM-dd form that the parse below expects.
                    if (record.getMonthandweek() != null && viewWeek.length() == 10) {
                        try {
                            // 计算当前周的范围（周一到周日）
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(dateFormatYYYYMMDD.parse(viewWeek));
                            // Moves to the Monday of the calendar's week; with a Wednesday
                            // viewWeek this gives the Monday two days earlier, and adding 6 gives
                            // the Sunday four days later.
                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                            String weekStartDateStr = dateFormatYYYYMMDD.format(calendar.getTime());
                            calendar.add(Calendar.DAY_OF_MONTH, 6);
                            String weekEndDateStr = dateFormatYYYYMMDD.format(calendar.getTime());

                            // Inclusive at both ends; comparing formatted strings works because
                            // yyyy-MM-dd sorts in the same order as the dates.
                            if (recordDateStr.compareTo(weekStartDateStr) >= 0 && recordDateStr.compareTo(weekEndDateStr) <= 0) {
                                filteredRecords.add(record);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Replaced in place so the background pass, which copies this list, sees only this
                // week's records.
                scheduleDataRecordLists.clear();
                scheduleDataRecordLists.addAll(filteredRecords);
            }
            runEnsureExecutor(ScheduleFragmentWeekly.this);
            // The executor has a single thread, so the days are processed in list order and work
            // from later messages queues behind this one.
            getExecutorService(ScheduleFragmentWeekly.this).execute(() -> {
                // 遍历本周每一天
                for (String ds : fweekDayLists) {
                    ScheduleMonthDataModel scheduleMonthDataModel = new ScheduleMonthDataModel();
                    List<TodoDataRecord> lis = new ArrayList<>();
                    List<TodoDataRecord> scheduleDataRecordListst = new ArrayList<>();
                    // Iterates over a copy so the scan is not disturbed if the shared list changes
                    // while the loop runs.
                    List<TodoDataRecord> todoDataRecordsw = new ArrayList<>(scheduleDataRecordLists);
                    for (TodoDataRecord todoDataRecord : todoDataRecordsw) {
                        // Turns the record's millisecond timestamp into a local yyyy-MM-dd day so
                        // it can be compared with ds.
                        String dsScheduleData = dateFormatYYYYMMDD.format(Long.parseLong(todoDataRecord.getMonthandweek()));
                        if (dsScheduleData.equals(ds)) {
                            lis.add(todoDataRecord);
                            Log.i("11微市场aa", dsScheduleData + "----lidd---" + ds + "--------" + lis.size());
                        }
                    }


                    Calendar calendar = Calendar.getInstance();
                    Date dateCurrent;

                    try {
                        dateCurrent = dateFormatYYYYMMDD.parse(ds);
                    } catch (ParseException e) {
                        // A bad day string ends the whole background task rather than skipping one
                        // day.
                        throw new RuntimeException(e);
                    }
                    calendar.setTime(dateCurrent);
                    int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK); // 1=周日，2=周一，...，7=周六
                    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH); // 1-31
                    // Between 28 and 31; it stands in for "lastday" in monthly rules.
                    int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH); // 每月最后一天
                    // ds was parsed without a time, so this is local midnight of the day being
                    // built.
                    long timeStamp = calendar.getTimeInMillis();
                    // MoodReserve1 的校验结果，一旦不通过，后续重复记录都跳过
                    boolean isReserve1Pass = true;

                    for (RepeatDataRecord repeatDataRecord1 : repeatDataRecords) {
                        // 跳过空重复类型的记录
                        if (repeatDataRecord1.getCurrentRepeatPosition() == null) {
                            continue;
                        }

                        // 1. 先校验 MoodReserve1：当前日期 > reserve1 时间戳则不通过
                        if (repeatDataRecord1.getMoodreserve1() != null) {
                            // Compared with the day's midnight, so a rule ending at any time on
                            // day D still passes on D but fails on D+1.
                            long reserve1Timestamp = Long.parseLong(repeatDataRecord1.getMoodreserve1());
                            long currentTimestamp = dateCurrent.getTime();
                            if (currentTimestamp > reserve1Timestamp) {
                                isReserve1Pass = false; // reserve1 校验不通过
                            }
                        }

                        // 2. 处理 Re1 排除日期列表
                        List<String> exclusionDates = new ArrayList();
                        if (repeatDataRecord1.getRe1() != null) {
                            String ds1 = repeatDataRecord1.getRe1();
                            // Re1 holds a JSON array of day strings that this rule must skip.
                            exclusionDates = JSON.parseArray(ds1).toJavaList(String.class);
                        }
                        Log.i("repeatDataRecord222", String.valueOf(exclusionDates));

                        // 3. 校验当前日期是否在 Re1 排除列表中（在列表中则不通过）
                        boolean isInExclusionList = false;
                        for (String exDate : exclusionDates) {
                            if (Objects.equals(ds, exDate)) {
                                isInExclusionList = true;
                                break;
                            }
                        }
                        boolean isReserve12Pass = !isInExclusionList;

                        // The rule's start time in milliseconds, used by every repeat type below.
                        long repeatTimestamp = Long.parseLong(repeatDataRecord1.getMonthandweek());

                        // 两个校验任一不通过，跳过当前记录
                        if (!(isReserve1Pass & isReserve12Pass)) {
                            continue; // 跳过当前循环，执行下一条 repeatDataRecord1
                        }

                        switch (repeatDataRecord1.getCurrentRepeatPosition()) {
                            case "0": // 每天重复
                                // Subtracting one day (86400000 ms) lets a start time later on the
                                // same day still count: a rule starting at 15:00 on day D has
                                // 15:00 on D-1 after the subtraction, which is not after D's
                                // midnight, so D is included while D-1 is not.
                                if ( repeatTimestamp- 86400000 > dateCurrent.getTime()) break;
                                TodoDataRecord dayRecord = toTodoDataRecord(repeatDataRecord1);
                                lis.add(dayRecord);
                                break;

                            case "1": // 每周重复（WEEK）
                                if (repeatTimestamp- 86400000 > dateCurrent.getTime()) break;
                                List<Integer> weekDays = new ArrayList<>();
                                if (repeatDataRecord1.getRepeatContent() != null && !repeatDataRecord1.getRepeatContent().isEmpty()) {
                                    String weekStr = repeatDataRecord1.getRepeatContent();
                                    // RepeatContent is a JSON array of integers that is checked
                                    // with isWeekDayMatch against DAY_OF_WEEK.
                                    weekDays = JSON.parseArray(weekStr).toJavaList(Integer.class);
                                }

                                if (isWeekDayMatch(weekDays, weekOfDay)) {
                                    TodoDataRecord weekRecord = toTodoDataRecord(repeatDataRecord1);
                                    Log.i("weekOfDay", String.valueOf(weekRecord.toString()));
                                    lis.add(weekRecord);
                                }
                                break;

                            case "2": // 每月重复（MONTH）
                                if (repeatTimestamp- 86400000 > dateCurrent.getTime()) break;
                                List<String> monthDays = new ArrayList<>();
                                if (repeatDataRecord1.getRepeatContent() != null && !repeatDataRecord1.getRepeatContent().isEmpty()) {
                                    String monthStr = repeatDataRecord1.getRepeatContent();
                                    monthDays = JSON.parseArray(monthStr).toJavaList(String.class);
                                }

                                boolean needAdd = false;
                                for (String dayStr : monthDays) {
                                    // "lastday" resolves to this month's real last day, so it
                                    // matches the 30th in a 30-day month, where "31" never
                                    // matches; any other non-numeric entry makes parseInt throw.
                                    int targetDay = dayStr.equals("lastday") ? lastDayOfMonth : Integer.parseInt(dayStr);
                                    if (targetDay == dayOfMonth) {
                                        needAdd = true;
                                    }
                                }

                                if (needAdd) {
                                    TodoDataRecord monthRecord = toTodoDataRecord(repeatDataRecord1);
                                    lis.add(monthRecord);
                                }
                                break;

                            case "3": // 每年重复（YEAR）
                                if (repeatTimestamp- 86400000 > dateCurrent.getTime()) break;
                                // The start time is truncated to midnight so isDateMatch compares
                                // it with timeStamp, which is already at midnight.
                                Calendar ccurrentCalendar = Calendar.getInstance();
                                ccurrentCalendar.setTime(new Date(repeatTimestamp));
                                ccurrentCalendar.set(Calendar.SECOND, 0);
                                ccurrentCalendar.set(Calendar.MINUTE, 0);
                                ccurrentCalendar.set(Calendar.HOUR_OF_DAY, 0);
                                ccurrentCalendar.set(Calendar.MILLISECOND, 0);
                                if (isDateMatch(ccurrentCalendar, timeStamp)) {
                                    TodoDataRecord yearRecord = toTodoDataRecord(repeatDataRecord1);
                                    lis.add(yearRecord);
                                }
                                break;
                        }
                    }


                    Log.i("11微市场aa", "lis32tdd---" + lis.size());
                    // 过滤数据，按时间分组赋值 modifytime
                    List<TodoDataRecord> lis32tdd = new ArrayList<>();

                    // 提取数据并赋值 modifytime
                    for (TodoDataRecord record : lis) {
                        String modifytime = record.getModifytime();
                        if (modifytime == null || "TODO".equals(modifytime)) {
                            modifytime = "TO DO";
                            record.setModifytime(modifytime);
                        }
                        lis32tdd.add(record);
                    }
                    lis = lis32tdd;
                    // 1. 给月份模型设置日期字段（无需拆分，直接设置整个日期）
                    scheduleMonthDataModel.setDate(ds);
                    // The groups follow the map's own order, not the order of the records; within
                    // a group the records are sorted by add time below.
                    Map<String, List<TodoDataRecord>> groupedMap = lis.stream()
                            .collect(Collectors.groupingBy(TodoDataRecord::getModifytime));
                    // 3. 遍历分组结果，组装新的列表（原记录 + 主体标题记录）
                    for (Map.Entry<String, List<TodoDataRecord>> entry : groupedMap.entrySet()) {
                        // 获取modifytime和对应的记录集合
                        List<TodoDataRecord> records = entry.getValue();
                        if (records == null || records.isEmpty()) {
                            continue;
                        }

                        // 2. 创建主体记录：复用原记录的id，modifytime为 "TODOTITLE" + key
                        TodoDataRecord title = new TodoDataRecord();
                        // 主体记录的modifytime：前缀拼接原modifytime
                        title.setModifytime("TODOTITLE" + entry.getKey());
                        // 主体记录的id：复用当前组第一条记录的id
                        title.setId(records.get(0).getId());
                        // 将主体记录加入新列表
                        scheduleDataRecordListst.add(title);
                        // 4. 对原记录进行处理：复制一份列表（避免修改原seff集合），可提前修改原记录moodimg
                        List<TodoDataRecord> modifiedRecords = new ArrayList<>(records);
                        for (TodoDataRecord record : modifiedRecords) {
                            record.setMoodimg("TODOCONTENT"); // 此处修改会影响原seff中的记录
                        }
                        // 5.根据添加顺序排列 addnewtime
                        Comparator<TodoDataRecord> dateComparatorCustom = (r1, r2) -> {
                            // Addnewtime must be a numeric string; a null or non-numeric value
                            // makes the sort throw.
                            long time1 = Long.parseLong(r1.getAddnewtime()); // 转成 long 类型时间戳
                            long time2 = Long.parseLong(r2.getAddnewtime());
                            return Long.compare(time1, time2); // 正序（早→晚）
                        };
                        // Ascending add time, so older tasks appear first under their title.
                        modifiedRecords.sort(dateComparatorCustom);
                        // 6. 将修改后的原记录加入新列表
                        scheduleDataRecordListst.addAll(modifiedRecords);
                    }
                    //加入追加项
                    List<TodoDataRecord> lisssn = new ArrayList<>();
                    for (TodoDataRecord records1 : scheduleDataRecordListst) {
                        lisssn.add(records1);
                        if (records1.getMoodreserve4() != null){
                            //解析json
                            List<TodoDataRecord> lisst = JSON.parseArray(records1.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                            List< TodoDataRecord> collectList2 = lisst.stream()
                                    .peek(record -> {
                                        // 在复制过程中修改字段
                                        record.setModifytime(records1.getModifytime()); // 修改modifytime字段
                                        record.setMoodimg("TODOCONTENT"); // 修改moodimg字段
                                    })
                                    .collect(Collectors.toList());
                            lisssn.addAll(collectList2);
                        }
                    }
                    // Replaces the day's list with the version that includes the nested items.
                    scheduleDataRecordListst.clear();
                    scheduleDataRecordListst.addAll(lisssn);
                    scheduleMonthDataModel.setList(scheduleDataRecordListst);
                    Log.i("22微市场", "hadlee1----" + scheduleMonthDataModel);
                    // 添加到月份模型列表
                    synchronized (getDataLock(ScheduleFragmentWeekly.this)) {
                        // Under the lock because the list is also read on the calling thread in
                        // handleMessage.
                        scheduleMonthDataModelLists.add(scheduleMonthDataModel);
                    }
                    // Stops the remaining days once the fragment reports itself destroyed.
                    if (isFragmentDestroyed(ScheduleFragmentWeekly.this)) break;

                    // 构建包含日期表头和内容的完整列表
                    getWeekDisplayRecords(ScheduleFragmentWeekly.this).clear();

                    // 遍历 scheduleMonthDataModelLists 按模型构建基础记录（日期、内容）
                    for (ScheduleMonthDataModel dataModel : scheduleMonthDataModelLists) {
                        // 日期表头记录（日期分隔标签）
                        TodoDataRecord monthHeaderRecord = new TodoDataRecord();
                        monthHeaderRecord.setDate(dataModel.getDate());
                        // The marker that flags this row as a date header.
                        monthHeaderRecord.setMoodreserve5("DATE_ITEM");
                        getWeekDisplayRecords(ScheduleFragmentWeekly.this).add(monthHeaderRecord);

                        // 遍历当前模型的子记录（日期项+任务项）
                        if (dataModel.getList() != null && !dataModel.getList().isEmpty()) {
                            for (TodoDataRecord subRecord : dataModel.getList()) {
                                // Rows without a date take the day of their model, so every row
                                // can be traced back to its day.
                                if (subRecord.getDate() == null) {
                                    subRecord.setDate(dataModel.getDate());
                                }
                                getWeekDisplayRecords(ScheduleFragmentWeekly.this).add(subRecord);
                            }
                        }
                    }

                    // UI 数据绑定（切主线程）
                    new Handler(Looper.getMainLooper()).post(() -> {

                        // Checked again on the main thread, because the fragment can detach while
                        // the background work runs.
                        if (getActivity() == null || isDetached() || !isAdded() || isFragmentDestroyed(ScheduleFragmentWeekly.this)) {
                            Log.w("ScheduleFragmentWeekly", "Fragment无效，跳过UI更新");
                            return;
                        }
                        if (getActivity() == null || isDetached() || !isAdded()) {
                            Log.w("ScheduleFragmentWeekly", "Fragment已无效，跳过UI更新");
                            return;
                        }
                        if (getMoodRvImgShop(ScheduleFragmentWeekly.this) == null) return;

                        // 使用GridLayoutManager，列数为1
                        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
                        getMoodRvImgShop(ScheduleFragmentWeekly.this).setLayoutManager(layoutManager);

                        // A new adapter is built on each post and reads its rows from the shared
                        // display list.
                        adapter = new imgAdapter();
                        getMoodRvImgShop(ScheduleFragmentWeekly.this).setAdapter(adapter);
                        // Item animations are off, so each adapter swap shows without change
                        // animations.
                        getMoodRvImgShop(ScheduleFragmentWeekly.this).setItemAnimator(null);

                        // The click listener is set but does nothing.
                        adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView rv, View v, int position) {

                            }

                        });
                        // Set up only after the new adapter is attached to the RecyclerView.
                        runInitDragHelper(ScheduleFragmentWeekly.this);
                    });
                }

            });
        }
    };
    /**
     * A single worker thread, so background passes never run in parallel with each other.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    MoodDao moodDao;
    protected SharedPreferencesUtil sp;
}
