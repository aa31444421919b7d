/*
 * Shows a preview of today's widget: a to-do list loaded from stored JSON for the current weekday,
 * a date line and an item count in the chosen font, all on the chosen background, above a two-page
 * pager switched by font and background tabs. onCreate subscribes to EventBus, picks today's
 * stored list and sorts it. onCreateView builds the view once, styles it from
 * SharedPreferencesUtil and attaches the list adapter 20 ms later. Sticky "widgetFONTS" and
 * "widgetBACKGROUNDS" events reapply the font or background to the cached view on the main thread,
 * and onDestroy unsubscribes.
 */
package com.dalbelia.moodbar.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.adapter.MyListAdapter;
import com.dalbelia.moodbar.model.DayNightInfoModel;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.WidgetNoticeEvent;
import com.dalbelia.moodbar.test.HorizontalVpAdapter;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WidgetFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The root view is cached across onCreateView calls; it is null until the first call.
     */
    private View viewContent;
    protected SharedPreferencesUtil sp;
    ListView widget_list;
    MyListAdapter adapter;
    /**
     * Today's records, sorted by addnewtime; replaced in onCreate, and the empty list is the
     * default before that.
     */
    List<RepeatDataRecord> repeatDataRecords;
    List<TodoDataRecord> mList = new ArrayList<>();
    /**
     * This holds the last drawable resolved from the stored background id. It starts at 0, which
     * setBackgroundResource treats as no background.
     */
    int backgroundId = 0;
    MainActivity parentActivity;
    TextView background_tv;
    TextView fonts_tv;

    /**
     * Seven thumbnail models filled once in onCreateView, in the same order as the background ids
     * 0 to 6.
     */
    List<DayNightInfoModel> list = new ArrayList<>();

    public WidgetFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings in the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static WidgetFragment newInstance(String param1, String param2) {
        WidgetFragment fragment = new WidgetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the cached root view, or null before the first onCreateView.
     */
    public static View getViewContent(WidgetFragment widgetFragment) {
        return widgetFragment.viewContent;
    }

    // 设置接收消息的机制
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWidgetNoticeImg(WidgetNoticeEvent exchangeEvent) {
        // Before onCreateView there is no view to update; onCreateView reads the stored font and
        // background itself.
        if (viewContent == null) {
            return;
        }
        if (exchangeEvent.getExchangeEventMsg().equals("widgetFONTS")) {
            //widget_font
            TextView widget_list_date = (TextView) viewContent.findViewById(R.id.date_uk);
            // The day name is abbreviated in UK English, followed by a two-digit day of the month,
            // e.g. "Thu 05".
            String cn_date = new SimpleDateFormat("EEE dd", Locale.UK).format(new Date());
            Typeface f;
            // An empty stored font means typeface 0; otherwise the stored text must parse as an
            // int index into ProjectApplication.typefaces.
            if (sp.getWidgetFont().isEmpty()) {
                f = ProjectApplication.typefaces.get(0);
            } else {
                f = ProjectApplication.typefaces.get(Integer.parseInt(sp.getWidgetFont()));
            }
            widget_list_date.setTypeface(f);
            widget_list_date.setText(cn_date);
            //widget header
            TextView button_refresh = (TextView) viewContent.findViewById(R.id.button_refresh);
            button_refresh.setTypeface(f);
            // This shows the size of the list loaded in onCreate; the event does not reload it
            // from preferences.
            button_refresh.setText(mList.isEmpty() ? "" : String.valueOf(mList.size()));
            // Setting the same adapter again makes the ListView rebuild its rows, so they pick up
            // the new font. This reads widget_list and adapter, which the delayed runnable in
            // onCreateView assigns.
            widget_list.setAdapter(adapter);
            Log.d("NetworkRequestAsyncTask", "ViewPager onPageSelected " + exchangeEvent.getExchangeEventMsg());
        }
        if (exchangeEvent.getExchangeEventMsg().equals("widgetBACKGROUNDS")) {
            // Stored ids 0 to 6 map to drawables; any other id leaves backgroundId as it was.
            switch (sp.getBackgroundId()) {
                case 0:
                    backgroundId = R.drawable.widget_bg_paper_small_corner;
                    break;
                case 1:
                    backgroundId = R.drawable.widget_bg_grid_small_corner;
                    break;
                case 2:
                    backgroundId = R.drawable.widget_bg_grid_blue_small_corner;
                    break;
                case 3:
                    backgroundId = R.drawable.widget_bg_dot_small_corner;
                    break;
                case 4:
                    backgroundId = R.drawable.widget_bg_orange_small_corner;
                    break;
                case 5:
                    backgroundId = R.drawable.widget_bg_strawberry_small_corner;
                    break;
                case 6:
                    backgroundId = R.drawable.widget_bg_sunflower_small_corner;
                    break;
            }
            RelativeLayout listview_rl = (RelativeLayout) viewContent.findViewById(R.id.listview_rl);
            listview_rl.setBackgroundResource(backgroundId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在使用EventBus之前需要调用这个方法
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registration happens here, before any view exists, so a sticky event delivered now
            // hits the null-view guard in getWidgetNoticeImg.
            EventBus.getDefault().register(this);// 注册
        }
        // The cast throws ClassCastException unless the host is MainActivity.
        parentActivity = (MainActivity) getActivity();
        sp = SharedPreferencesUtil.getInstance(getContext());
        LocalDate date = LocalDate.now();
        DayOfWeek dow = date.getDayOfWeek();
        int day = dow.getValue();
        int si = DayOfWeek.MONDAY.getValue();
        // ISO weekday values run from Monday = 1 to Sunday = 7, so subtracting (day - 1) days
        // gives this week's Monday. For example, a Thursday (4) goes back 3 days.
        LocalDate firstDayOfWeek0 = date.minusDays(day - si);
        Log.i("mListMedium111132", firstDayOfWeek0 + "  " + date);
        LocalDate firstDayOfWeek1 = firstDayOfWeek0.plusDays(1);
        LocalDate firstDayOfWeek2 = firstDayOfWeek0.plusDays(2);
        LocalDate firstDayOfWeek3 = firstDayOfWeek0.plusDays(3);
        LocalDate firstDayOfWeek4 = firstDayOfWeek0.plusDays(4);
        LocalDate firstDayOfWeek5 = firstDayOfWeek0.plusDays(5);
        LocalDate firstDayOfWeek6 = firstDayOfWeek0.plusDays(6);
        LocalDate[] date1List = {firstDayOfWeek0, firstDayOfWeek1, firstDayOfWeek2, firstDayOfWeek3, firstDayOfWeek4, firstDayOfWeek5, firstDayOfWeek6};
        int dayIndex = 0;
        // Today is always among the seven dates, found at index day - 1: Thursday gives 3, so
        // getMListLarge3 is read, and Sunday gives 6.
        for (int i = 0; i < date1List.length; i++) {
            LocalDate date1 = date1List[i];
            Log.i("mListMedium111132", date1 + "  " + date);
            if (String.valueOf(date1).equals(String.valueOf(date))) {
                dayIndex = i;
                break;
            }
        }
        switch (dayIndex) {
            case 0:
                String listString0 = sp.getMListLarge0();
                Log.i("CCCSSS7777", String.valueOf(listString0));
                mList = JSON.parseArray(listString0).toJavaList(TodoDataRecord.class);
                break;
            case 1:
                mList = JSON.parseArray(sp.getMListLarge1()).toJavaList(TodoDataRecord.class);
                break;
            case 2:
                mList = JSON.parseArray(sp.getMListLarge2()).toJavaList(TodoDataRecord.class);
                break;
            case 3:
                mList = JSON.parseArray(sp.getMListLarge3()).toJavaList(TodoDataRecord.class);
                break;
            case 4:
                mList = JSON.parseArray(sp.getMListLarge4()).toJavaList(TodoDataRecord.class);
                break;
            case 5:
                mList = JSON.parseArray(sp.getMListLarge5()).toJavaList(TodoDataRecord.class);
                break;
            case 6:
                String listString6 = sp.getMListLarge6();
                Log.i("CCCSSS7777", String.valueOf(listString6));
                mList = JSON.parseArray(listString6).toJavaList(TodoDataRecord.class);
                break;
        }
        Log.i("mListMedium1111", mList.size() + "  " + dayIndex);
        // The sort is ascending by addnewtime, so times "300" and "100" order as 100 then 300.
        // Each addnewtime must parse as a long, or parseLong throws NumberFormatException.
        Collections.sort(mList, new Comparator<TodoDataRecord>() {
            @Override
            public int compare(TodoDataRecord listRecord2, TodoDataRecord listRecord1) {
                return Long.compare(Long.parseLong(listRecord2.getAddnewtime()), Long.parseLong(listRecord1.getAddnewtime()));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (viewContent == null) {
            //找到组件
            viewContent = inflater.inflate(R.layout.fragment_widget, container, false);
            // This uses the same id-to-drawable mapping as the widgetBACKGROUNDS event, and ids
            // outside 0 to 6 keep backgroundId at 0.
            switch (sp.getBackgroundId()) {
                case 0:
                    backgroundId = R.drawable.widget_bg_paper_small_corner;
                    break;
                case 1:
                    backgroundId = R.drawable.widget_bg_grid_small_corner;
                    break;
                case 2:
                    backgroundId = R.drawable.widget_bg_grid_blue_small_corner;
                    break;
                case 3:
                    backgroundId = R.drawable.widget_bg_dot_small_corner;
                    break;
                case 4:
                    backgroundId = R.drawable.widget_bg_orange_small_corner;
                    break;
                case 5:
                    backgroundId = R.drawable.widget_bg_strawberry_small_corner;
                    break;
                case 6:
                    backgroundId = R.drawable.widget_bg_sunflower_small_corner;
                    break;
            }
            RelativeLayout listview_rl = (RelativeLayout) viewContent.findViewById(R.id.listview_rl);
            listview_rl.setBackgroundResource(backgroundId);
            //widget_font
            TextView widget_list_date = (TextView) viewContent.findViewById(R.id.date_uk);
            String cn_date = new SimpleDateFormat("EEE dd", Locale.UK).format(new Date());
            Typeface f;
            if (sp.getWidgetFont().isEmpty()) {
                f = ProjectApplication.typefaces.get(0);
            } else {
                f = ProjectApplication.typefaces.get(Integer.parseInt(sp.getWidgetFont()));
            }
            widget_list_date.setTypeface(f);
            widget_list_date.setText(cn_date);
            //widget header
            TextView button_refresh = (TextView) viewContent.findViewById(R.id.button_refresh);
            button_refresh.setTypeface(f);
            // An empty list shows a blank header instead of "0".
            button_refresh.setText(mList.isEmpty() ? "" : String.valueOf(mList.size()));
            // The Handler is created on the main thread, so the runnable runs there about 20 ms
            // after the view is returned. widget_list and adapter are assigned only inside it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getViewContent returns the same cached viewContent that was just inflated.
                    widget_list = (ListView) getViewContent(WidgetFragment.this).findViewById(R.id.widget_list);
                    adapter = new MyListAdapter(getContext());
                    adapter.setItems(mList);
                    widget_list.setAdapter(adapter);
                }
            }, 20);
            //find indicator
            ViewPager2 viewPager2 = (ViewPager2) viewContent.findViewById(R.id.vp_h);
            DayNightInfoModel dayNightInfoModel0 = new DayNightInfoModel("1", R.drawable.dot_paper);
            list.add(dayNightInfoModel0);
            DayNightInfoModel dayNightInfoModel1 = new DayNightInfoModel("2", R.drawable.bg_grid_thumb);
            list.add(dayNightInfoModel1);
            DayNightInfoModel dayNightInfoModel2 = new DayNightInfoModel("3", R.drawable.bg_grid_blue_thumb);
            list.add(dayNightInfoModel2);
            DayNightInfoModel dayNightInfoModel3 = new DayNightInfoModel("4", R.drawable.bg_dot_thumb);
            list.add(dayNightInfoModel3);
            DayNightInfoModel dayNightInfoModel4 = new DayNightInfoModel("5", R.drawable.bg_orange_thumb);
            list.add(dayNightInfoModel4);
            DayNightInfoModel dayNightInfoModel5 = new DayNightInfoModel("6", R.drawable.bg_strawberry_thumb);
            list.add(dayNightInfoModel5);
            DayNightInfoModel dayNightInfoModel6 = new DayNightInfoModel("7", R.drawable.bg_sunflower_thumb);
            list.add(dayNightInfoModel6);
            // The adapter receives the thumbnail list plus the stored background id and font
            // position.
            viewPager2.setAdapter(new HorizontalVpAdapter(getContext(), MainActivity.dnInfos, list, sp.getBackgroundId(),sp.getFontsPosition()));
            background_tv = (TextView) viewContent.findViewById(R.id.background_tv);
            fonts_tv = (TextView) viewContent.findViewById(R.id.fonts_tv);
            // Page 0 is the font page: tapping it highlights the font tab and clears the
            // background tab's highlight.
            fonts_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager2.setCurrentItem(0);
                    background_tv.setBackgroundResource(0);
                    fonts_tv.setBackgroundResource(R.drawable.mood_title_yellow_bg);
                }
            });
            // Page 1 is the background page, highlighted the other way round.
            background_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager2.setCurrentItem(1);
                    background_tv.setBackgroundResource(R.drawable.mood_title_yellow_bg);
                    fonts_tv.setBackgroundResource(0);
                }
            });
            // This keeps the tab highlight in step when the user swipes; positions other than 0
            // and 1 leave both tabs unchanged.
            viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    if (position == 0) {
                        background_tv.setBackgroundResource(0);
                        fonts_tv.setBackgroundResource(R.drawable.mood_title_yellow_bg);
                    } else if (position == 1) {
                        background_tv.setBackgroundResource(R.drawable.mood_title_yellow_bg);
                        fonts_tv.setBackgroundResource(0);
                    }
                }
            });
        }
        return viewContent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
