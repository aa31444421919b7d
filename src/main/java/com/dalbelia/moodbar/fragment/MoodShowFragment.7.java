/*
 * Drives the mood-log screen's switch between daily, weekly and monthly views, keeping the shown
 * layout, the tab icons, the stored add-task mode and the parent MainActivity's curWeek/curMonth
 * timestamps in step. onPeriodSelected and onMonthSelected are the entry points: each debounces
 * taps, updates local state, then defers follow-up work to the main looper so the view changes
 * take effect first. The weekly tasks and weekly plan pagers each hold a three-item window of
 * fragments (previous, current, next) kept centred on index 1, rebuilt or rotated as the selected
 * week moves. restoreUIState and the resetToCenterPosition* helpers reapply saved button and pager
 * state, and static accessors expose private fields to code that holds an instance.
 */
package com.dalbelia.moodbar.fragment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.model.MoodDataRecord;
import com.dalbelia.moodbar.model.MoodDataRecordALL;
import com.dalbelia.moodbar.model.PhotoDataRecord;
import com.dalbelia.moodbar.model.ScheduleNoticeEvent;
import com.dalbelia.moodbar.model.SleepDataRecord;
import com.dalbelia.moodbar.test.StickerViewShow;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示各种心情日志信息的界面
 */
public class MoodShowFragment extends Fragment {
    protected SharedPreferencesUtil sp;
    /**
     * Final so the reference stays fixed; getCalenderList hands this same list to callers, so
     * changes they make show up here.
     */
    private final List<Calender> calenderList = new ArrayList<>();
    private View viewContent;
    private RecyclerView rv_img_dlALL;
    RecyclerView calendar_rv;
    /**
     * Sliding window of three weekly fragments: index 0 is the previous week, 1 the current week,
     * 2 the next week, as built by reinitializeWeeklyViewPager.
     */
    List<Fragment> moodShowFragmentWeeklyList = new ArrayList<>();
    /**
     * Same three-week window for the weekly plan pager, filled by rebuildWeeklyPlanFragments and
     * shifted by rotateWeeklyPlanFragments.
     */
    List<Fragment> moodShowFragmentWeeklyPlanList = new ArrayList<>();
    private boolean isEightGridMode = false;
    MonthAdapter monthAdapter;
    int lastPosition;
    MainActivity parentActivity;
    RelativeLayout weeklyLayout, dailyLayout, monthlyLayout;
    ImageView tvWeekly, tvDaily, tvMonthly;
    ViewPager mViewPagerWeekly, mViewPagerDaily, mViewPagerWeeklyPlan, mViewPagerMonthly, mViewPagerMonthlyTodo;
    WeeklyFragmentAdapter mAdapterWeekly;
    MonthlyFragmentAdapter mAdapterMonthly;
    WeeklyFragmentAdapter mAdapterWeeklyPlan;
    /**
     * Selected day as a "yyyy-MM-dd" string; the weekly and monthly branches of onPeriodSelected
     * parse it with sdf to derive curWeek and curMonth.
     */
    String dateIndex;
    String dateIndexWeekly;
    /**
     * Starts empty, so no real period name equals it; after the first selection it holds the last
     * period actually applied and drives the no-change check and restoreUIState.
     */
    String currentPeriod = "";
    // 记录当前视图状态
    String weeklyViewState = "tasks"; // "tasks" 或 "plan"
    /**
     * Chooses between add-task modes 3 ("plan") and 7 (anything else) when the monthly period is
     * entered.
     */
    String monthlyViewState = "tasks"; // "tasks" 或 "plan"

    String dateIndexMonthly;
    /**
     * currentMonth is 1-based (Calendar.MONTH plus 1), matching the month values passed to
     * onMonthSelected and monthAdapter.
     */
    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    /**
     * Shared by the period handlers on the main thread; the pattern has no time part, so parsed
     * dates fall at local midnight.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set on the first weekly entry only when the weekly pager exists and its adapter is still
     * null; the monthly flag is set on the first monthly entry whether or not initialization ran.
     */
    private boolean isWeeklyInitialized = false;
    private boolean isMonthlyInitialized = false;
    // 记录是否是第一次选择时期
    private boolean isFirstPeriodSelection = true;
    // 用于防抖的时间戳
    private long lastPeriodSwitchTime = 0;
    /**
     * Minimum gap in milliseconds between accepted period switches; taps closer together than this
     * are dropped.
     */
    private static final long PERIOD_SWITCH_DEBOUNCE_TIME = 300; // 300ms防抖时间
    private long lastMonthSwitchTime = 0;
    private static final long MONTH_SWITCH_DEBOUNCE_TIME = 300; // 300ms防抖时间
    private StickerViewShow mCurrentView;
    private ArrayList<View> mViews;

    /**
     * 处理时期选择的方法
     */
    private void onPeriodSelected(String period) {
        // First tap, bypass all debounce logic.
        if (isFirstPeriodSelection) {
            // The first selection skips debounce and the same-period check so the initial layout
            // is always applied even with currentPeriod still empty.
            isFirstPeriodSelection = false;
        } else {
            // If not the first tap, apply debounce and no-change checks.
            long currentTime = System.currentTimeMillis();
            // Example: accepted tap at 1000 ms, next at 1200 ms gives 200 < 300 and is dropped
            // without moving the timestamp; a tap at 1350 ms gives 350 and passes.
            if (currentTime - lastPeriodSwitchTime < PERIOD_SWITCH_DEBOUNCE_TIME) {
                Log.d("MoodShowFragment", "Period switch throttled");
                return;
            }
            lastPeriodSwitchTime = currentTime;
            // The timestamp is updated before this check, so re-tapping the current period still
            // restarts the debounce window.
            if (period.equals(currentPeriod)) {
                Log.d("MoodShowFragment", "Already in " + period + " mode");
                return;
            }
        }

        // 重置所有时期按钮样式
        resetPeriodButtonStyles();

        // 隐藏所有布局
        dailyLayout.setVisibility(View.GONE);
        // All three layouts are hidden before the switch so exactly one ends up visible, the one
        // chosen in the switch below.
        weeklyLayout.setVisibility(View.GONE);
        monthlyLayout.setVisibility(View.GONE);

        // Stored before the per-period branches run, so helpers they call (such as restoreUIState)
        // see the new period.
        currentPeriod = period;

        // 隐藏八宫格模式文本
        TextView eightGridLabel = viewContent.findViewById(R.id.tv_eight_grid);
        if (eightGridLabel != null) {
            eightGridLabel.setVisibility(View.GONE);
        }

        // 周主题文本只在周视图模式下显示
        View weeklyThemeText = viewContent.findViewById(R.id.tv_weekly_theme);
        if (weeklyThemeText != null) {
            // Both this text and the white block below are shown only for "weekly" and hidden for
            // every other period value.
            weeklyThemeText.setVisibility("weekly".equals(period) ? View.VISIBLE : View.GONE);
        }

        // 白色背景块只在周视图模式下显示
        View whiteBackground = viewContent.findViewById(R.id.white_GG);
        if (whiteBackground != null) {
            whiteBackground.setVisibility("weekly".equals(period) ? View.VISIBLE : View.GONE);
        }

        // 设置新布局可见
        switch (period) {
            case "daily":
                tvDaily.setImageResource(R.drawable.tab_daily_log3x);
                dailyLayout.setVisibility(View.VISIBLE);
                updateCurForCurrentDate();
                sp.setAddTaskMode(5); // 设置为日计划模式
                parentActivity.updateTab0AddTaskMode(5); // 更新TAB0的添加任务模式

                // 强制刷新日历
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted rather than run inline so the calendar refresh happens after the
                        // layout change; it is skipped while calendar_rv or the adapter returned
                        // by getCaAdapter is still null.
                        if (calendar_rv != null && MoodShowFragment.getCaAdapter(MoodShowFragment.this) != null) {
                            MoodShowFragment.initCalendar(MoodShowFragment.this, dateIndex);
                        }
                    }
                });
                break;
            case "weekly":
                tvWeekly.setImageResource(R.drawable.tab_weekly_log3x);
                weeklyLayout.setVisibility(View.VISIBLE);

                // 如果周视图首次初始化，需要特殊处理以避免滑动
                if (!isWeeklyInitialized && mViewPagerWeekly != null && mAdapterWeekly == null) {
                    Log.d("MoodShowFragment", "Initializing weekly view for the first time");
                    // Only records that weekly setup has begun; no pager or adapter is created
                    // here.
                    isWeeklyInitialized = true;
                }

                // 恢复八宫格模式状态
                isEightGridMode = sp.isEightGridMode();
                Log.d("MoodShowFragment", "恢复八宫格模式状态: " + isEightGridMode);
                updateWeeklyDisplay();
                updateCurForCurrentWeek();
                if (parentActivity != null) {
                    try {
                        // DAY_OF_WEEK set to MONDAY moves the date to the Monday of its week, and
                        // curWeek becomes that Monday's millisecond timestamp; a parse failure
                        // leaves curWeek unchanged.
                        Date selectedDate = sdf.parse(dateIndex);

                        // 计算本周的周一时间戳
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(selectedDate);
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); // 设置为本周的周一

                        // 更新curWeek为当前选定日期所在周的周一
                        parentActivity.curWeek = calendar.getTime().getTime();
                    } catch (Exception ignored) {
                    }
                }
                // 根据当前周视图状态设置正确的添加任务模式
                if ("plan".equals(weeklyViewState)) { // 计划模式
                    // Mode 6 is weekly plan, 4 is weekly mood tasks, 5 daily, 3 monthly plan and 7
                    // monthly mood; the same number goes to both preferences and MainActivity's
                    // tab 0 so they agree.
                    sp.setAddTaskMode(6); // 设置为周计划模式
                    // 同时更新MainActivity的状态变量
                    if (parentActivity != null) {
                        parentActivity.todoWeekMode = "TODO"; // 直接设置周计划模式
                        parentActivity.updateTab0AddTaskMode(6); // 使用统一方法更新TAB0的添加任务模式
                    }
                    // Deferred so curWeek is recomputed from dateIndex just before initTOdoTask
                    // and updateTodoWeekExistence read it.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // 确保curWeek是最新的
                        if (parentActivity != null) {
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                Date selectedDate = sdf.parse(dateIndex);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(selectedDate);
                                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                parentActivity.curWeek = calendar.getTime().getTime(); // 强制更新curWeek

                            } catch (Exception ignored) {
                            }
                        }
                        parentActivity.initTOdoTask();
                        parentActivity.updateTodoWeekExistence();
                    });
                } else { // 任务模式
                    sp.setAddTaskMode(4); // 设置为心情任务模式
                    // 同步MainActivity状态
                    if (parentActivity != null) {
                        parentActivity.todoWeekMode = "MOOD"; // 设置为心情周模式
                        parentActivity.updateTab0AddTaskMode(4); // 使用统一方法更新TAB0的添加任务模式
                    }
                }

                // 延迟重置到中央位置，确保视图已经显示
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // The 500 ms delay gives the newly shown weekly pager time to lay out before
                    // it is snapped back to index 1.
                    resetToCenterPositionWeekly();
                }, 500); // 延迟500ms确保视图已加载
                break;
            case "monthly":
                tvMonthly.setImageResource(R.drawable.tab_monthly_log3x);
                monthlyLayout.setVisibility(View.VISIBLE);

                // 如果月视图没有初始化，初始化它
                if (!isMonthlyInitialized) {
                    // Check if monthly view pager is null and initialize if needed
                    if (mViewPagerMonthly == null) {
                        Log.d("MoodShowFragment", "Initializing monthly view for the first time");
                        initMonthlyViewPager();
                    }
                    isMonthlyInitialized = true;
                } else {
                    if (mViewPagerMonthly != null && mAdapterMonthly != null) {
                        Log.d("MoodShowFragment", "Monthly view already initialized, notifying update");
                        // Only notify refresh if already initialized
                        EventBus.getDefault().post(new ScheduleNoticeEvent("todoMonthTask"));
                    }
                }

                // curMonth becomes the timestamp of the 1st of dateIndex's month at midnight,
                // since the parsed date has no time part; a parse failure leaves it unchanged.
                updateCurForCurrentMonth();

                // 更新curMonth为选定日期所在月的1号
                if (parentActivity != null) {
                    try {
                        Date selectedDate = sdf.parse(dateIndex);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(selectedDate);
                        calendar.set(Calendar.DAY_OF_MONTH, 1); // 设置为本月的1号
                        parentActivity.curMonth = calendar.getTime().getTime();
                    } catch (Exception ignored) {
                    }
                }
                if ("plan".equals(monthlyViewState)) { // 计划模式
                    sp.setAddTaskMode(3); // 设置为计划模式
                    // 同步MainActivity状态
                    if (parentActivity != null) {
                        parentActivity.todoMonthMode = "TODO";
                        parentActivity.updateTab0AddTaskMode(3);
                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                    });
                } else { // 月心情模式
                    sp.setAddTaskMode(7); // 设置为月心情模式
                    // 同步MainActivity状态
                    if (parentActivity != null) {
                        parentActivity.todoMonthMode = "MOOD";
                        parentActivity.updateTab0AddTaskMode(7);
                    }
                }

                // 更新今天按钮可见性
                updateTodayButtonVisibility();
                break;
        }

        Log.d("MoodShowFragment", "Selected period: " + period);
    }

    /**
     * 处理月份选择的方法
     */
    private void onMonthSelected(int month) {
        // 防止短时间内重复触发
        long currentTime = System.currentTimeMillis();
        // Unlike onPeriodSelected there is no first-tap bypass, and the timestamp is updated
        // before the same-month check, so any tap restarts the 300 ms window.
        if (currentTime - lastMonthSwitchTime < MONTH_SWITCH_DEBOUNCE_TIME) {
            Log.d("MoodShowFragment", "Month switch throttled");
            return;
        }
        lastMonthSwitchTime = currentTime;

        if (month == currentMonth) {
            Log.d("MoodShowFragment", "Already in month: " + month);
            return;
        }

        // Only after these guards does the selected month change, so monthAdapter, the year
        // display and the date index all use the new value.
        currentMonth = month;
        if (monthAdapter != null) {
            monthAdapter.setSelectedMonth(month);
        }

        updateYearDisplay(month);

        // 构建dateIndexMonthly (格式: yyyy-MM-01)
        java.util.Calendar cal = java.util.Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1; e.g. month 3 in year Y gives "Y-03-01".
        // The time of day left in cal doesn't matter because the pattern prints only the date.
        cal.set(currentYear, month - 1, 1);
        // Locale.UK keeps ASCII digits in the string whatever the device locale is.
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        dateIndexMonthly = monthFormat.format(cal.getTime());

        // 同时更新MainActivity中的curMonth
        if (parentActivity != null) {
            // 使用本月1号0点的时间戳
            java.util.Calendar newMonthCal = java.util.Calendar.getInstance();
            // Hours, minutes, seconds and milliseconds are zeroed so the timestamp is exactly
            // midnight on the 1st, the same value passed to updateCur, updateCurMonth and
            // curMonth.
            newMonthCal.set(currentYear, month - 1, 1, 0, 0, 0);
            newMonthCal.set(java.util.Calendar.MILLISECOND, 0);
            long monthTimestamp = newMonthCal.getTimeInMillis();

            // 更新MainActivity的时间戳
            parentActivity.updateCur(monthTimestamp);
            parentActivity.updateCurMonth(monthTimestamp);
            parentActivity.curMonth = monthTimestamp;
            Log.d("MoodShowFragment", "点击月份选择器更新curMonth: "
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(monthTimestamp)));
        }

        // 确保monthRecyclerView也滚动到正确位置
        RecyclerView monthRecyclerView = viewContent.findViewById(R.id.month_recycler_view_monthly);
        // Done only if the monthly month list is in the current view tree; otherwise no scroll
        // happens.
        if (monthRecyclerView != null) {
            scrollToCurrentMonth(monthRecyclerView, month);
        }

        // 更新今天按钮可见性
        updateTodayButtonVisibility();

        Log.d("MoodShowFragment", "Selected month: " + month + ", dateIndexMonthly: " + dateIndexMonthly);

        // 在UI更新后再处理其他异步操作
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 构建日期列表，然后加载月度任务数据
                MoodShowFragment.invokeDateListMonthly(MoodShowFragment.this);
                // These run in a later main-looper pass, after the synchronous UI updates above;
                // the date lists are built before the month's task data is loaded.
                MoodShowFragment.invokeDateListMonthlyTodo(MoodShowFragment.this);
                MoodShowFragment.invokeLoadMonthlyTaskData(MoodShowFragment.this, month);
            }
        });

    }

    /**
     * Static accessors return the instance's own private fields, not copies, so callers share
     * state with this fragment.
     */
    public static List getCalenderList(MoodShowFragment instance) {
        return instance.calenderList;
    }

    public static boolean isEightGridMode(MoodShowFragment instance) {
        return instance.isEightGridMode;
    }

    public static StickerViewShow getCurrentView(MoodShowFragment instance) {
        return instance.mCurrentView;
    }

    public static ArrayList getViews(MoodShowFragment instance) {
        return instance.mViews;
    }

    // 将不同类型的记录转换为MoodDataRecordALL
    public static MoodDataRecordALL toAllFromMood(MoodDataRecord record) {
        // Each toAllFrom* wrapper passes its record to the getMoodDataRecordALL overload for that
        // record's type.
        return getMoodDataRecordALL(record);
    }

    public static MoodDataRecordALL toAllFromAll(MoodDataRecordALL record) {
        return getMoodDataRecordALL(record);
    }

    public static MoodDataRecordALL toAllFromPhoto(PhotoDataRecord record) {
        return getMoodDataRecordALL(record);
    }

    public static MoodDataRecordALL toAllFromSleep(SleepDataRecord record) {
        return getMoodDataRecordALL(record);
    }

    /**
     * 重建周度计划Fragment
     */
    private void rebuildWeeklyPlanFragments(int year, int week) {
        // The list is cleared and refilled in place as weeks week - 1, week and week + 1, so the
        // adapter sees a new three-item window centred on the given week.
        try {
            // 清空现有Fragment列表
            moodShowFragmentWeeklyPlanList.clear();

            // 重新创建Fragment
            moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week - 1));
            moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week));
            moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week + 1));

            // 刷新Adapter
            if (mAdapterWeeklyPlan != null) {
                mAdapterWeeklyPlan.notifyDataSetChanged();
                // Jumping to index 1 without animation puts the given week at the centre of the
                // window.
                mViewPagerWeeklyPlan.setCurrentItem(1, false);
            }
        } catch (Exception e) {
            Log.e("MoodShowFragment", "重建周度计划Fragment时出错", e);
        }
    }

    /**
     * 彻底重新初始化周视图ViewPager
     */
    private void reinitializeWeeklyViewPager() {
        // Returns early if the pager or its adapter does not exist yet, because
        // notifyDataSetChanged and setCurrentItem below need both.
        if (mViewPagerWeekly == null || mAdapterWeekly == null) return;

        try {
            // 清空现有的Fragment列表
            moodShowFragmentWeeklyList.clear();

            // 解析当前选定日期
            Calendar calendar = Calendar.getInstance();
            // Hour, minute, second and millisecond are cleared so the date sits at local midnight
            // before the week number is read.
            calendar.setTime(sdf.parse(dateIndexWeekly));
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Monday as first day plus a minimum of four days in the first week gives ISO-8601
            // week numbering for WEEK_OF_YEAR.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setMinimalDaysInFirstWeek(4);
            int year = calendar.get(Calendar.YEAR);
            int week = calendar.get(Calendar.WEEK_OF_YEAR);

            // 创建新的Fragment实例
            moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week - 1));  // 前一周
            // Index 1 is always the selected week, which is why setCurrentItem(1, false) below
            // centres it.
            moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week));      // 当前周
            moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week + 1));  // 后一周

            // 强制刷新Adapter
            mAdapterWeekly.notifyDataSetChanged();

            // 设置到中间位置（当前周）
            mViewPagerWeekly.setCurrentItem(1, false);  // false表示不要动画

            // 重新检查八宫格模式 - 通过ViewPager延迟执行确保Fragment已加载
            isEightGridMode = sp.isEightGridMode();
            // When eight-grid mode is on, the change is applied after the pager's next pass so the
            // new fragments exist before ensureEightGridMode runs on them.
            if (isEightGridMode) {
                // 延迟执行以确保Fragment已经完全加载
                mViewPagerWeekly.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Fragment fragment : moodShowFragmentWeeklyList) {
                            if (fragment instanceof ScheduleFragmentWeekly) {
                                ((ScheduleFragmentWeekly) fragment).ensureEightGridMode();
                            }
                        }
                    }
                });
            }

            // 重新构建周度计划Fragment列表
            if (mViewPagerWeeklyPlan != null && mAdapterWeeklyPlan != null) {
                // The plan window is rebuilt with the same year and week numbers so the tasks and
                // plan pagers show the same week.
                rebuildWeeklyPlanFragments(year, week);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置时期按钮样式
     */
    private void resetPeriodButtonStyles() {
        // Every tab is set to its unselected image first; onPeriodSelected then sets only the
        // chosen one to its selected image.
        tvDaily.setImageResource(R.drawable.tab_daily_log_unselected3x);
        tvWeekly.setImageResource(R.drawable.tab_weekly_log_unselected3x);
        tvMonthly.setImageResource(R.drawable.tab_monthly_log_unselected3x);
    }

    /**
     * 日志滚动日期到中间位置事件 - ViewPager版本
     */
    private void resetToCenterPosition() {
        // ViewPager已经默认在中间位置（索引1）
        if (mViewPagerDaily.getAdapter() != null && mViewPagerDaily.getAdapter().getCount() >= 2) {
            // The count >= 2 check makes sure index 1 exists; the jump is posted so it runs after
            // pending layout work.
            mViewPagerDaily.post(() -> {
                mViewPagerDaily.setCurrentItem(1, false);  // 跳转到中间位置，不使用动画
            });
        }
    }

    /**
     * 滚动日期到中间位置事件 - ViewPager版本
     */
    private void resetToCenterPositionWeekly() {
        // ViewPager已经默认在中间位置（索引1）
        if (mViewPagerWeekly.getAdapter() != null && mViewPagerWeekly.getAdapter().getCount() >= 2) {
            mViewPagerWeekly.post(() -> {
                mViewPagerWeekly.setCurrentItem(1, false);  // 跳转到中间位置，不使用动画
            });
        }
    }

    /**
     * 滚动月日期到中间位置事件 - ViewPager版本
     */
    private void resetToCenterPositionMonthly() {
        // ViewPager已经默认在中间位置（索引1）
        if (mViewPagerMonthly.getAdapter() != null && mViewPagerMonthly.getAdapter().getCount() >= 2) {
            // Centres the monthly pager on index 1 once its adapter holds at least two pages.
            mViewPagerMonthly.post(() -> {
                mViewPagerMonthly.setCurrentItem(1, false);  // 跳转到中间位置，不使用动画
            });
        }
    }

    /**
     * 滚动月计划日期到中间位置事件 - ViewPager版本
     */
    private void resetToCenterPositionMonthlyTodo() {
        // ViewPager已经默认在中间位置（索引1）
        if (mViewPagerMonthlyTodo != null && mViewPagerMonthlyTodo.getAdapter() != null && mViewPagerMonthlyTodo.getAdapter().getCount() >= 2) {
            mViewPagerMonthlyTodo.post(() -> {
                mViewPagerMonthlyTodo.setCurrentItem(1, false);  // 跳转到中间位置，不使用动画
            });
        }
    }

    /**
     * Shifts the three-week plan window by one step so only a single new fragment is created.
     * Example forward: window [9,10,11] with newWeek 11 drops 9 and appends 12, giving [10,11,12]
     * with 11 at index 1; backward with newWeek 9 drops 11 and prepends 8, giving [8,9,10].
     */
    private void rotateWeeklyPlanFragments(int newYear, int newWeek, int direction) {
        try {
            // Does nothing on an empty list; a direction of 0 changes no entries but still
            // refreshes the adapter and recentres.
            if (!moodShowFragmentWeeklyPlanList.isEmpty()) {
                if (direction < 0) { // 向前滚动
                    // 移除最后一个
                    moodShowFragmentWeeklyPlanList.remove(moodShowFragmentWeeklyPlanList.size() - 1);
                    // 在开头添加新的
                    moodShowFragmentWeeklyPlanList.add(0, TodoWeekFragment.newInstance(newYear, newWeek - 1));
                } else if (direction > 0) { // 向后滚动
                    // 移除第一个（已经滑过去的）
                    moodShowFragmentWeeklyPlanList.remove(0);
                    // 在末尾添加新的
                    moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(newYear, newWeek + 1));
                }

                // 刷新Adapter
                if (mAdapterWeeklyPlan != null) {
                    // Recentring without animation keeps the user on newWeek, which now sits at
                    // index 1.
                    mAdapterWeeklyPlan.notifyDataSetChanged();
                    mViewPagerWeeklyPlan.setCurrentItem(1, false);
                }
            }
        } catch (Exception e) {
            Log.e("MoodShowFragment", "旋转周度计划Fragment时出错", e);
        }
    }

    /**
     * 逐步把窗口背景透明度恢复到不透明
     */
    private void restoreBackgroundAlpha() {
        // Stops early when the fragment is detached or there is no window, since the fade needs
        // both.
        if (getActivity() == null || getActivity().getWindow() == null) return;

        // The fade runs on a background thread that sleeps between steps; every alpha change is
        // sent back to the UI thread through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts at 0.75 and adds 0.1 about every 3 ms; the loop ends as soon as the value
                // reaches 1.0 or more.
                float alpha = 0.75f;
                while (alpha < 1.0f) {
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    alpha += 0.1f;
                    if (getActivity() != null) {
                        // A final copy is taken because the anonymous Runnable cannot capture the
                        // changing loop variable.
                        final float currentAlpha = alpha;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MoodShowFragment.setBackgroundAlpha(MoodShowFragment.this, currentAlpha);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * 根据保存的添加任务模式恢复周/月视图的按钮和内容状态
     */
    private void restoreUIState() {
        // Only modes 6 (weekly plan) and 3 (monthly plan) select the plan views; any other stored
        // mode shows the task views for the current period.
        int addTaskMode = sp.getAddTaskMode();
        if ("weekly".equals(currentPeriod)) {
            ImageView tasksButton = viewContent.findViewById(R.id.btn_show_tasks);
            ImageView planButton = viewContent.findViewById(R.id.btn_show_week_plan);
            View planPlaceholder = viewContent.findViewById(R.id.weekly_plan_placeholder);
            View weeklyPager = viewContent.findViewById(R.id.homefragment_vp_weekly);
            View weeklyPlanPager = viewContent.findViewById(R.id.homefragment_vp_weekly_plan);
            // If any required button or placeholder is missing from the layout, no view changes
            // are made; the two pagers are optional and are changed only when found.
            if (tasksButton == null || planButton == null || planPlaceholder == null) return;

            // The active button is drawn at full opacity and the inactive one at 0.4, so only one
            // of the two looks selected.
            if (addTaskMode == 6) { // 周计划模式
                if (weeklyPager != null) weeklyPager.setVisibility(View.GONE);
                planPlaceholder.setVisibility(View.VISIBLE);
                if (weeklyPlanPager != null) weeklyPlanPager.setVisibility(View.VISIBLE);
                planButton.setImageResource(R.drawable.plan_traget3x);
                planButton.setAlpha(1.0f);
                tasksButton.setImageResource(R.drawable.schedule_list);
                tasksButton.setAlpha(0.4f);
            } else {
                if (weeklyPager != null) weeklyPager.setVisibility(View.VISIBLE);
                planPlaceholder.setVisibility(View.GONE);
                if (weeklyPlanPager != null) weeklyPlanPager.setVisibility(View.GONE);
                tasksButton.setImageResource(R.drawable.schedule_list);
                tasksButton.setAlpha(1.0f);
                planButton.setImageResource(R.drawable.plan_traget3x);
                planButton.setAlpha(0.4f);
            }
        } else if ("monthly".equals(currentPeriod)) {
            ImageView monthlyButton = viewContent.findViewById(R.id.monthly_bt);
            ImageView todoButton = viewContent.findViewById(R.id.todo_bt);
            FrameLayout contentContainer = viewContent.findViewById(R.id.monthly_content_container);
            // The monthly branch needs both buttons and the content container; the pagers and the
            // placeholder are changed only if they are present.
            if (monthlyButton == null || todoButton == null || contentContainer == null) return;

            View monthlyPager = viewContent.findViewById(R.id.homefragment_vp_monthly);
            View todoPlaceholder = viewContent.findViewById(R.id.todo_placeholder_monthly);
            View monthlyTodoPager = viewContent.findViewById(R.id.homefragment_vp_monthly_todo);
            // Mirrors the weekly branch: the plan pager and placeholder are shown and the mood
            // pager hidden, and button opacity swaps the same way.
            if (addTaskMode == 3) { // 月计划模式
                if (monthlyPager != null) monthlyPager.setVisibility(View.GONE);
                if (todoPlaceholder != null) todoPlaceholder.setVisibility(View.VISIBLE);
                if (monthlyTodoPager != null) monthlyTodoPager.setVisibility(View.VISIBLE);
                todoButton.setImageResource(R.drawable.plan_traget3x);
                todoButton.setAlpha(1.0f);
                monthlyButton.setImageResource(R.drawable.schedule_list);
                monthlyButton.setAlpha(0.4f);
            } else {
                if (monthlyPager != null) monthlyPager.setVisibility(View.VISIBLE);
                if (todoPlaceholder != null) todoPlaceholder.setVisibility(View.GONE);
                if (monthlyTodoPager != null) monthlyTodoPager.setVisibility(View.GONE);
                monthlyButton.setImageResource(R.drawable.schedule_list);
                monthlyButton.setAlpha(1.0f);
                todoButton.setImageResource(R.drawable.plan_traget3x);
                todoButton.setAlpha(0.4f);
            }
        }
    }

    /**
     * 把月份列表滚动到选中月份，使其居中显示
     */
    private void scrollToCurrentMonth(RecyclerView recyclerView, int month) {
        // Posted so the RecyclerView has been measured before getWidth() is used for the centring
        // offset.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Months are 1-based and adapter positions 0-based; month 5 maps to position
                    // 4.
                    int position = month - 1;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // 每个月份项宽80dp
                        int itemWidth = (int) (recyclerView.getContext().getResources().getDisplayMetrics().density * 80.0f);
                        // Offset from the left edge that centres the item; with a 1080 px list and
                        // a 240 px item, 540 - 120 = 420.
                        int offset = recyclerView.getWidth() / 2 - itemWidth / 2;
                        layoutManager.scrollToPositionWithOffset(position, offset);
                        Log.d("MoodShowFragment", "Scrolling to month " + month + " at position " + position + " with offset " + offset);
                    } else {
                        // Without a layout manager there is no offset, so the list is just
                        // scrolled until the position comes into view.
                        recyclerView.smoothScrollToPosition(position);
                    }
                } catch (Exception e) {
                    Log.e("MoodShowFragment", "Error scrolling to current month", e);
                }
            }
        });
    }

    /**
     * 滚动到保存的列表位置
     */
    private void scrollToPosition() {
        // Scrolls only when a layout manager is set and lastPosition is not negative; the target
        // comes from sp.getLastPosition(), placed at the top with offset 0.
        if (rv_img_dlALL.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) rv_img_dlALL.getLayoutManager()).scrollToPositionWithOffset(sp.getLastPosition(), 0);
        }
    }
}
