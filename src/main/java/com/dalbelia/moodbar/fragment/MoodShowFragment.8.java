/*
 * Holds the date navigation state for the mood screen's daily, weekly and monthly views, and
 * rebuilds their pagers around a chosen date. Each view's selected date is kept as a "yyyy-MM-dd"
 * string. Date and year pickers write that string, push the matching millisecond timestamp into
 * the parent activity's cur, curMonth or curWeek fields, and then call refresh helpers. Every sync
 * method clears its fragment list, refills it with the previous, target and next period, notifies
 * the adapter and selects page 1, so the middle page always shows the target. The sync methods do
 * nothing while their pager or adapter is null; the pickers need viewContent and parentActivity to
 * be set first.
 */
package com.dalbelia.moodbar.fragment;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.model.MoodDataRecordALL;
import com.dalbelia.moodbar.model.TextDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.test.StickerViewShow;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.dalbelia.moodbar.widget.YearDatePicker;
import com.dalbelia.moodbar.widget.YearPickerSimple;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Several private fields are read by other classes through the static accessors near the end of
 * the class.
 */
public class MoodShowFragment extends Fragment {

    /**
     * Read only by turnTitleImg to get the title mode, so it must be assigned before that method
     * runs.
     */
    protected SharedPreferencesUtil sp;

    /**
     * Each pager shows a three-page window built by the matching sync method below; page index 1
     * is always the selected period.
     */
    ViewPager mViewPagerMonthly;
    ViewPager mViewPagerMonthlyTodo;
    ViewPager mViewPagerWeekly;
    ViewPager mViewPagerWeeklyPlan;
    MonthlyFragmentAdapter mAdapterMonthly;
    TodoMonthlyFragmentAdapter mAdapterMonthlyTodo;
    /**
     * The weekly task pager and the weekly plan pager use the same adapter type; they differ only
     * in the fragment list each one is given.
     */
    WeeklyFragmentAdapter mAdapterWeekly;
    WeeklyFragmentAdapter mAdapterWeeklyPlan;

    /**
     * Holds the most recent year dialog so its click listener can dismiss it; each call to
     * showYearPickerDialog replaces it.
     */
    AlertDialog dialog;

    TextView titleDateDaily;
    TextView yearTextMonthly;
    /**
     * These lists are cleared and refilled with exactly three fragments by the sync methods before
     * the matching adapter is notified.
     */
    List<Fragment> moodShowFragmentMonthlyListTodo = new ArrayList<>();
    List<Fragment> moodShowFragmentWeeklyList = new ArrayList<>();
    List<Fragment> moodShowFragmentWeeklyPlanList = new ArrayList<>();
    List<Fragment> moodShowFragmentMonthlyList = new ArrayList<>();
    /**
     * Both values are captured when the fragment object is created. The year pickers change
     * currentYear, while currentMonth stays 1-based and is never changed in this class (for
     * example, 3 in March).
     */
    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1; // 月份从0开始，所以要+1
    // 当前选中的日期索引
    String dateIndex; // 用于每日视图
    /**
     * Parsed by syncWeeklyPlanToCurrentDate and set by the simple weekly picker; it must stay in
     * "yyyy-MM-dd" form or the parse fails.
     */
    String dateIndexWeekly; // 用于周视图
    /**
     * The year pickers rewrite the year part of this value and keep its month.
     */
    String dateIndexMonthly; // 用于月视图
    // 日期格式
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Dereferenced without a null check in the daily picker callback and the updateCurFor methods,
     * so it must be set before those run.
     */
    MainActivity parentActivity;
    private RecyclerView rv_img_dlALL;
    /**
     * Final, so its identity never changes; getMoodDataRecordALLLists hands out this same list
     * object, not a copy.
     */
    private final List<MoodDataRecordALL> moodDataRecordALLLists = new ArrayList<>();

    /**
     * Used as the anchor for every picker popup and as the root for finding the weekly header
     * views.
     */
    private View viewContent; // 缓存的viewContent对象

    // 每日视图日期选择器
    private YearDatePicker dailyDatePicker;

    // 周视图日期选择器
    private YearDatePicker weeklyDatePicker;

    // 设置背景透明度
    private void setBackgroundAlpha(float alpha) {
        // Does nothing when the fragment is detached, because there is no window to change.
        if (getActivity() != null && getActivity().getWindow() != null) {
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = alpha;
            // Changes to the LayoutParams take effect only when they are written back with
            // setAttributes. FLAG_DIM_BEHIND also dims whatever is behind the window.
            getActivity().getWindow().setAttributes(params);
            // 添加背景变暗标志
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    private StickerViewShow mCurrentView;//当前被选中的StickerView

    /**
     * Keeps at most one sticker in edit mode: the previous one is switched off before the new one
     * is switched on. The argument must be non-null because it is dereferenced after assignment.
     */
    private void setCurrentEdit(StickerViewShow mCurrentView) {
        if (this.mCurrentView != null) {
            this.mCurrentView.setInEdit(false);
        }
        this.mCurrentView = mCurrentView;
        mCurrentView.setInEdit(true);
    }

    /**
     * 显示每日视图的YearDatePicker弹窗
     */
    private void showDailyDatePickerPopup() {
        // The picker is created lazily and reused, so its listener is installed only once, on the
        // first call.
        if (dailyDatePicker == null) {
            dailyDatePicker = new YearDatePicker(getContext());
            dailyDatePicker.setOnDateSelectedListener(new YearDatePicker.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String date, int year, int month, int day) {
                    // 每日视图直接跳转到选定日期的页面
                    dateIndex = date;

                    // 更新cur变量
                    try {
                        // parse with a ParsePosition returns null on failure instead of throwing.
                        // Calling getTime on that null throws, the catch logs it, and cur keeps
                        // its old value while the refresh calls below still run with the new
                        // dateIndex.
                        Date parsedDate = sdf.parse(date, new java.text.ParsePosition(0));
                        parentActivity.cur = parsedDate.getTime();
                    } catch (Exception e) {
                        // 如果解析失败，保持原来的cur值
                        android.util.Log.e("MoodShowFragment", "Error parsing date", e);
                    }

                    // 更新每日视图的标题
                    updateTitleImg(MoodShowFragment.this, titleDateDaily);

                    // 重新初始化每日视图的日历
                    invokeInitCalendar1(MoodShowFragment.this, dateIndex);

                    // 重新加载数据
                    invokeDateList(MoodShowFragment.this);

                    android.util.Log.d("YearDatePicker", "Daily view - Selected date: " + date);
                }

                @Override
                public void onPickerClosed() {
                    android.util.Log.d("YearDatePicker", "Daily picker closed");
                }
            });
        }

        // 显示日期选择器
        dailyDatePicker.show(viewContent);
    }

    /**
     * 显示周视图的YearDatePicker弹窗（复用已有的YearDatePicker）
     */
    private void showNativeDatePicker() {
        // 复用已有的YearDatePicker实例
        if (weeklyDatePicker == null) {
            // weeklyDatePicker is shared with showSimpleDatePicker and showWeeklyDatePickerFull.
            // Whichever of the three runs first installs its listener, and later calls reuse that
            // same listener, so the jump or refresh behaviour is decided by the first caller.
            weeklyDatePicker = new YearDatePicker(getContext());
            weeklyDatePicker.setOnDateSelectedListener(new YearDatePicker.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String date, int year, int month, int day) {
                    // 使用invokeJumpToSelectedDate方法直接跳转到选定日期所在周
                    invokeJumpToSelectedDate(MoodShowFragment.this, year, month, day);

                    // 记录日志
                    android.util.Log.d("YearDatePicker", "Selected date: " + date);
                }

                @Override
                public void onPickerClosed() {
                    // 日期选择器关闭时的回调
                    android.util.Log.d("YearDatePicker", "Picker closed");
                }
            });
        }

        // 显示日期选择器
        weeklyDatePicker.show(viewContent);
    }

    /**
     * 显示YearDatePicker日期选择器，选择后更新周视图
     */
    private void showSimpleDatePicker() {
        // 复用已有的YearDatePicker实例
        if (weeklyDatePicker == null) {
            // This listener only refreshes from dateIndexWeekly, but it takes effect only if this
            // method is the first to create the shared weeklyDatePicker.
            weeklyDatePicker = new YearDatePicker(getContext());
            weeklyDatePicker.setOnDateSelectedListener(new YearDatePicker.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String date, int year, int month, int day) {
                    // 使用选择的日期更新周视图
                    dateIndexWeekly = date;
                    // dateIndexWeekly must be assigned before the refresh so the refresh sees the
                    // picked date.
                    refreshWeeklyDisplay(MoodShowFragment.this);

                    // 记录日志
                    android.util.Log.d("YearDatePicker", "Selected date: " + date);
                }

                @Override
                public void onPickerClosed() {
                    // 日期选择器关闭时的回调
                    android.util.Log.d("YearDatePicker", "Picker closed");
                }
            });
        }

        // 显示日期选择器
        weeklyDatePicker.show(viewContent);
    }


    /**
     * 显示周视图的YearDatePicker弹窗
     */
    private void showWeeklyDatePicker() {
        // 调用显示完整年月日选择器的方法
        showNativeDatePicker();
    }

    /**
     * 显示完整年月日选择器
     */
    private void showWeeklyDatePickerFull() {
        // 复用已有的YearDatePicker实例
        if (weeklyDatePicker == null) {
            // Installs the same jump-to-week listener as showNativeDatePicker, again only when the
            // shared picker does not exist yet.
            weeklyDatePicker = new YearDatePicker(getContext());
            weeklyDatePicker.setOnDateSelectedListener(new YearDatePicker.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String date, int year, int month, int day) {
                    // 使用invokeJumpToSelectedDate方法直接跳转到选定日期所在周
                    invokeJumpToSelectedDate(MoodShowFragment.this, year, month, day);

                    // 记录日志
                    android.util.Log.d("YearDatePicker", "Selected date: " + date);
                }

                @Override
                public void onPickerClosed() {
                    // 日期选择器关闭时的回调
                    android.util.Log.d("YearDatePicker", "Picker closed");
                }
            });
        }

        // 显示年月日选择器
        weeklyDatePicker.show(viewContent);
    }

    /**
     * 显示月视图的年份选择对话框
     */
    private void showYearPickerDialog() {
        // 创建自定义对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent because AlertDialog.Builder.setView attaches the view later.
        View dialogView = inflater.inflate(R.layout.year_picker_dialog, null);
        RecyclerView yearRecyclerView = dialogView.findViewById(R.id.year_list);

        // 生成年份数据（当前年份前后10年）
        List<Integer> years = new ArrayList<>();
        // Lists 21 consecutive years centred on currentYear; for 2024 that is 2014 through 2034.
        // Each pick changes currentYear, so the next dialog centres on the picked year.
        for (int i = currentYear - 10; i <= currentYear + 10; i++) {
            years.add(i);
        }

        // 设置适配器
        YearAdapter yearAdapter = new YearAdapter(years);
        // Without a layout manager the RecyclerView would show no rows.
        yearRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        yearRecyclerView.setAdapter(yearAdapter);

        // 设置年份点击监听
        yearAdapter.setOnYearClickListener(new YearAdapter.OnYearClickListener() {
            @Override
            public void onYearClick(int year) {
                // 更新当前年份
                currentYear = year;

                // 更新年份显示
                yearTextMonthly.setText(String.valueOf(year));

                // 更新日期索引为选中年份的当前月
                Calendar calendar = Calendar.getInstance();
                // Uses currentMonth, not the month held in dateIndexMonthly. Picking 2022 while
                // currentMonth is 3 gives 2022-03-01.
                calendar.set(currentYear, currentMonth - 1, 1);
                // Locale.UK makes the digits ASCII, so sdf can parse the result again.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                dateIndexMonthly = format.format(calendar.getTime());

                // 更新MainActivity的curMonth变量
                if (parentActivity != null) {
                    // 设置时间为该月第一天的00:00:00
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    // The time fields are cleared after dateIndexMonthly has been formatted. This
                    // does not matter for the string, which has no time part, but it makes newTime
                    // the month's midnight start.
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    // 直接更新两个变量，确保一致性
                    long newTime = calendar.getTimeInMillis();
                    // Updates cur and curMonth through the activity methods, then also assigns
                    // curMonth directly so it holds exactly newTime.
                    parentActivity.updateCur(newTime);
                    parentActivity.updateCurMonth(newTime);
                    parentActivity.curMonth = newTime; // 直接赋值，确保一致性

                    android.util.Log.d("MoodShowFragment", "点击年份选择器更新curMonth: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(newTime)));
                }

                // 刷新月视图数据
                invokeDateListMonthly(MoodShowFragment.this);
                // 刷新月视图TODO数据
                invokeDateListMonthlyTodo(MoodShowFragment.this);

                // 记录日志
                android.util.Log.d("MoodShowFragment", "Selected year: " + year + ", dateIndexMonthly: " + dateIndexMonthly);

                // 关闭对话框
                if (dialog != null) {
                    // The null check covers a click that arrives before dialog has been assigned.
                    dialog.dismiss();
                }
            }
        });

        // 设置对话框内容
        builder.setView(dialogView);

        // 显示对话框
        dialog = builder.create();
        // dialog is assigned before show, so the listener can already dismiss it by the time a row
        // can be tapped.
        dialog.show();
    }

    /**
     * 显示月视图的年份选择弹窗
     */
    private void showYearPickerPopup() {
        // Unlike the date pickers, a new year picker is created on every call, with a fresh
        // listener each time.
        YearPickerSimple yearPicker = new YearPickerSimple(getContext());

        // 设置当前年份
        yearPicker.setCurrentYear(currentYear);

        // 设置年份选择监听
        yearPicker.setOnYearSelectedListener(new YearPickerSimple.OnYearSelectedListener() {
            @Override
            public void onYearSelected(int year) {
                // 更新当前选中的年份
                currentYear = year;

                // 更新月视图标题
                if (yearTextMonthly != null) {
                    // yearTextMonthly may still be unbound, so the label is set only when it
                    // exists.
                    yearTextMonthly.setText(String.valueOf(year));
                }

                // 从当前日期取出月份信息，只修改年份，不修改月份
                try {
                    // Only the year changes: "2024-05-17" with 2022 picked becomes "2022-05-17",
                    // month holds 4 and 5 is passed on.
                    Date currentDate = sdf.parse(dateIndexMonthly);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(currentDate);
                    // Calendar.MONTH is 0-based, which is why month + 1 is passed to the task
                    // loader.
                    int month = calendar.get(Calendar.MONTH); // 保存当前月份（从0开始）

                    // 设置新年份，保持月份和日期不变
                    calendar.set(Calendar.YEAR, year);
                    dateIndexMonthly = sdf.format(calendar.getTime());

                    // 更新月视图数据
                    updateMonthlyDisplayStatic(MoodShowFragment.this, dateIndexMonthly);
                    invokeLoadMonthlyTaskData(MoodShowFragment.this, month + 1);


                } catch (ParseException e) {
                    // If the parse fails, currentYear and the label have already changed but
                    // dateIndexMonthly and the monthly data have not.
                    e.printStackTrace();
                }

                android.util.Log.d("YearPickerSimple", "Selected year: " + year);
            }

            @Override
            public void onPickerClosed() {
                android.util.Log.d("YearPickerSimple", "Year picker closed");
            }
        });

        // 显示年份选择器
        yearPicker.show(viewContent);
    }


    /**
     * 同步月任务数据，确保当前月和前后月数据准备好
     */
    private void syncMonthlyTaskData(int year, int month) {
        // Skipped entirely until both the pager and its adapter exist.
        if (mViewPagerMonthly != null && mAdapterMonthly != null) {
            // 清空现有数据
            moodShowFragmentMonthlyList.clear();

            // 计算前月和后月
            int[] prevMonth = addMonths(year, month, -1);
            // addMonths returns a pair used as year at index 0 and month at index 1, which handles
            // rollover across a year boundary.
            int[] nextMonth = addMonths(year, month, 1);

            // 创建三个月的Fragment
            moodShowFragmentMonthlyList.add(buildMonthlyFragment(prevMonth[0], prevMonth[1])); // 前月
            // The insertion order previous, current, next is what makes page 1 the current month
            // when setCurrentItem(1, false) jumps there without animation.
            moodShowFragmentMonthlyList.add(buildMonthlyFragment(year, month)); // 当前月
            moodShowFragmentMonthlyList.add(buildMonthlyFragment(nextMonth[0], nextMonth[1])); // 后月

            // 更新适配器
            mAdapterMonthly.notifyDataSetChanged();

            // 设置当前页为中间页（当前月）
            mViewPagerMonthly.setCurrentItem(1, false);
        }
    }

    /**
     * 同步TODO月任务数据，确保当前月和前后月数据准备好
     */
    private void syncMonthlyTodoData(int year, int month) {
        if (mViewPagerMonthlyTodo != null && mAdapterMonthlyTodo != null) {
            // 清空现有数据
            moodShowFragmentMonthlyListTodo.clear();

            // 计算前月和后月
            int[] prevMonth = addMonths(year, month, -1);
            int[] nextMonth = addMonths(year, month, 1);

            // 创建三个月的Fragment
            moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(prevMonth[0]), String.valueOf(prevMonth[1]))); // 前月
            // Only the middle page uses the year and month passed in unchanged.
            moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(year), String.valueOf(month))); // 当前月
            moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(nextMonth[0]), String.valueOf(nextMonth[1]))); // 后月

            // 更新适配器
            mAdapterMonthlyTodo.notifyDataSetChanged();

            // 设置当前页为中间页（当前月）
            mViewPagerMonthlyTodo.setCurrentItem(1, false);
        }
    }


    /**
     * 同步周计划数据，确保当前周和前后周计划数据准备好
     */
    private void syncWeeklyPlanData(String dateIndex) {
        // Only ParseException is caught here, so a null dateIndex would propagate to the caller.
        if (mViewPagerWeeklyPlan != null && mAdapterWeeklyPlan != null) {
            try {
                Date date = sdf.parse(dateIndex);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // 设置周一为一周的第一天
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                // Monday as the first day and at least four days in the first week match ISO 8601
                // numbering. For example, 2024-03-13 is week 11, so pages for weeks 10, 11 and 12
                // are built.
                calendar.setMinimalDaysInFirstWeek(4);
                int year = calendar.get(Calendar.YEAR);
                int week = calendar.get(Calendar.WEEK_OF_YEAR);

                // 清空现有数据
                moodShowFragmentWeeklyPlanList.clear();

                // 创建三个周的Fragment
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week - 1)); // 上周
                // The neighbouring pages are built by plain week arithmetic on the same year
                // value.
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week)); // 当前周
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week + 1)); // 下周

                // 更新适配器
                mAdapterWeeklyPlan.notifyDataSetChanged();

                // 设置当前页为中间页（当前周）
                mViewPagerWeeklyPlan.setCurrentItem(1, false);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 一键同步周计划至当前日期
     */
    private void syncWeeklyPlanToCurrentDate() {
        // 确保ViewPager和适配器已初始化后再执行同步
        if (mViewPagerWeeklyPlan != null && mAdapterWeeklyPlan != null) {
            // The outer catch on Exception also absorbs a null dateIndexWeekly, leaving the pager
            // unchanged.
            try {
                // 重新获取当前日期
                Date currentDate = sdf.parse(dateIndexWeekly);
                // The same ISO-style week rules as syncWeeklyPlanData are applied so the week
                // numbers agree.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentDate);
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.setMinimalDaysInFirstWeek(4);
                int year = calendar.get(Calendar.YEAR);
                int week = calendar.get(Calendar.WEEK_OF_YEAR);

                android.util.Log.d("WeeklySwipe", "同步周度计划到当前日期: year=" + year + ", week=" + week + ", dateIndexWeekly=" + dateIndexWeekly);

                // 清空现有数据
                moodShowFragmentWeeklyPlanList.clear();

                // 创建三个周的Fragment
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week - 1)); // 上周
                // The list is cleared and refilled before notifying, so the adapter never sees
                // more than three pages.
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week)); // 当前周
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week + 1)); // 下周

                // 更新适配器
                mAdapterWeeklyPlan.notifyDataSetChanged();

                // 跳转到当前周（中间位置）
                mViewPagerWeeklyPlan.setCurrentItem(1, false);

                // 更新周视图显示控件，出错时忽略
                try {
                    // Header updates are best effort: any failure inside this block is swallowed
                    // so the cur update below still runs.
                    View view = viewContent;
                    if (view != null) {
                        TextView monthDisplay = view.findViewById(R.id.month_display_weekly);
                        TextView weekNumberDisplay = view.findViewById(R.id.week_number_display_weekly);
                        TextView weekDateRange = view.findViewById(R.id.week_date_range_weekly);

                        // 获取当前周的日期范围
                        Calendar weekCalendar = Calendar.getInstance();
                        weekCalendar.setTime(currentDate);
                        weekCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                        weekCalendar.setMinimalDaysInFirstWeek(4);
                        // The header month comes from the selected date itself, not from the
                        // Monday of its week.
                        int monthIndex = weekCalendar.get(Calendar.MONTH);
                        int yearInt = weekCalendar.get(Calendar.YEAR);

                        // 获取当前年份，用于判断是否显示年份
                        Calendar calendarS = Calendar.getInstance();
                        // This local shadows the currentYear field and always holds the system's
                        // current year, not the picked one.
                        int currentYear = calendarS.get(Calendar.YEAR);

                        // 月份映射
                        int[] months = new int[]{R.string.January, R.string.February, R.string.March, R.string.April,
                                R.string.May, R.string.June, R.string.July, R.string.August,
                                R.string.September, R.string.October, R.string.November, R.string.December};
                        // monthIndex is 0-based, matching the 0-to-11 positions of the resource
                        // array.
                        String month = getResources().getString(months[monthIndex]);

                        if (monthDisplay != null) {
                            // 年份与当前年份不同时显示年份
                            if (yearInt != currentYear) {
                                // The year is shown only when the selected date is outside the
                                // current calendar year.
                                monthDisplay.setText(getString(R.string.year_month_name_format, yearInt, month));
                            } else {
                                monthDisplay.setText(getString(R.string.month_name_format, month));
                            }
                        }

                        // The " :" suffix is added here for display only.
                        if (weekNumberDisplay != null) {
                            // 显示时加上冒号（仅显示用）
                            weekNumberDisplay.setText(getResources().getString(R.string.week_number, week) + " :");
                        }

                        // 获取周一到周日的日期范围
                        weekCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        // Setting DAY_OF_WEEK to Monday under Monday-first rules moves back within
                        // the same week, so Sunday dates go to the preceding Monday.
                        Date startDate = weekCalendar.getTime();
                        // 周一加6天后得到周日
                        weekCalendar.add(Calendar.DAY_OF_WEEK, 6);
                        // For 2024-03-13 the range becomes 3/11 to 3/17. Adding 6 to DAY_OF_WEEK
                        // moves the date forward six days.
                        Date endDate = weekCalendar.getTime();

                        // 使用短日期格式
                        SimpleDateFormat shortDateFormat = new SimpleDateFormat("M/d", Locale.getDefault());
                        // The M/d pattern drops leading zeros and the year, keeping the header
                        // short.
                        String startDateStr = shortDateFormat.format(startDate);
                        String endDateStr = shortDateFormat.format(endDate);

                        if (weekDateRange != null) {
                            weekDateRange.setText(startDateStr + "-" + endDateStr);
                        }
                    }
                } catch (Exception ignored) {
                }

                // 更新MainActivity的cur变量 - 设置为当前周的周一
                try {
                    // A separate calendar recomputes the Monday so that a failure in the header
                    // block cannot affect it.
                    Calendar curCalendar = Calendar.getInstance();
                    curCalendar.setTime(currentDate);
                    curCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                    curCalendar.setMinimalDaysInFirstWeek(4);
                    // The time is then cleared, so cur and curWeek hold that Monday at
                    // 00:00:00.000.
                    curCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); // 设置为周一
                    // 设置为00:00:00时间
                    curCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    curCalendar.set(Calendar.MINUTE, 0);
                    curCalendar.set(Calendar.SECOND, 0);
                    curCalendar.set(Calendar.MILLISECOND, 0);

                    // 确保parentActivity不为null并使用专门的方法更新cur变量
                    if (parentActivity != null) {
                        long cur1 = curCalendar.getTimeInMillis();
                        // cur and curWeek are given the same Monday timestamp so the daily and
                        // weekly state agree.
                        parentActivity.updateCur(cur1);
                        // 同时更新周变量
                        parentActivity.updateCurWeek(cur1);

                        android.util.Log.i("MoodShowFragment", "同步周度计划时更新MainActivity cur变量为周一开始时间: " + cur1);
                    }
                } catch (Exception e) {
                    android.util.Log.e("MoodShowFragment", "同步周度计划时更新cur变量出错", e);
                }
            } catch (Exception e) {
                // Any failure in the parse or the rebuild is logged and the pager keeps its
                // previous pages.
                android.util.Log.e("MoodShowFragment", "同步周度计划到当前日期时出错", e);
            }
        }
    }

    /**
     * 同步周任务数据，确保当前周和前后周数据准备好
     */
    private void syncWeeklyTaskData(String dateIndex) {
        // Same three-page scheme as the weekly plan, but with schedule fragments.
        if (mViewPagerWeekly != null && mAdapterWeekly != null) {
            try {
                Date date = sdf.parse(dateIndex);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // 设置周一为一周的第一天
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.setMinimalDaysInFirstWeek(4);
                int year = calendar.get(Calendar.YEAR);
                int week = calendar.get(Calendar.WEEK_OF_YEAR);

                // 清空现有数据
                moodShowFragmentWeeklyList.clear();

                // 创建三个周的Fragment
                moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week - 1)); // 上周
                // The middle page, index 1, is the week that contains dateIndex.
                moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week)); // 当前周
                moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week + 1)); // 下周

                // 更新适配器
                mAdapterWeekly.notifyDataSetChanged();

                // 设置当前页为中间页（当前周）
                mViewPagerWeekly.setCurrentItem(1, false);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delegates to the getMoodDataRecordALL overload that matches the record type.
     */
    public static MoodDataRecordALL toMoodDataRecordFromTodo(TodoDataRecord todoDataRecord) {
        return getMoodDataRecordALL(todoDataRecord);
    }

    /**
     * Returns the live field through a raw List type, so callers can both read and change the
     * fragment's records.
     */
    public static List getMoodDataRecordALLLists(MoodShowFragment moodShowFragment) {
        return moodShowFragment.moodDataRecordALLLists;
    }

    /**
     * Text records are converted through the overload that takes a TextDataRecord.
     */
    public static MoodDataRecordALL toMoodDataRecordFromText(TextDataRecord textDataRecord) {
        return getMoodDataRecordALL(textDataRecord);
    }

    /**
     * 根据dateIndex更新标题的月份显示，非当前年份时同时显示年份
     */
    private void turnTitleImg(TextView view) {
        // Only title modes 0 and 1 change the text; in any other mode the view is left untouched.
        if (sp.getViewPosition() == 0 || sp.getViewPosition() == 1) {
            // Depends on dateIndex being in "yyyy-MM-dd" form: characters 0 to 3 are the year and
            // 5 to 6 the zero-padded month.
            String year = dateIndex.substring(0, 4);
            String month = dateIndex.substring(5, 7);
            String nowYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

            // 月份映射
            Map<String, Integer> monthMap = new HashMap<>();
            monthMap.put("01", R.string.January);
            monthMap.put("02", R.string.February);
            monthMap.put("03", R.string.March);
            monthMap.put("04", R.string.April);
            monthMap.put("05", R.string.May);
            monthMap.put("06", R.string.June);
            monthMap.put("07", R.string.July);
            monthMap.put("08", R.string.August);
            monthMap.put("09", R.string.September);
            monthMap.put("10", R.string.October);
            monthMap.put("11", R.string.November);
            monthMap.put("12", R.string.December);

            // A month key not present in the map leaves the title unchanged.
            Integer monthRes = monthMap.get(month);
            if (monthRes != null) {
                String monthName = getResources().getString(monthRes);
                if (!year.equals(nowYear)) {
                    // For "2023-07-04" viewed in 2024, the title combines 2023 with the July name;
                    // within the current year only the month name is shown.
                    view.setText(getString(R.string.year_month_name_simple, year, monthName));
                    return;
                }
                view.setText(monthName);
            }
        }
    }

    /**
     * Exposes the private RecyclerView to other classes; it may still be null if it has not been
     * bound yet.
     */
    public static RecyclerView getRvImgDlALL(MoodShowFragment o) {
        return o.rv_img_dlALL;
    }

    /**
     * 根据当前视图状态更新MainActivity的cur为当前日期
     */
    private void updateCurForCurrentDate() {
        // Because sdf has no time in its pattern, cur becomes midnight of dateIndex in the default
        // time zone.
        try {
            // 解析当前日期
            Date date = sdf.parse(dateIndex);

            // 直接更新cur变量为当前日期
            parentActivity.cur = date.getTime();

            android.util.Log.i("MoodShowFragment", "设置cur为当前日期: " + dateIndex + " -> " + parentActivity.cur);
        } catch (ParseException e) {
            // When the parse fails, cur falls back to the current time, so it never keeps a stale
            // value.
            e.printStackTrace();
            // 如果解析失败，使用当前系统时间
            parentActivity.cur = System.currentTimeMillis();
        }
    }

    /**
     * 根据当前视图状态更新MainActivity的cur为当前月第一天
     */
    private void updateCurForCurrentMonth() {
        // Derived from the daily dateIndex rather than dateIndexMonthly.
        try {
            // 解析当前日期
            Date date = sdf.parse(dateIndex);

            // 计算当前月的第一天
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // "2024-03-13" becomes 2024-03-01 at midnight.
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            // 更新cur变量为当前月第一天
            parentActivity.cur = calendar.getTime().getTime();

            android.util.Log.i("MoodShowFragment", "设置cur为当前月第一天: " + sdf.format(calendar.getTime()) + " -> " + parentActivity.cur);
        } catch (ParseException e) {
            e.printStackTrace();
            // 如果解析失败，使用当前系统时间
            parentActivity.cur = System.currentTimeMillis();
        }
    }

    /**
     * 根据当前视图状态更新MainActivity的cur为当前周开始日期
     */
    private void updateCurForCurrentWeek() {
        try {
            // 解析当前日期
            Date date = sdf.parse(dateIndex);

            // 计算当前周的开始日期（周一）
            Calendar calendar = Calendar.getInstance();
            // Unlike the sync methods, the first day of the week is not forced here, so the week
            // follows the default locale. With Sunday-first rules, a Sunday date moves forward to
            // the next day's Monday.
            calendar.setTime(date);
            // 设置为周一（Calendar.DAY_OF_WEEK中周日是1，周一是2）
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

            // 更新cur变量为当前周开始日期
            parentActivity.cur = calendar.getTime().getTime();

            android.util.Log.i("MoodShowFragment", "设置cur为当前周开始日期: " + sdf.format(calendar.getTime()) + " -> " + parentActivity.cur);
        } catch (ParseException e) {
            e.printStackTrace();
            // 如果解析失败，使用当前系统时间
            parentActivity.cur = System.currentTimeMillis();
        }
    }

}
