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
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class MyLargeRemoteViewsFactoryFIVE implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Starts as an empty list, so getCount returns 0 if the host asks before the first
     * onDataSetChanged.
     */
    public List<TodoDataRecord> mListLarge4W = new ArrayList<>();
    public List<RepeatDataRecord> repeatDataRecordsLarge;

    /**
     * Chosen once in the constructor and handed to every buildUpdate call, so all rows share one
     * font.
     */
    Typeface typeface;

    //获取日历、本周的年月日
    List<String> dateWeek;
    /**
     * Assigned only by the two-argument constructor and read in onDataSetChanged.
     */
    SharedPreferencesUtil prefs;

    private final Context mContext;

    public MyLargeRemoteViewsFactoryFIVE(Context context) {
        mContext = context;
    }

    public MyLargeRemoteViewsFactoryFIVE(Context mContext, Intent intent) {
        prefs = SharedPreferencesUtil.getInstance(mContext);
        this.mContext = mContext;

        // Concatenating with "" turns a missing extra into the text "null" instead of a null
        // reference.
        Log.i("CCCSSS5555", intent.getStringExtra("num_key") + "");
        String num_key = "" + intent.getStringExtra("num_key");
        // A missing or empty "num_key" falls back to typeface index 0, and any other value is
        // parsed as an index into ProjectApplication.typefaces. A non-numeric value makes parseInt
        // throw, and an index past the list's end makes get throw.
        if (num_key.equals("null") | num_key.isEmpty()){
            typeface = ProjectApplication.typefaces.get(0);
        }else {
            typeface = ProjectApplication.typefaces.get(Integer.parseInt(num_key));
        }
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        // The week is built only once per factory, so it stays fixed at the week in which the
        // first data refresh ran.
        if (dateWeek == null) {
            dateWeek = new ArrayList<>();
            // java.time needs API 26, so on older devices dateWeek stays an empty list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LocalDate now = LocalDate.now();
                LocalDate nowCopy = now;
                // 回到本周一
                nowCopy = nowCopy.minusDays(nowCopy.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
                DateTimeFormatter nf = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                // Adds seven consecutive yyyy-MM-dd strings, from Monday to Sunday of the current
                // week.
                for (int i = 0; i < 7; i++) {
                    String format = nowCopy.format(nf);
                    dateWeek.add(format);
                    nowCopy = nowCopy.plusDays(1);
                }
            }

        }


        mListLarge4W.clear();
        String mListLarge4 = prefs.getMListLarge4();
        Log.i("CCCSSS7777", mListLarge4 + "");
        // The parsed list replaces the field wholesale, so every refresh rereads the stored JSON
        // and keeps none of the earlier rows.
        mListLarge4W = JSON.parseArray(mListLarge4).toJavaList(TodoDataRecord.class);
        Log.i("onData去去去44", "-------" + mListLarge4W.size());
    }

    @Override
    public void onDestroy() {
        // The null check lets a repeated onDestroy pass without failing.
        if (null != mListLarge4W) {
            mListLarge4W.clear(); // Clear the data source
            mListLarge4W = null;
        }


        dateWeek = null;
        typeface = null;
    }

    @Override
    public int getCount() {
        Log.i("onData去去去44555", "-------" + mListLarge4W.size());
        // Up to three records are shown as they are; four or more are cut to three. For example, 2
        // gives 2, 3 gives 3, and 7 gives 3.
        if (mListLarge4W.size() < 4) {
            return mListLarge4W.size();
        }
        return 3;
    }

    @Override
    public RemoteViews getViewAt(int i) {
        RemoteViews rv = null;
        // An index outside the loaded list returns a null view rather than throwing.
        if (i >= 0 && i < mListLarge4W.size()) {
            final TodoDataRecord dataRecord = mListLarge4W.get(i);
            rv = new RemoteViews(mContext.getPackageName(), R.layout.list_large_itlem);
            String a = "";
            // Converts the stored status label to a code from "0" to "4". An unrecognised status
            // passes through unchanged, and a null status leaves "", which matches none of the
            // inner cases below.
            if (dataRecord.getTaskStatus() != null) {
                switch (dataRecord.getTaskStatus()) {
                    case "进行中":
                        a = "0";
                        break;
                    case "未完成":
                        a = "1";
                        break;
                    case "完成":
                        a = "2";
                        break;
                    case "取消":
                        a = "3";
                        break;
                    case "迁移":
                        a = "4";
                        break;
                    default:
                        a = dataRecord.getTaskStatus();
                        break;
                }
            }

            if (dataRecord.getTaskMode() != null) {
                // Within each mode, open statuses use the main_bottom_bg colour and finished,
                // cancelled or migrated ones use gray75_b. Only status "3" passes true to
                // buildUpdate.
                switch (dataRecord.getTaskMode()) {
                    case "event":
                        // Events have no case "0", so an event with status code "0" gets neither
                        // text bitmap nor icon.
                        switch (a) {
                            case "1":
                                rv.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(dataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
                                rv.setImageViewResource(R.id.imageItem, R.drawable.event_incomplete);
                                break;
                            case "2":
                                rv.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(dataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                                rv.setImageViewResource(R.id.imageItem, R.drawable.event_complete_gray);
                                break;
                            case "3":
                                rv.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(dataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true, typeface));
                                rv.setImageViewResource(R.id.imageItem, R.drawable.event_cancel_gray);
                                break;
                            case "4":
                                rv.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(dataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                                rv.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                                break;
                        }
                        break;
                    case "task":
                        switch (a) {
                            case "0":
                                rv.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(dataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
                                rv.setImageViewResource(R.id.imageItem, R.drawable.task_inprogress);
                                break;
                            case "1":
                                rv.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(dataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
                                rv.setImageViewResource(R.id.imageItem, R.drawable.task_incomplete);
                                break;
                            case "2":
                                rv.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(dataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                                rv.setImageViewResource(R.id.imageItem, R.drawable.task_complete_gray);
                                break;
                            case "3":
                                rv.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(dataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true, typeface));
                                rv.setImageViewResource(R.id.imageItem, R.drawable.task_cancel_gray);
                                break;
                            case "4":
                                rv.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(dataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                                rv.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                                break;
                        }
                        break;
                    // Notes ignore the status code and always get the same colour and icon.
                    case "note":
                        rv.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(dataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
                        rv.setImageViewResource(R.id.imageItem, R.drawable.note);
                        break;
                    // Like events, reservations handle only codes "1" to "4".
                    case "reservation":
                        switch (a) {
                            case "1":
                                rv.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(dataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
                                rv.setImageViewResource(R.id.imageItem, R.drawable.appointment_incomplete);
                                break;
                            case "2":
                                rv.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(dataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                                rv.setImageViewResource(R.id.imageItem, R.drawable.appointment_complete_gray);
                                break;
                            case "3":
                                rv.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(dataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true, typeface));
                                rv.setImageViewResource(R.id.imageItem, R.drawable.appointment_cancel_gray);
                                break;
                            case "4":
                                rv.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(dataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                                rv.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                                break;
                        }
                        break;
                }
            }


            // Carries no extras of its own; the host merges it into the list's pending-intent
            // template when a row is tapped.
            final Intent fillInIntent = new Intent();// 添加入口事件
            fillInIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // The same fill-in is set on both the text image and the row container, so a tap on
            // either part sends the same intent.
            rv.setOnClickFillInIntent(R.id.item, fillInIntent);
            rv.setOnClickFillInIntent(R.id.list_itlem_ll, fillInIntent);
        }
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the system show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row inflates the single layout list_large_itlem, so one view type is enough.
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, and it changes whenever a refresh reorders the list.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        // Reporting unstable ids matches position-based ids, which do not follow a record across
        // refreshes.
        return false;
    }
}
