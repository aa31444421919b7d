/*
 * Shows one month, or in single-row mode one week, as a seven-column calendar and lets the user
 * tick dates for quick sync. onCreateView calls genareteListCA, which builds the padded day list
 * for the month of dateIndex with getMonthFullDayCa. It then calls initCalendar, which rebuilds
 * both adapters and all listeners, and showImageItem, which feeds the adapter. Every navigation
 * click moves the shared dateIndex and runs genareteListCA again. Clicking a day toggles its date
 * in positionList, updates the quick_syn text and saves the list as JSON in the preferences, so
 * the selection is restored next time.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Repeatragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Repeatragment extends Fragment {


    /**
     * Root view inflated in onCreateView; initCalendar looks up the week row, paging buttons and
     * quick_syn through it, so it must be set before genareteListCA first runs.
     */
    View view;
    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Replaced by a fresh instance on every initCalendar call, so it always refers to the adapter
     * currently attached to calendar_rv.
     */
    private caAdapter caadapter;         // 适配器
    LinearLayout calendar_list;
    // preference配置文件
    SharedPreferencesUtil preferences;
    // 周同步显示的开头日
    int setWeek = 0;
    // 多行显示的recycleView
    RecyclerView calendar_rv;
    // 星期标题的recycleView
    RecyclerView week_rv;
    // 当前calendar的list
    private List<calender> calenderList = new ArrayList<calender>();
    // 转到标题的月日期
    String dateIndex;
    // 快速同步文字
    TextView quick_syn;
    /**
     * Dates in yyyy-MM-dd form that the user has ticked; restored from the preferences JSON in
     * initCalendar, toggled by day clicks, and matched by onBindViewHolder to draw the selected
     * background.
     */
    List<String> positionList = new ArrayList<>();
    /**
     * Any generated day whose date string equals an entry here gets its imgid set to that date in
     * genareteListCA.
     */
    List<String> dateCaList = new ArrayList<>();
    //转到按钮
    TextView titleDate;
    //视图模式
    String viewMode = "多行视图";

    /**
     * Read the field at call time, so the click listener maps a position against the list that the
     * latest showImageItem call filled.
     */
    private static List<calender> getCalenderList(Repeatragment repeatragment) {
        return repeatragment.calenderList;
    }
    private static caAdapter getCaAdapter(Repeatragment repeatragment) {
        return repeatragment.caadapter;
    }

    public Repeatragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment reapeatFragment.
     */
    public static Repeatragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle so onCreate can read them back again after the fragment is
        // recreated.
        Repeatragment fragment = new Repeatragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


        // setWeek is read only here, so the week-start offset used by the grid padding, the week
        // selection and the header stays fixed for this fragment instance.
        preferences = SharedPreferencesUtil.getInstance(getContext());
        setWeek = preferences.getWeekSettingPosition();
        // dateIndex is the anchor for everything shown: the month built, the title text, the week
        // picked in single-row mode and the text colour of days.
        dateIndex = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.UK).format(new Date());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views looked up below are used by genareteListCA through initCalendar, so the
        // lookups must come before the call that follows.
        view = inflater.inflate(R.layout.fragment_reapeatragment, container, false);

        calendar_rv = (RecyclerView) view.findViewById(R.id.calendar_rv);
        calendar_list = (LinearLayout) view.findViewById(R.id.calendar_list);
        titleDate = (TextView) view.findViewById(R.id.monthandyear);

        // Builds and shows the month containing today, since dateIndex was set to today in
        // onCreate.
        genareteListCA(dateIndex);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    // --------------------------------------------
    //                 逻辑代码
    // --------------------------------------------


    /**
     * @Description 生成展示的日历
     * @Param [dateCa]
     * @return java.util.List<java.util.List<com.dalbelia.moodbar.fragment.Repeatragment.calender>>
     */
    private List<List<calender>> genareteListCA(String dateCa) {
        Calendar calendar = Calendar.getInstance();
        // 获取系统的日期
        SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.UK);
        String today = formate.format(calendar.getTime());

        // Passing the same date twice yields one month; for example "2024-05-17" gives
        // ["2024-05"].
        List<String> months = getMonthBetweenCa(dateCa, dateCa);
        List<List<String>> alldays = new ArrayList<List<String>>();
        for (int i = 0; i < months.size(); i++) {
            // Splits "yyyy-MM" into year 2024 and a 1-based month 5, which getMonthFullDayCa
            // expects.
            alldays.add(getMonthFullDayCa(Integer.parseInt(months.get(i).substring(0, 4)), Integer.parseInt(months.get(i).substring(5))));
        }

        List<List<calender>> monthCalendar = new ArrayList<List<calender>>();

        for (int i = 0; i < alldays.size(); i++) {

            // Local list per month; the field of the same name is refilled later by showImageItem,
            // not here.
            List<calender> calenderList = new ArrayList<calender>();
            for (String day : alldays.get(i)) {
                calender cl = new calender();
                cl.setDate(day);
                // Stops at the first match, so duplicates in dateCaList have no extra effect.
                for (int n = 0; n < dateCaList.size(); n++) {
                    if (dateCaList.get(n).equals(day)) {
                        cl.setImgid(day);
                        break;
                    }
                }

                // monthandyear receives the full yyyy-MM-dd string, the same value as date.
                cl.setMonthandyear(day);

                calenderList.add(cl);
            }

            monthCalendar.add(calenderList);

        }

        // Must run before showImageItem, because that method writes into the caadapter created
        // here; it also re-attaches every click listener on each rebuild.
        initCalendar();

        // Only the first month is shown; with equal bounds there is exactly one.
        showImageItem(monthCalendar.get(0));

        titleDate.setText(dateIndex.substring(0, 7));

        return monthCalendar;
    }


    /**
     * @Description 返回两个日期之间的月份列表（倒序）
     * @Param [minDate, maxDate]
     * @return java.util.List<java.lang.String>
     */
    private static List<String> getMonthBetweenCa(String minDate, String maxDate) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            // Parsing "2024-05-17" with this pattern reads only the leading "2024-05" and ignores
            // the rest, giving May 1.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            Calendar min = Calendar.getInstance();
            Calendar max = Calendar.getInstance();

            min.setTime(sdf.parse(minDate));
            min.set(min.get(Calendar.YEAR), min.get(Calendar.MONTH), 1);

            max.setTime(sdf.parse(maxDate));
            // The upper bound is day 2 of the max month, so the loop still emits that month: min
            // May 1 is before May 2, so "2024-05" is added, then min becomes June 1 and the loop
            // ends.
            max.set(max.get(Calendar.YEAR), max.get(Calendar.MONTH), 2);

            while (min.before(max)) {
                result.add(sdf.format(min.getTime()));
                min.add(Calendar.MONTH, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 翻转日期列表
        Collections.reverse(result);
        return result;
    }


    /**
     * @Description 初始化calendar RecycleView配置
     * @Param []
     * @return void
     */
    private void initCalendar() {
        // 星期标题列表
        List groupList = new ArrayList();

        // 角标换算: (startWeek + position) % 7
        int settingPosition = preferences.getWeekSettingPosition();
        // 生成新的渲染列表
        for (int i = 7; i > 0; i--) {
            // The loop adds values from i = 7 down to 1, so the list is 0,6,5,4,3,2,1. WeekAdapter
            // shifts it by setWeek; with setWeek 0 that gives the labels Monday, Tuesday … Sunday.
            groupList.add(i % 7);
        }

        // 恢复上次操作
        if (preferences.getRepeatContent().length() > 1) {
            // The stored JSON array of date strings replaces positionList; content of length one
            // or less is ignored and the list is kept.
            positionList = JSON.parseArray(preferences.getRepeatContent()).toJavaList(String.class);

        }

        // The header gets the values 0,6,5,4,3,2,1, and WeekAdapter turns each into a label using
        // setWeek.
        WeekAdapter groupAdapter = new WeekAdapter(groupList);
        //创建布局管理
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 7);

        //盛放所有周的RecycleView
        week_rv = (RecyclerView) view.findViewById(R.id.week_rv);

        //设置布局管理器
        week_rv.setLayoutManager(layoutManager);
        //设置Adapter
        week_rv.setAdapter(groupAdapter);


        // 控制calendar
        final GridLayoutManager layoutManagerIn = new GridLayoutManager(getContext(), 7);
        // Seven columns, so each row of the padded day list is one week.
        calendar_rv.setLayoutManager(layoutManagerIn);
        //设置Adapter
        caadapter = new caAdapter();
        // A new adapter is attached on every rebuild; showImageItem then fills it before the next
        // layout pass.
        calendar_rv.setAdapter(caadapter);

        // calendar的点击监听事件
        caadapter.setOnItemClickListener(new MoodShowFragment.OnItemClickListenerCa() {
            @Override
            public void onItemClick(View view, int position, int count) {

                // 当前点击日期内容
                dateIndex = calender.dateOf(getCalenderList(Repeatragment.this).get(position));
                // 判断当前位置有无存在
                int marked = 0;
                // Counts how many stored entries equal the clicked date; any count above zero
                // means the day is already ticked.
                for (int i = 0; i < positionList.size(); i++) {
                    if (positionList.get(i).equals(calender.dateOf(getCalenderList(Repeatragment.this).get(position)))) {
                        marked++;
                    }
                }

                // 判断是否勾选
                if (marked != 0) {
                    // Removes only the first equal entry and stops, keeping indices valid during
                    // the loop.
                    for (int i = 0; i < positionList.size(); i++) {
                        if (positionList.get(i).equals(calender.dateOf(getCalenderList(Repeatragment.this).get(position)))) {
                            // 移除相同的那一位
                            positionList.remove(i);
                            break;
                        }
                    }
                } else {    // 不存在相同日期天，添加
                    positionList.add(calender.dateOf(getCalenderList(Repeatragment.this).get(position)));
                }

                // 生成提示
                StringBuilder sb = new StringBuilder();
                // Each entry adds month without a leading zero, "月", two-digit day and a
                // full-width comma; "2024-05-07" gives "5月07，".
                for (String s : positionList) {
                    sb.append(Integer.parseInt(s.substring(5, 7)));
                    sb.append("月");
                    sb.append(s.substring(8, 10));
                    sb.append("，");
                }

                String syn = "快速同步到  " + sb.toString();
                // Drops the last character: the trailing comma, or with an empty list the second
                // of the two spaces after the label.
                quick_syn.setText(syn.substring(0, syn.length() - 1));

                // 保存复制内容
                String json = JSON.toJSONString(positionList);
                // Saved on every toggle, so the selection survives the fragment being recreated.
                preferences.setRepeatContent(json);


                // 时间分割
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(sdf.parse(dateIndex));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Re-attaching the same adapter makes the grid rebind, so the selected background
                // and colours reflect the new state.
                calendar_rv.setAdapter(getCaAdapter(Repeatragment.this));


            }
        });

        // 前后翻页按钮
        final View llCalendar = (ImageView) view.findViewById(R.id.pre_ca_left);
        // pre_ca_left steps back and af_ca_right steps forward; both recompute dateIndex and
        // rebuild the whole calendar.
        final View llCalendarLeft = (ImageView) view.findViewById(R.id.af_ca_right);


        // 查询今日
        TextView todayView = (TextView) view.findViewById(R.id.viewToday);
        // Resets dateIndex to today and rebuilds the month containing it.
        todayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取系统的日期
                SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.UK);
                String today = formate.format(new Date());
                dateIndex = today;

                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dateIndex));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                titleDate.setText(dateIndex.substring(0, 7));
                // 显示今日日历
                genareteListCA(dateIndex);
            }
        });

        // calendar向前翻页
        llCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                try {
                    // Steps back seven days in single-row mode, otherwise one month; Calendar
                    // clamps the day, so March 31 goes back to the last day of February.
                    c.setTime(sdf.parse(dateIndex));

                    if (viewMode.equals("单行视图")){
                        c.add(Calendar.DATE, -7);
                    }
                    else{
                        c.add(Calendar.MONTH, -1);
                    }

                    Date date1 = c.getTime();
                    String startDate = sdf.format(date1);

                    dateIndex = startDate;

                    titleDate.setText(dateIndex.substring(0, 7));
                    // Rebuilding also runs initCalendar again, replacing the adapter and these
                    // listeners.
                    genareteListCA(dateIndex);

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }


            }
        });


        // calendar向后翻页
        llCalendarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                try {
                    // Mirror of the previous-page handler: forward seven days or one month, with
                    // the same day clamping (January 31 becomes the last day of February).
                    c.setTime(sdf.parse(dateIndex));

                    if (viewMode.equals("单行视图")){
                        c.add(Calendar.DATE, 7);
                    }
                    else{
                        c.add(Calendar.MONTH, 1);
                    }

                    Date date1 = c.getTime();
                    String startDate = sdf.format(date1);

                    dateIndex = startDate;
                    titleDate.setText(dateIndex.substring(0, 7));
                    // 显示翻页后的日历
                    genareteListCA(dateIndex);

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

            }
        });

        titleDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Assigned at the end of setup; the day click listener reads it only later, when a day is
        // tapped.
        quick_syn = (TextView) view.findViewById(R.id.quick_syn);

    }


    /**
     * @Description 返回日期对应的星期
     * @Param [date]
     * @return java.lang.String
     */
    public String dateToWeekCa(Date date) {
        // Indexed by Calendar.DAY_OF_WEEK minus one, where Sunday is 1, so Sunday maps to 0 and
        // Saturday to 6.
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        try {
            cal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 to 7, so w stays within 0 to 6.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        if (w < 0)
            w = 0;

        return weekDays[w];
    }


    /**
     * @Description 返回整月的日期列表，首尾补齐整周
     * @Param [year, month]
     * @return java.util.List<java.lang.String>
     */
    public List<String> getMonthFullDayCa(int year, int month) {
        // Returns the month's dates in yyyy-MM-dd, preceded by the trailing days of the previous
        // month and followed by leading days of the next month so the grid starts and ends on full
        // weeks; month is 1-based.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Calendar cal = Calendar.getInstance();
        List<String> monthDays = new ArrayList<String>();
        Date startTime = new Date();
        Date endTime = new Date();
        int startWeek = 0;
        int endWeek = 0;
        String sm;
        // Pads to two digits so the parsed string has the form 2024-05-01.
        if (month < 10) {
            sm = "0" + month;
        } else {
            sm = String.valueOf(month);
        }
        try {
            // 头月
            startTime = f.parse(year + "-" + sm.replaceAll("-010", "10") + "-" + "" + "" + "01");
            String t = dateToWeekCa(startTime);


            // 后月
            Calendar cal2 = Calendar.getInstance();
            cal2.set(Calendar.YEAR, year);
            cal2.set(Calendar.MONTH, month - 1);
            // 避免当前日超出目标月天数时进位到下个月
            cal2.set(Calendar.DAY_OF_MONTH, 1);
            // Day is set to 1 first so the month field cannot roll over; getActualMaximum then
            // gives 28 to 31.
            int day2 = cal2.getActualMaximum(Calendar.DATE);

            String s2;
            if (day2 < 10) {
                s2 = "0" + day2;
            } else {
                s2 = String.valueOf(day2);
            }
            endTime = f.parse(year + "-" + sm + "-" + s2.replaceAll("-010", "10"));


            String endDate = dateToWeekCa(endTime);


            // Number of cells before the 1st in a seven-column row; with setWeek 0, a month
            // starting on a Wednesday gets 2 leading days.
            switch (t) {
                case "星期一":
                    startWeek = setWeek % 7;
                    break;
                case "星期二":
                    startWeek = (setWeek + 1) % 7;
                    break;
                case "星期三":
                    startWeek = (setWeek + 2) % 7;
                    break;
                case "星期四":
                    startWeek = (setWeek + 3) % 7;
                    break;
                case "星期五":
                    startWeek = (setWeek + 4) % 7;
                    break;
                case "星期六":
                    startWeek = (setWeek + 5) % 7;
                    break;
                case "星期日":
                    startWeek = (setWeek + 6) % 7;
                    break;

            }

            int sWeek = 0;
            int aWeek = 0;

            // 规定一周开始日
            switch (preferences.getWeekSettingLastPosition()) {
                case 0://周日
                    sWeek = 6;
                    break;
                case 2://周一
                    sWeek = 1;
                    break;
                case 3://周二
                    sWeek = 2;
                    break;
                case 4://周三
                    sWeek = 3;
                    break;
                case 5://周四
                    sWeek = 4;
                    break;
                case 6://周五
                    sWeek = 5;
                    break;
            }

            // Cells after the last day; with sWeek 0, a month ending on a Thursday gives 3, adding
            // Friday, Saturday and Sunday of the next month.
            switch (endDate) {
                case "星期一":
                    aWeek = (sWeek + 6) % 7;
                    break;
                case "星期二":
                    aWeek = (sWeek + 5) % 7;
                    break;
                case "星期三":
                    aWeek = (sWeek + 4) % 7;
                    break;
                case "星期四":
                    aWeek = (sWeek + 3) % 7;
                    break;
                case "星期五":
                    aWeek = (sWeek + 2) % 7;
                    break;
                case "星期六":
                    aWeek = (sWeek + 1) % 7;
                    break;
                case "星期日":
                    aWeek = (sWeek) % 7;
                    break;

            }
            endWeek = aWeek;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 前月，获取当日的startWeek角标

        for (int i = 1; i <= startWeek; i++) {
            Calendar aa = Calendar.getInstance();
            aa.setTime(startTime);
            // Lenient Calendar rolls day offsets into the previous month: with startWeek 2, i=1
            // gives day -1 and i=2 gives day 0, the last two days before the 1st, in ascending
            // order.
            aa.set(Calendar.DATE, aa.get(Calendar.DATE) - startWeek + i - 1);
            monthDays.add(f.format(aa.getTime()));
        }


        /// 为了使当前月循环
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);//从一号开始
        int c = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Adds each day of the month from the 1st, one day per step.
        for (int i = 1; i <= c; i++) {
            monthDays.add(f.format(cal.getTime()));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }


        // 后月
        Log.i("endWeek", "" + endWeek);

        // Adds endWeek days after the month's last day; endWeek stays 0 if parsing failed.
        for (int i = 1; i <= endWeek; i++) {
            Calendar aa = Calendar.getInstance();
            aa.setTime(endTime);
            aa.set(Calendar.DATE, aa.get(Calendar.DATE) + i);
            monthDays.add(f.format(aa.getTime()));
        }


        return monthDays;
    }

    /**
     * One grid cell. date holds yyyy-MM-dd, and genareteListCA also copies it into monthandyear;
     * imgid is set only for dates found in dateCaList, and count stays null unless setCount is
     * called.
     */
    public class calender {
        private String date;
        private String monthandyear;
        String imgid;
        String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getMonthandyear() {
            return monthandyear;
        }

        public void setMonthandyear(String monthandyear) {
            this.monthandyear = monthandyear;
        }


        public String getImgid() {
            return imgid;
        }

        public void setImgid(String imgid) {
            this.imgid = imgid;
        }


        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Static accessor used by the adapter and the click listener to read a cell's date.
         */
        public static String dateOf(calender c) {
            return c.date;
        }
    }

    /**
     * Chooses what the grid shows. In single-row mode it shows the seven dates of dateIndex's row
     * that appear in the given month list; otherwise it shows the whole list. It mirrors the
     * result into calenderList, which the click listener uses to map positions.
     */
    public void showImageItem(List<calender> mounthList) {

        // 当前周的日期列表
        List<String> weekcaList = new ArrayList<>();

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Calendar afCal = Calendar.getInstance();
        Calendar beforeCal = Calendar.getInstance();


        try {
            afCal.setTime(f.parse(dateIndex));
            beforeCal.setTime(f.parse(dateIndex));

            int startWeek = 0;
            String t = dateToWeekCa(afCal.getTime());
            // Same offset rule as the month padding: the number of cells before dateIndex in its
            // row, so the week picked lines up with a grid row.
            switch (t) {

                case "星期一":
                    startWeek = setWeek % 7;
                    break;
                case "星期二":
                    startWeek = (setWeek + 1) % 7;
                    break;
                case "星期三":
                    startWeek = (setWeek + 2) % 7;
                    break;
                case "星期四":
                    startWeek = (setWeek + 3) % 7;
                    break;
                case "星期五":
                    startWeek = (setWeek + 4) % 7;
                    break;
                case "星期六":
                    startWeek = (setWeek + 5) % 7;
                    break;
                case "星期日":
                    startWeek = (setWeek + 6) % 7;
                    break;
            }


            // Walks back one day per step, so the earlier days are added in descending order
            // before dateIndex itself.
            for (int i = 1; i < startWeek + 1; i++) {
                // 对当日进行加运算，控制循环内减一天
                // 前半周计算

                beforeCal.add(Calendar.DATE, -1);
                weekcaList.add(f.format(beforeCal.getTime()));
            }

            weekcaList.add(dateIndex);

            // 后半周计算，默认第一位是+1
            for (int i = 1; i < 7 - startWeek; i++) {
                // Adds the 6 - startWeek following days, which completes seven dates.
                afCal.add(Calendar.DATE, 1);
                weekcaList.add(f.format(afCal.getTime()));
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Orders dates newest first, because b - a is positive when data2 is later; within one
        // week the gap is at most six days, about 518 million ms, which fits in an int.
        Collections.sort(weekcaList, new Comparator<String>() {
            @Override
            public int compare(String data1, String data2) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                long a = sdf.parse(data1, new ParsePosition(0)).getTime();
                long b = sdf.parse(data2, new ParsePosition(0)).getTime();

                if (a != b) {
                    return (int) (b - a);
                }
                return String.valueOf(a).compareTo(String.valueOf(b));
            }
        });


        // 循环整月
        List<calender> newmounthList = new ArrayList<calender>();
        // The output keeps mounthList's order, so the week appears in grid order whatever the
        // order of weekcaList; dates missing from mounthList are dropped.
        for (calender ca : mounthList) {
            for (String s : weekcaList) {
                if (s.equals(ca.getDate())) {
                    newmounthList.add(ca);
                }

            }
        }

        // calenderList is cleared and refilled so that a position in the click listener points at
        // the same cell the adapter shows.
        if (viewMode.equals("单行视图")) {
            this.calenderList.clear();
            caadapter.setData(newmounthList);
            this.calenderList.addAll(newmounthList);
        }
        else{
            this.calenderList.clear();
            caadapter.setData(mounthList);
            this.calenderList.addAll(mounthList);
        }


    }

    /**
     * @ClassName caAdapter
     * @Description RecycleView calendar组件，主要控制calendar的展示
     */
    public class caAdapter extends RecyclerView.Adapter<caAdapter.ViewHolder> {

        /**
         * Holds the list passed to setData by reference, not a copy.
         */
        private List<calender> iconlist = new ArrayList<calender>();
        /**
         * Set by initCalendar; a cell click is forwarded only when it is non-null.
         */
        private MoodShowFragment.OnItemClickListenerCa onItemClickListener;


        // 获取显示的iconlist
        private static List<calender> getIconList(caAdapter adapter) {
            return adapter.iconlist;
        }

        private static MoodShowFragment.OnItemClickListenerCa getOnItemClickListener(caAdapter adapter) {
            return adapter.onItemClickListener;
        }

        /**
         * Holds the views of one day cell: the day number, its outline, the container and the
         * corner badge.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView calender_name1;        // 日期的内容
            TextView calender_img1;         // 日期内容的显示轮廓
            RelativeLayout calender_theme_rl1;// 日期实型div
            TextView calender_count;        // 日期div的右上角标
            View myView;


            public ViewHolder(View view) {
                super(view);
                myView = view;
                //自定义控件
                calender_name1 = (TextView) view.findViewById(R.id.calender_name1);
                calender_img1 = (TextView) view.findViewById(R.id.calender_img1);
                calender_count = (TextView) view.findViewById(R.id.calender_count);
                calender_theme_rl1 = (RelativeLayout) view.findViewById(R.id.calender_theme_rl1);
            }
        }


        @Override
        public int getItemCount() {
            // Guards against setData being given null.
            if (iconlist == null) {
                return 0;
            }
            return iconlist.size();
        }


        /**
         * No notify call here; the data shows on the next layout or rebind, which initCalendar's
         * fresh setAdapter and the click listener's setAdapter provide.
         */
        public void setData(List<calender> lst) {
            this.iconlist = lst;
        }

        public void setOnItemClickListener(final MoodShowFragment.OnItemClickListenerCa onItemClickListener) {
            this.onItemClickListener = onItemClickListener;


        }


        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // 已选中同步的日期显示选中背景
            for (String s : positionList) {
                // Every stored date equal to this cell's date applies the selected background;
                // nothing here clears it for unselected cells.
                if (s.equals(calender.dateOf(iconlist.get(position)))) {
                    holder.calender_img1.setBackgroundResource(R.drawable.is_today);
                }

            }

            // 设置文字颜色
            if (iconlist.get(position).getDate().contains(dateIndex.substring(0, 7))) {
                // Reached when the cell's date contains dateIndex's year-month, so days of the
                // anchor month are dark; padding days are grey except in single-row mode.
                holder.calender_name1.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            } else {
                if (viewMode.equals("单行视图")){
                    holder.calender_name1.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                else{
                    holder.calender_name1.setTextColor(getResources().getColor(R.color.gray75));
                }
            }

            // 获取系统的日期
            SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd",java.util.Locale.UK);
            String today = formate.format(new Date());


            // Today's cell gets a highlight background; every other cell has its background
            // cleared, since holders are reused.
            if (iconlist.get(position).getDate().equals(today)) {
                holder.calender_name1.setBackgroundResource(R.drawable.date_bg);
            } else {
                holder.calender_name1.setBackgroundResource(0);
            }
            // The corner badge is always hidden here.
            holder.calender_count.setVisibility(View.GONE);


            // Takes the last two characters and drops a leading zero: "2024-05-07" shows "7",
            // "2024-05-17" shows "17".
            String s1 = iconlist.get(position).getDate().substring(iconlist.get(position).getDate().length() - 2);
            String day = "";
            if (s1.charAt(0) == '0') {
                day = s1.substring(1);
            } else {
                day = s1;
            }


            holder.calender_name1.setText(day);

            holder.myView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only calls the listener when one is set.
                    if (getOnItemClickListener(caAdapter.this) != null) {

                        // "" + a null count yields "null", which is non-empty, so only a count set
                        // to the empty string blocks the click.
                        if (!("" + getIconList(caAdapter.this).get(position).getCount()).isEmpty()) {
                            getOnItemClickListener(caAdapter.this).onItemClick(holder.myView, position, 0);
                        }
                    }

                }
            });
        }


        @NonNull
        @Override
        public caAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates each cell with the fragment's context.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.calendar_item_inner, parent, false);
            return new caAdapter.ViewHolder(view);
        }

    }


    /**
     * @Description 每周的日期数据大框关联控件
     */
    public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.ViewHolder>{
        /**
         * Scratch value written by each bind before it picks the label.
         */
        int startWeek = 0;
        private List<Integer> mFruitList;
        private MoodShowFragment.OnItemImgClickListener onItemImgClickListener;


        /**
         * Values come from initCalendar, one per column, 0 to 6.
         */
        public WeekAdapter(List<Integer> fruitList) {
            mFruitList = fruitList;
        }

        @Override
        public int getItemCount() {
            return mFruitList.size();
        }

        public MoodShowFragment.OnItemImgClickListener getOnItemImgClickListener() {
            return onItemImgClickListener;
        }

        public void setOnItemImgClickListener(MoodShowFragment.OnItemImgClickListener onItemImgClickListener) {
            this.onItemImgClickListener = onItemImgClickListener;
        }

        private static MoodShowFragment.OnItemImgClickListener getImgClickListener(WeekAdapter weekAdapter) {
            return weekAdapter.onItemImgClickListener;
        }


        @Override
        public WeekAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_week, parent, false);
            return new WeekAdapter.ViewHolder(view);
        }


        /**
         * Maps each column value v to (setWeek + v) % 7 and then to a label. With setWeek 0,
         * columns holding 0,6,5,4,3,2,1 give label codes 0,6,5,4,3,2,1, which read Monday to
         * Sunday; with setWeek 1 the row starts on Sunday.
         */
        @Override
        public void onBindViewHolder(WeekAdapter.ViewHolder holder, final int position) {
            // 当前日期读取
            switch (mFruitList.get(position)) {
                case 0:
                    startWeek = setWeek % 7;
                    break;
                case 1:
                    startWeek = (setWeek+1) % 7;
                    break;
                case 2:
                    startWeek = (setWeek+2) % 7;
                    break;
                case 3:
                    startWeek = (setWeek+3) % 7;
                    break;
                case 4:
                    startWeek = (setWeek+4) % 7;
                    break;
                case 5:
                    startWeek = (setWeek+5) % 7;
                    break;
                case 6:
                    startWeek = (setWeek+6) % 7;
                    break;
            }


            // Label codes run backwards through the week after Monday: 0 Monday, 1 Sunday, 2
            // Saturday, down to 6 Tuesday.
            switch (startWeek) {

                case 0:
                    holder.tag_group.setText(getResources().getString(R.string.Monday));
                    break;
                case 1:
                    holder.tag_group.setText(getResources().getString(R.string.Sunday));
                    break;
                case 2:
                    holder.tag_group.setText(getResources().getString(R.string.Saturday));
                    break;
                case 3:
                    holder.tag_group.setText(getResources().getString(R.string.Friday));
                    break;
                case 4:
                    holder.tag_group.setText(getResources().getString(R.string.Thursday));
                    break;
                case 5:
                    holder.tag_group.setText(getResources().getString(R.string.Wednesday));
                    break;
                case 6:
                    holder.tag_group.setText(getResources().getString(R.string.Tuesday));
                    break;
            }

            // 设置monthIcon的点击事件
            holder.fruit_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Logs the column and passes its index to the image-click listener, if one has
                    // been set.
                    Log.i("groupAdapter", String.valueOf(position));
                    if (getImgClickListener(WeekAdapter.this) != null) {

                        getImgClickListener(WeekAdapter.this).onItemImgClick(position);
                    }


                }
            });
        }

        /**
         * Holds the weekday label and its clickable container.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tag_group;
            RelativeLayout fruit_item_ll;


            public ViewHolder(View view) {
                super(view);
                tag_group = (TextView) view.findViewById(R.id.tag_group);
                fruit_item_ll=(RelativeLayout) view.findViewById(R.id.fruit_item_ll);
            }
        }
    }
}
