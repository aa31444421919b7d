/*
 * Renders one week of schedule entries as a grid of day cells, each with a date header, an
 * optional day title and a list of task rows built in code. onBindViewHolder fills a cell from a
 * ScheduleMonthDataModel and calls createTaskItemView for each record. A tap on the header or on
 * empty list space goes to handleAddTaskClick, and a tap on a row or its icon goes to
 * handleEightGridTaskClick. Both handlers parse the cell's yyyy-MM-dd date, store it in sp, and
 * move MainActivity's current day and week before calling into the activity. The task handler also
 * copies the record into the activity's moodDataRecordALLa.
 */
package com.dalbelia.moodbar.fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.model.ScheduleMonthDataModel;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleFragmentWeekly extends Fragment {

    /**
     * The activity whose public fields (cur, the week and month modes, moodDataRecordALLa and
     * others) the click handlers write before calling its methods. It must be set before a task
     * row is tapped, because handleEightGridTaskClick reads it after checking only item and
     * getActivity().
     */
    MainActivity parentActivity;
    /**
     * Both click handlers write the tapped day's yyyy-MM-dd string here through
     * setSearchBtwLeftTime.
     */
    protected SharedPreferencesUtil sp;

    /**
     * One formatter is shared by binding and both click handlers. Every caller here is a binding
     * or view callback, so it is used from the UI thread.
     */
    SimpleDateFormat dateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Debounce window in milliseconds for adding a task. With the last accepted tap at 1000 ms, a
     * tap at 1300 ms (300 < 500) is ignored and one at 1600 ms is accepted.
     */
    private static final long ADD_TASK_CLICK_DELAY = 500;

    /**
     * Binds up to seven day cells; rows are rebuilt from scratch on every bind instead of being
     * recycled per task.
     */
    public class EightGridAdapter extends RecyclerView.Adapter<EightGridAdapter.ViewHolder> {
        private List<ScheduleMonthDataModel> dataList;

        public EightGridAdapter(List<ScheduleMonthDataModel> dataList) {
            // A null list becomes empty, so the size check in onBindViewHolder never dereferences
            // null.
            this.dataList = dataList != null ? dataList : new ArrayList<>();
        }

        /**
         * Holds the fixed views of one day cell, looked up once when the holder is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout dateHeader;
            TextView tvDateDay;
            TextView tvDateWeek;
            TextView taskTitle;
            LinearLayout taskListContainer;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                dateHeader = itemView.findViewById(R.id.date_header);
                tvDateDay = itemView.findViewById(R.id.tv_date_day);
                tvDateWeek = itemView.findViewById(R.id.tv_date_week);
                taskTitle = itemView.findViewById(R.id.tv_task_title);
                taskListContainer = itemView.findViewById(R.id.task_list_container);
            }
        }

        /**
         * Builds one task row: status icon on the left, description to its right, and a faded
         * repeat marker at the right edge. The date argument is the cell's day, which the click
         * handlers receive.
         */
        private View createTaskItemView(TodoDataRecord item, String date) {
            RelativeLayout taskItem = new RelativeLayout(getActivity());
            ViewGroup.MarginLayoutParams taskItemParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The left margin comes from a dimension resource, while the other sizes below are dp
            // values multiplied by density.
            int marginLeft = (int) getActivity().getResources().getDimension(R.dimen.permission_dp_5);
            taskItemParams.setMargins(marginLeft, 0, 0, 0);
            taskItem.setLayoutParams(taskItemParams);
            // These paddings are raw pixels and are not scaled by density.
            taskItem.setPadding(0, 4, 0, 4);

            ImageView iconView = new ImageView(getActivity());
            // The icon needs an id because the text's RIGHT_OF rule refers to it.
            iconView.setId(View.generateViewId());
            // Converts 22dp to pixels by truncation, for example a density of 2.75 gives 60.5,
            // stored as 60.
            int iconSize = (int) (getActivity().getResources().getDisplayMetrics().density * 22);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            iconView.setLayoutParams(iconParams);

            ImageView repeatIcon = new ImageView(getActivity());
            int repeatIconSize = (int) (getActivity().getResources().getDisplayMetrics().density * 17);
            RelativeLayout.LayoutParams repeatIconParams = new RelativeLayout.LayoutParams(repeatIconSize, repeatIconSize);
            repeatIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            repeatIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            int repeatIconMarginRight = (int) (getActivity().getResources().getDisplayMetrics().density * 2);
            repeatIconParams.setMargins(0, 0, repeatIconMarginRight, 0);
            repeatIcon.setLayoutParams(repeatIconParams);
            // The repeat marker starts hidden at 30% opacity and is shown only when the repeat
            // label check below matches.
            repeatIcon.setAlpha(0.3f);
            repeatIcon.setBackgroundResource(R.drawable.task_repeat);
            repeatIcon.setVisibility(View.GONE);

            TextView textView = new TextView(getActivity());
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            int textMarginLeft = (int) (getActivity().getResources().getDisplayMetrics().density * 3);
            int textMarginRight = (int) (getActivity().getResources().getDisplayMetrics().density * 14);
            textParams.setMargins(textMarginLeft, 0, textMarginRight, 0);
            textView.setLayoutParams(textParams);
            textView.setTextSize(16);
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            // The stored status may be a text label or a code, so it is normalized to the codes
            // "0" to "4" before the switches below.
            String taskStatus = getTaskStatusValueForEightGrid(item.getTaskStatus());

            int iconRes = R.drawable.task_incomplete;
            int textColor = getActivity().getResources().getColor(R.color.main_bottom_bg);
            // Finished, cancelled and moved entries get a faded icon
            float iconAlpha = 1.0f;
            // A null or unknown mode keeps the defaults (incomplete icon, main text colour, full
            // opacity), as does any status a mode has no case for.
            String taskMode = item.getTaskMode();
            if (taskMode != null) {
                switch (taskMode) {
                    case "task":
                        switch (taskStatus) {
                            case "0":
                                iconRes = R.drawable.task_inprogress;
                                break;
                            case "1":
                                iconRes = R.drawable.task_incomplete;
                                break;
                            case "2":
                                iconRes = R.drawable.task_complete;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                            case "3":
                                iconRes = R.drawable.task_cancel;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                            case "4":
                                iconRes = R.drawable.forward;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                        }
                        break;
                    // Reservations and events have no "0" case, so an in-progress status keeps the
                    // default incomplete icon.
                    case "reservation":
                        switch (taskStatus) {
                            case "1":
                                iconRes = R.drawable.appointment_incomplete;
                                break;
                            case "2":
                                iconRes = R.drawable.appointment_complete;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                            case "3":
                                iconRes = R.drawable.appointment_cancel;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                            case "4":
                                iconRes = R.drawable.forward;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                        }
                        break;
                    case "event":
                        switch (taskStatus) {
                            case "1":
                                iconRes = R.drawable.event_incomplete;
                                break;
                            case "2":
                                iconRes = R.drawable.event_complete;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                            case "3":
                                iconRes = R.drawable.event_cancel;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                            case "4":
                                iconRes = R.drawable.forward;
                                textColor = getActivity().getResources().getColor(R.color.gray75);
                                iconAlpha = 0.3f;
                                break;
                        }
                        break;
                    // Notes use one icon whatever their status and are never greyed out.
                    case "note":
                        iconRes = R.drawable.note;
                        break;
                }
            }

            iconView.setBackgroundResource(iconRes);
            iconView.setAlpha(iconAlpha);
            // A null description shows as empty text.
            textView.setText(item.getMooddescribe() != null ? item.getMooddescribe() : "");
            textView.setTextColor(textColor);

            // The marker appears when re2 contains the repeat label anywhere in its text, not only
            // when it equals it.
            if (item.getRe2() != null && item.getRe2().contains("重复")) {
                repeatIcon.setVisibility(View.VISIBLE);
            }

            // The icon is added before the text, and the text's RIGHT_OF rule positions it
            // relative to the icon's id.
            taskItem.addView(iconView);
            taskItem.addView(textView);
            taskItem.addView(repeatIcon);

            // Tapping the icon completes the task directly; tapping elsewhere opens it
            int iconId = iconView.getId();
            iconView.setOnClickListener(v -> handleEightGridTaskClick(item, iconId, date));

            // The row and its text view both pass -1, so tapping either one opens the entry for
            // editing.
            taskItem.setOnClickListener(v -> handleEightGridTaskClick(item, -1, date));
            textView.setOnClickListener(v -> handleEightGridTaskClick(item, -1, date));

            return taskItem;
        }

        /**
         * Static entry point taking the adapter explicitly; the touch listener below uses it to
         * reach handleAddTaskClick.
         */
        public static void dispatchAddTaskClick(EightGridAdapter adapter, String date) {
            adapter.handleAddTaskClick(date);
        }

        /**
         * Maps status labels to codes: 未完成 to "1", 完成 to "2", 取消 to "3", 迁移 to "4", 进行中 to "0",
         * and null to "1". Any other value, such as an already numeric "2", is returned unchanged.
         */
        private String getTaskStatusValueForEightGrid(String chineseValue) {
            if (chineseValue == null) return "1";
            switch (chineseValue) {
                case "未完成":
                    return "1";
                case "完成":
                    return "2";
                case "取消":
                    return "3";
                case "迁移":
                    return "4";
                case "进行中":
                    return "0";
                default:
                    return chineseValue;
            }
        }

        private void handleAddTaskClick(String date) {
            // The handler does nothing without a date, an attached activity or parentActivity.
            if (date == null || getActivity() == null || parentActivity == null) return;

            // Ignore repeated taps within a short interval
            long currentTime = System.currentTimeMillis();
            // The last accepted tap time is kept on the fragment through the static accessors, so
            // the window is shared by all cells of this fragment.
            if (currentTime - ScheduleFragmentWeekly.getLastAddTaskClickTime(ScheduleFragmentWeekly.this) < ADD_TASK_CLICK_DELAY) {
                return;
            }
            // The time is recorded before parsing, so a tap whose date fails to parse still starts
            // a new 500 ms window.
            ScheduleFragmentWeekly.setLastAddTaskClickTime(ScheduleFragmentWeekly.this, currentTime);

            try {
                // Parsing comes before any state is written, so a malformed date throws before sp
                // or the activity change and leaves them as they were.
                Date parsedDate = dateFormatYYYYMMDD.parse(date);
                sp.setSearchBtwLeftTime(date);
                parentActivity.cur = parsedDate.getTime();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parsedDate);
                // Moves the calendar to the Monday of the week containing the parsed day, as the
                // calendar's week rules define it, and passes that instant to updateCurWeek.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                long mondayTime = calendar.getTimeInMillis();
                parentActivity.updateCurWeek(mondayTime);
                // Resets the status filter to "1" and both view modes to MOOD before
                // taskDataInitSCHE is called, so the activity holds all of them when that call
                // runs.
                parentActivity.taskStatus = "1";
                parentActivity.todoWeekMode = "MOOD";
                parentActivity.todoMonthMode = "MOOD";
                parentActivity.taskDataInitSCHE();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens or completes a tapped entry. A date is parsed first to move the activity's day and
         * week, then the record is copied into the activity's edit state, then one of two activity
         * methods is called. iconResId is a view id used as a flag: -1 means a row tap.
         */
        private void handleEightGridTaskClick(TodoDataRecord item, int iconResId, String parentDate) {
            if (item == null || getActivity() == null) return;

            // The cell's date wins over the record's own date. For a repeating entry this is the
            // date of the day that was tapped.
            String targetDate = parentDate != null ? parentDate : item.getDate();
            // Without any date, navigation is skipped but the entry is still loaded and opened. A
            // parse failure is only printed and likewise goes on to open the entry.
            if (targetDate != null) {
                try {
                    Date parsedDate = dateFormatYYYYMMDD.parse(targetDate);
                    sp.setSearchBtwLeftTime(targetDate);
                    parentActivity.cur = parsedDate.getTime();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(parsedDate);
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    long mondayTime = calendar.getTimeInMillis();
                    parentActivity.updateCurWeek(mondayTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            parentActivity.todoWeekMode = "MOOD";
            parentActivity.todoMonthMode = "MOOD";
            parentActivity.modifyMode = "update";
            // The record itself is kept by reference, and its fields are also copied one by one
            // into moodDataRecordALLa.
            parentActivity.scheduleDataRecordAlla = item;
            parentActivity.moodDataRecordALLa.setId(item.getId());
            parentActivity.moodDataRecordALLa.setAddnewtime(item.getAddnewtime());
            parentActivity.moodDataRecordALLa.setImgInfoModels(item.getImgInfoModels());
            parentActivity.moodDataRecordALLa.setModifytime(item.getModifytime());
            parentActivity.moodDataRecordALLa.setMonthandweek(item.getMonthandweek());
            parentActivity.moodDataRecordALLa.setMonthandyear(item.getMonthandweek());
            parentActivity.moodDataRecordALLa.setMooddescribe(item.getMooddescribe());
            parentActivity.moodDataRecordALLa.setMoodffheight(item.getMoodffheight());
            parentActivity.moodDataRecordALLa.setMoodid(item.getMoodid());
            parentActivity.moodDataRecordALLa.setMoodimg(item.getMoodimg());
            parentActivity.moodDataRecordALLa.setMoodnowtime(item.getMoodnowtime());
            parentActivity.moodDataRecordALLa.setMoodreserve1(item.getMoodreserve1());
            parentActivity.moodDataRecordALLa.setMoodreserve2(item.getMoodreserve2());
            parentActivity.moodDataRecordALLa.setMoodreserve3(item.getMoodreserve3());
            parentActivity.moodDataRecordALLa.setMoodreserve4(item.getMoodreserve4());
            parentActivity.moodDataRecordALLa.setMoodreserve5(item.getMoodreserve5());
            // The date stored for editing is targetDate, not item.getDate(), so it matches the day
            // that was navigated to.
            parentActivity.moodDataRecordALLa.setDate(targetDate);
            parentActivity.moodDataRecordALLa.setRepeatContent(item.getRepeatContent());
            parentActivity.moodDataRecordALLa.setTaskStatus(item.getTaskStatus());
            parentActivity.moodDataRecordALLa.setTaskMode(item.getTaskMode());
            parentActivity.moodDataRecordALLa.setCurrentRepeatPosition(item.getCurrentRepeatPosition());
            parentActivity.moodDataRecordALLa.setAddTaskTime(item.getAddTaskTime());
            parentActivity.moodDataRecordALLa.setRepeatDate(item.getRepeatDate());
            parentActivity.moodDataRecordALLa.setRe1(item.getRe1());
            parentActivity.moodDataRecordALLa.setRe2(item.getRe2());
            parentActivity.moodDataRecordALLa.setRe3(item.getRe3());
            parentActivity.moodDataRecordALLa.setRe4(item.getRe4());
            parentActivity.moodDataRecordALLa.setRe5(item.getRe5());
            parentActivity.moodDataRecordALLa.setSubTag(item.getSubTag());
            // Only a subTag exactly equal to "sub" sets the sub group; anything else clears it to
            // null.
            parentActivity.subGroup = "sub".equals(item.getSubTag()) ? "sub" : null;

            // A tap on the icon marks the entry done without opening it; any other tap loads the
            // editor.
            if (iconResId != -1) {
                parentActivity.completeTaskDirect();
            } else {
                parentActivity.taskTagDataInit();
            }
        }

        /**
         * Fills one day cell. Holders are reused, so every view's visibility, children and
         * listeners are set again on each bind.
         */
        @Override
        public void onBindViewHolder(@NonNull ScheduleFragmentWeekly.EightGridAdapter.ViewHolder holder, int position) {
            // Removing old rows first keeps a recycled holder from showing another day's tasks.
            holder.taskListContainer.removeAllViews();

            // Only the first seven positions show a day. Any later cell, for example the eighth of
            // an eight-cell grid, is blanked.
            if (position >= 7) {
                holder.dateHeader.setVisibility(View.GONE);
                holder.taskTitle.setVisibility(View.GONE);
                holder.taskListContainer.setVisibility(View.GONE);
                return;
            }

            // A week with fewer than seven entries leaves the remaining cells blank instead of
            // reading past the list.
            if (position >= dataList.size()) {
                holder.dateHeader.setVisibility(View.GONE);
                holder.taskTitle.setVisibility(View.GONE);
                holder.taskListContainer.setVisibility(View.GONE);
                return;
            }

            holder.dateHeader.setVisibility(View.VISIBLE);
            holder.taskListContainer.setVisibility(View.VISIBLE);

            holder.taskListContainer.setClickable(true);
            holder.taskListContainer.setFocusable(true);

            ScheduleMonthDataModel data = dataList.get(position);
            String date = data.getDate();
            List<TodoDataRecord> taskList = data.getList();

            if (date != null) {
                try {
                    ParsePosition parsePosition = new ParsePosition(0);
                    // This overload returns null instead of throwing on a bad string.
                    // setTime(null) then throws, and the catch shows the raw date text.
                    Date parsedDate = dateFormatYYYYMMDD.parse(date, parsePosition);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(parsedDate);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    holder.tvDateDay.setText(String.valueOf(day));

                    String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives
                    // indexes 0 to 6: Sunday selects 周日 and Saturday 周六.
                    int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    holder.tvDateWeek.setText(weekDays[weekDay]);
                } catch (Exception e) {
                    holder.tvDateDay.setText(date);
                    holder.tvDateWeek.setText("");
                }
            }

            // Each record becomes either the cell's title or a task row. If several records carry
            // the title marker, the last one's text is shown.
            if (taskList != null && !taskList.isEmpty()) {
                String title = null;
                for (TodoDataRecord item : taskList) {
                    // A record whose modify time carries the "TODOTITLE" prefix holds the day's title
                    if (item.getModifytime() != null && item.getModifytime().contains("TODOTITLE")) {
                        title = item.getModifytime().substring(9);
                        holder.taskTitle.setVisibility(View.VISIBLE);
                        holder.taskTitle.setText(title);
                    } else {
                        View taskItemView = createTaskItemView(item, date);
                        holder.taskListContainer.addView(taskItemView);
                    }
                }

                // The title is hidden when no record carried the marker, clearing any title left
                // from a recycled bind.
                if (title == null) {
                    holder.taskTitle.setVisibility(View.GONE);
                }
            } else {
                holder.taskTitle.setVisibility(View.GONE);
            }

            // Tapping the date header adds a task for this cell's day, subject to the same
            // debounce.
            holder.dateHeader.setOnClickListener(v -> handleAddTaskClick(date));

            // A tap on the empty part of the list (outside any task row) adds a task for that day
            holder.taskListContainer.setOnTouchListener(new View.OnTouchListener() {
                // Carries the result of the ACTION_DOWN hit test over to the matching ACTION_UP;
                // each bind installs a fresh listener, so nothing carries over between binds.
                private boolean shouldHandleClick = false;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();

                        boolean clickedOnChild = false;
                        // Event coordinates are relative to the container, as are the children's
                        // bounds, so a point inside a row's left/top/right/bottom counts as a hit.
                        // A row's left margin lies outside its bounds and counts as empty space.
                        for (int i = 0; i < holder.taskListContainer.getChildCount(); i++) {
                            View child = holder.taskListContainer.getChildAt(i);
                            if (x >= child.getLeft() && x <= child.getRight() &&
                                    y >= child.getTop() && y <= child.getBottom()) {
                                clickedOnChild = true;
                                break;
                            }
                        }

                        shouldHandleClick = !clickedOnChild;
                        // Returning false on down lets the container handle the touch normally.
                        return false;
                    }

                    // Only an up that follows a down on empty space adds a task. It then consumes
                    // the event by returning true.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (shouldHandleClick) {
                            EightGridAdapter.dispatchAddTaskClick(EightGridAdapter.this, date);
                            shouldHandleClick = false;
                            return true;
                        }
                        // Resetting on any other up keeps a stale flag from firing on a later
                        // gesture.
                        shouldHandleClick = false;
                    }

                    return false;
                }
            });

            // Clickable and focusable are set again after the listener, just as they were before
            // it.
            holder.taskListContainer.setClickable(true);
            holder.taskListContainer.setFocusable(true);
        }

    }

}
