/*
 * Shows a full-screen popup with a twelve-month calendar for one year, and marks each day of each
 * month with a colour taken from the stored to-do and repeat records. Building the picker inflates
 * the popup, binds its views and renders the current year. Rendering adds twelve 1px placeholders
 * at once. A worker thread then posts UI-thread swaps that replace each placeholder with a real
 * month grid, starting with the current month and its neighbours. Day statuses come from the
 * static per-year cache or from a background database scan. Either way they are written into the
 * YearDateData days and pushed to every month adapter. Showing and dismissing the popup fade the
 * host window's alpha, using worker threads that step the shared windowAlpha value and post each
 * value to a Handler.
 */
package com.dalbelia.moodbar.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.YearDateData;
import com.dalbelia.moodbar.utils.TaskStatusManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 年历选择器
 * 显示一整年的日历，每个月为一个块
 */
public class YearDatePicker {
    
    private static final String TAG = "YearDatePicker";
    
    public Context context;
    /**
     * Set only when the context is an Activity. Every UI-thread post, window alpha change and
     * status bar update below is skipped when it is null, so the twelve 1px placeholders then stay
     * in the container.
     */
    public Activity activity;
    public PopupWindow popupWindow;
    public View popupView;
    
    /**
     * The year being shown, changed by the year buttons and setYear. The background loaders read
     * it when they run rather than receiving it as an argument.
     */
    public int currentYear;
    /**
     * Rebuilt on every render. Month views and applyTaskStatus share these DayData objects, so a
     * status written here shows up in the adapters after a notify.
     */
    public YearDateData yearData;
    /**
     * Gains one adapter per month view created and is cleared at the start of each render;
     * applyTaskStatus and notifyTaskChanged refresh every entry.
     */
    public List<MonthCalendarAdapter> monthAdapters;
    public TaskStatusManager taskStatusManager;
    public OnDateSelectedListener dateSelectedListener;
    
    // 跟踪数据是否已加载，避免重复渲染
    public boolean dataLoaded = false;
    /**
     * Set together with dataLoaded by preloadMonthViews after all twelve swaps are posted;
     * renderYear(false) returns early when both match currentYear.
     */
    public int loadedYear = -1;
    
    // 年份缓存，避免重复加载相同年份的数据
    public static Map<Integer, Map<String, YearDateData.TaskIndicatorStatus>> yearCache = new HashMap<>();
    
    // 缓存是否已就绪
    public static volatile boolean cacheReady = false;
    public static final Object cacheLock = new Object();
    
    // 背景透明度
    public Handler alphaHandler;
    /**
     * The current fade value, starting fully opaque at 1. The dim thread lowers it in 0.01 steps
     * and the restore thread raises it in the same steps.
     */
    public float windowAlpha = 1.f;
    /**
     * Raised each time a fade starts; a fade thread stops once a newer fade has begun.
     */
    private int fadeGeneration;
    
    // UI组件
    public ImageView prevButton, nextButton, closeButton;
    public TextView yearLabel;
    /**
     * Holds exactly twelve children, one per month 0–11. The placeholder swaps depend on child
     * index equalling the month index.
     */
    public LinearLayout calendarContainer;
    
    /**
     * onDateSelected receives the tapped day's date string and its parts. onPickerClosed fires
     * from the close button and from a background tap, but not when a day is picked.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String dateString, int year, int month, int day);
        void onPickerClosed();
    }
    
    /**
     * The fields are set before initPopup because the first render inside it needs currentYear,
     * monthAdapters, taskStatusManager and activity.
     */
    public YearDatePicker(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        Calendar calendar = Calendar.getInstance();
        this.currentYear = calendar.get(Calendar.YEAR);
        monthAdapters = new ArrayList<>();
        taskStatusManager = TaskStatusManager.getInstance();
        
        // 初始化Handler
        initAlphaHandler();
        
        initPopup();
    }
    
    /**
     * 初始化Handler用于背景透明度动画
     */
    public final void initAlphaHandler() {
        // A Handler built with no Looper binds to the calling thread's looper. Constructing the
        // picker therefore needs a looper thread, normally the main one, so that handleMessage can
        // change the window.
        alphaHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // msg.obj is the boxed Float posted by the fade threads. It is rounded to two
                    // places before use, so for example 0.7599999 becomes 0.76.
                    BigDecimal bigDecimal = new BigDecimal((Float) msg.obj);
                    bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                    applyWindowAlpha(bigDecimal.floatValue());
                    Log.i(TAG, "backgroundAlpha: " + bigDecimal.floatValue());
                }
            }
        };
    }
    
    /**
     * 初始化弹窗
     */
    public final void initPopup() {
        // Inflated with no parent, so the popup's own MATCH_PARENT size decides the layout. The
        // focusable flag lets the popup take key and back events.
        popupView = LayoutInflater.from(context).inflate(R.layout.year_picker_popup, null);
        popupWindow = new PopupWindow(popupView, 
                        LinearLayout.LayoutParams.MATCH_PARENT, 
                        LinearLayout.LayoutParams.MATCH_PARENT, 
                        true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setElevation(10f);
        popupWindow.setOnDismissListener(this::restoreWindowAlpha);
        
        // 初始化UI组件
        bindViews();
        
        // 绑定事件
        bindButtonListeners();
        
        // 初始化年份视图
        initYearView();
    }
    
    /**
     * 绑定View组件
     */
    public final void bindViews() {
        // These lookups must run before bindButtonListeners and renderYear, which both use the
        // fields.
        prevButton = popupView.findViewById(R.id.btn_year_prev);
        nextButton = popupView.findViewById(R.id.btn_year_next);
        closeButton = popupView.findViewById(R.id.btn_close);
        yearLabel = popupView.findViewById(R.id.tv_year);
        calendarContainer = popupView.findViewById(R.id.calendar_container);
        
        // 背景点击关闭
        RelativeLayout popupBackground = popupView.findViewById(R.id.popup_background);
        RelativeLayout pickerContent = popupView.findViewById(R.id.picker_content);
        
        // Both ids are optional in the layout. Without popup_background, tapping around the picker
        // does not close it.
        if (popupBackground != null) {
            popupBackground.setOnClickListener(this::onBackgroundClick);
        }
        
        // 内容区域点击不关闭
        if (pickerContent != null) {
            // The empty listener makes the content area clickable, so a tap inside it is consumed
            // there and never reaches the background listener that would close the popup.
            pickerContent.setOnClickListener(v -> {
                // 消费点击事件
            });
        }
    }
    
    /**
     * 在主线程应用缓存的任务状态
     */
    public final void onCachedTaskStatusLoaded(Map<String, YearDateData.TaskIndicatorStatus> taskStatusMap) {
        // Reached from postCachedTaskStatus on the UI thread; it applies the cached map the same
        // way a fresh load is applied.
        applyTaskStatus(taskStatusMap);
    }
    
    /**
     * 背景点击关闭弹窗
     */
    public final void onBackgroundClick(View v) {
        // The listener is told before any dismissal, and it is told even when the popup is not
        // showing.
        if (dateSelectedListener != null) {
            dateSelectedListener.onPickerClosed();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            // The dismiss listener starts the worker thread that raises the window alpha back to
            // 1 after the dim applied in show.
            popupWindow.dismiss();
            if (activity != null) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }
    
    /**
     * 绑定按钮事件
     */
    public final void bindButtonListeners() {
        prevButton.setOnClickListener(this::goToPreviousYear);
        nextButton.setOnClickListener(this::goToNextYear);
        closeButton.setOnClickListener(this::onCloseClick);
    }
    
    /**
     * 初始化年份视图
     */
    public final void initYearView() {
        // At construction dataLoaded is false, so this first call always does a full render.
        renderYear(false);
    }
    
    /**
     * 渲染年份
     * @param forceReload 是否强制重新加载（年份切换时使用）
     */
    public final void renderYear(boolean forceReload) {
        // 检查是否需要重新加载
        if (!forceReload && dataLoaded && loadedYear == currentYear) {
            Log.i(TAG, "Data already loaded for year " + currentYear + ", skipping reload");
            return;
        }
        
        // 更新年份标签
        yearLabel.setText(String.valueOf(currentYear));
        
        // 生成年历数据
        yearData = new YearDateData(currentYear);
        
        // 清空容器
        calendarContainer.removeAllViews();
        // Views and adapters are cleared together so that later notifications only reach grids of
        // the year now shown.
        monthAdapters.clear();
        
        // 获取当前月份
        Calendar calendar = Calendar.getInstance();
        // Zero-based, January = 0, and taken from today rather than from currentYear. The same
        // month indexes get priority whichever year is displayed.
        int currentMonth = calendar.get(Calendar.MONTH);
        
        // 创建12个月的视图（先创建占位视图）
        List<View> monthViews = new ArrayList<>();
        for (int month = 0; month < 12; month++) {
            // 创建占位视图
            View placeholderView = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1); // 高度1px
            placeholderView.setLayoutParams(params);
            
            monthViews.add(placeholderView);
            calendarContainer.addView(placeholderView);
        }
        
        // 启动异步线程预加载月视图
        new Thread(() -> preloadMonthViews(currentMonth)).start();
        
        // 异步加载数据
        loadYearData();
    }

    /**
     * 设置年份（强制重新加载）
     */
    public void setYear(int year) {
        this.currentYear = year;
        // Does not reset dataLoaded; forceReload bypasses the skip check.
        renderYear(true);
    }
    
    /**
     * 加载年份数据：优先使用缓存，未命中时在后台线程加载
     */
    public final void loadYearData() {
        // The lookup happens under the lock. An empty map counts as a miss, so a year with no task
        // dates is scanned from the database again on every render.
        synchronized (cacheLock) {
            Map<String, YearDateData.TaskIndicatorStatus> cachedMap = yearCache.get(currentYear);
            if (cachedMap != null && !cachedMap.isEmpty()) {
                Log.i(TAG, "Using cached data for year: " + currentYear);
                // On a hit no worker thread starts. When called from the UI thread, as renderYear
                // does, runOnUiThread runs the update immediately.
                postCachedTaskStatus(cachedMap);
                return;
            }
        }
        Log.i(TAG, "Cache miss, loading data for year: " + currentYear);
        new Thread(this::loadTaskStatusAsync).start();
    }
    
    /**
     * 在主线程应用缓存的任务状态
     */
    public final void postCachedTaskStatus(Map<String, YearDateData.TaskIndicatorStatus> taskStatusMap) {
        // When activity is null, the cached statuses are never applied.
        if (activity != null) {
            activity.runOnUiThread(() -> onCachedTaskStatusLoaded(taskStatusMap));
        }
    }
    
    /**
     * 异步加载年份任务状态数据
     */
    public final void loadTaskStatusAsync() {
        try {
            // loadTaskStatusMap handles its own exceptions and returns an empty map on failure.
            // The outer catch therefore mainly covers the cache write and the post.
            final int year = currentYear;
            Map<String, YearDateData.TaskIndicatorStatus> taskStatusMap = loadTaskStatusMap(context, year);
            
            // 缓存结果
            synchronized (cacheLock) {
                // An empty result is stored too; loadYearData treats it as a miss, so it is never
                // reused.
                yearCache.put(year, taskStatusMap);
            }
            
            // 在主线程更新UI
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    if (year == currentYear) {
                        onTaskStatusLoaded(taskStatusMap);
                    }
                });
            }
            
        } catch (Exception e) {
            Log.e(TAG, "Error loading task status data", e);
        }
    }
    
    /**
     * 任务状态数据加载完成
     */
    public final void onTaskStatusLoaded(Map<String, YearDateData.TaskIndicatorStatus> taskStatusMap) {
        // Same application step as the cache-hit path.
        applyTaskStatus(taskStatusMap);
    }
    
    /**
     * 预加载月视图（异步）
     */
    public final void preloadMonthViews(int currentMonth) {
        try {
            // 优先加载当前月及前后各一个月
            List<Integer> priorityMonths = new ArrayList<>();
            priorityMonths.add(currentMonth);
            if (currentMonth > 0) priorityMonths.add(currentMonth - 1);
            if (currentMonth < 11) priorityMonths.add(currentMonth + 1);
            
            // 先渲染优先月份
            for (int month : priorityMonths) {
                final int finalMonth = month;
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        replaceMonthView(finalMonth);
                    });
                }
                // The pauses spread month inflation across frames. For a mid-year month this is
                // about 3×10 + 9×20 = 210 ms of posting.
                Thread.sleep(10); // 给UI线程时间
            }
            
            // 再渲染其他月份
            for (int month = 0; month < 12; month++) {
                if (!priorityMonths.contains(month)) {
                    final int finalMonth = month;
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            replacePlaceholderView(finalMonth);
                        });
                    }
                    Thread.sleep(20); // 给UI线程时间
                }
            }
            
            // Set once all swaps are posted, which can happen before the queued swaps have run on
            // the UI thread.
            dataLoaded = true;
            loadedYear = currentYear;
            
        } catch (Exception e) {
            // Also catches the InterruptedException that Thread.sleep can throw, which ends the
            // posting early and leaves dataLoaded unset.
            Log.e(TAG, "Error loading month views", e);
        }
    }
    
    /**
     * 替换月视图（从占位符到真实视图）
     */
    public final void replaceMonthView(int month) {
        // Builds the month grid, which also adds its adapter to monthAdapters, and puts it at the
        // same index as the placeholder it replaces. The container must still hold twelve
        // children.
        View realMonthView = createMonthView(month);
        calendarContainer.removeViewAt(month);
        calendarContainer.addView(realMonthView, month);
    }
    
    /**
     * 替换占位视图（延迟加载）
     */
    public final void replacePlaceholderView(int month) {
        // Same swap as replaceMonthView; it is used for the months outside the priority group.
        View realMonthView = createMonthView(month);
        calendarContainer.removeViewAt(month);
        calendarContainer.addView(realMonthView, month);
    }
    
    /**
     * 应用任务状态到所有月视图
     */
    public final void applyTaskStatus(Map<String, YearDateData.TaskIndicatorStatus> taskStatusMap) {
        // 更新年历数据
        for (YearDateData.MonthData monthData : yearData.getMonths()) {
            // Only days belonging to the month are touched; padding days from neighbouring months
            // keep their current status.
            for (YearDateData.DayData dayData : monthData.getDays()) {
                if (dayData.isCurrentMonth()) {
                    YearDateData.TaskIndicatorStatus status = taskStatusMap.get(dayData.getDateString());
                    if (status != null) {
                        dayData.setTaskIndicatorStatus(status);
                    } else {
                        // A date missing from the map is reset to NONE, so applying a new map also
                        // clears indicators left over from an earlier one.
                        dayData.setTaskIndicatorStatus(YearDateData.TaskIndicatorStatus.NONE);
                    }
                }
            }
        }
        
        // 刷新所有月视图
        for (MonthCalendarAdapter adapter : monthAdapters) {
            // Each adapter shares its DayData list with yearData, so a full rebind is enough to
            // show the new colours.
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 加载年份任务状态数据
     */
    public static Map<String, YearDateData.TaskIndicatorStatus> loadTaskStatusMap(Context context, int year) {
        try {
            MoodDao moodDao = AppDataBase.getInstance(context).getMoodDao();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            
            // 获取今天零点时间（用于判断日期颜色）
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
            currentCalendar.set(Calendar.MINUTE, 0);
            currentCalendar.set(Calendar.SECOND, 0);
            currentCalendar.set(Calendar.MILLISECOND, 0);
            // Local midnight today. A date whose midnight equals this value counts as today, and
            // so as past, in the comparisons below.
            long currentTimeMillis = currentCalendar.getTimeInMillis();
            
            // 一次性加载所有任务记录
            List<TodoDataRecord> allTodoRecords = moodDao.findAllTodoDataRecord();
            List<RepeatDataRecord> allRepeatRecords = moodDao.findAllRepeatRecord();
            
            // 有任务的日期集合，以及有未完成任务的日期集合
            java.util.HashSet<String> datesWithTasks = new java.util.HashSet<>();
            java.util.HashSet<String> datesWithPendingTasks = new java.util.HashSet<>();
            
            // 重复记录计算日期用的日历
            Calendar repeatCalendar = Calendar.getInstance();
            
            // 处理TodoDataRecord
            for (TodoDataRecord todoRecord : allTodoRecords) {
                if (todoRecord.getMonthandweek() != null) {
                    // 排除笔记类型
                    if ("note".equals(todoRecord.getTaskMode())) {
                        continue;
                    }
                    
                    // getMonthandweek is parsed as epoch milliseconds and formatted as a local
                    // date. A non-numeric value throws straight to the outer catch, and the whole
                    // map comes back empty.
                    String dateString = dateFormat.format(Long.parseLong(todoRecord.getMonthandweek()));
                    datesWithTasks.add(dateString);
                    
                    // 检查是否有未完成任务（re2="重复"的记录不计入）
                    if (todoRecord.getTaskStatus() != null) {
                        String status = todoRecord.getTaskStatus();
                        // Status "0" or "1" marks the date as pending. Records whose getRe2 equals
                        // "重复" still add the date to the task set but never to the pending set.
                        if (("0".equals(status) || "1".equals(status)) && !"重复".equals(todoRecord.getRe2())) {
                            datesWithPendingTasks.add(dateString);
                        }
                    }
                }
            }
            
            // 处理RepeatDataRecord
            if (allRepeatRecords != null) {
                for (RepeatDataRecord repeatRecord : allRepeatRecords) {
                    if (repeatRecord.getCurrentRepeatPosition() != null) {
                        // 排除笔记类型
                        if ("note".equals(repeatRecord.getTaskMode())) {
                            continue;
                        }
                        
                        // 根据频次类型生成日期（一次生成一年数据）
                        String repeatPosition = repeatRecord.getCurrentRepeatPosition();
                        int posType = -1;
                        // Any value other than "0" to "3" leaves posType at -1, which matches no
                        // case below, so that record is ignored.
                        switch (repeatPosition) {
                            case "0": posType = 0; break;
                            case "1": posType = 1; break;
                            case "2": posType = 2; break;
                            case "3": posType = 3; break;
                        }
                        
                        // 根据类型分别处理
                        int maxDays = scanDays(repeatRecord, year);
                        switch (posType) {
                            case 0: // 每天
                                // Every collector shares repeatCalendar and resets its year, month
                                // and day from the record's start date. The window runs from that
                                // start date through the end of the requested year, at least 365 days.
                                collectDailyRepeat(repeatRecord, dateFormat, repeatCalendar, 
                                        maxDays, datesWithTasks, datesWithPendingTasks);
                                break;
                            case 1: // 每周
                                collectWeeklyRepeat(repeatRecord, dateFormat, repeatCalendar, 
                                        maxDays, datesWithTasks, datesWithPendingTasks);
                                break;
                            case 2: // 每月
                                collectMonthlyRepeat(repeatRecord, dateFormat, repeatCalendar, 
                                        maxDays, datesWithTasks, datesWithPendingTasks);
                                break;
                            case 3: // 艾宾浩斯
                                collectEbbinghausRepeat(repeatRecord, dateFormat, repeatCalendar, 
                                        maxDays, datesWithTasks, datesWithPendingTasks);
                                break;
                        }
                    }
                }
            }
            
            // 根据收集的日期生成颜色状态Map
            Map<String, YearDateData.TaskIndicatorStatus> taskStatusMap = new HashMap<>();
            // Example with today = 2024-05-10: a pending date on 05-09 becomes HAS_PENDING, a
            // pending date on 05-12 becomes FUTURE_TASK, and any task date without pending work
            // becomes ALL_COMPLETED, whether past or future.
            for (String dateString : datesWithTasks) {
                try {
                    Date date = dateFormat.parse(dateString);
                    long dateMillis = date.getTime();
                    
                    if (datesWithPendingTasks.contains(dateString)) {
                        // 有未完成任务
                        if (dateMillis <= currentTimeMillis) {
                            taskStatusMap.put(dateString, YearDateData.TaskIndicatorStatus.HAS_PENDING);
                        } else {
                            taskStatusMap.put(dateString, YearDateData.TaskIndicatorStatus.FUTURE_TASK);
                        }
                    } else {
                        // 全部完成（无论过去还是未来），都显示绿色
                        taskStatusMap.put(dateString, YearDateData.TaskIndicatorStatus.ALL_COMPLETED);
                    }
                } catch (Exception e) {
                    // A date that fails to parse is skipped alone; the remaining dates are still
                    // classified.
                    Log.e(TAG, "Error parsing date: " + dateString, e);
                }
            }
            
            return taskStatusMap;
            
        } catch (Exception e) {
            Log.e(TAG, "Error loading year task status", e);
            return new HashMap<>();
        }
    }
    
    /**
     * Days to scan from the record's start date so that the end of the given year is covered,
     * never fewer than 365.
     */
    private static int scanDays(RepeatDataRecord repeatRecord, int year) {
        try {
            Calendar yearEnd = Calendar.getInstance();
            yearEnd.set(year, Calendar.DECEMBER, 31);
            long span = yearEnd.getTimeInMillis() - Long.parseLong(repeatRecord.getMonthandweek());
            return (int) Math.max(365L, span / (24L * 60 * 60 * 1000) + 2);
        } catch (Exception e) {
            return 365;
        }
    }
    
    /**
     * 收集每天重复的日期
     */
    public static void collectDailyRepeat(RepeatDataRecord repeatRecord,
                                          SimpleDateFormat dateFormat,
                                          Calendar calendar,
                                          int maxDays,
                                          java.util.HashSet<String> datesWithTasks,
                                          java.util.HashSet<String> datesWithPendingTasks) {
        try {
            if (repeatRecord.getMonthandweek() != null) {
                String startDate = dateFormat.format(Long.parseLong(repeatRecord.getMonthandweek()));
                java.util.ArrayList<String> resultDates = new java.util.ArrayList<>();
                // The start date is read back from its "yyyy-MM-dd" text: characters 0–4 give the
                // year, 5–7 the month (made zero-based) and 8–10 the day.
                calendar.set(Calendar.YEAR, Integer.parseInt(startDate.substring(0, 4)));
                calendar.set(Calendar.MONTH, Integer.parseInt(startDate.substring(5, 7)) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(startDate.substring(8, 10)));
                
                // Set已完成的日期集合
                java.util.HashSet<String> completedSet = new java.util.HashSet<>();
                if (repeatRecord.getRe1() != null) {
                    // getRe1 is parsed as a JSON array of date strings. Malformed JSON throws
                    // before the loop, so the record adds nothing to either set.
                    com.alibaba.fastjson.JSONArray re1Array = com.alibaba.fastjson.JSON.parseArray(repeatRecord.getRe1());
                    java.util.List<String> completedDates = re1Array.toJavaList(String.class);
                    completedSet.addAll(completedDates);
                }
                
                for (int day = 1; day <= maxDays; day++) {
                    if (repeatRecord.getMoodreserve1() != null &&
                            calendar.getTimeInMillis() >= Long.parseLong(repeatRecord.getMoodreserve1()) + 24 * 60 * 60 * 1000) {
                        break;
                    }
                    
                    String dateString = dateFormat.format(calendar.getTime());
                    
                    resultDates.add(dateString);
                    if (!completedSet.contains(dateString)) {
                        datesWithPendingTasks.add(dateString);
                    }
                    // 按天移动
                    calendar.add(Calendar.DATE, 1);
                }
                
                // 剔除排除日期
                for (String dateString : completedSet) {
                    // Each date appears at most once in resultDates because the calendar advances
                    // one day per pass, so removing one occurrence clears it fully.
                    resultDates.remove(dateString);
                }

                datesWithTasks.addAll(resultDates);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error processing daily repeat", e);
        }
    }
    
    /**
     * 收集每周重复的日期
     */
    public static void collectWeeklyRepeat(RepeatDataRecord repeatRecord,
                                           SimpleDateFormat dateFormat,
                                           Calendar calendar,
                                           int maxDays,
                                           java.util.HashSet<String> datesWithTasks,
                                           java.util.HashSet<String> datesWithPendingTasks) {
        try {
            if (repeatRecord.getMonthandweek() != null && repeatRecord.getRepeatContent() != null) {
                String startDate = dateFormat.format(Long.parseLong(repeatRecord.getMonthandweek()));
                java.util.ArrayList<String> resultDates = new java.util.ArrayList<>();
                calendar.set(Calendar.YEAR, Integer.parseInt(startDate.substring(0, 4)));
                calendar.set(Calendar.MONTH, Integer.parseInt(startDate.substring(5, 7)) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(startDate.substring(8, 10)));
                
                // Set已完成的日期集合
                java.util.HashSet<String> completedSet = new java.util.HashSet<>();
                if (repeatRecord.getRe1() != null) {
                    com.alibaba.fastjson.JSONArray re1Array = com.alibaba.fastjson.JSON.parseArray(repeatRecord.getRe1());
                    java.util.List<String> completedDates = re1Array.toJavaList(String.class);
                    completedSet.addAll(completedDates);
                }
                
                // English day names keep the weekdayCode lookup independent of the device
                // language.
                SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                
                for (int day = 1; day <= maxDays; day++) {
                    if (repeatRecord.getMoodreserve1() != null &&
                            calendar.getTimeInMillis() >= Long.parseLong(repeatRecord.getMoodreserve1()) + 24 * 60 * 60 * 1000) {
                        break;
                    }
                    
                    String dayOfWeekName = dayOfWeekFormat.format(calendar.getTime());
                    String dayOfWeekCode = weekdayCode(dayOfWeekName);
                    
                    if (repeatRecord.getRepeatContent().contains(dayOfWeekCode)) {
                        String dateString = dateFormat.format(calendar.getTime());
                        
                            resultDates.add(dateString);
                            if (!completedSet.contains(dateString)) {
                                datesWithPendingTasks.add(dateString);
                            }

                    }
                    
                    // 按天移动
                    calendar.add(Calendar.DATE, 1);
                }
                
                // 剔除排除日期
                if (repeatRecord.getRe1() != null) {
                    // getRe1 is parsed again here; the dates it lists are the ones already in
                    // completedSet, so the removal matches the daily collector's.
                    com.alibaba.fastjson.JSONArray re1Array = com.alibaba.fastjson.JSON.parseArray(repeatRecord.getRe1());
                    java.util.List<String> completedDates = re1Array.toJavaList(String.class);
                    for (String dateString : completedDates) {
                        resultDates.remove(dateString);
                    }
                }

                datesWithTasks.addAll(resultDates);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error processing weekly repeat", e);
        }
    }
    
    /**
     * 收集每月重复的日期
     */
    public static void collectMonthlyRepeat(RepeatDataRecord repeatRecord,
                                             SimpleDateFormat dateFormat,
                                             Calendar calendar,
                                             int maxDays,
                                             java.util.HashSet<String> datesWithTasks,
                                             java.util.HashSet<String> datesWithPendingTasks) {
        try {
            if (repeatRecord.getMonthandweek() != null && repeatRecord.getRepeatContent() != null) {
                String startDate = dateFormat.format(Long.parseLong(repeatRecord.getMonthandweek()));
                java.util.ArrayList<String> resultDates = new java.util.ArrayList<>();
                calendar.set(Calendar.YEAR, Integer.parseInt(startDate.substring(0, 4)));
                calendar.set(Calendar.MONTH, Integer.parseInt(startDate.substring(5, 7)) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(startDate.substring(8, 10)));
                
                // Set已完成的日期集合
                java.util.HashSet<String> completedSet = new java.util.HashSet<>();
                if (repeatRecord.getRe1() != null) {
                    com.alibaba.fastjson.JSONArray re1Array = com.alibaba.fastjson.JSON.parseArray(repeatRecord.getRe1());
                    java.util.List<String> completedDates = re1Array.toJavaList(String.class);
                    completedSet.addAll(completedDates);
                }

                // 将重复内容转换为List; "lastday" stays as it is and the scan below matches it
                // with the last day of each month it passes.
                java.util.List<String> targetDays = com.alibaba.fastjson.JSON.parseArray(
                        repeatRecord.getRepeatContent()
                ).toJavaList(String.class);
                
                java.util.Calendar countMonthCalendar = java.util.Calendar.getInstance();
                countMonthCalendar.setTime(dateFormat.parse(repeatRecord.getDate()));
                
                for (int month = 1; month <= 6; month++) {
                    // Snaps to the month's last day before each step. Example from getDate
                    // 2024-01-15: 01-31, 02-29, 03-31, 04-30, 05-31, 06-30, where adding a month
                    // to Jan 31 clamps into February.
                    countMonthCalendar.set(Calendar.DAY_OF_MONTH, countMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    String dateString = dateFormat.format(countMonthCalendar.getTime());
                    if (repeatRecord.getMoodreserve1() != null &&
                            countMonthCalendar.getTimeInMillis() >= Long.parseLong(repeatRecord.getMoodreserve1()) + 24 * 60 * 60 * 1000) {
                        break;
                    }
                    if (repeatRecord.getRepeatContent().contains("lastday")) {
                        resultDates.add(dateString);
                        if (!completedSet.contains(dateString)) {
                            datesWithPendingTasks.add(dateString);
                        }
                    }
                    countMonthCalendar.add(Calendar.MONTH, 1);
                }
                
                for (int day = 1; day <= maxDays; day++) {
                    if (repeatRecord.getMoodreserve1() != null &&
                            calendar.getTimeInMillis() >= Long.parseLong(repeatRecord.getMoodreserve1()) + 24 * 60 * 60 * 1000) {
                        break;
                    }
                    
                    String currentDate = dateFormat.format(calendar.getTime());
                    // The day of month is read from characters 8–10 of the formatted date and
                    // compared as an int with each parsed target day.
                    int currentDay = Integer.parseInt(currentDate.substring(8, 10));

                    for (String targetDay : targetDays) {
                        int target = "lastday".equals(targetDay)
                                ? calendar.getActualMaximum(Calendar.DAY_OF_MONTH) : Integer.parseInt(targetDay);
                        if (target == currentDay) {
                            String dateString = dateFormat.format(calendar.getTime());
                            // A date already listed by the lastday pass above is kept only once.
                            resultDates.remove(dateString);

                            resultDates.add(dateString);
                            if (!completedSet.contains(dateString)) {
                                datesWithPendingTasks.add(dateString);
                            }

                            break;
                        }
                    }
                    
                    // 按天移动
                    calendar.add(Calendar.DATE, 1);
                }
                
                // 剔除排除日期
                if (repeatRecord.getRe1() != null) {
                    com.alibaba.fastjson.JSONArray re1Array = com.alibaba.fastjson.JSON.parseArray(repeatRecord.getRe1());
                    java.util.List<String> completedDates = re1Array.toJavaList(String.class);
                    for (String dateString : completedDates) {
                        resultDates.remove(dateString);
                    }
                }

                datesWithTasks.addAll(resultDates);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error processing monthly repeat", e);
        }
    }
    
    /**
     * 收集艾宾浩斯重复的日期
     */
    public static void collectEbbinghausRepeat(RepeatDataRecord repeatRecord,
                                               SimpleDateFormat dateFormat,
                                               Calendar calendar,
                                               int maxDays,
                                               java.util.HashSet<String> datesWithTasks,
                                               java.util.HashSet<String> datesWithPendingTasks) {
        try {
            if (repeatRecord.getMonthandweek() != null) {
                String startDate = dateFormat.format(Long.parseLong(repeatRecord.getMonthandweek()));
                java.util.ArrayList<String> resultDates = new java.util.ArrayList<>();
                calendar.set(Calendar.YEAR, Integer.parseInt(startDate.substring(0, 4)));
                calendar.set(Calendar.MONTH, Integer.parseInt(startDate.substring(5, 7)) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(startDate.substring(8, 10)));
                // The time is zeroed so that the calendar and dateMillis both sit at local
                // midnight and the offset checks below can round the difference to whole days.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long dateMillis = calendar.getTimeInMillis();
                
                // Set已完成的日期集合
                java.util.HashSet<String> completedSet = new java.util.HashSet<>();
                if (repeatRecord.getRe1() != null) {
                    com.alibaba.fastjson.JSONArray re1Array = com.alibaba.fastjson.JSON.parseArray(repeatRecord.getRe1());
                    java.util.List<String> completedDates = re1Array.toJavaList(String.class);
                    completedSet.addAll(completedDates);
                }
                
                for (int day = 1; day <= maxDays; day++) {
                    if (repeatRecord.getMoodreserve1() != null &&
                            calendar.getTimeInMillis() >= Long.parseLong(repeatRecord.getMoodreserve1()) + 24 * 60 * 60 * 1000) {
                        break;
                    }
                    
                    // 第0、1、3、6、14天，之后每14天一次
                    long offsetDays = Math.round((calendar.getTimeInMillis() - dateMillis) / (24.0 * 60 * 60 * 1000));
                    if (offsetDays == 0 || offsetDays == 1 || offsetDays == 3 || offsetDays == 6 ||
                            offsetDays == 14 || (offsetDays % 14 == 0 && offsetDays > 14)) {

                        String dateString = dateFormat.format(calendar.getTime());

                        resultDates.add(dateString);
                        if (!completedSet.contains(dateString)) {
                            datesWithPendingTasks.add(dateString);
                        }
                    }
                    
                    // 按天移动
                    calendar.add(Calendar.DATE, 1);
                }
                
                // 剔除排除日期
                if (repeatRecord.getRe1() != null) {
                    com.alibaba.fastjson.JSONArray re1Array = com.alibaba.fastjson.JSON.parseArray(repeatRecord.getRe1());
                    java.util.List<String> completedDates = re1Array.toJavaList(String.class);
                    for (String dateString : completedDates) {
                        resultDates.remove(dateString);
                    }
                }

                datesWithTasks.addAll(resultDates);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error processing Ebbinghaus repeat", e);
        }
    }
    
    /**
     * 将星期名称转换为数字代码
     */
    public static String weekdayCode(String dayOfWeekName) {
        switch (dayOfWeekName) {
            case "Monday": return "0";
            case "Tuesday": return "1";
            case "Wednesday": return "2";
            case "Thursday": return "3";
            case "Friday": return "4";
            case "Saturday": return "5";
            case "Sunday": return "6";
            default: return "";
        }
    }
    
    /**
     * 创建月视图（带真实任务状态）
     */
    public final View createMonthView(int month) {
        // Inflated with no parent. The month's DayData already carries any statuses applied before
        // this call.
        View monthView = LayoutInflater.from(context).inflate(R.layout.item_month_calendar, null);
        TextView tvMonthName = monthView.findViewById(R.id.tv_month_name);
        RecyclerView rvDays = monthView.findViewById(R.id.rv_days);
        
        // 获取月数据（已包含任务状态）
        YearDateData.MonthData monthData = yearData.getMonth(month);
        
        // 设置月份名称
        tvMonthName.setText(monthData.getMonthName());
        
        // 创建适配器
        MonthCalendarAdapter adapter = new MonthCalendarAdapter(
                monthData.getDays(),
                new OnDayClickListener() {
                    @Override
                    public void onDayClick(YearDateData.DayData dayData) {
                        // Taps on padding days from other months do nothing. Picking a day reports
                        // it and then dismisses through dismissPicker, which does not call
                        // onPickerClosed.
                        if (dayData.isCurrentMonth()) {
                            if (dateSelectedListener != null) {
                                dateSelectedListener.onDateSelected(
                                        dayData.getDateString(),
                                        dayData.getYear(),
                                        dayData.getMonth(),
                                        dayData.getDay()
                                );
                            }
                            // 关闭弹窗
                            dismissPicker();
                        }
                    }
                }
        );
        
        // Seven columns give one week per row.
        rvDays.setLayoutManager(new GridLayoutManager(context, 7));
        rvDays.setAdapter(adapter);
        
        // Registered so that later status updates reach this grid.
        monthAdapters.add(adapter);
        
        return monthView;
    }
    
    /**
     * 上一年
     */
    public final void goToPreviousYear(View v) {
        currentYear--;
        // Clearing the flag and forcing the reload together guarantee a full render of the new
        // year.
        dataLoaded = false; // 重置标志，允许重新加载
        renderYear(true); // 强制加载新年份
    }
    
    /**
     * 下一年
     */
    public final void goToNextYear(View v) {
        currentYear++;
        dataLoaded = false; // 重置标志，允许重新加载
        renderYear(true); // 强制加载新年份
    }
    
    /**
     * 关闭按钮
     */
    public final void onCloseClick(View v) {
        // Same sequence as a background tap: notify, then dismiss and restore the alpha only when
        // the popup is showing.
        if (dateSelectedListener != null) {
            dateSelectedListener.onPickerClosed();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (activity != null) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }
    
    /**
     * 月历适配器
     */
    public static class MonthCalendarAdapter extends RecyclerView.Adapter<MonthCalendarAdapter.DayViewHolder> {
        
        /**
         * The same list instance as the month's DayData in yearData, so status changes made in
         * place show after a notify.
         */
        public List<YearDateData.DayData> days;
        public OnDayClickListener listener;
        
        public MonthCalendarAdapter(List<YearDateData.DayData> days, OnDayClickListener listener) {
            this.days = days;
            this.listener = listener;
        }
        
        @NonNull
        @Override
        public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_day_calendar, parent, false);
            return new DayViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
            YearDateData.DayData dayData = days.get(position);
            
            // 设置日期文本
            holder.tvDay.setText(String.valueOf(dayData.getDay()));
            
            // 设置文本颜色（当前月黑色，其他月白色）
            if (dayData.isCurrentMonth()) {
                // Days of the month are drawn black and padding days from other months white.
                holder.tvDay.setTextColor(Color.BLACK);
            } else {
                holder.tvDay.setTextColor(Color.WHITE);
            }
            
            // 隐藏选中背景
            holder.selectedBackground.setVisibility(View.GONE);
            
            // 设置任务状态指示器（仅当前月显示）
            if (dayData.isCurrentMonth()) {
                YearDateData.TaskIndicatorStatus status = dayData.getTaskIndicatorStatus();
                if (status != null) {
                    // Each branch sets visibility explicitly because holders are recycled and may
                    // still show a previous day's indicator.
                    switch (status) {
                        case NONE:
                            holder.taskStatusIndicator.setVisibility(View.GONE);
                            break;
                        case ALL_COMPLETED:
                            holder.taskStatusIndicator.setVisibility(View.VISIBLE);
                            holder.taskStatusIndicator.setBackgroundResource(R.drawable.date_bg_green);
                            break;
                        case HAS_PENDING:
                            holder.taskStatusIndicator.setVisibility(View.VISIBLE);
                            holder.taskStatusIndicator.setBackgroundResource(R.drawable.date_bg_red);
                            break;
                        case FUTURE_TASK:
                            holder.taskStatusIndicator.setVisibility(View.VISIBLE);
                            holder.taskStatusIndicator.setBackgroundResource(R.drawable.date_bg_black);
                            break;
                    }
                } else {
                    holder.taskStatusIndicator.setVisibility(View.GONE);
                }
            } else {
                holder.taskStatusIndicator.setVisibility(View.GONE);
            }
            
            // 设置点击事件
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDayClick(dayData);
                }
            });
        }
        
        @Override
        public int getItemCount() {
            return days.size();
        }
        
        public static class DayViewHolder extends RecyclerView.ViewHolder {
            TextView tvDay;
            View taskStatusIndicator;
            View selectedBackground;
            
            public DayViewHolder(@NonNull View itemView) {
                super(itemView);
                tvDay = itemView.findViewById(R.id.tv_day);
                taskStatusIndicator = itemView.findViewById(R.id.task_status_indicator);
                selectedBackground = itemView.findViewById(R.id.selected_background);
            }
        }
    }
    
    /**
     * 日期点击监听器
     */
    public interface OnDayClickListener {
        void onDayClick(YearDateData.DayData dayData);
    }
    
    /**
     * 显示弹窗
     */
    public void show(View anchor) {
        // Does nothing while already showing. The dim starts before showAtLocation so the fade
        // runs while the popup appears.
        if (popupWindow != null && !popupWindow.isShowing()) {
            // 设置沉浸式
            if (activity != null) {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            
            try {
                // Any exception from the animation style is ignored, and the popup still shows.
                popupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
            } catch (Exception e) {
                // 忽略设置动画样式时的异常
            }
            
            // 开始背景变暗动画
            dimWindowAlpha();
            
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }
    
    /**
     * 恢复窗口透明度
     */
    public final void restoreWindowAlpha() {
        // Raises windowAlpha by 0.01 about every 3 ms until it reaches 1, posting each value to
        // alphaHandler, which rounds it and applies it on its looper thread. From 0.75 this takes
        // about 25 steps, roughly 75 ms plus sleep overhead.
        final int generation = nextFadeGeneration();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (getWindowAlpha(YearDatePicker.this) < 1.0f) {
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (YearDatePicker.this) {
                        if (generation != fadeGeneration || getWindowAlpha(YearDatePicker.this) >= 1.0f) {
                            break;
                        }
                        Message message = getAlphaHandler(YearDatePicker.this).obtainMessage();
                        message.what = 1;
                        setWindowAlpha(YearDatePicker.this, getWindowAlpha(YearDatePicker.this) + 0.01f);
                        Log.i(TAG, "alphaRestore: " + getWindowAlpha(YearDatePicker.this));
                        message.obj = getWindowAlpha(YearDatePicker.this);
                        getAlphaHandler(YearDatePicker.this).sendMessage(message);
                    }
                }
            }
        }).start();
    }

    private synchronized int nextFadeGeneration() {
        return ++fadeGeneration;
    }

    /**
     * Static accessors that take the picker explicitly; the fade runnables read and write
     * windowAlpha and fetch the handler through them.
     */
    public static float getWindowAlpha(YearDatePicker yearDatePicker) {
        return yearDatePicker.windowAlpha;
    }
    public static OnDateSelectedListener getDateSelectedListener(YearDatePicker yearDatePicker) {
        return yearDatePicker.dateSelectedListener;
    }
    public static Handler getAlphaHandler(YearDatePicker yearDatePicker) {
        return yearDatePicker.alphaHandler;
    }
    public static void setWindowAlpha(YearDatePicker yearDatePicker, float alpha) {
        yearDatePicker.windowAlpha = alpha;
    }
    public static void updateWindowAlpha(YearDatePicker yearDatePicker, float alpha) {
        yearDatePicker.applyWindowAlpha(alpha);
    }
    
    /**
     * 背景变暗动画
     */
    public final void dimWindowAlpha() {
        // Mirror of restoreWindowAlpha: lowers windowAlpha by 0.01 about every 3 ms while it is
        // above 0.75, which is roughly 25 steps from 1.
        final int generation = nextFadeGeneration();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (getWindowAlpha(YearDatePicker.this) > 0.75f) {
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (YearDatePicker.this) {
                        if (generation != fadeGeneration || getWindowAlpha(YearDatePicker.this) <= 0.75f) {
                            break;
                        }
                        Message message = getAlphaHandler(YearDatePicker.this).obtainMessage();
                        message.what = 1;
                        setWindowAlpha(YearDatePicker.this, getWindowAlpha(YearDatePicker.this) - 0.01f);
                        Log.i(TAG, "alphaSet: " + getWindowAlpha(YearDatePicker.this));
                        message.obj = getWindowAlpha(YearDatePicker.this);
                        getAlphaHandler(YearDatePicker.this).sendMessage(message);
                    }
                }
            }
        }).start();
    }
    
    /**
     * 设置日期选择监听器
     */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }
    
    /**
     * 应用透明度到窗口
     */
    public final void applyWindowAlpha(float alpha) {
        if (activity != null) {
            // params.alpha fades the whole activity window behind the popup. The dim-behind flag
            // is added again on each step; without an Activity this method does nothing.
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = alpha;
            activity.getWindow().setAttributes(params);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
    
    /**
     * 关闭选择器并恢复窗口透明度
     */
    public void dismissPicker() {
        // Unlike the close and background paths, this dismissal does not call onPickerClosed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (activity != null) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }
    
    /**
     * 通知任务状态变更
     */
    public void notifyTaskChanged(String dateString, boolean hasTasks, boolean hasPendingTasks, int pendingCount) {
        // TaskStatusManager, the matching DayData in yearData and the cached map for the date's
        // year are updated before the adapters redraw.
        taskStatusManager.putStatusFields(dateString, hasTasks, hasPendingTasks, pendingCount);
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateString);
        } catch (Exception e) {
            Log.e(TAG, "Error parsing date: " + dateString, e);
        }
        if (date != null) {
            YearDateData.TaskIndicatorStatus status = indicatorStatus(date, hasTasks, hasPendingTasks);
            for (YearDateData.MonthData monthData : yearData.getMonths()) {
                for (YearDateData.DayData dayData : monthData.getDays()) {
                    if (dateString.equals(dayData.getDateString())) {
                        dayData.setTaskIndicatorStatus(status);
                    }
                }
            }
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(date);
            synchronized (cacheLock) {
                Map<String, YearDateData.TaskIndicatorStatus> cachedMap = yearCache.get(dateCalendar.get(Calendar.YEAR));
                if (cachedMap != null) {
                    if (status == YearDateData.TaskIndicatorStatus.NONE) {
                        cachedMap.remove(dateString);
                    } else {
                        cachedMap.put(dateString, status);
                    }
                }
            }
        }
        
        // 刷新UI
        for (MonthCalendarAdapter adapter : monthAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    private static YearDateData.TaskIndicatorStatus indicatorStatus(Date date, boolean hasTasks, boolean hasPendingTasks) {
        if (!hasTasks) {
            return YearDateData.TaskIndicatorStatus.NONE;
        }
        if (!hasPendingTasks) {
            return YearDateData.TaskIndicatorStatus.ALL_COMPLETED;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return date.getTime() <= today.getTimeInMillis()
                ? YearDateData.TaskIndicatorStatus.HAS_PENDING
                : YearDateData.TaskIndicatorStatus.FUTURE_TASK;
    }

    /**
     * 清除缓存
     */
    public static void clearCache() {
        // The next loadYearData for any year misses and scans the database again.
        synchronized (cacheLock) {
            yearCache.clear();
            cacheReady = false;
            Log.i(TAG, "Cache cleared");
        }
    }
    
    /**
     * 预加载当前年份的任务数据
     */
    public static void preloadTaskStatusCache(Context context) {
        // Loads the current calendar year on a worker thread and stores the result even when it is
        // empty. Pickers rendered afterwards use it only when the map is non-empty.
        new Thread(() -> {
            try {
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                
                Log.i(TAG, "Preloading task data for year: " + currentYear);
                
                // 直接调用静态方法加载数据
                Map<String, YearDateData.TaskIndicatorStatus> taskStatusMap = loadTaskStatusMap(context, currentYear);
                
                // 缓存结果
                synchronized (cacheLock) {
                    yearCache.put(currentYear, taskStatusMap);
                    cacheReady = true;
                }
                
                Log.i(TAG, "Preload completed. Cached " + taskStatusMap.size() + " dates");
            } catch (Exception e) {
                Log.e(TAG, "Error preloading task status data", e);
            }
        }).start();
    }
}
