/*
 * Builds, once per fragment instance, a calendar screen with daily, weekly and monthly layouts,
 * and keeps three date cursors (dateIndex, dateIndexWeekly, dateIndexMonthly) in step with the
 * host MainActivity. onCreateView inflates the layout and wires the tab, today, date-title and
 * mode buttons. It then sets up three ViewPagers (daily, weekly, weekly plan), each holding a
 * three-page window of previous, current and next. When a drag settles, the listeners move the
 * matching cursor by one day or one week, drop the page at the far end, add a new one at the near
 * end and snap back to the middle page. They then refresh the calendar grid, the title and the
 * host's cursors. The root view is cached in viewContent, so later calls return it without
 * repeating any of this wiring.
 */
package com.dalbelia.moodbar.fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.activity.WeeklyThemeActivity;
import com.dalbelia.moodbar.model.ScheduleNoticeEvent;
import com.dalbelia.moodbar.model.TESTCLASS;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the pager windows, cursors and controls as fields so the anonymous listeners created in
 * onCreateView can read and replace them later; helpers such as invokeDateList and updateTitleImg
 * receive the fragment itself as their first argument.
 */
public class MoodShowFragment extends Fragment {
    /**
     * Emptied in onCreateView right before initData is called with handler.
     */
    List<TESTCLASS> testclassList = new ArrayList<TESTCLASS>();
    /**
     * Window of exactly three daily pages ordered previous day, current day, next day; the daily
     * listener keeps the size at three by removing one end before adding at the other, and
     * mAdapterDaily reads this same list.
     */
    List<MoodShowFragmentSimple> moodShowFragmentSimpleList = new ArrayList<>();

    /**
     * Adapter over moodShowFragmentSimpleList; notifyDataSetChanged is called on it after each
     * rotation so the pager picks up the reordered list.
     */
    HomeFragmentVPFragmentAdapter mAdapterDaily;


    /**
     * While non-null, onCreateView skips all setup and returns this same instance.
     */
    private View viewContent; // 存储缓存的视图
    /**
     * Daily cursor as a yyyy-MM-dd string read and written through sdf; the daily listener moves
     * it by one day, and it must already hold a parseable date when the daily pager is built.
     */
    String dateIndex;
    boolean print_pdf;

    /**
     * Date title of the daily layout, found by id monthandyear_daily; it is passed to
     * updateTitleImg after every cursor change, and the same view also receives the date-picker
     * click listener.
     */
    TextView titleDateDaily;
    ReboundScrollView reboundScrollView_pdf;



    private RecyclerView rv_img_dlALL;

    /**
     * Seven-column grid of calendar cells; caadapter reports taps on it through
     * OnItemClickListenerCa with the cell position.
     */
    RecyclerView calendar_rv;
    /**
     * Its click callback rewrites all three cursors from the tapped Calender entry.
     */
    private caAdapter caadapter;
    private ArrayList<View> mViews;



    /**
     * Seven-column header row, fed by a WeekAdapter with the ordered weekday indexes computed in
     * onCreateView.
     */
    RecyclerView week_rv;


    /**
     * Each tab image calls selectPeriod with "daily", "weekly" or "monthly".
     */
    ImageView tvDaily;
    ImageView tvWeekly;
    ImageView tvMonthly;

    RelativeLayout dailyLayout;
    RelativeLayout weeklyLayout;
    RelativeLayout monthlyLayout;
    /**
     * Used to round-trip a midnight Date into curr, the base millisecond value for the daily
     * pages; it must be assigned before onCreateView reaches the pager setup, since format is
     * called on it there.
     */
    SimpleDateFormat sdfMm;

    /**
     * Weekly cursor in yyyy-MM-dd form; the weekly and weekly-plan listeners move it by whole
     * weeks, and the weekly pager copies each new value into dateIndexMonthly.
     */
    String dateIndexWeekly;

    /**
     * Monthly cursor; calendar taps, both today buttons and weekly swipes overwrite it with the
     * same date they give the other cursors.
     */
    String dateIndexMonthly;

    /**
     * Looked up again by id nav_ca from the cached root after a calendar tap and after the daily
     * today button.
     */
    View nav_ca;





    /**
     * Daily pager; after every rotation it is moved back to index 1, which always shows the
     * current day.
     */
    ViewPager mViewPagerDaily;
    /**
     * Weekly pager whose pages are ScheduleFragmentWeekly instances for the weeks before, of and
     * after dateIndexWeekly.
     */
    ViewPager mViewPagerWeekly;


    ViewPager mViewPagerWeeklyPlan;

    WeeklyFragmentAdapter mAdapterWeekly;

    WeeklyFragmentAdapter mAdapterWeeklyPlan;



    /**
     * Three ScheduleFragmentWeekly pages; the eight-grid toggle and onPageSelected walk this list
     * to push the grid mode into the pages it holds.
     */
    List<Fragment> moodShowFragmentWeeklyList = new ArrayList<>();

    List<Fragment> moodShowFragmentWeeklyPlanList = new ArrayList<>();


    /**
     * Swipe gates: an edge settle at index 0 without movement sets the flag to false, so the next
     * settle that does change pages skips the date shift and only sets it back to true;
     * onCreateView also resets all three on every call.
     */
    boolean stopMoothStatus ;
    boolean stopMoothStatusWeekly ;
    boolean stopMoothStatusMonthly ;


    /**
     * Preferences wrapper that supplies the week start position and the saved eight-grid state,
     * and stores the eight-grid state and add-task mode; onCreateView calls it during setup, so it
     * must be ready by then.
     */
    protected SharedPreferencesUtil sp;


    // 八宫格模式
    private boolean isEightGridMode = false;

    // 周计划/待办状态机
    String weeklyViewState = "tasks";

    MainActivity parentActivity;

    // 上次快速滑动（节流）的时间
    long mLastSwipeTime = 0L;
    /**
     * Separate timestamp for the weekly pager, so daily and weekly settles are each compared
     * against their own 300 ms window.
     */
    long mLastSwipeTimeWeekly = 0L;

    /**
     * Shared yyyy-MM-dd formatter for all three cursors in the default locale; the today buttons
     * build their own Locale.UK formatters instead.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Callback for calendar cells; position indexes into the list returned by getCalenderList, and
     * the handler here uses neither view nor id.
     */
    public interface OnItemClickListenerCa {
        void onItemClick(View view, int position, int id);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every call, including calls that return the cached view, so any skip left
        // pending by an edge settle is cleared whenever the view is requested again.
        stopMoothStatus =true;
        stopMoothStatusWeekly =true;
        stopMoothStatusMonthly =true;
        // 复用viewContent避免重复创建根视图
        if (viewContent == null) {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            View view = inflater.inflate(R.layout.mood_show_fragment, container, false);
            viewContent = view;

            // ==========================================
            // 一、【基础定义与初始化】
            // ==========================================
            print_pdf = true;

            testclassList.clear();
            initData(handler);

            // 视图组件与布局容器定义
            tvDaily = view.findViewById(R.id.tv_daily);
            tvWeekly = view.findViewById(R.id.tv_weekly);
            tvMonthly = view.findViewById(R.id.tv_monthly);
            // eightGridButton and weeklyPlanToggle may be absent from the layout, so their
            // listeners are attached only after a null check.
            TextView eightGridButton = view.findViewById(R.id.tv_eight_grid);
            View weeklyPlanToggle = view.findViewById(R.id.tv_weekly_theme);
            //日展示页面
            dailyLayout = view.findViewById(R.id.daily_layout);
            //周展示页面
            weeklyLayout = view.findViewById(R.id.weekly_layout);
            monthlyLayout=view.findViewById(R.id.monthly_layout);
            // initMonthlyLayout runs once the three layout containers are found and before any tab
            // is selected.
            initMonthlyLayout();
            // Tab 切换逻辑：daily / weekly / monthly
            tvDaily.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment itself and the period key go to selectPeriod; onPeriodSelected
                    // below uses the same keys.
                    selectPeriod(MoodShowFragment.this, "daily");
                }
            });
            tvWeekly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPeriod(MoodShowFragment.this, "weekly");
                }
            });
            tvMonthly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPeriod(MoodShowFragment.this, "monthly");
                }
            });
            if (eightGridButton != null) {
                eightGridButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 切换八宫格模式状态
                        setEightGridMode2(MoodShowFragment.this, !isEightGridMode(MoodShowFragment.this));
                        // 持久化保存状态
                        sp.setEightGridMode(isEightGridMode(MoodShowFragment.this));
                        // 更新所有已创建的周视图Fragment
                        if (mViewPagerWeekly != null && mAdapterWeekly != null) {
                            for (Fragment fragment : moodShowFragmentWeeklyList) {
                                if (fragment instanceof ScheduleFragmentWeekly) {
                                    ((ScheduleFragmentWeekly) fragment).setEightGridMode(isEightGridMode(MoodShowFragment.this));
                                }
                            }
                        }
                    }
                });
            }
            if (weeklyPlanToggle != null) {
                weeklyPlanToggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MoodShowFragment.this.getActivity(), WeeklyThemeActivity.class);
                        // Request code 1001 identifies the result of WeeklyThemeActivity when it
                        // comes back to this fragment.
                        startActivityForResult(intent, 1001);
                    }
                });
            }
            // 提取当前日期标题组件，供后续点击事件使用
            titleDateDaily = view.findViewById(R.id.monthandyear_daily);
            // week_rv is fetched both before and after onPeriodSelected("daily"); the later value
            // is the one that receives the layout manager and WeekAdapter.
            week_rv=getCurrentWeekRv();
            // 默认展示每日视图
            onPeriodSelected("daily");


            // ==========================================
            // 二、【CA (Calendar) 模块】
            // ==========================================
            reboundScrollView_pdf = getCurrentReboundScrollView(); // PDF生成需要的滚动view容器，可控
            // These getters run after the daily tab has been selected.
            rv_img_dlALL = getCurrentRvImgDlAll(); // 内部rv集合，
            calendar_rv = getCurrentCalendarRv();

//******************初始化日历rv
            week_rv = getCurrentWeekRv();

            //*************日维度展示
            mViewPagerDaily = view.findViewById(R.id.homefragment_vp_daily);

            moodShowFragmentSimpleList.clear();

// 通过 SimpleDateFormat 将 dateIndex 解析为 Date 对象
            Calendar calendar = Calendar.getInstance();
            // dateIndex must already hold a yyyy-MM-dd string here; on ParseException the trace is
            // printed and calendar keeps the current time, which then becomes the middle daily
            // page.
            try {
                calendar.setTime(sdf.parse(dateIndex));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Zeroing the time fields puts the Date at local midnight, so curr and its one-day
            // neighbours start on day boundaries.
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date date = calendar.getTime();
            // curr comes from formatting the midnight Date with sdfMm and parsing it back, so it
            // keeps only the fields that sdfMm's pattern carries.
            String time = sdfMm.format(date);
            ParsePosition pos = new ParsePosition(0);
            long curr = sdfMm.parse(time, pos).getTime();
// 创建周历日期列表
            List<Integer> weekDays = new ArrayList<>();
            int weekSettingPosition = sp.getWeekSettingPosition();

            // Worked example: with weekSettingPosition 1, i runs from 7 down to 1 and (1 + i) % 7
            // gives 1, 0, 6, 5, 4, 3, 2; with 0 it gives 0, 6, 5, 4, 3, 2, 1. Each index appears
            // once, so the seven columns always hold a full week.
            for (int i = 7; i > 0; i--) {
                int dayIndex = (weekSettingPosition + i) % 7; // 根据设置位置循环排列
                weekDays.add(dayIndex);
            }
// 初始化周历适配器
            WeekAdapter adapter = new WeekAdapter(weekDays);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 7);
            week_rv.setLayoutManager(gridLayoutManager);
            week_rv.setAdapter(adapter);


            // 86400000 ms is 24 × 60 × 60 × 1000, one day; for a current day D the pages are built
            // for D−1, D and D+1, so index 1 is D.
            MoodShowFragmentSimple fragmentSimple1 = MoodShowFragmentSimple.newInstance(sdf.format(new Date((curr - 86400000L))));
            moodShowFragmentSimpleList.add(fragmentSimple1);

            MoodShowFragmentSimple fragmentSimple2 = MoodShowFragmentSimple.newInstance(sdf.format(new Date((curr))));
            moodShowFragmentSimpleList.add(fragmentSimple2);



            MoodShowFragmentSimple fragmentSimple3 = MoodShowFragmentSimple.newInstance(sdf.format(new Date((curr + 86400000L))));
            moodShowFragmentSimpleList.add(fragmentSimple3);

            mAdapterDaily = new HomeFragmentVPFragmentAdapter(getChildFragmentManager(), moodShowFragmentSimpleList);
            // 设置预加载
            mViewPagerDaily.setOffscreenPageLimit(3);
            mViewPagerDaily.setAdapter(mAdapterDaily);

            // 设置初始位置为 1（指向今天）
            mViewPagerDaily.setCurrentItem(1); // 从 1 开始，立即指向今天

            // 跟踪拖拽节流

            mViewPagerDaily.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // position holds the latest value from onPageScrolled and oldPositon the value
                // captured when a drag starts; comparing them at SCROLL_STATE_IDLE shows whether
                // the drag changed pages.
                private int position;
                private int oldPositon;

                // Left empty: dates move only once the pager settles, in onPageScrollStateChanged.
                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    Log.i("MoodShowFragmentDaily",String.valueOf(dateIndex));
                    Log.i("MoodShowFragmentDaily",String.valueOf(state));
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        oldPositon = position;
                    }
                    if (state == ViewPager.SCROLL_STATE_IDLE) {

                        // Same page after the drag: at index 0 the daily list is reloaded and
                        // stopMoothStatus turns false; at the last index nothing happens. Either
                        // way the return skips the calendar and title refresh at the end.
                        if (position == oldPositon) {
                            // 处理边界情况
                            if (position == 0) {
                                invokeDateList(MoodShowFragment.this);
                                stopMoothStatus =false;

                            } else if (position == mViewPagerDaily.getAdapter().getCount() - 1) {
                                // 已在最后位置，什么也不做
                            }
                            return;
                        }

                        Calendar calendar=Calendar.getInstance();
                        // When stopMoothStatus is false the shift is skipped, but the gate,
                        // calendar and title are still refreshed after this block.
                        if (stopMoothStatus) {
                            if (position < oldPositon) {

                                try {
                                    long currentTime = System.currentTimeMillis();

                                    // A settle within 300 ms of mLastSwipeTime is not applied: the
                                    // pager is recentred by invokeResetToCenterPosition, the
                                    // timestamp restarts, and dateIndex and the page list stay
                                    // unchanged.
                                    if (currentTime - mLastSwipeTime < 300L) {
                                        invokeResetToCenterPosition(MoodShowFragment.this);
                                        mLastSwipeTime = System.currentTimeMillis();
                                        return;
                                    }

                                    // Backward example: window D−1, D, D+1 settled on index 0;
                                    // dateIndex becomes D−1, remove(2) drops D+1, a page for D−2
                                    // is prepended, giving D−2, D−1, D, and setCurrentItem(1)
                                    // shows D−1.
                                    calendar.setTime(sdf.parse(dateIndex));
                                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                                    Date dateNow=calendar.getTime();
                                    dateIndex=sdf.format(dateNow);

                                    Calendar calendar1=Calendar.getInstance();
                                    calendar1.setTime(dateNow);
                                    calendar1.set(Calendar.MINUTE, 0);
                                    calendar1.set(Calendar.SECOND, 0);
                                    calendar1.set(Calendar.HOUR_OF_DAY, 0);
                                    calendar1.set(Calendar.MILLISECOND, 0);
                                    Date date=calendar1.getTime();
                                    String time = sdfMm.format(date);
                                    ParsePosition pos = new ParsePosition(0);
                                    long curr = sdfMm.parse(time, pos).getTime();


                                    List list=new ArrayList();

                                    // Removing before prepending keeps the window at three pages;
                                    // the raw list gathers the new head and then the two pages
                                    // that remain.
                                    moodShowFragmentSimpleList.remove(2);


                                    MoodShowFragmentSimple fragmentSimple1 =MoodShowFragmentSimple.newInstance( sdf.format(new Date((curr-86400000L))));
                                    list.add(fragmentSimple1);

                                    list.addAll(moodShowFragmentSimpleList);


                                    moodShowFragmentSimpleList.clear();
                                    moodShowFragmentSimpleList.addAll(list);



                                    // The adapter is told of the new order before the pager is
                                    // moved back to index 1.
                                    mAdapterDaily.notifyDataSetChanged();
                                    mViewPagerDaily.setCurrentItem(1);
                                } catch(ParseException e) {
                                    e.printStackTrace();
                                }


                            }else{

                                try {
                                    // **添加节流检查**
                                    long currentTime = System.currentTimeMillis();

                                    if (currentTime - mLastSwipeTime < 300L) {
                                        // 滑动太快，强制回到正中间
                                        invokeResetToCenterPosition(MoodShowFragment.this);
                                        mLastSwipeTime = System.currentTimeMillis();
                                        return;
                                    }

                                    // 向前滑 - 日期增加
                                    calendar.setTime(sdf.parse(dateIndex));
                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                    Date dateNow=calendar.getTime();
                                    dateIndex=sdf.format(dateNow);

                                    Calendar calendar1=Calendar.getInstance();
                                    calendar1.setTime(dateNow);
                                    calendar1.set(Calendar.MINUTE, 0);
                                    calendar1.set(Calendar.SECOND, 0);
                                    calendar1.set(Calendar.HOUR_OF_DAY, 0);
                                    calendar1.set(Calendar.MILLISECOND, 0);
                                    Date date=calendar1.getTime();
                                    String time = sdfMm.format(date);
                                    ParsePosition pos = new ParsePosition(0);
                                    long curr = sdfMm.parse(time, pos).getTime();

                                    moodShowFragmentSimpleList.remove(0);


                                    MoodShowFragmentSimple fragmentSimple3 = MoodShowFragmentSimple.newInstance(sdf.format(new Date((curr + 86400000L))));
                                    moodShowFragmentSimpleList.add(fragmentSimple3);

                                    mAdapterDaily.notifyDataSetChanged();
                                    mViewPagerDaily.setCurrentItem(1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                        // Reached after every page-changing settle, shifted or not: it re-arms the
                        // gate and redraws the calendar grid and the daily title from dateIndex.
                        stopMoothStatus =true;
                        invokeInitCalendar(MoodShowFragment.this,dateIndex);
                        updateTitleImg(MoodShowFragment.this,titleDateDaily);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    // Records the index of the leftmost visible page during a scroll.
                    this.position = position;
                }
            });


            mViews = new ArrayList<>();




            // Seven columns, one per weekday.
            GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getActivity(), 7);
            calendar_rv.setLayoutManager(gridLayoutManager1);

            caadapter = new caAdapter();


            caadapter.setOnItemClickListener(new OnItemClickListenerCa() {


                @Override
                public void onItemClick(View view, int position, int id) {

                    // All three cursors receive the same yyyy-MM-dd string from the tapped
                    // Calender entry.
                    dateIndex =Calender.dateOf((Calender) getCalenderList(MoodShowFragment.this).get(position));
                    dateIndexWeekly =Calender.dateOf((Calender) getCalenderList(MoodShowFragment.this).get(position));
                    dateIndexMonthly =Calender.dateOf((Calender) getCalenderList(MoodShowFragment.this).get(position));

                    // cur gets the parsed midnight of dateIndex in milliseconds; parse with a
                    // ParsePosition returns null instead of throwing, so dateIndex must be a valid
                    // yyyy-MM-dd string here.
                    parentActivity.cur=sdf.parse(dateIndex,new ParsePosition(0)).getTime();

                    updateTitleImg(MoodShowFragment.this,titleDateDaily);

                    //****************重置日列表
                    invokeInitCalendar1(MoodShowFragment.this,dateIndex);



                    // nav_ca is looked up after invokeInitCalendar1 has rebuilt the calendar for
                    // the new date.
                    nav_ca = getViewContent(MoodShowFragment.this).findViewById(R.id.nav_ca);







                    //***************初始化日数据****************
                    invokeDateList(MoodShowFragment.this);


                }
            });

            TextView viewToday_daily = view.findViewById(R.id.viewToday_daily);
            viewToday_daily.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 设置今天的日期索引和游标
                    dateIndex = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
                    dateIndexWeekly = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
                    dateIndexMonthly = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());

                    // 将今天的日期转换为时间戳并更新到 parentActivity 的 cur 字段
                    try {
                        // A fresh Locale.UK parser reads today's string back and the time fields
                        // are zeroed, so cur receives today's local midnight; a failure is logged
                        // and the rest of the handler still runs.
                        SimpleDateFormat sdfDaily = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                        Date todayDate = sdfDaily.parse(dateIndex);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(todayDate);
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        long todayTimestamp = cal.getTimeInMillis();
                        
                        // 更新 MainActivity 的 cur 变量
                        parentActivity.updateCur(todayTimestamp);
                        Log.i("MoodShowFragment", "今天按钮(每日) - 更新cur: " + dateIndex);
                    } catch (Exception e) {
                        Log.e("MoodShowFragment", "更新cur变量失败", e);
                    }

                    // Title and calendar are redrawn only after cur has been updated.
                    updateTitleImg(MoodShowFragment.this, titleDateDaily);
                    invokeInitCalendar(MoodShowFragment.this, dateIndex);
                    Log.i("dateIndexdateIndex", dateIndex);

                    // 重置日历底部条状态
                    nav_ca = getViewContent(MoodShowFragment.this).findViewById(R.id.nav_ca);

                    // 无论 UI 是否可见，都刷新日数据
                    invokeDateList(MoodShowFragment.this);
                }
            });

            TextView viewToday_weekly = view.findViewById(R.id.viewToday_weekly);
            viewToday_weekly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 设置今天的日期索引和游标
                    dateIndexWeekly = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
                    // The chained assignment copies today into dateIndex and dateIndexMonthly too,
                    // so the weekly today button also moves the daily cursor.
                    dateIndexMonthly = dateIndex = dateIndexWeekly;

                    // 更新 cur 变量
                    try {
                        SimpleDateFormat sdfWeekly = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                        Date todayDate = sdfWeekly.parse(dateIndexWeekly);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(todayDate);
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        long todayTimestamp = cal.getTimeInMillis();
                        
                        // 1. 更新日视图的核心游标 cur
                        parentActivity.updateCur(todayTimestamp);
                        
                        // 2. 更新周视图的核心游标 cur_weekly (设置到本周一)
                        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        // cur keeps today's midnight, while curWeek gets the Monday that
                        // DAY_OF_WEEK resolves to in the same Calendar.
                        parentActivity.updateCurWeek(cal.getTimeInMillis());
                        
                        Log.i("MoodShowFragment", "今天按钮(每周) - 更新cur: " + dateIndexWeekly);
                    } catch (Exception e) {
                        Log.e("MoodShowFragment", "更新cur变量失败", e);
                    }

                    // The order here: weekly header, calendar grid, title, a rebuilt weekly pager,
                    // the reloaded weekly list, and finally initData again with handler.
                    refreshWeeklyDisplay(MoodShowFragment.this);
                    invokeInitCalendar(MoodShowFragment.this, dateIndexWeekly);
                    updateTitleImg(MoodShowFragment.this, titleDateDaily);
                    invokeReinitializeWeeklyViewPager(MoodShowFragment.this);
                    invokeDateListWeekly(MoodShowFragment.this);
                    invokeInitData(MoodShowFragment.this, handler);
                }
            });


            // The same view as titleDateDaily; a tap opens the daily date picker.
            TextView daily_dateTitle = view.findViewById(R.id.monthandyear_daily);
            daily_dateTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    invokeShowDailyDatePickerPopup(MoodShowFragment.this);
                }
            });


            // 周计划切换按钮绑定
            View weekPlanPlaceholder = view.findViewById(R.id.weekly_plan_placeholder);
            ImageView btnShowTasks = view.findViewById(R.id.btn_show_tasks);
            ImageView btnShowWeekPlan = view.findViewById(R.id.btn_show_week_plan);

            // All three views must exist, or neither toggle is wired; the initial state shows
            // tasks at full alpha with the plan icon dimmed to 0.4.
            if (btnShowTasks != null && btnShowWeekPlan != null && weekPlanPlaceholder != null) {
                btnShowTasks.setImageResource(R.drawable.schedule_list);
                btnShowTasks.setAlpha(1.0f);
                btnShowWeekPlan.setImageResource(R.drawable.plan_traget3x);
                btnShowWeekPlan.setAlpha(0.4f);

                btnShowTasks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tasks mode shows the weekly pager, hides the placeholder and plan pager,
                        // and swaps the alphas; mode "MOOD" and add-task mode 4 then go to the
                        // host and to preferences, and weeklyViewState becomes "tasks".
                        View weeklyViewPagerContainer = getViewContent(MoodShowFragment.this).findViewById(R.id.homefragment_vp_weekly);
                        if (weeklyViewPagerContainer != null) {
                            weeklyViewPagerContainer.setVisibility(View.VISIBLE);
                        }
                        weekPlanPlaceholder.setVisibility(View.GONE);
                        View viewPagerWeeklyPlan = getViewContent(MoodShowFragment.this).findViewById(R.id.homefragment_vp_weekly_plan);
                        if (viewPagerWeeklyPlan != null) {
                            viewPagerWeeklyPlan.setVisibility(View.GONE);
                        }
                        btnShowTasks.setImageResource(R.drawable.schedule_list);
                        btnShowTasks.setAlpha(1.0f);
                        btnShowWeekPlan.setImageResource(R.drawable.plan_traget3x);
                        btnShowWeekPlan.setAlpha(0.4f);
                        // 切回任务模式，穿透给 Tab0
                        MoodShowFragment.this.parentActivity.todoWeekMode = "MOOD";
                        MoodShowFragment.this.sp.setAddTaskMode(4);
                        MoodShowFragment.this.parentActivity.updateTab0AddTaskMode(4);
                        weeklyViewState = "tasks";
                    }
                });

                btnShowWeekPlan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View weeklyViewPagerContainer = getViewContent(MoodShowFragment.this).findViewById(R.id.homefragment_vp_weekly);
                        if (weeklyViewPagerContainer != null) {
                            weeklyViewPagerContainer.setVisibility(View.GONE);
                        }
                        weekPlanPlaceholder.setVisibility(View.VISIBLE);
                        View viewPagerWeeklyPlan = getViewContent(MoodShowFragment.this).findViewById(R.id.homefragment_vp_weekly_plan);
                        if (viewPagerWeeklyPlan != null) {
                            viewPagerWeeklyPlan.setVisibility(View.VISIBLE);
                        }
                        btnShowWeekPlan.setImageResource(R.drawable.plan_traget3x);
                        btnShowWeekPlan.setAlpha(1.0f);
                        btnShowTasks.setImageResource(R.drawable.schedule_list);
                        btnShowTasks.setAlpha(0.4f);
                        // 切换到TODO模式，穿透给 Tab0 和 立即获取当前周正确的数据
                        MoodShowFragment.this.parentActivity.todoWeekMode = "TODO";
                        syncCurrentWeeklyPlan(MoodShowFragment.this); // 强制刷新周计划
                        MoodShowFragment.this.sp.setAddTaskMode(6);
                        MoodShowFragment.this.parentActivity.updateTab0AddTaskMode(6);
                        weeklyViewState = "plan";
                    }
                });
            }


            initWeeklyDateClickListeners();


            //**********************周视图展示*****************************
            mViewPagerWeekly = view.findViewById(R.id.homefragment_vp_weekly);
            mViewPagerWeeklyPlan = view.findViewById(R.id.homefragment_vp_weekly_plan);

            moodShowFragmentWeeklyList.clear();
            moodShowFragmentWeeklyPlanList.clear();

// 初始化周数据的当前周历日期状态
            Calendar calendar3 = Calendar.getInstance();
            // dateIndexWeekly must hold a yyyy-MM-dd string; on ParseException calendar3 keeps the
            // current time.
            try {
                calendar3.setTime(sdf.parse(dateIndexWeekly));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar3.set(Calendar.MINUTE, 0);
            calendar3.set(Calendar.SECOND, 0);
            calendar3.set(Calendar.HOUR_OF_DAY, 0);
            calendar3.set(Calendar.MILLISECOND, 0);
            Date date3 = calendar3.getTime();
            String time3 = sdfMm.format(date3);
            ParsePosition pos3 = new ParsePosition(0);
            long curr3 = sdfMm.parse(time3, pos3).getTime();


            /* 设置每周的第一天为周一，最小天数为4天以确保标准的年周起始日期 */
            calendar3.setFirstDayOfWeek(Calendar.MONDAY);
            // Monday-first weeks with at least four days in week one follow ISO 8601 numbering; a
            // year starting on a Friday has only three days before its first Monday, so those days
            // count in the last week of the previous year and week 1 starts on that Monday.
            calendar3.setMinimalDaysInFirstWeek(4);
            int currentWeek = calendar3.get(Calendar.WEEK_OF_YEAR);
            int currentYear = calendar3.get(Calendar.YEAR);

            // 计算并指向正确的周 (currentWeek)
            ScheduleFragmentWeekly prevWeekFragment = ScheduleFragmentWeekly.newInstanceForWeek(currentYear, currentWeek - 1); // 上一周
            // The neighbouring week numbers currentWeek − 1 and currentWeek + 1 are passed as-is
            // together with currentYear.
            moodShowFragmentWeeklyList.add(prevWeekFragment);

            ScheduleFragmentWeekly currentWeekFragment = ScheduleFragmentWeekly.newInstanceForWeek(currentYear, currentWeek); // 当前周
            moodShowFragmentWeeklyList.add(currentWeekFragment);



            ScheduleFragmentWeekly nextWeekFragment = ScheduleFragmentWeekly.newInstanceForWeek(currentYear, currentWeek + 1); // 下一周
            moodShowFragmentWeeklyList.add(nextWeekFragment);

            // Shares getChildFragmentManager with the daily adapter, over the three-page weekly
            // list.
            mAdapterWeekly = new WeeklyFragmentAdapter(getChildFragmentManager(), moodShowFragmentWeeklyList);
            // 设置预加载
            mViewPagerWeekly.setOffscreenPageLimit(3);
            mViewPagerWeekly.setAdapter(mAdapterWeekly);

            // 设置初始位置为 1（指向当前周）
            mViewPagerWeekly.setCurrentItem(1, false); // 从 1 开始，立即指向当前周


            // 从 SharedPreferences 中恢复八宫格模式状态
            isEightGridMode = sp.isEightGridMode();
            // isEightGridMode was restored from preferences just before this log.
            Log.d("MoodShowFragment", "初始化时恢复八宫格模式状态: " + isEightGridMode);
            // onWeeklyPagerReady is posted to run 500 ms later on the pager's message queue.
            mViewPagerWeekly.postDelayed(this::onWeeklyPagerReady, 500);

            if (mViewPagerWeeklyPlan != null) {
                // The adapter is created over the list before the list is filled; the three pages
                // are added before setAdapter.
                mAdapterWeeklyPlan = new WeeklyFragmentAdapter(getChildFragmentManager(), moodShowFragmentWeeklyPlanList);
                // 初始化三页，使用 currentYear 和 currentWeek 实现准确的周索引计算
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(currentYear, currentWeek - 1));
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(currentYear, currentWeek));
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(currentYear, currentWeek + 1));

                mViewPagerWeeklyPlan.setOffscreenPageLimit(3);
                mViewPagerWeeklyPlan.setAdapter(mAdapterWeeklyPlan);
                mViewPagerWeeklyPlan.setCurrentItem(1, false);
                // Stays hidden until plan mode is chosen.
                mViewPagerWeeklyPlan.setVisibility(View.GONE);
                mViewPagerWeeklyPlan.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    private int position;
                    private int oldPosition;

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        this.position = position;
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Unlike the other two pagers, this listener has no throttle and no gate.
                        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                            oldPosition = position;
                        }
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            // An edge settle without movement still shifts: index 0 goes back a
                            // week and the last index (2 when no adapter is set) goes forward; a
                            // real page change shifts in the direction of travel.
                            if (position == oldPosition) {
                                if (position == 0) {
                                    shiftWeeklyPlan(-1);
                                } else if (position == (mViewPagerWeeklyPlan.getAdapter() != null ? mViewPagerWeeklyPlan.getAdapter().getCount() - 1 : 2)) {
                                    shiftWeeklyPlan(1);
                                }
                                return;
                            } else {
                                if (position < oldPosition) {
                                    shiftWeeklyPlan(-1);
                                } else if (position > oldPosition) {
                                    shiftWeeklyPlan(1);
                                }
                            }
                        }
                    }

                    // Moves dateIndexWeekly by direction weeks (−1 or 1), reads the new week and
                    // year under Monday-first, four-day rules, rotates the plan pages, refreshes
                    // the headers, moves the host cursors, then notifies and syncs tasks; an
                    // exception anywhere aborts the remaining steps and is printed.
                    private void shiftWeeklyPlan(int direction) {
                        try {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(sdf.parse(dateIndexWeekly));
                            cal.add(Calendar.WEEK_OF_YEAR, direction);
                            Date newDate = cal.getTime();
                            dateIndexWeekly = sdf.format(newDate);

                            // 计算新状态的准确年份和周数
                            cal.setFirstDayOfWeek(Calendar.MONDAY);
                            cal.setMinimalDaysInFirstWeek(4);
                            // Week and year are read only after the first-day and minimal-days
                            // settings change, so they follow the ISO-style numbering.
                            int newWeek = cal.get(Calendar.WEEK_OF_YEAR);
                            int newYear = cal.get(Calendar.YEAR);

                            invokeRotateWeeklyPlanFragments(MoodShowFragment.this, newYear, newWeek, direction);
                            
                            // Update month, week, and date range display for weekly plan
                            try {
                                TextView monthDisplay = getViewContent(MoodShowFragment.this).findViewById(R.id.month_display_weekly);
                                TextView weekNumberDisplay = getViewContent(MoodShowFragment.this).findViewById(R.id.week_number_display_weekly);
                                TextView weekDateRangeDisplay = getViewContent(MoodShowFragment.this).findViewById(R.id.week_date_range_weekly);
                                
                                // 获取当前周数据
                                Date dateNow = sdf.parse(dateIndexWeekly);
                                Calendar calForMonth = Calendar.getInstance();
                                calForMonth.setTime(dateNow);
                                calForMonth.setFirstDayOfWeek(Calendar.MONDAY);
                                calForMonth.setMinimalDaysInFirstWeek(4);
                                
                                // 获取月份和年份
                                int month = calForMonth.get(Calendar.MONTH);
                                int year = calForMonth.get(Calendar.YEAR);
                                // This currentYear is the real current year, not the one computed
                                // during setup.
                                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                                
                                // 获取月份名称
                                int[] monthNameResIds = {
                                    R.string.January, R.string.February, R.string.March, R.string.April,
                                    R.string.May, R.string.June, R.string.July, R.string.August,
                                    R.string.September, R.string.October, R.string.November, R.string.December
                                };
                                // MONTH is zero-based, so 0 selects R.string.January and 11
                                // R.string.December.
                                String monthName = getResources().getString(monthNameResIds[month]);
                                
                                if (monthDisplay != null) {
                                    // The year is added to the header only when the shown week's
                                    // year differs from the current year.
                                    if (year != currentYear) {
                                        monthDisplay.setText(getString(R.string.year_month_name_format, year, monthName));
                                    } else {
                                        monthDisplay.setText(getString(R.string.month_name_format, monthName));
                                    }
                                }
                                
                                // Update week number
                                if (weekNumberDisplay != null) {
                                    // The formatted week number is followed by " :".
                                    String weekNumberText = getResources().getString(R.string.week_number, newWeek) + " :";
                                    weekNumberDisplay.setText(weekNumberText);
                                }
                                
                                // Update week date range
                                calForMonth.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); // 设为本周一
                                Date monday = calForMonth.getTime();
                                calForMonth.add(Calendar.DAY_OF_WEEK, 6); // 加6天到周日
                                Date sunday = calForMonth.getTime();
                                
                                // "M/d" has no zero padding; the text is Monday's month/day, a
                                // hyphen, then Sunday's month/day.
                                DateFormat rangeFormat = new SimpleDateFormat("M/d", Locale.getDefault());
                                if (weekDateRangeDisplay != null) {
                                    weekDateRangeDisplay.setText(rangeFormat.format(monday) + "-" + rangeFormat.format(sunday));
                                }
                            } catch (Exception e) {
                                // Week info TextViews may not exist in this layout; ignore
                            }

                           

                            // 同步更新 MainActivity 中的 cur 字段，确保数据加载时使用最新日期
                            try {
                                // Both cur and curWeek receive 00:00 of the Monday of the new
                                // week.
                                Date newDateObj = sdf.parse(dateIndexWeekly);
                                Calendar newCal = Calendar.getInstance();
                                newCal.setTime(newDateObj);
                                newCal.setFirstDayOfWeek(Calendar.MONDAY);
                                newCal.setMinimalDaysInFirstWeek(4);
                                newCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                newCal.set(Calendar.HOUR_OF_DAY, 0);
                                newCal.set(Calendar.MINUTE, 0);
                                newCal.set(Calendar.SECOND, 0);
                                newCal.set(Calendar.MILLISECOND, 0);
                                if (parentActivity != null) {
                                    parentActivity.updateCur(newCal.getTimeInMillis());
                                    parentActivity.updateCurWeek(newCal.getTimeInMillis());
                                    Log.i("MoodShowFragment", "更新MainActivity cur变量为周一开始时间: " + newCal.getTimeInMillis());
                                }
                            } catch (Exception e) {
                                Log.e("MoodShowFragment", "更新cur变量时出错", e);
                            }

                            EventBus.getDefault().post(new ScheduleNoticeEvent("todoWeekTask"));

                            syncWeeklyTaskDataStatic(MoodShowFragment.this, dateIndexWeekly);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // The same event goes out once during setup, after the plan pager (if present) is
            // built.
            EventBus.getDefault().post(new ScheduleNoticeEvent("todoWeekTask"));



            mViewPagerWeekly.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int position;
                private int oldPositon;

                @Override
                public void onPageSelected(int position) {
                    // 确保周向滑动时八宫格模式能够被正确应用
                    if (isEightGridMode(MoodShowFragment.this) && position >= 0 && position < moodShowFragmentWeeklyList.size()) {
                        Fragment fragment = moodShowFragmentWeeklyList.get(position);
                        if (fragment instanceof ScheduleFragmentWeekly) {
                            ((ScheduleFragmentWeekly) fragment).ensureEightGridMode();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    Log.i("MoodShowFragmentWeekly77", String.valueOf(dateIndexWeekly));
                    Log.i("MoodShowFragmentWeekly771", String.valueOf(state));
                    // 处理拖拽-停止
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        oldPositon = position;
                    }
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        // 判断移动前后位置
                        if (position == oldPositon) {
                            // 处理边界情况
                            if (position == 0) {
                                // Same page at index 0: the weekly list is reloaded and
                                // stopMoothStatusWeekly turns false; the return skips the refresh
                                // at the end.
                                invokeDateListWeekly(MoodShowFragment.this);
                                stopMoothStatusWeekly =false;
                            } else if (position == mViewPagerWeekly.getAdapter().getCount() - 1) {
                                // 已在最后位置，什么也不做
                            }
                            return;
                        }

                        // 循环滑动逻辑
                        Calendar calendar=Calendar.getInstance();
                        // When the gate is false, no week shift happens and only the closing
                        // refresh runs.
                        if (stopMoothStatusWeekly) {
                            if (position < oldPositon) {
                                // **添加节流检查**
                                try {
                                    long currentTime = System.currentTimeMillis();

                                    // Uses mLastSwipeTimeWeekly with the same 300 ms rule as the
                                    // daily pager, recentring through
                                    // invokeResetToCenterPositionWeekly.
                                    if (currentTime - mLastSwipeTimeWeekly < 300L) {
                                        // 滑动太快，强制回到正中间
                                        invokeResetToCenterPositionWeekly(MoodShowFragment.this);
                                        mLastSwipeTimeWeekly = System.currentTimeMillis();
                                        return;
                                    }

                                    // **向左翻页 - 回到上一周**
                                    calendar.setTime(sdf.parse(dateIndexWeekly));
                                    // Backward example: window W−1, W, W+1 settled on index 0; the
                                    // cursor moves seven days into W−1, remove(2) drops W+1, a
                                    // page for the week before W−1 is prepended, and index 1 shows
                                    // W−1.
                                    calendar.add(Calendar.WEEK_OF_YEAR, -1);
                                    Date dateNow=calendar.getTime();
                                    dateIndexWeekly=sdf.format(dateNow);
                                    dateIndexMonthly=sdf.format(dateNow);

                                    Calendar calendar1=Calendar.getInstance();
                                    calendar1.setTime(dateNow);
                                    calendar1.set(Calendar.MINUTE, 0);
                                    calendar1.set(Calendar.SECOND, 0);
                                    calendar1.set(Calendar.HOUR_OF_DAY, 0);
                                    calendar1.set(Calendar.MILLISECOND, 0);
                                    Date date1 = calendar1.getTime();

                                    List<Fragment> list = new ArrayList<>();

                                    // **移除最后一项（位置2），保留最近的两个**
                                    moodShowFragmentWeeklyList.remove(2);

                                    /* 设置每周的第一天为周一，最小天数为4天以确保标准的年周起始日期 */
                                    Calendar newCalendar = Calendar.getInstance();
                                    newCalendar.setTime(dateNow);
                                    newCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                                    newCalendar.setMinimalDaysInFirstWeek(4);

                                    // **向左滑动 - 创建更前一周的fragment并添加到列表头部**
                                    Calendar prevWeekCal = (Calendar) newCalendar.clone();
                                    // Working on a clone leaves newCalendar on dateNow; a cursor
                                    // in week 1 near a year boundary, moved one week back, reads
                                    // the earlier YEAR with week 52 or 53.
                                    prevWeekCal.add(Calendar.WEEK_OF_YEAR, -1);
                                    int prevYear = prevWeekCal.get(Calendar.YEAR);
                                    int prevWeek = prevWeekCal.get(Calendar.WEEK_OF_YEAR);

                                    Log.d("WeeklySwipe", "向左滑动 - 创建更前一周fragment: year=" + prevYear +
                                            ", week=" + prevWeek + ", basedOn=" + sdf.format(dateNow));

                                    // 使用 newInstanceForWeek 方法创建
                                    ScheduleFragmentWeekly newFragment = ScheduleFragmentWeekly.newInstanceForWeek(prevYear, prevWeek);
                                    list.add(newFragment);

                                    // 将现有的fragments添加到列表尾部
                                    list.addAll(moodShowFragmentWeeklyList);

                                    moodShowFragmentWeeklyList.clear();
                                    moodShowFragmentWeeklyList.addAll(list);

                                    mAdapterWeekly.notifyDataSetChanged();
                                    // Recentres without animation once the adapter knows the new
                                    // order.
                                    mViewPagerWeekly.setCurrentItem(1, false);




                                    // cur and curWeek both get dateNow, midnight of the same
                                    // weekday as before the swipe, not the Monday that the plan
                                    // pager uses.
                                    parentActivity.updateCur(dateNow.getTime());

                                    parentActivity.updateCurWeek(dateNow.getTime());

                                    //****************重置CA列表
                                    invokeInitCalendar(MoodShowFragment.this, dateIndexWeekly);

                                    //***************初始化日期
                                    updateTitleImg(MoodShowFragment.this, titleDateDaily);

                                    refreshWeeklyDisplay(MoodShowFragment.this);
                                    // The plan data is synced to the new weekly cursor after the
                                    // weekly header is refreshed.
                                    syncWeeklyPlanDataStatic(MoodShowFragment.this, dateIndexWeekly);


                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                            }else{
                                // **添加节流检查**
                                try {
                                    long currentTime = System.currentTimeMillis();

                                    if (currentTime - mLastSwipeTimeWeekly < 300L) {
                                        // 滑动太快，强制回到正中间
                                        invokeResetToCenterPositionWeekly(MoodShowFragment.this);
                                        mLastSwipeTimeWeekly = System.currentTimeMillis();
                                        return;
                                    }

                                    // **向右翻页 - 前进到下一周**
                                    calendar.setTime(sdf.parse(dateIndexWeekly));
                                    // Forward example: window W−1, W, W+1 settled on index 2; the
                                    // cursor moves into W+1, remove(0) drops W−1, a page for the
                                    // week after W+1 is appended, and index 1 shows W+1.
                                    calendar.add(Calendar.WEEK_OF_YEAR, 1);
                                    Date dateNow=calendar.getTime();
                                    dateIndexWeekly =sdf.format(dateNow);
                                    dateIndexMonthly =sdf.format(dateNow);

                                    Calendar calendar1=Calendar.getInstance();
                                    calendar1.setTime(dateNow);
                                    calendar1.set(Calendar.MINUTE, 0);
                                    calendar1.set(Calendar.SECOND, 0);
                                    calendar1.set(Calendar.HOUR_OF_DAY, 0);
                                    calendar1.set(Calendar.MILLISECOND, 0);
                                    Date date=calendar1.getTime();

                                    // **移除第一项（位置0），保留最近的两个**
                                    moodShowFragmentWeeklyList.remove(0);

                                    // **向右滑动 - 创建更后一周的fragment**
                                    Calendar newCalendar = Calendar.getInstance();
                                    newCalendar.setTime(dateNow);
                                    newCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                                    newCalendar.setMinimalDaysInFirstWeek(4);

                                    Calendar nextWeekCal = (Calendar) newCalendar.clone();
                                    // The clone keeps newCalendar on dateNow while the next week's
                                    // year and week number are read.
                                    nextWeekCal.add(Calendar.WEEK_OF_YEAR, 1);
                                    int nextYear = nextWeekCal.get(Calendar.YEAR);
                                    int nextWeek = nextWeekCal.get(Calendar.WEEK_OF_YEAR);

                                    Log.d("WeeklySwipe", "向右滑动 - 创建更后一周fragment: year=" + nextYear +
                                            ", week=" + nextWeek + ", basedOn=" + sdf.format(dateNow));

                                    // 使用 newInstanceForWeek 方法创建
                                    ScheduleFragmentWeekly nextWeekFragment = ScheduleFragmentWeekly.newInstanceForWeek(nextYear, nextWeek);

                                    // 添加到列表尾部，保持三个fragment的窗口
                                    moodShowFragmentWeeklyList.add(nextWeekFragment);

                                    // Same order as the backward case: notify first, then recentre
                                    // without animation.
                                    mAdapterWeekly.notifyDataSetChanged();
                                    mViewPagerWeekly.setCurrentItem(1, false);



                                    parentActivity.updateCur(dateNow.getTime());

                                    parentActivity.updateCurWeek(dateNow.getTime());


                                    //****************重置CA列表
                                    invokeInitCalendar(MoodShowFragment.this,dateIndexWeekly);

                                    //***************初始化日期
                                    updateTitleImg(MoodShowFragment.this,titleDateDaily);



                                    refreshWeeklyDisplay(MoodShowFragment.this);
                                    syncWeeklyPlanDataStatic(MoodShowFragment.this, dateIndexWeekly);


                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                        // Runs after every page-changing settle; after a shift, the calendar,
                        // title and weekly header refreshes from the branch above run a second
                        // time.
                        stopMoothStatusWeekly =true;
                        invokeInitCalendar(MoodShowFragment.this,dateIndexWeekly);
                        updateTitleImg(MoodShowFragment.this,titleDateDaily);

                        refreshWeeklyDisplay(MoodShowFragment.this);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    // Records the index of the leftmost visible page during a scroll.
                    this.position = position;
                }


            });

        }
        // Returns the cached root on every call, whether or not setup ran this time.
        return viewContent;
    }

}
