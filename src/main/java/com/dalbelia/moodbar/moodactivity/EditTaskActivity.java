package com.dalbelia.moodbar.moodactivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodHalfBean;
import com.dalbelia.moodbar.model.TagModel;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EditTaskActivity extends SwipeActivity implements DatePicker.OnDateChangedListener {

    /**
     * Pairs a weekday index with its display name. Index 0 is Monday through 6 for Sunday,
     * matching the switch in recordHandler and the integers stored in the weekly repeat content.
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

    public TextView remindText;//提示信息
    public TextView noRepeatLabel;
    public TextView repeatText;
    public TextView repeatDetailText;
    public RelativeLayout endTimeRepeatLayout;
    public TextView dateText;
    public long remindTime;//提醒时间
    public long addTimeValue;//选取的时间
    public long addTime;
    public RecyclerView recyclerView;
    public List<MoodHalfBean> moodBeans;
    public MoodHalfSelectAdapter moodAdapter;
    public int moodIndex;
    public Intent intent;//意图
    public int editId;
    public long dateMillis;//长日期
    public long endMillis; //长日期结束
    public String selectedDate;
    public MoodDao moodDao;
    public String draftTitle;
    public String draftContent;
    public EditText descriptionEdit;//获取文本EditText
    public ImageView taskIcon;
    public TextView taskText;//获取标签任务TextView
    public int pendingState;
    public boolean hasChanged;//改变
    public ReboundScrollView scrollView;
    public TextView timeRangeText;//时间段选择
    public TextView allDayText;
    public TextView remindOptionText;
    public TextView noRemindText;
    public String dateRepeat = "";
    public long selectedLong = 0L;
    public TodoDataRecord todoRecord = new TodoDataRecord();
    public boolean allDay = true;//全天
    public boolean hasTimeRange = false;//时间段
    public int remindType = 0;
    public int remindIndex = 4;
    public boolean defaultEnabled = true;
    /**
     * The working start and end times begin as 07:00 and 23:00, the same as the default* fields
     * below.
     */
    public int startHour = 7;
    public int startMinute = 0;
    public int endMinute = 0;
    public int endHour = 23;
    public int defaultStartHour = 7;
    public int defaultStartMinute = 0;
    public int defaultEndMinute = 0;
    public int defaultEndHour = 23;
    public int defaultRemindType = 0;
    public int defaultRemindIndex = 4;
    public String noneLabel = "无";//无标签
    public boolean isDismissing = false;
    public float windowAlpha = 1.0F;
    /**
     * Only messages with what == 1 are handled, and msg.obj must be a Float or the cast throws.
     * The value is rounded to two decimals before it is applied, so 0.6789 becomes 0.68.
     */
    public Handler alphaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                return;
            }
            BigDecimal bg = new BigDecimal(((Float) msg.obj).floatValue()).setScale(2, BigDecimal.ROUND_HALF_DOWN);
            backgroundAlpha(bg.floatValue());
            Log.i("backgroundAlpha", String.valueOf(bg.floatValue()));
        }
    };
    public boolean changed = false;//修改
    public List dataKeys = new ArrayList<>();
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
            // Picks the mood whose image id equals the stored modify time. If nothing matches,
            // moodIndex keeps its previous value and the adapter is not refreshed.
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
            // Puts the cursor after the loaded text so that editing continues at the end.
            descriptionEdit.setSelection(descriptionEdit.getText().length());
            if (todoRecord.getMoodreserve1() != null) {
                // moodreserve1 holds the date as epoch milliseconds in a decimal string. A
                // non-numeric value throws NumberFormatException.
                String date = dateFormat.format(Long.valueOf(Long.parseLong(todoRecord.getMoodreserve1())));
                dateText.setText(date);
                Log.i("repeatDatePick----", String.valueOf(date));
            }
            showSoftKeyboard(EditTaskActivity.this);
            Log.i("todoDataRecordLLA22", todoRecord.toString());
            // time range stored as "startMillis-endMillis", "0-0" means none
            if (todoRecord.getMoodreserve2() != null) {
                String timeRange = todoRecord.getMoodreserve2();
                if (!timeRange.equals("0-0")) {
                    // The split happens at the first "-", so both parts must be plain non-negative
                    // millisecond values. For example, "1600000000000-1600003600000" shows as a
                    // one-hour range in the device time zone.
                    String start = timeRange.substring(0, timeRange.indexOf("-"));
                    String end = timeRange.substring(timeRange.indexOf("-") + 1);
                    String startText = new SimpleDateFormat("HH:mm").format(Long.valueOf(Long.parseLong(start)));
                    String endText = new SimpleDateFormat("HH:mm").format(Long.valueOf(Long.parseLong(end)));
                    timeRangeText.setText(startText + "-" + endText);
                    allDayText.setBackgroundResource(R.drawable.shape_corner_png_gray);
                    timeRangeText.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                    timeRangeText.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                    allDayText.setBackgroundResource(R.drawable.shape_corner_png_gray);
                }
            }
            // reminder stored as "<hasTimeRange>-<optionIndex>"
            if (todoRecord.getRe4() != null) {
                String remindTag = todoRecord.getRe4();
                Log.i("tagTaskLisString", remindTag);
                // The tag must contain "-". Without it indexOf returns -1 and substring(0, -1)
                // throws. For example, "true-3" means a time range with option 3.
                String hasRange = remindTag.substring(0, remindTag.indexOf("-"));
                String optionIndex = remindTag.substring(remindTag.indexOf("-") + 1);
                List<TagModel> tags = new ArrayList<>();
                Log.i("tagTaskList1", hasRange);
                Log.i("tagTaskList2", optionIndex);
                // Which option list applies depends on the flag. Without a time range there are 5
                // options (0 to 4), and with a time range there are 8 (0 to 7). The stored index
                // must fit the chosen list, or get() throws IndexOutOfBoundsException.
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
                    // Option 0 is "none", and it leaves the reminder text as laid out.
                    if (!tags.get(Integer.parseInt(optionIndex)).getTagName()
                            .equals(getString(R.string.none))) {
                        remindOptionText.setText(tags.get(Integer.parseInt(optionIndex)).getTagName());
                    }
                } else {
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
                        remindOptionText.setText(tags.get(Integer.parseInt(optionIndex)).getTagName());
                    }
                }
            }
            // moodreserve3 is the reminder moment in epoch milliseconds. "0" or null means no
            // reminder, and then the reminder views keep their default look.
            if (todoRecord.getMoodreserve3() != null
                    && !todoRecord.getMoodreserve3().equals("0")) {
                String remindAt = new SimpleDateFormat("HH:mm yyyy/MM/dd")
                        .format(Long.valueOf(Long.parseLong(todoRecord.getMoodreserve3())));
                remindText.setText(getString(R.string.remind_at) + remindAt);
                noRemindText.setBackgroundResource(R.drawable.shape_corner_png_gray);
                remindOptionText.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                remindOptionText.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                noRemindText.setBackgroundResource(R.drawable.shape_corner_png_gray);
            }
            // A null repeat position means no repetition. The yellow highlight moves to the "no
            // repeat" label, and 10 is written as the repeat position.
            if (todoRecord.getCurrentRepeatPosition() == null) {
                repeatText.setBackgroundResource(R.drawable.shape_corner_png_gray);
                noRepeatLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                noRepeatLabel.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                repeatText.setBackgroundResource(R.drawable.shape_corner_png_gray);
                endTimeRepeatLayout.setVisibility(View.GONE);
                repeatModePreferences(EditTaskActivity.this).setCurrentRepeatPosition(10);
            } else {
                String currentRepeatPosition = todoRecord.getCurrentRepeatPosition();
                // "0" is daily, "1" weekly, "2" monthly and "3" Ebbinghaus. Any other value
                // changes no text, but it still gets the repeat highlight below.
                switch (currentRepeatPosition) {
                    case "0": {
                        repeatText.setText(getString(R.string.every_day));
                        repeatDetailText.setText(getString(R.string.every_day_repeat));
                        break;
                    }
                    case "1": {
                        repeatText.setText(getString(R.string.every_week));
                        endTimeRepeatLayout.setVisibility(View.VISIBLE);
                        StringBuilder builder = new StringBuilder();
                        List<weekDay> days = new ArrayList<>();
                        int weekStart = weekStartPreferences(EditTaskActivity.this).getWeekSettingPosition();
                        // week days in display order, starting after the configured first day
                        for (int offset = 1; offset <= 7; offset++) {
                            // This builds the order in which the days are shown. With weekStart =
                            // 6 the indices run 0..6, so Monday comes first. With weekStart = 5
                            // they run 6, 0..5, so Sunday comes first.
                            int dayIndex = (weekStart + offset) % 7;
                            String dayName = "";
                            switch (dayIndex) {
                                case 0:
                                    // Removes the "周" prefix so that only the short day name is
                                    // joined into the summary.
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
                        List<Integer> selectedDays = new ArrayList<>();
                        if (todoRecord.getRepeatContent() != null) {
                            // Content of length 0 or 1 is not parsed, and the summary then lists
                            // no days. Content such as "[0,2]" gives the day indices 0 and 2.
                            if (todoRecord.getRepeatContent().length() > 1) {
                                selectedDays = JSON.parseArray(todoRecord.getRepeatContent())
                                        .toJavaList(Integer.class);
                            }
                            // The outer loop walks the days in display order, so the summary
                            // follows the configured week start and not the order the days were
                            // stored in.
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
                            // The trailing "，" is cut off. When no day matched, only the prefix
                            // text is shown.
                            repeatDetailText.setText(getString(R.string.every_week_repeat)
                                    + (builder.length() > 0 ? builder.substring(0, builder.length() - 1) : ""));
                        }
                        break;
                    }
                    case "2":
                        if (todoRecord.getRepeatContent() != null) {
                            // Monthly content is a JSON array of day strings, such as ["1","15"],
                            // joined with "，" in stored order. Null content leaves the repeat text
                            // unchanged.
                            List<String> monthDays = JSON.parseArray(todoRecord.getRepeatContent())
                                    .toJavaList(String.class);
                            StringBuilder builder = new StringBuilder();
                            for (String monthDay : monthDays) {
                                builder.append(monthDay);
                                builder.append("，");
                            }
                            repeatDetailText.setText(getString(R.string.month_repeat)
                                    + (builder.length() > 0 ? builder.substring(0, builder.length() - 1) : ""));
                            repeatText.setText(getString(R.string.every_month));
                        }
                        break;
                    case "3": {
                        repeatText.setText(getString(R.string.Ebbinghaus));
                        repeatDetailText.setText(getString(R.string._1_2_4_7_15_15_15));
                        break;
                    }
                    default:
                        break;
                }
                // Every non-null repeat position moves the highlight from the "no repeat" label to
                // the repeat option. The gray background is set twice, before and after the
                // highlight.
                noRepeatLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
                repeatText.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                repeatText.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                noRepeatLabel.setBackgroundResource(R.drawable.shape_corner_png_gray);
            }
            // taskMode must not be null, because a switch on a null String throws
            // NullPointerException. Unknown modes leave the icon and label as they are.
            String taskMode = todoRecord.getTaskMode();
            switch (taskMode) {
                // Each case returns, so the task-mode switch must stay the last step of the
                // handler.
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
     * customLabel and noneLabel are compared as literal text, so they must stay equal to the
     * labels that the option lists produce.
     */
    public String draftText = "";
    public String customLabel = "自定义";
    /**
     * The date display format is yyyy-MM-dd. It is also used for moodreserve1 in recordHandler.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // Static accessors to the activity's shared preferences
    public static SharedPreferencesUtil preferencesAccessFirst(EditTaskActivity activity) {
        return activity.sp;
    }

    /**
     * This accessor and all the ones after it return the same sp instance as
     * preferencesAccessFirst.
     */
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
}
