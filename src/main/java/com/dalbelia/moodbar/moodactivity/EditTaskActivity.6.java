package com.dalbelia.moodbar.moodactivity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.TagModel;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.test.ReboundScrollView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditTaskActivity extends SwipeActivity implements DatePicker.OnDateChangedListener {

    public List<String> dayList = new ArrayList<>();
    public List<String> fourthItems = new ArrayList<>();
    public List<String> colorList = new ArrayList<>();
    public List<String> imageList = new ArrayList<>();
    public ImageView taskIcon;
    public TextView taskText;
    public List<String> historyList = new ArrayList<>();
    public TodoDataRecord todoRecord = new TodoDataRecord();
    public TextView minuteStartText;
    public ReboundScrollView scrollView;
    public RecyclerView recyclerView;
    public TextView timeRangeText;
    public String datePickerText = "";
    public String customLabel = "自定义";
    public int editId;
    public TextView dayLabel, endDateView;
    public String selectedDate;
    public long selectedDate2 = 0;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public long remindTime;
    public long addTimeValue;
    public TextView firstTagView;
    public MoodDao moodDao;
    public String draftTitle;
    public String draftContent;
    public EditText descriptionEdit;
    public boolean hasChanged;
    public int pendingState;
    public Intent intent;
    public int defaultRepeatType = 4;
    public int defaultRemindIndex = 4;
    public boolean changed = false;

    /**
     * Maps a 0-based weekday index (0 = Monday … 6 = Sunday) onto java.util.Calendar's DAY_OF_WEEK
     * numbering (SUNDAY = 1 … SATURDAY = 7) and reports whether any entry equals day. For example,
     * index 6 becomes 1, so it matches Calendar.SUNDAY. An empty list always gives false.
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
                // Indexes outside 0..6 match no case and leave convertedDay at the previous
                // entry's value, so they can repeat the previous match; a first entry outside the
                // range leaves it at 0, which no Calendar weekday equals.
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

    public float windowAlpha = 1f;
    public boolean isDismissing = false;

    /**
     * Builds and shows the bottom popup for choosing when reminders end. Tag indexes 0..5 must
     * stay in the same order as the cases in the confirm handler's switch, because the tapped grid
     * position is stored directly in defaultRemindIndex.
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
        // Once a custom date has been picked, the sixth tag shows that date label instead of the
        // generic custom text.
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

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("remindPs1", String.valueOf(defaultRepeatType));
                //按下确定按钮后

                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                // The confirmed choice becomes the repeat type only here, so tapping a tag and
                // then cancelling leaves defaultRepeatType unchanged, while defaultRemindIndex
                // keeps the tapped value.
                defaultRepeatType = defaultRemindIndex;
                switch (defaultRemindIndex){
                    case 0:
                        calendar.setTime(date);
                        // Offsets are counted from now, not from the task's start. For example,
                        // confirming index 0 on 2024-01-10 shows 2024-01-31.
                        calendar.add(Calendar.DATE, 21);
                        remindTime = calendar.getTimeInMillis();
                        String format = dateFormat.format(new Date(remindTime));
                        endDateView.setText(format);
                        // Choosing a fixed period drops any earlier custom date, so the next popup
                        // shows the generic custom label again.
                        customLabel = getString(R.string.custom);
                        break;
                    case 1:
                        calendar.setTime(date);
                        // Calendar.add with MONTH clamps to the last day of a shorter month, so
                        // 2024-01-31 plus one month gives 2024-02-29.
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
                    case 4:
                        calendar.setTime(date);
                        endDateView.setText(getString(R.string.never));
                        customLabel = getString(R.string.custom);
                        break;
                    case 5:
                        // customLabel holds whatever the date picker last produced, or the generic
                        // custom text if nothing has been picked.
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
                defaultRemindIndex = position;
                Log.i("remindPs", String.valueOf(position));
                adapter.notifyDataSetChanged();
                //隐藏弹窗
                if (defaultRemindIndex == 5){
                    RelativeLayout relativeLayout = findViewById(R.id.date_picker_rl);
                    relativeLayout.setVisibility(View.VISIBLE);
                    DatePicker datePicker = (DatePicker)findViewById(R.id.date_picker);

                    Log.i("datePickdatePick", String.valueOf(addTimeValue));
                    // The earliest selectable date is addTimeValue, so the custom end date cannot
                    // come before it. The picker then starts on today and reports changes to this
                    // activity's onDateChanged.
                    datePicker.setMinDate(addTimeValue);
                    datePicker.setVisibility(View.VISIBLE);
                    Calendar calendar = Calendar.getInstance();
                    datePicker.init(
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH), EditTaskActivity.this);
                    popupWindow.dismiss();
                    // Set only after a custom date is chosen. It makes later popups label the
                    // sixth tag with customLabel.
                    changed = true;
                }
            }
        });

        popupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Dim the window behind the popup step by step
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (windowAlpha > 0.75f) {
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

        // The popup is anchored to its own content view with bottom gravity, so it appears at the
        // bottom of the screen.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Bring the window back to full opacity once the popup closes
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
}
