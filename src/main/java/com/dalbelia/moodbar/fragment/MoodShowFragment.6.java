package com.dalbelia.moodbar.fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class MoodShowFragment extends Fragment {


    /**
     * Delay in milliseconds before a processed monthly swipe sets stopMoothStatusMonthly back to
     * true.
     */
    private static final long SWIPE_ANIMATION_DELAY = 100;

    /**
     * A swipe that settles sooner than this after mLastSwipeTimeMonthly only recenters the pager
     * and leaves the month unchanged.
     */
    private static final long RAPID_SWIPE_THRESHOLD = 300L; // 毫秒：快速滑动阈值
    MainActivity parentActivity;
    private caAdapter caadapter;
    private View viewContent;
    /**
     * Every pager here holds previous, current and next period pages and is reset to index 1 after
     * each move.
     */
    ViewPager mViewPagerDaily, mViewPagerMonthly, mViewPagerWeekly,mViewPagerWeeklyPlan,mViewPagerMonthlyTodo;
    TextView titleDateDaily,yearTextMonthly;
    MonthAdapter monthAdapter;
    boolean stopMoothStatusMonthly;
    /**
     * Both keys are "yyyy-MM-dd" strings; dateIndexMonthly is parsed with sdf and also sliced by
     * character position, so its format must stay fixed.
     */
    String dateIndexMonthly,dateIndexWeekly;
    /**
     * Once built it has three entries: index 0 is the month before dateIndexMonthly, index 1 is
     * its month and index 2 is the month after.
     */
    List<Fragment> moodShowFragmentMonthlyListTodo = new ArrayList<>();
    List<Fragment> moodShowFragmentWeeklyList = new ArrayList<>();
    List<Fragment> moodShowFragmentWeeklyPlanList = new ArrayList<>();
    TodoMonthlyFragmentAdapter mAdapterMonthlyTodo;
    WeeklyFragmentAdapter mAdapterWeekly,mAdapterWeeklyPlan;
    /**
     * Passed to each added ScheduleFragmentWeekly by the two eight-grid helpers.
     */
    private boolean isEightGridMode = false;
    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * One-based month, unlike Calendar.MONTH, so it runs from 1 to 12.
     */
    int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private HashSet<String> cachedDateCaList = null;
    private HashSet<String> cachedCcLor = null;
    private String cachedDateIndex = null;
    /**
     * Time of the last rapid swipe, compared against RAPID_SWIPE_THRESHOLD.
     */
    long mLastSwipeTimeMonthly = 0;
    /**
     * Shared parser and formatter for the date keys; parse throws ParseException on a malformed
     * key, and callers catch and print it.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Stores the two strings in the argument bundle under "param1" and "param2" before returning
     * the new fragment.
     */
    public static MoodShowFragment newInstance(String param1, String param2) {
        MoodShowFragment fragment = new MoodShowFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void jumpToCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1; January gives 1.
        int thisMonth = calendar.get(Calendar.MONTH) + 1;

        // 更新全局变量
        currentYear = today;
        currentMonth = thisMonth;

        // 更新UI
        if (yearTextMonthly != null) {
            yearTextMonthly.setText(String.valueOf(today));
        }
        if (monthAdapter != null) {
            monthAdapter.setSelectedMonth(thisMonth);
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        // Holds today's date only briefly, because loadMonthlyTaskData below overwrites it with
        // the first day of this month.
        dateIndexMonthly = dateFormat.format(calendar.getTime());

        // ✅ 更新监听当前时间的变量（每月概览）
        try {
            Calendar curMonthCal = Calendar.getInstance();
            curMonthCal.setTime(calendar.getTime());
            curMonthCal.set(Calendar.HOUR_OF_DAY, 0);
            curMonthCal.set(Calendar.MINUTE, 0);
            curMonthCal.set(Calendar.SECOND, 0);
            // Clearing the time fields yields midnight, so cur marks the start of today rather
            // than the moment of the click.
            curMonthCal.set(Calendar.MILLISECOND, 0);

            // 更新日视图使用的cur（今天零点）
            parentActivity.updateCur(curMonthCal.getTimeInMillis());

            // 更新每月概览使用的curMonth（当月第一天）
            curMonthCal.set(Calendar.DAY_OF_MONTH, 1);
            // The same Calendar is reused and its day is set to 1 only after updateCur has run, so
            // the order of these two calls matters.
            parentActivity.updateCurMonth(curMonthCal.getTimeInMillis());

            Log.i("MoodShowFragment", "今天按钮(每月) - 更新cur: " + dateIndexMonthly);
        } catch (Exception e) {
            Log.e("MoodShowFragment", "更新cur变量失败", e);
        }

        // 加载本月的个人计划和TODO
        dateListMonthly();
        dateListMonthlyTodo();

        // 加载每月任务数据
        loadMonthlyTaskData(thisMonth);

        // 滚动到当前月份
        RecyclerView monthlyRecyclerView = viewContent.findViewById(R.id.month_recycler_view_monthly);
        if (monthlyRecyclerView != null) {
            // The month list is scrolled only when its view is found in viewContent.
            scrollToCurrentMonth(monthlyRecyclerView, thisMonth);
        }

        // 更新Today按钮可见性
        updateTodayButtonVisibility();

        Log.d("MoodShowFragment", "Jumped to current month: " + today + "-" + thisMonth);
    }

    private void loadMonthlyTaskData(int month) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Calendar.set takes a zero-based month, hence month - 1; month 12 becomes 11, which
            // is December.
            calendar.set(currentYear, month - 1, 1);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
            dateIndexMonthly = dateFormat.format(calendar.getTime());

            // Reload monthly task data
            dateListMonthly();
            dateListMonthlyTodo();
            initCalendar(dateIndexMonthly);
            turnTitleImg(titleDateDaily);

            Log.d("MoodShowFragment", "Loaded monthly task data for: " + currentYear + "年" + month + "月");
        } catch (Exception e) {
            Log.e("MoodShowFragment", "Error loading monthly task data", e);
            e.printStackTrace();
        }
    }

    /**
     * month is zero-based because it goes straight into Calendar.set. Rebuilds both weekly pagers
     * around the week that contains the date, recenters them and stores that week's Monday in
     * parentActivity.curWeek.
     */
    private void jumpToSelectedDate(int year, int month, int dayOfMonth) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);

            // Update current week date index
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
            dateIndexWeekly = dateFormat.format(calendar.getTime());

            // Calculate ISO week number (Monday start, 4 days rule)
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            // Monday-first weeks that need at least four days in week one give ISO-style
            // numbering. For example, a year that starts on a Friday puts its first three days
            // into the previous year's last week.
            calendar.setMinimalDaysInFirstWeek(4);
            int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
            int weekYear = calendar.get(Calendar.YEAR);

            // Update weekly view with new date
            moodShowFragmentWeeklyList.clear();
            moodShowFragmentWeeklyPlanList.clear();
            // 传递年份和周数
            moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(weekYear, weekOfYear - 1));
            moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(weekYear, weekOfYear));
            moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(weekYear, weekOfYear + 1));
            moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(weekYear, weekOfYear - 1));
            moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(weekYear, weekOfYear));
            moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(weekYear, weekOfYear + 1));

            if (mAdapterWeekly != null) {
                mAdapterWeekly.notifyDataSetChanged();
                // Jumping without animation after the notify places the chosen week in the center
                // with no visible scroll; the null check skips pagers whose adapter is not set up
                // yet.
                mViewPagerWeekly.setCurrentItem(1, false);
            }
            if (mAdapterWeeklyPlan != null) {
                mAdapterWeeklyPlan.notifyDataSetChanged();
                mViewPagerWeeklyPlan.setCurrentItem(1, false);
            }

            updateWeeklyDisplay();

            if (parentActivity != null) {
                // With Monday as the first day of the week, setting DAY_OF_WEEK to MONDAY moves to
                // that week's Monday; a Sunday, for example, moves back six days.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                // getTime().getTime() gives epoch milliseconds and keeps the time of day that came
                // from Calendar.getInstance.
                parentActivity.curWeek = calendar.getTime().getTime();
            }
            Log.d("MoodShowFragment", "Jumped to date: " + dateIndexWeekly + 
                  " (ISO week " + weekOfYear + ", " + weekYear + ")");

        } catch (Exception e) {
            Log.e("MoodShowFragment", "Error jumping to selected date", e);
            e.printStackTrace();
        }
    }

    /**
     * Wires the weekly header's month, week-number and date-range labels to one shared listener
     * that hands this fragment to the static onWeeklyDateClicked; labels not found are skipped.
     */
    private void initWeeklyDateClickListeners() {
        TextView monthDisplay = viewContent.findViewById(R.id.month_display_weekly);
        TextView weekNumberDisplay = viewContent.findViewById(R.id.week_number_display_weekly);
        TextView weekDateRange = viewContent.findViewById(R.id.week_date_range_weekly);

        // 点击周视图顶部的月份、周数或日期范围时触发同一处理
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoodShowFragment.onWeeklyDateClicked(MoodShowFragment.this);
            }
        };
        if (monthDisplay != null) {
            monthDisplay.setOnClickListener(listener);
        }
        if (weekNumberDisplay != null) {
            weekNumberDisplay.setOnClickListener(listener);
        }
        if (weekDateRange != null) {
            weekDateRange.setOnClickListener(listener);
        }
    }

    // 列表中的序号（0=周一 … 6=周日）是否包含给定的 Calendar.DAY_OF_WEEK；
    // 无法识别的序号沿用上一个序号对应的星期
    private static boolean isWeekB(List<Integer> weekdayIndexes, int dayOfWeek) {
        boolean contains = false;
        int calendarDay = 0;
        for (Integer index : weekdayIndexes) {
            switch (index.intValue()) {
                case 0:
                    calendarDay = Calendar.MONDAY;
                    break;
                case 1:
                    calendarDay = Calendar.TUESDAY;
                    break;
                case 2:
                    calendarDay = Calendar.WEDNESDAY;
                    break;
                case 3:
                    calendarDay = Calendar.THURSDAY;
                    break;
                case 4:
                    calendarDay = Calendar.FRIDAY;
                    break;
                case 5:
                    calendarDay = Calendar.SATURDAY;
                    break;
                case 6:
                    calendarDay = Calendar.SUNDAY;
                    break;
                default:
                    break;
            }
            if (calendarDay == dayOfWeek) {
                contains = true;
            }
        }
        return contains;
    }

    private void initMonthlyViewPagerTodo() {
        mViewPagerMonthlyTodo = this.viewContent.findViewById(R.id.homefragment_vp_monthly_todo);
        if (mViewPagerMonthlyTodo == null) {
            return;
        }
        
        // Clear existing fragments to avoid duplicates
        moodShowFragmentMonthlyListTodo.clear();
        // 承接过去动态变化的内容
        Calendar cal = Calendar.getInstance();
        try {
            // On a parse failure the error is printed and cal keeps the current time, so the pager
            // is built around the current month.
            cal.setTime(sdf.parse(dateIndexMonthly));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int curYear = cal.get(Calendar.YEAR);
        int curMonth = cal.get(Calendar.MONTH) + 1;
        // The results are read as year then month, through prev[0] and prev[1].
        int[] prev = addMonths(curYear, curMonth, -1);
        int[] next = addMonths(curYear, curMonth, +1);
        moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(prev[0]), String.valueOf(prev[1])));
        moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(curYear), String.valueOf(curMonth)));
        moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(next[0]), String.valueOf(next[1])));
        mAdapterMonthlyTodo = new TodoMonthlyFragmentAdapter(getChildFragmentManager(), moodShowFragmentMonthlyListTodo);
        // A limit of 3 keeps all three pages attached at once.
        mViewPagerMonthlyTodo.setOffscreenPageLimit(3);
        mViewPagerMonthlyTodo.setAdapter(mAdapterMonthlyTodo);
        mAdapterMonthlyTodo.notifyDataSetChanged();
        // Initial position to center page
        mViewPagerMonthlyTodo.setCurrentItem(1, false);
        // The pager starts hidden even though it is fully set up.
        mViewPagerMonthlyTodo.setVisibility(View.GONE);
        
        mViewPagerMonthlyTodo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Updated on every scroll callback, so at SCROLL_STATE_IDLE it holds the page the
            // pager settled on.
            private int position;        // 当前被选中的页卡位置
            private int oldPositon;      // 上一页被选中的页卡位置，初始为0

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                this.position = position; // 记录当前被选中的页卡位置
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    oldPositon = position; // 手指开始拖拽，记录起始位置
                }
                // 检测到从拖拽状态或稳定状态到空闲状态的转变，说明滑动结束
                if (state == ViewPager.SCROLL_STATE_IDLE && position != oldPositon) {
                    Calendar cal = Calendar.getInstance();

                    // 如果允许流畅换页，则执行核心加载逻辑
                    if (stopMoothStatusMonthly) {
                        if (position < oldPositon) { // 向左滑动（上个月）
                            try {
                                // 处理快速连续滑动：只复位页面，不切换月份
                                long currentTime = System.currentTimeMillis();
                                // Within 300 ms of the last rapid swipe, the handler only
                                // recenters and restamps the time; the return also skips the
                                // delayed reset of stopMoothStatusMonthly below.
                                if (currentTime - mLastSwipeTimeMonthly < RAPID_SWIPE_THRESHOLD) {
                                    resetMonthlyTodoPagerToCenter();
                                    mLastSwipeTimeMonthly = System.currentTimeMillis();
                                    return;
                                }
                                
                                // 更新时间变量
                                cal.setTime(sdf.parse(dateIndexMonthly));
                                // Calendar.add rolls the year over, so stepping back from month 1
                                // gives month 12 of the year before.
                                cal.add(Calendar.MONTH, -1);
                                Date d = cal.getTime();
                                dateIndexMonthly = sdf.format(d);
                                // Characters 0 to 4 and 5 to 7 of a "yyyy-MM-dd" key are the year
                                // and the two-digit month, so "09" parses to 9.
                                int indexYear = Integer.parseInt(dateIndexMonthly.substring(0, 4));
                                int indexMon = Integer.parseInt(dateIndexMonthly.substring(5, 7));

                                // 更新Fragment列表
                                if (!moodShowFragmentMonthlyListTodo.isEmpty()) {
                                    // The rotation keeps three pages: it drops the next-month page
                                    // and inserts the month before the new current month at the
                                    // front. After the notify, the old previous page sits at index
                                    // 1 as the current month.
                                    moodShowFragmentMonthlyListTodo.remove(moodShowFragmentMonthlyListTodo.size() - 1);
                                    int[] previ = addMonths(indexYear, indexMon, -1);
                                    moodShowFragmentMonthlyListTodo.add(0, TodoFragment.newInstance(String.valueOf(previ[0]), String.valueOf(previ[1])));
                                    mAdapterMonthlyTodo.notifyDataSetChanged();
                                }
                                
                                // 【关键】快速重置到中间位置，不使用动画
                                mViewPagerMonthlyTodo.setCurrentItem(1, false);
                                
                                // 调用一次日历刷新来处理所有UI更新
                                initCalendar(dateIndexMonthly);
                                turnTitleImg(titleDateDaily); // 更新标题
                                updateMonthlyDisplayFromSwipe(dateIndexMonthly); // 更新顶部月份选择器
                                syncMonthlyTaskData(indexYear, indexMon); // 同步任务数据

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // ✅ 更新监听当前时间的变量（每月概览）
                            try {
                                // Re-parses the key that may just have changed; if the block above
                                // failed, the unchanged month is pushed again.
                                Date parsedDate = sdf.parse(dateIndexMonthly);
                                if (parentActivity != null && parsedDate != null) {
                                    Calendar weekCal = Calendar.getInstance();
                                    weekCal.setTime(parsedDate);
                                    // 设置为当月的第一天
                                    weekCal.set(Calendar.DAY_OF_MONTH, 1);
                                    weekCal.set(Calendar.HOUR_OF_DAY, 0);
                                    weekCal.set(Calendar.MINUTE, 0);
                                    weekCal.set(Calendar.SECOND, 0);
                                    weekCal.set(Calendar.MILLISECOND, 0);
                                    // Midnight on the first day of the month, sent as both cur and
                                    // curMonth and also written straight to the curMonth field.
                                    long curWeekMillis = weekCal.getTimeInMillis();

                                    // 更新日视图使用的cur
                                    parentActivity.updateCur(curWeekMillis);

                                    // 更新每月概览使用的curMonth
                                    parentActivity.updateCurMonth(curWeekMillis);
                                    parentActivity.curMonth = curWeekMillis;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 操作完成后延迟恢复流畅换页状态
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopMoothStatusMonthly = true;
                                }
                            }, SWIPE_ANIMATION_DELAY);
                        } else if (position > oldPositon) { // 向右滑动（下个月）
                            try {
                                // 处理快速连续滑动：只复位页面，不切换月份
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - mLastSwipeTimeMonthly < RAPID_SWIPE_THRESHOLD) {
                                    resetMonthlyTodoPagerToCenter();
                                    mLastSwipeTimeMonthly = System.currentTimeMillis();
                                    return;
                                }
                                
                                // 更新时间变量
                                cal.setTime(sdf.parse(dateIndexMonthly));
                                // Mirrors the left branch one month forward, so month 12 rolls
                                // into month 1 of the next year.
                                cal.add(Calendar.MONTH, 1);
                                Date d = cal.getTime();
                                dateIndexMonthly = sdf.format(d);
                                int indexYear = Integer.parseInt(dateIndexMonthly.substring(0, 4));
                                int indexMon = Integer.parseInt(dateIndexMonthly.substring(5, 7));

                                // 更新Fragment列表
                                if (!moodShowFragmentMonthlyListTodo.isEmpty()) {
                                    // Drops the oldest page and appends the month after the new
                                    // current month; the former next-month page is now at index 1.
                                    moodShowFragmentMonthlyListTodo.remove(0);
                                    int[] nexti = addMonths(indexYear, indexMon, +1);
                                    moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(nexti[0]), String.valueOf(nexti[1])));
                                    mAdapterMonthlyTodo.notifyDataSetChanged();
                                }
                                
                                // 【关键】快速重置到中间位置，不使用动画
                                mViewPagerMonthlyTodo.setCurrentItem(1, false);
                                
                                // 调用一次日历刷新来处理所有UI更新
                                initCalendar(dateIndexMonthly);
                                turnTitleImg(titleDateDaily); // 更新标题
                                updateMonthlyDisplayFromSwipe(dateIndexMonthly); // 更新顶部月份选择器
                                syncMonthlyTaskData(indexYear, indexMon); // 同步任务数据

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // ✅ 更新监听当前时间的变量（每月概览）
                            try {
                                Date parsedDate = sdf.parse(dateIndexMonthly);
                                if (parentActivity != null && parsedDate != null) {
                                    Calendar weekCal = Calendar.getInstance();
                                    weekCal.setTime(parsedDate);
                                    // 设置为当月的第一天
                                    weekCal.set(Calendar.DAY_OF_MONTH, 1);
                                    weekCal.set(Calendar.HOUR_OF_DAY, 0);
                                    weekCal.set(Calendar.MINUTE, 0);
                                    weekCal.set(Calendar.SECOND, 0);
                                    weekCal.set(Calendar.MILLISECOND, 0);
                                    long curWeekMillis = weekCal.getTimeInMillis();

                                    // 更新日视图使用的cur
                                    parentActivity.updateCur(curWeekMillis);

                                    // 更新每月概览使用的curMonth
                                    parentActivity.updateCurMonth(curWeekMillis);
                                    parentActivity.curMonth = curWeekMillis;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // ✅ 解冻页面
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopMoothStatusMonthly = true;
                                }
                            }, 100);
                        }
                    }
                }
            }
        });
    }

    /**
     * Pushes isEightGridMode to the weekly schedule pages that are already added; pages not yet
     * added are skipped and get no mode from here. Nothing happens until both the weekly pager and
     * its adapter exist.
     */
    private void applyEightGridModeToWeeklyFragments() {
        if (mViewPagerWeekly != null && mAdapterWeekly != null) {
            if (moodShowFragmentWeeklyList != null) {
                for (Fragment fragment : moodShowFragmentWeeklyList) {
                    if (fragment instanceof ScheduleFragmentWeekly && fragment.isAdded()) {
                        ((ScheduleFragmentWeekly) fragment).setEightGridMode(isEightGridMode);
                    }
                }
            }
        }
    }

    // 周期选择后的处理方法
    private void restoreUIAfterPeriodSelected() {
        // 恢复周视图的UI状态
        restoreUIState();
    }

    // 根据周期设置隐藏超出的周六周日列
    private void applyEightGridModeAfterPeriodSelected() {
        // Runs the same loop as applyEightGridModeToWeeklyFragments, with the same requirement
        // that the pager and adapter exist.
        if (mViewPagerWeekly != null && mAdapterWeekly != null) {
            // 直接遍历Fragment列表并设置模式
            if (moodShowFragmentWeeklyList != null) {
                for (Fragment fragment : moodShowFragmentWeeklyList) {
                    if (fragment instanceof ScheduleFragmentWeekly && fragment.isAdded()) {
                        ((ScheduleFragmentWeekly) fragment).setEightGridMode(isEightGridMode);
                    }
                }
            }
        }
    }

    /**
     * Like restoreUIAfterPeriodSelected, it only delegates to restoreUIState.
     */
    private void restoreUIAfterPeriodApplied() {
        restoreUIState();
    }

    /**
     * Jumps to the middle page without animation and drops focus; there is no null check, so the
     * pager must already be set.
     */
    private void centerDailyPager() {
        mViewPagerDaily.setCurrentItem(1, false);
        mViewPagerDaily.clearFocus();
    }

    /**
     * Same centering as centerDailyPager, for the monthly pager, which must already be set.
     */
    private void centerMonthlyPager() {
        mViewPagerMonthly.setCurrentItem(1, false);
        mViewPagerMonthly.clearFocus();
    }

    private void centerMonthlyTodoPager() {
        mViewPagerMonthlyTodo.setCurrentItem(1, false);
        mViewPagerMonthlyTodo.clearFocus();
    }

    /**
     * Same centering for the weekly pager.
     */
    private void resetWeeklyPagerToCenter() {
        mViewPagerWeekly.setCurrentItem(1, false);
        mViewPagerWeekly.clearFocus();
    }

    /**
     * These static bridges forward to private instance methods of the given fragment or return its
     * private fields; a null fragment throws NullPointerException.
     */
    public static void accessSyncWeeklyPlanData(MoodShowFragment fragment, String dateIndex) {
        fragment.syncWeeklyPlanData(dateIndex);
    }

    public static void accessSyncWeeklyPlanToCurrentDate(MoodShowFragment fragment) {
        fragment.syncWeeklyPlanToCurrentDate();
    }

    public static caAdapter getCaAdapter(MoodShowFragment fragment) {
        return fragment.caadapter;
    }

    public static void accessSyncWeeklyTaskData(MoodShowFragment fragment, String dateIndex) {
        fragment.syncWeeklyTaskData(dateIndex);
    }

    /**
     * Returns the field reference itself, so a caller that changes the set changes this fragment's
     * cache.
     */
    public static HashSet<String> getCachedCcLor(MoodShowFragment fragment) {
        return fragment.cachedCcLor;
    }

    public static void accessTurnTitleImg(MoodShowFragment fragment, TextView view) {
        fragment.turnTitleImg(view);
    }

    public static HashSet<String> getCachedDateCaList(MoodShowFragment fragment) {
        return fragment.cachedDateCaList;
    }

    public static void accessUpdateMonthlyDisplayFromSwipe(MoodShowFragment fragment, String dateIndex) {
        fragment.updateMonthlyDisplayFromSwipe(dateIndex);
    }

    /**
     * Returns the cached key as stored; it stays null until it is assigned.
     */
    public static String getCachedDateIndex(MoodShowFragment main) {
        return main.cachedDateIndex;
    }

    public static void accessUpdateWeeklyDisplay(MoodShowFragment fragment) {
        fragment.updateWeeklyDisplay();
    }

}
