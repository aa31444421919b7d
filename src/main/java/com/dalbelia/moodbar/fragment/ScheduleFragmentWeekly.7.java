package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.LayoutInflater;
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
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScheduleFragmentWeekly extends Fragment {
    /**
     * Host activity whose public fields (cur, the mode strings, the edited record) the click
     * handlers write before calling its reload methods, so it must be set before any row is
     * clicked.
     */
    MainActivity parentActivity;

    /**
     * Parses the yyyy-MM-dd strings held by date rows, using the default locale. The result is
     * midnight of that day in the default time zone.
     */
    SimpleDateFormat dateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Receives the selected day through setSearchBtwLeftTime whenever a date or task row is
     * clicked.
     */
    protected SharedPreferencesUtil sp;

    
    /**
     * Callback shape taking the RecyclerView, the clicked row view and the adapter position.
     */
    public interface OnItemClickListenerInner {
        void onItemClickInner(RecyclerView parent, View view, int position);
    }

    /**
     * Keeps no list of its own. Every count, type and bind call reads getWeekDisplayRecords again,
     * so positions stay consistent only while that list is unchanged between calls.
     */
    public class imgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Set through setOnItemClickListener. While it is null, date clicks do nothing at all.
         */
        private BackgroundActivity.OnItemClickListener onItemClickListener;

        /**
         * Reads the string as epoch milliseconds and formats it as hour:minute in the default
         * zone. For example, "3600000" gives "01:00" in a UTC zone. A non-numeric string throws
         * NumberFormatException.
         */
        private String formatTime(String dateTime) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Long.valueOf(Long.parseLong(dateTime)));
        }

        /**
         * moodreserve2 holds "start-end" as two millisecond values. Null or "0-0" hides the time
         * view. If both ends fall in the same minute, one time is shown. In UTC, "3600000-3660000"
         * shows "01:00-01:01" and "3600000-3600000" shows "01:00". A value with no '-' throws
         * ArrayIndexOutOfBoundsException at words[1].
         */
        private void handleTimeDisplay(TaskViewHolder holder, TodoDataRecord item) {
            if (item.getMoodreserve2() == null || "0-0".equals(item.getMoodreserve2())) {
                holder.content_sd_time_TODO.setVisibility(View.GONE);
                return;
            }
            holder.content_sd_time_TODO.setVisibility(View.VISIBLE);
            String[] words = item.getMoodreserve2().split("-");
            String formattedStart = formatTime(words[0]);
            String formattedEnd = formatTime(words[1]);
            if (formattedStart.equals(formattedEnd)) {
                holder.content_sd_time_TODO.setText(formattedStart);
            } else {
                holder.content_sd_time_TODO.setText(formattedStart + "-" + formattedEnd);
            }
        }

    /**
     * Maps the five status labels to the codes "0" to "4" that setTaskView switches on. Null
     * becomes "1". Any other string is returned unchanged, so a value already in code form passes
     * through.
     */
    private String getTaskStatusValue(String moodImg) {
        if (moodImg == null) return "1";
        switch (moodImg) {
            case "完成": return "2";
            case "进行中": return "0";
            case "未完成": return "1";
            case "取消": return "3";
            case "迁移": return "4";
            default: return moodImg;
        }
    }

        /**
         * Sets the icon and shows the description in main_bottom_bg. Alpha and paint flags are
         * left as the view already had them.
         */
        private void setTaskIncompleteView(TaskViewHolder holder, TodoDataRecord item, int drawableResId) {
            holder.iv_img1.setBackgroundResource(drawableResId);
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

        private void setTaskInProgressView(TaskViewHolder holder, TodoDataRecord item, int drawableResId) {
            holder.iv_img1.setBackgroundResource(drawableResId);
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

        /**
         * Dims the icon to 30% opacity and turns the text gray75.
         */
        private void setTaskCompleteView(TaskViewHolder holder, TodoDataRecord item, int drawableResId) {
            holder.iv_img1.setBackgroundResource(drawableResId);
            holder.iv_img1.setAlpha(0.3f);
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
        }

        /**
         * Same look as the completed style plus strike-through. setFlags replaces every paint flag
         * with strike-through alone rather than adding it.
         */
        private void setTaskCancelView(TaskViewHolder holder, TodoDataRecord item, int drawableResId) {
            holder.iv_img1.setBackgroundResource(drawableResId);
            holder.iv_img1.setAlpha(0.3f);
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
            holder.innner_mood_name.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        /**
         * Same look as the completed style, only with the drawable passed in.
         */
        private void setTaskForwardView(TaskViewHolder holder, TodoDataRecord item, int drawableResId) {
            holder.iv_img1.setBackgroundResource(drawableResId);
            holder.iv_img1.setAlpha(0.3f);
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
        }

        /**
         * Chooses the task drawable for each status code. Any code outside "0" to "4" leaves the
         * holder as it was last bound.
         */
        private void setTaskView(TaskViewHolder holder, TodoDataRecord item, String status) {
            switch (status) {
                case "1":
                    setTaskIncompleteView(holder, item, R.drawable.task_incomplete);
                    break;
                case "2":
                    setTaskCompleteView(holder, item, R.drawable.task_complete);
                    break;
                case "3":
                    setTaskCancelView(holder, item, R.drawable.task_cancel);
                    break;
                case "0":
                    setTaskInProgressView(holder, item, R.drawable.task_inprogress);
                    break;
                case "4":
                    setTaskForwardView(holder, item, R.drawable.forward);
                    break;
            }
        }

        /**
         * Like setTaskView but with event drawables. Only codes "1" to "4" are handled, so any
         * other code, "0" included, changes nothing.
         */
        private void setEventView(TaskViewHolder holder, TodoDataRecord item, String status) {
            switch (status) {
                case "1":
                    setTaskIncompleteView(holder, item, R.drawable.event_incomplete);
                    break;
                case "2":
                    setTaskCompleteView(holder, item, R.drawable.event_complete);
                    break;
                case "3":
                    setTaskCancelView(holder, item, R.drawable.event_cancel);
                    break;
                case "4":
                    setTaskForwardView(holder, item, R.drawable.forward);
                    break;
            }
        }

        /**
         * Like setEventView but with appointment drawables. Only codes "1" to "4" change the row.
         */
        private void setReservationView(TaskViewHolder holder, TodoDataRecord item, String status) {
            switch (status) {
                case "1":
                    setTaskIncompleteView(holder, item, R.drawable.appointment_incomplete);
                    break;
                case "2":
                    setTaskCompleteView(holder, item, R.drawable.appointment_complete);
                    break;
                case "3":
                    setTaskCancelView(holder, item, R.drawable.appointment_cancel);
                    break;
                case "4":
                    setTaskForwardView(holder, item, R.drawable.forward);
                    break;
            }
        }

        /**
         * Notes carry no status: they always get the note icon and main_bottom_bg text.
         */
        private void setNoteView(TaskViewHolder holder, TodoDataRecord item) {
            holder.innner_mood_name.setText(item.getMooddescribe());
            holder.iv_img1.setBackgroundResource(R.drawable.note);
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return ScheduleFragmentWeekly.getWeekDisplayRecords(ScheduleFragmentWeekly.this) == null
                    ? 0 : ScheduleFragmentWeekly.getWeekDisplayRecords(ScheduleFragmentWeekly.this).size();
        }

        @Override
        public int getItemViewType(int position) {
            TodoDataRecord item = (TodoDataRecord) ScheduleFragmentWeekly.getWeekDisplayRecords(ScheduleFragmentWeekly.this).get(position);
            if (item.getMoodreserve5() != null && item.getMoodreserve5().equals("DATE_ITEM")) {
                return 0; // DateViewHolder
            } else if (item.getModifytime() != null && item.getModifytime().contains("TODOTITLE")) {
                return 1; // TaskViewHolder (Task Title)
            } else if (item.getMoodimg() != null && item.getMoodimg().contains("TODOCONTENT")) {
                return 2; // TaskViewHolder (Task Content)
            }
            return 2; // Default to TaskViewHolder content for other types
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Works out the type again for the same position, so each cast matches the holder
            // class that onCreateViewHolder built for that type.
            int itemViewType = getItemViewType(position);
            TodoDataRecord item = (TodoDataRecord) ScheduleFragmentWeekly.getWeekDisplayRecords(ScheduleFragmentWeekly.this).get(position);

            if (itemViewType == 0) { // DateViewHolder
                bindDateViewHolder((DateViewHolder) holder, position, item);
            } else if (itemViewType == 1) { // TaskViewHolder (Task Title)
                bindTaskTitleViewHolder((TaskViewHolder) holder, position, item);
            } else if (itemViewType == 2) { // TaskViewHolder (Task Content)
                bindTaskContentViewHolder((TaskViewHolder) holder, position, item);
            }
        }

        /**
         * Click listener for date items
         */
        private void onDateItemClick(DateViewHolder holder, int position, String date, View v) {
            // The listener is told first. Then the date is parsed and pushed to the preference
            // store and the activity.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(ScheduleFragmentWeekly.getMoodRvImgShop(ScheduleFragmentWeekly.this), holder.myView, position);
                try {
                    // If the string is malformed, ParseException is caught below. The preference
                    // and cur stay unchanged, but the listener has already fired.
                    Date parseDate = dateFormatYYYYMMDD.parse(date);
                    sp.setSearchBtwLeftTime(date);
                    parentActivity.cur = parseDate.getTime();

                    // Update the current week
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(parseDate);
                    // Moves to the Monday of the calendar's week. In a locale whose week starts on
                    // Sunday, a Sunday moves forward one day; where weeks start on Monday, it
                    // moves back six days.
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    parentActivity.updateCurWeek(cal.getTimeInMillis());

                    // Refresh task data
                    parentActivity.taskStatus = "1";
                    parentActivity.todoMonthMode = "MOOD";
                    parentActivity.taskDataInitSCHE();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Click listener for task items
         */
        private void onTaskItemClick(int position, TodoDataRecord item, View img) {
            // Delegates to handleTaskClick. Which view was tapped decides whether the task is
            // completed or opened.
            handleTaskClick(position, item, img);
        }

        /**
         * Second click listener for task items
         */
        private void onTaskItemClickAlt(int position, TodoDataRecord item, View img) {
            handleTaskClick(position, item, img);
        }

        /**
         * Common task click handling
         */
        private void handleTaskClick(int position, TodoDataRecord item, View img) {
            // Find the current task date
            int i = position - 1;
            // Walks backwards from the row above the clicked one to the nearest date header,
            // because each day's tasks follow its header. For example, with rows [date A, title,
            // task], clicking position 2 checks 1 and then 0, and takes A.
            String taskBelongDate = null;
        while (i >= 0) {
            TodoDataRecord queryItem = (TodoDataRecord) ScheduleFragmentWeekly.getWeekDisplayRecords(ScheduleFragmentWeekly.this).get(i);
            if (queryItem.getMoodreserve5() != null && queryItem.getMoodreserve5().equals("DATE_ITEM")) {
                taskBelongDate = queryItem.getDate();
                break;
            }
            i--;
        }

            // Used when no header lies above, for example at position 0. Then the row's own date
            // is taken.
            if (taskBelongDate == null) {
                taskBelongDate = item.getDate();
            }
            
            // Set date preference
            if (taskBelongDate != null) {
                // A parse failure leaves the preference and cur unchanged, but the task is still
                // opened below.
                try {
                    // Get the clicked date and update preference
                    Date taskDate = dateFormatYYYYMMDD.parse(taskBelongDate);
                    sp.setSearchBtwLeftTime(taskBelongDate);
                    parentActivity.cur = taskDate.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Setup and open the task
            parentActivity.todoWeekMode = "MOOD";
            // The modes are set before the task data is handed over, so the activity opens it as
            // an update.
            parentActivity.todoMonthMode = "MOOD";
            parentActivity.modifyMode = "update";

            // Load task data
            parentActivity.scheduleDataRecordAlla = item;
            // scheduleDataRecordAlla keeps the clicked object itself, while moodDataRecordALLa
            // gets its fields copied one by one. The copy's date is the resolved day from the
            // header, not the item's own date.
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
            parentActivity.moodDataRecordALLa.setDate(taskBelongDate);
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

            // Only a subTag of exactly "sub" keeps the sub group. Any other value, null included,
            // clears a group left from an earlier click.
            parentActivity.subGroup = "sub".equals(item.getSubTag())
                    ? "sub" : null;

            // Tapping the status icon completes the task directly
            if (img != null && img.getId() == R.id.iv_img1) {
                // Tapping the status icon (iv_img1) completes the task at once. Any other view, or
                // a null view, opens the task through taskTagDataInit.
                parentActivity.completeTaskDirect();
            } else {
                parentActivity.taskTagDataInit();
            }
        }

        private void bindTaskTitleViewHolder(TaskViewHolder holder, int position, TodoDataRecord item) {
            // The shared layout also holds date-header views. findViewById returns null when an id
            // is absent, hence the checks.
            View moodTitleLl = holder.itemView.findViewById(R.id.mood_title_rl);
            if (moodTitleLl != null) moodTitleLl.setVisibility(View.GONE);
            View viewLine = holder.itemView.findViewById(R.id.view_line);
            if (viewLine != null) viewLine.setVisibility(View.GONE);

            holder.task_todo_title_rl.setVisibility(View.VISIBLE);
            holder.content_TODO.setVisibility(View.GONE);
            holder.content_sd_time_TODO.setVisibility(View.GONE);

            if (item.getModifytime() != null && item.getModifytime().contains("TODOTITLE")) {
                String title = item.getModifytime().substring("TODOTITLE".length());
                holder.task_todo_title.setText(title);
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every type inflates the same layout. Type 0 binds date views and every other type
            // binds task views, and the bind methods hide the parts a row does not use.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_week_item_flat, parent, false);
            if (viewType == 0) {
                return new DateViewHolder(view);
            } else {
                return new TaskViewHolder(view);
            }
        }

        /**
         * Looks up the task views once per inflated row. A field stays null if the layout lacks
         * its id.
         */
        public class TaskViewHolder extends RecyclerView.ViewHolder {

            TextView sub_mar_TODO;
            TextView content_sd_time_TODO;
            TextView task_todo_title;
            ImageView iv_img1;
            ImageView task_repeat_img_rp;
            TextView innner_mood_name;

            View myView;
            RelativeLayout task_todo_title_rl;
            RelativeLayout content_TODO;

            public TaskViewHolder(View view) {
                super(view);
                myView = view;
                innner_mood_name = (TextView) view.findViewById(R.id.innner_mood_name);
                task_repeat_img_rp = (ImageView) view.findViewById(R.id.task_repeat_img_rp);

                task_todo_title_rl = view.findViewById(R.id.task_todo_title_rl);
                task_todo_title = view.findViewById(R.id.task_todo_title);
                sub_mar_TODO = view.findViewById(R.id.sub_mar_TODO);
                content_TODO = view.findViewById(R.id.content_TODO);
                content_sd_time_TODO = view.findViewById(R.id.content_sd_time_TODO);
                iv_img1 = view.findViewById(R.id.iv_img1);
            }

        }

        /**
         * Looks up the date-header views once per inflated row. myView is passed to the listener
         * on a date click.
         */
        public class DateViewHolder extends RecyclerView.ViewHolder {

            TextView tv_name;
            TextView iv_img;
            RelativeLayout theme_rl;//主题背景。
            LinearLayout mood_title_rl;
            View view_line;

            View myView;

            public DateViewHolder(View view) {
                super(view);
                myView = view;
                tv_name = (TextView) view.findViewById(R.id.mood_title);
                iv_img = (TextView) view.findViewById(R.id.mood_img);
                theme_rl = view.findViewById(R.id.mood_rl1);

                view_line = view.findViewById(R.id.view_line);
                mood_title_rl = view.findViewById(R.id.mood_title_rl);

            }
        }

        /**
         * Replaces any earlier listener. Passing null turns date clicks off.
         */
        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }



}
