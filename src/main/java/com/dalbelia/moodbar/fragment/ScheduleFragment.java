/*
 * Shows one calendar month as a single scrolling list: each day is a date row, followed by that
 * day's tasks grouped under title rows, with their subtasks. A load reads the month's one-off
 * records and all repeat rules from MoodDao on a single-thread executor. One of two handlers then
 * expands the repeat rules day by day, flattens everything into monthDisplayList and posts a new
 * adapter to the main thread. handler shows ten days first and appends the rest; handlerI builds
 * the whole month at once. Long-press dragging reorders tasks and, across days, rewrites their
 * dates and timestamps in the database before reloading. EventBus notices from other screens clear
 * the cache and trigger reloads, and taps hand the chosen day or task to MainActivity.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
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
import androidx.recyclerview.widget.LinearLayoutManager;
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

import java.text.FieldPosition;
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
 * State is split between fields written on the executor thread and fields read on the main thread.
 * monthDisplayList is the main adapter's only data source, and the shown code changes it only
 * inside synchronized(dataLock).
 */
public class ScheduleFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Argument keys written by newInstanceForMonth; when both are present, onCreate pins the
     * fragment to that month instead of the saved date selection.
     */
    private static final String ARG_YEAR = "arg_year";
    private static final String ARG_MONTH = "arg_month";
    /**
     * Year and 1-based month read from the arguments; onCreate clamps the month into 1..12.
     */
    private int argYear;
    private int argMonth;
    /**
     * View types returned by imgAdapter.getItemViewType. DATE is the day header row and TASK_TITLE
     * the group header. TASK_CONTENT covers tasks, subtasks and any row that carries neither
     * marker.
     */
    private static final int VIEW_TYPE_DATE = 0;
    private static final int VIEW_TYPE_TASK_TITLE = 1;
    private static final int VIEW_TYPE_TASK_CONTENT = 2;
    private RecyclerView mood_rv_img_shop;
    private View viewContent;
    MainActivity parentActivity;
    /**
     * A yyyy-MM-dd string. Only its first seven characters select the month, and getFmonthDayLists
     * returns no days unless it has at least ten characters.
     */
    String viewMonth;
    /**
     * Local midnight of the day onCreate ran. bindDateViewHolder highlights the date row whose
     * midnight lies in [zeroTime, zeroTime + 24 h).
     */
    long zeroTime;
    protected SharedPreferencesUtil sp;
    imgAdapter adapter;
    MoodDao moodDao;
    private ReboundScrollView reboundScrollView;
    private ItemTouchHelper mItemTouchHelper;
    private OnRecyclerItemClickListener dragTouchListener;
    /**
     * Theme style, re-read from SharedPreferencesUtil on every background load.
     */
    int prefState = 0;
    /**
     * Set first thing in onDestroy. It is volatile because executor tasks read it to decide
     * whether to post results back to the main thread.
     */
    private volatile boolean isDestroyed = false;
    private boolean useArgsMonth = false;
    /**
     * One ScheduleMonthDataModel per loaded day, in day order, each holding that day's already
     * flattened rows.
     */
    List<ScheduleMonthDataModel> scheduleMonthDataModelLists = new ArrayList<>();
    /**
     * One-off records of the current month as read from MoodDao or the cache. Each load replaces
     * the list wholesale, and the handler then filters it.
     */
    List<TodoDataRecord> scheduleDataRecordLists = new ArrayList<>();
    /**
     * Lazy-loading sizes: the first batch shows up to ten days, and each later batch adds up to
     * ten more. Example: a 31-day month loads days 0..10 first, then 10..20, 20..30 and 30..31.
     */
    private static final int INITIAL_LOAD_DAYS = 10;
    private static final int LOAD_MORE_DAYS = 10;
    /**
     * Number of leading entries of allMonthDaysList that have already become rows; the next batch
     * starts at this index.
     */
    private int currentLoadedDays = 0;
    /**
     * Every yyyy-MM-dd day of the shown month, filled by handler before loading starts. Batches
     * copy subList windows of it.
     */
    private List<String> allMonthDaysList = new ArrayList<>();
    /**
     * Keeps one batch in flight at a time for loadMoreDays and loadRemainingDays. Only
     * appendMonthDays, appendRemainingDays and a dropped batch clear it, and they run on the main
     * thread.
     */
    private boolean isLoadingMore = false;
    /**
     * Incremented on the main thread whenever a handler starts rebuilding the month; a lazy
     * batch started under an older value is dropped.
     */
    private volatile int loadGeneration = 0;
    /**
     * All repeat rules from MoodDao. Each day's rows are expanded from them on every build; they
     * are never cached.
     */
    List<RepeatDataRecord> repeatDataRecords = new ArrayList<>();
    private final List<TodoDataRecord> monthDisplayList = new ArrayList<>();
    /**
     * Snapshot of monthDisplayList, taken in getMovementFlags each time a drag gesture is
     * evaluated.
     */
    private final List<TodoDataRecord> monthDisplayListBackup = new ArrayList<>();
    /**
     * Adapter position where the current drag began, set on long-press; it is -1 before any drag.
     * clearView compares it with the drop position.
     */
    private int startIndex = -1;
    /**
     * Monitor guarding monthDisplayList and its backup. Main-thread adapter code, drag callbacks
     * and executor tasks all share it.
     */
    private final Object dataLock = new Object();
    /**
     * Day-key format used everywhere to match records to days. The same instance is used from both
     * the main thread and the executor.
     */
    SimpleDateFormat dateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd") {
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }

        @Override
        public synchronized Date parse(String text, ParsePosition pos) {
            return super.parse(text, pos);
        }
    };
    String selectImg = "addnewMonthTask";

    /**
     * Handler() with no looper binds to the thread that constructs the fragment, so handleMessage
     * runs there. This batched path serves the first load from onCreateView and the reload after a
     * drag. The message content is ignored; it only signals that loadUIInBackground has refreshed
     * the record lists.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A load can finish after the user has left the screen, so nothing is built for a
            // detached or destroyed fragment.
            if (getActivity() == null || isDetached() || !isAdded() || isFragmentDestroyed(ScheduleFragment.this)) {
                return;
            }

            // The previous rows are cleared under the lock before the new month is built.
            loadGeneration++;
            synchronized (getDataLock(ScheduleFragment.this)) {
                scheduleMonthDataModelLists.clear();
                monthDisplayList.clear();
            }
            if (adapter != null) adapter.notifyDataSetChanged();

            // All day strings of the month; the list is empty when viewMonth is shorter than ten
            // characters.
            List<String> fmonthDayLists = getFmonthDayLists(viewMonth);

            Log.i("11微市场","ll吃好吃是似乎----"+scheduleMonthDataModelLists.toString());
            // Keeps only one-off records whose formatted day contains viewMonth's year-month
            // prefix. For example, with viewMonth in May only May records remain. monthandweek
            // holds epoch milliseconds as a string. Repeat rules are not filtered here.
            if(!scheduleDataRecordLists.isEmpty() | !repeatDataRecords.isEmpty()){
                List<TodoDataRecord> filteredList = new ArrayList<>();
                for (TodoDataRecord scheduleRecord : scheduleDataRecordLists) {
                    if (scheduleRecord.getMonthandweek() != null) {
                        String dataTime = dateFormatYYYYMMDD.format(Long.parseLong(scheduleRecord.getMonthandweek()));
                        if(viewMonth.length()==10){
                            if (dataTime.contains(viewMonth.substring(0, 7))) {
                                filteredList.add(scheduleRecord);
                            }
                        }
                    }
                }
                scheduleDataRecordLists = filteredList;
            }

            // allMonthDaysList becomes the source for the later batches. currentLoadedDays is
            // reset so that counting starts from the first day again.
            allMonthDaysList.clear();
            allMonthDaysList.addAll(fmonthDayLists);
            currentLoadedDays = 0;

            ensureExecutor();

            // Example: 30 days give initialLoadDays 10 and the first ten day strings. An empty day
            // list gives 0, so only the adapter setup below runs. initialDays is a view backed by
            // fmonthDayLists, not a copy.
            final int initialLoadDays = Math.min(INITIAL_LOAD_DAYS, fmonthDayLists.size());
            final List<String> initialDays = fmonthDayLists.subList(0, initialLoadDays);

            // The whole build runs on the single executor thread; only the view work at the end is
            // posted back to the main looper.
            executorService.execute(() -> {
                Log.d("ScheduleFragment", "Initial loading first " + initialLoadDays + " days");

                for (String date : initialDays) {
                    try {
                        ScheduleMonthDataModel monthDataModel = new ScheduleMonthDataModel();

                        List<TodoDataRecord> lisdd = new ArrayList<>();
                        List<TodoDataRecord> lis = new ArrayList<>();

                        // Collects the one-off records whose formatted day equals this day.
                        for (TodoDataRecord scheduleRecord : scheduleDataRecordLists) {
                            String dataTime = dateFormatYYYYMMDD.format(Long.parseLong(scheduleRecord.getMonthandweek()));
                            if (dataTime.equals(date)) {
                                lisdd.add(scheduleRecord);
                                Log.i("11微市场aa", dataTime+"----lidd---"+date+"--------"+lisdd.size());
                            }
                        }

                        // Calendar fields of the day, used by the repeat rules below. They are the
                        // weekday (Calendar.SUNDAY = 1 .. SATURDAY = 7), the day of the month, the
                        // month's last day and the day's midnight in millis.
                        Calendar calendar2 = Calendar.getInstance();
                      Date wwd = dateFormatYYYYMMDD.parse(date);
                        calendar2.setTime(wwd);
                        int weekOfDay = calendar2.get(Calendar.DAY_OF_WEEK);
                        int dayOfMonth = calendar2.get(Calendar.DAY_OF_MONTH);
                        int maxDate = calendar2.getActualMaximum(Calendar.DAY_OF_MONTH);
                        long timeInMills = calendar2.getTimeInMillis();

                        // Expands each repeat rule for this day. A rule with no repeat position is
                        // ignored. moodreserve1, when set, is an end time in millis after which
                        // the rule shows nothing. re1, when set, is a JSON array of yyyy-MM-dd
                        // days on which the rule is hidden; the drag code fills this array.
                        for (RepeatDataRecord repeatDataRecord : repeatDataRecords) {
                            if (repeatDataRecord.getCurrentRepeatPosition() == null) continue;
                            boolean b = true;
                            if (repeatDataRecord.getMoodreserve1() != null && wwd.getTime() > Long.parseLong(repeatDataRecord.getMoodreserve1())) {
                                b = false;
                            }

                            List<String> lisss = new ArrayList<>();
                            if (repeatDataRecord.getRe1() != null) {
                                lisss = JSON.parseArray(repeatDataRecord.getRe1()).toJavaList(String.class);
                            }

                            Log.i("repeatDataRecord222", lisss.toString());

                            for (String expclu : lisss) {
                                if (Objects.equals(date, expclu)) {
                                    b = false;
                                    break;
                                }
                            }

                            // monthandweek is the rule's start in millis. Every case shows the
                            // rule only when the start minus one day is at or before the day's
                            // midnight. Example: for a start at 09:00 on the 5th, 09:00 on the 4th
                            // is before 00:00 on the 5th, so the rule shows on the 5th. On the
                            // 4th, 09:00 on the 4th is after 00:00 on the 4th, so it does not.
                            long ctm = Long.parseLong(repeatDataRecord.getMonthandweek());
                            if (b) {
                                switch (repeatDataRecord.getCurrentRepeatPosition()) {
                                    // Position "0" repeats every day from the start on.
                                    case "0":
                                        if ((ctm - 24 * 60 * 60 * 1000L) <= wwd.getTime()) {
                                            lisdd.add(getTodoDataRecord1(repeatDataRecord));
                                        }
                                        break;
                                    // Position "1" repeats weekly. repeatContent is a JSON array
                                    // of weekday indexes, 0 = Monday .. 6 = Sunday, which
                                    // isWeekdayMatch translates. A missing or empty array matches
                                    // no day.
                                    case "1":
                                        if ((ctm - 24 * 60 * 60 * 1000L) <= wwd.getTime()) {
                                            List<Integer> lissss = new ArrayList<>();
                                            if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty()) {
                                                lissss = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(Integer.class);
                                            }
                                            if (isWeekdayMatch(lissss, weekOfDay)) {
                                                TodoDataRecord todoDataRecord=getTodoDataRecord1(repeatDataRecord);
                                                Log.i("weekOfDay", String.valueOf(todoDataRecord.toString()));
                                                lisdd.add(todoDataRecord);
                                            }
                                        }
                                        break;
                                    // Position "2" repeats monthly. repeatContent lists day
                                    // numbers as strings, and "lastday" stands for the month's
                                    // actual last day. Example: ["15","lastday"] in a 28-day
                                    // February matches the 15th and the 28th; "31" never matches
                                    // in a 30-day month.
                                    case "2":
                                        if ((ctm - 24 * 60 * 60 * 1000L) <= wwd.getTime()) {
                                            List<String> lisonth = new ArrayList<>();
                                            if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty()) {
                                                lisonth = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(String.class);
                                            }
                                            boolean isda = false;
                                            for (String day : lisonth) {
                                                int it = day.equals("lastday") ? maxDate : Integer.parseInt(day);
                                                if (it == dayOfMonth) {
                                                    isda = true;
                                                }
                                            }
                                            if (isda) {
                                                lisdd.add(getTodoDataRecord1(repeatDataRecord));
                                            }
                                        }
                                        break;
                                    // Position "3" repeats fortnightly. The start is truncated to
                                    // local midnight so isFortnightDue can compare it exactly with
                                    // the day's midnight.
                                    case "3":
                                        if ((ctm - 24 * 60 * 60 * 1000L) <= wwd.getTime()) {
                                         
                                            Calendar calendar1 = Calendar.getInstance();
                                            Date date1 = new Date(ctm);
                                            calendar1.setTime(date1);
                                            calendar1.set(Calendar.SECOND, 0);
                                            calendar1.set(Calendar.MINUTE, 0);
                                            calendar1.set(Calendar.HOUR_OF_DAY, 0);
                                            calendar1.set(Calendar.MILLISECOND, 0);

                                            boolean hl = isFortnightDue(calendar1, timeInMills);

                                            if (hl) {
                                                
                                                lisdd.add(getTodoDataRecord1(repeatDataRecord));
                                            }
                                        }
                                        break;
                                }
                            }
                        }

                        Log.i("11微市场aa", "lis32tdd---" + lisdd.size());
                        List<TodoDataRecord> listDataRecord = new ArrayList<>();
                        for (TodoDataRecord todoDataRecord : lisdd) {
                            String mogmo = todoDataRecord.getModifytime();
                            if (mogmo == null || "TODO".equals(mogmo)) {
                                todoDataRecord.setModifytime("TO DO");
                            }
                            listDataRecord.add(todoDataRecord);
                        }
                        monthDataModel.setDate(date);

                        // groupingBy collects into a HashMap, so group headers come out in hash
                        // order of their names, not in insertion or time order.
                        Map<String, List<TodoDataRecord>> map1 = listDataRecord.stream().collect(Collectors.groupingBy(TodoDataRecord::getModifytime));
                        for (Map.Entry<String, List<TodoDataRecord>> entry : map1.entrySet()) {
                            List<TodoDataRecord> todoList = entry.getValue();
                            if (todoList != null && !todoList.isEmpty()) {
                                TodoDataRecord header = new TodoDataRecord();
                                header.setModifytime("TODOTITLE" + entry.getKey());
                                header.setId(todoList.get(0).getId());
                                lis.add(header);

                                List<TodoDataRecord> sorted = new ArrayList<>(todoList);
                                for (TodoDataRecord s : sorted) {
                                    s.setMoodimg("TODOCONTENT");
                                }
                                sorted.sort((a, b) -> {
                                    long ta = Long.parseLong(a.getAddnewtime());
                                    long tb = Long.parseLong(b.getAddnewtime());
                                    return Long.compare(ta, tb);
                                });
                                lis.addAll(sorted);
                            }
                        }

                        List<TodoDataRecord> allListDataRecord = new ArrayList<>();
                        for (TodoDataRecord s : lis) {
                            allListDataRecord.add(s);
                            if (s.getMoodreserve4() != null) {
                                List<TodoDataRecord> ls = JSON.parseArray(s.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                ls.stream().peek(s1 -> {
                                    s1.setModifytime(s.getModifytime());
                                    s1.setMoodimg("TODOCONTENT");
                                }).forEach(allListDataRecord::add);
                            }
                        }
                        lis.clear();
                        lis.addAll(allListDataRecord);
                        monthDataModel.setList(lis);

                        Log.i("22微市场", "hadlee1----" + monthDataModel);
                        scheduleMonthDataModelLists.add(monthDataModel);
                    } catch (ParseException e) {
                        // A day that fails to parse ends the executor task with this exception, so
                        // this load installs no adapter.
                        throw new RuntimeException(e);
                    }
                }

                // Days already built; the next lazy batch starts at this index.
                currentLoadedDays = initialLoadDays;

                // Rebuilds the flat list, with one DATE_ITEM row per day even when the day has no
                // tasks, followed by that day's rows. Rows without a date take the day's date, so
                // the click code can read it directly instead of walking back to the date row.
                final List<TodoDataRecord> rebuiltDisplayList = new ArrayList<>();
                for (ScheduleMonthDataModel monthData : scheduleMonthDataModelLists) {
                    TodoDataRecord dateRecord = new TodoDataRecord();
                    dateRecord.setDate(monthData.getDate());
                    dateRecord.setMoodreserve5("DATE_ITEM");
                    rebuiltDisplayList.add(dateRecord);

                    if (monthData.getList() != null && !monthData.getList().isEmpty()) {
                        for (TodoDataRecord todoRecord : monthData.getList()) {
                            if (todoRecord.getDate() == null) {
                                todoRecord.setDate(monthData.getDate());
                            }
                            rebuiltDisplayList.add(todoRecord);
                        }
                    }
                }

                // Stops before touching views if the fragment was destroyed during the build.
                if (isFragmentDestroyed(ScheduleFragment.this)) {
                    return;
                }
                // View work runs on the main looper. Each load installs a new adapter, drag helper
                // and scroll listener over the rebuilt list.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (getActivity() == null || isDetached() || !isAdded() || isFragmentDestroyed(ScheduleFragment.this)) {
                        return;
                    }
                    synchronized (getDataLock(ScheduleFragment.this)) {
                        monthDisplayList.clear();
                        monthDisplayList.addAll(rebuiltDisplayList);
                    }
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                    getMoodRvImgShop(ScheduleFragment.this).setLayoutManager(gridLayoutManager);
                    adapter = new imgAdapter();
                    getMoodRvImgShop(ScheduleFragment.this).setAdapter(adapter);
                    getMoodRvImgShop(ScheduleFragment.this).setItemAnimator(null);
                    initDragHelperFor(ScheduleFragment.this);

                    // Tapping a date row selects that day in MainActivity: cur becomes the day's
                    // midnight and the current month that month's first day. A failed parse lands
                    // in the catch, and the status and mode fields below are still set. Unlike the
                    // handlerI listener, this one does not call taskDataInitSCHE.
                    adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView parent, View view, int position) {
                            TodoDataRecord itemData = getMonthDisplayList(ScheduleFragment.this).get(position);
                            if (itemData.getMoodreserve5() != null && itemData.getMoodreserve5().equals("DATE_ITEM")) {
                                String date = itemData.getDate();
                                Log.i("getDateMOOD", date);
                                try {
                                    parentActivity.cur = dateFormatYYYYMMDD.parse(date, new ParsePosition(0)).getTime();
                                  
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(dateFormatYYYYMMDD.parse(date));
                                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                                    parentActivity.updateCurMonth(calendar.getTimeInMillis());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                parentActivity.taskStatus = "1";
                                parentActivity.todoMonthMode = "MOOD";
                                Log.i("taskDataInitSCHE", "taskDataInitSCHE");
                            }
                        }
                    });

                    setupLazyLoadScrollListenerFor(ScheduleFragment.this);

                    Log.d("ScheduleFragment", "Initial " + initialLoadDays + " days loaded, total month days: " + getAllMonthDaysList(ScheduleFragment.this).size());

                    // If the month has more days than the first batch, all remaining days are
                    // queued 100 ms after the adapter is installed rather than waiting for scroll
                    // events.
                    if (getCurrentLoadedDays(ScheduleFragment.this) < getAllMonthDaysList(ScheduleFragment.this).size()) {
                        Log.d("ScheduleFragment", "Auto-loading remaining data because RecyclerView is in nested scroll mode");
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            loadRemainingDaysFor(ScheduleFragment.this);
                        }, 100);
                    }
                });

            });
        }
    };

    /**
     * One worker thread runs month builds, lazy batches and drag writes one after another in
     * submission order. ensureExecutor replaces it once onDestroy has shut it down.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * One-off records per "yyyy-MM", copied in and out. The cache is used only when the month
     * equals lastCachedMonth, and clearCache empties both so the next load re-queries MoodDao.
     */
    private Map<String, List<TodoDataRecord>> monthlyDataCache = new HashMap<>();
    private String lastCachedMonth = "";

    /**
     * The current lazy-load listener, kept so it can be removed before a new one is added;
     * otherwise each reload would stack another listener.
     */
    private RecyclerView.OnScrollListener lazyLoadScrollListener = null;

    /**
     * Loads the next batch of days when the user scrolls down near the end of the list.
     */
    private void setupLazyLoadScrollListener() {
        if (mood_rv_img_shop == null) return;

        if (lazyLoadScrollListener != null) {
            mood_rv_img_shop.removeOnScrollListener(lazyLoadScrollListener);
        }

        lazyLoadScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can reach the end of the list.
                if (dy <= 0) return;

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // GridLayoutManager, which the handlers install, extends LinearLayoutManager, so
                // it passes this check.
                if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) return;

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                if (!isFragmentLoadingMore(ScheduleFragment.this)) {
                    // Fires within three rows of the end. Example: with 60 rows, the first visible
                    // at 50 and 8 visible, 58 >= 57, so the next batch is requested if days remain
                    // and none is in flight.
                    if ((visibleItemCount + pastVisibleItems) >= (totalItemCount - 3)) {
                        if (getCurrentLoadedDays(ScheduleFragment.this) < getAllMonthDaysList(ScheduleFragment.this).size()) {
                            Log.d("ScheduleFragment", "Scroll reached bottom, loading more. Current: " +
                                    getCurrentLoadedDays(ScheduleFragment.this) + ", Total: " + getAllMonthDaysList(ScheduleFragment.this).size());
                            loadMoreDaysFor(ScheduleFragment.this);
                        }
                    }
                }
            }
        };

        mood_rv_img_shop.addOnScrollListener(lazyLoadScrollListener);

        Log.d("ScheduleFragment", "Lazy load scroll listener added");
    }

    /**
     * Creates a fragment without year and month arguments, so onCreate takes viewMonth from the
     * saved date selection.
     */
    public static ScheduleFragment newInstance(String param1, String param2) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a fragment fixed to one month. The month is 1-based, and onCreate clamps it to
     * 1..12.
     */
    public static ScheduleFragment newInstanceForMonth(int year, int month) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, month);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets up the month, database, EventBus registration and today's midnight. This must run
     * before onCreateView, which starts the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = SharedPreferencesUtil.getInstance(getContext());

        
        Bundle args = getArguments();
        // Both keys must be present. viewMonth then becomes the first of that month: month 3 gives
        // yyyy-03-01, and month 0 is raised to 1. Locale.UK keeps the digits ASCII so the later
        // substring parses succeed.
        if (args != null && args.containsKey(ARG_YEAR) && args.containsKey(ARG_MONTH)) {
            argYear = args.getInt(ARG_YEAR);
            argMonth = args.getInt(ARG_MONTH);
            if (argMonth < 1) argMonth = 1;
            if (argMonth > 12) argMonth = 12;
            useArgsMonth = true;
           
            viewMonth = String.format(Locale.UK, "%04d-%02d-01", argYear, argMonth);
        } else {
            
            viewMonth = sp.getSelectDate();
        }

        // The hosting activity is cast to MainActivity; the cast fails for any other host.
        parentActivity = (MainActivity) getActivity();

        // EventBus rejects a second registration of the same subscriber. Both subscribers are
        // sticky, so the last posted notice of each type is delivered right after registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        moodDao = AppDataBase.getInstance(getActivity()).getMoodDao();

        // Today's local midnight. The Calendar is truncated, then formatted and parsed back with
        // the same pattern, which yields the same instant; zeroTime marks today's date row.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MILLISECOND, 0);
        TimeZone zone = c.getTimeZone();
        Date curDate= c.getTime();
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dm = sim.format(curDate);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = sf.parse(dm, pos);
        zeroTime=strtodate.getTime();
        Log.i("show debug", "执行这里");
        ensureExecutor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("show debug", "ScheduleFragment onCreateView");
        // The view is inflated and the first load started only once; later calls return the same
        // view with its loaded list.
        if(viewContent==null){
            viewContent = inflater.inflate(R.layout.schedule_mood_fragment, container, false);
            mood_rv_img_shop = viewContent.findViewById(R.id.mood_rv_img_shop);
            loadUI(handler);
        }

        return viewContent;
    }

    /**
     * synchronized so calls from the main thread and from the executor never create two executors.
     * An executor shut down by onDestroy is replaced.
     */
    private synchronized void ensureExecutor() {
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Starts a reload: clears the record lists, reads data on the executor, then hands off to
     * mhandler. handler is the batched path and handlerI the whole-month path.
     */
    public void loadUI(Handler mhandler) {
        Log.i("ldlldldld","daaaaaa"+scheduleMonthDataModelLists.size());

        
        ensureExecutor();
        
        executorService.execute(() -> {
            repeatDataRecords = new ArrayList<>();
            scheduleDataRecordLists = new ArrayList<>();
            scheduleMonthDataModelLists = new ArrayList<>();
            loadUIInBackground(mhandler);
        });
    }

    /**
     * Reads the month's data on the executor. datePosition is reset here, and getFmonthDayLists
     * sets it again when today falls in the month.
     */
    private void loadUIInBackground(Handler mhandler) {
        datePosition = 0;
        prefState = sp.getThemeStyle();

        
        // Unless arguments fix the month, the saved selection decides the shown month on every
        // reload.
        if (!useArgsMonth) {
            viewMonth = sp.getSelectDate();
        }

        // Cache key "yyyy-MM", or "" when viewMonth is too short; an empty key is never cached.
        String currentMonth = (viewMonth != null && viewMonth.length() >= 7) ? viewMonth.substring(0, 7) : "";

   
        // The cached copy is reused only for the same month as the last query. A fresh list is
        // taken so the handler's filtering cannot alter the cache.
        if (currentMonth.equals(lastCachedMonth) && monthlyDataCache.containsKey(currentMonth)) {
            scheduleDataRecordLists = new ArrayList<>(monthlyDataCache.get(currentMonth));
            Log.d("ScheduleFragment", "Using cached data for month: " + currentMonth);
        } else {
       
            // The query window runs from the first to the last millisecond of the month. For a
            // leap-year February it covers the 1st at 00:00:00.000 through the 29th at
            // 23:59:59.999 local time. If parsing fails, startMillis stays 0 and the end is
            // Long.MAX_VALUE, which spans every record.
            if (viewMonth != null && viewMonth.length() >= 7) {
                long startMillis = 0L;
                long endMillis;
                try {
                    Calendar cal = Calendar.getInstance();
                    cal.clear();
                    cal.set(Calendar.YEAR, Integer.parseInt(viewMonth.substring(0, 4)));
                    cal.set(Calendar.MONTH, Integer.parseInt(viewMonth.substring(5, 7)) - 1);
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    startMillis = cal.getTimeInMillis();

                    cal.add(Calendar.MONTH, 1);
                    cal.add(Calendar.MILLISECOND, -1);
                    endMillis = cal.getTimeInMillis();
                } catch (Exception e) {
                    Log.w("ScheduleFragment", "Failed to compute month range for " + viewMonth + ", fallback to all.");
                    endMillis = Long.MAX_VALUE;
                }
                scheduleDataRecordLists = moodDao.findTodoDataRecordByRange(startMillis, endMillis);
            } else {
         
                // Without a usable month string, every schedule record is read.
                scheduleDataRecordLists = moodDao.findAllScheduleRecord();
            }

            if (!currentMonth.isEmpty()) {
                monthlyDataCache.put(currentMonth, new ArrayList<>(scheduleDataRecordLists));
                lastCachedMonth = currentMonth;
                Log.d("ScheduleFragment", "Cached data for month: " + currentMonth);
            }
        }

        // Repeat rules are always read fresh; only one-off records are cached.
        repeatDataRecords = moodDao.findAllRepeatRecord();
        
        // The message is empty and only signals completion. None is sent after onDestroy.
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        message.setData(bundle);
        if (!isDestroyed) {
            mhandler.sendMessage(message);
        }
    }

    /**
     * Builds the next batch of up to LOAD_MORE_DAYS days on the executor and appends it on the
     * main thread. Example: 31 days with 20 loaded give the window 20..30.
     */
    private void loadMoreDays() {
        if (isLoadingMore) return;

        if (currentLoadedDays >= allMonthDaysList.size()) {
            Log.d("ScheduleFragment", "All days already loaded");
            return;
        }

        isLoadingMore = true;
        final int startIndex = currentLoadedDays;
        final int endIndex = Math.min(currentLoadedDays + LOAD_MORE_DAYS, allMonthDaysList.size());
        final List<String> daysToLoad = new ArrayList<>(allMonthDaysList.subList(startIndex, endIndex));
        final int generation = loadGeneration;

        Log.d("ScheduleFragment", "Loading more days: from " + startIndex + " to " + endIndex);

        ensureExecutor();

        executorService.execute(() -> {
            List<ScheduleMonthDataModel> newMonthDataList = new ArrayList<>();

            for (String date : daysToLoad) {
                try {
                    ScheduleMonthDataModel monthDataModel = new ScheduleMonthDataModel();
                    List<TodoDataRecord> tempDataRecord = new ArrayList<>();
                    List<TodoDataRecord> allDataRecord = new ArrayList<>();

                    for (TodoDataRecord scheduleRecord : scheduleDataRecordLists) {
                        String dataTime = dateFormatYYYYMMDD.format(Long.parseLong(scheduleRecord.getMonthandweek()));
                        if (dataTime.equals(date)) {
                            tempDataRecord.add(scheduleRecord);
                        }
                    }

                    Calendar calendar = Calendar.getInstance();
                    Date parsedDate = dateFormatYYYYMMDD.parse(date);
                    calendar.setTime(parsedDate);

                    int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK);
                    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    long currentTimeMillis = calendar.getTimeInMillis();

                    // Repeat expansion goes through processRepeatTasks, with the day's calendar
                    // fields computed once and passed in.
                    List<TodoDataRecord> repeatRecords = processRepeatTasks(date, parsedDate, weekOfDay, dayOfMonth, maxDayOfMonth, currentTimeMillis);
                    tempDataRecord.addAll(repeatRecords);

                    List<TodoDataRecord> dataRecords = new ArrayList<>();
                    for (TodoDataRecord s1 : tempDataRecord) {
                        String modTime = s1.getModifytime();
                        if (modTime == null || "TODO".equals(modTime)) {
                            s1.setModifytime("TO DO");
                        }
                        dataRecords.add(s1);
                    }

                    monthDataModel.setDate(date);
                    Map<String, List<TodoDataRecord>> groupedMap = dataRecords.stream().collect(Collectors.groupingBy(TodoDataRecord::getModifytime));
                    for (Map.Entry<String, List<TodoDataRecord>> entry : groupedMap.entrySet()) {
                        List<TodoDataRecord> list = entry.getValue();
                        if (list != null && !list.isEmpty()) {
                            TodoDataRecord todoDataRecord = new TodoDataRecord();
                            todoDataRecord.setModifytime("TODOTITLE" + entry.getKey());
                            todoDataRecord.setId(list.get(0).getId());
                            allDataRecord.add(todoDataRecord);

                            List<TodoDataRecord> sortedList = new ArrayList<>(list);
                            for (TodoDataRecord todoDataRecordItem : sortedList) {
                                todoDataRecordItem.setMoodimg("TODOCONTENT");
                            }
                            sortedList.sort((o1, o2) -> {
                                long time1 = Long.parseLong(o1.getAddnewtime());
                                long time2 = Long.parseLong(o2.getAddnewtime());
                                return Long.compare(time1, time2);
                            });
                            allDataRecord.addAll(sortedList);
                        }
                    }

                    List<TodoDataRecord> addtest = new ArrayList<>();
                    for (TodoDataRecord s : allDataRecord) {
                        addtest.add(s);
                        if (s.getMoodreserve4() != null) {
                            List<TodoDataRecord> ls = JSON.parseArray(s.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                            ls.stream().peek(s1 -> {
                                s1.setModifytime(s.getModifytime());
                                s1.setMoodimg("TODOCONTENT");
                            }).forEach(addtest::add);
                        }
                    }
                    allDataRecord.clear();
                    allDataRecord.addAll(addtest);
                    monthDataModel.setList(allDataRecord);
                    newMonthDataList.add(monthDataModel);
                } catch (ParseException e) {
                    Log.e("ScheduleFragment", "Error loading more days", e);
                }
            }

            // Advanced on the executor before the rows are posted to the main thread, unless the
            // month has been rebuilt since the batch started.
            if (generation == loadGeneration) {
                currentLoadedDays = endIndex;
            }

            if (isDestroyed) return;

            new Handler(Looper.getMainLooper()).post(() -> {
                if (generation != loadGeneration) {
                    isLoadingMore = false;
                    return;
                }
                appendMonthDays(newMonthDataList);
            });
        });
    }

    /**
     * Main-thread step of a lazy batch. It adds the day models, appends their rows to
     * monthDisplayList under the lock, notifies the adapter of the inserted range, then allows the
     * next batch.
     */
    private void appendMonthDays(List<ScheduleMonthDataModel> newDays) {
        if (getActivity() == null || isDetached() || !isAdded() || isDestroyed) {
            return;
        }

        int oldListSize = scheduleMonthDataModelLists.size();
        scheduleMonthDataModelLists.addAll(newDays);

        synchronized (dataLock) {
            for (ScheduleMonthDataModel monthData : newDays) {
                TodoDataRecord dateRecord = new TodoDataRecord();
                dateRecord.setDate(monthData.getDate());
                dateRecord.setMoodreserve5("DATE_ITEM");
                monthDisplayList.add(dateRecord);

                if (monthData.getList() != null && !monthData.getList().isEmpty()) {
                    for (TodoDataRecord todoRecord : monthData.getList()) {
                        if (todoRecord.getDate() == null) {
                            todoRecord.setDate(monthData.getDate());
                        }
                        monthDisplayList.add(todoRecord);
                    }
                }
            }
        }

        // The inserted count is one date row per day plus that day's rows. Example: two days with
        // 3 and 0 rows give 5; if the list held 40 rows before, it now holds 45 and positions
        // 40..44 are reported.
        if (adapter != null) {
            int newItemCount = 0;
            for (ScheduleMonthDataModel monthData : newDays) {
                newItemCount++;
                if (monthData.getList() != null) {
                    newItemCount += monthData.getList().size();
                }
            }
            adapter.notifyItemRangeInserted(monthDisplayList.size() - newItemCount, newItemCount);
        }

        isLoadingMore = false;
        Log.d("ScheduleFragment", "Loaded " + newDays.size() + " more days, total: " + currentLoadedDays);
    }

    /**
     * Works like loadMoreDays but builds every day not yet loaded in one task; the batched handler
     * schedules it right after the first batch.
     */
    private void loadRemainingDays() {
        if (isLoadingMore) return;

        if (currentLoadedDays >= allMonthDaysList.size()) {
            Log.d("ScheduleFragment", "All days already loaded");
            return;
        }

        isLoadingMore = true;
        final int startIndex = currentLoadedDays;
        final int endIndex = allMonthDaysList.size();
        final List<String> daysToLoad = new ArrayList<>(allMonthDaysList.subList(startIndex, endIndex));
        final int generation = loadGeneration;

        Log.d("ScheduleFragment", "Loading all remaining days: from " + startIndex + " to " + endIndex);

        ensureExecutor();

        executorService.execute(() -> {
            List<ScheduleMonthDataModel> newMonthDataList = new ArrayList<>();

            for (String date : daysToLoad) {
                try {
                    ScheduleMonthDataModel monthDataModel = new ScheduleMonthDataModel();
                    List<TodoDataRecord> tempDataRecord = new ArrayList<>();
                    List<TodoDataRecord> allDataRecord = new ArrayList<>();

                    for (TodoDataRecord scheduleRecord : scheduleDataRecordLists) {
                        String dataTime = dateFormatYYYYMMDD.format(Long.parseLong(scheduleRecord.getMonthandweek()));
                        if (dataTime.equals(date)) {
                            tempDataRecord.add(scheduleRecord);
                        }
                    }

                    Calendar calendar = Calendar.getInstance();
                    Date parsedDate = dateFormatYYYYMMDD.parse(date);
                    calendar.setTime(parsedDate);

                    int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK);
                    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    long currentTimeMillis = calendar.getTimeInMillis();

                    List<TodoDataRecord> repeatRecords = processRepeatTasks(date, parsedDate, weekOfDay, dayOfMonth, maxDayOfMonth, currentTimeMillis);
                    tempDataRecord.addAll(repeatRecords);

                    List<TodoDataRecord> dataRecords = new ArrayList<>();
                    for (TodoDataRecord s1 : tempDataRecord) {
                        String modTime = s1.getModifytime();
                        if (modTime == null || "TODO".equals(modTime)) {
                            s1.setModifytime("TO DO");
                        }
                        dataRecords.add(s1);
                    }

                    monthDataModel.setDate(date);
                    Map<String, List<TodoDataRecord>> groupedMap = dataRecords.stream().collect(Collectors.groupingBy(TodoDataRecord::getModifytime));
                    for (Map.Entry<String, List<TodoDataRecord>> entry : groupedMap.entrySet()) {
                        List<TodoDataRecord> list = entry.getValue();
                        if (list != null && !list.isEmpty()) {
                            TodoDataRecord todoDataRecord = new TodoDataRecord();
                            todoDataRecord.setModifytime("TODOTITLE" + entry.getKey());
                            todoDataRecord.setId(list.get(0).getId());
                            allDataRecord.add(todoDataRecord);

                            List<TodoDataRecord> sortedList = new ArrayList<>(list);
                            for (TodoDataRecord todoDataRecordItem : sortedList) {
                                todoDataRecordItem.setMoodimg("TODOCONTENT");
                            }
                            sortedList.sort((o1, o2) -> {
                                long time1 = Long.parseLong(o1.getAddnewtime());
                                long time2 = Long.parseLong(o2.getAddnewtime());
                                return Long.compare(time1, time2);
                            });
                            allDataRecord.addAll(sortedList);
                        }
                    }

                    List<TodoDataRecord> addtest = new ArrayList<>();
                    for (TodoDataRecord s : allDataRecord) {
                        addtest.add(s);
                        if (s.getMoodreserve4() != null) {
                            List<TodoDataRecord> ls = JSON.parseArray(s.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                            ls.stream().peek(s1 -> {
                                s1.setModifytime(s.getModifytime());
                                s1.setMoodimg("TODOCONTENT");
                            }).forEach(addtest::add);
                        }
                    }
                    allDataRecord.clear();
                    allDataRecord.addAll(addtest);
                    monthDataModel.setList(allDataRecord);
                    newMonthDataList.add(monthDataModel);
                } catch (ParseException e) {
                    Log.e("ScheduleFragment", "Error loading remaining days", e);
                }
            }

            if (generation == loadGeneration) {
                currentLoadedDays = endIndex;
            }

            if (isDestroyed) return;

            new Handler(Looper.getMainLooper()).post(() -> {
                if (generation != loadGeneration) {
                    isLoadingMore = false;
                    return;
                }
                appendRemainingDays(newMonthDataList);
            });
        });
    }

    /**
     * Main-thread counterpart of loadRemainingDays. It appends the rows and notifies the adapter
     * the same way appendMonthDays does.
     */
    private void appendRemainingDays(List<ScheduleMonthDataModel> newDays) {
        if (getActivity() == null || isDetached() || !isAdded() || isDestroyed) {
            return;
        }

        int oldListSize = scheduleMonthDataModelLists.size();
        scheduleMonthDataModelLists.addAll(newDays);

        synchronized (dataLock) {
            for (ScheduleMonthDataModel monthData : newDays) {
                TodoDataRecord dateRecord = new TodoDataRecord();
                dateRecord.setDate(monthData.getDate());
                dateRecord.setMoodreserve5("DATE_ITEM");
                monthDisplayList.add(dateRecord);

                if (monthData.getList() != null && !monthData.getList().isEmpty()) {
                    for (TodoDataRecord todoRecord : monthData.getList()) {
                        if (todoRecord.getDate() == null) {
                            todoRecord.setDate(monthData.getDate());
                        }
                        monthDisplayList.add(todoRecord);
                    }
                }
            }
        }

        if (adapter != null) {
            int newItemCount = 0;
            for (ScheduleMonthDataModel monthData : newDays) {
                newItemCount++;
                if (monthData.getList() != null) {
                    newItemCount += monthData.getList().size();
                }
            }
            adapter.notifyItemRangeInserted(monthDisplayList.size() - newItemCount, newItemCount);
        }

        isLoadingMore = false;
        Log.d("ScheduleFragment", "Loaded all remaining " + newDays.size() + " days, total: " + currentLoadedDays);
    }

    /**
     * Forces the next load to re-query MoodDao and forgets lazy-load progress. Every
     * cache-clearing reload in the event subscribers calls it first.
     */
    private void clearCache() {
        monthlyDataCache.clear();
        lastCachedMonth = "";
        currentLoadedDays = 0;
        allMonthDaysList.clear();
        Log.d("ScheduleFragment", "Cache cleared");
    }

    /**
     * 1-based index of today within the shown month, set by getFmonthDayLists; it is 0 when today
     * is not in the month. bindDateClick overwrites it with the tapped adapter position.
     */
    int datePosition = 0;
    
    /**
     * Whole-month path used by the EventBus reloads. It builds every day in one executor task with
     * the same rules as handler, then installs a new adapter without lazy loading.
     */
    @SuppressLint("HandlerLeak")
    public Handler handlerI = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (getActivity() == null || isDetached() || !isAdded() || isFragmentDestroyed(ScheduleFragment.this)) {
                return;
            }

            loadGeneration++;
            synchronized (getDataLock(ScheduleFragment.this)) {
                scheduleMonthDataModelLists.clear();
                monthDisplayList.clear();
            }
            if (adapter != null) adapter.notifyDataSetChanged();

            Log.i("lofs22ff","loffffsddfs----"+scheduleDataRecordLists.size());

            if(!scheduleDataRecordLists.isEmpty() | !repeatDataRecords.isEmpty()){
               
                if (viewMonth != null && viewMonth.length() >= 7 ) {
                    String yearMonthPrefix = viewMonth.length() == 10 ? viewMonth.substring(0, 7) : "";
                    List<TodoDataRecord> filteredList = scheduleDataRecordLists.stream()
                            .filter(record -> isMatchingRecord(yearMonthPrefix, record))
                            .collect(Collectors.toList());

                    scheduleDataRecordLists = filteredList;
                }
            }

            List<String> fmonthDayLists = getFmonthDayLists(viewMonth);
            Log.i("lofff","lofff----"+fmonthDayLists.toString());

            executorService.execute(() -> {
                loadDisplayDays(fmonthDayLists);
            });
        }

        // True when the record's formatted day contains the given year-month prefix; records
        // without monthandweek are dropped.
        private boolean isMatchingRecord(String yearMonthPrefix, TodoDataRecord record) {
            if (record.getMonthandweek() == null) return false;
            String dateTime = dateFormatYYYYMMDD.format(Long.parseLong(record.getMonthandweek()));
          
            return dateTime.contains(yearMonthPrefix);
        }

        // Builds all days on the executor. Records are indexed by formatted day once, so each day
        // needs a map lookup instead of a scan over every record.
        private void loadDisplayDays(List<String> fmonthDayLists) {
            Map<String, List<TodoDataRecord>> recordsByDate = new HashMap<>();
            for (TodoDataRecord record : scheduleDataRecordLists) {
                if (record.getMonthandweek() != null) {
                    String dateKey = dateFormatYYYYMMDD.format(Long.parseLong(record.getMonthandweek()));
                    recordsByDate.computeIfAbsent(dateKey, k -> new ArrayList<>()).add(record);
                }
            }
            
            for (String s : fmonthDayLists) {
                ScheduleMonthDataModel monthDataModel = new ScheduleMonthDataModel();
                List<TodoDataRecord> tempDataRecord = new ArrayList<>();
                List<TodoDataRecord> alldataRecord = new ArrayList<>();

                List<TodoDataRecord> matchedRecords = recordsByDate.get(s);
                if (matchedRecords != null) {
                    tempDataRecord.addAll(matchedRecords);
                }

                Calendar c = Calendar.getInstance();
                try {
                    Date dd = dateFormatYYYYMMDD.parse(s);
                    c.setTime(dd);
                    int weekOfDay = c.get(Calendar.DAY_OF_WEEK);
                    int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
                    int maxDate = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    long timeInMills = c.getTimeInMillis();

                    // Same per-day repeat expansion as in handler: the end time comes from
                    // moodreserve1, hidden days from re1, and a rule first shows one day before
                    // its start time.
                    for (RepeatDataRecord repeatDataRecord : repeatDataRecords) {
                        if (repeatDataRecord.getCurrentRepeatPosition() == null) continue;
                        boolean b = true;
                        if (repeatDataRecord.getMoodreserve1() != null && dd.getTime() > Long.parseLong(repeatDataRecord.getMoodreserve1())) {
                            b = false;
                        }

                        List<String> lisss = new ArrayList<>();
                        if (repeatDataRecord.getRe1() != null) {
                            lisss = JSON.parseArray(repeatDataRecord.getRe1()).toJavaList(String.class);
                        }
                        Log.i("repeatDataRecord222", lisss.toString());

                        for (String expclu : lisss) {
                            if (Objects.equals(s, expclu)) {
                                b = false;
                                break;
                            }
                        }

                        long ctm = Long.parseLong(repeatDataRecord.getMonthandweek());
                        if (b) {
                            switch (repeatDataRecord.getCurrentRepeatPosition()) {
                                case "0":
                                    if ((ctm - 24 * 60 * 60 * 1000L) <= dd.getTime()) {
                                        tempDataRecord.add(getTodoDataRecord1(repeatDataRecord));
                                    }
                                    break;
                                case "1":
                                    if ((ctm - 24 * 60 * 60 * 1000L) <= dd.getTime()) {
                                        List<Integer> lissss = new ArrayList<>();
                                        if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty()) {
                                            lissss = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(Integer.class);
                                        }
                                        if (isWeekdayMatch(lissss, weekOfDay)) {
                                            tempDataRecord.add(getTodoDataRecord1(repeatDataRecord));
                                        }
                                    }
                                    break;
                                case "2":
                                    if ((ctm - 24 * 60 * 60 * 1000L) <= dd.getTime()) {
                                        List<String> lisonth = new ArrayList<>();
                                        if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty()) {
                                            lisonth = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(String.class);
                                        }
                                        boolean isda = false;
                                        for (String day : lisonth) {
                                            int it = day.equals("lastday") ? maxDate : Integer.parseInt(day);
                                            if (it == dayOfMonth) {
                                                isda = true;
                                            }
                                        }
                                        if (isda) {
                                            tempDataRecord.add(getTodoDataRecord1(repeatDataRecord));
                                        }
                                    }
                                    break;
                                case "3":
                                    if ((ctm - 24 * 60 * 60 * 1000L) <= dd.getTime()) {
                                        Calendar calendar1 = Calendar.getInstance();
                                        Date date1 = new Date(ctm);
                                        calendar1.setTime(date1);
                                        calendar1.set(Calendar.SECOND, 0);
                                        calendar1.set(Calendar.MINUTE, 0);
                                        calendar1.set(Calendar.HOUR_OF_DAY, 0);
                                        calendar1.set(Calendar.MILLISECOND, 0);
                                        boolean hl = isFortnightDue(calendar1, timeInMills);
                                        if (hl) {
                                            tempDataRecord.add(getTodoDataRecord1(repeatDataRecord));
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                } catch (ParseException e) {
                    // A day string that fails to parse ends this task, and no adapter is
                    // installed.
                    throw new RuntimeException(e);
                }

                List<TodoDataRecord> listDataRecord = new ArrayList<>();
                for (TodoDataRecord s1 : tempDataRecord) {
                    String mogmo = s1.getModifytime();
                    if (mogmo == null || "TODO".equals(mogmo)) {
                        s1.setModifytime("TO DO");
                    }
                    listDataRecord.add(s1);
                }

                monthDataModel.setDate(s);

                Map<String, List<TodoDataRecord>> map1 = listDataRecord.stream().collect(Collectors.groupingBy(TodoDataRecord::getModifytime));

                for (Map.Entry<String, List<TodoDataRecord>> entry : map1.entrySet()) {
                    List<TodoDataRecord> todoList = entry.getValue();
                    if (todoList != null && !todoList.isEmpty()) {
                        TodoDataRecord header = new TodoDataRecord();
                        header.setModifytime("TODOTITLE" + entry.getKey());
                        header.setId(todoList.get(0).getId());
                        alldataRecord.add(header);

                        List<TodoDataRecord> sorted = new ArrayList<>(todoList);
                        for (TodoDataRecord s1 : sorted) {
                            s1.setMoodimg("TODOCONTENT");
                        }
                        sorted.sort((a, b) -> {
                            long ta = Long.parseLong(a.getAddnewtime());
                            long tb = Long.parseLong(b.getAddnewtime());
                            return Long.compare(ta, tb);
                        });
                        alldataRecord.addAll(sorted);
                    }
                }

                List<TodoDataRecord> addtest = new ArrayList<>();
                for (TodoDataRecord s1 : alldataRecord) {
                    addtest.add(s1);
                    if (s1.getMoodreserve4() != null) {
                        List<TodoDataRecord> ls = JSON.parseArray(s1.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                        ls.stream().peek(s2 -> {
                            s2.setModifytime(s1.getModifytime());
                            s2.setMoodimg("TODOCONTENT");
                        }).forEach(addtest::add);
                    }
                }
                alldataRecord.clear();
                alldataRecord.addAll(addtest);
                monthDataModel.setList(alldataRecord);
                scheduleMonthDataModelLists.add(monthDataModel);
            }

            // Rebuilt into a local list in the same order as the batched path: DATE_ITEM row,
            // group header, tasks, subtasks. It replaces monthDisplayList under the lock on the
            // main thread.
            final List<TodoDataRecord> rebuiltDisplayList = new ArrayList<>();
            for (ScheduleMonthDataModel monthData : scheduleMonthDataModelLists) {
                TodoDataRecord dateRecord = new TodoDataRecord();
                dateRecord.setDate(monthData.getDate());
                dateRecord.setMoodreserve5("DATE_ITEM");
                rebuiltDisplayList.add(dateRecord);

                if (monthData.getList() != null && !monthData.getList().isEmpty()) {
                    for (TodoDataRecord todoRecord : monthData.getList()) {
                        if (todoRecord.getDate() == null) {
                            todoRecord.setDate(monthData.getDate());
                        }
                        rebuiltDisplayList.add(todoRecord);
                    }
                }
            }

            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (getDataLock(ScheduleFragment.this)) {
                    monthDisplayList.clear();
                    monthDisplayList.addAll(rebuiltDisplayList);
                }
                setupAdapterAfterLoad();
            });
        }

        // Main-thread step that installs a fresh adapter, drag helper and date-row click listener
        // over monthDisplayList.
        private void setupAdapterAfterLoad() {
            if (getActivity() == null || isDetached() || !isAdded() || isFragmentDestroyed(ScheduleFragment.this)) {
                return;
            }

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            getMoodRvImgShop(ScheduleFragment.this).setLayoutManager(gridLayoutManager);
            adapter = new imgAdapter();
            getMoodRvImgShop(ScheduleFragment.this).setAdapter(adapter);

            getMoodRvImgShop(ScheduleFragment.this).setItemAnimator(null);
            initDragHelperFor(ScheduleFragment.this);

            // Date-row tap: selects the day and its month in MainActivity, then asks it to load
            // that day's tasks through taskDataInitSCHE.
            adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {

                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    TodoDataRecord itemData = getMonthDisplayList(ScheduleFragment.this).get(position);
                    if (itemData.getMoodreserve5() != null && itemData.getMoodreserve5().equals("DATE_ITEM")) {

                        String date = itemData.getDate();
                        Log.i("getDateMOOD", date);
                        try {

                            parentActivity.cur = dateFormatYYYYMMDD.parse(date, new ParsePosition(0)).getTime();
                         
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(dateFormatYYYYMMDD.parse(date));
                            calendar.set(Calendar.DAY_OF_MONTH, 1);
                            parentActivity.updateCurMonth(calendar.getTimeInMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        parentActivity.taskStatus = "1";
                        parentActivity.todoMonthMode = "MOOD";
                        parentActivity.taskDataInitSCHE();
                        Log.i("taskDataInitSCHE", "taskDataInitSCHE");
                    }
                }
            });
        }
    };

    /**
     * Data list that imgAdapterinner reads for both its rows and its count.
     */
    private final List<TodoDataRecord> iconlist = new ArrayList<>();

    // 长按拖动任务，跨日期拖动时更新数据库中的日期和时间戳
    private void initDragHelper() {
        // Installs long-press dragging on the list. Only task rows can be dragged. A drop on
        // another day rewrites dates and timestamps in MoodDao on the executor, and the list then
        // reloads through handler after 300 ms. Nothing is installed without the RecyclerView.
        if (mood_rv_img_shop == null) {
            return;
        }
        if (viewContent != null) {
            // The enclosing ReboundScrollView is looked up so its scrolling can be turned off
            // while an item is dragged and back on in clearView.
            reboundScrollView = viewContent.findViewById(R.id.reboundScrollView);
        }

        if (dragTouchListener != null) {
            mood_rv_img_shop.removeOnItemTouchListener(dragTouchListener);
        }
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }
        dragTouchListener = new OnRecyclerItemClickListener(mood_rv_img_shop) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                if (position >= 0 && position < getMonthDisplayList(ScheduleFragment.this).size()) {
                    TodoDataRecord item = getMonthDisplayList(ScheduleFragment.this).get(position);
                    if (item.getMoodimg() != null && item.getMoodimg().contains("TODOCONTENT")) {
                        if (getReboundScrollView(ScheduleFragment.this) != null) {
                            getReboundScrollView(ScheduleFragment.this).setScroll(false);
                        }
                        getItemTouchHelper(ScheduleFragment.this).startDrag(viewHolder);
                        setStartIndex(ScheduleFragment.this, position);
                        try {
                            Vibrator vibrator = (Vibrator) ScheduleFragment.this.getActivity()
                                    .getSystemService(Context.VIBRATOR_SERVICE);
                            if (vibrator != null) {
                                vibrator.vibrate(70L);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
            }
        };
        mood_rv_img_shop.addOnItemTouchListener(dragTouchListener);

        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            // Reloads through the batched path if the fragment is still attached. Every branch of
            // applyDragResult that writes or fails ends here, after a 300 ms delay on the main
            // looper.
            private void reloadAfterDrag() {
                if (getActivity() != null && isAdded() && !isFragmentDestroyed(ScheduleFragment.this)) {
                    loadUI(handler);
                }
            }

            // Runs on the executor after a drop. It finds the day the task came from and the day
            // it was dropped on. If they differ, it moves the task in MoodDao, turns repeat tasks
            // shown on the target day into one-off tasks, and rewrites the target day's timestamps
            // so their addnewtime order matches the on-screen order.
            private void applyDragResult(int endPosition, TodoDataRecord record) {
                try {
                    // 向上查找拖动起点和终点所属的日期
                    int index = getStartIndex(ScheduleFragment.this);
                    // Walks back from the drag start to the nearest DATE_ITEM row, in the
                    // snapshot taken before the drag: onMove has already reordered the list.
                    String startDate = null;
                    while (index >= 0) {
                        TodoDataRecord item = getMonthDisplayListBackup(ScheduleFragment.this).get(index);
                        if (item.getMoodreserve5() != null && item.getMoodreserve5().equals("DATE_ITEM")) {
                            startDate = item.getDate();
                            break;
                        }
                        index--;
                    }
                    // The drop day is the nearest DATE_ITEM row at or above the drop position.
                    int position = endPosition;
                    String endDate = null;
                    while (position >= 0) {
                        TodoDataRecord item = getMonthDisplayList(ScheduleFragment.this).get(position);
                        if (item.getMoodreserve5() != null && item.getMoodreserve5().equals("DATE_ITEM")) {
                            endDate = item.getDate();
                            break;
                        }
                        position--;
                    }

                    // A drop within the same day changes nothing in the database and triggers no
                    // reload.
                    if (startDate != null && endDate != null && startDate.equals(endDate)) {
                        Log.i("ScheduleFragment", "同日期内拖动，跳过处理: startDate=" + startDate);
                        return;
                    }

                    String targetDate = endDate != null ? endDate : startDate;
                    if (targetDate == null || startDate == null) {
                        Log.w("ScheduleFragment", "无法找到目标日期或起始日期，跳过拖动处理: startDate="
                                + startDate + ", endDate=" + endDate);
                        return;
                    }

                    Log.i("ScheduleFragment", "跨日期拖动任务: startDate=" + startDate + ", endDate=" + endDate
                            + ", targetDate=" + targetDate);

                    // Repeat rows carry this marker in re2 and the id of their RepeatDataRecord,
                    // because getTodoDataRecord1 copies the rule's id.
                    if (record.getRe2() != null && record.getRe2().equals("重复")) {
                        Log.i("ScheduleFragment", "跨日期拖动重复任务: startDate=" + startDate + ", targetDate=" + targetDate);
                        int repeatId = record.getId();
                        RepeatDataRecord draggedRepeat = moodDao.findRepeatById(repeatId);
                        if (draggedRepeat != null) {
                            // Hides the rule on the source day by adding that day to its re1
                            // exclusion array. A string shorter than five characters, such as
                            // "[]", counts as an empty list, and a day already present is not
                            // added twice.
                            List<String> hiddenDates = new ArrayList<>();
                            String re1 = draggedRepeat.getRe1();
                            if (re1 != null && re1.length() >= 5) {
                                hiddenDates = JSON.parseArray(re1).toJavaList(String.class);
                            }
                            if (!hiddenDates.contains(startDate)) {
                                hiddenDates.add(startDate);
                            }
                            draggedRepeat.setRe1(JSON.toJSONString(hiddenDates));
                            moodDao.updateRepeatDataRecord(draggedRepeat);
                            Log.i("ScheduleFragment", "隐藏被拖动任务在起始日期: repeatId=" + repeatId
                                    + ", startDate=" + startDate);
                        }

                        // Timestamps of the target day's stored one-off tasks, read before any
                        // conversion below. They become the pool of addnewtime values handed out
                        // in display order.
                        List<String> timestampList = new ArrayList<>();
                        for (TodoDataRecord item : moodDao.findAllTodoDataRecordByDATE(targetDate)) {
                            if (item.getMoodimg() != null && item.getMoodimg().contains("TODOCONTENT")
                                    && (item.getModifytime() == null || !item.getModifytime().contains("TODOTITLE"))
                                    && (item.getRe2() == null || !item.getRe2().equals("重复"))
                                    && item.getAddnewtime() != null && !item.getAddnewtime().isEmpty()) {
                                timestampList.add(item.getAddnewtime());
                            }
                        }

                        // Repeat rows shown under the target day, found by scanning the display
                        // list from that day's DATE_ITEM row to the next one.
                        List<String> convertedTimestamps = new ArrayList<>();
                        List<TodoDataRecord> targetRepeatItems = new ArrayList<>();
                        synchronized (getDataLock(ScheduleFragment.this)) {
                            boolean inTargetDate = false;
                            for (TodoDataRecord item : getMonthDisplayList(ScheduleFragment.this)) {
                                if (item.getMoodreserve5() != null && item.getMoodreserve5().equals("DATE_ITEM")) {
                                    inTargetDate = targetDate.equals(item.getDate());
                                    continue;
                                }
                                if (inTargetDate && item.getMoodimg() != null && item.getMoodimg().contains("TODOCONTENT")
                                        && (item.getModifytime() == null || !item.getModifytime().contains("TODOTITLE"))
                                        && item.getRe2() != null && item.getRe2().equals("重复")) {
                                    targetRepeatItems.add(item);
                                }
                            }
                        }

                        // 目标日期上的其他重复任务转换为普通任务
                        for (TodoDataRecord item : targetRepeatItems) {
                            // The dragged rule is skipped here because it is converted exactly
                            // once further down.
                            int otherRepeatId = item.getId();
                            if (otherRepeatId == repeatId) {
                                Log.i("ScheduleFragment", "跳过被拖动任务本身，避免重复转换: repeatId=" + otherRepeatId);
                                continue;
                            }
                            RepeatDataRecord otherRepeat = moodDao.findRepeatById(otherRepeatId);
                            if (otherRepeat == null) {
                                Log.w("ScheduleFragment", "未找到重复任务记录: repeatId=" + otherRepeatId);
                                continue;
                            }
                            // A converted rule keeps its time of day on the target day. Example:
                            // an addnewtime at 08:15:30.000 gives the target midnight plus
                            // 29,730,000 ms.
                            Calendar sourceCalendar = Calendar.getInstance();
                            sourceCalendar.setTime(new Date(Long.parseLong(otherRepeat.getAddnewtime())));
                            int hour = sourceCalendar.get(Calendar.HOUR_OF_DAY);
                            int minute = sourceCalendar.get(Calendar.MINUTE);
                            int second = sourceCalendar.get(Calendar.SECOND);
                            int millisecond = sourceCalendar.get(Calendar.MILLISECOND);
                            Calendar targetCalendar = Calendar.getInstance();
                            targetCalendar.setTime(dateFormatYYYYMMDD.parse(targetDate));
                            targetCalendar.set(Calendar.HOUR_OF_DAY, 0);
                            targetCalendar.set(Calendar.MINUTE, 0);
                            targetCalendar.set(Calendar.SECOND, 0);
                            targetCalendar.set(Calendar.MILLISECOND, 0);
                            long newTimestamp = targetCalendar.getTimeInMillis()
                                    + (hour * 3600000L + minute * 60000L + second * 1000L + millisecond);

                            // The copy gets id 0 so the insert creates a new row. Its re2 contains
                            // the repeat marker without equalling it, so it keeps the repeat icon
                            // while the equality filters treat it as a one-off task. The target
                            // day is then added to the rule's exclusion list so the task does not
                            // appear twice.
                            TodoDataRecord converted = getTodoDataRecord1(otherRepeat);
                            converted.setRe2("重复任务");
                            converted.setAddnewtime(String.valueOf(newTimestamp));
                            converted.setMonthandweek(String.valueOf(newTimestamp));
                            converted.setMonthandyear(String.valueOf(newTimestamp));
                            converted.setDate(targetDate);
                            converted.setId(0);
                            moodDao.insertTodoDataRecord(converted);

                            List<String> otherHiddenDates = new ArrayList<>();
                            String otherRe1 = otherRepeat.getRe1();
                            if (otherRe1 != null && otherRe1.length() >= 5) {
                                otherHiddenDates = JSON.parseArray(otherRe1).toJavaList(String.class);
                            }
                            if (!otherHiddenDates.contains(targetDate)) {
                                otherHiddenDates.add(targetDate);
                            }
                            otherRepeat.setRe1(JSON.toJSONString(otherHiddenDates));
                            moodDao.updateRepeatDataRecord(otherRepeat);
                            convertedTimestamps.add(String.valueOf(newTimestamp));
                            Log.i("ScheduleFragment", "目标日期重复任务已转换为普通任务: repeatId=" + otherRepeatId
                                    + ", targetDate=" + targetDate + ", newTimestamp=" + newTimestamp);
                        }

                        // The dragged rule itself becomes a one-off task on the target day at its
                        // usual time of day.
                        if (draggedRepeat != null) {
                            Calendar sourceCalendar = Calendar.getInstance();
                            sourceCalendar.setTime(new Date(Long.parseLong(draggedRepeat.getAddnewtime())));
                            int hour = sourceCalendar.get(Calendar.HOUR_OF_DAY);
                            int minute = sourceCalendar.get(Calendar.MINUTE);
                            int second = sourceCalendar.get(Calendar.SECOND);
                            int millisecond = sourceCalendar.get(Calendar.MILLISECOND);
                            Calendar targetCalendar = Calendar.getInstance();
                            targetCalendar.setTime(dateFormatYYYYMMDD.parse(targetDate));
                            targetCalendar.set(Calendar.HOUR_OF_DAY, 0);
                            targetCalendar.set(Calendar.MINUTE, 0);
                            targetCalendar.set(Calendar.SECOND, 0);
                            targetCalendar.set(Calendar.MILLISECOND, 0);
                            long newTimestamp = targetCalendar.getTimeInMillis()
                                    + (hour * 3600000L + minute * 60000L + second * 1000L + millisecond);

                            TodoDataRecord converted = getTodoDataRecord1(draggedRepeat);
                            converted.setRe2("重复任务");
                            converted.setAddnewtime(String.valueOf(newTimestamp));
                            converted.setMonthandweek(String.valueOf(newTimestamp));
                            converted.setMonthandyear(String.valueOf(newTimestamp));
                            converted.setDate(targetDate);
                            converted.setId(0);
                            moodDao.insertTodoDataRecord(converted);
                            convertedTimestamps.add(String.valueOf(newTimestamp));
                            Log.i("ScheduleFragment", "被拖动重复任务已转换为普通任务并插入: repeatId=" + repeatId
                                    + ", targetDate=" + targetDate + ", newTimestamp=" + newTimestamp);
                        }

                        // Sorted numerically rather than as strings, so "999" comes before "1000".
                        timestampList.addAll(convertedTimestamps);
                        timestampList.sort(Comparator.comparingLong(Long::parseLong));
                        Log.i("ScheduleFragment", "时间戳收集完成，总数: " + timestampList.size());

                        // Pairs each one-off task row under the target day, in display order, with
                        // its stored record. It matches by id first, then by equal description,
                        // skipping records already taken so two tasks with the same text map to
                        // different records.
                        List<TodoDataRecord> dbRecords = moodDao.findAllTodoDataRecordByDATE(targetDate);
                        List<TodoDataRecord> finalTaskList = new ArrayList<>();
                        synchronized (getDataLock(ScheduleFragment.this)) {
                            boolean inTargetDate = false;
                            for (TodoDataRecord item : getMonthDisplayList(ScheduleFragment.this)) {
                                if (item.getMoodreserve5() != null && item.getMoodreserve5().equals("DATE_ITEM")) {
                                    inTargetDate = targetDate.equals(item.getDate());
                                    continue;
                                }
                                if (inTargetDate && item.getMoodimg() != null && item.getMoodimg().contains("TODOCONTENT")
                                        && (item.getModifytime() == null || !item.getModifytime().contains("TODOTITLE"))
                                        && (item.getRe2() == null || !item.getRe2().equals("重复"))) {
                                    TodoDataRecord match = null;
                                    if (item.getId() > 0) {
                                        for (TodoDataRecord dbRecord : dbRecords) {
                                            if (dbRecord.getId() == item.getId()) {
                                                match = dbRecord;
                                                break;
                                            }
                                        }
                                    }
                                    if (match == null && item.getMooddescribe() != null) {
                                        candidates:
                                        for (TodoDataRecord dbRecord : dbRecords) {
                                            if (dbRecord.getMoodimg() != null && dbRecord.getMoodimg().contains("TODOCONTENT")
                                                    && (dbRecord.getModifytime() == null || !dbRecord.getModifytime().contains("TODOTITLE"))
                                                    && (dbRecord.getRe2() == null || !dbRecord.getRe2().equals("重复"))
                                                    && item.getMooddescribe().equals(dbRecord.getMooddescribe())) {
                                                for (TodoDataRecord used : finalTaskList) {
                                                    if (used.getId() == dbRecord.getId()) {
                                                        continue candidates;
                                                    }
                                                }
                                                match = dbRecord;
                                                break;
                                            }
                                        }
                                    }
                                    if (match != null) {
                                        finalTaskList.add(match);
                                        continue;
                                    }
                                    Log.w("ScheduleFragment", "未在数据库中找到对应任务: " + item.getMooddescribe());
                                }
                            }
                        }

                        // Timestamps are handed out in ascending order along the display order.
                        // Example: display order B, A, C and a pool of 09:00, 10:00, 11:00 give B
                        // 09:00, A 10:00 and C 11:00, which is the order the next load sorts them
                        // into. Tasks or timestamps beyond the shorter list stay as they are.
                        int count = Math.min(finalTaskList.size(), timestampList.size());
                        if (count == 0) {
                            Log.w("ScheduleFragment", "没有需要更新的任务: finalTaskList.size()=" + finalTaskList.size()
                                    + ", timestampList.size()=" + timestampList.size());
                            new Handler(Looper.getMainLooper()).postDelayed(this::reloadAfterDrag, 300L);
                            return;
                        }
                        for (int i = 0; i < count; i++) {
                            TodoDataRecord task = finalTaskList.get(i);
                            String timestamp = timestampList.get(i);
                            task.setAddnewtime(timestamp);
                            task.setMonthandweek(timestamp);
                            task.setMonthandyear(timestamp);
                            task.setDate(targetDate);
                            moodDao.updateTodo(task);
                            Log.i("ScheduleFragment", "更新任务时间戳: id=" + task.getId() + ", 新addnewtime=" + timestamp
                                    + ", date=" + targetDate);
                        }

                        // Tells the daily views to refresh the source day, the target day and the
                        // calendar markers; this list reloads itself 300 ms later.
                        EventBus.getDefault().post(new MoodNoticeEvent("update" + startDate));
                        Log.i("ScheduleFragment", "重复任务拖动 - 通知每日界面更新起始日期: " + startDate);
                        if (!targetDate.equals(startDate)) {
                            EventBus.getDefault().post(new MoodNoticeEvent("update" + targetDate));
                            Log.i("ScheduleFragment", "重复任务拖动 - 通知每日界面更新目标日期: " + targetDate);
                        }
                        EventBus.getDefault().post(new MoodNoticeEvent("updateQT"));
                        Log.i("ScheduleFragment", "重复任务拖动 - 通知每日界面更新日历小圆点");
                        new Handler(Looper.getMainLooper()).postDelayed(this::reloadAfterDrag, 300L);
                        return;
                    }

                    Log.i("ScheduleFragment", "跨日期拖动普通任务: startDate=" + startDate + ", targetDate=" + targetDate);
                    // A one-off task moves to the target day and keeps its time of day. Example:
                    // 14:30:05.250 is 52,205,250 ms after midnight, which is added to the target
                    // day's midnight.
                    Calendar sourceCalendar = Calendar.getInstance();
                    sourceCalendar.setTime(new Date(Long.parseLong(record.getAddnewtime())));
                    long timeOfDay = sourceCalendar.get(Calendar.HOUR_OF_DAY) * 3600000L
                            + sourceCalendar.get(Calendar.MINUTE) * 60000L
                            + sourceCalendar.get(Calendar.SECOND) * 1000L
                            + sourceCalendar.get(Calendar.MILLISECOND);
                    Date targetDay = dateFormatYYYYMMDD.parse(targetDate);
                    Calendar targetCalendar = Calendar.getInstance();
                    targetCalendar.setTime(targetDay);
                    targetCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    targetCalendar.set(Calendar.MINUTE, 0);
                    targetCalendar.set(Calendar.SECOND, 0);
                    targetCalendar.set(Calendar.MILLISECOND, 0);
                    long newTimestamp = targetCalendar.getTimeInMillis() + timeOfDay;
                    record.setDate(targetDate);
                    record.setAddnewtime(String.valueOf(newTimestamp));
                    record.setMonthandweek(String.valueOf(newTimestamp));
                    record.setMonthandyear(String.valueOf(newTimestamp));
                    moodDao.updateTodo(record);
                    Log.i("ScheduleFragment", "更新被拖动普通任务: id=" + record.getId() + ", targetDate=" + targetDate
                            + ", newTimestamp=" + newTimestamp);

                    // Every repeat row shown on the target day, with none skipped here, becomes a
                    // one-off task on that day and is hidden from its rule there.
                    List<String> convertedTimestamps = new ArrayList<>();
                    List<TodoDataRecord> targetRepeatItems = new ArrayList<>();
                    synchronized (getDataLock(ScheduleFragment.this)) {
                        boolean inTargetDate = false;
                        for (TodoDataRecord item : getMonthDisplayList(ScheduleFragment.this)) {
                            if (item.getMoodreserve5() != null && item.getMoodreserve5().equals("DATE_ITEM")) {
                                inTargetDate = targetDate.equals(item.getDate());
                                continue;
                            }
                            if (inTargetDate && item.getMoodimg() != null && item.getMoodimg().contains("TODOCONTENT")
                                    && (item.getModifytime() == null || !item.getModifytime().contains("TODOTITLE"))
                                    && item.getRe2() != null && item.getRe2().equals("重复")) {
                                targetRepeatItems.add(item);
                            }
                        }
                    }

                    for (TodoDataRecord item : targetRepeatItems) {
                        int repeatId = item.getId();
                        RepeatDataRecord repeatRecord = moodDao.findRepeatById(repeatId);
                        if (repeatRecord == null) {
                            Log.w("ScheduleFragment", "未找到重复任务记录: repeatId=" + repeatId);
                            continue;
                        }
                        Calendar repeatCalendar = Calendar.getInstance();
                        repeatCalendar.setTime(new Date(Long.parseLong(repeatRecord.getAddnewtime())));
                        long repeatTimeOfDay = repeatCalendar.get(Calendar.HOUR_OF_DAY) * 3600000L
                                + repeatCalendar.get(Calendar.MINUTE) * 60000L
                                + repeatCalendar.get(Calendar.SECOND) * 1000L
                                + repeatCalendar.get(Calendar.MILLISECOND);
                        Calendar dayCalendar = Calendar.getInstance();
                        dayCalendar.setTime(targetDay);
                        dayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                        dayCalendar.set(Calendar.MINUTE, 0);
                        dayCalendar.set(Calendar.SECOND, 0);
                        dayCalendar.set(Calendar.MILLISECOND, 0);
                        long repeatTimestamp = dayCalendar.getTimeInMillis() + repeatTimeOfDay;

                        TodoDataRecord converted = getTodoDataRecord1(repeatRecord);
                        converted.setRe2("重复任务");
                        converted.setAddnewtime(String.valueOf(repeatTimestamp));
                        converted.setMonthandweek(String.valueOf(repeatTimestamp));
                        converted.setMonthandyear(String.valueOf(repeatTimestamp));
                        converted.setDate(targetDate);
                        converted.setId(0);
                        moodDao.insertTodoDataRecord(converted);

                        List<String> hiddenDates = new ArrayList<>();
                        String re1 = repeatRecord.getRe1();
                        if (re1 != null && re1.length() >= 5) {
                            hiddenDates = JSON.parseArray(re1).toJavaList(String.class);
                        }
                        if (!hiddenDates.contains(targetDate)) {
                            hiddenDates.add(targetDate);
                        }
                        repeatRecord.setRe1(JSON.toJSONString(hiddenDates));
                        moodDao.updateRepeatDataRecord(repeatRecord);
                        convertedTimestamps.add(String.valueOf(repeatTimestamp));
                        Log.i("ScheduleFragment", "目标日期重复任务已转换为普通任务: repeatId=" + repeatId
                                + ", targetDate=" + targetDate + ", newTimestamp=" + repeatTimestamp);
                    }

                    // Read after the moved task and the conversions were written, so the pool
                    // includes their new timestamps.
                    List<String> timestampList = new ArrayList<>();
                    for (TodoDataRecord item : moodDao.findAllTodoDataRecordByDATE(targetDate)) {
                        if (item.getMoodimg() != null && item.getMoodimg().contains("TODOCONTENT")
                                && (item.getModifytime() == null || !item.getModifytime().contains("TODOTITLE"))
                                && (item.getRe2() == null || !item.getRe2().equals("重复"))
                                && item.getAddnewtime() != null && !item.getAddnewtime().isEmpty()) {
                            timestampList.add(item.getAddnewtime());
                        }
                    }
                    timestampList.sort(Comparator.comparingLong(Long::parseLong));
                    Log.i("ScheduleFragment", "时间戳收集完成，总数: " + timestampList.size());

                    List<TodoDataRecord> dbRecords = moodDao.findAllTodoDataRecordByDATE(targetDate);
                    List<TodoDataRecord> finalTaskList = new ArrayList<>();
                    synchronized (getDataLock(ScheduleFragment.this)) {
                        boolean inTargetDate = false;
                        for (TodoDataRecord item : getMonthDisplayList(ScheduleFragment.this)) {
                            if (item.getMoodreserve5() != null && item.getMoodreserve5().equals("DATE_ITEM")) {
                                inTargetDate = targetDate.equals(item.getDate());
                                continue;
                            }
                            if (inTargetDate && item.getMoodimg() != null && item.getMoodimg().contains("TODOCONTENT")
                                    && (item.getModifytime() == null || !item.getModifytime().contains("TODOTITLE"))
                                    && (item.getRe2() == null || !item.getRe2().equals("重复"))) {
                                TodoDataRecord match = null;
                                if (item.getId() > 0) {
                                    for (TodoDataRecord dbRecord : dbRecords) {
                                        if (dbRecord.getId() == item.getId()) {
                                            match = dbRecord;
                                            break;
                                        }
                                    }
                                }
                                if (match == null && item.getMooddescribe() != null) {
                                    candidates:
                                    for (TodoDataRecord dbRecord : dbRecords) {
                                        if (dbRecord.getMoodimg() != null && dbRecord.getMoodimg().contains("TODOCONTENT")
                                                && (dbRecord.getModifytime() == null || !dbRecord.getModifytime().contains("TODOTITLE"))
                                                && (dbRecord.getRe2() == null || !dbRecord.getRe2().equals("重复"))
                                                && item.getMooddescribe().equals(dbRecord.getMooddescribe())) {
                                            for (TodoDataRecord used : finalTaskList) {
                                                if (used.getId() == dbRecord.getId()) {
                                                    continue candidates;
                                                }
                                            }
                                            match = dbRecord;
                                            break;
                                        }
                                    }
                                }
                                if (match != null) {
                                    finalTaskList.add(match);
                                    continue;
                                }
                                Log.w("ScheduleFragment", "未在数据库中找到对应任务: " + item.getMooddescribe());
                            }
                        }
                    }

                    int count = Math.min(finalTaskList.size(), timestampList.size());
                    if (count == 0) {
                        Log.w("ScheduleFragment", "没有需要更新的任务: finalTaskList.size()=" + finalTaskList.size()
                                + ", timestampList.size()=" + timestampList.size());
                        new Handler(Looper.getMainLooper()).postDelayed(this::reloadAfterDrag, 300L);
                        return;
                    }
                    for (int i = 0; i < count; i++) {
                        TodoDataRecord task = finalTaskList.get(i);
                        String timestamp = timestampList.get(i);
                        task.setAddnewtime(timestamp);
                        task.setMonthandweek(timestamp);
                        task.setMonthandyear(timestamp);
                        task.setDate(targetDate);
                        moodDao.updateTodo(task);
                        Log.i("ScheduleFragment", "更新任务时间戳: id=" + task.getId() + ", 新addnewtime=" + timestamp
                                + ", date=" + targetDate);
                    }

                    EventBus.getDefault().post(new MoodNoticeEvent("update" + startDate));
                    Log.i("ScheduleFragment", "通知每日界面更新起始日期: " + startDate);
                    if (!targetDate.equals(startDate)) {
                        EventBus.getDefault().post(new MoodNoticeEvent("update" + targetDate));
                        Log.i("ScheduleFragment", "通知每日界面更新目标日期: " + targetDate);
                    }
                    EventBus.getDefault().post(new MoodNoticeEvent("updateQT"));
                    Log.i("ScheduleFragment", "通知每日界面更新日历小圆点");
                    new Handler(Looper.getMainLooper()).postDelayed(this::reloadAfterDrag, 300L);
                } catch (Exception e) {
                    Log.e("ScheduleFragment", "拖动更新失败", e);
                    new Handler(Looper.getMainLooper()).postDelayed(this::reloadAfterDrag, 300L);
                }
            }

            // Runs when a drag ends. It restores the row's look and the outer scrolling, then
            // hands the drop to applyDragResult on the executor unless the position is invalid,
            // unchanged or not a task row.
            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                if (viewHolder != null) {
                    viewHolder.itemView.setBackgroundResource(0);
                }
                // Resets the drag decoration that ItemTouchHelper applied to the row.
                ItemTouchHelper.Callback.getDefaultUIUtil().clearView(viewHolder.itemView);
                super.clearView(recyclerView, viewHolder);
                if (getReboundScrollView(ScheduleFragment.this) != null) {
                    getReboundScrollView(ScheduleFragment.this).setScroll(true);
                }

                int endPosition = viewHolder.getBindingAdapterPosition();
                if (endPosition < 0 || endPosition >= getMonthDisplayList(ScheduleFragment.this).size()) {
                    Log.w("ScheduleFragment", "拖动结束位置无效: " + endPosition);
                    return;
                }
                // Dropping an item back where it was picked up needs no database work.
                if (getStartIndex(ScheduleFragment.this) == endPosition) {
                    Log.i("ScheduleFragment", "拖动位置未变化，跳过更新");
                    return;
                }

                TodoDataRecord record;
                try {
                    record = getMonthDisplayList(ScheduleFragment.this).get(endPosition);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("ScheduleFragment", "获取拖动项失败，位置: " + endPosition + ", 列表大小: "
                            + getMonthDisplayList(ScheduleFragment.this).size(), e);
                    return;
                }
                if (record == null) {
                    Log.w("ScheduleFragment", "拖动项为空");
                    return;
                }
                // After onMove, the row at the drop position is the dragged item; only task rows
                // are passed on.
                if (record.getMoodimg() != null && record.getMoodimg().contains("TODOCONTENT")) {
                    ensureExecutorFor(ScheduleFragment.this);
                    final TodoDataRecord draggedRecord = record;
                    getExecutorService(ScheduleFragment.this).execute(() -> applyDragResult(endPosition, draggedRecord));
                }
            }

            // Takes a snapshot of the list into the backup, then allows vertical dragging for task
            // rows only. Date rows and title rows stay fixed.
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                synchronized (getDataLock(ScheduleFragment.this)) {
                    getMonthDisplayListBackup(ScheduleFragment.this).clear();
                    getMonthDisplayListBackup(ScheduleFragment.this).addAll(getMonthDisplayList(ScheduleFragment.this));
                }
                int position = viewHolder.getAdapterPosition();
                if (position >= 0 && position < getMonthDisplayList(ScheduleFragment.this).size()) {
                    TodoDataRecord item = getMonthDisplayList(ScheduleFragment.this).get(position);
                    if (item.getMoodreserve5() != null && item.getMoodreserve5().equals("DATE_ITEM")) {
                        return makeMovementFlags(0, 0);
                    }
                    if (item.getModifytime() != null && item.getModifytime().contains("TODOTITLE")) {
                        return makeMovementFlags(0, 0);
                    }
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
                return makeMovementFlags(0, 0);
            }

            // Applies each step of a drag to monthDisplayList and to the adapter. Hovering over a
            // title row refuses the move, and hovering over a date row moves the item below that
            // date.
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                List<TodoDataRecord> displayList = getMonthDisplayList(ScheduleFragment.this);
                if (fromPosition >= 0 && toPosition >= 0
                        && fromPosition < displayList.size() && toPosition < displayList.size()) {
                    TodoDataRecord targetItem = displayList.get(toPosition);
                    // The item goes to the first task row of that date, or right after the date
                    // row when no task row follows before the next date. Example: a date at 12, a
                    // title at 13 and a task at 14 give position 14.
                    if (targetItem.getMoodreserve5() != null && targetItem.getMoodreserve5().equals("DATE_ITEM")) {
                        // 拖到日期行上时，插入到该日期下第一个任务的位置
                        int insertPosition = toPosition + 1;
                        for (int i = insertPosition; i < displayList.size(); i++) {
                            TodoDataRecord item = displayList.get(i);
                            if (item.getMoodreserve5() != null && item.getMoodreserve5().equals("DATE_ITEM")) {
                                break;
                            }
                            if (item.getMoodimg() != null && item.getMoodimg().contains("TODOCONTENT")) {
                                insertPosition = i;
                                break;
                            }
                        }
                        // Moving down, the removal below shifts the later rows up by one.
                        if (fromPosition < insertPosition) insertPosition--;
                        synchronized (getDataLock(ScheduleFragment.this)) {
                            TodoDataRecord moved = displayList.remove(fromPosition);
                            displayList.add(insertPosition, moved);
                        }
                        adapter.notifyItemMoved(fromPosition, insertPosition);
                        return true;
                    }
                    if (targetItem.getModifytime() != null && targetItem.getModifytime().contains("TODOTITLE")) {
                        return false;
                    }
                    synchronized (getDataLock(ScheduleFragment.this)) {
                        // Otherwise the two rows swap places in the list and on screen.
                        Collections.swap(displayList, fromPosition, toPosition);
                    }
                    adapter.notifyItemMoved(fromPosition, toPosition);
                    return true;
                }
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // The dragged row is dimmed to half opacity while it is held.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    viewHolder.itemView.setAlpha(0.5f);
                }
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                // Swiping is off, and dragging starts only from the long-press listener above.
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        // onDestroy detaches this helper from the list.
        mItemTouchHelper.attachToRecyclerView(mood_rv_img_shop);
    }

    
    /**
     * Decides whether a fortnightly rule falls on a day. It is true when the two instants are
     * equal; when the calendar is exactly 1, 3, 6 or 14 days before day; or when it is more than
     * 14 days before day by a whole multiple of 14 days. The equality tests need exact local
     * midnights. Example: from day 1 to day 29 is 28 days, 28 % 14 == 0 and 28 > 14, so it is due;
     * 21 days apart is not.
     */
    private static boolean isFortnightDue(Calendar calendar, long day) {
        boolean hl = false;
        // Both instants are shifted by their zone offsets so a daylight-saving change between
        // them does not alter the whole-day distance.
        TimeZone tz = calendar.getTimeZone();
        long start = calendar.getTimeInMillis() + tz.getOffset(calendar.getTimeInMillis());
        long end = day + tz.getOffset(day);
        hl |= start == (end);
        hl |= start == (end - 24 * 60 * 60 * 1000L);
        hl |= start == (end - 24 * 60 * 60 * 1000L * 3);
        hl |= start == (end - 24 * 60 * 60 * 1000L * 6);
        hl |= start == (end - 24 * 60 * 60 * 1000L * 14);
        hl |= (((end - start) / (24 * 60 * 60 * 1000L)) % 14 == 0) & ((end - start) > 24 * 60 * 60 * 1000L * 14);
        return hl;
    }

    /**
     * Maps the stored weekday indexes (0 = Monday .. 6 = Sunday) to Calendar constants and reports
     * whether any equals week. Example: [0, 4] matches Calendar.MONDAY (2) and Calendar.FRIDAY
     * (6). An unknown index maps to 0, which no Calendar weekday has.
     */
    private static boolean isWeekdayMatch(List<Integer> array, int week) {
        boolean isw = false;
        for (Integer integer : array) {
            int it = switch (integer) {
                case 0 -> Calendar.MONDAY;
                case 1 -> Calendar.TUESDAY;
                case 2 -> Calendar.WEDNESDAY;
                case 3 -> Calendar.THURSDAY;
                case 4 -> Calendar.FRIDAY;
                case 5 -> Calendar.SATURDAY;
                case 6 -> Calendar.SUNDAY;
                default -> 0;
            };
            if (it == (week)) {
                isw = true;
            }
        }
        return isw;
    }

   
    /**
     * Repeat expansion used by the lazy batches. It drops rules without a repeat position, rules
     * past their moodreserve1 end time and rules hidden on this day, then asks
     * shouldAddRepeatTask. Hidden days are compared by parsed time, so an entry that cannot be
     * parsed is skipped.
     */
    private List<TodoDataRecord> processRepeatTasks(String date, Date parsedDate, int weekOfDay,
                                                     int dayOfMonth, int maxDayOfMonth,
                                                     long currentTimeMillis) {
        List<TodoDataRecord> repeatTasks = new ArrayList<>();

        for (RepeatDataRecord repeatDataRecord : repeatDataRecords) {
     
            if (repeatDataRecord.getCurrentRepeatPosition() == null) continue;

            boolean shouldDisplay = true;

            if (repeatDataRecord.getMoodreserve1() != null &&
                parsedDate.getTime() > Long.parseLong(repeatDataRecord.getMoodreserve1())) {
                shouldDisplay = false;
            }

            List<String> excludedDates = new ArrayList<>();
            if (repeatDataRecord.getRe1() != null) {
                excludedDates = JSON.parseArray(repeatDataRecord.getRe1()).toJavaList(String.class);
            }

            boolean isExcluded = false;
            for (String excludedDate : excludedDates) {
                try {
                    Date excludedDateObj = dateFormatYYYYMMDD.parse(excludedDate);
                    if (excludedDateObj != null && excludedDateObj.getTime() == parsedDate.getTime()) {
                        isExcluded = true;
                        break;
                    }
                } catch (Exception e) {
                    // 解析失败，跳过
                }
            }
            if (isExcluded) {
                shouldDisplay = false;
            }

            if (!shouldDisplay) continue;

            if (shouldAddRepeatTask(repeatDataRecord, parsedDate, weekOfDay, dayOfMonth,
                    maxDayOfMonth, currentTimeMillis)) {
               
                repeatTasks.add(convertRepeatToTodo(repeatDataRecord));
            }
        }

        return repeatTasks;
    }

   
    /**
     * Applies a rule's repeat position to one day, after the shared check that the start minus one
     * day is not after the day. A missing repeatContent returns false before any parsing.
     */
    private boolean shouldAddRepeatTask(RepeatDataRecord repeatDataRecord, Date parsedDate,
                                       int weekOfDay, int dayOfMonth, int maxDayOfMonth,
                                       long currentTimeMillis) {
        long startTime = Long.parseLong(repeatDataRecord.getMonthandweek());

     
        if ((startTime - 24 * 60 * 60 * 1000L) > parsedDate.getTime()) {
            return false;
        }

        switch (repeatDataRecord.getCurrentRepeatPosition()) {
            case "0":
               
                return true;

            case "1": 
                if (repeatDataRecord.getRepeatContent() == null) {
                    return false;
                }
                List<Integer> weekDays = new ArrayList<>();
                if (!repeatDataRecord.getRepeatContent().isEmpty()) {
                    weekDays = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(Integer.class);
                }
                return isWeekdayMatch(weekDays, weekOfDay);

            case "2":
                if (repeatDataRecord.getRepeatContent() == null) {
                    return false;
                }
                List<String> monthDays = new ArrayList<>();
                if (!repeatDataRecord.getRepeatContent().isEmpty()) {
                    monthDays = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(String.class);
                }
                for (String day : monthDays) {
                    int dayInt = day.equals("lastday") ? maxDayOfMonth : Integer.parseInt(day);
                    if (dayInt == dayOfMonth) {
                        return true;
                    }
                }
                return false;

            // Truncates the rule's start to local midnight and compares it with the rendered day's
            // millis through isFortnightDue.
            case "3": 
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(Long.parseLong(repeatDataRecord.getMonthandweek()));
    
                calendar1.set(Calendar.HOUR_OF_DAY, 0);
                calendar1.set(Calendar.MINUTE, 0);
                calendar1.set(Calendar.SECOND, 0);
                calendar1.set(Calendar.MILLISECOND, 0);
                long normalizedStartTime = calendar1.getTimeInMillis();

                Calendar currentCal = Calendar.getInstance();
                currentCal.setTimeInMillis(currentTimeMillis);

                return isFortnightDue(calendar1, currentTimeMillis);

            default:
                return false;
        }
    }

   
    private TodoDataRecord convertRepeatToTodo(RepeatDataRecord repeatDataRecord) {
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

   
    /**
     * The same field-by-field copy as convertRepeatToTodo, made static so the handlers and
     * toTodoDataRecord can call it.
     */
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

    /**
     * Adapter over iconlist with a single row layout. Each bind shows or hides the title, repeat
     * icon, task content and time sections of the row for the record at that position.
     */
    public class imgAdapterinner extends RecyclerView.Adapter<imgAdapterinner.ViewHolder> {

        private OnItemClickListenerInner onItemClickListenerInner;

        public void setOnItemClickListener(OnItemClickListenerInner listener) {
            this.onItemClickListenerInner = listener;
        }

        //创建ViewHolder
        @NonNull
        @Override
        public imgAdapterinner.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_item_month, parent, false);
            imgAdapterinner.ViewHolder viewHolder = new imgAdapterinner.ViewHolder(view);
            return viewHolder;
        }

        //将数据显示到ViewHolder中
        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull imgAdapterinner.ViewHolder holder, int position) {
            // Rows come from iconlist, not from monthDisplayList.
            TodoDataRecord scheduleDataRecordAlla = getIconlist(ScheduleFragment.this).get(position);

            // 处理任务标题显示
            handleTaskTitle(holder, scheduleDataRecordAlla);

            // 处理重复图标显示
            handleRepeatIcon(holder, scheduleDataRecordAlla);

            // 处理TODO内容显示
            if(scheduleDataRecordAlla.getMoodimg()!= null && scheduleDataRecordAlla.getMoodimg().contains("TODOCONTENT")){
                handleTodoContent(holder, scheduleDataRecordAlla, position);
            }

            // 处理时间显示
            handleTimeDisplay(holder, scheduleDataRecordAlla);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;                      
            ImageView iv_img;                      
            View myView;                           
            TextView innner_mood_name;             
            ImageView task_repeat_img_rp;           
            RelativeLayout task_todo_title_rl;         
            TextView task_todo_title;              
            TextView sub_mar_TODO;                
            RelativeLayout content_TODO;              
            TextView content_sd_time_TODO;           

            public ViewHolder(View view) {
                super(view);
                myView = view;
                tv_name = view.findViewById(R.id.tv_name1);
                iv_img = view.findViewById(R.id.iv_img1);
                innner_mood_name = view.findViewById(R.id.innner_mood_name);
                task_repeat_img_rp = view.findViewById(R.id.task_repeat_img_rp);
                task_todo_title_rl = view.findViewById(R.id.task_todo_title_rl);
                task_todo_title = view.findViewById(R.id.task_todo_title);
                sub_mar_TODO = view.findViewById(R.id.sub_mar_TODO);
                content_TODO = view.findViewById(R.id.content_TODO);
                content_sd_time_TODO = view.findViewById(R.id.content_sd_time_TODO);
            }
        }

        
        private void handleTaskTitle(ViewHolder holder, TodoDataRecord record) {
            if(record.getModifytime() != null && record.getModifytime().contains("TODOTITLE")){
                holder.task_todo_title_rl.setVisibility(View.VISIBLE);
                holder.task_todo_title.setText(record.getModifytime().substring(9));
            } else {
                holder.task_todo_title_rl.setVisibility(View.GONE);
            }
        }

       
        private void handleRepeatIcon(ViewHolder holder, TodoDataRecord record) {
            // Uses contains rather than equals, so rule rows and one-off tasks converted from
            // rules both show the repeat icon.
            if(record.getRe2() != null && record.getRe2().contains("重复")){
                holder.task_repeat_img_rp.setVisibility(View.VISIBLE);
            } else {
                holder.task_repeat_img_rp.setVisibility(View.GONE);
            }
        }

     
        private void handleTodoContent(ViewHolder holder, TodoDataRecord record, int position) {
            holder.content_TODO.setVisibility(View.VISIBLE);
            holder.task_todo_title_rl.setVisibility(View.GONE);

            // SUB标志
            if("sub".equals(record.getSubTag())){
                holder.sub_mar_TODO.setVisibility(View.VISIBLE);
            } else {
                holder.sub_mar_TODO.setVisibility(View.GONE);
            }

            // 根据任务状态设置不同样式
            String taskStatus = getTaskStatusValue(record.getTaskStatus());
            // The status label becomes a code from "0" to "4", and the task mode picks the icon
            // set. A mode outside the four cases leaves the icon and text a recycled view already
            // had.
            String taskMode = record.getTaskMode();
            
            switch (taskMode){
                case "task":
                    setTaskView(holder, record, taskStatus);
                    break;
                case "event":
                    setEventView(holder, record, taskStatus);
                    break;
                case "reservation":
                    setReservationView(holder, record, taskStatus);
                    break;
                case "note":
                    setNoteView(holder, record);
                    break;
            }

            // 设置图标点击事件
            holder.iv_img.setOnClickListener(view -> {
                if (onItemClickListenerInner != null) {
                    onItemClickListenerInner.onItemClickInner(getMoodRvImgShop(ScheduleFragment.this), holder.iv_img, position);
                }
            });

            // 设置内容点击事件
            holder.content_TODO.setOnClickListener(view -> {
                if (onItemClickListenerInner != null) {
                    onItemClickListenerInner.onItemClickInner(getMoodRvImgShop(ScheduleFragment.this), holder.content_TODO, position);
                }
            });
        }

       
        /**
         * Maps the five status labels to "0".."4"; any other value, including a code already
         * stored as a digit, passes through unchanged.
         */
        private String getTaskStatusValue(String status) {
            return switch (status) {
                case "进行中" -> "0";
                case "未完成" -> "1";
                case "完成" -> "2";
                case "取消" -> "3";
                case "迁移" -> "4";
                default -> status;
            };
        }

     
        private void setTaskView(ViewHolder holder, TodoDataRecord record, String taskStatus) {
            switch (taskStatus){
                case "0":
                    setTaskInProgressView(holder, record, R.drawable.task_inprogress);
                    break;
                case "1":
                    setTaskIncompleteView(holder, record, R.drawable.task_incomplete);
                    break;
                case "2":
                    setTaskCompleteView(holder, record, R.drawable.task_complete);
                    break;
                case "3":
                    setTaskCancelView(holder, record, R.drawable.task_cancel);
                    break;
                case "4":
                    setTaskForwardView(holder, record, R.drawable.forward);
                    break;
            }
        }

     
        /**
         * Events and reservations have no in-progress case, so status "0" leaves the icon
         * unchanged.
         */
        private void setEventView(ViewHolder holder, TodoDataRecord record, String taskStatus) {
            switch (taskStatus){
                case "1":
                    setTaskIncompleteView(holder, record, R.drawable.event_incomplete);
                    break;
                case "2":
                    setTaskCompleteView(holder, record, R.drawable.event_complete);
                    break;
                case "3":
                    setTaskCancelView(holder, record, R.drawable.event_cancel);
                    break;
                case "4":
                    setTaskForwardView(holder, record, R.drawable.forward);
                    break;
            }
        }

       
        private void setReservationView(ViewHolder holder, TodoDataRecord record, String taskStatus) {
            switch (taskStatus){
                case "1":
                    setTaskIncompleteView(holder, record, R.drawable.appointment_incomplete);
                    break;
                case "2":
                    setTaskCompleteView(holder, record, R.drawable.appointment_complete);
                    break;
                case "3":
                    setTaskCancelView(holder, record, R.drawable.appointment_cancel);
                    break;
                case "4":
                    setTaskForwardView(holder, record, R.drawable.forward);
                    break;
            }
        }

      
        private void setTaskInProgressView(ViewHolder holder, TodoDataRecord record, int iconRes) {
            holder.iv_img.setBackgroundResource(iconRes);
            holder.innner_mood_name.setText(record.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

      
        private void setTaskIncompleteView(ViewHolder holder, TodoDataRecord record, int iconRes) {
            holder.iv_img.setBackgroundResource(iconRes);
            holder.innner_mood_name.setText(record.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

        
        private void setTaskCompleteView(ViewHolder holder, TodoDataRecord record, int iconRes) {
            holder.iv_img.setBackgroundResource(iconRes);
            holder.iv_img.setAlpha(0.3f);
            holder.innner_mood_name.setText(record.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
        }

       
        private void setTaskCancelView(ViewHolder holder, TodoDataRecord record, int iconRes) {
            holder.iv_img.setBackgroundResource(iconRes);
            holder.iv_img.setAlpha(0.3f);
            holder.innner_mood_name.setText(record.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
            holder.innner_mood_name.setPaintFlags(holder.innner_mood_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

     
        private void setTaskForwardView(ViewHolder holder, TodoDataRecord record, int iconRes) {
            holder.iv_img.setBackgroundResource(iconRes);
            holder.iv_img.setAlpha(0.3f);
            holder.innner_mood_name.setText(record.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
        }

        
        private void setNoteView(ViewHolder holder, TodoDataRecord record) {
            holder.innner_mood_name.setText(record.getMooddescribe());
            holder.iv_img.setBackgroundResource(R.drawable.note);
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

       
        /**
         * moodreserve2 holds "start-end" in millis, and "0-0" means no time. Each part is
         * formatted as HH:mm in the device's zone, and a single value is shown when both format
         * the same, for example "09:00" instead of "09:00-09:00".
         */
        private void handleTimeDisplay(ViewHolder holder, TodoDataRecord record) {
            if(record.getMoodreserve2() != null && !"0-0".equals(record.getMoodreserve2())){
                holder.content_sd_time_TODO.setVisibility(View.VISIBLE);
                String[] ts = record.getMoodreserve2().split("-");
                
                String startTime = formatTime(ts[0]);
                String endTime = formatTime(ts[1]);
                
                if(startTime.equals(endTime)){
                    holder.content_sd_time_TODO.setText(startTime);
                } else {
                    holder.content_sd_time_TODO.setText(startTime + "-" + endTime);
                }
            } else {
                holder.content_sd_time_TODO.setVisibility(View.GONE);
            }
        }

     
        /**
         * Formats an epoch-millis string as HH:mm; a non-numeric string throws
         * NumberFormatException.
         */
        private String formatTime(String millisStr) {
            long millis = Long.parseLong(millisStr);
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault());
            return sdf.format(millis);
        }

        @Override
        public int getItemCount() {
            // 返回数据的长度
            return getIconlist(ScheduleFragment.this).size();
        }
    }

   
    /**
     * Main adapter over monthDisplayList. All three view types inflate the same layout, and each
     * bind hides the sections that do not belong to the row's type, because a recycled view may
     * have shown another type before.
     */
    public class imgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private BackgroundActivity.OnItemClickListener onItemClickListener;

        
        @Override
        public int getItemViewType(int position) {
            if (position < 0 || position >= getMonthDisplayList(ScheduleFragment.this).size()) {
                return VIEW_TYPE_TASK_CONTENT;
            }

            TodoDataRecord item = getMonthDisplayList(ScheduleFragment.this).get(position);
            if (item.getMoodreserve5() != null && item.getMoodreserve5().equals("DATE_ITEM")) {
                return VIEW_TYPE_DATE;
            } else if (item.getModifytime() != null && item.getModifytime().contains("TODOTITLE")) {
                return VIEW_TYPE_TASK_TITLE;
            } else if (item.getMoodimg() != null && item.getMoodimg().contains("TODOCONTENT")) {
                return VIEW_TYPE_TASK_CONTENT;
            } else {
                return VIEW_TYPE_TASK_CONTENT;
            }
        }

        /**
         * Holds the date section of the layout. iv_img is a TextView here and shows the weekday
         * name.
         */
        public class DateViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;
            TextView iv_img;
            View view_line;
            View myView;
            RelativeLayout theme_rl;
            LinearLayout mood_title_rl;

            public DateViewHolder(View view) {
                super(view);
                myView = view;
                tv_name = view.findViewById(R.id.mood_title);
                iv_img = view.findViewById(R.id.mood_img);
                theme_rl = view.findViewById(R.id.mood_rl1);
                view_line = view.findViewById(R.id.view_line);
                mood_title_rl = view.findViewById(R.id.mood_title_rl);
            }
        }

        public class TaskViewHolder extends RecyclerView.ViewHolder {
            TextView innner_mood_name;
            RelativeLayout task_todo_title_rl;
            TextView task_todo_title;
            ImageView task_repeat_img_rp;
            RelativeLayout content_TODO;
            ImageView iv_img1;
            TextView sub_mar_TODO;
            TextView content_sd_time_TODO;
            View myView;

            public TaskViewHolder(View view) {
                super(view);
                myView = view;
                innner_mood_name = view.findViewById(R.id.innner_mood_name);
                task_repeat_img_rp = view.findViewById(R.id.task_repeat_img_rp);
                task_todo_title_rl = view.findViewById(R.id.task_todo_title_rl);
                task_todo_title = view.findViewById(R.id.task_todo_title);
                sub_mar_TODO = view.findViewById(R.id.sub_mar_TODO);
                content_TODO = view.findViewById(R.id.content_TODO);
                content_sd_time_TODO = view.findViewById(R.id.content_sd_time_TODO);
                iv_img1 = view.findViewById(R.id.iv_img1);
            }
        }

        @Override
        public int getItemCount() {
            return getMonthDisplayList(ScheduleFragment.this) == null ? 0 : getMonthDisplayList(ScheduleFragment.this).size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every type inflates the same layout; the holder class decides which sections the
            // bind code can reach.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_week_item_flat, parent, false);

            if (viewType == VIEW_TYPE_DATE) {
                return new DateViewHolder(view);
            } else {
                return new TaskViewHolder(view);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position < 0 || position >= getMonthDisplayList(ScheduleFragment.this).size()) {
                return;
            }

            int viewType = getItemViewType(position);
            TodoDataRecord scheduleDataRecordAlla = getMonthDisplayList(ScheduleFragment.this).get(position);

            if (viewType == VIEW_TYPE_DATE) {
                bindDateViewHolder((DateViewHolder) holder, position, scheduleDataRecordAlla);
            } else if (viewType == VIEW_TYPE_TASK_TITLE) {
                bindTaskTitleViewHolder((TaskViewHolder) holder, position, scheduleDataRecordAlla);
            } else if (viewType == VIEW_TYPE_TASK_CONTENT) {
                bindTaskContentViewHolder((TaskViewHolder) holder, position, scheduleDataRecordAlla);
            }
        }

       
        /**
         * Binds a date row. It hides the task sections, shows a divider except above the first
         * row, highlights today, shows the day number and weekday, and sets the tap handler.
         */
        private void bindDateViewHolder(DateViewHolder holder, int position, TodoDataRecord item) {
            holder.mood_title_rl.setVisibility(View.VISIBLE);

            View taskTitleView = holder.itemView.findViewById(R.id.task_todo_title_rl);
            View todoContentView = holder.itemView.findViewById(R.id.content_TODO);
            View startEndTimeView = holder.itemView.findViewById(R.id.content_sd_time_TODO);
            if (taskTitleView != null) taskTitleView.setVisibility(View.GONE);
            if (todoContentView != null) todoContentView.setVisibility(View.GONE);
            if (startEndTimeView != null) startEndTimeView.setVisibility(View.GONE);

            if (position == 0) {
                holder.view_line.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
            }

            String date = item.getDate();
            if (date != null && date.length() >= 10) {
                try {
                    Date d = dateFormatYYYYMMDD.parse(date);
                    long ct = d.getTime();
                    // Today is the row whose parsed midnight lies in [zeroTime, zeroTime + 24 h).
                    if (zeroTime <= ct && ct < zeroTime + 24 * 60 * 60 * 1000L) {
                        holder.tv_name.setBackgroundResource(R.drawable.date_bg);
                    } else {
                        holder.tv_name.setBackgroundResource(0);
                    }
                    // A day string ending in "-07" gives "07", which is shown as "7".
                    String day = date.substring(8);
                    holder.tv_name.setText(String.valueOf(Integer.parseInt(day)));
                    holder.iv_img.setText(dateToWeekCa(d));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // 根据下一个条目决定主题RL最小高度
            int itemCount = getMonthDisplayList(ScheduleFragment.this).size();
            // A date row followed by another date row, or placed last, has no tasks and gets a
            // minimum height of 150 dp, for example 300 px at density 2.0. A day with tasks gets
            // no minimum.
            boolean add = false;
            if (position + 1 < itemCount) {
                TodoDataRecord add2 = getMonthDisplayList(ScheduleFragment.this).get(position + 1);
                if (add2.getMoodreserve5() == null) {
                    add = true;
                } else if (!add2.getMoodreserve5().equals("DATE_ITEM")) {
                    add = true;
                }
            }
            View themeRlView = holder.itemView.findViewById(R.id.mood_rl1);
            if (themeRlView != null) {
                if (!add) {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int height = (int) (dm.density * 150);
                    themeRlView.setMinimumHeight(height);
                } else {
                    themeRlView.setMinimumHeight(0);
                }
            }

            // 点击事件
            holder.theme_rl.setOnClickListener((v) -> bindDateClick(holder, position, date, v));
        }

       
        private void bindTaskTitleViewHolder(TaskViewHolder holder, int position, TodoDataRecord item) {
            View moodTitleView = holder.itemView.findViewById(R.id.mood_title_rl);
            if (moodTitleView != null) moodTitleView.setVisibility(View.GONE);

            View viewLineView = holder.itemView.findViewById(R.id.view_line);
            if (viewLineView != null) viewLineView.setVisibility(View.GONE);

            holder.task_todo_title_rl.setVisibility(View.VISIBLE);
            holder.content_TODO.setVisibility(View.GONE);
            holder.content_sd_time_TODO.setVisibility(View.GONE);

            if (item.getModifytime() != null && item.getModifytime().contains("TODOTITLE")) {
                String taskTitle = item.getModifytime().substring(9);
                holder.task_todo_title.setText(taskTitle);
            }
        }

        /**
         * Binds a task or subtask row: the sub marker, repeat icon, status icon and text chosen by
         * task mode, the time range, and tap handlers on the icon and on the content.
         */
        private void bindTaskContentViewHolder(TaskViewHolder holder, int position, TodoDataRecord item) {
            View moodTitleView = holder.itemView.findViewById(R.id.mood_title_rl);
            if (moodTitleView != null) moodTitleView.setVisibility(View.GONE);

            View viewLineView = holder.itemView.findViewById(R.id.view_line);
            if (viewLineView != null) viewLineView.setVisibility(View.GONE);

            holder.task_todo_title_rl.setVisibility(View.GONE);
            holder.content_TODO.setVisibility(View.VISIBLE);

            if ("sub".equals(item.getSubTag())) {
                holder.sub_mar_TODO.setVisibility(View.VISIBLE);
            } else {
                holder.sub_mar_TODO.setVisibility(View.GONE);
            }

            // 重复任务图标
            if (item.getRe2() != null && item.getRe2().contains("重复")) {
                holder.task_repeat_img_rp.setVisibility(View.VISIBLE);
            } else {
                holder.task_repeat_img_rp.setVisibility(View.GONE);
            }

            // 根据任务状态设置不同样式
            String taskStatus = getTaskStatusValue(item.getTaskStatus());
            String taskMode = item.getTaskMode();
            
            holder.iv_img1.setAlpha(1f);
            holder.innner_mood_name.setPaintFlags(holder.innner_mood_name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            // A null task mode leaves the status icon and text unset for this bind.
            if (taskMode != null) {
                switch (taskMode){
                    case "task":
                        setTaskView(holder, item, taskStatus);
                        break;
                    case "event":
                        setEventView(holder, item, taskStatus);
                        break;
                    case "reservation":
                        setReservationView(holder, item, taskStatus);
                        break;
                    case "note":
                        setNoteView(holder, item);
                        break;
                }
            }

            // The time label is handled last, independently of task mode.
            handleTimeDisplay(holder, item);

            propagateClick(position, item, holder.iv_img1);
            propagateClick(position, item, holder.content_TODO);
        }

        /**
         * A null status counts as "1". Known labels map to "0".."4", and anything else passes
         * through and matches no case below.
         */
        private String getTaskStatusValue(String status) {
            if (status == null) return "1";
            return switch (status) {
                case "进行中" -> "0";
                case "未完成" -> "1";
                case "完成" -> "2";
                case "取消" -> "3";
                case "迁移" -> "4";
                default -> status;
            };
        }

        private void setTaskView(TaskViewHolder holder, TodoDataRecord item, String taskStatus) {
            switch (taskStatus){
                case "0":
                    setTaskInProgressView(holder, item, R.drawable.task_inprogress);
                    break;
                case "1":
                    setTaskIncompleteView(holder, item, R.drawable.task_incomplete);
                    break;
                case "2":
                    setTaskCompleteView(holder, item, R.drawable.task_complete);
                    break;
                case "3":
                    setTaskCancelView(holder, item, R.drawable.task_cancel);
                    break;
                case "4":
                    setTaskForwardView(holder, item, R.drawable.forward);
                    break;
            }
        }

        private void setEventView(TaskViewHolder holder, TodoDataRecord item, String taskStatus) {
            switch (taskStatus){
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

        private void setReservationView(TaskViewHolder holder, TodoDataRecord item, String taskStatus) {
            switch (taskStatus){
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

        private void setTaskInProgressView(TaskViewHolder holder, TodoDataRecord item, int iconRes) {
            holder.iv_img1.setBackgroundResource(iconRes);
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

        private void setTaskIncompleteView(TaskViewHolder holder, TodoDataRecord item, int iconRes) {
            holder.iv_img1.setBackgroundResource(iconRes);
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

        private void setTaskCompleteView(TaskViewHolder holder, TodoDataRecord item, int iconRes) {
            holder.iv_img1.setBackgroundResource(iconRes);
            holder.iv_img1.setAlpha(0.3f);
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
        }

        private void setTaskCancelView(TaskViewHolder holder, TodoDataRecord item, int iconRes) {
            holder.iv_img1.setBackgroundResource(iconRes);
            holder.iv_img1.setAlpha(0.3f);
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
            holder.innner_mood_name.setPaintFlags(holder.innner_mood_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        private void setTaskForwardView(TaskViewHolder holder, TodoDataRecord item, int iconRes) {
            holder.iv_img1.setBackgroundResource(iconRes);
            holder.iv_img1.setAlpha(0.3f);
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
        }

        private void setNoteView(TaskViewHolder holder, TodoDataRecord item) {
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.iv_img1.setBackgroundResource(R.drawable.note);
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

        private void handleTimeDisplay(TaskViewHolder holder, TodoDataRecord item) {
            if(item.getMoodreserve2() != null && !"0-0".equals(item.getMoodreserve2())){
                holder.content_sd_time_TODO.setVisibility(View.VISIBLE);
                
                String[] ts = item.getMoodreserve2().split("-");
                String startTime = formatTime(ts[0]);
                String endTime = formatTime(ts[1]);
                
                if(startTime.equals(endTime)){
                    holder.content_sd_time_TODO.setText(startTime);
                } else {
                    holder.content_sd_time_TODO.setText(startTime + "-" + endTime);
                }
            } else {
                holder.content_sd_time_TODO.setVisibility(View.GONE);
            }
        }

        private String formatTime(String millisStr) {
            long millis = Long.parseLong(millisStr);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            return sdf.format(millis);
        }

        /**
         * Date-row tap; it acts only when a listener is set, which both handlers do. It stores the
         * tapped day for search, points MainActivity at that day and its month, and asks it to
         * load the day's tasks.
         */
        private void bindDateClick(DateViewHolder holder, int position, String date, View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getMoodRvImgShop(ScheduleFragment.this), holder.myView, position);
                datePosition = position;

                if (date != null) {
                    try {
                        Date dr = dateFormatYYYYMMDD.parse(date);
                        sp.setSearchBtwLeftTime(date);
                        parentActivity.cur = dr.getTime();
                       
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(dr);
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        parentActivity.updateCurMonth(calendar.getTimeInMillis());
                        parentActivity.taskStatus = "1";
                        parentActivity.todoMonthMode = "MOOD";
                        parentActivity.taskDataInitSCHE();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Sets a tap handler on a task row's view. The task's date comes from the record or, if
         * missing, from the nearest DATE_ITEM row above it. That date goes to MainActivity and the
         * preferences, and every field of the task is copied into moodDataRecordALLa.
         */
        private void propagateClick(int position, TodoDataRecord item, View targetView) {
            targetView.setOnClickListener(vv -> {
                String dateForItem = item.getDate();
                if (dateForItem == null) {
                    for (int i = position - 1; i >= 0; i--) {
                        TodoDataRecord p = getMonthDisplayList(ScheduleFragment.this).get(i);
                        if (p.getMoodreserve5() != null && p.getMoodreserve5().equals("DATE_ITEM")) {
                            dateForItem = p.getDate();
                            break;
                        }
                    }
                }

                if (dateForItem != null) {
                    try {
                        Date dr = dateFormatYYYYMMDD.parse(dateForItem);
                        sp.setSearchBtwLeftTime(dateForItem);
                        parentActivity.cur = dr.getTime();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(dr);
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        parentActivity.updateCurMonth(calendar.getTimeInMillis());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                parentActivity.todoMonthMode = "MOOD";
                parentActivity.modifyMode = "update";
                
                // monthandyear is filled from monthandweek, as getTodoDataRecord1 does.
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
                parentActivity.moodDataRecordALLa.setDate(item.getDate());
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

                // subGroup is "sub" for subtasks and null otherwise, so an earlier selection does
                // not carry over.
                if("sub".equals(item.getSubTag())){
                    parentActivity.subGroup = "sub";
                } else {
                    parentActivity.subGroup = null;
                }

                // A tap on the status icon completes the task directly; a tap on the content opens
                // it through taskTagDataInit.
                if (vv != null && vv.getId() == R.id.iv_img1) {
                    // 如果是点击状态图标，直接调用completeTaskDirect()
                    parentActivity.completeTaskDirect();
                } else {
                    // 否则调用taskTagDataInit()
                    parentActivity.taskTagDataInit();
                }
            });
        }

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }
    }

    /**
     * Callback used by imgAdapterinner for taps on its icon and content views, passing the tapped
     * position.
     */
    public interface OnItemClickListenerInner {
        void onItemClickInner(RecyclerView parent, View view, int position);
    }

    //工作日变成星期
    public String dateToWeekCa(Date datetime) {
        // Weekday name from string resources. DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so
        // subtracting one indexes this Sunday-first array; a Wednesday (4), for example, gives
        // index 3.
        String[] weekDays = {getResources().getString(R.string.Sunday), getResources().getString(R.string.Monday), getResources().getString(R.string.Tuesday), getResources().getString(R.string.Wednesday), getResources().getString(R.string.Thursday), getResources().getString(R.string.Friday), getResources().getString(R.string.Saturday)};
        Calendar cal = Calendar.getInstance(); // 获得一个日历的实例
        try {
            cal.setTime(datetime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    //获取指定月份处在年份的天数列表
    public List<String> getFmonthDayLists(String month) {
        // Lists every day of the month as yyyy-MM-dd; the argument needs at least ten characters,
        // and a leap-year February gives 29 strings. If today falls in the month, datePosition
        // becomes today's 1-based day index.
        List<String> result = new ArrayList<String>();
        if (month == null || month.length() <= 9) return result;

        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, Integer.parseInt(month.substring(0, 4)));
        c.set(Calendar.MONTH, Integer.parseInt(month.substring(5, 7)) - 1);
        c.set(Calendar.DATE, 1);
        int n = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        long timim = System.currentTimeMillis();
        String tms = dateFormatYYYYMMDD.format(timim);
        for (int i = 1; i <= n; i++) { //遍历一个月的天数:1,2,3...n
            String day = dateFormatYYYYMMDD.format(c.getTime());
            result.add(day);
            if (tms.equals(day)) {
                datePosition = i;
            }
            c.add(Calendar.DAY_OF_MONTH, 1);//天数往后加一
        }
        return result;
    }

    /**
     * Static bridges to private members, used by the handlers, listeners and adapters in this
     * class through ScheduleFragment.this.
     */
    public static void setStartIndex(ScheduleFragment fragment, int startIndex) {
        fragment.startIndex = startIndex;
    }

    public static void ensureExecutorFor(ScheduleFragment fragment) {
        fragment.ensureExecutor();
    }

    public static void initDragHelperFor(ScheduleFragment fragment) {
        fragment.initDragHelper();
    }

    public static void loadMoreDaysFor(ScheduleFragment fragment) {
        fragment.loadMoreDays();
    }

    public static void loadRemainingDaysFor(ScheduleFragment fragment) {
        fragment.loadRemainingDays();
    }

    public static void setupLazyLoadScrollListenerFor(ScheduleFragment fragment) {
        fragment.setupLazyLoadScrollListener();
    }

    /**
     * Public wrappers around the private repeat helpers.
     */
    public static TodoDataRecord toTodoDataRecord(RepeatDataRecord record) {
        return getTodoDataRecord1(record);
    }

    public static boolean isFortnightDueFor(Calendar calendar, long day) {
        return isFortnightDue(calendar, day);
    }

    public static boolean isWeekdayMatchFor(List<Integer> array, int week) {
        return isWeekdayMatch(array, week);
    }

    public static List<String> getAllMonthDaysList(ScheduleFragment fragment) {
        return fragment.allMonthDaysList;
    }

    public static int getCurrentLoadedDays(ScheduleFragment fragment) {
        return fragment.currentLoadedDays;
    }

    public static Object getDataLock(ScheduleFragment fragment) {
        return fragment.dataLock;
    }

    public static ExecutorService getExecutorService(ScheduleFragment fragment) {
        return fragment.executorService;
    }

    public static List<TodoDataRecord> getIconlist(ScheduleFragment fragment) {
        return fragment.iconlist;
    }

    public static boolean isFragmentDestroyed(ScheduleFragment fragment) {
        return fragment.isDestroyed;
    }

    public static boolean isFragmentLoadingMore(ScheduleFragment fragment) {
        return fragment.isLoadingMore;
    }

    public static ItemTouchHelper getItemTouchHelper(ScheduleFragment fragment) {
        return fragment.mItemTouchHelper;
    }

    public static List<TodoDataRecord> getMonthDisplayList(ScheduleFragment fragment) {
        return fragment.monthDisplayList;
    }

    public static List<TodoDataRecord> getMonthDisplayListBackup(ScheduleFragment fragment) {
        return fragment.monthDisplayListBackup;
    }

    public static RecyclerView getMoodRvImgShop(ScheduleFragment fragment) {
        return fragment.mood_rv_img_shop;
    }

    public static ReboundScrollView getReboundScrollView(ScheduleFragment fragment) {
        return fragment.reboundScrollView;
    }

    public static int getStartIndex(ScheduleFragment fragment) {
        return fragment.startIndex;
    }

    public static void setCurrentLoadedDays(ScheduleFragment fragment, int currentLoadedDays) {
        fragment.currentLoadedDays = currentLoadedDays;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set first so executor tasks stop posting results. Then the cache is dropped, EventBus
        // and pending handler messages are cleared, running loads are interrupted and the drag
        // helper is detached.
        isDestroyed = true;

        clearCache();

        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }

        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (handlerI != null) handlerI.removeCallbacksAndMessages(null);
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
        }

        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }
    }

    /**
     * Sticky main-thread subscriber for task-change notices; every reload here clears the cache
     * and goes through handlerI. "updateWeekTask" always reloads. "update" plus a yyyy-MM-dd day
     * reloads only when that day is in the shown month, so with May shown a May day reloads and a
     * June day is skipped. "updateQT" is only logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeEvent(MoodNoticeEvent event) {
        String eventMsg = event.getExchangeEventMsg();
        Log.i("ScheduleFragment", "收到MoodNoticeEvent: " + eventMsg);

        if (eventMsg != null) {
            if (eventMsg.equals("updateWeekTask")) {
                Log.i("ScheduleFragment", "收到周任务状态更新通知，刷新每日界面");
                clearCache();
                loadUI(handlerI);
                return;
            }
            // "updateQT" also starts with "update", but "QT" fails the date pattern, so it falls
            // through to the check below.
            if (eventMsg.startsWith("update") && eventMsg.length() > 6) {
                // 检查是否是日期更新通知（格式为 "update" + yyyy-MM-dd）
                String dateStr = eventMsg.substring(6);
                if (dateStr.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    // 检查该日期是否在当前显示的月份中
                    if (viewMonth == null || viewMonth.length() < 7) {
                        Log.i("ScheduleFragment", "收到日期更新通知: " + dateStr + "，刷新每日界面（viewMonth格式异常）");
                        clearCache();
                        loadUI(handlerI);
                        return;
                    }
                    String currentMonth = viewMonth.substring(0, 7);
                    String dateMonth = dateStr.substring(0, 7);
                    if (currentMonth.equals(dateMonth)) {
                        Log.i("ScheduleFragment", "收到日期更新通知: " + dateStr + "，刷新每日界面");
                        clearCache();
                        loadUI(handlerI);
                    } else {
                        Log.i("ScheduleFragment", "日期 " + dateStr + " 不在当前显示的月份 " + currentMonth + " 中，跳过更新");
                    }
                    return;
                }
            }
            if (eventMsg.equals("updateQT")) {
                Log.i("ScheduleFragment", "收到日历小圆点更新通知");
            }
        }
    }

    /**
     * Sticky main-thread subscriber for schedule notices. Each listed notice clears the cache and
     * reloads the whole month through handlerI.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(ScheduleNoticeEvent event) {
        Log.i("viewMonth444", String.valueOf(event.getExchangeEventMsg()));
        // "background" reloads without clearing the cache, so the cached month can be reused.
        if (event.getExchangeEventMsg().equals("background")) {
            loadUI(handlerI);
        }

        switch (event.getExchangeEventMsg()) {
            case "updateSchedule23":
            case "updateSchedule11":
            case "updateSchedule22":
            case "updateSchedule24":
            case "updateSchedule25":
            case "updateSchedule26":
            case "updateSchedule27":
            case "updateSchedule2":
            case "updateSchedule3":
            case "updateSchedule7":
            case "updateSchedule88":
            case "updateSchedule66":
            case "updateSchedule56":
            case "updateSchedule55":
            case "updateSchedule44":
            case "updateSchedule58":
            case "updateSchedule77":
            case "updateSchedule75":
            case "updateSchedule99":
                Log.i("viewMonth34343444", String.valueOf(scheduleMonthDataModelLists.size()));
                Log.i("viewMonth4445", String.valueOf(scheduleMonthDataModelLists.size()));
                clearCache();
                loadUI(handlerI);
                break;
            // The selected month may have changed elsewhere, so viewMonth is re-read unless
            // arguments fix it.
            case "todoMonthTask":
                if (!useArgsMonth) {
                    viewMonth = sp.getSelectDate();
                }
                clearCache();
                loadUI(handlerI);
                break;
            case "todoWeekTask":
                Log.i("ScheduleFragment", "收到周任务更新通知，刷新每日界面");
                clearCache();
                loadUI(handlerI);
                break;
        }
    }
}
