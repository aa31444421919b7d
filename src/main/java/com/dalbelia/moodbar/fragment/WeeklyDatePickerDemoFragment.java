/*
 * Demo screen with two buttons: one opens a YearDatePicker anchored to itself, the other resets
 * the picker's year to the current year. The first button always shows a year-month label for the
 * last selected date or for today. initViews must run first because updateCurrentDate formats with
 * dateFormat, and setupListeners needs the picker that setupDatePicker creates.
 */
package com.dalbelia.moodbar.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.widget.YearDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WeeklyDatePickerDemoFragment extends Fragment {

    private static final String TAG = "WeeklyDatePickerDemo";
    
    private TextView btnDatePicker;
    private TextView btnToday;
    
    /**
     * Holds the picker's date string after a selection, or today as yyyy-MM-dd.
     */
    private String currentDateString;
    private SimpleDateFormat dateFormat;
    
    private YearDatePicker yearDatePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weekly_date_picker_demo, container, false);
        
        initViews(view);
        setupDatePicker();
        setupListeners();
        
        return view;
    }
    
    private void initViews(View view) {
        btnDatePicker = view.findViewById(R.id.btn_date_picker);
        btnToday = view.findViewById(R.id.btn_today);
        
        // Created before updateCurrentDate runs, because that method formats the button label with
        // it.
        dateFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
        
        // 设置当前日期
        updateCurrentDate();
    }
    
    /**
     * 设置日期选择器
     */
    private void setupDatePicker() {
        // 创建日期选择器实例
        yearDatePicker = new YearDatePicker(getContext());
        
        // 设置日期选择监听器
        yearDatePicker.setOnDateSelectedListener(new YearDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date, int year, int month, int dayOfMonth) {
                // The picker's month goes straight to updateDatePickerButton, which treats it as
                // zero-based like Calendar.MONTH.
                Log.d(TAG, "Date selected: " + date);
                currentDateString = date;
                updateDatePickerButton(year, month);
                
                // 处理选中的日期
                handleDateSelected(date, year, month, dayOfMonth);
            }
            
            @Override
            public void onPickerClosed() {
                Log.d(TAG, "Date picker closed");
            }
        });
    }
    
    private void setupListeners() {
        // 日期选择按钮点击
        btnDatePicker.setOnClickListener(v -> {
            // 显示日期选择器
            yearDatePicker.show(v);
        });
        
        // 今天按钮点击
        btnToday.setOnClickListener(v -> {
            jumpToToday();
        });
    }
    
    /**
     * 跳转到今天
     */
    private void jumpToToday() {
        // Sets only the picker's year; the stored date string and the label move to today.
        Calendar today = Calendar.getInstance();
        
        // 设置日期选择器的年份
        yearDatePicker.setYear(today.get(Calendar.YEAR));
        
        // 更新当前日期
        updateCurrentDate();
        
        Log.d(TAG, "跳转到今天: " + currentDateString);
    }
    
    /**
     * 处理选中的日期
     */
    private void handleDateSelected(String dateString, int year, int month, int dayOfMonth) {
        Log.d(TAG, "处理选中日期: " + dateString);
    }
    
    private void loadTasksForDate(String date) {
        // 用随机值生成示例任务状态
        double random = Math.random();
        boolean hasUnfinished = random > 0.5;
        boolean isFuture = Math.random() > 0.7;
        int taskCount = (int)(Math.random() * 5);
        updateTaskStatus(date, hasUnfinished, isFuture, taskCount);
    }
    
    /**
     * 更新日期选择按钮显示
     */
    private void updateDatePickerButton(int year, int month) {
        // Pinning the day to 1 stops overflow: on the 31st, month 1 with the current day would
        // roll into March, but cal.set(year, 1, 1) stays in February.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);
        String dateText = dateFormat.format(cal.getTime());
        btnDatePicker.setText(dateText);
    }
    
    private void updateCurrentDate() {
        Calendar today = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        currentDateString = sdf.format(today.getTime());
        updateDatePickerButton(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open picker together with the view.
        if (yearDatePicker != null) {
            yearDatePicker.dismissPicker();
        }
    }
    
    // 公开方法：更新任务状态
    public void updateTaskStatus(String dateString, boolean hasUnfinished, 
                                  boolean hasOverdue, int taskCount) {
        // Forwards only once onCreateView has created the picker; earlier calls are dropped.
        if (yearDatePicker != null) {
            yearDatePicker.notifyTaskChanged(dateString, hasUnfinished, hasOverdue, taskCount);
        }
    }
}
