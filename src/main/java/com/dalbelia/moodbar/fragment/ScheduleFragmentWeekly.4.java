package com.dalbelia.moodbar.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.ScheduleMonthDataModel;
import com.dalbelia.moodbar.model.ScheduleNoticeEvent;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Build instances with newInstance or newInstanceForWeek, because onCreate reads the week from the
 * arguments Bundle.
 */
public class ScheduleFragmentWeekly extends Fragment {
    // 八宫格模式
    private boolean isEightGridMode = false;
    private View viewContent;
    private RecyclerView mood_rv_img_shop;
    private RecyclerView rvEightGridWeekly;
    private ReboundScrollView reboundScrollView;
    private ReboundScrollView reboundScrollViewEightGrid;
    imgAdapter adapter;
    private ItemTouchHelper mItemTouchHelper;
    // 主题索引
    int ps = 0;
    /**
     * Set by a cast in onCreate, so hosting this fragment in any activity other than MainActivity
     * throws ClassCastException.
     */
    MainActivity parentActivity;

    /**
     * Identifies the week that loadUI loads; loadUI does nothing while it is null or empty.
     */
    String viewWeek;
    protected SharedPreferencesUtil sp;
    private long lastAddTaskClickTime = 0; // 防抖时间戳
    // 与起始日期相差 0、1、3、6、14 天，或超过 14 天且相差天数为 14 的倍数
    private static boolean isAiB(Calendar calendar, long reminderDateStart) {
        // Positive when the reminder start lies after the given day, so every match below is a day
        // on or before the start.
        long dateDiff = reminderDateStart - calendar.getTimeInMillis();
        // Int arithmetic gives 1,209,600,000, which still fits in an int, so the product does not
        // overflow before it is widened to long.
        long day14Time = 86400000 * 14;

        // Exact-millisecond checks against 0, 1, 3, 6 and 14 days before the start; for example, a
        // calendar 259,200,000 ms before the start matches the 3-day term.
        boolean sameDay = (calendar.getTimeInMillis() == reminderDateStart)
                | (calendar.getTimeInMillis() == (reminderDateStart - 86400000L))
                | (calendar.getTimeInMillis() == (reminderDateStart - 259200000L))
                | (calendar.getTimeInMillis() == (reminderDateStart - 518400000L))
                | (calendar.getTimeInMillis() == (reminderDateStart - day14Time));
        // Whole days are found by truncating division, so a gap of 28 days gives 28 % 14 == 0 and
        // is more than 14 days, which is true; a gap of exactly 14 days fails the strict > test
        // here and is caught by sameDay instead.
        boolean every14Day = (dateDiff / 86400000L) % 14 == 0 & (reminderDateStart - calendar.getTimeInMillis()) > day14Time; // 间隔若为14的倍数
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

    /**
     * Guarded by dataLock, because it is read from getters and grid loading while loadUI and
     * events clear it.
     */
    List<ScheduleMonthDataModel> scheduleMonthDataModelLists = new ArrayList<>();
    /**
     * loadUI replaces this reference from the executor thread rather than filling the list in
     * place.
     */
    List<TodoDataRecord> scheduleDataRecordLists = new ArrayList<>();
    List<RepeatDataRecord> repeatDataRecords = new ArrayList<>();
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
     * Epoch milliseconds of today's local midnight, fixed once in onCreate and not updated if the
     * fragment lives past midnight.
     */
    long zeroTime;

    // 周显示记录列表和备份列表
    private final List<TodoDataRecord> weekDisplayList = new ArrayList<>();
    private final List<TodoDataRecord> weekDisplayListBackup = new ArrayList<>();
    private int startIndex = 0;
    
    // 数据同步锁，保护 scheduleMonthDataModelLists 的并发访问
    private final Object dataLock = new Object();
    
    // Fragment生命周期管理
    private volatile boolean isDestroyed = false;
    
    // 首次 onResume 标志，避免与 onCreateView 中的 loadUI 调用重复
    private boolean isFirstResume = true;


    /**
     * Shared by getFweekDayLists; SimpleDateFormat is not thread-safe, so calls must stay on one
     * thread.
     */
    SimpleDateFormat dateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Taken in onCreate and used only from the executor thread inside loadUI.
     */
    MoodDao moodDao;


    /**
     * A single thread runs the database reads one at a time in the order they were submitted;
     * onDestroy shuts it down, and ensureExecutor is called before each submit.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * One-based position of today within the displayed week, or 0 when today is not in it; loadUI
     * resets it on the background thread and getFweekDayLists sets it.
     */
    int datePosition = 0;

    final private List<TodoDataRecord> iconlist = new ArrayList<>();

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
}
