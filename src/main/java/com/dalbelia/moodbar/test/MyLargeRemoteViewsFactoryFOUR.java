/*
 * Supplies the rows of a home-screen widget's list, drawing at most three to-do records that are
 * stored as a JSON string in shared preferences. The two-argument constructor picks a typeface
 * from the intent's "num_key" extra and takes the preferences helper. onDataSetChanged then
 * re-reads and parses the stored list on each refresh, and getViewAt turns each record's status
 * into a code. That code, together with the record's mode, picks the text colour, the icon and a
 * rendered text bitmap. onDataSetChanged reads through sharedPreferencesUtil, which only the
 * two-argument constructor sets.
 */
package com.dalbelia.moodbar.test;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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

public class MyLargeRemoteViewsFactoryFOUR implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Records shown by the widget; onDataSetChanged replaces this field with a freshly parsed list
     * each time, and getCount and getViewAt read it by index.
     */
    public List<TodoDataRecord> mListLarge3W = new ArrayList<TodoDataRecord>();
    SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Seven "yyyy-MM-dd" strings, Monday through Sunday, for the week in which this factory first
     * refreshed.
     */
    List<String> dateWeek;
    private final Context mContext;
    /**
     * Passed to every buildUpdate call so all rows are drawn in the typeface chosen by the
     * constructor.
     */
    Typeface typeface;

    public MyLargeRemoteViewsFactoryFOUR(Context context) {
        mContext = context;
    }

    /**
     * Keeps only the night bits of uiMode; returns true only for UI_MODE_NIGHT_YES, so both "not
     * night" and "undefined" give false.
     */
    public static boolean getDarkModeStatus(Context context) {
        int mode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public void onCreate() {
        // Only logs the current dark-mode state; no data is loaded until onDataSetChanged.
        Log.i("getDarkModeStatus", "-------" + getDarkModeStatus(mContext));
    }

    @SuppressLint("NewApi")
    @Override
    public void onDataSetChanged() {
        // Built once per factory instance, so later refreshes keep the same week even after the
        // date moves past Sunday.
        if (dateWeek == null) {
            dateWeek = new ArrayList<>();
            // java.time needs API 26, so on older devices the list stays empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LocalDate localDate = LocalDate.now();
                // DayOfWeek values run from Monday=1 to Sunday=7, so subtracting value-1 days
                // lands on Monday; a Thursday (4) steps back 3 days, and a Sunday (7) steps back 6
                // days to the Monday of the same week.
                LocalDate localDateN = localDate.minusDays(localDate.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                for (int i = 0; i < 7; i++) {
                    String format = localDateN.format(formatter);
                    dateWeek.add(format);
                    localDateN = localDateN.plusDays(1);
                }
            }
        }
        // The parsed list below replaces this field anyway, so clearing here only empties the old
        // list object.
        mListLarge3W.clear();
        String mListLarge3 = sharedPreferencesUtil.getMListLarge3();
        Log.i("CCCSSS7777", mListLarge3 + "");
        mListLarge3W = JSON.parseArray(mListLarge3).toJavaList(TodoDataRecord.class);
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run more than once without failing.
        if (mListLarge3W != null) {
            mListLarge3W.clear();
            mListLarge3W = null;
        }
        dateWeek = null;
        typeface = null;
    }

    @Override
    public int getCount() {
        // Caps the row count at three: a list of 0 to 3 records reports its own size, while 4 or
        // more report 3. For example, 5 records give 3 rows, so only positions 0, 1 and 2 are
        // drawn.
        return mListLarge3W.size() < 4 ? mListLarge3W.size() : 3;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Positions outside the current list get no view instead of an index exception.
        if (position < 0 || position >= mListLarge3W.size()) {

            return null;
        }
        TodoDataRecord record = mListLarge3W.get(position);
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.list_large_itlem);
        // Stays "" when the status is null, which matches no case below, so that row's item image
        // and icon are left at the layout's defaults.
        String taskStatus = "";
        if (mListLarge3W.get(position).getTaskStatus() != null) {
            // Stored labels map to the codes "0" to "4"; any other value passes through unchanged,
            // so a status already stored as a code string matches the same inner cases.
            switch (mListLarge3W.get(position).getTaskStatus()) {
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
                    taskStatus = mListLarge3W.get(position).getTaskStatus();
                    break;
            }
        }

        // The mode picks the icon family and the status code picks the variant. Codes 0 and 1 draw
        // the text in main_bottom_bg, and codes 2 to 4 draw it in gray75_b. Only code 3 passes
        // true to buildUpdate. Code 4 shows forward_gray in every mode that checks status.
        if (mListLarge3W.get(position).getTaskMode() != null) {
            switch (mListLarge3W.get(position).getTaskMode()) {
                case "task":
                    switch (taskStatus) {
                        case "0":
                            remoteViews.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg),
                                    false, typeface));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.task_inprogress);
                            break;
                        case "1":
                            remoteViews.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg),
                                    false, typeface));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.task_incomplete);
                            break;
                        case "2":
                            remoteViews.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b),
                                    false, typeface));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.task_complete_gray);
                            break;
                        case "3":
                            remoteViews.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b),
                                    true, typeface));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.task_cancel_gray);
                            break;
                        case "4":
                            remoteViews.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b),
                                    false, typeface));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
                // Reservations and events have no "0" case, so an in-progress record of these
                // modes sets neither image and keeps the layout defaults.
                case "reservation":
                    switch (taskStatus) {
                        case "1":
                            remoteViews.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg),
                                    false, typeface));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.appointment_incomplete);
                            break;
                        case "2":
                            remoteViews.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b),
                                    false, typeface));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.appointment_complete_gray);
                            break;
                        case "3":
                            remoteViews.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b),
                                    true, typeface));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.appointment_cancel_gray);
                            break;
                        case "4":
                            remoteViews.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b),
                                    false, typeface));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
                // Notes ignore the status and always use the main colour with the note icon.
                case "note":
                    remoteViews.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg),
                            false, typeface));
                    remoteViews.setImageViewResource(R.id.imageItem, R.drawable.note);
                    break;
                case "event":
                    switch (taskStatus) {
                        case "1":
                            remoteViews.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg),
                                    false, typeface));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.event_incomplete);
                            break;
                        case "2":
                            remoteViews.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b),
                                    false, typeface));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.event_complete_gray);
                            break;
                        case "3":
                            remoteViews.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b),
                                    true, typeface));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.event_cancel_gray);
                            break;
                        case "4":
                            remoteViews.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b),
                                    false, typeface));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
            }
        }
        // The framework merges this fill-in intent into the collection's click template. Setting
        // it on both the text image and the row container makes a tap anywhere on the row send the
        // same APPWIDGET_UPDATE action.
        Intent fillInIntent = new Intent();
        fillInIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        remoteViews.setOnClickFillInIntent(R.id.item, fillInIntent);

        remoteViews.setOnClickFillInIntent(R.id.list_itlem_ll, fillInIntent);

        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the widget host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the same list_large_itlem layout, so one view type is enough.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so a row's id follows its slot and not its record; hasStableIds
        // therefore reports false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Gets the preferences helper that onDataSetChanged relies on, then picks the typeface index
     * from the "num_key" extra.
     */
    public MyLargeRemoteViewsFactoryFOUR(Context applicationContext, Intent intent) {
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(applicationContext);
        mContext = applicationContext;
        // Concatenating with "" turns a missing extra into the string "null", so the next check
        // covers both a missing and an empty extra.
        String numIntent = "" + intent.getStringExtra("num_key");
        if (numIntent.equals("null") | numIntent.isEmpty()) {
            typeface = ProjectApplication.typefaces.get(0);
        } else {
            // The extra is parsed as an index into ProjectApplication.typefaces, so "2" selects
            // typefaces.get(2); a non-numeric value makes parseInt throw NumberFormatException.
            typeface = ProjectApplication.typefaces.get(Integer.parseInt(numIntent));
        }
    }
}
