package com.dalbelia.moodbar.moodactivity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.model.TagModel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen for editing a task's time range and reminder. The field names do not match what they
 * hold: endHour and startMinute hold the begin picker's hour and minute, and daysInWeek and
 * endMinute hold the end picker's hour and minute.
 */
public class EditTaskActivity extends SwipeActivity implements DatePicker.OnDateChangedListener {
    public float windowAlpha = 1f;
    public String noneLabel = "无";
    public TextView firstTagView;
    public int defaultEndMinute = 0;
    public long remindTime;
    public boolean isStarted;
    public long endMillis;
    public long dateMillis;
    public TextView dayLabel;
    public TextView remindText;
    public TextView timeRangeText;
    public boolean allDay = true;
    public boolean hasTimeRange = false;
    public int minHour = 0;
    public int daysInWeek = 7;
    public int endMinute = 0;
    public int endHour = 23;
    public int startMinute = 0;
    public int startMinute2 = 7;
    public int defaultStartHour = 0;
    public int maxHour = 23;
    public int defaultStartMinute = 0;
    public int editId;
    public Intent intent;
    public String tagTitle;
    public RecyclerView recyclerView;

    /**
     * Builds the reminder choices and shows them in a bottom popup. The position of each entry is
     * the reminder code used by the switch statements, so entries must stay in the same order as
     * their cases.
     */
    public final void showReminderPopup() {
        List<TagModel> list = new ArrayList<>();

        TagModel t1 = new TagModel();


        // Without a time range, the choices are relative to the day (9:00 on the day, or one or
        // two days before). With a time range, they are offsets from the start time in endMillis.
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

        // The popup is focusable, so the back key and outside touches dismiss it. Dismissal also
        // starts the fade-back thread below.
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

        // Confirm turns the selected code in defaultEndMinute into an absolute remindTime. It then
        // restyles firstTagView and dayLabel to show whether a reminder is set.
        confirm_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar2 = Calendar.getInstance();
                minHour = defaultEndMinute;
                // Choosing the first entry of the untimed list stores "无" in noneLabel. That takes
                // the else branch and puts "+" back on the tag.
                if (!noneLabel.equals("无")) {
                    if (!hasTimeRange) {
                        // Untimed codes: 0 keeps endMillis, and 1 to 4 are built from the current
                        // date rather than from endMillis.
                        switch (defaultEndMinute) {
                            //无
                            case 0:
                                remindTime = endMillis;
                                break;
                            //30分钟前提醒
                            case 1:
                                calendar2.setTime(new Date());
                                calendar2.add(Calendar.MINUTE, -30);
                                calendar2.set(Calendar.HOUR_OF_DAY, 0);
                                remindTime = calendar2.getTimeInMillis();
                                break;
                            //当天提醒
                            case 2:
                                // Case 2 gives 9:00:00 today. Milliseconds are not cleared, so
                                // they carry over from the current time.
                                calendar2.setTime(new Date());
                                calendar2.set(Calendar.MINUTE, 0);
                                calendar2.set(Calendar.SECOND, 0);
                                calendar2.set(Calendar.HOUR_OF_DAY, 9);
                                remindTime = calendar2.getTimeInMillis();
                                break;

                            //1天提醒
                            case 3:
                                // The day is moved back before the hour is set, so case 3 gives
                                // 9:00 yesterday and case 4 gives 9:00 two days ago.
                                calendar2.setTime(new Date());
                                calendar2.set(Calendar.MINUTE, 0);
                                calendar2.set(Calendar.SECOND, 0);
                                calendar2.add(Calendar.DATE, -1);
                                calendar2.set(Calendar.HOUR_OF_DAY, 9);
                                remindTime = calendar2.getTimeInMillis();
                                break;

                            //2天提醒
                            case 4:
                                calendar2.setTime(new Date());
                                calendar2.set(Calendar.MINUTE, 0);
                                calendar2.set(Calendar.SECOND, 0);
                                calendar2.add(Calendar.DATE, -2);
                                calendar2.set(Calendar.HOUR_OF_DAY, 9);
                                remindTime = calendar2.getTimeInMillis();
                                break;
                        }

                        // Example of the format: 9:00 on 5 March 2024 prints as "09:00
                        // 2024/03/05".
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm yyyy/MM/dd");
                        String cc = format.format(remindTime);

                        remindText.setText("提醒于 " + cc+"");
                    } else {
                        // Timed codes subtract a fixed number of milliseconds from the start time.
                        // For example, code 2 is 5 * 60 * 1000 = 300000 ms, and code 7 is 2 * 60 *
                        // 60 * 1000 = 7200000 ms, which still fits in an int before widening to
                        // long.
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

                        // For an all-day task, remindTime is still updated, but the label text is
                        // left as it was.
                        if(allDay==false){
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm yyyy/MM/dd");
                            String cc = format.format(remindTime);

                            remindText.setText("提醒于 " + cc+"");
                        }
                    }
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



        // The tapped position becomes the reminder code, and its label becomes noneLabel. Nothing
        // is applied until confirm is pressed.
        adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                defaultEndMinute = position;
                // Redraws every cell so the adapter can move the selection highlight.
                adapter.notifyDataSetChanged();
                noneLabel = list.get(position).getTagName();
            }



        });


        popupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        //背景渐暗
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends once windowAlpha is no longer above 0.75. Because float steps are
                // not exact, the final value can fall slightly below 0.75.
                while (windowAlpha > 0.75f) {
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
                // windowAlpha is shared with the dimming thread, and both threads read and write
                // it.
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
                            // The increment happens before boxing, so each message carries the new
                            // value.
                            msg.obj = windowAlpha += 0.01f;
                            alphaHandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Shows two 24-hour pickers, for begin and end. On confirm, it stores today's date at the
     * chosen times as endMillis (begin) and dateMillis (end).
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
                // The values picked live are copied into the fields the builder reads. Cancel
                // skips this copy, so the live values stay changed but endMillis and dateMillis
                // are not rebuilt.
                startMinute2 = daysInWeek;
                defaultStartMinute = endMinute;

                maxHour = endHour;
                defaultStartHour = startMinute ;
                    //时间戳
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(new Date());
                    // MINUTE is set before HOUR_OF_DAY. Both are plain sets, so the order does not
                    // change the result: begin 8:30 gives today at 08:30:00.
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
                    // dateMillis carries today's date even if the end hour is earlier than the
                    // begin hour. No day is added.
                    dateMillis = calendar2.getTimeInMillis();//结束时间

                    //结束小时
                    SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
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
                    calendar1.setTime(new Date());
                    calendar1.add(Calendar.MINUTE, -30);
                    calendar1.set(Calendar.HOUR_OF_DAY, 0);//设置小时
                    remindTime = calendar1.getTimeInMillis();
                    break;
                //当天提醒
                case 2:
                    calendar1.setTime(new Date());
                    calendar1.set(Calendar.MINUTE, 0);
                    calendar1.set(Calendar.SECOND, 0);
                    calendar1.set(Calendar.HOUR_OF_DAY, 9);
                    remindTime = calendar1.getTimeInMillis();
                    break;

                //1天提醒
                case 3:
                    calendar1.setTime(new Date());
                    calendar1.set(Calendar.MINUTE, 0);
                    calendar1.set(Calendar.SECOND, 0);
                    calendar1.add(Calendar.DATE, -1);
                    calendar1.set(Calendar.HOUR_OF_DAY, 9);
                    remindTime = calendar1.getTimeInMillis();
                    break;

                //2天提醒
                case 4:
                    calendar1.setTime(new Date());
                    calendar1.set(Calendar.MINUTE, 0);
                    calendar1.set(Calendar.SECOND, 0);
                    calendar1.add(Calendar.DATE, -2);
                    calendar1.set(Calendar.HOUR_OF_DAY, 9);
                    remindTime = calendar1.getTimeInMillis();
                    break;
            }
        }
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


        // The pickers open on the last confirmed or changed values. The begin picker shows endHour
        // and startMinute, and the end picker shows daysInWeek and endMinute.
        timePickerBegin.setCurrentHour(endHour);
        timePickerBegin.setCurrentMinute(startMinute);

        timePickerEnd.setCurrentHour(daysInWeek);
        timePickerEnd.setCurrentMinute(endMinute);

        // Updates the fields on every scroll, before confirm. The end picker's listener compares
        // against endHour.
        timePickerBegin.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                endHour = hourOfDay;
                startMinute = minute;

            }
        });

        // The hour and minute spinners and the ":" separator inside TimePicker have no public
        // accessor. They are found by their framework id names through the system Resources.
        Resources systemResources = Resources.getSystem();
        int hourNumberPickerId1 = systemResources.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId = systemResources.getIdentifier("minute", "id", "android");
        int divierId = Resources.getSystem().getIdentifier("divider", "id", "android");
        NumberPicker hourNumberPicker = (NumberPicker) timePickerBegin.findViewById(hourNumberPickerId1);
        NumberPicker minuteNumberPicker = (NumberPicker) timePickerBegin.findViewById(minuteNumberPickerId);
        TextView diverTextView = timePickerBegin.findViewById(divierId);
        // Hides the ":" separator between the hour and minute spinners.
        diverTextView.setVisibility(View.GONE);

        int sdkVersion = Build.VERSION.SDK_INT;
        // NumberPicker.setTextColor, setTextSize and setSelectionDividerHeight exist only from API
        // 29. Older versions go through the helper methods instead. setTextSize takes a value in
        // pixels.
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
                daysInWeek = hourOfDay;
                endMinute = minute;
                Log.i("onTimeChanged",daysInWeek+"   "+endHour);

                // Runs when the end hour is earlier than the begin hour. It writes the same values
                // back to the picker. Note that setCurrentHour can call this listener again.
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (windowAlpha > 0.75f) {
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
}
