/*
 * Builds a paged mood calendar. A worker thread reads every mood through the DAO, then the handler
 * groups the moods by "yyyy-MM-dd" date and builds one MonthItem per month, from September 2021
 * through the current month with the newest first. Those months go to a horizontal ViewPager2, and
 * each page is a five-column grid driven by a DayGridAdapter that shows each day's icon and count.
 * Page changes and day taps drive the shared CalendarController and post DateSelectedEvent objects
 * on EventBus. A MoodNoticeEvent with message "addnew" repeats the whole load, and the moods field
 * is the state shared by the loader thread, the handler and every listener.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.dao.AppDataBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.MoodDao;

import model.DateSelectedEvent;
import model.Mood;
import model.MoodNoticeEvent;

import controller.CalendarController;

public class DateCalenderFragmentNewcopy extends Fragment {
    /**
     * Set in onCreateView before the first load; loadMoods depends on it being set.
     */
    public MoodDao moodDao;

    public View rootView;

    /**
     * Replaced as a whole by each load on the worker thread, then read by the handler and by the
     * page and click listeners. It stays null until the first load finishes, and indexes into this
     * list are what CalendarController.scrollToPosition receives.
     */
    public List<Mood> moods;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (!moods.isEmpty()) {
                moods.get(0).getId();
                moods.get(moods.size() - 1).getId();
            }
            // Keyed by date, so several moods on one day collapse to one entry; only the set of
            // distinct dates is used below.
            Map<String, Mood> map = new HashMap<>();
            for (int i = 0; i < moods.size(); i++) {
                map.put(moods.get(i).getDate(), moods.get(i));
            }
            Map<String, String> result = new HashMap<>();
            // count the moods recorded on each date
            for (Map.Entry<String, Mood> entry : map.entrySet()) {
                // Counts the moods that share this date, so three moods dated 2021-10-05 store "3"
                // under that key. Dates with no mood get no entry, which leaves DayItem.count
                // null.
                int count = 0;
                for (Mood mood : moods) {
                    if (mood.getDate().equals(entry.getValue().getDate())) {
                        count++;
                    }
                }
                result.put(entry.getValue().getDate(), String.valueOf(count));
            }

            Calendar date = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String now = formatter.format(date.getTime());


            // Months come back newest first: with today in November 2021 the list is 2021-11,
            // 2021-10, 2021-09, so page 0 is the current month.
            List<String> listMonth = listMonthsBetween("2021-09-01", formatter.format(date.getTime()));
            //initialize priceList
            List<List<String>> priceList = new ArrayList<>();

            for (int i = 0; i < listMonth.size(); i++) {
                // Each month string is "yyyy-MM", so characters 0-4 are the year and 5-7 the
                // month; "2021-10" becomes 2021 and 10.
                priceList.add(listDaysOfMonth(Integer.parseInt(listMonth.get(i).substring(0, 4)),
                    Integer.parseInt(listMonth.get(i).substring(5, 7))));
            }


            List<List<DayItem>> daysPerMonth = new ArrayList<>();

            // product the list
            for (int i = 0; i < priceList.size(); i++) {
                List<DayItem> day = new ArrayList<>();

                for (String pricePerMonth : priceList.get(i)) {
                    DayItem item = new DayItem();
                    // The last two characters of "yyyy-MM-dd" are the day, so "2021-10-07" gives
                    // 7.
                    String sub = pricePerMonth.substring(pricePerMonth.length() - 2);

                    item.setDay(Integer.valueOf(sub));

                    // When several moods share the date, the last one in list order sets the icon.
                    // getMoodIcon must hold an integer string, since parseInt throws
                    // NumberFormatException otherwise, and the number is later passed to
                    // setImageResource.
                    for (Mood mood : moods) {
                        if (mood.getDate().equals(pricePerMonth)) {
                            item.setMoodIcon(Integer.parseInt(mood.getMoodIcon()));
                        }
                    }
                    for (Map.Entry<String, String> entry : result.entrySet()) {
                        if (entry.getKey().equals(pricePerMonth)) {
                            item.setCount(entry.getValue());
                        }
                    }
                    item.setYear("2021");
                    day.add(item);
                }
                daysPerMonth.add(day);
            }

            List<MonthItem> monthItems = new ArrayList<>();

            for (int i = 0; i < daysPerMonth.size(); i++) {
                // After this loop currentMonth holds the last item built, which is the oldest
                // month.
                currentMonth = new MonthItem( listMonth.get(i), R.drawable.border_section,
                    daysPerMonth.get(i));
                monthItems.add(currentMonth);

            }
            // The pager is looked up again on every load, and a new adapter is attached and the page
            // callback replaced each time moods are reloaded.
            monthPager = rootView.findViewById(R.id.month_pager1);
            // Without this, each reload would add another callback, and a page change would run
            // showMonth and the scroll once per earlier load.
            if (pageCallback != null) {
                monthPager.unregisterOnPageChangeCallback(pageCallback);
            }

            MyAdapter adapter = new MyAdapter(getActivity(), monthItems);

            monthPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            monthPager.setAdapter(adapter);
            // 监控月份变化
            pageCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // The "yyyy-MM" label is matched as a substring of each mood date, so the
                    // scroll goes to the first mood in list order from that month. If the month
                    // has no mood, only showMonth runs.
                    calendarController.showMonth(monthItems.get(position).getMonth());
                    for (int i = 0; i < moods.size(); i++) {
                        if (moods.get(i).getDate().contains(monthItems.get(position).getMonth())) {
                            calendarController.scrollToPosition(i);
                            break;
                        }
                    }
                }
            };
            monthPager.registerOnPageChangeCallback(pageCallback);
        }
    };


    public int currentPosition;
    public MonthItem currentMonth;
    public ViewPager2 monthPager;
    private ViewPager2.OnPageChangeCallback pageCallback;

    /**
     * Returns every "yyyy-MM" from the start month through the end month inclusive, newest first.
     * Both arguments are parsed with a "yyyy-MM" pattern, so any day part is ignored.
     */
    public static List<String> listMonthsBetween(String start, String end) {
        // --- OUTPUT ---
        // Value return List of String of Month, 2014-03,2014-02,...,2013-12
        List<String> listMonth = new ArrayList<>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            Calendar gcStart = Calendar.getInstance();
            Calendar gcLast = Calendar.getInstance();
            gcStart.setTime(sdf.parse(start));
            gcStart.set(gcStart.get(Calendar.YEAR), gcStart.get(Calendar.MONTH), 1);
            gcLast.setTime(sdf.parse(end));
            // The start is pinned to day 1 and the end to day 2, so the end month's first day
            // still falls before the limit and is included. For 2021-09 to 2021-11 the loop adds
            // 09, 10 and 11, then stops at 2021-12-01.
            gcLast.set(gcLast.get(Calendar.YEAR), gcLast.get(Calendar.MONTH), 2);

            Calendar date = gcStart;

            while (date.before(gcLast)) {
                listMonth.add(sdf.format(date.getTime()));
                date.add(Calendar.MONTH, 1);
            }
        } catch (ParseException e) {
            // On a parse failure the trace is printed and the list of months gathered so far is
            // still returned.
            e.printStackTrace();
        }

        Collections.reverse(listMonth);
        return listMonth;
    }

    /**
     * Sticky, so the last posted MoodNoticeEvent is also delivered as soon as register runs in
     * onCreateView; it is handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getMoodNoticeImg(MoodNoticeEvent evemt) {
        if (evemt.getMessage().equals("addnew")) {
            loadMoods();
        }

    }

    /**
     * month is 1-based. The method returns one "yyyy-MM-dd" string per day, so (2024, 2) gives 29
     * strings ending with "2024-02-29".
     */
    public List<String> listDaysOfMonth(int year, int month) {
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd"); //年月日
        List<String> list = new ArrayList<>(32);//用于存放当月第n天的字符串
        Calendar ca = Calendar.getInstance(); //当前日期
        // clear drops the current time fields, so day 1 starts at midnight instead of taking on
        // the current hour.
        ca.clear();
        ca.set(Calendar.YEAR, year); // 年
        ca.set(Calendar.MONTH, month - 1); // 月
        ca.set(Calendar.DATE, 1);
        int day = ca.getActualMaximum(Calendar.DATE);//得到月最大天数
        for (int i = 1; i <= day; i++) {
            String dataCount = bartDateFormat.format(ca.getTime());
            list.add(dataCount);
            ca.add(Calendar.DATE, 1);//日期加一
        }
        return list;
    }

    public CalendarController calendarController;
    public DayGridAdapter dayAdapter;

    public final void loadMoods() {
        // The DAO query runs off the main thread. The message is only a signal, and the data
        // itself travels through the moods field.
        new Thread(new Runnable() {

            @Override
            public void run() {
                moods = moodDao.getAll();
                Message msg = Message.obtain();
                msg.setData(new Bundle());
                handler.sendMessage(msg);
            }
        }).start();
    }

    public DateCalenderFragmentNewcopy() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.adapter_pager, container, false);
        calendarController = CalendarController.getInstance(getContext());
        // The guard stops a re-created view from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        moodDao = AppDataBase.getInstance(getContext()).moodDao();
        loadMoods();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onCreateView, so no events are delivered while the view is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    public GridLayoutManager gridLayoutManager;

    /**
     * One grid cell: a null count means no mood on that day, and a moodIcon of 0 means no icon.
     */
    public class DayItem {
        public Integer day;
        public int moodIcon;

        public String count;

        public String getCount() {
            return count;
        }

        public Integer getDay() {
            return day;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setYear(String year) {
        }

        public void setDay(Integer day) {
            this.day = day;
        }

        public void setMoodIcon(int moodIcon) {
            this.moodIcon = moodIcon;
        }
    }

    /**
     * One pager page: a "yyyy-MM" label and its day cells in calendar order, so index i is day
     * i+1.
     */
    public static class MonthItem {
        public String month;
        public List<DayItem> days;

        public MonthItem(String month, int imageResId, List<DayItem> days) {
            this.month = month;
            this.days = days;
        }

        public List<DayItem> getDays() {
            return days;
        }

        public String getMonth() {
            return month;
        }
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        public List<MonthItem> months = new ArrayList<>();
        public Context context;

        public MyAdapter(Context context, List<MonthItem> months) {
            this.context = context;
            this.months = months;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.items_month, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            List<DayItem> days = months.get(position).getDays();
            // currentPosition, gridLayoutManager and dayAdapter are fragment fields, so they hold
            // whichever page was bound most recently.
            currentPosition = position;
            holder.monthTitle.setText(months.get(position).getMonth());

            gridLayoutManager = new GridLayoutManager(getActivity(), 5);
            holder.dayRecycler.setLayoutManager(gridLayoutManager);
            dayAdapter = new DayGridAdapter();
            holder.dayRecycler.setAdapter(dayAdapter);
            // This works only because dayAdapter was assigned just above; refreshDays writes
            // through the fragment field, not through this holder.
            refreshDays(days, months.get(currentPosition).getMonth());

            dayAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position2) {
                    // position 9 gives "010" here, which is trimmed back to "10"
                    String po2 = position2 < 10 ? "0" + (position2 + 1) : String.valueOf((position2 + 1));
                    // position2 is a 0-based index and the day number is position2+1, so index 0
                    // gives "yyyy-MM-01".
                    String selectDate =
                        months.get(position).getMonth() + "-" + po2.replaceAll("010", "10");

                    // A non-null count means the day has moods, so the code scrolls to the first
                    // one and posts the plain date. Otherwise it posts the date prefixed with
                    // "addnewmood".
                    if (days.get(position2).getCount() != null) {
                        for (int i = 0; i < moods.size(); i++) {
                            if (moods.get(i).getDate().equals(selectDate)) {
                                calendarController.scrollToPosition(i);
                                break;
                            }
                        }

                        EventBus.getDefault().post(new DateSelectedEvent(String.valueOf(selectDate)));
                    } else {

                        EventBus.getDefault().post(new DateSelectedEvent(String.valueOf("addnewmood" + selectDate)));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return months.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView monthTitle;
            public RecyclerView dayRecycler;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                monthTitle = itemView.findViewById(R.id.monthTitle);
                dayRecycler = itemView.findViewById(R.id.dayRecyclerView);
            }
        }

        // refresh day view
        public void refreshDays(List<DayItem> day, String months) {
            dayAdapter.setDays(day, months);
        }
    }

    /**
     * Grid of day cells for one month; setDays replaces the days list as a whole.
     */
    public class DayGridAdapter extends RecyclerView.Adapter<DayGridAdapter.DayViewHolder> {
        public OnItemClickListener itemClickListener;
        public List<DayItem> days = new ArrayList<>();

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
            // With no icon the image is cleared, so a recycled cell does not show an earlier
            // day's icon.
            if (days.get(position).moodIcon != 0)
                holder.moodImage.setImageResource(days.get(position).moodIcon);
            else
                holder.moodImage.setImageDrawable(null);
            // Days with moods hide the day number and show the count badge only when the count is
            // above one. Days without moods show the number on the badge background.
            if (days.get(position).getCount() != null) {
                String text = days.get(position).getCount() + "";
                if (!text.equals("1")) {
                    holder.countText.setText(text);
                    holder.countText.setBackgroundResource(R.drawable.ic_bg9);
                } else {
                    holder.countText.setText("");
                    holder.countText.setBackgroundResource(0);
                }
                holder.dateText.setText("");
                holder.cellBackground.setBackgroundResource(0);
            } else {
                holder.dateText.setText(days.get(position).getDay() + "");
                holder.countText.setText("");
                holder.countText.setBackgroundResource(0);
                holder.cellBackground.setBackgroundResource(R.drawable.ic_bg9);
            }

            //onclick of day
            holder.cellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        String checkNull = days.get(position).getCount() + "";
                        if (!checkNull.equals("")) {
                            itemClickListener.onItemClick(holder.cellView, position);
                        }
                    }
                }
            });
        }

        @NonNull
        @Override
        public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.items_date, parent, false);

            return new DayViewHolder(view);
        }

        public void setDays(List<DayItem> days, String columns) {
            this.days = days;
            // Every cell is redrawn because the whole list is swapped.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return (days == null) ? 0 : days.size();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.itemClickListener = onItemClickListener;
        }

        public class DayViewHolder extends RecyclerView.ViewHolder {
            public ImageView moodImage;
            public TextView dateText;
            public TextView countText;

            public View cellView;
            public RelativeLayout cellBackground;

            public DayViewHolder(View itemView) {
                super(itemView);
                cellView = itemView;
                dateText = (TextView) itemView.findViewById(R.id.date_text);
                moodImage = (ImageView) itemView.findViewById(R.id.mood_image);
                countText = (TextView) itemView.findViewById(R.id.count_text);
                cellBackground = (RelativeLayout) itemView.findViewById(R.id.cell_bg);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
