/*
 * Supplies the rows of a home-screen widget list: each row shows one to-do record as a rendered
 * text bitmap plus an icon chosen by the record's mode and status. The constructor picks a
 * typeface from an Intent extra. Each onDataSetChanged call replaces the record list by reparsing
 * a JSON string from SharedPreferencesUtil. getCount and getViewAt then read that list, so a
 * refresh must run before rows are requested. Text bitmaps come from
 * MyLargeRemoteViewsFactory.buildUpdate, with the colour and the boolean flag set by the status.
 */
package com.dalbelia.moodbar.test;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class MyLargeRemoteViewsFactoryTHREE implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Used for the package name, resources and colour lookups in getViewAt.
     */
    private final Context mContext;
    /**
     * Passed to every buildUpdate call; onDestroy clears it.
     */
    Typeface typeface;
    /**
     * Holds the parsed records; onDataSetChanged replaces this instance rather than refilling it.
     */
    List<TodoDataRecord> mListLarge2W = new ArrayList<>();
    /**
     * Filled on the first refresh with the seven dates of the current week, as yyyy-MM-dd strings,
     * Monday first.
     */
    List<String> dateWeek;

    SharedPreferencesUtil sharedPrefs;

    /**
     * Sets only the context, leaving sharedPrefs and typeface null.
     */
    public MyLargeRemoteViewsFactoryTHREE(Context context) {
        mContext = context;
    }

    //构造函数，从Intent中读取字体序号
    public MyLargeRemoteViewsFactoryTHREE(Context context, Intent intent) {
        sharedPrefs = SharedPreferencesUtil.getInstance(context);

        mContext = context;
        Log.i("CCCSSS111", String.valueOf(intent.getStringExtra("num_key")));
        // Appending "" turns a missing extra into the text "null", which is why the next check
        // compares against that string.
        String num_key = intent.getStringExtra("num_key") + "";
        // Uses non-short-circuit |, so both tests run; either one selects typeface 0.
        if (num_key.equals("null") | num_key.isEmpty()) {
            this.typeface = ProjectApplication.typefaces.get(0);
        } else {
            // For example, an extra of "2" selects typefaces.get(2); non-numeric text makes
            // parseInt throw NumberFormatException.
            this.typeface = ProjectApplication.typefaces.get(Integer.parseInt(num_key));
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // Built only once per factory instance, so later refreshes keep the week of the first
        // refresh.
        if (dateWeek == null) {
            dateWeek = new ArrayList<>();

            // java.time needs API 26, so on older devices the list stays empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LocalDate today = LocalDate.now();
                // Steps back to this week's Monday: on a Thursday (value 4) it subtracts 4 - 1 = 3
                // days; on a Monday it subtracts 0.
                LocalDate firstDayOfMonth = today.minusDays(today.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue()); //本周的星期一
                DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                for (int b = 0; b < 7; b++) {
                    String text = firstDayOfMonth.format(dtf);
                    dateWeek.add(text);

                    firstDayOfMonth = firstDayOfMonth.plusDays(1);
                }
            }
        }
        mListLarge2W.clear();
        // Clearing the old list first empties it for any holder of that reference; the parse then
        // assigns a fresh list.
        mListLarge2W = JSON.parseArray(sharedPrefs.getMListLarge2()).toJavaList(TodoDataRecord.class);//将字符串解析出来再转换为对应的类
    }

    @Override
    public void onDestroy() {
        // The null check also covers a second onDestroy call, after the first has nulled the list.
        if (mListLarge2W != null) {
            mListLarge2W.clear();
            mListLarge2W = null;
        }
        dateWeek = null;
        typeface = null;
    }

    @Override
    public int getCount() {
        // Caps the widget at three rows: 2 records give 2, while 3 or 10 records both give 3.
        if (mListLarge2W.size() < 4) {
            return mListLarge2W.size();
        } else {
            return 3;
        }
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Returns null for a position outside the current list instead of throwing.
        if (position < 0 || position >= mListLarge2W.size()) {
            return null;
        }
        final TodoDataRecord todo = mListLarge2W.get(position);

        // 实例化RemoteViews
        RemoteViews views = new RemoteViews(mContext.getPackageName(),
                R.layout.list_large_itlem);

        //系列化后的taskStatus
        String status = "";
        // Maps the five known status labels to codes "0" through "4". Any other label passes
        // through unchanged, and a null status leaves "", which matches no case below.
        if (todo.getTaskStatus() != null) {
            switch (todo.getTaskStatus()) {
                case "进行中":
                    status = "0";
                    break;
                case "未完成":
                    status = "1";
                    break;
                case "完成":
                    status = "2";
                    break;
                case "取消":
                    status = "3";
                    break;
                case "迁移":
                    status = "4";
                    break;
                default:
                    status = todo.getTaskStatus();
            }
        }

        // A null mode, or a mode other than the four below, leaves the row without a bitmap or
        // icon.
        if (todo.getTaskMode() != null) {
            switch (todo.getTaskMode()) {
                // Reservation and event rows have no case "0", so an in-progress record of either
                // mode gets no image set. The same holds for any unmapped status in all three
                // status switches.
                case "reservation":
                    // 为item内部的组件设置展示的数据
                    // 为item中的Image、Text设置数据
                    switch (status) {
                        case "1":
                            views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todo.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.appointment_incomplete);
                            break;
                        case "2":
                            views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todo.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.appointment_complete_gray);
                            break;
                        case "3":
                            // Cancelled rows are the only ones that pass true to buildUpdate;
                            // every other status passes false.
                            views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todo.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.appointment_cancel_gray);
                            break;
                        case "4":
                            views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todo.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
                case "event":
                    switch (status) {
                        case "1":
                            views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todo.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.event_incomplete);
                            break;
                        case "2":
                            views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todo.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.event_complete_gray);
                            break;
                        case "3":
                            views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todo.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.event_cancel_gray);
                            break;
                        case "4":
                            views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todo.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
                case "task":
                    switch (status) {
                        case "0":
                            // Open states (in progress, incomplete) use main_bottom_bg, while
                            // completed, cancelled and forwarded states use gray75_b.
                            views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todo.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.task_inprogress);
                            break;
                        case "1":
                            views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todo.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.task_incomplete);
                            break;
                        case "2":
                            views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todo.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.task_complete_gray);
                            break;
                        case "3":
                            views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todo.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.task_cancel_gray);
                            break;
                        case "4":
                            views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todo.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
                case "note":
                    // Note rows ignore status and always get the same colour and icon.
                    views.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todo.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
                    views.setImageViewResource(R.id.imageItem, R.drawable.note);
                    break;
            }
        }

        // 设置对应条目的fillInIntent
        Intent fillInIntent = new Intent();
        // The widget host merges this fill-in intent into the list's pending-intent template, so
        // the action set here reaches the click handler.
        fillInIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        views.setOnClickFillInIntent(R.id.item, fillInIntent);
        // Setting it on both the text image and the row container lets a tap on either part fire
        // the same intent.
        views.setOnClickFillInIntent(R.id.list_itlem_ll, fillInIntent);
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row inflates the same list_large_itlem layout.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; hasStableIds reports false because a reparsed list
        // can put a different record at the same position.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
