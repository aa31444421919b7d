/*
 * Supplies the rows of a large home-screen widget list: each row is a to-do record read as JSON
 * from shared preferences and drawn as a text bitmap plus a status icon. The host calls
 * onDataSetChanged to reload the list, then getCount and getViewAt for each position. getViewAt
 * passes each record to extracted, which picks a text colour and an icon from the record's mode
 * and status. The typeface chosen once in the constructor is shared by every row, and onDestroy
 * drops the list, the week dates and the typeface.
 */
package com.dalbelia.moodbar.test;

import android.annotation.SuppressLint;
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
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * 实现 {@link android.widget.RemoteViewsService.RemoteViewsFactory} 接口的类来配置 {@code RemoteViews} 对象的集合。
 * RemoteViewsFactory 接口的实现者包含了需要在集合中显示项目的 RemoteViews 对象的重要说明。
 * <p><br>
 * 在远程集合视图的支持中主要涉及的组件就是：
 * 远程视图服务(RemoteViewsService)：是一个允许远程适配器能够请求 RemoteViews 对象的服务。
 * 远程视图工厂(RemoteViewsFactory)：是在远程适配器的底层对应到 Adapter（适配器） 或 SpinnerAdapter（微调适配器） 接口的接口。
 */

public class MyLargeRemoteViewsFactorySEVEN implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Replaced wholesale on each onDataSetChanged rather than edited in place; getCount and
     * getViewAt both read it, so it must be loaded before the first row is requested.
     */
    public List<TodoDataRecord> mListLarge6W = new ArrayList<>();
    public List<RepeatDataRecord> repeatDataRecordsLarge;
    /**
     * Set only by the two-argument constructor; onDataSetChanged reads the JSON list through it.
     */
    SharedPreferencesUtil prefs;
    /**
     * Holds seven "yyyy-MM-dd" strings for the current Monday-to-Sunday week, built once on the
     * first data load.
     */
    List<String> dateWeek;
    /**
     * Used for the text bitmap of every row; picked from ProjectApplication.typefaces by the index
     * passed in the intent.
     */
    Typeface typeface;
    private final Context mContext;

    /**
     * 构造器
     *
     * @param context 上下文内容
     * @param intent  意图，通过意图拿到传递的字体序号 num_key
     */
    public MyLargeRemoteViewsFactorySEVEN(Context context, Intent intent) {
        prefs = SharedPreferencesUtil.getInstance(context);
        mContext = context;
        // getStringExtra returns null when the extra is absent, and String.valueOf turns that into
        // the text "null", which is why the check below tests for that text as well as for an
        // empty string.
        String key = String.valueOf(intent.getStringExtra("num_key"));
        Log.i("CCCSSS111", String.valueOf(intent.getStringExtra("num_key")));
        String num = key + "";
        // A missing or empty key falls back to the first typeface; any other value must parse as a
        // decimal integer that indexes into typefaces, so "2" selects the third entry, while a
        // non-numeric or out-of-range value makes parseInt or get throw.
        if (num.equals("null") | num.isEmpty()) {
            typeface = ProjectApplication.typefaces.get(0);
        } else typeface = ProjectApplication.typefaces.get(Integer.parseInt(num));

    }

    /**
     * Sets only the context and leaves prefs and typeface unset.
     */
    public MyLargeRemoteViewsFactorySEVEN(Context applicationContext) {
        mContext = applicationContext;
    }

    /**
     * 调用 RemoteViews 构造函数并返回 RemoteViews 对象，这些形成了你的集合项目。
     *
     * @param i 集合中当前项目的位置
     * @return 如果位置超出范围，则为 null；否则返回该位置对应的视图
     */
    @Override
    public RemoteViews getViewAt(final int i) {
        // 判断位置是否在数据范围内
        Log.i("getDarkMod66getViewAt", "-------" + mListLarge6W.size());

        // Bounds are checked against the whole list, not the capped count from getCount, so with
        // five records positions 3 and 4 would still build rows if they were requested.
        if (i < 0 || i >= mListLarge6W.size()) return null;
        // 通过位置找到对应的 Data 实例
        TodoDataRecord data = mListLarge6W.get(i);
        // 实例化一个远程widget布局
        RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.list_large_itlem);
        // Fills in the text bitmap and the icon before the click intents are attached; a record
        // whose mode or status matches no case leaves both views as the layout defines them.
        extracted(data, views);
        // A fill-in intent only takes effect when merged with a pending intent template set on the
        // collection view; attaching it to both the text image and the row container makes a tap
        // on either one carry the same update action.
        Intent fillInIntent = new Intent();
        fillInIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        views.setOnClickFillInIntent(R.id.item, fillInIntent);
        views.setOnClickFillInIntent(R.id.list_itlem_ll, fillInIntent);


        return views;

    }

    /**
     * Turns the record's status into a code, then uses its mode and that code to choose the text
     * colour, the fourth buildUpdate argument and the icon. Both steps are plain switches, so a
     * null mode, or a mode other than task, note, event or reservation, sets nothing.
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    private void extracted(TodoDataRecord data, RemoteViews views) {
        String taskStatus = "";
        // The five known status labels become the codes "0" to "4"; any other non-null status is
        // kept as it is, so a record that already stores "2" takes the same branch as the label
        // that maps to "2". A null status leaves the empty string, which matches no inner case.
        if ((data.getTaskStatus() != null)) {
            switch (data.getTaskStatus()) {
                case "进行中":
                    taskStatus = "0";
                    break;
                case "未完成":
                    taskStatus = "1";
                    break;
                case "完成":
                    taskStatus = "2";
                    break;
                case "取消":
                    taskStatus = "3";
                    break;
                case "迁移":
                    taskStatus = "4";
                    break;
                default:
                    taskStatus = data.getTaskStatus();
                    break;

            }
        }
        if ((data.getTaskMode() != null)) {
            switch (data.getTaskMode()) {
                case "task":
                    // For tasks, codes 0 and 1 use the main_bottom_bg colour and codes 2 to 4 use
                    // gray75_b; the fourth buildUpdate argument is true only for code 3.
                    switch (taskStatus) {
                        case "0":
                            views.setImageViewBitmap(R.id.item,
                                    MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext
                                            , mContext.getResources().getColor(R.color.main_bottom_bg),
                                            false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.task_inprogress);
                            break;
                        case "1":
                            views.setImageViewBitmap(R.id.item,
                                    MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(),
                                            mContext, mContext.getResources().getColor(R.color.main_bottom_bg),
                                            false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.task_incomplete);
                            break;
                        case "2":
                            views.setImageViewBitmap(R.id.item,
                                    MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext,
                                            mContext.getResources().getColor(R.color.gray75_b),
                                            false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.task_complete_gray);
                            break;
                        case "3":
                            views.setImageViewBitmap(R.id.item,
                                    MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext,
                                            mContext.getResources().getColor(R.color.gray75_b),
                                            true, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.task_cancel_gray);
                            break;
                        case "4":
                            views.setImageViewBitmap(R.id.item,
                                    MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext,
                                            mContext.getResources().getColor(R.color.gray75_b),
                                            false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
                // Notes ignore the status and always get the main_bottom_bg colour and the note
                // icon.
                case "note":
                    views.setImageViewBitmap(R.id.item,
                            MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext,
                                    mContext.getResources().getColor(R.color.main_bottom_bg),
                                    false, typeface));
                    views.setImageViewResource(R.id.imageItem, R.drawable.note);
                    break;

                case "event":
                    // Unlike tasks, events have no case for code "0", so for that code neither the
                    // text bitmap nor the icon is set.
                    switch (taskStatus) {

                        case "1":
                            views.setImageViewBitmap(R.id.item,
                                    MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext
                                            , mContext.getResources().getColor(R.color.main_bottom_bg),
                                            false,typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.event_incomplete);
                            break;
                        case "2":
                            views.setImageViewBitmap(R.id.item,
                                    MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext,
                                            mContext.getResources().getColor(R.color.gray75_b),
                                            false,typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.event_complete_gray);
                            break;
                        case "3":
                            views.setImageViewBitmap(R.id.item,
                                    MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext,
                                            mContext.getResources().getColor(R.color.gray75_b),
                                            true,typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.event_cancel_gray);
                            break;
                        case "4":
                            views.setImageViewBitmap(R.id.item,
                                    MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext,
                                            mContext.getResources().getColor(R.color.gray75_b),
                                            false,typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;

                    }
                    break;
                case "reservation":
                    // Follows the same colour and flag pattern as events, with appointment icons;
                    // code "4" shares the forward_gray icon with tasks and events.
                    switch (taskStatus) {
                        case "1":
                            views.setImageViewBitmap(R.id.item,
                                    MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext
                                            , mContext.getResources().getColor(R.color.main_bottom_bg),
                                            false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.appointment_incomplete);
                            break;
                        case "2":
                            views.setImageViewBitmap(R.id.item,
                                    MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext,
                                            mContext.getResources().getColor(R.color.gray75_b),
                                            false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.appointment_complete_gray);
                            break;
                        case "3":
                            views.setImageViewBitmap(R.id.item,
                                    MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext,
                                            mContext.getResources().getColor(R.color.gray75_b),
                                            true, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.appointment_cancel_gray);
                            break;
                        case "4":
                            views.setImageViewBitmap(R.id.item,
                                    MyLargeRemoteViewsFactory.buildUpdate(data.getMooddescribe(), mContext,
                                            mContext.getResources().getColor(R.color.gray75_b),
                                            false, typeface));
                            views.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;

                    }
                    break;

            }
        }

    }

    /**
     * 来自 RemoteViews 对象显示出的数据集合的项目类型的数量。
     *
     * @return 不同视图类型的数量。
     */
    @Override
    public int getViewTypeCount() {
        // Every row uses the single list_large_itlem layout, so one view type is enough.
        return 1;
    }

    /**
     * 返回集合中位置 position 处项目的 id。
     *
     * @param position 集合中需要 id 的项目位置
     * @return 该项目对应的数字 id，即其位置
     */
    @Override
    public long getItemId(int position) {
        // The position is used as the id; hasStableIds returns false because the same position
        // can hold a different item after the data changes.
        return position;
    }

    /**
     * 表示集合中的项目是否有稳定的 ID。
     *
     * @return 返回 false
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }


    /**
     * 返回加载中显示的视图。如果返回 null 时将使用默认加载视图。
     *
     * @return null，使用系统的默认加载视图
     */
    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    /**
     * 工厂创建时调用，这里不做任何初始化
     */
    @Override
    public void onCreate() {

    }

    @Override
    public int getCount() {
        // Traced through the cap below: with 2 records this returns 2, and with 5 it returns 3, so
        // the host asks getViewAt only for positions 0 to 2.
        Log.i("getDarkMod666getCount", "-------" + mListLarge6W.size());
        //最多只有三条数据
        if (mListLarge6W.size() < 4) return mListLarge6W.size();
        else return 3;
    }

    @Override
    public void onDataSetChanged() {
        // The week list is built only once per factory, on the first reload, and only on API 26 or
        // higher, where java.time is available; on older releases it stays empty but non-null, so
        // it is not tried again.
        if (dateWeek==null){
            dateWeek = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LocalDate currentDate = LocalDate.now();
                LocalDate startDay = null;
                DayOfWeek weekDay=currentDate.getDayOfWeek();// 获取当前日期的星期几
                // 计算当前日期的星期一的日期
                startDay=currentDate.minusDays(weekDay.getValue()-DayOfWeek.MONDAY.getValue());
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                // Starting from that Monday, the seven iterations add Monday through Sunday of the
                // same week, each formatted before the date moves forward one day.
                for (int i = 0; i < 7; i++) {
                    String endDay = startDay.format(formatter);
                    // 加入本周每一天的日期
                    dateWeek.add(endDay);
                    startDay=startDay.plusDays(1);
                }

            }
        }
        //重新读取数据

        mListLarge6W.clear();
        mListLarge6W = JSON.parseArray(prefs.getMListLarge6()).toJavaList(TodoDataRecord.class);
    }

    @Override
    public void onDestroy() {
        // The list is emptied before its reference is dropped, and the null check covers a list
        // that is already null.
        if (mListLarge6W != null) {
            mListLarge6W.clear();
            mListLarge6W = null;
        }
        dateWeek = null;
        typeface=null;

    }

}
