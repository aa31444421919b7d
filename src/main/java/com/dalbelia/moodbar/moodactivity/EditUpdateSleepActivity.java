/*
 * Shows a screen for creating or editing one sleep record, made of a start and an end clock time
 * plus the day it belongs to. onCreate reads the intent. A non-null editActivityMode means a new
 * record whose day comes from addTime or beforeDay. A null mode loads the record with id imgId
 * from MoodDao on a worker thread and hands it to loadHandler on the main thread. Bottom popup
 * time pickers change the working start and end fields, and their confirm button copies them into
 * the saved fields, which the save button writes with insertSleepDataRecord or updateSleeps and
 * announces with a MoodNoticeEvent; popups dim the window by stepping windowAlpha from background
 * threads through alphaHandler.
 */
package com.dalbelia.moodbar.moodactivity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.SleepDataRecord;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps all screen state in public fields shared by the UI thread, the worker threads and the
 * anonymous listeners; onCreate rebuilds that state from the intent and does not read
 * savedInstanceState.
 */
public class EditUpdateSleepActivity extends SwipeActivity {

    public TextView endTimeView;
    public TextView startTimeView;
    /**
     * Set by findSleepById in edit mode; stays null in add mode and until the worker thread
     * finishes, which the save and delete handlers check before using it.
     */
    public SleepDataRecord existingRecord;
    /**
     * Id of the record to edit or delete, taken from the imgId extra, with 1 as the default when
     * the extra is absent.
     */
    public int recordId = 0;
    public Intent intent;
    public MoodDao moodDao;
    /**
     * The one object passed to the DAO on save; the save handlers copy the saved times and the
     * date fields into it first.
     */
    public SleepDataRecord newRecord = new SleepDataRecord();
    /**
     * A non-null value selects add mode; null selects editing the record with recordId.
     */
    public String editMode;
    public TextView timeLabel;
    public TextView dateLabel;
    /**
     * Day parts parsed from beforeDay; selectedMonth is 1-based, so onCreate subtracts one before
     * giving it to Calendar.
     */
    public int selectedYear = 0;
    public int selectedMonth = 0;
    public int selectedDay = 0;
    /**
     * Epoch milliseconds of a new record's day, either addTime or local midnight of beforeDay;
     * saved into the record's timestamp fields.
     */
    public long selectedTime = 0;
    public String beforeDay;
    public TextView totalTimeView;
    public long addTime;
    /**
     * Working times that the pickers move and refreshTimeText shows; the defaults of 23:00 to
     * 07:00 give an 8h night.
     */
    public int endHour = 7;
    public int endMinute = 0;
    public int startMinute = 0;
    public int startHour = 23;
    /**
     * Last confirmed times, the ones written on save; only the popup's confirm button and
     * loadHandler assign them, so cancelling the popup leaves them unchanged.
     */
    public int savedEndHour = 7;
    public int savedEndMinute = 0;
    public int savedStartHour = 23;
    /**
     * Has no initializer, so it starts at 0 like startMinute.
     */
    public int savedStartMinute;
    /**
     * Current window alpha, stepped between 1 and about 0.75 or 0.7 by the dimming threads and
     * read and written from several threads.
     */
    public float windowAlpha = 1;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the activity; dimming threads send it what=1 with the new alpha, so the window
     * attributes are only changed there.
     */
    public Handler alphaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The float is rounded to two places before use, so a drifted value such as
                    // 0.7499999 is applied as 0.75.
                    BigDecimal bd = new BigDecimal((Float) msg.obj);
                    bd = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                    backgroundAlpha(bd.floatValue());
                    break;
            }


        }
    };
    /**
     * Receives the empty message posted once findSleepById has found a record and, on the main
     * thread, copies the record's time fields into both the working and the saved times before
     * filling the labels.
     */
    public Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //加载数据传值

            //解析 获取时间截
            String monthandweek = existingRecord.getMonthandweek();
            // moodreserve1 to moodreserve4 hold start hour, start minute, end hour and end minute
            // as decimal strings, the same layout the save handlers write; a non-numeric value
            // throws NumberFormatException here.
            startHour = Integer.parseInt(existingRecord.getMoodreserve1());
            startMinute = Integer.parseInt(existingRecord.getMoodreserve2());
            endHour = Integer.parseInt(existingRecord.getMoodreserve3());
            endMinute = Integer.parseInt(existingRecord.getMoodreserve4());
            savedEndHour = endHour;
            savedEndMinute = endMinute;
            savedStartHour = startHour;
            savedStartMinute = startMinute;
            long oringialTime2;
            // The chosen field must hold epoch milliseconds for Long.parseLong; records saved by
            // this screen's add path put the same millis into monthandweek, monthandyear and
            // addnewtime.
            if (monthandweek.contains("-")) {
                //新添加记录是不带-的
                oringialTime2 = Long.parseLong(existingRecord.getAddnewtime());
            } else oringialTime2 = Long.parseLong(existingRecord.getMonthandyear());

            // The timestamp becomes a full date-time string that formatTime and formatDate parse
            // again, all in the device's default time zone.
            SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //HH是24小时制，hh是12小时制
            String s = sdff.format(oringialTime2);
            Log.i("moodDataRecordL1", "" + s);

            //设置时间

            timeLabel.setText(formatTime(s));
            dateLabel.setText(formatDate(s));
            // Called only once the times are known, so in edit mode the taps that open the picker
            // are bound after the record has loaded.
            refreshTimeText();
        }
    };

    //格式化时间
    private String formatTime(String string) {
        // Parses a yyyy-MM-dd HH:mm:ss string and returns its clock time as " HH:mm", with a
        // leading space; on a parse failure it prints the stack trace and returns an empty string.
        Calendar calendar = Calendar.getInstance();
        String strTime = "";
        try {
            calendar.setTime(new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss").parse(string));

            Date date = calendar.getTime();
            strTime = new SimpleDateFormat(" HH:mm", Locale.UK).format(date);
            Log.i("visibleItemCountsssc尾12", strTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strTime;
    }

    /**
     * Same parse as formatTime, but returns a two-digit day, the full month name in UK English and
     * a four-digit year; an empty string on a parse failure.
     */
    private String formatDate(String string) {
        Calendar calendar = Calendar.getInstance();
        String strTime = "";
        try {
            calendar.setTime(new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss").parse(string));

            Date date = calendar.getTime();
            strTime = new SimpleDateFormat("dd MMMM yyyy", Locale.UK).format(date);
            Log.i("visibleItemCountsssc尾12", strTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strTime;
    }

    /**
     * Opens a bottom popup with a start and an end TimePicker seeded from the working times.
     * Picker changes update the working fields and the popup's total, and only the confirm button
     * copies them to the saved fields and the screen. While it is shown a thread fades the window
     * toward 0.75 alpha, and dismissing it fades the window back to 1.
     */
    private void showTimePopup() {
        //loading UI
        View popupView = getLayoutInflater().inflate(R.layout.set_popup_sleep_datepick, null);
        // The true argument makes the popup focusable; its width fills the screen and its height
        // wraps the layout.
        PopupWindow popupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);

        TextView timeView = popupView.findViewById(R.id.view_total_time);
        //数据处理
        popupView.findViewById(R.id.comfirm_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置时间数据
                savedEndHour = endHour;
                savedEndMinute = endMinute;
                savedStartHour = startHour;
                savedStartMinute = startMinute;
                //解析UI
                String startHourText = String.valueOf(savedStartHour);
                if (savedStartHour < 10) {
                    startHourText = "0" + savedStartHour;
                }
                String startMinuteText = String.valueOf(savedStartMinute);
                if (savedStartMinute < 10) {
                    startMinuteText = "0" + savedStartMinute;
                }
                startTimeView.setText(startHourText + ":" + startMinuteText);

                // Times are counted in minutes since midnight. When the end is earlier than the
                // start the night crosses midnight and 1440 is added, e.g. 23:00 to 07:00 gives
                // 420 + 1440 - 1380 = 480, shown as "8h"; equal times give 0 and show "0h".
                if (savedEndHour * 60 + savedEndMinute >= savedStartHour * 60 + savedStartMinute) {
                    int time = savedEndHour * 60 + savedEndMinute - savedStartHour * 60 - savedStartMinute;
                    if (time % 60 == 0) {
                        totalTimeView.setText(time / 60 + "h");
                    } else {
                        // A remainder adds minutes, e.g. 22:30 to 07:15 gives 435 + 1440 - 1350 =
                        // 525, shown as "8h45m".
                        totalTimeView.setText(time / 60 + "h" + time % 60 + "m");
                    }
                } else {

                    int time = (savedEndHour * 60 + savedEndMinute + 1440) - savedStartMinute - savedStartHour * 60;

                    if (time % 60 == 0) {
                        totalTimeView.setText(time / 60 + "h");
                    } else {
                        totalTimeView.setText(time / 60 + "h" + time % 60 + "m");
                    }
                }
                String endHourText = String.valueOf(savedEndHour);
                if (savedEndHour < 10) {
                    endHourText = "0" + savedEndHour;
                }
                String endMinuteText = String.valueOf(savedEndMinute);
                if (savedEndMinute < 10) {
                    endMinuteText = "0" + savedEndMinute;
                }
                endTimeView.setText(endHourText + ":" + endMinuteText);
                popupWindow.dismiss();
            }
        });
        // Cancel dismisses without copying, so the saved times stay as last confirmed while the
        // working fields keep the picked values.
        popupView.findViewById(R.id.cancel_time).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TimePicker startTime = popupView.findViewById(R.id.start_time_picker);
        final TimePicker endTime = popupView.findViewById(R.id.end_time_picker);


        //持续时间数据
        endTime.setIs24HourView(true);
        startTime.setIs24HourView(true);
        startTime.setCurrentHour(startHour);
        startTime.setCurrentMinute(startMinute);
        endTime.setCurrentHour(endHour);
        endTime.setCurrentMinute(endMinute);
        startTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Updates the working start at once, so the end listener below measures against
                // the newly picked start.
                startHour = hourOfDay;
                startMinute = minute;

                int time;
                if (endHour * 60 + endMinute >= hourOfDay * 60 + minute) {
                    time = endHour * 60 + endMinute - hourOfDay * 60 - minute;
                    if (time % 60 == 0) {
                        timeView.setText(time / 60 + "h");
                    } else {
                        timeView.setText(time / 60 + "h" + time % 60 + "m");
                    }
                } else {
                    time = (endHour * 60 + endMinute + 1440) - minute - hourOfDay * 60;
                    Log.i("隔天", "" + time);
                    if (time % 60 == 0) {
                        timeView.setText(time / 60 + "h");
                    } else {
                        timeView.setText(time / 60 + "h" + time % 60 + "m");
                    }
                }
                Log.i("total_timetotal_time", String.valueOf(time / 60));
            }
        });
        // Sets the popup's first total with the same rule as the listeners, since they only run
        // after a change.
        if (endHour * 60 + endMinute >= startHour * 60 + startMinute) {
            int time = endHour * 60 + endMinute - startHour * 60 - startMinute;
            if (time % 60 == 0) {
                timeView.setText(time / 60 + "h");
            } else {
                timeView.setText(time / 60 + "h" + time % 60 + "m");
            }
        } else {
            int time = (endHour * 60 + endMinute + 1440) - startHour * 60 - startMinute;

            if (time % 60 == 0) {
                timeView.setText(time / 60 + "h");
            } else {
                timeView.setText(time / 60 + "h" + time % 60 + "m");
            }
        }

        // 通过系统资源ID获取开始时间选择器内部的小时、分钟控件和分隔符
        Resources systemResources = Resources.getSystem();
        // The hour, minute and divider ids are looked up in the platform's android package, not in
        // this app's R, to reach the child views inside the TimePicker.
        int hourId = systemResources.getIdentifier("hour", "id", "android");
        int minuteId = systemResources.getIdentifier("minute", "id", "android");
        int dividerId = Resources.getSystem().getIdentifier("divider", "id", "android");
        // 分别获取到三个
        NumberPicker mHourSpinner = startTime.findViewById(hourId);
        NumberPicker mMinuteSpinner = startTime.findViewById(minuteId);

        // 隐藏分隔符
        TextView mDividerView = startTime.findViewById(dividerId);
        // Hiding the divider removes the separator drawn between the hour and minute columns.
        mDividerView.setVisibility(View.GONE);
        // NumberPicker's setTextColor, setTextSize and setSelectionDividerHeight exist from API
        // 29; setTextSize takes pixels, and a divider height of 0 hides the selection lines.
        if (Build.VERSION.SDK_INT >= 29) {
            //只有Android Q (API 29)及以上版本才允许修改颜色
            mHourSpinner.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            mMinuteSpinner.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            mHourSpinner.setTextSize(70);
            mHourSpinner.setSelectionDividerHeight(0);
            mMinuteSpinner.setTextSize(60);
            mMinuteSpinner.setSelectionDividerHeight(0);
        } else {
            //Android Q (API 29)以下版本文字颜色设置，不能满足修改文字颜色要求，退而求其次采用硬编码法Hard Code强行显示颜色
            setPickerTextColor(mHourSpinner, R.color.colorPrimaryDark15);
            setPickerTextColor(mMinuteSpinner, R.color.colorPrimaryDark15);
            tintPickerText(mHourSpinner);
            tintPickerText(mMinuteSpinner);
        }


        // 结束时间选择器同样处理
        Resources systemResources2 = Resources.getSystem();
        int hourId2 = systemResources2.getIdentifier("hour", "id", "android");
        int minuteId2 = systemResources2.getIdentifier("minute", "id", "android");
        int dividerId2 = Resources.getSystem().getIdentifier("divider", "id", "android");
        // 分别获取到三个
        NumberPicker mHourSpinner2 = endTime.findViewById(hourId2);
        NumberPicker mMinuteSpinner2 = endTime.findViewById(minuteId2);
        //隐藏二级数据分割图
        TextView mDividerView2 = endTime.findViewById(dividerId2);
        mDividerView2.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= 29) {
            //只有Android Q (API 29)及以上版本才允许修改颜色
            mHourSpinner2.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            mMinuteSpinner2.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            mHourSpinner2.setTextSize(70);
            mHourSpinner2.setSelectionDividerHeight(0);
            mMinuteSpinner2.setTextSize(60);
            mMinuteSpinner2.setSelectionDividerHeight(0);
        } else {
            //Android Q (API 29)以下版本文字颜色设置，不能满足修改文字颜色要求，退而求其次采用硬编码法Hard Code强行显示颜色
            setPickerTextColor(mHourSpinner2, R.color.colorPrimaryDark15);
            setPickerTextColor(mMinuteSpinner2, R.color.colorPrimaryDark15);
            tintPickerText(mHourSpinner2);
            tintPickerText(mMinuteSpinner2);
        }

        endTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Mirrors the start listener: the new end time is measured against the current
                // working start, with the same midnight rule.
                endHour = hourOfDay;
                endMinute = minute;


                if (hourOfDay * 60 + minute >= startHour * 60 + startMinute) {
                    int time = hourOfDay * 60 + minute - startHour * 60 - startMinute;
                    if (time % 60 == 0) {
                        timeView.setText(time / 60 + "h");
                    } else {
                        timeView.setText(time / 60 + "h" + time % 60 + "m");
                    }
                } else {
                    int time = (hourOfDay * 60 + minute + 1440) - startMinute - startHour * 60;
                    Log.i("隔天", "" + time);
                    if (time % 60 == 0) {
                        timeView.setText(time / 60 + "h");
                    } else {
                        timeView.setText(time / 60 + "h" + time % 60 + "m");
                    }
                }
            }
        });

        // Focusable and outside-touchable let a tap outside the popup or the back key dismiss it,
        // which runs the dismiss listener below.
        popupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // A one-element array lets the fade thread and the dismiss listener share a mutable flag;
        // both touch it only inside a lock on the activity.
        final boolean[] dismissed = new boolean[1];
        // Steps alpha down by 0.01 every 3 ms until it is at most 0.75, about 25 steps from 1, and
        // stops early once the popup is dismissed so it does not work against the fade-back
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                while (windowAlpha > 0.75) {
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = alphaHandler.obtainMessage();
                    msg.what = 1;
                    // The flag check, the decrement and the send happen under one lock, so once
                    // onDismiss has set the flag no further dimming step is sent.
                    synchronized (EditUpdateSleepActivity.this) {
                        if (dismissed[0]) {
                            break;
                        }
                        windowAlpha -= 0.01f;

                        Log.i("backgroundAlpha1", String.valueOf(windowAlpha));
                        msg.obj = windowAlpha;
                        alphaHandler.sendMessage(msg);
                    }
                }
            }
        }).start();

        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        // Runs on every dismissal, whether from confirm, cancel, an outside tap or the back key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                synchronized (EditUpdateSleepActivity.this) {
                    dismissed[0] = true;
                }

                // Steps alpha back up by 0.01 every 3 ms until it reaches 1, about 25 steps from
                // 0.75; each step is applied on the main thread by alphaHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        while (windowAlpha < 1) {
                            try {
                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Log.d("HeadPortrait2", "alpha:" + windowAlpha);
                            Message msg = alphaHandler.obtainMessage();
                            msg.what = 1;
                            synchronized (EditUpdateSleepActivity.this) {
                                windowAlpha += 0.01f;
                                msg.obj = windowAlpha;
                                alphaHandler.sendMessage(msg);
                            }

                        }
                    }
                }).start();
            }
        });
    }

    //通过反射设置选择轮画笔和输入框的文字颜色
    private void tintPickerText(NumberPicker numberPicker) {
        // For each child it sets the color of the private mSelectorWheelPaint, the paint
        // NumberPicker draws its wheel numbers with, casts the child to EditText and sets its text
        // color, then redraws; reflection errors are logged as warnings and the loop goes on with
        // the next child.
        int count = numberPicker.getChildCount();
        int color = getResources().getColor(R.color.colorPrimaryDark15);
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            try {
                Field selectorWheelPaintField = numberPicker.getClass()
                        .getDeclaredField("mSelectorWheelPaint");

                selectorWheelPaintField.setAccessible(true);
                ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);

                ((EditText) child).setTextColor(color);
                numberPicker.invalidate();
            } catch (NoSuchFieldException e) {
                Log.w("setColor", e);
            } catch (IllegalAccessException e) {
                Log.w("setColor", e);
            } catch (IllegalArgumentException e) {
                Log.w("setColor", e);
            }
        }
    }

    /**
     * Writes the alpha into the window's layout attributes and adds the dim-behind flag; in this
     * class it is called only from alphaHandler.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Binds the close button to finish() and the confirm button to saving; onCreate calls it last
     * in both modes.
     */
    public void loadUI() {
        colorMode = sp.getThemeStyle();
        RelativeLayout relative_closed = findViewById(R.id.closed_img);
        RelativeLayout relative_right = findViewById(R.id.right_img);


        relative_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        relative_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("modeAC", "" + editMode);
                // In edit mode the record may still be loading; until existingRecord is set the
                // tap does nothing.
                if (editMode == null && existingRecord == null) {
                    return;
                }
                // The DAO call runs on a worker thread, and finish() below runs right after
                // start(), so the screen closes without waiting for the write.
                if (editMode != null) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {


                            // All three timestamp fields get the same millis; because monthandweek
                            // has no "-", loadHandler later reads the time back from monthandyear.
                            newRecord.setMonthandyear(String.valueOf(selectedTime));
                            newRecord.setMonthandweek(String.valueOf(selectedTime));
                            newRecord.setAddnewtime(String.valueOf(selectedTime));
                            sp.setSelectMonth(selectedYear + "");

                            newRecord.setMoodreserve1(String.valueOf(savedStartHour));
                            newRecord.setMoodreserve2(String.valueOf(savedStartMinute));
                            newRecord.setMoodreserve3(String.valueOf(savedEndHour));
                            newRecord.setMoodreserve4(String.valueOf(savedEndMinute));

                            // moodreserve5 and date both get the day as yyyy-MM-dd in the default
                            // zone, and the event text is "addnew" followed by that date.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String s = sdf.format(selectedTime);
                            newRecord.setMoodreserve5(String.valueOf(s));
                            newRecord.setDate(s);
                            Log.i("重复任务9999", "111111");


                            moodDao.insertSleepDataRecord(newRecord);

                            EventBus.getDefault().post(new MoodNoticeEvent("addnew" + newRecord.getDate()));
                        }
                    }).start();
                } else {
                    //从text更新数据库
                    new Thread(new Runnable() {

                        @Override
                        public void run() {

                            // The update keeps recordId and copies monthandweek, monthandyear,
                            // moodreserve5 and date from existingRecord, replaces the four time
                            // fields with the saved times and stamps the current millis as
                            // modifytime.
                            long millis = System.currentTimeMillis();
                            newRecord.setId(recordId);
                            newRecord.setModifytime(String.valueOf(millis));
                            sp.setAcuPosition(recordId);
                            newRecord.setMonthandweek(existingRecord.getMonthandweek());
                            newRecord.setMonthandyear(existingRecord.getMonthandyear());
                            newRecord.setMoodreserve1(String.valueOf(savedStartHour));
                            newRecord.setMoodreserve2(String.valueOf(savedStartMinute));
                            newRecord.setMoodreserve3(String.valueOf(savedEndHour));
                            newRecord.setMoodreserve4(String.valueOf(savedEndMinute));
                            newRecord.setMoodreserve5(String.valueOf(existingRecord.getMoodreserve5()));
                            newRecord.setDate(existingRecord.getDate());
                            moodDao.updateSleeps(newRecord);
                            // The event text is "update" plus the record's date, the same prefix
                            // the delete path sends.
                            EventBus.getDefault().post(new MoodNoticeEvent("update" + newRecord.getDate()));
                        }
                    }).start();
                }

                finish();
            }
        });

    }

    /**
     * Theme style read from the preferences in loadUI.
     */
    public int colorMode = 0;

    /**
     * Binds the more button to a bottom popup offering cancel and delete, with the same window
     * dimming as the time popup but in steps of 0.1 on the way down.
     */
    public final void bindMoreButton() {
        View moreButton = findViewById(R.id.more_select_img);

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //loading UI
                View popupView = getLayoutInflater().inflate(R.layout.set_popup_mood, null);
                PopupWindow popupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
                popupView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                popupView.findViewById(R.id.delete_mood_record).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //执行删除数据库
                        popupWindow.dismiss();
                        // Nothing to delete in add mode or before the record has loaded.
                        if (existingRecord == null) {
                            return;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the id is set on the record passed to deleteSleep; the
                                // event still takes its date from the loaded record, and finish()
                                // is then called from this worker thread.
                                SleepDataRecord[] sleepDataRecords = new SleepDataRecord[1];
                                sleepDataRecords[0] = new SleepDataRecord();
                                sleepDataRecords[0].setId(recordId);
                                moodDao.deleteSleep(sleepDataRecords);
                                EventBus.getDefault().post(new MoodNoticeEvent("update" + existingRecord.getDate()));
                                finish();
                            }
                        }).start();
                    }
                });


                popupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Steps down by 0.1 every 3 ms, 1 to 0.9 to 0.8 to about 0.7, where the
                        // loop ends, so this popup dims slightly more than the time popup.
                        while (windowAlpha > 0.75) {
                            try {
                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message msg = alphaHandler.obtainMessage();
                            msg.what = 1;
                            windowAlpha -= 0.1f;

                            Log.i("backgroundAlpha1", String.valueOf(windowAlpha));
                            msg.obj = windowAlpha;
                            alphaHandler.sendMessage(msg);
                        }
                    }
                }).start();

                popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // Climbs back in 0.01 steps until alpha is at least 1, about 30
                                // steps from 0.7.
                                while (windowAlpha < 1) {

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
        });
    }

    /**
     * Builds the screen, picks add or edit mode from the intent, fills the labels and binds the
     * buttons; in edit mode the labels and times are filled later by loadHandler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sleep);
        // The preferences and the DAO are set before bindMoreButton and loadUI, whose handlers use
        // them.
        sp = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());
        moodDao = AppDataBase.getInstance(ProjectApplication.getAppContext()).getMoodDao();
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setHomeButtonEnabled(true);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            // #00000000 is fully transparent ARGB, so the action bar shows the layout behind it.
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            mActionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setSwipeAnyWhere(true);
        bindMoreButton();
        // now starts as local midnight today; with beforeDay only its date is changed, so
        // selectedTime becomes midnight of that day.
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);

        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MILLISECOND, 0);
        intent = getIntent();
        recordId = intent.getIntExtra("imgId", 1);
        editMode = intent.getStringExtra("editActivityMode");
        beforeDay = intent.getStringExtra("beforeDay");
        addTime = intent.getLongExtra("addTime", 0);
        Log.i("升级1", String.valueOf(recordId));

        timeLabel = findViewById(R.id.month_week);
        dateLabel = findViewById(R.id.year_month);
        startTimeView = findViewById(R.id.upTime);
        endTimeView = findViewById(R.id.downTime);
        totalTimeView = findViewById(R.id.total_time);
        ReboundScrollView sv = findViewById(R.id.reboundScrollView);
        sv.setOnReboundEndListener(new ReboundScrollView.OnReboundEndListener() {
            @Override
            public void onReboundTopComplete() {

            }

            @Override
            public void onReboundBottomComplete() {

                // Overscrolling past the bottom also opens the time popup.
                showTimePopup();
            }
        });
        if (editMode != null) {
            String mode = intent.getStringExtra("editActivityMode");
            if (mode != null) {
                // Only the NewMoodSelectActivity mode takes its timestamp from addTime. In other
                // add modes, selectedTime is built from the day in beforeDay when one is given.
                if (mode.equals("NewMoodSelectActivity")) {
                    selectedTime = addTime;
                } else {
                    // 从 beforeDay 解析年、月、日
                    if (beforeDay != null) {
                        // beforeDay is read by position: year from indices 0-3, month from 5-6 and
                        // day from the last two characters, so it must look like yyyy-MM-dd; other
                        // text throws NumberFormatException or StringIndexOutOfBoundsException.
                        selectedYear = Integer.parseInt(beforeDay.substring(0, 4));
                        selectedMonth = Integer.parseInt(beforeDay.substring(5, 7));
                        selectedDay = Integer.parseInt(beforeDay.substring(beforeDay.length() - 2));
                        // Calendar months are 0-based, hence the minus one.
                        now.set(selectedYear, selectedMonth - 1, selectedDay);
                        selectedTime = now.getTimeInMillis();
                    }
                }
            }


            // If neither addTime nor beforeDay set it, selectedTime stays 0 and the labels show
            // the epoch start in the local zone.
            SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //HH是24小时制，hh是12小时制
            String s = sdff.format(selectedTime);
            timeLabel.setText(formatTime(s));
            dateLabel.setText(formatDate(s));
            refreshTimeText();
        } else {//更新数据库
            new Thread(new Runnable() {

                @Override
                public void run() {

                    // The lookup runs off the main thread; if no record has this id nothing is
                    // posted and the screen keeps its default times and has no picker taps bound.
                    existingRecord = moodDao.findSleepById(recordId);

                    // The message carries an empty bundle; loadHandler reads existingRecord
                    // directly, which this thread has already set before sending.
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    msg.setData(bundle);
                    //传递值
                    if (existingRecord != null) {
                        loadHandler.sendMessage(msg);
                        Log.i("升级13", String.valueOf(existingRecord.toString()));
                    }
                }
            }).start();

        }
        // Runs in both modes right away, before any record load has finished.
        loadUI();
    }

    //通过反射，赋值
    public void setPickerTextColor(NumberPicker numberPicker, int colorGray) {
        // From API 29 it uses the public setter. Below that, for each EditText child it sets the
        // text color, sets the private wheel paint color and clears mSelectionDivider so no
        // selection lines are drawn, putting back each field's accessible flag; any exception is
        // swallowed silently.
        if (Build.VERSION.SDK_INT >= 29) {
            //只有Android Q (API 29)及以上版本才允许修改颜色
            numberPicker.setTextColor(colorGray);
        } else {
            //Android Q (API 29)以下版本不能修改Picker的文字颜色
            final int count = numberPicker.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = numberPicker.getChildAt(i);
                if (child instanceof EditText) {
                    try {
                        ((EditText) child).setTextColor(colorGray);
                        numberPicker.invalidate();
                        Field mSelectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                        boolean isAccessible = mSelectorWheelPaintField.isAccessible();
                        mSelectorWheelPaintField.setAccessible(true);
                        ((Paint) mSelectorWheelPaintField.get(numberPicker)).setColor(colorGray);
                        mSelectorWheelPaintField.setAccessible(isAccessible);
                        numberPicker.invalidate();

                        //移除掉 Picker 中间线条
                        Field f = numberPicker.getClass().getDeclaredField("mSelectionDivider");
                        boolean dividerAccessible = f.isAccessible();
                        f.setAccessible(true);
                        f.set(numberPicker, null);
                        f.setAccessible(dividerAccessible);
                        numberPicker.invalidate();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /*
      刷新每个时间
     */
    public final void refreshTimeText() {
        // time down
        LinearLayout downdown_view = findViewById(R.id.downTime_ll);
        //启动时间
        startTimeView.setOnClickListener(new View.OnClickListener() {
            // Tapping the start time or the end-time row opens the picker; these bindings exist
            // only after refreshTimeText has run.
            @Override
            public void onClick(View v) {
                showTimePopup();
            }
        });

        downdown_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePopup();
            }
        });
        // Working times are zero-padded to HH:mm, e.g. hour 7 and minute 5 show as 07:05.
        String str_1 = String.valueOf(endHour);
        if (endHour < 10) {
            str_1 = "0" + endHour;
        }
        String str_4 = String.valueOf(endMinute);
        if (endMinute < 10) {
            str_4 = "0" + endMinute;
        }
        String startHourText = String.valueOf(startHour);
        if (startHour < 10) {
            startHourText = "0" + startHour;
        }
        String startMinuteText = String.valueOf(startMinute);
        if (startMinute < 10) {
            startMinuteText = "0" + startMinute;
        }
        endTimeView.setText(str_1 + ":" + str_4);
        startTimeView.setText(startHourText + ":" + startMinuteText);

        // Same duration rule as the popup: 1440 minutes are added when the end is earlier than the
        // start, so 23:00 to 07:00 shows 8h, and equal times show 0h.
        if (endHour * 60 + endMinute >= startHour * 60 + startMinute) {
            int time = endHour * 60 + endMinute - startHour * 60 - startMinute;
            if (time % 60 == 0) {
                totalTimeView.setText(time / 60 + "h");
            } else {
                totalTimeView.setText(time / 60 + "h" + time % 60 + "m");
            }
        } else {
            int time = (endHour * 60 + endMinute + 1440) - startHour * 60 - startMinute;
            if (time % 60 == 0) {
                totalTimeView.setText(time / 60 + "h");
            } else {
                totalTimeView.setText(time / 60 + "h" + time % 60 + "m");
            }
        }
    }

}
