package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.model.TodoDataRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment that owns the shared state (zeroTime and the yyyy-MM-dd formatter) read by its inner,
 * non-static adapter classes through the outer instance.
 */
public class ScheduleFragmentWeekly extends Fragment {

    // 需高亮日期的零点时间（毫秒）
    long zeroTime;

    /**
     * Callback for taps inside imgAdapterinner rows; it receives a RecyclerView, the tapped child
     * view (icon or content block) and the adapter position captured when the row was bound.
     */
    public interface OnItemClickListenerInner {
        void onItemClickInner(RecyclerView recyclerView, View view, int position);
    }

    /**
     * 八个格子的适配器
     */
    public class EightGridAdapter extends RecyclerView.Adapter<EightGridAdapter.ViewHolder> {
        /**
         * Inflates each grid cell from eight_grid_item using the fragment's activity, so the
         * fragment must be attached when the RecyclerView creates holders.
         */
        @NonNull
        @Override
        public EightGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view itself; the parent is
            // passed only so the layout params from the XML are kept.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.eight_grid_item, parent, false);
            return new EightGridAdapter.ViewHolder(v);
        }

        /**
         * Binding does nothing, so each cell shows its inflated layout as is and the holder's view
         * references are never filled from data here.
         */
        @Override
        public void onBindViewHolder(@NonNull EightGridAdapter.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Always exactly eight cells, no matter what data exists; DashedGridItemDecoration
            // uses this count to decide which rows count as last.
            return 8;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout dateHeader;
            TextView tvDateDay, tvDateWeek, taskTitle;
            LinearLayout taskListContainer;

            /**
             * Looks up the header, day, weekday, title and task-container views once per holder so
             * binding does not repeat findViewById.
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                dateHeader = itemView.findViewById(R.id.date_header);
                tvDateDay = itemView.findViewById(R.id.tv_date_day);
                tvDateWeek = itemView.findViewById(R.id.tv_date_week);
                taskTitle = itemView.findViewById(R.id.tv_task_title);
                taskListContainer = itemView.findViewById(R.id.task_list_container);
            }
        }
    }



    // 日期格式：yyyy-MM-dd
    SimpleDateFormat dateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");



    /**
     * Draws dashed lines between grid cells on the canvas under the children instead of reserving
     * gaps, so the cells stay flush against each other.
     */
    public static class DashedGridItemDecoration extends RecyclerView.ItemDecoration {
        private Paint paint = new Paint();
        private float dashWidth; // 虚线宽度
        private float dashGap;   // 虚线间隙
        private int strokeWidth; // 线条宽度

        /**
         * Sets up one shared Paint per decoration; dash length, gap and stroke are given in dp and
         * turned into pixels with the screen density.
         */
        public DashedGridItemDecoration(Context context) {
            // 设置画笔属性
            paint.setColor(context.getResources().getColor(R.color.lineGray));
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);

            // 定义虚线参数（按密度缩放）
            dashWidth = 8 * context.getResources().getDisplayMetrics().density;
            dashGap = 4 * context.getResources().getDisplayMetrics().density;
            // The stroke width is truncated to whole pixels, so at density 2.0 the paint uses a
            // 16px dash, 8px gap and 2px stroke, while at density 1.5 the stroke drops to 1px.
            strokeWidth = (int) (1 * context.getResources().getDisplayMetrics().density);

            paint.setStrokeWidth(strokeWidth);
            // The interval array alternates on and off lengths, and phase 0 starts every line with
            // a full dash.
            float[] dashPath = new float[]{dashWidth, dashGap};
            paint.setPathEffect(new DashPathEffect(dashPath, 0));
        }

        /**
         * Zero offsets mean the lines are painted over the shared cell edges, not in separate
         * gutters.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 不设置边距
            outRect.set(0, 0, 0, 0);
        }

        /**
         * onDraw runs before the children draw, so the lines sit beneath the cell content.
         */
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The cast requires a GridLayoutManager; the null check only covers a RecyclerView
            // with no layout manager yet.
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            if (layoutManager == null) {
                return;
            }

            int column = layoutManager.getSpanCount();
            // Only the children currently laid out are visited, so lines are drawn for visible
            // cells, while row math below still uses the adapter's full item count.
            int itemCount = parent.getChildCount();

            for (int i = 0; i < itemCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Children being removed or animated report NO_POSITION and are skipped, since
                // their row and column cannot be worked out.
                int position = parent.getChildAdapterPosition(child);

                if (position == RecyclerView.NO_POSITION) {
                    continue;
                }

                // Margins are added back so the lines follow the outer edge of each cell's layout
                // box.
                int left = child.getLeft() - params.leftMargin;
                int top = child.getTop() - params.topMargin;
                int right = child.getRight() + params.rightMargin;
                int bottom = child.getBottom() + params.bottomMargin;

// 绘制水平虚线（除最后一行）
                if (position / column < (int) Math.ceil((double) parent.getAdapter().getItemCount() / column) - 1) {
                    // Horizontal line under every cell not in the last row: with 8 items and a
                    // span count of 4 there are ceil(8/4)=2 rows, so positions 0–3 (row 0) get a
                    // bottom line and 4–7 do not.
                    c.drawLine(left, bottom, right, bottom, paint);
                }
// 绘制垂直虚线（除最后一列）
                if ((position % column) < (column - 1)) {
                    // Vertical line on the right of every cell not in the last column: with a span
                    // count of 4, position 5 has column 1 and gets one, while positions 3 and 7
                    // (column 3) do not.
                    c.drawLine(right, top, right, bottom, paint);
                }

            }
        }
    }

    public class imgAdapterinner extends RecyclerView.Adapter<imgAdapterinner.ViewHolder> {
        /**
         * Stays null until setOnItemClickListener is called; click handlers read it when tapped,
         * so setting it after binding still takes effect.
         */
        private OnItemClickListenerInner onItemClickListenerInner;

        // 毫秒时间戳转为 HH:mm
        private String formatTime(String millis) {
            // Expects a decimal millisecond string; Long.parseLong throws NumberFormatException on
            // anything else, and the result uses the default locale and time zone.
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Long.parseLong(millis));
        }

        // 任务状态文字转为状态码
        private String getTaskStatusValue(String status) {
            // Turns one of five status words into a code "0" to "4", which the set*View switches
            // compare against; text that matches none is returned unchanged and then matches no
            // case there, and the status must not be null because a switch on a null String throws
            // NullPointerException.
            switch (status) {
                case "取消":
                    return "3";
                case "完成":
                    return "2";
                case "迁移":
                    return "4";
                case "未完成":
                    return "1";
                case "进行中":
                    return "0";
                default:
                    return status;
            }
        }

        // 设置重复图标
        private void handleRepeatIcon(ViewHolder holder, TodoDataRecord data) {
            // The repeat marker may appear anywhere in re2; a null re2 hides the icon as well.
            if (data.getRe2() != null && data.getRe2().contains("重复")) {
                holder.task_repeat_img_rp.setVisibility(View.VISIBLE);
            } else {
                holder.task_repeat_img_rp.setVisibility(View.GONE);
            }
        }

        // 设置任务标题
        private void handleTaskTitle(ViewHolder holder, TodoDataRecord data) {
            if (data.getModifytime() != null && data.getModifytime().contains("TODOTITLE")) {
                holder.task_todo_title_rl.setVisibility(View.VISIBLE);
                // 去掉前缀 "TODOTITLE"
                holder.task_todo_title.setText(data.getModifytime().substring(9));
            } else {
                holder.task_todo_title_rl.setVisibility(View.GONE);
            }
        }

        // 设置时间段，起止相同时只显示一个时间
        private void handleTimeDisplay(ViewHolder holder, TodoDataRecord data) {
            // moodreserve2 holds "start-end" in milliseconds; null or the exact string "0-0" means
            // no time, and the time view is hidden.
            if (data.getMoodreserve2() != null && !"0-0".equals(data.getMoodreserve2())) {
                holder.content_sd_time_TODO.setVisibility(View.VISIBLE);
                // Needs at least two parts after splitting on "-"; with only one part, times[1]
                // throws ArrayIndexOutOfBoundsException.
                String[] times = data.getMoodreserve2().split("-");
                String startTime = formatTime(times[0]);
                String endTime = formatTime(times[1]);
                // Compares the formatted text, not the raw values, so a start and end within the
                // same minute both give "09:30" and show once, while different minutes show
                // "09:30-10:00".
                if (startTime.equals(endTime)) {
                    holder.content_sd_time_TODO.setText(startTime);
                } else {
                    holder.content_sd_time_TODO.setText(startTime + "-" + endTime);
                }
            } else {
                holder.content_sd_time_TODO.setVisibility(View.GONE);
            }
        }

        private void handleTodoContent(ViewHolder holder, TodoDataRecord data, int position) {
            holder.content_TODO.setVisibility(View.VISIBLE);
            holder.task_todo_title_rl.setVisibility(View.GONE);

            // 设置子任务标签
            if ("sub".equals(data.getSubTag())) {
                holder.sub_mar_TODO.setVisibility(View.VISIBLE);
            } else {
                holder.sub_mar_TODO.setVisibility(View.GONE);
            }

            // 设置任务状态和图标
            final String taskStatus = getTaskStatusValue(data.getTaskStatus());

            // Picks the icon set by mode; a mode matching no case leaves icon, text and colour as
            // they were from an earlier bind of this holder.
            switch (data.getTaskMode()) {
                case "reservation":
                    setReservationView(holder, data, taskStatus);
                    break;
                case "note":
                    setNoteView(holder, data);
                    break;
                case "task":
                    setTaskView(holder, data, taskStatus);
                    break;
                case "event":
                    setEventView(holder, data, taskStatus);
                    break;
            }

            // 设置点击事件
            holder.iv_img.setOnClickListener(v -> {
                // The field is copied at click time, so the newest listener is used and a null one
                // makes the tap do nothing.
                OnItemClickListenerInner listener = onItemClickListenerInner;
                if (listener != null) {
                    // The position is the one captured at bind time; if items move without a
                    // rebind it can point at a different record.
                    listener.onItemClickInner(getMoodRvImgShop(ScheduleFragmentWeekly.this), holder.iv_img, position);
                }
            });
            holder.content_TODO.setOnClickListener(v -> {
                OnItemClickListenerInner listener = onItemClickListenerInner;
                if (listener != null) {
                    listener.onItemClickInner(getMoodRvImgShop(ScheduleFragmentWeekly.this), holder.content_TODO, position);
                }
            });
        }

        /**
         * Events handle codes "1" to "4" only; code "0" (in progress) matches no case and changes
         * nothing.
         */
        private void setEventView(ViewHolder holder, TodoDataRecord data, String status) {
            switch (status) {
                case "1":
                    setTaskIncompleteView(holder, data, R.drawable.event_incomplete);
                    break;
                case "2":
                    setTaskCompleteView(holder, data, R.drawable.event_complete);
                    break;
                case "3":
                    setTaskCancelView(holder, data, R.drawable.event_cancel);
                    break;
                case "4":
                    setTaskForwardView(holder, data, R.drawable.forward);
                    break;
            }
        }

        /**
         * Notes ignore the status code and always use the note icon with the normal text colour.
         */
        private void setNoteView(ViewHolder holder, TodoDataRecord data) {
            holder.innner_mood_name.setText(data.getMooddescribe());
            holder.iv_img.setBackgroundResource(R.drawable.note);
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

        /**
         * Reservations follow the same code-to-view mapping as events, with appointment icons and
         * the shared forward icon for code "4".
         */
        private void setReservationView(ViewHolder holder, TodoDataRecord data, String status) {
            switch (status) {
                case "1":
                    setTaskIncompleteView(holder, data, R.drawable.appointment_incomplete);
                    break;
                case "2":
                    setTaskCompleteView(holder, data, R.drawable.appointment_complete);
                    break;
                case "3":
                    setTaskCancelView(holder, data, R.drawable.appointment_cancel);
                    break;
                case "4":
                    setTaskForwardView(holder, data, R.drawable.forward);
                    break;
            }
        }

        // 已取消：图标半透明，文字灰色并加删除线
        private void setTaskCancelView(ViewHolder holder, TodoDataRecord data, int iconRes) {
            // Cancelled items get the same dimmed icon and grey text as completed ones, plus a
            // strike-through on the text paint.
            holder.innner_mood_name.setText(data.getMooddescribe());
            holder.iv_img.setBackgroundResource(iconRes);
            // Alpha 0.3 is how completed, cancelled and forwarded items are dimmed; the
            // in-progress and incomplete views do not set alpha.
            holder.iv_img.setAlpha(0.3f);
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
            holder.innner_mood_name.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        /**
         * Completed view: dimmed icon and grey text, with no strike-through.
         */
        private void setTaskCompleteView(ViewHolder holder, TodoDataRecord data, int iconRes) {
            holder.innner_mood_name.setText(data.getMooddescribe());
            holder.iv_img.setBackgroundResource(iconRes);
            holder.iv_img.setAlpha(0.3f);
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
        }

        /**
         * Forwarded items always use the single forward icon passed by every mode, with dimmed
         * icon and grey text.
         */
        private void setTaskForwardView(ViewHolder holder, TodoDataRecord data, int iconRes) {
            holder.iv_img.setBackgroundResource(iconRes);
            holder.iv_img.setAlpha(0.3f);
            holder.innner_mood_name.setText(data.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.gray75));
        }

        private void setTaskInProgressView(ViewHolder holder, TodoDataRecord data, int iconRes) {
            holder.iv_img.setBackgroundResource(iconRes);
            holder.innner_mood_name.setText(data.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

        private void setTaskIncompleteView(ViewHolder holder, TodoDataRecord data, int iconRes) {
            holder.iv_img.setBackgroundResource(iconRes);
            holder.innner_mood_name.setText(data.getMooddescribe());
            holder.innner_mood_name.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
        }

        /**
         * Tasks are the only mode that handles code "0", showing the in-progress icon; the other
         * codes map as in events and reservations.
         */
        private void setTaskView(ViewHolder holder, TodoDataRecord data, String status) {
            switch (status) {
                case "0":
                    setTaskInProgressView(holder, data, R.drawable.task_inprogress);
                    break;
                case "1":
                    setTaskIncompleteView(holder, data, R.drawable.task_incomplete);
                    break;
                case "2":
                    setTaskCompleteView(holder, data, R.drawable.task_complete);
                    break;
                case "3":
                    setTaskCancelView(holder, data, R.drawable.task_cancel);
                    break;
                case "4":
                    setTaskForwardView(holder, data, R.drawable.forward);
                    break;
            }
        }

        /**
         * Asks getIconList for the size on every call, so the count always follows the current
         * list without a separate copy.
         */
        @Override
        public int getItemCount() {
            return getIconList(ScheduleFragmentWeekly.this).size();
        }

        /**
         * Replaces any earlier listener; passing null turns the row taps off.
         */
        public void setOnItemClickListener(OnItemClickListenerInner onItemClickListenerInner) {
            this.onItemClickListenerInner = onItemClickListenerInner;
        }

        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TodoDataRecord data = (TodoDataRecord) getIconList(ScheduleFragmentWeekly.this).get(position);
            handleTaskTitle(holder, data);
            handleRepeatIcon(holder, data);
            if (data.getMoodimg() != null && data.getMoodimg().contains("TODOCONTENT")) {
                handleTodoContent(holder, data, position);
            }
            handleTimeDisplay(holder, data);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row inflates schedule_item_month, which must contain every id the ViewHolder
            // looks up.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_item_month, parent, false);
            return new ViewHolder(v);
        }

        /**
         * Holds the row's views, found once; the bind methods above show, hide and restyle these
         * directly.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View myView;
            TextView tv_name;
            ImageView iv_img;
            TextView innner_mood_name;
            ImageView task_repeat_img_rp;
            RelativeLayout task_todo_title_rl;
            TextView task_todo_title;
            TextView sub_mar_TODO;
            RelativeLayout content_TODO;
            TextView content_sd_time_TODO;

            public ViewHolder(View myView) {
                super(myView);
                this.myView = myView;
                tv_name = myView.findViewById(R.id.tv_name1);
                iv_img = myView.findViewById(R.id.iv_img1);
                innner_mood_name = myView.findViewById(R.id.innner_mood_name);
                task_repeat_img_rp = myView.findViewById(R.id.task_repeat_img_rp);
                task_todo_title_rl = myView.findViewById(R.id.task_todo_title_rl);
                task_todo_title = myView.findViewById(R.id.task_todo_title);
                sub_mar_TODO = myView.findViewById(R.id.sub_mar_TODO);
                content_TODO = myView.findViewById(R.id.content_TODO);
                content_sd_time_TODO = myView.findViewById(R.id.content_sd_time_TODO);
            }
        }
    }

    // 适配器
    public class imgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Listener typed from BackgroundActivity; it is a field only and is not read by the
         * methods shown here.
         */
        private BackgroundActivity.OnItemClickListener onItemClickListener;


        /**
         * Binds a task row in the shared layout by hiding the date header parts and showing the
         * content block, then filling sub-tag, repeat icon, status icon and time.
         */
        private void bindTaskContentViewHolder(TaskViewHolder holder, int position, TodoDataRecord data) {
            // 隐藏日期项容器
            View moodTitleContainer = holder.itemView.findViewById(R.id.mood_title_rl);
            // The null checks let the same code run on layouts that lack the date header or the
            // divider line.
            if (moodTitleContainer != null) {
                moodTitleContainer.setVisibility(View.GONE);
            }
            View viewLine = holder.itemView.findViewById(R.id.view_line);
            if (viewLine != null) {
                viewLine.setVisibility(View.GONE);
            }
            // 隐藏任务标题
            holder.task_todo_title_rl.setVisibility(View.GONE);
            
            holder.content_TODO.setVisibility(View.VISIBLE);
            
            // 设置子任务标签
            if ("sub".equals(data.getSubTag())) {
                holder.sub_mar_TODO.setVisibility(View.VISIBLE);
            } else {
                holder.sub_mar_TODO.setVisibility(View.GONE);
            }
            
            // 设置重复图标
            if (data.getRe2() != null && data.getRe2().contains("重复")) {
                holder.task_repeat_img_rp.setVisibility(View.VISIBLE);
            } else {
                holder.task_repeat_img_rp.setVisibility(View.GONE);
            }
            
            // 设置任务状态和图标
            final String taskStatus = getTaskStatusValue(data.getTaskStatus());
            
            // Unlike imgAdapterinner, a null task mode is guarded here and simply leaves the icon
            // and text unset.
            if (data.getTaskMode() != null) {
                switch (data.getTaskMode()) {
                    case "task":
                        setTaskView(holder, data, taskStatus);
                        break;
                    case "event":
                        setEventView(holder, data, taskStatus);
                        break;
                    case "reservation":
                        setReservationView(holder, data, taskStatus);
                        break;
                    case "note":
                        setNoteView(holder, data);
                        break;
                }
            }

            // 设置时间
            handleTimeDisplay(holder, data);

            // 设置点击事件
            holder.iv_img1.setOnClickListener(v -> onTaskIconClick(position, data, v));
            // Both click handlers capture the position and record from this bind and pass them
            // with the tapped view.
            holder.content_TODO.setOnClickListener(v -> onTaskContentClick(position, data, v));
        }

        /**
         * Binds a date header row: shows the header, hides any task views in the same layout, sets
         * divider, day number, weekday and highlight, and sets the row's minimum height from the
         * next item.
         */
        private void bindDateViewHolder(DateViewHolder holder, int position, TodoDataRecord data) {
            // 1. 确保主容器可见
            holder.mood_title_rl.setVisibility(View.VISIBLE);

            // 2. 确保所有任务内容项都隐藏
            View titleRl = holder.itemView.findViewById(R.id.task_todo_title_rl);
            View contentTodo = holder.itemView.findViewById(R.id.content_TODO);
            View contentTime = holder.itemView.findViewById(R.id.content_sd_time_TODO);

            // Each lookup may be null on layouts without that view, so it is hidden only when
            // present.
            if (titleRl != null) titleRl.setVisibility(View.GONE);
            if (contentTodo != null) contentTodo.setVisibility(View.GONE);
            if (contentTime != null) contentTime.setVisibility(View.GONE);

            // The first row has no divider above it; every later header shows one to split days
            // apart.
            if (position == 0) {
                holder.view_line.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
            }

            String dateStr = data.getDate();
            // Requires at least ten characters, the length of yyyy-MM-dd; shorter or null dates
            // leave day, weekday and highlight as they were.
            if (dateStr != null && dateStr.length() >= 10) {
                try {
                    // parse reads the leading yyyy-MM-dd part and gives local midnight of that
                    // day, the same base as zeroTime.
                    Date date = dateFormatYYYYMMDD.parse(dateStr);
                    long itemTime = date.getTime();
                    // Highlights when the item falls in the half-open day window [zeroTime,
                    // zeroTime + 86400000), one day in ms; with zeroTime at local midnight of the
                    // wanted day, only that day's header matches.
                    if (zeroTime <= itemTime && itemTime < (zeroTime + 86400000L)) {
                        holder.tv_name.setBackgroundResource(R.drawable.date_bg);
                    } else {
                        holder.tv_name.setBackgroundResource(0);
                    }
                    // 显示日
                    int day = Integer.parseInt(dateStr.substring(8)); // 从第8位开始即为日
                    // Integer.parseInt on the text from index 8 drops the leading zero, so a date
                    // ending in "-05" shows "5"; text after the day would make it throw
                    // NumberFormatException.
                    holder.tv_name.setText(String.valueOf(day));
                    // 显示星期
                    holder.iv_img.setText(ScheduleFragmentWeekly.this.dateToWeekCa(date));
                } catch (ParseException e) {
                    // A parse failure only prints the trace; the row keeps its previous day text
                    // and background.
                    e.printStackTrace();
                }
            }

            // 下一项是任务时不留额外空间
            boolean showExtraSpace = true;
            // The next record decides the spacing: if it is not a DATE_ITEM marker (a task), the
            // header collapses; the last row and rows followed by another header keep the extra
            // height.
            if (position + 1 < getWeekDisplayRecords(ScheduleFragmentWeekly.this).size()) {
                TodoDataRecord nextItem = (TodoDataRecord) getWeekDisplayRecords(ScheduleFragmentWeekly.this).get(position + 1);
                if (nextItem.getMoodreserve5() == null || !nextItem.getMoodreserve5().equals("DATE_ITEM")) {
                    showExtraSpace = false;
                }
            }

            View moodRl1 = holder.itemView.findViewById(R.id.mood_rl1);
            if (moodRl1 != null) {
                if (!showExtraSpace) {
                    moodRl1.setMinimumHeight(0);
                } else {
                    // Empty days keep a minimum height of 150 dp, for example 300 px at density
                    // 2.0.
                    moodRl1.setMinimumHeight((int) (150 * getResources().getDisplayMetrics().density));
                }
            }

            // theme_rl is the same mood_rl1 view whose height was just set, so the whole header
            // block takes the tap, with this bind's position and date string.
            holder.theme_rl.setOnClickListener(v -> onDateThemeClick(holder, position, dateStr, v));
        }

        public class DateViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name, iv_img;
            View myView;
            RelativeLayout theme_rl;
            View view_line;
            LinearLayout mood_title_rl;

            /**
             * Finds the date header views once; theme_rl and the mood_rl1 lookup in
             * bindDateViewHolder point to the same view id.
             */
            public DateViewHolder(View myView) {
                super(myView); // 必须调用父类构造函数
                this.myView = myView;
                // 初始化日期项视图控件
                this.tv_name = myView.findViewById(R.id.mood_title);
                this.iv_img = myView.findViewById(R.id.mood_img);
                this.theme_rl = myView.findViewById(R.id.mood_rl1);
                this.view_line = myView.findViewById(R.id.view_line);
                this.mood_title_rl = myView.findViewById(R.id.mood_title_rl);
            }
        }
    }


}
