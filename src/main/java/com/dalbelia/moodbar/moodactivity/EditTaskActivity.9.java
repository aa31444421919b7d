package com.dalbelia.moodbar.moodactivity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodHalfBean;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.utils.ProjectApplication;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for creating or editing a to-do entry. It has a tag strip, a quick date choice (today,
 * tomorrow or a custom date), a time choice, a reminder choice and a repeat choice. It also
 * listens for date changes from the inline DatePicker.
 */
public class EditTaskActivity extends SwipeActivity implements DatePicker.OnDateChangedListener {

    public boolean hasChanged;
    public EditText descriptionEdit;
    public Intent intent;
    public ImageView taskIcon;
    public TextView taskText;
    public String selectedDate;
    public int pendingState;
    public ReboundScrollView scrollView;
    public boolean defaultEnabled = true;
    public TextView dayLabel;
    public TextView firstTagView;
    public boolean changed = false;
    public TextView moodLabel;
    public RelativeLayout endTimeRepeatLayout;
    public TextView noRepeatLabel;
    public TextView remindText;
    public long selectedDate2 = 0L;
    public String datePickerText = "";
    public TextView endDateView;
    public TextView repeatText;
    public TextView minuteStartText;
    public TextView timeRangeText;
    public String customLabel = "自定义";
    public int editId;
    public List<MoodHalfBean> moodBeans;
    public long addTime;
    public MoodDao moodDao;
    public String draftTitle;
    public String draftText = "";
    public TodoDataRecord todoRecord = new TodoDataRecord();
    public String draftContent;
    public MoodHalfSelectAdapter moodAdapter;
    public int moodIndex;
    public boolean hasTimeRange = false;
    public int defaultRepeatType = 4;
    public int defaultEndMinute = 0;
    public int endMinute = 0;
    public int daysInWeek = 7;
    public int startMinute = 0;
    public int endHour = 23;
    public int startMinute2 = 7;
    public int defaultStartMinute = 0;
    public int defaultStartHour = 0;
    public int maxHour = 23;
    public List<String> dataKeys = new ArrayList<>();
    public List<String> dayOptions = new ArrayList<>();
    public int defaultRemindIndex = 4;
    public long endMillis;
    public int minHour = 0;
    public long addTime2;
    public boolean allDay = true;

    /**
     * Callback from the tag adapters. position is the index into moodBeans, which both adapters
     * share.
     */
    public interface OnItemImgClickListener {
        void onItemImgClick(int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_task);
        setSwipeAnyWhere(true);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded
        // in case onCreate runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        intent = getIntent();
        // Defaults to 1 when the extra is absent. It is only used to look up an existing record in
        // edit mode.
        editId = intent.getIntExtra("editId", 1);
        draftText = intent.getStringExtra("groupId");
        draftContent = intent.getStringExtra("repeatMode");
        // A null value here selects new-entry mode further down. Any non-null value loads the
        // record given by editId.
        draftTitle = intent.getStringExtra("editActivityMode");
        addTime = intent.getLongExtra("addTime", 0);
        addTime2 = intent.getLongExtra("addTime", 0);
        selectedDate = intent.getStringExtra("taskMode");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(endMillis);
        final long addTimeValue = intent.getLongExtra("nowTime", 0);
        // Builds today's local midnight (00:00:00.000 in the default time zone) as epoch
        // milliseconds in t. The quick-date buttons and the picker are all compared against t.
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MILLISECOND, 0);
        TimeZone timeZone = cal.getTimeZone();
        Date time2 = cal.getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time3 = sdf2.format(time2);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting and then re-parsing with the same pattern yields the same midnight instant.
        // If the parse failed, strtodate would be null and getTime would throw, but the text comes
        // from the identical format.
        ParsePosition pos = new ParsePosition(0);
        @SuppressLint("SimpleDateFormat") Date strtodate = sdf3.parse(time3, pos);
        long t = strtodate.getTime();
        moodDao = AppDataBase.getInstance(ProjectApplication.getAppContext()).getMoodDao();
        customLabel = getString(R.string.custom);
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.tag_rv);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        moodBeans = new ArrayList<>();
        // With no saved tag list, a single default tag is used. A saved list keeps only entries
        // with a non-empty name. If that filtering leaves nothing, the default tag is restored, so
        // moodBeans is never empty past this point.
        if (sp.getTagGroup().isEmpty()) {
            MoodHalfBean moodHalfBean = new MoodHalfBean("1", "TO DO");
            moodBeans.add(moodHalfBean);
        } else {
            List<MoodHalfBean> moodHalfBeans = JSON.parseArray(sp.getTagGroup()).toJavaList(MoodHalfBean.class);
            for (final MoodHalfBean moodHalfBean : moodHalfBeans) {
                if (moodHalfBean.getImageId() != null && !moodHalfBean.getImageId().isEmpty()) {
                    moodBeans.add(moodHalfBean);
                }
            }
            // Ensure the list is not empty; at least include the default item
            if (moodBeans.isEmpty()) {
                MoodHalfBean moodHalfBean = new MoodHalfBean("1", "TO DO");
                moodBeans.add(moodHalfBean);
            }
        }


        // Selects the tag whose name equals the groupId extra. If draftText is null or no name
        // matches, moodIndex keeps its default of 0, the first tag.
        for (int i = 0; i < moodBeans.size(); i++) {
            Log.i("groupIdgroupId2", String.valueOf(moodBeans.get(i).getImageId()));
            if (draftText != null && draftText.equals(moodBeans.get(i).getImageId())) {
                moodIndex = i;
                break;
            }
        }


        Log.i("groupIdgroupId", String.valueOf(moodIndex));
        moodAdapter = new MoodHalfSelectAdapter(moodBeans);
        recyclerView.setAdapter(moodAdapter);
        // java.time needs API 26. On older devices dataKeys stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate todaysDate = LocalDate.now();
            // Steps back to Monday of the current week. getValue() runs from 1 (Monday) to 7
            // (Sunday), so a Thursday (4) goes back 4 - 1 = 3 days. dataKeys then holds the seven
            // dates Monday through Sunday as yyyy-MM-dd.
            LocalDate firstDayOfWeek = todaysDate.minusDays(todaysDate.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            for (int i = 0; i < 7; i++) {
                String formattedString = firstDayOfWeek.format(dtf);
                dataKeys.add(formattedString);
                firstDayOfWeek = firstDayOfWeek.plusDays(1);
            }
        }
        final RelativeLayout closeBtn = (RelativeLayout) findViewById(R.id.closed_img);
        final RelativeLayout rightBtn = (RelativeLayout) findViewById(R.id.right_img);
        this.taskIcon = (ImageView) findViewById(R.id.task_img);
        this.taskText = (TextView) findViewById(R.id.task_text);
        // Closing discards the pending repeat settings by blanking the three close-repeat
        // preferences. finish() only schedules the teardown, so the clearing below still runs.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                finish();
                getPrefsForCloseRepeatType(EditTaskActivity.this).setRepeatType("");
                getPrefsForCloseRepeatValue(EditTaskActivity.this).setRepeatValue("");
                getPrefsForCloseRepeatEnd(EditTaskActivity.this).setRepeatEnd("");
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("moodselect打撒是多少", getPrefsForMoodSelect(EditTaskActivity.this).getSelectedMood());
                // An empty description is ignored, and nothing is saved.
                if (!descriptionEdit.getText().toString().isEmpty()) {
                    invokeAddNewTask(EditTaskActivity.this);
                }
            }
        });
        final RelativeLayout tagList = (RelativeLayout) findViewById(R.id.tag_list_rl);
        final RelativeLayout tagClosed = (RelativeLayout) findViewById(R.id.closed_tag_img);
        final RelativeLayout tagRight = (RelativeLayout) findViewById(R.id.right_tag_img);
        final TextView tvAdd = (TextView) findViewById(R.id.tag_add);
        final RecyclerView tagRv = (RecyclerView) findViewById(R.id.tag_group_rv);
        final RelativeLayout addList = (RelativeLayout) findViewById(R.id.add_list_rl);
        final TextView tagTitle = (TextView) findViewById(R.id.tag_title);
        final RelativeLayout addRight = (RelativeLayout) findViewById(R.id.add_right_tag_img);
        final RelativeLayout addClosed = (RelativeLayout) findViewById(R.id.add_closed_tag_img);
        final TextView deleteTag = (TextView) findViewById(R.id.delete_tag);
        final EditText addTagContent = (EditText) findViewById(R.id.add_tag_content);
        descriptionEdit = (EditText) findViewById(R.id.task_edit_text);
        final LinearLayout timeMinute = (LinearLayout) findViewById(R.id.time_minute_ll);
        this.minuteStartText = (TextView) findViewById(R.id.date_1_minute);
        this.timeRangeText = (TextView) findViewById(R.id.date_2_minute);
        // Chooses the no-specific-time option. If a timed reminder is active (allDay false), the
        // reminder is reset to its all-day state with an empty text, because a timed reminder
        // needs a time range.
        minuteStartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultEnabled = false;
                hasTimeRange = false;
                Log.i("remindStatus", String.valueOf(allDay));
                if (!allDay) {
                    firstTagView.setText("+");
                    remindText.setText("");
                    firstTagView.setBackgroundResource(R.drawable.shape_corner_png_gray);
                    dayLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                    dayLabel.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                    firstTagView.setBackgroundResource(R.drawable.shape_corner_png_gray);
                }
                timeRangeText.setText("+");
                timeRangeText.setBackgroundResource(R.drawable.shape_corner_png_gray);
                minuteStartText.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                minuteStartText.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                timeRangeText.setBackgroundResource(R.drawable.shape_corner_png_gray);
                if (!allDay) {
                    firstTagView.setText("+");
                    remindText.setText("");
                    firstTagView.setBackgroundResource(R.drawable.shape_corner_png_gray);
                    dayLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                    dayLabel.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                    firstTagView.setBackgroundResource(R.drawable.shape_corner_png_gray);
                }
            }
        });
        // Chooses a specific time. If the reminder is currently all-day, it is reset to its unset
        // "+" state first.
        timeRangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasTimeRange = true;
                defaultEnabled = true;
                if (allDay) {
                    firstTagView.setText("+");
                    remindText.setText("");
                    firstTagView.setBackgroundResource(R.drawable.shape_corner_png_gray);
                    dayLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                    dayLabel.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                    firstTagView.setBackgroundResource(R.drawable.shape_corner_png_gray);
                }
                // "+" means no time has been picked yet. The first tap captures the current hour
                // and minute and shows them as HH:mm. The hour goes to daysInWeek and endHour, and
                // the minute to endMinute and startMinute. The same values are copied into
                // startMinute2, defaultStartMinute, maxHour and defaultStartHour.
                if (timeRangeText.getText().toString().equals("+")) {
                    Calendar calendar = Calendar.getInstance();
                    daysInWeek = calendar.get(Calendar.HOUR_OF_DAY);
                    endMinute = calendar.get(Calendar.MINUTE);
                    endHour = calendar.get(Calendar.HOUR_OF_DAY);
                    startMinute = calendar.get(Calendar.MINUTE);
                    startMinute2 = daysInWeek;
                    defaultStartMinute = endMinute;
                    maxHour = endHour;
                    defaultStartHour = startMinute;
                    endMillis = System.currentTimeMillis();
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    final String time = sdf.format(endMillis);
                    timeRangeText.setText(time);
                } else {
                    daysInWeek = startMinute2;
                    endMinute = defaultStartMinute;
                    endHour = maxHour;
                    startMinute = defaultStartHour;
                }
                // The reminder depends on the chosen time, so it is recomputed after every change
                // of the time choice.
                invokeResetRemind(EditTaskActivity.this);
                minuteStartText.setBackgroundResource(R.drawable.shape_corner_png_gray);
                timeRangeText.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                timeRangeText.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                minuteStartText.setBackgroundResource(R.drawable.shape_corner_png_gray);
            }
        });
        final LinearLayout timeRemind = (LinearLayout) findViewById(R.id.time_remind_ll);
        this.dayLabel = (TextView) findViewById(R.id.date_1_remind);
        this.firstTagView = (TextView) findViewById(R.id.date_2_remind);
        this.remindText = (TextView) findViewById(R.id.remind_text);
        // Back to an all-day reminder. minHour is reset to 0 and the timed reminder text is
        // cleared.
        dayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minHour = 0;
                allDay = true;
                firstTagView.setText("+");
                remindText.setText("");
                firstTagView.setBackgroundResource(R.drawable.shape_corner_png_gray);
                dayLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                dayLabel.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                firstTagView.setBackgroundResource(R.drawable.shape_corner_png_gray);
            }
        });
        firstTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A timed reminder counts as all-day only when no specific time is set.
                // defaultEndMinute carries the current minHour into the reminder setter. changed
                // is cleared because the date picker flag is not in use here.
                allDay = !hasTimeRange;
                changed = false;
                defaultEndMinute = minHour;
                invokeSetRemindTime(EditTaskActivity.this);
                dayLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
                firstTagView.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                firstTagView.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                dayLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
            }
        });
        this.noRepeatLabel = (TextView) findViewById(R.id.date_1_repeat);
        this.moodLabel = (TextView) findViewById(R.id.date_2_repeat);
        this.repeatText = (TextView) findViewById(R.id.repeat_text);
        // No repeat. The repeat end row is hidden and all three repeat preferences are blanked.
        // This keeps a repeat set up earlier from being saved with the entry.
        noRepeatLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTimeRepeatLayout.setVisibility(View.GONE);
                moodLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
                noRepeatLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                noRepeatLabel.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                moodLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
                moodLabel.setText("+");
                getPrefsForRepeatType(EditTaskActivity.this).setRepeatType("");
                getPrefsForRepeatValue(EditTaskActivity.this).setRepeatValue("");
                getPrefsForRepeatEnd(EditTaskActivity.this).setRepeatEnd("");
                repeatText.setText("");
            }
        });
        // Repeat. The end row is shown, and the rule itself is chosen in RepeatRActivity.
        moodLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                endTimeRepeatLayout.setVisibility(View.VISIBLE);
                noRepeatLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
                moodLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                moodLabel.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                noRepeatLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
                final Intent intent = new Intent(EditTaskActivity.this, RepeatRActivity.class);
                startActivity(intent);
            }
        });
        endTimeRepeatLayout = (RelativeLayout) findViewById(R.id.endTime_repeat_time_rl);
        endDateView = (TextView) findViewById(R.id.endTime_1_repeat);
        // changed = true marks the next picker confirmation as setting the repeat end date, not
        // the entry's date. The ok handler branches on this flag.
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changed = true;
                defaultRemindIndex = defaultRepeatType;
                invokeShowRemindDatePicker(EditTaskActivity.this);
            }
        });
        final RelativeLayout timeParent = (RelativeLayout) findViewById(R.id.task_time_rl);
        final TextView date1 = (TextView) findViewById(R.id.date_1);
        final TextView date2 = (TextView) findViewById(R.id.date_2);
        final TextView date3 = (TextView) findViewById(R.id.date_3);
        scrollView = (ReboundScrollView) findViewById(R.id.reboundScrollView);
        // When the scroll view finishes a rebound at either end, the text field loses focus, the
        // keyboard closes and swipe-to-close is enabled again.
        scrollView.setOnReboundEndListener(new ReboundScrollView.OnReboundEndListener() {
            @Override
            public void onReboundBottomComplete() {
                descriptionEdit.clearFocus();
                hideKeyBoard();
                setSwipeAnyWhere(true);
            }

            @Override
            public void onReboundTopComplete() {
                descriptionEdit.clearFocus();
                hideKeyBoard();
                setSwipeAnyWhere(true);
            }
        });
        // Picks the initial quick-date highlight from addTime relative to midnight t. 86400000 ms
        // is 24 h and 172800000 ms is 48 h. A value in (t, t+24h] highlights today, and one in
        // (t+24h, t+48h] highlights tomorrow. Anything else, including exactly midnight t or an
        // earlier time, highlights custom and shows the formatted date.
        if (addTime > t & addTime <= t + 86400000) {
            date1.setBackgroundResource(R.drawable.shape_corner_png_yellow);
            date2.setBackgroundResource(R.drawable.shape_corner_png_gray);
            date3.setBackgroundResource(R.drawable.shape_corner_png_gray);
            date1.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            date2.setTextColor(getResources().getColor(R.color.color_sub_gray));
            date3.setTextColor(getResources().getColor(R.color.color_sub_gray));
        } else if (addTime > t + 86400000 & addTime <= t + 172800000) {
            date1.setBackgroundResource(R.drawable.shape_corner_png_gray);
            date2.setBackgroundResource(R.drawable.shape_corner_png_yellow);
            date3.setBackgroundResource(R.drawable.shape_corner_png_gray);
            date1.setTextColor(getResources().getColor(R.color.color_sub_gray));
            date2.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            date3.setTextColor(getResources().getColor(R.color.color_sub_gray));
        } else {
            date1.setBackgroundResource(R.drawable.shape_corner_png_gray);
            date2.setBackgroundResource(R.drawable.shape_corner_png_gray);
            date3.setBackgroundResource(R.drawable.shape_corner_png_yellow);
            date1.setTextColor(getResources().getColor(R.color.color_sub_gray));
            date2.setTextColor(getResources().getColor(R.color.color_sub_gray));
            date3.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            date3.setText(formatDate(addTime));
        }
        RelativeLayout addNewTag = (RelativeLayout) findViewById(R.id.new_tag);
        addNewTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                tagList.setVisibility(View.VISIBLE);
            }
        });
        date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date1.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                date2.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date3.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date1.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                date2.setTextColor(getResources().getColor(R.color.color_sub_gray));
                date3.setTextColor(getResources().getColor(R.color.color_sub_gray));
                // Today uses the nowTime extra captured in onCreate, not the time of the click.
                selectedDate2 = addTimeValue;
                date3.setText(R.string.custom);
            }
        });
        date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date1.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date2.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                date3.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date1.setTextColor(getResources().getColor(R.color.color_sub_gray));
                date2.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                date3.setTextColor(getResources().getColor(R.color.color_sub_gray));
                // Tomorrow is nowTime plus exactly 24 h.
                selectedDate2 = addTimeValue + 86400000L;
                date3.setText(R.string.custom);
            }
        });
        final RelativeLayout datePickerLayout = (RelativeLayout) findViewById(R.id.date_picker_rl);
        date3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date1.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date2.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date3.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                date1.setTextColor(getResources().getColor(R.color.color_sub_gray));
                date2.setTextColor(getResources().getColor(R.color.color_sub_gray));
                date3.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                datePickerLayout.setVisibility(View.VISIBLE);
                changed = false;
                // changed = false routes the ok button to the entry-date branch. The picker always
                // opens on today's date, not on the current selection.
                DatePicker datePicker = (DatePicker) findViewById(R.id.date_picker);
                datePicker.setVisibility(View.VISIBLE);
                Calendar date = Calendar.getInstance();
                int year = date.get(Calendar.YEAR);
                int month = date.get(Calendar.MONTH);
                int day = date.get(Calendar.DAY_OF_MONTH);
                datePicker.init(year, month, day, EditTaskActivity.this);
            }
        });
        TagGroupAdapter adapter1 = new TagGroupAdapter(moodBeans);
        RecyclerView.LayoutManager hLinearLayoutManager = new LinearLayoutManager(this);
        tagRv.setLayoutManager(hLinearLayoutManager);
        tagRv.setAdapter(adapter1);
        adapter1.setOnItemImgClickListener(new OnItemImgClickListener() {
            @Override
            public void onItemImgClick(int position) {
                addList.setVisibility(View.VISIBLE);
                // The tag at index 0 cannot be deleted, so its delete button is hidden.
                // pendingState records which index the edit panel works on.
                if (position == 0) {
                    deleteTag.setVisibility(View.GONE);
                } else {
                    deleteTag.setVisibility(View.VISIBLE);
                }
                addTagContent.setText(moodBeans.get(position).getImageId());
                pendingState = position;
                tagTitle.setText(getResources().getString(R.string.edit_section));
                hasChanged = true;
                addTagContent.requestFocus();
                addTagContent.setSelection(addTagContent.getText().length());
                showSoftKeyboard(EditTaskActivity.this);
            }
        });
        deleteTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagTitle.setText(getResources().getString(R.string.edit_section));
                addList.setVisibility(View.GONE);
                // This repeats the index-0 guard, so the first tag stays even if delete is reached
                // another way.
                if (pendingState != 0) {
                    moodBeans.remove(pendingState);
                    adapter1.notifyDataSetChanged();
                }
                hideKeyBoard();
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only VIP users may add tags beyond the first. Because single | does not
                // short-circuit, isMember() is evaluated every time.
                if (getPrefsForVipCheck(EditTaskActivity.this).isMember() | moodBeans.size() <= 1) {
                    addTagContent.setText("");
                    addTagContent.requestFocus();
                    addTagContent.setSelection(addTagContent.getText().length());
                    showSoftKeyboard(EditTaskActivity.this);
                    tagTitle.setText(getResources().getString(R.string.add_section));
                    addList.setVisibility(View.VISIBLE);
                    deleteTag.setVisibility(View.GONE);
                    hasChanged = false;
                } else {
                    showUpdate();
                }
            }
        });
        addRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag names must be unique. add turns false when any existing tag already has the
                // typed name.
                boolean add = true;
                for (MoodHalfBean data : moodBeans) {
                    if (data.getImageId().equals(addTagContent.getText().toString())) {
                        add = false;
                        break;
                    }
                }
                tagTitle.setText(getResources().getString(R.string.edit_section));
                // hasChanged false means the panel was opened to add a tag, which appends it
                // unless the name is a duplicate. In edit mode, the tag at pendingState is
                // replaced instead.
                if (!hasChanged) {
                    if (!add) {
                        Toast.makeText(ProjectApplication.getAppContext(), getResources().getString(R.string.same_section), Toast.LENGTH_SHORT).show();
                    } else {
                        moodBeans.add(new MoodHalfBean("1", addTagContent.getText().toString()));
                    }
                } else {
                    if (!add) {
                        // Keeping a tag's own unchanged name also counts as a duplicate. That case
                        // closes the panel silently, with no toast.
                        if (!addTagContent.getText().toString().equals(moodBeans.get(pendingState).getImageId())) {
                            Toast.makeText(ProjectApplication.getAppContext(), getResources().getString(R.string.same_section), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        moodBeans.set(pendingState, new MoodHalfBean("1", addTagContent.getText().toString()));
                    }
                }
                addList.setVisibility(View.GONE);
                adapter1.notifyDataSetChanged();
                hideKeyBoard();
            }
        });
        addClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagTitle.setText(getResources().getString(R.string.edit_section));
                addList.setVisibility(View.GONE);
                hideKeyBoard();
            }
        });
        tagClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagList.setVisibility(View.GONE);
            }
        });
        tagRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletions can shift indices, so the selection goes back to the first tag before
                // the list is saved as JSON and the strip refreshes.
                moodIndex = 0;
                tagList.setVisibility(View.GONE);
                String strJson = JSON.toJSONString(moodBeans);
                getPrefsForTagSave(EditTaskActivity.this).setTagGroup(strJson);
                Log.i("onItemImgCl23ick", String.valueOf(strJson));
                moodAdapter.notifyDataSetChanged();
            }
        });
        moodAdapter.setOnItemImgClickListener(new OnItemImgClickListener() {
            @Override
            public void onItemImgClick(int position) {
                Log.i("onItemImgClick", String.valueOf(moodIndex));
                moodIndex = position;
                moodAdapter.notifyDataSetChanged();
            }
        });
        HorizontalScrollView hSView = (HorizontalScrollView) findViewById(R.id.sc_view);
        // Scrolling the horizontal strip disables swipe-to-close so the two gestures do not fight.
        // A tap on the panel enables it again.
        hSView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                Log.i("onScrollChange", String.valueOf(i));
                setSwipeAnyWhere(false);
            }
        });
        RelativeLayout panelTouch = (RelativeLayout) findViewById(R.id.task_dialog_rl);
        panelTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwipeAnyWhere(true);
            }
        });
        TextView cancel = (TextView) findViewById(R.id.date_picker_cancel);
        TextView ok = (TextView) findViewById(R.id.date_picker_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerLayout.setVisibility(View.GONE);
                // Cancel falls back to the today highlight if no custom date was ever picked, or
                // if the current selection already lies within today [t, t+24h).
                boolean condition = (t <= selectedDate2 & selectedDate2 < t + 86400000);
                if (datePickerText.equals("") | condition) {
                    date3.setText(R.string.custom);
                    date3.setBackgroundResource(R.drawable.shape_corner_png_gray);
                    date2.setBackgroundResource(R.drawable.shape_corner_png_gray);
                    date1.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                    date3.setTextColor(getResources().getColor(R.color.color_sub_gray));
                    date2.setTextColor(getResources().getColor(R.color.color_sub_gray));
                    date1.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerLayout.setVisibility(View.GONE);
                // The entry-date branch parses the picked text into selectedDate2. If that text is
                // empty, or the date falls on today, the today highlight is shown. Otherwise the
                // date text appears on the custom button.
                if (!changed) {
                    selectedDate2 = getStringToDate(datePickerText);
                    boolean condition = (t <= selectedDate2 & selectedDate2 < t + 86400000);
                    if (datePickerText.equals("") | condition) {
                        date3.setText(R.string.custom);
                        date3.setBackgroundResource(R.drawable.shape_corner_png_gray);
                        date2.setBackgroundResource(R.drawable.shape_corner_png_gray);
                        date1.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                        date3.setTextColor(getResources().getColor(R.color.color_sub_gray));
                        date2.setTextColor(getResources().getColor(R.color.color_sub_gray));
                        date1.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                    } else {
                        date3.setText(datePickerText);
                    }
                } else {
                    defaultRepeatType = 5;
                    endDateView.setText(customLabel);
                }
            }
        });
        addOnSoftKeyBoardVisibleListener();
        // New-entry mode. selectedDate (the taskMode extra) must be non-null, because a switch on
        // a null String throws. An unrecognised mode leaves the icon and label unset.
        if (draftTitle == null) {
            sp.setCurrentRepeatPosition(10);
            selectedDate2 = addTime;
            timeParent.setVisibility(View.VISIBLE);
            switch (selectedDate) {
                case "event":
                    taskIcon.setBackgroundResource(R.drawable.event_incomplete);
                    taskText.setText(R.string.event);
                    break;
                case "reservation":
                    taskIcon.setBackgroundResource(R.drawable.appointment_incomplete);
                    taskText.setText(getResources().getString(R.string.appointment));
                    break;
                case "note":
                    taskIcon.setBackgroundResource(R.drawable.note);
                    taskText.setText(R.string.note);
                    break;
                case "task":
                    taskIcon.setBackgroundResource(R.drawable.task_incomplete);
                    taskText.setText(R.string.task);
                    break;
            }
            descriptionEdit.setText("");
            // The focus request is posted 100 ms later so it runs after onCreate has returned and
            // the views are attached. Only then is the keyboard shown.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    descriptionEdit.requestFocus();
                    descriptionEdit.setSelection(descriptionEdit.getText().length());
                    showSoftKeyboard(EditTaskActivity.this);
                }
            }, 100);
        } else {
            // Edit mode. The date row is hidden, and the record is loaded on a worker thread, away
            // from the main thread. The UI is filled in later through dataHandler.
            timeParent.setVisibility(View.GONE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (draftContent.equals("重复")) {
                        RepeatDataRecord repeat = moodDao.findRepeatById(editId);
                        getPrefsForRepeatPosition(EditTaskActivity.this).setCurrentRepeatPosition(Integer.parseInt(repeat.getCurrentRepeatPosition()));
                        todoRecord.setId(repeat.getId());
                        todoRecord.setAddnewtime(repeat.getAddnewtime());
                        todoRecord.setImgInfoModels(repeat.getImgInfoModels());
                        todoRecord.setMonthandweek(repeat.getMonthandweek());
                        todoRecord.setMonthandyear(repeat.getMonthandyear());
                        todoRecord.setMooddescribe(repeat.getMooddescribe());
                        todoRecord.setMoodffheight(repeat.getMoodffheight());
                        todoRecord.setMoodid(repeat.getMoodid());
                        todoRecord.setModifytime(repeat.getModifytime());
                        todoRecord.setMoodnowtime(repeat.getMoodnowtime());
                        todoRecord.setMoodreserve1(repeat.getMoodreserve1());
                        todoRecord.setMoodreserve2(repeat.getMoodreserve2());
                        todoRecord.setMoodreserve3(repeat.getMoodreserve3());
                        todoRecord.setMoodreserve4(repeat.getMoodreserve4());
                        todoRecord.setMoodreserve5(repeat.getMoodreserve5());
                        todoRecord.setDate(repeat.getDate());
                        todoRecord.setRepeatContent(repeat.getRepeatContent());
                        todoRecord.setTaskStatus(repeat.getTaskStatus());
                        todoRecord.setTaskMode(repeat.getTaskMode());
                        todoRecord.setCurrentRepeatPosition(repeat.getCurrentRepeatPosition());
                        todoRecord.setAddTaskTime(repeat.getAddTaskTime());
                        todoRecord.setRepeatDate(repeat.getRepeatDate());
                        todoRecord.setRe1(repeat.getRe1());
                        todoRecord.setRe2(repeat.getRe2());
                        todoRecord.setRe3(repeat.getRe3());
                        todoRecord.setRe4(repeat.getRe4());
                        todoRecord.setRe5(repeat.getRe5());
                        todoRecord.setSubTag(repeat.getSubTag());
                    } else {
                        todoRecord = moodDao.findToDoById(editId);
                    }
                    Message message = Message.obtain();
                    message.setData(new Bundle());
                    // If the lookup found nothing, no message is sent and the form stays empty.
                    if (todoRecord != null) {
                        dataHandler.sendMessage(message);
                        Log.i("升级13", String.valueOf(todoRecord.toString()));
                    }
                }
            }).start();
        }
    }

}
