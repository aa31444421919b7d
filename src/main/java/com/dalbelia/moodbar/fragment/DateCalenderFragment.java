package com.dalbelia.moodbar.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.adapter.FragmentAdapter;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.ScheduleNoticeEvent;
import com.dalbelia.moodbar.model.SleepNoticeEvent;
import com.dalbelia.moodbar.model.TodoNoticeEvent;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DateCalenderFragment extends Fragment {
    private static final String TAG = "FragmentPlayer";
    private TabLayout tab_player;
    private ViewPager vp_player;
    private View viewContent;
    /**
     * Set in onCreateView by casting getActivity() to MainActivity; the event handler writes its
     * cur field.
     */
    MainActivity parentActivity;
    protected SharedPreferencesUtil sp;
    /**
     * Today's year and zero-padded month and day strings, set once in onCreateView.
     */
    String yearQ,monthQ,dayQ;
    /**
     * Date the arrow buttons step from, always written back as "yyyy-MM-dd" so turnTitleImg can
     * read the month from characters 5 and 6.
     */
    String dateIndex;
    /**
     * Today's date as captured when the view is first built; the today button copies it back into
     * dateIndex.
     */
    String dateNow;
    /**
     * Last date read from preferences by the event handler.
     */
    String viewMonth;
    FragmentAdapter adapter;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String selectImg = "addnewMonthTask";	//全局变量 接收 eventbus 传递出的值
    /**
     * Full timestamp format, used only to round-trip today's midnight in the event handler.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Must run before initData, which uses both views.
     */
    private void initConentView(View view) {
        tab_player = view.findViewById(R.id.tab_player);
        vp_player = view.findViewById(R.id.vp_player);
    }
    /**
     * Builds the FragmentAdapter from the player_title_tab string array, binds the tabs to the
     * pager, and attaches the listeners that change the stored date and the add-task mode.
     */
    private void initData() {
        String[]titles= getResources().getStringArray(R.array.player_title_tab);
        adapter = new FragmentAdapter(parentActivity, getContext(),getChildFragmentManager(), Arrays.asList(titles));
        Log.i("show initData","initData initData  ");
        vp_player.setAdapter(adapter);
        // Tab titles now come from the adapter, and tab and page selection follow each other.
        tab_player.setupWithViewPager(vp_player);
        vp_player.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int position) {
                Log.i("showposition initData","initData initData  " + position);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        Log.i("currentPosition","currentPosition  " + vp_player.getCurrentItem());
        tab_player.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i("show debug","Fragment position1  " + tab.getPosition());
                int position = tab.getPosition();
                // Only the first two tabs set a mode: tab 0 gives 1 and tab 1 gives 2; any other
                // position leaves the stored mode unchanged.
                switch (position){
                    case 0:
                        sp.setAddTaskMode(1);
                        break;
                    case 1:
                        sp.setAddTaskMode(2);
                        break;
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        View pre_ca_left = viewContent.findViewById(R.id.pre_ca_left);
        View af_ca_right = viewContent.findViewById(R.id.af_ca_right);
        // The title is drawn once here from the starting dateIndex; later redraws go through
        // getMoodNoticeImg.
        turnTitleImg((TextView)viewContent.findViewById(R.id.monthandyear));
        pre_ca_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add clamps the day to the target month, so stepping back one month from
                // the 31st of March lands on the last day of February.
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(sdf.parse(dateIndex));
                    c.add(Calendar.MONTH, -1);
                    Date m3 = c.getTime();
                    // Formatting back keeps dateIndex in "yyyy-MM-dd" for the next click and for
                    // turnTitleImg.
                    dateIndex = sdf.format(m3);
                    Log.i("curTime1", dateIndex);
                    // The date is saved before the events are posted, so subscribers reading
                    // getSelectDate see the new month.
                    sp.setSelectDate(dateIndex);
                    // All four events carry the same message; the MoodNoticeEvent one also reaches
                    // this fragment's own handler, which redraws the title.
                    EventBus.getDefault().post(new MoodNoticeEvent("todoMonthTask"));
                    EventBus.getDefault().post(new SleepNoticeEvent("todoMonthTask"));
                    EventBus.getDefault().post(new TodoNoticeEvent("todoMonthTask"));
                    EventBus.getDefault().post(new ScheduleNoticeEvent("todoMonthTask"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        af_ca_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(sdf.parse(dateIndex));
                    // Same steps as the left button, one month forward; the 31st of January
                    // becomes the last day of February.
                    c.add(Calendar.MONTH, 1);
                    Date m3 = c.getTime();
                    dateIndex = sdf.format(m3);
                    Log.i("curTime1", dateIndex);
                    sp.setSelectDate(dateIndex);
                    EventBus.getDefault().post(new MoodNoticeEvent("todoMonthTask"));
                    EventBus.getDefault().post(new SleepNoticeEvent("todoMonthTask"));
                    EventBus.getDefault().post(new TodoNoticeEvent("todoMonthTask"));
                    EventBus.getDefault().post(new ScheduleNoticeEvent("todoMonthTask"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
//回到今天的点击事件
        TextView viewToday = (TextView) viewContent.findViewById(R.id.viewToday);
        viewToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the date captured in onCreateView; the first-in-app flag and the date
                // are both stored before the events go out.
                dateIndex = dateNow;
                sp.setFirstInApp(true);
                sp.setSelectDate(dateIndex);
                EventBus.getDefault().post(new MoodNoticeEvent("todoMonthTask"));
                EventBus.getDefault().post(new SleepNoticeEvent("todoMonthTask"));
                EventBus.getDefault().post(new TodoNoticeEvent("todoMonthTask"));
                EventBus.getDefault().post(new ScheduleNoticeEvent("todoMonthTask"));
            }
        });
    }
    /**
     * Applies typeface 2 from ProjectApplication.typefaces and, only when the stored view position
     * is 0 or 1, picks a month background from dateIndex. For example "…-07-…" gives "07",
     * curMonth 7, month_title_july. For any other position the background is left as it was.
     */
    private void turnTitleImg(TextView topTextView) {
        topTextView.setTypeface(ProjectApplication.typefaces.get(2));
        int position = sp.getViewPosition();
        if(position == 0||position == 1){
            int curMonth = 0;
            // Relies on the "yyyy-MM-dd" layout; a string shorter than 7 characters throws
            // StringIndexOutOfBoundsException.
            String monthIndex = dateIndex.substring(5, 7);
            if (monthIndex.equals("01")) {
                curMonth = 1;
            } else if (monthIndex.equals("02")) {
                curMonth = 2;
            } else if (monthIndex.equals("03")) {
                curMonth = 3;
            } else if (monthIndex.equals("04")) {
                curMonth = 4;
            } else if (monthIndex.equals("05")) {
                curMonth = 5;
            } else if (monthIndex.equals("06")) {
                curMonth = 6;
            } else if (monthIndex.equals("07")) {
                curMonth = 7;
            } else if (monthIndex.equals("08")) {
                curMonth = 8;
            } else if (monthIndex.equals("09")) {
                curMonth = 9;
            } else if (monthIndex.equals("10")) {
                curMonth = 10;
            } else if (monthIndex.equals("11")) {
                curMonth = 11;
            } else if (monthIndex.equals("12")) {
                curMonth = 12;
            }
            // If monthIndex matched no case, curMonth stays 0 and no background is set.
            switch (curMonth) {
                case 1:
                    topTextView.setBackgroundResource(R.drawable.month_title_january);
                    break;
                case 2:
                    topTextView.setBackgroundResource(R.drawable.month_title_february);
                    break;
                case 3:
                    topTextView.setBackgroundResource(R.drawable.month_title_march);
                    break;
                case 4:
                    topTextView.setBackgroundResource(R.drawable.month_title_april);
                    break;
                case 5:
                    topTextView.setBackgroundResource(R.drawable.month_title_may);
                    break;
                case 6:
                    topTextView.setBackgroundResource(R.drawable.month_title_june);
                    break;
                case 7:
                    topTextView.setBackgroundResource(R.drawable.month_title_july);
                    break;
                case 8:
                    topTextView.setBackgroundResource(R.drawable.month_title_august);
                    break;
                case 9:
                    topTextView.setBackgroundResource(R.drawable.month_title_september);
                    break;
                case 10:
                    topTextView.setBackgroundResource(R.drawable.month_title_october);
                    break;
                case 11:
                    topTextView.setBackgroundResource(R.drawable.month_title_november);
                    break;
                case 12:
                    topTextView.setBackgroundResource(R.drawable.month_title_december);
                    break;
            }
        }

    }

    /**
     * Delivered on the main thread; sticky = true also hands over the latest sticky
     * MoodNoticeEvent at registration time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void getMoodNoticeImg(MoodNoticeEvent event) {	//接收eventBus
        selectImg = event.getExchangeEventMsg();	//接收所传递的日历左右+
        // contains accepts any message holding that text, while the add-task check below needs an
        // exact match.
        if(selectImg.contains("todoMonthTask")){
            viewMonth = sp.getSelectDate();	//当前浏览的月份 （日历）
            Log.i("ScheduleFragment13", viewMonth);
            // The title is drawn from dateIndex rather than viewMonth; both match when the change
            // came from this fragment's buttons.
            turnTitleImg((TextView)viewContent.findViewById(R.id.monthandyear));	//更改标题的日历时间
            // Worked example for the next steps: at 14:30:15.250 the midnight instant is
            // subtracted, leaving 52,215,250 ms.
            long currentTimeDiff = System.currentTimeMillis();	//得到当前系统的毫秒数
            Calendar c1 = Calendar.getInstance();
            c1.setTime(new Date());
            c1.set(Calendar.MINUTE, 0);
            c1.set(Calendar.SECOND, 0);
            c1.set(Calendar.HOUR_OF_DAY, 0);
            c1.set(Calendar.MILLISECOND, 0);
            Date curDate = c1.getTime();
            // Formatting then parsing drops milliseconds, which c1 already set to zero, so curDate
            // stays the same instant.
            String str = simpleDateFormat.format(curDate);
            ParsePosition pos = new ParsePosition(0);
            curDate = simpleDateFormat.parse(str, pos);
            currentTimeDiff -= curDate.getTime();	//得到当前时间距离当天零点的毫秒数差值

            Date StringToDate = new Date(MoodShowFragment.getStringToDate(viewMonth));
            Calendar c = Calendar.getInstance();
            c.setTime(StringToDate);
            // parentActivity.cur becomes the value getStringToDate returns for viewMonth, shifted
            // by the current time of day.
            parentActivity.cur = StringToDate.getTime() + currentTimeDiff;
            Log.i("newMigrateTimeT", String.valueOf(parentActivity.newMigrateTime));
        }
        if(selectImg.equals("setAddTaskMode")) {
            // Maps page 0 to mode 1 and page 1 to mode 2, the same as the tab listener; any page p
            // gives p + 1.
            int position = vp_player.getCurrentItem();
            sp.setAddTaskMode(position + 1);
            Log.i("initDatasel--    ", "ViewPager position: " + position + ", AddTaskMode: " + (position + 1));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("show debug","DateCalenderFragment onCreateView");
        // The view is built only once. A later onCreateView returns the same view and skips setup,
        // registration and initData, so dateIndex keeps the month being browsed.
        if(viewContent == null){
            viewContent = inflater.inflate(R.layout.fragment_player, container, false);
            // EventBus.register throws if this subscriber is already registered, hence the check.
            if(!EventBus.getDefault().isRegistered(this)){	//如果本身未注册
                EventBus.getDefault().register(this);	//注册
            }
            // Must be assigned before initData, because turnTitleImg and every listener read sp.
            sp = SharedPreferencesUtil.getInstance(getContext());
            initConentView(viewContent);
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MILLISECOND, 0);
            parentActivity = (MainActivity) getActivity();

            int monthQN = cal.get(Calendar.MONTH) + 1;
            int dayQN = cal.get(Calendar.DAY_OF_MONTH);
            yearQ = String.valueOf(cal.get(Calendar.YEAR));
            String monthStrQN = String.valueOf(monthQN);
            String dayStrQN = String.valueOf(dayQN);
            // Zero padding turns month 3 and day 7 into "03" and "07", so the string is always 10
            // characters and substring(5, 7) reads the month.
            if (monthQN < 10) {
                monthStrQN = "0" + monthQN;
            }
            if (dayQN < 10) {
                dayStrQN = "0" + dayQN;
            }
            monthQ = monthStrQN;
            dayQ = dayStrQN;
            String selectDate = yearQ + "-" + monthQ + "-" + dayQ;
            dateIndex = yearQ + "-" + monthQ + "-" + dayQ;
            dateNow = yearQ + "-" + monthQ + "-" + dayQ;
            viewMonth = dateNow;
            // The stored selection starts as today.
            sp.setSelectDate(selectDate);	//初始化当前月
            Log.i("ScheduleFragment12", viewMonth);
            initData();
        }
        return viewContent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, not in onDestroyView, pairs with the single registration guarded by
        // viewContent == null.
        EventBus.getDefault().unregister(this);
    }

}
