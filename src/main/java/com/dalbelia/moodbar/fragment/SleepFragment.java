/*
 * Shows one month of sleep records as a scrolling list with one row per calendar day, each row
 * holding a bar per record on a 24-hour axis. loadUI and loadUINOTICE read all sleep records on a
 * worker thread, keep those in the month named by the stored selected date, and sum each record's
 * minutes per getMoodreserve5 key. Their main-thread handlers then build one SleepMonthDataModel
 * per day. imgAdapter binds those day rows, marks today, and nests an imgAdapterinner that sizes,
 * places and colours each record's bar from the summed totals. A sticky EventBus notice triggers a
 * reload and may scroll to today; the fragment registers in onCreate and unregisters in onDestroy.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.SleepDataRecord;
import com.dalbelia.moodbar.model.SleepMonthDataModel;
import com.dalbelia.moodbar.moodactivity.EditUpdateSleepActivity;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleepFragment extends Fragment {


    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Inflated once and kept, so later onCreateView calls return the same hierarchy;
     * getViewContent reads it for the delayed scroll to today.
     */
    private View viewContent;
    MoodDao moodDao;

    /**
     * Selected date from preferences: characters 0 to 4 are read as the year and 5 to 7 as the
     * month, and its first seven characters pick which records are shown, so it must be at least
     * seven characters long.
     */
    String viewMonth;

    private RecyclerView rv_img;
    MainActivity parentActivity;
    /**
     * Screen size in dp (pixels divided by density), set in onCreate; screenWidth scales the hour
     * axis in imgAdapterinner.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Theme style, reread from preferences at each load.
     */
    int ps = 0;

    /**
     * One model per calendar day of viewMonth, in date order; it backs imgAdapter and is emptied
     * and refilled only on the main thread, through runnables and messages posted to the handlers.
     */
    List<SleepMonthDataModel> monthDataModelLists = new ArrayList<>();
    /**
     * Records of the viewed month; the worker thread replaces and filters it, then the handlers
     * and the inner adapters read it on the main thread.
     */
    List<SleepDataRecord> moodDataRecordLists = new ArrayList<>();
    /**
     * Total minutes per getMoodreserve5 key across the viewed month; the inner adapter picks each
     * bar's colour from its record's total.
     */
    Map<String, Integer> mapResult = new HashMap<>();

    /**
     * Zero-based row index of today in monthDataModelLists, recomputed by each handler and used to
     * scroll to today's row; it stays 0 when today is the 1st.
     */
    int datePosition = 0;

    /**
     * Text of the last notice received; holds addnewMonthTask until an event arrives.
     */
    String selectImg = "addnewMonthTask";

    public static RecyclerView getRvImg(SleepFragment fragment) {
        return fragment.rv_img;
    }


    /**
     * Converts dp to pixels with the display density and truncates toward zero; e.g. 22 dp at
     * density 2.75 is 60.5, giving 60 px.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }


    public static View getViewContent(SleepFragment fragment) {
        return fragment.viewContent;
    }


    /**
     * Builds the fragment with its two string arguments stored under ARG_PARAM1 and ARG_PARAM2.
     */
    public static SleepFragment newInstance(String param1, String param2) {
        SleepFragment fragment = new SleepFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp（设备独立像素）。
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 100 px at density
        // 3 is 33.33, plus 0.5 gives 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Day format used by loaders, handlers and adapters alike; matching a record to a calendar day
     * relies on both being formatted with this same pattern.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Created in the 800 ms task in onCreateView and null until then, so the handler checks it
     * before notifying.
     */
    imgAdapter adapter;
    protected SharedPreferencesUtil sp;


    /**
     * Maps a date to its localized weekday name through an array that starts at Sunday.
     */
    public String dateToWeekCa(Date datetime) {
        String[] arr = new String[]{getResources().getString(R.string.Sunday),
                getResources().getString(R.string.Monday),
                getResources().getString(R.string.Tuesday),
                getResources().getString(R.string.Wednesday),
                getResources().getString(R.string.Thursday),
                getResources().getString(R.string.Friday),
                getResources().getString(R.string.Saturday)};
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(datetime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // the array directly; e.g. a Wednesday gives 4 - 1 = 3.
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }
        return arr[index];

    }

    /**
     * Epoch millis of today's local midnight, set once in onCreate; onBindViewHolder treats the
     * span from zeroTime to one day later as today.
     */
    long zeroTime;

    /**
     * Sticky, so registering in onCreate delivers the last posted MoodNoticeEvent straight away;
     * it runs on the main thread because it posts delayed view work and starts reloads that end in
     * main-thread handlers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(MoodNoticeEvent moodNoticeEvent) {

        selectImg = moodNoticeEvent.getExchangeEventMsg();
        Log.i("initDataselectImgTODO", selectImg);

        if (selectImg.contains("todoMonthTask") | (selectImg.contains("update") | selectImg.contains("addnewMonthTask") | selectImg.contains("addnew") | selectImg.contains("updateMonthTask"))) {
            loadUINOTICE();
        }



        // When sp.isInitDate() is set, the list scrolls to today's row after 300 ms, giving the reload
        // time to lay out, and then the flag is cleared so this happens only once.
        if (sp.isInitDate()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    Log.i("11微市场", "lllllll---" + datePosition);


                    ReboundScrollView scrollView = getViewContent(SleepFragment.this).findViewById(R.id.sleep_scv);
                    // The list gets its layout manager 800 ms after the page is made; an earlier
                    // notice finds none and doesn't scroll.
                    LinearLayoutManager manager = (LinearLayoutManager) getRvImg(SleepFragment.this).getLayoutManager();
                    View firstView = manager == null ? null : manager.findViewByPosition(datePosition);
                    if (firstView != null) {

                        scrollView.smoothScrollTo(0, firstView.getTop());
                    }
                    sp.setInitDate(false);
                }
            }, 300);

        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("show debug", "SleepFragment onCreateView");
        moodDao = AppDataBase.getInstance(getActivity()).getMoodDao();
        parentActivity = (MainActivity) getActivity();

        // sp must be set before registering, because a sticky event can be delivered during
        // register and getMoodNoticeImg reads sp.
        sp = SharedPreferencesUtil.getInstance(getContext());

        // The guard avoids registering a subscriber that is already registered, which EventBus
        // refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        WindowManager wm = parentActivity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Log.i("widthwidth", String.valueOf(width));
        float density = dm.density;
        // Sizes are kept in dp; e.g. 1080 px at density 3 gives 360.
        screenWidth = (int) (width / density);
        screenHeight = (int) (height / density);


        // Zeroing hour, minute, second and millisecond leaves today's local midnight.
        Calendar zero = Calendar.getInstance();
        zero.setTime(new Date());
        zero.set(Calendar.MINUTE, 0);
        zero.set(Calendar.SECOND, 0);
        zero.set(Calendar.HOUR_OF_DAY, 0);
        zero.set(Calendar.MILLISECOND, 0);
        zero.getTimeZone();
        Date startData = zero.getTime();
        // Formatting and parsing back with the same pattern and zone returns the same midnight
        // instant, so zeroTime equals startData's millis.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startDataStr = sf.format(startData);
        ParsePosition ps1 = new ParsePosition(0);
        Date today = sf.parse(startDataStr, ps1);


        zeroTime = today.getTime();




        // First load; its results arrive through handler, which may run before the adapter exists.
        loadUI();



    }


    /**
     * Reloads the month named by the stored selected date. The worker posts the list clear, the
     * map swap and the build message to handler in that order, and Handler runs them first in,
     * first out on the main thread, so the day list is emptied before it is refilled.
     */
    public void loadUI() {




        // Reset before handler recomputes it for the month being loaded.
        datePosition = 0;
        ps = sp.getThemeStyle();

        mapResult.clear();


        viewMonth = sp.getSelectDate();


        // The query runs off the main thread. The totals are built into a local map that replaces
        // mapResult on the main thread, and the handler finishes the month list there.
        new Thread(new Runnable() {
            public void run() {

                moodDataRecordLists.clear();
                handler.post(() -> monthDataModelLists.clear());
                Map<String, Integer> newMap = new HashMap<>();
                // The returned list replaces the field, so the clear() above only empties the
                // previous list.
                moodDataRecordLists = moodDao.findAllSleepRecord();
                if (!moodDataRecordLists.isEmpty()) {


                    List<SleepDataRecord> moodnewDataRecordList = new ArrayList<>();
                    for (SleepDataRecord sdr : moodDataRecordLists) {
                        // getMonthandweek holds epoch millis as text; formatting it as yyyy-MM-dd
                        // and checking for viewMonth's year-month prefix keeps only that month's
                        // records. A non-numeric value throws NumberFormatException and ends the
                        // thread before any message is sent.
                        if (simpleDateFormat.format(Long.parseLong(sdr.getMonthandweek())).contains(viewMonth.substring(0, 7))) {
                            moodnewDataRecordList.add(sdr);
                        }

                    }

                    // The list is refilled in place with the filtered records, which both the
                    // totals below and the handler then use.
                    moodDataRecordLists.clear();
                    moodDataRecordLists.addAll(moodnewDataRecordList);


                    for(int i = 0;i<moodDataRecordLists.size();i++) {
                        SleepDataRecord sdr = moodDataRecordLists.get(i);
                        // Reserve fields 1-2 and 3-4 are parsed as hour and minute pairs in
                        // decimal text; the first pair is where the span starts and the second
                        // where it ends.
                        int hh2 = Integer.parseInt(sdr.getMoodreserve1());
                        int mm2 = Integer.parseInt(sdr.getMoodreserve2());
                        int hh1 = Integer.parseInt(sdr.getMoodreserve3());
                        int mm1 = Integer.parseInt(sdr.getMoodreserve4());

                        int span = 0;
                        // An end before the start crosses midnight and adds 1440: start 23:30
                        // (1410) and end 07:15 (435) give 435 + 1440 - 1410 = 465 minutes; equal
                        // times give 0.
                        if ((hh1 * 60 + mm1) >= (hh2 * 60 + mm2)) {
                            span = (hh1 * 60 + mm1) - (hh2 * 60 + mm2);
                        } else {
                            span = (hh1 * 60 + mm1) + 24 * 60 - (hh2 * 60 + mm2);
                        }

                        // Records sharing a getMoodreserve5 value add into one total; a key seen
                        // for the first time starts from 0.
                        Integer get = newMap.get(sdr.getMoodreserve5());
                        if (get == null) {
                            get = 0;
                        }

                        newMap.put(sdr.getMoodreserve5(), get + span);



                    }


                }
                // The message carries an empty Bundle; handleMessage reads nothing from it and
                // treats its arrival as the signal to build the month.
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                msg.setData(bundle);
                // The new map is swapped in on the main thread, ahead of the build message, so
                // binds on the main thread see either the old totals or the complete new ones.
                handler.post(() -> {
                    mapResult.clear();
                    mapResult.putAll(newMap);
                });
                handler.sendMessage(msg);
            }
        }).start();


    }

    /**
     * Main-thread half of loadUI. Created without a Looper, it binds to the looper of the thread
     * constructing the fragment, where handleMessage and the posted runnables then run. It lists
     * every day of viewMonth, groups the month's records under their day and notifies the adapter.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg2) {
            super.handleMessage(msg2);

            // A month has at most 31 days, so a capacity of 32 avoids resizing.
            List<String> dates = new ArrayList<>(32);
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time so the calendar lands on local midnight of the 1st of
            // viewMonth; MONTH is zero-based, hence the - 1.
            calendar.clear();
            calendar.set(Calendar.YEAR, Integer.parseInt(viewMonth.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(viewMonth.substring(5, 7)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);


            // getActualMaximum gives the real length of that month, e.g. 29 for a leap February.
            int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // 依次添加当月日期
            long millis = System.currentTimeMillis();
            String currentDay = simpleDateFormat.format(millis);


            // day2 is the day after the one just added, so a match at step i means today is day i
            // + 1, which sits at zero-based index i; e.g. today on the 5th matches at i = 4. The
            // 1st never matches and leaves datePosition at 0.
            for (int i = 1; i <= maxDate; i++) {


                dates.add(simpleDateFormat.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 1);




                String day2 = simpleDateFormat.format(calendar.getTime());

                if (currentDay.equals(day2)) {
                    datePosition = i;
                }


            }


            // Every calendar day gets a model with its own list, empty when it has no records, so
            // each day appears as a row.
            for (String day : dates) {

                SleepMonthDataModel model = new SleepMonthDataModel();
                List<SleepDataRecord> list = new ArrayList<>();
                for (SleepDataRecord sdr : moodDataRecordLists) {
                    // Exact match on the same yyyy-MM-dd formatting used when filtering by month.
                    if (simpleDateFormat.format(Long.parseLong(sdr.getMonthandweek())).equals(day)) {
                        list.add(sdr);
                    }
                }

                model.setDate(day);
                model.setList(list);
                monthDataModelLists.add(model);
            }
            // When adapter is still null, the 800 ms setup in onCreateView attaches it later and
            // it reads the list filled here.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }


        }
    };



    /**
     * Runs the same load as loadUI but hands the results to handlerI; getMoodNoticeImg calls it
     * for matching notices.
     */
    public void loadUINOTICE() {

        datePosition = 0;
        ps = sp.getThemeStyle();
        viewMonth = sp.getSelectDate();

        mapResult.clear();


        new Thread(new Runnable() {
            public void run() {

                moodDataRecordLists.clear();
                handlerI.post(() -> monthDataModelLists.clear());
                Map<String, Integer> newMap = new HashMap<>();
                moodDataRecordLists = moodDao.findAllSleepRecord();
                if (!moodDataRecordLists.isEmpty()) {


                    List<SleepDataRecord> moodnewDataRecordList = new ArrayList<>();
                    for (SleepDataRecord sdr : moodDataRecordLists) {
                        if (simpleDateFormat.format(Long.parseLong(sdr.getMonthandweek())).contains(viewMonth.substring(0, 7))) {
                            moodnewDataRecordList.add(sdr);
                        }

                    }

                    moodDataRecordLists.clear();
                    moodDataRecordLists.addAll(moodnewDataRecordList);


                    for(int i = 0;i<moodDataRecordLists.size();i++) {
                        SleepDataRecord sdr = moodDataRecordLists.get(i);
                        int hh2 = Integer.parseInt(sdr.getMoodreserve1());
                        int mm2 = Integer.parseInt(sdr.getMoodreserve2());
                        int hh1 = Integer.parseInt(sdr.getMoodreserve3());
                        int mm1 = Integer.parseInt(sdr.getMoodreserve4());

                        int span = 0;
                        if ((hh1 * 60 + mm1) >= (hh2 * 60 + mm2)) {
                            span = (hh1 * 60 + mm1) - (hh2 * 60 + mm2);
                        } else {
                            span = (hh1 * 60 + mm1) + 24 * 60 - (hh2 * 60 + mm2);
                        }

                        Integer get = newMap.get(sdr.getMoodreserve5());
                        if (get == null) {
                            get = 0;
                        }

                        // Totals are in minutes, keyed the same way as in loadUI.
                        newMap.put(sdr.getMoodreserve5(), get + span);



                    }


                }
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                msg.setData(bundle);
                handlerI.post(() -> {
                    mapResult.clear();
                    mapResult.putAll(newMap);
                });
                handlerI.sendMessage(msg);
            }
        }).start();


    }

    @SuppressLint("HandlerLeak")
    public Handler handlerI = new Handler() {
        public void handleMessage(Message msg2) {
            super.handleMessage(msg2);

            List<String> dates = new ArrayList<>(32);
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(Calendar.YEAR, Integer.parseInt(viewMonth.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(viewMonth.substring(5, 7)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);


            int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // 依次添加当月日期
            long millis = System.currentTimeMillis();
            String currentDay = simpleDateFormat.format(millis);


            // Same search for today as in handler: a match at step i puts today at row index i.
            for (int i = 1; i <= maxDate; i++) {


                dates.add(simpleDateFormat.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 1);




                String day2 = simpleDateFormat.format(calendar.getTime());

                if (currentDay.equals(day2)) {
                    datePosition = i;
                }


            }


            for (String day : dates) {
                SleepMonthDataModel model = new SleepMonthDataModel();
                List<SleepDataRecord> list = new ArrayList<>();
                for (SleepDataRecord sdr : moodDataRecordLists) {
                    if (simpleDateFormat.format(Long.parseLong(sdr.getMonthandweek())).equals(day)) {
                        list.add(sdr);
                    }
                }

                model.setDate(day);
                model.setList(list);
                monthDataModelLists.add(model);


                // Setting the adapter again after each day is added makes the RecyclerView drop
                // its rows and bind afresh from monthDataModelLists.
                getRvImg(SleepFragment.this).setAdapter(adapter);

                Log.i("DAY_OF_MONTH", day);

            }


        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The hierarchy is built once; later calls return the same view and skip both the click
        // wiring and the delayed setup.
        if (viewContent == null) {
            viewContent = inflater.inflate(R.layout.sleep_fragment, container, false);
            rv_img = viewContent.findViewById(R.id.mood_rv_img_sleep);

            ImageView add_sleep_task_btn = viewContent.findViewById(R.id.add_sleep_task);

            // The add button is hidden, though its click handler is still attached below.
            add_sleep_task_btn.setVisibility(View.GONE);

            add_sleep_task_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the sleep editor on the day held in parentActivity.cur.
                    Intent intent = new Intent(parentActivity, EditUpdateSleepActivity.class);

                    intent.putExtra("addTime", parentActivity.cur);
                    intent.putExtra("editActivityMode", "NewMoodSelectActivity");
                    startActivity(intent);

                }
            });


            // The RecyclerView setup is deferred 800 ms; rows the handlers built before then show
            // once the adapter is attached.
            new Handler().postDelayed(new Runnable() {
                public void run() {


                    // A one-column grid stacks the day rows vertically; GridLayoutManager extends
                    // LinearLayoutManager, so the casts in the scroll code succeed.
                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);


                    getRvImg(SleepFragment.this).setLayoutManager(layoutManager);
                    adapter = new imgAdapter();
                    getRvImg(SleepFragment.this).setAdapter(adapter);


                    adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
                        public void onItemClick(RecyclerView rv, View view, int position) {
                            Log.i("DAY_OF_MONTH", "DAY_OF_MONTH");
                            Intent intent = new Intent(parentActivity, EditUpdateSleepActivity.class);

                            // The tapped row's date, parsed to local midnight, becomes the shared
                            // current time and is passed as addTime so the editor opens on that
                            // day.
                            String date = monthDataModelLists.get(position).getDate();
                            Log.i("getDateMOOD", date);
                            parentActivity.cur = simpleDateFormat.parse(date, new ParsePosition(0)).getTime();
                            intent.putExtra("addTime", parentActivity.cur);

                            intent.putExtra("editActivityMode", "NewMoodSelectActivity");
                            startActivity(intent);
                        }
                    });


                    Log.i("11微市场", "lllllll---" + datePosition);
                    ReboundScrollView scrollView = getViewContent(SleepFragment.this).findViewById(R.id.sleep_scv);
                    // The list gets its layout manager 800 ms after the page is made; an earlier
                    // notice finds none and doesn't scroll.
                    LinearLayoutManager manager = (LinearLayoutManager) getRvImg(SleepFragment.this).getLayoutManager();
                    View firstView = manager == null ? null : manager.findViewByPosition(datePosition);
                    if (firstView != null) {

                        scrollView.smoothScrollTo(0, firstView.getTop());
                    }


                }
            }, 800);


        }
        return viewContent;
    }


    /**
     * Binds one row per model in monthDataModelLists, showing the day number, the weekday name and
     * a nested list of that day's records.
     */
    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder> {
        private BackgroundActivity.OnItemClickListener onItemClickListener;


        private GridLayoutManager layoutManager;
        private imgAdapterinner adapterinner;


        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public static BackgroundActivity.OnItemClickListener getOnItemClickListener(imgAdapter holder) {
            return holder.onItemClickListener;
        }


        public int getItemCount() {
            return monthDataModelLists == null ? 0 : monthDataModelLists.size();
        }


        public void showImageItem(List<SleepDataRecord> list) {
            adapterinner.setData(list);
        }


        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            SleepMonthDataModel model = monthDataModelLists.get(position);


            try {
                // A row's date parsed at local midnight equals zeroTime only for today, so that
                // row alone gets the date background; other rows reset it to none because holders
                // are reused.
                long calDate = simpleDateFormat.parse(model.date).getTime();
                Log.i("zeroTime", String.valueOf(calDate));
                boolean before = calDate < zeroTime + 86400000L ;
                boolean equal = zeroTime <= calDate ;

                if (before & equal) {
                    holder.tv_name.setBackgroundResource(R.drawable.date_bg);

                } else {
                    holder.tv_name.setBackgroundResource(0);
                }


            } catch (ParseException e) {
                e.printStackTrace();
            }


            // A row with a null list gets no inner adapter and no click handlers.
            List<SleepDataRecord> imagetitle = model.getList();


            if (imagetitle != null) {
                // Each holder has its own inner list, so a recycled row shows its own day's bars.
                layoutManager = new GridLayoutManager(getActivity(), 1);
                holder.rv_img_inner.setLayoutManager(layoutManager);
                adapterinner = new imgAdapterinner();
                // showImageItem hands the list to the adapterinner field, so it must come after
                // that field is set to the new adapter.
                showImageItem(imagetitle);
                holder.rv_img_inner.setAdapter(adapterinner);




                adapterinner.setOnItemClickListener(new OnItemClickListenerInner() {

                    @Override

                    public void onItemClickInner(RecyclerView rv, View view, int positionInner) {
                        model.getList().get(positionInner).getId();
                        Intent intent = new Intent(getActivity(), EditUpdateSleepActivity.class);


                        // Tapping a record opens the editor for that record's id with request code
                        // 11.
                        intent.putExtra("imgId", model.getList().get(positionInner).getId());
                        startActivityForResult(intent, 11);
                    }

                });


                // The row tap goes through the listener set in onCreateView, passing the position
                // this holder was bound at.
                holder.theme_rl.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        if (getOnItemClickListener(imgAdapter.this) != null) {
                            onItemClickListener.onItemClick(getRvImg(SleepFragment.this), ViewHolder.getMyView(holder), position);
                        }
                    }
                });
            }


            // Characters from index 8 of yyyy-MM-dd are the day; parsing drops a leading zero, so
            // 07 shows as 7.
            int dayInt = Integer.parseInt(model.date.substring(8));
            holder.tv_name.setText("" + dayInt);

            try {
                Date date = simpleDateFormat.parse(model.date);
                // The row's second text shows the weekday name for that date.
                String weekdayName = dateToWeekCa(date);

                holder.iv_img.setText(weekdayName);


            } catch (ParseException e) {
                e.printStackTrace();
            }

        }


        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.month_item_sl, parent, false);
            return new ViewHolder(view);
        }


        /**
         * tv_name takes the day number and its highlight, iv_img the weekday name, theme_rl the
         * row tap, and rv_img_inner the day's records.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;
            TextView iv_img;
            private View myView;

            RelativeLayout mood_title_rl;
            RelativeLayout theme_rl;
            RecyclerView rv_img_inner;

            public static View getMyView(ViewHolder holder) {
                return holder.myView;
            }


            public ViewHolder(View itemView) {
                super(itemView);
                myView = itemView;
                tv_name = itemView.findViewById(R.id.mood_title);
                iv_img = itemView.findViewById(R.id.mood_img);
                theme_rl = itemView.findViewById(R.id.mood_rl1);
                rv_img_inner = itemView.findViewById(R.id.rv_img_inner);
                mood_title_rl = itemView.findViewById(R.id.mood_title_rl);

            }
        }


    }






    /**
     * Lists one day's sleep records, each drawn as a bar plus a duration label inside a 24-hour
     * strip.
     */
    public class imgAdapterinner extends RecyclerView.Adapter<imgAdapterinner.ViewHolder> {
        private List<SleepDataRecord> iconlist = new ArrayList<>();
        private OnItemClickListenerInner onItemClickListenerInner;

        private static final int PADDING_LEFT = 20;
        private static final int PADDING_TOP = 5;


        public static OnItemClickListenerInner getOnItemClickListenerInner(imgAdapterinner holder) {
            return holder.onItemClickListenerInner;
        }




        public int getItemCount() {
            return iconlist == null ? 0 : iconlist.size();
        }

        /**
         * Keeps the list it is given, not a copy, so it shares the day model's list.
         */
        public void setData(List<SleepDataRecord> list) {
            iconlist = list;
        }


        public void setOnItemClickListener(OnItemClickListenerInner onItemClickListenerInner) {
            this.onItemClickListenerInner = onItemClickListenerInner;
        }


        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // Same hour and minute parsing and midnight wrap as in the loaders, giving the span in
            // minutes.
            SleepDataRecord sdr = iconlist.get(position);

            int hh2 = Integer.parseInt(sdr.getMoodreserve1());
            int mm2 = Integer.parseInt(sdr.getMoodreserve2());
            int hh1 = Integer.parseInt(sdr.getMoodreserve3());
            int mm1 = Integer.parseInt(sdr.getMoodreserve4());

            int span = 0;
            if ((hh1 * 60 + mm1) >= (hh2 * 60 + mm2)) {
                span = (hh1 * 60 + mm1) - (hh2 * 60 + mm2);
            } else {
                span = (hh1 * 60 + mm1) + 24 * 60 - (hh2 * 60 + mm2);
            }

            TextView barView = new TextView(getContext());
            TextView labelView = new TextView(getContext());


            // A new pair of views is added on each bind, replacing the pair from the earlier bind.
            if (holder.barView != null) {
                holder.llprogress.removeView(holder.barView);
                holder.llprogress.removeView(holder.labelView);
            }
            holder.barView = barView;
            holder.labelView = labelView;
            holder.llprogress.addView(barView);
            holder.llprogress.addView(labelView);


            // The params are read after addView because RelativeLayout gives a child added without
            // params default RelativeLayout.LayoutParams; before that they are null and the cast
            // would not hold.
            RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) barView.getLayoutParams();
            RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) labelView.getLayoutParams();

            // Width in dp of one hour: 72% of the screen width split into 24, e.g. 360 dp gives
            // 259.2 / 24 = 10.8 dp.
            float viewWidth = (screenWidth - screenWidth * 0.28f) / 24;



            // span / 60 is integer division, so bars cover whole hours only: 465 minutes gives 7 ×
            // 10.8 = 75.6 dp.
            barParams.width = dip2px(getActivity(), (span / 60) * viewWidth);

            // Labels for spans under three whole hours get a fixed 50 dp; longer ones match the
            // bar width.
            if ((span/60) < 3) {
                labelParams.width = dip2px(getActivity(), 50);
            } else {
                labelParams.width = dip2px(getActivity(), (span/60) * viewWidth);
            }


            barParams.height = dip2px(getActivity(), 22);
            labelParams.height = dip2px(getActivity(), 25);


            // mm2/60f adds the start minutes as a fraction of an hour. The +6 shifts the axis so
            // that 18:00 maps to 0; values of 24 or more wrap back into 0..24.
            float val = hh2 + mm2/60f + 6;
            float fvalue;

            if (val >= 24) {
                fvalue = val - 24;
            } else {
                fvalue = val;
            }


            // For a start of 23:30 the axis value is 29.5 - 24 = 5.5, so the bar starts at 5.5 ×
            // 10.8 - 2.5 = 56.9 dp and the label at 5.5 × 10.8 + 2 = 61.4 dp.
            barParams.setMarginStart(dip2px(getActivity(), (fvalue) * viewWidth - 2.5f));
            labelParams.setMarginStart(dip2px(getActivity(), (fvalue) * viewWidth + 2));

            // (span/60)/2 is integer math, so a 7-hour span adds 3; from 5.5 the midpoint is 8.5,
            // not over 21, so the label is centred. Past 21 it is left aligned with padding given
            // in pixels.
            float valHalf = fvalue+(span/60)/2;
            if (valHalf > 21){
                labelView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                labelView.setPadding(PADDING_LEFT, PADDING_TOP, 0, 0);
            }
            else {
                labelView.setGravity(Gravity.CENTER);
            }

            // Label text: 465 minutes reads 7h45m, while exactly 480 reads 8h.
            int leftMin = span%60;
            if (leftMin == 0) {
                labelView.setText((span/60) + "" + "h");
            } else {
                labelView.setText((span/60) + "" + "h" + leftMin + "m");
            }


            labelView.setSingleLine();

            // The colour comes from the month total of the record's getMoodreserve5 key in whole
            // hours: up to 7 yellow, 8 or 9 blue, 10 or more dark blue; e.g. 500 minutes is 8 h,
            // blue. With no matching entry the bar gets no background.
            for (Map.Entry<String, Integer> entry : mapResult.entrySet()) {


                if (entry.getKey().equals(sdr.getMoodreserve5())) {

                    int hours = entry.getValue() / 60;
                    if (hours <= 7) {
                        barView.setBackgroundResource(R.drawable.shape_corner_yellow); }
                    else if (hours <= 9) {
                        barView.setBackgroundResource(R.drawable.shape_corner_blue); }
                    else { barView.setBackgroundResource(R.drawable.shape_corner_darkblue); }
                }
            }




            barView.setLayoutParams(barParams);
            labelView.setLayoutParams(labelParams);


            // The record tap passes this holder's bound position to the listener set by the outer
            // adapter, which opens that record.
            holder.myView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {


                    if (getOnItemClickListenerInner(imgAdapterinner.this) != null) {
                        onItemClickListenerInner.onItemClickInner(getRvImg(SleepFragment.this), holder.myView, position);
                    }
                }
            });


        }


        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.sleep_item_month, parent, false);
            return new ViewHolder(view);
        }


        /**
         * llprogress is the strip that the bar and label are added to; barView and labelView
         * remember the pair added by the last bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private View myView;
            RelativeLayout llprogress;
            RelativeLayout theme_rl;
            TextView barView;
            TextView labelView;


            public ViewHolder(View itemView) {
                super(itemView);
                myView = itemView;

                theme_rl = itemView.findViewById(R.id.theme_rl1);
                llprogress = itemView.findViewById(R.id.llprogress);



            }
        }


    }

    /**
     * Callback for taps on a record inside a day row.
     */
    public interface OnItemClickListenerInner {
        void onItemClickInner(RecyclerView parent, View view, int position);
    }

    /**
     * Pairs the register call in onCreate, so events stop reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(SleepFragment.this);

    }

}
