/*
 * Shows a full-screen popup anchored at the bottom that lists years in a vertical RecyclerView,
 * highlights a center year, and reports either a tapped year or a background tap to a listener.
 * The constructor inflates the popup and builds the list, so show can be called straight away.
 * show starts fading the host activity window's alpha toward 0.75, and each dismissal goes through
 * the dismiss listener, which fades it back to 1.0. Both fades run on short-lived threads that
 * post each step to a Handler and share the alpha value and a token, so the newest fade wins.
 * Scrolling near either end adds ten more years there.
 */
package com.dalbelia.moodbar.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 简化版年份选择器
 * 支持无限滚动，初始显示当前年份前后50年，滚动到边缘时继续扩展
 */
public class YearPickerSimple {

    // 上下文
    private Context context;
    /**
     * Null when the context is not an Activity; then the status bar and window alpha changes are
     * skipped.
     */
    private Activity activity;

    // 回调接口
    public interface OnYearSelectedListener {
        void onYearSelected(int year);
        void onPickerClosed();
    }

    /**
     * May stay null; every call site checks it before use.
     */
    private OnYearSelectedListener listener;

    // UI组件
    private PopupWindow popupWindow;
    private View popupView;
    private RecyclerView recyclerView;
    private YearAdapter adapter;

    // 当前年份（作为中心点）
    private int currentYear;
    // 显示的年份列表
    private List<Integer> years;

    // alpha相关
    private volatile float alpha = 1.0f;
    /**
     * Incremented by each fade start; a fade thread keeps running only while the value it captured
     * still matches, so starting a restore stops a dim in progress and vice versa.
     */
    private volatile int alphaToken;
    private Handler handler;

    /**
     * 构造方法
     */
    public YearPickerSimple(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        // 获取当前系统年份
        Calendar calendar = Calendar.getInstance();
        this.currentYear = calendar.get(Calendar.YEAR);

        initHandler();
        initPopup();
    }

    private void initHandler() {
        // Handler() binds to the Looper of the thread running the constructor, so the picker must
        // be built on a Looper thread such as the main thread, and every alpha step is applied
        // there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // msg.obj carries a boxed Float; repeated 0.01f steps drift, so the value
                        // is rounded to two places before use, e.g. 0.7999999 becomes 0.80.
                        BigDecimal bigDecimal = new BigDecimal((float) msg.obj);
                        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                        setBackgroundAlpha(bigDecimal.floatValue());
                        Log.i("YearPickerSimple", "backgroundAlpha: " + bigDecimal.floatValue());
                        break;
                }
            }
        };
    }

    private void initPopup() {
        popupView = LayoutInflater.from(context).inflate(R.layout.year_picker_simple_popup, null);

        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setElevation(10);
        // Year taps, background taps and dismissPopup all end in dismiss(), so the window alpha is
        // faded back from this one place.
        popupWindow.setOnDismissListener(() -> startAlphaRestore());

        bindViews();
        initYearList();
    }

    private void bindViews() {
        recyclerView = popupView.findViewById(R.id.rv_years);

        RelativeLayout popupBackground = popupView.findViewById(R.id.popup_background);
        RelativeLayout pickerContent = popupView.findViewById(R.id.picker_content);

        // Either view may be absent from the layout; a missing one simply gets no click handler.
        if (popupBackground != null) {
            popupBackground.setOnClickListener(v -> onBackgroundClick(v));
        }

        if (pickerContent != null) {
            pickerContent.setOnClickListener(v -> {
                // 防止点击内容区域时关闭弹窗
            });
        }
    }

    /**
     * A background tap reports onPickerClosed before closing, while a year tap reports
     * onYearSelected instead and never onPickerClosed.
     */
    private void onBackgroundClick(View view) {
        if (listener != null) {
            listener.onPickerClosed();
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // The restore runs from the dismiss listener only when the popup was showing, so a
            // second tap cannot start another fade thread.
            if (activity != null) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 初始化年份列表（以当前年为中心的无限列表）
     */
    private void initYearList() {
        // Builds 101 consecutive years from currentYear-50 to currentYear+50, so the center year
        // sits at index 50; this list object is shared with the adapter and grown in place by the
        // scroll listener.
        years = new ArrayList<>();

        // 初始生成前后50年
        for (int i = currentYear - 50; i <= currentYear + 50; i++) {
            years.add(i);
        }

        // A new adapter is made on each call, capturing currentYear as the highlighted year; a
        // year tap reports the year and then closes the popup.
        adapter = new YearAdapter(years, currentYear, new OnYearClickListener() {
            @Override
            public void onYearClick(int year) {
                if (listener != null) {
                    listener.onYearSelected(year);
                }
                dismissPopup();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // 初始定位到当前年
        int currentYearIndex = years.indexOf(currentYear);
        if (currentYearIndex >= 0) {
            recyclerView.scrollToPosition(currentYearIndex);
        }

        // 设置滚动监听，实现无限滚动
        recyclerView.clearOnScrollListeners();
        // The clear just above removes the listener from an earlier call, so after setCurrentYear
        // a single listener grows the rebuilt list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // 向前滚动（年份减小）
                if (firstVisibleItem < 5 && years.size() > 0) {
                    // Within five rows of the top (first visible index 0 to 4), the years F-1 down
                    // to F-10 are inserted at the front, where F was the first year, and the
                    // adapter is told of ten new rows at positions 0 to 9.
                    int firstYear = years.get(0);
                    // 向前添加10年
                    for (int i = 9; i >= 0; i--) {
                        years.add(0, firstYear - i - 1);
                    }
                    adapter.notifyItemRangeInserted(0, 10);
                }

                // 向后滚动（年份增大）
                if (lastVisibleItem > years.size() - 6 && years.size() > 0) {
                    // Within five rows of the bottom, e.g. in a 101-item list once index 96 or
                    // later is visible, the ten years after the last are appended and announced
                    // from the old size, keeping adapter positions in step with the shared list.
                    int lastYear = years.get(years.size() - 1);
                    int oldSize = years.size();
                    // 向后添加10年
                    for (int i = 1; i <= 10; i++) {
                        years.add(lastYear + i);
                    }
                    adapter.notifyItemRangeInserted(oldSize, 10);
                }
            }
        });
    }

    /**
     * 设置初始年份
     */
    public void setCurrentYear(int year) {
        // Rebuilds the list and adapter around the given year and scrolls to it, which also moves
        // the highlight.
        this.currentYear = year;
        initYearList();
    }

    /**
     * 设置回调监听器
     */
    public void setOnYearSelectedListener(OnYearSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 显示弹窗
     */
    public void show(View parentView) {
        // Does nothing while already showing, so repeated calls cannot start extra dim fades.
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (activity != null) {
                Window window = activity.getWindow();
                // A status bar colour only takes effect with translucent status off and system bar
                // background drawing on, so the flags are changed first.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

            try {
                popupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
            } catch (Exception e) {
                // 动画样式不存在时忽略
            }

            // The dim starts just before the popup appears; its steps reach the window as the
            // handler processes them.
            startAlphaDim();
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 隐藏弹窗
     */
    public void dismissPopup() {
        // Only a showing popup is dismissed, and the dismiss listener then starts the restore, so
        // a second call starts no second fade.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (activity != null) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    // 动画相关方法
    private void startAlphaDim() {
        // Lowers alpha by 0.01 about every 3 ms until it reaches 0.75, roughly 25 steps; alpha is
        // shared with the restore thread under a lock, and a newer fade stops this one.
        final int token = ++alphaToken;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Alpha is read outside the lock here; the token recheck inside the lock is what
                // stops a superseded thread from changing it.
                while (alpha > 0.75f && token == alphaToken) {
                    try {
                        // An interrupt is only logged; the loop goes on to the next step.
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    synchronized (YearPickerSimple.this) {
                        if (token != alphaToken) return;
                        alpha -= 0.01f;
                        msg.obj = alpha;
                    }
                    Log.i("YearPickerSimple", "alphaSet: " + alpha);
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Raises alpha by 0.01 about every 3 ms until it reaches 1.0, starting from wherever the dim
     * left it (about 25 steps from 0.75); taking a new token stops any dim still running.
     */
    private void startAlphaRestore() {
        final int token = ++alphaToken;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (alpha < 1.0f && token == alphaToken) {
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    synchronized (YearPickerSimple.this) {
                        if (token != alphaToken) return;
                        alpha += 0.01f;
                        msg.obj = alpha;
                    }
                    Log.i("YearPickerSimple", "alphaRestore: " + alpha);
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Changes the opacity of the whole activity window and adds FLAG_DIM_BEHIND on each call; with
     * no Activity nothing changes.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    // 年份点击接口
    public interface OnYearClickListener {
        /**
         * Lets the static adapter report taps back to the picker without holding a reference to
         * it.
         */
        void onYearClick(int year);
    }

    // RecyclerView适配器
    public static class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearViewHolder> {

        /**
         * The same list object the picker grows while scrolling, so the picker's insert
         * notifications keep positions in step.
         */
        private List<Integer> years;
        private OnYearClickListener clickListener;
        /**
         * Only this year gets the highlighted style, and it stays fixed for the life of the
         * adapter.
         */
        private int selectedYear;

        public YearAdapter(List<Integer> years, int selectedYear, OnYearClickListener listener) {
            this.years = years;
            this.selectedYear = selectedYear;
            this.clickListener = listener;
        }

        @Override
        public YearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_year, parent, false);
            return new YearViewHolder(view);
        }

        @Override
        public void onBindViewHolder(YearViewHolder holder, int position) {
            // Both branches set size and colour, so a recycled holder never keeps another row's
            // highlight; sizes are in sp, 20 for the selected year and 18 otherwise.
            int year = years.get(position);
            holder.tvYear.setText(String.valueOf(year));

            // 设置选中样式
            if (year == selectedYear) {
                holder.tvYear.setTextSize(20);
                holder.tvYear.setTextColor(Color.parseColor("#FF6B6B"));
            } else {
                holder.tvYear.setTextSize(18);
                holder.tvYear.setTextColor(Color.BLACK);
            }

            // Replaced on each bind and capturing this row's year, so a recycled view reports the
            // year it currently shows.
            holder.itemView.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onYearClick(year);
                }
            });
        }

        @Override
        public int getItemCount() {
            return years.size();
        }

        public static class YearViewHolder extends RecyclerView.ViewHolder {

            TextView tvYear;

            public YearViewHolder(View itemView) {
                super(itemView);
                tvYear = itemView.findViewById(R.id.tv_year);
            }
        }
    }
}
