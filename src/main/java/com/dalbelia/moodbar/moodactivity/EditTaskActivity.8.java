package com.dalbelia.moodbar.moodactivity;

import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.RepeatNoticeEvent;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.ProjectApplication;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for editing a task. It also builds the day list from stored records plus the repeat rules
 * that fall on that day.
 */
public class EditTaskActivity extends SwipeActivity implements DatePicker.OnDateChangedListener {

    public TextView moodLabel;
    public TextView repeatText;
    public RelativeLayout endTimeRepeatLayout;

    public int editId;

    public String selectedDate;

    public boolean hasChanged;
    public boolean isDismissing = false;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    public class weekDay {
        public int dayIndex;
        public String dayName;

        public weekDay(int index, String name) {

            dayIndex = index;
            dayName = name;
        }

        public String getDayName() {
            return dayName;
        }

        public int getDayIndex() {
            return dayIndex;
        }
    }

    public void backgroundAlpha(float bgAlpha)   //设置屏幕透明度0.0-1.0 1为完全不透明
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setPickerTextColor(NumberPicker numberPicker, int color) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            int childCount = numberPicker.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = numberPicker.getChildAt(i);
                if (childAt instanceof EditText) {
                    try {
                        ((EditText) childAt).setTextColor(color);
                        numberPicker.invalidate();
                        // Below API 29 there is no public setter for the wheel colour. The private
                        // paint field is reached by reflection, and any failure is swallowed so
                        // the picker keeps its default look.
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
                        // Setting the divider drawable to null removes the highlight line under
                        // the selected value.
                        mSelectionDivider.set(numberPicker, null);
                        mSelectionDivider.setAccessible(mSelectionDividerAccessible);
                        numberPicker.invalidate();

                    } catch (Exception e) {

                    }
                }
            }
        } else {
            // From API 29 on, the public setTextColor covers both the input field and the wheel.
            numberPicker.setTextColor(color);
        }


    }

    /**
     * Unlike setPickerTextColor, this casts every child to EditText. A non-EditText child would
     * throw ClassCastException, which none of the catches handle.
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
        // The result is the local calendar date only, in yyyy-MM-dd form.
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
        String second1 = String.valueOf(second);


        if (second < 10) {
            second1 = "0" + second1;
        }

        // The date format has no time fields, so parse reads only the yyyy-MM-dd prefix and
        // ignores the appended time. The returned value is local midnight of the given date. For
        // example, "2020-03-05" always yields midnight, whatever the current clock says.
        dateTime = dateTime + " " + hour + ":" + minute + ":" + second1.replaceAll("010", "10");
        Date date = new Date();
        try {
            date = dateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }


    /**
     * The subscription is sticky, so the last posted event is delivered on registration as well.
     * The event payload is ignored, and state is read from sp.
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
                    // week-start setting. With weekStart 6, i=1 gives (6+1)%7 = 0, so the list
                    // begins at Monday.
                    int infactoDay = (weekStart + i) % 7;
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
                // A stored value of one character or less is treated as no selection, so the list
                // stays empty.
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
                // totalText is empty and substring(0, -1) throws.
                Log.i("totalText111", totalText.substring(0, totalText.length() - 1));
                repeatText.setText(getString(R.string.every_week_repeat) + totalText.substring(0, totalText.length() - 1));
                break;
            case 2:
                moodLabel.setText(getString(R.string.every_month));
                endTimeRepeatLayout.setVisibility(View.VISIBLE);
                List<String> monthList = JSON.parseArray(sp.getMonthRepeatContent()).toJavaList(String.class);
                StringBuilder test = new StringBuilder();
                for (String dataIndividual : monthList) {
                    test.append(dataIndividual + "，");
                }
                // As with the weekly case, an empty day list makes substring(0, -1) throw.
                repeatText.setText(getString(R.string.month_repeat) + test.substring(0, test.length() - 1));
                break;
            case 3:
                endTimeRepeatLayout.setVisibility(View.VISIBLE);
                moodLabel.setText(getString(R.string.Ebbinghaus));
                repeatText.setText(R.string._1_2_4_7_15_15_15);
                break;
            // There is no break here, so this case falls through into default. That is harmless
            // only while default does nothing.
            case 0:
                moodLabel.setText(getString(R.string.every_day));
                repeatText.setText(getString(R.string.every_day_repeat));
                endTimeRepeatLayout.setVisibility(View.VISIBLE);
            default:
                break;

        }

    }


    public void hideKeyBoard() {
        Log.i("隐藏键盘", "隐藏键盘");
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Log.i("隐藏键盘", "隐藏键盘" + isDismissing);
        if (isDismissing) {
            // Only acts while the dialog is dismissing. Because it toggles the keyboard, it could
            // show the keyboard if it were already hidden.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    public List<TodoDataRecord> initData(String start) {
        Log.i("setWidgetL点点滴滴5", String.valueOf(start));

        AppDataBase db = AppDataBase.getInstance(ProjectApplication.getAppContext());
        MoodDao todoDao = db.getMoodDao();
        // Stored records for the date are merged in memory with the repeat rules that apply to
        // that date, then sorted by creation time.
        List<TodoDataRecord> TODOR1 = todoDao.findAllTodoDataRecordByDATE(start);
        List<RepeatDataRecord> TODOR2 = todoDao.findAllRepeatRecord();


        try {
            Calendar calendar = Calendar.getInstance();
            Date initDate = dateFormat.parse(start);
            calendar.setTime(initDate);

            // 获取当前日期是当前周的第几天
            int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK);

            // 获取当前日期是当前月的第几天
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            // Gives the real month length, for example 30 for April, which the "lastday" entry
            // needs.
            int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            //获取当天的起始时间的毫秒数
            long firstTime = calendar.getTimeInMillis();

            //根据日志将解析后的日志储存到TODOR1列表中
            for (RepeatDataRecord ele : TODOR2) {
                // Moodreserve1 holds an end time in epoch milliseconds. Dates after it suppress
                // the record in cases 0, 1 and 2 but not in case 3.
                boolean ifAddNotify = true;

                if (ele.getMoodreserve1() != null) {

                    if (initDate.getTime() > Long.parseLong(ele.getMoodreserve1())) {

                        ifAddNotify = false;
                    }
                }
                // A null repeat position maps to "-1", which reaches default and adds nothing.
                switch (ele.getCurrentRepeatPosition() != null ? ele.getCurrentRepeatPosition() : "-1") {
                    case "0":
                        List<String> re1 = new ArrayList<>();
                        if (ele.getRe1() != null) {
                            re1 = JSON.parseArray(ele.getRe1()).toJavaList(String.class);
                        }
                        // Re1 lists yyyy-MM-dd dates excluded from the repeat. A match with the
                        // requested day suppresses the record.
                        boolean todayFlag = true;
                        for (String reItem : re1) {
                            if (dateFormat.parse(reItem).getTime() == initDate.getTime()) {
                                todayFlag = false;
                                break;
                            }
                        }
                        // Monthandweek holds the repeat start in epoch milliseconds. Subtracting
                        // one day lets a start time late on the same day still match that day's
                        // midnight.
                        boolean isSelected =
                                (Long.parseLong(ele.getMonthandweek()) - 86400000 > initDate.getTime() ? false : true);


                        // Non-short-circuit & evaluates all three flags. They are plain booleans,
                        // so this has no side effects.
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
                            if ((ele.getRepeatContent() != null) && !(ele.getRepeatContent().isEmpty())) {
                                content = JSON.parseArray(ele.getRepeatContent()).toJavaList(Integer.class);
                            }
                            Log.i("weekOfDay44", String.valueOf(content.toString()));


                            // weekOfDay comes from Calendar.DAY_OF_WEEK, where Sunday=1 and
                            // Saturday=7. isWeekB is responsible for matching that against the
                            // stored content indices.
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

                        if (ifAddNotify & todayFlag3 & isSelected3) {

                            List<String> content = new ArrayList<>();
                            if ((ele.getRepeatContent() != null) && !(ele.getRepeatContent().isEmpty())) {
                                content = JSON.parseArray(ele.getRepeatContent()).toJavaList(String.class);
                            }
                            boolean isAdd = false;

                            for (String dayOfMonthItem : content) {
                                // "lastday" resolves to the actual length of this month, for
                                // example 28 or 29 in February. A numeric day beyond the month
                                // length never matches.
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

                        // This case does not check ifAddNotify, so the end time does not limit
                        // this repeat.
                        if (todayFlag4 & isSelected4) {
                            Calendar startDayruleLong = Calendar.getInstance();
                            startDayruleLong.setTime(new Date(Long.parseLong(ele.getMonthandweek())));

                            // Truncates the start to local midnight so it can be compared exactly
                            // with firstTime, which is also midnight because it is parsed from a
                            // date-only string.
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
                            boolean finalUpdate =
                                            (((startDayruleLong.getTimeInMillis() == firstTime)
                                            | (startDayruleLong.getTimeInMillis() == (firstTime - 86400000))
                                            | (startDayruleLong.getTimeInMillis() == (firstTime - 86400000 * 3))
                                            | (startDayruleLong.getTimeInMillis() == (firstTime - 86400000 * 6))
                                            | (startDayruleLong.getTimeInMillis() == (firstTime - 86400000 * 14))))
                                            | (((firstTime - startDayruleLong.getTimeInMillis()) / 86400000) % 14 == 0)
                                            & ((firstTime - startDayruleLong.getTimeInMillis() > 86400000 * 14));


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
            // Any unparseable date in start or re1 aborts the whole load instead of skipping one
            // record.
            throw new RuntimeException(e);
        }
        Collections.sort(TODOR1, new Comparator<TodoDataRecord>() {
            @Override
            public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                Long o1D = Long.parseLong(o1.getAddnewtime());
                Long o2D = Long.parseLong(o2.getAddnewtime());
                // The millisecond difference is cast to int, so gaps of more than about 24.8 days
                // overflow and can flip the sign of the result. Records therefore do not sort
                // strictly by addnewtime across long spans.
                return (int) (o1D - o2D);
            }
        });
        return TODOR1;
    }

}
