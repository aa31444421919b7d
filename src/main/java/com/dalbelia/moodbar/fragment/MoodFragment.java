/*
 * Shows one month of mood records as a vertical list with one row per day, each row holding a
 * four-column grid of that day's mood icons. The month comes from the selected date saved in
 * SharedPreferencesUtil. loadUI or loadUINOTICE reads every record through MoodDao on a worker
 * thread and keeps those whose timestamp falls in that month. The result goes to the main thread,
 * where handler groups it by day into monthDataModelLists and installs a new imgAdapter. Sticky
 * MoodNoticeEvent posts trigger that reload, and delayed runnables scroll the enclosing scroll
 * view to today's row. Tapping a day row calls MainActivity.addMood for that day, while tapping an
 * icon opens EditUpdateMoodBookActivity for that record.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodDataRecord;
import com.dalbelia.moodbar.model.MoodMonthDataModel;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.moodactivity.EditUpdateMoodBookActivity;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoodFragment extends Fragment {

    /**
     * Keys under which newInstance stores its two strings in the arguments Bundle; onCreate reads
     * them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    int themeStyle = 0;
    /**
     * 该变量用来存储当前查看的月份，可以查询该月份下的数据
     */
    String viewMonth;

    /**
     * One entry per day of viewMonth, in date order, each carrying that day's records; it is
     * rebuilt on the main thread by handler and read directly by imgAdapter, so an index here
     * equals an adapter position.
     */
    List<MoodMonthDataModel> monthDataModelLists = new ArrayList<>();

    /**
     * 该数据集合存储当前查看月份的数据
     */
    List<MoodDataRecord> moodDataRecordLists = new ArrayList<>();
    private RecyclerView rv_img;


    imgAdapter adapter;
    private String mParam1;
    private String mParam2;

    MoodDao moodDao;
    MainActivity parentActivity;
    protected SharedPreferencesUtil sp;
    /**
     * long类型当前天数的零点时间
     */
    long zeroTime;
    /**
     * Zero-based index of today's row in monthDataModelLists, used as the scroll target; loadUI
     * resets it to 0 and handler only overwrites it when today falls inside the viewed month.
     */
    int datePosition = 0;
    private View viewContent;
    /**
     * Shared formatter used by the handlers and the adapters; the worker threads build their own
     * because SimpleDateFormat is not thread-safe.
     */
    SimpleDateFormat dateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Last message received through MoodNoticeEvent; its starting value is one of the messages
     * that trigger a reload.
     */
    String selectImg = "addnewMonthTask";

    /**
     * 生成当月每天的数据，重新设置适配器，并记录今天在列表中的位置
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can arrive after the fragment has left its activity, when getActivity() and
            // resources are unavailable; this guard drops them.
            if (getActivity() == null || isDetached() || !isAdded()) {
                return;
            }

            monthDataModelLists.clear();
            // A capacity of 32 covers the longest month of 31 days without resizing.
            List<String> date = new ArrayList<>(32);
            Calendar currentCalendar = Calendar.getInstance();
            // clear() zeroes every field, so after the sets below the calendar sits at midnight of
            // the first day of the viewed month in the default time zone.
            currentCalendar.clear();
            // viewMonth is expected in the "yyyy-MM-dd" layout: characters 0-3 are the year and
            // 5-6 the month; Calendar months are zero-based, so a stored "03" becomes index 2.
            currentCalendar.set(Calendar.YEAR, Integer.parseInt(viewMonth.substring(0, 4)));
            currentCalendar.set(Calendar.MONTH, Integer.parseInt(viewMonth.substring(5, 7)) - 1);
            currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
            // getActualMaximum gives the real length of that month, e.g. 29 for February in a leap
            // year, so date ends with exactly one string per day.
            int maxDate = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            long cur = System.currentTimeMillis();
            String getDate = dateFormatYYYYMMDD.format(cur);
            for (int dayOfMonth = 1; dayOfMonth <= maxDate; dayOfMonth++) {
                date.add(dateFormatYYYYMMDD.format(currentCalendar.getTime()));
                currentCalendar.add(Calendar.DAY_OF_MONTH, 1);
                // The calendar has already moved to the next day here, so a match records the
                // index that day will have in date: if today is the 15th, the match happens when
                // dayOfMonth is 14, and index 14 holds the 15th. If today is the 1st it never
                // matches and datePosition keeps its earlier value.
                if (getDate.equals(dateFormatYYYYMMDD.format(currentCalendar.getTime()))) {
                    datePosition = dayOfMonth;
                }
            }
            // A one-column GridLayoutManager is still a LinearLayoutManager, which the scroll
            // runnables rely on when they cast getLayoutManager().
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            rv_img.setLayoutManager(layoutManager);
            // A new adapter is created on every reload; its rows come from monthDataModelLists,
            // which is filled further down in this same call.
            adapter = new imgAdapter();
            rv_img.setAdapter(adapter);

            // Tapping a day row converts that row's "yyyy-MM-dd" string to the local-midnight
            // millis of that day and stores it in MainActivity.cur before calling addMood, so
            // addMood runs with cur set to the tapped day.
            adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int pos) {

                    Log.i("DAY_OF_MONTH1", "DAY_OF_MONTH");

                    String getDate = monthDataModelLists.get(pos).getDate();
                    Log.i("getDateMOOD", getDate);

                    ParsePosition pos1 = new ParsePosition(0);
                    // This ParsePosition overload returns null instead of throwing on text it
                    // cannot parse; the strings here were produced by dateFormatYYYYMMDD itself.
                    Date date1 = dateFormatYYYYMMDD.parse(getDate, pos1);
                    parentActivity.cur = date1.getTime();

                    parentActivity.addMood();

                }
            });

            // Each day scans all of the month's records and keeps those whose timestamp formats to
            // that same local day, so the work grows as days times records.
            for (String currdate : date) {
                MoodMonthDataModel model = new MoodMonthDataModel();
                List<MoodDataRecord> everyDayList = new ArrayList<>();

                for (MoodDataRecord mood : moodDataRecordLists) {
                    // getMonthandweek holds epoch milliseconds as text, which Long.parseLong turns
                    // back into an instant.
                    long getLong = Long.parseLong(mood.getMonthandweek());

                    Date dates = new Date(getLong);
                    String selectMonth = dateFormatYYYYMMDD.format(dates);
                    if (selectMonth.equals(currdate)) {
                        everyDayList.add(mood);
                    }
                }
                model.setDate(currdate);
                model.setList(everyDayList);
                monthDataModelLists.add(model);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler handlerI = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null || isDetached() || !isAdded()) {
                return;
            }
            /**
             * 重建当月每天的数据List并刷新适配器
             */
            monthDataModelLists.clear();
            List<String> date = new ArrayList<>(32);
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.clear();
            currentCalendar.set(Calendar.YEAR, Integer.parseInt(viewMonth.substring(0, 4)));
            currentCalendar.set(Calendar.MONTH, Integer.parseInt(viewMonth.substring(5, 7)) - 1);
            currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
            int maxDate = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int dayOfMonth = 1; dayOfMonth <= maxDate; dayOfMonth++) {
                date.add(dateFormatYYYYMMDD.format(currentCalendar.getTime()));
                currentCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            for (String currdate : date) {
                MoodMonthDataModel model = new MoodMonthDataModel();
                List<MoodDataRecord> everyDayList = new ArrayList<>();

                for (MoodDataRecord mood : moodDataRecordLists) {
                    long getLong = Long.parseLong(mood.getMonthandweek());

                    Date dates = new Date(getLong);
                    String selectMonth = dateFormatYYYYMMDD.format(dates);
                    if (selectMonth.equals(currdate)) {
                        everyDayList.add(mood);
                    }
                }
                model.setDate(currdate);
                model.setList(everyDayList);
                monthDataModelLists.add(model);
            }
            if (adapter == null) {
                adapter = new imgAdapter();
                rv_img.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };

    //把传递进来的日期转换为星期几的名称
    public String dateToWeekCa(Date dateM) {
        // Index 0 is Sunday to match Calendar.DAY_OF_WEEK, which runs from SUNDAY (1) to SATURDAY
        // (7).
        String[] WEEK = {getResources().getString(R.string.Sunday),
                getResources().getString(R.string.Monday),
                getResources().getString(R.string.Tuesday),
                getResources().getString(R.string.Wednesday),
                getResources().getString(R.string.Thursday),
                getResources().getString(R.string.Friday),
                getResources().getString(R.string.Saturday)};
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(dateM);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Subtracting 1 maps DAY_OF_WEEK to the array index, e.g. Wednesday is 4 and picks
        // WEEK[3]; the clamp keeps the index from going negative.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return WEEK[w];
    }

    public MoodFragment() {
    }

    /**
     * Passing the values as arguments lets the framework restore them when it recreates the
     * fragment through the empty constructor.
     */
    public static MoodFragment newInstance(String param1, String param2) {
        MoodFragment fragment = new MoodFragment();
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
        // The DAO is obtained once here and queried from the worker threads started by loadUI and
        // loadUINOTICE.
        moodDao = AppDataBase.getInstance(getActivity()).getMoodDao();

        // The cast requires the host to be MainActivity and throws ClassCastException otherwise;
        // day-row clicks call back into it.
        parentActivity = (MainActivity) getActivity();

        sp = SharedPreferencesUtil.getInstance(getContext());

        // Setting hour, minute, second and millisecond to zero leaves local midnight of today.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        TimeZone tz = calendar.getTimeZone();

        Date now = calendar.getTime();

        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Formatting and reparsing with the same pattern and the default time zone yields the same
        // instant, so zeroTime ends as today's local midnight in milliseconds.
        String DataNow = sdformat.format(now);

        SimpleDateFormat sdformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos1 = new ParsePosition(0);
        Date strToDate1 = sdformat1.parse(DataNow, pos1);

        zeroTime = strToDate1.getTime();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        Log.i("show debug", "MoodFragment onCreateView");

        // The inflated view is kept in viewContent and returned again if onCreateView runs again
        // for this instance, so rv_img keeps pointing into it; loadUI still reloads the data each
        // time.
        if (viewContent == null) {
            viewContent = inflater.inflate(R.layout.mood_fragment, container, false);

            rv_img = (RecyclerView) viewContent.findViewById(R.id.mood_rv_img_shop);

        }
        loadUI();
        // The guard prevents a second registration when onCreateView runs again for the same
        // instance, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // After one second, when the month rows should be laid out, the outer scroll view is
        // scrolled to the top edge of the row at datePosition; findViewByPosition returns null for
        // a row not laid out yet, and then nothing scrolls.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The element is cast to ReboundScrollView and used through its NestedScrollView
                // type, so the layout must hold a ReboundScrollView under this id.
                NestedScrollView reboundScrollView = (ReboundScrollView) viewContent.findViewById(R.id.reboundScrollView);

                LinearLayoutManager layoutManager = (LinearLayoutManager) rv_img.getLayoutManager();
                View dateView = layoutManager.findViewByPosition(datePosition);
                if (dateView != null) {
                    reboundScrollView.smoothScrollTo(0, dateView.getTop());
                }

            }
        }, 1000);
        return viewContent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering in onDestroy pairs with the registration in onCreateView so the bus holds no
        // reference to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    //接收Activity传递过来的通知
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(MoodNoticeEvent event) {

        // Because the subscription is sticky, the most recent MoodNoticeEvent is also delivered on
        // the main thread right after registration in onCreateView, so a notice posted before this
        // fragment existed still triggers a reload.
        selectImg = event.getExchangeEventMsg();

        Log.i("MoodNoticeEvent4444", selectImg);


        // The non-short-circuit | runs every contains call but gives the same result as ||; any
        // message containing "update" or "addnew" reloads, which already covers "updateMonthTask"
        // and "addnewMonthTask".
        if (selectImg.contains("todoMonthTask")
                | selectImg.contains("update") | selectImg.contains("addnewMonthTask")
                | selectImg.contains("addnew") | selectImg.contains("updateMonthTask")) {
            Log.i("MoodNoticeEvent222", selectImg);
            Log.i("MoodNoticeEviewMonth", viewMonth);

            /**
             * 重新加载当月数据
             */
            loadUINOTICE();

        }
        /**
         * 标记存在时，滚动到当天的位置
         */
        if (sp.isFirstInApp()) {
            // The flag is cleared even when monthView is null, so the scroll is attempted once per
            // setting of the flag.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("11微市场", "lllllll---" + datePosition);
                    NestedScrollView reboundScrollView = (ReboundScrollView) viewContent.findViewById(R.id.reboundScrollView);

                    LinearLayoutManager layoutManager = (LinearLayoutManager) rv_img.getLayoutManager();
                    View monthView = layoutManager.findViewByPosition(datePosition);
                    if (monthView != null) {
                        reboundScrollView.smoothScrollTo(0, monthView.getTop());
                    }
                    /**
                     * 滚动后清除标记
                     */
                    sp.setFirstInApp(false);
                }
            }, 100);
        }
    }


    public void loadUI() {

        // Reset so that a viewed month without today leaves the scroll target on the first row.
        datePosition = 0;

        themeStyle = sp.getThemeStyle();
        /**
         * 取出存储的所选日期
         */
        viewMonth = sp.getSelectDate();
        Log.i("MoodNoticeEvent555", selectImg);

        // The 20 ms post defers the work past the current main-thread task, and the database read
        // then runs on a new thread so the main thread is not blocked by it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // This runs on a worker thread, so it works on local lists and the shared
                        // lists are only swapped on the main thread.
                        List<MoodDataRecord> allRecords = moodDao.findAllMoodRecord();
                        // The message carries an empty Bundle; handler reads only the fragment's
                        // fields, so the message just schedules the rebuild.
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        message.setData(bundle);
                        List<MoodDataRecord> beanMooddateList = new ArrayList<>();
                        if (!allRecords.isEmpty()) {
                            SimpleDateFormat workerFormat = new SimpleDateFormat("yyyy-MM-dd");
                            for (MoodDataRecord mooditmes : allRecords) {

                                long getTime = Long.parseLong(mooditmes.getMonthandweek());
                                Date date = new Date(getTime);
                                String selectMonth = workerFormat.format(date);

                                // The formatted date and the seven-character prefix share the
                                // "yyyy-MM" layout, so contains here matches only records whose
                                // year and month equal those of viewMonth, whatever the day.
                                if (selectMonth.contains(viewMonth.substring(0, 7))) {
                                    beanMooddateList.add(mooditmes);
                                }
                            }
                        }

                        // handler.sendMessage queues the rebuild behind this runnable on the main
                        // looper, so it reads the freshly swapped records; handler's own guard
                        // covers a fragment that has been detached meanwhile.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            moodDataRecordLists.clear();
                            monthDataModelLists.clear();
                            moodDataRecordLists.addAll(beanMooddateList);
                            handler.sendMessage(message);
                        });

                    }
                }).start();
            }
        }, 20);
    }

    /**
     * As in loadUI, the query and filter use local lists on the worker thread, and the shared
     * lists are only swapped on the main thread, so the adapter never sees them half-updated.
     */
    public void loadUINOTICE() {


        // Unlike loadUI, datePosition is not reset here, so it changes only if handler finds today
        // in the newly selected month.
        themeStyle = sp.getThemeStyle();
        /**
         * 取出存储的所选日期
         */
        viewMonth = sp.getSelectDate();

        new Handler().postDelayed(() -> {

            new Thread(() -> {

                List<MoodDataRecord> moodDataRecords = moodDao.findAllMoodRecord();
                List<MoodDataRecord> moodDataRecords1 = new ArrayList<>();
                if (!moodDataRecords.isEmpty()) {
                    List<MoodDataRecord> beanMooddateList = new ArrayList<>();
                    // substring(0, 7) needs the saved date to hold at least seven characters; a
                    // shorter value throws StringIndexOutOfBoundsException on this worker thread.
                    String selectDate = viewMonth.substring(0, 7);
                    SimpleDateFormat workerFormat = new SimpleDateFormat("yyyy-MM-dd");
                    for (MoodDataRecord moodDataRecord : moodDataRecords) {

                        long getTime2 = Long.parseLong(moodDataRecord.getMonthandweek());
                        Date getTime3 = new Date(getTime2);
                        String selectMonth2 = workerFormat.format(getTime3);

                        if (selectMonth2.contains(selectDate)) {
                            beanMooddateList.add(moodDataRecord);
                        }
                    }
                    moodDataRecords1.addAll(beanMooddateList);
                }

                new Handler(Looper.getMainLooper()).post(()->{
                    // The fragment may have been detached while the query ran; in that case the
                    // shared lists are left as they were.
                    if (getActivity() != null && isAdded() && !isDetached()) {
                        moodDataRecordLists.clear();
                        monthDataModelLists.clear();
                        moodDataRecordLists.addAll(moodDataRecords1);
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                });
            }).start();
        }, 20);
    }

//////////////////////////////////显示单独月记录，总表格////////////////////////////////////////////////////////////////////////////////

    /**
     * 按天显示的适配器
     */

    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder> {
        /**
         * Set by handler each time it builds an adapter; receives the row position when a day's
         * theme_rl area is tapped.
         */
        private BackgroundActivity.OnItemClickListener onItemClickListener;

        /**
         * 每天心情图标的子适配器
         */
        private imgAdapterinner adapterinner;
        /**
         * Replaced on every bind by a fresh four-column grid for that row's inner list.
         */
        private GridLayoutManager layoutManager;

        @Override
        public int getItemCount() {
            // One row per day of the viewed month, or 0 while monthDataModelLists is empty.
            return monthDataModelLists == null ? 0 : monthDataModelLists.size();
        }

        //内添加适配的数据库的数据
        public void showImageItem(List<MoodDataRecord> listdata) {

            // Targets the inner adapter created most recently; onBindViewHolder creates that
            // adapter just before calling this, so a call at any other time feeds whichever row
            // was bound last.
            adapterinner.setData(listdata);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_name;
            TextView iv_img;
            RelativeLayout theme_rl;
            RecyclerView rv_img_inner;
            LinearLayout mood_title_rl;
            private View myView;

            public ViewHolder(View myView) {
                super(myView);
                this.myView = myView;
                tv_name = myView.findViewById(R.id.mood_title);
                iv_img = myView.findViewById(R.id.mood_img);
                theme_rl = myView.findViewById(R.id.mood_rl1);
                rv_img_inner = myView.findViewById(R.id.rv_img_inner);
                mood_title_rl=myView.findViewById(R.id.mood_title_rl);

            }
        }

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            if (monthDataModelLists == null || monthDataModelLists.isEmpty()) {
                return;
            }

            // Drops a position outside the list, which can happen if the list shrank between
            // layout passes.
            if (position < 0 || position >= monthDataModelLists.size()) {
                return;
            }

            MoodMonthDataModel record = monthDataModelLists.get(position);

            long getTime;
            try {
                // record.date parses to local midnight of that day; the label is highlighted when
                // that instant lies in the 24-hour window starting at zeroTime, e.g. today's row
                // gives getTime equal to zeroTime and other days fall outside it.
                Date date1 = dateFormatYYYYMMDD.parse(record.date);
                getTime = date1.getTime();
                Log.i("zeroTime", String.valueOf(getTime));
                // 24 * 3600 * 1000 is 86,400,000, well inside int range, and & evaluates both
                // comparisons with the same result as &&.
                boolean iscurrent = (zeroTime <= getTime) & (getTime < zeroTime + 24 * 3600 * 1000);

                if (iscurrent) {
                    holder.tv_name.setBackgroundResource(R.drawable.date_bg);
                } else {
                    // Resource 0 removes the background, which matters because a recycled holder
                    // may still carry the highlight from another day's row.
                    holder.tv_name.setBackgroundResource(0);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            /**
             * 每天设置子表格数据
             */

            List<MoodDataRecord> datelist = record.getList();
            if (datelist != null) {

                // Each bind builds a new inner grid and inner adapter, so the icons shown always
                // match this row's list even when the holder is reused.
                layoutManager = new GridLayoutManager(getActivity(), 4);
                holder.rv_img_inner.setLayoutManager(layoutManager);
                adapterinner = new imgAdapterinner();
                showImageItem(datelist);
                holder.rv_img_inner.setAdapter(adapterinner);
                adapterinner.setOnItemClickListener(new OnItemClickListenerInner() {
                    @Override
                    public void onItemClickInner(RecyclerView parent, View view, int pos) {

                        // Reads the list captured from this row's model at bind time, so a tap
                        // indexes the same records the inner adapter was given.
                        List<MoodDataRecord> getlist = record.getList();
                        if (getlist == null || getlist.isEmpty()) {
                            return;
                        }

                        if (pos < 0 || pos >= getlist.size()) {
                            return;
                        }

                        getlist.get(pos).getId();

                        // Opens the editor for the tapped record with its id, description and two
                        // reserve fields as extras; request code 11 routes the result to this
                        // fragment's onActivityResult.
                        Intent i = new Intent(getActivity(), EditUpdateMoodBookActivity.class);

                        i.putExtra("imgId", getlist.get(pos).getId());
                        i.putExtra("discribe", getlist.get(pos).getMooddescribe());
                        i.putExtra("url", getlist.get(pos).getMoodreserve2());
                        i.putExtra("moodtagBgColor", getlist.get(pos).getMoodreserve4());
                        startActivityForResult(i, 11);

                    }
                });

            }

            // position is captured at bind time and passed to the listener together with rv_img as
            // the parent view.
            holder.theme_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(rv_img, holder.myView, position);
                    }
                }
            });

            //处理数据表格的日期
            String getDate = record.getDate();

            // The text from index 8 of "yyyy-MM-dd" is the day; parseInt drops a leading zero, so
            // "05" is shown as 5.
            int getDay = Integer.parseInt(getDate.substring(8));
            holder.tv_name.setText(getDay + "");

            Date date;
            try {
                date = dateFormatYYYYMMDD.parse(getDate);
                // The weekday name goes into the TextView held as iv_img.
                String moodDate = dateToWeekCa(date);

                holder.iv_img.setText(moodDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }

        @NonNull
        @Override
        public imgAdapter.ViewHolder
        onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.sleep_month_item, parent, false);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }
    }

    /**
     * 每天心情图标的子适配器
     */
    public class imgAdapterinner extends RecyclerView.Adapter<imgAdapterinner.ViewHolder> {

        private OnItemClickListenerInner onItemClickListenerInner;

        /**
         * 初始化
         */
        private List<MoodDataRecord> iconlist = new ArrayList<>();

        @Override
        public int getItemCount() {
            return iconlist == null ? 0 : iconlist.size();
        }


        public void setData(List<MoodDataRecord> lists) {
            // The list is kept by reference, so it is the same object held by that day's
            // MoodMonthDataModel.
            this.iconlist = lists;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_name;
            TextView innner_mood_name;
            ImageView iv_img;
            RelativeLayout theme_rl;
            View myView;

            public ViewHolder(View myView) {
                super(myView);
                this.myView = myView;
                tv_name = myView.findViewById(R.id.tv_name1);
                iv_img = myView.findViewById(R.id.iv_img1);
                theme_rl = myView.findViewById(R.id.theme_rl1);
                innner_mood_name = myView.findViewById(R.id.innner_mood_name);

            }
        }

        public void setOnItemClickListener(OnItemClickListenerInner onItemClickListenerInner) {
            this.onItemClickListenerInner = onItemClickListenerInner;
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull imgAdapterinner.ViewHolder holder, final int position) {

            MoodDataRecord animalName = iconlist.get(position);

            Log.i("setImageResource", animalName.toString());

            // Resolves a drawable whose name is stored in the record, within this app's package;
            // getIdentifier returns 0 when no drawable has that name.
            int getImgId = getResources().getIdentifier(animalName.getMoodimg(), "drawable", "com.dalbelia.moodbar");
            holder.iv_img.setImageResource(getImgId);
            holder.innner_mood_name.setText(animalName.getMoodreserve3());
            // Both the whole item and its theme_rl report a tap with the item's position and the
            // outer rv_img as the parent view.
            holder.myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListenerInner != null) {
                        onItemClickListenerInner.onItemClickInner(rv_img, holder.myView, position);
                    }
                }
            });
            holder.theme_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListenerInner != null) {
                        onItemClickListenerInner.onItemClickInner(rv_img, holder.myView, position);
                    }
                }
            });
        }

        @NonNull
        @Override
        public imgAdapterinner.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.mood_item_month, parent, false);
            imgAdapterinner.ViewHolder holder = new imgAdapterinner.ViewHolder(view);

            return holder;
        }
    }

    /**
     * Callback for taps on a mood icon in a day's inner grid; position indexes that day's record
     * list.
     */
    public interface OnItemClickListenerInner {
        void onItemClickInner(RecyclerView parent, View view, int position);
    }
}
