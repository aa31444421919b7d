/*
 * Drives the screen for writing a new to-do entry or changing a stored one, and saves the result
 * as plain-task rows or repeat-rule rows through MoodDao. onCreate reads the intent extras, builds
 * the tag strip from preferences and wires every button. In edit mode a worker thread loads the
 * record, and recordHandler then fills the views on the main thread. The time-range, reminder and
 * repeat-end popups only set shared fields (endMillis, dateMillis, remindTime, defaultEndMinute
 * and the endDateView text), while the repeat type lives in the preferences' current repeat
 * position, which getWidgetNoticeImg also reads. addNewTask turns that state into inserts or
 * updates on a worker thread and posts EventBus notices; for new entries and plain edits it also
 * rebuilds the seven week-day lists and their count bitmaps through initDataWidget, then
 * broadcasts to three widget provider classes.
 */
package com.dalbelia.moodbar.moodactivity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.BitmapModel;
import com.dalbelia.moodbar.model.MoodHalfBean;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.RepeatNoticeEvent;
import com.dalbelia.moodbar.model.ScheduleNoticeEvent;
import com.dalbelia.moodbar.model.SleepNoticeEvent;
import com.dalbelia.moodbar.model.TagModel;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.TodoNoticeEvent;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for creating or editing a to-do entry. It has a tag strip, a quick date choice (today,
 * tomorrow or a custom date), a time choice, a reminder choice and a repeat choice. It also
 * listens for date changes from the inline DatePicker.
 *
 * Writes go to the repeat table (Re2 "重复") or the single-task table (Re2 "普通任务" or "重复任务")
 * through MoodDao, always off the UI thread. It also builds the day list from stored records plus
 * the repeat rules that fall on that day.
 *
 * The field names do not match what they hold: endHour and startMinute hold the begin picker's
 * hour and minute, and daysInWeek and endMinute hold the end picker's hour and minute. On confirm
 * they are copied to maxHour and defaultStartHour (begin) and startMinute2 and defaultStartMinute
 * (end).
 */
public class EditTaskActivity extends SwipeActivity implements DatePicker.OnDateChangedListener {

    /**
     * Pairs a day index 0..6 with its display name. The label loops in recordHandler and
     * getWidgetNoticeImg map index 0 to the Monday string and 6 to the Sunday string. They build
     * one weekDay per slot in display order, then walk that list so the selected days come out in
     * the user's week order rather than in the stored order.
     */
    public class weekDay {
        public int dayIndex;
        public String dayName;

        public weekDay(int dayIndex, String name) {
            this.dayIndex = dayIndex;
            this.dayName = name;
        }

        public String getDayName() {
            return this.dayName;
        }

        public int getDayIndex() {
            return this.dayIndex;
        }
    }

    /**
     * Tap callback for tag rows. Both MoodHalfSelectAdapter and TagGroupAdapter report the adapter
     * position captured when the row was bound. The listeners in onCreate use that number directly
     * as an index into moodBeans, so the adapters and moodBeans must keep the same order.
     */
    public interface OnItemImgClickListener {
        void onItemImgClick(int position);
    }

    /**
     * Shows the computed reminder moment as "HH:mm yyyy/MM/dd" text after a prefix. The all-day
     * button and the no-time button set it to empty text. recordHandler fills it from a stored
     * moodreserve3 value when that value is not "0".
     */
    public TextView remindText;//提示信息
    /**
     * The "no repeat" button. It is highlighted when the loaded record has no repeat position, and
     * tapping it resets the repeat preferences and sets the repeat position to 10, which every
     * save switch treats as a plain task.
     */
    public TextView noRepeatLabel;
    /**
     * Summary line for the chosen repeat rule, such as the weekly prefix followed by day names
     * joined with "，". recordHandler and getWidgetNoticeImg write it; the no-repeat button sets it
     * to empty text.
     */
    public TextView repeatText;
    /**
     * Row holding the repeat end date. It is hidden for "no repeat" and shown when a repeat is
     * picked or a weekly, monthly or Ebbinghaus rule is loaded.
     */
    public RelativeLayout endTimeRepeatLayout;
    /**
     * Epoch milliseconds of the reminder, saved as the string in moodreserve3. It stays 0 until a
     * reminder is computed, and a saved "0" is skipped by recordHandler. The time-picker confirm,
     * the reminder confirm and the end-date confirm in showRemindPopup all assign it.
     */
    public long remindTime;//提醒时间
    /**
     * The "nowTime" intent extra. The today button copies it into selectedDate2, the tomorrow
     * button adds 86400000 ms (one day) to it, and the custom end-date picker uses it as its
     * minimum date.
     */
    public long addTimeValue;//选取的时间
    /**
     * The "addTime" intent extra, in epoch milliseconds. onCreate compares it with today's
     * midnight to pick the highlighted quick-date button. The save paths restore selectedDate2
     * from it, and the reminder options use it as the task day in edit mode.
     */
    public long addTime;
    /**
     * Grid of the reminder or end-date popup that was opened last. Each popup reassigns it, and
     * TagTaskAdapter hands it to the click listener through getRecyclerView, so it points at
     * whichever popup was built most recently.
     */
    public RecyclerView recyclerView;
    /**
     * Tag entries shown in the horizontal strip and in the tag editor. Both adapters are given
     * this same list object, so an edit in the tag editor shows in the strip after
     * notifyDataSetChanged. Entry 0 cannot be deleted through the delete button.
     */
    public List<MoodHalfBean> moodBeans;
    public MoodHalfSelectAdapter moodAdapter;
    /**
     * Position in moodBeans of the selected tag. Every save writes
     * moodBeans.get(moodIndex).getImageId() into modifytime, so the index must stay inside the
     * list. onCreate matches it from the groupId extra and recordHandler from the stored
     * modifytime.
     */
    public int moodIndex;
    public Intent intent;//意图
    /**
     * Row id of the record to edit, read from the "editId" extra with 1 as the default. The edit
     * loader looks it up in the repeat table or the to-do table, depending on draftContent.
     */
    public int editId;
    /**
     * Epoch milliseconds of the end of the chosen time range. It is written after the '-' in
     * moodreserve2 and is 0 until the time-picker confirm sets it.
     */
    public long dateMillis;//长日期
    /**
     * Epoch milliseconds of the beginning of the chosen time range, despite the field name. It is
     * written before the '-' in moodreserve2, and timed reminders are computed as offsets back
     * from it. When no range was chosen, it and dateMillis are both 0, so moodreserve2 becomes
     * "0-0", which recordHandler skips.
     */
    public long endMillis; //长日期结束
    /**
     * Task mode string from the "taskMode" extra, one of "event", "reservation", "note" or "task"
     * in the switches shown. New records store it through setTaskMode. The split paths of "edit
     * all" overwrite it with the stored record's mode.
     */
    public String selectedDate;
    public MoodDao moodDao;
    /**
     * The "editActivityMode" extra. null means a new entry is being created; any other value puts
     * the screen in edit mode, hides the date row and makes addNewTask update existing rows. The
     * reminder options also use it to choose between selectedDate2 and addTime as the task day.
     */
    public String draftTitle;
    /**
     * The "repeatMode" extra. The edit loader compares it with "重复" to decide whether editId
     * refers to the repeat table or the to-do table, so it must be non-null in edit mode.
     */
    public String draftContent;
    public EditText descriptionEdit;//获取文本EditText
    public ImageView taskIcon;
    public TextView taskText;//获取标签任务TextView
    /**
     * Index in moodBeans of the tag open in the tag editor. The delete button removes this index
     * unless it is 0, and the confirm button replaces the entry at this index when hasChanged is
     * true.
     */
    public int pendingState;
    /**
     * true when the tag editor was opened on an existing tag (rename or delete), false when it was
     * opened through the add button. The editor's confirm button chooses between set and add on
     * this flag.
     */
    public boolean hasChanged;//改变
    public ReboundScrollView scrollView;
    public TextView timeRangeText;//时间段选择
    public String dateRepeat = "";
    public long selectedLong = 0L;
    /**
     * Record being edited. In edit mode the loader thread fills this object from a repeat row or
     * replaces it with a to-do row before recordHandler reads it. Several save paths modify it in
     * place and then insert or update it.
     */
    public TodoDataRecord todoRecord = new TodoDataRecord();
    /**
     * true when reminders are day-based. The reminder button sets it to the opposite of
     * hasTimeRange before opening the popup, and only when it is false do the confirm handlers
     * update remindText for timed reminders. The no-time and time-range buttons use it to decide
     * whether a shown reminder belongs to the other mode and must be cleared.
     */
    public boolean allDay = true;//全天
    /**
     * true after the time-range button, false after the no-time button. It chooses the
     * eight-option timed reminder list over the five-option day list, and it is saved as the first
     * part of Re4, e.g. "true-3".
     */
    public boolean hasTimeRange = false;//时间段
    public int remindType = 0;
    public int remindIndex = 4;
    /**
     * Set false by the no-time button and true by the time-range button. In the plain-task edit
     * path a false value writes a null moodreserve2 and leaves moodreserve3 unset, so both the
     * stored range and the stored reminder are dropped from the rewritten row.
     */
    public boolean defaultEnabled = true;
    /**
     * The time picker keeps the begin picker's live hour and minute in endHour (23) and
     * startMinute (0), and the end picker's in daysInWeek (7) and endMinute (0). Confirmed values
     * are copied to maxHour and defaultStartHour (begin) and startMinute2 and defaultStartMinute
     * (end), so defaultStartHour holds a minute and starts at 0. startHour and defaultEndHour are
     * not read.
     */
    public int startHour = 7;
    public int startMinute = 0;
    public int endMinute = 0;
    public int endHour = 23;
    public int defaultStartHour = 0;
    public int defaultStartMinute = 0;
    public int defaultEndMinute = 0;
    public int defaultEndHour = 23;
    public int defaultRemindType = 0;
    /**
     * Option highlighted in the repeat-end popup, 0..5. The end-date row copies the last confirmed
     * choice (defaultRepeatType) into it before opening the popup, and taps in the popup overwrite
     * it. It starts at 4, the R.string.never entry.
     */
    public int defaultRemindIndex = 4;
    /**
     * Name of the reminder option tapped last. The reminder confirm compares it with the literal
     * "无": an equal value resets the reminder button to "+", and any other value is shown on the
     * button. It is not reset when the popup opens, so confirming without a tap reuses the earlier
     * name.
     */
    public String noneLabel = "无";//无标签
    /**
     * True while the soft keyboard is shown. The layout listener of
     * addOnSoftKeyBoardVisibleListener sets it, and hideKeyBoard only toggles the keyboard then.
     */
    public boolean isDismissing = false;
    /**
     * Window alpha shared by the popup dim and restore threads, declared volatile so each loop
     * reads the latest value written by the other thread. Each step stores the new value in a
     * Message, and the UI thread applies that snapshot through backgroundAlpha.
     */
    public volatile float windowAlpha = 1.0F;
    /**
     * Applies window alpha steps on the thread that created the handler. It is built during field
     * initialisation, which happens on the main thread for an activity, so background threads can
     * post alpha values here. Messages whose what is not 1 are ignored.
     */
    public Handler alphaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                return;
            }
            // Rounds the float to two decimals before applying it. The float steps drift, so a
            // value such as 0.7000001 is applied as 0.70 and 1.0000001 as 1.00, keeping the window
            // alpha at or below 1.
            BigDecimal bg = new BigDecimal(((Float) msg.obj).floatValue()).setScale(2, BigDecimal.ROUND_HALF_DOWN);
            backgroundAlpha(bg.floatValue());
            Log.i("backgroundAlpha", String.valueOf(bg.floatValue()));
        }
    };
    /**
     * Tells the shared inline DatePicker and TagTaskAdapter which choice is being edited. true
     * means the repeat end date: onDateChanged writes customLabel, the ok button stores a custom
     * end date, and the popup highlights defaultRemindIndex. false means the entry date and the
     * reminder list.
     */
    public boolean changed = false;//修改
    /**
     * Seven "yyyy-MM-dd" keys for Monday through Sunday of the current week, filled in onCreate.
     * initDataWidget loads one day list per key, in this order, for the widget counts.
     */
    public List dataKeys = new ArrayList<>();
    /**
     * Day list for dataKeys[0], the Monday of the current week. Its size is drawn as the id-0
     * number bitmap. The next six lists hold Tuesday through Sunday in the same way.
     */
    public List firstItems = new ArrayList<>();
    public List dayOptions = new ArrayList<>();
    public List dayList = new ArrayList<>();
    public List fourthItems = new ArrayList<>();
    public List colorList = new ArrayList<>();
    public List imageList = new ArrayList<>();
    public List historyList = new ArrayList<>();
    // Fills the mood, text, time range, reminder, repeat and task mode views from the loaded record
    public Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Selects the strip tag whose image id equals the stored modifytime. When nothing
            // matches, moodIndex keeps the value onCreate derived from the groupId extra, or 0.
            for (int i = 0; i < moodBeans.size(); i++) {
                if (todoRecord.getModifytime() != null && todoRecord.getModifytime()
                        .equals(moodBeans.get(i).getImageId())) {
                    moodIndex = i;
                    moodAdapter.notifyDataSetChanged();
                    break;
                }
            }
            descriptionEdit.setText(todoRecord.getMooddescribe());
            descriptionEdit.requestFocus();
            // Puts the cursor after the loaded text so typing continues at the end.
            descriptionEdit.setSelection(descriptionEdit.getText().length());
            if (todoRecord.getMoodreserve1() != null) {
                // moodreserve1 holds the repeat end day in epoch milliseconds as a string; it is
                // shown as yyyy-MM-dd. A value that is not a number makes Long.parseLong throw
                // here on the main thread.
                String date = dateFormat.format(Long.valueOf(Long.parseLong(todoRecord.getMoodreserve1())));
                endDateView.setText(date);
                Log.i("repeatDatePick----", String.valueOf(date));
            }
            showSoftKeyboard(EditTaskActivity.this);
            Log.i("todoDataRecordLLA22", todoRecord.toString());
            // time range stored as "startMillis-endMillis", "0-0" means none
            if (todoRecord.getMoodreserve2() != null) {
                // The split uses the first '-', so "1000-2000" gives start "1000" and end "2000".
                // A value without '-' makes indexOf return -1, and substring(0, -1) throws
                // StringIndexOutOfBoundsException.
                String timeRange = todoRecord.getMoodreserve2();
                if (!timeRange.equals("0-0")) {
                    String start = timeRange.substring(0, timeRange.indexOf("-"));
                    String end = timeRange.substring(timeRange.indexOf("-") + 1);
                    // Each half is read as epoch milliseconds and shown as HH:mm in the device
                    // time zone, so only the time of day survives on screen.
                    String startText = new SimpleDateFormat("HH:mm").format(Long.valueOf(Long.parseLong(start)));
                    String endText = new SimpleDateFormat("HH:mm").format(Long.valueOf(Long.parseLong(end)));
                    timeRangeText.setText(startText + "-" + endText);
                    // The time-range button is highlighted and the no-time button dimmed, matching
                    // what the time-range click handler does.
                    minuteStartText.setBackgroundResource(R.drawable.shape_corner_png_gray);
                    timeRangeText.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                    timeRangeText.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                    minuteStartText.setBackgroundResource(R.drawable.shape_corner_png_gray);
                }
            }
            // reminder stored as "<hasTimeRange>-<optionIndex>"
            if (todoRecord.getRe4() != null) {
                // Re4 is written by every save path as hasTimeRange + "-" + option index, so
                // "true-3" means a timed reminder with option 3 and "false-2" a day reminder with
                // option 2.
                String remindTag = todoRecord.getRe4();
                Log.i("tagTaskLisString", remindTag);
                String hasRange = remindTag.substring(0, remindTag.indexOf("-"));
                String optionIndex = remindTag.substring(remindTag.indexOf("-") + 1);
                List<TagModel> tags = new ArrayList<>();
                Log.i("tagTaskList1", hasRange);
                Log.i("tagTaskList2", optionIndex);
                // Anything other than "true" selects the five day-based labels. Their positions
                // 0..4 match the switch codes in showReminderPopup, so the stored index points at
                // the same option again.
                if (!hasRange.equals("true")) {
                    TagModel model = new TagModel();
                    model.setTagName(getString(R.string.none));
                    model.setIndex(0);
                    tags.add(model);
                    TagModel model1 = new TagModel();
                    model1.setTagName(getString(R.string._30_ago));
                    model1.setIndex(1);
                    tags.add(model1);
                    TagModel model2 = new TagModel();
                    model2.setTagName(getString(R.string._9_00_cur));
                    model2.setIndex(2);
                    tags.add(model2);
                    TagModel model3 = new TagModel();
                    model3.setTagName(getString(R.string._1_9_00_cur));
                    model3.setIndex(3);
                    tags.add(model3);
                    TagModel model4 = new TagModel();
                    model4.setTagName(getString(R.string._2_9_00_ago));
                    model4.setIndex(4);
                    tags.add(model4);
                    // An index past the end of the list (above 4 here, above 7 in the timed list)
                    // throws IndexOutOfBoundsException. Option 0 is left off the button so it
                    // keeps its "+" text.
                    if (!tags.get(Integer.parseInt(optionIndex)).getTagName()
                            .equals(getString(R.string.none))) {
                        firstTagView.setText(tags.get(Integer.parseInt(optionIndex)).getTagName());
                    }
                } else {
                    // Eight timed labels, positions 0..7, in the same order as the timed switch in
                    // showReminderPopup and showTimePickerPopup.
                    TagModel model = new TagModel();
                    model.setTagName(getString(R.string.none));
                    model.setIndex(0);
                    tags.add(model);
                    TagModel model1 = new TagModel();
                    model1.setTagName(getString(R.string.begin_time));
                    model1.setIndex(1);
                    tags.add(model1);
                    TagModel model2 = new TagModel();
                    model2.setTagName(getString(R.string._5_mininute));
                    model2.setIndex(2);
                    tags.add(model2);
                    TagModel model3 = new TagModel();
                    model3.setTagName(getString(R.string._10_mininute));
                    model3.setIndex(3);
                    tags.add(model3);
                    TagModel model4 = new TagModel();
                    model4.setTagName(getString(R.string._15_mininute));
                    model4.setIndex(4);
                    tags.add(model4);
                    TagModel model5 = new TagModel();
                    model5.setTagName(getString(R.string._30_mininute));
                    model5.setIndex(5);
                    tags.add(model5);
                    TagModel model6 = new TagModel();
                    model6.setTagName(getString(R.string._1_ours));
                    model6.setIndex(6);
                    tags.add(model6);
                    TagModel model7 = new TagModel();
                    model7.setTagName(getString(R.string._2_ours));
                    model7.setIndex(7);
                    tags.add(model7);
                    if (!tags.get(Integer.parseInt(optionIndex)).getTagName()
                            .equals(getString(R.string.none))) {
                        firstTagView.setText(tags.get(Integer.parseInt(optionIndex)).getTagName());
                    }
                }
            }
            // "0" is what a save writes when no reminder was computed, because remindTime starts
            // at 0. Any other value is shown as "HH:mm yyyy/MM/dd" and the reminder button is
            // highlighted.
            if (todoRecord.getMoodreserve3() != null
                    && !todoRecord.getMoodreserve3().equals("0")) {
                String remindAt = new SimpleDateFormat("HH:mm yyyy/MM/dd")
                        .format(Long.valueOf(Long.parseLong(todoRecord.getMoodreserve3())));
                remindText.setText(getString(R.string.remind_at) + remindAt);
                dayLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
                firstTagView.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                firstTagView.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                dayLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
            }
            // A record without a repeat position is shown as no repeat, and the preference is set
            // to 10 so that a later save takes the plain-task branch of each switch.
            if (todoRecord.getCurrentRepeatPosition() == null) {
                moodLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
                noRepeatLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                noRepeatLabel.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                moodLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
                endTimeRepeatLayout.setVisibility(View.GONE);
                getSp(EditTaskActivity.this).setCurrentRepeatPosition(10);
            } else {
                // The stored position is a string form of the same 0..3 codes the save switches
                // read from preferences: 0 daily, 1 weekly, 2 monthly, 3 Ebbinghaus. Any other
                // value only applies the highlight below.
                String currentRepeatPosition = todoRecord.getCurrentRepeatPosition();
                switch (currentRepeatPosition) {
                    case "0": {
                        moodLabel.setText(getString(R.string.every_day));
                        repeatText.setText(getString(R.string.every_day_repeat));
                        break;
                    }
                    case "1": {
                        moodLabel.setText(getString(R.string.every_week));
                        endTimeRepeatLayout.setVisibility(View.VISIBLE);
                        StringBuilder builder = new StringBuilder();
                        List<weekDay> days = new ArrayList<>();
                        // Week-start offset from the settings preference; the formula below turns
                        // it into the display order.
                        int weekStart = getSp(EditTaskActivity.this).getWeekSettingPosition();
                        // week days in display order, starting at the configured first day
                        for (int offset = 1; offset <= 7; offset++) {
                            // This builds the order in which the days are shown. SettingActivity
                            // stores how many days before Monday the week starts (Monday 0, Sunday
                            // 1, Saturday 2 ...). With weekStart = 0 the indices run 0..6, so
                            // Monday comes first. With weekStart = 1 they run 6, 0..5, so Sunday
                            // comes first.
                            int dayIndex = (offset + 6 - weekStart) % 7;
                            // Day names are taken from the weekday string resources with every "周"
                            // removed, leaving the shorter form used in the summary.
                            String dayName = "";
                            switch (dayIndex) {
                                case 0:
                                    dayName = getResources().getString(R.string.Monday).replace("周", "");
                                    break;
                                case 1:
                                    dayName = getResources().getString(R.string.Tuesday).replace("周", "");
                                    break;
                                case 2:
                                    dayName = getResources().getString(R.string.Wednesday).replace("周", "");
                                    break;
                                case 3:
                                    dayName = getResources().getString(R.string.Thursday).replace("周", "");
                                    break;
                                case 4:
                                    dayName = getResources().getString(R.string.Friday).replace("周", "");
                                    break;
                                case 5:
                                    dayName = getResources().getString(R.string.Saturday).replace("周", "");
                                    break;
                                case 6:
                                    dayName = getResources().getString(R.string.Sunday).replace("周", "");
                                    break;
                                default:
                                    break;
                            }
                            days.add(new weekDay(dayIndex, dayName));
                        }
                        // getRepeatContent holds a JSON integer array such as "[0,2]". Text of one
                        // character or less is not parsed, so an empty string produces no day
                        // names.
                        List<Integer> selectedDays = new ArrayList<>();
                        if (todoRecord.getRepeatContent() != null) {
                            if (todoRecord.getRepeatContent().length() > 1) {
                                selectedDays = JSON.parseArray(todoRecord.getRepeatContent())
                                        .toJavaList(Integer.class);
                            }
                            // Walks the display order and emits a name only when its index is in
                            // the stored list. With weekStart 0 and "[2,0]", the Monday name comes
                            // before the Wednesday name, each followed by "，".
                            for (weekDay day : days) {
                                for (Integer selected : selectedDays) {
                                    if (day.getDayIndex() == selected.intValue()) {
                                        builder.append(day.getDayName());
                                        builder.append("，");
                                        break;
                                    }
                                }
                            }
                            Log.i("todoDataRecordLLA1111", builder.toString());
                            repeatText.setText(getString(R.string.every_week_repeat)
                                    + (builder.length() > 0 ? builder.substring(0, builder.length() - 1) : ""));
                        }
                        break;
                    }
                    case "2":
                        if (todoRecord.getRepeatContent() != null) {
                            // Monthly content is a JSON array of strings, numbers or "lastday" as
                            // initData reads them. The label and summary change only when the
                            // content is non-null, and this case does not change the visibility of
                            // endTimeRepeatLayout.
                            List<String> monthDays = JSON.parseArray(todoRecord.getRepeatContent())
                                    .toJavaList(String.class);
                            StringBuilder builder = new StringBuilder();
                            for (String monthDay : monthDays) {
                                builder.append(monthDay);
                                builder.append("，");
                            }
                            repeatText.setText(getString(R.string.month_repeat)
                                    + (builder.length() > 0 ? builder.substring(0, builder.length() - 1) : ""));
                            moodLabel.setText(getString(R.string.every_month));
                        }
                        break;
                    case "3": {
                        moodLabel.setText(getString(R.string.Ebbinghaus));
                        repeatText.setText(getString(R.string._1_2_4_7_15_15_15));
                        break;
                    }
                    default:
                        break;
                }
                // Any stored repeat position highlights the repeat button and dims the no-repeat
                // button, including codes that matched no case above.
                noRepeatLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
                moodLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                moodLabel.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                noRepeatLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
            }
            // Shows the icon and label for the stored task mode. A null task mode makes the string
            // switch throw NullPointerException, so loaded records are expected to carry one of
            // the four modes.
            String taskMode = todoRecord.getTaskMode();
            switch (taskMode) {
                case "reservation": {
                    taskIcon.setBackgroundResource(R.drawable.appointment_incomplete);
                    taskText.setText(getResources().getString(R.string.appointment));
                    return;
                }
                case "note":
                    taskIcon.setBackgroundResource(R.drawable.note);
                    taskText.setText(R.string.note);
                    return;
                case "task":
                    taskIcon.setBackgroundResource(R.drawable.task_incomplete);
                    taskText.setText(R.string.task);
                    return;
                case "event":
                    taskIcon.setBackgroundResource(R.drawable.event_incomplete);
                    taskText.setText(R.string.event);
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * The "groupId" extra. onCreate preselects the strip tag whose image id equals this text.
     */
    public String draftText = "";
    /**
     * Text of option 5 in the repeat-end popup and what endDateView shows for a custom end date.
     * onDateChanged writes a yyyy-MM-dd value into it while changed is true, and the preset
     * options reset it to the R.string.custom text.
     */
    public String customLabel = "自定义";
    /**
     * The date display format is yyyy-MM-dd. It is also used for moodreserve1 in recordHandler.
     * Day-only format. Every parse yields local midnight, and every format drops the time of day.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * minHour keeps the confirmed reminder option (defaultEndMinute is copied to it on confirm and
     * back before the reminder popup opens). maxHour keeps the confirmed begin hour.
     */
    public int minHour = 0;
    /**
     * Repeat-end option confirmed last, 0..5. The end-date row copies it into defaultRemindIndex
     * before opening the popup so the previous choice is highlighted again. The ok button of the
     * inline picker sets it to 5 for a custom date.
     */
    public int defaultRepeatType = 4;
    public int dayInWeek = 7;
    public int startMinute2 = 7;
    public int maxHour = 23;
    public TextView startTimeText;
    public TextView endTimeText;
    public RelativeLayout timeSettingLayout;
    /**
     * Shows the repeat end as yyyy-MM-dd, as the R.string.never text or as customLabel. The save
     * paths parse this text with dateFormat. Text that does not parse leaves moodreserve1 unset,
     * and some branches first replace text lacking '-' with a fallback.
     */
    public TextView endDateView;
    public RecyclerView moodRecyclerView;
    public Intent sourceIntent;
    public int sourcePosition;
    public int repeatPosition;
    public boolean isRepeatTask;
    public TextView timeText;
    public TextView tagText;
    public TextView moodText;
    /**
     * Epoch milliseconds of the chosen entry day. It starts as addTime in create mode, is changed
     * by the today, tomorrow and custom date buttons, and is restored from addTime after saves.
     * New records store it in monthandyear and monthandweek, and its yyyy-MM-dd form becomes the
     * record date.
     */
    public long selectedDate2 = 0L;
    public boolean firstShow = true;
    public int tagIndex = 0;
    public int repeatType = 4;
    public int remindHour = 7;
    public int remindMinute = 0;
    public int savedRepeatType = 4;
    public String repeatLabel = "无";
    public boolean dateChanged = false;
    public boolean keyboardVisible = false;
    public List hourList = new ArrayList<>();
    public List minuteList = new ArrayList<>();
    public List weekDayList = new ArrayList<>();
    public List monthDayList = new ArrayList<>();
    public List monthList = new ArrayList<>();
    public List yearDayList = new ArrayList<>();
    public List tagList = new ArrayList<>();
    public String customRepeatText = "";
    public List datekeys = new ArrayList();
    public List firsts = new ArrayList();
    public List molds = new ArrayList();
    /**
     * The "no time" button that clears the time range.
     */
    public TextView minuteStartText;
    /**
     * yyyy-MM-dd text of the entry date picked in the inline DatePicker. It stays empty until
     * onDateChanged fires with changed false, so confirming the picker without moving it keeps the
     * previous text.
     */
    public String datePickerText = "";
    /**
     * The all-day reminder button. It resets the committed reminder option to 0 and clears the
     * reminder display.
     */
    public TextView dayLabel;
    /**
     * The reminder button. It shows "+" or the name of the chosen option and opens
     * showReminderPopup.
     */
    public TextView firstTagView;
    public boolean isStarted;
    public int daysInWeek = 7;
    public String tagTitle;
    /**
     * The repeat button. It shows the name of the repeat type and opens the repeat-selection
     * screen.
     */
    public TextView moodLabel;
    public long addTime2;

    // Static accessors to the activity's shared preferences
    public static SharedPreferencesUtil preferencesAccessFirst(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessSecond(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessThird(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessFourth(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessFifth(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessSixth(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessSeventh(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessEighth(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessNinth(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessTenth(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessEleventh(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessTwelfth(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessThirteenth(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessFourteenth(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessFifteenth(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessSixteenth(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessSeventeenth(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessEighteenth(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessNineteenth(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessTwentieth(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessTwentyFirst(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessTwentySecond(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessTwentyThird(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessTwentyFourth(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferencesAccessTwentyFifth(EditTaskActivity activity) {
        return activity.sp;
    }

    /**
     * initData uses three names for one conversion: repeatToTodoRecord for monthly rules,
     * convertToTodoRecord for weekly rules and copyToTodoRecord for Ebbinghaus rules. All three
     * produce the same field-by-field copy.
     */
    public static TodoDataRecord repeatToTodoRecord(RepeatDataRecord repeatDataRecord) {
        return convertToTodoRecord(repeatDataRecord);
    }

    public static TodoDataRecord convertToTodoRecord(RepeatDataRecord repeatDataRecord) {
        return copyToTodoRecord(repeatDataRecord);
    }

    public static TodoDataRecord copyToTodoRecord(RepeatDataRecord repeatDataRecord) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();
        todoDataRecord.setId(repeatDataRecord.getId());
        todoDataRecord.setAddnewtime(repeatDataRecord.getAddnewtime());
        todoDataRecord.setImgInfoModels(repeatDataRecord.getImgInfoModels());
        todoDataRecord.setModifytime(repeatDataRecord.getModifytime());
        todoDataRecord.setMonthandweek(repeatDataRecord.getMonthandweek());
        // monthandyear is filled from the repeat row's monthandweek, so in the copy both fields
        // hold the rule's start value.
        todoDataRecord.setMonthandyear(repeatDataRecord.getMonthandweek());
        todoDataRecord.setMooddescribe(repeatDataRecord.getMooddescribe());
        todoDataRecord.setMoodffheight(repeatDataRecord.getMoodffheight());
        todoDataRecord.setMoodid(repeatDataRecord.getMoodid());
        todoDataRecord.setMoodimg(repeatDataRecord.getMoodimg());
        todoDataRecord.setMoodnowtime(repeatDataRecord.getMoodnowtime());
        todoDataRecord.setMoodreserve1(repeatDataRecord.getMoodreserve1());
        todoDataRecord.setMoodreserve2(repeatDataRecord.getMoodreserve2());
        todoDataRecord.setMoodreserve3(repeatDataRecord.getMoodreserve3());
        todoDataRecord.setMoodreserve4(repeatDataRecord.getMoodreserve4());
        todoDataRecord.setMoodreserve5(repeatDataRecord.getMoodreserve5());
        todoDataRecord.setDate(repeatDataRecord.getDate());
        todoDataRecord.setRepeatContent(repeatDataRecord.getRepeatContent());
        todoDataRecord.setTaskStatus(repeatDataRecord.getTaskStatus());
        todoDataRecord.setTaskMode(repeatDataRecord.getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(repeatDataRecord.getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(repeatDataRecord.getAddTaskTime());
        todoDataRecord.setRepeatDate(repeatDataRecord.getRepeatDate());
        todoDataRecord.setRe1(repeatDataRecord.getRe1());
        todoDataRecord.setRe2(repeatDataRecord.getRe2());
        todoDataRecord.setRe3(repeatDataRecord.getRe3());
        todoDataRecord.setRe4(repeatDataRecord.getRe4());
        todoDataRecord.setRe5(repeatDataRecord.getRe5());
        todoDataRecord.setSubTag(repeatDataRecord.getSubTag());
        return todoDataRecord;
    }

    // Static accessors for the activity's shared preferences, used from inner and anonymous classes
    public static SharedPreferencesUtil getSpFromActivityX(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityY(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityZ(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityA0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityM0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityN(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityN0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityO(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityO0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityP(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityP0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityQ(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityQ0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityR(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityR0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityS(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityS0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityT(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityT0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityU(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityU0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityV(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityV0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityW(EditTaskActivity activity) {
        return activity.sp;
    }

    /**
     * Saves the screen in one of three ways. In create mode a worker thread inserts a repeat row
     * or a plain to-do row. A record loaded from a rule (Re2 "重复" or "重复任务") gets a popup offering
     * this occurrence, the whole series or cancel. A plain task is rewritten on a worker thread
     * and may become a rule. Each path finishes the activity without waiting for its thread to
     * complete.
     */
    private void addNewTask() {/*添加新的任务*/

        Log.i("快速同步4444", sp.getRepeatContent());
        Log.i("快速同步5555", String.valueOf(sp.getCurrentRepeatPosition()));
        if (draftTitle == null) {
            // The worker reads descriptionEdit, endDateView, moodIndex and the time fields when it
            // runs. The activity calls finish right after starting it, so these values come from
            // the moment of saving.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Creation moment, stored in moodimg for every record this branch writes.
                    long time = System.currentTimeMillis();
                    // Day key of the chosen entry day. The record stores it as its date, and the
                    // "addnew" notice and the widget date preference use it.
                    String date = dateFormat.format(Long.valueOf(selectedDate2));
                    RepeatDataRecord repeatDataRecord = new RepeatDataRecord();
                    // Codes 0..3 are daily, weekly, monthly and Ebbinghaus rules written to the
                    // repeat table with Re2 "重复". Any other code, including the 10 set for "no
                    // repeat", falls to default and writes a plain task.
                    switch (getSp(EditTaskActivity.this).getCurrentRepeatPosition()) {
                        case 0:
                            // monthandweek is the rule's start moment. initData shows a rule on a
                            // day once monthandweek minus one day is not after that day's
                            // midnight.
                            repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                            repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                            repeatDataRecord.setAddnewtime(String.valueOf(System.currentTimeMillis()));
                            repeatDataRecord.setAddTaskTime(String.valueOf(selectedDate2));
                            repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                            repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                            repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                            // Stored as "begin-end". Without a chosen range both fields are 0,
                            // giving "0-0", which recordHandler ignores.
                            repeatDataRecord.setMoodreserve2(endMillis + "-" + dateMillis);
                            repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                            repeatDataRecord.setTaskMode(selectedDate);
                            repeatDataRecord.setTaskStatus("1");
                            repeatDataRecord.setDate(date);
                            repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                            repeatDataRecord.setRe2("重复");
                            // Re4 records the reminder mode and option, e.g. "false-2", so
                            // recordHandler can rebuild the matching option list and label.
                            repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                            try {
                                // For a daily rule, end text without '-' (the R.string.never text)
                                // is replaced by "0". "0" does not parse as yyyy-MM-dd, so the
                                // exception is printed and moodreserve1 stays unset, which
                                // initData treats as no end date.
                                String endTime = endDateView.getText().toString();
                                if (!endTime.contains("-")) {
                                    endTime = "0";
                                }
                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endTime).getTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            repeatDataRecord.setMoodimg(String.valueOf(time));
                            repeatDataRecord.setAddTaskTime(String.valueOf(selectedDate2));
                            Log.i("lsllf243433", repeatDataRecord.toString());
                            moodDao.insertRepeatDataRecord(repeatDataRecord);
                            break;
                        case 1:
                            repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                            repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                            repeatDataRecord.setAddnewtime(String.valueOf(System.currentTimeMillis()));
                            repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                            repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                            repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                            repeatDataRecord.setMoodreserve2(endMillis + "-" + dateMillis);
                            repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                            // Weekly rules copy the JSON weekday list pending in preferences, e.g.
                            // "[0,4]" for Monday and Friday.
                            repeatDataRecord.setRepeatContent(getSp(EditTaskActivity.this).getWeekRepeatContent());
                            repeatDataRecord.setTaskMode(selectedDate);
                            repeatDataRecord.setTaskStatus("1");
                            repeatDataRecord.setDate(date);
                            repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                            repeatDataRecord.setRe2("重复");
                            repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                            try {
                                // Here the end text is parsed as it is. A non-date label fails to
                                // parse and leaves moodreserve1 unset, so the rule has no end in
                                // initData.
                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            repeatDataRecord.setMoodimg(String.valueOf(time));
                            repeatDataRecord.setAddTaskTime(String.valueOf(selectedDate2));
                            moodDao.insertRepeatDataRecord(repeatDataRecord);
                            break;
                        case 2:
                            repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                            repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                            repeatDataRecord.setAddnewtime(String.valueOf(System.currentTimeMillis()));
                            repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                            repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                            repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                            repeatDataRecord.setMoodreserve2(endMillis + "-" + dateMillis);
                            repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                            // Monthly rules copy the JSON list of month days pending in
                            // preferences, which initData matches against the day of the month.
                            repeatDataRecord.setRepeatContent(getSp(EditTaskActivity.this).getMonthRepeatContent());
                            repeatDataRecord.setTaskMode(selectedDate);
                            repeatDataRecord.setTaskStatus("1");
                            repeatDataRecord.setDate(date);
                            repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                            repeatDataRecord.setRe2("重复");
                            repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                            try {
                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            repeatDataRecord.setMoodimg(String.valueOf(time));
                            repeatDataRecord.setAddTaskTime(String.valueOf(selectedDate2));
                            moodDao.insertRepeatDataRecord(repeatDataRecord);
                            break;
                        case 3:
                            repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                            repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                            repeatDataRecord.setAddnewtime(String.valueOf(System.currentTimeMillis()));
                            repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                            repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                            repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                            repeatDataRecord.setMoodreserve2(endMillis + "-" + dateMillis);
                            repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                            try {
                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            repeatDataRecord.setTaskMode(selectedDate);
                            repeatDataRecord.setTaskStatus("1");
                            repeatDataRecord.setDate(date);
                            repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                            repeatDataRecord.setRe2("重复");
                            repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                            try {
                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            repeatDataRecord.setMoodimg(String.valueOf(time));
                            repeatDataRecord.setAddTaskTime(String.valueOf(selectedDate2));
                            moodDao.insertRepeatDataRecord(repeatDataRecord);
                            break;
                        // Plain task. Instead of a rule end, moodnowtime receives the end date in
                        // epoch milliseconds. Re2 "普通任务" marks the row as an ordinary task.
                        default:
//                          无重复
                            TodoDataRecord todoDataRecord2 = new TodoDataRecord();
                            todoDataRecord2.setMonthandyear(String.valueOf(selectedDate2));
                            todoDataRecord2.setMonthandweek(String.valueOf(selectedDate2));
                            todoDataRecord2.setAddnewtime(String.valueOf(System.currentTimeMillis()));
                            todoDataRecord2.setModifytime(moodBeans.get(moodIndex).getImageId());
                            todoDataRecord2.setMooddescribe(descriptionEdit.getText().toString());
                            todoDataRecord2.setRe4(hasTimeRange + "-" + defaultEndMinute);
                            todoDataRecord2.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                            todoDataRecord2.setMoodreserve2(endMillis + "-" + dateMillis);
                            todoDataRecord2.setMoodreserve3(String.valueOf(remindTime));
                            todoDataRecord2.setDate(date);
                            todoDataRecord2.setRe2("普通任务");
                            /*周期时间结束*/
                            try {
                                String endTime1 = endDateView.getText().toString();
                                if (!endTime1.contains("-")) {
                                    // End text without '-' is replaced with the fixed fallback
                                    // date string, so moodnowtime gets a value even when no end
                                    // date was set.
                                    endTime1 = "2099-01-01";
                                }
                                Log.i("parseparseparse", endTime1);
                                todoDataRecord2.setMoodnowtime(String.valueOf(dateFormat.parse(endTime1).getTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            todoDataRecord2.setTaskStatus("1");
                            todoDataRecord2.setTaskMode(selectedDate);
                            todoDataRecord2.setMoodimg(String.valueOf(time));
                            todoDataRecord2.setAddTaskTime(String.valueOf(selectedDate2));
                            Log.i("parseparseparse11", todoDataRecord2.toString());
                            moodDao.insertTodoDataRecord(todoDataRecord2);
                            break;
                    }
                    // Resets the repeat position to 10 so the next screen that reads it starts
                    // with no repeat.
                    getSp(EditTaskActivity.this).setCurrentRepeatPosition(10);
                    // Notice name built from the day key, e.g. "addnew" followed by the yyyy-MM-dd
                    // string, so subscribers can tell which day changed.
                    EventBus.getDefault().post(new MoodNoticeEvent("addnew" + date));
                    getSp(EditTaskActivity.this).setWidgetNewDate(date);
                    getSp(EditTaskActivity.this).setWidgetStatus(false);
                    EventBus.getDefault().post(new ScheduleNoticeEvent("updateSchedule24"));
                    // Restores the entry day before the widget lists are rebuilt.
                    selectedDate2 = addTime;
                    // Runs the seven day queries and the bitmap rebuild on this worker thread,
                    // after the insert above has been issued.
                    initDataWidget();

                    // Three explicit broadcasts with the same action, one to each widget provider
                    // class, so each widget size receives its own update.
                    Intent intent = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                    intent.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyRemoteAppWidget"));
                    sendBroadcast(intent);

                    Intent intent2 = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                    intent2.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyMediumRemoteAppWidget"));
                    sendBroadcast(intent2);

                    Intent intent4 = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                    intent4.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyLargeRemoteAppWidget"));
                    sendBroadcast(intent4);
                }
            }).start();
            // The save continues on the worker while the keyboard is hidden and the screen closes.
            hideKeyBoard();
            finish();
            return;
        }

        // Edit mode from here on.
        hideKeyBoard();
        /*当为重复任务时弹出弹窗*/

        if (todoRecord.getRe2().equals("重复")|todoRecord.getRe2().equals("重复任务")) {
            Log.i("deletemnow", todoRecord.toString());
            View view = getLayoutInflater().inflate(R.layout.set_popup_edit, null);
            RelativeLayout relativeLayout = view.findViewById(R.id.more_select_rl_edit);
            relativeLayout.setVisibility(View.VISIBLE);
            PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            TextView edit_all = view.findViewById(R.id.edit_all);
            TextView cancel_edit = view.findViewById(R.id.cancel_edit);
            TextView edit_now = view.findViewById(R.id.edit_now);
            // "This occurrence only". A rule gets the edited day added to its exclusion list and a
            // plain copy for that day. A generated occurrence row is turned into a plain task in
            // place.
            edit_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("todoDataRecord994444", todoRecord.toString());
                            if (todoRecord.getRe2().equals("重复")) {
                                RepeatDataRecord repeatDataRecord = new RepeatDataRecord();
                                repeatDataRecord.setId(todoRecord.getId());
                                repeatDataRecord.setAddnewtime(todoRecord.getAddnewtime());
                                repeatDataRecord.setImgInfoModels(todoRecord.getImgInfoModels());
                                repeatDataRecord.setModifytime(todoRecord.getModifytime());
                                repeatDataRecord.setMonthandweek(todoRecord.getMonthandweek());
                                repeatDataRecord.setMonthandyear(todoRecord.getMonthandyear());
                                repeatDataRecord.setMooddescribe(todoRecord.getMooddescribe());
                                repeatDataRecord.setMoodffheight(todoRecord.getMoodffheight());
                                repeatDataRecord.setMoodid(todoRecord.getMoodid());
                                repeatDataRecord.setMoodimg("TODOCONTENT");
                                repeatDataRecord.setMoodnowtime(todoRecord.getMoodnowtime());
                                repeatDataRecord.setMoodreserve1(todoRecord.getMoodreserve1());
                                repeatDataRecord.setMoodreserve2(todoRecord.getMoodreserve2());
                                repeatDataRecord.setMoodreserve3(todoRecord.getMoodreserve3());
                                repeatDataRecord.setMoodreserve4(todoRecord.getMoodreserve4());
                                repeatDataRecord.setMoodreserve5(todoRecord.getMoodreserve5());
                                repeatDataRecord.setDate(todoRecord.getDate());
                                repeatDataRecord.setRepeatContent(todoRecord.getRepeatContent());
                                repeatDataRecord.setTaskStatus(todoRecord.getTaskStatus());
                                repeatDataRecord.setTaskMode(todoRecord.getTaskMode());
                                repeatDataRecord.setCurrentRepeatPosition(todoRecord.getCurrentRepeatPosition());
                                repeatDataRecord.setAddTaskTime(todoRecord.getAddTaskTime());
                                repeatDataRecord.setRepeatDate(todoRecord.getRepeatDate());
                                repeatDataRecord.setRe2(todoRecord.getRe2());
                                repeatDataRecord.setRe3(todoRecord.getRe3());
                                repeatDataRecord.setRe4(todoRecord.getRe4());
                                repeatDataRecord.setRe5(todoRecord.getRe5());
                                repeatDataRecord.setSubTag(todoRecord.getSubTag());

                                /*排除*/
                                // Convert the string to a List<String> object
                                List<String> stringArrayList = new ArrayList<>();
                                // re1 holds a JSON list of excluded days, and initData parses each
                                // entry as yyyy-MM-dd. A value shorter than five characters, such
                                // as "[]", is treated as having no entries.
                                String value = todoRecord.getRe1();
                                /*如果已经排除过了，则不再添加*/
                                int position = 0;
                                if (todoRecord.getRe1() != null) {
                                    if (todoRecord.getRe1().length() < 5) {
                                        stringArrayList.add(getSp(EditTaskActivity.this).getSelectDate());
                                    } else {
                                        stringArrayList = JSON.parseArray(value).toJavaList(String.class);
                                        // Appends the selected day only when it is not already
                                        // listed. With ["d1","d2"] and d3, the count reaches 2 on
                                        // d2, d3 is added, and the loop breaks at once, so the
                                        // modified list is not iterated further. If d2 is
                                        // selected, the loop breaks without adding anything.
                                        for (String s : stringArrayList) {
                                            if (s.equals(getSp(EditTaskActivity.this).getSelectDate())) {
                                                break;
                                            }
                                            position++;
                                            if (position == stringArrayList.size()) {
                                                stringArrayList.add(getSp(EditTaskActivity.this).getSelectDate());
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    stringArrayList.add(getSp(EditTaskActivity.this).getSelectDate());
                                }
                                String jsonString = JSON.toJSONString(stringArrayList);

                                Log.i("zeroTime14444", String.valueOf(jsonString));

                                repeatDataRecord.setRe1(jsonString);

                                // Updating the rule first hides the edited day from initData
                                // before the replacement plain row exists.
                                moodDao.updateRepeatDataRecord(repeatDataRecord);

                                /*添加编辑任务的操作*/
                                selectedDate2 = addTime;

                                TodoDataRecord todoDataRecord2 = todoRecord;
                                todoDataRecord2.setAddnewtime(String.valueOf(selectedDate2));
                                todoDataRecord2.setMonthandweek(String.valueOf(selectedDate2));
                                todoDataRecord2.setMonthandyear(String.valueOf(selectedDate2));
                                // The plain copy is dated on addTime, the day the screen was
                                // opened for. Its monthandyear, monthandweek, moodnowtime and
                                // addnewtime all become that moment.
                                todoDataRecord2.setMoodnowtime(String.valueOf(selectedDate2));
                                String s = dateFormat.format(Long.valueOf(selectedDate2));
                                todoDataRecord2.setModifytime(moodBeans.get(moodIndex).getImageId());
                                todoDataRecord2.setDate(s);
                                todoDataRecord2.setRe2("普通任务");
                                // Clearing the repeat position and exclusions makes the copy a
                                // one-off task that initData does not expand again.
                                todoDataRecord2.setCurrentRepeatPosition(null);
                                todoDataRecord2.setRe1(null);
                                todoDataRecord2.setMooddescribe(descriptionEdit.getText().toString());
                                todoDataRecord2.setId(0);
                                Log.i("每天重复每天重复3", todoRecord.toString());

                                /*将当前数据保存到数据库*/
                                moodDao.insertTodoDataRecord(todoDataRecord2);
                            }


                            selectedDate2 = addTime;

                            Log.i("todoDataRecord9911", todoRecord.toString());
                            // A generated occurrence (Re2 "重复任务") is converted in place. It keeps
                            // its id, gets the addTime day and the new text, becomes "普通任务" and
                            // loses its exclusions before updateTodo.
                            if (todoRecord.getRe2().equals("重复任务")) {

                                TodoDataRecord todoDataRecord2 = todoRecord;
                                todoDataRecord2.setAddnewtime(String.valueOf(selectedDate2));
                                todoDataRecord2.setMonthandweek(String.valueOf(selectedDate2));
                                todoDataRecord2.setMonthandyear(String.valueOf(selectedDate2));
                                todoDataRecord2.setMoodnowtime(String.valueOf(selectedDate2));
                                String s = dateFormat.format(Long.valueOf(selectedDate2));
                                todoDataRecord2.setModifytime(moodBeans.get(moodIndex).getImageId());
                                todoDataRecord2.setDate(s);
                                todoDataRecord2.setRe2("普通任务");
                                todoDataRecord2.setMooddescribe(descriptionEdit.getText().toString());
                                /*清除排除点*/
                                todoDataRecord2.setRe1(null);

                                moodDao.updateTodo(todoDataRecord2);

                                Log.i("每天重复每天重复2", todoDataRecord2.toString());

                            }
                            /*发送广播*/
                            EventBus.getDefault().post(new MoodNoticeEvent("update" + todoRecord.getDate()));
                            EventBus.getDefault().post(new MoodNoticeEvent("updateMonthTask"));
                            EventBus.getDefault().post(new TodoNoticeEvent("updateMonthTask"));
                            EventBus.getDefault().post(new SleepNoticeEvent("updateMonthTask"));
                            EventBus.getDefault().post(new ScheduleNoticeEvent("updateSchedule25"));


                        }
                    }).start();

                    // The popup closes and the screen finishes while the worker is still writing.
                    hideKeyBoard();
                    finish();
                    popupWindow.dismiss();
                }
            });

            // "Whole series". If the series started on the day being viewed it is edited in place.
            // Otherwise it is split, with the old rule ending the day before and a new rule or
            // task starting on the viewed day.
            edit_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            Log.i("todoDataRecord9988", String.valueOf(todoRecord.toString()));
                            // dateNow is the day the screen was opened for. dateAdd is the rule's
                            // start day taken from addnewtime. Both are yyyy-MM-dd, so comparing
                            // them ignores the time of day.
                            String dateNow = dateFormat.format(Long.valueOf(addTime));
                            String dateAdd = dateFormat.format(Long.parseLong(todoRecord.getAddnewtime()));

                            Log.i("todoDataRecord99123", String.valueOf(todoRecord.getDate()));
                            /*如果到了当天就更新重复任务*/

                            if (todoRecord.getRe2().equals("重复任务")) {
                                if (dateAdd.equals(dateNow)) {
                                    Log.i("todoDataRecord99555333", todoRecord.toString());
                                    // The rule is found through the addnewtime it shares with its
                                    // generated rows. The result is used without a null check, so
                                    // the rule must still exist.
                                    RepeatDataRecord repeatDataRecord = moodDao.findByRTime(todoRecord.getAddnewtime());
                                    repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                    repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                    repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                    repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                    // Weekly and monthly types take their day lists from
                                    // preferences. Every other type stores a null repeat content.
                                    switch (getSp(EditTaskActivity.this).getCurrentRepeatPosition()) {
                                        case 0:
                                            repeatDataRecord.setRepeatContent(null);
                                            break;
                                        case 1:

                                            repeatDataRecord.setRepeatContent(getSp(EditTaskActivity.this).getWeekRepeatContent());
                                            break;
                                        case 2:

                                            repeatDataRecord.setRepeatContent(getSp(EditTaskActivity.this).getMonthRepeatContent());
                                            break;
                                        case 3:

                                            repeatDataRecord.setRepeatContent(null);
                                            break;
                                        default:
                                            repeatDataRecord.setRepeatContent(null);
                                            break;
                                    }
                                    moodDao.updateRepeatDataRecord(repeatDataRecord);

                                    Log.i("todoDataRecord7788", String.valueOf(repeatDataRecord.toString()));
                                    // Every generated row sharing the rule's addnewtime gets the
                                    // new text and repeat type as well, so existing occurrences
                                    // match the changed rule.
                                    List<TodoDataRecord> todoDataRecord2List = moodDao.findByTime(todoRecord.getAddnewtime());
                                    for (TodoDataRecord todoDataRecord2 : todoDataRecord2List) {
                                        selectedDate2 = addTime;
                                        Log.i("todoDataRecord9911", todoRecord.toString());
                                        todoDataRecord2.setMooddescribe(descriptionEdit.getText().toString());
                                        todoDataRecord2.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                        todoDataRecord2.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                        switch (getSp(EditTaskActivity.this).getCurrentRepeatPosition()) {
                                            case 0:
                                                todoDataRecord2.setRepeatContent(null);
                                                break;
                                            case 1:
                                                todoDataRecord2.setRepeatContent(getSp(EditTaskActivity.this).getWeekRepeatContent());
                                                break;
                                            case 2:
                                                todoDataRecord2.setRepeatContent(getSp(EditTaskActivity.this).getMonthRepeatContent());
                                                break;
                                            case 3:
                                                todoDataRecord2.setRepeatContent(null);
                                                break;
                                            default:
                                                todoDataRecord2.setRepeatContent(null);
                                                break;
                                        }


                                        moodDao.updateTodo(todoDataRecord2);
                                    }
                                    Log.i("todoDataRecord665", repeatDataRecord.toString());


                                } else {
                                    /*从当天起拆分出新的任务*/
                                    Log.i("todoDataRecord99008", String.valueOf(dateNow));
                                    // Split: timeStamp becomes local midnight of the viewed day.
                                    // The parse cannot fail for text produced by
                                    // dateFormat.format, and a failure would be rethrown as
                                    // RuntimeException.
                                    String dateStr = dateNow;
                                    Calendar calendar = Calendar.getInstance();
                                    long timeStamp;
                                    try {
                                        calendar.setTime(dateFormat.parse(dateStr));
                                        timeStamp = calendar.getTimeInMillis();
                                    } catch (ParseException e) {
                                        throw new RuntimeException(e);
                                    }
                                    selectedDate2 = timeStamp;
                                    // The new rows keep the mode of the stored record rather than
                                    // the mode extra passed in.
                                    selectedDate = todoRecord.getTaskMode();

                                    RepeatDataRecord repeatDataRecord = new RepeatDataRecord();

                                    /*插入查询日期的重复任务*/
                                    switch (getSp(EditTaskActivity.this).getCurrentRepeatPosition()) {
                                        case 0:
                                            repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                                            repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                                            // The new rule starts at the viewed day's midnight, so
                                            // initData shows it from that day on.
                                            repeatDataRecord.setAddnewtime(String.valueOf(selectedDate2));
                                            repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                            repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                            repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                                            repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                                            repeatDataRecord.setTaskMode(selectedDate);
                                            repeatDataRecord.setTaskStatus("1");
                                            repeatDataRecord.setDate(dateNow);
                                            repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            repeatDataRecord.setRe2("重复");
                                            repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                            try {
                                                String endTime11 = endDateView.getText().toString();
                                                if (!endTime11.contains("-")) {
                                                    endTime11 = "2099-01-01";
                                                }
                                                long timeInMillis2 = dateFormat.parse(endTime11).getTime();
                                                String mmm2 = String.valueOf(timeInMillis2);
                                                repeatDataRecord.setMoodreserve1(mmm2);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // moodimg and addTaskTime both get the split midnight
                                            // instead of the current time.
                                            repeatDataRecord.setMoodimg(String.valueOf(timeStamp));
                                            repeatDataRecord.setAddTaskTime(String.valueOf(timeStamp));
                                            Log.i("lsllf243433", repeatDataRecord.toString());
                                            moodDao.insertRepeatDataRecord(repeatDataRecord);
                                            break;
                                        case 1:
                                            repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                                            repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                                            repeatDataRecord.setAddnewtime(String.valueOf(selectedDate2));
                                            repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                            repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                            repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                                            repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                                            repeatDataRecord.setRepeatContent(getSp(EditTaskActivity.this).getWeekRepeatContent());
                                            repeatDataRecord.setTaskMode(selectedDate);
                                            repeatDataRecord.setTaskStatus("1");
                                            repeatDataRecord.setDate(dateNow);
                                            repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            repeatDataRecord.setRe2("重复");
                                            repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                            try {
                                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            repeatDataRecord.setMoodimg(String.valueOf(timeStamp));
                                            repeatDataRecord.setAddTaskTime(String.valueOf(timeStamp));
                                            moodDao.insertRepeatDataRecord(repeatDataRecord);
                                            break;
                                        case 2:
                                            repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                                            repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                                            repeatDataRecord.setAddnewtime(String.valueOf(selectedDate2));
                                            repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                            repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                            repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                                            repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                                            repeatDataRecord.setRepeatContent(getSp(EditTaskActivity.this).getMonthRepeatContent());
                                            repeatDataRecord.setTaskMode(selectedDate);
                                            repeatDataRecord.setTaskStatus("1");
                                            repeatDataRecord.setDate(dateNow);
                                            repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            repeatDataRecord.setRe2("重复");
                                            repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                            try {
                                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            repeatDataRecord.setMoodimg(String.valueOf(timeStamp));
                                            repeatDataRecord.setAddTaskTime(String.valueOf(timeStamp));
                                            moodDao.insertRepeatDataRecord(repeatDataRecord);
                                            break;
                                        case 3:
                                            repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                                            repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                                            repeatDataRecord.setAddnewtime(String.valueOf(selectedDate2));
                                            repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                            repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                            repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                                            repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                                            try {
                                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            repeatDataRecord.setTaskMode(selectedDate);
                                            repeatDataRecord.setTaskStatus("1");
                                            repeatDataRecord.setDate(dateNow);
                                            repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            repeatDataRecord.setRe2("重复");
                                            repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                            try {
                                                repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            repeatDataRecord.setMoodimg(String.valueOf(timeStamp));
                                            repeatDataRecord.setAddTaskTime(String.valueOf(timeStamp));
                                            moodDao.insertRepeatDataRecord(repeatDataRecord);
                                            break;
                                        // With "no repeat" chosen, the series from the viewed day
                                        // onward becomes a single plain task dated on that day.
                                        default:
//                                          无重复
                                            TodoDataRecord todoDataRecord2 = new TodoDataRecord();

                                            todoDataRecord2.setMonthandyear(String.valueOf(selectedDate2));
                                            todoDataRecord2.setMonthandweek(String.valueOf(selectedDate2));
                                            todoDataRecord2.setAddnewtime(String.valueOf(selectedDate2));
                                            todoDataRecord2.setModifytime(moodBeans.get(moodIndex).getImageId());
                                            todoDataRecord2.setMooddescribe(descriptionEdit.getText().toString());
                                            todoDataRecord2.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                            todoDataRecord2.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                            todoDataRecord2.setMoodreserve2(endMillis+"-"+dateMillis);
                                            todoDataRecord2.setMoodreserve3(String.valueOf(remindTime));
                                            todoDataRecord2.setDate(dateNow);
                                            todoDataRecord2.setRe2("普通任务");
                                            /*周期时间结束*/
                                            try {
                                                String endTime1 = endDateView.getText().toString();
                                                if (!endTime1.contains("-")) {
                                                    endTime1 = "2099-01-01";
                                                }
                                                long timeInMillis1 = dateFormat.parse(endTime1).getTime();
                                                String mmm1 = String.valueOf(timeInMillis1);
                                                todoDataRecord2.setMoodnowtime(mmm1);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            todoDataRecord2.setTaskStatus("1");
                                            todoDataRecord2.setTaskMode(selectedDate);
                                            todoDataRecord2.setMoodimg(String.valueOf(timeStamp));
                                            todoDataRecord2.setAddTaskTime(String.valueOf(timeStamp));
                                            moodDao.insertTodoDataRecord(todoDataRecord2);
                                            break;
                                    }
                                    /*更新静态数据表：原重复任务结束于前一天*/
                                    RepeatDataRecord dataRecord = moodDao.findByRTime(todoRecord.getAddnewtime());
                                    // The old rule now ends 86400000 ms (24 h) before the split.
                                    // With split day D, the end value is D−1 at 00:00. initData
                                    // still shows D−1, because its midnight is not greater than
                                    // the end, and stops at D.
                                    dataRecord.setMoodreserve1(String.valueOf(timeStamp - 86400000L));
                                    moodDao.updateRepeatDataRecord(dataRecord);
                                    Log.i("todoDataRecord993333", dataRecord.toString());


                                    /*更新动态表*/
                                    List<TodoDataRecord> todoDataRecord2List = moodDao.findByTime(todoRecord.getAddnewtime());
                                    for (TodoDataRecord todoDataRecord2 : todoDataRecord2List) {
                                        TodoDataRecord[] todoDataRecords = new TodoDataRecord[1];
                                        todoDataRecords[0] = todoDataRecord2;
                                        Log.i("todoDataRecord995555", todoDataRecords[0].toString());
                                        todoDataRecords[0].setMoodreserve1(String.valueOf(timeStamp));
                                        moodDao.updateTodo(todoDataRecords[0]);
                                    }


                                    // Only this split branch resets the repeat position to 10
                                    // inside the worker.
                                    getSp(EditTaskActivity.this).setCurrentRepeatPosition(10);

                                }
                            } else {
                                // The record came from the repeat table itself.
                                if (todoRecord.getRe2().equals("重复")) {
                                    // Same-day edit of a rule. The row is rewritten with its own
                                    // id and addnewtime, so generated rows stay linked, while the
                                    // tag, text, type, content and end date change.
                                    if (dateAdd.equals(dateNow)) {
                                        RepeatDataRecord repeatDataRecord = new RepeatDataRecord();
                                        repeatDataRecord.setId(todoRecord.getId());
                                        repeatDataRecord.setAddnewtime(todoRecord.getAddnewtime());
                                        repeatDataRecord.setImgInfoModels(todoRecord.getImgInfoModels());
                                        repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                        repeatDataRecord.setMonthandweek(todoRecord.getMonthandweek());
                                        repeatDataRecord.setMonthandyear(todoRecord.getMonthandyear());
                                        repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                        repeatDataRecord.setMoodffheight(todoRecord.getMoodffheight());
                                        repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                        repeatDataRecord.setMoodimg("TODOCONTENT");
                                        repeatDataRecord.setMoodnowtime(todoRecord.getMoodnowtime());
                                        try {
                                            // End text that does not parse leaves moodreserve1
                                            // unset, so initData shows the rule without an end
                                            // date.
                                            repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        repeatDataRecord.setMoodreserve2(todoRecord.getMoodreserve2());
                                        repeatDataRecord.setMoodreserve3(todoRecord.getMoodreserve3());
                                        repeatDataRecord.setMoodreserve4(todoRecord.getMoodreserve4());
                                        repeatDataRecord.setMoodreserve5(todoRecord.getMoodreserve5());
                                        repeatDataRecord.setDate(todoRecord.getDate());
                                        switch (getSp(EditTaskActivity.this).getCurrentRepeatPosition()) {
                                            case 0:
                                                repeatDataRecord.setRepeatContent(null);
                                                break;
                                            case 1:

                                                repeatDataRecord.setRepeatContent(getSp(EditTaskActivity.this).getWeekRepeatContent());
                                                break;
                                            case 2:

                                                repeatDataRecord.setRepeatContent(getSp(EditTaskActivity.this).getMonthRepeatContent());
                                                break;
                                            case 3:

                                                repeatDataRecord.setRepeatContent(null);
                                                break;
                                            default:
                                                repeatDataRecord.setRepeatContent(null);
                                                break;
                                        }

                                        repeatDataRecord.setTaskStatus(todoRecord.getTaskStatus());
                                        repeatDataRecord.setTaskMode(todoRecord.getTaskMode());
                                        repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                        repeatDataRecord.setAddTaskTime(todoRecord.getAddTaskTime());
                                        repeatDataRecord.setRepeatDate(todoRecord.getRepeatDate());
                                        repeatDataRecord.setRe1(todoRecord.getRe1());
                                        repeatDataRecord.setRe2(todoRecord.getRe2());
                                        repeatDataRecord.setRe3(todoRecord.getRe3());
                                        repeatDataRecord.setRe4(todoRecord.getRe4());
                                        repeatDataRecord.setRe5(todoRecord.getRe5());
                                        repeatDataRecord.setSubTag(todoRecord.getSubTag());
                                        moodDao.updateRepeatDataRecord(repeatDataRecord);

                                        // Only the description is carried over to the generated
                                        // rows in this branch.
                                        List<TodoDataRecord> todoDataRecordList = moodDao.findByTime(repeatDataRecord.getAddnewtime());
                                        for (TodoDataRecord todoDataRecord2 : todoDataRecordList) {
                                            TodoDataRecord[] todoDataRecords = {todoDataRecord2};
                                            selectedDate2 = addTime;
                                            Log.i("todoDataRecord9911", todoRecord.toString());
                                            todoDataRecord2.setMooddescribe(descriptionEdit.getText().toString());
                                            moodDao.updateTodo(todoDataRecords[0]);
                                        }
                                        Log.i("每天重复每天重复2", repeatDataRecord.toString());
                                    } else {
                                        /*从当天起拆分出新的任务*/
                                        String dateStr = dateNow;
                                        Calendar calendar = Calendar.getInstance();
                                        long timeStamp;
                                        try {
                                            calendar.setTime(dateFormat.parse(dateStr));
                                            timeStamp = calendar.getTimeInMillis();
                                        } catch (ParseException e) {
                                            throw new RuntimeException(e);
                                        }
                                        RepeatDataRecord repeatDataRecord = new RepeatDataRecord();

                                        selectedDate2 = timeStamp;

                                        selectedDate = todoRecord.getTaskMode();

                                        /*插入查询日期的重复任务*/
                                        switch (getSp(EditTaskActivity.this).getCurrentRepeatPosition()) {
                                            case 0:
                                                repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                                                repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                                                repeatDataRecord.setAddnewtime(String.valueOf(selectedDate2));
                                                repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                                repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                                repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                                                repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                                                repeatDataRecord.setTaskMode(selectedDate);
                                                repeatDataRecord.setTaskStatus("1");
                                                repeatDataRecord.setDate(dateNow);
                                                repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                repeatDataRecord.setRe2("重复");
                                                repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                                try {
                                                    String endTime11 = endDateView.getText().toString();
                                                    if (!endTime11.contains("-")) {
                                                        endTime11 = "2099-01-01";
                                                    }
                                                    long timeInMillis2 = dateFormat.parse(endTime11).getTime();
                                                    String mmm2 = String.valueOf(timeInMillis2);
                                                    repeatDataRecord.setMoodreserve1(mmm2);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                repeatDataRecord.setMoodimg(String.valueOf(timeStamp));
                                                repeatDataRecord.setAddTaskTime(String.valueOf(timeStamp));
                                                Log.i("lsllf243433", repeatDataRecord.toString());
                                                moodDao.insertRepeatDataRecord(repeatDataRecord);
                                                break;
                                            case 1:
                                                repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                                                repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                                                repeatDataRecord.setAddnewtime(String.valueOf(selectedDate2));
                                                repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                                repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                                repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                                                repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                                                repeatDataRecord.setRepeatContent(getSp(EditTaskActivity.this).getWeekRepeatContent());
                                                repeatDataRecord.setTaskMode(selectedDate);
                                                repeatDataRecord.setTaskStatus("1");
                                                repeatDataRecord.setDate(dateNow);
                                                repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                repeatDataRecord.setRe2("重复");
                                                repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                                try {
                                                    repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                repeatDataRecord.setMoodimg(String.valueOf(timeStamp));
                                                repeatDataRecord.setAddTaskTime(String.valueOf(timeStamp));
                                                moodDao.insertRepeatDataRecord(repeatDataRecord);
                                                break;
                                            case 2:
                                                repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                                                repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                                                repeatDataRecord.setAddnewtime(String.valueOf(selectedDate2));
                                                repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                                repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                                repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                                                repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                                                repeatDataRecord.setRepeatContent(getSp(EditTaskActivity.this).getMonthRepeatContent());
                                                repeatDataRecord.setTaskMode(selectedDate);
                                                repeatDataRecord.setTaskStatus("1");
                                                repeatDataRecord.setDate(dateNow);
                                                repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                repeatDataRecord.setRe2("重复");
                                                repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                                try {
                                                    repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                repeatDataRecord.setMoodimg(String.valueOf(timeStamp));
                                                repeatDataRecord.setAddTaskTime(String.valueOf(timeStamp));
                                                moodDao.insertRepeatDataRecord(repeatDataRecord);
                                                break;
                                            case 3:
                                                repeatDataRecord.setMonthandyear(String.valueOf(selectedDate2));
                                                repeatDataRecord.setMonthandweek(String.valueOf(selectedDate2));
                                                repeatDataRecord.setAddnewtime(String.valueOf(selectedDate2));
                                                repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                                                repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                                                repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                                                repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                                                try {
                                                    repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                repeatDataRecord.setTaskMode(selectedDate);
                                                repeatDataRecord.setTaskStatus("1");
                                                repeatDataRecord.setDate(dateNow);
                                                repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                repeatDataRecord.setRe2("重复");
                                                repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                                try {
                                                    repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                repeatDataRecord.setMoodimg(String.valueOf(timeStamp));
                                                repeatDataRecord.setAddTaskTime(String.valueOf(timeStamp));
                                                moodDao.insertRepeatDataRecord(repeatDataRecord);
                                                break;
                                            default:
//                                              无重复
                                                TodoDataRecord todoDataRecord2 = new TodoDataRecord();

                                                todoDataRecord2.setMonthandyear(String.valueOf(selectedDate2));
                                                todoDataRecord2.setMonthandweek(String.valueOf(selectedDate2));
                                                todoDataRecord2.setAddnewtime(String.valueOf(selectedDate2));
                                                todoDataRecord2.setModifytime(moodBeans.get(moodIndex).getImageId());
                                                todoDataRecord2.setMooddescribe(descriptionEdit.getText().toString());
                                                todoDataRecord2.setRe4(hasTimeRange + "-" + defaultEndMinute);
                                                todoDataRecord2.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                                                todoDataRecord2.setMoodreserve2(endMillis+"-"+dateMillis);
                                                todoDataRecord2.setMoodreserve3(String.valueOf(remindTime));
                                                todoDataRecord2.setDate(dateNow);
                                                todoDataRecord2.setRe2("普通任务");
                                                /*周期时间结束*/
                                                try {
                                                    String endTime1 = endDateView.getText().toString();
                                                    if (!endTime1.contains("-")) {
                                                        endTime1 = "2099-01-01";
                                                    }
                                                    long timeInMillis1 = dateFormat.parse(endTime1).getTime();
                                                    String mmm1 = String.valueOf(timeInMillis1);
                                                    todoDataRecord2.setMoodnowtime(mmm1);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }

                                                todoDataRecord2.setTaskStatus("1");
                                                todoDataRecord2.setTaskMode(selectedDate);
                                                todoDataRecord2.setMoodimg(String.valueOf(timeStamp));
                                                todoDataRecord2.setAddTaskTime(String.valueOf(timeStamp));
                                                moodDao.insertTodoDataRecord(todoDataRecord2);
                                                break;
                                        }
                                        /*更新静态数据表：原重复任务结束于前一天*/
                                        RepeatDataRecord dataRecord = moodDao.findByRTime(todoRecord.getAddnewtime());
                                        dataRecord.setMoodreserve1(String.valueOf(timeStamp - 86400000L));
                                        moodDao.updateRepeatDataRecord(dataRecord);
                                        Log.i("todoDataRecord993333", dataRecord.toString());

                                        /*更新动态表*/
                                        List<TodoDataRecord> todoDataRecord2List = moodDao.findByTime(todoRecord.getAddnewtime());
                                        for (TodoDataRecord todoDataRecord2 : todoDataRecord2List) {
                                            TodoDataRecord[] todoDataRecords = new TodoDataRecord[1];
                                            todoDataRecords[0] = todoDataRecord2;
                                            Log.i("todoDataRecord995555", todoDataRecords[0].toString());
                                            todoDataRecords[0].setMoodreserve1(String.valueOf(timeStamp));
                                            moodDao.updateTodo(todoDataRecords[0]);
                                        }

                                    }
                                }
                            }
                            /*发送广播*/
                            EventBus.getDefault().post(new MoodNoticeEvent("update" + todoRecord.getDate()));
                            EventBus.getDefault().post(new MoodNoticeEvent("updateMonthTask"));
                            EventBus.getDefault().post(new TodoNoticeEvent("updateMonthTask"));
                            EventBus.getDefault().post(new SleepNoticeEvent("updateMonthTask"));
                            EventBus.getDefault().post(new ScheduleNoticeEvent("updateSchedule26"));
                        }
                    }).start();
                    hideKeyBoard();
                    finish();
                    popupWindow.dismiss();
                }
            });
            // Cancel closes the popup and the screen without writing anything.
            cancel_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    hideKeyBoard();
                    finish();
                }
            });


            popupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            // Set by the dismiss listener so the dim loop stops instead of lowering alpha while
            // the restore loop raises it.
            final AtomicBoolean dismissed = new AtomicBoolean(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This popup dims in 0.1 steps. From 1.0 the loop sends about 0.9, 0.8 and 0.7
                    // and then stops, because 0.7 is not above 0.75.
                    while (windowAlpha > 0.75f && !dismissed.get()) {
                        try {
                            Thread.sleep(3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message message = alphaHandler.obtainMessage();
                        message.what = 1;
                        // The compound assignment's result is boxed to Float, which is the type
                        // alphaHandler casts msg.obj to.
                        message.obj = (windowAlpha -= 0.1f);
                        Log.i("backgroundAlpha1", String.valueOf(windowAlpha));
                        alphaHandler.sendMessage(message);
                    }
                }
            }).start();


            // Shown at the bottom of the screen in its own window, so the alpha change of the
            // activity window does not fade the popup itself.
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // This loop runs on a worker thread started from the dismiss callback. It
                    // raises alpha in steps of 0.01 every 3 ms, about 30 steps from 0.7 back to
                    // 1.0, queueing one message per step.
                    dismissed.set(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Float steps rarely land exactly on 1.0, so the last value can be
                            // slightly above it. alphaHandler rounds it to 1.00 before applying
                            // it.
                            while (windowAlpha < 1.0f) {
                                try {
                                    Thread.sleep(3);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Log.d("HeadPortrait2", "alpha:" + windowAlpha);
                                Message message = alphaHandler.obtainMessage();
                                message.what = 1;
                                message.obj = (windowAlpha += 0.01f);
                                alphaHandler.sendMessage(message);
                            }
                        }
                    }).start();
                }
            });
            // Stops here so the plain-task path below does not also run for rule records.
            return;
        }

        // Plain task being edited. Choosing a repeat type (codes 0..3) deletes the to-do row and
        // inserts a rule in its place; any other code rewrites the row in place.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("moodselectLi", todoRecord.toString());

                RepeatDataRecord repeatDataRecord = new RepeatDataRecord();
                long time = System.currentTimeMillis();
                switch (getSp(EditTaskActivity.this).getCurrentRepeatPosition()) {
                    case 0:
                        // The old row is deleted before the rule is inserted, so the task shows
                        // only through its new rule.
                        moodDao.deleteByTodoId(todoRecord.getId());
                        repeatDataRecord.setMonthandyear(todoRecord.getMonthandyear());
                        repeatDataRecord.setMonthandweek(todoRecord.getMonthandweek());
                        // The rule keeps the task's addnewtime, monthandyear, monthandweek and
                        // date, so it starts from the task's original day rather than today.
                        repeatDataRecord.setAddnewtime(todoRecord.getAddnewtime());
                        repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                        repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                        repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                        repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                        repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                        repeatDataRecord.setTaskMode(todoRecord.getTaskMode());
                        repeatDataRecord.setTaskStatus(todoRecord.getTaskStatus());
                        repeatDataRecord.setDate(todoRecord.getDate());
                        repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                        repeatDataRecord.setRe2("重复");
                        repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                        try {
                            repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        repeatDataRecord.setMoodimg(String.valueOf(time));
                        // Unlike create mode, addTaskTime here is the moment of this save.
                        repeatDataRecord.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                        moodDao.insertRepeatDataRecord(repeatDataRecord);
                        break;
                    case 1:
                        moodDao.deleteByTodoId(todoRecord.getId());
                        repeatDataRecord.setMonthandyear(todoRecord.getMonthandyear());
                        repeatDataRecord.setMonthandweek(todoRecord.getMonthandweek());
                        repeatDataRecord.setAddnewtime(todoRecord.getAddnewtime());
                        repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                        repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                        repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                        repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                        repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                        repeatDataRecord.setRepeatContent(getSp(EditTaskActivity.this).getWeekRepeatContent());
                        repeatDataRecord.setTaskMode(todoRecord.getTaskMode());
                        repeatDataRecord.setTaskStatus(todoRecord.getTaskStatus());
                        repeatDataRecord.setDate(todoRecord.getDate());
                        repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                        repeatDataRecord.setRe2("重复");
                        repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                        try {
                            repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        repeatDataRecord.setMoodimg(String.valueOf(time));
                        repeatDataRecord.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                        moodDao.insertRepeatDataRecord(repeatDataRecord);
                        break;
                    case 2:
                        moodDao.deleteByTodoId(todoRecord.getId());
                        repeatDataRecord.setMonthandyear(todoRecord.getMonthandyear());
                        repeatDataRecord.setMonthandweek(todoRecord.getMonthandweek());
                        repeatDataRecord.setAddnewtime(todoRecord.getAddnewtime());
                        repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                        repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                        repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                        repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                        repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                        repeatDataRecord.setRepeatContent(getSp(EditTaskActivity.this).getMonthRepeatContent());
                        repeatDataRecord.setTaskMode(todoRecord.getTaskMode());
                        repeatDataRecord.setTaskStatus(todoRecord.getTaskStatus());
                        repeatDataRecord.setDate(todoRecord.getDate());
                        repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                        repeatDataRecord.setRe2("重复");
                        repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);

                        try {
                            repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        repeatDataRecord.setMoodimg(String.valueOf(time));
                        repeatDataRecord.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                        moodDao.insertRepeatDataRecord(repeatDataRecord);
                        break;
                    case 3:
                        moodDao.deleteByTodoId(todoRecord.getId());
                        repeatDataRecord.setMonthandyear(todoRecord.getMonthandyear());
                        repeatDataRecord.setMonthandweek(todoRecord.getMonthandweek());
                        repeatDataRecord.setAddnewtime(todoRecord.getAddnewtime());
                        repeatDataRecord.setModifytime(moodBeans.get(moodIndex).getImageId());
                        repeatDataRecord.setMooddescribe(descriptionEdit.getText().toString());
                        repeatDataRecord.setMoodid(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                        repeatDataRecord.setMoodreserve2(endMillis+"-"+dateMillis);
                        repeatDataRecord.setMoodreserve3(String.valueOf(remindTime));
                        try {
                            repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        repeatDataRecord.setTaskMode(todoRecord.getTaskMode());
                        repeatDataRecord.setTaskStatus(todoRecord.getTaskStatus());
                        repeatDataRecord.setDate(todoRecord.getDate());
                        repeatDataRecord.setCurrentRepeatPosition(String.valueOf(getSp(EditTaskActivity.this).getCurrentRepeatPosition()));
                        repeatDataRecord.setRe2("重复");
                        repeatDataRecord.setRe4(hasTimeRange + "-" + defaultEndMinute);
                        try {
                            repeatDataRecord.setMoodreserve1(String.valueOf(dateFormat.parse(endDateView.getText().toString()).getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        repeatDataRecord.setMoodimg(String.valueOf(time));
                        repeatDataRecord.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                        moodDao.insertRepeatDataRecord(repeatDataRecord);
                        break;
                    // Stays a plain task. Every stored field is carried over except the tag, text,
                    // Re2 and Re4, and the range and reminder depend on the rules below.
                    default:
                        Log.i("删除当前3333", todoRecord.toString());
                        System.currentTimeMillis();

                        TodoDataRecord todoDataRecord2 = new TodoDataRecord();
                        todoDataRecord2.setId(todoRecord.getId());
                        todoDataRecord2.setAddnewtime(todoRecord.getAddnewtime());
                        todoDataRecord2.setImgInfoModels(todoRecord.getImgInfoModels());
                        todoDataRecord2.setModifytime(moodBeans.get(moodIndex).getImageId());
                        todoDataRecord2.setMonthandweek(todoRecord.getMonthandweek());
                        todoDataRecord2.setMonthandyear(todoRecord.getMonthandyear());
                        todoDataRecord2.setMooddescribe(descriptionEdit.getText().toString());
                        todoDataRecord2.setMoodffheight(todoRecord.getMoodffheight());
                        todoDataRecord2.setMoodid(todoRecord.getMoodid());
                        todoDataRecord2.setMoodimg(todoRecord.getMoodimg());
                        todoDataRecord2.setMoodnowtime(todoRecord.getMoodnowtime());
                        todoDataRecord2.setMoodreserve1(todoRecord.getMoodreserve1());
                        Log.i("nowTime---", String.valueOf(endMillis));
                        // After the no-time button, the range becomes null and the reminder is
                        // left unset. Otherwise a zero endMillis or remindTime means "not changed
                        // on this screen" and keeps the stored value: editing only the text keeps
                        // both.
                        if (!defaultEnabled) {
                            todoDataRecord2.setMoodreserve2(null);
                        } else {
                            if (endMillis==0) {
                                todoDataRecord2.setMoodreserve2(todoRecord.getMoodreserve2());
                            } else {
                                todoDataRecord2.setMoodreserve2(endMillis + "-" + dateMillis);
                            } if(remindTime==0) {
                                todoDataRecord2.setMoodreserve3(todoRecord.getMoodreserve3());
                            } else {
                                todoDataRecord2.setMoodreserve3(String.valueOf(remindTime));
                            }
                        }
                        todoDataRecord2.setMoodreserve4(todoRecord.getMoodreserve4());
                        todoDataRecord2.setMoodreserve5(todoRecord.getMoodreserve5());
                        todoDataRecord2.setDate(todoRecord.getDate());
                        todoDataRecord2.setRepeatContent(todoRecord.getRepeatContent());
                        todoDataRecord2.setTaskStatus(todoRecord.getTaskStatus());
                        todoDataRecord2.setTaskMode(todoRecord.getTaskMode());
                        todoDataRecord2.setCurrentRepeatPosition(todoRecord.getCurrentRepeatPosition());
                        todoDataRecord2.setAddTaskTime(todoRecord.getAddTaskTime());
                        todoDataRecord2.setRepeatDate(todoRecord.getRepeatDate());
                        todoDataRecord2.setRe1(todoRecord.getRe1());
                        todoDataRecord2.setRe2("普通任务");
                        todoDataRecord2.setRe3(todoRecord.getRe3());
                        todoDataRecord2.setRe4(hasTimeRange + "-" + defaultEndMinute);
                        todoDataRecord2.setRe5(todoRecord.getRe5());
                        todoDataRecord2.setSubTag(todoRecord.getSubTag());
                        Log.i("todoD11111111", todoDataRecord2.toString());
                        moodDao.updateTodo(todoDataRecord2);
                        break;
                }
                // Notifies the day view of the record's date and the schedule view.
                EventBus.getDefault().post(new MoodNoticeEvent("update" + todoRecord.getDate()));
                EventBus.getDefault().post(new ScheduleNoticeEvent("updateSchedule27"));
                // The pending repeat content, week repeat content and month repeat content are
                // cleared only after a single-task edit has been written.
                getSp(EditTaskActivity.this).setRepeatContent("");
                getSp(EditTaskActivity.this).setWeekRepeatContent("");
                getSp(EditTaskActivity.this).setMonthRepeatContent("");

                // Rebuilds the widget lists from the updated table on this worker thread before
                // the broadcasts below.
                initDataWidget();

                Intent intent = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                intent.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyRemoteAppWidget"));
                sendBroadcast(intent);

                Intent intent2 = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                intent2.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyMediumRemoteAppWidget"));
                sendBroadcast(intent2);

                Intent intent4 = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                intent4.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyLargeRemoteAppWidget"));
                sendBroadcast(intent4);

            }
        }).start();
        // The worker keeps writing after the screen closes.
        hideKeyBoard();
        finish();
    }

    /**
     * Tracks whether the soft keyboard is shown by watching global layout changes of the decor
     * view. For example, a 2000 px window with a 1200 px visible frame gives 0.6, which counts as
     * shown.
     */
    private void addOnSoftKeyBoardVisibleListener() {
        final View decorView = this.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            /**
             * Callback method to be invoked when the global layout state or the visibility of views
             * within the view tree changes
             */
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                // The visible frame shrinks when the keyboard takes part of the window, so its
                // height is compared with the decor view's full height.
                decorView.getWindowVisibleDisplayFrame(r);
                // The keyboard counts as shown when the visible frame is below 80% of the window height
                double rate = (double) (r.bottom - r.top) / (double) decorView.getHeight();
                isDismissing = rate < 0.8;
            }
        });
    }

    /**
     * Static access to the inherited sp field for anonymous listeners and worker threads. The many
     * other static accessors in this class return the same field.
     */
    public static SharedPreferencesUtil getSp(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil spOf(EditTaskActivity activity) {
        return activity.sp;
    }

    /**
     * 生成大字体的bitmap
     * @param arg ，大字体
     *
     * @return 新的bitmap
     */
    private Bitmap createBitmapTextBIG(int color, String arg, Context context, String fontLabel) {
        // A count of "0" is drawn as empty text, so a day with no entries gives a blank bitmap.
        if (arg.equals("0")) arg = "";
        int wid = 600;
        int hig = 300;
        // A new ARGB_8888 bitmap starts fully transparent, so only the glyphs are visible on the
        // widget background.
        Bitmap bmTag = Bitmap.createBitmap(wid, hig, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmTag);
        Paint paint = new Paint();
        //设置画笔宽度
        paint.setStrokeWidth(3);
        // 设置画笔颜色
        paint.setColor(color);
        // 消除锯齿
        paint.setAntiAlias(true);
        // 填充样式
        paint.setStyle(Paint.Style.FILL);
        // 设置字体大小
        float time = 180;
        paint.setTextSize(time);
        // The face is entry 30 of the shared typeface list, which must be loaded with at least 31
        // entries before this runs.
        Typeface typeface = ProjectApplication.typefaces.get(30);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);

        Rect bounds = new Rect();
        paint.getTextBounds(arg, 0, arg.length(), bounds);
        int textWidth = bounds.width();

        // Centres the text. For a width of 200 and a height of 130, baseX is (600−200)/2 = 200 and
        // baseY is (300+130)/2 = 215. baseY is the text baseline, so the glyphs sit roughly in the
        // middle.
        int baseX = (wid - textWidth) / 2;
        int baseY = (hig + bounds.height()) / 2;
        canvas.drawBitmap(bmTag, 0, 0, null);
        canvas.drawText(arg, baseX, baseY, paint);

        return bmTag;
    }

    public static SharedPreferencesUtil getPreferenceUtil(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferenceUtilOf(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getPrefsUtil(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil prefsUtilOf(EditTaskActivity activity) {
        return activity.sp;
    }

    /**
     * Same field copy as copyToTodoRecord except that moodimg is left unset. initData uses it for
     * daily rules.
     */
    private static TodoDataRecord getDataRecord(RepeatDataRecord dataRecord) {
        TodoDataRecord dataRecord1 = new TodoDataRecord();
        dataRecord1.setId(dataRecord.getId());
        dataRecord1.setModifytime(dataRecord.getModifytime());
        dataRecord1.setAddnewtime(dataRecord.getAddnewtime());
        dataRecord1.setImgInfoModels(dataRecord.getImgInfoModels());
        dataRecord1.setMonthandweek(dataRecord.getMonthandweek());
        dataRecord1.setMonthandyear(dataRecord.getMonthandweek());
        dataRecord1.setMooddescribe(dataRecord.getMooddescribe());
        dataRecord1.setMoodffheight(dataRecord.getMoodffheight());
        dataRecord1.setMoodid(dataRecord.getMoodid());
        dataRecord1.setMoodnowtime(dataRecord.getMoodnowtime());
        dataRecord1.setMoodreserve1(dataRecord.getMoodreserve1());
        dataRecord1.setMoodreserve2(dataRecord.getMoodreserve2());
        dataRecord1.setMoodreserve3(dataRecord.getMoodreserve3());
        dataRecord1.setMoodreserve4(dataRecord.getMoodreserve4());
        dataRecord1.setMoodreserve5(dataRecord.getMoodreserve5());
        dataRecord1.setDate(dataRecord.getDate());
        dataRecord1.setRepeatContent(dataRecord.getRepeatContent());
        dataRecord1.setTaskStatus(dataRecord.getTaskStatus());
        dataRecord1.setTaskMode(dataRecord.getTaskMode());
        dataRecord1.setCurrentRepeatPosition(dataRecord.getCurrentRepeatPosition());
        dataRecord1.setAddTaskTime(dataRecord.getAddTaskTime());
        dataRecord1.setRepeatDate(dataRecord.getRepeatDate());
        dataRecord1.setRe1(dataRecord.getRe1());
        dataRecord1.setRe2(dataRecord.getRe2());
        dataRecord1.setRe3(dataRecord.getRe3());
        dataRecord1.setRe4(dataRecord.getRe4());
        dataRecord1.setRe5(dataRecord.getRe5());
        dataRecord1.setSubTag(dataRecord.getSubTag());
        return dataRecord1;
    }

    public static SharedPreferencesUtil getSpUtil(EditTaskActivity activity) {
        return activity.sp;
    }

    /**
     * Gives the adapter's click handler the grid of the popup opened last.
     */
    public static RecyclerView getRecyclerView(EditTaskActivity activity) {
        return activity.recyclerView;
    }

    public static SharedPreferencesUtil spUtilOf(EditTaskActivity activity) {
        return activity.sp;
    }

    /**
     * Builds numbered bitmaps from seven persisted lists and stores them in shared static
     * palette lists held by ProjectApplication.
     *
     * Reloads each of the seven lists, saves each one back as JSON, then renders its size as a
     * number bitmap in seven colour palettes. Every palette ends with exactly seven "sizePic"
     * entries with ids 0 to 6, so the numbers stay in step with the list sizes. Each palette's
     * earlier entries are kept, except "sizePic" ones.
     */
    private void initDataWidget() {
        // Each call queries the database. Both callers of initDataWidget run it on a worker
        // thread, so these queries stay off the main thread.
        firstItems = initData((String) dataKeys.get(0));
        String jsonDayItem = JSON.toJSONString(firstItems);
        // Each day list is saved as JSON under its own preference slot, 0..6 for Monday..Sunday.
        sp.setMListLarge0(jsonDayItem);

        dayOptions = initData((String) dataKeys.get(1));
        String jsonDayOptions = JSON.toJSONString(dayOptions);
        sp.setMListLarge1(jsonDayOptions);

        dayList = initData((String) dataKeys.get(2));
        String jsonDayList = JSON.toJSONString(dayList);
        sp.setMListLarge2(jsonDayList);

        fourthItems = initData((String) dataKeys.get(3));
        String jsonFourthItems = JSON.toJSONString(fourthItems);
        sp.setMListLarge3(jsonFourthItems);

        colorList = initData((String) dataKeys.get(4));
        String jsonColorList = JSON.toJSONString(colorList);
        sp.setMListLarge4(jsonColorList);


        imageList = initData((String) dataKeys.get(5));
        String jsonImageList = JSON.toJSONString(imageList);
        sp.setMListLarge5(jsonImageList);


        historyList = initData((String) dataKeys.get(6));
        String jsonHistoryList = JSON.toJSONString(historyList);
        sp.setMListLarge6(jsonHistoryList);


        // Colour for the apple-green palette. The blocks below repeat the same seven counts for
        // the other palettes.
        int color1 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.colorAppleGreen);
        Bitmap bitmap00 = createBitmapTextBIG(color1, String.valueOf(firstItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap0 = createBitmapTextBIG(color1, String.valueOf(dayOptions.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap1 = createBitmapTextBIG(color1, String.valueOf(dayList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap2 = createBitmapTextBIG(color1, String.valueOf(fourthItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap3 = createBitmapTextBIG(color1, String.valueOf(colorList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap4 = createBitmapTextBIG(color1, String.valueOf(imageList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap5 = createBitmapTextBIG(color1, String.valueOf(historyList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        // The old entries are copied out, and the static field is pointed at a new empty list that
        // is filled again below.
        List bitmapModels = new ArrayList(ProjectApplication.bitmapModelsAppleGreen);
        ProjectApplication.bitmapModelsAppleGreen = new ArrayList();

        // This first pass removes any entry whose "other" text contains "size", a broader match
        // than the equals("sizePic") passes that follow.
        for (int i = 0; i < bitmapModels.size(); i++) {
            if (((BitmapModel) bitmapModels.get(i)).getOther().contains("size")) {
                bitmapModels.remove(bitmapModels.get(i));
                Log.i("ttBitmapModel--------", "" + i + "");

            }
        }
        // Each forward pass removes entries by index. After a removal the next entry moves into
        // slot i and is not checked in that pass, so the extra passes catch entries that were
        // adjacent.
        for (int i = 0; i < bitmapModels.size(); i++) {
            if (((BitmapModel) bitmapModels.get(i)).getOther().equals("sizePic")) {
                bitmapModels.remove(bitmapModels.get(i));
            }
        }

        for (int i = 0; i < bitmapModels.size(); i++) {
            if (((BitmapModel) bitmapModels.get(i)).getOther().equals("sizePic")) {
                bitmapModels.remove(bitmapModels.get(i));
            }
        }
        for (int i = 0; i < bitmapModels.size(); i++) {
            if (((BitmapModel) bitmapModels.get(i)).getOther().equals("sizePic")) {
                bitmapModels.remove(bitmapModels.get(i));
            }
        }
        for (int i = 0; i < bitmapModels.size(); i++) {
            if (((BitmapModel) bitmapModels.get(i)).getOther().equals("sizePic")) {
                bitmapModels.remove(bitmapModels.get(i));
            }
        }
        for (int i = 0; i < bitmapModels.size(); i++) {
            if (((BitmapModel) bitmapModels.get(i)).getOther().equals("sizePic")) {
                bitmapModels.remove(bitmapModels.get(i));
            }
        }
        for (Object bitmapModel : bitmapModels
        ) {
            Log.i("ttBitmapModel", bitmapModel.toString());
        }
        // Ids 0..6 follow the dataKeys order, Monday through Sunday. The last constructor argument
        // alternates true and false starting with true on id 0.
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(0, bitmap00, "size" + 0, "sizePic", true));

        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(1, bitmap0, "size" + 1, "sizePic", false));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(2, bitmap1, "size" + 2, "sizePic", true));


        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(3, bitmap2, "size" + 3, "sizePic", false));

        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(4, bitmap3, "size" + 4, "sizePic", true));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(5, bitmap4, "size" + 5, "sizePic", false));

        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(6, bitmap5, "size" + 6, "sizePic", true));
        // In this palette the new size entries come first and the kept entries follow. The
        // palettes below keep the old entries first and append the size entries.
        ProjectApplication.bitmapModelsAppleGreen.addAll(bitmapModels);
        bitmapModels.clear();


        //----------------------------------------------------

        // 深蓝
        int red2 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_dark_blue);
        Bitmap bitmap111 = createBitmapTextBIG(red2, String.valueOf(firstItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap11 = createBitmapTextBIG(red2, String.valueOf(dayOptions.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap22 = createBitmapTextBIG(red2, String.valueOf(dayList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap33 = createBitmapTextBIG(red2, String.valueOf(fourthItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap44 = createBitmapTextBIG(red2, String.valueOf(colorList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap55 = createBitmapTextBIG(red2, String.valueOf(imageList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap66 = createBitmapTextBIG(red2, String.valueOf(historyList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        List bitmapModels2 = new ArrayList(ProjectApplication.bitmapModelsDarkBlue);
        // The dark-blue palette is rebuilt the same way: copy out, strip "sizePic" entries, then
        // append seven new ones.
        ProjectApplication.bitmapModelsDarkBlue = new ArrayList();

        for (int i = 0; i < bitmapModels2.size(); i++) {
            if (((BitmapModel) bitmapModels2.get(i)).getOther().equals("sizePic")) {
                bitmapModels2.remove(bitmapModels2.get(i));
            }
        }

        for (int i = 0; i < bitmapModels2.size(); i++) {
            if (((BitmapModel) bitmapModels2.get(i)).getOther().equals("sizePic")) {
                bitmapModels2.remove(bitmapModels2.get(i));
            }
        }
        for (int i = 0; i < bitmapModels2.size(); i++) {
            if (((BitmapModel) bitmapModels2.get(i)).getOther().equals("sizePic")) {
                bitmapModels2.remove(bitmapModels2.get(i));
            }
        }
        for (int i = 0; i < bitmapModels2.size(); i++) {
            if (((BitmapModel) bitmapModels2.get(i)).getOther().equals("sizePic")) {
                bitmapModels2.remove(bitmapModels2.get(i));
            }
        }
        for (int i = 0; i < bitmapModels2.size(); i++) {
            if (((BitmapModel) bitmapModels2.get(i)).getOther().equals("sizePic")) {
                bitmapModels2.remove(bitmapModels2.get(i));
            }
        }
        for (int i = 0; i < bitmapModels2.size(); i++) {
            if (((BitmapModel) bitmapModels2.get(i)).getOther().equals("sizePic")) {
                bitmapModels2.remove(bitmapModels2.get(i));
            }
        }

        // Appended after the kept entries, with the same ids and alternating flags as the
        // apple-green palette.
        bitmapModels2.add(new BitmapModel(0, bitmap111, "size" + 0, "sizePic", true));

        bitmapModels2.add(new BitmapModel(1, bitmap11, "size" + 1, "sizePic", false));

        bitmapModels2.add(new BitmapModel(2, bitmap22, "size" + 2, "sizePic", true));


        bitmapModels2.add(new BitmapModel(3, bitmap33, "size" + 3, "sizePic", false));

        bitmapModels2.add(new BitmapModel(4, bitmap44, "size" + 4, "sizePic", true));
        bitmapModels2.add(new BitmapModel(5, bitmap55, "size" + 5, "sizePic", false));

        bitmapModels2.add(new BitmapModel(6, bitmap66, "size" + 6, "sizePic", true));
        ProjectApplication.bitmapModelsDarkBlue.addAll(bitmapModels2);
        bitmapModels2.clear();

        //----生成------黑色----
        Bitmap bitmap1130 = createBitmapTextBIG(Color.BLACK, String.valueOf(firstItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap110 = createBitmapTextBIG(Color.BLACK, String.valueOf(dayOptions.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap220 = createBitmapTextBIG(Color.BLACK, String.valueOf(dayList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap330 = createBitmapTextBIG(Color.BLACK, String.valueOf(fourthItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap440 = createBitmapTextBIG(Color.BLACK, String.valueOf(colorList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap550 = createBitmapTextBIG(Color.BLACK, String.valueOf(imageList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap660 = createBitmapTextBIG(Color.BLACK, String.valueOf(historyList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        List bitmapModels1033 = new ArrayList(ProjectApplication.bitmapModelsBlackText);
        // Rebuilt with the same copy, strip and append steps as the palettes above.
        ProjectApplication.bitmapModelsBlackText = new ArrayList();

        for (int i = 0; i < bitmapModels1033.size(); i++) {
            if (((BitmapModel) bitmapModels1033.get(i)).getOther().equals("sizePic")) {
                bitmapModels1033.remove(bitmapModels1033.get(i));
            }
        }

        for (int i = 0; i < bitmapModels1033.size(); i++) {
            if (((BitmapModel) bitmapModels1033.get(i)).getOther().equals("sizePic")) {
                bitmapModels1033.remove(bitmapModels1033.get(i));
            }
        }
        for (int i = 0; i < bitmapModels1033.size(); i++) {
            if (((BitmapModel) bitmapModels1033.get(i)).getOther().equals("sizePic")) {
                bitmapModels1033.remove(bitmapModels1033.get(i));
            }
        }
        for (int i = 0; i < bitmapModels1033.size(); i++) {
            if (((BitmapModel) bitmapModels1033.get(i)).getOther().equals("sizePic")) {
                bitmapModels1033.remove(bitmapModels1033.get(i));
            }
        }
        for (int i = 0; i < bitmapModels1033.size(); i++) {
            if (((BitmapModel) bitmapModels1033.get(i)).getOther().equals("sizePic")) {
                bitmapModels1033.remove(bitmapModels1033.get(i));
            }
        }
        for (int i = 0; i < bitmapModels1033.size(); i++) {
            if (((BitmapModel) bitmapModels1033.get(i)).getOther().equals("sizePic")) {
                bitmapModels1033.remove(bitmapModels1033.get(i));
            }
        }

        bitmapModels1033.add(new BitmapModel(0, bitmap1130, "size" + 0, "sizePic", true));

        bitmapModels1033.add(new BitmapModel(1, bitmap110, "size" + 1, "sizePic", false));

        bitmapModels1033.add(new BitmapModel(2, bitmap220, "size" + 2, "sizePic", true));


        bitmapModels1033.add(new BitmapModel(3, bitmap330, "size" + 3, "sizePic", false));

        bitmapModels1033.add(new BitmapModel(4, bitmap440, "size" + 4, "sizePic", true));
        bitmapModels1033.add(new BitmapModel(5, bitmap550, "size" + 5, "sizePic", false));

        bitmapModels1033.add(new BitmapModel(6, bitmap660, "size" + 6, "sizePic", true));
        ProjectApplication.bitmapModelsBlackText.addAll(bitmapModels1033);
        bitmapModels1033.clear();


        //--------------------

        int red23 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.bg_black);


        // Counts drawn in the bg_black colour resource for the bitmapModelsBgBlack palette.
        Bitmap bitmap1133 = createBitmapTextBIG(red23, String.valueOf(firstItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap113 = createBitmapTextBIG(red23, String.valueOf(dayOptions.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap223 = createBitmapTextBIG(red23, String.valueOf(dayList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap333 = createBitmapTextBIG(red23, String.valueOf(fourthItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap443 = createBitmapTextBIG(red23, String.valueOf(colorList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap553 = createBitmapTextBIG(red23, String.valueOf(imageList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap663 = createBitmapTextBIG(red23, String.valueOf(historyList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        List bitmapModels100 = new ArrayList(ProjectApplication.bitmapModelsBgBlack);
        ProjectApplication.bitmapModelsBgBlack = new ArrayList();

        for (int i = 0; i < bitmapModels100.size(); i++) {
            if (((BitmapModel) bitmapModels100.get(i)).getOther().equals("sizePic")) {
                bitmapModels100.remove(bitmapModels100.get(i));
            }
        }

        for (int i = 0; i < bitmapModels100.size(); i++) {
            if (((BitmapModel) bitmapModels100.get(i)).getOther().equals("sizePic")) {
                bitmapModels100.remove(bitmapModels100.get(i));
            }
        }
        for (int i = 0; i < bitmapModels100.size(); i++) {
            if (((BitmapModel) bitmapModels100.get(i)).getOther().equals("sizePic")) {
                bitmapModels100.remove(bitmapModels100.get(i));
            }
        }
        for (int i = 0; i < bitmapModels100.size(); i++) {
            if (((BitmapModel) bitmapModels100.get(i)).getOther().equals("sizePic")) {
                bitmapModels100.remove(bitmapModels100.get(i));
            }
        }
        for (int i = 0; i < bitmapModels100.size(); i++) {
            if (((BitmapModel) bitmapModels100.get(i)).getOther().equals("sizePic")) {
                bitmapModels100.remove(bitmapModels100.get(i));
            }
        }
        for (int i = 0; i < bitmapModels100.size(); i++) {
            if (((BitmapModel) bitmapModels100.get(i)).getOther().equals("sizePic")) {
                bitmapModels100.remove(bitmapModels100.get(i));
            }
        }

        bitmapModels100.add(new BitmapModel(0, bitmap1133, "size" + 0, "sizePic", true));

        bitmapModels100.add(new BitmapModel(1, bitmap113, "size" + 1, "sizePic", false));

        bitmapModels100.add(new BitmapModel(2, bitmap223, "size" + 2, "sizePic", true));


        bitmapModels100.add(new BitmapModel(3, bitmap333, "size" + 3, "sizePic", false));

        bitmapModels100.add(new BitmapModel(4, bitmap443, "size" + 4, "sizePic", true));
        bitmapModels100.add(new BitmapModel(5, bitmap553, "size" + 5, "sizePic", false));

        bitmapModels100.add(new BitmapModel(6, bitmap663, "size" + 6, "sizePic", true));
        ProjectApplication.bitmapModelsBgBlack.addAll(bitmapModels100);
        bitmapModels100.clear();

        //------黄色------
        int red233 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_yellow);


        // Counts drawn in the yellow widget colour for the bitmapModelsYellow palette.
        Bitmap bitmap11333 = createBitmapTextBIG(red233, String.valueOf(firstItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap11332 = createBitmapTextBIG(red233, String.valueOf(dayOptions.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap2233 = createBitmapTextBIG(red233, String.valueOf(dayList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap3333 = createBitmapTextBIG(red233, String.valueOf(fourthItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap4433 = createBitmapTextBIG(red233, String.valueOf(colorList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap5533 = createBitmapTextBIG(red233, String.valueOf(imageList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap6633 = createBitmapTextBIG(red233, String.valueOf(historyList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        List bitmapModels200 = new ArrayList(ProjectApplication.bitmapModelsYellow);
        ProjectApplication.bitmapModelsYellow = new ArrayList();

        for (int i = 0; i < bitmapModels200.size(); i++) {
            if (((BitmapModel) bitmapModels200.get(i)).getOther().equals("sizePic")) {
                bitmapModels200.remove(bitmapModels200.get(i));
            }
        }

        for (int i = 0; i < bitmapModels200.size(); i++) {
            if (((BitmapModel) bitmapModels200.get(i)).getOther().equals("sizePic")) {
                bitmapModels200.remove(bitmapModels200.get(i));
            }
        }
        for (int i = 0; i < bitmapModels200.size(); i++) {
            if (((BitmapModel) bitmapModels200.get(i)).getOther().equals("sizePic")) {
                bitmapModels200.remove(bitmapModels200.get(i));
            }
        }
        for (int i = 0; i < bitmapModels200.size(); i++) {
            if (((BitmapModel) bitmapModels200.get(i)).getOther().equals("sizePic")) {
                bitmapModels200.remove(bitmapModels200.get(i));
            }
        }
        for (int i = 0; i < bitmapModels200.size(); i++) {
            if (((BitmapModel) bitmapModels200.get(i)).getOther().equals("sizePic")) {
                bitmapModels200.remove(bitmapModels200.get(i));
            }
        }
        for (int i = 0; i < bitmapModels200.size(); i++) {
            if (((BitmapModel) bitmapModels200.get(i)).getOther().equals("sizePic")) {
                bitmapModels200.remove(bitmapModels200.get(i));
            }
        }

        bitmapModels200.add(new BitmapModel(0, bitmap11333, "size" + 0, "sizePic", true));

        bitmapModels200.add(new BitmapModel(1, bitmap11332, "size" + 1, "sizePic", false));

        bitmapModels200.add(new BitmapModel(2, bitmap2233, "size" + 2, "sizePic", true));


        bitmapModels200.add(new BitmapModel(3, bitmap3333, "size" + 3, "sizePic", false));

        bitmapModels200.add(new BitmapModel(4, bitmap4433, "size" + 4, "sizePic", true));
        bitmapModels200.add(new BitmapModel(5, bitmap5533, "size" + 5, "sizePic", false));

        bitmapModels200.add(new BitmapModel(6, bitmap6633, "size" + 6, "sizePic", true));
        ProjectApplication.bitmapModelsYellow.addAll(bitmapModels200);
        bitmapModels200.clear();


        //--------------------------------------------

        //------深黄色------
        int red2333 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_dark_yellow);


        // Counts drawn in the dark-yellow widget colour for the bitmapModelsDarkYellow palette.
        Bitmap bitmap113334 = createBitmapTextBIG(red2333, String.valueOf(firstItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap11334 = createBitmapTextBIG(red2333, String.valueOf(dayOptions.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap22334 = createBitmapTextBIG(red2333, String.valueOf(dayList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap33334 = createBitmapTextBIG(red2333, String.valueOf(fourthItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap44334 = createBitmapTextBIG(red2333, String.valueOf(colorList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap55334 = createBitmapTextBIG(red2333, String.valueOf(imageList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap66334 = createBitmapTextBIG(red2333, String.valueOf(historyList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        List bitmapModels300 = new ArrayList(ProjectApplication.bitmapModelsDarkYellow);
        ProjectApplication.bitmapModelsDarkYellow = new ArrayList();

        for (int i = 0; i < bitmapModels300.size(); i++) {
            if (((BitmapModel) bitmapModels300.get(i)).getOther().equals("sizePic")) {
                bitmapModels300.remove(bitmapModels300.get(i));
            }
        }

        for (int i = 0; i < bitmapModels300.size(); i++) {
            if (((BitmapModel) bitmapModels300.get(i)).getOther().equals("sizePic")) {
                bitmapModels300.remove(bitmapModels300.get(i));
            }
        }
        for (int i = 0; i < bitmapModels300.size(); i++) {
            if (((BitmapModel) bitmapModels300.get(i)).getOther().equals("sizePic")) {
                bitmapModels300.remove(bitmapModels300.get(i));
            }
        }
        for (int i = 0; i < bitmapModels300.size(); i++) {
            if (((BitmapModel) bitmapModels300.get(i)).getOther().equals("sizePic")) {
                bitmapModels300.remove(bitmapModels300.get(i));
            }
        }
        for (int i = 0; i < bitmapModels300.size(); i++) {
            if (((BitmapModel) bitmapModels300.get(i)).getOther().equals("sizePic")) {
                bitmapModels300.remove(bitmapModels300.get(i));
            }
        }
        for (int i = 0; i < bitmapModels300.size(); i++) {
            if (((BitmapModel) bitmapModels300.get(i)).getOther().equals("sizePic")) {
                bitmapModels300.remove(bitmapModels300.get(i));
            }
        }

        bitmapModels300.add(new BitmapModel(0, bitmap113334, "size" + 0, "sizePic", true));

        bitmapModels300.add(new BitmapModel(1, bitmap11334, "size" + 1, "sizePic", false));

        bitmapModels300.add(new BitmapModel(2, bitmap22334, "size" + 2, "sizePic", true));


        bitmapModels300.add(new BitmapModel(3, bitmap33334, "size" + 3, "sizePic", false));

        bitmapModels300.add(new BitmapModel(4, bitmap44334, "size" + 4, "sizePic", true));
        bitmapModels300.add(new BitmapModel(5, bitmap55334, "size" + 5, "sizePic", false));

        bitmapModels300.add(new BitmapModel(6, bitmap66334, "size" + 6, "sizePic", true));
        ProjectApplication.bitmapModelsDarkYellow.addAll(bitmapModels300);
        bitmapModels300.clear();


        // 深蓝
        int red2454 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_dark_blue);
        // The bitmapModelsSmile palette is drawn with the same dark-blue colour resource as
        // bitmapModelsDarkBlue.
        Bitmap bitmap111545 = createBitmapTextBIG(red2454, String.valueOf(firstItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap11545 = createBitmapTextBIG(red2454, String.valueOf(dayOptions.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap22545 = createBitmapTextBIG(red2454, String.valueOf(dayList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap33545 = createBitmapTextBIG(red2454, String.valueOf(fourthItems.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap44545 = createBitmapTextBIG(red2454, String.valueOf(colorList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap55545 = createBitmapTextBIG(red2454, String.valueOf(imageList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bitmap66545 = createBitmapTextBIG(red2454, String.valueOf(historyList.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        List bitmapModels3рет45 = new ArrayList(ProjectApplication.bitmapModelsSmile);
        Log.i("endStatus32多少内231", "" + bitmapModels3рет45.size() + "");

        // The static field is emptied while the copied list is cleaned and refilled, then refilled
        // in one addAll.
        ProjectApplication.bitmapModelsSmile = new ArrayList();

        for (int i = 0; i < bitmapModels3рет45.size(); i++) {
            if (((BitmapModel) bitmapModels3рет45.get(i)).getOther().equals("sizePic")) {
                bitmapModels3рет45.remove(bitmapModels3рет45.get(i));
            }
        }

        for (int i = 0; i < bitmapModels3рет45.size(); i++) {
            if (((BitmapModel) bitmapModels3рет45.get(i)).getOther().equals("sizePic")) {
                bitmapModels3рет45.remove(bitmapModels3рет45.get(i));
            }
        }
        for (int i = 0; i < bitmapModels3рет45.size(); i++) {
            if (((BitmapModel) bitmapModels3рет45.get(i)).getOther().equals("sizePic")) {
                bitmapModels3рет45.remove(bitmapModels3рет45.get(i));
            }
        }
        for (int i = 0; i < bitmapModels3рет45.size(); i++) {
            if (((BitmapModel) bitmapModels3рет45.get(i)).getOther().equals("sizePic")) {
                bitmapModels3рет45.remove(bitmapModels3рет45.get(i));
            }
        }
        for (int i = 0; i < bitmapModels3рет45.size(); i++) {
            if (((BitmapModel) bitmapModels3рет45.get(i)).getOther().equals("sizePic")) {
                bitmapModels3рет45.remove(bitmapModels3рет45.get(i));
            }
        }
        for (int i = 0; i < bitmapModels3рет45.size(); i++) {
            if (((BitmapModel) bitmapModels3рет45.get(i)).getOther().equals("sizePic")) {
                bitmapModels3рет45.remove(bitmapModels3рет45.get(i));
            }
        }
        bitmapModels3рет45.add(new BitmapModel(0, bitmap111545, "size" + 0, "sizePic", true));

        bitmapModels3рет45.add(new BitmapModel(1, bitmap11545, "size" + 1, "sizePic", false));

        bitmapModels3рет45.add(new BitmapModel(2, bitmap22545, "size" + 2, "sizePic", true));


        bitmapModels3рет45.add(new BitmapModel(3, bitmap33545, "size" + 3, "sizePic", false));

        bitmapModels3рет45.add(new BitmapModel(4, bitmap44545, "size" + 4, "sizePic", true));
        bitmapModels3рет45.add(new BitmapModel(5, bitmap55545, "size" + 5, "sizePic", false));

        bitmapModels3рет45.add(new BitmapModel(6, bitmap66545, "size" + 6, "sizePic", true));
        Log.i("endStatus32多少内12", "" + bitmapModels3рет45.size() + "");
        ProjectApplication.bitmapModelsSmile.addAll(bitmapModels3рет45);
        bitmapModels3рет45.clear();
        Log.i("endStatus32多少内44", "" + ProjectApplication.bitmapModelsSmile.size() + "");


    }

    /**
     * Returns true if any stored weekday index falls on the given Calendar.DAY_OF_WEEK. Stored
     * 0..5 (Monday..Saturday) map to 2..7 and 6 (Sunday) maps to 1. For [0,6] and day 1 (Sunday),
     * 6 maps to 1 and the result is true. An empty list gives false. A value outside 0..6 keeps
     * the previous mapped value.
     */
    private static boolean isWeekB(List<Integer> weekData, int day) {
        boolean selected = false;
        int convertedDay = 0;
        for (int weekday : weekData) {
            switch (weekday) {
                case 0:
                    convertedDay = 2;
                    break;
                case 1:
                    convertedDay = 3;
                    break;
                case 2:
                    convertedDay = 4;
                    break;
                case 3:
                    convertedDay = 5;
                    break;
                case 4:
                    convertedDay = 6;
                    break;
                case 5:
                    convertedDay = 7;
                    break;
                case 6:
                    convertedDay = 1;
                    break;
            }
            if (convertedDay == day) {
                selected = true;
            }
        }
        return selected;
    }

    /**
     * Popup for the repeat end date. Option 0 is 21 days from now, options 1..3 are one, three and
     * six months from now, option 4 is the R.string.never entry, and option 5 is a date chosen in
     * the inline DatePicker.
     */
    public final void showRemindPopup() {
        List<TagModel> tagData = new ArrayList<>();
        TagModel tag = new TagModel();
        tag.setTagName(getString(R.string.day_21));
        tag.setIndex(0);
        tagData.add(tag);
        tag = new TagModel();
        tag.setTagName(getString(R.string.month_1));
        tag.setIndex(1);
        tagData.add(tag);
        tag = new TagModel();
        tag.setTagName(getString(R.string.three_3));
        tag.setIndex(2);
        tagData.add(tag);
        tag = new TagModel();
        tag.setTagName(getString(R.string.month_6));
        tag.setIndex(3);
        tagData.add(tag);
        tag = new TagModel();
        tag.setTagName(getString(R.string.never));
        tag.setIndex(4);
        tagData.add(tag);
        // The only caller, the end-date row, sets changed to true before calling, so option 5
        // shows customLabel: either a picked yyyy-MM-dd or the R.string.custom text after a
        // preset.
        if (changed) {
            tag = new TagModel();
            tag.setTagName(customLabel);
            tag.setIndex(5);
            tagData.add(tag);
        } else {
            tag = new TagModel();
            tag.setTagName(getString(R.string.custom));
            tag.setIndex(5);
            tagData.add(tag);
        }

        View contentView = getLayoutInflater().inflate(R.layout.set_add_remind_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RelativeLayout taskSelectLayout = (RelativeLayout)contentView.findViewById(R.id.task_select_rl);
        TextView button = (TextView)contentView.findViewById(R.id.date_picker_confirm);
        TextView cancelButton = (TextView)contentView.findViewById(R.id.date_picker_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Commits the highlighted option. Offsets count from the current moment, not from the
        // entry day. Calendar clamps month additions, so adding one month to a 31st gives the last
        // day of a shorter month.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("remindPs1", String.valueOf(defaultRepeatType));
                //按下确定按钮后

                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                // Keeps the committed option so reopening the popup highlights it again.
                defaultRepeatType = defaultRemindIndex;
                switch (defaultRemindIndex){
                    case 0:
                        calendar.setTime(date);
                        calendar.add(Calendar.DATE, 21);
                        // remindTime also receives the end moment here, replacing any reminder
                        // moment set earlier.
                        remindTime = calendar.getTimeInMillis();
                        String format = dateFormat.format(new Date(remindTime));
                        endDateView.setText(format);
                        customLabel = getString(R.string.custom);
                        break;
                    case 1:
                        calendar.setTime(date);
                        calendar.add(Calendar.MONTH, 1);
                        remindTime = calendar.getTimeInMillis();
                        String format1 = dateFormat.format(new Date(remindTime));
                        endDateView.setText(format1);
                        customLabel = getString(R.string.custom);
                        break;
                    case 2:
                        calendar.setTime(date);
                        calendar.add(Calendar.MONTH, 3);
                        remindTime = calendar.getTimeInMillis();
                        String format2 = dateFormat.format(new Date(remindTime));
                        endDateView.setText(format2);
                        customLabel = getString(R.string.custom);
                        break;
                    case 3:
                        calendar.setTime(date);
                        calendar.add(Calendar.MONTH, 6);
                        remindTime = calendar.getTimeInMillis();
                        String format3 = dateFormat.format(new Date(remindTime));
                        endDateView.setText(format3);
                        customLabel = getString(R.string.custom);
                        break;
                    // Option 4 shows the R.string.never text and leaves remindTime as it was. The
                    // save paths cannot parse that text as a date.
                    case 4:
                        calendar.setTime(date);
                        endDateView.setText(getString(R.string.never));
                        customLabel = getString(R.string.custom);
                        break;
                    case 5:
                        // Option 5 shows customLabel as it stands. The inline picker's ok button
                        // sets the same text after a date is confirmed.
                        endDateView.setText(customLabel);
                        break;
                }
                popupWindow.dismiss();
            }
        });

        recyclerView = (RecyclerView)contentView.findViewById(R.id.task_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        TagTaskAdapter adapter = new TagTaskAdapter(tagData);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The tapped option is highlighted at once because changed is true while this
                // popup is open.
                defaultRemindIndex = position;
                Log.i("remindPs", String.valueOf(position));
                adapter.notifyDataSetChanged();
                //隐藏弹窗
                if (defaultRemindIndex == 5){
                    // Option 5 opens the inline picker, starting on today and not earlier than
                    // addTimeValue. The popup is dismissed, and with changed still true,
                    // onDateChanged writes customLabel.
                    RelativeLayout relativeLayout = findViewById(R.id.date_picker_rl);
                    relativeLayout.setVisibility(View.VISIBLE);
                    DatePicker datePicker = (DatePicker)findViewById(R.id.date_picker);

                    Log.i("datePickdatePick", String.valueOf(addTimeValue));
                    datePicker.setMinDate(addTimeValue);
                    datePicker.setVisibility(View.VISIBLE);
                    Calendar calendar = Calendar.getInstance();
                    datePicker.init(
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH), EditTaskActivity.this);
                    popupWindow.dismiss();
                    changed = true;
                }
            }
        });

        popupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Dim the window behind the popup step by step
        final AtomicBoolean dismissed = new AtomicBoolean(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Dims in 0.01 steps every 3 ms, about 26 steps from 1.0 to just below 0.75, so
                // the fade takes roughly 80 ms or more.
                while (windowAlpha > 0.75f && !dismissed.get()) {
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = alphaHandler.obtainMessage();
                    msg.what = 1;
                    windowAlpha -= 0.01f;
                    Log.i("backgroundAlpha1", String.valueOf(windowAlpha));
                    msg.obj = windowAlpha;
                    alphaHandler.sendMessage(msg);
                }

            }
        }).start();

        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Bring the window back to full opacity once the popup closes
                dismissed.set(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (windowAlpha < 1.0f) {
                            try {
                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Log.d("HeadPortrait2", "alpha:" + windowAlpha);
                            Message msg = alphaHandler.obtainMessage();
                            msg.what = 1;
                            windowAlpha += 0.01f;
                            msg.obj = windowAlpha;
                            alphaHandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Reminder options. Without a time range there are five day-based options; with one there are
     * eight timed offsets. The position tapped becomes defaultEndMinute and is turned into
     * remindTime on confirm.
     */
    public final void showReminderPopup() {
        List<TagModel> list = new ArrayList<>();

        TagModel t1 = new TagModel();


        // The day-based labels here are literal strings. Their positions 0..4 match the codes the
        // confirm switch and the Re4 field use.
        if (hasTimeRange==false){
            t1.setTagName("无");
            t1.setIndex(0);
            list.add(t1);

            TagModel t2 = new TagModel();
            t2.setTagName("30分钟前");
            t2.setIndex(1);
            list.add(t2);

            TagModel t3 = new TagModel();
            t3.setTagName("当天(9:00)");
            t3.setIndex(2);
            list.add(t3);

            TagModel t4 = new TagModel();
            t4.setTagName("1天前(9:00)");
            t4.setIndex(3);
            list.add(t4);

            TagModel t5 = new TagModel();
            t5.setTagName("2天前(9:00)");
            t5.setIndex(4);
            list.add(t5);

        }else {
            t1.setTagName(getString(R.string.none));
            t1.setIndex(0);
            list.add(t1);

            TagModel t2 = new TagModel();
            t2.setTagName(getString(R.string.begin_time));
            t2.setIndex(1);
            list.add(t2);

            TagModel t3 = new TagModel();
            t3.setTagName(getString(R.string._5_mininute));
            t3.setIndex(2);
            list.add(t3);

            TagModel t4 = new TagModel();
            t4.setTagName(getString(R.string._10_mininute));
            t4.setIndex(3);
            list.add(t4);

            TagModel t5 = new TagModel();
            t5.setTagName(getString(R.string._15_mininute));
            t5.setIndex(4);
            list.add(t5);

            TagModel t6 = new TagModel();
            t6.setTagName(getString(R.string._30_mininute));
            t6.setIndex(5);
            list.add(t6);

            TagModel t7 = new TagModel();
            t7.setTagName(getString(R.string._1_ours));
            t7.setIndex(6);
            list.add(t7);

            TagModel t8 = new TagModel();
            t8.setTagName(getString(R.string._2_ours));
            t8.setIndex(7);
            list.add(t8);
        }

        final View contentView = getLayoutInflater().inflate(R.layout.set_add_remind_popup_window, null);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);

        RelativeLayout task_select_rl = contentView.findViewById(R.id.task_select_rl);

        TextView confirm_time = (TextView) contentView.findViewById(R.id.date_picker_confirm);
        TextView cancel_time = (TextView) contentView.findViewById(R.id.date_picker_cancel);

        cancel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // The option is committed into minHour. A noneLabel equal to "无" resets the reminder to
        // "+"; any other label is shown on the reminder button with the reminder text.
        confirm_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar2 = Calendar.getInstance();
                minHour = defaultEndMinute;
                if (!noneLabel.equals("无")) {
                    if (!hasTimeRange) {
                        // Untimed codes: 0 keeps endMillis, 1 is built from the current time, and
                        // 2 to 4 from the task's day rather than from endMillis.
                        switch (defaultEndMinute) {
                            //无
                            case 0:
                                // Code 0 copies endMillis, which is 0 unless a time range was
                                // confirmed earlier on this screen.
                                remindTime = endMillis;
                                break;
                            //30分钟前提醒
                            case 1:
                                // 30 minutes before the task's day begins: 23:30 the evening before.
                                calendar2.setTime(new Date(draftTitle == null ? selectedDate2 : addTime));
                                calendar2.set(Calendar.MINUTE, 0);
                                calendar2.set(Calendar.SECOND, 0);
                                calendar2.set(Calendar.HOUR_OF_DAY, 0);
                                calendar2.add(Calendar.MINUTE, -30);
                                remindTime = calendar2.getTimeInMillis();
                                break;
                            //当天提醒
                            case 2:
                                // Case 2 gives 9:00:00 on the task's day. Milliseconds are not
                                // cleared, so they carry over from the source time.
                                calendar2.setTime(new Date(draftTitle == null ? selectedDate2 : addTime));
                                calendar2.set(Calendar.MINUTE, 0);
                                calendar2.set(Calendar.SECOND, 0);
                                calendar2.set(Calendar.HOUR_OF_DAY, 9);
                                remindTime = calendar2.getTimeInMillis();
                                break;

                            //1天提醒
                            case 3:
                                // The day is moved back before the hour is set, so case 3 gives
                                // 9:00 the day before the task and case 4 gives 9:00 two days
                                // before it.
                                calendar2.setTime(new Date(draftTitle == null ? selectedDate2 : addTime));
                                calendar2.set(Calendar.MINUTE, 0);
                                calendar2.set(Calendar.SECOND, 0);
                                calendar2.add(Calendar.DATE, -1);
                                calendar2.set(Calendar.HOUR_OF_DAY, 9);
                                remindTime = calendar2.getTimeInMillis();
                                break;

                            //2天提醒
                            case 4:
                                calendar2.setTime(new Date(draftTitle == null ? selectedDate2 : addTime));
                                calendar2.set(Calendar.MINUTE, 0);
                                calendar2.set(Calendar.SECOND, 0);
                                calendar2.add(Calendar.DATE, -2);
                                calendar2.set(Calendar.HOUR_OF_DAY, 9);
                                remindTime = calendar2.getTimeInMillis();
                                break;
                        }

                        // The day-based branch updates the reminder text for every code, including
                        // code 0.
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm yyyy/MM/dd");
                        String cc = format.format(remindTime);

                        remindText.setText("提醒于 " + cc+"");
                    } else {
                        // Timed options count back from endMillis, the range's beginning. With a
                        // 14:00 begin, code 5 gives 13:30 and code 7 gives 12:00.
                        switch (defaultEndMinute) {
                            //无
                            case 0:
                                remindTime = endMillis;
                                break;
                            //开始时提醒
                            case 1:
                                remindTime = endMillis;
                                break;
                            //5分钟前提醒
                            case 2:
                                remindTime = endMillis - 5 * 60 * 1000;
                                break;

                            //10分钟前提醒
                            case 3:
                                remindTime = endMillis - 10 * 60 * 1000;
                                break;

                            //15分钟前提醒
                            case 4:
                                remindTime = endMillis - 15 * 60 * 1000;
                                break;


                            //30分钟前提醒
                            case 5:
                                remindTime = endMillis - 30 * 60 * 1000;
                                break;

                            //1小时前提醒
                            case 6:
                                remindTime = endMillis - 60 * 60 * 1000;
                                break;


                            //2小时前提醒
                            case 7:
                                remindTime = endMillis - 2 * 60 * 60 * 1000;
                                break;
                        }

                        // The reminder button sets allDay to the opposite of hasTimeRange before
                        // opening, so in this timed branch allDay is false and the text is
                        // updated.
                        if(allDay==false){
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm yyyy/MM/dd");
                            String cc = format.format(remindTime);

                            remindText.setText("提醒于 " + cc+"");
                        }
                    }
                    // The button shows the option name, and the all-day button is dimmed.
                    firstTagView.setText(noneLabel);
                    dayLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
                    firstTagView.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                    firstTagView.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                    dayLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
                } else {
                    firstTagView.setText("+");
                    firstTagView.setBackgroundResource(R.drawable.shape_corner_png_gray);
                    dayLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                    dayLabel.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                    firstTagView.setBackgroundResource(R.drawable.shape_corner_png_gray);
                }
                popupWindow.dismiss();
            }
        });
        recyclerView = contentView.findViewById(R.id.task_rv);

        GridLayoutManager layoutManager = new GridLayoutManager(EditTaskActivity.this, 2);
        recyclerView.setLayoutManager(layoutManager);//创建布局管理

        TagTaskAdapter adapter = new TagTaskAdapter(list);
        recyclerView.setAdapter(adapter);



        adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // defaultEndMinute holds the highlighted option while the popup is open.
                // TagTaskAdapter highlights it because the opener set changed to false.
                defaultEndMinute = position;
                adapter.notifyDataSetChanged();
                // The tapped label is kept so the confirm can show it and tell the "无" case apart.
                noneLabel = list.get(position).getTagName();
            }



        });


        popupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        //背景渐暗
        final AtomicBoolean dismissed = new AtomicBoolean(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends once windowAlpha is no longer above 0.75 or the popup is
                // dismissed. Because float steps are not exact, the final value can fall slightly
                // below 0.75.
                while (windowAlpha > 0.75f && !dismissed.get()) {
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg1 = alphaHandler.obtainMessage();
                    msg1.what = 1;
                    windowAlpha -= 0.01f;
                    Log.i("backgroundAlpha1", String.valueOf(windowAlpha));
                    msg1.obj = windowAlpha;
                    alphaHandler.sendMessage(msg1);
                }
            }
        }).start();
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Raises the alpha back toward 1.0 in the same 0.01 steps after the popup closes.
                // windowAlpha is shared with the dimming thread, so that thread is stopped first.
                dismissed.set(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (windowAlpha < 1f) {
                            try {
                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Log.d("HeadPortrait2", "alpha:" + windowAlpha);
                            Message msg = alphaHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = windowAlpha += 0.01f;
                            alphaHandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Time-range popup with begin and end TimePickers. Live changes only move the scratch fields.
     * Confirm copies them into the committed fields, builds endMillis and dateMillis, shows "begin
     * - end" and recomputes remindTime.
     */
    public final void showTimePickerPopup() {

        final View contentView = getLayoutInflater().inflate(R.layout.set_popup_task_datepick, null);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);

        View comfirmTime = contentView.findViewById(R.id.comfirm_time);
        final View cancelTime = contentView.findViewById(R.id.cancel_time);


        cancelTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        comfirmTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMinute2 = daysInWeek;
                defaultStartMinute = endMinute;

                maxHour = endHour;
                defaultStartHour = startMinute ;
                    //时间戳
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(new Date());
                    calendar1.set(Calendar.MINUTE, defaultStartHour);
                    calendar1.set(Calendar.HOUR_OF_DAY, maxHour);
                    calendar1.set(Calendar.SECOND, 0);
                    endMillis = calendar1.getTimeInMillis();

                    //开始小时
                    SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                    String beginHour = format1.format(endMillis);

                    //时间戳
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTime(new Date());
                    calendar2.set(Calendar.MINUTE, defaultStartMinute);
                    calendar2.set(Calendar.HOUR_OF_DAY, startMinute2);
                    calendar2.set(Calendar.SECOND, 0);
                    dateMillis = calendar2.getTimeInMillis();//结束时间

                    //结束小时
                    SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
                    // This local String shadows the int field endHour for the rest of the handler.
                    String endHour = format2.format(dateMillis);
                    timeRangeText.setText(beginHour + " - " + endHour);

        //提醒时间
        if (hasTimeRange==true){
            switch (defaultEndMinute) {
                //无
                case 0:
                    remindTime = endMillis;
                    break;
                //开始时提醒
                case 1:
                    remindTime = endMillis;
                    break;
                //5分钟前提醒
                case 2:
                    remindTime = endMillis - 5 * 60 * 1000;
                    break;

                //10分钟前提醒
                case 3:
                    remindTime = endMillis - 10 * 60 * 1000;
                    break;

                //15分钟前提醒
                case 4:
                    remindTime = endMillis - 15 * 60 * 1000;
                    break;


                //30分钟前提醒
                case 5:
                    remindTime = endMillis - 30 * 60 * 1000;
                    break;

                //1小时前提醒
                case 6:
                    remindTime = endMillis - 60 * 60 * 1000;
                    break;


                //2小时前提醒
                case 7:
                    remindTime = endMillis - 2 * 60 * 60 * 1000;
                    break;
            }

        }else{
            switch (defaultEndMinute) {
                case 0:
                    remindTime = endMillis;
                    break;
                //30分钟前提醒
                case 1:
                    // These cases reuse calendar1 after endMillis has been read from it, so
                    // resetting it here does not affect endMillis.
                    // 30 minutes before the task's day begins: 23:30 the evening before.
                    calendar1.setTime(new Date(draftTitle == null ? selectedDate2 : addTime));
                    calendar1.set(Calendar.MINUTE, 0);
                    calendar1.set(Calendar.SECOND, 0);
                    calendar1.set(Calendar.HOUR_OF_DAY, 0);//设置小时
                    calendar1.add(Calendar.MINUTE, -30);
                    remindTime = calendar1.getTimeInMillis();
                    break;
                //当天提醒
                case 2:
                    calendar1.setTime(new Date(draftTitle == null ? selectedDate2 : addTime));
                    calendar1.set(Calendar.MINUTE, 0);
                    calendar1.set(Calendar.SECOND, 0);
                    calendar1.set(Calendar.HOUR_OF_DAY, 9);
                    remindTime = calendar1.getTimeInMillis();
                    break;

                //1天提醒
                case 3:
                    calendar1.setTime(new Date(draftTitle == null ? selectedDate2 : addTime));
                    calendar1.set(Calendar.MINUTE, 0);
                    calendar1.set(Calendar.SECOND, 0);
                    calendar1.add(Calendar.DATE, -1);
                    calendar1.set(Calendar.HOUR_OF_DAY, 9);
                    remindTime = calendar1.getTimeInMillis();
                    break;

                //2天提醒
                case 4:
                    calendar1.setTime(new Date(draftTitle == null ? selectedDate2 : addTime));
                    calendar1.set(Calendar.MINUTE, 0);
                    calendar1.set(Calendar.SECOND, 0);
                    calendar1.add(Calendar.DATE, -2);
                    calendar1.set(Calendar.HOUR_OF_DAY, 9);
                    remindTime = calendar1.getTimeInMillis();
                    break;
            }
        }
                    // allDay is whatever the reminder button set last, so the text is refreshed
                    // only when that button last opened in timed mode.
                    if(allDay==false){
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm yyyy/MM/dd");
                        String cc = format.format(remindTime);

                        remindText.setText("提醒于 " + cc+"");
                    }

                popupWindow.dismiss();
            }
        });


        TimePicker timePickerBegin = (TimePicker) contentView.findViewById(R.id.start_time_picker);
        TimePicker timePickerEnd = (TimePicker) contentView.findViewById(R.id.end_time_picker);

        timePickerEnd.setIs24HourView(true);
        timePickerBegin.setIs24HourView(true);


        // The pickers open on the scratch fields, which the time-range button has just seeded from
        // the current time or from the committed values. Cancel therefore leaves the committed
        // values untouched.
        timePickerBegin.setCurrentHour(endHour);
        timePickerBegin.setCurrentMinute(startMinute);

        timePickerEnd.setCurrentHour(daysInWeek);
        timePickerEnd.setCurrentMinute(endMinute);

        timePickerBegin.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Live begin values go to the scratch fields and become committed only when
                // confirm is pressed.
                endHour = hourOfDay;
                startMinute = minute;

            }
        });

        Resources systemResources = Resources.getSystem();
        // These ids belong to the platform's internal TimePicker layout. getIdentifier returns 0
        // when a name is missing, and findViewById then returns null.
        int hourNumberPickerId1 = systemResources.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId = systemResources.getIdentifier("minute", "id", "android");
        int divierId = Resources.getSystem().getIdentifier("divider", "id", "android");
        NumberPicker hourNumberPicker = (NumberPicker) timePickerBegin.findViewById(hourNumberPickerId1);
        NumberPicker minuteNumberPicker = (NumberPicker) timePickerBegin.findViewById(minuteNumberPickerId);
        TextView diverTextView = timePickerBegin.findViewById(divierId);
        diverTextView.setVisibility(View.GONE);

        int sdkVersion = Build.VERSION.SDK_INT;
        // API 29 added public NumberPicker methods for text colour, text size and divider height.
        // Older versions go through the reflection helpers below.
        if (sdkVersion >= 29) {
            hourNumberPicker.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            minuteNumberPicker.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));

            //字体大小
            hourNumberPicker.setTextSize(70);
            //去掉分割线
            hourNumberPicker.setSelectionDividerHeight(0);

            //字体大小
            minuteNumberPicker.setTextSize(60);
            //去掉分割线
            minuteNumberPicker.setSelectionDividerHeight(0);
        } else {
            setPickerTextColor(hourNumberPicker, getResources().getColor(R.color.colorPrimaryDark15));
            setPickerTextColor(minuteNumberPicker, getResources().getColor(R.color.colorPrimaryDark15));
            setPickerDefaultColor(hourNumberPicker);
            setPickerDefaultColor(minuteNumberPicker);
        }




        //结束时间选择器的样式
        int hourNumberPickerId11 = systemResources.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId2 = systemResources.getIdentifier("minute", "id", "android");
        int divierId2 = Resources.getSystem().getIdentifier("divider", "id", "android");
        NumberPicker hourNumberPicker2 = (NumberPicker) timePickerEnd.findViewById(hourNumberPickerId11);
        NumberPicker minuteNumberPicker2 = (NumberPicker) timePickerEnd.findViewById(minuteNumberPickerId2);
        TextView divider2 = timePickerEnd.findViewById(divierId2);
        divider2.setVisibility(View.GONE);

        if (sdkVersion >= 29) {
            hourNumberPicker2.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            minuteNumberPicker2.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));

            //字体大小
            hourNumberPicker2.setTextSize(70);
            //去掉分割线
            hourNumberPicker2.setSelectionDividerHeight(0);

            //字体大小
            minuteNumberPicker2.setTextSize(60);
            //去掉分割线
            minuteNumberPicker2.setSelectionDividerHeight(0);
        } else {
            setPickerTextColor(hourNumberPicker2, getResources().getColor(R.color.colorPrimaryDark15));
            setPickerTextColor(minuteNumberPicker2, getResources().getColor(R.color.colorPrimaryDark15));
            setPickerDefaultColor(hourNumberPicker2);
            setPickerDefaultColor(minuteNumberPicker2);
        }


        timePickerEnd.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Live end values go to the scratch fields that confirm copies into startMinute2
                // and defaultStartMinute.
                daysInWeek = hourOfDay;
                endMinute = minute;
                Log.i("onTimeChanged",daysInWeek+"   "+endHour);

                if ((daysInWeek<endHour)){
                    timePickerEnd.setCurrentHour(daysInWeek);
                    timePickerEnd.setCurrentMinute(endMinute);
                }

            }
        });

        popupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        //背景渐暗
        final AtomicBoolean dismissed = new AtomicBoolean(false);
        // Same 0.01-step dimming as the reminder popup. It stops as soon as the dismiss listener
        // sets the flag.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (windowAlpha > 0.75f && !dismissed.get()) {
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg1 = alphaHandler.obtainMessage();
                    msg1.what = 1;
                    windowAlpha -= 0.01f;
                    Log.i("backgroundAlpha1", String.valueOf(windowAlpha));
                    msg1.obj = windowAlpha;
                    alphaHandler.sendMessage(msg1);
                }
            }
        }).start();
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissed.set(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (windowAlpha < 1f) {
                            try {
                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Log.d("HeadPortrait2", "alpha:" + windowAlpha);
                            Message msg = alphaHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = windowAlpha += 0.01f;
                            alphaHandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Sets the alpha of the activity's own window. alphaHandler calls it on the main thread for
     * each step, and FLAG_DIM_BEHIND is added again on every call.
     */
    public void backgroundAlpha(float bgAlpha)   //设置屏幕透明度0.0-1.0 1为完全不透明
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Recolours a NumberPicker. Below Android Q it sets the text colour of the inner EditText,
     * then reaches the private wheel paint and selection-divider fields by reflection. Any
     * exception is caught and ignored, so the text colour can change while the wheel paint does
     * not.
     */
    public void setPickerTextColor(NumberPicker numberPicker, int color) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            int childCount = numberPicker.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = numberPicker.getChildAt(i);
                if (childAt instanceof EditText) {
                    try {
                        ((EditText) childAt).setTextColor(color);
                        numberPicker.invalidate();
                        // The field is looked up on the picker's runtime class. Each field's
                        // original accessible flag is put back after it is used.
                        Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                        boolean accessible = selectorWheelPaintField.isAccessible();
                        selectorWheelPaintField.setAccessible(true);
                        Paint p = (Paint) selectorWheelPaintField.get(numberPicker);
                        p.setColor(color);
                        selectorWheelPaintField.setAccessible(accessible);
                        numberPicker.invalidate();

                        //NumberPicker底部的高亮线设置为空（将颜色设置成透明也可以）
                        Field mSelectionDivider = numberPicker.getClass().getDeclaredField("mSelectionDivider");
                        boolean mSelectionDividerAccessible = mSelectionDivider.isAccessible();
                        mSelectionDivider.setAccessible(true);
                        // Setting the divider drawable to null removes the highlight line around
                        // the selected value.
                        mSelectionDivider.set(numberPicker, null);
                        mSelectionDivider.setAccessible(mSelectionDividerAccessible);
                        numberPicker.invalidate();

                    } catch (Exception e) {

                    }
                }
            }
        } else {
            numberPicker.setTextColor(color);
        }


    }

    /**
     * Sets the wheel paint and the text colour of each child to the primary dark colour. Only
     * missing-field, illegal-argument and illegal-access exceptions are caught and logged.
     */
    public final void setPickerDefaultColor(NumberPicker picker) {
        int count = picker.getChildCount();
        int textColor = getResources().getColor(R.color.colorPrimaryDark15);
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            try {
                Field selectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                ((Paint) selectorWheelPaintField.get(picker)).setColor(textColor);
                ((EditText) child).setTextColor(textColor);
                picker.invalidate();
            } catch (NoSuchFieldException e) {
                Log.w("setColor", e);
            } catch (IllegalArgumentException e) {
                Log.w("setColor", e);
            } catch (IllegalAccessException e) {
                Log.w("setColor", e);
            }
        }
    }

    //展示时间
    public String formatDate(long datetime) {
        Date date = new Date();
        date = new Date(datetime);
        // Day-only text. onCreate uses it to label the custom date button with addTime.
        String s = dateFormat.format(date);
        return s;
    }

    //展示时间
    public long getStringToDate(String dateTime) {

        //小时
        int hour;
        //分钟
        int minute;
        //秒
        int second;
        //得到当前的日历实例
        Calendar calendar = Calendar.getInstance();

        //设置小时：分钟：秒，获取时间的方法
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        String secondText = String.valueOf(second);


        if (second < 10) {
            secondText = "0" + secondText;
        }

        // Appends the current time, e.g. "…-05 14:7:09", but dateFormat reads only yyyy-MM-dd and
        // ignores the rest, so the result is local midnight of that day.
        dateTime = dateTime + " " + hour + ":" + minute + ":" + secondText.replaceAll("010", "10");
        Date date = new Date();
        try {
            // An empty datePickerText turns into " H:m:ss", which fails to parse. date then keeps
            // the current moment, so the ok button sees a value inside today.
            date = dateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }


    /**
     * Sticky main-thread subscriber. Registering in onCreate delivers a previously posted
     * RepeatNoticeEvent at once. The labels come from the repeat preferences, not from the event
     * object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getWidgetNoticeImg(RepeatNoticeEvent event) {
        switch (sp.getCurrentRepeatPosition()) {
            case 1:
                moodLabel.setText(getString(R.string.every_week));
                endTimeRepeatLayout.setVisibility(View.VISIBLE);
                StringBuilder totalText = new StringBuilder();

                List<weekDay> data = new ArrayList<weekDay>();
                int weekStart = sp.getWeekSettingPosition();
                for (int i = 1; i <= 7; i++) {
                    // Maps slot i to a day index 0..6, where 0 is Monday, rotated by the
                    // week-start setting (SettingActivity stores Monday 0, Sunday 1, Saturday 2
                    // ...). With weekStart 0, i=1 gives (1+6-0)%7 = 0, so the list begins at
                    // Monday; with weekStart 1 it begins at Sunday (6).
                    int infactoDay = (i + 6 - weekStart) % 7;
                    String name = "";
                    switch (infactoDay) {
                        case 0:
                            name = getResources().getString(R.string.Monday).replace("周", "");
                            break;
                        case 1:
                            name = getResources().getString(R.string.Tuesday).replace("周", "");
                            break;
                        case 2:
                            name = getResources().getString(R.string.Wednesday).replace("周", "");
                            break;
                        case 3:
                            name = getResources().getString(R.string.Thursday).replace("周", "");
                            break;
                        case 4:
                            name = getResources().getString(R.string.Friday).replace("周", "");
                            break;
                        case 5:
                            name = getResources().getString(R.string.Saturday).replace("周", "");
                            break;
                        case 6:
                            name = getResources().getString(R.string.Sunday).replace("周", "");
                            break;

                    }
                    data.add(new weekDay(infactoDay, name));
                }
                List<Integer> dataIndex = new ArrayList<Integer>();
                // Preference text of one character or less is not parsed, so an empty weekly
                // selection lists no days.
                if (sp.getWeekRepeatContent().length() > 1) {
                    dataIndex = JSON.parseArray(sp.getWeekRepeatContent()).toJavaList(Integer.class);
                }


                for (weekDay weekday : data) {
                    for (Integer dataIndividual : dataIndex) {
                        if (weekday.getDayIndex() == dataIndividual) {
                            totalText.append(weekday.getDayName());
                            totalText.append("，");
                            break;

                        }
                    }

                }
                // Cuts off the trailing "，" separator. If no stored index matches any day,
                // totalText is empty and only the prefix text is shown, as in recordHandler.
                Log.i("totalText111", totalText.toString());
                repeatText.setText(getString(R.string.every_week_repeat)
                        + (totalText.length() > 0 ? totalText.substring(0, totalText.length() - 1) : ""));
                break;
            case 2:
                moodLabel.setText(getString(R.string.every_month));
                endTimeRepeatLayout.setVisibility(View.VISIBLE);
                // The monthly list is parsed without a length check and joined in stored order,
                // e.g. ["1","15"] shows "1，15".
                List<String> monthList = JSON.parseArray(sp.getMonthRepeatContent()).toJavaList(String.class);
                StringBuilder test = new StringBuilder();
                for (String dataIndividual : monthList) {
                    test.append(dataIndividual + "，");
                }
                // As with the weekly case, an empty day list shows only the prefix text.
                repeatText.setText(getString(R.string.month_repeat)
                        + (test.length() > 0 ? test.substring(0, test.length() - 1) : ""));
                break;
            case 3:
                // Ebbinghaus shows a fixed schedule text; initData applies the matching day
                // offsets.
                endTimeRepeatLayout.setVisibility(View.VISIBLE);
                moodLabel.setText(getString(R.string.Ebbinghaus));
                repeatText.setText(R.string._1_2_4_7_15_15_15);
                break;
            case 0:
                // Daily shows the end-date row, like the other repeat types.
                moodLabel.setText(getString(R.string.every_day));
                repeatText.setText(getString(R.string.every_day_repeat));
                endTimeRepeatLayout.setVisibility(View.VISIBLE);
            default:
                break;

        }

    }


    public void hideKeyBoard() {
        Log.i("隐藏键盘", "隐藏键盘");
        // Hides the keyboard only when the layout listener has seen it open, so calls from
        // screen-closing paths do nothing when the keyboard is already down.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Log.i("隐藏键盘", "隐藏键盘" + isDismissing);
        if (isDismissing) {
            // Only acts while the keyboard is shown (isDismissing, set by the layout listener).
            // Because it toggles the keyboard, it could show the keyboard if it were already
            // hidden.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    public List<TodoDataRecord> initData(String start) {
        Log.i("setWidgetL点点滴滴5", String.valueOf(start));

        AppDataBase db = AppDataBase.getInstance(ProjectApplication.getAppContext());
        MoodDao todoDao = db.getMoodDao();
        List<TodoDataRecord> TODOR1 = todoDao.findAllTodoDataRecordByDATE(start);
        List<RepeatDataRecord> TODOR2 = todoDao.findAllRepeatRecord();


        try {
            Calendar calendar = Calendar.getInstance();
            // Parsing with the day-only format gives local midnight, which every per-day
            // comparison below uses.
            Date initDate = dateFormat.parse(start);
            calendar.setTime(initDate);

            // 获取当前日期是当前周的第几天
            int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK);

            // 获取当前日期是当前月的第几天
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            // Used for "lastday" entries. In a 30-day month, "lastday" matches day 30.
            int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            //获取当天的起始时间的毫秒数
            long firstTime = calendar.getTimeInMillis();

            //根据日志将解析后的日志储存到TODOR1列表中
            for (RepeatDataRecord ele : TODOR2) {
                boolean ifAddNotify = true;

                if (ele.getMoodreserve1() != null) {

                    // A rule ends after its moodreserve1 moment. A rule with no end value is kept.
                    if (initDate.getTime() > Long.parseLong(ele.getMoodreserve1())) {

                        ifAddNotify = false;
                    }
                }
                // Rules without a repeat position go to default and are skipped.
                switch (ele.getCurrentRepeatPosition() != null ? ele.getCurrentRepeatPosition() : "-1") {
                    case "0":
                        List<String> re1 = new ArrayList<>();
                        if (ele.getRe1() != null) {
                            re1 = JSON.parseArray(ele.getRe1()).toJavaList(String.class);
                        }
                        boolean todayFlag = true;
                        for (String reItem : re1) {
                            // Exclusions are compared at midnight, so an entry that parses to this
                            // day hides the rule on it. An entry that does not parse aborts the
                            // whole call as a RuntimeException.
                            if (dateFormat.parse(reItem).getTime() == initDate.getTime()) {
                                todayFlag = false;
                                break;
                            }
                        }
                        // The one-day allowance lets a rule whose start is later on day D still
                        // show on D. D+10h−24h = D−14h is not after D, while for D−1 the value
                        // D−14h is after D−24h, so the rule is not shown there.
                        boolean isSelected =
                                (Long.parseLong(ele.getMonthandweek()) - 86400000 > initDate.getTime() ? false : true);


                        // Single & evaluates all three flags every time; the rule shows only when
                        // all three are true.
                        if (todayFlag & isSelected & ifAddNotify) {
                            TODOR1.add(getDataRecord(ele));
                        }
                        break;
                    case "1":
                        Log.i("newllTODOR1", ele.toString());

                        List<String> re2 = new ArrayList<>();

                        if (ele.getRe1() != null) {
                            re2 = JSON.parseArray(ele.getRe1()).toJavaList(String.class);
                        }
                        boolean todayFlag1 = true;
                        for (String reItem1 : re2) {
                            if (dateFormat.parse(reItem1).getTime() == initDate.getTime()) {
                                todayFlag1 = false;
                                break;
                            }
                        }


                        boolean isSelected1 =
                                (Long.parseLong(ele.getMonthandweek()) - 86400000 > initDate.getTime() ? false : true);


                        if (ifAddNotify & todayFlag1 & isSelected1) {

                            List<Integer> content = new ArrayList<>();
                            // Empty or null weekday content leaves the list empty, and isWeekB
                            // then returns false.
                            if ((ele.getRepeatContent() != null) && !(ele.getRepeatContent().isEmpty())) {
                                content = JSON.parseArray(ele.getRepeatContent()).toJavaList(Integer.class);
                            }
                            Log.i("weekOfDay44", String.valueOf(content.toString()));


                            if (isWeekB(content, weekOfDay)) {
                                TodoDataRecord convertToTodoRecord = convertToTodoRecord(ele);
                                Log.i("weekOfDay", String.valueOf(convertToTodoRecord.toString()));
                                TODOR1.add(convertToTodoRecord);
                            }
                        }
                        break;
                    case "2":
                        Log.i("newllTODOR1", ele.toString());

                        List<String> re3 = new ArrayList<>();

                        if (ele.getRe1() != null) {
                            re3 = JSON.parseArray(ele.getRe1()).toJavaList(String.class);
                        }
                        boolean todayFlag3 = true;
                        for (String reItem3 : re3) {
                            if (dateFormat.parse(reItem3).getTime() == initDate.getTime()) {
                                todayFlag3 = false;
                                break;
                            }
                        }


                        boolean isSelected3 =
                                (Long.parseLong(ele.getMonthandweek()) - 86400000 > initDate.getTime() ? false : true);

                        // A day number larger than the month never matches. ["31"] shows nothing
                        // in a 30-day month. Text that is neither a number nor "lastday" throws
                        // NumberFormatException.
                        if (ifAddNotify & todayFlag3 & isSelected3) {

                            List<String> content = new ArrayList<>();
                            if ((ele.getRepeatContent() != null) && !(ele.getRepeatContent().isEmpty())) {
                                content = JSON.parseArray(ele.getRepeatContent()).toJavaList(String.class);
                            }
                            boolean isAdd = false;

                            for (String dayOfMonthItem : content) {
                                int dayOfMonthInt = dayOfMonthItem.equals("lastday") ? lastDay : Integer.parseInt(dayOfMonthItem);
                                if (dayOfMonthInt == dayOfMonth) {
                                    isAdd = true;
                                }
                            }
                            Log.i("weekOfDay", String.valueOf(weekOfDay));

                            if (isAdd) {
                                TODOR1.add(repeatToTodoRecord(ele));
                            }
                        }
                        break;
                    case "3":
                        Log.i("newllTODOR122", ele.toString());
                        List<String> re4 = new ArrayList<>();

                        if (ele.getRe1() != null) {
                            re4 = JSON.parseArray(ele.getRe1()).toJavaList(String.class);
                        }
                        boolean todayFlag4 = true;
                        for (String reItem4 : re4) {
                            if (dateFormat.parse(reItem4).getTime() == initDate.getTime()) {
                                todayFlag4 = false;
                                break;
                            }
                        }


                        boolean isSelected4 =
                                (Long.parseLong(ele.getMonthandweek()) - 86400000 > initDate.getTime() ? false : true);

                        // Unlike the other three cases, this condition does not include
                        // ifAddNotify, so an end date in moodreserve1 does not limit Ebbinghaus
                        // rules.
                        if (todayFlag4 & isSelected4) {
                            Calendar startDayruleLong = Calendar.getInstance();
                            startDayruleLong.setTime(new Date(Long.parseLong(ele.getMonthandweek())));

                            // The start is set to midnight so that whole-day differences with
                            // firstTime come out exact.
                            startDayruleLong.set(Calendar.SECOND, 0);
                            startDayruleLong.set(Calendar.MINUTE, 0);
                            startDayruleLong.set(Calendar.HOUR_OF_DAY, 0);
                            startDayruleLong.set(Calendar.MILLISECOND, 0);


                            Log.i("weekOfDay", String.valueOf(weekOfDay));

                            // Shows the record on day offsets 0, 1, 3, 6 and 14 after the start
                            // day, or on every 14th day after day 14. With the start on day 0, day
                            // 28 matches because 28 / 14 leaves no remainder and 28 days exceeds
                            // 14 days. Day 21 does not match. Java gives & higher precedence than
                            // |, so the "> 14 days" test binds only to the modulo test, not to the
                            // whole expression.
                            // Both instants are shifted by their zone offsets so a daylight-saving
                            // change between them does not alter the whole-day distance.
                            TimeZone tz = startDayruleLong.getTimeZone();
                            long ruleStart = startDayruleLong.getTimeInMillis() + tz.getOffset(startDayruleLong.getTimeInMillis());
                            long dayStart = firstTime + tz.getOffset(firstTime);
                            // The products stay within int range (14 days is 1,209,600,000 ms,
                            // below Integer.MAX_VALUE), so the int arithmetic does not overflow
                            // before widening to long.
                            boolean finalUpdate =
                                            (((ruleStart == dayStart)
                                            | (ruleStart == (dayStart - 86400000))
                                            | (ruleStart == (dayStart - 86400000 * 3))
                                            | (ruleStart == (dayStart - 86400000 * 6))
                                            | (ruleStart == (dayStart - 86400000 * 14))))
                                            | (((dayStart - ruleStart) / 86400000) % 14 == 0)
                                            & ((dayStart - ruleStart > 86400000 * 14));


                            if (finalUpdate) {
                                TODOR1.add(copyToTodoRecord(ele));
                            }
                        }
                        break;
                    default:
                        break;


                }


            }
            // TODOR2 TODOR1 合并后进行排序
        } catch (ParseException e) {
            // A start string that is not a yyyy-MM-dd date, or a bad exclusion entry, ends here as
            // an unchecked exception in the caller's thread.
            throw new RuntimeException(e);
        }
        Collections.sort(TODOR1, new Comparator<TodoDataRecord>() {
            @Override
            public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                // addnewtime must hold a number. A null or non-numeric value throws during
                // sorting.
                Long o1D = Long.parseLong(o1.getAddnewtime());
                Long o2D = Long.parseLong(o2.getAddnewtime());
                // The values are compared as longs, so records sort strictly by addnewtime
                // across any span.
                return o1D.compareTo(o2D);
            }
        });
        return TODOR1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_task);
        setSwipeAnyWhere(true);
        intent = getIntent();
        // Without the extra, row 1 is looked up in edit mode.
        editId = intent.getIntExtra("editId", 1);
        draftText = intent.getStringExtra("groupId");
        draftContent = intent.getStringExtra("repeatMode");
        draftTitle = intent.getStringExtra("editActivityMode");
        addTime = intent.getLongExtra("addTime", 0);
        addTime2 = intent.getLongExtra("addTime", 0);
        selectedDate = intent.getStringExtra("taskMode");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(endMillis);
        addTimeValue = intent.getLongExtra("nowTime", 0);
        // The next steps compute t, today's local midnight in epoch milliseconds. The quick-date
        // highlighting and the date picker buttons compare against it.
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
        // With no saved tag group, or no entry with an image id, the strip falls back to a single
        // default tag so moodIndex 0 stays valid.
        if (sp.getTagGroup().isEmpty()) {
            MoodHalfBean moodHalfBean = new MoodHalfBean("1", "TO DO");
            moodBeans.add(moodHalfBean);
        } else {
            List<MoodHalfBean> moodHalfBeans = JSON.parseArray(sp.getTagGroup()).toJavaList(MoodHalfBean.class);
            for (final MoodHalfBean moodHalfBean : moodHalfBeans) {
                // Entries with a null or empty image id are dropped because that id is the tag
                // text shown and saved.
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


        // Preselects the tag named by the groupId extra. Without a match, moodIndex keeps its
        // default 0.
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
        // java.time needs API 26. Older devices fill dataKeys through Calendar below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate todaysDate = LocalDate.now();
            // getValue counts Monday 1 to Sunday 7, so a Thursday (4) steps back 3 days to the
            // Monday of the same week.
            LocalDate firstDayOfWeek = todaysDate.minusDays(todaysDate.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            for (int i = 0; i < 7; i++) {
                String formattedString = firstDayOfWeek.format(dtf);
                dataKeys.add(formattedString);
                firstDayOfWeek = firstDayOfWeek.plusDays(1);
            }
        } else {
            Calendar weekCal = Calendar.getInstance();
            // (DAY_OF_WEEK + 5) % 7 gives days since Monday: Monday 2 gives 0, Saturday 7 gives 5,
            // Sunday 1 gives 6. This matches the java.time branch.
            weekCal.add(Calendar.DATE, -((weekCal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            for (int i = 0; i < 7; i++) {
                dataKeys.add(dateFormat.format(weekCal.getTime()));
                weekCal.add(Calendar.DATE, 1);
            }
        }
        final RelativeLayout closeBtn = (RelativeLayout) findViewById(R.id.closed_img);
        final RelativeLayout rightBtn = (RelativeLayout) findViewById(R.id.right_img);
        this.taskIcon = (ImageView) findViewById(R.id.task_img);
        this.taskText = (TextView) findViewById(R.id.task_text);
        // Closing without saving also resets the pending repeat contents in preferences so they do
        // not carry into the next screen.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                finish();
                getSp(EditTaskActivity.this).setRepeatContent("");
                getSp(EditTaskActivity.this).setWeekRepeatContent("");
                getSp(EditTaskActivity.this).setMonthRepeatContent("");
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("moodselect打撒是多少", getSp(EditTaskActivity.this).getTagGroup());
                // An empty description makes the save button do nothing.
                if (!descriptionEdit.getText().toString().isEmpty()) {
                    addNewTask();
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
        // "No time" turns off the range and its timed reminder. A timed reminder (allDay false) is
        // cleared, and the time-range button returns to "+".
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
        // The first tap, while the button shows "+", seeds both pickers and the committed fields
        // with the current time, so confirm without changes gives a zero-length range at now.
        // Later taps reload the committed values so the picker reopens on the last confirmed
        // range.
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
                    // Only the begin moment is set before the popup opens; dateMillis changes only
                    // when confirm is pressed.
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
                showTimePickerPopup();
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
        // The all-day button resets the committed reminder option to 0 and clears the reminder
        // display.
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
        // The list type follows hasTimeRange. changed is set to false so TagTaskAdapter highlights
        // defaultEndMinute, which is seeded from the committed option.
        firstTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allDay = !hasTimeRange;
                changed = false;
                defaultEndMinute = minHour;
                showReminderPopup();
                dayLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
                firstTagView.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                firstTagView.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                dayLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
            }
        });
        this.noRepeatLabel = (TextView) findViewById(R.id.date_1_repeat);
        this.moodLabel = (TextView) findViewById(R.id.date_2_repeat);
        this.repeatText = (TextView) findViewById(R.id.repeat_text);
        // Besides the display, resets the repeat preferences that addNewTask reads, with 10
        // selecting the plain-task branch.
        noRepeatLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTimeRepeatLayout.setVisibility(View.GONE);
                moodLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
                noRepeatLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                noRepeatLabel.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                moodLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
                moodLabel.setText("+");
                getSp(EditTaskActivity.this).setRepeatContent("");
                getSp(EditTaskActivity.this).setWeekRepeatContent("");
                getSp(EditTaskActivity.this).setMonthRepeatContent("");
                getSp(EditTaskActivity.this).setCurrentRepeatPosition(10);
                repeatText.setText("");
            }
        });
        // Opens the repeat-selection screen. addNewTask and getWidgetNoticeImg read the resulting
        // choice from the preferences' repeat position and repeat content.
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
        // Registered once per instance and unregistered in onDestroy. Any sticky RepeatNoticeEvent
        // is delivered during this call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        endDateView = (TextView) findViewById(R.id.endTime_1_repeat);
        // changed = true makes the popup and the inline picker serve the end date. The last
        // confirmed option is restored as the highlight.
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changed = true;
                defaultRemindIndex = defaultRepeatType;
                showRemindPopup();
            }
        });
        final RelativeLayout timeParent = (RelativeLayout) findViewById(R.id.task_time_rl);
        final TextView date1 = (TextView) findViewById(R.id.date_1);
        final TextView date2 = (TextView) findViewById(R.id.date_2);
        final TextView date3 = (TextView) findViewById(R.id.date_3);
        scrollView = (ReboundScrollView) findViewById(R.id.reboundScrollView);
        // At either end of the rebound scroll the text field loses focus, the keyboard is hidden
        // and swipe-to-close is turned back on.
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
        // addTime in (t, t + 1 day] highlights "today" and (t + 1 day, t + 2 days] highlights
        // "tomorrow". Anything else, including exactly t, highlights the custom button with
        // addTime's date. For example, t + 5 h counts as today.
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
                // "Today" uses the nowTime extra, not the t computed here, so selectedDate2 keeps
                // the time of day carried by that extra.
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
                // "Tomorrow" adds exactly 86400000 ms to addTimeValue.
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
                // opens on today's date, not on the current selection. The repeat end date shares
                // this picker, so its minimum date is cleared here.
                DatePicker datePicker = (DatePicker) findViewById(R.id.date_picker);
                datePicker.setMinDate(0);
                datePicker.setVisibility(View.VISIBLE);
                Calendar date = Calendar.getInstance();
                int year = date.get(Calendar.YEAR);
                int month = date.get(Calendar.MONTH);
                int day = date.get(Calendar.DAY_OF_MONTH);
                datePicker.init(year, month, day, EditTaskActivity.this);
            }
        });
        // The tag editor adapter shares the moodBeans list with the strip adapter. Changes are
        // saved to preferences only when the editor's confirm button is pressed.
        TagGroupAdapter adapter1 = new TagGroupAdapter(moodBeans);
        RecyclerView.LayoutManager hLinearLayoutManager = new LinearLayoutManager(this);
        tagRv.setLayoutManager(hLinearLayoutManager);
        tagRv.setAdapter(adapter1);
        adapter1.setOnItemImgClickListener(new OnItemImgClickListener() {
            @Override
            public void onItemImgClick(int position) {
                addList.setVisibility(View.VISIBLE);
                // The first tag has no delete button, which keeps the fallback entry in place.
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
                // Position 0 is not removed, even when reached some other way.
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
                if (getSp(EditTaskActivity.this).isMember() | moodBeans.size() <= 1) {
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
        // Tag names must be unique. Adding an existing name shows a toast, renaming to another
        // existing name shows a toast, and keeping the same name closes silently without a change.
        addRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean add = true;
                for (MoodHalfBean data : moodBeans) {
                    if (data.getImageId().equals(addTagContent.getText().toString())) {
                        add = false;
                        break;
                    }
                }
                tagTitle.setText(getResources().getString(R.string.edit_section));
                if (!hasChanged) {
                    if (!add) {
                        Toast.makeText(ProjectApplication.getAppContext(), getResources().getString(R.string.same_section), Toast.LENGTH_SHORT).show();
                    } else {
                        moodBeans.add(new MoodHalfBean("1", addTagContent.getText().toString()));
                    }
                } else {
                    if (!add) {
                        if (!addTagContent.getText().toString().equals(moodBeans.get(pendingState).getImageId())) {
                            Toast.makeText(ProjectApplication.getAppContext(), getResources().getString(R.string.same_section), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The edited entry is replaced with a new bean that holds only the new
                        // name.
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
        // Saves the tag list as JSON and selects the first tag, since earlier positions may have
        // shifted.
        tagRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moodIndex = 0;
                tagList.setVisibility(View.GONE);
                String strJson = JSON.toJSONString(moodBeans);
                getSp(EditTaskActivity.this).setTagGroup(strJson);
                Log.i("onItemImgCl23ick", String.valueOf(strJson));
                moodAdapter.notifyDataSetChanged();
            }
        });
        moodAdapter.setOnItemImgClickListener(new OnItemImgClickListener() {
            @Override
            public void onItemImgClick(int position) {
                Log.i("onItemImgClick", String.valueOf(moodIndex));
                // The selected position decides which image id every save path writes into
                // modifytime.
                moodIndex = position;
                moodAdapter.notifyDataSetChanged();
            }
        });
        HorizontalScrollView hSView = (HorizontalScrollView) findViewById(R.id.sc_view);
        // While the tag strip scrolls horizontally, swipe-anywhere is turned off; a tap on the
        // panel turns it back on.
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
        // One cancel and ok pair serves both the entry-date and end-date uses of the inline
        // picker; changed tells them apart.
        TextView cancel = (TextView) findViewById(R.id.date_picker_cancel);
        TextView ok = (TextView) findViewById(R.id.date_picker_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerLayout.setVisibility(View.GONE);
                // Returns the highlight to "today" when no date was picked or the current
                // selection already falls within today; otherwise the custom button keeps its
                // state.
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
                // Entry-date path. An empty datePickerText yields the current moment through
                // getStringToDate, which falls within today, so the "today" button is highlighted.
                // A picked date on another day is shown on the custom button.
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
                    // End-date path. The custom option is committed and endDateView shows the
                    // yyyy-MM-dd that onDateChanged stored in customLabel.
                    defaultRepeatType = 5;
                    endDateView.setText(customLabel);
                }
            }
        });
        addOnSoftKeyBoardVisibleListener();
        // Create mode starts with no repeat and the opened day. The taskMode extra must be
        // present, because a null string in the switch throws NullPointerException.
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
            // Focus and the keyboard are requested 100 ms later, after the first layout pass.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    descriptionEdit.requestFocus();
                    descriptionEdit.setSelection(descriptionEdit.getText().length());
                    showSoftKeyboard(EditTaskActivity.this);
                }
            }, 100);
        } else {
            // Edit mode. The date row is hidden, and the record is loaded on a worker thread, away
            // from the main thread. The UI is filled in later through recordHandler.
            timeParent.setVisibility(View.GONE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (draftContent.equals("重复")) {
                        RepeatDataRecord repeat = moodDao.findRepeatById(editId);
                        getSp(EditTaskActivity.this).setCurrentRepeatPosition(Integer.parseInt(repeat.getCurrentRepeatPosition()));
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
                    // When no row was found, no message is sent and the views keep their defaults.
                    if (todoRecord != null) {
                        recordHandler.sendMessage(message);
                        Log.i("升级13", String.valueOf(todoRecord.toString()));
                    }
                }
            }).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed activity receives no further
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 2 becomes "03". Day 5 becomes "05". The result is
        // yyyy-MM-dd text that dateFormat can parse.
        String newMonth = String.valueOf(monthOfYear + 1);
        if (monthOfYear + 1 < 10) {
            newMonth = "0" + newMonth;
        }
        String newDay = String.valueOf(dayOfMonth);
        if (dayOfMonth < 10) {
            newDay = "0" + newDay;
        }
        // This callback fires only when the picker's date changes, so the target string keeps its
        // previous value when the user confirms without moving the picker.
        if (changed) {
            customLabel = String.valueOf(year) + "-" + newMonth.replaceAll("-010", "-10") + "-" + newDay;
        } else {
            datePickerText = String.valueOf(year) + "-" + newMonth.replaceAll("-010", "-10") + "-" + newDay;
        }
    }

    /**
     * Requests the keyboard for descriptionEdit with SHOW_IMPLICIT. If that throws, it falls back
     * to toggleSoftInput with SHOW_FORCED.
     */
    public void showSoftKeyboard(final Context cx) {
        try {
            InputMethodManager inputMgr = (InputMethodManager) cx.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMgr != null) {
                inputMgr.showSoftInput(descriptionEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                InputMethodManager inputMgr = (InputMethodManager) cx.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMgr != null) {
                    inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Grid adapter shared by the reminder popup and the repeat-end popup. The activity's changed
     * flag decides whether defaultEndMinute or defaultRemindIndex marks the highlighted cell.
     */
    public class TagTaskAdapter extends RecyclerView.Adapter<TagTaskAdapter.ViewHolder> {
        public List<TagModel> tagModels;
        public BackgroundActivity.OnItemClickListener itemClickListener;

        public TagTaskAdapter(List<TagModel> mList) {
            tagModels = mList;
        }


        @Override
        public int getItemCount() {
            if (tagModels == null) {
                return 0;
            } else {
                return tagModels.size();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull TagTaskAdapter.ViewHolder viewHolder, final int position) {
            // changed is false only for the reminder popup, which is opened from the reminder
            // button; the end-date row sets it to true.
            if (!changed) {

                if (defaultEndMinute == position) {
                    viewHolder.tagName.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                } else {
                    viewHolder.tagName.setBackgroundResource(R.drawable.shape_corner_png_gray);
                }
            } else {
                if (defaultRemindIndex == position) {
                    viewHolder.tagName.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                } else {
                    viewHolder.tagName.setBackgroundResource(R.drawable.shape_corner_png_gray);
                }
            }


            viewHolder.tagName.setText(tagModels.get(position).getTagName());
            viewHolder.task_item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The listener receives the grid of the popup built last and this row's
                        // view, along with the position captured at bind time.
                        itemClickListener.onItemClick(EditTaskActivity.getRecyclerView(EditTaskActivity.this), viewHolder.myView, position);
                    }
                }
            });

        }

        @NonNull
        @Override
        public TagTaskAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(EditTaskActivity.this).inflate(R.layout.remind_item_tag, viewGroup, false);
            return new TagTaskAdapter.ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tagName;
            RelativeLayout task_item_rl;
            private View myView;

            public ViewHolder(View v) {
                super(v);
                myView = v;
                tagName = (TextView) v.findViewById(R.id.tagName);
                task_item_rl = (RelativeLayout) v.findViewById(R.id.task_item_rl);
            }

        }

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener listener) {
            this.itemClickListener = listener;
        }
    }

    /**
     * Horizontal tag strip. The row at moodIndex is drawn highlighted, and taps report their
     * position through OnItemImgClickListener.
     */
    public class MoodHalfSelectAdapter extends RecyclerView.Adapter<MoodHalfSelectAdapter.ViewHolder> {
        public OnItemImgClickListener itemImgClickListener;
        public List<MoodHalfBean> moodHalves;

        public MoodHalfSelectAdapter(List<MoodHalfBean> mList) {
            moodHalves = mList;
        }


        @Override
        public int getItemCount() {
            return moodHalves.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final EditTaskActivity.MoodHalfSelectAdapter.ViewHolder viewHolder, final int position) {
            // The click handler captures the position passed to this bind, so it stays correct
            // only until the list changes and the rows are bound again.
            viewHolder.fruit_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemImgClickListener != null) {
                        itemImgClickListener.onItemImgClick(position);
                    }
                }
            });
            viewHolder.tag_group.setText(moodHalves.get(position).getImageId());
            if (moodIndex == position) {
                viewHolder.tag_group.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                viewHolder.fruit_item_ll.setBackgroundResource(R.drawable.shape_corner_png_yellow);
            } else {
                viewHolder.tag_group.setTextColor(getResources().getColor(R.color.color_sub_gray));
                viewHolder.fruit_item_ll.setBackgroundResource(R.drawable.shape_corner_png_gray);
            }
        }

        @NonNull
        @Override
        public EditTaskActivity.MoodHalfSelectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tag_group_item, viewGroup, false);
            final EditTaskActivity.MoodHalfSelectAdapter.ViewHolder viewHolder = new EditTaskActivity.MoodHalfSelectAdapter.ViewHolder(view);
            return viewHolder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tag_group;
            LinearLayout fruit_item_ll;

            public ViewHolder(View itemView) {
                super(itemView);
                tag_group = (TextView) itemView.findViewById(R.id.tag_group);
                fruit_item_ll = (LinearLayout) itemView.findViewById(R.id.fruit_item_ll);
            }
        }

        public void setOnItemImgClickListener(OnItemImgClickListener listener) {
            this.itemImgClickListener = listener;
        }
    }

    /**
     * Vertical list in the tag editor. Each row shows a tag's image id and reports taps so the
     * editor can open that tag.
     */
    public class TagGroupAdapter extends RecyclerView.Adapter<TagGroupAdapter.ViewHolder> {
        public final List<MoodHalfBean> tagGroupItems;
        public OnItemImgClickListener itemImgClickListener;

        public TagGroupAdapter(List<MoodHalfBean> tagGroupItems) {
            this.tagGroupItems = tagGroupItems;
        }

        @Override
        public int getItemCount() {
            return tagGroupItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final TagGroupAdapter.ViewHolder viewHolder, final int position) {
            viewHolder.fruit_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemImgClickListener != null) {
                        itemImgClickListener.onItemImgClick(position);
                    }
                }
            });
            viewHolder.fruit_item_ll.setVisibility(View.VISIBLE);
            // Rows are made visible on every bind, so a recycled row never stays hidden.
            viewHolder.tag_group.setText(tagGroupItems.get(position).getImageId());
            Log.i("mFruitList1", String.valueOf(position) + tagGroupItems.get(position).getName());
        }

        @NonNull
        @Override
        public TagGroupAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tag_group_v, viewGroup, false);
            final TagGroupAdapter.ViewHolder viewHolder = new TagGroupAdapter.ViewHolder(view);
            return viewHolder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tag_group;
            RelativeLayout fruit_item_ll;

            public ViewHolder(View itemView) {
                super(itemView);
                tag_group = (TextView) itemView.findViewById(R.id.tag_group);
                fruit_item_ll = (RelativeLayout) itemView.findViewById(R.id.fruit_item_ll);
            }
        }

        public void setOnItemImgClickListener(OnItemImgClickListener listener) {
            this.itemImgClickListener = listener;
        }
    }
}
