package com.dalbelia.moodbar.fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.model.MoodDataRecordALL;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.SleepDataRecord;
import com.dalbelia.moodbar.model.TESTCLASS;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.test.StickerViewShow;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Every pager list always holds three pages: index 0 is the period before the anchor, index 1 the
 * anchor and index 2 the one after.
 */
public class MoodShowFragment extends Fragment {


    /**
     * The sticker currently in edit mode; onEdit dereferences it without a null check, so it must
     * hold a sticker before any sticker reports an edit.
     */
    private StickerViewShow mCurrentView;
    /**
     * Sticker views in drawing order, with the last element on top; it is not created in this
     * code, so it must be assigned before addStickerView runs.
     */
    private ArrayList<View> mViews;
    ImageView img;

    /**
     * Cleared on every weekly rebuild; nothing shown adds to it.
     */
    List<TESTCLASS> testclassList = new ArrayList<>();

    /**
     * Dates, as yyyy-MM-dd strings, that getCalender compares against to decide whether a Calender
     * entry gets an image id.
     */
    List<String> dateCaList = new ArrayList<>();

    List<Fragment> moodShowFragmentMonthlyListTodo=new ArrayList<Fragment>();

    /**
     * Pages of the daily pager, rebuilt by dateList; the daily adapter is expected to read this
     * same list, since dateList only notifies it.
     */
    List<MoodShowFragmentSimple> moodShowFragmentSimpleList = new ArrayList<MoodShowFragmentSimple>();
    List<Fragment> moodShowFragmentWeeklyList = new ArrayList<Fragment>();
    List<Fragment> moodShowFragmentMonthlyList = new ArrayList<Fragment>();

    ViewPager mViewPagerDaily;
    ViewPager mViewPagerWeekly;
    ViewPager mViewPagerMonthly;
    ViewPager mViewPagerMonthlyTodo;

    HomeFragmentVPFragmentAdapter mAdapterDaily;
    WeeklyFragmentAdapter mAdapterWeekly;
    MonthlyFragmentAdapter mAdapterMonthly;
    TodoMonthlyFragmentAdapter mAdapterMonthlyTodo;

    /**
     * Used by dateList and dateListWeekly but never given a value here, so it must be set before
     * either runs.
     */
    SimpleDateFormat sdfMm;

    private View viewContent;

    /**
     * Anchor day for the daily pager, parsed with sdf.
     */
    String dateIndex;
    /**
     * Holds "daily", "weekly" or "monthly"; any other value, including this initial empty string,
     * makes the getCurrent lookups fall back to the daily views.
     */
    String currentPeriod = "";

    /**
     * Anchor date for the weekly pager; any day within the wanted week selects it.
     */
    String dateIndexWeekly;

    private final List<MoodDataRecordALL> moodDataRecordALLLists = new ArrayList<>();

    long mLastSwipeTime = 0;
    long mLastSwipeTimeWeekly = 0;
    long mLastSwipeTimeMonthly = 0;

    String dateIndexMonthly;

    HashSet<String> ccLor = new HashSet<>();

    List<TodoDataRecord> allTodoDataRecord = new ArrayList<TodoDataRecord>();
    List<RepeatDataRecord> repeatDataRecords = new ArrayList<RepeatDataRecord>();

    int prePosition = 0;

    String dateBefore = "2025-01-01";

    /**
     * Pattern used to parse all three anchor dates and to format day page dates.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private boolean hasRestoredUIState = false;
    private boolean isWeeklyInitialized = false;
    private boolean isMonthlyInitialized = false;
    private boolean isFirstPeriodSelection = true;
    private long lastPeriodSwitchTime = 0;
    private String lastCalendarMonth = "";
    private List<Calender> cachedCalendarList = null;
    private long lastMonthSwitchTime = 0;

    /**
     * Adds a sticker showing the named drawable to the given root view.
     */
    private void addStickerView(float[] stickerValues, RelativeLayout mContentRootView, String drawableName) {
        // getIdentifier returns 0 when no drawable has that name, and the sticker is then created
        // with that id.
        StickerViewShow stickerView = new StickerViewShow(getContext(), img, stickerValues);
        stickerView.setImageResource(getResources().getIdentifier(drawableName, "drawable", "com.dalbelia.moodbar"));
        stickerView.setOperationListener(new StickerViewShow.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the sticker from both the drawing-order list and the layout so the two
                // stay in step.
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerViewShow show) {
                // Ends edit mode on the previous sticker before moving it to the new one, so at
                // most one sticker is in edit mode at a time.
                mCurrentView.setInEdit(false);
                mCurrentView = show;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerViewShow show) {
                int indexOf = mViews.indexOf(show);
                // Already last, so already on top; removing and re-adding would change nothing.
                if (indexOf == mViews.size() - 1) {
                    return;
                }
                // Move the sticker to the end of the list so it is drawn on top
                View topView = mViews.remove(indexOf);
                mViews.add(mViews.size(), topView);
            }
        });
        // -1 for both sizes is MATCH_PARENT, so each sticker covers the whole root view.
        mContentRootView.addView(stickerView, new RelativeLayout.LayoutParams(-1, -1));
        mViews.add(stickerView);
        // The sticker is made current and then taken out of edit mode, so it becomes current
        // without showing edit mode.
        setCurrentEdit(stickerView);
        stickerView.setInEdit(false);
    }

    private Fragment buildMonthlyFragment(int year, int month) {
        return ScheduleFragment.newInstanceForMonth(year, month);
    }


    /**
     * Rebuilds the daily pages around dateIndex, for example "2025-03-10" yields 2025-03-09,
     * 2025-03-10 and 2025-03-11. If parsing fails, the calendar keeps the present moment. The
     * daily adapter and pager have no null check here and must already exist.
     */
    private void dateList() {
        moodShowFragmentSimpleList.clear();
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(dateIndex));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Clearing the time fields makes headDate midnight, so the offsets below land on whole
        // days.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date headDate = calendar.getTime();
        String headDateTime = sdfMm.format(headDate);
        // Formatting and reparsing with sdfMm yields the stamp that the neighbouring days are
        // measured from.
        long headDateStamp = sdfMm.parse(headDateTime, new ParsePosition(0)).getTime();
        // Previous, current and next day
        MoodShowFragmentSimple moodShowFragmentSimpleLeft = MoodShowFragmentSimple.newInstance(sdf.format(new Date(headDateStamp - 86400000L)));
        this.moodShowFragmentSimpleList.add(moodShowFragmentSimpleLeft);
        MoodShowFragmentSimple moodShowFragmentSimpleCenter = MoodShowFragmentSimple.newInstance(sdf.format(new Date(headDateStamp)));
        this.moodShowFragmentSimpleList.add(moodShowFragmentSimpleCenter);
        MoodShowFragmentSimple moodShowFragmentSimpleRight = MoodShowFragmentSimple.newInstance(sdf.format(new Date(headDateStamp + 86400000L)));
        this.moodShowFragmentSimpleList.add(moodShowFragmentSimpleRight);
        mAdapterDaily.notifyDataSetChanged();
        // Shows the middle page, the anchor day.
        mViewPagerDaily.setCurrentItem(1);
    }

    /**
     * Rebuilds the monthly schedule pages around dateIndexMonthly; the list is refilled even when
     * the adapter is still null, and the pager is only moved once it exists.
     */
    private void dateListMonthly() {
        moodShowFragmentMonthlyList.clear();
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(dateIndexMonthly));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar months run 0 to 11, so one is added to get 1 to 12, the range addMonths and the
        // fragments use.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;

        // Example: an anchor in January 2025 gives prev {2024, 12} and next {2025, 2}.
        int[] prev = addMonths(currentYear, currentMonth, -1);
        int[] next = addMonths(currentYear, currentMonth, +1);

        moodShowFragmentMonthlyList.add(buildMonthlyFragment(prev[0], prev[1]));
        moodShowFragmentMonthlyList.add(buildMonthlyFragment(currentYear, currentMonth));
        moodShowFragmentMonthlyList.add(buildMonthlyFragment(next[0], next[1]));

        if (mAdapterMonthly != null) {
            mAdapterMonthly.notifyDataSetChanged();
            // Passing false jumps straight to the middle page without the scroll animation.
            mViewPagerMonthly.setCurrentItem(1, false);
        }
    }

    /**
     * Shifts a year/month pair by the given number of months; returns {year, month}.
     */
    private int[] addMonths(int year, int month, int delta) {
        // The loops wrap the month into 1 to 12 and carry the change into the year, so deltas
        // larger than twelve also work. Example: (2025, 1, -1) starts at m = 0, the first loop
        // gives m = 12, y = 2024. (2024, 12, +1) starts at m = 13, the second gives m = 1, y =
        // 2025.
        int y = year, m = month + delta;
        while (m <= 0) { m += 12; y--; }
        while (m > 12) { m -= 12; y++; }
        return new int[]{y, m};
    }

    private void dateListMonthlyTodo() {
        if (mViewPagerMonthlyTodo == null || mAdapterMonthlyTodo == null) {
            return;
        }

        moodShowFragmentMonthlyListTodo.clear();
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(dateIndexMonthly));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;

        int[] prev = addMonths(currentYear, currentMonth, -1);
        int[] next = addMonths(currentYear, currentMonth, +1);

        // Year and month are passed as plain numbers in strings, so January is "1", not "01".
        moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(prev[0]), String.valueOf(prev[1])));
        moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(currentYear), String.valueOf(currentMonth)));
        moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(next[0]), String.valueOf(next[1])));

        mAdapterMonthlyTodo.notifyDataSetChanged();
        mViewPagerMonthlyTodo.setCurrentItem(1, false);
    }

    /**
     * Rebuilds the weekly pages for the week that contains dateIndexWeekly. If parsing fails, the
     * calendar keeps the present moment. The weekly adapter and pager have no null check here.
     */
    private void dateListWeekly() {
        moodShowFragmentWeeklyList.clear();
        testclassList.clear();
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(dateIndexWeekly));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date headDate = calendar.getTime();
        String headDateTime = sdfMm.format(headDate);
        sdfMm.parse(headDateTime, new ParsePosition(0)).getTime();

        // ISO-style weeks: Monday first, at least four days in the first week
        Calendar date = Calendar.getInstance();
        date.setTime(headDate);
        // Monday as first day plus at least four days in week one gives ISO-style week numbers,
        // which then differ from the default locale numbering.
        date.setFirstDayOfWeek(Calendar.MONDAY);
        date.setMinimalDaysInFirstWeek(4);
        int year = date.get(Calendar.YEAR);
        int week = date.get(Calendar.WEEK_OF_YEAR);

        // Neighbours add or subtract one from the week number only and keep the same year value,
        // so week 1 passes 0 here and the last week passes one past it; the year is not changed in
        // this method.
        moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week - 1));
        moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week));
        moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week + 1));

        mAdapterWeekly.notifyDataSetChanged();

        mViewPagerWeekly.setCurrentItem(1, false);
    }

    /**
     * @param dateStr date in the form yyyy-MM-dd
     * @return short English name of the weekday
     */
    public static String dateToWeek(String dateStr) {
        List<String> instance = new ArrayList<>();
        instance.add(0, "Mon");
        instance.add(1, "Tue");
        instance.add(2, "Wed");
        instance.add(3, "Thu");
        instance.add(4, "Fri");
        instance.add(5, "Sat");
        instance.add(6, "Sun");
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String[] weekDays = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(f.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so subtracting one indexes weekDays.
        // Example: a Wednesday gives 4, then index 3, "Wed". An unparsable string leaves the
        // calendar at today, so today's weekday is returned.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDays[w];
    }

    @NonNull
    private Calender getCalender(String yMmD) {
        Calender calendar = new Calender();
        calendar.setDate(yMmD);
        for (int i = 0; i < dateCaList.size(); i++) {
            if (dateCaList.get(i).equals(yMmD)) {
                calendar.setImgid(yMmD);
                break;
            }

        }
        calendar.setMonthandyear(yMmD);
        return calendar;

    }

    /**
     * Each getCurrent lookup calls findViewById on viewContent, so viewContent must already be
     * inflated. Each one returns null if the id is not in that layout.
     */
    private RecyclerView getCurrentCalendarRv() {
        switch (currentPeriod) {
            case "daily":
                return viewContent.findViewById(R.id.calendar_rv_daily);
            case "weekly":
                return viewContent.findViewById(R.id.calendar_rv_weekly);
            case "monthly":
                return viewContent.findViewById(R.id.calendar_rv_monthly);
            default:
                return viewContent.findViewById(R.id.calendar_rv_daily);
        }
    }

    private View getCurrentNavCa() {
        switch (currentPeriod) {
            case "daily":
                return viewContent.findViewById(R.id.nav_ca_daily);
            case "weekly":
                return viewContent.findViewById(R.id.nav_ca_weekly);
            case "monthly":
                return viewContent.findViewById(R.id.nav_ca_monthly);
            default:
                return viewContent.findViewById(R.id.nav_ca_daily);
        }
    }

    /**
     * Every period returns the same view here.
     */
    private RecyclerView getCurrentWeekRv() {
        switch (currentPeriod) {
            case "daily":
                return viewContent.findViewById(R.id.week_rv_daily);
            case "weekly":
                return viewContent.findViewById(R.id.week_rv_daily);
            case "monthly":
                return viewContent.findViewById(R.id.week_rv_daily);
            default:
                return viewContent.findViewById(R.id.week_rv_daily);
        }
    }

    private ReboundScrollView getCurrentReboundScrollView() {
        switch (currentPeriod) {
            case "daily":
                return viewContent.findViewById(R.id.reboundScrollView_pdf_daily);
            case "weekly":
                return viewContent.findViewById(R.id.reboundScrollView_pdf_weekly);
            case "monthly":
                return viewContent.findViewById(R.id.reboundScrollView_pdf_monthly);
            default:
                return viewContent.findViewById(R.id.reboundScrollView_pdf_daily);
        }
    }

    private RecyclerView getCurrentRvImgDlAll() {
        switch (currentPeriod) {
            case "daily":
                return viewContent.findViewById(R.id.rv_img_dlALL_daily);
            case "weekly":
                return viewContent.findViewById(R.id.rv_img_dlALL_weekly);
            case "monthly":
                return viewContent.findViewById(R.id.rv_img_dlALL_monthly);
            default:
                return viewContent.findViewById(R.id.rv_img_dlALL_daily);
        }
    }

    private ViewPager getCurrentViewPager() {
        switch (currentPeriod) {
            case "daily":
                return viewContent.findViewById(R.id.homefragment_vp_daily);
            case "weekly":
                return viewContent.findViewById(R.id.homefragment_vp_weekly);
            case "monthly":
                return viewContent.findViewById(R.id.homefragment_vp_monthly);
            default:
                return viewContent.findViewById(R.id.homefragment_vp_daily);
        }
    }

    @NonNull
    private static MoodDataRecordALL getMoodDataRecordAO(MoodDataRecordALL moodDataRecord, TodoDataRecord todoDataRecord) {
        MoodDataRecordALL moodDataRecordAO = new MoodDataRecordALL();
        moodDataRecordAO.setId(todoDataRecord.getId());
        moodDataRecordAO.setAddnewtime(todoDataRecord.getAddnewtime());
        moodDataRecordAO.setImgInfoModels(todoDataRecord.getImgInfoModels());
        moodDataRecordAO.setModifytime(moodDataRecord.getModifytime());
        moodDataRecordAO.setMonthandweek(todoDataRecord.getMonthandweek());
        moodDataRecordAO.setMonthandyear(todoDataRecord.getMonthandyear());
        moodDataRecordAO.setMooddescribe(todoDataRecord.getMooddescribe());
        moodDataRecordAO.setMoodffheight(todoDataRecord.getMoodffheight());
        moodDataRecordAO.setMoodid(todoDataRecord.getMoodid());
        moodDataRecordAO.setMoodimg("TODOCONTENT");
        moodDataRecordAO.setMoodnowtime(todoDataRecord.getMoodnowtime());
        moodDataRecordAO.setMoodreserve1(todoDataRecord.getMoodreserve1());
        moodDataRecordAO.setMoodreserve2(todoDataRecord.getMoodreserve2());
        moodDataRecordAO.setMoodreserve3(todoDataRecord.getMoodreserve3());
        moodDataRecordAO.setMoodreserve4(todoDataRecord.getMoodreserve4());
        moodDataRecordAO.setMoodreserve5(todoDataRecord.getMoodreserve5());
        moodDataRecordAO.setDate(todoDataRecord.getDate());
        moodDataRecordAO.setRepeatContent(todoDataRecord.getRepeatContent());
        moodDataRecordAO.setTaskStatus(todoDataRecord.getTaskStatus());
        moodDataRecordAO.setTaskMode(todoDataRecord.getTaskMode());
        moodDataRecordAO.setCurrentRepeatPosition(todoDataRecord.getCurrentRepeatPosition());
        moodDataRecordAO.setAddTaskTime(todoDataRecord.getAddTaskTime());
        moodDataRecordAO.setRepeatDate(todoDataRecord.getRepeatDate());

        moodDataRecordAO.setRe1(todoDataRecord.getRe1());
        moodDataRecordAO.setRe2(todoDataRecord.getRe2());
        moodDataRecordAO.setRe3(todoDataRecord.getRe3());
        moodDataRecordAO.setRe4(todoDataRecord.getRe4());
        moodDataRecordAO.setRe5(todoDataRecord.getRe5());

        moodDataRecordAO.setSubTag(todoDataRecord.getSubTag());
        return moodDataRecordAO;
    }

    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(SleepDataRecord sleepDataRecord) {
        MoodDataRecordALL moodDataRecordAL = new MoodDataRecordALL();


        moodDataRecordAL.setId(sleepDataRecord.getId());
        moodDataRecordAL.setAddnewtime(sleepDataRecord.getAddnewtime());
        moodDataRecordAL.setImgInfoModels(sleepDataRecord.getImgInfoModels());
        moodDataRecordAL.setModifytime("SLEEP");
        moodDataRecordAL.setMonthandweek(sleepDataRecord.getMonthandweek());
        moodDataRecordAL.setMonthandyear(sleepDataRecord.getMonthandyear());
        moodDataRecordAL.setMooddescribe(sleepDataRecord.getMooddescribe());
        moodDataRecordAL.setMoodffheight(sleepDataRecord.getMoodffheight());
        moodDataRecordAL.setMoodid(sleepDataRecord.getMoodid());
        moodDataRecordAL.setMoodimg(sleepDataRecord.getMoodimg());
        moodDataRecordAL.setMoodnowtime(sleepDataRecord.getMoodnowtime());
        moodDataRecordAL.setMoodreserve1(sleepDataRecord.getMoodreserve1());
        moodDataRecordAL.setMoodreserve2(sleepDataRecord.getMoodreserve2());
        moodDataRecordAL.setMoodreserve3(sleepDataRecord.getMoodreserve3());
        moodDataRecordAL.setMoodreserve4(sleepDataRecord.getMoodreserve4());
        moodDataRecordAL.setMoodreserve5(sleepDataRecord.getMoodreserve5());
        moodDataRecordAL.setDate(sleepDataRecord.getDate());
        return moodDataRecordAL;
    }

    /**
     * Combines the given date (yyyy-MM-dd) with the current time of day and returns it in milliseconds.
     */
    public static long getStringToDate(String dateStr) {
        Calendar scheduleCa = Calendar.getInstance();
        // Hour and minute go in without zero padding; SimpleDateFormat still parses single digits
        // for HH and mm. Example: "2025-03-05" at 9:07:03 becomes "2025-03-05 9:7:03".
        int house = scheduleCa.get(Calendar.HOUR_OF_DAY);
        int min = scheduleCa.get(Calendar.MINUTE);
        int ss = scheduleCa.get(Calendar.SECOND);
        String nn = String.valueOf(ss);
        nn = ss < 10 ? "0" + nn : nn;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStuImg = dateStr + " " + house + ":" + min + ":" + nn.replaceAll("010", "10");
        // If the string does not parse, this present-time Date is what gets returned.
        Date date = new Date();
        try {
            date = formatter.parse(timeStuImg);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Returns local midnight at the start of today, in milliseconds.
     */
    private long getStartOfDayInMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
