/*
 * Shows the to-do records of one week as a single-column list, swapping between that list and an
 * empty-state view. The year and week come from the fragment arguments, and the week uses
 * ISO-style numbering. Records are queried through MoodDao on a worker thread, then copied into
 * the shared list on the main thread, where uiHandler refreshes the adapter and the visibility of
 * the two views. EventBus notices and refreshData trigger a new query. Tapping a row copies that
 * record and its status into fields of the host MainActivity, then calls the activity either to
 * complete the task or to edit it. The adapter reads the fragment's list directly, so that list is
 * only changed on the main thread.
 */
package com.dalbelia.moodbar.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.ScheduleNoticeEvent;
import com.dalbelia.moodbar.model.TodoWeekDataRecord;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodoWeekFragment extends Fragment {
    
    private RecyclerView rv_img;
    private TodoWeekAdapter adapter;
    private MainActivity parentActivity;
    private TextView tv_img_msg;
    private SharedPreferencesUtil sp;
    private MoodDao moodDao;
    /**
     * Backing list shared by the adapter and the loaders; it is cleared and refilled in place on
     * the main thread, and the adapter reads it for both item count and binding.
     */
    private List<TodoWeekDataRecord> todoWeekDataRecordLists = new ArrayList<>();
    /**
     * Read from the arguments in onCreate; both stay 0 when the fragment was created without
     * arguments.
     */
    private int year, week;
    /**
     * Inflated once and kept for the fragment's lifetime; onCreateView reuses it when not null, so
     * the adapter and click listener are built only once.
     */
    private View viewContent;
    /**
     * Set true once a query result has been applied; lets loadUI skip the database when the view
     * is recreated, and MoodNoticeEvent clears it to force a fresh query.
     */
    private boolean dataLoaded = false;

    // 在主线程刷新列表和空状态显示
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Every message refreshes, whatever its what value: it notifies the adapter, then
            // shows either the list or the empty state.
            Log.i("TodoWeekFragment", "UI Handler\u6536\u5230\u6d88\u606f\uff0c\u66f4\u65b0\u754c\u9762");
            // adapter is null until onCreateView has run, so a message that arrives earlier only
            // updates visibility if the view exists.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                Log.i("TodoWeekFragment", "Adapter\u5df2\u901a\u77e5\u6570\u636e\u53d8\u5316\uff0c\u5217\u8868\u5927\u5c0f: " + todoWeekDataRecordLists.size());
            }
            
            if (viewContent != null) {
                RelativeLayout capViewRl = viewContent.findViewById(R.id.cap_view_rl);
                LinearLayout contentLl = viewContent.findViewById(R.id.content_ll);
                // An empty list shows cap_view_rl as the placeholder and hides content_ll; a
                // non-empty list does the reverse.
                if (todoWeekDataRecordLists.isEmpty()) {
                    contentLl.setVisibility(View.GONE);
                    capViewRl.setVisibility(View.VISIBLE);
                    Log.i("TodoWeekFragment", "\u663e\u793a\u7a7a\u72b6\u6001\uff0c\u9690\u85cf\u5185\u5bb9\u533a\u57df");
                } else {
                    contentLl.setVisibility(View.VISIBLE);
                    capViewRl.setVisibility(View.GONE);
                    Log.i("TodoWeekFragment", "\u663e\u793a\u5185\u5bb9\u533a\u57df\uff0c\u9690\u85cf\u7a7a\u72b6\u6001");
                }
            }
        }
    };

    /**
     * 计算指定年份和周数的起止时间（周一 00:00 到周日 23:59:59.999）
     */
    private long[] getWeekRange(int year, int week) {
        // A Monday start and a minimum of 4 days in the first week give ISO 8601 week numbers
        // whatever the locale defaults are. The fields are only resolved when getTimeInMillis
        // runs, so all of them are set first.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(4);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.WEEK_OF_YEAR, week);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTimeInMillis();
        // Adding 6 days moves from Monday to Sunday and rolls into the next month or year when
        // needed; the time is set afterwards so the end covers all of Sunday.
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        // Both bounds are inclusive and in the device time zone; without a DST change the span is
        // 7 days minus 1 ms, that is 604,799,999 ms.
        long endTime = calendar.getTimeInMillis();
        return new long[] { startTime, endTime };
    }

    /**
     * 已加载过数据时只刷新界面，否则重新加载
     */
    private void loadUI() {
        // Once data is in the list, a recreated view only needs the refresh message; otherwise a
        // query runs first.
        if (dataLoaded) {
            Log.i("TodoWeekFragment", "\u6570\u636e\u5df2\u52a0\u8f7d\uff0c\u76f4\u63a5\u5237\u65b0UI");
            uiHandler.sendEmptyMessage(0);
        } else {
            loadUINOTICE();
        }
    }
    
    /**
     * 在后台线程查询本周的记录，再回到主线程更新列表
     */
    private void loadUINOTICE() {
        // Each call starts a new thread so the DAO queries don't block the main thread; when calls
        // overlap, each posts its own result and the last one applied is what is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long[] timeRange = getWeekRange(year, week);
                    Log.i("TodoWeekFragment", "\u67e5\u8be2\u65f6\u95f4\u8303\u56f4: " + timeRange[0] + " - " + timeRange[1]);
                    Log.i("TodoWeekFragment", "\u67e5\u8be2\u5e74\u4efd: " + year + ", \u5468\u6570: " + week);
                    
                    List<TodoWeekDataRecord> allData = moodDao.findAllTodoWeekDataRecord();
                    Log.i("TodoWeekFragment", "\u6570\u636e\u5e93\u4e2d\u603b\u8bb0\u5f55\u6570: " + (allData != null ? allData.size() : 0));
                    
                    // Queries by the start and end millis from getWeekRange; a null result is
                    // handled the same as an empty one below.
                    List<TodoWeekDataRecord> data = moodDao.findTodoWeekDataRecordByRange(timeRange[0], timeRange[1]);
                    Log.i("TodoWeekFragment", "\u67e5\u8be2\u5230\u7684\u8bb0\u5f55\u6570: " + (data != null ? data.size() : 0));
                    if (data != null && !data.isEmpty()) {
                        Log.i("TodoWeekFragment", "\u7b2c\u4e00\u6761\u8bb0\u5f55: " + data.get(0).toString());
                    }
                    
                    // The result is applied inside a posted Runnable, so the list change and the
                    // dataLoaded flag happen on the main thread where the adapter reads the list;
                    // the message sent afterwards then redraws.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first replaces the old week's rows; when data is null the
                            // list stays empty, which shows the empty state.
                            todoWeekDataRecordLists.clear();
                            if (data != null) {
                                todoWeekDataRecordLists.addAll(data);
                            }
                            dataLoaded = true;
                            uiHandler.sendEmptyMessage(0);
                        }
                    });
                    
                } catch (Exception e) {
                    // A failing query is only logged; the list and dataLoaded keep their previous
                    // values, so the screen shows what it showed before.
                    Log.e("TodoWeekFragment", "\u52a0\u8f7d\u6570\u636e\u65f6\u51fa\u9519", e);
                }
            }
        }).start();
    }
    
    /**
     * Stores year and week in the arguments bundle, which onCreate reads back; arguments are kept
     * when the system recreates the fragment.
     */
    public static TodoWeekFragment newInstance(int year, int week) {
        TodoWeekFragment fragment = new TodoWeekFragment();
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("week", week);
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Summarizes list size, year and week as one string for diagnostics.
     */
    public String getDataStatus() {
        return "\u5217\u8868\u5927\u5c0f: " + todoWeekDataRecordLists.size() + ", \u5e74\u4efd: " + year + ", \u5468\u6570: " + week;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers only once and stays registered until onDestroy, so notices arrive even while
        // the fragment has no view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        
        if (getArguments() != null) {
            year = getArguments().getInt("year");
            week = getArguments().getInt("week");
        }
        
        sp = SharedPreferencesUtil.getInstance(getContext());
        // Assumes the host is MainActivity; any other host throws ClassCastException here.
        parentActivity = (MainActivity) getActivity();
        moodDao = AppDataBase.getInstance(getContext()).getMoodDao();
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view, adapter and listener are built only on the first call; later calls return the
        // same view with its state kept.
        if (viewContent == null) {
            viewContent = inflater.inflate(R.layout.todo_fragment, container, false);
            tv_img_msg = viewContent.findViewById(R.id.mood_img_msg_shop);
            rv_img = viewContent.findViewById(R.id.mood_rv_img_shop);
            // A span count of 1 lays the grid out as a single vertical column.
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
            rv_img.setLayoutManager(manager);
            adapter = new TodoWeekAdapter();
            rv_img.setAdapter(adapter);
            // With no item animator, notifyDataSetChanged redraws the rows without change
            // animations.
            rv_img.setItemAnimator(null);
            RelativeLayout capViewRl = viewContent.findViewById(R.id.cap_view_rl);
            LinearLayout contentLl = viewContent.findViewById(R.id.content_ll);
            // Starts in the empty state until the first refresh message decides otherwise.
            contentLl.setVisibility(View.GONE);
            capViewRl.setVisibility(View.VISIBLE);
            adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View viewContent, int position) {
                    Log.i("TodoWeek", "onItemClick position=" + position);
                    // Sets the MainActivity fields first and only then calls one of its methods,
                    // so those fields are already filled in when that method runs.
                    if (!todoWeekDataRecordLists.isEmpty()) {
                        parentActivity.todoWeekMode = "TODO";
                        parentActivity.todoWeekDataRecordAlla = todoWeekDataRecordLists.get(position);
                        parentActivity.modifyMode = "update";
                        Log.i("onItemClick11", todoWeekDataRecordLists.get(position).toString());
                        // A null task status leaves the activity's previous taskStatus unchanged,
                        // whereas subGroup is always reset: "sub" only when subTag equals "sub",
                        // null otherwise.
                        if (todoWeekDataRecordLists.get(position).getTaskStatus() != null) {
                            parentActivity.taskStatus = todoWeekDataRecordLists.get(position).getTaskStatus();
                        }
                        if (todoWeekDataRecordLists.get(position).getSubTag() != null) {
                            if (todoWeekDataRecordLists.get(position).getSubTag().equals("sub")) {
                                parentActivity.subGroup = "sub";
                            } else {
                                parentActivity.subGroup = null;
                            }
                        } else {
                            parentActivity.subGroup = null;
                        }
                        // 点击状态图标直接完成任务，其余位置打开编辑
                        if (viewContent != null && viewContent.getId() == R.id.mood_title) {
                            parentActivity.completeTaskDirect();
                        } else {
                            parentActivity.taskTagDataInit();
                        }
                    }
                }
            });
        }

        // Runs on every view creation: the first time it queries, and later times it only
        // refreshes.
        loadUI();

        return viewContent;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (uiHandler != null) {
            // Passing null drops every pending message and posted runnable, including a query
            // result that has not been applied yet.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoodNoticeEvent(MoodNoticeEvent event) {
        // Both message types force a fresh query. dataLoaded is cleared first, so a view recreated
        // before the query finishes also queries instead of showing old rows.
        String type = event.getExchangeEventMsg();
        Log.i("TodoWeekFragment", "\u6536\u5230MoodNoticeEvent: " + type);
        if (type.equals("addnewWeekTask") || type.equals("todoWeekTask")) {
            Log.i("TodoWeekFragment", "\u6536\u5230\u5468\u4efb\u52a1\u6dfb\u52a0\u5b8c\u6210\u901a\u77e5\uff0c\u5237\u65b0\u754c\u9762");
            dataLoaded = false;
            loadUINOTICE();
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTodoNoticeEvent(ScheduleNoticeEvent event) {
        String type = event.getExchangeEventMsg();
        if (type.equals("todoWeekTask")) {
            Log.i("TodoWeekFragment", "\u6536\u5230ScheduleNoticeEvent\u5237\u65b0\u901a\u77e5");
            loadUINOTICE();
        }
    }
    
    /**
     * Public hook to query the current week again and redraw.
     */
    public void refreshData() {
        Log.i("TodoWeekFragment", "\u624b\u52a8\u5237\u65b0\u6570\u636e");
        loadUINOTICE();
    }
    
    /**
     * Inner, non-static class, so it reads the fragment's list and rv_img directly.
     */
    public class TodoWeekAdapter extends RecyclerView.Adapter<TodoWeekAdapter.ViewHolder> {
        private BackgroundActivity.OnItemClickListener onItemClickListener;

        private TodoWeekAdapter() {}

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * myView and itemView both hold the row root; tv_name is the status ImageView
             * (mood_title) and iv_img the TextView holding the description (mood_img).
             */
            View myView;
            ImageView tv_name;
            TextView iv_img;
            RelativeLayout mood_title_rl;
            View itemView;
            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                myView = itemView;
                mood_title_rl = itemView.findViewById(R.id.mood_title_rl);
                tv_name = itemView.findViewById(R.id.mood_title);
                iv_img = itemView.findViewById(R.id.mood_img);
            }
        }

        @Override
        public int getItemCount() {
            return todoWeekDataRecordLists.size();
        }

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.month_item_todo, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            // Listeners are set again on every bind because holders are recycled. Each listener
            // passes a different view, so onItemClick can tell which part of the row was tapped.
            holder.mood_title_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(rv_img, holder.myView, position);
                    }
                }
            });
            holder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(rv_img, holder.tv_name, position);
                    }
                }
            });
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(rv_img, holder.iv_img, position);
                    }
                }
            });

            TodoWeekDataRecord ds = todoWeekDataRecordLists.get(position);
            Log.i("todoWeekDs---", ds.toString());

            // A record without a status is drawn as status "1".
            String taskStatus = ds.getTaskStatus();
            if (taskStatus == null) {
                taskStatus = "1"; // 默认为未完成
            }

            // Each case sets text, icon, alpha, color and paint flags, because a recycled holder
            // keeps whatever its previous bind left on it.
            switch (taskStatus) {
                case "1"://未完成
                    holder.iv_img.setText(ds.getMooddescribe());
                    holder.tv_name.setBackgroundResource(R.drawable.task_incomplete);
                    // Clearing the strike-through flag removes one left by a status "3" bind on the
                    // same recycled holder.
                    holder.iv_img.setPaintFlags(holder.iv_img.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tv_name.setAlpha((float) 1);
                    holder.iv_img.setTextColor(holder.itemView.getResources().getColor(R.color.main_bottom_bg));
                    break;
                
                case "0"://进行中
                    holder.iv_img.setText(ds.getMooddescribe());
                    holder.tv_name.setBackgroundResource(R.drawable.task_inprogress);
                    holder.tv_name.setAlpha((float) 1);
                    holder.iv_img.setTextColor(holder.itemView.getResources().getColor(R.color.main_bottom_bg));
                    holder.iv_img.setPaintFlags(holder.iv_img.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    break;
                case "2"://已完成
                    holder.iv_img.setText(ds.getMooddescribe());

                    holder.tv_name.setBackgroundResource(R.drawable.task_complete);
                    // Finished, cancelled and forwarded tasks dim the icon to 30% opacity and grey
                    // the text, while open tasks stay at full opacity.
                    holder.tv_name.setAlpha((float) 0.3);
                    holder.iv_img.setTextColor(holder.itemView.getResources().getColor(R.color.gray75));
                    holder.iv_img.setPaintFlags(holder.iv_img.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    break;
                case "3"://已取消，文字加删除线
                    holder.iv_img.setText(ds.getMooddescribe());

                    holder.tv_name.setBackgroundResource(R.drawable.task_cancel);
                    holder.tv_name.setAlpha((float) 0.3);
                    holder.iv_img.setTextColor(holder.itemView.getResources().getColor(R.color.gray75));

                    // Strike-through is added to the existing flags for cancelled tasks.
                    holder.iv_img.setPaintFlags(holder.iv_img.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    break;
                case "4"://已转移
                    holder.iv_img.setText(ds.getMooddescribe());

                    holder.tv_name.setBackgroundResource(R.drawable.forward);
                    holder.tv_name.setAlpha((float) 0.3);
                    holder.iv_img.setTextColor(holder.itemView.getResources().getColor(R.color.gray75));

                    holder.iv_img.setPaintFlags(holder.iv_img.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    break;

            }
        }
    }
}
