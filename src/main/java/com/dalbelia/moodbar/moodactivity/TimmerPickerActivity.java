/*
 * Shows a year-and-month picker in a content-sized, centred window and stores the month the user
 * confirms. onCreate loads the preferences helper, builds the picker in showTimePicker, then shows
 * it. This order is needed because the builder reads preferences and show needs the built view.
 * Confirming saves the year-month prefix of the chosen date and posts a "query" MoodNoticeEvent on
 * EventBus. Cancelling closes the activity.
 */
package com.dalbelia.moodbar.moodactivity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class TimmerPickerActivity extends AppCompatActivity {
    /**
     * Built in showTimePicker and reached from the confirm button's listener through
     * getTimePickerView; it is null until showTimePicker has run.
     */
    public TimePickerView timePickerView;
    public SharedPreferencesUtil prefsUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timmer_picker);
        // Must be assigned before showTimePicker, which reads the first-creation date from it.
        prefsUtil = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());

        ConstraintLayout constraintLayout = findViewById(R.id.cons);

        // Edits the window's layout attributes so the activity shows as a content-width window
        // centred on screen.
        getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().gravity = Gravity.CENTER;

        showTimePicker();
        timePickerView.show(constraintLayout, false);
    }


    public final void showTimePicker() {
        // 获取当前时间
        Calendar startDate = Calendar.getInstance();
        // 最早可选日期：首次创建日期往前5个月
        Calendar minDate = Calendar.getInstance();
        // Calendar is lenient by default, so a negative month rolls back into the previous year: a
        // stored month of 3 gives index -2, which normalises to index 10 of the prior year.
        minDate.set(prefsUtil.getCreateFirstYear(), prefsUtil.getCreateFirstMonth() - 5, prefsUtil.getCreateFirstDay());

        Log.i("onTimeSelect", String.valueOf(prefsUtil.getCreateFirstYear() + "--" + prefsUtil.getCreateFirstMonth() + "--" + prefsUtil.getCreateFirstDay()));

        Calendar maxDate = Calendar.getInstance();
        maxDate.set(2024, 9, 1);

        // The chain shows only the year and month wheels, starts on the current time and limits
        // choices from minDate up to now. The select listener runs when returnData is called from
        // the confirm button.
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("onTimeSelect", formatDate((date)));
                // formatDate yields "yyyy-MM-dd HH:mm:ss", so the first seven characters are the
                // four-digit year, a dash and the two-digit month; only that prefix is stored.
                prefsUtil.setSelectMonth(formatDate((date)).substring(0, 7));
                // Subscribers are told to query again; the activity is not finished here.
                EventBus.getDefault().post(new MoodNoticeEvent("query"));
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                RelativeLayout tvFinish = v.findViewById(R.id.tv_finish);
                ImageView tvCancel = v.findViewById(R.id.iv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTimePickerView(TimmerPickerActivity.this).returnData();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel finishes the whole activity rather than only dismissing the
                        // picker.
                        finish();
                    }
                });
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("", "", "", "", "", "") //设置空字符串以隐藏标签
                .setDividerColor(0xFF444444)//分隔线颜色
                .setContentTextSize(20)
                .setDate(startDate)
                .setRangDate(minDate, startDate)
                .setBgColor(0xEFEDED)
                .setTitleBgColor(0xEFEDED)
                .setOutSideCancelable(true)
                .build();
        // The back key will not dismiss the picker, while a tap outside it still does.
        timePickerView.setKeyBackCancelable(false);
    }

    /**
     * Static accessor used by the confirm button's anonymous listener to reach the picker built in
     * showTimePicker.
     */
    public static TimePickerView getTimePickerView(TimmerPickerActivity activity) {
        return activity.timePickerView;
    }

    public static String formatSelectedDate(TimmerPickerActivity activity, Date date) {
        return activity.formatDate(date);
    }

    public final String formatDate(Date date) {
        // A new formatter is made per call because SimpleDateFormat holds mutable state. It uses
        // the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
}
