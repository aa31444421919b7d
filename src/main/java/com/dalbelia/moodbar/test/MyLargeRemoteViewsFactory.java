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
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.moodactivity.WidgetMediumDetialActivityNEWUP;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class MyLargeRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Records parsed from preferences on each data change; the whole list is replaced rather than
     * merged, and it is the only source for getCount and getViewAt.
     */
    public List<TodoDataRecord> mListLarge0W = new ArrayList<>();
    /**
     * Typeface chosen in the intent constructor and passed to every buildUpdate call, so all rows
     * share one font.
     */
    public Typeface tttf;
    SharedPreferencesUtil prefs;
    MoodDao moodDao;
    /**
     * Dates of the current Monday-to-Sunday week as yyyy-MM-dd strings, filled once in
     * onDataSetChanged and cleared in onDestroy.
     */
    List<String> dateWeek;
    private final Context mContext;

    // 初始化
    public MyLargeRemoteViewsFactory(Context context) {
        this.mContext = context;
    }

    /**
     * Draws the text onto a fixed 480x50 bitmap in the given color and typeface, adding
     * strike-through when d_status is true; the context argument is not read here.
     */
    public static Bitmap buildUpdate(String time, Context context, int color_status
            , boolean d_status, Typeface typeface) {

//Generate a bitmap with the text, cut to 16 width units (wide chars count 2)
        StringBuilder s = new StringBuilder();
        char[] chars = time.toCharArray();

        int count = 0;
        for (char aChar : chars) {
            if (WidgetMediumDetialActivityNEWUP.isChineseChar(aChar)) {
                count += 2;
            } else {
                count += 1;
            }
            // The limit is checked before the character is appended, so the character that crosses
            // 16 is dropped; with eight wide characters the count reaches 16, and a ninth makes it
            // 18, so the text becomes the first eight plus "...". Text that never goes past 16 is
            // drawn unchanged, with no ellipsis.
            if (count > 16) {
                time = s + "...";
                break;
            }
            s.append(aChar);
        }

        Bitmap myBitmap;
        // ARGB_4444 stores each pixel in 16 bits, which halves the bitmap's memory compared with
        // ARGB_8888 at the cost of color depth.
        myBitmap = Bitmap.createBitmap(480, 50, Bitmap.Config.ARGB_4444);
        Canvas myCanvas = new Canvas(myBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setAlpha(110);
        paint.setSubpixelText(true);
        paint.setTypeface(typeface);
        paint.setColor(color_status);
        paint.setFilterBitmap(true);//使得下面缩放是线性遍历
        paint.setTextSize(55);

        if (d_status) {
            // Adds the strike-through flag while keeping the anti-alias and subpixel flags set
            // above.
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//删除线
        }
        paint.setTextAlign(Paint.Align.LEFT);
        // x = 10 leaves a small left margin, and y = 45 is the text baseline, not its top edge.
        myCanvas.drawText(time, 10, 45, paint);
        return myBitmap;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // The week is worked out only while dateWeek is null, so later data changes keep the week
        // computed the first time, until onDestroy clears it.
        if (dateWeek == null) {
            dateWeek = new ArrayList<>();
            // java.time is only available from API 26, so on older devices the list stays empty.
            if (Build.VERSION.SDK_INT >= 26) {
                LocalDate localDate1 = LocalDate.now();
                // getValue runs from 1 for Monday to 7 for Sunday; on a Wednesday this subtracts 3
                // - 1 = 2 days, and on a Sunday 7 - 1 = 6 days, reaching that week's Monday in
                // both cases.
                LocalDate localDate2 = localDate1.minusDays(localDate1.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
                DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd");

                for (int i = 0; i < 7; i++) {
                    String weekDate = localDate2.format(f);
                    dateWeek.add(weekDate);
                    localDate2 = localDate2.plusDays(1);
                }
            }
        }
        mListLarge0W.clear();
        mListLarge0W = JSON.parseArray(prefs.getMListLarge0()).toJavaList(TodoDataRecord.class);
    }

    @Override
    public void onDestroy() {
        if (mListLarge0W != null) {
            mListLarge0W.clear();
            mListLarge0W = null;
        }
        moodDao = null;
        dateWeek = null;
        tttf = null;
    }

    @Override
    public int getCount() {
        // Caps the widget at three rows: 2 records give 2 rows, and 3 or 7 records give 3 rows.
        if (mListLarge0W.size() < 4) {
            return mListLarge0W.size();
        } else {
            return 3;
        }
    }

    @Override
    public RemoteViews getViewAt(int i) {
        // A position outside the current list returns null instead of throwing, so a host asking
        // for a stale index after a reload gets no view.
        if ((i < 0 || i >= mListLarge0W.size())) {
            return null;
        }

        TodoDataRecord td = mListLarge0W.get(i);

        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.list_large_itlem);
        String status = "";

        // The five known labels map in order to the codes "0" to "4". Any other value, such as a
        // status already stored as a code, is kept as is, and a null status leaves "", which
        // matches no inner case.
        if (td.getTaskStatus() != null) {
            switch (td.getTaskStatus()) {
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
                    status = td.getTaskStatus();
                    break;
            }
        }

        // A mode or status that has no case below leaves the row's image views as the layout
        // defines them, with no text bitmap or icon set.
        if (td.getTaskMode() != null) {
            switch (td.getTaskMode()) {
                case "task":
                    switch (status) {
                        case "0":
                            // Open states ("0" in progress, "1" not done) use main_bottom_bg for
                            // the text, while the finished codes "2", "3" and "4" use gray75_b
                            // with gray icons.
                            rv.setImageViewBitmap(R.id.item, buildUpdate(td.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, tttf));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.task_inprogress);
                            break;
                        case "1":
                            rv.setImageViewBitmap(R.id.item, buildUpdate(td.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, tttf));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.task_incomplete);
                            break;
                        case "2":
                            rv.setImageViewBitmap(R.id.item, buildUpdate(td.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, tttf));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.task_complete_gray);
                            break;
                        case "3":
                            // Only the cancelled code "3" turns on strike-through, and that holds
                            // in every mode.
                            rv.setImageViewBitmap(R.id.item, buildUpdate(td.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true, tttf));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.task_cancel_gray);
                            break;
                        case "4":
                            rv.setImageViewBitmap(R.id.item, buildUpdate(td.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, tttf));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
                // Events and reservations have no "0" case, so a record in those modes with code
                // "0" gets no text or icon.
                case "event":
                    switch (status) {
                        case "1":
                            rv.setImageViewBitmap(R.id.item, buildUpdate(td.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, tttf));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.event_incomplete);
                            break;
                        case "2":
                            rv.setImageViewBitmap(R.id.item, buildUpdate(td.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, tttf));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.event_complete_gray);
                            break;
                        case "3":
                            rv.setImageViewBitmap(R.id.item, buildUpdate(td.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true, tttf));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.event_cancel_gray);
                            break;
                        case "4":
                            rv.setImageViewBitmap(R.id.item, buildUpdate(td.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, tttf));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
                // Notes ignore the status and always use the open text color and the note icon.
                case "note":
                    rv.setImageViewBitmap(R.id.item, buildUpdate(td.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, tttf));
                    rv.setImageViewResource(R.id.imageItem, R.drawable.note);
                    break;
                case "reservation":
                    //根据status设定颜色
                    switch (status) {
                        case "1":
                            rv.setImageViewBitmap(R.id.item, buildUpdate(td.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, tttf));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.appointment_incomplete);
                            break;
                        case "2":
                            rv.setImageViewBitmap(R.id.item, buildUpdate(td.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, tttf));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.appointment_complete_gray);
                            break;
                        case "3":
                            rv.setImageViewBitmap(R.id.item, buildUpdate(td.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true, tttf));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.appointment_cancel_gray);
                            break;
                        case "4":
                            rv.setImageViewBitmap(R.id.item, buildUpdate(td.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, tttf));
                            rv.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
            }
        }

        // The fill-in intent is merged into the click template that the widget provider sets on
        // the list, so tapping either the text or the row layout sends the same update action.
        Intent fillInIntent = new Intent();
        fillInIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        rv.setOnClickFillInIntent(R.id.item, fillInIntent);  //第一个fillInIntent
        rv.setOnClickFillInIntent(R.id.list_itlem_ll, fillInIntent);  //第二个fillInIntent
        return rv;
    }

    /**
     * 如果没有提供，则显示一个默认的加载视图
     */
    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row inflates the same list_large_itlem layout, so there is one view type.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, which hasStableIds reports as not stable because the
        // list is reloaded on each data change.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Constructor used when an intent is available. It sets prefs, which onDataSetChanged needs,
     * and picks the row typeface.
     */
    public MyLargeRemoteViewsFactory(Context context, Intent intent) {
        this.mContext = context;
        prefs = SharedPreferencesUtil.getInstance(context);
        Log.i("CCCSSS5555", String.valueOf(intent.getStringExtra("num_key")));
        String temp = intent.getStringExtra("num_key");//which typeface
        // The literal string "null" is treated like a missing extra, so both fall back to typeface
        // 0.
        if (temp != null && !temp.equals("null") && !temp.isEmpty()) {
            // If the value isn't an integer, or if the lookup for that index throws, the catch
            // falls back to typeface 0.
            try {
                tttf = ProjectApplication.typefaces.get(Integer.parseInt(temp));
            } catch (Exception e) {
                tttf = ProjectApplication.typefaces.get(0);
            }
        } else {
            tttf = ProjectApplication.typefaces.get(0);
        }
    }
}
