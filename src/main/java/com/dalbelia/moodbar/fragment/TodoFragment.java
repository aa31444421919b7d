/*
 * Lists one month's to-do records in a single-column RecyclerView and passes taps on a row back to
 * the hosting MainActivity. onCreate fixes the month as a year-dash-two-digit-month string, taken
 * from the fragment arguments or else from the stored selected date. loadUI and loadUINOTICE turn
 * that string into a millisecond range, query MoodDao on a new thread and post to a main-thread
 * Handler. A sticky EventBus subscriber reruns the query when other screens report task changes,
 * and handlerI then sorts by id, refreshes the adapter and switches between the list and the
 * empty-state layout. The record list is shared by both handlers and the adapter.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.TodoMonthDataRecord;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodoFragment extends Fragment {
    private static final String ARG_PARAM1 = "year";
    private static final String ARG_PARAM2 = "month";
    /**
     * Created once in onCreateView; handlerI calls notifyDataSetChanged on it, so it is used only
     * after the view exists.
     */
    imgAdapter adapter;
    /**
     * Theme style index, read again from preferences at the start of every load.
     */
    int ps = 0;
    MoodDao moodDao;
    MainActivity parentActivity;
    public String taskMode = "task";
    private TextView tv_img_msg;
    private RecyclerView rv_img;
    /**
     * Root view, inflated once and kept, so later onCreateView calls return the same tree and
     * handlerI can find its layouts.
     */
    private View viewContent;
    /**
     * Each query replaces this reference with the DAO's result instead of refilling it, so the
     * adapter always reads whatever list the latest load assigned.
     */
    List<TodoMonthDataRecord> todoMonthDataRecordLists = new ArrayList<>();
    protected SharedPreferencesUtil sp;
    /**
     * Month key parsed by getMonthRange; it is split on "-", with the year in the first part and
     * the month in the second.
     */
    String viewMonth;
    /**
     * Text of the last MoodNoticeEvent received; getMoodNoticeImg matches it to decide whether to
     * reload.
     */
    String selectImg = "addnewMonthTask";

    // 获取月份的起止时间戳
    private long[] getMonthRange(String yearMonth) {
        // Builds an inclusive range that covers the whole month in local time: start is the first
        // day at midnight, and end is one millisecond before the first instant of the next month.
        // For month "12", MONTH is set to 11, and adding one month rolls the calendar over to
        // January of the next year.
        try {
            String[] parts = yearMonth.split("-");
            int year = Integer.parseInt(parts[0]);
            int month = Integer.parseInt(parts[1]);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // Calendar months count from zero, so "03" maps to 2.
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long start = calendar.getTimeInMillis();
            calendar.add(Calendar.MONTH, 1);
            long end = calendar.getTimeInMillis() - 1;
            return new long[]{start, end};
        } catch (Exception e) {
            // Any parse failure, such as a missing dash, non-numeric parts or a null key, gives a
            // one-millisecond range at the current time instead of throwing.
            long now = System.currentTimeMillis();
            return new long[]{now, now};
        }
    }

    /**
     * The year and month are stored as arguments so they survive when the framework recreates the
     * fragment; onCreate reads them back.
     */
    public static TodoFragment newInstance(String year, String month) {
        TodoFragment fragment = new TodoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, year);
        args.putString(ARG_PARAM2, month);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = SharedPreferencesUtil.getInstance(getContext());
        // The cast requires the host to be MainActivity, because the click handling later writes
        // fields on it.
        parentActivity = (MainActivity) getActivity();
        moodDao = AppDataBase.getInstance((getActivity())).getMoodDao();
        // 优先使用Bundle传递的年月
        if (getArguments() != null) {
            String year = getArguments().getString(ARG_PARAM1);
            String month = getArguments().getString(ARG_PARAM2);
            if (year != null && month != null) {
                // Pads a one-digit month, so year plus "3" becomes year-"03".
                if(month.length() == 1)
                    month = "0"+month;
                viewMonth = year + "-" + month;
            }
        }
        // Falls back to the stored selected date when there are no arguments or either value is
        // null.
        if (viewMonth == null) {
            viewMonth = sp.getSelectDate();
        }
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first load starts in onCreate; its result is handled on the main thread after
        // onCreateView has built the views.
        loadUI();
    }

    /**
     * Queries the current month on a new thread and posts to handlerI only if at least one record
     * came back (the view starts on the empty state).
     */
    public void loadUI() {
        ps = sp.getThemeStyle();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long[] range = getMonthRange(viewMonth);
                // The DAO query runs on the worker thread, and handlerI makes its result the shared list.
                List<TodoMonthDataRecord> result = moodDao.findTodoMonthDataRecordByRange(range[0], range[1]);
                Message message = Message.obtain();
                message.obj = result;
                Bundle bundle = new Bundle();
                message.setData(bundle);
                if(!result.isEmpty()) {
                   handlerI.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Same query as loadUI; event-driven reloads use this one. An empty result is posted too, so
     * the empty state shows once the last record is gone.
     */
    public void loadUINOTICE() {
        ps = sp.getThemeStyle();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long[] range = getMonthRange(viewMonth);
                List<TodoMonthDataRecord> result = moodDao.findTodoMonthDataRecordByRange(range[0], range[1]);
                Message message = Message.obtain();
                message.obj = result;
                Bundle bundle = new Bundle();
                message.setData(bundle);
                handlerI.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching the fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets the host window's alpha, from 0.0 (transparent) to 1.0 (opaque), and adds the
     * dim-behind flag; for example, 0.5 makes it half transparent. The flag stays set after it is
     * added.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = parentActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        parentActivity.getWindow().setAttributes(lp);
        parentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Because the subscription is sticky, the most recent posted MoodNoticeEvent is delivered as
     * soon as onCreate registers, and it is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void getMoodNoticeImg(MoodNoticeEvent msgEvent) {
        selectImg = msgEvent.getExchangeEventMsg();
        Log.i("initDatase1111", selectImg);
        // Any message containing "update", or equal to "addnewMonthTask", reloads the month
        // already being shown.
        if (selectImg.contains("update") | selectImg.equals("addnewMonthTask") | selectImg.equals("updateMonthTask") | selectImg.equals("TODOupdateMonthTask")) {
            loadUINOTICE();
        }
        if (selectImg.contains("todoMonthTask")) {
            viewMonth = sp.getSelectDate();
            loadUINOTICE();
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handlerI = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            todoMonthDataRecordLists = (List<TodoMonthDataRecord>) msg.obj;
            Collections.sort(todoMonthDataRecordLists, new Comparator<TodoMonthDataRecord>() {
                @Override
                public int compare(TodoMonthDataRecord o1, TodoMonthDataRecord o2) {
                    // Orders by ascending id: for ids 7 and 3 the result is 4, so 3 comes first.
                    int flag = o1.getId() - o2.getId();
                    return flag;
                }
            });
            adapter.notifyDataSetChanged();
            RelativeLayout relativeLayout = (RelativeLayout) viewContent.findViewById(R.id.cap_view_rl);
            LinearLayout linearLayout = (LinearLayout) viewContent.findViewById(R.id.content_ll);
            // A non-empty list shows content_ll and hides the cap_view_rl placeholder; an empty
            // one does the reverse.
            if(!todoMonthDataRecordLists.isEmpty()){
                linearLayout.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
            }else{
                linearLayout.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Collections.sort(todoMonthDataRecordLists, new Comparator<TodoMonthDataRecord>() {
                @Override
                public int compare(TodoMonthDataRecord o1, TodoMonthDataRecord o2) {
                    int flag = o1.getId() - o2.getId();
                    return flag;
                }
            });
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("show debug", "TodoFragment onCreateView");
        // Inflation and wiring happen only the first time; later calls return the cached view
        // without making a new adapter or listener.
        if (viewContent == null) {
            viewContent = inflater.inflate(R.layout.todo_fragment, container, false);
            tv_img_msg = (TextView) viewContent.findViewById(R.id.mood_img_msg_shop);
            rv_img = (RecyclerView) viewContent.findViewById(R.id.mood_rv_img_shop);
            // A span count of 1 gives a single column.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            rv_img.setLayoutManager(layoutManager);
            adapter = new imgAdapter();
            rv_img.setAdapter(adapter);
            RelativeLayout relativeLayout = (RelativeLayout) viewContent.findViewById(R.id.cap_view_rl);
            LinearLayout linearLayout = (LinearLayout) viewContent.findViewById(R.id.content_ll);
            // The initial visibility depends on whatever the list holds at this moment.
            if(!todoMonthDataRecordLists.isEmpty()){
                linearLayout.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
            }else{
                linearLayout.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
            }
            // Hands the tapped record and mode flags to MainActivity through its public fields,
            // then either completes the task at once or opens the tag data flow.
            adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    Log.i("onItemClick", String.valueOf(position));
                    if (!todoMonthDataRecordLists.isEmpty()) {
                        parentActivity.todoMonthMode = "TODO";
                        parentActivity.todoMonthDataRecordAlla = todoMonthDataRecordLists.get(position);
                        parentActivity.modifyMode = "update";
                        Log.i("onItemClick11", String.valueOf(todoMonthDataRecordLists.get(position).toString()));

                        // taskStatus is overwritten only when the record has one, so a null status
                        // keeps the activity's previous value.
                        if (todoMonthDataRecordLists.get(position).getTaskStatus() != null) {
                            parentActivity.taskStatus = todoMonthDataRecordLists.get(position).getTaskStatus();
                        }
                        // subGroup becomes "sub" only when subTag equals "sub"; a missing or
                        // different tag clears it to null.
                        if (todoMonthDataRecordLists.get(position).getSubTag() != null) {
                            if (todoMonthDataRecordLists.get(position).getSubTag().equals("sub")) {
                                parentActivity.subGroup = "sub";
                            } else {
                                parentActivity.subGroup = null;
                            }
                        } else {
                            parentActivity.subGroup = null;
                        }
                        // Only the status icon (mood_title) passes itself as the view. Taps on the
                        // row or on the text pass other views and go to taskTagDataInit.
                        if (view != null && view.getId() == R.id.mood_title) {
                            parentActivity.completeTaskDirect();
                        } else {
                            parentActivity.taskTagDataInit();
                        }
                    }
                }
            });
        }
        return viewContent;
    }

    /**
     * Reads the fragment's shared list directly and keeps no copy, so getItemCount and
     * onBindViewHolder follow each reassignment.
     */
    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder> {

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        private BackgroundActivity.OnItemClickListener onItemClickListener;

        @Override
        public int getItemCount() {
            // A null list shows zero rows instead of throwing.
            if (todoMonthDataRecordLists == null) {
                return 0;
            }
            return todoMonthDataRecordLists.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.month_item_todo, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Listeners are set again on every bind, and each captures the position at bind time.
            holder.mood_title_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row passes the item root view myView, so the click handler takes the
                    // taskTagDataInit branch.
                    onItemClickListener.onItemClick(rv_img, holder.myView, position);
                }
            });
            holder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(rv_img, holder.tv_name, position);
                }
            });
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(rv_img, holder.iv_img, position);
                }
            });
            // The status string picks the icon drawable, icon alpha, text color and
            // strike-through: "0" in progress, "1" incomplete, "2" complete, "3" cancelled, "4"
            // forward. Any other value sets nothing on the row.
            if (todoMonthDataRecordLists.get(position).getTaskStatus() != null) {
                String s = todoMonthDataRecordLists.get(position).getTaskStatus();
                Log.i("todoMonthDs---", s);
                switch (s) {
                    case "0":
                        holder.iv_img.setText(todoMonthDataRecordLists.get(position).getMooddescribe());
                        holder.tv_name.setBackgroundResource(R.drawable.task_inprogress);
                        holder.tv_name.setAlpha(1f);
                        holder.iv_img.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                        // Clearing the strike-through flag removes one left on a recycled holder
                        // that last showed a cancelled task.
                        holder.iv_img.setPaintFlags(holder.iv_img.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                    case "1":
                        holder.iv_img.setText(todoMonthDataRecordLists.get(position).getMooddescribe());
                        holder.tv_name.setBackgroundResource(R.drawable.task_incomplete);
                        holder.iv_img.setPaintFlags(holder.iv_img.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.tv_name.setAlpha(1f);
                        holder.iv_img.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                        break;
                    case "2":
                        Log.i("todoMonthDs11---", s);
                        holder.iv_img.setText(todoMonthDataRecordLists.get(position).getMooddescribe());
                        holder.tv_name.setBackgroundResource(R.drawable.task_complete);
                        // Finished states (2, 3, 4) fade the icon to 0.3 and grey the text.
                        holder.tv_name.setAlpha(0.3f);
                        holder.iv_img.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                        holder.iv_img.setPaintFlags(holder.iv_img.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                    case "3":
                        holder.iv_img.setText(todoMonthDataRecordLists.get(position).getMooddescribe());
                        holder.tv_name.setBackgroundResource(R.drawable.task_cancel);
                        holder.tv_name.setAlpha(0.3f);
                        holder.iv_img.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                        // Only the cancelled state strikes through the description.
                        holder.iv_img.setPaintFlags(holder.iv_img.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                    case "4":
                        holder.iv_img.setText(todoMonthDataRecordLists.get(position).getMooddescribe());
                        holder.tv_name.setBackgroundResource(R.drawable.forward);
                        holder.tv_name.setAlpha(0.3f);
                        holder.iv_img.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                        holder.iv_img.setPaintFlags(holder.iv_img.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                }
            }
        }

        /**
         * tv_name holds the ImageView with id mood_title and is used as the status icon. iv_img
         * holds the TextView with id mood_img and shows the description.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View myView;
            ImageView tv_name;
            TextView iv_img;
            RelativeLayout mood_title_rl;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                myView = itemView;
                mood_title_rl = (RelativeLayout) itemView.findViewById(R.id.mood_title_rl);
                tv_name = (ImageView) itemView.findViewById(R.id.mood_title);
                iv_img = (TextView) itemView.findViewById(R.id.mood_img);
            }
        }
    }

    public interface OnItemClickListenerInner {
        void onItemClickInner(RecyclerView parent, View view, int position);
    }

    /**
     * toggleSoftInput flips the keyboard, showing it when hidden and hiding it when shown, so the
     * result depends on its current state. Any exception is printed and swallowed.
     */
    public void showSoftKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
