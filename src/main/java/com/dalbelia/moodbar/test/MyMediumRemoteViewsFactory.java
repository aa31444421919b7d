/*
 * Supplies the rows of an app-widget collection view, drawing each to-do record's text into a
 * bitmap rather than a text view. On each data refresh, onDataSetChanged works out today's
 * position in a Monday-based week and replaces mListMedium with that day's list, parsed from JSON
 * held in shared preferences. getCount, getViewAt and buildUpdate all read that shared list, so a
 * refresh must run before rows are asked for. getViewAt picks the text colour, strike-through and
 * icon from the record's mode and status. buildUpdate also reads the list size: with more than six
 * entries, rows get shorter text and a half-width bitmap.
 */
package com.dalbelia.moodbar.test;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.moodactivity.WidgetMediumDetialActivityNEWUP;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class MyMediumRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context mContext;
    /**
     * Replaced wholesale by each onDataSetChanged call, and set to null by onDestroy.
     */
    public List<TodoDataRecord> mListMedium = new ArrayList<>();
    /**
     * Set only by the two-argument constructor; it is applied to every row drawn by buildUpdate.
     */
    Typeface typeface;
    SharedPreferencesUtil sharedPrefs;

    public MyMediumRemoteViewsFactory(Context context) {
        mContext = context;
    }

    /**
     * Returns a fixed-height 56 px bitmap holding one line of text at size 48, clipped by
     * character weight so it fits the width.
     */
    public Bitmap buildUpdate(String txt, Context context,int color,boolean line) {
        //如果字符太长
        StringBuilder sb = new StringBuilder();
        char[] arr = txt.toCharArray();
        int count = 0;
        for (char c : arr) {
            // Characters that isChineseChar accepts weigh 2 and all others weigh 1, so wide glyphs
            // use up the budget twice as fast.
            if (WidgetMediumDetialActivityNEWUP.isChineseChar(c))
                count += 2;
            else
                count++;
            int a = 40;
            // The budget shrinks from 40 to 16 when more than six records are loaded, matching the
            // narrower bitmap below. For example, 25 double-weight characters against a budget of
            // 40 reach 40 after 20 characters; the 21st makes 42, so the text becomes those 20
            // characters plus "...".
            if (mListMedium.size() > 6){
                a = 16;
            }
            if (count > a) {
                // The current character has not yet been appended, so only the characters that fit
                // are kept before the ellipsis.
                txt = sb + "...";
                break;
            }
            sb.append(c);
        }
        // Width halves from 960 to 480 under the same six-record rule used for the text budget.
        int w = 960;
        if (mListMedium.size() > 6) {
            w = 480;
        }
        Bitmap myBitmap = Bitmap.createBitmap(w, 56, Bitmap.Config.ARGB_4444);
        Canvas myCanvas = new Canvas(myBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setAlpha(110);//不透明度
        paint.setSubpixelText(true);//使文本平滑


        paint.setTypeface(typeface);
        paint.setColor(color);//颜色
        paint.setFilterBitmap(true);
        paint.setTextSize(48);


        // Used for cancelled records, so their text is drawn with a line through it.
        if(line) {//是否要横线
            paint.setStrikeThruText(true);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        // A baseline of 45 inside the 56-pixel height leaves room below it for descenders.
        int x = 10, y = 45;
        myCanvas.drawText(txt, x, y, paint);
        return myBitmap;
    }


    /**
     * Supplies the typeface and preferences that onDataSetChanged and buildUpdate rely on. The
     * one-argument constructor leaves both unset.
     */
    public MyMediumRemoteViewsFactory(Context context, Intent intent) {
        sharedPrefs = SharedPreferencesUtil.getInstance(context);
        mContext = context;
        // Prefixing "" turns a missing extra into the text "null", so both a missing and an empty
        // extra fall back to typeface index 0.
        String str = "" + intent.getStringExtra("num_key");
        if (str.equals("null")|str.isEmpty()){
            typeface = ProjectApplication.typefaces.get(0);
        }else{
            // Any other value is parsed as an index into the shared typeface list. A non-numeric
            // value throws NumberFormatException out of the constructor.
            typeface = ProjectApplication.typefaces.get(Integer.parseInt(str));
        }

    }

    @Override
    public void onCreate() {}

    @Override
    public void onDataSetChanged() {
        Log.i("CCCSSS522222222","now");
        int ii = 0 ;
        // LocalDate 需要 API 26 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate today = LocalDate.now();
            // Steps back by the weekday number minus 1 to reach this week's Monday. For example,
            // on a Thursday (value 4) it goes back 3 days.
            LocalDate startDay = today.minusDays(today.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
            // 得到该周起始日期
            for (int i = 0; i < 7; i++) {
                Log.i("mListMedium111132",startDay + "  " + today);
                if (String.valueOf(startDay).equals(String.valueOf(today))) {
                    ii = i;
                    // 得到本周的第ii天
                    break;
                }
                startDay = startDay.plusDays(1);
            }
        }
        // Below API 26 the date code is skipped, so ii stays 0 and Monday's list is always loaded.
        int i = ii;
        switch (i) {
            case 0:
                mListMedium = JSON.parseArray(sharedPrefs.getMListLarge0()).toJavaList(TodoDataRecord.class);
                break;
            case 1:
                mListMedium = JSON.parseArray(sharedPrefs.getMListLarge1()).toJavaList(TodoDataRecord.class);
                break;
            case 2:
                mListMedium = JSON.parseArray(sharedPrefs.getMListLarge2()).toJavaList(TodoDataRecord.class);
                break;
            case 3:
                mListMedium = JSON.parseArray(sharedPrefs.getMListLarge3()).toJavaList(TodoDataRecord.class);
                break;
            case 4:
                mListMedium = JSON.parseArray(sharedPrefs.getMListLarge4()).toJavaList(TodoDataRecord.class);
                break;
            case 5:
                mListMedium = JSON.parseArray(sharedPrefs.getMListLarge5()).toJavaList(TodoDataRecord.class);
                break;
            case 6:
                mListMedium = JSON.parseArray(sharedPrefs.getMListLarge6()).toJavaList(TodoDataRecord.class);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing before nulling empties the list even if some other reference to the same object
        // still exists.
        if (mListMedium != null) {
            mListMedium.clear();
            mListMedium = null;
        }
        typeface = null;
    }

    @Override
    public int getCount() {
        // Caps the widget at 12 rows, so with 20 stored records only the first 12 are shown.
        if (mListMedium.size() < 13)
            return mListMedium.size() ;
        else
            return 12;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews remoteViews;
        // Any position outside the loaded list yields null instead of a row.
        if (position >= 0 && position < mListMedium.size()){
            TodoDataRecord record = mListMedium.get(position);
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.list_medium_itlem);

            // Holds a status code "0" to "4" for the five recognised status labels. Any other
            // non-null status passes through unchanged, and a null status stays "".
            String temp ="";
            if (record.getTaskStatus() != null){
                switch (record.getTaskStatus()){
                    case "进行中":
                        temp = "0";
                        break;
                    case "未完成":
                        temp = "1";
                        break;
                    case "完成":
                        temp = "2";
                        break;
                    case "取消":
                        temp = "3";
                        break;
                    case "迁移":
                        temp = "4";
                        break;
                    default:
                        temp = record.getTaskStatus();
                }
            }


            // With a null mode, no bitmap or icon is set, so the row keeps the layout's defaults.
            if (record.getTaskMode() !=null){
            switch (record.getTaskMode()) {
                // Notes ignore status and always use the main colour with the note icon.
                case "note":

                    remoteViews.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext,mContext.getResources().getColor(R.color.main_bottom_bg),false));
                    remoteViews.setImageViewResource(R.id.imageItem, R.drawable.note);

                    break;
                case "task":
                    // Tasks handle codes 0 to 4: codes 0 and 1 use the main colour, while 2 to 4
                    // use gray75_b with grey icons.
                    switch (temp) {
                        case "0":
                            remoteViews.setImageViewBitmap(R.id.item,buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg),false));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.task_inprogress);
                            break;
                        case "1":
                            remoteViews.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.task_incomplete);
                            break;
                        case "2":
                            remoteViews.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.task_complete_gray);
                            break;
                        case "3":
                            // Code 3 is the only case that passes true, striking through the text.
                            remoteViews.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.task_cancel_gray);
                            break;
                        case "4":
                            remoteViews.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext,mContext.getResources().getColor(R.color.gray75_b),false));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
                case "reservation":
                    // Reservations and events handle only codes 1 to 4, so an in-progress or
                    // unrecognised status leaves the row's text and icon unset.
                    switch (temp) {
                        case "1":
                            remoteViews.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg),false));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.appointment_incomplete);
                            break;
                        case "2":
                            remoteViews.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext,  mContext.getResources().getColor(R.color.gray75_b), false));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.appointment_complete_gray);
                            break;
                        case "3":
                            remoteViews.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.appointment_cancel_gray);
                            break;
                        case "4":
                            remoteViews.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
                case "event":
                    switch (temp) {
                        case "1":
                            remoteViews.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.event_incomplete);
                            break;
                        case "2":
                            remoteViews.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.event_complete_gray);
                            break;
                        case "3":
                            remoteViews.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext,  mContext.getResources().getColor(R.color.gray75_b), true));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.event_cancel_gray);
                            break;
                        case "4":
                            remoteViews.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false));
                            remoteViews.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
            }
            }

            // This fill-in intent carries only the update action. It is merged into the
            // collection's click template when the item or the whole row is tapped.
            Intent intent = new Intent();
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            remoteViews.setOnClickFillInIntent(R.id.item, intent);
            remoteViews.setOnClickFillInIntent(R.id.list_itlem_ll, intent);
        }else
            remoteViews = null;

        return remoteViews;
    }


    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row inflates the same list_medium_itlem layout, so only one view type exists.
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions; hasStableIds returns false, so the host cannot match rows across
        // refreshes.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
