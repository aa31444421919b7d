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
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.ScheduleMonthDataModel;
import com.dalbelia.moodbar.model.ScheduleNoticeEvent;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.test.OnRecyclerItemClickListener;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Build instances with newInstance or newInstanceForWeek, because onCreate reads the week from the
 * arguments Bundle.
 * <p>
 * Fragment for the weekly schedule view; the drag set-up here shares weekDisplayList, dataLock,
 * startIndex and reboundScrollView with the rest of the class, so the background persistence and
 * the touch callbacks see the same rows.
 * <p>
 * Fragment that owns the shared state (zeroTime and the yyyy-MM-dd formatter) read by its inner,
 * non-static adapter classes through the outer instance.
 */
public class ScheduleFragmentWeekly extends Fragment {
    /**
     * One-based position of today within the displayed week, or 0 when today is not in it; loadUI
     * resets it on the background thread and getFweekDayLists sets it.
     */
    int datePosition = 0;
    /**
     * The activity whose public fields (cur, the week and month modes, moodDataRecordALLa and
     * others) the click handlers write before calling its methods. It must be set before a task
     * row is tapped, because handleEightGridTaskClick reads it after checking only item and
     * getActivity().
     */
    MainActivity parentActivity;
    private static final String ARG_WEEK_NUMBER = "arg_week_number";
    private static final String ARG_WEEK_YEAR = "arg_week_year";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView rvEightGridWeekly;
    /**
     * RecyclerView that shows the week; initDragHelper registers both the long-click listener and
     * the ItemTouchHelper on it.
     */
    private RecyclerView mood_rv_img_shop;
    /**
     * Built and attached at the end of initDragHelper; because long-press dragging is turned off
     * in the callback, the only way a drag starts is the explicit startDrag call in
     * onItemLongClick.
     */
    private ItemTouchHelper mItemTouchHelper;
    // 已设置拖动的列表视图
    private RecyclerView dragHelperRecyclerView;
    private static final long CLICK_INTERVAL = 500; // 0.5秒防抖间隔
    private ReboundScrollView reboundScrollView, reboundScrollViewEightGrid;
    private View viewContent;
    // 八宫格模式
    private boolean isEightGridMode = false;
    /**
     * Three row kinds, matching the three kinds of rows handleMessage builds: date headers, group
     * titles and task entries.
     */
    private static final int VIEW_TYPE_DATE = 0;
    private static final int VIEW_TYPE_TASK_TITLE = 1;
    private static final int VIEW_TYPE_TASK_CONTENT = 2;
    // 主题索引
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
    // 周显示记录列表和备份列表
    private final List<TodoDataRecord> weekDisplayList = new ArrayList<>();

    private final List<TodoDataRecord> weekDisplayListBackup = new ArrayList<>();
    private int startIndex = 0;
    // 数据同步锁，保护 scheduleMonthDataModelLists 的并发访问
    private final Object dataLock = new Object();
    // 首次 onResume 标志，避免与 onCreateView 中的 loadUI 调用重复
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
    /**
     * Epoch milliseconds of today's local midnight, fixed once in onCreate and not updated if the
     * fragment lives past midnight.
     */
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
            synchronized (dataLock) {
                Log.i("11微市场", "ll吃好吃是似乎----数据列表大小: " + scheduleMonthDataModelLists.size());
            }
            // 再次校验Fragment有效性
            if (getActivity() == null || isDetached() || !isAdded() || isDestroyed) {
                Log.w("ScheduleFragmentWeekly", "Fragment无效，跳过UI更新");
                return;
            }
            // 过滤当前周内的 scheduleDataRecordLists
            if (!scheduleDataRecordLists.isEmpty() | !repeatDataRecords.isEmpty()) {
                List<TodoDataRecord> filteredRecords = new ArrayList<>();
                for (TodoDataRecord record : scheduleDataRecordLists) {

                    // A length of 10 is the yyyy-MM-dd form that the parse below expects.
                    if (record.getMonthandweek() != null && viewWeek.length() == 10) {
                        String recordDateStr = dateFormatYYYYMMDD.format(Long.parseLong(record.getMonthandweek()));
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
            ensureExecutor();
            // The executor has a single thread, so the days are processed in list order and work
            // from later messages queues behind this one.
            executorService.execute(() -> {
                // 后台线程使用独立的格式化实例
                SimpleDateFormat dateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");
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

                    for (RepeatDataRecord repeatDataRecord1 : repeatDataRecords) {
                        // MoodReserve1 的校验结果，只对当前这条重复记录有效
                        boolean isReserve1Pass = true;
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
                    synchronized (dataLock) {
                        // Under the lock because the list is also read on the calling thread in
                        // handleMessage.
                        scheduleMonthDataModelLists.add(scheduleMonthDataModel);
                    }
                    // Stops the remaining days once the fragment reports itself destroyed.
                    if (isDestroyed) break;

                    // 构建包含日期表头和内容的完整列表
                    // Built locally and swapped into weekDisplayList on the main thread, because
                    // the attached adapter reads that list.
                    final List<TodoDataRecord> rebuiltDisplayList = new ArrayList<>();
                    synchronized (dataLock) {
                    // 遍历 scheduleMonthDataModelLists 按模型构建基础记录（日期、内容）
                    for (ScheduleMonthDataModel dataModel : scheduleMonthDataModelLists) {
                        // 日期表头记录（日期分隔标签）
                        TodoDataRecord monthHeaderRecord = new TodoDataRecord();
                        monthHeaderRecord.setDate(dataModel.getDate());
                        // The marker that flags this row as a date header.
                        monthHeaderRecord.setMoodreserve5("DATE_ITEM");
                        rebuiltDisplayList.add(monthHeaderRecord);

                        // 遍历当前模型的子记录（日期项+任务项）
                        if (dataModel.getList() != null && !dataModel.getList().isEmpty()) {
                            for (TodoDataRecord subRecord : dataModel.getList()) {
                                // Rows without a date take the day of their model, so every row
                                // can be traced back to its day.
                                if (subRecord.getDate() == null) {
                                    subRecord.setDate(dataModel.getDate());
                                }
                                rebuiltDisplayList.add(subRecord);
                            }
                        }
                    }
                    }

                    // UI 数据绑定（切主线程）
                    new Handler(Looper.getMainLooper()).post(() -> {

                        // Checked again on the main thread, because the fragment can detach while
                        // the background work runs.
                        if (getActivity() == null || isDetached() || !isAdded() || isDestroyed) {
                            Log.w("ScheduleFragmentWeekly", "Fragment无效，跳过UI更新");
                            return;
                        }
                        if (getActivity() == null || isDetached() || !isAdded()) {
                            Log.w("ScheduleFragmentWeekly", "Fragment已无效，跳过UI更新");
                            return;
                        }
                        synchronized (dataLock) {
                            weekDisplayList.clear();
                            weekDisplayList.addAll(rebuiltDisplayList);
                        }
                        if (mood_rv_img_shop == null) return;

                        // 使用GridLayoutManager，列数为1
                        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
                        mood_rv_img_shop.setLayoutManager(layoutManager);

                        // A new adapter is built on each post and reads its rows from the shared
                        // display list.
                        adapter = new imgAdapter();
                        mood_rv_img_shop.setAdapter(adapter);
                        // Item animations are off, so each adapter swap shows without change
                        // animations.
                        mood_rv_img_shop.setItemAnimator(null);

                        // The click listener is set but does nothing.
                        adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView rv, View v, int position) {

                            }

                        });
                        // Set up only after the new adapter is attached to the RecyclerView.
                        initDragHelper();
                    });
                }

            });
        }
    };
    /**
     * A single worker thread, so background passes never run in parallel with each other.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Taken in onCreate and used only from the executor thread inside loadUI.
     */
    MoodDao moodDao;
    /**
     * Both click handlers write the tapped day's yyyy-MM-dd string here through
     * setSearchBtwLeftTime.
     */
    protected SharedPreferencesUtil sp;

/*
 * Builds a week view of to-dos for a RecyclerView. When the handler gets any message, it keeps
 * only the one-off records that fall inside the week containing viewWeek. A background task then
 * builds each day's list from those records plus the repeat rules that fire on that day. Records
 * are grouped under header rows, with subtasks placed after their parents, and everything is
 * flattened into one list with a date row per day. That list is finally bound to the view on the
 * main thread. The per-day models and the flat list are shared across threads and touched under
 * dataLock.
 */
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
            synchronized (dataLock) {
                scheduleMonthDataModelLists.clear();
            }
            executorService.execute(() -> {
                // 后台线程使用独立的格式化实例
                SimpleDateFormat dateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");
                for (String day : weekDays) {
                    ScheduleMonthDataModel scheduleMonthDataModel = new ScheduleMonthDataModel();
                    List<TodoDataRecord> list = new ArrayList<>();
                    List<TodoDataRecord> dayRows = new ArrayList<>();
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
                    List<TodoDataRecord> labelledRecords = new ArrayList<>();
                    for (TodoDataRecord scheduleDataRecord : list) {
                        Log.i("treeItem当前点击122", "替换前" + scheduleDataRecord.getId() + " " + scheduleDataRecord.getMooddescribe() + " " + scheduleDataRecord.getAddnewtime() + " " + scheduleDataRecord.getMonthandweek());
                        String moodimg = scheduleDataRecord.getModifytime();
                        if (moodimg == null) {
                            scheduleDataRecord.setModifytime("TO DO");
                        } else if ("TODO".equals(moodimg)) {
                            scheduleDataRecord.setModifytime("TO DO");
                        }
                        labelledRecords.add(scheduleDataRecord);
                    }
                    scheduleMonthDataModel.setDate(day);
                    // groupingBy builds a HashMap, so the order of the groups within a day is not
                    // fixed; only the order inside each group is sorted.
                    Map<String, List<TodoDataRecord>> groupedByModifyTime = labelledRecords.stream()
                            .collect(Collectors.groupingBy(TodoDataRecord::getModifytime));
                    for (Map.Entry<String, List<TodoDataRecord>> entry : groupedByModifyTime.entrySet()) {
                        List<TodoDataRecord> group = entry.getValue();
                        if (group == null || group.isEmpty()) continue;
                        TodoDataRecord parentHeader = new TodoDataRecord();
                        parentHeader.setModifytime("TODOTITLE" + entry.getKey());
                        parentHeader.setId(group.get(0).getId());
                        dayRows.add(parentHeader);

                        List<TodoDataRecord> sortedGroup = new ArrayList<>(group);
                        for (TodoDataRecord item : sortedGroup) {
                            item.setMoodimg("TODOCONTENT");
                        }
                        // Rows are ordered by addnewtime read as a long, oldest first; a null or
                        // non-numeric value makes this sort throw.
                        sortedGroup.sort((a, b) -> Long.compare(Long.parseLong(a.getAddnewtime()), Long.parseLong(b.getAddnewtime())));
                        dayRows.addAll(sortedGroup);
                    }
                    List<TodoDataRecord> mergedSubtasks = new ArrayList<>();
                    for (TodoDataRecord item : dayRows) {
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
                    // dayRows is refilled in place so the model holds the expanded order of headers,
                    // parents and subtasks.
                    dayRows.clear();
                    dayRows.addAll(mergedSubtasks);
                    scheduleMonthDataModel.setList(dayRows);
                    Log.i("ScheduleFrag323", String.valueOf(dayRows.size()));

                    synchronized (dataLock) {
                        scheduleMonthDataModelLists.add(scheduleMonthDataModel);
                    }
                }

                synchronized (dataLock) {
                    Log.i("ScheduleFragmentWeekly", "数据加载完成，共 " + scheduleMonthDataModelLists.size() + " 天的数据");
                }

                // The flat list gets one date marker row per day, tagged "DATE_ITEM" in
                // moodreserve5, followed by that day's rows in order. It is built locally and
                // swapped into weekDisplayList on the main thread, because the attached adapter
                // reads that list.
                final List<TodoDataRecord> rebuiltDisplayList = new ArrayList<>();
                synchronized (dataLock) {
                    for (ScheduleMonthDataModel model : scheduleMonthDataModelLists) {
                        TodoDataRecord dateItem = new TodoDataRecord();
                        dateItem.setDate(model.getDate());
                        dateItem.setMoodreserve5("DATE_ITEM");
                        rebuiltDisplayList.add(dateItem);
                        if (model.getList() != null && !model.getList().isEmpty()) {
                            for (TodoDataRecord todo : model.getList()) {
                                // Rows without a date inherit the day they were placed under, so
                                // every row after a marker carries that marker's date.
                                if (todo.getDate() == null) {
                                    todo.setDate(model.getDate());
                                }
                                rebuiltDisplayList.add(todo);
                            }
                        }
                    }
                }
                Log.i("ScheduleFragmentWeekly", "扁平化数据列表构建完成，weekDisplayList大小: " + rebuiltDisplayList.size());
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
                    synchronized (dataLock) {
                        dataSize = scheduleMonthDataModelLists.size();
                        weekDisplayList.clear();
                        weekDisplayList.addAll(rebuiltDisplayList);
                    }
                    Log.i("ScheduleFragmentWeekly", "数据加载完成，scheduleMonthDataModelLists大小: " + dataSize +
                            ", weekDisplayList大小: " + weekDisplayList.size());

                    if (mood_rv_img_shop != null) {
                        // A span count of 1 lays the grid out as a single column.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                        mood_rv_img_shop.setLayoutManager(gridLayoutManager);

                        // A new adapter is created on every rebuild and set before
                        // initDragHelper is called.
                        adapter = new imgAdapter();

                        Log.i("ScheduleFragmentWeekly", "创建Adapter，weekDisplayList大小: " + weekDisplayList.size());
                        mood_rv_img_shop.setAdapter(adapter);
                        mood_rv_img_shop.setItemAnimator(null);
                        adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView parent, View view, int position) {

                            }
                        });
                        initDragHelper();
                    } else {
                        Log.w("ScheduleFragmentWeekly", "mood_rv_img_shop为null，无法设置Adapter");
                    }

                    // The eight-grid data loads only when that mode is on and its view exists,
                    // after the main list has been bound.
                    if (isEightGridMode && rvEightGridWeekly != null) {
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

    private static final String TAG = "ScheduleFragmentWeekly";
    /**
     * Length of the long-press vibration in milliseconds, passed to Vibrator.vibrate when a drag
     * starts.
     */
    private static final long VIBRATION_DURATION = 70;

    /**
     * Returns at once if the RecyclerView field is still null, so it must be called after the view
     * is bound. A later call for the same RecyclerView returns at once, so only one touch listener
     * and one helper are registered on it.
     */
    private void initDragHelper() {
        if (mood_rv_img_shop == null || mood_rv_img_shop == dragHelperRecyclerView){
            return;
        }

        // Custom touch listener that reports taps and long-clicks for the view holder under the
        // finger; only the long-click is used, to start a drag.
        mood_rv_img_shop.addOnItemTouchListener(new OnRecyclerItemClickListener(mood_rv_img_shop) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The adapter position can be -1 while a layout pass is pending, and the list may
                // have shrunk, so out-of-range positions are dropped before indexing
                // weekDisplayList.
                int position = vh.getAdapterPosition();
                if (position < 0 || position >= weekDisplayList.size()) {
                    return;
                }
                TodoDataRecord dataRecord = weekDisplayList.get(position);
                // 如果是TODOCONTENT，允许拖动
                if (dataRecord.getMoodimg() != null && dataRecord.getMoodimg().contains("TODOCONTENT")) {
                    // Turns off scrolling of the enclosing scroll view so the vertical finger
                    // motion moves the row instead of the page; clearView and onSelectedChanged
                    // turn it back on.
                    if (reboundScrollView != null) {
                        reboundScrollView.setScroll(false);
                    }
                    mItemTouchHelper.startDrag(vh);
                    // Remembers the list index the drag began at; clearView compares it with the
                    // final index to skip unchanged drops and walks up from it to find the start
                    // date header.
                    startIndex = position;
                    // Vibration is best effort: any exception, including the NullPointerException
                    // thrown when getActivity() returns null, is swallowed so the drag that
                    // already started carries on.
                    try {
                        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(VIBRATION_DURATION);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        // 使用自定义的上下拖动Callback
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return false; // 禁用默认长按拖动
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false; // 禁用滑动
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Refreshes weekDisplayListBackup with a copy of the current rows every time
                // ItemTouchHelper asks for movement flags, which happens when a drag is set up and
                // during it.
                weekDisplayListBackup.clear();
                weekDisplayListBackup.addAll(weekDisplayList);
                // 获取当前位置
                int position = viewHolder.getAdapterPosition();
                // Returning zero flags for a stale or out-of-range holder tells ItemTouchHelper it
                // may not move this row at all.
                if (position < 0 || position >= weekDisplayList.size()) {
                    return makeMovementFlags(0, 0); // 不允许拖动
                }

                // 获取当前项
                TodoDataRecord dataRecord = weekDisplayList.get(position);

                // 如果是日期项，禁止拖动
                if (dataRecord.getMoodreserve5() != null && dataRecord.getMoodreserve5().equals("DATE_ITEM")) {
                    return makeMovementFlags(0, 0); // 不允许拖动
                }

                // 如果是标题项，禁止拖动
                if (dataRecord.getModifytime() != null && dataRecord.getModifytime().contains("TODOTITLE")) {
                    return makeMovementFlags(0, 0); // 不允许拖动
                }

                // 仅允许上下拖动
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Both positions are read from the holders at the moment of the move; either may
                // be -1 or past the end, and such moves are refused before the list is touched.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                if (fromPosition < 0 || toPosition < 0 ||
                        fromPosition >= weekDisplayList.size() || toPosition >= weekDisplayList.size()) {
                    return false;
                }

                // 获取目标项
                TodoDataRecord targetData = weekDisplayList.get(toPosition);

                // 如果目标是日期项，避免移动到日期项上
                if (targetData.getMoodreserve5() != null && targetData.getMoodreserve5().equals("DATE_ITEM")) {
                    // 尝试移动到下一个非日期项的位置
                    int nextPosition = toPosition + 1;
                    // 未找到有效位置时默认放在日期项之后
                    toPosition = nextPosition;
                    while (nextPosition < weekDisplayList.size()) {
                        TodoDataRecord nextData = weekDisplayList.get(nextPosition);
                        if (nextData.getMoodreserve5() != null && nextData.getMoodreserve5().equals("DATE_ITEM")) {
                            // 遇到下一个日期项，停止查找
                            break;
                        }
                        if (nextData.getMoodimg() != null && nextData.getMoodimg().contains("TODOCONTENT") && (nextData.getModifytime() == null || !nextData.getModifytime().contains("TODOTITLE"))) {
                            // 找到有效位置，更新目标位置
                            toPosition = nextPosition;
                            break;
                        }
                        nextPosition++;
                    }

                    // 如果仍然是原来位置，阻止移动
                    if (fromPosition == toPosition) {
                        return false;
                    }

                    // 执行移动
                    synchronized (dataLock) {
                        // Worked example: in [D1, a, b, D2, c], dragging a (1) onto D2 (3) finds c
                        // at 4; after removing a the list is [D1, b, D2, c], toPosition drops to
                        // 3, and inserting gives [D1, b, D2, a, c].
                        TodoDataRecord dataRecord = weekDisplayList.remove(fromPosition);
                        // 调整目标位置（如果向后移动，需要减1）
                        if (fromPosition < toPosition) {
                            toPosition--;
                        }
                        weekDisplayList.add(toPosition, dataRecord);
                    }

                    // 通知适配器更新
                    adapter.notifyItemMoved(fromPosition, toPosition);
                    return true;
                }

                // 标题项不能作为目标
                if (targetData.getModifytime() != null && targetData.getModifytime().contains("TODOTITLE")) {
                    return false;
                }

                // 逐位交换到目标位置
                synchronized (dataLock) {
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(weekDisplayList, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(weekDisplayList, i, i - 1);
                        }
                    }
                }

                // 通知适配器更新
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Undoes the highlight drawable set in onSelectedChanged; the default UI util then
                // resets the translation that was drawn during the drag.
                if (viewHolder != null) {
                    viewHolder.itemView.setBackgroundResource(0); // 清除拖动效果
                }
                getDefaultUIUtil().clearView(viewHolder.itemView);
                super.clearView(recyclerView, viewHolder);

                // Turns page scrolling back on once the drag ends, pairing with the calls that
                // turned it off in onItemLongClick and onSelectedChanged.
                if (reboundScrollView != null) {
                    reboundScrollView.setScroll(true);
                }

                // 获取拖动后的位置
                int position = viewHolder.getBindingAdapterPosition();
                if (position < 0 || position >= weekDisplayList.size()) {
                    Log.w(TAG, "拖动结束位置无效: " + position);
                    return;
                }
                // A drop at the start index stores nothing: no database writes, no events and no
                // reload happen.
                if (startIndex == position) {
                    Log.i(TAG, "拖动位置未变化，跳过更新");
                    return;
                }

                // Looking up the row is wrapped as well as range-checked because the list can
                // change between the check and the get.
                TodoDataRecord dataRecord;
                try {
                    dataRecord = weekDisplayList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e(TAG, "获取拖动项失败，位置: " + position + ", 列表大小: " + weekDisplayList.size(), e);
                    return;
                }
                if (dataRecord == null) {
                    Log.w(TAG, "拖动项为空");
                    return;
                }
                // Only dropped content rows are stored; other rows end the method after scrolling
                // is restored.
                if (dataRecord.getMoodimg() != null && dataRecord.getMoodimg().contains("TODOCONTENT")) {
                    // ensureExecutor runs before execute so the executor exists; all database and
                    // JSON work below runs off the main thread.
                    ensureExecutor();
                    executorService.execute(() -> {
                        // 后台线程使用独立的格式化实例
                        SimpleDateFormat dateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            // Both dates are found by walking up from an index to the nearest
                            // header: startDate in the snapshot taken before the drag (the
                            // reordered list may hold the next day's header at startIndex), and
                            // endDate in the reordered list.
                            String startDate = null;
                            String endDate = null;
                            synchronized (dataLock) {
                                // 获取起始位置所在的日期
                                if (startIndex >= 0 && startIndex < weekDisplayListBackup.size()) {
                                    for (int k = startIndex; k >= 0; k--) {
                                        TodoDataRecord item = weekDisplayListBackup.get(k);
                                        if (item.getMoodreserve5() != null && item.getMoodreserve5().equals("DATE_ITEM")) {
                                            startDate = item.getDate();
                                            break;
                                        }
                                    }
                                }

                                // 获取结束位置所在的日期
                                if (position >= 0 && position < weekDisplayList.size()) {
                                    for (int k = position; k >= 0; k--) {
                                        TodoDataRecord item = weekDisplayList.get(k);
                                        if (item.getMoodreserve5() != null && item.getMoodreserve5().equals("DATE_ITEM")) {
                                            endDate = item.getDate();
                                            break;
                                        }
                                    }
                                }
                            }

                            // 检测跨日期拖动
                            if (startDate == null || endDate == null || !startDate.equals(endDate)) {
                                // 使用终点作为目标日期
                                String targetDate = endDate != null ? endDate : startDate;
                                // Without a start date nothing is stored and no reload is
                                // scheduled; the list keeps the row where the user dropped it.
                                if (targetDate == null || startDate == null) {
                                    Log.w(TAG, "无法找到目标日期或起始日期，跳过拖动处理: startDate=" + startDate + ", endDate=" + endDate);
                                    return;
                                }
                                Log.i(TAG, "跨日期拖动任务: startDate=" + startDate + ", endDate=" + endDate + ", targetDate=" + targetDate);

                                // 检查是否为重复任务
                                if (dataRecord.getRe2() != null && dataRecord.getRe2().equals("重复")) {
                                    Log.i(TAG, "跨日期拖动重复任务: startDate=" + startDate + ", targetDate=" + targetDate);
                                    int repeatId = dataRecord.getId();
                                    RepeatDataRecord repeatitem = moodDao.findRepeatById(repeatId);
                                    if (repeatitem != null) {
                                        // The repeat record's re1 holds a JSON array of date
                                        // strings. The start date is appended once, so the same
                                        // drag repeated does not add it twice.
                                        List<String> resetList = new ArrayList<>();
                                        String re1Str = repeatitem.getRe1();
                                        // Strings under five characters, such as null or "[]", are
                                        // read as no dates, so resetList stays the empty ArrayList
                                        // created above.
                                        if (re1Str != null && re1Str.length() >= 5) {
                                            resetList = JSON.parseArray(re1Str).toJavaList(String.class);
                                        }
                                        boolean dateExists = false;
                                        for (String date : resetList) {
                                            if (date.equals(startDate)) {
                                                dateExists = true;
                                                break;
                                            }
                                        }
                                        if (!dateExists) {
                                            resetList.add(startDate);
                                        }
                                        repeatitem.setRe1(JSON.toJSONString(resetList));
                                        moodDao.updateRepeatDataRecord(repeatitem);
                                        Log.i(TAG, "隐藏被拖动任务在起始日期: repeatId=" + repeatId + ", startDate=" + startDate);
                                    }

                                    // Collects the stored timestamps of the target day's ordinary
                                    // content tasks: title rows, "重复" rows and rows without an
                                    // addnewtime are left out.
                                    List<String> timestampList = new ArrayList<>();
                                    List<TodoDataRecord> originalList = moodDao.findAllTodoDataRecordByDATE(targetDate);
                                    for (TodoDataRecord taskItem : originalList) {
                                        if (taskItem.getMoodimg() != null &&
                                                taskItem.getMoodimg().contains("TODOCONTENT") &&
                                                (taskItem.getModifytime() == null || !taskItem.getModifytime().contains("TODOTITLE"))) {
                                            if ((taskItem.getRe2() != null && taskItem.getRe2().equals("重复"))) {
                                                continue;
                                            }
                                            if (taskItem.getAddnewtime() != null && !taskItem.getAddnewtime().isEmpty()) {
                                                timestampList.add(taskItem.getAddnewtime());
                                            }
                                        }
                                    }

                                    List<String> transitionTimestampList = new ArrayList<>();
                                    List<TodoDataRecord> transitionTaskList = new ArrayList<>();

                                    // Finds repeat rows shown in the target day's section; a
                                    // header sets isCorrectDateSection, and it stays set until the
                                    // next header, so only rows below the target header match.
                                    synchronized (dataLock) {
                                        boolean isCorrectDateSection = false;
                                        for (TodoDataRecord ui : weekDisplayList) {
                                            if (ui.getMoodreserve5() != null && ui.getMoodreserve5().equals("DATE_ITEM")) {
                                                isCorrectDateSection = targetDate.equals(ui.getDate());
                                            } else if (isCorrectDateSection &&
                                                    ui.getMoodimg() != null &&
                                                    ui.getMoodimg().contains("TODOCONTENT") &&
                                                    (ui.getModifytime() == null || !ui.getModifytime().contains("TODOTITLE")) &&
                                                    ui.getRe2() != null &&
                                                    ui.getRe2().equals("重复")) {
                                                transitionTaskList.add(ui);
                                            }
                                        }
                                    }

                                    for (TodoDataRecord repeatTask : transitionTaskList) {
                                        int taskRepeatId = repeatTask.getId();

                                        // The dragged repeat row is converted separately after
                                        // this loop, so it is skipped here to avoid inserting it
                                        // twice.
                                        if (taskRepeatId == repeatId) {
                                            Log.i(TAG, "跳过被拖动任务本身，避免重复转换: repeatId=" + taskRepeatId);
                                            continue;
                                        }
                                        RepeatDataRecord repeatData = moodDao.findRepeatById(taskRepeatId);
                                        if (repeatData == null) {
                                            Log.w(TAG, "未找到重复任务记录: repeatId=" + taskRepeatId);
                                            continue;
                                        }
                                        // Takes only the time of day from the repeat record's
                                        // creation timestamp. Example: 09:30:15.250 gives
                                        // 9·3600000 + 30·60000 + 15·1000 + 250 = 34215250 ms after
                                        // midnight.
                                        long addtimeMillis = Long.parseLong(repeatData.getAddnewtime());
                                        Date addTime = new Date(addtimeMillis);
                                        Calendar addCal = Calendar.getInstance();
                                        addCal.setTime(addTime);
                                        int hour = addCal.get(Calendar.HOUR_OF_DAY);
                                        int minute = addCal.get(Calendar.MINUTE);
                                        int second = addCal.get(Calendar.SECOND);
                                        int millisecond = addCal.get(Calendar.MILLISECOND);

                                        // The target date parsed with the default time zone gives
                                        // local midnight; setting the fields to zero again keeps
                                        // the base at 00:00:00.000.
                                        Date targetDateObj = dateFormatYYYYMMDD.parse(targetDate);
                                        Calendar targetCal = Calendar.getInstance();
                                        targetCal.setTime(targetDateObj);
                                        targetCal.set(Calendar.HOUR_OF_DAY, 0);
                                        targetCal.set(Calendar.MINUTE, 0);
                                        targetCal.set(Calendar.SECOND, 0);
                                        targetCal.set(Calendar.MILLISECOND, 0);

                                        long timeFromStartOfDay = hour * 3600000L + minute * 60000L + second * 1000L + millisecond;
                                        // New timestamp is target midnight plus the time of day,
                                        // so the converted task keeps its clock time but moves to
                                        // the target date.
                                        long newTimestamp = targetCal.getTimeInMillis() + timeFromStartOfDay;

                                        // Makes an ordinary record from the repeat data. re2
                                        // becomes "重复任务", which fails the "重复" equality checks, so
                                        // later filters treat it as an ordinary task. The three
                                        // time fields get the same new value, and id is set to 0
                                        // before insertion.
                                        TodoDataRecord newCountdowns = toTodoDataRecord(repeatData);
                                        newCountdowns.setRe2("重复任务");
                                        newCountdowns.setAddnewtime(String.valueOf(newTimestamp));
                                        newCountdowns.setMonthandweek(String.valueOf(newTimestamp));
                                        newCountdowns.setMonthandyear(String.valueOf(newTimestamp));
                                        newCountdowns.setDate(targetDate);
                                        newCountdowns.setId(0);
                                        moodDao.insertTodoDataRecord(newCountdowns);

                                        // Adds the target date to this repeat record's re1 list
                                        // once, after its ordinary copy for that date has been
                                        // inserted.
                                        List<String> resetList = new ArrayList<>();
                                        String re1resetStr = repeatData.getRe1();
                                        if (re1resetStr != null && re1resetStr.length() >= 5) {
                                            resetList = JSON.parseArray(re1resetStr).toJavaList(String.class);
                                        }
                                        boolean dateExists = false;
                                        for (String date : resetList) {
                                            if (date.equals(targetDate)) {
                                                dateExists = true;
                                                break;
                                            }
                                        }
                                        if (!dateExists) {
                                            resetList.add(targetDate);
                                        }
                                        repeatData.setRe1(JSON.toJSONString(resetList));
                                        moodDao.updateRepeatDataRecord(repeatData);

                                        // The new timestamp joins the pool handed out to tasks of
                                        // the target day below.
                                        transitionTimestampList.add(String.valueOf(newTimestamp));
                                        Log.i(TAG, "目标日期重复任务已转换为普通任务: repeatId=" + taskRepeatId + ", targetDate=" + targetDate + ", newTimestamp=" + newTimestamp);
                                    }

                                    // Converts the dragged repeat row into an ordinary task on the
                                    // target date at its original time of day; this is skipped
                                    // when its repeat record was not found.
                                    if (repeatitem != null) {
                                        long addtimeMillis = Long.parseLong(repeatitem.getAddnewtime());
                                        Date addTime = new Date(addtimeMillis);
                                        Calendar addCal = Calendar.getInstance();
                                        addCal.setTime(addTime);
                                        long timeFromStartOfDay = addCal.get(Calendar.HOUR_OF_DAY) * 3600000L +
                                                addCal.get(Calendar.MINUTE) * 60000L +
                                                addCal.get(Calendar.SECOND) * 1000L +
                                                addCal.get(Calendar.MILLISECOND);

                                        Date targetDateObj = dateFormatYYYYMMDD.parse(targetDate);
                                        Calendar targetCal = Calendar.getInstance();
                                        targetCal.setTime(targetDateObj);
                                        targetCal.set(Calendar.HOUR_OF_DAY, 0);
                                        targetCal.set(Calendar.MINUTE, 0);
                                        targetCal.set(Calendar.SECOND, 0);
                                        targetCal.set(Calendar.MILLISECOND, 0);
                                        long newTimestamp = targetCal.getTimeInMillis() + timeFromStartOfDay;

                                        TodoDataRecord newCountdowns = toTodoDataRecord(repeatitem);
                                        newCountdowns.setRe2("重复任务");
                                        newCountdowns.setAddnewtime(String.valueOf(newTimestamp));
                                        newCountdowns.setMonthandweek(String.valueOf(newTimestamp));
                                        newCountdowns.setMonthandyear(String.valueOf(newTimestamp));
                                        newCountdowns.setDate(targetDate);
                                        newCountdowns.setId(0);
                                        moodDao.insertTodoDataRecord(newCountdowns);

                                        transitionTimestampList.add(String.valueOf(newTimestamp));
                                        Log.i(TAG, "被拖动重复任务已转换为普通任务并插入: repeatId=" + repeatId + ", targetDate=" + targetDate + ", newTimestamp=" + newTimestamp);
                                    }

                                    // Merges ordinary and new timestamps and sorts them
                                    // numerically; a value that is not a number makes parseLong
                                    // throw, which ends in the catch block below and a reload.
                                    timestampList.addAll(transitionTimestampList);
                                    timestampList.sort(Comparator.comparingLong(Long::parseLong));
                                    Log.i(TAG, "时间戳收集完成，总数: " + timestampList.size());

                                    // Reads the target day again after the inserts, then walks the
                                    // target section of the display list in on-screen order,
                                    // building finalTaskList from ordinary content rows matched to
                                    // stored records.
                                    List<TodoDataRecord> taskList = moodDao.findAllTodoDataRecordByDATE(targetDate);
                                    List<TodoDataRecord> finalTaskList = new ArrayList<>();
                                    synchronized (dataLock) {
                                        boolean inTargetSection = false;
                                        for (TodoDataRecord ui : weekDisplayList) {
                                            if (ui.getMoodreserve5() != null && ui.getMoodreserve5().equals("DATE_ITEM")) {
                                                inTargetSection = targetDate.equals(ui.getDate());
                                            } else if (inTargetSection && ui.getMoodimg() != null) {
                                                if (ui.getMoodimg().contains("TODOCONTENT") &&
                                                        (ui.getModifytime() == null || !ui.getModifytime().contains("TODOTITLE")) &&
                                                        (ui.getRe2() == null || !ui.getRe2().equals("重复"))) {
                                                    // Matches by id first when the row has a positive
                                                    // id; otherwise it falls back to equal mooddescribe
                                                    // text, skipping records already taken so two rows
                                                    // with the same text map to two different records.
                                                    TodoDataRecord matchedTask = null;

                                                    if (ui.getId() > 0) {
                                                        for (TodoDataRecord task : taskList) {
                                                            if (task.getId() == ui.getId()) {
                                                                matchedTask = task;
                                                                break;
                                                            }
                                                        }
                                                    }

                                                    if (matchedTask == null && ui.getMooddescribe() != null) {
                                                        for (TodoDataRecord task : taskList) {
                                                            if (task.getMoodimg() != null &&
                                                                    task.getMoodimg().contains("TODOCONTENT") &&
                                                                    (task.getModifytime() == null || !task.getModifytime().contains("TODOTITLE")) &&
                                                                    (task.getRe2() == null || !task.getRe2().equals("重复")) &&
                                                                    ui.getMooddescribe().equals(task.getMooddescribe())) {
                                                                boolean alreadyAdded = false;
                                                                for (TodoDataRecord added : finalTaskList) {
                                                                    if (added.getId() == task.getId()) {
                                                                        alreadyAdded = true;
                                                                        break;
                                                                    }
                                                                }
                                                                if (!alreadyAdded) {
                                                                    matchedTask = task;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // Rows that match nothing are logged and left out,
                                                    // so finalTaskList can be shorter than the number of
                                                    // rows in the section.
                                                    if (matchedTask != null) {
                                                        finalTaskList.add(matchedTask);
                                                    } else {
                                                        Log.w(TAG, "未在数据库中找到对应任务: " + ui.getMooddescribe());
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Only min(tasks, timestamps) pairs are written; when that is
                                    // zero, only a reload is scheduled and no events are posted.
                                    int size = Math.min(finalTaskList.size(), timestampList.size());
                                    if (size == 0) {
                                        Log.w(TAG, "没有需要更新的任务: finalTaskList.size()=" + finalTaskList.size() + ", timestampList.size()=" + timestampList.size());
                                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                            if (getActivity() == null || !isAdded() || isDestroyed) {
                                                return;
                                            }
                                            loadUI(handlerI);
                                        }, 300);
                                        return;
                                    }

                                    // Hands out the sorted timestamps in on-screen order. Example:
                                    // rows shown as C, A, B with stored times 100, 200, 300 get
                                    // C=100, A=200, B=300, so sorting by time reproduces the
                                    // dragged order.
                                    for (int j = 0; j < size; j++) {
                                        TodoDataRecord task = finalTaskList.get(j);
                                        String newTimeStamp = timestampList.get(j);

                                        task.setAddnewtime(newTimeStamp);
                                        task.setMonthandweek(newTimeStamp);
                                        task.setMonthandyear(newTimeStamp);
                                        task.setDate(targetDate);

                                        moodDao.updateTodo(task);
                                        Log.i(TAG, "更新任务时间戳: id=" + task.getId() + ", 新addnewtime=" + newTimeStamp + ", date=" + targetDate);
                                    }

                                    // Posts MoodNoticeEvent messages built as "update" plus the
                                    // start date, then "update" plus the target date when it
                                    // differs, then "updateQT", for subscribers to the default
                                    // EventBus.
                                    EventBus.getDefault().post(new MoodNoticeEvent("update" + startDate));
                                    Log.i(TAG, "重复任务拖动 - 通知每日界面更新起始日期: " + startDate);

                                    if (!targetDate.equals(startDate)) {
                                        EventBus.getDefault().post(new MoodNoticeEvent("update" + targetDate));
                                        Log.i(TAG, "重复任务拖动 - 通知每日界面更新目标日期: " + targetDate);
                                    }

                                    EventBus.getDefault().post(new MoodNoticeEvent("updateQT"));
                                    Log.i(TAG, "重复任务拖动 - 通知每日界面更新日历小圆点");

                                    // Reloads the list on the main thread after 300 ms; the guard
                                    // skips the reload when the fragment has no activity, is no
                                    // longer added, or isDestroyed is set.
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        if (getActivity() == null || !isAdded() || isDestroyed) {
                                            return;
                                        }
                                        loadUI(handlerI);
                                    }, 300);

                                } else {
                                    // An ordinary task dropped on another day keeps its time of
                                    // day and moves to the target date. Example: addnewtime at
                                    // 18:05 on the start day becomes target midnight + 65100000
                                    // ms.
                                    Log.i(TAG, "跨日期拖动普通任务: startDate=" + startDate + ", targetDate=" + targetDate);
                                    long addTime = Long.parseLong(dataRecord.getAddnewtime());
                                    Date addDate = new Date(addTime);
                                    Calendar addCal = Calendar.getInstance();
                                    addCal.setTime(addDate);
                                    long timeFromStartOfDay = addCal.get(Calendar.HOUR_OF_DAY) * 3600000L +
                                            addCal.get(Calendar.MINUTE) * 60000L +
                                            addCal.get(Calendar.SECOND) * 1000L +
                                            addCal.get(Calendar.MILLISECOND);

                                    Date targetDateObj = dateFormatYYYYMMDD.parse(targetDate);
                                    Calendar targetCal = Calendar.getInstance();
                                    targetCal.setTime(targetDateObj);
                                    targetCal.set(Calendar.HOUR_OF_DAY, 0);
                                    targetCal.set(Calendar.MINUTE, 0);
                                    targetCal.set(Calendar.SECOND, 0);
                                    targetCal.set(Calendar.MILLISECOND, 0);
                                    long newTimestamp = targetCal.getTimeInMillis() + timeFromStartOfDay;

                                    // The display row object itself is changed and written with
                                    // updateTodo, so this record already carries the target date
                                    // when the target day is read again below.
                                    dataRecord.setDate(targetDate);
                                    dataRecord.setAddnewtime(String.valueOf(newTimestamp));
                                    dataRecord.setMonthandweek(String.valueOf(newTimestamp));
                                    dataRecord.setMonthandyear(String.valueOf(newTimestamp));
                                    moodDao.updateTodo(dataRecord);
                                    Log.i(TAG, "更新被拖动普通任务: id=" + dataRecord.getId() + ", targetDate=" + targetDate + ", newTimestamp=" + newTimestamp);

                                    // Same conversion of the target section's repeat rows as in
                                    // the repeating branch; no self-skip is needed here because
                                    // the dragged row is not a repeat row.
                                    List<String> timestampList = new ArrayList<>();
                                    List<TodoDataRecord> transitionTaskList = new ArrayList<>();
                                    synchronized (dataLock) {
                                        boolean isCorrectDateSection = false;
                                        for (TodoDataRecord ui : weekDisplayList) {
                                            if (ui.getMoodreserve5() != null && ui.getMoodreserve5().equals("DATE_ITEM")) {
                                                isCorrectDateSection = targetDate.equals(ui.getDate());
                                            } else if (isCorrectDateSection &&
                                                    ui.getMoodimg() != null &&
                                                    ui.getMoodimg().contains("TODOCONTENT") &&
                                                    (ui.getModifytime() == null || !ui.getModifytime().contains("TODOTITLE")) &&
                                                    ui.getRe2() != null &&
                                                    ui.getRe2().equals("重复")) {
                                                transitionTaskList.add(ui);
                                            }
                                        }
                                    }

                                    for (TodoDataRecord repeatTask : transitionTaskList) {
                                        int repeatId_ = repeatTask.getId();
                                        RepeatDataRecord repeatData = moodDao.findRepeatById(repeatId_);
                                        if (repeatData == null) {
                                            Log.w(TAG, "未找到重复任务记录: repeatId=" + repeatId_);
                                            continue;
                                        }
                                        addTime = Long.parseLong(repeatData.getAddnewtime());
                                        addDate = new Date(addTime);
                                        addCal = Calendar.getInstance();
                                        addCal.setTime(addDate);
                                        timeFromStartOfDay = addCal.get(Calendar.HOUR_OF_DAY) * 3600000L +
                                                addCal.get(Calendar.MINUTE) * 60000L +
                                                addCal.get(Calendar.SECOND) * 1000L +
                                                addCal.get(Calendar.MILLISECOND);

                                        // Reuses targetDateObj parsed above; only the calendar is
                                        // rebuilt for each repeat record before its time of day is
                                        // added.
                                        targetCal = Calendar.getInstance();
                                        targetCal.setTime(targetDateObj);
                                        targetCal.set(Calendar.HOUR_OF_DAY, 0);
                                        targetCal.set(Calendar.MINUTE, 0);
                                        targetCal.set(Calendar.SECOND, 0);
                                        targetCal.set(Calendar.MILLISECOND, 0);
                                        newTimestamp = targetCal.getTimeInMillis() + timeFromStartOfDay;

                                        TodoDataRecord newCountdowns = toTodoDataRecord(repeatData);
                                        newCountdowns.setRe2("重复任务");
                                        newCountdowns.setAddnewtime(String.valueOf(newTimestamp));
                                        newCountdowns.setMonthandweek(String.valueOf(newTimestamp));
                                        newCountdowns.setMonthandyear(String.valueOf(newTimestamp));
                                        newCountdowns.setDate(targetDate);
                                        newCountdowns.setId(0);
                                        moodDao.insertTodoDataRecord(newCountdowns);

                                        List<String> resetList = new ArrayList<>();
                                        String re1resetStr = repeatData.getRe1();
                                        if (re1resetStr != null && re1resetStr.length() >= 5) {
                                            resetList = JSON.parseArray(re1resetStr).toJavaList(String.class);
                                        }
                                        boolean dateExists = false;
                                        for (String date : resetList) {
                                            if (date.equals(targetDate)) {
                                                dateExists = true;
                                                break;
                                            }
                                        }
                                        if (!dateExists) {
                                            resetList.add(targetDate);
                                        }
                                        repeatData.setRe1(JSON.toJSONString(resetList));
                                        moodDao.updateRepeatDataRecord(repeatData);

                                        timestampList.add(String.valueOf(newTimestamp));
                                        Log.i(TAG, "目标日期重复任务已转换为普通任务: repeatId=" + repeatId_ + ", targetDate=" + targetDate + ", newTimestamp=" + newTimestamp);
                                    }

                                    // Reads the target day's ordinary timestamps from storage
                                    // after the inserts, so the moved task and the "重复任务" copies
                                    // are included, since they do not equal "重复".
                                    List<String> taskTimestampList = new ArrayList<>();
                                    List<TodoDataRecord> originalTaskList = moodDao.findAllTodoDataRecordByDATE(targetDate);
                                    for (TodoDataRecord taskItem : originalTaskList) {
                                        if (taskItem.getMoodimg() != null &&
                                                taskItem.getMoodimg().contains("TODOCONTENT") &&
                                                (taskItem.getModifytime() == null || !taskItem.getModifytime().contains("TODOTITLE")) &&
                                                (taskItem.getRe2() == null || !taskItem.getRe2().equals("重复")) &&
                                                taskItem.getAddnewtime() != null &&
                                                !taskItem.getAddnewtime().isEmpty()) {
                                            taskTimestampList.add(taskItem.getAddnewtime());
                                        }
                                    }
                                    // Numeric sort; a stored addnewtime that is not a number
                                    // throws here and leads to the catch block's reload.
                                    taskTimestampList.sort(Comparator.comparingLong(Long::parseLong));
                                    Log.i(TAG, "时间戳收集完成，总数: " + taskTimestampList.size());

                                    // Same two-step matching as in the repeating branch: by id
                                    // first, then by unused equal description, in the order the
                                    // rows appear under the target header.
                                    List<TodoDataRecord> taskList = moodDao.findAllTodoDataRecordByDATE(targetDate);
                                    List<TodoDataRecord> finalTaskList = new ArrayList<>();
                                    synchronized (dataLock) {
                                        boolean inTargetSection = false;
                                        for (TodoDataRecord ui : weekDisplayList) {
                                            if (ui.getMoodreserve5() != null && ui.getMoodreserve5().equals("DATE_ITEM")) {
                                                inTargetSection = targetDate.equals(ui.getDate());
                                            } else if (inTargetSection && ui.getMoodimg() != null) {
                                                if (ui.getMoodimg().contains("TODOCONTENT") &&
                                                        (ui.getModifytime() == null || !ui.getModifytime().contains("TODOTITLE")) &&
                                                        (ui.getRe2() == null || !ui.getRe2().equals("重复"))) {
                                                    TodoDataRecord matchedTask = null;

                                                    if (ui.getId() > 0) {
                                                        for (TodoDataRecord task : taskList) {
                                                            if (task.getId() == ui.getId()) {
                                                                matchedTask = task;
                                                                break;
                                                            }
                                                        }
                                                    }

                                                    if (matchedTask == null && ui.getMooddescribe() != null) {
                                                        for (TodoDataRecord task : taskList) {
                                                            if (task.getMoodimg() != null &&
                                                                    task.getMoodimg().contains("TODOCONTENT") &&
                                                                    (task.getModifytime() == null || !task.getModifytime().contains("TODOTITLE")) &&
                                                                    (task.getRe2() == null || !task.getRe2().equals("重复")) &&
                                                                    ui.getMooddescribe().equals(task.getMooddescribe())) {
                                                                boolean alreadyAdded = false;
                                                                for (TodoDataRecord added : finalTaskList) {
                                                                    if (added.getId() == task.getId()) {
                                                                        alreadyAdded = true;
                                                                        break;
                                                                    }
                                                                }
                                                                if (!alreadyAdded) {
                                                                    matchedTask = task;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }

                                                    if (matchedTask != null) {
                                                        finalTaskList.add(matchedTask);
                                                    } else {
                                                        Log.w(TAG, "未在数据库中找到对应任务: " + ui.getMooddescribe());
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Pairs are limited by the shorter list; with nothing to pair,
                                    // only a reload is scheduled, and the moved task keeps the
                                    // timestamp written above.
                                    int size = Math.min(finalTaskList.size(), taskTimestampList.size());
                                    if (size == 0) {
                                        Log.w(TAG, "没有需要更新的任务: finalTaskList.size()=" + finalTaskList.size() + ", timestampList.size()=" + taskTimestampList.size());
                                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                            if (getActivity() == null || !isAdded() || isDestroyed) {
                                                return;
                                            }
                                            loadUI(handlerI);
                                        }, 300);
                                        return;
                                    }

                                    // The earliest timestamp goes to the first matched row on
                                    // screen, the next to the second, and so on down the section.
                                    for (int j = 0; j < size; j++) {
                                        TodoDataRecord task = finalTaskList.get(j);
                                        String newTimeStamp = taskTimestampList.get(j);

                                        task.setAddnewtime(newTimeStamp);
                                        task.setMonthandweek(newTimeStamp);
                                        task.setMonthandyear(newTimeStamp);
                                        task.setDate(targetDate);

                                        moodDao.updateTodo(task);
                                        Log.i(TAG, "更新任务时间戳: id=" + task.getId() + ", 新addnewtime=" + newTimeStamp + ", date=" + targetDate);
                                    }

                                    // Event order matches the repeating branch: the start day,
                                    // then the target day if it differs, then "updateQT".
                                    EventBus.getDefault().post(new MoodNoticeEvent("update" + startDate));
                                    Log.i(TAG, "通知每日界面更新起始日期: " + startDate);

                                    if (!targetDate.equals(startDate)) {
                                        EventBus.getDefault().post(new MoodNoticeEvent("update" + targetDate));
                                        Log.i(TAG, "通知每日界面更新目标日期: " + targetDate);
                                    }

                                    EventBus.getDefault().post(new MoodNoticeEvent("updateQT"));
                                    Log.i(TAG, "通知每日界面更新日历小圆点");

                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        if (getActivity() == null || !isAdded() || isDestroyed) {
                                            return;
                                        }
                                        loadUI(handlerI);
                                    }, 300);
                                }
                            } else {
                                // Same-day reorder: the day's stored timestamps are reused as a
                                // pool and handed out again in the new on-screen order, so no time
                                // moves to another day.
                                Log.i(TAG, "同日期内拖动，处理任务顺序更新: startDate=" + startDate + ", startIndex=" + startIndex + ", fromPosition=" + position);
                                List<TodoDataRecord> allTasks = moodDao.findAllTodoDataRecordByDATE(startDate);
                                List<String> timestampList = new ArrayList<>();
                                for (TodoDataRecord task : allTasks) {
                                    if (task.getMoodimg() != null && task.getMoodimg().contains("TODOCONTENT") &&
                                            (task.getModifytime() == null || !task.getModifytime().contains("TODOTITLE")) &&
                                            (task.getRe2() == null || !task.getRe2().equals("重复"))) {
                                        // addnewtime is added without a null check; a null or
                                        // non-numeric value makes the comparator's parseLong
                                        // throw, which is handled by the catch block and its
                                        // reload.
                                        timestampList.add(task.getAddnewtime());
                                    }
                                }
                                Collections.sort(timestampList, new Comparator<String>() {
                                    @Override
                                    public int compare(String o1, String o2) {
                                        return Long.compare(Long.parseLong(o1), Long.parseLong(o2));
                                    }
                                });
                                Log.i(TAG, "同日期内拖动 - 收集到时间戳数量: " + timestampList.size());

                                List<TodoDataRecord> finalTaskList = new ArrayList<>();
                                synchronized (dataLock) {
                                    // Indexes the day's records by positive id for lookup; here a
                                    // row is matched only by id, with no fallback to description
                                    // text.
                                    Map<Integer, TodoDataRecord> allTasksMap = new HashMap<>();
                                    for (TodoDataRecord task : allTasks) {
                                        if (task.getId() > 0) {
                                            allTasksMap.put(task.getId(), task);
                                        }
                                    }

                                    boolean inTargetSection = false;
                                    for (TodoDataRecord ui : weekDisplayList) {
                                        if (ui.getMoodreserve5() != null && ui.getMoodreserve5().equals("DATE_ITEM")) {
                                            inTargetSection = startDate.equals(ui.getDate());
                                        } else if (inTargetSection && ui.getMoodimg() != null) {
                                            if (ui.getMoodimg().contains("TODOCONTENT") &&
                                                    (ui.getModifytime() == null || !ui.getModifytime().contains("TODOTITLE")) &&
                                                    (ui.getRe2() == null || !ui.getRe2().equals("重复"))) {
                                                TodoDataRecord matchedTask = null;

                                                if (ui.getId() > 0) {
                                                    matchedTask = allTasksMap.get(ui.getId());
                                                }

                                                // Duplicates are dropped so one stored record never
                                                // takes two timestamps even if it appears twice in
                                                // the section.
                                                if (matchedTask != null) {
                                                    boolean alreadyAdded = false;
                                                    for (TodoDataRecord added : finalTaskList) {
                                                        if (added.getId() == matchedTask.getId()) {
                                                            alreadyAdded = true;
                                                            break;
                                                        }
                                                    }
                                                    if (!alreadyAdded) {
                                                        finalTaskList.add(matchedTask);
                                                    }
                                                } else {
                                                    Log.w(TAG, "同日期内拖动 - 未找到任务: id=" + ui.getId() + ", describe=" + ui.getMooddescribe());
                                                }
                                            }
                                        }
                                    }
                                }
                                Log.i(TAG, "同日期内拖动 - 最终任务列表大小: " + finalTaskList.size() + ", 时间戳列表大小: " + timestampList.size());
                                // With nothing to pair this branch returns without scheduling a
                                // reload, unlike the cross-day branches.
                                int size = Math.min(finalTaskList.size(), timestampList.size());
                                if (size == 0) {
                                    Log.w(TAG, "同日期内拖动 - 没有需要更新的任务: finalTaskList.size()=" + finalTaskList.size() + ", timestampList.size()=" + timestampList.size());
                                    return;
                                }
                                // A size mismatch is only logged; the first min(sizes) pairs are
                                // still written, and the rest keep their old timestamps.
                                if (finalTaskList.size() != timestampList.size()) {
                                    Log.w(TAG, "同日期内拖动 - 列表大小不匹配: finalTaskList.size()=" + finalTaskList.size() + ", timestampList.size()=" + timestampList.size());
                                }
                                // Example: stored times 100, 200, 300 and new on-screen order B,
                                // C, A give B=100, C=200, A=300; task dates are rewritten to the
                                // same start date.
                                for (int j = 0; j < size; j++) {
                                    TodoDataRecord task = finalTaskList.get(j);
                                    String newTimeStamp = timestampList.get(j);
                                    String oldTimeStamp = task.getAddnewtime();

                                    task.setAddnewtime(newTimeStamp);
                                    task.setMonthandweek(newTimeStamp);
                                    task.setMonthandyear(newTimeStamp);
                                    task.setDate(startDate);

                                    moodDao.updateTodo(task);
                                    Log.i(TAG, "同日期内拖动 - 更新任务时间戳: id=" + task.getId() + ", 位置=" + j + ", 旧addnewtime=" + oldTimeStamp + ", 新addnewtime=" + newTimeStamp + ", date=" + startDate);
                                }
                                // Only the start day and "updateQT" are announced, since no record
                                // changed its day.
                                EventBus.getDefault().post(new MoodNoticeEvent("update" + startDate));
                                Log.i(TAG, "同日期内拖动 - 通知每日界面更新: " + startDate);
                                EventBus.getDefault().post(new MoodNoticeEvent("updateQT"));
                                Log.i(TAG, "同日期内拖动 - 通知每日界面更新日历小圆点");
                                // Deferred reload, guarded the same way as in the other branches,
                                // so the list is rebuilt from storage after the writes.
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    if (getActivity() == null || !isAdded() || isDestroyed) {
                                        return;
                                    }
                                    loadUI(handlerI);
                                }, 300);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "拖动更新失败", e);
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                if (getActivity() == null || !isAdded() || isDestroyed) {
                                    return;
                                }
                                loadUI(handlerI);
                            }, 300);
                        }
                    });
                }
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // 不处理滑动
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Any non-idle state highlights the lifted row and locks page scrolling; returning
                // to idle unlocks scrolling, and clearView removes the highlight.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (viewHolder != null) {
                        // The drawable set here is cleared in clearView with
                        // setBackgroundResource(0).
                        viewHolder.itemView.setBackgroundResource(R.drawable.shape_corner_remove_half_png); // 设置拖动效果
                        getDefaultUIUtil().onSelected(viewHolder.itemView);
                    }
                    if (reboundScrollView != null) {
                        reboundScrollView.setScroll(false);
                    }
                } else {
                    if (reboundScrollView != null) {
                        reboundScrollView.setScroll(true);
                    }
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // During a drag the default UI util translates the row by dX and dY; other states
                // fall back to the framework drawing.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    getDefaultUIUtil().onDraw(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
                } else {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

            @Override
            public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Keeps the overlay drawing of the dragged row on the same default UI util as
                // onChildDraw, so both passes use one drawing path.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    getDefaultUIUtil().onDrawOver(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
                } else {
                    super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        };

        // Attaching the helper connects the callback to the RecyclerView; mItemTouchHelper must be
        // set before any long-click, because onItemLongClick calls startDrag on it.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mood_rv_img_shop);
        dragHelperRecyclerView = mood_rv_img_shop;
    }

    // 与起始日期相差 0、1、3、6、14 天，或超过 14 天且相差天数为 14 的倍数
    private static boolean isAiB(Calendar calendar, long reminderDateStart) {
        // Both instants are shifted by their zone offsets so a daylight-saving change between
        // them does not alter the whole-day distance.
        TimeZone tz = calendar.getTimeZone();
        long start = calendar.getTimeInMillis() + tz.getOffset(calendar.getTimeInMillis());
        long end = reminderDateStart + tz.getOffset(reminderDateStart);
        // Positive when the reminder start lies after the given day, so every match below is a day
        // on or before the start.
        long dateDiff = end - start;
        // Int arithmetic gives 1,209,600,000, which still fits in an int, so the product does not
        // overflow before it is widened to long.
        long day14Time = 86400000 * 14;

        // Exact-millisecond checks against 0, 1, 3, 6 and 14 days before the start; for example, a
        // calendar 259,200,000 ms before the start matches the 3-day term.
        boolean sameDay = (start == end)
                | (start == (end - 86400000L))
                | (start == (end - 259200000L))
                | (start == (end - 518400000L))
                | (start == (end - day14Time));
        // Whole days are found by truncating division, so a gap of 28 days gives 28 % 14 == 0 and
        // is more than 14 days, which is true; a gap of exactly 14 days fails the strict > test
        // here and is caught by sameDay instead.
        boolean every14Day = (dateDiff / 86400000L) % 14 == 0 & (end - start) > day14Time; // 间隔若为14的倍数
        return sameDay | every14Day;
    }
    // 重复设置中的星期序号（0 为周一）换算为 Calendar 的星期值后判断是否包含
    private static boolean isWeekB(List<Integer> dates, int dayOfWeek){
        boolean matched = false;
        // Declared outside the loop, so each pass compares the mapping of the current entry
        // against dayOfWeek.
        int dayWeek = 0;
        for (Integer date : dates) {
            // Maps indices 0..6 to Calendar.MONDAY (2) through SATURDAY (7), with 6 wrapping to
            // SUNDAY (1); for example, dates [4] with dayOfWeek 6 (FRIDAY) gives true, and an
            // empty list gives false.
            switch (date) {
                case 0:
                    dayWeek = 2;
                    break;
                case 1:
                    dayWeek = 3;
                    break;
                case 2:
                    dayWeek = 4;
                    break;
                case 3:
                    dayWeek = 5;
                    break;
                case 4:
                    dayWeek = 6;
                    break;
                case 5:
                    dayWeek = 7;
                    break;
                case 6:
                    dayWeek = 1;
                    break;
            }
            if (dayWeek == dayOfWeek) {
                matched = true;
            }
        }
        return matched;
    }

    // 公开访问器
    public List<ScheduleMonthDataModel> getScheduleMonthDataModelLists() {
        // Returns a snapshot taken under the lock, so callers can iterate it while a reload clears
        // the original.
        synchronized (dataLock) {
            return new ArrayList<>(scheduleMonthDataModelLists);
        }
    }
    
    /**
     * 获取周显示记录列表
     */
    public List<TodoDataRecord> getWeekDisplayList() {
        // 返回副本，避免外部修改
        return new ArrayList<>(weekDisplayList);
    }
    
    /**
     * 检查是否处于格子模式
     */
    public boolean isEightGridMode() {
        return isEightGridMode;
    }

    /**
     * onCreate reads only the week keys, so the two string arguments do not affect which week is
     * shown.
     */
    public static ScheduleFragmentWeekly newInstance(String param1, String param2) {
        ScheduleFragmentWeekly fragment = new ScheduleFragmentWeekly();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * weekNumber must be at least 1, or onCreate keeps the stored selected date instead.
     */
    public static ScheduleFragmentWeekly newInstanceForWeek(int weekYear, int weekNumber) {
        ScheduleFragmentWeekly fragment = new ScheduleFragmentWeekly();
        Bundle args = new Bundle();
        args.putInt("arg_week_year", weekYear);
        args.putInt("arg_week_number", weekNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // viewWeek defaults to the stored selection before the arguments are checked, so a
        // fragment with no week arguments still has a week to load.
        sp = SharedPreferencesUtil.getInstance(getContext());
        viewWeek = sp.getSelectDate();
        
        // 检查是否通过 newInstanceForWeek 传入了具体的周数参数
        if (getArguments() != null && getArguments().containsKey("arg_week_number")) {
            // 获取总周数和年份
            int weekNumber = getArguments().getInt("arg_week_number", -1);
            // A missing year falls back to the current calendar year.
            int weekYear = getArguments().getInt("arg_week_year", Calendar.getInstance().get(Calendar.YEAR));
            if (weekNumber >= 1) {
                // 计算该周的开始日期字符串
                viewWeek = computeWeekStartDate(weekYear, weekNumber);
                Log.d("ScheduleFragmentWeekly", "Fragment创建 - 接收参数: year=" + weekYear + ", week=" + weekNumber + ", 计算出的viewWeek=" + viewWeek);
            }
        }

        parentActivity = (MainActivity) getActivity();

        // EventBus throws if a subscriber registers twice; because the subscriber is sticky, an
        // event already posted is delivered during this call, before any view exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 获取Dao
        moodDao = AppDataBase.getInstance(getActivity()).getMoodDao();

        // Truncates the current time to midnight; the format-and-parse round trip below yields the
        // same millisecond value as this zeroed calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.getTimeZone();
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = format.format(date);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowDateTime = format1.parse(nowTime, new ParsePosition(0));
        zeroTime = nowDateTime.getTime();

        Log.i("show debug","执行这里");
        // 确保后台线程池可用
        ensureExecutor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("show debug","ScheduleFragment onCreateView");
        // Both the list and grid scroll views live in this one layout, and only their visibility
        // changes between modes.
        viewContent = inflater.inflate(R.layout.schedule_mood_fragment, container, false);
        mood_rv_img_shop = viewContent.findViewById(R.id.mood_rv_img_shop);
        rvEightGridWeekly = viewContent.findViewById(R.id.rv_eight_grid_weekly);
        reboundScrollView = viewContent.findViewById(R.id.reboundScrollView);
        reboundScrollViewEightGrid = viewContent.findViewById(R.id.reboundScrollView_eight_grid);
        
        // 重置首次resume标志，确保每次Fragment重新创建时都会正确处理
        isFirstResume = true;

        // 初始化时恢复格子模式状态
        if (sp != null) {
            // The saved mode is restored here; the views are switched 200 ms later, once layout
            // has settled.
            isEightGridMode = sp.isEightGridMode();
            Log.d("ScheduleFragmentWeekly", "onCreateView - 恢复八宫格模式状态: " + isEightGridMode);
            
            // 确保视图可见性正确（延迟更新，确保视图已经完全创建）
            viewContent.postDelayed(() -> {
                // The view or fragment may be gone by the time this delayed runnable fires, so
                // every condition is checked again.
                if (viewContent != null && !isDestroyed && getActivity() != null && isAdded()) {
                    updateViewVisibility();
                }
            }, 200);
        }
        // This is the first load for a new view, which is why the first onResume skips
        // refreshData.
        loadUI(handler);

        return viewContent;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("ScheduleFragmentWeekly", "onResume - isFirstResume: " + isFirstResume);
        // 同步格子模式状态
        if (sp != null && viewContent != null) {
            // Another screen may have changed the stored mode while this fragment was paused, so
            // only a difference triggers a view update.
            boolean savedMode = sp.isEightGridMode();
            if (savedMode != isEightGridMode) {
                isEightGridMode = savedMode;
                viewContent.post(() -> {
                    if (viewContent != null && !isDestroyed) {
                        updateViewVisibility();
                    }
                });
            }
        }
        // Skips reloading right after onCreateView; the flag is cleared 200 ms later, so
        // onHiddenChanged and setUserVisibleHint also skip refreshes during that window.
        if (isFirstResume) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                isFirstResume = false;
                Log.i("ScheduleFragmentWeekly", "onResume - 延迟设置isFirstResume为false");
            }, 200);
            Log.i("ScheduleFragmentWeekly", "onResume - 跳过第一次加载");
            return;
        }
        Log.i("ScheduleFragmentWeekly", "onResume - 刷新数据");
        refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("ScheduleFragmentWeekly", "onHiddenChanged - hidden: " + hidden + ", isFirstResume: " + isFirstResume);
        // Reloads only when the fragment is shown again and past its first resume, avoiding a load
        // on top of the initial one.
        if (!hidden && !isFirstResume) {
            refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("ScheduleFragmentWeekly", "setUserVisibleHint - isVisibleToUser: " + isVisibleToUser
                + ", isFirstResume: " + isFirstResume + ", viewContent: " + (viewContent != null));
        // Needs an inflated view, because refreshData would otherwise do nothing.
        if (isVisibleToUser && viewContent != null) {
            if (!isFirstResume) {
                Log.i("ScheduleFragmentWeekly", "setUserVisibleHint - 触发刷新数据");
                refreshData();
                return;
            }
            Log.i("ScheduleFragmentWeekly", "setUserVisibleHint - 跳过第一次可见时的刷新");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("ScheduleFragmentWeekly", "onDestroy - 清理资源");
        // Set first so that delayed runnables see it and stop touching views.
        isDestroyed = true;
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Passing null removes every pending callback and message on these handlers, so no
            // queued load result reaches this fragment after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerI != null) {
            handlerI.removeCallbacksAndMessages(null);
        }
        if (executorService != null && !executorService.isShutdown()) {
            // shutdownNow interrupts a running read and drops queued ones; the executor is not
            // restarted here.
            executorService.shutdownNow();
        }
    }

    private void refreshData() {
        // Loading is pointless before onCreateView has created the views the Handler fills.
        if (viewContent != null && mood_rv_img_shop != null) {
            Log.i("ScheduleFragmentWeekly", "refreshData - 开始刷新数据，viewWeek: " + viewWeek);
            loadUI(handler);
        }
    }

    // 根据格子模式切换两个滚动视图的可见性
    private void updateViewVisibility() {
        // Can be called from public setters at any time, so it does nothing once the fragment is
        // detached or destroyed.
        if (getActivity() != null && !isDetached() && isAdded() && !isDestroyed) {
            if (isEightGridMode) {
                if (reboundScrollView != null) {
                    reboundScrollView.setVisibility(View.GONE);
                }
                if (reboundScrollViewEightGrid != null) {
                    reboundScrollViewEightGrid.setVisibility(View.VISIBLE);
                    // Grid content is rebuilt 100 ms after the grid becomes visible, from whatever
                    // the model list holds at that moment.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (getActivity() != null && !isDetached() && isAdded() && !isDestroyed) {
                            loadEightGridData();
                        }
                    }, 100);
                }
            } else {
                if (reboundScrollViewEightGrid != null) {
                    reboundScrollViewEightGrid.setVisibility(View.GONE);
                }
                if (reboundScrollView != null) {
                    reboundScrollView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only switches grid mode on; it does nothing when grid mode is already on.
     */
    public void ensureEightGridMode() {
        if (!isEightGridMode) {
            isEightGridMode = true;
            if (sp != null) {
                sp.setEightGridMode(true);
            }
            updateViewVisibility();
        }
    }

    /**
     * Persists the mode and updates the views only when the value changes.
     */
    public void setEightGridMode(boolean isEightGridMode) {
        if (this.isEightGridMode != isEightGridMode) {
            this.isEightGridMode = isEightGridMode;
            if (sp != null) {
                sp.setEightGridMode(isEightGridMode);
            }
            updateViewVisibility();
        }
    }

    /**
     * Unlike the setters, this always persists the mode and refreshes the views.
     */
    public void toggleEightGridMode() {
        isEightGridMode = !isEightGridMode;
        if (sp != null) {
            sp.setEightGridMode(isEightGridMode);
        }
        updateViewVisibility();
    }

    public void loadEightGridData() {
        if (rvEightGridWeekly == null) {
            return;
        }
        List<ScheduleMonthDataModel> dataList;
        // Copies under the lock, so the adapter keeps a stable list even if a reload clears the
        // shared one afterwards.
        synchronized (dataLock) {
            dataList = new ArrayList<>(scheduleMonthDataModelLists);
        }
        Log.i("ScheduleFragmentWeekly", "loadEightGridData - 数据大小: " + dataList.size());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (rvEightGridWeekly != null && getActivity() != null && !isDetached() && isAdded()) {
                EightGridAdapter eightGridAdapter = new EightGridAdapter(dataList);
                // Lays the grid out in two columns.
                GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
                rvEightGridWeekly.setLayoutManager(manager);
                rvEightGridWeekly.setAdapter(eightGridAdapter);
                // 移除旧的分割线后重新添加虚线分割线
                for (int i = rvEightGridWeekly.getItemDecorationCount() - 1; i >= 0; i--) {
                    rvEightGridWeekly.removeItemDecorationAt(i);
                }
                rvEightGridWeekly.addItemDecoration(new DashedGridItemDecoration(getActivity()));
                Log.i("ScheduleFragmentWeekly", "loadEightGridData - Adapter已更新");
            }
        });
    }

    /**
     * Names are ordered to match Calendar.DAY_OF_WEEK, where 1 is Sunday.
     */
    public String dateToWeekCa(Date date) {
        String[] weekDays = {getResources().getString(R.string.Sunday), getResources().getString(R.string.Monday),
                getResources().getString(R.string.Tuesday), getResources().getString(R.string.Wednesday),
                getResources().getString(R.string.Thursday), getResources().getString(R.string.Friday),
                getResources().getString(R.string.Saturday)};
        Calendar calendar = Calendar.getInstance();
        // A null date makes setTime throw, which is caught here, so the result falls back to the
        // current day.
        try {
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, a Wednesday gives DAY_OF_WEEK 4, so index 3 selects the Wednesday string.
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDays[index < 0 ? 0 : index];
    }

    // 从周起始日期（yyyy-MM-dd）起取连续 7 天，并记录今天所在的位置
    public List<String> getFweekDayLists(String weekStartDate) {
        List<String> dayList = new ArrayList<>();
        // Requires at least ten characters; the year, month and day are read from positions 0–3,
        // 5–6 and 8–9, and non-digits there throw NumberFormatException.
        if (weekStartDate != null && weekStartDate.length() > 9) {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes the time fields, so each formatted day depends only on the date.
            calendar.clear();
            calendar.set(Calendar.YEAR, Integer.parseInt(weekStartDate.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(weekStartDate.substring(5, 7)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(weekStartDate.substring(8, 10)));
            String today = dateFormatYYYYMMDD.format(Long.valueOf(System.currentTimeMillis()));
            for (int i = 0; i < 7; i++) {
                String day = dateFormatYYYYMMDD.format(calendar.getTime());
                dayList.add(day);
                if (today.equals(day)) {
                    // One-based, so if today is the third day, datePosition becomes 3; if today is
                    // not in the week, the value is left unchanged.
                    datePosition = i + 1;
                }
                // Adding to DAY_OF_MONTH rolls over into the next month or year, so a week that
                // crosses a month boundary stays continuous.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return dayList;
    }

    /**
     * Sticky, so the last notice posted before registration is replayed; delivered on the main
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(ScheduleNoticeEvent event) {
        Log.i("viewMonth444", String.valueOf(event.getExchangeEventMsg()));
        // "background" reloads through handlerI; the switch below has no case for it, so it falls
        // through to default.
        if (event.getExchangeEventMsg().equals("background")) {
            loadUI(handlerI);
        }
        switch (event.getExchangeEventMsg()) {
            case "updateSchedule11":
            case "updateSchedule22":
            case "updateSchedule23":
            case "updateSchedule24":
            case "updateSchedule25":
            case "updateSchedule26":
            case "updateSchedule27":
            case "updateSchedule44":
            case "updateSchedule55":
            case "updateSchedule56":
            case "updateSchedule58":
            case "updateSchedule66":
            case "updateSchedule75":
            case "updateSchedule77":
            case "updateSchedule88":
            case "updateSchedule99":
            case "updateSchedule2":
            case "updateSchedule3":
            case "updateSchedule7":
                // These size reads happen outside dataLock and are used only for logging.
                Log.i("viewMonth34343444", String.valueOf(scheduleMonthDataModelLists.size()));
                Log.i("viewMonth4445", String.valueOf(scheduleMonthDataModelLists.size()));
                // Cleared under the lock before reloading, even though loadUI clears the list
                // again.
                synchronized (dataLock) {
                    scheduleMonthDataModelLists.clear();
                }
                loadUI(handlerI);
                break;
            // Week and month task notices reload without the extra clear, relying on loadUI to
            // clear.
            case "todoWeekTask":
                loadUI(handlerI);
                break;
            case "todoMonthTask":
                loadUI(handlerI);
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the handler field, so each caller picks which Handler receives the
     * completion message.
     */
    public void loadUI(Handler handler) {
        Log.i("ScheduleFragmentWeekly", "loadUI - 开始加载UI，viewWeek: " + viewWeek);
        
        // 检查viewWeek是否有效
        if (viewWeek == null || viewWeek.isEmpty()) {
            Log.w("ScheduleFragmentWeekly", "loadUI - viewWeek为空，跳过数据加载");
            return;
        }
        
        // Clearing happens on the calling thread, so grid snapshots taken after this point are
        // empty until the Handler refills the list.
        synchronized (dataLock) {
            int sz = scheduleMonthDataModelLists.size();
            scheduleMonthDataModelLists.clear();
            Log.i("ldlldldld", "daaaaaa" + sz);
        }
        
        // These lists are cleared here, and the background task then replaces both references with
        // the database results.
        repeatDataRecords.clear();
        scheduleDataRecordLists.clear();
        ensureExecutor();
        executorService.execute(new Runnable() { // 在线程池中读取数据库
            @Override
            public void run() {
                // Reset before each load, so a week that does not contain today ends with position
                // 0.
                datePosition = 0;
                // The theme index is read from preferences on the background thread alongside the
                // records.
                ps = sp.getThemeStyle();
                scheduleDataRecordLists = moodDao.findAllScheduleRecord(); // 读取数据库拿到每条日程记录
                repeatDataRecords = moodDao.findAllRepeatRecord(); // 读取数据库拿到每条重复记录

                // The Bundle is empty, so the receiving Handler reads the refreshed fields rather
                // than the message.
                Message msg = Message.obtain();
                Bundle b = new Bundle(); // 封装包裹
                msg.setData(b);
                // 发送信息回到主界面
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Debounce window in milliseconds for adding a task. With the last accepted tap at 1000 ms, a
     * tap at 1300 ms (300 < 500) is ignored and one at 1600 ms is accepted.
     */
    private static final long ADD_TASK_CLICK_DELAY = 500;

/*
 * Renders one week of schedule entries as a grid of day cells, each with a date header, an
 * optional day title and a list of task rows built in code. onBindViewHolder fills a cell from a
 * ScheduleMonthDataModel and calls createTaskItemView for each record. A tap on the header or on
 * empty list space goes to handleAddTaskClick, and a tap on a row or its icon goes to
 * handleEightGridTaskClick. Both handlers parse the cell's yyyy-MM-dd date, store it in sp, and
 * move MainActivity's current day and week before calling into the activity. The task handler also
 * copies the record into the activity's moodDataRecordALLa.
 */
    /**
     * Binds up to seven day cells; rows are rebuilt from scratch on every bind instead of being
     * recycled per task.
     */
    public class EightGridAdapter extends RecyclerView.Adapter<EightGridAdapter.ViewHolder> {
        private List<ScheduleMonthDataModel> dataList;

        public EightGridAdapter(List<ScheduleMonthDataModel> dataList) {
            // A null list becomes empty, so the size check in onBindViewHolder never dereferences
            // null.
            this.dataList = dataList != null ? dataList : new ArrayList<>();
        }

        /**
         * Holds the fixed views of one day cell, looked up once when the holder is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout dateHeader;
            TextView tvDateDay;
            TextView tvDateWeek;
            TextView taskTitle;
            LinearLayout taskListContainer;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                dateHeader = itemView.findViewById(R.id.date_header);
                tvDateDay = itemView.findViewById(R.id.tv_date_day);
                tvDateWeek = itemView.findViewById(R.id.tv_date_week);
                taskTitle = itemView.findViewById(R.id.tv_task_title);
                taskListContainer = itemView.findViewById(R.id.task_list_container);
            }
        }

        /**
         * Inflates each grid cell from eight_grid_item using the fragment's activity, so the
         * fragment must be attached when the RecyclerView creates holders.
         */
        @NonNull
        @Override
        public EightGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view itself; the parent is
            // passed only so the layout params from the XML are kept.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.eight_grid_item, parent, false);
            return new EightGridAdapter.ViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // Always exactly eight cells, no matter what data exists; DashedGridItemDecoration
            // uses this count to decide which rows count as last.
            return 8;
        }

        /**
         * Builds one task row: status icon on the left, description to its right, and a faded
         * repeat marker at the right edge. The date argument is the cell's day, which the click
         * handlers receive.
         */
        private View createTaskItemView(TodoDataRecord item, String date) {
            RelativeLayout taskItem = new RelativeLayout(getActivity());
            ViewGroup.MarginLayoutParams taskItemParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The left margin comes from a dimension resource, while the other sizes below are dp
            // values multiplied by density.
            int marginLeft = (int) getActivity().getResources().getDimension(R.dimen.permission_dp_5);
            taskItemParams.setMargins(marginLeft, 0, 0, 0);
            taskItem.setLayoutParams(taskItemParams);
            // These paddings are raw pixels and are not scaled by density.
            taskItem.setPadding(0, 4, 0, 4);

            ImageView iconView = new ImageView(getActivity());
            // The icon needs an id because the text's RIGHT_OF rule refers to it.
            iconView.setId(View.generateViewId());
            // Converts 22dp to pixels by truncation, for example a density of 2.75 gives 60.5,
            // stored as 60.
            int iconSize = (int) (getActivity().getResources().getDisplayMetrics().density * 22);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            iconView.setLayoutParams(iconParams);

            ImageView repeatIcon = new ImageView(getActivity());
            int repeatIconSize = (int) (getActivity().getResources().getDisplayMetrics().density * 17);
            RelativeLayout.LayoutParams repeatIconParams = new RelativeLayout.LayoutParams(repeatIconSize, repeatIconSize);
            repeatIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            repeatIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            int repeatIconMarginRight = (int) (getActivity().getResources().getDisplayMetrics().density * 2);
            repeatIconParams.setMargins(0, 0, repeatIconMarginRight, 0);
            repeatIcon.setLayoutParams(repeatIconParams);
            // The repeat marker starts hidden at 30% opacity and is shown only when the repeat
            // label check below matches.
            repeatIcon.setAlpha(0.3f);
            repeatIcon.setBackgroundResource(R.drawable.task_repeat);
            repeatIcon.setVisibility(View.GONE);

            TextView textView = new TextView(getActivity());
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            int textMarginLeft = (int) (getActivity().getResources().getDisplayMetrics().density * 3);
            int textMarginRight = (int) (getActivity().getResources().getDisplayMetrics().density * 14);
            textParams.setMargins(textMarginLeft, 0, textMarginRight, 0);
            textView.setLayoutParams(textParams);
            textView.setTextSize(16);
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            // The stored status may be a text label or a code, so it is normalized to the codes
            // "0" to "4" before the switches below.
            String taskStatus = getTaskStatusValueForEightGrid(item.getTaskStatus());

            int iconRes = R.drawable.task_incomplete;
            int textColor = getActivity().getResources().getColor(R.color.main_bottom_bg);
            // Finished, cancelled and moved entries get a faded icon
            float iconAlpha = 1.0f;
            // A null or unknown mode keeps the defaults (incomplete icon, main text colour, full
            // opacity), as does any status a mode has no case for.
            String taskMode = item.getTaskMode();
            if (taskMode != null) {
                switch (taskMode) {
                    case "task":
                        switch (taskStatus) {
                            case "0":
                                iconRes = R.drawable.task_inprogress;
                                break;
                            case "1":
                                iconRes = R.drawable.task_incomplete;
                                break;
                            case "2":
                                iconRes = R.drawable.task_complete;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                            case "3":
                                iconRes = R.drawable.task_cancel;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                            case "4":
                                iconRes = R.drawable.forward;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                        }
                        break;
                    // Reservations and events have no "0" case, so an in-progress status keeps the
                    // default incomplete icon.
                    case "reservation":
                        switch (taskStatus) {
                            case "1":
                                iconRes = R.drawable.appointment_incomplete;
                                break;
                            case "2":
                                iconRes = R.drawable.appointment_complete;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                            case "3":
                                iconRes = R.drawable.appointment_cancel;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                            case "4":
                                iconRes = R.drawable.forward;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                        }
                        break;
                    case "event":
                        switch (taskStatus) {
                            case "1":
                                iconRes = R.drawable.event_incomplete;
                                break;
                            case "2":
                                iconRes = R.drawable.event_complete;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                            case "3":
                                iconRes = R.drawable.event_cancel;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                            case "4":
                                iconRes = R.drawable.forward;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                        }
                        break;
                    // Notes use one icon whatever their status and are never greyed out.
                    case "note":
                        iconRes = R.drawable.note;
                        break;
                }
            }

            iconView.setBackgroundResource(iconRes);
            iconView.setAlpha(iconAlpha);
            // A null description shows as empty text.
            textView.setText(item.getMooddescribe() != null ? item.getMooddescribe() : "");
            textView.setTextColor(textColor);

            // The marker appears when re2 contains the repeat label anywhere in its text, not only
            // when it equals it.
            if (item.getRe2() != null && item.getRe2().contains("重复")) {
                repeatIcon.setVisibility(View.VISIBLE);
            }

            // The icon is added before the text, and the text's RIGHT_OF rule positions it
            // relative to the icon's id.
            taskItem.addView(iconView);
            taskItem.addView(textView);
            taskItem.addView(repeatIcon);

            // Tapping the icon completes the task directly; tapping elsewhere opens it
            int iconId = iconView.getId();
            iconView.setOnClickListener(v -> handleEightGridTaskClick(item, iconId, date));

            // The row and its text view both pass -1, so tapping either one opens the entry for
            // editing.
            taskItem.setOnClickListener(v -> handleEightGridTaskClick(item, -1, date));
            textView.setOnClickListener(v -> handleEightGridTaskClick(item, -1, date));

            return taskItem;
        }

        /**
         * Static entry point taking the adapter explicitly; the touch listener below uses it to
         * reach handleAddTaskClick.
         */
        public static void dispatchAddTaskClick(EightGridAdapter adapter, String date) {
            adapter.handleAddTaskClick(date);
        }

        /**
         * Maps status labels to codes: 未完成 to "1", 完成 to "2", 取消 to "3", 迁移 to "4", 进行中 to "0",
         * and null to "1". Any other value, such as an already numeric "2", is returned unchanged.
         */
        private String getTaskStatusValueForEightGrid(String chineseValue) {
            if (chineseValue == null) return "1";
            switch (chineseValue) {
                case "未完成":
                    return "1";
                case "完成":
                    return "2";
                case "取消":
                    return "3";
                case "迁移":
                    return "4";
                case "进行中":
                    return "0";
                default:
                    return chineseValue;
            }
        }

        private void handleAddTaskClick(String date) {
            // The handler does nothing without a date, an attached activity or parentActivity.
            if (date == null || getActivity() == null || parentActivity == null) return;

            // Ignore repeated taps within a short interval
            long currentTime = System.currentTimeMillis();
            // The last accepted tap time is kept on the fragment in lastAddTaskClickTime, so
            // the window is shared by all cells of this fragment.
            if (currentTime - lastAddTaskClickTime < ADD_TASK_CLICK_DELAY) {
                return;
            }
            // The time is recorded before parsing, so a tap whose date fails to parse still starts
            // a new 500 ms window.
            lastAddTaskClickTime = currentTime;

            try {
                // Parsing comes before any state is written, so a malformed date throws before sp
                // or the activity change and leaves them as they were.
                Date parsedDate = dateFormatYYYYMMDD.parse(date);
                sp.setSearchBtwLeftTime(date);
                parentActivity.cur = parsedDate.getTime();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parsedDate);
                // Moves the calendar to the Monday of the week containing the parsed day, as the
                // calendar's week rules define it, and passes that instant to updateCurWeek.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                long mondayTime = calendar.getTimeInMillis();
                parentActivity.updateCurWeek(mondayTime);
                // Resets the status filter to "1" and both view modes to MOOD before
                // taskDataInitSCHE is called, so the activity holds all of them when that call
                // runs.
                parentActivity.taskStatus = "1";
                parentActivity.todoWeekMode = "MOOD";
                parentActivity.todoMonthMode = "MOOD";
                parentActivity.taskDataInitSCHE();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens or completes a tapped entry. A date is parsed first to move the activity's day and
         * week, then the record is copied into the activity's edit state, then one of two activity
         * methods is called. iconResId is a view id used as a flag: -1 means a row tap.
         */
        private void handleEightGridTaskClick(TodoDataRecord item, int iconResId, String parentDate) {
            if (item == null || getActivity() == null) return;

            // The cell's date wins over the record's own date. For a repeating entry this is the
            // date of the day that was tapped.
            String targetDate = parentDate != null ? parentDate : item.getDate();
            // Without any date, navigation is skipped but the entry is still loaded and opened. A
            // parse failure is only printed and likewise goes on to open the entry.
            if (targetDate != null) {
                try {
                    Date parsedDate = dateFormatYYYYMMDD.parse(targetDate);
                    sp.setSearchBtwLeftTime(targetDate);
                    parentActivity.cur = parsedDate.getTime();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(parsedDate);
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    long mondayTime = calendar.getTimeInMillis();
                    parentActivity.updateCurWeek(mondayTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            parentActivity.todoWeekMode = "MOOD";
            parentActivity.todoMonthMode = "MOOD";
            parentActivity.modifyMode = "update";
            // The record itself is kept by reference, and its fields are also copied one by one
            // into moodDataRecordALLa.
            parentActivity.scheduleDataRecordAlla = item;
            parentActivity.moodDataRecordALLa.setId(item.getId());
            parentActivity.moodDataRecordALLa.setAddnewtime(item.getAddnewtime());
            parentActivity.moodDataRecordALLa.setImgInfoModels(item.getImgInfoModels());
            parentActivity.moodDataRecordALLa.setModifytime(item.getModifytime());
            parentActivity.moodDataRecordALLa.setMonthandweek(item.getMonthandweek());
            parentActivity.moodDataRecordALLa.setMonthandyear(item.getMonthandweek());
            parentActivity.moodDataRecordALLa.setMooddescribe(item.getMooddescribe());
            parentActivity.moodDataRecordALLa.setMoodffheight(item.getMoodffheight());
            parentActivity.moodDataRecordALLa.setMoodid(item.getMoodid());
            parentActivity.moodDataRecordALLa.setMoodimg(item.getMoodimg());
            parentActivity.moodDataRecordALLa.setMoodnowtime(item.getMoodnowtime());
            parentActivity.moodDataRecordALLa.setMoodreserve1(item.getMoodreserve1());
            parentActivity.moodDataRecordALLa.setMoodreserve2(item.getMoodreserve2());
            parentActivity.moodDataRecordALLa.setMoodreserve3(item.getMoodreserve3());
            parentActivity.moodDataRecordALLa.setMoodreserve4(item.getMoodreserve4());
            parentActivity.moodDataRecordALLa.setMoodreserve5(item.getMoodreserve5());
            // The date stored for editing is targetDate, not item.getDate(), so it matches the day
            // that was navigated to.
            parentActivity.moodDataRecordALLa.setDate(targetDate);
            parentActivity.moodDataRecordALLa.setRepeatContent(item.getRepeatContent());
            parentActivity.moodDataRecordALLa.setTaskStatus(item.getTaskStatus());
            parentActivity.moodDataRecordALLa.setTaskMode(item.getTaskMode());
            parentActivity.moodDataRecordALLa.setCurrentRepeatPosition(item.getCurrentRepeatPosition());
            parentActivity.moodDataRecordALLa.setAddTaskTime(item.getAddTaskTime());
            parentActivity.moodDataRecordALLa.setRepeatDate(item.getRepeatDate());
            parentActivity.moodDataRecordALLa.setRe1(item.getRe1());
            parentActivity.moodDataRecordALLa.setRe2(item.getRe2());
            parentActivity.moodDataRecordALLa.setRe3(item.getRe3());
            parentActivity.moodDataRecordALLa.setRe4(item.getRe4());
            parentActivity.moodDataRecordALLa.setRe5(item.getRe5());
            parentActivity.moodDataRecordALLa.setSubTag(item.getSubTag());
            // Only a subTag exactly equal to "sub" sets the sub group; anything else clears it to
            // null.
            parentActivity.subGroup = "sub".equals(item.getSubTag()) ? "sub" : null;

            // A tap on the icon marks the entry done without opening it; any other tap loads the
            // editor.
            if (iconResId != -1) {
                parentActivity.completeTaskDirect();
            } else {
                parentActivity.taskTagDataInit();
            }
        }

        /**
         * Fills one day cell. Holders are reused, so every view's visibility, children and
         * listeners are set again on each bind.
         */
        @Override
        public void onBindViewHolder(@NonNull ScheduleFragmentWeekly.EightGridAdapter.ViewHolder holder, int position) {
            // Removing old rows first keeps a recycled holder from showing another day's tasks.
            holder.taskListContainer.removeAllViews();

            // Only the first seven positions show a day. Any later cell, for example the eighth of
            // an eight-cell grid, is blanked.
            if (position >= 7) {
                holder.dateHeader.setVisibility(View.GONE);
                holder.taskTitle.setVisibility(View.GONE);
                holder.taskListContainer.setVisibility(View.GONE);
                return;
            }

            // A week with fewer than seven entries leaves the remaining cells blank instead of
            // reading past the list.
            if (position >= dataList.size()) {
                holder.dateHeader.setVisibility(View.GONE);
                holder.taskTitle.setVisibility(View.GONE);
                holder.taskListContainer.setVisibility(View.GONE);
                return;
            }

            holder.dateHeader.setVisibility(View.VISIBLE);
            holder.taskListContainer.setVisibility(View.VISIBLE);

            holder.taskListContainer.setClickable(true);
            holder.taskListContainer.setFocusable(true);

            ScheduleMonthDataModel data = dataList.get(position);
            String date = data.getDate();
            List<TodoDataRecord> taskList = data.getList();

            if (date != null) {
                try {
                    ParsePosition parsePosition = new ParsePosition(0);
                    // This overload returns null instead of throwing on a bad string.
                    // setTime(null) then throws, and the catch shows the raw date text.
                    Date parsedDate = dateFormatYYYYMMDD.parse(date, parsePosition);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(parsedDate);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    holder.tvDateDay.setText(String.valueOf(day));

                    String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives
                    // indexes 0 to 6: Sunday selects 周日 and Saturday 周六.
                    int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    holder.tvDateWeek.setText(weekDays[weekDay]);
                } catch (Exception e) {
                    holder.tvDateDay.setText(date);
                    holder.tvDateWeek.setText("");
                }
            }

            // Each record becomes either the cell's title or a task row. If several records carry
            // the title marker, the last one's text is shown.
            if (taskList != null && !taskList.isEmpty()) {
                String title = null;
                for (TodoDataRecord item : taskList) {
                    // A record whose modify time carries the "TODOTITLE" prefix holds the day's title
                    if (item.getModifytime() != null && item.getModifytime().contains("TODOTITLE")) {
                        title = item.getModifytime().substring(9);
                        holder.taskTitle.setVisibility(View.VISIBLE);
                        holder.taskTitle.setText(title);
                    } else {
                        View taskItemView = createTaskItemView(item, date);
                        holder.taskListContainer.addView(taskItemView);
                    }
                }

                // The title is hidden when no record carried the marker, clearing any title left
                // from a recycled bind.
                if (title == null) {
                    holder.taskTitle.setVisibility(View.GONE);
                }
            } else {
                holder.taskTitle.setVisibility(View.GONE);
            }

            // Tapping the date header adds a task for this cell's day, subject to the same
            // debounce.
            holder.dateHeader.setOnClickListener(v -> handleAddTaskClick(date));

            // A tap on the empty part of the list (outside any task row) adds a task for that day
            holder.taskListContainer.setOnTouchListener(new View.OnTouchListener() {
                // Carries the result of the ACTION_DOWN hit test over to the matching ACTION_UP;
                // each bind installs a fresh listener, so nothing carries over between binds.
                private boolean shouldHandleClick = false;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();

                        boolean clickedOnChild = false;
                        // Event coordinates are relative to the container, as are the children's
                        // bounds, so a point inside a row's left/top/right/bottom counts as a hit.
                        // A row's left margin lies outside its bounds and counts as empty space.
                        for (int i = 0; i < holder.taskListContainer.getChildCount(); i++) {
                            View child = holder.taskListContainer.getChildAt(i);
                            if (x >= child.getLeft() && x <= child.getRight() &&
                                    y >= child.getTop() && y <= child.getBottom()) {
                                clickedOnChild = true;
                                break;
                            }
                        }

                        shouldHandleClick = !clickedOnChild;
                        // Returning false on down lets the container handle the touch normally.
                        return false;
                    }

                    // Only an up that follows a down on empty space adds a task. It then consumes
                    // the event by returning true.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (shouldHandleClick) {
                            EightGridAdapter.dispatchAddTaskClick(EightGridAdapter.this, date);
                            shouldHandleClick = false;
                            return true;
                        }
                        // Resetting on any other up keeps a stale flag from firing on a later
                        // gesture.
                        shouldHandleClick = false;
                    }

                    return false;
                }
            });

            // Clickable and focusable are set again after the listener, just as they were before
            // it.
            holder.taskListContainer.setClickable(true);
            holder.taskListContainer.setFocusable(true);
        }

    }

    /**
     * Callback for taps inside imgAdapterinner rows; it receives a RecyclerView, the tapped child
     * view (icon or content block) and the adapter position captured when the row was bound.
     */
    public interface OnItemClickListenerInner {
        void onItemClickInner(RecyclerView recyclerView, View view, int position);
    }

    /**
     * Draws dashed lines between grid cells on the canvas under the children instead of reserving
     * gaps, so the cells stay flush against each other.
     */
    public static class DashedGridItemDecoration extends RecyclerView.ItemDecoration {
        private Paint paint = new Paint();
        private float dashWidth; // 虚线宽度
        private float dashGap;   // 虚线间隙
        private int strokeWidth; // 线条宽度

        /**
         * Sets up one shared Paint per decoration; dash length, gap and stroke are given in dp and
         * turned into pixels with the screen density.
         */
        public DashedGridItemDecoration(Context context) {
            // 设置画笔属性
            paint.setColor(context.getResources().getColor(R.color.lineGray));
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);

            // 定义虚线参数（按密度缩放）
            dashWidth = 8 * context.getResources().getDisplayMetrics().density;
            dashGap = 4 * context.getResources().getDisplayMetrics().density;
            // The stroke width is truncated to whole pixels, so at density 2.0 the paint uses a
            // 16px dash, 8px gap and 2px stroke, while at density 1.5 the stroke drops to 1px.
            strokeWidth = (int) (1 * context.getResources().getDisplayMetrics().density);

            paint.setStrokeWidth(strokeWidth);
            // The interval array alternates on and off lengths, and phase 0 starts every line with
            // a full dash.
            float[] dashPath = new float[]{dashWidth, dashGap};
            paint.setPathEffect(new DashPathEffect(dashPath, 0));
        }

        /**
         * Zero offsets mean the lines are painted over the shared cell edges, not in separate
         * gutters.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 不设置边距
            outRect.set(0, 0, 0, 0);
        }

        /**
         * onDraw runs before the children draw, so the lines sit beneath the cell content.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The cast requires a GridLayoutManager; the null check only covers a RecyclerView
            // with no layout manager yet.
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            if (layoutManager == null) {
                return;
            }

            int column = layoutManager.getSpanCount();
            // Only the children currently laid out are visited, so lines are drawn for visible
            // cells, while row math below still uses the adapter's full item count.
            int itemCount = parent.getChildCount();

            for (int i = 0; i < itemCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Children being removed or animated report NO_POSITION and are skipped, since
                // their row and column cannot be worked out.
                int position = parent.getChildAdapterPosition(child);

                if (position == RecyclerView.NO_POSITION) {
                    continue;
                }

                // Margins are added back so the lines follow the outer edge of each cell's layout
                // box.
                int left = child.getLeft() - params.leftMargin;
                int top = child.getTop() - params.topMargin;
                int right = child.getRight() + params.rightMargin;
                int bottom = child.getBottom() + params.bottomMargin;

// 绘制水平虚线（除最后一行）
                if (position / column < (int) Math.ceil((double) parent.getAdapter().getItemCount() / column) - 1) {
                    // Horizontal line under every cell not in the last row: with 8 items and a
                    // span count of 4 there are ceil(8/4)=2 rows, so positions 0–3 (row 0) get a
                    // bottom line and 4–7 do not.
                    c.drawLine(left, bottom, right, bottom, paint);
                }
// 绘制垂直虚线（除最后一列）
                if ((position % column) < (column - 1)) {
                    // Vertical line on the right of every cell not in the last column: with a span
                    // count of 4, position 5 has column 1 and gets one, while positions 3 and 7
                    // (column 3) do not.
                    c.drawLine(right, top, right, bottom, paint);
                }

            }
        }
    }

    public class imgAdapterinner extends RecyclerView.Adapter<imgAdapterinner.ViewHolder> {
        /**
         * Stays null until setOnItemClickListener is called; click handlers read it when tapped,
         * so setting it after binding still takes effect.
         */
        private OnItemClickListenerInner onItemClickListenerInner;

        // 毫秒时间戳转为 HH:mm
        private String formatTime(String millis) {
            // Expects a decimal millisecond string; Long.parseLong throws NumberFormatException on
            // anything else, and the result uses the default locale and time zone.
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Long.parseLong(millis));
        }

        // 任务状态文字转为状态码
        private String getTaskStatusValue(String status) {
            // Turns one of five status words into a code "0" to "4", which the set*View switches
            // compare against; text that matches none is returned unchanged and then matches no
            // case there, and the status must not be null because a switch on a null String throws
            // NullPointerException.
            switch (status) {
                case "取消":
                    return "3";
                case "完成":
                    return "2";
                case "迁移":
                    return "4";
                case "未完成":
                    return "1";
                case "进行中":
                    return "0";
                default:
                    return status;
            }
        }

        // 设置重复图标
        private void handleRepeatIcon(ViewHolder holder, TodoDataRecord data) {
            // The repeat marker may appear anywhere in re2; a null re2 hides the icon as well.
            if (data.getRe2() != null && data.getRe2().contains("重复")) {
                holder.task_repeat_img_rp.setVisibility(View.VISIBLE);
            } else {
                holder.task_repeat_img_rp.setVisibility(View.GONE);
            }
        }

        // 设置任务标题
        private void handleTaskTitle(ViewHolder holder, TodoDataRecord data) {
            if (data.getModifytime() != null && data.getModifytime().contains("TODOTITLE")) {
                holder.task_todo_title_rl.setVisibility(View.VISIBLE);
                // 去掉前缀 "TODOTITLE"
                holder.task_todo_title.setText(data.getModifytime().substring(9));
            } else {
                holder.task_todo_title_rl.setVisibility(View.GONE);
            }
        }

        // 设置时间段，起止相同时只显示一个时间
        private void handleTimeDisplay(ViewHolder holder, TodoDataRecord data) {
            // moodreserve2 holds "start-end" in milliseconds; null or the exact string "0-0" means
            // no time, and the time view is hidden.
            if (data.getMoodreserve2() != null && !"0-0".equals(data.getMoodreserve2())) {
                holder.content_sd_time_TODO.setVisibility(View.VISIBLE);
                // Needs at least two parts after splitting on "-"; with only one part, times[1]
                // throws ArrayIndexOutOfBoundsException.
                String[] times = data.getMoodreserve2().split("-");
                String startTime = formatTime(times[0]);
                String endTime = formatTime(times[1]);
                // Compares the formatted text, not the raw values, so a start and end within the
                // same minute both give "09:30" and show once, while different minutes show
                // "09:30-10:00".
                if (startTime.equals(endTime)) {
                    holder.content_sd_time_TODO.setText(startTime);
                } else {
                    holder.content_sd_time_TODO.setText(startTime + "-" + endTime);
                }
            } else {
                holder.content_sd_time_TODO.setVisibility(View.GONE);
            }
        }

        private void handleTodoContent(ViewHolder holder, TodoDataRecord data, int position) {
            holder.content_TODO.setVisibility(View.VISIBLE);
            holder.task_todo_title_rl.setVisibility(View.GONE);

            // 设置子任务标签
            if ("sub".equals(data.getSubTag())) {
                holder.sub_mar_TODO.setVisibility(View.VISIBLE);
            } else {
                holder.sub_mar_TODO.setVisibility(View.GONE);
            }

            // 设置任务状态和图标
            final String taskStatus = getTaskStatusValue(data.getTaskStatus());

            // Picks the icon set by mode; a mode matching no case leaves icon, text and colour as
            // they were from an earlier bind of this holder.
            switch (data.getTaskMode()) {
                case "reservation":
                    setReservationView(holder, data, taskStatus);
                    break;
                case "note":
                    setNoteView(holder, data);
                    break;
                case "task":
                    setTaskView(holder, data, taskStatus);
                    break;
                case "event":
                    setEventView(holder, data, taskStatus);
                    break;
            }

            // 设置点击事件
            holder.iv_img.setOnClickListener(v -> {
                // The field is copied at click time, so the newest listener is used and a null one
                // makes the tap do nothing.
                OnItemClickListenerInner listener = onItemClickListenerInner;
                if (listener != null) {
                    // The position is the one captured at bind time; if items move without a
                    // rebind it can point at a different record.
                    listener.onItemClickInner(mood_rv_img_shop, holder.iv_img, position);
                }
            });
            holder.content_TODO.setOnClickListener(v -> {
                OnItemClickListenerInner listener = onItemClickListenerInner;
                if (listener != null) {
                    listener.onItemClickInner(mood_rv_img_shop, holder.content_TODO, position);
                }
            });
        }

        /**
         * Events handle codes "1" to "4" only; code "0" (in progress) matches no case and changes
         * nothing.
         */
        private void setEventView(ViewHolder holder, TodoDataRecord data, String status) {
            switch (status) {
                case "1":
                    setTaskIncompleteView(holder, data, R.drawable.event_incomplete);
                    break;
                case "2":
                    setTaskCompleteView(holder, data, R.drawable.event_complete);
                    break;
                case "3":
                    setTaskCancelView(holder, data, R.drawable.event_cancel);
                    break;
                case "4":
                    setTaskForwardView(holder, data, R.drawable.forward);
                    break;
            }
        }

        /**
         * Notes ignore the status code and always use the note icon with the normal text colour.
         */
        private void setNoteView(ViewHolder holder, TodoDataRecord data) {
            holder.innner_mood_name.setText(data.getMooddescribe());
            holder.iv_img.setBackgroundResource(R.drawable.note);
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

        /**
         * Reservations follow the same code-to-view mapping as events, with appointment icons and
         * the shared forward icon for code "4".
         */
        private void setReservationView(ViewHolder holder, TodoDataRecord data, String status) {
            switch (status) {
                case "1":
                    setTaskIncompleteView(holder, data, R.drawable.appointment_incomplete);
                    break;
                case "2":
                    setTaskCompleteView(holder, data, R.drawable.appointment_complete);
                    break;
                case "3":
                    setTaskCancelView(holder, data, R.drawable.appointment_cancel);
                    break;
                case "4":
                    setTaskForwardView(holder, data, R.drawable.forward);
                    break;
            }
        }

        // 已取消：图标半透明，文字灰色并加删除线
        private void setTaskCancelView(ViewHolder holder, TodoDataRecord data, int iconRes) {
            // Cancelled items get the same dimmed icon and grey text as completed ones, plus a
            // strike-through on the text paint.
            holder.innner_mood_name.setText(data.getMooddescribe());
            holder.iv_img.setBackgroundResource(iconRes);
            // Alpha 0.3 is how completed, cancelled and forwarded items are dimmed; the
            // in-progress and incomplete views do not set alpha.
            holder.iv_img.setAlpha(0.3f);
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
            holder.innner_mood_name.setPaintFlags(holder.innner_mood_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        /**
         * Completed view: dimmed icon and grey text, with no strike-through.
         */
        private void setTaskCompleteView(ViewHolder holder, TodoDataRecord data, int iconRes) {
            holder.innner_mood_name.setText(data.getMooddescribe());
            holder.iv_img.setBackgroundResource(iconRes);
            holder.iv_img.setAlpha(0.3f);
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
        }

        /**
         * Forwarded items always use the single forward icon passed by every mode, with dimmed
         * icon and grey text.
         */
        private void setTaskForwardView(ViewHolder holder, TodoDataRecord data, int iconRes) {
            holder.iv_img.setBackgroundResource(iconRes);
            holder.iv_img.setAlpha(0.3f);
            holder.innner_mood_name.setText(data.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
        }

        private void setTaskInProgressView(ViewHolder holder, TodoDataRecord data, int iconRes) {
            holder.iv_img.setBackgroundResource(iconRes);
            holder.innner_mood_name.setText(data.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

        private void setTaskIncompleteView(ViewHolder holder, TodoDataRecord data, int iconRes) {
            holder.iv_img.setBackgroundResource(iconRes);
            holder.innner_mood_name.setText(data.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

        /**
         * Tasks are the only mode that handles code "0", showing the in-progress icon; the other
         * codes map as in events and reservations.
         */
        private void setTaskView(ViewHolder holder, TodoDataRecord data, String status) {
            switch (status) {
                case "0":
                    setTaskInProgressView(holder, data, R.drawable.task_inprogress);
                    break;
                case "1":
                    setTaskIncompleteView(holder, data, R.drawable.task_incomplete);
                    break;
                case "2":
                    setTaskCompleteView(holder, data, R.drawable.task_complete);
                    break;
                case "3":
                    setTaskCancelView(holder, data, R.drawable.task_cancel);
                    break;
                case "4":
                    setTaskForwardView(holder, data, R.drawable.forward);
                    break;
            }
        }

        /**
         * Reads iconlist's size on every call, so the count always follows the current
         * list without a separate copy.
         */
        @Override
        public int getItemCount() {
            return iconlist.size();
        }

        /**
         * Replaces any earlier listener; passing null turns the row taps off.
         */
        public void setOnItemClickListener(OnItemClickListenerInner onItemClickListenerInner) {
            this.onItemClickListenerInner = onItemClickListenerInner;
        }

        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TodoDataRecord data = iconlist.get(position);
            handleTaskTitle(holder, data);
            handleRepeatIcon(holder, data);
            if (data.getMoodimg() != null && data.getMoodimg().contains("TODOCONTENT")) {
                handleTodoContent(holder, data, position);
            }
            handleTimeDisplay(holder, data);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row inflates schedule_item_month, which must contain every id the ViewHolder
            // looks up.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_item_month, parent, false);
            return new ViewHolder(v);
        }

        /**
         * Holds the row's views, found once; the bind methods above show, hide and restyle these
         * directly.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View myView;
            TextView tv_name;
            ImageView iv_img;
            TextView innner_mood_name;
            ImageView task_repeat_img_rp;
            RelativeLayout task_todo_title_rl;
            TextView task_todo_title;
            TextView sub_mar_TODO;
            RelativeLayout content_TODO;
            TextView content_sd_time_TODO;

            public ViewHolder(View myView) {
                super(myView);
                this.myView = myView;
                tv_name = myView.findViewById(R.id.tv_name1);
                iv_img = myView.findViewById(R.id.iv_img1);
                innner_mood_name = myView.findViewById(R.id.innner_mood_name);
                task_repeat_img_rp = myView.findViewById(R.id.task_repeat_img_rp);
                task_todo_title_rl = myView.findViewById(R.id.task_todo_title_rl);
                task_todo_title = myView.findViewById(R.id.task_todo_title);
                sub_mar_TODO = myView.findViewById(R.id.sub_mar_TODO);
                content_TODO = myView.findViewById(R.id.content_TODO);
                content_sd_time_TODO = myView.findViewById(R.id.content_sd_time_TODO);
            }
        }
    }

    /**
     * Keeps no list of its own. Every count, type and bind call reads weekDisplayList again,
     * so positions stay consistent only while that list is unchanged between calls.
     */
    public class imgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Set through setOnItemClickListener. While it is null, date clicks do nothing at all.
         */
        private BackgroundActivity.OnItemClickListener onItemClickListener;

        /**
         * Reads the string as epoch milliseconds and formats it as hour:minute in the default
         * zone. For example, "3600000" gives "01:00" in a UTC zone. A non-numeric string throws
         * NumberFormatException.
         */
        private String formatTime(String dateTime) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Long.valueOf(Long.parseLong(dateTime)));
        }

        /**
         * moodreserve2 holds "start-end" as two millisecond values. Null or "0-0" hides the time
         * view. If both ends fall in the same minute, one time is shown. In UTC, "3600000-3660000"
         * shows "01:00-01:01" and "3600000-3600000" shows "01:00". A value with no '-' throws
         * ArrayIndexOutOfBoundsException at words[1].
         */
        private void handleTimeDisplay(TaskViewHolder holder, TodoDataRecord item) {
            if (item.getMoodreserve2() == null || "0-0".equals(item.getMoodreserve2())) {
                holder.content_sd_time_TODO.setVisibility(View.GONE);
                return;
            }
            holder.content_sd_time_TODO.setVisibility(View.VISIBLE);
            String[] words = item.getMoodreserve2().split("-");
            String formattedStart = formatTime(words[0]);
            String formattedEnd = formatTime(words[1]);
            if (formattedStart.equals(formattedEnd)) {
                holder.content_sd_time_TODO.setText(formattedStart);
            } else {
                holder.content_sd_time_TODO.setText(formattedStart + "-" + formattedEnd);
            }
        }

    /**
     * Maps the five status labels to the codes "0" to "4" that setTaskView switches on. Null
     * becomes "1". Any other string is returned unchanged, so a value already in code form passes
     * through.
     */
    private String getTaskStatusValue(String moodImg) {
        if (moodImg == null) return "1";
        switch (moodImg) {
            case "完成": return "2";
            case "进行中": return "0";
            case "未完成": return "1";
            case "取消": return "3";
            case "迁移": return "4";
            default: return moodImg;
        }
    }

        /**
         * Sets the icon and shows the description in main_bottom_bg. Alpha and paint flags are
         * left as the bind has reset them.
         */
        private void setTaskIncompleteView(TaskViewHolder holder, TodoDataRecord item, int drawableResId) {
            holder.iv_img1.setBackgroundResource(drawableResId);
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

        private void setTaskInProgressView(TaskViewHolder holder, TodoDataRecord item, int drawableResId) {
            holder.iv_img1.setBackgroundResource(drawableResId);
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

        /**
         * Dims the icon to 30% opacity and turns the text gray75.
         */
        private void setTaskCompleteView(TaskViewHolder holder, TodoDataRecord item, int drawableResId) {
            holder.iv_img1.setBackgroundResource(drawableResId);
            holder.iv_img1.setAlpha(0.3f);
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
        }

        /**
         * Same look as the completed style plus strike-through, added to the existing paint flags.
         */
        private void setTaskCancelView(TaskViewHolder holder, TodoDataRecord item, int drawableResId) {
            holder.iv_img1.setBackgroundResource(drawableResId);
            holder.iv_img1.setAlpha(0.3f);
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
            holder.innner_mood_name.setPaintFlags(holder.innner_mood_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        /**
         * Same look as the completed style, only with the drawable passed in.
         */
        private void setTaskForwardView(TaskViewHolder holder, TodoDataRecord item, int drawableResId) {
            holder.iv_img1.setBackgroundResource(drawableResId);
            holder.iv_img1.setAlpha(0.3f);
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
        }

        /**
         * Chooses the task drawable for each status code. Any code outside "0" to "4" leaves the
         * icon and text as they were last bound.
         */
        private void setTaskView(TaskViewHolder holder, TodoDataRecord item, String status) {
            switch (status) {
                case "1":
                    setTaskIncompleteView(holder, item, R.drawable.task_incomplete);
                    break;
                case "2":
                    setTaskCompleteView(holder, item, R.drawable.task_complete);
                    break;
                case "3":
                    setTaskCancelView(holder, item, R.drawable.task_cancel);
                    break;
                case "0":
                    setTaskInProgressView(holder, item, R.drawable.task_inprogress);
                    break;
                case "4":
                    setTaskForwardView(holder, item, R.drawable.forward);
                    break;
            }
        }

        /**
         * Like setTaskView but with event drawables. Only codes "1" to "4" are handled, so any
         * other code, "0" included, changes nothing.
         */
        private void setEventView(TaskViewHolder holder, TodoDataRecord item, String status) {
            switch (status) {
                case "1":
                    setTaskIncompleteView(holder, item, R.drawable.event_incomplete);
                    break;
                case "2":
                    setTaskCompleteView(holder, item, R.drawable.event_complete);
                    break;
                case "3":
                    setTaskCancelView(holder, item, R.drawable.event_cancel);
                    break;
                case "4":
                    setTaskForwardView(holder, item, R.drawable.forward);
                    break;
            }
        }

        /**
         * Like setEventView but with appointment drawables. Only codes "1" to "4" change the row.
         */
        private void setReservationView(TaskViewHolder holder, TodoDataRecord item, String status) {
            switch (status) {
                case "1":
                    setTaskIncompleteView(holder, item, R.drawable.appointment_incomplete);
                    break;
                case "2":
                    setTaskCompleteView(holder, item, R.drawable.appointment_complete);
                    break;
                case "3":
                    setTaskCancelView(holder, item, R.drawable.appointment_cancel);
                    break;
                case "4":
                    setTaskForwardView(holder, item, R.drawable.forward);
                    break;
            }
        }

        /**
         * Notes carry no status: they always get the note icon and main_bottom_bg text.
         */
        private void setNoteView(TaskViewHolder holder, TodoDataRecord item) {
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.iv_img1.setBackgroundResource(R.drawable.note);
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return weekDisplayList == null
                    ? 0 : weekDisplayList.size();
        }

        @Override
        public int getItemViewType(int position) {
            TodoDataRecord item = weekDisplayList.get(position);
            if (item.getMoodreserve5() != null && item.getMoodreserve5().equals("DATE_ITEM")) {
                return VIEW_TYPE_DATE; // DateViewHolder
            } else if (item.getModifytime() != null && item.getModifytime().contains("TODOTITLE")) {
                return VIEW_TYPE_TASK_TITLE; // TaskViewHolder (Task Title)
            } else if (item.getMoodimg() != null && item.getMoodimg().contains("TODOCONTENT")) {
                return VIEW_TYPE_TASK_CONTENT; // TaskViewHolder (Task Content)
            }
            return VIEW_TYPE_TASK_CONTENT; // Default to TaskViewHolder content for other types
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Works out the type again for the same position, so each cast matches the holder
            // class that onCreateViewHolder built for that type.
            int itemViewType = getItemViewType(position);
            TodoDataRecord item = weekDisplayList.get(position);

            if (itemViewType == VIEW_TYPE_DATE) { // DateViewHolder
                bindDateViewHolder((DateViewHolder) holder, position, item);
            } else if (itemViewType == VIEW_TYPE_TASK_TITLE) { // TaskViewHolder (Task Title)
                bindTaskTitleViewHolder((TaskViewHolder) holder, position, item);
            } else if (itemViewType == VIEW_TYPE_TASK_CONTENT) { // TaskViewHolder (Task Content)
                bindTaskContentViewHolder((TaskViewHolder) holder, position, item);
            }
        }

        /**
         * Binds a task row in the shared layout by hiding the date header parts and showing the
         * content block, then filling sub-tag, repeat icon, status icon and time.
         */
        private void bindTaskContentViewHolder(TaskViewHolder holder, int position, TodoDataRecord data) {
            // 隐藏日期项容器
            View moodTitleContainer = holder.itemView.findViewById(R.id.mood_title_rl);
            // The null checks let the same code run on layouts that lack the date header or the
            // divider line.
            if (moodTitleContainer != null) {
                moodTitleContainer.setVisibility(View.GONE);
            }
            View viewLine = holder.itemView.findViewById(R.id.view_line);
            if (viewLine != null) {
                viewLine.setVisibility(View.GONE);
            }
            // 隐藏任务标题
            holder.task_todo_title_rl.setVisibility(View.GONE);
            
            holder.content_TODO.setVisibility(View.VISIBLE);
            
            // 设置子任务标签
            if ("sub".equals(data.getSubTag())) {
                holder.sub_mar_TODO.setVisibility(View.VISIBLE);
            } else {
                holder.sub_mar_TODO.setVisibility(View.GONE);
            }
            
            // 设置重复图标
            if (data.getRe2() != null && data.getRe2().contains("重复")) {
                holder.task_repeat_img_rp.setVisibility(View.VISIBLE);
            } else {
                holder.task_repeat_img_rp.setVisibility(View.GONE);
            }
            
            // 设置任务状态和图标
            final String taskStatus = getTaskStatusValue(data.getTaskStatus());
            
            holder.iv_img1.setAlpha(1.0f);
            holder.innner_mood_name.setPaintFlags(holder.innner_mood_name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // Unlike imgAdapterinner, a null task mode is guarded here and simply leaves the icon
            // and text unset.
            if (data.getTaskMode() != null) {
                switch (data.getTaskMode()) {
                    case "task":
                        setTaskView(holder, data, taskStatus);
                        break;
                    case "event":
                        setEventView(holder, data, taskStatus);
                        break;
                    case "reservation":
                        setReservationView(holder, data, taskStatus);
                        break;
                    case "note":
                        setNoteView(holder, data);
                        break;
                }
            }

            // 设置时间
            handleTimeDisplay(holder, data);

            // 设置点击事件
            holder.iv_img1.setOnClickListener(v -> onTaskItemClick(position, data, v));
            // Both click handlers capture the position and record from this bind and pass them
            // with the tapped view.
            holder.content_TODO.setOnClickListener(v -> onTaskItemClickAlt(position, data, v));
        }

        /**
         * Binds a date header row: shows the header, hides any task views in the same layout, sets
         * divider, day number, weekday and highlight, and sets the row's minimum height from the
         * next item.
         */
        private void bindDateViewHolder(DateViewHolder holder, int position, TodoDataRecord data) {
            // 1. 确保主容器可见
            holder.mood_title_rl.setVisibility(View.VISIBLE);

            // 2. 确保所有任务内容项都隐藏
            View titleRl = holder.itemView.findViewById(R.id.task_todo_title_rl);
            View contentTodo = holder.itemView.findViewById(R.id.content_TODO);
            View contentTime = holder.itemView.findViewById(R.id.content_sd_time_TODO);

            // Each lookup may be null on layouts without that view, so it is hidden only when
            // present.
            if (titleRl != null) titleRl.setVisibility(View.GONE);
            if (contentTodo != null) contentTodo.setVisibility(View.GONE);
            if (contentTime != null) contentTime.setVisibility(View.GONE);

            // The first row has no divider above it; every later header shows one to split days
            // apart.
            if (position == 0) {
                holder.view_line.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
            }

            String dateStr = data.getDate();
            // Requires at least ten characters, the length of yyyy-MM-dd; shorter or null dates
            // leave day, weekday and highlight as they were.
            if (dateStr != null && dateStr.length() >= 10) {
                try {
                    // parse reads the leading yyyy-MM-dd part and gives local midnight of that
                    // day, the same base as zeroTime.
                    Date date = dateFormatYYYYMMDD.parse(dateStr);
                    long itemTime = date.getTime();
                    // Highlights when the item falls in the half-open day window [zeroTime,
                    // zeroTime + 86400000), one day in ms; with zeroTime at local midnight of the
                    // wanted day, only that day's header matches.
                    if (zeroTime <= itemTime && itemTime < (zeroTime + 86400000L)) {
                        holder.tv_name.setBackgroundResource(R.drawable.date_bg);
                    } else {
                        holder.tv_name.setBackgroundResource(0);
                    }
                    // 显示日
                    int day = Integer.parseInt(dateStr.substring(8)); // 从第8位开始即为日
                    // Integer.parseInt on the text from index 8 drops the leading zero, so a date
                    // ending in "-05" shows "5"; text after the day would make it throw
                    // NumberFormatException.
                    holder.tv_name.setText(String.valueOf(day));
                    // 显示星期
                    holder.iv_img.setText(ScheduleFragmentWeekly.this.dateToWeekCa(date));
                } catch (ParseException e) {
                    // A parse failure only prints the trace; the row keeps its previous day text
                    // and background.
                    e.printStackTrace();
                }
            }

            // 下一项是任务时不留额外空间
            boolean showExtraSpace = true;
            // The next record decides the spacing: if it is not a DATE_ITEM marker (a task), the
            // header collapses; the last row and rows followed by another header keep the extra
            // height.
            if (position + 1 < weekDisplayList.size()) {
                TodoDataRecord nextItem = weekDisplayList.get(position + 1);
                if (nextItem.getMoodreserve5() == null || !nextItem.getMoodreserve5().equals("DATE_ITEM")) {
                    showExtraSpace = false;
                }
            }

            View moodRl1 = holder.itemView.findViewById(R.id.mood_rl1);
            if (moodRl1 != null) {
                if (!showExtraSpace) {
                    moodRl1.setMinimumHeight(0);
                } else {
                    // Empty days keep a minimum height of 150 dp, for example 300 px at density
                    // 2.0.
                    moodRl1.setMinimumHeight((int) (150 * getResources().getDisplayMetrics().density));
                }
            }

            // theme_rl is the same mood_rl1 view whose height was just set, so the whole header
            // block takes the tap, with this bind's position and date string.
            holder.theme_rl.setOnClickListener(v -> onDateItemClick(holder, position, dateStr, v));
        }

        /**
         * Click listener for date items
         */
        private void onDateItemClick(DateViewHolder holder, int position, String date, View v) {
            // The listener is told first. Then the date is parsed and pushed to the preference
            // store and the activity.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(mood_rv_img_shop, holder.myView, position);
                try {
                    // If the string is malformed, ParseException is caught below. The preference
                    // and cur stay unchanged, but the listener has already fired.
                    Date parseDate = dateFormatYYYYMMDD.parse(date);
                    sp.setSearchBtwLeftTime(date);
                    parentActivity.cur = parseDate.getTime();

                    // Update the current week
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(parseDate);
                    // Moves to the Monday of the calendar's week. In a locale whose week starts on
                    // Sunday, a Sunday moves forward one day; where weeks start on Monday, it
                    // moves back six days.
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    parentActivity.updateCurWeek(cal.getTimeInMillis());

                    // Refresh task data
                    parentActivity.taskStatus = "1";
                    parentActivity.todoMonthMode = "MOOD";
                    parentActivity.taskDataInitSCHE();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Click listener for task items
         */
        private void onTaskItemClick(int position, TodoDataRecord item, View img) {
            // Delegates to handleTaskClick. Which view was tapped decides whether the task is
            // completed or opened.
            handleTaskClick(position, item, img);
        }

        /**
         * Second click listener for task items
         */
        private void onTaskItemClickAlt(int position, TodoDataRecord item, View img) {
            handleTaskClick(position, item, img);
        }

        /**
         * Common task click handling
         */
        private void handleTaskClick(int position, TodoDataRecord item, View img) {
            // Find the current task date
            int i = position - 1;
            // Walks backwards from the row above the clicked one to the nearest date header,
            // because each day's tasks follow its header. For example, with rows [date A, title,
            // task], clicking position 2 checks 1 and then 0, and takes A.
            String taskBelongDate = null;
        while (i >= 0) {
            TodoDataRecord queryItem = weekDisplayList.get(i);
            if (queryItem.getMoodreserve5() != null && queryItem.getMoodreserve5().equals("DATE_ITEM")) {
                taskBelongDate = queryItem.getDate();
                break;
            }
            i--;
        }

            // Used when no header lies above, for example at position 0. Then the row's own date
            // is taken.
            if (taskBelongDate == null) {
                taskBelongDate = item.getDate();
            }
            
            // Set date preference
            if (taskBelongDate != null) {
                // A parse failure leaves the preference and cur unchanged, but the task is still
                // opened below.
                try {
                    // Get the clicked date and update preference
                    Date taskDate = dateFormatYYYYMMDD.parse(taskBelongDate);
                    sp.setSearchBtwLeftTime(taskBelongDate);
                    parentActivity.cur = taskDate.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Setup and open the task
            parentActivity.todoWeekMode = "MOOD";
            // The modes are set before the task data is handed over, so the activity opens it as
            // an update.
            parentActivity.todoMonthMode = "MOOD";
            parentActivity.modifyMode = "update";

            // Load task data
            parentActivity.scheduleDataRecordAlla = item;
            // scheduleDataRecordAlla keeps the clicked object itself, while moodDataRecordALLa
            // gets its fields copied one by one. The copy's date is the resolved day from the
            // header, not the item's own date.
            parentActivity.moodDataRecordALLa.setId(item.getId());
            parentActivity.moodDataRecordALLa.setAddnewtime(item.getAddnewtime());
            parentActivity.moodDataRecordALLa.setImgInfoModels(item.getImgInfoModels());
            parentActivity.moodDataRecordALLa.setModifytime(item.getModifytime());
            parentActivity.moodDataRecordALLa.setMonthandweek(item.getMonthandweek());
            parentActivity.moodDataRecordALLa.setMonthandyear(item.getMonthandweek());
            parentActivity.moodDataRecordALLa.setMooddescribe(item.getMooddescribe());
            parentActivity.moodDataRecordALLa.setMoodffheight(item.getMoodffheight());
            parentActivity.moodDataRecordALLa.setMoodid(item.getMoodid());
            parentActivity.moodDataRecordALLa.setMoodimg(item.getMoodimg());
            parentActivity.moodDataRecordALLa.setMoodnowtime(item.getMoodnowtime());
            parentActivity.moodDataRecordALLa.setMoodreserve1(item.getMoodreserve1());
            parentActivity.moodDataRecordALLa.setMoodreserve2(item.getMoodreserve2());
            parentActivity.moodDataRecordALLa.setMoodreserve3(item.getMoodreserve3());
            parentActivity.moodDataRecordALLa.setMoodreserve4(item.getMoodreserve4());
            parentActivity.moodDataRecordALLa.setMoodreserve5(item.getMoodreserve5());
            parentActivity.moodDataRecordALLa.setDate(taskBelongDate);
            parentActivity.moodDataRecordALLa.setRepeatContent(item.getRepeatContent());
            parentActivity.moodDataRecordALLa.setTaskStatus(item.getTaskStatus());
            parentActivity.moodDataRecordALLa.setTaskMode(item.getTaskMode());
            parentActivity.moodDataRecordALLa.setCurrentRepeatPosition(item.getCurrentRepeatPosition());
            parentActivity.moodDataRecordALLa.setAddTaskTime(item.getAddTaskTime());
            parentActivity.moodDataRecordALLa.setRepeatDate(item.getRepeatDate());
            parentActivity.moodDataRecordALLa.setRe1(item.getRe1());
            parentActivity.moodDataRecordALLa.setRe2(item.getRe2());
            parentActivity.moodDataRecordALLa.setRe3(item.getRe3());
            parentActivity.moodDataRecordALLa.setRe4(item.getRe4());
            parentActivity.moodDataRecordALLa.setRe5(item.getRe5());
            parentActivity.moodDataRecordALLa.setSubTag(item.getSubTag());

            // Only a subTag of exactly "sub" keeps the sub group. Any other value, null included,
            // clears a group left from an earlier click.
            parentActivity.subGroup = "sub".equals(item.getSubTag())
                    ? "sub" : null;

            // Tapping the status icon completes the task directly
            if (img != null && img.getId() == R.id.iv_img1) {
                // Tapping the status icon (iv_img1) completes the task at once. Any other view, or
                // a null view, opens the task through taskTagDataInit.
                parentActivity.completeTaskDirect();
            } else {
                parentActivity.taskTagDataInit();
            }
        }

        private void bindTaskTitleViewHolder(TaskViewHolder holder, int position, TodoDataRecord item) {
            // The shared layout also holds date-header views. findViewById returns null when an id
            // is absent, hence the checks.
            View moodTitleLl = holder.itemView.findViewById(R.id.mood_title_rl);
            if (moodTitleLl != null) moodTitleLl.setVisibility(View.GONE);
            View viewLine = holder.itemView.findViewById(R.id.view_line);
            if (viewLine != null) viewLine.setVisibility(View.GONE);

            holder.task_todo_title_rl.setVisibility(View.VISIBLE);
            holder.content_TODO.setVisibility(View.GONE);
            holder.content_sd_time_TODO.setVisibility(View.GONE);

            if (item.getModifytime() != null && item.getModifytime().contains("TODOTITLE")) {
                String title = item.getModifytime().substring("TODOTITLE".length());
                holder.task_todo_title.setText(title);
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every type inflates the same layout. Type 0 binds date views and every other type
            // binds task views, and the bind methods hide the parts a row does not use.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_week_item_flat, parent, false);
            if (viewType == VIEW_TYPE_DATE) {
                return new DateViewHolder(view);
            } else {
                return new TaskViewHolder(view);
            }
        }

        /**
         * Looks up the task views once per inflated row. A field stays null if the layout lacks
         * its id.
         */
        public class TaskViewHolder extends RecyclerView.ViewHolder {

            TextView sub_mar_TODO;
            TextView content_sd_time_TODO;
            TextView task_todo_title;
            ImageView iv_img1;
            ImageView task_repeat_img_rp;
            TextView innner_mood_name;

            View myView;
            RelativeLayout task_todo_title_rl;
            RelativeLayout content_TODO;

            public TaskViewHolder(View view) {
                super(view);
                myView = view;
                innner_mood_name = (TextView) view.findViewById(R.id.innner_mood_name);
                task_repeat_img_rp = (ImageView) view.findViewById(R.id.task_repeat_img_rp);

                task_todo_title_rl = view.findViewById(R.id.task_todo_title_rl);
                task_todo_title = view.findViewById(R.id.task_todo_title);
                sub_mar_TODO = view.findViewById(R.id.sub_mar_TODO);
                content_TODO = view.findViewById(R.id.content_TODO);
                content_sd_time_TODO = view.findViewById(R.id.content_sd_time_TODO);
                iv_img1 = view.findViewById(R.id.iv_img1);
            }

        }

        /**
         * Looks up the date-header views once per inflated row. myView is passed to the listener
         * on a date click.
         */
        public class DateViewHolder extends RecyclerView.ViewHolder {

            TextView tv_name;
            TextView iv_img;
            RelativeLayout theme_rl;//主题背景。
            LinearLayout mood_title_rl;
            View view_line;

            View myView;

            public DateViewHolder(View view) {
                super(view);
                myView = view;
                tv_name = (TextView) view.findViewById(R.id.mood_title);
                iv_img = (TextView) view.findViewById(R.id.mood_img);
                theme_rl = view.findViewById(R.id.mood_rl1);

                view_line = view.findViewById(R.id.view_line);
                mood_title_rl = view.findViewById(R.id.mood_title_rl);

            }
        }

        /**
         * Replaces any earlier listener. Passing null turns date clicks off.
         */
        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }
}
